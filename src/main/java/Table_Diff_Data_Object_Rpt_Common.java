import java.io.File;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The report of one table's data differences between an old (source) and a new (target)
 * connection. The subclass reads both sides into the maps: after it, object_map_src holds the old
 * rows that were changed or removed, object_map_tgt the new values of the changed rows, and
 * vector_object_new the rows only the new side has, each a line of column_sep_str separated
 * values keyed by its key columns. diff_table_data_no_same_records writes them to
 * result_dir_path/TABLE_DATA_DIFF_<table>.txt.
 */
public class Table_Diff_Data_Object_Rpt_Common {
    static String LAST_TABLE_DIFFED = null;

    boolean do_new_records = true, do_mod_records = true, do_del_records = true;
    boolean is_in_clause = false;
    String result_dir_path;
    String table_name;
    String pkey_column_str;
    String query_string, tgt_query_string;
    String error_message_string = null;
    String column_sep_str = " | ";
    ConnectInfo src_conn_info, tgt_conn_info;

    int ret_row_count;
    int column_count;
    int[] column_list;
    int[] column_max_length;
    int[] column_type;
    int[] data_type_list;
    int[] column_and_keylist;
    Object[] Header_Name_List;
    int BLOB_TYPE = Types.BLOB;
    int CLOB_TYPE = Types.CLOB;
    int magic_number = 12345678;

    Map<String, String> object_map_src = new HashMap<String, String>();
    Map<String, String> object_map_tgt = new HashMap<String, String>();
    Vector<String> vector_object_new = new Vector<String>();
    /** ignore_column_list[i]: column i is left out of the report (LOB and binary columns). */
    boolean[] ignore_column_list;
    /** The counts written by the last report. */
    int new_count, mod_count, del_count;

    public Table_Diff_Data_Object_Rpt_Common() {
    }

    public boolean populate_info_table(String sql_cmd) {
        return false;
    }

    /** Marks the key columns named in pkey_column_str (comma separated), or all when none match. */
    void set_table_pkey_string() {
        column_and_keylist = new int[column_count + 1];
        boolean found = false;
        for (String key : H2.split(pkey_column_str == null ? "" : pkey_column_str, ',')) {
            for (int i = 1; i <= column_count; i++) {
                if (key.trim().equalsIgnoreCase((String) Header_Name_List[i])) {
                    column_and_keylist[i] = 1;
                    found = true;
                }
            }
        }
        if (!found)
            for (int i = 1; i <= column_count; i++)
                column_and_keylist[i] = 1;
    }

    void build_ignore_column_list() {
        ignore_column_list = new boolean[column_count + 1];
        for (int i = 1; i <= column_count; i++)
            ignore_column_list[i] = data_type_list[i] != 0;
    }

    /** The row's values without the ignored columns. */
    String report_row(String row) {
        String[] values = row.split(java.util.regex.Pattern.quote(column_sep_str), -1);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= values.length && i <= column_count; i++)
            if (!ignore_column_list[i])
                sb.append(sb.length() == 0 ? "" : column_sep_str).append(values[i - 1]);
        return sb.toString();
    }

    /** Writes the new, modified and deleted rows (as chosen) to the table's report file. */
    void diff_table_data_no_same_records() {
        StringBuilder header = new StringBuilder();
        for (int i = 1; i <= column_count; i++)
            if (!ignore_column_list[i])
                header.append(header.length() == 0 ? "" : column_sep_str).append(Header_Name_List[i]);
        ArrayList<String> keys = new ArrayList<String>(object_map_src.keySet());
        java.util.Collections.sort(keys);

        StringBuilder mod = new StringBuilder(), del = new StringBuilder(), added = new StringBuilder();
        mod_count = del_count = 0;
        for (String key : keys) {
            String new_row = object_map_tgt.get(key);
            if (new_row != null) {
                if (do_mod_records) {
                    mod.append("OLD: ").append(report_row(object_map_src.get(key))).append("\n");
                    mod.append("NEW: ").append(report_row(new_row)).append("\n");
                    mod_count++;
                }
            } else if (do_del_records) {
                del.append(report_row(object_map_src.get(key))).append("\n");
                del_count++;
            }
        }
        new_count = vector_object_new.size();
        for (String row : vector_object_new)
            added.append(report_row(row)).append("\n");

        StringBuilder buffer = new StringBuilder();
        buffer.append("Table: ").append(table_name).append("\n");
        buffer.append("Old: ").append(src_conn_info).append("\nNew: ").append(tgt_conn_info).append("\n");
        buffer.append("Key: ").append(H2.isNullOrEmpty(pkey_column_str) ? "(all columns)" : pkey_column_str).append("\n");
        buffer.append("Columns: ").append(header).append("\n\n");
        if (do_new_records)
            buffer.append("==== New Records (").append(new_count).append(") ====\n").append(added).append("\n");
        if (do_mod_records)
            buffer.append("==== Modified Records (").append(mod_count).append(") ====\n").append(mod).append("\n");
        if (do_del_records)
            buffer.append("==== Deleted Records (").append(del_count).append(") ====\n").append(del).append("\n");
        FileService.save_to_file(new File(result_dir_path, "TABLE_DATA_DIFF_" + table_name + ".txt").getPath(),
                buffer.toString());
    }
}
