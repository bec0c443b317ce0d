/*
 * Lets one thread cancel the statements another thread is running. startTrackingThread gives a
 * thread id an empty list, registerStatement adds a statement only when the current thread has
 * such a list, and stopTrackingThread drops it. Tracking must start before the statements are
 * made, and all map access holds the class lock.
 */
package com.HWBTECH.sql;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Statements that a DB_Conn creates on a tracked thread are kept by thread id, so that another
 * thread can cancel them.
 */
public class DB_StatementManager
{
  private static final Map<Long, Vector<Statement>> tracked = new HashMap<Long, Vector<Statement>>();

  public static synchronized void startTrackingThread(long threadID)
  {
    // Starting again for an id already tracked replaces its list, forgetting its statements.
    tracked.put(threadID, new Vector<Statement>());
  }

  public static synchronized void stopTrackingThread(long threadID)
  {
    tracked.remove(threadID);
  }

  static synchronized void registerStatement(Statement stmt)
  {
    Vector<Statement> list = tracked.get(Thread.currentThread().getId());
    if (null != list)
      list.add(stmt);
  }

  public static void cancelStatementsByThreadID(long threadID)
  {
    Vector<Statement> list;
    synchronized (DB_StatementManager.class) {
      list = tracked.get(threadID);
      if (null == list)
        return;
      // The copy lets the cancel calls run without the lock while other threads keep registering.
      list = new Vector<Statement>(list);
    }
    for (Statement stmt : list) {
      try {
        if (!stmt.isClosed())
          stmt.cancel();
      }
      catch (SQLException ex) {
        ex.printStackTrace();
      }
    }
  }
}
