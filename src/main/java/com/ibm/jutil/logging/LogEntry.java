package com.ibm.jutil.logging;

/**
 * One entry of the log. Each clone gets the next index.
 */
public class LogEntry
{
  public void setCategory(String category) { this.category = category; }
  public String getCategory() { return category; }
  public void setCode(int code) { this.code = code; }
  public void setMessage(String message) { this.message = message; }
  public String getMessage() { return message; }
  public void setPriority(int priority) { this.priority = priority; }
  public int getPriority() { return priority; }
  public int getIndex() { return index; }

  /**
   * Returns a copy of this entry with the next index.
   */
  public LogEntry makeClone()
  {
    LogEntry clone = new LogEntry();
    clone.category = category;
    clone.code = code;
    clone.message = message;
    clone.priority = priority;
    synchronized (LogEntry.class)
    {
      clone.index = ++lastIndex;
    }
    return clone;
  }

  private String category = null;
  private int code = 0;
  private String message = null;
  private int priority = 0;
  private int index = 0;
  private static int lastIndex = 0;
}
