package com.ibm.jutil.logging;

/**
 * Creates the log entries of a logger.
 */
public interface LogEntryFactory
{
  public LogEntry createLogEntry();
}
