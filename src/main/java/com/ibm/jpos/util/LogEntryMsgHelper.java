package com.ibm.jpos.util;

/**
 * Second-level texts of the log message numbers.
 */
public final class LogEntryMsgHelper
{
  /**
   * No second-level text is defined for any message number, so the text is empty.
   */
  public static String getMessageText(short messageNumber)
  {
    return "";
  }
}
