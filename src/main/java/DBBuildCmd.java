/*
 * Maps each build command to the ordered list of parameter descriptions it takes, and lists the
 * commands offered here. getParamInfo builds the list itself for eight commands and passes every
 * other command to DBBuildCmdCommon.getParamInfo. getSupportedCmdList names the seventeen commands
 * offered, one of which (Comments) has no case of its own and so gets its parameters from the base
 * class.
 */
import java.util.Vector;

public class DBBuildCmd extends DBBuildCmdCommon {

  /**
   * Get descriptions of all parameters for specified command.
   * Overrides <code>DBBuildCmdCommon.getParamInfo()</code> for the
   * commands with specialized params; other commands fall back to it.
   *
   * @param cmd The specified command.
   * @return The descriptions of all parameters for the command.
   */
  protected static Vector<DBBuildCmdCommon.ParamInfo> getParamInfo(Cmd cmd)
  {
    Vector<ParamInfo> paramInfo = new Vector<ParamInfo>();

    // The order of the adds in each case sets the order of the entries in the returned vector, so
    // reordering them changes how callers see the parameters.
    switch (cmd)
    {
      case AlterIndexTablespace:
        paramInfo.add(new ParamInfo(Param.User));
        paramInfo.add(new ParamInfo(Param.IndexTablespace));
      break;

      case CreateUserByTemplate:
        paramInfo.add(new ParamInfo(Param.User));
        paramInfo.add(new ParamInfo(Param.Password));
        paramInfo.add(new ParamInfo(Param.TemplateFile));
      break;

      case Connect:
        paramInfo.add(new ParamInfo(Param.User));
        paramInfo.add(new ParamInfo(Param.Password));
        paramInfo.add(new ParamInfo(Param.Host));
        paramInfo.add(new ParamInfo(Param.Port));
        paramInfo.add(new ParamInfo(Param.SID));
      break;

      case CreateUser:
        paramInfo.add(new ParamInfo(Param.User));
        paramInfo.add(new ParamInfo(Param.Password));
        paramInfo.add(new ParamInfo(Param.DataTablespace));
        paramInfo.add(new ParamInfo(Param.Quota));
        paramInfo.add(new ParamInfo(Param.TempTablespace));
      break;

      // DropUser and RecompileProcedure share one case by falling through, so each takes only a
      // User.
      case DropUser:
      case RecompileProcedure:
        paramInfo.add(new ParamInfo(Param.User));
      break;

      case Grant:
        paramInfo.add(new ParamInfo(Param.User));
        paramInfo.add(new ParamInfo(Param.Grant));
      break;

      // Null marks the command as not handled here, which the check below treats as the signal to
      // use the base class lookup.
      default:
        paramInfo = null;
    }

    if (null == paramInfo)
    {
      paramInfo = DBBuildCmdCommon.getParamInfo(cmd);
    }

    return paramInfo;
  }

  /**
   * Get command collections supported by the class.
   * @return
   */
  public static Vector<Cmd> getSupportedCmdList()
  {
      // A new vector is built on every call, so a caller that edits it does not change what the
      // next caller gets; entries are in alphabetical order of command name.
      Vector<Cmd> cmdList = new Vector<Cmd>();

      cmdList.add(Cmd.AlterIndexTablespace);
      cmdList.add(Cmd.Comments);
      cmdList.add(Cmd.Connect);
      cmdList.add(Cmd.CreateUser);
      cmdList.add(Cmd.CreateUserByTemplate);
      cmdList.add(Cmd.DropUser);
      cmdList.add(Cmd.Empty);
      cmdList.add(Cmd.ExecExternalCommand);
      cmdList.add(Cmd.Grant);
      cmdList.add(Cmd.InstallDir);
      cmdList.add(Cmd.InstallDirRecur);
      cmdList.add(Cmd.InstallFile);
      cmdList.add(Cmd.InstallFileToFile);
      cmdList.add(Cmd.LoadDataDir);
      cmdList.add(Cmd.LoadDataDirRecur);
      cmdList.add(Cmd.LoadDataFile);
      cmdList.add(Cmd.RecompileProcedure);

      return cmdList;
  }

}
