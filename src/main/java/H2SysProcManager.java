/*
 * Rewrites the ##H2DB_ placeholders in catalog SQL into Oracle dictionary view prefixes and an
 * owner condition, chosen by whether the login user differs from the schema being browsed; the
 * other interface methods report success and do nothing.
 */
import com.HWBTECH.sql.DB_Conn;
import com.HWBTECH.sql.DB_Conn_Oracle;
import com.HWBTECH.sql.DB_SysProcManager;

public 
class H2SysProcManager 
implements DB_SysProcManager
{
static private String H2Marker_All   = "##H2DB_ALL_";
static private String H2Marker_User  = "##H2DB_USER_";
static private String H2Marker_Owner  = "##H2DB_OWNER";

static private String AllMarker = "ALL_";
static private String UserMarker     = "USER_";
static private String DBAMarker   = "DBA_";

  public H2SysProcManager( ) 
  {
	  init();
  }
  public boolean ensureAllInstalled(DB_Conn connection)
  {
	  return true;
  }
  
  public String prependPoundPoundAndEnsureSysProcInstalled(DB_Conn connection,String sql)
  {
	  
	  // Connections of any other type, and connection info of another class, get the SQL back
	  // unchanged with its markers still in place.
	  if(connection instanceof DB_Conn_Oracle)
	  {
		  DB_Conn_Oracle connectionOracle = 
			  (DB_Conn_Oracle) connection;
		  if(null != connectionOracle.getConnInfo())
		  {
			  if(connectionOracle.getConnInfo() instanceof ConnectInfo)
			  {
				  ConnectInfo connInfo = 
					  (ConnectInfo) connectionOracle.getConnInfo();
				  if(null != connInfo )
				  {
					  // Browsing another schema switches to DBA_ views and pins OWNER to that
					  // user, e.g. ##H2DB_ALL_OBJECTS becomes DBA_OBJECTS; browsing one's own
					  // schema uses ALL_ or USER_ views and a condition that is always true.
					  if(!connInfo.login_user.equalsIgnoreCase(connInfo.user_name))
					  {
						  sql = sql.replace(H2Marker_All, DBAMarker);
						  sql = sql.replace(H2Marker_User, DBAMarker);
						  sql = sql.replace(H2Marker_Owner, "OWNER = '"+connInfo.user_name+"'");
					  }
					  else
					  {
						  sql = sql.replace(H2Marker_All, AllMarker);
						  sql = sql.replace(H2Marker_User, UserMarker);
						  sql = sql.replace(H2Marker_Owner, "1 = 1");
					  }
				  }
			  }
		  }
		  else
		  {
			  sql = sql.replace(H2Marker_All, AllMarker);
			  sql = sql.replace(H2Marker_User, UserMarker);
			  sql = sql.replace(H2Marker_Owner, "1 = 1");
		  }
	  }//end if(connection instanceof DB_Conn_Oracle)
	  return sql;
  }
  
  
  public boolean unregisterConnection(DB_Conn connection)
  { 
	  return true;
  }

  public void requestAllProcsBeReinstalled(DB_Conn connection)
  {
	  
  }
  
  private void init()
  {
	  
  }
}
