/*
 * Validates a product license key, read from an encrypted file or entered by the user, against an
 * MD5 check built from its first twelve characters, a built-in secret and the active database
 * type. check_license_key_from_file falls back to register_license_key when no stored key exists
 * or the stored one fails, and register_license_key saves an accepted key. Trial keys also expire
 * 37 days after the date held in three of their characters. LICENSE_CHECK_PASSED caches success so
 * later checks return at once.
 */
import java.util.Calendar;

public class CheckLicense
{
 static String  m_enter_key_str = "PAID_KEY_SECRET_PLACEHOLDER";
 static String  m_trial_key_str = "TRIAL_KEY_SECRET_PLACEHOLDER";
 /**
  * A date character's index in this string is the month, day or year value used by is_key_expired.
  */
 static String  m_date_key_str  = "ABCDEFGHJKLMNPQRTUVWXYabcdefghjktuvwxy";
 static String  key_file_name   = "dbOrchestraLicenseFile";
 static boolean LICENSE_CHECK_PASSED = false;

 static boolean validate_enter_paid_key( String key_str )
 {
  String temp_str;
  String init_str;
  String date_str;

	// Shorter keys are rejected before the substring calls, which would otherwise throw.
	if( key_str.length() < 12 )
	  return false;

	temp_str = key_str.substring( 0, 12 );
	// date_str holds characters 0, 10 and 11, the positions is_key_expired reads as month, day and
	// year; init_str rebuilds the first 12 characters unchanged.
	date_str = temp_str.substring( 0, 1 ) + temp_str.substring( 10 );
	init_str = temp_str.substring( 0, 1 ) + temp_str.substring( 1, 10 ) + temp_str.substring( 10 );

	// The hash covers characters 1 to 9, the date characters, the secret and a tag for the current
	// database, so a key matches only under that database type; a valid key is the 12 characters
	// followed by this hash.
	if( Javasql.isOracle() )
          temp_str = init_str + MD5.getHashString( temp_str.substring( 1, 10 ) + date_str + m_enter_key_str + "ORACLE");
	else if( Javasql.isMSSQL() )
          temp_str = init_str + MD5.getHashString( temp_str.substring( 1, 10 ) + date_str + m_enter_key_str + "MSSQL");
	else if( Javasql.isMySQL() )
          temp_str = init_str + MD5.getHashString( temp_str.substring( 1, 10 ) + date_str + m_enter_key_str + "MYSQL");
	else
          temp_str = init_str + MD5.getHashString( temp_str.substring( 1, 10 ) + date_str + m_enter_key_str );

	 return temp_str.equals(key_str) ;
	}

 /**
  * Same layout and hash as validate_enter_paid_key, with the trial secret in place of the paid
  * one.
  */
 static boolean validate_trial_key( String key_str )
 {
  String temp_str;
  String init_str;
  String date_str;

	if( key_str.length() < 12 )
	  return false;

	temp_str = key_str.substring( 0, 12 );
	date_str = temp_str.substring( 0, 1 ) + temp_str.substring( 10 );
	init_str = temp_str.substring( 0, 1 ) + temp_str.substring( 1, 10 ) + temp_str.substring( 10 );

	if( Javasql.isOracle() )
          temp_str = init_str + MD5.getHashString( temp_str.substring( 1, 10 ) + date_str + m_trial_key_str + "ORACLE");
	else if( Javasql.isMSSQL() )
          temp_str = init_str + MD5.getHashString( temp_str.substring( 1, 10 ) + date_str + m_trial_key_str + "MSSQL");
	else if( Javasql.isMySQL() )
          temp_str = init_str + MD5.getHashString( temp_str.substring( 1, 10 ) + date_str + m_trial_key_str + "MYSQL");
	else
          temp_str = init_str + MD5.getHashString( temp_str.substring( 1, 10 ) + date_str + m_trial_key_str );

	 return temp_str.equals(key_str) ;
	}

 static boolean is_key_expired( String key_str )
 {
  boolean expired = false;
  String  mon_char;
  String  day_char;
  String  year_char;
  int     mon, day, year;

	 mon_char  = key_str.substring( 0,  1 );
	 day_char  = key_str.substring( 10, 11 );
	 year_char = key_str.substring( 11, 12 );

	 mon  = m_date_key_str.indexOf(  mon_char );
	 day  = m_date_key_str.indexOf(  day_char );
	 year = m_date_key_str.indexOf( year_char );

	 // An unknown date character makes the key count as not expired.
	 if( (mon==-1) || (day==-1) || (year==-1) )
	 {
	  return( expired );
	 }

	 final int trial_days = 37; // 31+6
   Calendar cal=Calendar.getInstance();

     // Calendar months are zero based, so index 0 means January; the year index is an offset from
     // 2000.
     cal.set( year+2000,  // Year
               mon,        // Month
               day );      // Day
     long start_time = cal.getTimeInMillis();

     // 37*24*60 = 53280 as an int, times 60000L gives 3,196,800,000 milliseconds as a long.
     long end_time = start_time + ( trial_days * 24 * 60 * 60000L ); // days * hours/day * mins/hour * millis/min
     long now_time = System.currentTimeMillis();

     if( now_time > end_time )
       expired = true; // Expired
     else
       expired = false;

     return( expired );
	}

 static boolean check_license_key_from_file( )
	{
 	 if( LICENSE_CHECK_PASSED )
 	   return true;

         boolean license_ok = true;
	 String  license_key_str;

	license_key_str = JCEWorker.decrypt_h2db_connection_file_to_string( key_file_name );

	if( license_key_str==null )
	 return( register_license_key() ); // no stored key, prompt for one

  if( validate_enter_paid_key( license_key_str ) )
    LICENSE_CHECK_PASSED = true; // paid up enterprise key
  else if( validate_trial_key( license_key_str ) )
       {
        // A valid but expired trial key is reported and the user prompted again; that prompt's
        // result becomes this check's result.
        if( is_key_expired( license_key_str ) )
        {
         new JDialogInfo( "Checking dbOrchestra Product License Key Failed Information Screen", "The dbOrchestra Product License Key Has Expired.", 1 );
         return( register_license_key() ); // failed, let user know, prompt for another key
        }
        // The trial key has NOT expired, all is good to continue
       }
       else
        {
         new JDialogInfo( "Checking dbOrchestra Product License Key Failed Information Screen", "The dbOrchestra Product License Key Is Invalid.", 1 );
         return( register_license_key() ); // failed, let user know, prompt for another key
        }

  if( license_ok )
   LICENSE_CHECK_PASSED = true;

	return( true );
	}

  static boolean register_license_key( )
   {
   String  key_str;

    Input_Dialog dialog = new Input_Dialog( " Register dbOrchestra Product License Key. ", null, "Enter dbOrchestra License Key:" );

    dialog.showDialog();

    // Any button other than index 0 cancels registration.
    if( dialog.buttonHit != 0 )
    {
     return( false );
    }

    key_str = dialog.getText();

    if( key_str==null || key_str.length()==0 )
    {
     return( false );
    }

    if( validate_enter_paid_key( key_str ) )
    {
     JCEWorker.encrypt_h2db_license_file( key_file_name, key_str );
     LICENSE_CHECK_PASSED = true;
     return( true );  // Keys Match, Ok.
    }
    else if( validate_trial_key( key_str ) )
    {
     // An expired trial key reopens the dialog recursively until the user enters a usable key or
     // cancels.
     if( is_key_expired( key_str ) )
      {
       new JDialogInfo( "Checking dbOrchestra Product License Key Failed Information Screen", "The dbOrchestra Product License Key Has Expired.", 1 );
       return( register_license_key() ); // Let user know key expired, prompt for another key.
      }
     else
      {
       JCEWorker.encrypt_h2db_license_file( key_file_name, key_str );
       LICENSE_CHECK_PASSED = true;
       return( true );  // Keys Match, Ok.
      }
    }

    return( false );
   }
}
