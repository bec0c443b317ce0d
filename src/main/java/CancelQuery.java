import java.sql.SQLException;
import java.sql.Statement;

/**
 * Cancels the statement of a running query on its own thread; the query then ends with
 * Oracle's "user requested cancel" error, which the results pane reports.
 */
public class CancelQuery extends Thread {
    private final Statement stmt;
    private final H2TextArea textArea;

    public CancelQuery(Statement stmt, H2TextArea textArea) {
        this.stmt = stmt;
        this.textArea = textArea;
    }

    public void run() {
        if (null == stmt)
            return;
        if (null != textArea)
            textArea.cancel_query_flag = true;
        try {
            stmt.cancel();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }
}
