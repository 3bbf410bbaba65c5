package com.ibm.jpos.util;

import java.io.IOException;

/**
 * Where an <code>AbstractLogger</code> keeps its entries.
 */
public interface LogStore
{
  /**
   * Adds an entry to the store.
   */
  public void add(DefaultLogEntry entry);

  /**
   * Saves the entries.
   * @exception IOException write errors
   */
  public void flush() throws IOException;
}
