/*
 * Runs installation commands against an Oracle database, overriding executeCmd and
 * executeExtraCommand of H2DB_InstallerThread. executeCmd checks that a connection exists for
 * commands that need one and then dispatches on the command. Connect builds the inherited db_conn
 * through DB_Manager, the user commands build Oracle DDL or PL/SQL text, the install and load
 * commands hand their parameters to db_conn, and an external command runs as a child process. The
 * m_ fields keep the last parameters seen and are shared across commands. Messages go to the
 * progress and error text areas and to db_conn's log and report files.
 */
import com.HWBTECH.sql.DB_Manager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class Installer_OracleThread extends H2DB_InstallerThread {

    /**
     * Overwritten by every command that carries a User parameter; recompile_invalid_object and
     * alter_index_tablespace read it after their command has set it.
     */
    String m_user = null ;
    String m_password = null ;
    String m_host_name = null ;
    String m_port_number = null ;
    String m_service_name = null ;
    String m_data_tablespace_name = null ;
    String m_temp_tablespace_name = null ;
    String m_index_tablespace_name = null ;
    /**
     * Inserted verbatim after the word quota in the create user statement, so it must be valid
     * Oracle quota text such as 100M or UNLIMITED.
     */
    String m_quota_str = null ;
    String m_template_file  = null;
    String m_line_term=null;
    String m_field_term=null;

    //---------------------------------------------------------------------
    public void split_and_exec_sql(String sql_cmd) {

        // Splits the text at each semicolon and executes each piece with ExecSQL2. For "A;B;  " it
        // runs "A", then "B", and the trailing "  " trims to empty and is skipped. Only that final
        // remainder is checked for emptiness; the empty piece between ";;" is still passed on.
        int pos;
        int begin_pos = 0 ;

        while (true) {

            pos = sql_cmd.indexOf(";", begin_pos ) ;
            if (pos == -1) {
                String temp_cmd = sql_cmd.substring(begin_pos).trim();
                if (temp_cmd.length() > 0) {
                    // The remainder is executed untrimmed; the trim only decides whether anything
                    // is left.
                    db_conn.ExecSQL2(sql_cmd.substring(begin_pos));
                }
                break ;
            } else {
                String temp_cmd = sql_cmd.substring(begin_pos, pos);
                db_conn.ExecSQL2(temp_cmd);
                // Resumes the search just past the semicolon, so the semicolon itself is never
                // sent.
                begin_pos = pos + 1;
            }
        }
    }
    //---------------------------------------------------------------------
    public void create_connect_object() {

        // Collects the settings that DB_Manager.create reads. The log and report files use fixed
        // relative names.
        Properties config = new Properties( );

        config.put( "ServerType", "oracle" );
        config.put( "HostName", m_host_name );
        config.put( "ServiceName", m_service_name );
        config.put( "PortNumber", m_port_number );

        config.put( "LogFileName", "Log_File.txt" );

        config.put( "ReportFileName", "Error_Report_File.txt" );

        config.put( "UserName", m_user );
        config.put( "Password", m_password ) ;

        db_conn = DB_Manager.create(config);

        // On failure db_conn is reset to null, so the guard in executeCmd rejects later commands
        // until a Connect succeeds. The text areas and schema directory are attached only on
        // success.
        if (!db_conn.CheckConnectionStatus()) {
            db_conn = null ;
            m_progress_ta.append("Create connection failed." + line2) ;
            m_error_report_ta.append("Create connection failed." + line2) ;
            return ;
        }

        db_conn.set_jtextarea(m_progress_ta, m_error_report_ta) ;
        db_conn.setSchemaCurrentDir(m_schema_current_dir);
    }

    //---------------------------------------------------------------------

    public void recompile_invalid_object() {

        long from_time = db_conn.print_start_time("Recompile invalid objects after installation.") ;
        // Passes the raw JDBC connection and the current m_user; the timing lines bracket the call
        // for the log.
        BuildCommand.recompile_invalid_object(db_conn.get_connection(),  m_user) ;
        db_conn.print_end_time("Processing time = ", from_time) ;
    }

    //---------------------------------------------------------------------
    public void alter_index_tablespace() {

        long from_time = db_conn.print_start_time("Move the indexes to the specified index tablespace = " + m_index_tablespace_name) ;
        Connection conn = db_conn.get_connection() ;
        // Moves the indexes of m_user into m_index_tablespace_name; both come from the
        // AlterIndexTablespace command.
        BuildCommand.alter_indexspace(conn, m_user, m_index_tablespace_name) ;
        db_conn.print_end_time("Processing time = ", from_time) ;
    }
    //---------------------------------------------------------------------
    public void get_compilation_errors() {

        // USER_ERRORS lists compile errors for objects owned by the connected schema.
        String sql_str = " select NAME, TYPE, SEQUENCE, LINE, POSITION, TEXT from USER_ERRORS " ;
        Statement m_stmt = null ;

        ResultSet rs ;
        boolean flag = false ;

        db_conn.write_to_log_file("Checking all compilation error messages." + line2) ;
        try {

            m_stmt = db_conn.create_statement();
            rs = m_stmt.executeQuery(sql_str);
            // The flag makes the header print once, just before the first row; with no rows
            // neither file gets a header.
            flag = false ;

            while (rs.next()){

                if (!flag) {
                    db_conn.write_to_log_file("The following are compilation error messages:" + line2) ;
                    db_conn.write_to_error_report_file("The following are compilation error messages:" + line2) ;
                    flag = true ;
                }

                db_conn.write_to_log_file(
                        "     Object name = " + rs.getString(1) +
                                " Object type = " + rs.getString(2) +
                                " Sequence = " + rs.getInt(3) +
                                " Line = " + rs.getInt(4) +
                                " Position = " + rs.getInt(5) + line1 +
                                "===> Error messages = " + rs.getString(6) + line1 +
                                "<===" + line2) ;

                db_conn.write_to_error_report_file(
                        "     Object name = " + rs.getString(1) +
                                " Object type = " + rs.getString(2) +
                                " Sequence = " + rs.getInt(3) +
                                " Line = " + rs.getInt(4) +
                                " Position = " + rs.getInt(5) + line1 +
                                "===> Error messages = " + rs.getString(6) + line1 +
                                "<===" + line2) ;
            }

            // Closed and nulled here so the finally block closes the statement only when an
            // exception skipped this step. Closing the statement also closes its result set under
            // JDBC.
            m_stmt.close();
            m_stmt = null ;

        } catch (SQLException e){
            db_conn.write_to_error_report_file(e.getMessage() + line1);
        } finally {

            if (m_stmt != null) {
                try {
                    m_stmt.close();
                } catch (SQLException e){
                    db_conn.write_to_error_report_file(e.getMessage() + line1);
                }
            }
        }
    }
    //---------------------------------------------------------------------
    public void get_invalid_objects() {

        // RPAD pads each name to 30 characters so the type column lines up, for example EMP
        // followed by 27 spaces.
        String sql_str = " select RPAD(object_name, 30, ' '), object_type from user_objects where status = 'INVALID' " ;
        Statement m_stmt = null ;

        ResultSet rs ;
        boolean flag = false ;

        try {

            m_stmt = db_conn.create_statement();
            rs = m_stmt.executeQuery(sql_str);
            flag = false ;

            while (rs.next()){

                if (!flag) {
                    db_conn.write_to_log_file("The following objects are invalid:" + line2) ;
                    db_conn.write_to_error_report_file("The following objects are invalid:" + line2) ;
                    flag = true ;
                }

                db_conn.write_to_log_file("    Object name = " + rs.getString(1) + " Object type = " + rs.getString(2) + line1) ;
                db_conn.write_to_error_report_file("    Object name = " + rs.getString(1) + " Object type = " + rs.getString(2) + line1) ;
            }

            // When rows were found, a blank line ends the list in both files; when none were
            // found, only the log gets a note.
            if (flag) {

                db_conn.write_to_log_file(line1) ;
                db_conn.write_to_error_report_file(line1) ;

            } else {
                db_conn.write_to_log_file("Checking invalid stored procedures." + line1) ;
            }

            // Same close-and-null pattern as in get_compilation_errors, leaving the finally block
            // for the failure path.
            m_stmt.close();
            m_stmt = null ;

        } catch (SQLException e){
            db_conn.write_to_error_report_file(e.getMessage() + line1);
        } finally {

            if (m_stmt != null) {
                try {
                    m_stmt.close();
                } catch (SQLException e){
                    db_conn.write_to_error_report_file(e.getMessage() + line1);
                }
            }

        }
    }

    //---------------------------------------------------------------------

    void execute_sp(String proc_str) {

        try {
            Connection conn = db_conn.get_connection() ;
            // proc_str is handed to prepareCall unchanged, so it must be in a form the driver
            // accepts, such as JDBC escape syntax {call name(...)}. Any SQLException goes to the
            // error report file only.
            CallableStatement proc_cstmt = conn.prepareCall(proc_str) ;
            proc_cstmt.execute();

        } catch (SQLException e){
            db_conn.write_to_error_report_file(e.getMessage() + line1);
        }
    }
    //---------------------------------------------------------------------

    @Override
    protected void executeExtraCommand() {
        // Lists invalid objects first, then the detailed compile errors, using the connection left
        // by earlier commands.
        get_invalid_objects();
        get_compilation_errors();
    }

    //---------------------------------------------------------------------

    @Override
    protected void executeCmd(DBBuildCmdCommon.Cmd cmd){
        try{
            // Empty, Comments, ExecExternalCommand and Connect run without a connection. Every
            // other command needs db_conn, and a failed Connect leaves it null.
            if (DBBuildCmdCommon.Cmd.Empty!=cmd && DBBuildCmdCommon.Cmd.Comments!=cmd
                    && DBBuildCmdCommon.Cmd.ExecExternalCommand !=cmd && DBBuildCmdCommon.Cmd.Connect!=cmd
                    && null==db_conn){
                // Thrown so that the catch at the end of this method reports the message, naming
                // the Connect command's key.
                throw new Exception("You need to issue "+ DBBuildCmdCommon.Cmd.Connect.getKey()+" command first.");
            }
            switch (cmd) {

                case Connect: {
                    // These values stay in the fields after the connection is made, so later
                    // commands see this user until they supply their own.
                    m_user = cmd.getParamValue(DBBuildCmdCommon.Param.User);
                    m_password = cmd.getParamValue(DBBuildCmdCommon.Param.Password);
                    m_host_name = cmd.getParamValue(DBBuildCmdCommon.Param.Host);
                    m_port_number = cmd.getParamValue(DBBuildCmdCommon.Param.Port);
                    m_service_name = cmd.getParamValue(DBBuildCmdCommon.Param.SID);

                    create_connect_object();
                    break;
                }
                case CreateUser: {
                    m_user = cmd.getParamValue(DBBuildCmdCommon.Param.User);
                    m_password = cmd.getParamValue(DBBuildCmdCommon.Param.Password);
                    m_data_tablespace_name = cmd.getParamValue(DBBuildCmdCommon.Param.DataTablespace);
                    m_temp_tablespace_name = cmd.getParamValue(DBBuildCmdCommon.Param.TempTablespace);
                    m_quota_str = cmd.getParamValue(DBBuildCmdCommon.Param.Quota);

                    // With user U1, password x, tablespaces USERS and TEMP and quota UNLIMITED
                    // this becomes "create user U1 identified by x default tablespace USERS
                    // temporary tablespace TEMP quota UNLIMITED on USERS".
                    String sql_cmd = 	"create user " + m_user + " identified by " + m_password +
                            " default tablespace " + m_data_tablespace_name +
                            " temporary tablespace " + m_temp_tablespace_name +
                            " quota " + m_quota_str + " on " +  m_data_tablespace_name;

                    db_conn.ExecSQL2(sql_cmd);

                    // the password is masked so it does not end up in the log file
                    db_conn.write_to_log_file("create user " + m_user + " identified by ********" + line1 +
                            "default   tablespace " + m_data_tablespace_name + line1 +
                            "temporary tablespace " + m_temp_tablespace_name + line1 +
                            "quota     " + m_quota_str + "  on " +  m_data_tablespace_name + line2);

                    break;
                }
                case CreateUserByTemplate: {
                    m_user = cmd.getParamValue(DBBuildCmdCommon.Param.User);
                    m_password = cmd.getParamValue(DBBuildCmdCommon.Param.Password);
                    m_template_file = cmd.getParamValue(DBBuildCmdCommon.Param.TemplateFile);

                    db_conn.write_to_log_file(line1 + "Create User = " + m_user + line2);

                    // The template is read from the schema's current directory. A missing or empty
                    // file is reported only in the progress area, and nothing is executed.
                    String sql_cmd = FileService.load_file_to_str_buf(m_schema_current_dir, m_template_file);

                    if (null == sql_cmd || sql_cmd.length() == 0) {
                        m_progress_ta.append("Template file name = " + m_template_file + " is empty or missing." + line1 +
                                "Creating user = " + m_user + " failed. " + line2);
                        break;
                    }

                    // Substitutes the %user% and %password% tokens before the text is split at
                    // semicolons.
                    sql_cmd = db_conn.replace_str_func(sql_cmd, "%user%", m_user);
                    sql_cmd = db_conn.replace_str_func(sql_cmd, "%password%", m_password);

                    split_and_exec_sql(sql_cmd);

                    break;
                }
                case DropUser: {
                    // The inner BEGIN block catches NO_DATA_FOUND, so an absent user leaves
                    // v_user_name null instead of raising. The lookup compares against UPPER of
                    // the given name.
                    m_user = cmd.getParamValue(DBBuildCmdCommon.Param.User);

                    db_conn.write_to_log_file(line1 + "Drop   user = " + m_user + line1);

                    // drops the user only when it exists
                    String sql_cmd =
                            "DECLARE " +
                                    " v_user_name VARCHAR2(30) ;" +
                                    " v_sql_cmd VARCHAR2(100); " +
                                    " BEGIN BEGIN " +
                                    "       SELECT USERNAME INTO v_user_name " +
                                    "       FROM   ALL_USERS  " +
                                    "       WHERE  USERNAME = UPPER('" + m_user + "') ; " +
                                    "       EXCEPTION " +
                                    "       WHEN NO_DATA_FOUND THEN  v_user_name := null ; " +
                                    "       END ;" +
                                    "       IF  v_user_name IS NOT NULL THEN " +
                                    "           v_sql_cmd := 'DROP USER " + m_user + " CASCADE ' ; " +
                                    "           EXECUTE IMMEDIATE v_sql_cmd; " +
                                    "       END IF ;" +
                                    " END ;  " ;

                    // Runs as one anonymous block; its semicolons are part of the PL/SQL and are
                    // not split.
                    db_conn.ExecSQL2(sql_cmd);

                    break;
                }
                case AlterIndexTablespace: {

                    m_user = cmd.getParamValue(DBBuildCmdCommon.Param.User);
                    m_index_tablespace_name = cmd.getParamValue(DBBuildCmdCommon.Param.IndexTablespace);
                    alter_index_tablespace();
                    break;
                }
                case RecompileProcedure: {
                    m_user = cmd.getParamValue(DBBuildCmdCommon.Param.User);
                    recompile_invalid_object();
                    break;
                }
                case Grant: {

                    m_user = cmd.getParamValue(DBBuildCmdCommon.Param.User);
                    String grant_str = cmd.getParamValue(DBBuildCmdCommon.Param.Grant);

                    // The grant text is echoed before it runs; for grant connect and user U1 the
                    // statement is "grant connect to U1".
                    m_progress_ta.append("Exec grant sql = " + grant_str + " to " + m_user + line1);

                    db_conn.ExecSQL2(grant_str + " to " + m_user);

                    break;
                }
                case ExecExternalCommand: {
                    Process proc = null;


                    // The error stream is merged into the output read below, so a command that
                    // writes much to it cannot block on a full pipe.
                    proc = new ProcessBuilder(cmd.getParamValue(DBBuildCmdCommon.Param.Command).trim().split("\\s+"))
                            .redirectErrorStream(true).start();


                    String output_str;
                    BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()));

                    StringBuffer buffer = new StringBuffer();
                    // readLine blocks until the child closes its output, so this loop waits for
                    // the command to finish writing.
                    while ((output_str = stdInput.readLine()) != null) {
                        buffer.append(output_str + line1);
                    }
                    // Output appears in the progress area only after the whole stream has been
                    // read.
                    proc.destroy();
                    m_progress_ta.append(buffer.toString());
                    break;
                }
                case InstallDir: {
                    // The install and load cases hand their parameters straight to db_conn, which
                    // performs the work and its reporting.
                    db_conn.InstallSQLDir(cmd.getParamValue(DBBuildCmdCommon.Param.Dir));
                    break;
                }
                case InstallDirRecur: {
                    db_conn.RecurInstallSQLDir(cmd.getParamValue(DBBuildCmdCommon.Param.Dir));
                    break;
                }
                case InstallFile: {
                    db_conn.InstallSQLFile(cmd.getParamValue(DBBuildCmdCommon.Param.File));
                    break;
                }
                case InstallFileToFile: {
                    db_conn.ExecSQLFileToFile(cmd.getParamValue(DBBuildCmdCommon.Param.File), cmd.getParamValue(DBBuildCmdCommon.Param.ResultFile));
                    break;
                }
                case LoadDataDir: {
                    // The column and row terminators come from the command, not from m_field_term
                    // or m_line_term.
                    db_conn.BulkInsertDir(cmd.getParamValue(DBBuildCmdCommon.Param.Dir), cmd.getParamValue(DBBuildCmdCommon.Param.ColTerm), cmd.getParamValue(DBBuildCmdCommon.Param.RowTerm));
                    break;
                }
                case LoadDataDirRecur: {
                    db_conn.RecurBulkInsertDir(cmd.getParamValue(DBBuildCmdCommon.Param.Dir), cmd.getParamValue(DBBuildCmdCommon.Param.ColTerm), cmd.getParamValue(DBBuildCmdCommon.Param.RowTerm));
                    break;
                }
                case LoadDataFile: {
                    db_conn.BulkInsertFile(cmd.getParamValue(DBBuildCmdCommon.Param.File), cmd.getParamValue(DBBuildCmdCommon.Param.ColTerm), cmd.getParamValue(DBBuildCmdCommon.Param.RowTerm));
                    break;
                }
            }
        }catch (Exception ex){
            // Any exception from a command, including the missing-connection guard and a failed
            // process start, is written to both text areas, and the command is abandoned.
            m_progress_ta.append(ex.getMessage() + H2.newLine);
            m_error_report_ta.append(ex.getMessage() + H2.newLine) ;
        }
    }
}
