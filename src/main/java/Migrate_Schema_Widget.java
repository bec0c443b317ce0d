/*
 * Compares two database schemas and writes migration scripts that bring the old schema's objects
 * in line with the new one, behind a Swing dialog. The user picks a connection and a user on each
 * side; list listeners open a ConnectInfo per side, and switch_db stores the chosen user on it.
 * Generate checks those choices, asks for an output directory, disables the inputs and starts
 * GenerateMigrationScriptsThread. That worker builds a fixed folder tree, diffs each object type
 * in a set order into Del, Mod and New scripts, writes Configuration.txt and then calls
 * onGenerateMigrationScriptsThreadEnds. Cancel and window closing interrupt the worker, and every
 * diff step polls the interrupt flag and stops early.
 */
import com.HWBTECH.sql.DB_StatementManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

////////////////////////////////////////////////////////////////////
//
// Migrate_Schema_Widget.java : Display the Migration Screen
//
///////////////////////////////////////////////////////////////////

public class Migrate_Schema_Widget extends H2FrameDialog
{
  /**
   * The two connection lists show saved connection IDs, and the two user lists show the users of
   * the connection picked above them; each list is tied to the model with the same suffix below.
   */
  JList  connect_list_src = new H2List();
  JList  connect_list_tgt = new H2List();
  JList  db_list_src      = new H2List();
  JList  db_list_tgt      = new H2List();
  DefaultListModel connect_model_src = new DefaultListModel();
  DefaultListModel connect_model_tgt = new DefaultListModel();
  DefaultListModel db_model_src      = new DefaultListModel();
  DefaultListModel db_model_tgt      = new DefaultListModel();
  JButton  GenerateButton   = new JButton(" Generate Migration Scripts ");
  JButton  CancelButton     = new JButton(" Cancel  ");

  // the connection info fields
  ConnectInfo conn_info_src;
  /**
   * The old-side ConnectInfo above and this new-side one are rebuilt on every connection pick,
   * with the previous one closed first. They are null until a pick is made, and do_generate_script
   * refuses to run while either is null. The same objects are handed to the worker, so the user
   * names that switch_db writes into them become the schema owners the worker reads.
   */
  ConnectInfo conn_info_tgt;

  /**
   * Scratch values shared by both connection listeners; they hold the fields of whichever
   * connection was resolved last on either side. When create_connect_info_from_id returns null,
   * the new ConnectInfo is still built, from the values of the previous successful lookup.
   */
  String g_login_user_str = null;
  String g_user_name_str = null;
  String g_password_str  = null;
  String g_host_name_str = null;
  String g_service_name_str = null;
  String g_port_number_str = null;
  String g_conn_id_str = null;

  MouseAdapter mouse_adapter_src = null;
  MouseAdapter mouse_adapter_tgt = null;
  
	/**
	 * The worker started by do_generate_script, or null; Cancel and window closing act on it only
	 * while it is set and its interrupt flag is not yet raised.
	 */
	Thread runningThread = null;

  // build the schema migration dialog
  public Migrate_Schema_Widget()
  {
		super("Schema Migration");
    setIconImage(Image_Font.BuildIcon.getImage());
    // Every control ends up in this panel, which is put in the center of the content pane at the
    // end of the constructor.
    JPanel outterMostPanel = new JPanel(new BorderLayout());

    // Single selection keeps one index per list, which each listener reads through
    // getSelectedIndex.
    connect_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    connect_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    db_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    db_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    JLabel label_src = new JLabel("  Old Schema DB Connection List");
    JLabel label_tgt = new JLabel("  New Schema DB Connection List");
    JLabel label_user_src = new JLabel("  Old Schema User List");
    JLabel label_user_tgt = new JLabel("  New Schema User List");

    label_src.setIcon(Image_Font.DBConnectIcon);
    label_tgt.setIcon(Image_Font.DBConnectIcon);
    label_user_src.setIcon(Image_Font.OwnerIcon);
    label_user_tgt.setIcon(Image_Font.OwnerIcon);

    H2UIManager.addLabelInset(label_src);
    H2UIManager.addLabelInset(label_tgt);
    H2UIManager.addLabelInset(label_user_src);
    H2UIManager.addLabelInset(label_user_tgt);

    JScrollPane scroll_pane_list_src = new JScrollPane(connect_list_src);
    JScrollPane scroll_pane_list_tgt = new JScrollPane(connect_list_tgt);
    JScrollPane scroll_pane_user_list_src = new JScrollPane(db_list_src);
    JScrollPane scroll_pane_user_list_tgt = new JScrollPane(db_list_tgt);

    scroll_pane_list_src.setAlignmentX(Component.LEFT_ALIGNMENT);
    scroll_pane_list_tgt.setAlignmentX(Component.LEFT_ALIGNMENT);
    scroll_pane_user_list_src.setAlignmentX(Component.LEFT_ALIGNMENT);
    scroll_pane_user_list_tgt.setAlignmentX(Component.LEFT_ALIGNMENT);

    // Each side stacks label, connection list, label and user list vertically; the left alignment
    // set above keeps the scroll panes flush with the labels inside the BoxLayout.
    JPanel connect_panel_src = new JPanel();   
    H2UIManager.setControlTitlePanelBackground(connect_panel_src);
    connect_panel_src.setLayout(new BoxLayout(connect_panel_src, BoxLayout.PAGE_AXIS));
    connect_panel_src.add(label_src);
    connect_panel_src.add(scroll_pane_list_src);
    connect_panel_src.add(label_user_src);
    connect_panel_src.add(scroll_pane_user_list_src);
    JPanel connect_panel_tgt = new JPanel();   
    H2UIManager.setControlTitlePanelBackground(connect_panel_tgt);
    connect_panel_tgt.setLayout(new BoxLayout(connect_panel_tgt, BoxLayout.PAGE_AXIS));
    connect_panel_tgt.add(label_tgt);
    connect_panel_tgt.add(scroll_pane_list_tgt);
    connect_panel_tgt.add(label_user_tgt);
    connect_panel_tgt.add(scroll_pane_user_list_tgt);

    JPanel connect_panel = new JPanel();
    // Zero rows and two columns place the old-schema panel on the left and the new-schema panel on
    // the right, with rows added as needed.
    connect_panel.setLayout(new GridLayout(0, 2));
    connect_panel.add(connect_panel_src);
    connect_panel.add(connect_panel_tgt);

    outterMostPanel.add(connect_panel, BorderLayout.CENTER);
    JPanel control_panel = new JPanel();
    control_panel.setLayout(new FlowLayout());

    CancelButton.setIcon(Image_Font.CancelExecutionIcon);
    GenerateButton.setIcon(Image_Font.DocumentIcon);

    CancelButton.setMnemonic('c');
    GenerateButton.setMnemonic('g');
    
    GenerateButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
				// Clears the reference before the checks in do_generate_script, so when a check
				// returns early Cancel finds no earlier thread to interrupt; a new thread is
				// assigned only once every check passes.
				runningThread = (GenerateMigrationScriptsThread)null;
        do_generate_script();
      }
    }
		);
        
    CancelButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
				// Acts only while a worker is set and not yet flagged, so a second press on the
				// same run does nothing. Besides raising the flag, it cancels the statements
				// registered under the worker's thread ID so that a long query returns, and it
				// restores the dialog at once; the worker's end handler restores it again when the
				// run finishes.
				if (null != runningThread && !runningThread.isInterrupted())
				{
					runningThread.interrupt();
					DB_StatementManager.cancelStatementsByThreadID(runningThread.getId());
					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					enableAllInputs(true);
				}
      }
    }
		);

    control_panel.add(GenerateButton);
    control_panel.add(CancelButton);
    outterMostPanel.add(control_panel, BorderLayout.SOUTH);

    //populate the list
    connect_list_src.setModel(connect_model_src);
    // Both connection lists are filled from the same sorted ID list; the models are attached
    // before any selection listener is added, so filling them starts no connection attempt.
    get_connect_list(connect_model_src);
    connect_list_tgt.setModel(connect_model_tgt);
    get_connect_list(connect_model_tgt);

    connect_list_src.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        // Any earlier old-side connection is closed and dropped first, so a new pick, a failed
        // pick or a cleared selection never leaves it open.
        String conn_id_str;
        if (null != conn_info_src)
          conn_info_src.close_conn();
        conn_info_src = null;

        int list_index = connect_list_src.getSelectedIndex();
        if (-1 != list_index)
        {
          // If reading the picked entry throws, the user list is cleared and conn_info_src stays
          // null.
          try {
            conn_id_str = (String)connect_model_src.getElementAt(list_index);
          } catch (Exception ex) {
            db_model_src.removeAllElements();
            return; //not a valid operation
          }
          // The ID is trimmed before the lookup. When the lookup returns null, the g_ fields keep
          // their earlier values.
          conn_id_str = conn_id_str.trim();
          ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
          if (connInfo != null)
          {
            g_user_name_str = connInfo.user_name;
            g_password_str  = connInfo.password;
            g_host_name_str = connInfo.host_name;
            g_port_number_str = connInfo.port_number;
            g_service_name_str = connInfo.service_name;
            g_login_user_str = connInfo.login_user;
            g_conn_id_str    = conn_id_str;
          }
          conn_info_src = new ConnectInfo (
            g_user_name_str,
            g_password_str,
            g_host_name_str,
            g_service_name_str,
            g_port_number_str,
            g_login_user_str
          );

          // When the connection initializes, the user list is refilled and the login user is
          // preselected. That selection fires the user-list listener, which calls switch_db and so
          // sets user_name to the login user. If the login user is not in the list, nothing is
          // selected and Generate will ask for a user. When initialization fails, the user list is
          // emptied but conn_info_src stays set.
          if (conn_info_src.db_init())
          {
            display_database_list(conn_info_src,db_model_src);
            db_list_src.setSelectedValue(g_login_user_str,true);
          }
          else
          {
            db_model_src.removeAllElements();
          }
        }
        else
        {
          // Clearing the connection selection also empties the user list.
          db_model_src.removeAllElements();
        }
      }
    });

    // Same steps as the old-side listener, applied to conn_info_tgt and the new-schema lists; it
    // writes the same g_ fields, so they end up holding whichever side was resolved last.
    connect_list_tgt.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        String conn_id_str;
        if (null != conn_info_tgt)
          conn_info_tgt.close_conn();
        conn_info_tgt = null;

        int list_index = connect_list_tgt.getSelectedIndex();
        if (-1 != list_index)
        {
          try {
            conn_id_str = (String)connect_model_tgt.getElementAt(list_index);
          } catch (Exception ex) {
            db_model_tgt.removeAllElements();
            return; // not a valid operation
          }
          conn_id_str = conn_id_str.trim();
          ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
          if (connInfo != null)
          {
            g_user_name_str = connInfo.user_name;
            g_password_str  = connInfo.password;
            g_host_name_str = connInfo.host_name;
            g_port_number_str = connInfo.port_number;
            g_service_name_str = connInfo.service_name;
            g_login_user_str = connInfo.login_user;
            g_conn_id_str    = conn_id_str;
          }
          conn_info_tgt = new ConnectInfo (
            g_user_name_str,
            g_password_str,
            g_host_name_str,
            g_service_name_str,
            g_port_number_str,
            g_login_user_str
          );

          if (conn_info_tgt.db_init())
          {
            display_database_list(conn_info_tgt,db_model_tgt);
            db_list_tgt.setSelectedValue(g_login_user_str,true);
          }
          else
          {
            db_model_tgt.removeAllElements();
          }
        }
        else
        {
          db_model_tgt.removeAllElements();
        }
      }
    }
    );

    // Picking an old-schema user writes that name into conn_info_src.user_name through switch_db,
    // and the worker later upper-cases it as the source owner. Unlike the new-side listener, this
    // one does not trim the name. A cleared selection leaves user_name as it was.
    db_list_src.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        String db_str;
        int list_index = db_list_src.getSelectedIndex();
        if (-1 != list_index)
        {
          try {
            db_str = (String)db_model_src.getElementAt(list_index);
          } catch (Exception ex) {
            return;
          }
          switch_db(conn_info_src,db_str);
        }
      }
    });
        
    db_list_tgt.addListSelectionListener(new ListSelectionListener()
    {
      public void valueChanged(ListSelectionEvent e)
      {
        String db_str;
        int list_index = db_list_tgt.getSelectedIndex();
        if (-1 != list_index)
        {
          try {
            db_str = (String)db_model_tgt.getElementAt(list_index);
          } catch (Exception ex) {
            return;
          }
          // The new-side name is trimmed before it is stored on conn_info_tgt.
          db_str = db_str.trim();
          switch_db(conn_info_tgt,db_str);
        }
      }
    });
        
    // The user lists receive their models only here, after their listeners are attached; these are
    // the same model objects the connection listeners refill.
    db_list_src.setModel(db_model_src);
    db_list_tgt.setModel(db_model_tgt);

    // add the closing listener
    this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing raises the worker's flag and drops the reference, but unlike Cancel it
				// does not cancel the tracked statements. Both connections are closed before
				// dispose.
				if (null != runningThread && !runningThread.isInterrupted())
				{
					runningThread.interrupt();
					runningThread = null;
				}

				if (conn_info_src != null)
	  			conn_info_src.close_conn();
	  		if (conn_info_tgt != null)
	  			conn_info_tgt.close_conn();
				dispose();
			}
		}
		);

    getContentPane().add(outterMostPanel, BorderLayout.CENTER);
		// Initial state: lists and Generate enabled, Cancel disabled and progress hidden, in an
		// 800 by 700 window.
		enableAllInputs(true);
		setSize(800,700);
  }

  // start generating the scripts
  public void do_generate_script ()
  {
    // The checks run in this order, and each failure shows a message and returns before any thread
    // starts: old connection, new connection, old user, new user, then a fresh db_init on each
    // side.
    if (conn_info_src == null)
    {
      new JDialogInfo(getTitle(), "You need to select old schema DB connection name");
      return;
    }
    if (conn_info_tgt == null)
    {
      new JDialogInfo(getTitle(), "You need to select new schema DB connection name");
      return;
    }
    if (-1 == db_list_src.getSelectedIndex())
    {
      new JDialogInfo(getTitle(), "Please select a user in the Old Schema User List");
      return;
    }
    if (-1 == db_list_tgt.getSelectedIndex())
    {
			new JDialogInfo(getTitle(), "Please select a user in the New Schema User List");
      return;
    }
    // init the database
    if (!conn_info_src.db_init())
    {
    	new JDialogInfo(getTitle(), "Failed to initialize old schema DB");
    	return;
    }
		if (!conn_info_tgt.db_init())
		{
    	new JDialogInfo(getTitle(), "Failed to initialize new schema DB");
    	return;
    }

    // get the generation path from the user
    String dir_path = H2.get_migration_schema_dir();
    if ((dir_path != null) && (dir_path.length() != 0))
    {
      dir_path = FileService.select_dirpath
                             ("Select a directory where schema migration scripts will be generated to",
                               dir_path);
    }
    else
    {
      dir_path = FileService.select_dirpath("Select a directory where schema migration scripts will be generated to");
    }

		// A null path from the chooser still starts the thread. run skips all work for it and only
		// restores the dialog.
		// The inputs are disabled before the thread starts, as a thread that ends at once (no
		// path) re-enables them and must come after.
		runningThread = new GenerateMigrationScriptsThread(this, conn_info_src, conn_info_tgt, dir_path);
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		enableAllInputs(false);
		runningThread.start();

    //update the global variable
    if ((dir_path != null) && (dir_path.length() > 0))
    {
      H2Properties.setString(H2Properties.MigrationSchemaDir, dir_path);
    }
  }

  // get the connection info from Connection dialog
  public void get_connect_list (DefaultListModel connect_model)
  {
    // populate the list
    String IDs[] = ConnectForm.get_connect_id_list();
    // The IDs are sorted in place and appended; the model is not cleared first, so a second call
    // on the same model lists each ID twice.
    H2.ShellSortString(IDs);
    for (int i = 0; i < IDs.length; i++)
      connect_model.addElement(IDs[i]);
  }
	
  // display the list of users
  void display_database_list (ConnectInfo conn_info, DefaultListModel connect_model)
  {
  	// Clears the list first, so it shows only the users of the connection just initialized.
  	connect_model.removeAllElements();

		// The list's items are cast to String, so getUsers is expected to return String entries.
		Vector dbList = SQLUtil.getUsers(conn_info);

    for (int n = 0; n < dbList.size(); n++)
    {
      connect_model.addElement( (String) dbList.elementAt(n) );
    }
  }

  // switch to a new user
  boolean switch_db (ConnectInfo conn_info, String user)
  {
    // A null or empty name leaves user_name unchanged and returns false; the list listeners ignore
    // the result.
    if (H2.isNullOrEmpty(user))
      return false;

    // Only user_name is assigned here; login_user keeps its value. The worker reads user_name as
    // the schema owner, while get_index_tablespace binds login_user.
    conn_info.user_name = user;
    return true;
  }

	/**
	 * Restores the cursor and re-enables the inputs after every run, whether it finished, failed,
	 * was cancelled or had no directory.
	 */
	public void onGenerateMigrationScriptsThreadEnds(String dirPath)
	{
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		enableAllInputs(true);
		// This is called from the worker's finally block, so currentThread is the worker. Its flag
		// is set only by Cancel or by closing the window, so Build_DB_Widget opens only for runs
		// that were not stopped, and that had a directory chosen.
		if (!Thread.currentThread().isInterrupted() && null != dirPath)
			new Build_DB_Widget("oracle", dirPath);
	}
	
	private void enableAllInputs(boolean bEnable)
	{
		// The progress display is shown exactly while the inputs are disabled, and Cancel is
		// enabled only then, so Generate and Cancel are never enabled together.
		showProgress(!bEnable);
		connect_list_src.setEnabled(bEnable);
		connect_list_tgt.setEnabled(bEnable);
		db_list_src.setEnabled(bEnable);
		db_list_tgt.setEnabled(bEnable);
		GenerateButton.setEnabled(bEnable);
		CancelButton.setEnabled(!bEnable);
	}

	/**
	 * Does the whole comparison off the event thread. It keeps the widget for progress updates and
	 * the end callback, and both ConnectInfo objects, which it reads but never replaces.
	 */
	private static class GenerateMigrationScriptsThread extends Thread
	{
		private Migrate_Schema_Widget m_callingWidget;
	  private ConnectInfo m_connInfoSrc;
	  private ConnectInfo m_connInfoTgt;
	  private String m_dirPath;
	
	  /**
	   * Line break used in every generated script, "\n" on every platform.
	   */
	  private static String m_newLine = "\n";
	
		public GenerateMigrationScriptsThread(Migrate_Schema_Widget callingWidget, ConnectInfo connInfoSrc, ConnectInfo connInfoTgt, String dirPath)
		{
			m_callingWidget = callingWidget;
			m_connInfoSrc = connInfoSrc;
			m_connInfoTgt = connInfoTgt;
			m_dirPath = dirPath;
		}
	
  	@Override
		public void run()
		{
    	try
    	{
    		// Registers this thread's ID with DB_StatementManager so that Cancel can cancel its
    		// statements by ID; stopTrackingThread in the finally block undoes this on every way
    		// out.
    		DB_StatementManager.startTrackingThread(Thread.currentThread().getId());
        // Runs the worker two priority steps below its current level; for example, a thread at the
        // normal level of 5 drops to 3.
        Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
	    	// create the subdirectories
	    	if (null != m_dirPath && FileService.create_dir_if_not_exists(m_dirPath)
            && FileService.recur_delete_file_from_dir_main(m_dirPath) && build_schema_directory_tree(m_dirPath))
	    	{
	    		// Reached only when a directory was chosen and three steps succeed in order: the
	    		// directory is created if absent, FileService.recur_delete_file_from_dir_main is
	    		// run on it, and the folder tree is built. A false from any of them skips all the
	    		// diff steps and sets m_dirPath to null.
	    		m_callingWidget.showProgress(true);
	      
	      	// diff the tables
	      	setProgressStatus("Preparing to process tables ...");
	      	// Folder names are appended straight onto m_dirPath with no separator between, just as
	      	// build_schema_directory_tree creates them, so the two sets of paths match; a chosen
	      	// "/out/" gives "/out/Table_Dir/". Tables use one folder for all three scripts, and
	      	// the Del_, Mod_ and New_ file names keep them apart.
	      	String del_schema_dir = m_dirPath + "Table_Dir" + File.separatorChar;
	      	String mod_schema_dir = del_schema_dir;
	      	String new_schema_dir = del_schema_dir;
	      	// Every diff step returns at once when the thread is flagged, so after a cancel the
	      	// remaining steps do nothing and write no files. isInterrupted does not clear the
	      	// flag, which lets every later step and the end handler still see it.
	      	do_diff_table(del_schema_dir, mod_schema_dir, new_schema_dir);
	      	
	      	// diff the clusters
	      	setProgressStatus("Preparing to process clusters ...");
	      	del_schema_dir = m_dirPath + "Cluster_Dir" + File.separatorChar;
	      	mod_schema_dir = del_schema_dir;
	      	new_schema_dir = del_schema_dir;
	    		do_diff_cluster(del_schema_dir, mod_schema_dir, new_schema_dir);

	      	// diff the cluster index
	      	setProgressStatus("Preparing to process cluster indexes ...");
	      	del_schema_dir = m_dirPath + "Cluster_Index_Dir" + File.separatorChar;
	      	mod_schema_dir = del_schema_dir;
	      	new_schema_dir = del_schema_dir;
	    		do_diff_cluster_index_object("Cluster_Index", del_schema_dir, mod_schema_dir, new_schema_dir);

	      	// diff the views
	      	setProgressStatus("Preparing to process views ...");
	      	// Views, packages, procedures, functions and triggers each get separate Del, Mod and
	      	// New subfolders, because do_diff_non_table_object writes one file per changed or new
	      	// object into them.
	      	del_schema_dir = m_dirPath + "View_Dir" + File.separatorChar + "Del_View_Dir";
	      	mod_schema_dir = m_dirPath + "View_Dir" + File.separatorChar + "Mod_View_Dir";
	      	new_schema_dir = m_dirPath + "View_Dir" + File.separatorChar + "New_View_Dir";
	    		do_diff_non_table_object("View", del_schema_dir, mod_schema_dir, new_schema_dir);

	      	// diff the packages
	      	setProgressStatus("Preparing to process packages ...");
	      	del_schema_dir = m_dirPath + "Package_Dir" + File.separatorChar + "Del_Package_Dir";
	      	mod_schema_dir = m_dirPath + "Package_Dir" + File.separatorChar + "Mod_Package_Dir";
	      	new_schema_dir = m_dirPath + "Package_Dir" + File.separatorChar + "New_Package_Dir";
	    		do_diff_non_table_object("Package", del_schema_dir, mod_schema_dir, new_schema_dir);

	      	// diff the procedures
	      	setProgressStatus("Preparing to process procedures ...");
	      	del_schema_dir = m_dirPath + "Procedure_Dir" + File.separatorChar + "Del_Procedure_Dir";
	      	mod_schema_dir = m_dirPath + "Procedure_Dir" + File.separatorChar + "Mod_Procedure_Dir";
	      	new_schema_dir = m_dirPath + "Procedure_Dir" + File.separatorChar + "New_Procedure_Dir";
	    		do_diff_non_table_object("Procedure", del_schema_dir, mod_schema_dir, new_schema_dir);

	      	// diff the functions
	      	setProgressStatus("Preparing to process functions ...");
	      	del_schema_dir = m_dirPath + "Function_Dir" + File.separatorChar + "Del_Function_Dir";
	      	mod_schema_dir = m_dirPath + "Function_Dir" + File.separatorChar + "Mod_Function_Dir";
	      	new_schema_dir = m_dirPath + "Function_Dir" + File.separatorChar + "New_Function_Dir";
	    		do_diff_non_table_object("Function", del_schema_dir, mod_schema_dir, new_schema_dir);

	      	// diff the triggers
	      	setProgressStatus("Preparing to process triggers ...");
	      	del_schema_dir = m_dirPath + "Trigger_Dir" + File.separatorChar + "Del_Trigger_Dir";
	      	mod_schema_dir = m_dirPath + "Trigger_Dir" + File.separatorChar + "Mod_Trigger_Dir";
	      	new_schema_dir = m_dirPath + "Trigger_Dir" + File.separatorChar + "New_Trigger_Dir";
	    		do_diff_non_table_object("Trigger", del_schema_dir, mod_schema_dir, new_schema_dir);
	
	      	// diff the sequences
	      	setProgressStatus("Preparing to process sequences ...");
	      	// Sequences, synonyms, indexes and foreign keys return to one folder per type, holding
	      	// three combined files.
	      	del_schema_dir = m_dirPath + "Sequence_Dir" + File.separatorChar;
	      	mod_schema_dir = del_schema_dir;
	      	new_schema_dir = del_schema_dir;
	    		do_diff_seq_syn_object("Sequence", del_schema_dir, mod_schema_dir, new_schema_dir);

	      	// diff the synonyms
	      	setProgressStatus("Preparing to process synonyms ...");
	      	del_schema_dir = m_dirPath + "Synonym_Dir" + File.separatorChar;
	      	mod_schema_dir = del_schema_dir;
	      	new_schema_dir = del_schema_dir;
	    		do_diff_seq_syn_object("Synonym", del_schema_dir, mod_schema_dir, new_schema_dir);

	      	// diff the indexes
	      	setProgressStatus("Preparing to process indexes ...");
	      	del_schema_dir = m_dirPath + "Index_Dir" + File.separatorChar;
	      	mod_schema_dir = del_schema_dir;
	      	new_schema_dir = del_schema_dir;
	    		do_diff_index_fkey_object("Index", del_schema_dir, mod_schema_dir, new_schema_dir);
	      	
	      	// diff the foreign keys
	      	setProgressStatus("Preparing to process foreign keys ...");
	      	del_schema_dir = m_dirPath + "Fkey_Dir" + File.separatorChar;
	      	mod_schema_dir = del_schema_dir;
	      	new_schema_dir = del_schema_dir;
	    		do_diff_index_fkey_object("Fkey", del_schema_dir, mod_schema_dir, new_schema_dir);
	
	    		// create config file
	    		setProgressStatus("Finalize ...");
	    		// Written last, after every script file, and also skipped when the thread is
	    		// flagged.
	    		create_configuration_file(m_dirPath);
	      } 
	      else
	      	m_dirPath = null; // the folders could not be made, so there is nothing to build from
	    }
		  catch (Exception ex) 
		  {
		  	// Any exception from a step ends the whole run; the scripts already written stay on
		  	// disk.
		  	ex.printStackTrace();
		  	// The scripts are incomplete, so the end handler is given no folder to build from.
		  	m_dirPath = null;
		  }
		  finally
		  {
	    	// The order matters: tracking stops, progress is hidden, and then the end handler runs
	    	// on this same worker thread and reads its interrupt flag.
	    	DB_StatementManager.stopTrackingThread(Thread.currentThread().getId());
    		m_callingWidget.showProgress(false);
    		m_callingWidget.onGenerateMigrationScriptsThreadEnds(m_dirPath);
    	}
		}

  // create the directory tree to hold the DDL scripts
  private boolean build_schema_directory_tree (String dir_path)
  {
  	// Creates each folder in turn, each parent before its Del, Mod and New children, and returns
  	// false at the first failure, keeping the folders made so far. A flagged thread creates
  	// nothing.
  	if (Thread.currentThread().isInterrupted())
  		return false;
  	
    // create folder for table scripts

    String new_dir_path = dir_path + "Table_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for view scripts
    
    new_dir_path = dir_path + "View_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "View_Dir" + File.separatorChar + "Del_View_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "View_Dir" + File.separatorChar + "Mod_View_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "View_Dir" + File.separatorChar + "New_View_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for package scripts
    
    new_dir_path = dir_path + "Package_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Package_Dir" + File.separatorChar + "Del_Package_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Package_Dir" + File.separatorChar + "Mod_Package_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Package_Dir" + File.separatorChar + "New_Package_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for procedure scripts
    
    new_dir_path = dir_path + "Procedure_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Procedure_Dir" + File.separatorChar + "Del_Procedure_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Procedure_Dir" + File.separatorChar + "Mod_Procedure_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Procedure_Dir" + File.separatorChar + "New_Procedure_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for function scripts
    
    new_dir_path = dir_path + "Function_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Function_Dir" + File.separatorChar + "Del_Function_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Function_Dir" + File.separatorChar + "Mod_Function_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Function_Dir" + File.separatorChar + "New_Function_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for trigger scripts
    
    new_dir_path = dir_path + "Trigger_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Trigger_Dir" + File.separatorChar + "Del_Trigger_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Trigger_Dir" + File.separatorChar + "Mod_Trigger_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    new_dir_path = dir_path + "Trigger_Dir" + File.separatorChar + "New_Trigger_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for fkey scripts
    
    new_dir_path = dir_path + "Fkey_Dir";
    // Foreign keys, indexes, sequences, synonyms, clusters and cluster indexes get a single folder
    // each, matching the paths run builds for them.
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for index scripts
    
    new_dir_path = dir_path + "Index_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for sequence scripts
    
    new_dir_path = dir_path + "Sequence_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for synonym scripts
    
    new_dir_path = dir_path + "Synonym_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for cluster scripts
    
    new_dir_path = dir_path + "Cluster_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

   
    // create folder for cluster index scripts
    
    new_dir_path = dir_path + "Cluster_Index_Dir";
    if (FileService.create_dir_if_not_exists(new_dir_path) == false)
      return false;

    // True only after all folders exist or were created.
    return true;
  }

  // search an exact name in an String array
  private int find_array_index (String column_name, String[] column_name_list, int size)
  {
    // The column definition arrays hold four entries per column with the name first, so only every
    // fourth slot is tested and the slot of the name is returned. For names A, B and C at 0, 4 and
    // 8, "B" gives 4, and 4/4 = 1 picks its entry in the default array. size is the array length,
    // not the column count.
    for (int i = 0; i < size; i+=4)
    {
      if (column_name_list[i].equals(column_name))
      {
        return i;
      }
    }

    // -1 means no match; gen_migrate_table calls this only for names already found in the target
    // map.
    return -1;
  }

  //  update the table to match new schema
  private String gen_migrate_table(Connection conn_src, String owner_src,
                                   Connection conn_tgt, String owner_tgt,
                                   String table_name)
  {
    //get the primary keys
    String src_pkey_str = SQLUtil.execute_function(m_connInfoSrc,
                                                   "h2db_pkey_def",
                                                   owner_src,table_name);
    // Both primary key definitions come from the database function h2db_pkey_def, called on each
    // side with that side's owner; a null result is treated below as having no primary key.
    String tgt_pkey_str = SQLUtil.execute_function(m_connInfoTgt,
                                                   "h2db_pkey_def",
                                                   owner_tgt,table_name);

    // Each column array holds four strings per column: name, data type, nullability text and one
    // more attribute. Each default array holds one entry per column in the same order, so column
    // slot i matches default i/4.
    String[] column_names_src = ExtractTableSchema.get_table_column_def(conn_src, owner_src,table_name);
    String[] column_names_tgt = ExtractTableSchema.get_table_column_def(conn_tgt, owner_tgt,table_name);
		String[] default_names_src = ExtractTableSchema.get_table_column_default(conn_src, owner_src,table_name);
    String[] default_names_tgt = ExtractTableSchema.get_table_column_default(conn_tgt, owner_tgt,table_name);

    // All generated statements for this table collect here in order: primary key changes first,
    // then changed and dropped old columns, then added new columns.
    StringBuffer buffer = new StringBuffer();
    // Arguments for h2db_pfkey_def2, used whenever the target primary key has to be added: table
    // name, target owner and two integer 1s, with matching SQL types.
    Object[] params = {table_name, owner_tgt, new Integer(1), new Integer(1)};
    int[] paramtypes = {Types.VARCHAR, Types.VARCHAR, Types.INTEGER, Types.INTEGER};

    // compare the primary keys
    if ((src_pkey_str != null) || (tgt_pkey_str != null))
    {
      // Only the target has a primary key. Its definition is fetched with h2db_pfkey_def2 through
      // the target connection, using table name, target owner, 1 and 1 as arguments. The first two
      // characters of the result are dropped before the text follows ADD.
      if ((src_pkey_str == null) && (tgt_pkey_str != null))
      {
        tgt_pkey_str = SQLUtil.execute_function_generic(m_connInfoTgt,
                                                        "h2db_pfkey_def2", 
                                                        Types.VARCHAR, params, paramtypes);
        buffer.append("ALTER TABLE " + table_name + m_newLine + 
                      "      ADD " + tgt_pkey_str.substring(2).trim() + 
                      " ; " + m_newLine + m_newLine);

      }
      else if ((src_pkey_str != null) && (tgt_pkey_str == null))
      {
        // Only the old schema has a primary key, so it is dropped with CASCADE.
        buffer.append("ALTER TABLE " + table_name + m_newLine +
                      "      DROP PRIMARY KEY CASCADE ; " + m_newLine + m_newLine);
      }
      else
      {
        // Both sides have one: equal definitions produce nothing, while different ones produce a
        // drop followed by the same add built from h2db_pfkey_def2 as in the target-only case.
        if (!src_pkey_str.equals(tgt_pkey_str))
        {
          buffer.append("ALTER TABLE " + table_name + m_newLine + 
                        "      DROP PRIMARY KEY CASCADE ; " + m_newLine + m_newLine);
          tgt_pkey_str = SQLUtil.execute_function_generic(m_connInfoTgt,
                                                          "h2db_pfkey_def2", 
                                                          Types.VARCHAR, params, paramtypes);
          buffer.append("ALTER TABLE " + table_name + m_newLine + 
                        "      ADD " + tgt_pkey_str.substring(2).trim() + 
                        " ; " + m_newLine + m_newLine);
        }
      }
    }
    // compare the columns now
    int index;

    // Name maps used only for membership tests; each key is also its own value.
    HashMap column_map_src = new HashMap();
    HashMap column_map_tgt = new HashMap();
    // each column takes 4 entries in the column definition arrays
    int size_src = column_names_src.length;
    int size_tgt = column_names_tgt.length;

    //create hash table from the column names array
    for (int i = 0; i < size_src; i+=4) 
    {
      column_map_src.put(column_names_src[i], column_names_src[i]);
    }
    for (int i = 0; i < size_tgt; i+=4) 
    {
      column_map_tgt.put(column_names_tgt[i], column_names_tgt[i]);
    }

    // Old-schema columns are walked in order. A column present on both sides is compared field by
    // field and can produce several statements. A column missing from the new schema gets a BEGIN
    // ... END block calling h2db_drop_column with table and column name, closed by a "/" line.
    for (int i = 0; i < size_src; i+=4)
    {
      if (column_map_tgt.containsKey(column_names_src[i]))
      {
        // need to compare the subsequent values if the column names are the same
        index = find_array_index(column_names_src[i], column_names_tgt, size_tgt);
        // A different data type gives MODIFY with the new schema's type.
        if (!column_names_src[i+1].equals(column_names_tgt[index+1]))
        {
          // modify the table to change the datatypes
          buffer.append("ALTER TABLE " + table_name + m_newLine + 
                        "      MODIFY ( " + column_names_src[i] + " " + 
                        column_names_tgt[index+1] + " ) ; " + m_newLine + m_newLine);
        }

        // When nullability differs and the new-schema text contains " NOT ", the column becomes
        // NOT NULL: existing nulls are first updated to a value taken from the new default, then
        // the constraint is set. Any other new text produces MODIFY NULL.
        if (!column_names_src[i+2].equals(column_names_tgt[index+2]))
        {
          // nullability of the column has changed
          if (column_names_tgt[index+2].indexOf(" NOT ") >= 0)
          {
            // change from nullable to not null
            String temp_str = "";
            // A default entry longer than seven characters loses its first nine characters and all
            // parentheses; a twelve-character entry ending in "(5)" gives 5. A shorter entry puts
            // the literal text <default-value> into the UPDATE.
            if (default_names_tgt[index/4].length() > 7)
            {
              temp_str = default_names_tgt[index/4].substring(9,default_names_tgt[index/4].length());
              temp_str = SQLUtil.replace_str_func(temp_str, "(", "");
              temp_str = SQLUtil.replace_str_func(temp_str, ")", "");
            }
            else
              temp_str = "<default-value>";

            buffer.append("UPDATE " + table_name + m_newLine + 
                          "SET    " + column_names_src[i] + " = " + temp_str +
                          m_newLine + "WHERE  " + column_names_src[i] +
                          " IS NULL ; " + m_newLine + m_newLine);

            buffer.append("ALTER TABLE " + table_name + m_newLine + 
                          "      MODIFY ( " + column_names_src[i] + " NOT NULL ) ; " + 
                          m_newLine + m_newLine);
          }
          else
          {
            // change from not null to nullable
            buffer.append("ALTER TABLE " + table_name + m_newLine + 
                          "      MODIFY ( " + column_names_src[i] + " NULL ) ; " + 
                          m_newLine + m_newLine);
          }
        }

        // A different fourth entry produces MODIFY with that text placed directly after the column
        // name, with no space added.
        if (!column_names_src[i+3].equals(column_names_tgt[index+3]))
        {
          // the remaining column attribute has changed
          buffer.append("ALTER TABLE " + table_name + m_newLine + 
                        "      MODIFY ( " + column_names_src[i] + column_names_tgt[index+3] + " ) ; " + m_newLine + m_newLine);
        }

        // A different default produces MODIFY with the new default text placed directly after the
        // name when that text is longer than four characters, and DEFAULT NULL otherwise.
        if (!default_names_src[i/4].equals(default_names_tgt[index/4]))
        {
          // default value of the column has changed
          if (default_names_tgt[index/4].length() > 4)
          {
            buffer.append("ALTER TABLE " + table_name + m_newLine + 
                          "      MODIFY ( " + column_names_src[i] + default_names_tgt[index/4] + " ) ; " + m_newLine + m_newLine);
          }
          else
          {
          	buffer.append("ALTER TABLE " + table_name + m_newLine + 
                          	"      MODIFY ( " + column_names_src[i] + " DEFAULT NULL ) ; " + m_newLine + m_newLine);
          }
        }

      }
      else
      {
        // need to drop the column in source table
        buffer.append("BEGIN " + m_newLine + "    h2db_drop_column (" + "'" + 
                                                   table_name + "', " + "'" + 
                                                   column_names_src[i] + "') ; " + m_newLine + "END ; " + m_newLine + "/ " + 
                                                   m_newLine + m_newLine);
      }
    }

    // add all the additional columns in the target
    for (int i = 0; i < size_tgt; i+=4)
    {
      // New-schema columns missing from the old schema are added as NULL, with their type, default
      // and fourth entry. A NOT NULL column is then filled with the same derived value as above
      // and switched to NOT NULL, so existing rows need no value while the column is being added.
      if (!column_map_src.containsKey(column_names_tgt[i]))
      {
        // need to add the column in source table
        if (column_names_tgt[i+2].indexOf(" NOT ") >= 0)
        {
          // not nullable targed TABLE, use update to replace null and add a column 
          String temp_str = "";
          if (default_names_tgt[i/4].length() > 7)
          {
            temp_str = default_names_tgt[i/4].substring(9,default_names_tgt[i/4].length());
            temp_str = SQLUtil.replace_str_func(temp_str, "(", "");
            temp_str = SQLUtil.replace_str_func(temp_str, ")", "");
          }
          else
            temp_str = "<default-value>";

          buffer.append("ALTER TABLE " + table_name + m_newLine +
                        "      ADD ( " + column_names_tgt[i] + " " + 
                        column_names_tgt[i+1] + default_names_tgt[i/4] + 
                        " NULL" + column_names_tgt[i+3] + ") ; " + m_newLine + m_newLine +
                        "UPDATE " + table_name + m_newLine + 
                        "SET    " + column_names_tgt[i] + " = " + temp_str + m_newLine +
                        "WHERE  " + column_names_tgt[i] + " IS NULL ; " + m_newLine + m_newLine +
                        "ALTER TABLE " + table_name + m_newLine +
                        "      MODIFY ( " + column_names_tgt[i] + " NOT NULL ) ; " + m_newLine + m_newLine);
        }
        else
        {
          buffer.append("ALTER TABLE " + table_name + m_newLine +
                        "      ADD ( " + column_names_tgt[i] + " " + 
                        column_names_tgt[i+1] + default_names_tgt[i/4] + 
                        " NULL" + column_names_tgt[i+3] + ") ; " + m_newLine + m_newLine);
        }
      }
    }

    // Empty when no primary key or column difference was found; do_diff_table then appends nothing
    // for this table.
    return buffer.toString();
  }


  /**
   * Writes Del_Table.sql, Mod_Table.sql and New_Table.sql. They hold drops for tables found only
   * in the old schema, ALTER scripts for tables whose full definitions differ, and full
   * definitions of tables found only in the new schema. Tables are matched by name alone.
   */
  private void do_diff_table (String del_schema_dir, String mod_schema_dir, String new_schema_dir)
  {
  	if (Thread.currentThread().isInterrupted())
  		return;
  	
    // The name lists are fetched once per connection and then copied into arrays for ordered walks
    // and into maps for lookups.
    List object_list_src = ExtractDBSchema.get_object_list_by_type(m_connInfoSrc, "TABLE");
    List object_list_tgt = ExtractDBSchema.get_object_list_by_type(m_connInfoTgt, "TABLE");

    int size_src = object_list_src.size();
    int size_tgt = object_list_tgt.size();

    String[] object_names_src = new String[size_src];
    String[] object_names_tgt = new String[size_tgt];

    object_list_src.toArray(object_names_src);
    object_list_tgt.toArray(object_names_tgt);

    HashMap object_map_src = new HashMap();
    HashMap object_map_tgt = new HashMap();

    String temp_src;
    String temp_tgt;
    StringBuffer buffer_del = new StringBuffer();
    StringBuffer buffer_mod = new StringBuffer();
    StringBuffer buffer_new = new StringBuffer();

    //create hash set from the object names array
    for (int i = 0; i < size_src; i++) 
    {
      object_map_src.put(object_names_src[i], object_names_src[i]);
    }
    for (int i = 0; i < size_tgt; i++) 
    {
      object_map_tgt.put(object_names_tgt[i], object_names_tgt[i]);
    }

    // The owners are the user names chosen in the user lists, upper-cased; "hr" becomes "HR".
    String owner_src = m_connInfoSrc.user_name.toUpperCase();
    String owner_tgt = m_connInfoTgt.user_name.toUpperCase();

    //search each of the names from source DB
    setProgressMax(size_src);
    for (int i = 0; i < size_src; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
      
    	// Progress counts from 1: with three tables the bar shows 1, 2 and 3 against a maximum of
    	// 3, first for the old list and then again for the new one.
    	setProgressValue(i + 1, "Process TABLE = " + object_names_src[i]);
    	
      if (object_map_tgt.containsKey(object_names_src[i]))
      {
        // if the object exists in the target DB, then compare the full syntax
      	if (Thread.currentThread().isInterrupted())
      		return;
      	
        temp_src = ExtractTableSchema.extract_full_table_def3(m_connInfoSrc.conn, owner_src, object_names_src[i]);

        if (Thread.currentThread().isInterrupted())
        	return;
        
        // A flag check sits before each definition fetch, so a cancel is seen between the two
        // round trips. The name comes from the old list, but it is present in the target map, so
        // the same name exists on that side.
        temp_tgt = ExtractTableSchema.extract_full_table_def3(m_connInfoTgt.conn, owner_tgt, object_names_src[i]);
        // Only a difference in the whole definition triggers the column-level work in
        // gen_migrate_table.
        if (!temp_src.equals(temp_tgt))
        {
          // a source object has different syntax than a target object
          temp_tgt = gen_migrate_table(m_connInfoSrc.conn, owner_src, 
                                       m_connInfoTgt.conn, owner_tgt, 
                                       object_names_src[i]);
          if ( (temp_tgt != null) && (temp_tgt.length() > 0) )
            buffer_mod.append(temp_tgt);
        }
      } 
      else 
      {
        // a source object does not exist in a target DB, a table topology change has been detected
        // a different operation is needed to remove the obsolete object
        buffer_del.append("DROP TABLE " + object_names_src[i] + m_newLine + "/" + m_newLine);
      }
    }

    //search for objects in the target that do not exist in the source
    setProgressMax(size_tgt);
    for (int i = 0; i < size_tgt; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
      
    	setProgressValue(i + 1, "Process TABLE = " + object_names_tgt[i]);
    	
      // Second pass: any new-schema table whose name is absent from the old map is treated as new.
      if (!object_map_src.containsKey(object_names_tgt[i]))
      {
        // New tables take their full definition from extract_full_table_def4, a different
        // extractor from the def3 one used for comparison.
        temp_tgt = ExtractTableSchema.extract_full_table_def4(m_connInfoTgt.conn, owner_tgt, object_names_tgt[i]);
        buffer_new.append(temp_tgt);
      }
    }

    // Reached only when both loops finish without a cancel; an early return leaves the folder
    // without any of the three files.
    FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_Table.sql", buffer_del.toString());
    FileService.save_to_file(mod_schema_dir + File.separatorChar + "Mod_Table.sql", buffer_mod.toString());
    FileService.save_to_file(new_schema_dir + File.separatorChar + "New_Table.sql", buffer_new.toString());
  }

  //  update the cluster to match new schema
  private String gen_migrate_cluster(Connection conn_src, String owner_src,
                                   Connection conn_tgt, String owner_tgt,
                                   String cluster_name)
  {
    return null;
  }


  /**
   * Handles the object type passed in, which is Cluster_Index in run. A changed index is dropped
   * through h2db_drop_index and recreated from its new-schema definition, an index found only in
   * the old schema is dropped, and one found only in the new schema is created. The results go to
   * Del_, Mod_ and New_cluster_index.sql.
   */
  private void do_diff_cluster_index_object (String object_type_src, String del_schema_dir, String mod_schema_dir, String new_schema_dir)
  {
  	if (Thread.currentThread().isInterrupted())
  		return;
  	
    List object_list_src = ExtractDBSchema.get_object_list_by_type(m_connInfoSrc, object_type_src);
    List object_list_tgt = ExtractDBSchema.get_object_list_by_type(m_connInfoTgt, object_type_src);

    int size_src = object_list_src.size();
    int size_tgt = object_list_tgt.size();

    String[] object_names_src = new String[size_src];
    String[] object_names_tgt = new String[size_tgt];

    object_list_src.toArray(object_names_src);
    object_list_tgt.toArray(object_names_tgt);

    HashMap object_map_src = new HashMap();
    HashMap object_map_tgt = new HashMap();

    //create hash set from the object names array
    for (int i = 0; i < size_src; i++) 
    {
      object_map_src.put(object_names_src[i], object_names_src[i]);
    }

    for (int i = 0; i < size_tgt; i++) 
    {
      object_map_tgt.put(object_names_tgt[i], object_names_tgt[i]);
    }

    String temp_src;
    String temp_tgt;
    String owner_src = m_connInfoSrc.user_name.toUpperCase();
    String owner_tgt = m_connInfoTgt.user_name.toUpperCase();

    StringBuffer buffer_del = new StringBuffer();
    StringBuffer buffer_mod = new StringBuffer();
    StringBuffer buffer_new = new StringBuffer();

    //search each of the index names from source DB
    setProgressMax(size_src);
    for (int i = 0; i < size_src; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
    	
      if (object_map_tgt.containsKey(object_names_src[i]))
      {
      	if (Thread.currentThread().isInterrupted())
      		return;
      	
      	// In this first loop the progress value moves only for names present in both schemas.
      	setProgressValue(i + 1, "Process CLUSTER INDEX = " + object_names_src[i]);
      	
        // get the index definition from the cluster and see if it needs to be modified
        temp_src = ExtractClusterSchema.extract_cluster_index_def2(m_connInfoSrc.conn, owner_src,object_names_src[i],1,0);

      	if (Thread.currentThread().isInterrupted())
      		return;
      	
        temp_tgt = ExtractClusterSchema.extract_cluster_index_def2(m_connInfoTgt.conn, owner_tgt,object_names_src[i],1,0);

        if (!temp_src.equals(temp_tgt))
        {
          buffer_mod.append("BEGIN  " + m_newLine + "    h2db_drop_index (" +
                        "'" + object_names_src[i] + "') ; " + m_newLine + "END ; " + m_newLine + "/ " + m_newLine + 
                        temp_tgt + m_newLine);
        }
      } 
      else 
      {
        // Old-only cluster indexes get just the drop block, with no definition after it.
        buffer_del.append("BEGIN  " + m_newLine + "    h2db_drop_index (" +
                      "'" + object_names_src[i] + "') ; " + m_newLine + "END ; " + m_newLine + "/ " + m_newLine);
      }
    }

    //search for objects in the target that do not exist in the source
    setProgressMax(size_tgt);
    for (int i = 0; i < size_tgt; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
    	
      setProgressValue(i + 1, "Process CLUSTER INDEX = " + object_names_tgt[i]);
      
      if (!object_map_src.containsKey(object_names_tgt[i]))
      {
        // New-only cluster indexes get only their definition, fetched with the same arguments as
        // in the comparison.
        temp_tgt = ExtractClusterSchema.extract_cluster_index_def2(m_connInfoTgt.conn, owner_tgt,object_names_tgt[i],1,0);
        buffer_new.append(temp_tgt);
      }
    }

    FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_cluster_index.sql", buffer_del.toString());
    FileService.save_to_file(mod_schema_dir + File.separatorChar + "Mod_cluster_index.sql", buffer_mod.toString());
    FileService.save_to_file(new_schema_dir + File.separatorChar + "New_cluster_index.sql", buffer_new.toString());
  }
  
  /**
   * Follows the same scheme as do_diff_table for clusters. An old-only cluster is dropped with
   * INCLUDING TABLES CASCADE CONSTRAINTS, which also drops the tables stored in it and the
   * constraints that refer to them. A new-only cluster gets its full definition.
   */
  private void do_diff_cluster (String del_schema_dir, String mod_schema_dir, String new_schema_dir)
  {
  	if (Thread.currentThread().isInterrupted())
  		return;
  	
    List object_list_src = ExtractDBSchema.get_object_list_by_type(m_connInfoSrc, "CLUSTER");
    List object_list_tgt = ExtractDBSchema.get_object_list_by_type(m_connInfoTgt, "CLUSTER");

    int size_src = object_list_src.size();
    int size_tgt = object_list_tgt.size();

    String[] object_names_src = new String[size_src];
    String[] object_names_tgt = new String[size_tgt];

    object_list_src.toArray(object_names_src);
    object_list_tgt.toArray(object_names_tgt);

    HashMap object_map_src = new HashMap();
    HashMap object_map_tgt = new HashMap();

    String temp_src;
    String temp_tgt;
    StringBuffer buffer_del = new StringBuffer();
    StringBuffer buffer_mod = new StringBuffer();
    StringBuffer buffer_new = new StringBuffer();

    //create hash set from the object names array
    for (int i = 0; i < size_src; i++) 
    {
      object_map_src.put(object_names_src[i], object_names_src[i]);
    }
    for (int i = 0; i < size_tgt; i++) 
    {
      object_map_tgt.put(object_names_tgt[i], object_names_tgt[i]);
    }

    String owner_src = m_connInfoSrc.user_name.toUpperCase();
    String owner_tgt = m_connInfoTgt.user_name.toUpperCase();

    //search each of the names from source DB
    setProgressMax(size_src);
    for (int i = 0; i < size_src; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
    	
    	setProgressValue(i + 1, "Process CLUSTER = " + object_names_src[i]);
    	
      if (object_map_tgt.containsKey(object_names_src[i]))
      {
        // if the object exists in the target DB, then compare the full syntax
      	if (Thread.currentThread().isInterrupted())
        	return;
      	
        temp_src = ExtractClusterSchema.extract_full_cluster_def2(m_connInfoSrc.conn, owner_src, object_names_src[i]);

        if (Thread.currentThread().isInterrupted())
        	return;
        
        temp_tgt = ExtractClusterSchema.extract_full_cluster_def2(m_connInfoTgt.conn, owner_tgt, object_names_src[i]);

        if (!temp_src.equals(temp_tgt))
        {
          // a source object has different syntax than a target object
          temp_tgt = gen_migrate_cluster(m_connInfoSrc.conn, owner_src, 
                                       m_connInfoTgt.conn, owner_tgt, 
                                       object_names_src[i]);
          // Only a non-null, non-empty result from gen_migrate_cluster reaches the Mod buffer.
          if ( (temp_tgt != null) && (temp_tgt.length() > 0) )
            buffer_mod.append(temp_tgt);
        }
      } 
      else 
      {
        // a source object does not exist in a target DB, a cluster topology change has been detected
        // a different operation is needed to remove the obsolete object
        buffer_del.append(
          "DROP CLUSTER " + object_names_src[i] + " INCLUDING TABLES CASCADE CONSTRAINTS " +
          m_newLine + "/" + m_newLine);
      }
    }

    //search for objects in the target that do not exist in the source
    setProgressMax(size_tgt);
    for (int i = 0; i < size_tgt; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
    	
    	setProgressValue(i + 1, "Process CLUSTER = " + object_names_tgt[i]);
    	
      if (!object_map_src.containsKey(object_names_tgt[i]))
      {
        // New-only clusters use the same def2 extractor as the comparison.
        temp_tgt = ExtractClusterSchema.extract_full_cluster_def2(m_connInfoTgt.conn, owner_tgt, object_names_tgt[i]);
        buffer_new.append(temp_tgt);
      }
    }

    FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_Cluster.sql", buffer_del.toString());
    FileService.save_to_file(mod_schema_dir + File.separatorChar + "Mod_Cluster.sql", buffer_mod.toString());
    FileService.save_to_file(new_schema_dir + File.separatorChar + "New_Cluster.sql", buffer_new.toString());
  }


  //  diff the non-table objects
  private void do_diff_non_table_object (String object_type_src, String del_schema_dir, String mod_schema_dir, String new_schema_dir)
  {
  	// Used by run for views, packages, procedures, functions and triggers. The new definition of
  	// each changed object goes to its own <name>.sql in the Mod folder, and each new object to its
  	// own file in the New folder, while all drops go to one Del_<type>.sql. For type "View" and
  	// object V1, the drop reads DROP VIEW V1 followed by a "/" line.
  	if (Thread.currentThread().isInterrupted())
  		return;
  	
  	// Computed once for the progress text; the drop text upper-cases the type again on its own.
  	String objectTypeUpperCase = object_type_src.toUpperCase();
  	
    List object_list_src = ExtractDBSchema.get_object_list_by_type(m_connInfoSrc, object_type_src);
    List object_list_tgt = ExtractDBSchema.get_object_list_by_type(m_connInfoTgt, object_type_src);

    int size_src = object_list_src.size();
    int size_tgt = object_list_tgt.size();

    String[] object_names_src = new String[size_src];
    String[] object_names_tgt = new String[size_tgt];

    object_list_src.toArray(object_names_src);
    object_list_tgt.toArray(object_names_tgt);

    HashMap object_map_src = new HashMap();
    HashMap object_map_tgt = new HashMap();

    String temp_src;
    String temp_tgt;

    //create hash set from the object names array
    for (int i = 0; i < size_src; i++) 
    {
      object_map_src.put(object_names_src[i], object_names_src[i]);
    }
    for (int i = 0; i < size_tgt; i++) 
    {
      object_map_tgt.put(object_names_tgt[i], object_names_tgt[i]);
    }

    String owner_src = m_connInfoSrc.user_name.toUpperCase();
    String owner_tgt = m_connInfoTgt.user_name.toUpperCase();

    StringBuffer buffer = new StringBuffer();

    //search each of the object names from source DB
    setProgressMax(size_src);
    for (int i = 0; i < size_src; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
      
    	setProgressValue(i + 1, "Process " + objectTypeUpperCase + " = " + object_names_src[i]);
    	
    	if (object_map_tgt.containsKey(object_names_src[i]))
      {
      	if (Thread.currentThread().isInterrupted())
      		return;
      	
        // if the object exists in the target DB, then compare the full syntax
        temp_src = SQLUtil.get_object_def_string3(m_connInfoSrc, owner_src, object_names_src[i], object_type_src);

        if (Thread.currentThread().isInterrupted())
        	return;
        
        temp_tgt = SQLUtil.get_object_def_string3(m_connInfoTgt, owner_tgt, object_names_src[i], object_type_src);

        // Definitions are trimmed before comparing, so differences only in leading or trailing
        // whitespace are ignored; the untrimmed new definition is the text that gets written.
        String temp_src2 = temp_src.trim();
        String temp_tgt2 = temp_tgt.trim();
        if (!temp_src2.equals(temp_tgt2))
        {
          // the syntax does not match, so dump the target object to a separate file
          FileService.save_to_file(mod_schema_dir + File.separatorChar + object_names_src[i] + ".sql", temp_tgt);
        }
      } 
      else 
      {
        // a source object does not exist in a target DB, a difference operation is needed to drop it
        buffer.append("DROP " + object_type_src.toUpperCase() + " " + object_names_src[i] + m_newLine + "/" + m_newLine);
      }
    }

    //search for objects in the target that do not exist in the source
    setProgressMax(size_tgt);
    for (int i = 0; i < size_tgt; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
    	
    	setProgressValue(i + 1, "Process " + objectTypeUpperCase + " = " + object_names_tgt[i]);
    	
      if (!object_map_src.containsKey(object_names_tgt[i]))
      {
        temp_tgt = SQLUtil.get_object_def_string3(m_connInfoTgt, owner_tgt,object_names_tgt[i], object_type_src);
        // The file is named after the object, so a new view V2 goes to V2.sql in New_View_Dir.
        FileService.save_to_file(new_schema_dir + File.separatorChar + object_names_tgt[i] + ".sql", temp_tgt);
      }
    }

    // Only the drop file is written here; the Mod and New files were written one by one in the
    // loops.
    FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_" + object_type_src + ".sql", buffer.toString());
  }

  /**
   * Used for sequences and synonyms, with all three outcomes collected into Del_, Mod_ and
   * New_<type>.sql in one folder. The Mod entry for a changed object is its new definition alone,
   * with no drop before it.
   */
  private void do_diff_seq_syn_object (String object_type_src, String del_schema_dir, String mod_schema_dir, String new_schema_dir)
  {
  	if (Thread.currentThread().isInterrupted())
  		return;
  	
  	String objectTypeUpperCase = object_type_src.toUpperCase();
  	
    List object_list_src = ExtractDBSchema.get_object_list_by_type(m_connInfoSrc, object_type_src);
    List object_list_tgt = ExtractDBSchema.get_object_list_by_type(m_connInfoTgt, object_type_src);

    int size_src = object_list_src.size();
    int size_tgt = object_list_tgt.size();
 
    // True only when the type string starts with "Sequence". For sequences, the comparison still
    // uses get_object_def_string3, but the text written comes from get_object_def_string.
    boolean seq_flag = (object_type_src.indexOf("Sequence") == 0);

    String[] object_names_src = new String[size_src];
    String[] object_names_tgt = new String[size_tgt];

    object_list_src.toArray(object_names_src);
    object_list_tgt.toArray(object_names_tgt);

    HashMap object_map_src = new HashMap();
    HashMap object_map_tgt = new HashMap();

    String temp_src;
    String temp_tgt;
    StringBuffer buffer_del = new StringBuffer();
    StringBuffer buffer_mod = new StringBuffer();
    StringBuffer buffer_new = new StringBuffer();

    //create hash set from the object names array
    for (int i = 0; i < size_src; i++) 
    {
      object_map_src.put(object_names_src[i], object_names_src[i]);
    }
    for (int i = 0; i < size_tgt; i++) 
    {
      object_map_tgt.put(object_names_tgt[i], object_names_tgt[i]);
    }

    String owner_src = m_connInfoSrc.user_name.toUpperCase();
    String owner_tgt = m_connInfoTgt.user_name.toUpperCase();

    //search each of the names from source DB
    setProgressMax(size_src);
    for (int i = 0; i < size_src; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
    	
    	setProgressValue(i + 1, "Process " + objectTypeUpperCase + " = " + object_names_src[i]);
    	
    	if (object_map_tgt.containsKey(object_names_src[i]))
      {
      	if (Thread.currentThread().isInterrupted())
      		return;
      	
        // if the object exists in the target DB, then compare the full syntax
        temp_src = SQLUtil.get_object_def_string3(m_connInfoSrc, owner_src, object_names_src[i], object_type_src);

        if (Thread.currentThread().isInterrupted())
        	return;
        
        temp_tgt = SQLUtil.get_object_def_string3(m_connInfoTgt, owner_tgt, object_names_src[i], object_type_src);

        // Unlike do_diff_non_table_object, the comparison is not trimmed, so whitespace
        // differences count as changes.
        if (!temp_src.equals(temp_tgt))
        {
          // a source object has different syntax than a target object
          if (seq_flag)
            temp_tgt = SQLUtil.get_object_def_string(m_connInfoTgt, owner_tgt, object_names_src[i], object_type_src);

          buffer_mod.append(temp_tgt);
        }
      } 
      else 
      {
        // a source object does not exist in a target DB, a difference operation is needed to drop it
        buffer_del.append("DROP " + object_type_src.toUpperCase() + " " + object_names_src[i] + m_newLine + "/" + m_newLine);
      }
    }

    //search for objects in the target that do not exist in the source
    setProgressMax(size_tgt);
    for (int i = 0; i < size_tgt; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
    	
    	setProgressValue(i + 1, "Process " + objectTypeUpperCase + " = " + object_names_tgt[i]);
    	
      if (!object_map_src.containsKey(object_names_tgt[i]))
      {
        if (seq_flag)
          temp_tgt = SQLUtil.get_object_def_string(m_connInfoTgt, owner_tgt, object_names_tgt[i], object_type_src);
        else
          temp_tgt = SQLUtil.get_object_def_string3(m_connInfoTgt, owner_tgt, object_names_tgt[i], object_type_src);

        buffer_new.append(temp_tgt);
      }
    }

    FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_" + object_type_src + ".sql", buffer_del.toString());
    FileService.save_to_file(mod_schema_dir + File.separatorChar + "Mod_" + object_type_src + ".sql", buffer_mod.toString());
    FileService.save_to_file(new_schema_dir + File.separatorChar + "New_" + object_type_src + ".sql", buffer_new.toString());
  }

  //  diff indexes and foreign keys only
  private void do_diff_index_fkey_object (String object_type_src, String del_schema_dir, String mod_schema_dir, String new_schema_dir)
  {
  	// Used for indexes and foreign keys. A changed object is dropped and recreated from the new
  	// schema, one found only in the old schema is dropped, and one found only in the new schema is
  	// created.
  	if (Thread.currentThread().isInterrupted())
  		return;
  	
  	String objectTypeUpperCase = object_type_src.toUpperCase();
  	
    List object_list_src = ExtractDBSchema.get_object_list_by_type(m_connInfoSrc, object_type_src);
    List object_list_tgt = ExtractDBSchema.get_object_list_by_type(m_connInfoTgt, object_type_src);

    // True only when the type string starts with "Index"; any other type takes the foreign key
    // branches.
    boolean index_flag = (object_type_src.indexOf("Index") == 0);

    int size_src = object_list_src.size();
    int size_tgt = object_list_tgt.size();

    String[] object_names_src = new String[size_src];
    String[] object_names_tgt = new String[size_tgt];

    object_list_src.toArray(object_names_src);
    object_list_tgt.toArray(object_names_tgt);

    HashMap object_map_src = new HashMap();
    HashMap object_map_tgt = new HashMap();

    String temp_src;
    String temp_tgt;
    StringBuffer buffer_del = new StringBuffer();
    StringBuffer buffer_mod = new StringBuffer();
    StringBuffer buffer_new = new StringBuffer();

    //create hash set from the object names array
    for (int i = 0; i < size_src; i++) 
    {
      object_map_src.put(object_names_src[i], object_names_src[i]);
    }
    for (int i = 0; i < size_tgt; i++) 
    {
      object_map_tgt.put(object_names_tgt[i], object_names_tgt[i]);
    }

    String owner_src = m_connInfoSrc.user_name.toUpperCase();
    String owner_tgt = m_connInfoTgt.user_name.toUpperCase();

    //search each of the names from source DB
    setProgressMax(size_src);
    for (int i = 0; i < size_src; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
    	
    	setProgressValue(i + 1, "Process " + objectTypeUpperCase + " = " + object_names_src[i]);
    	
    	if (object_map_tgt.containsKey(object_names_src[i]))
      {
      	if (Thread.currentThread().isInterrupted())
      		return;
      	
        // if the object exists in the target DB, then compare the full syntax
        temp_src = SQLUtil.get_object_def_string3(m_connInfoSrc, owner_src, object_names_src[i], object_type_src);

        if (Thread.currentThread().isInterrupted())
        	return;
        
        temp_tgt = SQLUtil.get_object_def_string3(m_connInfoTgt, owner_tgt, object_names_src[i], object_type_src);

        if (!temp_src.equals(temp_tgt))
        {
          // a source object has different syntax than a target object
          if (index_flag)
          {
            // A changed index becomes an h2db_drop_index block followed by its definition, read by
            // name from the new schema.
            temp_tgt = "BEGIN  " + m_newLine + "    h2db_drop_index (" +
            		"'" + object_names_src[i] + "') ; " + m_newLine + "END ; " + m_newLine + "/ " + m_newLine +  
                ExtractTableSchema.extract_table_index_def_by_name2(m_connInfoTgt.conn, owner_tgt, object_names_src[i]);
          }
          else
          {
            // The foreign key drop command is built through the old-schema connection, where the
            // key currently exists, and is followed by the key's new definition.
            temp_tgt = SQLUtil.get_drop_fkey_cmd_by_fkey2(m_connInfoSrc, object_names_src[i]) +
            ExtractTableSchema.extract_fkey_def_by_name2(m_connInfoTgt.conn, owner_tgt, object_names_src[i]);
          }
          // A line break separates each Mod entry from the next.
          buffer_mod.append(temp_tgt + m_newLine);
        }
      } 
      else 
      {
        // a source object does not exist in a target DB, a difference operation is needed to get rid of it
        if (index_flag)
        {
          buffer_del.append("BEGIN  " + m_newLine + "    h2db_drop_index (" +
																"'" + object_names_src[i] + "') ; " + 
																m_newLine + "END ; " + m_newLine + "/ " + m_newLine);
        }
        else
        {
          // Old-only foreign keys get only the drop command built through the old-schema
          // connection.
          buffer_del.append(SQLUtil.get_drop_fkey_cmd_by_fkey2(m_connInfoSrc, object_names_src[i]));
        }
      }
    }

    //search for objects in the target that do not exist in the source
    setProgressMax(size_tgt);
    for (int i = 0; i < size_tgt; i++)
    {
    	if (Thread.currentThread().isInterrupted())
    		return;
    	
    	setProgressValue(i + 1, "Process " + objectTypeUpperCase + " = " + object_names_tgt[i]);
    	
      if (!object_map_src.containsKey(object_names_tgt[i]))
      {
        // New indexes are appended as fetched, while new foreign keys get an extra line break
        // after each definition.
        if (index_flag)
          temp_tgt = ExtractTableSchema.extract_table_index_def_by_name2(m_connInfoTgt.conn, owner_tgt, object_names_tgt[i]);
        else
        	temp_tgt = ExtractTableSchema.extract_fkey_def_by_name2(m_connInfoTgt.conn, owner_tgt, object_names_tgt[i]) + m_newLine;
        
        buffer_new.append(temp_tgt);
      }
    }

    FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_" + object_type_src + ".sql", buffer_del.toString());
    FileService.save_to_file(mod_schema_dir + File.separatorChar + "Mod_" + object_type_src + ".sql", buffer_mod.toString());
    FileService.save_to_file(new_schema_dir + File.separatorChar + "New_" + object_type_src + ".sql", buffer_new.toString());
  }

  //create configuration file
  private void create_configuration_file (String dir_path)
  {
  	// Creates five empty hook scripts, then Configuration.txt, which lists in a fixed order a
  	// connect line, the scripts and folders to install, and an index tablespace line. A flagged
  	// thread writes nothing.
  	if (Thread.currentThread().isInterrupted())
  		return;
  	
    // The hook files are written empty, so each Install_file entry below names a file that exists;
    // paths are built by appending straight onto dir_path, as in run.
    FileService.save_to_file(dir_path + "Migration_before_mod_table.sql", "");
    FileService.save_to_file(dir_path + "Migration_after_mod_table.sql", "");
    FileService.save_to_file(dir_path + "Migration_before_mod_cluster.sql", "");
    FileService.save_to_file(dir_path + "Migration_after_mod_cluster.sql", "");
    FileService.save_to_file(dir_path + "Migration_end.sql", "");

    // Each entry ends with a semicolon and a blank line.
    String line2 = m_newLine + m_newLine;
    StringBuffer buffer = new StringBuffer();
    String sep_str = File.separator;

    // The connect line carries the old-schema connection's user, password, host, port and service
    // name; the user is the one picked in the old-schema user list.
    buffer.append(
      "Connect                 : User = " + m_connInfoSrc.user_name +
      "; Password = " + m_connInfoSrc.password + 
      "; Host = " + m_connInfoSrc.host_name +
      "; Port = " + m_connInfoSrc.port_number + 
      "; SID = " + m_connInfoSrc.service_name + 
    	";" + line2);

    // cluster script
    buffer.append("Install_file : File = ." + sep_str + "Cluster_Dir" + sep_str + "New_Cluster.sql" + ";" + line2);
    // Clusters are listed as new clusters, then the before hook, changes, the after hook and
    // finally drops.
    buffer.append("Install_file : File = ." + sep_str + "Migration_before_mod_cluster.sql" + ";" + line2);
    buffer.append("Install_file : File = ." + sep_str + "Cluster_Dir" + sep_str + "Mod_Cluster.sql" + ";" + line2);
    buffer.append("Install_file : File = ." + sep_str + "Migration_after_mod_cluster.sql" + ";" + line2);
    buffer.append("Install_file : File = ." + sep_str + "Cluster_Dir" + sep_str + "Del_Cluster.sql" + ";" + line2);

    // Cluster indexes are listed in the opposite order: drops, then changes, then new ones.
    buffer.append("Install_file : File = ." + sep_str + "Cluster_Index_Dir" + sep_str + "Del_cluster_index.sql" + ";" + line2);
    buffer.append("Install_file : File = ." + sep_str + "Cluster_Index_Dir" + sep_str + "Mod_cluster_index.sql" + ";" + line2);
    buffer.append("Install_file : File = ." + sep_str + "Cluster_Index_Dir" + sep_str + "New_cluster_index.sql" + ";" + line2);

    // table script
    buffer.append("Install_file : File = ." + sep_str + "Table_Dir" + sep_str + "New_Table.sql" + ";" + line2);
    // Tables follow the cluster pattern: new tables, before hook, changes, after hook, then drops.
    buffer.append("Install_file : File = ." + sep_str + "Migration_before_mod_table.sql" + ";" + line2);
    buffer.append("Install_file : File = ." + sep_str + "Table_Dir" + sep_str + "Mod_Table.sql" + ";" + line2);
    buffer.append("Install_file : File = ." + sep_str + "Migration_after_mod_table.sql" + ";" + line2);
    buffer.append("Install_file : File = ." + sep_str + "Table_Dir" + sep_str + "Del_Table.sql" + ";" + line2);

    // view script
    buffer.append("Install_dir  : Dir  = ." + sep_str + "View_Dir" + sep_str + "New_View_Dir" + ";" + line2);
    // Folder entries use Install_dir rather than Install_file, and for the subfolder types the
    // order is New, Mod, Del.
    buffer.append("Install_dir  : Dir  = ." + sep_str + "View_Dir" + sep_str + "Mod_View_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "View_Dir" + sep_str + "Del_View_Dir" + ";" + line2);

    // index and fkey script
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Index_Dir" + ";" + line2);
    // Single-folder types are listed by folder, which holds their Del_, Mod_ and New_ files
    // together.
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Fkey_Dir" + ";" + line2);

    // Sequence and synonym script
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Sequence_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Synonym_Dir" + ";" + line2);

    // function and procedure script
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Function_Dir" + sep_str + "New_Function_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Function_Dir" + sep_str + "Mod_Function_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Function_Dir" + sep_str + "Del_Function_Dir" + ";" + line2);

    buffer.append("Install_dir  : Dir  = ." + sep_str + "Procedure_Dir" + sep_str + "New_Procedure_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Procedure_Dir" + sep_str + "Mod_Procedure_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Procedure_Dir" + sep_str + "Del_Procedure_Dir" + ";" + line2);

    // package script
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Package_Dir" + sep_str + "New_Package_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Package_Dir" + sep_str + "Mod_Package_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Package_Dir" + sep_str + "Del_Package_Dir" + ";" + line2);

    // trigger script
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Trigger_Dir" + sep_str + "New_Trigger_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Trigger_Dir" + sep_str + "Mod_Trigger_Dir" + ";" + line2);
    buffer.append("Install_dir  : Dir  = ." + sep_str + "Trigger_Dir" + sep_str + "Del_Trigger_Dir" + ";" + line2);

    // just tack this to the end of the script
    buffer.append("Install_file : File = ." + sep_str + "Migration_end.sql" + ";" + line2);

    // alter index tablespace
    buffer.append("Alter_index_tablespace : User = " + m_connInfoSrc.login_user + ";Index_tablespace = " + get_index_tablespace(m_connInfoSrc) + "; " + line2);

    // Configuration.txt lands directly in the chosen directory, next to the hook files.
    String file_name = dir_path + "Configuration.txt";

    FileService.save_to_file(file_name, buffer);
  }

  /**
   * Returns the tablespace that holds the most NORMAL indexes on tables owned by the connection's
   * login user, or "" when there are no such rows or the query fails.
   */
  public String get_index_tablespace(ConnectInfo connInfo)
  {
    String sql_cmd;
    // Queries all_indexes when the chosen user is the login user, ignoring case, and dba_indexes
    // otherwise; in both cases OWNER is bound to login_user, upper-cased.
    if (connInfo.user_name.equalsIgnoreCase(connInfo.login_user))
    {
      sql_cmd = "select TABLESPACE_NAME, count(*) AS NAME_COUNT from all_indexes where " +
                "TABLE_TYPE = 'TABLE' and " +
                " INDEX_TYPE = 'NORMAL' and " +
                "TABLESPACE_NAME IS NOT NULL and OWNER = ? group by TABLESPACE_NAME " +
                "order by  NAME_COUNT DESC ";
    }
    else
    {
      sql_cmd = "select TABLESPACE_NAME, count(*) AS NAME_COUNT from dba_indexes where " +
                "TABLE_TYPE = 'TABLE' and " +
                " INDEX_TYPE = 'NORMAL' and " +
                "TABLESPACE_NAME IS NOT NULL and OWNER = ? group by TABLESPACE_NAME " +
                "order by  NAME_COUNT DESC ";
    }
    
    String index_tablespace = "";
    try
    {
      PreparedStatement stmt = connInfo.conn.prepareStatement( sql_cmd );
      stmt.setString(1, connInfo.login_user.toUpperCase());
      ResultSet rset = stmt.executeQuery();

      // select only the first Tablespace name from the first row
      boolean gotFirst = false;
      // Rows come sorted by index count, highest first, so the first row is the answer; with USERS
      // holding 10 indexes and IDX holding 3, USERS is returned. The remaining rows are read and
      // ignored.
      while( rset.next() )
      {
        if (!gotFirst)
        {
          index_tablespace = rset.getString(1);
          gotFirst = true;
        }
      }

      // close the statement
      stmt.close();

      // Closing the statement also closes its result set, as JDBC specifies.
      return index_tablespace;

    }
    catch (SQLException ex)
    {
      ex.printStackTrace();
    }

    return index_tablespace;
  }
      
  /**
   * These helpers drive the widget's progress bar directly from the worker thread.
   */
  private void setProgressMax(int max)
	{
		m_callingWidget.getProgressBar().setMaximum(max);
	}
  
  private void setProgressMax(int max, String text)
	{
		m_callingWidget.getProgressBar().setMaximum(max);
		m_callingWidget.getProgressBar().setString(text);
	}
  
  private void setProgressValue(int value)
	{
		m_callingWidget.getProgressBar().setValue(value);
	}
  
  private void setProgressValue(int value, String text)
	{
		m_callingWidget.getProgressBar().setValue(value);
		m_callingWidget.getProgressBar().setString(text);
	}
  
  /**
   * Maximum 1 with value 1 shows a full bar with the status text between phases; the next
   * setProgressMax resets the scale for that phase's loop.
   */
  private void setProgressStatus(String text)
	{
		m_callingWidget.getProgressBar().setMaximum(1);
		m_callingWidget.getProgressBar().setValue(1);
		m_callingWidget.getProgressBar().setString(text);
	}
}// end of GenerateMigrationScriptsThread

} // end of Migrate_Schema_Widget class
