import java.util.HashMap;
import java.util.Vector;

/**
 * The commands of a DB builder configuration (Configuration.txt) and their parameters. A line reads
 * "Key : Param = value; Param = value;", e.g. "Install_file : File = ./Migration_end.sql;". The
 * values parsed for the command being run are kept on its constant (getParamValue).
 */
public class DBBuildCmdCommon {

  public enum Param {
    User("User"), Password("Password"), Host("Host"), Port("Port"), SID("SID"),
    DataTablespace("Data_tablespace"), TempTablespace("Temp_tablespace"), Quota("Quota"),
    TemplateFile("Template_file"), IndexTablespace("Index_tablespace"), Grant("Grant"),
    Command("Command"), Dir("Dir"), File("File"), ResultFile("Result_file"),
    ColTerm("Col_term"), RowTerm("Row_term");

    private final String key;

    Param(String _key) {
      key = _key;
    }

    public String getKey() {
      return key;
    }

    /** The parameter whose key is name (case ignored), or null. */
    public static Param fromKey(String name) {
      for (Param p : values())
        if (p.key.equalsIgnoreCase(name))
          return p;
      return null;
    }
  }

  public enum Cmd {
    Empty(""), Comments("--"), ExecExternalCommand("Exec_external_command"), Connect("Connect"),
    CreateUser("Create_user"), CreateUserByTemplate("Create_user_by_template"), DropUser("Drop_user"),
    AlterIndexTablespace("Alter_index_tablespace"), RecompileProcedure("Recompile_procedure"),
    Grant("Grant"), InstallDir("Install_dir"), InstallDirRecur("Install_dir_recur"),
    InstallFile("Install_file"), InstallFileToFile("Install_file_to_file"), LoadDataDir("Load_data_dir"),
    LoadDataDirRecur("Load_data_dir_recur"), LoadDataFile("Load_data_file");

    private final String key;
    private final HashMap<Param, String> values = new HashMap<Param, String>();

    Cmd(String _key) {
      key = _key;
    }

    public String getKey() {
      return key;
    }

    public String getParamValue(Param param) {
      return values.get(param);
    }

    void setParamValue(Param param, String value) {
      values.put(param, value);
    }

    void clearParamValues() {
      values.clear();
    }

    /** The command whose key is name (case ignored), or null. */
    public static Cmd fromKey(String name) {
      for (Cmd c : values())
        if (c != Empty && c != Comments && c.key.equalsIgnoreCase(name))
          return c;
      return null;
    }
  }

  /** Describes one parameter a command takes. */
  public static class ParamInfo {
    public Param param;

    public ParamInfo(Param _param) {
      param = _param;
    }

    public String toString() {
      return param.getKey();
    }
  }

  /** The parameters of the commands every server type shares. */
  protected static Vector<ParamInfo> getParamInfo(Cmd cmd) {
    Vector<ParamInfo> paramInfo = new Vector<ParamInfo>();

    switch (cmd) {
      case ExecExternalCommand:
        paramInfo.add(new ParamInfo(Param.Command));
        break;
      case InstallDir:
      case InstallDirRecur:
        paramInfo.add(new ParamInfo(Param.Dir));
        break;
      case InstallFile:
        paramInfo.add(new ParamInfo(Param.File));
        break;
      case InstallFileToFile:
        paramInfo.add(new ParamInfo(Param.File));
        paramInfo.add(new ParamInfo(Param.ResultFile));
        break;
      case LoadDataDir:
      case LoadDataDirRecur:
        paramInfo.add(new ParamInfo(Param.Dir));
        paramInfo.add(new ParamInfo(Param.ColTerm));
        paramInfo.add(new ParamInfo(Param.RowTerm));
        break;
      case LoadDataFile:
        paramInfo.add(new ParamInfo(Param.File));
        paramInfo.add(new ParamInfo(Param.ColTerm));
        paramInfo.add(new ParamInfo(Param.RowTerm));
        break;
      default:
        break;
    }

    return paramInfo;
  }
}
