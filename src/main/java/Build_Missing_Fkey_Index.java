/*
 * Runs SQL and appends the returned text to whichever text area was supplied as output.
 */
import java.awt.TextArea;
import java.sql.Statement;

public class Build_Missing_Fkey_Index extends Install_Oracle_SQL_File
{
public Build_Missing_Fkey_Index(Object out_obj, Statement stmt)
{
    super (out_obj, stmt);
}

@Override
public void ExecSQL2 (String sql_str)
{

    // Only H2TextArea and AWT TextArea outputs are handled; any other output gets an error dialog
    // and no SQL runs.
    if ( output_object instanceof H2TextArea )
     {
      H2TextArea ta = (H2TextArea) output_object;
      ta.append( do_ExecSQL(sql_str) );
     }
     else if ( output_object instanceof TextArea )
     {
     TextArea ta = (TextArea) output_object;
     ta.append( do_ExecSQL(sql_str) );
     }
     else
     new JDialogInfo( "File Operation Failed", "Internal Error: Should not happen." );

}

}
