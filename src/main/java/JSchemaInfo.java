/*
 * Holds cached user, table and column names that answer auto-completion queries without reading
 * the database again.
 */
import java.util.ArrayList;
import java.util.Vector;

public class JSchemaInfo
    extends JSchemaInfoCommon
{

  // 同时也当做能 auto completion 的 schema. 减少数据库访问
  public Vector<String> users;
  public ArrayList tables;
  public ArrayList columns;

  public JSchemaInfo() {
    users = new Vector<String>();
    tables = new ArrayList();
    columns = new ArrayList();
  }

  /**
   * The list is cleared first. Type 12 then gets the users followed by the tables, and any other
   * type gets an empty list.
   */
  public void getKeywords(byte keywordType, ArrayList keywords) {
    keywords.clear();
    switch (keywordType) {
      case 12:
        keywords.addAll(users);
        keywords.addAll(tables);
        break;
      default:
        break;
    }
  }

  /**
   * Appends without clearing, so the caller's existing entries are kept.
   */
  public void getColumns(Vector<String> _columns) {
    _columns.addAll(columns);
  }
}
