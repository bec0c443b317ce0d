package com.HWBTECH.sql;

import java.util.Properties;

/**
 * Makes batch connections. Keys: ServerType ("oracle"), HostName, PortNumber, ServiceName,
 * UserName, Password, LogFileName, ReportFileName.
 */
public class DB_Manager
{
  public static IDB_Connection create(Properties config)
  {
    return new DB_Connection_Oracle(config);
  }
}
