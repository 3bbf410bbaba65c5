/*
 * Holds the messages of the IllegalArgumentException that LogEntry's setters throw when a value
 * falls outside its range. LogEntry.copy sends each value through those setters, so it can throw
 * them too.
 */
package com.ibm.jpos.util;

/**
 * Messages of the exceptions thrown by the <code>LogEntry</code> setters.
 */
public interface LogEntryMsg
{
  /**
   * Used both for a null or too-short array and for a char outside C to Z, so the text does not
   * say which check failed.
   */
  public static final String INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG = "Invalid store controller id: two characters from C to Z are required";
  public static final String INVALID_LOGENTRY_TERMINALNUMBER_PROPERTY_MSG = "Invalid terminal number: 0 to 999 is required";
  /**
   * The range in this text is written out separately, so changing MIN_SEVERITY or MAX_SEVERITY
   * does not change it.
   */
  public static final String INVALID_LOGENTRY_SEVERITY_PROPERTY_MSG = "Invalid severity: 1 to 5 is required";
  public static final String INVALID_LOGENTRY_MESSAGEGROUP_PROPERTY_MSG = "Invalid message group: a character from A to Z is required";
  public static final String INVALID_LOGENTRY_MESSAGENUMBER_PROPERTY_MSG = "Invalid message number: 0 to 10000 is required";
  public static final String INVALID_LOGENTRY_LOGSECTION_PROPERTY_MSG = "Invalid log section: 0 to 9 is required";
  public static final String INVALID_LOGENTRY_SOURCE_PROPERTY_MSG = "Invalid source: 0 to 999 is required";
  public static final String INVALID_LOGENTRY_EVENTCODE_PROPERTY_MSG = "Invalid event code: 0 to 999 is required";
  /**
   * Used only for null: setUniqueData cuts an over-long array to 18 chars rather than rejecting
   * it.
   */
  public static final String INVALID_LOGENTRY_UNIQUEDATA_PROPERTY_MSG = "Invalid unique data: null";
}
