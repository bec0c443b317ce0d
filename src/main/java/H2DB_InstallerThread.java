import com.HWBTECH.sql.IDB_Connection;

/**
 * Runs a DB builder configuration: each line of m_config_text is parsed into a
 * DBBuildCmdCommon.Cmd with its Param values and handed to executeCmd; after the last one,
 * executeExtraCommand reports on the result and the log and error report files are closed.
 * Lines: "Key : Param = value; Param = value;", blank lines, and comments starting with "--",
 * "//" or "#".
 */
public class H2DB_InstallerThread extends Thread {

    protected IDB_Connection db_conn = null;
    protected H2TextArea m_progress_ta;
    protected H2TextArea m_error_report_ta;
    /** The directory the configuration's relative paths start from. */
    protected String m_schema_current_dir;
    /** The configuration text to run. */
    protected String m_config_text;
    /** Run on this thread once the configuration is done (may be null). */
    protected Runnable m_on_end;

    protected static String line1 = "\n";
    protected static String line2 = "\n\n";

    public void setup(String config_text, String schema_dir, H2TextArea progress_ta, H2TextArea error_report_ta, Runnable on_end) {
        m_config_text = config_text;
        m_schema_current_dir = schema_dir;
        m_progress_ta = progress_ta;
        m_error_report_ta = error_report_ta;
        m_on_end = on_end;
    }

    public void run() {
        try {
            String[] lines = m_config_text.replace("\r", "").split("\n");
            for (int n = 0; n < lines.length && !isInterrupted(); n++) {
                DBBuildCmdCommon.Cmd cmd = parseCmd(lines[n].trim(), n + 1);
                if (null == cmd)
                    continue;
                if (DBBuildCmdCommon.Cmd.Empty != cmd && DBBuildCmdCommon.Cmd.Comments != cmd)
                    m_progress_ta.append("Line " + (n + 1) + ": "
                            + lines[n].trim().replaceAll("(?i)(Password\\s*=)[^;]*", "$1 ********") + line1);
                executeCmd(cmd);
            }
            if (isInterrupted())
                m_progress_ta.append("Cancelled." + line1);
            if (null != db_conn) {
                executeExtraCommand();
                db_conn.close_log_and_error_file();
            }
            m_progress_ta.append("Done." + line1);
        } catch (Exception ex) {
            m_progress_ta.append(ex.toString() + line1);
            m_error_report_ta.append(ex.toString() + line1);
            if (null != db_conn)
                db_conn.close_log_and_error_file();
        } finally {
            if (null != m_on_end)
                m_on_end.run();
        }
    }

    /** Parses one configuration line; null (after reporting it) when the line is in error. */
    protected DBBuildCmdCommon.Cmd parseCmd(String line, int line_no) {
        if (line.length() == 0)
            return DBBuildCmdCommon.Cmd.Empty;
        if (line.startsWith("--") || line.startsWith("//") || line.startsWith("#"))
            return DBBuildCmdCommon.Cmd.Comments;

        int pos = line.indexOf(':');
        DBBuildCmdCommon.Cmd cmd = (pos < 0) ? null : DBBuildCmdCommon.Cmd.fromKey(line.substring(0, pos).trim());
        if (null == cmd) {
            reportError("Line " + line_no + ": unknown command: " + line);
            return null;
        }
        cmd.clearParamValues();
        String[] params = line.substring(pos + 1).split(";");
        for (int i = 0; i < params.length; i++) {
            int eq = params[i].indexOf('=');
            if (eq < 0) {
                if (params[i].trim().length() > 0)
                    reportError("Line " + line_no + ": bad parameter: " + params[i].trim());
                continue;
            }
            DBBuildCmdCommon.Param param = DBBuildCmdCommon.Param.fromKey(params[i].substring(0, eq).trim());
            if (null == param) {
                reportError("Line " + line_no + ": unknown parameter: " + params[i].trim());
                return null;
            }
            cmd.setParamValue(param, params[i].substring(eq + 1).trim());
        }
        for (DBBuildCmdCommon.ParamInfo info : DBBuildCmd.getParamInfo(cmd)) {
            if (null == cmd.getParamValue(info.param)) {
                reportError("Line " + line_no + ": " + cmd.getKey() + " needs the parameter " + info.param.getKey());
                return null;
            }
        }
        return cmd;
    }

    protected void reportError(String msg) {
        m_progress_ta.append(msg + line1);
        if (null != db_conn)
            db_conn.write_to_error_report_file(msg + line1); // the connection shows it in the error report tab too
        else
            m_error_report_ta.append(msg + line1);
    }

    protected void executeCmd(DBBuildCmdCommon.Cmd cmd) {
    }

    protected void executeExtraCommand() {
    }
}
