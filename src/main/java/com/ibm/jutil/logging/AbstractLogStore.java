package com.ibm.jutil.logging;

import java.util.List;
import java.util.Vector;

/**
 * Base class of the log stores: queues the entries added until the subclass flushes them.
 */
public abstract class AbstractLogStore implements LogStore
{
  public void add(LogEntry entry)
  {
    queue.add(entry);
    addFlag = true;
    flushFlag = false;
  }

  /** Entries added and not flushed yet, oldest first. */
  protected List queue = new Vector();
  /** True when entries were added since the last flush. */
  protected boolean addFlag = false;
  /** True when the last flush wrote all entries. */
  protected boolean flushFlag = false;
}
