/*
 * Builds a window that compares object definitions between two database schemas. On each side the
 * user picks a stored connection and then a user, which fills a lazily expanded object tree for
 * that side. Four buttons run a comparison on a SwingWorker thread: selected objects matched by
 * name, selected objects matched by position, every object of one type, or a fixed set of types
 * for the whole schema. Definitions come from SQLUtil; differing texts are collected with target
 * text as the old side and source text as the new side, then shown in a diff view and a summary
 * dialog. The comparison options live in one shared array that is loaded from and saved to
 * H2Properties, and Cancel stops a run through the interrupted flag that the diff loops poll.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class Diff_Schema_Widget extends H2FrameTransient implements JHistoryComboBoxListener {

	/**
	 * Running counter that gives each option constant the next index, 0 to 4, and ends at 5, which
	 * sizes the options array. Static initializers run in textual order, so a new option must be
	 * declared after these. OptionsDlg pairs checkbox i with options[i], so the checkbox order has
	 * to follow these indices.
	 */
	static int Option_Count = 0;
	static final int Option_Incude_Storage = Option_Count++;
	static final int Option_Include_Constraint = Option_Count++;
	static final int Option_Case_Sensitive = Option_Count++;
	static final int Option_Ignore_Spaces = Option_Count++;
	static final int Option_Order_By_Column_Name = Option_Count++;
	
	H2SplitPane splitPane;

	JHistoryComboBox text_field_src;
	JHistoryComboBox text_field_tgt;
	JTree tree_src = null;
	JTree tree_tgt = null;
	JList connect_list_src = new H2List();
	JList connect_list_tgt = new H2List();
	JList db_list_src = new H2List();
	JList db_list_tgt = new H2List();
	/**
	 * One renderer is shared by both trees, so the folder and leaf icons set in the constructor
	 * apply to both sides.
	 */
	H2.TreeCellRenderer renderer = new H2.TreeCellRenderer();
	DefaultListModel connect_model_src = new DefaultListModel();
	DefaultListModel connect_model_tgt = new DefaultListModel();

	DefaultListModel db_model_src = new DefaultListModel();
	DefaultListModel db_model_tgt = new DefaultListModel();

	ConnectInfo conn_info_src;
	ConnectInfo conn_info_tgt;

	/**
	 * Scratch copies of the stored connection last chosen in either connection list. Both sides
	 * write here, so the values describe only the most recent selection, whichever side it came
	 * from.
	 */
	String g_user_name_str;
	String g_password_str;
	String g_host_name_str;
	String g_service_name_str;
	String g_port_number_str;
	String g_login_user_str;
	String g_conn_id_str;

	MouseAdapter mouse_adapter_src = null;
	MouseAdapter mouse_adapter_tgt = null;

	H2SplitPane splitPane_tree;

	JScrollPane scrollpane_tree_src;
	JScrollPane scrollpane_tree_tgt;

	/**
	 * One int per option, where 1 means on and any other value off. The diff methods read it, and
	 * OptionsDlg rewrites it when OK is pressed.
	 */
	int[] options = new int[Option_Count];
	/**
	 * Set to true by do_diff_DB and to false by do_diff_object_type, so it records which kind of
	 * type-level run came last.
	 */
	boolean diff_db_flag;
	/**
	 * Per-type buckets that do_diff_object_type_main recreates on each call: names only in the
	 * source, only in the target, in both but differing, and identical.
	 */
	ArrayList object_list_src_only;
	ArrayList object_list_tgt_only;
	ArrayList object_list_diff_only;
	ArrayList object_list_same;
	/**
	 * Collects keyed entries such as modified.VIEW$V1 for every type in a run.
	 * do_diff_object_type_main appends to it without creating it, so callers must assign a new
	 * list first, as both type-level diff methods do.
	 */
	ArrayList diff_result_list_all;

	/**
	 * When this map is non-null, do_diff_object_type_main stores, for each differing object, the
	 * slice of its source definition from create up to the object name. When it is null, that
	 * capture is switched off.
	 */
	HashMap object_map_index;

	JPanel panel_tree_src;
	JPanel panel_tree_tgt;
	JLabel label_src_filter;
	JLabel label_tgt_filter;

	JButton DiffObjectButton;
	JButton DiffTypeButton;
	JButton DiffDBButton;
	JButton DiffObjectByNameButton;
	JButton OptionsButton;
	JButton CancelButton;
	
	/**
	 * Worker started by the most recent diff button. Cancel interrupts it and then clears the
	 * reference, so starting another diff first leaves Cancel able to reach only the newer worker.
	 */
	private SwingWorker runningThread = null;
	/**
	 * Summary dialog created by the type and whole-schema diffs. Each worker's finally block
	 * disposes it when the thread ends interrupted.
	 */
	private JSqlQueryDialog show_dialog;
	/**
	 * Boolean copy of the order-by-column-name option, passed to every definition fetch. It is set
	 * here and again in OptionsDlg so that it stays in step with options.
	 */
	boolean is_order_by_name = false;

	public Diff_Schema_Widget() {
		super("Oracle Schema Diff Manager");

		options[Option_Incude_Storage] = H2Properties.getInt(H2Properties.SchemaDiffIncludeStorage);
		options[Option_Include_Constraint] = H2Properties.getInt(H2Properties.SchemaDiffIncludeConstraint);
		options[Option_Case_Sensitive] = H2Properties.getInt(H2Properties.SchemaDiffCaseSenstive);
		options[Option_Ignore_Spaces] = H2Properties.getInt(H2Properties.SchemaDiffIgnoreSpaces);
		options[Option_Order_By_Column_Name] = H2Properties.getInt(H2Properties.SchemaDiffOrderByName);

		// Only a stored value of exactly 1 turns ordering by column name on.
		if(options[Option_Order_By_Column_Name] == 1) {
			is_order_by_name = true;
		}
		
		setIconImage(Image_Font.DiffDBIcon.getImage());

		renderer.setClosedIcon( Image_Font.ClosedFolderIcon);
		renderer.setOpenIcon( Image_Font.OpenedFolderIcon);
		renderer.setLeafIcon( Image_Font.leafIcon);

		// Both filter boxes use the same property key and report to this frame. onEnterKeyReleased
		// tells them apart by object identity.
		text_field_src = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);
		text_field_tgt = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);

		connect_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		connect_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		db_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		db_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JLabel label_src = new JLabel("  Source DB Connection List");
		JLabel label_tgt = new JLabel("  Target DB Connection List");
		JLabel label_db_src = new JLabel("  Source User List");
		JLabel label_db_tgt = new JLabel("  Target User List");

		label_src.setIcon( Image_Font.DBConnectIcon);
		label_tgt.setIcon( Image_Font.DBConnectIcon);
		label_db_src.setIcon( Image_Font.OwnerIcon);
		label_db_tgt.setIcon( Image_Font.OwnerIcon);

		H2UIManager.addLabelInset(label_src);
		H2UIManager.addLabelInset(label_tgt);
		H2UIManager.addLabelInset(label_db_src);
		H2UIManager.addLabelInset(label_db_tgt);

		final JScrollPane scroll_pane_list_src = new JScrollPane(connect_list_src);
		final JScrollPane scroll_pane_list_tgt = new JScrollPane(connect_list_tgt);
		final JScrollPane scroll_pane_db_list_src = new JScrollPane(db_list_src);
		final JScrollPane scroll_pane_db_list_tgt = new JScrollPane(db_list_tgt);

		scroll_pane_list_src.setAlignmentX(Component.LEFT_ALIGNMENT);
		scroll_pane_list_tgt.setAlignmentX(Component.LEFT_ALIGNMENT);
		scroll_pane_db_list_src.setAlignmentX(Component.LEFT_ALIGNMENT);
		scroll_pane_db_list_tgt.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel connect_panel = new JPanel();
		H2UIManager.setControlTitlePanelBackground(connect_panel);

		// Target controls are stacked above the source controls, and the tree split puts the
		// target tree on the left, matching the old-versus-new roles the target and source play in
		// every diff.
		connect_panel.setLayout(new BoxLayout(connect_panel, BoxLayout.Y_AXIS));
		connect_panel.add(label_tgt);
		connect_panel.add(scroll_pane_list_tgt);
		connect_panel.add(label_db_tgt);
		connect_panel.add(scroll_pane_db_list_tgt);
		connect_panel.add(label_src);
		connect_panel.add(scroll_pane_list_src);
		connect_panel.add(label_db_src);
		connect_panel.add(scroll_pane_db_list_src);

		// The trees start with no model. build_tree_src and build_tree_tgt later replace these
		// JTree objects outright and point the scroll panes at the new ones.
		tree_src = new JTree((DefaultTreeModel) null);
		tree_tgt = new JTree((DefaultTreeModel) null);
		scrollpane_tree_src = new JScrollPane(tree_src);
		scrollpane_tree_tgt = new JScrollPane(tree_tgt);

		panel_tree_src = new JPanel(new BorderLayout());
		panel_tree_tgt = new JPanel(new BorderLayout());
		panel_tree_src.add(scrollpane_tree_src, "Center");
		panel_tree_tgt.add(scrollpane_tree_tgt, "Center");
		
		splitPane_tree = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, panel_tree_tgt, panel_tree_src);

		splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, connect_panel, splitPane_tree);

		JPanel outterMostPanel = new JPanel();
		outterMostPanel.setLayout(new BorderLayout());
		outterMostPanel.add(splitPane, "Center");
		JPanel control_panel = new JPanel();

		H2UIManager.addPanelBorderBlur(control_panel);

		label_src_filter = new JLabel(" Filter");
		label_tgt_filter = new JLabel(" Filter");

		JPanel control_panel2 = new JPanel();
		JPanel control_panel3 = new JPanel();

		H2UIManager.addPanelInset(control_panel2);
		H2UIManager.addPanelInset(control_panel3);

		control_panel2.setLayout(new BoxLayout(control_panel2, BoxLayout.X_AXIS));
		control_panel2.add(label_src_filter);
		control_panel2.add(Box.createRigidArea(new Dimension(4, 0)));
		control_panel2.add(text_field_src);

		control_panel3.setLayout(new BoxLayout(control_panel3, BoxLayout.X_AXIS));
		control_panel3.add(label_tgt_filter);
		control_panel3.add(Box.createRigidArea(new Dimension(4, 0)));
		control_panel3.add(text_field_tgt);
		panel_tree_src.add(control_panel2, "South");
		panel_tree_tgt.add(control_panel3, "South");

		// Create the new buttons
		DiffObjectByNameButton = new JButton(" Diff Objects By Name ");
		DiffObjectButton = new JButton(" Diff Objects By Order ");
		DiffTypeButton = new JButton(" Diff Object Type ");
		DiffDBButton = new JButton(" Diff   DB ");
		OptionsButton = new JButton(" Options ");
		CancelButton = new JButton(" Cancel ");

		DiffObjectByNameButton.setMnemonic('n');
		DiffObjectButton.setMnemonic('o');
		DiffTypeButton.setMnemonic('t');
		DiffDBButton.setMnemonic('d');
		OptionsButton.setMnemonic('p');
		CancelButton.setMnemonic('c');
		
		DiffObjectByNameButton.setIcon( Image_Font.DiffIcon);
		DiffObjectButton.setIcon( Image_Font.DiffIcon);
		DiffTypeButton.setIcon( Image_Font.DiffIcon);
		DiffDBButton.setIcon( Image_Font.DiffIcon);
		OptionsButton.setIcon( Image_Font.OptionsIcon);
		CancelButton.setIcon( Image_Font.CancelExecutionIcon);

		// Each diff button does its work off the event thread in a SwingWorker. The worker lowers
		// its own priority by two, shows progress, sets the wait cursor and disables inputs. The
		// finally block always undoes those changes and, if the thread was interrupted, disposes
		// any summary dialog left open. Any exception inside the diff ends in a single failure
		// message.
		DiffObjectByNameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runningThread = new SwingWorker() {
					public Object construct() {
						Cursor oldCursor = Diff_Schema_Widget.this.getCursor();
						try {
							showProgress(true);
							// A worker at the normal priority of 5 drops to 3. setPriority throws
							// for values below Thread.MIN_PRIORITY, and such an exception would
							// land in the catch below.
							Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
							setCursor(H2.waitCursor);
							enableAllInputs(false);
							do_diff_object_by_name();
						} catch (Exception ex) {
							new JDialogInfo(getTitle(), "Diff Object(s) Failed!");
						} finally {
							showProgress(false);
							enableAllInputs(true);
							setCursor(oldCursor);
							if(Thread.currentThread().isInterrupted()) {
								if(null != show_dialog) {
									show_dialog.dispose();
								}
							}
						}
						return null;
					}
				};
				runningThread.start();
			}
		});

		// Same worker pattern, running do_diff_object, which pairs source and target objects by
		// their selection order.
		DiffObjectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runningThread = new SwingWorker() {
					public Object construct() {
						Cursor oldCursor = Diff_Schema_Widget.this.getCursor();
						try {
							showProgress(true);
							Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
							setCursor(H2.waitCursor);
							enableAllInputs(false);
							do_diff_object();
						} catch (Exception ex) {
							new JDialogInfo(getTitle(), "Diff Object(s) Failed!");
						} finally {
							showProgress(false);
							enableAllInputs(true);
							setCursor(oldCursor);
							if(Thread.currentThread().isInterrupted()) {
								if(null != show_dialog) {
									show_dialog.dispose();
								}
							}
						}
						return null;
					}
				};
				runningThread.start();
			}
		});

		// Same worker pattern, running do_diff_object_type for the one type selected on both
		// sides.
		DiffTypeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runningThread = new SwingWorker() {
					public Object construct() {
						Cursor oldCursor = Diff_Schema_Widget.this.getCursor();
						try {
							showProgress(true);
							Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
							setCursor(H2.waitCursor);
							enableAllInputs(false);
							do_diff_object_type();
						} catch (Exception ex) {
							new JDialogInfo(getTitle(), "Diff Object Type Failed!");
						} finally {
							showProgress(false);
							enableAllInputs(true);
							setCursor(oldCursor);
							if(Thread.currentThread().isInterrupted()) {
								if(null != show_dialog) {
									show_dialog.dispose();
								}
							}
						}
						return null;
					}
				};
				runningThread.start();
			}
		});

		// Same worker pattern, running do_diff_DB over the fixed list of types.
		DiffDBButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runningThread = new SwingWorker() {
					public Object construct() {
						Cursor oldCursor = Diff_Schema_Widget.this.getCursor();
						try {
							showProgress(true);
							Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
							setCursor(H2.waitCursor);
							enableAllInputs(false);
							do_diff_DB();
						} catch (Exception ex) {
							new JDialogInfo(getTitle(), "Diff DB Failed!");
						} finally {
							showProgress(false);
							enableAllInputs(true);
							setCursor(oldCursor);
							if(Thread.currentThread().isInterrupted()) {
								if(null != show_dialog) {
									show_dialog.dispose();
								}
							}
						}
						return null;
					}
				};
				runningThread.start();
			}
		});

		// OptionsDlg does all its work in its constructor: it blocks on a modal dialog and then
		// updates options, so no reference needs to be kept.
		OptionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new OptionsDlg("Schema Diff Options");
			}
		});
		
		// The diff methods poll Thread.currentThread().isInterrupted() between steps, which is how
		// this request reaches them. A definition fetch already under way still finishes before
		// the run returns.
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(null != runningThread) {
					runningThread.interrupt();
					runningThread = null;
				}
			}
		});

		JPanel panel_button = new JPanel();
		panel_button.add(DiffObjectByNameButton);
		panel_button.add(DiffObjectButton);
		panel_button.add(DiffTypeButton);
		panel_button.add(DiffDBButton);
		panel_button.add(OptionsButton);
		panel_button.add(CancelButton);
		control_panel.add(panel_button, "South");

		outterMostPanel.add(control_panel, "South");

		// Both connection lists start with the same stored connection ids, in the same order.
		String[] IDs = ConnectForm.get_connect_id_list();
		for (int i = 0; i < IDs.length; i++) {
			connect_model_src.addElement(IDs[i]);
			connect_model_tgt.addElement(IDs[i]);
		}

		// Choosing a source connection copies the stored connection into the g_ fields, closes any
		// earlier source connection and opens a new ConnectInfo. It then lists that database's
		// users and preselects the login user, which fires the user-list listener that builds the
		// tree. If the id yields no ConnectInfo, the g_ fields keep the values from the last
		// selection on either side.
		connect_list_src.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events during a drag are skipped, so a connection is opened only
				// once per final choice.
				if (e.getValueIsAdjusting()) return;
				int list_index = connect_list_src.getSelectedIndex();

				if (-1 != list_index) {
					Cursor oldCursor = connect_list_src.getCursor();
					connect_list_src.setCursor(H2.waitCursor);
					try {
						String conn_id_str = (String) connect_model_src.getElementAt(list_index);
						ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
						
						if (connInfo != null) {
							g_user_name_str = connInfo.user_name;
							g_password_str = connInfo.password;
							g_host_name_str = connInfo.host_name;
							g_port_number_str = connInfo.port_number;
							g_service_name_str = connInfo.service_name;
							g_login_user_str = connInfo.login_user;
							g_conn_id_str = conn_id_str;
						}

						// Closing the old connection before replacing it keeps at most one source
						// connection open. The old user list and tree are cleared so nothing
						// points at the closed connection.
						if (conn_info_src != null) {
							if (conn_info_src.conn != null) {
								conn_info_src.conn.close();
							}
							db_model_src.removeAllElements();
							tree_src.setModel(null);
						}

						conn_info_src = new ConnectInfo(g_user_name_str, g_password_str,
								g_host_name_str, g_service_name_str, g_port_number_str, 
								g_login_user_str);
						// When db_init fails, the user list stays empty and the tree blank. The
						// finally block still restores the cursor.
						if(!conn_info_src.db_init()) {
							return;
						}
						
						display_database_list(conn_info_src, db_model_src);
						tree_src.setModel(null);
						// Selecting the login user fires db_list_src's listener, which sets the
						// user and builds the tree. If that name is not in the list, nothing is
						// selected and no tree is built.
						db_list_src.setSelectedValue(g_login_user_str, true);
					} catch (SQLException ex) {
						ex.printStackTrace();
						db_model_src.removeAllElements();
						tree_src.setModel(null);
					} finally {
						connect_list_src.setCursor(oldCursor);
					}
				}
			}
		});

		// Target counterpart of the source listener. It writes conn_info_tgt and the target user
		// list and tree.
		connect_list_tgt.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (e.getValueIsAdjusting()) return;
				int list_index = connect_list_tgt.getSelectedIndex();

				if (-1 != list_index) {
					Cursor oldCursor = Diff_Schema_Widget.this.getCursor();
					connect_list_tgt.setCursor(H2.waitCursor);
					try {
						String conn_id_str = (String) connect_model_tgt.getElementAt(list_index);
						ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
						
						if (connInfo != null) {
							g_user_name_str = connInfo.user_name;
							g_password_str = connInfo.password;
							g_host_name_str = connInfo.host_name;
							g_port_number_str = connInfo.port_number;
							g_service_name_str = connInfo.service_name;
							g_login_user_str = connInfo.login_user;
							g_conn_id_str = conn_id_str;
						}

						if (conn_info_tgt != null) {
							if (conn_info_tgt.conn != null) {
								conn_info_tgt.conn.close();
							}
							db_model_tgt.removeAllElements();
							tree_tgt.setModel(null);
						}

						conn_info_tgt = new ConnectInfo(g_user_name_str, g_password_str,
								g_host_name_str, g_service_name_str, g_port_number_str, 
								g_login_user_str);
						if(!conn_info_tgt.db_init()) {
							return;
						}
						
						display_database_list(conn_info_tgt, db_model_tgt);
						tree_tgt.setModel(null);
						db_list_tgt.setSelectedValue(g_login_user_str, true);
					} catch (SQLException ex) {
						ex.printStackTrace();
						tree_tgt.setModel(null);
						db_model_tgt.removeAllElements();
					} finally {
						connect_list_tgt.setCursor(oldCursor);
					}
				}
			}
		});

		// This listener acts on every selection event, adjusting or not. The chosen user
		// overwrites conn_info_src.user_name, so all later tree queries and diff owners on this
		// side use it.
		db_list_src.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int list_index = db_list_src.getSelectedIndex();

				if (-1 != list_index) {
					String db_str;
					try {
						db_str = (String) db_model_src.getElementAt(list_index);
					} catch (Exception ex) {
						return;
					}
					// this is user name
					if (!switch_db(conn_info_src, db_str)) {
						// A null or empty user name blanks the tree instead of building it for a
						// stale owner.
						tree_src.setModel(null);
						return;
					}
					build_tree_src();
				}
			}
		});

		db_list_tgt.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int list_index = db_list_tgt.getSelectedIndex();

				if (-1 != list_index) {
					String db_str;
					try {
						db_str = (String) db_model_tgt.getElementAt(list_index);
					} catch (Exception ex) {
						return;
					}
					if (!switch_db(conn_info_tgt, db_str)) {
						tree_tgt.setModel(null);
						return;
					}
					build_tree_tgt();
				}
			}
		});

		db_list_src.setModel(db_model_src);
		db_list_tgt.setModel(db_model_tgt);

		// Closing the window closes both connections, each inside its own try so that a failure on
		// one still lets the other close. It then stores the window size and disposes the frame.
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (conn_info_src != null) {
					try {
						if (conn_info_src.conn != null)
							conn_info_src.conn.close();
					} catch (SQLException ex) {
						ex.printStackTrace();
					}
				}

				if (conn_info_tgt != null) {
					try {
						if (conn_info_tgt.conn != null)
							conn_info_tgt.conn.close();
					} catch (SQLException ex) {
						ex.printStackTrace();
					}
				}
				set_close_size();
				dispose();
			}
		});

		connect_list_src.setModel(connect_model_src);
		connect_list_tgt.setModel(connect_model_tgt);

		getContentPane().add(outterMostPanel, "Center");
	}

	public void set_close_size() {
		SchemaDiffCommon.set_close_size(this);
	}

	/**
	 * super.setVisible runs first, so the frame is already shown when SchemaDiffCommon's step
	 * runs.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		SchemaDiffCommon.setVisible(this);
	}

	/**
	 * Replaces the model's contents with the user names SQLUtil.getUsers returns for the
	 * connection, in the order returned.
	 */
	void display_database_list(ConnectInfo conn_info, DefaultListModel connect_model) {
		connect_model.removeAllElements();
		Vector<String> users = SQLUtil.getUsers(conn_info);
		for(String s : users) {
			connect_model.addElement(s);
		}
	}

	/**
	 * This does not reconnect. It only overwrites user_name on the shared ConnectInfo, which
	 * becomes the owner for that side's tree queries and diffs. A name that isNullOrEmpty rejects
	 * returns false so the caller can clear the tree.
	 */
	boolean switch_db(ConnectInfo conn_info, String user) {
		if(H2.isNullOrEmpty(user)) {
			return false;
		}
		conn_info.user_name = user;
		return true;
	}

	/**
	 * Matches objects by name across the schemas. One side's selection supplies type and name
	 * pairs, and that same type and name is fetched from both connections. The source selection
	 * wins when both sides have one; the target selection is used only when the source selection
	 * is empty. Differing definitions are joined, target text into the old side and source text
	 * into the new side, and shown in one VDiff window; if nothing differs, an info dialog says
	 * so.
	 */
	public void do_diff_object_by_name() {
		if(!initDatabases()) {
			return;
		}

		// Each list is flat, holding type, name, type, name, so size/2 is the object count and
		// each loop step reads two entries. For example, selecting TABLE EMP and VIEW V1 gives
		// [TABLE, EMP, VIEW, V1], size 4 and a progress maximum of 2.
		List object_list_src = get_selected_object_list(tree_src);
		List object_list_tgt = get_selected_object_list(tree_tgt);

		if (object_list_src.size() == 0 && object_list_tgt.size() == 0) {
			new JDialogInfo(getTitle(), "You need to select same number of object names for source or target.");
			return;
		}

		Iterator it_src = object_list_src.iterator();
		Iterator it_tgt = object_list_tgt.iterator();

		String object_type;
		String object_name;
		// Owners are upper-cased before fetching, so a user chosen as scott is looked up as SCOTT.
		String owner_src = conn_info_src.user_name.toUpperCase();
		String owner_tgt = conn_info_tgt.user_name.toUpperCase();
		StringBuffer buffer_old = new StringBuffer();
		StringBuffer buffer_new = new StringBuffer();

		if (object_list_src.size() > 0) {
			getProgressBar().setMaximum(object_list_src.size() / 2);
			int progress = 0;
			while (it_src.hasNext()) {
				object_type = (String) it_src.next();
				object_name = (String) it_src.next();

				getProgressBar().setValue(++progress);
				getProgressBar().setString("Checking " + object_type + " = " + object_name);

				// Interruption is checked before each of the two fetches, so Cancel takes effect
				// between database round trips. Returning here discards everything collected so
				// far, and no diff window opens.
				if(Thread.currentThread().isInterrupted()) {
					return;
				}
				// The fetched text is trimmed, so surrounding whitespace plays no part in the
				// comparison or in what gets appended.
				String temp_src = SQLUtil.get_object_def_string3(conn_info_src, owner_src,
						object_name, object_type, options[Option_Incude_Storage],
						options[Option_Include_Constraint], is_order_by_name).trim();
				if(Thread.currentThread().isInterrupted()) {
					return;
				}
				String temp_tgt = SQLUtil.get_object_def_string3(conn_info_tgt, owner_tgt,
						object_name, object_type, options[Option_Incude_Storage],
						options[Option_Include_Constraint], is_order_by_name).trim();

				// diff each object
				if (H2.StringsAreDifferent(temp_src, temp_tgt,
						options[Option_Case_Sensitive], options[Option_Ignore_Spaces])) {
					// Only differing objects are appended, each with a trailing newline, to both
					// buffers together. The old and new texts therefore hold the same objects in
					// the same order.
					buffer_old.append(temp_tgt + "\n");
					buffer_new.append(temp_src + "\n");
				}
			}
		} else {
			// Mirror of the source branch, driven by the target selection. Each name is still
			// fetched from both connections.
			getProgressBar().setMaximum(object_list_tgt.size() / 2);
			int progress = 0;
			while (it_tgt.hasNext()) {
				object_type = (String) it_tgt.next();
				object_name = (String) it_tgt.next();

				getProgressBar().setValue(++progress);
				getProgressBar().setString("Checking " + object_type + " = " + object_name);

				if(Thread.currentThread().isInterrupted()) {
					return;
				}
				String temp_src = SQLUtil.get_object_def_string3(conn_info_src, owner_src,
						object_name, object_type, options[Option_Incude_Storage],
						options[Option_Include_Constraint], is_order_by_name).trim();
				if(Thread.currentThread().isInterrupted()) {
					return;
				}
				String temp_tgt = SQLUtil.get_object_def_string3(conn_info_tgt, owner_tgt,
						object_name, object_type, options[Option_Incude_Storage],
						options[Option_Include_Constraint], is_order_by_name).trim();

				// diff each object
				if (H2.StringsAreDifferent(temp_src, temp_tgt,
						options[Option_Case_Sensitive], options[Option_Ignore_Spaces])) {
					buffer_old.append(temp_tgt + "\n");
					buffer_new.append(temp_src + "\n");
				}
			}
		}
		String diffOldText = buffer_old.toString();
		String diffNewText = buffer_new.toString();
		// Both buffers always grow together, so they are empty only when no object differed.
		if(H2.isNullOrEmpty(diffOldText) && H2.isNullOrEmpty(diffNewText)) {
			new JDialogInfo(getTitle(), "All objects are equal.", 1);
		} else {
			// The case and space options go to VDiff as well, so its display follows the same
			// rules the comparison used.
			VDiff vdiff = new VDiff(null, "", "");
			vdiff.setCaseSensitive(1 == options[Option_Case_Sensitive]);
			vdiff.setIgnoreWhiteSpace(1 == options[Option_Ignore_Spaces]);
			vdiff.diffwidget.oldTextArea.setText(diffOldText);
			vdiff.diffwidget.newTextArea.setText(diffNewText);
			vdiff.do_diff_text();
		}
		return;
	}

	/**
	 * Matches objects by selection position: the nth selected source object is compared with the
	 * nth selected target object, whatever their names, so objects with different names can be set
	 * side by side. Both sides need a selection with the same number of entries.
	 */
	public void do_diff_object() {
		if(!initDatabases()) {
			return;
		}

		List object_list_src = get_selected_object_list(tree_src);
		List object_list_tgt = get_selected_object_list(tree_tgt);

		if ((object_list_src.size() == 0) || (object_list_tgt.size() == 0)) {
			new JDialogInfo(getTitle(), "You need to select same number of object names for source and target.");
			return;
		}

		// The lists hold two entries per object, so equal sizes mean equal object counts, and the
		// loop can read both iterators in lockstep without running out.
		if (object_list_src.size() != object_list_tgt.size()) {
			new JDialogInfo(getTitle(), "The number of objects selected must be equal.");
			return;
		}

		getProgressBar().setMaximum(object_list_src.size() / 2);
		Iterator it_src = object_list_src.iterator();
		Iterator it_tgt = object_list_tgt.iterator();
		String object_type;
		String object_name;
		String owner_src = conn_info_src.user_name.toUpperCase();
		String owner_tgt = conn_info_tgt.user_name.toUpperCase();
		StringBuffer buffer_old = new StringBuffer();
		StringBuffer buffer_new = new StringBuffer();

		int progress = 0;
		while (it_src.hasNext()) {
			object_type = (String) it_src.next();
			object_name = (String) it_src.next();

			getProgressBar().setValue(++progress);
			getProgressBar().setString("Checking " + object_type + " = " + object_name);
			if(Thread.currentThread().isInterrupted()) {
				return;
			}
			String temp_src = SQLUtil.get_object_def_string3(conn_info_src,
					owner_src, object_name, object_type,
					options[Option_Incude_Storage],
					options[Option_Include_Constraint], is_order_by_name).trim();

			// The target pair is read only after the source fetch. The target's own type, not the
			// source's, drives the target fetch.
			object_type = (String) it_tgt.next();
			object_name = (String) it_tgt.next();

			// A target name containing MODIFIED [ stops the whole run with a message, and the
			// differences gathered earlier are dropped.
			if (object_name.indexOf("MODIFIED [") >= 0) {
				new JDialogInfo(getTitle(), "You need to select target object names.");
				return;
			}

			if(Thread.currentThread().isInterrupted()) {
				return;
			}
			String temp_tgt = SQLUtil.get_object_def_string3(conn_info_tgt,
					owner_tgt, object_name, object_type,
					options[Option_Incude_Storage],
					options[Option_Include_Constraint], is_order_by_name).trim();

			if (H2.StringsAreDifferent(temp_src, temp_tgt,
					options[Option_Case_Sensitive], options[Option_Ignore_Spaces])) {
				buffer_old.append(temp_tgt + "\n");
				buffer_new.append(temp_src + "\n");
			}
		}

		String diffOldText = buffer_old.toString();
		String diffNewText = buffer_new.toString();
		if(H2.isNullOrEmpty(diffOldText) && H2.isNullOrEmpty(diffNewText)) {
			new JDialogInfo(getTitle(), "All objects are equal.", 1);
		} else {
			VDiff vdiff = new VDiff(null, "", "");
			vdiff.setCaseSensitive(1 == options[Option_Case_Sensitive]);
			vdiff.setIgnoreWhiteSpace(1 == options[Option_Ignore_Spaces]);
			vdiff.diffwidget.oldTextArea.setText(diffOldText);
			vdiff.diffwidget.newTextArea.setText(diffNewText);
			vdiff.do_diff_text();
		}
	}

	/**
	 * Compares every object of one type between the two schemas and appends the outcome to
	 * show_dialog and diff_result_list_all. Names are matched case-insensitively through
	 * lower-cased map keys. Each shared name is fetched from both sides and sorted into the diff
	 * or same bucket, and names found on one side only go to the matching side-only bucket.
	 * Differing texts are added to diff_widget, created at the first difference, which is
	 * returned. The result is null on interruption, or when nothing differed and null was passed
	 * in.
	 */
	public DiffWidget do_diff_object_type_main(String object_type_src, DiffWidget diff_widget, JSqlQueryDialog show_dialog, boolean show_same_object_flag) {

		List object_list_src = ExtractDBSchema.get_object_list_by_type(conn_info_src, object_type_src);
		List object_list_tgt = ExtractDBSchema.get_object_list_by_type(conn_info_tgt, object_type_src);

		// Find out unique names
		int size_src = object_list_src.size();
		int size_tgt = object_list_tgt.size();
		String[] object_names_src = new String[size_src];
		String[] object_names_tgt = new String[size_tgt];

		object_list_src.toArray(object_names_src);
		object_list_tgt.toArray(object_names_tgt);

		HashMap object_map_src = new HashMap();
		HashMap object_map_tgt = new HashMap();
		int i;
		object_list_src_only = new ArrayList();
		object_list_tgt_only = new ArrayList();
		object_list_diff_only = new ArrayList();
		object_list_same = new ArrayList();

		// Keys are lower case while values keep the original spelling. Two names that differ only
		// in case collapse to one key, with the later one overwriting the earlier.
		for(i = 0; i < size_src; i++) {
			object_map_src.put(object_names_src[i].toLowerCase(), object_names_src[i]);
		}

		for(i = 0; i < size_tgt; i++) {
			object_map_tgt.put(object_names_tgt[i].toLowerCase(), object_names_tgt[i]);
		}

		// Owners are passed here as stored, without the upper-casing that the by-name and by-order
		// paths apply.
		String owner_src = conn_info_src.user_name;
		String owner_tgt = conn_info_tgt.user_name;
		// Progress counts source names, one step per name whether or not the target has it.
		getProgressBar().setMaximum(size_src);
		for(i = 0; i < size_src; i++) {
			getProgressBar().setValue(i + 1);
			getProgressBar().setString("Checking " + object_type_src + " = " + object_names_src[i]);
			if (object_map_tgt.containsKey(object_names_src[i].toLowerCase())) {

				if(Thread.currentThread().isInterrupted()) {
					return null;
				}
				String temp_src = SQLUtil.get_object_def_string3(conn_info_src, owner_src,
						object_names_src[i], object_type_src, options[Option_Incude_Storage],
						options[Option_Include_Constraint], is_order_by_name);
				if(Thread.currentThread().isInterrupted()) {
					return null;
				}
				String temp_tgt = SQLUtil.get_object_def_string3(conn_info_tgt, owner_tgt,
						object_names_src[i], object_type_src, options[Option_Incude_Storage],
						options[Option_Include_Constraint], is_order_by_name);

				// Trimmed forms are used both for the comparison and for what the widget shows.
				String temp_src2 = temp_src.trim();
				String temp_tgt2 = temp_tgt.trim();

				if(H2.StringsAreDifferent(temp_src2, temp_tgt2,
						options[Option_Case_Sensitive], options[Option_Ignore_Spaces])) {
					// The first differing object creates the widget and sets its texts; later ones
					// are appended. Because do_diff_DB hands the widget back in for each type, one
					// widget collects every difference of a whole-schema run.
					if (diff_widget == null) {
						diff_widget = new DiffWidget("", "");
						diff_widget.setCaseSensitive(1 == options[Option_Case_Sensitive]);
						diff_widget.setIgnoreWhiteSpace(1 == options[Option_Ignore_Spaces]);
						diff_widget.oldTextArea.setText(temp_tgt2 + "\n");
						diff_widget.newTextArea.setText(temp_src2 + "\n");
					} else {
						diff_widget.oldTextArea.append(temp_tgt2 + "\n");
						diff_widget.newTextArea.append(temp_src2 + "\n");
					}

					// Captures a header for the object: the first create, type word and name found
					// in that order in the lower-cased source text. The slice from create to the
					// end of the name is stored with carriage returns removed, keyed by type plus
					// the original name. For example, with VIEW and V1 in CREATE OR REPLACE VIEW
					// V1 AS, pos1 is 0, pos2 is 18 and pos3 is 23, giving CREATE OR REPLACE VIEW
					// V1.
					if(object_map_index != null) {
						String text_str = temp_src2.toLowerCase();
						int begin_pos = 0;
						String object_name = object_names_src[i].toLowerCase();
						String type_name = object_type_src.toLowerCase();
						int pos1 = text_str.indexOf("create", begin_pos);
						int pos2 = text_str.indexOf(type_name, begin_pos);
						int pos3 = text_str.indexOf(object_name, begin_pos); 

						// The loop runs while a create is still found after begin_pos, and it
						// stops at the first in-order match.
						while(pos1 >= 0) {
							if(pos1 < pos2 && pos2 < pos3) {
								object_map_index.put(object_type_src + object_names_src[i],
										SQLUtil.replace_str_func(temp_src2.substring(pos1, pos3 + object_name.length()),
												"\r", ""));
								break;
							} else {
								// When the three hits are out of order, the search restarts one
								// character past the name hit. With no name hit left, it stops.
								if(pos3 < 0) {
									break;
								}
								begin_pos = pos3 + 1;
								pos1 = text_str.indexOf("create", begin_pos);
								pos2 = text_str.indexOf(type_name, begin_pos);
								pos3 = text_str.indexOf(object_name, begin_pos); 
							}

						}
					}
					// An object whose text differs lands in the diff bucket whether or not a
					// header was captured for it.
					object_list_diff_only.add(object_names_src[i]);
				} else {
					object_list_same.add(object_names_src[i]);
				}
			} else {
				object_list_src_only.add(object_names_src[i]);	
			}
		}

		// Second pass, using the same case-insensitive key, that finds names the target has and
		// the source lacks. The check for interruption here returns null even if a widget was
		// already built.
		for(i = 0; i < size_tgt; i++) {
			if(Thread.currentThread().isInterrupted()) {
				return null;
			}
			if (!object_map_src.containsKey(object_names_tgt[i].toLowerCase())) {
				object_list_tgt_only.add(object_names_tgt[i]);	
			}
		}

		// The summary is written in four groups: modified, old (target only), new (source only)
		// and same, each headed by its count. Every reported name is also added to
		// diff_result_list_all under a key made of group, dot, type and dollar sign, such as
		// old.VIEW$V_OLD.
		String temp_str;
		String object_type_name = object_type_src;
		String key_str = "modified." + object_type_name + "$";
		String prefix_str = "    ";

		// The type is made plural for display only by lower-casing it and adding s, so TABLE
		// becomes tables. object_type_name keeps the original spelling for the keys.
		object_type_src = object_type_src.toLowerCase() + "s";
		show_dialog.sql_cmd_ta.append("\nThe number of modified " + object_type_src + " = " + object_list_diff_only.size() + "\n");
		Iterator it = object_list_diff_only.iterator();
		while(it.hasNext()) {
			temp_str = (String) it.next();
			show_dialog.sql_cmd_ta.append(prefix_str + temp_str + "\n");
			diff_result_list_all.add(key_str + temp_str);
		}

		key_str = "old." + object_type_name + "$";
		show_dialog.sql_cmd_ta.append("\nThe number of old      " + object_type_src + " = " + object_list_tgt_only.size() + "\n");
		it = object_list_tgt_only.iterator();
		while(it.hasNext()) {
			temp_str = (String) it.next();
			show_dialog.sql_cmd_ta.append(prefix_str + temp_str + "\n");
			diff_result_list_all.add(key_str + temp_str);
		}

		key_str = "new." + object_type_name + "$";
		show_dialog.sql_cmd_ta.append("\nThe number of new      " + object_type_src + " = " + object_list_src_only.size() + "\n");
		it = object_list_src_only.iterator();
		while(it.hasNext()) {
			temp_str = (String) it.next();
			show_dialog.sql_cmd_ta.append(prefix_str + temp_str + "\n");
			diff_result_list_all.add(key_str + temp_str);
		}

		key_str = "same." + object_type_name + "$";
		show_dialog.sql_cmd_ta.append("\nThe number of same     " + object_type_src + " = " + object_list_same.size() + "\n");
		// Identical objects are always recorded in diff_result_list_all, but their names are
		// printed only when show_same_object_flag is true. do_diff_object_type passes true and
		// do_diff_DB passes false.
		if(show_same_object_flag) {
			it = object_list_same.iterator();
			while(it.hasNext()) {
				temp_str = (String) it.next();
				show_dialog.sql_cmd_ta.append(prefix_str + temp_str + "\n");
				diff_result_list_all.add(key_str + temp_str);
			}
		} else {
			it = object_list_same.iterator();
			while(it.hasNext()) {
				diff_result_list_all.add(key_str + it.next());
			}
		}

		return diff_widget;
	}

	/**
	 * Compares every object of the single type selected in both trees, rejecting a missing or
	 * mismatched type. It resets the result list, writes both connection descriptions into a new
	 * summary dialog and runs do_diff_object_type_main. It then opens VDiff_Schema_Result with the
	 * widget and the summary text, or, when nothing differed, shows the summary dialog by itself.
	 * The elapsed time is added in both cases unless the run was interrupted.
	 */
	public void do_diff_object_type() {
		if(!initDatabases()) {
			return;
		}

		// The type is the second component of the first selected path, the type folder under the
		// root, so selecting any object inside TABLE yields TABLE.
		String object_type_src = get_selected_object_type(tree_src);
		String object_type_tgt = get_selected_object_type(tree_tgt);

		if (object_type_src == null || object_type_tgt == null) {
			new JDialogInfo(getTitle(), "You need to select an object type.");
			return;
		}

		if (!object_type_src.equals(object_type_tgt)) {
			new JDialogInfo(getTitle(), "The object type must be the same.");
			return;
		}

		diff_db_flag = false;

		long from_time = System.currentTimeMillis();
		show_dialog = new JSqlQueryDialog(false, null);
		show_dialog.sql_cmd_ta.append("\nThe source host name = "	+ conn_info_src.host_name 
				+ " SID = " + conn_info_src.service_name + " user name = " + conn_info_src.user_name
				+ "\nThe target host name = " + conn_info_tgt.host_name + " SID = "
				+ conn_info_tgt.service_name + " user name = " + conn_info_tgt.user_name + "\n");

		diff_result_list_all = new ArrayList();
		// Header capture into object_map_index is on for every type except TABLE.
		if(!object_type_src.equals("TABLE")) {
			object_map_index = new HashMap();
		} else {
			object_map_index = null;
		}

		DiffWidget diff_widget = do_diff_object_type_main(object_type_src, null, show_dialog, true);
		
		// A non-null widget means at least one definition differed. Its do_diff_text runs with
		// this frame as the progress container before the result window opens.
		if (diff_widget != null) {

			diff_widget.setProgressBarContainer(this);
			diff_widget.do_diff_text();
			if(!Thread.currentThread().isInterrupted()) {
				long to_time = System.currentTimeMillis();
				show_dialog.sql_cmd_ta.append("\n\n----------------------------------------\nTotal Diff Time = " + ExecuteFormat.convert_to_min_second((to_time - from_time)));
				VDiff_Schema_Result schema_diff_result = new VDiff_Schema_Result(this, diff_widget, show_dialog.sql_cmd_ta.getText());
				schema_diff_result.setTitle("Oracle Schema Diff Results | Total Diff Time = " + ExecuteFormat.convert_to_min_second((to_time - from_time)) + Utility_Main.getDiffTitleString(this));
			}
			// The summary text has already been copied into the result window through getText, so
			// the dialog is closed and disposed in both the completed and the interrupted case.
			show_dialog.closeConnection();
			show_dialog.dispose();
		} else {
			if(!Thread.currentThread().isInterrupted()) {
				long to_time = System.currentTimeMillis();
				show_dialog.sql_cmd_ta.append("\n\n----------------------------------------\nTotal Diff Time = " + ExecuteFormat.convert_to_min_second((to_time - from_time)));
				show_dialog.closeConnection();
				show_dialog.setVisible(true);
			} else {
				show_dialog.dispose();
			}
		}
	}

	/**
	 * Runs do_diff_object_type_main over a fixed list of types, sharing one widget and one result
	 * list so that all differences end up in a single result window. Identical objects are counted
	 * and keyed but not listed by name.
	 */
	public void do_diff_DB() {
		if(!initDatabases()) {
			return;
		}

		diff_db_flag = true;

		long from_time = System.currentTimeMillis();
		show_dialog = new JSqlQueryDialog(false, null);
		show_dialog.sql_cmd_ta.append("\nThe source host name = "	+ conn_info_src.host_name 
				+ " SID = " + conn_info_src.service_name + " user name = " + conn_info_src.user_name
				+ "\nThe target host name = " + conn_info_tgt.host_name + " SID = "
				+ conn_info_tgt.service_name + " user name = " + conn_info_tgt.user_name + "\n");

		diff_result_list_all = new ArrayList();

		// Tables are diffed before this method creates object_map_index, so this first call sees
		// whatever value the previous type-level run left in the field.
		DiffWidget diff_widget = do_diff_object_type_main("TABLE", null, show_dialog, false);

		// A fresh map for the remaining types, so headers captured by earlier runs are not carried
		// over.
		object_map_index = new HashMap();

		diff_widget = do_diff_object_type_main("VIEW", diff_widget, show_dialog, false);
		diff_widget = do_diff_object_type_main("PACKAGE", diff_widget, show_dialog, false);
		diff_widget = do_diff_object_type_main("PROCEDURE", diff_widget, show_dialog, false);
		diff_widget = do_diff_object_type_main("FUNCTION", diff_widget, show_dialog, false);
		diff_widget = do_diff_object_type_main("TRIGGER", diff_widget, show_dialog, false);
		diff_widget = do_diff_object_type_main("SEQUENCE", diff_widget, show_dialog, false);
		diff_widget = do_diff_object_type_main("CLUSTER", diff_widget, show_dialog, false);
		diff_widget = do_diff_object_type_main("SYNONYM", diff_widget, show_dialog, false);

		if (diff_widget != null) {
			diff_widget.setProgressBarContainer(this);
			diff_widget.do_diff_text();
			if(!Thread.currentThread().isInterrupted()) {
				long to_time = System.currentTimeMillis();
				show_dialog.sql_cmd_ta.append("\n\n----------------------------------------\nTotal Diff Time = " + ExecuteFormat.convert_to_min_second((to_time - from_time)));
				VDiff_Schema_Result schema_diff_result = new VDiff_Schema_Result(this, diff_widget, show_dialog.sql_cmd_ta.getText());
				schema_diff_result.setTitle("Oracle Schema Diff Results | Total Diff Time = " + ExecuteFormat.convert_to_min_second((to_time - from_time)) + Utility_Main.getDiffTitleString(this));
			}
			show_dialog.closeConnection();
			show_dialog.dispose();
		} else {
			if(!Thread.currentThread().isInterrupted()) {
				long to_time = System.currentTimeMillis();
				show_dialog.sql_cmd_ta.append("\n\n----------------------------------------\nTotal Diff Time = " + ExecuteFormat.convert_to_min_second((to_time - from_time)));
				show_dialog.closeConnection();
				show_dialog.setVisible(true);
			} else {
				show_dialog.dispose();
			}
		}
	}

	/**
	 * Builds a tree whose root is the upper-cased owner name. Exploring the root adds one folder
	 * per type, and each folder queries the database only when it is first expanded.
	 */
	public DefaultTreeModel createTreeModel(ConnectInfo conn_info, JHistoryComboBox text_field) {
		String owner = conn_info.user_name.toUpperCase();

		ObjNode_Gen rootNode = new ObjNode_Gen(owner, "root", "root", conn_info, text_field, H2.ObjType.UNKNOWN);
		rootNode.setRootFlag();
		rootNode.explore();

		return new DefaultTreeModel(rootNode);
	}

	/**
	 * Creates a new JTree on every call, including on Enter in the filter box, so the listeners
	 * attached to the old tree go with it. A single release on a type folder selects the same row
	 * in the target tree; a multi-click opens the definition through FileService.
	 */
	public void build_tree_src() {
		tree_src = new JTree(this.createTreeModel(conn_info_src, text_field_src));
		tree_src.setLargeModel(true);
		tree_src.setCellRenderer(renderer);
		tree_src.addMouseListener( new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.getClickCount() == 1) {
					TreePath path = tree_src.getLeadSelectionPath();
					if (path == null)
						return;
					int count = path.getPathCount();
					// Path count 2 means the root plus a type folder. The rows line up because
					// both roots add the same folders in the same order, as long as the parts
					// above are expanded alike on both sides.
					if (count == 2) {
						int row = tree_src.getLeadSelectionRow();
						tree_tgt.setSelectionRow(row);
					}
				} else if (e.getClickCount() > 1) {
					FileService.open_selected_object_def_to_sqlnotepad(tree_src, conn_info_src);
				}
			}

			public void mouseClicked(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
			}
		});

		tree_src.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent e) {	
			}

			// Children are fetched on first expansion only. nodeStructureChanged then tells the
			// tree about the newly added nodes.
			public void treeExpanded(TreeExpansionEvent e) {
				TreePath path = e.getPath();

				ObjNode_Gen node = (ObjNode_Gen) path.getLastPathComponent();
				if (!node.isExplored()) {
					DefaultTreeModel treeModel = (DefaultTreeModel) tree_src.getModel();
					node.explore();
					treeModel.nodeStructureChanged(node);
				}
			}
		});

		scrollpane_tree_src.setViewportView(tree_src);
	}

	/**
	 * Target counterpart of build_tree_src, except that the row sync and definition opening react
	 * to mouse press rather than release.
	 */
	public void build_tree_tgt() {
		tree_tgt = new JTree(this.createTreeModel(conn_info_tgt, text_field_tgt));
		tree_tgt.setLargeModel(true);
		tree_tgt.setCellRenderer(renderer);
		tree_tgt.addMouseListener(
				new MouseAdapter() {

					public void mousePressed(MouseEvent e) {
						if (e.getClickCount() == 1) {
							TreePath path = tree_tgt
							.getLeadSelectionPath();
							if (path == null)
								return;
							int count = path.getPathCount();
							if (count == 2) {
								int row = tree_tgt.getLeadSelectionRow();
								tree_src.setSelectionRow(row);
							}
						} else if (e.getClickCount() > 1) {
							FileService.open_selected_object_def_to_sqlnotepad(tree_tgt, conn_info_tgt);
						}
					}

					public void mouseClicked(MouseEvent e) {
					}

					public void mouseReleased(MouseEvent e) {
					}
				});
		tree_tgt.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent e) {	
			}
			public void treeExpanded(TreeExpansionEvent e) {
				TreePath path = e.getPath();
				ObjNode_Gen node = (ObjNode_Gen) path
				.getLastPathComponent();
				if (!node.isExplored()) {
					DefaultTreeModel treeModel = (DefaultTreeModel) tree_tgt
					.getModel();

					node.explore();
					treeModel.nodeStructureChanged(node);
				}
			}
		});

		scrollpane_tree_tgt.setViewportView(tree_tgt);
	}

	/**
	 * Only the first selected path counts. The result is null when nothing is selected or only the
	 * root is.
	 */
	public String get_selected_object_type(JTree tree) {
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null && paths.length > 0) {
			int count = paths[0].getPathCount();

			if (count >= 2) {
				return paths[0].getPathComponent(1).toString();
			}
		}

		return null;
	}

	/**
	 * Returns a type and a name for each selected path as consecutive entries. Paths shorter than
	 * three, meaning the root or a type folder, are skipped. Deeper paths, such as a package
	 * member, still contribute only components 1 and 2.
	 */
	public List get_selected_object_list(JTree tree) {
		TreePath[] paths = tree.getSelectionPaths();
		String object_type;
		String object_name;

		ArrayList list = new ArrayList();
		if (paths != null && paths.length > 0) {
			for(int i = 0; i < paths.length; i++) {
				int count = paths[i].getPathCount();

				if(count >= 3) {
					object_type = paths[i].getPathComponent(0).toString().trim();
					object_type = paths[i].getPathComponent(1).toString();
					object_name = paths[i].getPathComponent(2).toString();

					list.add(object_type);
					list.add(object_name);
				}
			}
		}
		return list;
	}

	/**
	 * Joins every component of the first selected path, passing each partial string except the
	 * final one through Util_Tool.CheckDirPathsuffix. The result is an empty string when nothing
	 * is selected.
	 */
	public String find_first_selected_node_string(JTree tree) {
		TreePath[] paths = tree.getSelectionPaths();
		int j;
		String node_str = "";

		if (paths != null && paths.length > 0) {
			int count = paths[0].getPathCount();
			for (j = 0; j < count; j++) {
				node_str += paths[0].getPathComponent(j).toString();
				if (j != (count - 1))
					node_str = Util_Tool.CheckDirPathsuffix(node_str);
			}
		}

		return node_str;
	}

	/**
	 * Loads a stored connection into the shared g_ fields. Unlike the list listeners, it leaves
	 * g_login_user_str unchanged.
	 */
	public void get_connect_id_info(String conn_id_str) {
		ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
		
		if (connInfo != null) {
			g_user_name_str = connInfo.user_name;
			g_password_str = connInfo.password;
			g_host_name_str = connInfo.host_name;
			g_service_name_str = connInfo.service_name;
			g_port_number_str = connInfo.port_number;
			g_conn_id_str = conn_id_str;
		}
	}
	
	/**
	 * Cancel is left out so it stays usable while a run is in progress.
	 */
	private void enableAllInputs(boolean bEnable) {
		connect_list_src.setEnabled(bEnable);
		connect_list_tgt.setEnabled(bEnable);
		db_list_src.setEnabled(bEnable);
		db_list_tgt.setEnabled(bEnable);
		DiffObjectButton.setEnabled(bEnable);
		DiffTypeButton.setEnabled(bEnable);
		DiffDBButton.setEnabled(bEnable);
		DiffObjectByNameButton.setEnabled(bEnable);
		OptionsButton.setEnabled(bEnable);
		text_field_src.setEnabled(bEnable);
		text_field_tgt.setEnabled(bEnable);
		if(null != tree_src) {
			tree_src.setEnabled(bEnable);
		}
		if(null != tree_tgt) {
			tree_tgt.setEnabled(bEnable);
		}
	}

	/**
	 * Calls db_init on both sides before any diff and reports which side failed. Precondition: a
	 * connection has been chosen on both sides, because both fields start out null.
	 */
	private boolean initDatabases() {
		if(!conn_info_src.db_init()) {
			new JDialogInfo(getTitle(), "Failed to initialize source DB");
			return false;
		}
		if(!conn_info_tgt.db_init()) {
			new JDialogInfo(getTitle(), "Failed to initialize target DB");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Enter in a filter box rebuilds only its own side's tree, so the new filter text applies to
	 * that side's folder queries.
	 */
	public void onEnterKeyReleased(JHistoryComboBox comboBox) {
		if(text_field_src == comboBox) {
			build_tree_src();
		}
		else if(text_field_tgt == comboBox) {
			build_tree_tgt();
		}
	}

	/**
	 * Modal options editor driven entirely from its constructor. Checkbox i shows and sets
	 * options[i], so the checkbox order must match the Option_ indices.
	 */
	public class OptionsDlg extends H2FrameDialog {
		private JPanel messagePanel = new JPanel();

		private JCheckBox[] checkBoxes = {
				new JCheckBox(" Include Storage Definition                                "),
				new JCheckBox(" Include Constraint Names                                  "),
				new JCheckBox(" Case Sensitive"),
				new JCheckBox(" Ignore Spaces"),
				new JCheckBox(" Table Schema Order By Column Name")
		};

		public OptionsDlg(String dialog_title) {
			Container contentPane = getContentPane();
			messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));

			for (int i = 0; i < checkBoxes.length; i++) {
				messagePanel.add(checkBoxes[i]);
				if (options[i] == 1)
					checkBoxes[i].setSelected(true);
			}

			// createDialog with modal set to true blocks here until the user closes the dialog.
			JOptionPane pane = new JOptionPane(messagePanel,
					JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
			contentPane.setLayout(new FlowLayout());
			JDialog dialog = pane.createDialog(this, dialog_title);
			dialog.setModal(true);
			dialog.setVisible(true);

			// getValue gives null when the window is closed without a button, so only an explicit
			// OK, value 0, saves anything.
			Integer value = (Integer) pane.getValue();
			if (value != null && value.intValue() == JOptionPane.OK_OPTION) {
				for (int i = 0; i < checkBoxes.length; i++) {
					if (checkBoxes[i].isSelected()) {
						options[i] = 1;
					} else
						options[i] = 0;
				}

				// All five options are written back, so the next window loads these values.
				H2Properties.setInt(H2Properties.SchemaDiffIncludeStorage, options[Option_Incude_Storage]);
				H2Properties.setInt(H2Properties.SchemaDiffIncludeConstraint, options[Option_Include_Constraint]);
				H2Properties.setInt(H2Properties.SchemaDiffCaseSenstive, options[Option_Case_Sensitive]);
				H2Properties.setInt(H2Properties.SchemaDiffIgnoreSpaces, options[Option_Ignore_Spaces]);
				H2Properties.setInt(H2Properties.SchemaDiffOrderByName, options[Option_Order_By_Column_Name]);
				
				if(options[Option_Order_By_Column_Name] == 1) {
					is_order_by_name = true;
				} else {
					is_order_by_name = false;
				}
			}
		}

	}

	/**
	 * Tree node that loads its children lazily. The root adds fixed type folders; a type folder
	 * queries the owner's object names of that type, narrowed by its side's filter text; a package
	 * node lists its members. Names that match none of these become leaves, or directory-backed
	 * nodes when built under a root name other than root.
	 */
	private class ObjNode_Gen extends DefaultMutableTreeNode implements H2.ObjNode {

		private boolean explored = false;
		private String node_name = null;
		private boolean has_child = false;
		private boolean isRoot = false;
		private String par_node_name = null;
		private String root_node_name = null;
		private ConnectInfo conn_info;
		private Statement stmt;
		private JHistoryComboBox text_field;
		private H2.ObjType m_type = H2.ObjType.UNKNOWN;

		public ObjNode_Gen(String _node_name, String parent_node, String root_node,
				ConnectInfo _conn_info, JHistoryComboBox _text_field, H2.ObjType tree_type) {
			conn_info = _conn_info;
			stmt = conn_info.stmt2;
			node_name = _node_name;
			root_node_name = root_node;
			text_field = _text_field;
			String temp_str = node_name.toLowerCase();

			m_type = tree_type;
			// Type words in any case become expandable folders, and children of the PACKAGE folder
			// are made expandable so that they can list their members.
			if (temp_str.equals("table") || temp_str.equals("view")
					|| temp_str.equals("procedure")
					|| temp_str.equals("package")
					|| temp_str.equals("function")
					|| temp_str.equals("trigger")
					|| temp_str.equals("sequence")
					|| temp_str.equals("synonym") || temp_str.equals("cluster")) {
				has_child = true;
				par_node_name = parent_node;
			} else if (parent_node.equals("PACKAGE")) {
				has_child = true;
				par_node_name = parent_node;
			} else if (!root_node.equals("root")) {
				par_node_name = parent_node + File.separatorChar + node_name;
				File f = new File(par_node_name + File.separatorChar);

				if (f.isDirectory()) {
					has_child = true;
				}
			}
		}

		/**
		 * Maps a lower-case type word to its ObjType and leaves m_type unchanged for any other
		 * text, such as an object name.
		 */
		public void setType(String node_name) {
			if (node_name.equals("table"))
				m_type = H2.ObjType.TABLE;
			else if (node_name.equals("view"))
				m_type = H2.ObjType.VIEW;
			else if (node_name.equals("procedure"))
				m_type = H2.ObjType.PROCEDURE;
			else if (node_name.equals("function"))
				m_type = H2.ObjType.FUNCTION;
			else if (node_name.equals("trigger"))
				m_type = H2.ObjType.TRIGGER;
			else if (node_name.equals("package"))
				m_type = H2.ObjType.PACKAGE;
			else if (node_name.equals("sequence"))
				m_type = H2.ObjType.SEQUENCE;
			else if (node_name.equals("synonym"))
				m_type = H2.ObjType.SYNONYM;
			else if (node_name.equals("cluster"))
				m_type = H2.ObjType.CLUSTER;
		}

		/**
		 * Marks the node for the one-time folder setup in explore and makes it expandable.
		 */
		public void setRootFlag() {
			isRoot = true;
			has_child = true;
		}

		/**
		 * The tree displays this name, and get_selected_object_list reads it back as a type or
		 * object name, so it must stay the plain name.
		 */
		public String toString() {
			return node_name;
		}

		public boolean getAllowsChildren() {
			return has_child;
		}

		/**
		 * Leaf status comes from has_child as set in the constructor, not from the child count, so
		 * a folder with no objects still shows as expandable.
		 */
		public boolean isLeaf() {
			return !has_child;
		}

		public boolean isExplored() {
			return this.explored;
		}

		/**
		 * The root branch clears isRoot and sets explored, so later calls skip both branches. The
		 * other branch fetches names, adjusts par_node_name and m_type for package nodes, and adds
		 * one child per name.
		 */
		public void explore() {
			if (isRoot) { // This is the ROOT node
				isRoot = false;
				explored = true;
				add(new ObjNode_Gen("CLUSTER", "root", "root", conn_info, text_field, H2.ObjType.CLUSTER));
				add(new ObjNode_Gen("SYNONYM", "root", "root", conn_info, text_field, H2.ObjType.SYNONYM));
				add(new ObjNode_Gen("SEQUENCE", "root", "root", conn_info, text_field, H2.ObjType.SEQUENCE));
				add(new ObjNode_Gen("TRIGGER", "root", "root", conn_info, text_field, H2.ObjType.TRIGGER));
				add(new ObjNode_Gen("VIEW", "root", "root", conn_info, text_field, H2.ObjType.VIEW));
				add(new ObjNode_Gen("FUNCTION", "root", "root", conn_info, text_field, H2.ObjType.FUNCTION));
				add(new ObjNode_Gen("PACKAGE", "root", "root", conn_info, text_field, H2.ObjType.PACKAGE));
				add(new ObjNode_Gen("PROCEDURE", "root", "root", conn_info, text_field, H2.ObjType.PROCEDURE));
				add(new ObjNode_Gen("TABLE", "root", "root", conn_info, text_field, H2.ObjType.TABLE));
			} else if (!isExplored()) {
				Vector obj_vector = new Vector();
				get_object_vector_name(stmt, obj_vector, node_name,
						par_node_name);

				// A package node's own name becomes the parent name handed to its members.
				if (par_node_name.equals("PACKAGE")) { // This is PACKAGE node
					par_node_name = node_name;
					m_type = H2.ObjType.PACKAGE;
				}
				// For the PACKAGE folder itself, children get PACKAGE as their parent name, which
				// makes each one an expandable package node whose explore lists its members.
				if (node_name.equals("PACKAGE")) { // This is PACKAGE node
					par_node_name = "PACKAGE";
					m_type = H2.ObjType.PACKAGE;
				}
				// This runs after the package adjustments and overrides m_type only when the name
				// is a type word.
				setType(node_name.toLowerCase());

				for (int i = 0; i < obj_vector.size(); i++) {
					add(new ObjNode_Gen(obj_vector.elementAt(i).toString(),
							par_node_name, root_node_name, conn_info,
							text_field, m_type));
				}

				explored = true;
			}
		}

		// type is the node_name and par_node is the parent node
		public void get_object_vector_name(Statement stmt, Vector obj_vector,
				String type, String par_node) {
			// Picks where children come from by parent name: package members, a directory listing
			// when the parent name contains .., or otherwise a catalog query for objects of this
			// type and owner.
			String owner = conn_info.user_name.toUpperCase();

			if (par_node.equals("PACKAGE")) { // This is PACKAGE node.
				get_package_object_vector_name(stmt, obj_vector, type, owner);
			} else if (par_node.indexOf("..") >= 0) {
				get_script_object_vector_name(obj_vector, par_node);
			} else {
				String where_clause_str = null;

				String object_str = text_field.getText();

				// SQLUtil turns the side's filter text into an extra condition; a null result adds
				// nothing.
				String cmd_str = SQLUtil.build_object_filter_string(object_str);
				if (where_clause_str == null) {
					where_clause_str = " and owner = '" + quote_literal(owner.toUpperCase())
					+ "' ";

					if (cmd_str != null)
						where_clause_str += " and " + cmd_str;
				} else {
					if (cmd_str != null)
						where_clause_str = " and " + where_clause_str
						+ " and " + cmd_str;
					else
						where_clause_str = " and " + where_clause_str;
				}

				// A type name starting with FOREIGN lists constraints of type R instead of
				// objects.
				if(type.indexOf("FOREIGN") == 0) {
					cmd_str = " select object_name from (  select constraint_name AS object_name, owner "
						+ " from ##H2DB_ALL_constraints"
						+ " where constraint_type  = 'R' )"
						+ " where 1 = 1 " + where_clause_str.toUpperCase()
						+ " order by object_name";
				} else {
					// The where clause is upper-cased as a whole, filter condition included. Names
					// starting with H2DB and generated objects are left out, and results are
					// sorted by name.
					cmd_str = "select object_name from ##H2DB_ALL_OBJECTS"
					+ " where object_name not like 'H2DB%'" 
					+ " and object_type = '" + quote_literal(type.toUpperCase())
					+ "' and GENERATED = 'N' " + where_clause_str.toUpperCase()
					+ " order by object_name";
				}

				// A Statement is created here and closed in finally, including after a failure. A
				// query error leaves the vector with whatever rows were read before it.
				stmt = null;
				try {
					stmt = conn_info.conn.createStatement();
					ResultSet rset = stmt.executeQuery(cmd_str);
					while (rset.next()) {
						obj_vector.addElement(rset.getString(1));
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
				} finally {
					SQLUtil.close_quietly(stmt);
				}
			}
		}

		public void get_package_object_vector_name(Statement stmt,
				Vector obj_vector, String obj_name, String owner) {
			owner = owner.toUpperCase();

			// Selecting distinct object_name values lists each package member once, even when
			// all_arguments holds several rows for it.
			String cmd_str = "select distinct object_name from all_arguments where owner = '" + quote_literal(owner) + "' "
						+ " and package_name = '" + quote_literal(obj_name) + "' ";

			stmt = null;
			try {
				stmt = conn_info.conn.createStatement();
				ResultSet rset = stmt.executeQuery(cmd_str);
				while (rset.next()) {
					obj_vector.addElement(rset.getString(1));
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
			} finally {
				SQLUtil.close_quietly(stmt);
			}
		}

		/**
		 * Doubles each single quote, so A'B becomes A''B inside a quoted literal; null gives an
		 * empty string.
		 */
		private String quote_literal(String value) {
			return value == null ? "" : value.replace("'", "''");
		}

		/**
		 * Adds the name of every directory entry, folder or file alike. When list returns null for
		 * the path, nothing is added.
		 */
		public void get_script_object_vector_name(Vector obj_vector,
				String dir_name) {
			File temp_file;
			File dir_path;
			int i;

			dir_path = new File(dir_name);
			String[] temp_filenames = dir_path.list();
			if (temp_filenames == null)
				return;
			for (i = 0; i < temp_filenames.length; i++) {
				temp_file = new File(dir_name + File.separatorChar
						+ temp_filenames[i]);
				if (temp_file != null && temp_file.isDirectory()) {
					obj_vector.addElement(temp_filenames[i]);
				} else {
					obj_vector.addElement(temp_filenames[i]);
				}
			}
		}

		public H2.ObjType getType() {
			return m_type;
		}

		/**
		 * The displayed text is the node name, the same as toString.
		 */
		public String getDisplayedText() {
			return toString();
		}
	}
}
