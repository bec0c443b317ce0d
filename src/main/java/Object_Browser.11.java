import java.util.Vector;
import javax.swing.Action;

public class Object_Browser
	extends JObjectBrowser
	implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient {

	/**
	 * Builds the menu bar in display order. Each menuBar.add appends, so the order of the blocks
	 * below is the left-to-right order of the menus. The menu mnemonics used are i, j, s, p, q, b,
	 * t, w and h.
	 */
	void createMenuBar() {
		menuBar = new H2MenuBar();
		// The bar is attached before it is filled. Menus added afterwards still appear, because
		// JMenuBar is a container that is populated in place.
		setJMenuBar(menuBar);
		
		
		// This one variable is reassigned for every menu. Any menu that must be reachable later
		// has to be copied into its field before the next new H2Menu.
		H2Menu menu;
		// Switch User gets no items here, only a mnemonic.
		menu = new H2Menu("Switch User");
		menu.setMnemonic('i');
		menuBar.add(menu); 
		
		menu = new H2Menu("Object Info & Maint.");
		// One Action instance is handed to every item of this menu. Items differ only by the
		// label, icon and position given in this array.
		Action showObjInfoAction = new JObjectBrowser.ActionListenerShowObjInfo();
		// Entries are added in array order. Separator entries use the one-argument constructor and
		// carry no label, icon or action.
		H2MenuItemInfo showObjInfoMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object Date", ' ', Image_Font.ColumnIcon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Dependency", ' ', Image_Font.ColumnIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition To SQL NotePad", ' ', Image_Font.Property_Icon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition To File", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Definition Without Indexes And Foreign Keys To File", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Indexes To File", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Full Definition", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Or Cluster Space Usage", ' ', Image_Font.Property_Icon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Info", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Row Count", ' ', Image_Font.Property_Icon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Table Statistics", ' ', Image_Font.Property_Icon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build Update !1Table Statistics SQL", ' ', Image_Font.ModifyIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Export Table Data To !2Directory", ' ', Image_Font.TableResultIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import Table Data From !2Directory", ' ', Image_Font.TableResultIcon, showObjInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import Table Data From !2Files", ' ', Image_Font.TableResultIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.Separator), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Export Table Data To !2Excel", ' ',Image_Font.ExcelIcon, showObjInfoAction), 
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import Table Data From !2Excel", ' ', Image_Font.ExcelIcon, showObjInfoAction),

		};
		menu.addMenuItems(showObjInfoMenuItemInfo);
		menu.setMnemonic('j');
		menuBar.add(menu);    
		
		menu = new H2Menu("Build SP");
		Action buildSPAction = new JObjectBrowser.ActionListenerBuildSP();
		// The labels match the Build SP To File menu below. This menu differs in its action class,
		// in receiving an output group, and in being kept in buildSPMenu.
		H2MenuItemInfo buildSPMenuItemInfo[] = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Package !2And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Package !2And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Procedure !2And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Procedure !2And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column ID", ' ', Image_Font.ModifyIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column Name", ' ', Image_Font.ModifyIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column ID", ' ', Image_Font.InsertRowIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column Name", ' ', Image_Font.InsertRowIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column ID", ' ', Image_Font.EditDeleteIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column Name", ' ', Image_Font.EditDeleteIcon, buildSPAction)
		};
		menu.addMenuItems(buildSPMenuItemInfo);
		menu.setMnemonic('s');

		// This Vector is reused: it is cleared and refilled for Build SQL and again for Build
		// SQL2. If addMenuItemGroup keeps the reference instead of copying the contents, the
		// earlier menu's group follows those later changes.
		Vector<String> group = new Vector<String>();
		group.add("BuildSPOutputSPToEditorMenuItemID");
		group.add("BuildSPOutputSPToSQLNotePadMenuItemID");
		menu.addMenuItemGroup(group);
		
		// Stored so code outside this method can reach the Build SP menu. The Build SP To File
		// menu below is not stored anywhere.
		buildSPMenu = menu;
		menuBar.add(menu);

		menu = new H2Menu("Build SP To File");
		// Same item labels as Build SP, but with its own action class, no output group and no
		// field holding the menu.
		Action buildSPTiFileAction = new JObjectBrowser.ActionListenerBuildSPToFile();
		H2MenuItemInfo buildSPTiFileMenuItemInfo[] = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Package !2And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Package !2And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Procedure !2And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1Procedure !2And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column ID", ' ', Image_Font.ModifyIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column Name", ' ', Image_Font.ModifyIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column ID", ' ', Image_Font.InsertRowIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column Name", ' ', Image_Font.InsertRowIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column ID", ' ', Image_Font.EditDeleteIcon, buildSPTiFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column Name", ' ', Image_Font.EditDeleteIcon, buildSPTiFileAction)
		};
		menu.addMenuItems(buildSPTiFileMenuItemInfo);
		menu.setMnemonic('p');
		menuBar.add(menu);		
		
		menu = new H2Menu("Build SQL");
		
		Action buildSQLAction = new JObjectBrowser.ActionListenerBuildSQL();
		// Every item shares buildSQLAction. Execute Procedures appears only in this menu, not in
		// Build SQL2.
		H2MenuItemInfo buildSQLMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update", ' ', Image_Font.ModifyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert", ' ', Image_Font.InsertRowIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute Procedures", ' ', Image_Font.SelectIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column ID", ' ', Image_Font.SelectIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column Name", ' ', Image_Font.SelectIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Truncate !1Table", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1Table", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy !1Table", ' ', Image_Font.EditCopyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Rename !1Table", ' ', Image_Font.EditReplaceIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Primary Key", ' ', Image_Font.ModifyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Foreign Key", ' ', Image_Font.ModifyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Index", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Trigger", ' ', Image_Font.TriggerIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Trigger", ' ', Image_Font.TriggerIcon, buildSQLAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build Raise !1Application Error", ' ', Image_Font.ModifyIcon, buildSQLAction)
			};
		menu.addMenuItems(buildSQLMenuItemInfo);
		menu.setMnemonic('q');

		// Clearing removes the two Build SP IDs so that only the Build SQL pair is passed for this
		// menu.
		group.clear();
		group.add("BuildSQLOutputSQLToEditorMenuItemID");
		group.add("BuildSQLOutputSQLToSQLNotePadMenuItemID");
		menu.addMenuItemGroup(group);
		
		// When the debug property is 1, this reference is overwritten by Build SQL2 below. So
		// buildSQLMenu points at this menu only when debug is not 1.
		buildSQLMenu = menu;
		menuBar.add(menu);
		
		// Only a value of exactly 1 adds the extra menu. A value of 0, 2 or anything else leaves
		// it out.
		if(1 == H2Properties.getInt(H2Properties.Debug)){
			menu = new H2Menu("Build SQL2");
			
			new JObjectBrowser.ActionListenerBuildSQL();
			// Unlike Build SQL, each item gets its own BuildSQLCommon.Action. It is built with
			// this object as client, which this class allows by implementing
			// BuildSQLCommon.ActionClient, and with a Type constant, so the kind of SQL travels
			// with the action itself. The last entry passes a null icon.
			H2MenuItemInfo buildSQLMenuItemInfo2[] = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update", ' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Update)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert", ' ', Image_Font.InsertRowIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Insert)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Delete)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Drop)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column ID", ' ', Image_Font.SelectIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.SelectByID)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column Name", ' ', Image_Font.SelectIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.SelectByName)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Truncate !1Table", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.TruncateTable)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1Table", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DeleteTable)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy !1Table", ' ', Image_Font.EditCopyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.CopyTable)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Rename !1Table", ' ', Image_Font.EditReplaceIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.RenameTable)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Primary Key", ' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.ModifyPKey)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Foreign Key", ' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.ModifyFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Index", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DropIndex)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Trigger", ' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableTrigger)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Trigger", ' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableTrigger)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Raise !1Application Error", ' ', null, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.RaiseAppErrors))
			};
			menu.addMenuItems(buildSQLMenuItemInfo2);
			menu.setMnemonic('q');

			// As with Build SQL, the shared Vector is emptied before this menu's IDs are added.
			group.clear();
			group.add("BuildSQLOutputSQLToEditorMenuItemID");
			group.add("BuildSQLOutputSQLToSQLNotePadMenuItemID");
			menu.addMenuItemGroup(group);
			
			// Replaces the Build SQL reference stored above, so in debug mode later users of
			// buildSQLMenu see Build SQL2.
			buildSQLMenu = menu;
			menuBar.add(menu);
		}

		menu = new H2Menu("DB Info & Maint.");
		Action showDBInfoAction = new JObjectBrowser.ActionListenerShowDBInfo();
		// Every item shares showDBInfoAction. The leading spaces in the last two labels are part
		// of the label strings.
		H2MenuItemInfo showDBInfoMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cursors", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Events", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Indexes", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Latches", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Sessions", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Tables", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Users", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Tablespaces", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Counts", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Dates By Type", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Dependents By Type", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cached !1Tables", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disabled !1Foreign Keys", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "System !1Parameters", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "System !1Statistics", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Last !1Update Statistics", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Buffer !1Hit Ratio", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Memory !1Usage", ' ', Image_Font.DocumentIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Compilation Errors", ' ', Image_Font.ColumnIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Invalid Objects", ' ', Image_Font.ColumnIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Recompile !1Invalid Objects", ' ', Image_Font.ExecuteIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Drop Invalid Objects Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Missing Foreign Key Indexes Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Outdated Statistics Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Event 10046 Trace Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Session Trace Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Create Tablespace Command", ' ', Image_Font.ModifyIcon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Kill !1Selected User Sessions", ' ', Image_Font.Invalid_Icon, showDBInfoAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build !1Kill User Session Command", ' ', Image_Font.Invalid_Icon, showDBInfoAction)
		};
		menu.addMenuItems(showDBInfoMenuItemInfo);
		menu.setMnemonic('b');
		menuBar.add(menu);
		   
		menu = new H2Menu("Tools");
		Action toolsAction = new JObjectBrowser.ActionListenerTools();
		// The text after each tab, such as Alt+Shift+C, is part of the label string. This method
		// sets no accelerator. The entries between SubMenuBegin and SubMenuEnd make up the Switch
		// Look And Feel submenu: SubMenuBegin carries the icon with a null action, and the entries
		// inside have null icons but share toolsAction.
		H2MenuItemInfo toolsMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Connect\t(Alt+Shift+C)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  SQL !1NotePad\t(Alt+Shift+S)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Data !1Diff\t(Alt+Shift+D)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Schema !1Diff\t(Alt+Shift+F)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Schema !1Migration\t(Alt+Shift+M)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Schema !1Extractor\t(Alt+Shift+X)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  DB !1Builder\t(Alt+Shift+B)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Server !1Monitor\t(Ctrl+F12)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Build !1SQL By Template\t(Ctrl+F3)", ' ', Image_Font.ShowAPPIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL File", ' ', Image_Font.ExecuteIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL Directory", ' ', Image_Font.ExecuteIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL Directory Recursively", ' ', Image_Font.ExecuteIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Diff !1Files", ' ', Image_Font.DiffIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Diff !1Text", ' ', Image_Font.DiffIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),		
			new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Switch   Look And Feel", ' ', Image_Font.ConfigIcon, null),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "High Contrast", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Kunststoff", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Mercer Island", ' ', null, toolsAction),		
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Motif", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Ocean", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Steel", ' ', null, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "   Force    Java Garbage Collection\t(Ctrl+Shift+G)", ' ', Image_Font.ExecuteIcon, toolsAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Toggle To Turn On Or Off Editor ToolTip Display\t", ' ', Image_Font.OptionsIcon, toolsAction)
		};
		menu.addMenuItems(toolsMenuItemInfo);
		menu.setMnemonic('t');
		menuBar.add(menu);
		
		menu = new H2Menu("Window");
		Action windowAction = new JObjectBrowser.ActionListenerWindow();
		// The shortcut hints after the tabs are only label text here. No keystroke is bound in
		// this method.
		H2MenuItemInfo windowMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Editors And All Results", ' ', Image_Font.ClearText_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Editors", ' ', Image_Font.ClearText_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Results", ' ', Image_Font.ClearText_Icon, windowAction),		
			new H2MenuItemInfo(H2MenuItemInfo.Separator),		
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tile !1SQL NotePads Vertically\t(Ctrl+Shift+V)", ' ', Image_Font.EditCopyIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tile !1SQL NotePads Horizontally\t(Ctrl+Shift+H)", ' ', Image_Font.EditCopyIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),		
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Close !1All SQL NotePads", ' ', Image_Font.EditDeleteIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Object Tree\t(Alt+1)", ' ', Image_Font.GoExec_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Editor\t(Alt+2)", ' ', Image_Font.GoExec_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Results\t(Alt+3)", ' ', Image_Font.GoExec_Icon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Object Tree\t(F8)", ' ', Image_Font.LoopIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Editor\t(Ctrl+E)", ' ', Image_Font.LoopIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Results\t(Ctrl+R)", ' ', Image_Font.LoopIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Show !1Scripts !2Window", ' ', Image_Font.ShowAPPIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Show !1Info !2Window", ' ', Image_Font.ShowAPPIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Show !1File !2Manager", ' ', Image_Font.ShowAPPIcon, windowAction),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Show !1Query !2History", ' ', Image_Font.ShowAPPIcon, windowAction)
		};
		menu.addMenuItems(windowMenuItemInfo);
		menu.setMnemonic('w');
		menuBar.add(menu);
		   
		menu = new H2Menu("Help");
		Action helpAction = new JObjectBrowser.ActionListenerHelp();
		// The first label is assembled from H2.PRODUCT_NAME when the menu is built, so its text
		// follows that constant.
		H2MenuItemInfo helpMenuItemInfo[] = {
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " "+H2.PRODUCT_NAME+" Web Site ", ' ', Image_Font.H2Icon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Oracle Documentation Web Site ", ' ', Image_Font.H2Icon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " User Documentation ", ' ', Image_Font.HelpIcon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tutorials ", ' ', Image_Font.HelpIcon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Register dbOrchestra Product License Key ", ' ', Image_Font.PrimaryKeyIcon, helpAction),
			new H2MenuItemInfo(H2MenuItemInfo.Separator),
			new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " About ", ' ', Image_Font.HelpIcon, helpAction)
		};
		menu.addMenuItems(helpMenuItemInfo);
		menu.setMnemonic('h');
		menuBar.add(menu);
		   		  
	}

}
