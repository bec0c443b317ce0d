/** Told when Enter is released in a JHistoryComboBox. */
public interface JHistoryComboBoxListener {
	void onEnterKeyReleased(JHistoryComboBox comboBox);
}
