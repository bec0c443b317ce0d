/*
 * Tests the Swing toolkit classes the program relies on. It covers a menu whose radio group sends
 * commands to a shared action, and a history box and window size saved to the properties file.
 * Those settings are reread through a fresh class loader. It also covers a modal input dialog
 * opened from a background thread and answered on the event thread, and a worker whose value
 * reaches both get and finished. Helpers fake an Enter release, poll for a shown dialog and search
 * a component tree for a text field.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The window toolkit's rules that the program's jobs rest on. */
public class ToolkitTest {

	/** Records the action commands the menu items fire. */
	static class Recorder extends AbstractAction {
		/**
		 * Holds commands in firing order, so index 0 is the first click.
		 */
		List<String> commands = new ArrayList<String>();

		public void actionPerformed(ActionEvent e) {
			commands.add(e.getActionCommand());
		}
	}

	@Test
	void outputGroupItemsReachTheDispatchAndOneIsCheckedAtATime() throws Exception {
		// as Object_Browser.createMenuBar builds Build SP
		Recorder action = new Recorder();
		H2Menu menu = new H2Menu("Build SP");
		menu.addMenuItems(new H2MenuItemInfo[] {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Package !2And Order Columns By Column ID", ' ', Image_Font.SelectIcon, action)
		});
		Vector<String> group = new Vector<String>();
		group.add("BuildSPOutputSPToEditorMenuItemID");
		group.add("BuildSPOutputSPToSQLNotePadMenuItemID");
		menu.addMenuItemGroup(group);
		group.clear();

		// The test expects the two group items at indexes 2 and 3.
		JRadioButtonMenuItem toEditor = (JRadioButtonMenuItem) menu.getItem(2);
		JRadioButtonMenuItem toNotePad = (JRadioButtonMenuItem) menu.getItem(3);
		// The first entry of the group starts selected.
		assertTrue(toEditor.isSelected());
		// NotePad is clicked before Editor, so commands 0 and 1 hold those two texts in that
		// order.
		toNotePad.doClick();
		toEditor.doClick();
		// the texts Object_Browser.onActionListenerBuildSP dispatches on
		assertTrue(H2.containsString(action.commands.get(0), "Output SP To SQL NotePad"));
		assertTrue(H2.containsString(action.commands.get(1), "Output SP To Editor"));
		// Selecting by id must also clear the other item: one selected at a time.
		menu.checkMenuItem("BuildSPOutputSPToSQLNotePadMenuItemID");
		assertTrue(toNotePad.isSelected());
		assertFalse(toEditor.isSelected());
	}

	@Test
	void settingsSurviveARestart() throws Exception {
		File file = new File(H2Properties.FILE_NAME);
		// The snapshot is null when no file exists, and the finally block then deletes the file
		// this test created.
		byte[] saved = file.exists() ? Files.readAllBytes(file.toPath()) : null;
		try {
			// a filter entered in a history box, then the main window's place and size on exit
			JHistoryComboBox box = new JHistoryComboBox(null, H2Properties.ObjectBrowserFilterCombo);
			box.setText("EMP%");
			pressEnter(box);
			box.setText("DEPT%");
			pressEnter(box);
			// EMP% is entered twice. The history must move it to the front instead of keeping a
			// second copy, which lastIndexOf being 0 confirms.
			box.setText("EMP%");
			pressEnter(box);
			JFrame frame = new JFrame();
			frame.setBounds(11, 22, 333, 444);
			// The close size is recorded first; save_location_size then writes it out.
			BrowserLocationSize.set_close_size(frame);
			BrowserLocationSize.save_location_size();
			frame.dispose();

			// a new run reads the file afresh
			URL classes = H2Properties.class.getProtectionDomain().getCodeSource().getLocation();
			// The platform class loader is the parent, so H2Properties is defined again with fresh
			// static state and must read the file rather than reuse memory.
			try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ClassLoader.getPlatformClassLoader())) {
				Class<?> props = loader.loadClass("H2Properties");
				Method getStrings = props.getDeclaredMethod("getStrings", String.class);
				Method getInt = props.getDeclaredMethod("getInt", String.class, int.class);
				// setAccessible lets the reflective calls run whatever the methods' access level.
				getStrings.setAccessible(true);
				getInt.setAccessible(true);
				Vector<?> history = (Vector<?>) getStrings.invoke(null, H2Properties.ObjectBrowserFilterCombo);
				assertEquals("EMP%", history.get(0));
				assertEquals("DEPT%", history.get(1));
				assertEquals(0, history.lastIndexOf("EMP%"));
				// Positions 2 and 3 of the stored value are expected to hold width 333 and height
				// 444 from setBounds(11, 22, 333, 444).
				assertEquals(333, getInt.invoke(null, H2Properties.ObjectBrowserLocationSize, 2));
				assertEquals(444, getInt.invoke(null, H2Properties.ObjectBrowserLocationSize, 3));
			}
			// and a history box made later offers the entries, newest first
			JHistoryComboBox later = new JHistoryComboBox(null, H2Properties.ObjectBrowserFilterCombo);
			assertEquals("EMP%", later.getItemAt(0));
		} finally {
			if (null == saved) {
				file.delete();
			} else {
				Files.write(file.toPath(), saved);
			}
		}
	}

	@Test
	void inputDialogChoiceDecidesWhetherTheEditorChanges() throws Exception {
		H2TextArea ta = new H2TextArea();
		// With prefix X, xa and xb are expected to become a and b, so the match ignores case.
		ta.setText("xa\nxb");
		// OK (Enter) with a prefix removes it from every line
		Thread run = new Thread(() -> Util_Tool.remove2_prefix_str(ta));
		run.start();
		Input_Dialog dialog = waitForDialog();
		SwingUtilities.invokeAndWait(() -> {
			findTextField(dialog.getContentPane()).setText("X");
			dialog.getRootPane().getDefaultButton().doClick();
		});
		// The five-second limit stops a hung dialog from blocking the test run.
		run.join(5000);
		assertEquals("a\nb", ta.getText().trim());
		// Escape cancels: nothing changes
		run = new Thread(() -> Util_Tool.remove2_prefix_str(ta));
		run.start();
		Input_Dialog dialog2 = waitForDialog();
		SwingUtilities.invokeAndWait(() -> {
			findTextField(dialog2.getContentPane()).setText("a");
			JComponent root = dialog2.getRootPane();
			// Escape is bound in the root pane's focused-window input map. Its action is invoked
			// directly instead of posting a key event.
			Object key = root.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
			root.getActionMap().get(key).actionPerformed(new ActionEvent(root, 0, ""));
		});
		run.join(5000);
		assertFalse(run.isAlive());
		// A button hit of 2 records the cancel.
		assertEquals(2, dialog2.buttonHit);
		// The text is unchanged even though prefix a matched both lines.
		assertEquals("a\nb", ta.getText().trim());
	}

	@Test
	void workerHandsItsValueToGetAndFinishedAndStopsWhenInterrupted() throws Exception {
		List<Object> finished = new ArrayList<Object>();
		SwingWorker worker = new SwingWorker() {
			public Object construct() {
				try {
					// The 60-second sleep only ends early through the interrupt sent after 100 ms.
					Thread.sleep(60000);
					return "slept";
				} catch (InterruptedException ex) {
					return "interrupted";
				}
			}

			public void finished() {
				// get is recorded only when finished runs on the event thread; otherwise a marker
				// string is stored.
				finished.add(SwingUtilities.isEventDispatchThread() ? get() : "off the event thread");
			}
		};
		worker.start();
		Thread.sleep(100);
		worker.interrupt();
		assertEquals("interrupted", worker.get());
		// An empty task runs after events already queued, so a finished call posted earlier has
		// run before the check.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(List.of("interrupted"), finished);
	}

	private static void pressEnter(JHistoryComboBox box) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Component editor = box.getEditor().getEditorComponent();
			// The release event goes straight to the editor's listeners instead of through the
			// event queue.
			KeyEvent enter = new KeyEvent(editor, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n');
			for (KeyListener l : editor.getKeyListeners()) {
				l.keyReleased(enter);
			}
		});
	}

	private static Input_Dialog waitForDialog() throws Exception {
		// Up to 100 polls, 50 ms apart, wait about five seconds.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				// The dialog must be showing and TablesTest.modalLoopsEntered must report true.
				if (w instanceof Input_Dialog && w.isShowing() && TablesTest.modalLoopsEntered()) {
					return (Input_Dialog) w;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no input dialog shown");
	}

	/**
	 * Depth-first search that returns the first JTextField in component order, or null if there is
	 * none.
	 */
	private static JTextField findTextField(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JTextField) {
				return (JTextField) child;
			}
			if (child instanceof Container) {
				JTextField f = findTextField((Container) child);
				if (null != f) {
					return f;
				}
			}
		}
		return null;
	}
}
