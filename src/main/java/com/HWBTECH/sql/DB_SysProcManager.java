package com.HWBTECH.sql;

/**
 * Rewrites the SQL of every statement a DB_Conn creates before the driver sees it (the program's
 * H2SysProcManager implements it; the start registers it with DB_Conn.setSysProcManager).
 */
public interface DB_SysProcManager
{
  boolean ensureAllInstalled(DB_Conn connection);

  String prependPoundPoundAndEnsureSysProcInstalled(DB_Conn connection, String sql);

  boolean unregisterConnection(DB_Conn connection);

  void requestAllProcsBeReinstalled(DB_Conn connection);
}
