/*
 * Holds the property values of a magnetic stripe reader service: decoded card fields, raw track
 * bytes and the settings that steer reading. Each value sits behind a getter and setter
 * synchronized on the state object, so a read never overlaps a write. Capability getters return
 * fixed false answers. initProperties runs the inherited initialisation, then resets most
 * properties to their starting values. The validating setters (data count, error reporting type,
 * tracks to read) check the input before assigning it, so if the check throws, the old value
 * stays.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSRConst;

public class MSRServiceState extends DeviceServiceState implements InputDeviceServiceState {

    /**
     * Fixed capability answers read no state, so they take no lock; a subclass can override them
     * the way the printer states in this package do.
     */
    public boolean getCapISO() {
        return false;
    }

    public boolean getCapJISOne() {
        return false;
    }

    public boolean getCapJISTwo() {
        return false;
    }

    public synchronized String getAccountNumber() {
        return accountNumber;
    }

    public synchronized boolean getAutoDisable() {
        return autoDisable;
    }

    public synchronized int getDataCount() {
        return dataCount;
    }

    public synchronized boolean getDataEventEnabled() {
        return dataEventEnabled;
    }

    public synchronized boolean getDecodeData() {
        return decodeData;
    }

    public synchronized int getErrorReportingType() {
        return errorReportingType;
    }

    public synchronized String getExpirationDate() {
        return expirationDate;
    }

    public synchronized String getFirstName() {
        return firstName;
    }

    public synchronized String getMiddleInitial() {
        return middleInitial;
    }

    public synchronized boolean getParseDecodeData() {
        return parseDecodeData;
    }

    public synchronized String getServiceCode() {
        return serviceCode;
    }

    public synchronized String getSuffix() {
        return suffix;
    }

    public synchronized String getSurname() {
        return surname;
    }

    public synchronized String getTitle() {
        return title;
    }

    /**
     * Track getters return the stored array itself, not a copy, so a caller that writes into it
     * changes the state's data.
     */
    public synchronized byte[] getTrack1Data() {
        return track1Data;
    }

    public synchronized byte[] getTrack1DiscretionaryData() {
        return track1DiscretionaryData;
    }

    public synchronized byte[] getTrack2Data() {
        return track2Data;
    }

    public synchronized byte[] getTrack2DiscretionaryData() {
        return track2DiscretionaryData;
    }

    public synchronized byte[] getTrack3Data() {
        return track3Data;
    }

    public boolean getCapTransmitSentinels() {
        return false;
    }

    public synchronized boolean getTransmitSentinels() {
        return transmitSentinels;
    }

    public synchronized byte[] getTrack4Data() {
        return track4Data;
    }

    public synchronized int getTracksToRead() {
        return tracksToRead;
    }

    public synchronized void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public synchronized void setAutoDisable(boolean autoDisable) {
        this.autoDisable = autoDisable;
    }

    public synchronized void setDataCount(int dataCount) throws JposException {
        //Check if dataCount is a negative value
        checkNegativeValue(dataCount);
        // The check runs before the assignment, so a count that makes checkNegativeValue throw
        // leaves the previous count in place.
        this.dataCount = dataCount;
    }

    public synchronized void setDataEventEnabled(boolean dataEventEnabled) {
        this.dataEventEnabled = dataEventEnabled;
    }

    /**
     * Keeps the rule that parse-decoding implies decoding: with decodeData and parseDecodeData
     * both true, setDecodeData(false) leaves both false.
     */
    synchronized void setDecodeData(boolean decodeData) {
        if (!decodeData)
            parseDecodeData = false;
        this.decodeData = decodeData;
    }

    synchronized void setErrorReportingType(int errorReportingType) throws JposException {
        //Check the value
        checkErrorReportingTypeValue(errorReportingType);
        this.errorReportingType = errorReportingType;
    }

    public synchronized void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public synchronized void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public synchronized void setMiddleInitial(String middleInitial) {
        this.middleInitial = middleInitial;
    }

    /**
     * Mirror of setDecodeData: turning parsing on forces decodeData to true, while turning parsing
     * off leaves decodeData as it was.
     */
    synchronized void setParseDecodeData(boolean parseDecodeData) {
        if (parseDecodeData)
            decodeData = true;
        this.parseDecodeData = parseDecodeData;
    }

    public synchronized void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public synchronized void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public synchronized void setSurname(String surname) {
        this.surname = surname;
    }

    public synchronized void setTitle(String title) {
        this.title = title;
    }

    public synchronized void setTrack1Data(byte[] track1Data) {
        this.track1Data = track1Data;
    }

    public synchronized void setTrack1DiscretionaryData(byte[] track1DiscretionaryData) {
        this.track1DiscretionaryData = track1DiscretionaryData;
    }

    public synchronized void setTrack2Data(byte[] track2Data) {
        this.track2Data = track2Data;
    }

    public synchronized void setTrack2DiscretionaryData(byte[] track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }

    public synchronized void setTrack3Data(byte[] track3Data) {
        this.track3Data = track3Data;
    }

    /**
     * Package-private like the other setters for reading settings, so code outside this package
     * cannot change it directly.
     */
    synchronized void setTransmitSentinels(boolean transmitSentinels) {
        this.transmitSentinels = transmitSentinels;
    }

    public synchronized void setTrack4Data(byte[] track4Data) {
        this.track4Data = track4Data;
    }

    synchronized void setTracksToRead(int tracksToRead) throws JposException {
        //Check the value
        checkTracksToReadValue(tracksToRead);

        // Reached only after the check passes, so an illegal track mask never replaces the current
        // one.
        this.tracksToRead = tracksToRead;
    }

    /**
     * Checks if errorReportingType is set to a proper value
     *
     * @param errorReportType
     * @throws JposException (106 if errorReportType is out of range)
     */
    public void checkErrorReportingTypeValue(int errorReportType) throws JposException {
        // Only the two MSR error reporting constants pass; any other int falls to the default
        // branch and throws JPOS_E_ILLEGAL.
        switch (errorReportType) {
            case MSRConst.MSR_ERT_CARD:
            case MSRConst.MSR_ERT_TRACK:
                return;

            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void checkTracksToReadValue(int tracksToRead) throws JposException {
        // Values 1 to 15 are the bit combinations of track 1 (1), track 2 (2), track 3 (4) and
        // track 4 (8). 0 selects no track and is rejected, and 15 selects all four.
        switch (tracksToRead) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return;

            // Anything outside 1..15, such as 0, a negative number or 16, throws JPOS_E_ILLEGAL.
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    @Override
    public synchronized void setDeviceEnabled(boolean enabled) {
        super.setDeviceEnabled(enabled);
    }

    /**
     * Runs super first, then this class's properties. decodeData is set true before
     * parseDecodeData is set true, so both end true. Track 4 data and transmitSentinels are not
     * reset here and keep their current values.
     */
    synchronized void initProperties() throws JposException {
        //Init properties of DeviceServiceState
        super.initProperties();

        // 1007420 reads as major*1000000 + minor*1000 + build, that is 1.7.420.
        setDeviceServiceVersion(MSR_SERVICE_VERSION);
        setAccountNumber("");
        setAutoDisable(false);
        setDataCount(0);
        setDataEventEnabled(false);
        setDecodeData(true);
        setErrorReportingType(MSRConst.MSR_ERT_CARD);
        setExpirationDate("");
        setFirstName("");
        setMiddleInitial("");
        setParseDecodeData(true);
        setServiceCode("");
        setSuffix("");
        setSurname("");
        setTitle("");
        setTrack1Data(new byte[0]);
        setTrack1DiscretionaryData(new byte[0]);
        setTrack2Data(new byte[0]);
        setTrack2DiscretionaryData(new byte[0]);
        setTrack3Data(new byte[0]);
        // Selects the tracks 1, 2 and 3 combination, which by the bit values in
        // checkTracksToReadValue is 1+2+4 = 7, the same as the field's starting value.
        setTracksToRead(MSRConst.MSR_TR_1_2_3);
    }

    MSRServiceState() {

    }

    /**
     * Field initialisers give readable values before initProperties runs; parseDecodeData starts
     * false here and becomes true only once initProperties runs.
     */
    private String accountNumber = "";
    private boolean autoDisable = false;
    private int dataCount;
    private boolean dataEventEnabled = false;
    private boolean decodeData = true;
    /**
     * Starts at 0 until initProperties replaces it with MSR_ERT_CARD; the initialiser bypasses the
     * setter's check.
     */
    private int errorReportingType = 0;
    private String expirationDate = "";
    private String firstName = "";
    private String middleInitial = "";
    private boolean parseDecodeData = false;
    private String serviceCode = "";
    private String suffix = "";
    private String surname = "";
    private String title = "";
    private byte track1Data[] = new byte[0];
    private byte track1DiscretionaryData[] = new byte[0];
    private byte track2Data[] = new byte[0];
    private byte track2DiscretionaryData[] = new byte[0];
    private byte track3Data[] = new byte[0];
    private byte track4Data[] = new byte[0];
    private boolean transmitSentinels = false;
    /**
     * Starts at 7, tracks 1, 2 and 3 under the bit layout described in checkTracksToReadValue.
     */
    private int tracksToRead = 7;
    private final static int MSR_SERVICE_VERSION = 1007420;
}
