/*
 * Sets the number of editor tabs to a dialog value from 2 to 20. New tabs come from
 * prepareRightTab, and removal trims the browser's per-tab lists at the same index as the pane, so
 * they stay parallel to it.
 */
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Asks for the number of editor tabs and adds or removes tabs at the end to match. */
public class SetRightTabCount extends AbstractAction {
	public void actionPerformed(ActionEvent e) {
		Object_Browser browser = H2.objectBrowser;
		int count = SetLeftTabCount.ask_tab_count(" Set Editor Tab Count ", browser.tab_count, 2);
		if (count <= 0 || count == browser.tab_count) {
			return;
		}
		// Selection moves to tab 0 first, so the selected tab is never one being removed.
		if (browser.tab_index >= count) {
			JObjectBrowser.tab_manager_tp.setSelectedIndex(0);
		}
		for (int i = browser.tab_count; i < count; i++) {
			browser.prepareRightTab(i);
		}
		// Removing from the last tab downward keeps lower indexes valid; for example, 5 to 3
		// removes index 4, then 3.
		for (int i = browser.tab_count - 1; i >= count; i--) {
			JObjectBrowser.tab_manager_tp.removeTabAt(i);
			browser.vector_ta.remove(i);
			browser.vector_ta2.remove(i);
			browser.file_name_list.remove(i);
			browser.rightSplitPanes.remove(i);
			browser.rightPaneDividerLocationSet.remove(i);
		}
		browser.tab_count = count;
		browser.saveTabLabels(JObjectBrowser.tab_manager_tp, H2Properties.EditorLabels);
		H2Properties.save();
	}
}
