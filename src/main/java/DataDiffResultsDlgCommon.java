import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The results of comparing two queries (DataDiffDlg): the subclass runs both and reads the rows
 * of the columns chosen by selectUniqueColumns; the differing rows are shown in a grid and the
 * fix-up SQL is written for the table picked above it (getSourceTablesAndViews).
 */
public class DataDiffResultsDlgCommon extends Table_Diff_Data_Object_Common {
    DataDiffDlg dataDiffDlg;
    String query_string_src;
    String query_string_tgt;
    Vector<String> guessedPKeys;
    /** 0-based positions of the compared columns in the source and target result sets. */
    List<Integer> comparingColIndexSrc = new ArrayList<Integer>();
    List<Integer> comparingColIndexTgt = new ArrayList<Integer>();

    public DataDiffResultsDlgCommon(DataDiffDlg _dataDiffDlg, String sql_cmd_src, String sql_cmd_tgt,
            ConnectInfo _src_conn_info, ConnectInfo _tgt_conn_info, String _guessedTable, Vector<String> _guessedPKeys) {
        dataDiffDlg = _dataDiffDlg;
        query_string_src = sql_cmd_src;
        query_string_tgt = sql_cmd_tgt;
        query_string = sql_cmd_src;
        tgt_query_string = sql_cmd_tgt;
        src_conn_info = _src_conn_info;
        tgt_conn_info = _tgt_conn_info;
        table_name = H2.isNullOrEmpty(_guessedTable) ? "TABLE_NAME" : _guessedTable;
        guessedPKeys = _guessedPKeys;
        run_diff();
    }

    protected Vector<String> getSourceTablesAndViews() {
        return null;
    }

    @Override
    protected Vector<String> getTableNameChoices() {
        Vector<String> names = getSourceTablesAndViews();
        if (names == null)
            names = new Vector<String>();
        if (!names.contains(table_name))
            names.insertElementAt(table_name, 0);
        return names;
    }

    /**
     * Compares the source columns that the target has at the same position under the same name;
     * the unique (key) columns are the guessed keys among them, or all of them when none is found.
     */
    boolean selectUniqueColumns() throws SQLException {
        comparingColIndexSrc.clear();
        comparingColIndexTgt.clear();
        uniqueColIndexSrc.clear();
        uniqueColNames.clear();
        int n = mdSrc.getColumnCount();
        for (int i = 1; i <= n; i++) {
            if (i > mdTgt.getColumnCount() || !mdSrc.getColumnName(i).equalsIgnoreCase(mdTgt.getColumnName(i))) {
                showError("Failed To Compare Data", "The target query has no column " + mdSrc.getColumnName(i)
                        + " at position " + i + "." + H2.newLine + "Both queries must return the same columns in the same order.");
                return false;
            }
            comparingColIndexSrc.add(i - 1);
            comparingColIndexTgt.add(i - 1);
        }
        if (guessedPKeys != null) {
            for (String key : guessedPKeys) {
                for (int i = 1; i <= n; i++) {
                    if (mdSrc.getColumnName(i).equalsIgnoreCase(key.trim())) {
                        uniqueColIndexSrc.add(i - 1);
                        uniqueColNames.add(mdSrc.getColumnName(i));
                    }
                }
            }
        }
        if (uniqueColIndexSrc.isEmpty()) {
            for (int i = 1; i <= n; i++) {
                uniqueColIndexSrc.add(i - 1);
                uniqueColNames.add(mdSrc.getColumnName(i));
            }
        }
        return true;
    }

    /** Marks the unique columns in column_and_keylist, by JDBC column number. */
    @Override
    protected void set_table_pkey_string() {
        column_and_keylist = new int[Math.max(column_count, comparingColIndexSrc.size()) + 1];
        for (int index : uniqueColIndexSrc)
            column_and_keylist[index + 1] = 1;
    }
}
