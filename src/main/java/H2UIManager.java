/*
 * Holds the program's shared look as static helpers, with no instances. Fixed colours, insets,
 * borders and a font are applied to the panels, labels and text areas handed in, and
 * LabelAndControl lays out a form of label and control pairs.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The program's common look: insets, borders, backgrounds and fonts of panels and labels. */
public class H2UIManager {
	static final Color controlTitleBackground = new Color(204, 214, 230);
	static final Color panelBackgroundGray = new Color(214, 214, 214);
	static final Color textAreaNotReadyBackground = new Color(235, 235, 235);
	static final Color textAreaReadyBackground = Color.WHITE;

	/**
	 * Private, so the class is used only through its static members.
	 */
	private H2UIManager() {
	}

	/**
	 * setBorder replaces any border the label already had, so calling this after another border
	 * helper drops the earlier one; the same holds for the panel helpers.
	 */
	static void addLabelInset(JLabel label) {
		label.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
	}

	static void addPanelInset(JPanel panel) {
		panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
	}

	/**
	 * An etched outline with 2 pixels of padding inside it on every side.
	 */
	static void addPanelBorderBlur(JPanel panel) {
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
				BorderFactory.createEmptyBorder(2, 2, 2, 2)));
	}

	static void setControlTitlePanelBackground(JPanel panel) {
		panel.setBackground(controlTitleBackground);
	}

	static void setPanelBackgroundGray(JPanel panel) {
		panel.setBackground(panelBackgroundGray);
	}

	static void setLabelFontFixedPitchMedium(JLabel label) {
		// Builds a new 13-point bold monospaced Font on each call.
		label.setFont(new Font(Font.MONOSPACED, Font.BOLD, 13));
	}

	/** Greys the text area while a query writes into it. */
	static void setTextAreaNotReadyBackground(H2TextArea ta) {
		setTextAreaBackground(ta, textAreaNotReadyBackground);
	}

	static void setTextAreaReadyBackground(H2TextArea ta) {
		setTextAreaBackground(ta, textAreaReadyBackground);
	}

	/**
	 * A null text area is ignored. The colour goes on the area and on its painter when there is
	 * one, then repaint shows the change at once.
	 */
	private static void setTextAreaBackground(H2TextArea ta, Color color) {
		if (null == ta) {
			return;
		}
		ta.setBackground(color);
		if (null != ta.painter) {
			ta.painter.setBackground(color);
		}
		ta.repaint();
	}

	/** A panel of labels each beside its control, one pair a row. */
	static class LabelAndControl extends JPanel {
		/**
		 * Rows follow labels: a label without a control sits alone, and controls past the last
		 * label are never added. JDataDirDialog passes five labels and five controls, the last
		 * label empty, so its checkbox sits in column 1 of row 4.
		 */
		public LabelAndControl(Vector<String> labels, Vector<Component> controls) {
			super(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(2, 2, 2, 2);
			for (int i = 0; i < labels.size(); i++) {
				c.gridy = i;
				c.gridx = 0;
				// The one constraints object is reused for every cell, so each field is set again
				// per row. Labels get weight 0, so all extra width goes to the controls.
				c.weightx = 0;
				c.fill = GridBagConstraints.NONE;
				c.anchor = GridBagConstraints.EAST;
				add(new JLabel(labels.get(i)), c);
				if (i < controls.size()) {
					c.gridx = 1;
					c.weightx = 1;
					c.fill = GridBagConstraints.HORIZONTAL;
					c.anchor = GridBagConstraints.WEST;
					add(controls.get(i), c);
				}
			}
		}
	}
}
