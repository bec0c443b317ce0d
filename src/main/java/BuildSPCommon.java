import java.sql.Statement;
import java.util.Vector;

/**
 * Base of the stored-procedure builder: the kinds of procedures it generates and the client that
 * hands it the selected objects.
 */
public abstract class BuildSPCommon {
	public enum Type {
		SelectByID, SelectByName, SelectPkgByID, SelectPkgByName, UpdateByID, UpdateByName,
		InsertByID, InsertByName, DeleteByID, DeleteByName
	}

	public abstract boolean canBuild(Type type, H2.ObjType objType);

	public abstract String build(Type type, ConnectInfo connInfo, Vector<String> objNames, Vector<H2.ObjType> objTypes, String spName);

	public abstract String build(Type type, ConnectInfo connInfo, String objName, String spName);

	public abstract String build(Type type, Statement stmt, String objName, H2.ObjType objType, String spName);

	public interface ActionClient {
		ConnectInfo BuildSP_GetConnectInfo();

		boolean BuildSP_GetObjects(Type type, Vector<String> names, Vector<H2.ObjType> types);

		String BuildSP_GetObject(Type type);
	}
}
