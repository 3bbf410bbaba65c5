package com.ibm.jutil.logging;

/**
 * Entry point of the logging clients.
 */
public interface LogHelper
{
  /**
   * Adds a log entry.
   *
   * @param code the entry code; code / 1000 is the device category
   * @param className the category (name of the logging entity)
   */
  public void addLogEntry(int code, String msg, String className);

  /**
   * @param priority 1 (DEBUG) to 5 (FATAL)
   */
  public void addLogEntry(int code, String msg, String className, int priority);

  /**
   * Writes the entries added so far to the log store.
   */
  public void close();
}
