/*
 * Prepares tables for an import when Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT is set, taking
 * table names from the data file names. It finds the foreign keys in the connection user's schema
 * that reference those tables, saves each key's definition, drops the keys and then truncates the
 * tables. oracle_do_recreate_fkey later replays the saved definitions. The two static fields carry
 * this state between calls, so re-creation has to follow a preparation in the same run.
 */
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

//////////////////////////////////////////////////////////////////////////////////////////////////////
public class SQLUtility_Main {
    /**
     * Only static members are used; no instances are made.
     */
    private SQLUtility_Main() {
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  truncate table before import
    ///////////////////////////////////////////////////////////////////////////////////////////////
    static boolean oracle_do_truncate_table_main(Statement stmt, String[] file_name_list) {
        // Stays true when the flag is off; the tables are truncated in list order, stopping at the
        // first failure, and any keys already dropped are left dropped here.
        boolean succeed = true;
        //  drop foreign key before truncate table.
        if (Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT) {
            // save the create commands of the foreign keys, then drop them.
            if (!oracle_prepare_drop_fkey(stmt, file_name_list))
                return false;

            // Truncation starts only after all keys that reference these tables have been dropped.
            for (int i = 0; i < file_name_list.length; i++) {
                String table_name = Utility_Main.get_table_name_from_file_name(file_name_list[i]);
                succeed = Utility_Main.do_truncate_table(stmt, table_name);
                if (!succeed)
                    return succeed;
            }
        }

        return succeed;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  drop foreign key before truncate table.
    /////////////////////////////////////////////////////////////////////////////////////////////
    static HashMap map_fkeyname_parent;
    /**
     * Holds the definition text returned for each key, in the map's key iteration order;
     * oracle_do_recreate_fkey replays it.
     */
    static Vector vector_recreate_dropped_fkey_sql;

    static boolean oracle_prepare_drop_fkey(Statement stmt, String[] file_name_list) {
        boolean succeed = true;

        // get foreign key constraint names.
        map_fkeyname_parent = new HashMap();
        vector_recreate_dropped_fkey_sql = new Vector();

        for (int i = 0; i < file_name_list.length; i++) {
            String table_name = Utility_Main.get_table_name_from_file_name(file_name_list[i]);
            // Quotes are doubled for the SQL literals; the query pairs each constraint a of the
            // user with the constraint b it references on the target table, returning a's name and
            // the table that owns a.
            String user_name = H2.connInfo.user_name.replace("'", "''");
            String sql_cmd = " select a.CONSTRAINT_NAME, a.table_name "
            + "  from ##H2DB_ALL_constraints  a, ##H2DB_ALL_constraints  b "
            + " where b.CONSTRAINT_NAME = a.R_CONSTRAINT_NAME "
            + "  and  a.owner = '" + user_name + "'" + " and b.table_name = '" + table_name.replace("'", "''") + "'"
            + " and  b.owner = '" + user_name + "' ";

            // Stops at the first failed query, before any key has been dropped.
            if (!setup_map_fkeyname_parent(stmt, sql_cmd))
                return false;
        }

        // get the create command of each foreign key before it is dropped.
        // All definitions are read before any key is dropped, while the keys still exist.
        Collection items = map_fkeyname_parent.keySet();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            String fkey_name = it.next().toString();
            vector_recreate_dropped_fkey_sql.add(SQLUtil.execute_function(H2.connInfo, "h2db_fkey_cons_def", H2.connInfo.user_name, fkey_name));
        }

        // drop fkey.
        it = items.iterator();
        while (it.hasNext()) {
            String fkey_name = it.next().toString();
            String child_table_name = (String) map_fkeyname_parent.get(fkey_name);
            // The owning table is qualified with the user name; a failed drop returns false at
            // once, leaving earlier keys dropped with their definitions saved.
            String sql_cmd = "ALTER TABLE " + H2.connInfo.user_name + "." + child_table_name + " DROP CONSTRAINT " + fkey_name;
            try {
                stmt.execute(sql_cmd);
            } catch (SQLException ex) {
                ex.printStackTrace();
                return false;
            }
        }

        return succeed;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  get foreign key names and the tables that own them;
    /////////////////////////////////////////////////////////////////////////////////////////////
    static boolean setup_map_fkeyname_parent(Statement stmt, String sql_cmd) {
        try {
            ResultSet rset;
            boolean results;

            // execute may yield several results; each result set is read, and the loop ends when
            // getMoreResults reports false.
            results = stmt.execute(sql_cmd);
            while (true) {
                if (results) {

                    rset = stmt.getResultSet();
                    while (rset.next()) {
                        // A key found for several tables keeps the first owning table recorded.
                        if (!map_fkeyname_parent.containsKey(rset.getString(1)))
                            map_fkeyname_parent.put(rset.getString(1), rset.getString(2));
                    }
                }

                results = stmt.getMoreResults();
                if (!results)
                    break;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //  re-create the dropped foreign keys;
    ///////////////////////////////////////////////////////////////////////////////////////////////
    static boolean oracle_do_recreate_fkey(Statement stmt) {
        // With the flag off nothing was dropped, so nothing needs re-creating.
        if (!Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT)
            return true;

        try {
            // Stops at the first failure, leaving the remaining keys un-created; replace_str_func
            // removes every ';' in the definition, not only the last one.
            for (int i = 0; i < vector_recreate_dropped_fkey_sql.size(); i++) {
                String sql_cmd = (String) vector_recreate_dropped_fkey_sql.elementAt(i);
                // delete the ";" before executing.
                stmt.execute(SQLUtil.replace_str_func(sql_cmd, ";", ""));
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

} // end class
//////////////////////////////////////////////////////////////////////////////////////////////////////
