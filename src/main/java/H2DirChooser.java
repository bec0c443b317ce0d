import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A modal directory chooser with room for a subclass's own controls above it. A subclass sets
 * its title and calls doModal(); getAuxPanel() is asked for then, after the subclass's fields are
 * set. returnVal is JOptionPane.OK_OPTION (0) once OK was pressed and onOKButtonClicked() agreed.
 */
public class H2DirChooser extends JDialog implements PropertyChangeListener {
	protected JFileChooser chooser;
	public int returnVal = JOptionPane.CANCEL_OPTION;

	public H2DirChooser(String dir) {
		super(Javasql.focusedFrame, true);
		chooser = new JFileChooser(dir);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setApproveButtonText("OK");
		chooser.addPropertyChangeListener(this);
		chooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) {
					if (!onOKButtonClicked())
						return;
					returnVal = JOptionPane.OK_OPTION;
				}
				setVisible(false);
			}
		});
	}

	/** Extra controls shown above the chooser; none by default. */
	protected JPanel getAuxPanel() {
		return null;
	}

	/** Called when OK is pressed; false keeps the dialog open. */
	protected boolean onOKButtonClicked() {
		return true;
	}

	public void propertyChange(PropertyChangeEvent evt) {
	}

	public void doModal() {
		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		JPanel aux = getAuxPanel();
		if (aux != null)
			content.add(aux, BorderLayout.NORTH);
		content.add(chooser, BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	/** The chosen directory, ending with a separator; the current one when none is selected. */
	public String getDir() {
		File file = chooser.getSelectedFile();
		if (file == null)
			file = chooser.getCurrentDirectory();
		return FileService.CheckDirPath(file.getPath());
	}

	/** Replaces the text of the chooser's label that reads old_text. */
	protected static boolean changeLabelText(Container container, String old_text, String new_text) {
		for (int i = 0; i < container.getComponentCount(); i++) {
			if (container.getComponent(i) instanceof JLabel) {
				JLabel label = (JLabel) container.getComponent(i);
				if (old_text.equals(label.getText())) {
					label.setText(new_text);
					return true;
				}
			}
			if (container.getComponent(i) instanceof JComponent
					&& changeLabelText((Container) container.getComponent(i), old_text, new_text))
				return true;
		}
		return false;
	}
}
