/*
 * Builds a password prompt for one connection and reports how it was closed and what was typed.
 * The constructor lays out the label, field and buttons, routes OK, Cancel and Enter in the field
 * to onButtonAction, then calls doModal. onButtonAction stores choice and disposes the dialog,
 * after which callers read getOkFlag and getPassword.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks for the password of a connection saved with the prompt marker. Modal: the constructor
 * returns when OK or Cancel is pressed.
 */
public class JPasswordDialog extends H2Dialog
{
private JPasswordField passwordField = new JPasswordField(20);
private JButton        okButton      = new JButton("OK");
private JButton        cancelButton  = new JButton("Cancel");

  public JPasswordDialog(ConnectInfo connInfo)
  {
      super(Javasql.focusedFrame, " Enter Password", true);

      JPanel fieldPanel = new JPanel(new BorderLayout(5, 5));
      fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
      fieldPanel.add(new JLabel("Password for " + connInfo.toString() + ":"), BorderLayout.NORTH);
      fieldPanel.add(passwordField, BorderLayout.CENTER);

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      okButton.addActionListener(new ButtonActionHandler(okButton));
      cancelButton.addActionListener(new ButtonActionHandler(cancelButton));
      // Enter in the field is passed on as okButton, so onButtonAction records it exactly like an
      // OK click.
      passwordField.addActionListener(new ButtonActionHandler(okButton));
      setEscapeButton(cancelButton);
      getRootPane().setDefaultButton(okButton);

      getContentPane().add(fieldPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      doModal();
  }

  protected void onButtonAction(JButton button, ActionEvent event)
  {
      // Any button other than okButton counts as cancel.
      choice = (button == okButton) ? ID_OK : ID_CANCEL;
      dispose();
  }

  public boolean getOkFlag()
  {
      return choice == ID_OK;
  }

  public String getPassword()
  {
      // A new String is built from the field's char array on each call.
      return new String(passwordField.getPassword());
  }
}
