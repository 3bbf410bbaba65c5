/*
 * Caches the MICR device properties that MICRService reads, and normalizes strings as they are
 * stored: most are trimmed, raw data is lowercased, and setting the transit number can also set
 * the bank number. Check type and country code accept only a listed set of values. initProperties
 * resets all of these after the inherited reset. The class also carries printer-status flags, such
 * as slip presence and cover state, for the print-queue and MICR-printer state interfaces it
 * implements.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.services.ibmprinter.MicrPrinterState;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerServiceState;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;

public class MICRServiceState extends DeviceServiceState implements InputDeviceServiceState, PrintQueueManagerServiceState, MicrPrinterState {
    /**
     * Package-private, so only classes in this package, such as MICRService, can create the state.
     */
    MICRServiceState() { super(); }

    /**
     * No field backs this capability; it is always false.
     */
    public synchronized boolean getCapValidationDevice() {return false;}

    public synchronized boolean getAutoDisable() { return this.autoDisable; }
    public synchronized java.lang.String getAccountNumber() { return this.accountNumber; }
    public synchronized java.lang.String getAmount() { return this.amount; }
    public synchronized java.lang.String getBankNumber() { return this.bankNumber; }
    public synchronized int getDataCount() { return this.dataCount; }
    public synchronized boolean getDataEventEnabled() { return this.dataEventEnabled; }
    public synchronized java.lang.String getEPC() { return this.epc; }
    public synchronized java.lang.String getRawData() { return this.rawData; }
    public synchronized java.lang.String getSerialNumber() { return this.serialNumber; }
    public synchronized java.lang.String getTransitNumber() { return this.transitNumber; }
    public synchronized int getCheckType() { return this.checkType; }
    public synchronized int getCountryCode() { return this.countryCode; }

    public synchronized void setAutoDisable(boolean value) { this.autoDisable = value; }
    /**
     * The setter calls value.trim(), so a null argument throws NullPointerException; the other
     * string setters behave the same way.
     */
    public synchronized void setAccountNumber(String value) { this.accountNumber = value.trim(); }
    public synchronized void setAmount(String value) { this.amount = value.trim(); }
    public synchronized void setBankNumber(String value) { this.bankNumber = value.trim(); }
    /**
     * checkNegativeValue runs before the store, so if it throws, the previous count is kept.
     */
    public synchronized void setDataCount(int value) throws JposException { checkNegativeValue(value); this.dataCount = value; }
    public synchronized void setDataEventEnabled(boolean value) {this.dataEventEnabled = value; }
    public synchronized void setEPC(String value) { this.epc = value.trim(); }
    /**
     * Raw data is lowercased rather than trimmed, so any surrounding spaces are kept.
     */
    public synchronized void setRawData(String value) { this.rawData = value.toLowerCase(); }
    public synchronized void setSerialNumber(String value) { this.serialNumber = value.trim(); }
    public synchronized void setTransitNumber(String value) {
            this.transitNumber = value.trim();
            // bank number is taken from positions 3..7 of the transit number
            if (this.transitNumber.length() >= 8) {
                // Example: "  123456789 " trims to "123456789", which has length 9, so the bank
                // number becomes "45678". A trimmed transit number shorter than 8 characters
                // leaves the bank number unchanged.
                setBankNumber(this.transitNumber.substring(3, 8));
            }
        }
    /**
     * The value is validated before it is stored, so a rejected value leaves checkType unchanged;
     * setCountryCode works the same way.
     */
    public synchronized void setCheckType(int value) throws JposException { checkCheckTypeValue(value); this.checkType = value; }
    public synchronized void setCountryCode(int value) throws JposException { checkCountryCodeValue(value); this.countryCode = value; }
    public synchronized void setDeviceEnabled(boolean value) { super.setDeviceEnabled(value); }

    /**
     * Only 1, 2 and 99 pass; any other value throws JposException with JPOS_E_ILLEGAL.
     */
    public void checkCheckTypeValue(int checkType) throws JposException {
        switch (checkType) {
            case 1:
            case 2:
            case 99: return;
            default : throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    /**
     * Accepts 1, 2, 3 and 99; every other code is rejected with JPOS_E_ILLEGAL.
     */
    public void checkCountryCodeValue(int countryCode) throws JposException {
        switch (countryCode) {
            case 1:
            case 2:
            case 3:
            case 99: return;
            default : throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    /**
     * The bank number is cleared before the transit number, and the empty transit number is
     * shorter than 8, so it does not set the bank number again. Check type and country code go
     * through the validating setters, so their MICRConst starting values must pass those checks or
     * this method throws.
     */
    synchronized void initProperties() throws JposException {
        super.initProperties();
        setDeviceServiceVersion(MICR_SERVICE_VERSION);
        setAutoDisable(false);
        setDataCount(0);
        setDataEventEnabled(false);
        setAccountNumber("");
        setAmount("");
        setBankNumber("");
        setEPC("");
        setRawData("");
        setSerialNumber("");
        setTransitNumber("");
        setCheckType(MICRConst.MICR_CT_UNKNOWN);
        setCountryCode(MICRConst.MICR_CC_UNKNOWN);
    }

    private boolean autoDisable = false;
    private String  accountNumber = "";
    private String  amount = "";
    private String  bankNumber = "";
    private int dataCount;
    private boolean dataEventEnabled = false;
    private String epc = "";
    private String rawData = "";
    private String serialNumber = "";
    private String transitNumber = "";
    private int checkType = MICRConst.MICR_CT_UNKNOWN;
    private int countryCode = MICRConst.MICR_CC_UNKNOWN;
    /**
     * Passed to setDeviceServiceVersion by initProperties.
     */
    private static final int MICR_SERVICE_VERSION = 1004219;

    /**
     * The printer-status flags start with only the slip station present; unlike the MICR accessors
     * above, their getters and setters are not synchronized.
     */
    private boolean recPresent = false;
    private boolean jrnPresent = false;
    private boolean slpPresent = true;
    private boolean coverOpen = false;
    private boolean flagidle = false;
    private boolean slpNearEnd = false;
    private boolean slpempty = false;

    public void setCapRecPresent(boolean value) { this.recPresent = value; }
    public void setCapJrnPresent(boolean value) { this.jrnPresent = value; }
    public void setCapSlpPresent(boolean value) { this.slpPresent = value; }
    public void setCoverOpen(boolean value) { this.coverOpen = value; }
    public void setFlagWhenIdle(boolean value) { this.flagidle = value; }
    public void setSlpNearEnd(boolean value) { this.slpNearEnd = value; }
    public void setSlpEmpty(boolean value) { this.slpempty = value; }

    public boolean getSlpNearEnd() { return this.slpNearEnd; }
    public boolean getSlpEmpty() { return this.slpempty; }
    public boolean getFlagWhenIdle() { return this.flagidle; }
    /**
     * Constant false; no field or setter backs it.
     */
    public boolean getAsyncMode() { return false; }
    public boolean getCapRecPresent() { return this.recPresent; }
    public boolean getCapJrnPresent() { return this.jrnPresent; }
    public boolean getCapSlpPresent() { return this.slpPresent; }
    public boolean getCoverOpen() { return this.coverOpen; }

    public void setErrorStation(int value) throws JposException {}
    public void setErrorString(String value) {}
    public void setErrorLevel(int value) throws JposException {}
    public void setOutputID(int value) throws JposException {}
}
