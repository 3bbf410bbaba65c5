package com.ibm.jpos.util;

import java.io.Serializable;
import java.text.SimpleDateFormat;

/**
 * Keeper of data from a Log message for JPos. This LogEntry extends the
 * DefaultLogEntry class and adds additional properties specific to the JPos
 * environment.
 * 
 * @see DefaultLogEntry
 */
public class LogEntry extends DefaultLogEntry implements Serializable {
    /**
     * Creates a copy of the specified LogEntry.
     */
    public static LogEntry copy(LogEntry logEntry) {
        // Every value goes through its setter, so the copy is checked against the same ranges as
        // the source, and a value outside them throws here.
        LogEntry newLE = new LogEntry();
        newLE.setMessage(logEntry.getMessage());
        newLE.setData(logEntry.getData());

        // unset array properties are left unset in the copy
        if (logEntry.getStoreControllerId() != null)
            newLE.setStoreControllerId(logEntry.getStoreControllerId());
        newLE.setTerminalNumber(logEntry.getTerminalNumber());
        newLE.setSeverity(logEntry.getSeverity());
        newLE.setMessageGroup(logEntry.getMessageGroup());
        newLE.setMessageNumber(logEntry.getMessageNumber());
        newLE.setLogSection(logEntry.getLogSection());
        newLE.setSource(logEntry.getSource());
        newLE.setEventCode(logEntry.getEventCode());
        // Both array setters reject null, which is why these guards exist. They also build new
        // arrays, so the copy never shares an array with the source.
        if (logEntry.getUniqueData() != null)
            newLE.setUniqueData(logEntry.getUniqueData());

        return newLE;
    }

    /**
     * Returns the store controller id of the terminal which created this
     * LogEntry.
     * 
     * @see com.ibm.jpos.util.LogEntry#setStoreControllerId
     * 
     * @return array of characters representing the store controller id of the
     *         terminal which created this LogEntry.
     */
    public char[] getStoreControllerId() {
        // Returns the stored array itself, not a copy. Writing into it changes this entry without
        // the setter's checks.
        return storeControllerId;
    }

    /**
     * Returns the terminal number on which the error took place.
     * 
     * @see com.ibm.jpos.util.LogEntry#setTerminalNumber
     * 
     * @return terminal number.
     */
    public short getTerminalNumber() {
        return terminalNumber;
    }

    /**
     * Returns the severity. Possible severity values are:
     * <P>
     * <TABLE>
     * <TR>
     * <TD>MIN_SEVERITY</TD>
     * <TD>- lowest severity value</TD>
     * </TR>
     * <TR>
     * <TD>MAX_SEVERITY</TD>
     * <TD>- highest severity value</TD>
     * </TR>
     * </TABLE>
     * 
     * @see com.ibm.jpos.util.LogEntry#setSeverity
     * 
     * @return severity value of this log entry.
     */
    public short getSeverity() {
        return severity;
    }

    /**
     * Returns the one character identifying the message group to which the
     * message number belongs.
     * 
     * @see com.ibm.jpos.util.LogEntry#setMessageGroup
     * 
     * @return log group.
     */
    public char getMessageGroup() {
        return messageGroup;
    }

    /**
     * Returns the message number.
     * 
     * @see com.ibm.jpos.util.LogEntry#setMessageNumber
     * 
     * @return log group messageNumber number.
     */
    public short getMessageNumber() {
        return messageNumber;
    }

    /**
     * Returns the text of the additional second level of text for this message
     * number.
     * 
     * @return messageNumber text.
     */
    public String getMessageText() {
        // The lookup uses only the message number; the message group plays no part in it.
        return LogEntryMsgHelper.getMessageText(getMessageNumber());
    }

    /**
     * Returns the identifier of the section of the log to which this entry
     * belongs. Possible identifier values range from 0 to 9.
     * 
     * @see com.ibm.jpos.util.LogEntry#setLogSection
     * 
     * @return log section.
     */
    public short getLogSection() {
        return logSection;
    }

    /**
     * Returns the identifier of the subsystem, application, or applet that
     * originated this log entry. Possible values range from 0 to 999.
     * 
     * @see com.ibm.jpos.util.LogEntry#setSource
     * 
     * @return the source for this log entry
     */
    public short getSource() {
        return source;
    }

    /**
     * Returns the event code. The event code is a high level numeric code for
     * this log entry's reason for existence. Possible values range from 0 to
     * 999.
     * 
     * @see com.ibm.jpos.util.LogEntry#setEventCode
     * 
     * @return the event code
     */
    public short getEventCode() {
        return eventCode;
    }

    /**
     * Returns additional data about this log event. This is similar to text or
     * message text. Holds up to 18 characters.
     * 
     * @see com.ibm.jpos.util.LogEntry#setUniqueData
     * 
     * @return the unique data
     */
    public char[] getUniqueData() {
        return uniqueData;
    }

    /**
     * Sets the store controller identifier that reflects the current cycle.
     * Value must be two uppercase characters between C and Z.
     * 
     * @see com.ibm.jpos.util.LogEntry#getStoreControllerId
     * 
     * @param id
     *            The store controller identifier.
     */
    public void setStoreControllerId(char id[]) throws IllegalArgumentException {
        // Only the first STORE_CONTROLLER_ID_SIZE chars are read. Longer arrays are accepted and
        // the rest is dropped.
        if (id == null || id.length < STORE_CONTROLLER_ID_SIZE)
            throw new IllegalArgumentException(
                    LogEntryMsg.INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG);

        // The chars are copied into a new array, so later changes to the caller's array do not
        // reach this entry.
        storeControllerId = new char[STORE_CONTROLLER_ID_SIZE];
        for (int i = 0; i < STORE_CONTROLLER_ID_SIZE; i++) {
            // Char codes 67 to 90 are 'C' through 'Z', so "CA" is rejected at its second char.
            if (id[i] < 67 || id[i] > 90)
                throw new IllegalArgumentException(
                        LogEntryMsg.INVALID_LOGENTRY_STORECONTROLLERID_PROPERTY_MSG);
            storeControllerId[i] = id[i];
        }
    }

    /**
     * Sets the terminal number that generated this log entry. Possible values
     * are between 0 and 999. Default is 0.
     * 
     * @see com.ibm.jpos.util.LogEntry#getTerminalNumber
     * 
     * @param terminalNum
     *            Terminal number of terminal that generated this log entry.
     */
    public void setTerminalNumber(short terminalNum)
            throws IllegalArgumentException {
        if (terminalNum < MIN_TERMINALNUMBER || terminalNum > MAX_TERMINALNUMBER)
            throw new IllegalArgumentException(
                    LogEntryMsg.INVALID_LOGENTRY_TERMINALNUMBER_PROPERTY_MSG);
        terminalNumber = terminalNum;
    }

    /**
     * Sets the severity property. Possible values are between MIN_SEVERITY and
     * MAX_SEVERITY. Default is MIN_SEVERITY.
     * 
     * @see com.ibm.jpos.util.LogEntry#getSeverity
     * 
     * @param sev
     *            the severity for this log entry.
     */
    public void setSeverity(short sev) {
        if (sev < MIN_SEVERITY || sev > MAX_SEVERITY)
            throw new IllegalArgumentException(
                    LogEntryMsg.INVALID_LOGENTRY_SEVERITY_PROPERTY_MSG);
        severity = sev;
    }

    /**
     * Sets the messageNumber group of this log entry. Possible values are A to
     * Z. Default is J.
     * 
     * @see com.ibm.jpos.util.LogEntry#getMessageGroup
     * 
     * @param msgGroup
     *            the messageNumber group for this log entry.
     */
    public void setMessageGroup(char msgGroup) throws IllegalArgumentException {
        if (msgGroup < 'A' || msgGroup > 'Z')
            throw new IllegalArgumentException(
                    LogEntryMsg.INVALID_LOGENTRY_MESSAGEGROUP_PROPERTY_MSG);
        messageGroup = msgGroup;
    }

    /**
     * Sets the messageNumber number of this log entry. Possible values are 0 to
     * 10000.
     * 
     * @see com.ibm.jpos.util.LogEntry#getMessageNumber
     * 
     * @param msgNumber
     *            the messageNumber number for this log entry.
     */
    public void setMessageNumber(short msgNumber) {
        if (msgNumber < 0 || msgNumber > 10000)
            throw new IllegalArgumentException(
                    LogEntryMsg.INVALID_LOGENTRY_MESSAGENUMBER_PROPERTY_MSG);
        messageNumber = msgNumber;
    }

    /**
     * Sets the log section for this log entry. Possible values are 0 to 9.
     * 
     * @see com.ibm.jpos.util.LogEntry#getLogSection
     * 
     * @param section
     *            the log section.
     */
    public void setLogSection(short section) {
        if (section < 0 || section > 9)
            throw new IllegalArgumentException(
                    LogEntryMsg.INVALID_LOGENTRY_LOGSECTION_PROPERTY_MSG);
        logSection = section;
    }

    /**
     * Sets the source for this log entry. Possible values are 0 to 999.
     * 
     * @see com.ibm.jpos.util.LogEntry#getSource
     * 
     * @param s
     *            the source.
     */
    public void setSource(short s) {
        if (s < 0 || s > 999)
            throw new IllegalArgumentException(
                    LogEntryMsg.INVALID_LOGENTRY_SOURCE_PROPERTY_MSG);
        source = s;
    }

    /**
     * Sets the event code for this log entry. Possible values are 0 to 999.
     * 
     * @see com.ibm.jpos.util.LogEntry#getEventCode
     * 
     * @param code
     *            the event code.
     */
    public void setEventCode(short code) {
        if (code < 0 || code > 999)
            throw new IllegalArgumentException(
                    LogEntryMsg.INVALID_LOGENTRY_EVENTCODE_PROPERTY_MSG);
        eventCode = code;
    }

    /**
     * Sets the unique data for this log entry. 'data' must not be null. If
     * 'data' is longer than 18 characters, it will be truncated based on
     * UNIQUEDATA_SIZE.
     * 
     * @see com.ibm.jpos.util.LogEntry#getUniqueData
     * 
     * @param data
     *            the unique data, must not be null.
     */
    public void setUniqueData(char[] data) throws IllegalArgumentException {
        if (data == null)
            throw new IllegalArgumentException(
                    LogEntryMsg.INVALID_LOGENTRY_UNIQUEDATA_PROPERTY_MSG);
        // For example, 25 chars keep only the first 18, while 5 chars fill slots 0 to 4.
        int size = (data.length > UNIQUEDATA_SIZE) ? UNIQUEDATA_SIZE
                : data.length;
        uniqueData = new char[UNIQUEDATA_SIZE];

        for (int i = 0; i < size; i++)
            uniqueData[i] = data[i];
    }

    /**
     * Returns a string representation of this log entry.
     * 
     * @return a string representation of this log entry.
     */
    @Override
    public String toString() {
        String s = new String("\n-------------------------------------------------\n");
        s += "ID: " + this.getID() + ", ";
        s += "message: " + this.getMessage() + "\n\n";
        // The no-argument SimpleDateFormat uses the default locale's date and time pattern, so
        // this part of the text varies by locale.
        s += (new SimpleDateFormat()).format(this.getDateStamp()) + " ";
        // A null array prints as empty text, so an entry with no store controller id still
        // formats.
        s += (this.getStoreControllerId() == null ? "" : String
                .copyValueOf(this.getStoreControllerId())) + " ";
        s += this.getTerminalNumber() + " ";
        s += this.getSeverity() + " ";
        // String.valueOf is needed here. A char plus a short would add numerically ('J' + 42 gives
        // 116) instead of giving "J42".
        s += String.valueOf(this.getMessageGroup()) + this.getMessageNumber() + " ";
        s += this.getMessageText() + " ";
        // Section, source and event code are written as, for example, "B0/S12/E7".
        s += "B" + this.getLogSection() + "/";
        s += "S" + this.getSource() + "/";
        s += "E" + this.getEventCode() + " ";
        s += this.getUniqueData() == null ? "" : String
                .copyValueOf(this.getUniqueData());

        s += "\n-------------------------------------------------";

        return s;
    }

    private char storeControllerId[];

    private short terminalNumber;

    /**
     * Starts at MIN_SEVERITY because setSeverity rejects 0. The other short fields start at 0,
     * which their ranges accept.
     */
    private short severity = MIN_SEVERITY;

    /**
     * The default group lies inside the 'A' to 'Z' range that setMessageGroup enforces.
     */
    private char messageGroup = 'J';

    private short messageNumber;

    private short logSection;

    private short source;

    private short eventCode;

    private char[] uniqueData;

    private static final int MESSAGEGROUP_SIZE = 2;
    
    private static final int UNIQUEDATA_SIZE = 18;

    private static final int STORE_CONTROLLER_ID_SIZE = 2;

    private static final short MIN_TERMINALNUMBER = 0;

    private static final short MAX_TERMINALNUMBER = 999;

    /**
     * The minimum severity range.
     */
    public static final short MIN_SEVERITY = 1;

    /**
     * The maximum severity range.
     */
    public static final short MAX_SEVERITY = 5;

    /**
     * The minimum logsection value.
     */
    public static final short MIN_LOGSECTION = 0;

    /**
     * The maximum logsection value.
     */
    public static final short MAX_LOGSECTION = 9;

    /**
     * The minimum source value.
     */
    public static final short MIN_SOURCE = 0;

    /**
     * The maximum source value.
     */
    public static final short MAX_SOURCE = 999;

    /**
     * The minimum eventcode value.
     */
    public static final short MIN_EVENTCODE = 0;

    /**
     * The maximum eventcode value.
     */
    public static final short MAX_EVENTCODE = 999;
}
