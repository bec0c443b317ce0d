/*
 * Decides which statement-building request types apply to which object kinds, and answers build
 * requests. The Statement-based build consults canBuild first and returns an empty string when the
 * pairing is not supported.
 */
import java.sql.Statement;
import java.util.Vector;

public class BuildSP extends BuildSPCommon
{
    @Override
    public boolean canBuild(BuildSPCommon.Type type, H2.ObjType objType)
    {
        switch(type)
        {
            case SelectByID :
            case SelectByName :
            case SelectPkgByID :
            case SelectPkgByName :
                return objType == H2.ObjType.TABLE;
            case UpdateByID :
            case UpdateByName :
            case InsertByID :
            case InsertByName :
            case DeleteByID :
            case DeleteByName :
                return objType == H2.ObjType.TABLE || objType == H2.ObjType.VIEW;

            default:
                return false;
        }
    }

    @Override
    public String build(Type type, ConnectInfo connInfo, Vector<String> objNames, Vector<H2.ObjType> objTypes, String spName) {
        return null;
    }

    @Override
    public String build(Type type, ConnectInfo connInfo, String objName, String spName) {
        return null;
    }

    @Override
    public String build(Type type, Statement stmt, String objName, H2.ObjType objType, String spName)
    {

        String result = "";
        if(!canBuild(type, objType))
            return result;
        return result;
    }
}
