/*
 * Runs SQL against the database over and over on a timer, in a window whose editor both holds the
 * SQL and collects the results. At construction, keepConnectInfo opens a separate connection for
 * the window. The Lock button loops over fixed lock and waiter queries, and the Repeat button
 * loops over the editor's selected or full text. Each loop runs on a SwingWorker held in
 * runningThread and sleeps the run period between runs. The flags stop_monitor and
 * query_is_running are shared between the Swing listeners and the worker. Stop or window closing
 * sets stop_monitor and interrupts the worker, whose finally block resets the flags and the
 * buttons.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class JMonitorServer
    extends H2FrameTransient
{

  /**
   * The single editor is both the SQL input for Repeat and the sink for every result;
   * setAppendFlag(true) makes each run add to it.
   */
  H2Editor result_ta;
  JButton LockButton = new JButton(" Monitor Locks  ");
  JButton RepeatButton = new JButton(" Repeat  Query  ");
  JButton StopButton = new JButton(" Stop    ");
  JTextField textField = new JTextField(10);

  /**
   * Becomes true only when keepConnectInfo opened a dedicated connection. Only then does
   * windowClosing close the editor's connection.
   */
  boolean need_close_conn = false;
  /**
   * Checked by a worker after each run. It also suppresses the error dialog when the exception
   * comes from the interrupt sent by Stop or by closing the window.
   */
  boolean stop_monitor = false;
  boolean query_is_running = false;
  /**
   * In seconds; convert_run_period multiplies it by 1000.
   */
  int DEFAULT_RUN_PERIOD = 5;
  String titleBase = "";
  private SwingWorker runningThread = null;

  public JMonitorServer() {
    Container content_pane = getContentPane();
    setIconImage(Image_Font.SystemIcon.getImage());

    result_ta = new H2Editor(H2Editor.EditorTypeSinglePane, this, H2.connInfo);
    result_ta.setAppendFlag(true);

    // Add Listeners
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e) {
        // The running worker is stopped before the connection is closed, so it does not keep
        // querying on a closed connection.
        if (JMonitorServer.this.need_close_conn || JMonitorServer.this.query_is_running) {
          if (JMonitorServer.this.query_is_running) {
            try {
              if (null != runningThread) {
                // stop_monitor is set before the interrupt, so the resulting InterruptedException
                // in the worker shows no error dialog.
                stop_monitor = true;
                runningThread.interrupt();
                runningThread = null;
              }
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }

          }
          try {
            if (JMonitorServer.this.need_close_conn)
              JMonitorServer.this.result_ta.getConnectInfo().conn.close();
          }
          catch (SQLException ex) {
            ex.printStackTrace();
          }
        }
        dispose();
      }
    });

    LockButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        // stop_monitor is cleared so that a leftover Stop request does not end the new loop after
        // its first run.
        stop_monitor = false;
        query_is_running = true;
        setTitle(titleBase + " | Monitoring Locks");
        exec_lock_query_on_thread(convert_run_period());
      }
    });

    RepeatButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        stop_monitor = false;
        query_is_running = true;
        setTitle(titleBase + " | Executing Query Repeatedly");
        exec_repeat_query_on_thread(convert_run_period());
      }
    });

    StopButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e) {
        setTitle(titleBase + " | Stopping ...");
        // If the worker is sleeping, the interrupt ends it at once. If a query is running, the
        // loop exits after that run finishes, when it checks stop_monitor.
        stop_monitor = true;
        if (null != runningThread) {
          runningThread.interrupt();
          runningThread = null;
        }
      }
    });

    LockButton.setIcon(Image_Font.LockIcon);
    RepeatButton.setIcon(Image_Font.RefreshTreeIcon);
    StopButton.setIcon(Image_Font.CancelExecutionIcon);

    JPanel panel = new JPanel();
    JLabel label = new JLabel("Run Period (seconds) ");
    panel.add(label);
    panel.add(textField);
    panel.add(StopButton);
    panel.add(RepeatButton);
    panel.add(LockButton);
    content_pane.add(result_ta, BorderLayout.CENTER);
    content_pane.add(panel, BorderLayout.SOUTH);

    textField.setText(Integer.toString(DEFAULT_RUN_PERIOD));
    // The title is built before keepConnectInfo runs, from the connection the editor had at that
    // point.
    titleBase = "Server Monitor" + Object_Browser.get_connect_title_string(result_ta.getConnectInfo());
    setTitle(titleBase + " | Ready");
    // This runs last, so the editor already exists when its connection is replaced with a
    // dedicated one.
    keepConnectInfo();
    StopButton.setEnabled(false);
  }

  public void setConnectInfo(ConnectInfo _conn_info) {
    result_ta.setConnectInfo(_conn_info);
  }

  /**
   * Returns milliseconds. An empty field or "0" gives DEFAULT_RUN_PERIOD, so 5000; " 3 " is
   * trimmed and gives 3000. Non-numeric text makes Integer.parseInt throw.
   */
  public int convert_run_period() {
    int m_run_period = 5000;
    String temp_str = textField.getText().trim();
    if (temp_str.length() == 0)
      m_run_period = DEFAULT_RUN_PERIOD * 1000;
    else {
      m_run_period = Integer.parseInt(temp_str);
      if (0 == m_run_period)
        m_run_period = DEFAULT_RUN_PERIOD * 1000;
      else
        m_run_period *= 1000;
    }
    return m_run_period;
  }

  /**
   * Spawning a separate thread to run the query prevents GUI from being
   * unresponsive
   */
  public void exec_lock_query_on_thread(final int m_run_period) {
    runningThread = new SwingWorker()
    {
      /**
       * The construct method is where the real work of this thread occurs. It
       * runs a query to extract data from a database using JDBC.
       */
      public Object construct() {
        // Only RepeatButton's cursor is saved, and the finally block gives it back to both
        // buttons.
        final Cursor oldCursorButton = RepeatButton.getCursor();
        final Cursor oldCursorTextArea = result_ta.getCursor();

        StopButton.setEnabled(true);
        RepeatButton.setEnabled(false);
        LockButton.setEnabled(false);
        RepeatButton.setCursor(H2.waitCursor);
        LockButton.setCursor(H2.waitCursor);
        result_ta.setCursor(H2.waitCursor);
        try {
          // Three statements, each followed by a line holding only a slash, are sent as one script
          // per run.
          String sql_cmd_str =
              "SELECT * FROM DBA_LOCKS WHERE blocking_others != 'Not Blocking' \n" +
              "/\nSELECT * FROM DBA_WAITERS  \n/\nSELECT * FROM DBA_BLOCKERS \n/\n";
          while (true) {
            // Each run is bracketed by the Begin and End scroll calls around the appended
            // separator and its results.
            result_ta.selectAndScrollToTopOfViewBegin();
            result_ta.append("\n----------New Result Set:----------\n");
            ExecuteFormat.execProcessQuery2(result_ta.getConnectInfo(), sql_cmd_str, result_ta,
                                            result_ta, result_ta);
            result_ta.selectAndScrollToTopOfViewEnd();
            if (stop_monitor)
              return null;
            // The sleep is where an interrupt most often lands. It throws InterruptedException,
            // which the catch block handles.
            Thread.sleep(m_run_period);
          }
        }
        catch (Exception ex) {
          if (!stop_monitor)
            new JDialogInfo("Execute SQL Query Failed", ex.getMessage());
        }
        finally {
          // The finally block also runs on the normal return after a stop. It re-arms the flags
          // and buttons so a new loop can start.
          stop_monitor = false;
          query_is_running = false;
          StopButton.setEnabled(false);
          RepeatButton.setEnabled(true);
          LockButton.setEnabled(true);
          LockButton.setCursor(oldCursorButton);
          RepeatButton.setCursor(oldCursorButton);
          result_ta.setCursor(oldCursorTextArea);
          result_ta.selectAndScrollToTopOfViewEnd();
          setTitle(titleBase + " | Ready");
        }
        return null;
      }
    };
    runningThread.start();
  }

  /**
   * Spawning a separate thread to run the query prevents GUI from being
   * unresponsive
   */
  public void exec_repeat_query_on_thread(final int m_run_period) {
    runningThread = new SwingWorker()
    {
      /**
       * The construct method is where the real work of this thread occurs. It
       * runs a query to extract data from a database using JDBC.
       */
      public Object construct() {
        final Cursor oldCursorButton = RepeatButton.getCursor();
        final Cursor oldCursorTextArea = result_ta.getCursor();

        StopButton.setEnabled(true);
        RepeatButton.setEnabled(false);
        LockButton.setEnabled(false);
        LockButton.setCursor(H2.waitCursor);
        RepeatButton.setCursor(H2.waitCursor);
        result_ta.setCursor(H2.waitCursor);
        try {
          // The SQL is captured once before the loop, so results appended later to the editor are
          // never re-executed as SQL.
          String sql_cmd_str = result_ta.getSelectedText();
          if (null == sql_cmd_str || sql_cmd_str.trim().length() == 0)
            sql_cmd_str = result_ta.getText();
          if (null == sql_cmd_str || sql_cmd_str.trim().length() == 0) {
            new JDialogInfo("Execute SQL Query Failed", "SQL commands are empty.");
            // The finally block still runs on this early return, so the buttons and the title are
            // restored.
            return null;
          }
          while (true) {
            result_ta.selectAndScrollToTopOfViewBegin();
            result_ta.append("\n----------New Result Set:----------\n");
            ExecuteFormat.execProcessQuery2(result_ta.getConnectInfo(), sql_cmd_str, result_ta,
                                            result_ta, result_ta);
            result_ta.selectAndScrollToTopOfViewEnd();
            if (stop_monitor)
              return null;
            Thread.sleep(m_run_period);
          }
        }
        catch (Exception ex) {
          if (!stop_monitor)
            new JDialogInfo("Execute SQL Query Failed", ex.getMessage());
        }
        finally {
          stop_monitor = false;
          query_is_running = false;
          StopButton.setEnabled(false);
          RepeatButton.setEnabled(true);
          LockButton.setEnabled(true);
          LockButton.setCursor(oldCursorButton);
          RepeatButton.setCursor(oldCursorButton);
          result_ta.setCursor(oldCursorTextArea);
          setTitle(titleBase + " | Ready");
        }
        return null;
      }
    };
    runningThread.start();
  }

  /**
   * 为了并发执行 SQL 语句，需要为窗口重新打开 ConnectInfo
   * 对象。这样，就不需要担心正在执行的时候其它进程又重新设置 ConnectInfo
   * 对象，造成不可预测的问题。
   */
  public void keepConnectInfo() {
    // Opens a second connection with the same credentials so that concurrent runs in this window
    // do not depend on a ConnectInfo that other code may replace. If db_init fails, the editor
    // keeps its original connection, and need_close_conn stays false so that connection is never
    // closed here.
    ConnectInfo conn_info = new ConnectInfo(result_ta.getConnectInfo().user_name,
                                            result_ta.getConnectInfo().password,
                                            result_ta.getConnectInfo().host_name,
                                            result_ta.getConnectInfo().service_name,
                                            result_ta.getConnectInfo().port_number,
                                            result_ta.getConnectInfo().login_user);
    if (conn_info.db_init()) {
      result_ta.setConnectInfo(conn_info);
      need_close_conn = true;
    }
  }
}
