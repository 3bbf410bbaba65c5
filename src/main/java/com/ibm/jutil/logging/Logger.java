/*
 * Keeps one process-wide logger, created on first request, whose initFromProperties sets the
 * inherited store to an initialized Log4jLogStore and the entry factory to one producing plain
 * LogEntry objects.
 */
package com.ibm.jutil.logging;

/**
 * The logger of the process: keeps the entries in a <code>Log4jLogStore</code>.
 */
public class Logger extends AbstractLogger
{
  public static synchronized Logger getInstance()
  {
    // The method is synchronized, so concurrent first calls still create only one instance.
    if (instance == null)
      instance = new Logger();
    return instance;
  }

  protected Logger()
  {
  }

  protected void initFromProperties()
  {
    Log4jLogStore store = new Log4jLogStore();
    store.init();
    logStore = store;
    logFactory = new LogEntryFactory()
    {
      public LogEntry createLogEntry()
      {
        return new LogEntry();
      }
    };
  }

  private static Logger instance = null;
}
