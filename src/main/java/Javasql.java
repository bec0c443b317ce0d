import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Which database the program is built for (this one is for Oracle), and the frame that last had
 * the focus, which dialogs use as their owner.
 */
public class Javasql
{
public static Frame focusedFrame = null;

  static {
      focusedFrame = frame_of(KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow());
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("activeWindow", new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent e) {
              Frame frame = frame_of((Window) e.getNewValue());
              if (null != frame)
                  focusedFrame = frame;
          }
      });
  }

  private static Frame frame_of(Window w)
  {
      while (null != w && !(w instanceof Frame))
          w = w.getOwner();
      return (Frame) w;
  }

  public static boolean isOracle() { return true; }
  public static boolean isMSSQL()  { return false; }
  public static boolean isMySQL()  { return false; }
}
