import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * Base of the SQL builder: the kinds of SQL it can compose, the client that hands it the selected
 * objects and shows the results, and the menu action that joins the two.
 */
public abstract class BuildSQLCommon {
	public enum Type {
		SelectByID, SelectByName, SelectWhereByID, SelectWhereByName, ExecByID, ExecByName,
		UpdateWithVariables, InsertWithVariables, DeleteWithVariables, Create, Drop, Update, Insert,
		SelectInto, Delete, Cursor, RaiseAppErrors, TruncateTable, DeleteTable, CopyTable, RenameTable,
		ModifyColumn, DropColumn, NewColumn, RenameColumn, DropIndex, DropColumnDefault, ModifyPKey,
		ModifyFKey, EnableFKey, DisableFKey, EnableTrigger, DisableTrigger
	}

	/** Whether this builder composes SQL of the given kind for objects of the given type. */
	public abstract boolean canBuild(Type type, H2.ObjType objType);

	/** The SQL of the given kind for one object. */
	public abstract String build(Frame frame, Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) throws SQLException;

	/** What a window that offers the builder's menu items provides. */
	public interface ActionClient {
		ConnectInfo BuildSQL_GetConnectInfo();

		/** Adds the selected objects' names and types; false when nothing is selected. */
		boolean BuildSQL_GetObjects(Type type, Vector<String> names, Vector<H2.ObjType> types);

		/** The one object to build for when no objects are selected (a file's text), or null. */
		String BuildSQL_GetObject(Type type);

		Frame BuildSQL_GetDlgFrame();

		void BuildSQL_ShowResults(String results, String error);
	}

	/** A menu action that builds SQL of one kind for the client's selected objects. */
	public static class Action extends AbstractAction {
		private final ActionClient client;
		private final Type type;

		public Action(ActionClient client, Type type) {
			this.client = client;
			this.type = type;
		}

		public void actionPerformed(ActionEvent e) {
			Vector<String> names = new Vector<String>();
			Vector<H2.ObjType> types = new Vector<H2.ObjType>();
			if (!client.BuildSQL_GetObjects(type, names, types)) {
				String obj = client.BuildSQL_GetObject(type);
				if (obj == null)
					return;
				names.add(obj);
				types.add(H2.ObjType.FILE);
			}
			if (names.isEmpty())
				return;

			BuildSQLCommon builder = new BuildSQL();
			StringBuilder results = new StringBuilder();
			StringBuilder errors = new StringBuilder();
			ConnectInfo connInfo = client.BuildSQL_GetConnectInfo();
			try {
				for (int i = 0; i < names.size(); i++) {
					if (!builder.canBuild(type, types.get(i))) {
						errors.append(type + " cannot be built for " + types.get(i) + " " + names.get(i) + H2.newLine);
						continue;
					}
					try {
						String s = builder.build(client.BuildSQL_GetDlgFrame(), type, connInfo, names.get(i), types.get(i));
						if (s != null)
							results.append(s);
					} catch (SQLException ex) {
						errors.append(names.get(i) + " : " + ex.getMessage() + H2.newLine);
					}
				}
			} finally {
				if (connInfo != null && connInfo.conn != null && connInfo != H2.connInfo) {
					try {
						connInfo.conn.close();
					} catch (SQLException ex) {
					}
				}
			}
			client.BuildSQL_ShowResults(results.toString(), errors.toString());
		}
	}
}
