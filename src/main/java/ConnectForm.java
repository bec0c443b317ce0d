/*
 * The constructor lays out the list, the fields and the buttons, and loads the list from the file.
 * Selecting an ID fills the fields through show_connection, and each button is routed through
 * onButton. Every static helper reloads the whole decrypted file. Each change rewrites it in full,
 * so the file is the only shared state. A successful connect replaces the current tab's
 * ConnectInfo and updates the global connection, the info and script windows and both editors
 * before the window hides.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The connection window: saved connections (ID, user, password or one of the EMPTY_PASSWORD /
 * PROMPT_PASSWORD markers, host, port, service, login user), kept encrypted in the working
 * directory. Add, change, delete, and connect the object browser's current tree tab.
 */
public class ConnectForm extends H2FrameDialog
{
/**
 * Stored in place of the password; show_connection tells the mode back from these exact strings.
 */
static final String EMPTY_PASSWORD  = "#H2DB_EMPTY_PASSWORD#";
static final String PROMPT_PASSWORD = "#H2DB_PROMPT_PASSWORD#";
static final String connection_file_name = "H2DBConnectionFile";

/**
 * The index order matters: 0 saves the typed password, 1 and 2 store the two markers, in onButton
 * and show_connection alike.
 */
static final String[] passwordModes = { "Save Password", "Empty Password", "Prompt For Password" };

DefaultListModel<String> idListModel = new DefaultListModel<String>();
H2List          idList          = new H2List(idListModel);
JTextField      idField         = new JTextField(20);
JTextField      userField       = new JTextField(20);
JPasswordField  passwordField   = new JPasswordField(20);
JComboBox<String> passwordModeCombo = new JComboBox<String>(passwordModes);
JTextField      hostField       = new JTextField(20);
JTextField      portField       = new JTextField("1521", 20);
JTextField      serviceField    = new JTextField(20);
JTextField      loginField      = new JTextField(20);
JButton         saveButton      = new JButton("Save");
JButton         deleteButton    = new JButton("Delete");
JButton         connectButton   = new JButton("Connect");
JButton         closeButton     = new JButton("Close");

  public ConnectForm()
  {
      super(" Connect To Oracle Database");
      // Closing only hides the window, so the same instance and its fields are reused when it is
      // shown again.
      setDefaultCloseOperation(HIDE_ON_CLOSE);

      idList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      idList.addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
              // Intermediate selection events while the selection is still adjusting are ignored,
              // and a cleared selection shows nothing.
              if (!e.getValueIsAdjusting() && null != idList.getSelectedValue())
                  show_connection(idList.getSelectedValue().toString());
          }
      });
      idList.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
              // A double-click acts like the Connect button on the clicked-and-selected ID.
              if (e.getClickCount() == 2)
                  connectButton.doClick();
          }
      });
      JScrollPane listScrollPane = new JScrollPane(idList);
      listScrollPane.setPreferredSize(new Dimension(200, 260));
      listScrollPane.setBorder(BorderFactory.createTitledBorder("Saved Connections"));

      JPanel labels = new JPanel(new GridLayout(0, 1, 4, 4));
      JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
      String[] names = { "Connection ID:", "User:", "Password:", "", "Host:", "Port:", "Service:", "Login As (optional):" };
      java.awt.Component[] controls = { idField, userField, passwordField, passwordModeCombo, hostField, portField, serviceField, loginField };
      // names and controls are parallel arrays; the blank label sits beside the password mode
      // combo.
      for (int i = 0; i < names.length; i++) {
          labels.add(new JLabel(names[i]));
          fields.add(controls[i]);
      }
      passwordModeCombo.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              // Only the Save Password mode takes typed text.
              passwordField.setEnabled(passwordModeCombo.getSelectedIndex() == 0);
          }
      });
      JPanel fieldPanel = new JPanel(new BorderLayout(8, 0));
      fieldPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      fieldPanel.add(labels, BorderLayout.WEST);
      fieldPanel.add(fields, BorderLayout.CENTER);

      JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JButton[] buttons = { saveButton, deleteButton, connectButton, closeButton };
      ActionListener handler = new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              onButton(e.getSource());
          }
      };
      for (JButton b : buttons) {
          b.addActionListener(handler);
          buttonPanel.add(b);
      }
      // Enter anywhere in the window connects the selected ID.
      getRootPane().setDefaultButton(connectButton);

      getContentPane().add(listScrollPane, BorderLayout.WEST);
      getContentPane().add(fieldPanel, BorderLayout.CENTER);
      getContentPane().add(buttonPanel, BorderLayout.SOUTH);
      refresh_list();
      pack();
      setLocationRelativeTo(null);
  }

  private void onButton(Object source)
  {
      if (source == saveButton) {
          String id = idField.getText().trim();
          // A tab inside an ID is refused because tabs separate the fields of a saved line.
          if (id.length() == 0 || id.indexOf('\t') >= 0 || userField.getText().trim().length() == 0) {
              new JDialogInfo("Save Connection Failed", "Enter a connection ID and a user name.");
              return;
          }
          String password;
          // With a marker mode, any text in the password field is not stored.
          if (passwordModeCombo.getSelectedIndex() == 1)
              password = EMPTY_PASSWORD;
          else if (passwordModeCombo.getSelectedIndex() == 2)
              password = PROMPT_PASSWORD;
          else
              password = new String(passwordField.getPassword());
          save_connection(id, userField.getText().trim(), password, hostField.getText().trim(),
                  portField.getText().trim(), serviceField.getText().trim(), loginField.getText().trim());
          refresh_list();
          // Reselecting the saved ID also reloads its fields through the selection listener.
          idList.setSelectedValue(id, true);
      }
      else if (source == deleteButton) {
          if (null != idList.getSelectedValue()) {
              delete_connection(idList.getSelectedValue().toString());
              refresh_list();
          }
      }
      else if (source == connectButton) {
          if (null != idList.getSelectedValue())
              connect(idList.getSelectedValue().toString());
          else
              new JDialogInfo("Connect Failed", "Select a saved connection, or save the one entered first.");
      }
      else if (source == closeButton) {
          setVisible(false);
      }
  }

  void refresh_list()
  {
      idListModel.clear();
      for (String id : get_connect_id_list())
          idListModel.addElement(id);
  }

  private void show_connection(String id)
  {
      String[] c = find_connection(id);
      if (null == c)
          return;
      idField.setText(c[0]);
      userField.setText(c[1]);
      // A stored password equal to neither marker selects mode 0 and is shown in the password
      // field; the markers leave it empty.
      passwordModeCombo.setSelectedIndex(c[2].equals(EMPTY_PASSWORD) ? 1 : c[2].equals(PROMPT_PASSWORD) ? 2 : 0);
      passwordField.setText(passwordModeCombo.getSelectedIndex() == 0 ? c[2] : "");
      hostField.setText(c[3]);
      portField.setText(c[4]);
      serviceField.setText(c[5]);
      // A login user equal to the user is shown blank, matching save_connection, which fills a
      // blank one with the user.
      loginField.setText(c[6].equalsIgnoreCase(c[1]) ? "" : c[6]);
  }

  /**
   * Connects the saved connection id into the object browser's current tree tab, which then
   * shows that user's objects. The licence check, the password prompt and connection errors are
   * db_init's; false leaves the tab as it was.
   */
  boolean connect(String id)
  {
      // A failed db_init returns before anything is touched, so the tab keeps its old connection.
      ConnectInfo info = create_connect_info_from_id(id);
      if (null == info || !info.db_init())
          return false;

      // The tab's previous connection is closed only after the new one has connected.
      int tab = Object_Browser.tree_tab_index;
      ConnectInfo old = Object_Browser.tree_connection_list.elementAt(tab);
      if (null != old)
          old.close_conn();
      Object_Browser.tree_connection_list.setElementAt(info, tab);
      H2.connInfo = info;
      H2.connID   = id;
      Object_Browser.switch_db(info.user_name);

      // The info and script windows are created on first use so both can receive the new
      // connection.
      if (null == H2.infoWindow || null == H2.scriptWindow)
          H2.createScriptsWindowAndInfoWindow();
      H2.infoWindow.setConnectInfo(info);
      H2.scriptWindow.setConnectInfo(info);
      // Both editors take the right pane's connection, which may differ from the one just made.
      Object_Browser.textArea.setConnectInfo(H2.objectBrowser.getRightPaneConnectInfo());
      Object_Browser.textArea2.setConnectInfo(H2.objectBrowser.getRightPaneConnectInfo());
      setVisible(false);
      return true;
  }

  //--------------------------------------------------------------------------------------------
  // The saved connections: one line each, fields separated by tabs:
  // ID, user, password (or a marker), host, port, service, login user.

  static Vector<String[]> load_connections()
  {
      Vector<String[]> list = new Vector<String[]>();
      // A null result (no file or it could not be read) gives an empty list.
      String text = JCEWorker.decrypt_h2db_connection_file_to_string(connection_file_name);
      if (null == text)
          return list;
      for (String line : text.split("\n")) {
          // The -1 limit keeps trailing empty fields, so a line with empty host, port, service and
          // login still has 7 fields; lines with any other count are dropped.
          String[] c = line.split("\t", -1);
          if (c.length == 7)
              list.add(c);
      }
      return list;
  }

  static boolean save_connections(Vector<String[]> list)
  {
      StringBuilder text = new StringBuilder();
      // Fields are joined back with tabs, so a load/save round trip keeps each line as read.
      for (String[] c : list)
          text.append(String.join("\t", c)).append('\n');
      return JCEWorker.encrypt_h2db_connection_file(connection_file_name, text.toString());
  }

  static String[] find_connection(String id)
  {
      for (String[] c : load_connections())
          if (c[0].equals(id))
              return c;
      return null;
  }

  /** Adds the connection, or changes the one saved under the same ID. */
  static void save_connection(String id, String user, String password, String host, String port, String service, String login_user)
  {
      // A blank login user is stored as the user itself, so every saved line has a login user.
      if (null == login_user || login_user.length() == 0)
          login_user = user;
      String[] c = { id, user, password, host, port, service, login_user };
      Vector<String[]> list = load_connections();
      int i = 0;
      // The first line with the same ID is replaced; with no match the connection is appended at
      // the end.
      while (i < list.size() && !list.get(i)[0].equals(id))
          i++;
      if (i < list.size())
          list.set(i, c);
      else
          list.add(c);
      save_connections(list);
  }

  static void delete_connection(String id)
  {
      Vector<String[]> list = load_connections();
      // Every line with the ID is removed, not just the first.
      list.removeIf(c -> c[0].equals(id));
      save_connections(list);
  }

  static String[] get_connect_id_list()
  {
      Vector<String[]> list = load_connections();
      String[] ids = new String[list.size()];
      for (int i = 0; i < ids.length; i++)
          ids[i] = list.get(i)[0];
      return ids;
  }

  /**
   * The ID saved for the same host, service, port and login user; one that also names the same
   * user comes first. Null when none matches.
   */
  static String findConnectionID(ConnectInfo connInfo)
  {
      String found = null;
      for (String[] c : load_connections()) {
          // Fields are passed in the order user, password, host, service, port, login, as in
          // create_connect_info_from_id.
          ConnectInfo saved = new ConnectInfo(c[1], c[2], c[3], c[5], c[4], c[6]);
          if (saved.getSchemaSignature().equals(connInfo.getSchemaSignature())) {
              // An exact user match returns at once; otherwise the first signature match in file
              // order is kept.
              if (saved.user_name.equalsIgnoreCase(connInfo.user_name))
                  return c[0];
              if (null == found)
                  found = c[0];
          }
      }
      return found;
  }

  /** A ConnectInfo (not yet connected) for the saved ID, or null when there is none. */
  static ConnectInfo create_connect_info_from_id(String id)
  {
      String[] c = find_connection(id);
      if (null == c)
          return null;
      // Built from the saved fields only; no connection is opened until db_init.
      return new ConnectInfo(c[1], c[2], c[3], c[5], c[4], c[6]);
  }
}
