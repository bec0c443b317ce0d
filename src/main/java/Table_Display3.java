/*
 * Shows a query result in a Table_Display window that has the note button removed and a button
 * added. That button writes DROP USER statements for the highlighted rows into the shared script
 * window and runs nothing.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class Table_Display3 extends Table_Display 
{
	JButton dropUserButton = new JButton("Build Drop User SQL");
	public Table_Display3 ( String _table_name, String sql_cmd, ConnectInfo _conn_info) 
	{
		super( _table_name, sql_cmd, _conn_info);
        panel.remove(NoteButton);
		panel.add(dropUserButton);
		dropUserButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
            		build_drop_user_sql();
                } 
            });   
        setVisible(true);
	}

	@Override
	public void do_refresh()
	{
		Row_Name_List = null;	
	    Table_Display3 table_display = new Table_Display3(title_string, query_string, conn_info);
	    table_display.setVisible(true);
		conn_info.close_conn();
		super.dispose();
	}
	/* ======================================================================================================== */
    public void build_drop_user_sql()
    {     
        int[] select_list = table.getSelectedRows();
        if ( select_list.length == 0 )
        {
        	new JDialogInfo ("Build Drop User SQL Commands Failed", "You need to Hi-Light the records.");
            return;
        }
    	// The script window is shown before writing, and all appends fall between
    	// selectAndScrollToTopOfViewBegin and selectAndScrollToTopOfViewEnd.
    	H2.scriptWindow.setVisible(true);
		H2TextArea result_ta = H2.scriptWindow.sql_cmd_ta;
		result_ta.selectAndScrollToTopOfViewBegin();
       	for ( int i = 0; i < select_list.length; i++)
       	{
            // Column 0 is the user name; for example, APP_USER gives DROP USER APP_USER CASCADE,
            // followed by a slash set off by ExecuteFormat.line1 separators.
            String sql_cmd = "DROP USER " +  ((String)decorator.getValueAt(select_list[i], 0)+" CASCADE "+ExecuteFormat.line1+"/"+ExecuteFormat.line1+ExecuteFormat.line1);
 			result_ta.append(sql_cmd);
       	}
		result_ta.selectAndScrollToTopOfViewEnd ();
    }
}
