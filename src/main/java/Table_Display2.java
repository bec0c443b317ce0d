/*
 * Shows a query result in a Table_Display window with an extra button. The button issues ALTER
 * SYSTEM KILL SESSION for each highlighted row and then reopens the window with the same query.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/* ======================================================================================================== */
public class Table_Display2 extends Table_Display 
{
	JButton KillButton = new JButton("Kill Seleced Processes");
	public Table_Display2 ( String _table_name, String sql_cmd, ConnectInfo _conn_info) 
	{
		super( _table_name, sql_cmd, _conn_info);
		panel.add(KillButton);
		KillButton.setIcon(Image_Font.Invalid_Icon);
		KillButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    do_kill_processes();
                }});   
        setVisible(true);
	}

	/**
	 * Refreshes by opening a new window with the same title, query and connection, then closing
	 * the connection and disposing of this window; Row_Name_List is cleared first.
	 */
	@Override
	public void do_refresh()
	{
		Row_Name_List = null;	
	    Table_Display2 table_display = new Table_Display2(title_string, query_string, conn_info);
	    table_display.setVisible(true);
		conn_info.close_conn();
		super.dispose();
	}
	/* ======================================================================================================== */
    public void do_kill_processes()
    {     
        int[] select_list = table.getSelectedRows();
        if ( select_list.length == 0 )
        {
        	new JDialogInfo ("Kill Selected Sessions Failed", "You need to Hi-Light the rows.");
            return;
        }
       	for ( int i = 0; i < select_list.length; i++)
       	{
            // The first two displayed columns form the quoted session pair; for example, 123 and
            // 456 give ALTER SYSTEM KILL SESSION '123, 456'.
            String sql_cmd = "ALTER SYSTEM KILL SESSION " +
            		   		  "'" +  ((String)decorator.getValueAt(select_list[i], 0))+", "
            		   		  + ((String)decorator.getValueAt(select_list[i], 1)) + "' ";
            SQLUtil.exec_sql_str(conn_info,sql_cmd);
       	}
		do_refresh();
    }
}
