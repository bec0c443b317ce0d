/*
 * Loads delimited text rows into a database table through JDBC insert statements with one
 * positional placeholder per column. A caller builds the statement with create_prep_stmt, either
 * by counting the fields in a sample line or by counting the table's columns in the
 * USER_TAB_COLUMNS dictionary view. get_table_column_datatype returns java.sql.Types codes for the
 * columns. execute_prep_stmt converts each field by the type code at the same position in
 * m_col_datatype_list and executes the insert. The date formatter, the number parser and m_date
 * are reused by every call on an instance.
 */
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class Table_Utility {
    /**
     * Reused for each date field: its time is overwritten for every value instead of a new object
     * being allocated, so it holds only the last parsed value.
     */
    Date m_date         = new Date(0L);
    NumberFormat nf     = NumberFormat.getInstance();
    /**
     * Fixed pattern that every date field must match once a compact yyyyMMdd value has been
     * expanded by get_datetime_str.
     */
    DateFormat df       = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
    /**
     * Set when a LOB column is bound as NULL during an insert. The execute methods set these flags
     * but never clear them, so once set they stay true for the life of the instance.
     */
    boolean need_update_clob = false;
    boolean need_update_blob = false;
    /**
     * Placeholder count of the statement most recently built by create_prep_stmt.
     */
    int m_current_column_count = 0;
    /**
     * Per-column java.sql.Types codes, read by the execute methods at index column minus one. It
     * needs an entry for every column they bind, and a Types.NULL entry leaves a non-empty field
     * unbound.
     */
    int[] m_col_datatype_list;
    ConnectInfo m_conn_info;
    String      m_table_name;
    
    
    public Table_Utility( ConnectInfo conn_info, String table_name ){
        m_conn_info = conn_info;
        m_table_name = table_name;
    }
    
    /**
     * Counts the fields in a sample line as separators plus one and emits that many placeholders.
     * Example: the line a|b|c with separator | has separators at 1 and 3, so the count reaches 3
     * and the SQL is insert into T values(?,?,?). A trailing separator still adds an empty last
     * field. A line with no separator returns a one-placeholder statement early.
     */
    public PreparedStatement create_prep_stmt( String line, String table_name, String field_term ) throws SQLException{
        int begin_pos = 0;
        int len = field_term.length();
        String sql_cmd = "insert into " + table_name + " values(?";
        int pos = line.indexOf( field_term, begin_pos );
        m_current_column_count = 1;
        if( pos == -1 ){
            sql_cmd += ")";
            return m_conn_info.conn.prepareStatement( sql_cmd );
        }
        // Advancing by the separator length rather than by one lets a multi-character separator
        // such as || be skipped whole.
        begin_pos = pos + len;
        pos = line.indexOf( field_term, begin_pos );
        while( pos >= 0 ){
            ++m_current_column_count;
            sql_cmd += ",?";
            begin_pos = pos + len;
            pos = line.indexOf( field_term, begin_pos );
        }
        // Adds the field after the last separator, which the loop did not count.
        ++m_current_column_count;
        sql_cmd += ",?)";
        return m_conn_info.conn.prepareStatement( sql_cmd );
    }
    
    /**
     * Builds the placeholders from the table's column count in the dictionary. The loop starts at
     * 2 because the first ? is already in the string. If the count lookup returns 0, the SQL still
     * has one placeholder while m_current_column_count is 0.
     */
    public PreparedStatement create_prep_stmt( String table_name ) throws SQLException{
        String sql_cmd = "insert into " + table_name + " values(?";
        int count = get_table_column_count( table_name );
        m_current_column_count = count;
        for( int i = 2; i <= count; ++i ){
            sql_cmd += ",?";
        }
        sql_cmd += ")";
        return m_conn_info.conn.prepareStatement( sql_cmd );
    }
    
    /**
     * Returns 0 when the table is not found or the query fails, since the SQLException is printed
     * and swallowed.
     */
    public int get_table_column_count( String table_name ){
        String sql_cmd = "SELECT count(*) FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ? ";
        // Uppercased because the dictionary stores unquoted table names in uppercase.
        String upper_table_name = table_name.toUpperCase();
        int column_count = 0;
        try{
            PreparedStatement query_stmt = m_conn_info.conn.prepareStatement( sql_cmd );
            query_stmt.setString( 1, upper_table_name );
            ResultSet rs = query_stmt.executeQuery();
            while(rs.next()){
                column_count = rs.getInt(1);
            }
            query_stmt.close();
        }catch( java.sql.SQLException ex ){
            ex.printStackTrace();
        }
        return column_count;
    }
    
    /**
     * Returns null if the table has no columns or the count query fails. Otherwise each row fills
     * the zero-based position COLUMN_ID - 1. A failure in the second query is printed and the
     * partly filled array is returned; its unset entries are 0, the value of Types.NULL.
     */
    public int[] get_table_column_datatype( String table_name ){
        String sql_cmd = "SELECT count(*) FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ? ";
        String upper_table_name = table_name.toUpperCase();
        int column_count = 0;
        try{
            PreparedStatement query_stmt = m_conn_info.conn.prepareStatement( sql_cmd );
            query_stmt.setString( 1, upper_table_name );
            ResultSet rs = query_stmt.executeQuery();
            while(rs.next()){
                column_count = rs.getInt(1);
            }
            query_stmt.close();
        }catch( java.sql.SQLException ex ){
            ex.printStackTrace();
            return null;
        }
        if( column_count == 0 ){
            return null;
        }
        int[] column_list = new  int[column_count];
        sql_cmd = "SELECT COLUMN_ID - 1, DATA_TYPE, DATA_SCALE, COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ? ORDER BY COLUMN_ID ";
        try{
            PreparedStatement query_stmt = m_conn_info.conn.prepareStatement( sql_cmd );
            query_stmt.setString( 1, upper_table_name );
            ResultSet rset = query_stmt.executeQuery();
            while( rset.next() ){
                // The substring tests run in order, so VARCHAR2 and NCHAR map to VARCHAR and NCLOB
                // maps to CLOB. A TIMESTAMP type name contains none of the tested words and falls
                // through to Types.NULL.
                if( rset.getString( 2 ).indexOf( "CHAR" ) >= 0 ){
                    column_list[rset.getInt( 1 )] = Types.VARCHAR;
                }
                else if( rset.getString( 2 ).indexOf( "DATE" ) >= 0 ){
                    column_list[rset.getInt( 1 )] = Types.TIMESTAMP;
                }
                else if( rset.getString( 2 ).indexOf( "NUMBER" ) >= 0 ){
                    // A scale of 0 means whole numbers, which are bound with setInt. getInt also
                    // returns 0 for a NULL DATA_SCALE, so a NUMBER column without a scale maps to
                    // INTEGER too.
                    if( 0 == rset.getInt( 3 ) ){
                        column_list[rset.getInt( 1 )] = Types.INTEGER;
                    }
                    else{
                        column_list[rset.getInt( 1 )] = Types.NUMERIC;
                    }
                }
                else if( rset.getString( 2 ).indexOf( "CLOB" ) >= 0 ){
                    column_list[rset.getInt( 1 )] = Types.CLOB;
                }
                else if( rset.getString( 2 ).indexOf( "BLOB" ) >= 0 ){
                    column_list[rset.getInt( 1 )] = Types.BLOB;
                }
                else if( rset.getString( 2 ).indexOf( "INTEGER" ) >= 0 ){
                    column_list[rset.getInt( 1 )] = Types.INTEGER;
                }
                else{
                    column_list[rset.getInt( 1 )] = Types.NULL;
                }
            }
            query_stmt.close();
        }catch( java.sql.SQLException ex ){
            ex.printStackTrace();
        }
        return column_list;
    }
    
    /**
     * Maps dictionary columns to positions in the caller's name list instead of to table order,
     * skipping table columns that are not in the list. It returns null unless exactly as many
     * table columns matched as the list has names, for example when a listed name is not in the
     * table or the query fails partway.
     */
    public int[] get_table_column_datatype( String table_name, String[] column_name_list ){
        int column_count = 0;
        int[] column_list = new  int[column_name_list.length];
        String sql_cmd = "SELECT COLUMN_ID - 1, DATA_TYPE, DATA_SCALE, COLUMN_NAME FROM USER_TAB_COLUMNS WHERE TABLE_NAME = ? ORDER BY COLUMN_ID ";
        String upper_table_name = table_name.toUpperCase();
        try{
            PreparedStatement query_stmt = m_conn_info.conn.prepareStatement( sql_cmd );
            query_stmt.setString( 1, upper_table_name );
            ResultSet rset = query_stmt.executeQuery();
            while( rset.next() ){
                int column_index = Utility_Main.get_column_header_index( rset.getString(4), column_name_list );
                if( column_index == -1 ){
                    continue;
                }
                ++column_count;
                if( rset.getString( 2 ).indexOf( "CHAR" ) >= 0 ){
                    column_list[column_index] = Types.VARCHAR;
                }
                else if( rset.getString( 2 ).indexOf( "DATE" ) >= 0 ){
                    column_list[column_index] = Types.TIMESTAMP;
                }
                else if( rset.getString( 2 ).indexOf( "NUMBER" ) >= 0 ){
                    if( 0 == rset.getInt( 3 ) ){
                        column_list[column_index] = Types.INTEGER;
                    }
                    else{
                        column_list[column_index] = Types.NUMERIC;
                    }
                }
                else if( rset.getString( 2 ).indexOf( "CLOB" ) >= 0 ){
                    column_list[column_index] = Types.CLOB;
                }
                else if( rset.getString( 2 ).indexOf( "BLOB" ) >= 0 ){
                    column_list[column_index] = Types.BLOB;
                }
                else if( rset.getString( 2 ).indexOf( "INTEGER" ) >= 0 ){
                    column_list[column_index] = Types.INTEGER;
                }
                else{
                    column_list[column_index] = Types.NULL;
                }
            }
            query_stmt.close();
        }catch( java.sql.SQLException ex ){
            ex.printStackTrace();
        }
        if( column_count != column_name_list.length ){
            return null;
        }
        return column_list;
    }
    
    /**
     * Binds each element of vector_item by position, using the type code at the same index in
     * m_col_datatype_list, then executes the statement.
     */
    public void execute_prep_stmt( PreparedStatement prep_stmt, String line ) throws Exception{
        Vector vector_item = new Vector();
        int count = vector_item.size();
        for( int i = 1; i <= count; ++i ){
            String temp_str = (String)vector_item.elementAt( i - 1 );
            if( temp_str == null || temp_str.length() == 0 ){
                prep_stmt.setNull( i, m_col_datatype_list[i - 1] );
            }
            else{
                switch( m_col_datatype_list[i - 1] ){
                    case Types.VARCHAR:
                        prep_stmt.setString( i, temp_str );
                        break;
                    case Types.INTEGER:
                        prep_stmt.setInt( i, Integer.parseInt( temp_str ) );
                        break; 
                    case Types.NUMERIC:
                        try{
                            Number number = nf.parse( temp_str );
                            prep_stmt.setBigDecimal( i, new java.math.BigDecimal( number.toString() ) );
                        }catch( Exception ex ){
                            ex.printStackTrace();
                        }
                        break;
                    // Binds m_date, a java.sql.Date, through setDate, whereas the three-argument
                    // overload binds a Timestamp. A parse error is printed and the parameter is
                    // not set in this branch.
                    case Types.TIMESTAMP:
                        try{
                            if( temp_str.indexOf( "-" ) == -1 ){
                                temp_str = get_datetime_str( temp_str );
                                m_date.setTime( df.parse( temp_str ).getTime() );
                            }
                            else{
                                 m_date.setTime( df.parse( temp_str ).getTime() );
                            }
                            prep_stmt.setDate( i, m_date );
                        }catch( Exception ex ){
                            ex.printStackTrace();
                        }
                        break;
                    case Types.BLOB:
                        prep_stmt.setNull( i, Types.BLOB );
                        need_update_blob = true;
                        break; 
                    case Types.CLOB:
                        prep_stmt.setNull( i, Types.CLOB );
                        need_update_clob = true;
                        break;                   
                    case Types.NULL:
                        break;
                }
            }
        }    
        prep_stmt.execute();
    }

    
    /**
     * Walks the line field by field with the same separator scan as create_prep_stmt and binds
     * field i to parameter i. The loop ends at the last field or after column_count fields,
     * whichever comes first. Extra fields are ignored, and parameters past the last field are not
     * set by this call. Example: 1||x with separator | gives 1, an empty field bound as NULL, and
     * x.
     */
    public void execute_prep_stmt( PreparedStatement prep_stmt, String line, String field_term ) throws Exception{
        int begin_pos = 0;
        int len = field_term.length();
        int pos = line.indexOf( field_term, begin_pos );
        int i = 1;
        boolean done_flag = false;
        int column_count = m_col_datatype_list.length;
        while( !done_flag && i <= column_count ){
            String temp_str;
            if( -1 == pos ){
                temp_str = line.substring( begin_pos );
                done_flag = true;
            }
            else{
                temp_str = line.substring( begin_pos, pos );
            }
            // An empty field becomes SQL NULL, bound with the column's own type code.
            if( temp_str == null || temp_str.length() == 0 ){
                prep_stmt.setNull( i, m_col_datatype_list[i - 1] );
            }
            else{
                switch( m_col_datatype_list[i - 1] ){
                    case Types.VARCHAR:
                        prep_stmt.setString( i, temp_str );
                        break;
                    case Types.INTEGER:
                        // A non-numeric value throws NumberFormatException out of the method, so
                        // the insert for this row is not executed.
                        prep_stmt.setInt( i, Integer.parseInt( temp_str ) );
                        break; 
                    // nf uses the default locale, so decimal and grouping marks follow it. The
                    // value is bound as a decimal.
                    case Types.NUMERIC:
                        try{
                            Number number = nf.parse( temp_str );
                            prep_stmt.setBigDecimal( i, new java.math.BigDecimal( number.toString() ) );
                        }catch( Exception ex ){
                            ex.printStackTrace();
                            prep_stmt.setNull( i, Types.NUMERIC );
                        }
                        break;
                    case Types.TIMESTAMP:
                        try{
                            // A value without '-' is taken as compact yyyyMMdd and expanded first.
                            // A value with '-' must match df, time part included, or parsing
                            // throws. Parse errors are printed and the column is bound as NULL.
                            if( temp_str.indexOf( "-" ) == -1 ){
                                temp_str = get_datetime_str( temp_str );
                                m_date.setTime( df.parse( temp_str ).getTime() );
                            }
                            else{
                                m_date.setTime( df.parse( temp_str ).getTime() );
                            }
                            prep_stmt.setTimestamp( i, new Timestamp( m_date.getTime() ) );
                        }catch( Exception ex ){
                            ex.printStackTrace();
                            prep_stmt.setNull( i, Types.TIMESTAMP );
                        }
                        break;
                    // LOB contents are not bound here: the column is inserted as NULL, and the
                    // matching flag records that an inserted row held such a column.
                    case Types.BLOB:
                        prep_stmt.setNull( i, Types.BLOB );
                        need_update_blob = true;
                        break; 
                    case Types.CLOB:
                        prep_stmt.setNull( i, Types.CLOB );
                        need_update_clob = true;
                        break;                   
                    // A non-empty field in a column whose type was not recognized is left unbound.
                    case Types.NULL:
                        break;
                }
            }
            // After the last field the index is not advanced, so i stays at the number of fields
            // read.
            if( !done_flag ){
                ++i;
                begin_pos = pos + len;
                pos = line.indexOf( field_term, begin_pos );
            }
        }
        prep_stmt.execute();
    }
    
    /**
     * Expects a compact yyyyMMdd string. The first four characters become the year, the next two
     * the month and the rest the day, and midnight is appended so the result matches df. Input
     * shorter than six characters throws StringIndexOutOfBoundsException, which the execute
     * methods catch and print.
     */
    public String get_datetime_str( String date_str ){

        return 
            date_str.substring( 0, 4 ) + "-" + date_str.substring( 4, 6 ) + "-" + date_str.substring( 6 ) + " 00:00:00"; 
    }
}
