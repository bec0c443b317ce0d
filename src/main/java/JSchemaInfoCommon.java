import java.util.ArrayList;
import java.util.Vector;

/**
 * The names of a schema that an editor offers for completion: keywords of a type, and columns.
 */
public abstract class JSchemaInfoCommon {
    /** Fills keywords with the names of keywordType. */
    public void getKeywords(byte keywordType, ArrayList keywords) {
        keywords.clear();
    }

    /** Adds the column names to columns. */
    public void getColumns(Vector<String> columns) {
    }
}
