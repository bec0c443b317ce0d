import java.awt.Cursor;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import oracle.jdbc.OracleResultSet;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public final class Object_Browser_Util {
    /**
     * Single and double newline separators: line1 follows each generated statement and its "/"
     * terminator line, and line2 ends the import totals with a blank line.
     */
    static String line1 = "\n";
    static String line2 = "\n\n";

    /**
     * Fills the three caller-supplied vectors in parallel from the tree's current selection, so
     * index i in each vector describes one object. Component 0 of a path gives the owner, 1 the
     * type and 2 the name; a path Owner/Type/Name has count 3 and is kept, while Owner/Type has
     * count 2 and is skipped. Deeper paths use only their first three components. A null or empty
     * selection leaves the vectors untouched.
     */
    static void get_object_name_list(H2Tree tree, Vector vector_owner, Vector vector_obj_type, Vector vector_obj_name)
    {
        TreePath paths[] = tree.getSelectionPaths();
        if( paths == null || paths.length == 0 )
            return;

        int count;
        for( int i = 0; i < paths.length; ++i )
        {
            count = paths[i].getPathCount();
            if( count < 3 )
            //ignore Owner or Object Type
                continue;
            // Only the owner text is trimmed; type and name are stored exactly as the tree nodes
            // print them.
            vector_owner.add( paths[i].getPathComponent(0).toString().trim() );
            vector_obj_type.add( paths[i].getPathComponent(1).toString() );
            vector_obj_name.add( paths[i].getPathComponent(2).toString() );
        }
    }

    /**
     * Opens a modal query dialog on H2.connInfo, then writes the definition of the object
     * highlighted in srcTextArea into that dialog's text area, using the connection info held by
     * the dialog's own text area rather than the caller's.
     */
    static void show_hi_lighted_obj_def_notepad(final H2TextArea srcTextArea)
    {
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                // Get highlighted text.
                // use JSqlQueryDialog to display result.
                JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo); /* modal dialog */
                show_dialog.setVisible(true);
                Object_Browser.show_hi_lighted_obj_def(show_dialog.sql_cmd_ta.getConnectInfo(), srcTextArea, show_dialog.sql_cmd_ta);
                // Resetting the caret to 0 makes the area show the start of the appended
                // definition instead of its end.
                show_dialog.sql_cmd_ta.setCaretPosition(0);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Fills the left ("old") pane of the diff viewer with the definition of every selected object,
     * each fetched by SQLUtil.get_object_def_string3 with conn_info.user_name as owner; the owner
     * vector filled from the tree is not passed on. Text is appended without clearing the pane. No
     * diff is run here: the viewer is sent to the back, and the comparison happens when the New
     * action fills the right pane.
     */
    static void tree_Obj_Diff_OldAction_thread(final VDiff vdiff_browser, final H2Tree tree, final ConnectInfo conn_info)
    {
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                Vector vector_owner = new Vector();
                Vector vector_obj_type = new Vector();
                Vector vector_obj_name = new Vector();
                Object_Browser_Util.get_object_name_list(tree, vector_owner, vector_obj_type, vector_obj_name);

                // The pane label is "Old" joined to the connection title, so the two panes show
                // which connection each side came from.
                String file_name = "Old" + Object_Browser.get_connect_title_string(conn_info);
                vdiff_browser.diffwidget.leftLabel.setText(file_name);
                for( int i = 0; i < vector_obj_name.size(); ++i )
                {
                    vdiff_browser.diffwidget.oldTextArea.append( SQLUtil.get_object_def_string3(conn_info, conn_info.user_name, (String)vector_obj_name.elementAt(i), (String)vector_obj_type.elementAt(i)) );
                }
                vdiff_browser.toBack();
                return null;
            }
        };
        worker.start();
    }

    /**
     * Fills the right ("new") pane with definitions of the selected objects, then runs
     * do_diff_text against whatever the left pane holds and brings the viewer forward. A
     * meaningful comparison therefore needs the Old action to have loaded the left pane first.
     */
    static void tree_Obj_Diff_NewAction_thread(final VDiff vdiff_browser, final H2Tree tree, final ConnectInfo conn_info)
    {
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                Vector vector_owner = new Vector();
                Vector vector_obj_type = new Vector();
                Vector vector_obj_name = new Vector();
                Object_Browser_Util.get_object_name_list(tree, vector_owner, vector_obj_type, vector_obj_name);

                String file_name = "New" + Object_Browser.get_connect_title_string(conn_info);
                // Clearing the right pane makes repeated New runs replace the previous text rather
                // than pile up behind it.
                vdiff_browser.diffwidget.newTextArea.setText("");
                vdiff_browser.diffwidget.rightLabel.setText(file_name);
                for( int i = 0; i < vector_obj_name.size(); ++i )
                {
                    vdiff_browser.diffwidget.newTextArea.append( SQLUtil.get_object_def_string3(conn_info, conn_info.user_name, (String)vector_obj_name.elementAt(i), (String)vector_obj_type.elementAt(i)) );
                }
                // The diff is computed only after every definition has been appended, so it
                // compares the complete texts.
                vdiff_browser.do_diff_text();
                vdiff_browser.toFront();
                return null;
            }
        };
        worker.start();
    }

    /**
     * Chooses what to build from the type SQLUtil.get_object_type reports. TABLE and VIEW get a
     * SELECT from BuildCommand followed by a "/" line. Other types are split into owner and name:
     * PACKAGE is refused, SUBPACKAGE is first resolved to its enclosing package, and PROCEDURE and
     * FUNCTION get parameter templates from ExecProcMain2. A null type or any other type only
     * shows a JDialogInfo and leaves the text area unchanged.
     */
    static void build_select_by_name_main(ConnectInfo conn_info, H2TextArea ta, String object_name,
                                          int type)
    {
        String object_type = SQLUtil.get_object_type(conn_info, object_name);
        if( object_type == null )
        {
            new JDialogInfo("Build SQL Operation Failed", "The object name = "+ object_name + " has invalid object type.");
        }
        else if( object_type.equals("TABLE") || object_type.equals("VIEW") )
        {
            // The appended text is the statement, a newline, "/" and a newline; the lone "/" line
            // is what break_down_query_str treats as the end of a statement.
            ta.append(BuildCommand.build_select_sql_by_object_name(conn_info, object_name, type)
                    + line1 + "/" + line1);
        }
        else
        {
            String obj_name2 = null;
            String object_owner;

            // Only the first dot splits: "scott.emp_proc" gives owner "SCOTT" and name "EMP_PROC",
            // "a.b.c" gives owner "A" and name "B.C", and "emp_proc" takes the owner from the
            // upper-cased connection user.
            int pos = object_name.indexOf(".");
            if( pos == -1 )
            {
                object_owner = conn_info.user_name.toUpperCase();
                obj_name2 = object_name.toUpperCase();
            }
            else
            {
                object_owner = object_name.substring(0, pos).toUpperCase();
                obj_name2  = object_name.substring(pos+1).toUpperCase();
            }

            if( object_type.equals("PACKAGE") )
            {
                new JDialogInfo("Build SQL Operation Failed", "The object name = "+ object_name + " is a package name.\nyou need to use the subprogram name.");
            }
            else if( object_type.equals("SUBPACKAGE") )
            {
                // A SUBPACKAGE object is a subprogram inside a package, so its package name is
                // looked up before the package template builder is called with both names.
                String package_name = SQLUtil.get_package_name_by_subprogram(conn_info, object_owner, obj_name2);
                ExecProcMain2.build_new_parameter_package(conn_info, object_owner, package_name, obj_name2, ta);
            }
            else if( object_type.equals("PROCEDURE") )
            {
                ExecProcMain2.build_new_parameter_proc(conn_info, object_owner, obj_name2, ta);
            }
            else if( object_type.equals("FUNCTION") )
            {
                ExecProcMain2.build_new_parameter_function(conn_info, object_owner, obj_name2, ta);
            }
            else
            {
                new JDialogInfo("Build SQL Operation Failed", "The object type = "+ object_type + " is not applicable.");
            }
        }
    }

    /**
     * Dialog form: opens a fresh modal query dialog on conn_info, builds into its text area and
     * moves the caret to the top.
     */
    static void build_select_by_name(final ConnectInfo conn_info, final String table_name,
                                     final int type)
    {
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, conn_info); /* modal dialog */
                show_dialog.setVisible(true);
                Object_Browser_Util.build_select_by_name_main(conn_info, show_dialog.sql_cmd_ta, table_name, type);
                show_dialog.sql_cmd_ta.setCaretPosition(0);
                return null;
            }
        };
        worker.start();
    }
    
    /**
     * Text-area form: appends to the caller's area with no dialog and no caret change.
     */
    static void build_select_by_name(final ConnectInfo conn_info, final H2TextArea ta, 
    		final String table_name, final int type)
    {
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
            	Object_Browser_Util.build_select_by_name_main(conn_info, ta, table_name, type);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Builds a SELECT with a WHERE clause for the bare table name. When a dot follows at least one
     * character the owner prefix is cut off, so "SCOTT.EMP" becomes "EMP"; only the name reaches
     * BuildCommand.build_select_where_sql_by_object_name. The result is appended with a trailing
     * "/" line.
     */
    static void build_select_by_name_with_where_main(ConnectInfo conn_info, H2TextArea ta, 
    		String table_name,
            int type)
    {
    	int pos = table_name.indexOf(".");
        // The test is pos > 0, so a name that starts with a dot, such as ".EMP", is passed through
        // unchanged.
        if( pos > 0 )
        {
            table_name.substring(0, pos);
            table_name          = table_name.substring(pos+1);
        }
        else
        {
            conn_info.user_name.toUpperCase();
        }
        ta.append(BuildCommand.build_select_where_sql_by_object_name(conn_info, table_name, type)
                + line1 + "/" + line1);
    }

    /**
     * Dialog form of the WHERE-clause builder: opens a modal query dialog, fills its text area and
     * moves the caret to the top.
     */
    static void build_select_by_name_with_where(final ConnectInfo conn_info, final String table_name,
                                                final int type)
    {
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, conn_info); /* modal dialog */
                show_dialog.setVisible(true);
                Object_Browser_Util.build_select_by_name_with_where_main(conn_info, show_dialog.sql_cmd_ta,
                        table_name, type);
                show_dialog.sql_cmd_ta.setCaretPosition(0);
                return null;
            }
        };
        worker.start();
    }
    
    /**
     * Text-area form of the WHERE-clause builder, appending straight into the caller's area.
     */
    static void build_select_by_name_with_where(final ConnectInfo conn_info, final H2TextArea ta, 
    		final String table_name, final int type)
    {
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
            	Object_Browser_Util.build_select_by_name_with_where_main(conn_info, ta, table_name, type);
                return null;
            }
        };
        worker.start();
    }

    /**
     * this function will pull data from database using
     * vertical orientation.
     */
    static void ShowVertResult(final ConnectInfo conn_info, final H2TextArea _source, final H2TextArea _result)
    {
        // Passing false means the shared toolbar button, busy cursor and is_query_running flag are
        // all updated during the run.
        Object_Browser_Util.ShowVertResult(conn_info, _source, _result, false);
    }

    /**
     * this function will pull data from database using
     * vertical orientation.
     */
    static void ShowVertResult(final ConnectInfo conn_info, final H2TextArea _source, final H2TextArea _result, final boolean bStandAlone)
    {
        // Opens one ConnectWorker bound to _result, takes its Statement and hands it to the text
        // overload, which may run several statements on it. The finally block always restores the
        // ready background and releases the connection, after success or after an exception. When
        // not standalone it also restores the cursor and clears is_query_running, and it resets
        // the exec button only if _result is the object browser's textArea2.
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                int EXEC_BUTTON_INDEX = Object_Browser.EXEC_BUTTON_INDEX;
                // The toolbar component at EXEC_BUTTON_INDEX must be a JButton or this cast throws
                // before the try block is entered.
                JButton m_exec_button = (JButton)Object_Browser.toolbar.getComponent(EXEC_BUTTON_INDEX);
                ConnectWorker sqlworker = new ConnectWorker(conn_info, _result);
                Statement stmt = sqlworker.get_statement();
                try
                {
		            _result.selectAndScrollToTopOfViewBegin();
                    // Standalone callers skip the cursor, the running flag and the button swap, so
                    // the main toolbar is left untouched.
                    if( !bStandAlone )
                    {
		                _result.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		                _result.is_query_running = true;
                        // While running, the button shows the stop icon with the Esc tooltip; the
                        // finally block puts back the execute icon and F5 tooltip.
                        m_exec_button.setIcon(Image_Font.StopIcon);
                        m_exec_button.setToolTipText("Cancel Executing The Current Query (Esc)");
                    }
		            H2UIManager.setTextAreaNotReadyBackground(_result);
                    Object_Browser_Util.ShowVertResult(stmt, _source, _result);
                }
                catch(Exception ex)
                {
                    // Failures are only printed; the finally block below still restores the UI and
                    // releases the connection.
                    ex.printStackTrace();
                }
		        finally
		        {
		            _result.selectAndScrollToTopOfViewEnd();
                    if( ! bStandAlone )
                    {
		                _result.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		                _result.is_query_running = false;
                        Object_Browser objectBrowser = H2.objectBrowser;
                        // The icon is switched back only when the result area is the browser's
                        // textArea2; for any other result area the button is left as it is.
                        if( objectBrowser.textArea2 == _result )
                        {
                            m_exec_button.setIcon(Image_Font.ExecQueryIcon);
                            m_exec_button.setToolTipText("Start Executing The Current Query (F5)");
                        }
                    }
		            H2UIManager.setTextAreaReadyBackground(_result);
                    // Because this sits in finally, the connection is released after both normal
                    // completion and an exception.
                    sqlworker.Release_connection(); // close the connection.
                }
                return null;
            }
        };
        worker.start();
    }

    /**
     * this function will pull data from database using
     * vertical orientation.
     */
    static void ShowVertResult(Statement stmt, H2TextArea _source, H2TextArea _result)
    {
        // The selection is used only when it is longer than 10 characters; otherwise the whole
        // text is taken, and if that is also 10 characters or fewer nothing runs. For example, a
        // selected "select 1" of 8 characters causes the full text to run instead. Each split
        // statement is trimmed and skipped if it is still 10 characters or fewer; the rest run in
        // order on the same Statement, each result appended to _result.
        String sql_str = _source.getSelectedText();
        if( sql_str == null || sql_str.length() <= 10 )
        {
            sql_str = _source.getText();
        }
        if( sql_str == null || sql_str.length() <= 10 )
        {
            return;
        }
        
        Vector query_vector = new Vector();
        Object_Browser_Util.break_down_query_str(sql_str, query_vector);
        for( int i=0; i < query_vector.size(); ++i )
        {
            sql_str = ((String)query_vector.elementAt(i)).trim();
            if( sql_str == null || sql_str.length() <= 10 )
            {
                continue;
            }
            _result.append(Object_Browser_Util.ShowVertResult(stmt, sql_str));
        }
    }

    /**
     * Adds the statement to the query history before running it, so failing statements are
     * recorded too. Each row becomes a block of lines: three spaces, the column name, padding so
     * every " = " lines up, then the value. A SQLException is printed and its toString() is
     * returned as the text, so the caller appends the error where the rows would have gone.
     */
    static String ShowVertResult(Statement stmt, String sql_str)
    {
        H2.queryHistory.add_sql_command(sql_str);

        try
        {
            // Both arrays are filled at the JDBC indexes 1..numColumns and slot 0 stays unused, so
            // the query must return fewer than g_max_column_count columns.
            int [] col_array = new int[ExecuteFormat.g_max_column_count];
            int [] col_type = new int[ExecuteFormat.g_max_column_count];
            StringBuffer ret_str_buf = new StringBuffer();
            // Padding is cut from this run of spaces with substring(0, gap), so every name-length
            // gap must fit within its length.
            String space_str = "                                                                                                                                                                                                                                                                                                            ";
            ResultSet rs = stmt.executeQuery(sql_str);
            ResultSetMetaData rsmd = rs.getMetaData();
            int numColumns = rsmd.getColumnCount();
            String temp_str;
            int len = 0;
            int max_len = 0;

            // First pass: store each column name's length and its JDBC type, and track the longest
            // name.
            for(int i = 1; i <= numColumns; i++)    // Get the column names and widths
            {
                len = rsmd.getColumnName(i).length();
                if( len > max_len )
                    max_len = len;

                col_array[i] = len;
                col_type[i] = rsmd.getColumnType(i);
            }

            for(int i = 1; i <= numColumns; i++)    // padding needed to align each column name
            {
                // Each slot now holds the padding a name needs. With names "ID" and "NAME_FULL"
                // the maximum is 9, so the gaps are 7 and 0 and both " = " signs fall in the same
                // column.
                col_array[i] = max_len - col_array[i];
            }

            while (rs.next())
            {
                // The first column is handled apart from the rest. Its date and time values are
                // only quoted, while later DATE and TIMESTAMP columns get a TO_DATE(...) form.
                if( col_type[1] == Types.BLOB )
                {
                    // BLOB and CLOB values are read through the OracleResultSet cast and turned
                    // into text by the SQLUtil helpers, so this path needs the Oracle driver's
                    // result set; other types are read with getString.
                    BLOB blob = ((OracleResultSet)rs).getBLOB(1);
                    temp_str = SQLUtil.get_blob_to_str(blob);
                }
                else if( col_type[1] == Types.CLOB )
                {
                    CLOB clob = ((OracleResultSet)rs).getCLOB(1);
                    temp_str = SQLUtil.get_clob_to_str(clob);
                }
                else
                {
                    temp_str = rs.getString(1);
                }
                // The null test comes before any type test, so SQL NULL prints as a bare null and
                // is never quoted, e.g. "   NAME = null".
                if( temp_str == null )
                {
                    ret_str_buf.append("   ").append(rsmd.getColumnName(1)).append(space_str.substring(0, col_array[1])).append(" = null\n");
                }
                else if( col_type[1] == Types.VARCHAR ||
                         col_type[1] == Types.DATE ||
                         col_type[1] == Types.CHAR ||
                         col_type[1] == Types.CLOB ||
                         col_type[1] == Types.BLOB ||
                         col_type[1] == Types.LONGVARCHAR ||
                         col_type[1] == Types.TIME ||
                         col_type[1] == Types.TIMESTAMP )
                {
                    // Character, LOB, date and time values of the first column are wrapped in
                    // single quotes; every other type, such as numbers, is printed bare.
                    ret_str_buf.append("   ").append(rsmd.getColumnName(1)).append(space_str.substring(0, col_array[1])).append(" = '").append(temp_str).append("'\n");
                }
                else
                {
                    ret_str_buf.append("   ").append(rsmd.getColumnName(1)).append(space_str.substring(0, col_array[1])).append(" = ").append(temp_str).append("\n");
                }

                // Remaining columns use the same read step, but DATE and TIMESTAMP get their own
                // branch below.
                for(int i = 2; i <= numColumns; i++)
                {
                    if( col_type[i] == Types.BLOB )
                    {
                        BLOB blob = ((OracleResultSet)rs).getBLOB(i);
                        temp_str = SQLUtil.get_blob_to_str(blob);
                    }
                    else if( col_type[i] == Types.CLOB )
                    {
                        CLOB clob = ((OracleResultSet)rs).getCLOB(i);
                        temp_str = SQLUtil.get_clob_to_str(clob);
                    }
                    else
                    {
                        temp_str = rs.getString(i);
                    }
                    if( temp_str == null )
                    {
                        ret_str_buf.append("   ").append(rsmd.getColumnName(i)).append(space_str.substring(0, col_array[i])).append(" = null\n");
                    }
                    else if( col_type[i] == Types.CHAR ||
                             col_type[i] == Types.LONGVARCHAR ||
                             col_type[i] == Types.CLOB ||
                             col_type[i] == Types.BLOB ||
                             col_type[i] == Types.TIME ||
                             col_type[i] == Types.VARCHAR )
                    {
                        ret_str_buf.append("   ").append(rsmd.getColumnName(i)).append(space_str.substring(0, col_array[i])).append(" = '").append(temp_str).append("'\n");
                    }
                    else if( col_type[i] == Types.DATE ||
                             col_type[i] == Types.TIMESTAMP )
                    {
                        // An empty value or the literal text "NULL" is quoted as it stands,
                        // because it holds no date to convert.
                        if( temp_str.length() == 0 || temp_str.equals("NULL")  )
                        {
                            ret_str_buf.append("   ").append(rsmd.getColumnName(i)).append(space_str.substring(0, col_array[i])).append(" = '").append(temp_str).append("'\n");
                        }
                        else
                        {
                            // Other values keep only their first 19 characters, which in JDBC's
                            // timestamp text are the date and the time to the second; any
                            // fractional part is dropped. They are wrapped in TO_DATE with the
                            // matching 'YYYY-MM-DD HH24:MI:SS' mask so the line can be pasted as
                            // an SQL expression.
                            temp_str = "TO_DATE('" + temp_str.substring(0, 19) + "', 'YYYY-MM-DD HH24:MI:SS') ";
                            ret_str_buf.append("   ").append(rsmd.getColumnName(i)).append(space_str.substring(0, col_array[i])).append(" = ").append(temp_str).append("\n");
                        }
                    }
                    else
                    {
                        ret_str_buf.append("   ").append(rsmd.getColumnName(i)).append(space_str.substring(0, col_array[i])).append(" = ").append(temp_str).append("\n");
                    }
                }

                // A blank line separates the block of one row from the next.
                ret_str_buf.append("\n");
            }

            // A query that returns no rows yields an empty string, so nothing is appended for it.
            return ret_str_buf.toString();
        }
        catch(SQLException ex)
        {
            ex.printStackTrace();
            return ex.toString();
        }
    }

    static void break_down_query_str(String cmd_str,
                                     Vector query_vector)
    {
        StringBuffer sql_str = new StringBuffer();
        int got_go = 0;
        int got_comment = 0;
        int cmd_begin_pos = 0;
        int cmd_end_pos;
        int pos;
        String line;
        int len;
        String temp_str;
        String string;

        while(true)
        {
            // Only text that ends in a newline is handled inside the loop; a text with no newline
            // at all goes straight to the tail handling below as one statement.
            cmd_end_pos = cmd_str.indexOf("\n", cmd_begin_pos);

            if( cmd_end_pos == -1 )
                break;

            line = cmd_str.substring(cmd_begin_pos, cmd_end_pos);
            cmd_begin_pos = cmd_end_pos+1;

            pos = line.indexOf("/*", 0);
            if( pos >= 0 )
            {
                ++got_comment;
            }

            len = line.length();
            if( len > 1 )
            {
                got_go = InstallSQLFile.check_go_str(line);
            }
            else if( len == 1 )
            {
                // Example: "select * from t\n/\n" yields the trimmed statement "select * from t"
                // when the "/" line is reached.
                if( line.equals("/") )
                {
                    string = sql_str.toString().trim();
                    len = string.length();
		            // Short GRANT statements, under 100 characters, have semicolons turned into
		            // spaces, so "grant select on t to u;" becomes "grant select on t to u " with
		            // a trailing space.
		            if( len < 100 )
		            {
		                temp_str = string.toLowerCase();
		                if(temp_str.startsWith("grant"))
		                {
		                    string = string.replace( ';', ' ');
		                }
		            }

                    // Statements of three characters or fewer are dropped.
                    if(len > 3)
                        query_vector.addElement(string);

                    // The buffer restarts and continue skips the comment and go handling, so the
                    // "/" line itself never enters a statement.
                    sql_str = new StringBuffer();
                    continue;
                }
            }
            else
            {
                // An empty line clears got_go, so a marker seen on an earlier line has no effect
                // on the branches below.
                got_go = 0;
            }

            if( got_comment > 0 )
            {
                pos = line.indexOf("*/", 0);
                if( pos >= 0 )
                {
                    --got_comment;
                }

                if( got_comment == 0 )
                {
                    if( got_go > 0 && got_go > pos )
                    {
                        if( got_go == 2 )    // /
                        {
                            query_vector.addElement(sql_str.toString());
                            sql_str = new StringBuffer();
                        }
                    }
                    else
                    {
                        sql_str.append(line+"\n");
                    }
                }
                else
                {
                    sql_str.append(line+"\n");
                }
            }
            else if( got_go > 0 )
            {
                if( got_go == 2 )    // /
                {
                    query_vector.addElement(sql_str.toString());
                    sql_str = new StringBuffer();
                }
            }
            else
            {
                sql_str.append(line+"\n");
            }
        }    //end of while

        // The tail after the last newline is discarded when it is just "/", and otherwise appended
        // raw. "select 1 from dual\n/" therefore yields one statement, "select 1 from dual\n",
        // added by the final check.
        string = cmd_str.substring(cmd_begin_pos).trim();
        if( ! string.equals("/") )
        {
            sql_str.append(cmd_str.substring(cmd_begin_pos));
        }

        // An empty buffer is not added, so "a\n/\n", whose "/" line already closed the statement,
        // ends with nothing extra.
        if(sql_str.toString().length() > 0)
            query_vector.addElement(sql_str.toString());
    }

    /**
     * Reports whether an object with the given name exists for the connection user. Any owner
     * prefix is cut off and the owner compared is always conn_info.user_name, so "HR.SALES" checks
     * SALES for the connection user. Both names are upper-cased before the query. A SQLException
     * is printed and any other Throwable is ignored; either way the value found so far is
     * returned, after the connection is released in finally.
     */
    static boolean is_object_exists(ConnectInfo conn_info, String object_name)
    {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        Statement stmt = worker.get_statement();

        boolean found = false;
		try 
		{
		    /**
		     * check if table exists.
		     */
		    int pos = object_name.indexOf(".");
		    if( pos >= 0 )
		    {
		        object_name = object_name.substring(pos+1);
		    }
		    
	        // Single quotes are doubled before the names are placed in the literal, so O'BRIEN is
	        // sent as 'O''BRIEN'.
	        String cmd_str = "select object_type from ##H2DB_ALL_objects where owner = '" + 
	                conn_info.user_name.toUpperCase().replace("'", "''") + "' and object_name = '" + 
	                object_name.toUpperCase().replace("'", "''") + "' ";

	        boolean results = stmt.execute(cmd_str);
	        if( results )
	        {
	            ResultSet rset = stmt.getResultSet();
	            // Any returned row sets found to true; the loop reads the result set to its end.
	            while( rset.next() )
	            {
	                found = true;
	            }
	        }
	        // Moving past the result set here leaves the Statement with no open result before the
	        // connection is released.
	        results = stmt.getMoreResults();
		} 
		catch (SQLException ex) 
		{
		    ex.printStackTrace();
		} 
		catch (Throwable e) 
		{
		    // any other failure just reports what was found so far
		} 
		finally
		{
		    worker.Release_connection();
		}
        
        return found;
    }
    
    /**
     * Sends DROP TABLE with CASCADE CONSTRAINTS for the upper-cased name; an owner prefix such as
     * "hr.sales" is kept and upper-cased with it. A failure is only printed, so callers carry on
     * as if the drop had worked. The connection is released in finally.
     */
    static void drop_table(ConnectInfo conn_info, String table_name)
    {
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        Statement stmt = worker.get_statement();

		try 
		{
	        String cmd_str = "DROP TABLE " + table_name.toUpperCase() + " CASCADE CONSTRAINTS ";

	        boolean results = stmt.execute(cmd_str);
	        if( results )
	        {
	            ResultSet rset = stmt.getResultSet();
	            while( rset.next() )
	            {
	            }
	        }
	        results = stmt.getMoreResults();
		} 
		catch (SQLException ex) 
		{
		    ex.printStackTrace();
		} 
		finally
		{
		    worker.Release_connection();
		}
    }
    
    /**
     * Turns arbitrary header or sheet text into a column-name-shaped string. Each byte of the
     * default-charset encoding is kept if it is an ASCII digit, an ASCII letter, '$' or '_', and
     * becomes '_' otherwise, so "Unit Price (USD)" becomes "Unit_Price__USD_". A non-ASCII
     * character that encodes to several bytes yields one '_' per byte. Blank or all-space input
     * returns "Null_Header$".
     */
    static String convert_to_valid_column_name(String column_name)
    {
        if( column_name.trim().length() == 0 )
            return "Null_Header$";
        
        int index;
        byte result_byte[] = column_name.getBytes();
        // Each input byte writes exactly one output byte, so index never exceeds the input length
        // and the buffer cannot overflow.
        byte return_byte[] = new byte[result_byte.length+1];
        index = 0;
        for(int i=0; i < result_byte.length; ++i)
        {
            if( result_byte[i] >= 0x30 && result_byte[i] <= 0x39 )
            {
                return_byte[index++] = result_byte[i];
            }
            else if( result_byte[i] >= 0x61 && result_byte[i] <= 0x7A )
            {
                return_byte[index++] = result_byte[i];
            }
            else if( result_byte[i] >= 0x41 && result_byte[i] <= 0x5A )
            {
                return_byte[index++] = result_byte[i];
            }
            else if( result_byte[i] == '$' || 
                    result_byte[i] == '_' )
            {
                return_byte[index++] = result_byte[i];
            }
            else
            {
                return_byte[index++] = '_';
            }
        }
        // Results longer than 30 characters keep their first 29 and end in '$', so a 40-character
        // header comes back exactly 30 characters long.
        if( index > 30 )
        {
            index = 30;
            return_byte[29] = 36; // $
        }
        byte new_return_byte[] = new byte[index];
        for( int i=0; i < index; ++i )
        {
            new_return_byte[i] = return_byte[i];
        }
        // Every byte written is ASCII, so decoding with the default charset reproduces the
        // characters exactly.
        return new String(new_return_byte);
    }
    
    /**
     * Imports the first sheet of an .xls file into table_name. The optional drop runs before the
     * file is opened. Row 0 supplies column names and the remaining rows supply sizes and then
     * data; every created column is VARCHAR2 and every value is bound as a string. Any exception
     * shows a failure dialog naming likely causes, and finally clears the busy state and releases
     * the insert connection if one was opened.
     */
    static void import_data_from_excel_main(ConnectInfo conn_info, String table_name, 
            String file_name, boolean drop_table, boolean create_table, boolean insert_mode)
    {
        if( drop_table )
        {
            drop_table(conn_info, table_name);
        }
        
        H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
        
        ConnectWorker worker = null;
        try
        {
        	POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file_name));
        	HSSFWorkbook wb = new HSSFWorkbook(fs);
        	HSSFSheet sheet = wb.getSheetAt(0);
        	
        	// getLastRowNum is zero-based, so adding one gives the row count; row 0 is the header
        	// and data rows start at 1.
        	int row_count = sheet.getLastRowNum() + 1;
        	HSSFRow row = sheet.getRow(0);
        	int column_count = row.getPhysicalNumberOfCells();
        	
        	String column_list[] = new String[column_count];
        	int column_max_length[] = new int[column_count];
        	int real_column_index = 0;
        	HSSFCell cell = null;
        	for( short i=0; i < column_count; ++i )
        	{
        	    cell = row.getCell(i);
        	    // Missing or empty header cells are skipped and the remaining names are packed to
        	    // the left, so column_count shrinks to the number of names found.
        	    if( cell == null || 
        	            cell.getStringCellValue() == null || 
        	            cell.getStringCellValue().length() == 0 )
        	    {
        	        continue;
        	    }
        	    column_list[real_column_index++] = Object_Browser_Util.convert_to_valid_column_name(cell.getStringCellValue().trim());

        	}
        	column_count = real_column_index;
        	
        	for( short i=0; i < column_count; ++i )
            {
        	    column_max_length[i] = 0;
            }
        	
        	int n;
        	// Width scan over data rows: a string cell counts its length, a numeric cell counts 30
        	// and any other cell counts 10; the largest per column becomes its VARCHAR2 size. A
        	// column holding "abc" and a number gets 30.
        	for( int i=1; i < row_count; ++i )
        	{
        	    row = sheet.getRow(i);
        	    if( row == null )
        	    {
        	        continue;
        	    }
        	    for( short j=0; j < column_count; ++j )
        	    {
        	        cell = row.getCell(j);
        	        if( cell == null )
        	        {
        	            continue;
        	        }
        	        if( cell.getCellType() == HSSFCell.CELL_TYPE_STRING )
        	        {
        	            n = cell.getStringCellValue().length();
        	        }
        	        else if( cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC )
        	        {
        	            n = 30;
        	        }
        	        else
        	        {
        	            n = 10;
        	        }
        	        if( n > column_max_length[j] )
        	        {
        	            column_max_length[j] = n;
        	        }
        	    }
        	}

            // In insert mode an existing table is kept and rows are added to it; otherwise the
            // caller's create_table flag decides.
            if( insert_mode )
            {
                if( is_object_exists(conn_info, table_name) )
                {
                    create_table = false;
                }
            }
            
            if( create_table )
            {
                StringBuffer buffer = new StringBuffer();
                buffer.append("CREATE TABLE " + table_name + "(");
                for( short j=0; j < column_count; ++j )
                {
                    // A column with no data gets width 4, so VARCHAR2(0) is never generated. Two
                    // columns give e.g. "CREATE TABLE T(NAME VARCHAR2(12)  , QTY VARCHAR2(30) ) ".
                    if( column_max_length[j] == 0 )
                    {
                        column_max_length[j] = 4;
                    }
                    if( j == 0 )
                    {
                        buffer.append(column_list[j] + " VARCHAR2(" + column_max_length[j] + ") ");
                    }
                    else
                    {
                        buffer.append(" , " + column_list[j] + " VARCHAR2(" + column_max_length[j] + ") ");
                    }
                }
                buffer.append(") ");
                // If the CREATE fails the import stops here; finally still clears the busy state,
                // and no insert connection exists yet to release.
                if( ! SQLUtil.exec_sql_str(conn_info, buffer.toString()) )
                {
                    return;
                }    
            }
        	
        	// One placeholder per column: three columns give "INSERT INTO T(A, B, C) values(?,?,?)
        	// ".
        	StringBuffer buffer = new StringBuffer();
        	buffer.append("INSERT INTO " + table_name + "(");
        	for( short j=0; j < column_count; ++j )
        	{
        	    if( j == 0 )
        	    {
        	        buffer.append(column_list[j]);
        	    }
        	    else
        	    {
        	        buffer.append(", " + column_list[j]);
        	    }
        	}
        	buffer.append(") values(");
        	for( short j=0; j < column_count; ++j )
        	{
        	    if( j == 0 )
        	    {
        	        buffer.append("?");
        	    }
        	    else
        	    {
        	        buffer.append(",?");
        	    }
        	}
        	buffer.append(") ");
        	
        	// The insert connection is opened only after the drop, existence check and CREATE have
        	// run through their own helpers.
        	worker = new ConnectWorker(conn_info, null);
        	Connection conn = worker.get_connection();
        	PreparedStatement pstmt = conn.prepareStatement(buffer.toString());
        	
        	H2.infoWindow.setVisible(true);
        	Utility_Main.set_progress_textarea_busy(result_ta, true);

        	int total_rows_count = 0;
        	short cell_count;
        	for( int i=1; i < row_count; ++i )
        	{
        	    row = sheet.getRow(i);
        	    if( row == null )
        	    {
        	        continue;
        	    }
        	    cell_count = 0;
        	    for( short j=0; j < column_count; ++j )
        	    {
        	        cell = row.getCell(j);
        	        // Missing or blank cells are bound as NULL and counted, so a row can be
        	        // recognised as entirely blank once every column has been visited.
        	        if( cell == null || cell.getCellType() == HSSFCell.CELL_TYPE_BLANK )
        	        {
                        pstmt.setNull(j+1, Types.CHAR);
                        ++cell_count;
        	            continue;
        	        }
        	        // String cells are bound as read; date-formatted numeric cells are rendered by
        	        // H2.convert_date_to_string; other cells take the numeric path below.
        	        if( cell.getCellType() == HSSFCell.CELL_TYPE_STRING )
        	        {
        	            pstmt.setString(j+1, cell.getStringCellValue() );
        	        }
        	        else if (HSSFDateUtil.isCellDateFormatted(cell)) 
        	        {
                        pstmt.setString(j+1, H2.convert_date_to_string(cell.getDateCellValue() ) );
                    } 
        	        else
        	        {
        	            // Removes Java's number formatting. "1.0E10" becomes "10000000000", "1.0E-4"
        	            // becomes "0.0001" and "12.0" becomes "12".
        	            String temp_str = String.valueOf(cell.getNumericCellValue());
        	            if( temp_str.indexOf("E") > 0 )
        	            {
        	                temp_str = new BigDecimal(temp_str).stripTrailingZeros().toPlainString();
        	            }
        	            else if( temp_str.endsWith(".0") )
        	            {
        	                temp_str = temp_str.substring(0, temp_str.length()-2);
        	            }
        	            pstmt.setString(j+1, temp_str);
        	        }
        	    }
        	    
        	    // A row where every column was blank, e.g. three empty cells out of three, is not
        	    // executed and not counted; its parameters are just cleared.
        	    if( cell_count == column_count )
        	    {
        	        pstmt.clearParameters();
        	    }
        	    else
        	    {
        	        pstmt.execute();
        	        ++total_rows_count;
        	    }
        	    
        	    // The check runs once per data row, skipped rows included, and prints whenever the
        	    // running total is a multiple of REPORT_ROW_COUNT, zero included; the message
        	    // always states REPORT_ROW_COUNT, not the total.
        	    if( total_rows_count % Utility_Main.REPORT_ROW_COUNT == 0 )
        	    {
        	        result_ta.append("    Loaded " + Utility_Main.REPORT_ROW_COUNT + " records." + Object_Browser_Util.line1);
        	    }
        	}
        	pstmt.close();
        	
        	// The total counts only executed INSERTs, so blank rows are excluded.
        	result_ta.append("Total number of records loaded into table = " + table_name + " is " + total_rows_count + Object_Browser_Util.line2);

        	new JDialogInfo("Importing Data To Table From Excel", 
                    "Importing Data To Table = "+ table_name + " From Excel Is Done.", 
                    JOptionPane.INFORMATION_MESSAGE);
        }
        catch(Exception ex)
        {
            // Every failure, from opening the file to an insert error, ends in this single dialog.
            ex.printStackTrace();
            new JDialogInfo("Importing Data To Table From Excel Failed", 
                    "Importing Data To Table From Excel Failed.\nThis may be caused by the first row not containing headers.\nOr the file has password protection.");
        }
        finally
        {
            Utility_Main.set_progress_textarea_busy(result_ta, false);
            if( worker != null )
                worker.Release_connection();
        }
    }

    /**
     * Opens the workbook once and imports every sheet in index order through the core method. Each
     * sheet reports its own errors to the info area instead of throwing, so one failing sheet does
     * not stop the rest, and the completion dialog appears after the loop. If the file cannot be
     * opened or parsed, only a stack trace is printed and no dialog appears.
     */
    static void import_data_from_excel_main(String file_name, 
            ConnectInfo conn_info, 
            boolean insert_mode)
    {
        try
        {
        	POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file_name));
        	HSSFWorkbook wb = new HSSFWorkbook(fs);
        	int sheet_count = wb.getNumberOfSheets();
        	
        	for( int i=0; i < sheet_count; ++i )
        	{
        	    import_data_from_excel_core(wb, i, conn_info, insert_mode);
        	}
        	new JDialogInfo("Importing Data To Table From Excel", 
                    "Importing Data To Table From Excel File Is Done.", 
                    JOptionPane.INFORMATION_MESSAGE);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Imports one sheet into a table named after the sheet. In insert mode an existing table is
     * kept and rows are appended; otherwise an existing table is dropped and recreated. Column
     * names are double-quoted in both CREATE and INSERT. Each value is bound according to the
     * target column's JDBC type as reported by Table_Utility, rather than always as a string.
     */
    static void import_data_from_excel_core(HSSFWorkbook wb,
            int sheet_index,
            ConnectInfo conn_info, 
            boolean insert_mode)
    {
        H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
        
        ConnectWorker worker = null;
        String table_name = wb.getSheetName(sheet_index);
        // Spaces are removed before sanitizing, so "Sales Q1" becomes "SalesQ1" and "Data-2"
        // becomes "Data_2".
        table_name = SQLUtil.replace_str_func(table_name, " ", ""); // remove white space
        table_name = Object_Browser_Util.convert_to_valid_column_name(table_name);
        boolean create_table = true;
        
        try
        {
        	HSSFSheet sheet = wb.getSheetAt(sheet_index);
        	
        	int row_count = sheet.getLastRowNum() + 1;
        	HSSFRow row = sheet.getRow(0);
        	int column_count = row.getPhysicalNumberOfCells();
        	
        	String column_list[] = new String[column_count];
        	int column_max_length[] = new int[column_count];
        	int real_column_index = 0;
        	HSSFCell cell = null;
        	for( short i=0; i < column_count; ++i )
        	{
        	    cell = row.getCell(i);
        	    if( cell == null || 
        	            cell.getStringCellValue() == null || 
        	            cell.getStringCellValue().length() == 0 )
        	    {
        	        continue;
        	    }
        	    column_list[real_column_index++] = Object_Browser_Util.convert_to_valid_column_name(cell.getStringCellValue().trim());

        	}
        	column_count = real_column_index;
        	
        	for( short i=0; i < column_count; ++i )
            {
        	    column_max_length[i] = 0;
            }
        	
        	int n;
        	for( int i=1; i < row_count; ++i )
        	{
        	    row = sheet.getRow(i);
        	    if( row == null )
        	    {
        	        continue;
        	    }
        	    for( short j=0; j < column_count; ++j )
        	    {
        	        cell = row.getCell(j);
        	        if( cell == null )
        	        {
        	            continue;
        	        }
        	        if( cell.getCellType() == HSSFCell.CELL_TYPE_STRING )
        	        {
        	            n = cell.getStringCellValue().length();
        	        }
        	        else if( cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC )
        	        {
        	            n = 30;
        	        }
        	        else
        	        {
        	            n = 10;
        	        }
        	        if( n > column_max_length[j] )
        	        {
        	            column_max_length[j] = n;
        	        }
        	    }
        	}

            // qualify the table name with the owner unless it is the login user
            if( ! conn_info.user_name.equals(conn_info.login_user) )
            {
                // With user_name "HR" and login_user "ADMIN" the name becomes "HR.SalesQ1";
                // is_object_exists later cuts the prefix off again.
                table_name = conn_info.user_name + "." + table_name ; 
            }

            if( insert_mode )
            {
                if( is_object_exists(conn_info, table_name) )
                {
                    create_table = false;
                }
            }
            else
            {
                if( is_object_exists(conn_info, table_name) )
                {
                    drop_table(conn_info, table_name);
                }
            }

            if( create_table )
            {
                StringBuffer buffer = new StringBuffer();
                buffer.append("CREATE TABLE " + table_name + "(\n");
                for( short j=0; j < column_count; ++j )
                {
                    if( column_max_length[j] == 0 )
                    {
                        column_max_length[j] = 4;
                    }
                    if( j == 0 )
                    {
                        // Double-quoted names keep their exact case in the created table, and the
                        // INSERT quotes them the same way so the two match.
                        buffer.append("\""+ column_list[j] + "\" VARCHAR2(" + column_max_length[j] + ") \n");
                    }
                    else
                    {
                        buffer.append(" , \""+ column_list[j] + "\" VARCHAR2(" + column_max_length[j] + ") \n");
                    }
                }
                buffer.append(") \n");
                if( ! SQLUtil.exec_sql_str(conn_info, buffer.toString()) )
                {
                    return;
                }
            }
        	
        	StringBuffer buffer = new StringBuffer();
        	buffer.append("INSERT INTO " + table_name + "(");
        	for( short j=0; j < column_count; ++j )
        	{
        	    if( j == 0 )
        	    {
        	        buffer.append("\""+ column_list[j] + "\"");
        	    }
        	    else
        	    {
        	        buffer.append(", \""+ column_list[j] + "\"");
        	    }
        	}
        	buffer.append(") values(");
        	for( short j=0; j < column_count; ++j )
        	{
        	    if( j == 0 )
        	    {
        	        buffer.append("?");
        	    }
        	    else
        	    {
        	        buffer.append(",?");
        	    }
        	}
        	buffer.append(") ");
        	
        	worker = new ConnectWorker(conn_info, null);
        	Connection conn = worker.get_connection();
        	PreparedStatement pstmt = conn.prepareStatement(buffer.toString());
        	
        	H2.infoWindow.setVisible(true);
        	Utility_Main.set_progress_textarea_busy(result_ta, true);

        	int total_rows_count = 0;
        	short cell_count;
            Table_Utility table_utility = new Table_Utility(conn_info, table_name);
            // The returned type array is read at index j, in step with column_list, and selects
            // the binding branch for each column.
            int [] m_col_datatype_list = table_utility.get_table_column_datatype(table_name, column_list);

        	for( int i=1; i < row_count; ++i )
        	{
        	    row = sheet.getRow(i);
        	    if( row == null )
        	    {
        	        continue;
        	    }
        	    cell_count = 0;
        	    for( short j=0; j < column_count; ++j )
        	    {
        	        cell = row.getCell(j);
        	        if( cell == null || cell.getCellType() == HSSFCell.CELL_TYPE_BLANK )
        	        {
                        pstmt.setNull(j+1, Types.CHAR);
                        ++cell_count;
        	            continue;
        	        }
        	        // The cell becomes text first, using the same string, date and number rules as
        	        // the single-sheet import; the switch below converts it to the column's type.
        	        String temp_str;
        	        if( cell.getCellType() == HSSFCell.CELL_TYPE_STRING )
        	        {
        	            temp_str = cell.getStringCellValue();
        	        }
        	        else if (HSSFDateUtil.isCellDateFormatted(cell)) 
        	        {
        	            temp_str = H2.convert_date_to_string(cell.getDateCellValue() );
                    } 
        	        else
        	        {
        	            temp_str = String.valueOf(cell.getNumericCellValue());
        	            if( temp_str.indexOf("E") > 0 )
        	            {
        	                temp_str = new BigDecimal(temp_str).stripTrailingZeros().toPlainString();
        	            }
        	            else if( temp_str.endsWith(".0") )
        	            {
        	                temp_str = temp_str.substring(0, temp_str.length()-2);
        	            }
        	        }
        	        
        			// Literal "NULL" text, in any case, binds SQL NULL for NUMERIC, TIMESTAMP,
        			// INTEGER and VARCHAR columns. Column types with no case bind nothing in this
        			// switch.
        			switch( m_col_datatype_list[j] )
        			{
        				case Types.NUMERIC:
        					try
        					{
        					    if( temp_str.equalsIgnoreCase("NULL") )
        					    {
        					        pstmt.setNull(j+1, Types.NUMERIC);
        					    }
        					    else
        					    {
        					        // Numbers are parsed with the table's NumberFormat and bound
        					        // as double.
        					        Number number = table_utility.nf.parse(temp_str);
        					        // NUMERIC text is parsed with the Table_Utility number format
        					        // and bound as a double, so "1234.5" binds 1234.5; a parse
        					        // failure is printed and binds NULL instead of stopping the
        					        // sheet.
        					        pstmt.setDouble(j+1, number.doubleValue() );
        					    }
        					} 
        					catch (Exception ex)
        					{
        					    ex.printStackTrace();
        					    pstmt.setNull(j+1, Types.NUMERIC);
        					}
        					break;
        					
        				case Types.TIMESTAMP:
        					try 
        					{
        					    if( temp_str.equalsIgnoreCase("NULL") )
        					    {
        					        pstmt.setNull(j+1, Types.TIMESTAMP);
        					    }
        					    else
        					    {
            					    // Text without a '-' is first rewritten by get_datetime_str;
            					    // either form is then parsed with the Table_Utility date
            					    // format into its shared m_date. A parse failure binds NULL.
            					    if( temp_str.indexOf("-") == -1 )
            					    {
            					        temp_str = table_utility.get_datetime_str(temp_str);
            					        table_utility.m_date.setTime( table_utility.df.parse(temp_str).getTime() );
            					    }
            					    else
            					    {
            					        table_utility.m_date.setTime( table_utility.df.parse(temp_str).getTime() );
            					    }
            					    // The shared m_date is reused for every timestamp cell; a new
            					    // Timestamp is built from its milliseconds for each bind.
            					    pstmt.setTimestamp(j+1, new Timestamp(table_utility.m_date.getTime()));
        					    }
        					} 
        					catch (Exception ex)
        					{
        						ex.printStackTrace();
        						pstmt.setNull(j+1, Types.TIMESTAMP);
        					}
        					break;
        					
        				case Types.INTEGER:
        					if( temp_str.equalsIgnoreCase("NULL") )
        					{
        					    pstmt.setNull(j+1, Types.INTEGER);
        					}
        					else
        					{
        					    // A value Integer.parseInt rejects is not caught in this branch,
        					    // so it leaves through the outer catch and no further rows of this
        					    // sheet are loaded.
        					    pstmt.setInt(j+1, Integer.parseInt(temp_str) );
        					}
        					break;
        					
        				case Types.VARCHAR:
        					if( temp_str.equalsIgnoreCase("NULL") )
        					{
        					    pstmt.setNull(j+1, Types.VARCHAR);
        					}
        					else
        					{
        					    pstmt.setString(j+1, temp_str );
        					}
        					break;
        					
        				case Types.BLOB:
        					// BLOB and CLOB columns always receive NULL, whatever the cell holds.
        					pstmt.setNull(j+1, Types.BLOB);
        					break;
        					
        				case Types.CLOB:
        					pstmt.setNull(j+1, Types.CLOB);
        					break;
        			}
        	    }
        	    
        	    // Fully blank rows are skipped exactly as in the single-sheet import.
        	    if( cell_count == column_count )
        	    {
        	        pstmt.clearParameters();
        	    }
        	    else
        	    {
        	        pstmt.execute();
        	        ++total_rows_count;
        	    }
        	    
        	    if( total_rows_count % Utility_Main.REPORT_ROW_COUNT == 0 )
        	    {
        	        result_ta.append("    Loaded " + Utility_Main.REPORT_ROW_COUNT + " records." + Object_Browser_Util.line1);
        	    }
        	}
        	pstmt.close();
        	
        	result_ta.append("Total number of records loaded into table = " + 
	                    table_name + " is " + total_rows_count + Object_Browser_Util.line2);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Errors go to the info area instead of a dialog, so the multi-sheet loop moves on to
            // the next sheet.
            result_ta.append("\n" + ex.getMessage() + "\n");
        }
        finally
        {
            Utility_Main.set_progress_textarea_busy(result_ta, false);
            // The insert connection exists only once the INSERT has been prepared; an early return
            // or failure before that has nothing to release.
            if( worker != null )
                worker.Release_connection();
        }
    }

}
