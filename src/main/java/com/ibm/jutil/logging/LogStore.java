package com.ibm.jutil.logging;

/**
 * Where a logger's entries are kept.
 */
public interface LogStore
{
  /**
   * Adds an entry; it is written at the next flush.
   */
  public void add(LogEntry entry);

  /**
   * Writes the entries added.
   */
  public void flush();

  /**
   * Writes the entries added and releases the store.
   */
  public void close();
}
