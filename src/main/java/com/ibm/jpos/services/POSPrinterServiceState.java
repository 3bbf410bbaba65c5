/*
 * Holds the POS printer property values for one device service and keeps invalid codes out of
 * them. Capability getters report fixed or settable capabilities, synchronized getters and setters
 * guard the dynamic values, and the check methods throw JposException with JPOS_E_ILLEGAL before a
 * setter stores a rejected value, so the old value stays in place. Getters for sensor and sideways
 * properties ask the matching capability getter first, and return false or 0 while that capability
 * is off, whatever value was stored. initProperties should run before the state is read, because
 * characterSet and errorStation start at 0, which their own checks reject. The dynamic accessors
 * and isNotRotatedSideways lock on this object, while the check* methods take no lock and read no
 * fields.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import com.ibm.jpos.services.ibmprinter.MicrPrinterState;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerServiceState;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
* The class stores all the POS Printer service <code>static</code> and
* <code>dynamic</code> properties defined by the standard. 
* <p>
* All access to the POS Printer service properties should be made through this class.
* It encapsulates the POS Printer binding specific behaviour to access each property. 
*/
public class POSPrinterServiceState extends DeviceServiceState
													 implements OutputDeviceServiceState,
																		  MicrPrinterState,
																			PrintQueueManagerServiceState
{
	/**
	 * Package-private, so only classes in com.ibm.jpos.services can create this state or extend
	 * it.
	 */
	POSPrinterServiceState()
	{}

	/**
	 * Every capability getter here returns a constant false except getCapSlpLeft90, getCapRec2Color,
	 * getCapSlpBothSidesPrint and getCapCharacterSet, which read settable fields. A subclass must override a getter to report
	 * a capability, and the sensor and sideways getters below call these methods, so such an
	 * override also changes what they return.
	 */
	public boolean getCapConcurrentJrnRec()
	{
		return false;
	}

	public boolean getCapConcurrentJrnSlp() {
        return false;
    }

    public boolean getCapConcurrentRecSlp() {
        return false;
    }

    public boolean getCapCoverSensor() {
        return false;
    }

    public boolean getCapJrn2Color() {
        return false;
    }

    public boolean getCapJrnBold() {
        return false;
    }

    public boolean getCapJrnDhigh() {
        return false;
    }

    public boolean getCapJrnDwide() {
        return false;
    }

    public boolean getCapJrnDwideDhigh() {
        return false;
    }

    public boolean getCapJrnEmptySensor() {
        return false;
    }

    public boolean getCapJrnItalic() {
        return false;
    }

    public boolean getCapJrnNearEndSensor() {
        return false;
    }

    public boolean getCapJrnPresent() {
        return false;
    }

    public boolean getCapJrnUnderline() {
        return false;
    }

    /**
     * Unlike most capability getters here, this one reads a field, which stays false until
     * setCapRec2Color changes it.
     */
    public boolean getCapRec2Color() {
        return capRec2Color;
    }

    public boolean getCapRecBarCode() {
        return false;
    }

    public boolean getCapRecBitmap() {
        return false;
    }

    public boolean getCapRecBold() {
        return false;
    }

    public boolean getCapRecDhigh() {
        return false;
    }

    public boolean getCapRecDwide() {
        return false;
    }

    public boolean getCapRecDwideDhigh() {
        return false;
    }

    public boolean getCapRecEmptySensor() {
        return false;
    }

    public boolean getCapRecItalic() {
        return false;
    }

    public boolean getCapRecLeft90() {
        return false;
    }

    public boolean getCapRecNearEndSensor() {
        return false;
    }

    public boolean getCapRecPapercut() {
        return false;
    }

    public boolean getCapRecPresent() {
        return false;
    }

    public boolean getCapRecRight90() {
        return false;
    }

    public boolean getCapRecRotate180() {
        return false;
    }

    public boolean getCapRecStamp() {
        return false;
    }

    public boolean getCapRecUnderline() {
        return false;
    }

    public boolean getCapSlp2Color() {
        return false;
    }

    public boolean getCapSlpBarCode() {
        return false;
    }

    public boolean getCapSlpBitmap() {
        return false;
    }

    public boolean getCapSlpBold() {
        return false;
    }

    public boolean getCapSlpDhigh() {
        return false;
    }

    public boolean getCapSlpDwide() {
        return false;
    }

    public boolean getCapSlpDwideDhigh() {
        return false;
    }

    public boolean getCapSlpEmptySensor() {
        return false;
    }

    public boolean getCapSlpFullslip() {
        return false;
    }

    public boolean getCapSlpItalic() {
        return false;
    }

    /**
     * Reads the settable capSlpLeft90 field, and getSlpSidewaysMaxChars and getSlpSidewaysMaxLines
     * depend on it, so setCapSlpLeft90 alone can switch the slip sideways values on or off.
     */
    public boolean getCapSlpLeft90()
    {
        return capSlpLeft90;
    }

    public boolean getCapSlpNearEndSensor() {
        return false;
    }

    public boolean getCapSlpPresent() {
        return false;
    }
    
	public boolean getCapSlpRight90() {
        return false;
    }
    
	
	public boolean getCapSlpRotate180() {
        return false;
    }
    
	public boolean getCapSlpUnderline() {
        return false;
    }

	public boolean getCapTransaction() {
        return false;
    }

	/**
	 * Returns 998 from the field initializer until setCapCharacterSet stores another value;
	 * initProperties does not reset it.
	 */
	public int getCapCharacterSet() {
        return capCharacterSet;
    }
    
	public synchronized boolean getAsyncMode() {
        return asyncMode;
    }
    
	public synchronized int getCharacterSet() {
        return characterSet;
    }
    
	public synchronized String getCharacterSetList() {
        return characterSetList;
    }

    public synchronized boolean getCoverOpen() {
        // The stored coverOpen is hidden while the capability is off: with the base
        // getCapCoverSensor, setCoverOpen(true) followed by getCoverOpen() still returns false.
        // The empty and near-end getters below follow the same gate with their own sensor
        // capability.
        if (getCapCoverSensor() == true)
            return coverOpen;
        else
            return false;
    }

    public synchronized int getErrorLevel() {
        return errorLevel;
    }

    public synchronized int getErrorStation() {
            return errorStation;
    }

    public synchronized String getErrorString() {
        return errorString;
    }

    public synchronized boolean getFlagWhenIdle() {
        return flagWhenIdle;
    }

    public synchronized String getFontTypefaceList() {
        return fontTypefaceList;
    }

    public synchronized int getMapMode() {
        return mapMode;
    }

    public synchronized int getOutputID() {
        return outputID;
    }

    public synchronized int getRotateSpecial() {
        return rotateSpecial;
    }

    public synchronized boolean getJrnEmpty()
    {
        if (getCapJrnEmptySensor() == true)
        {
            return jrnEmpty;
        }
        else
            return false;
    }

    public synchronized boolean getJrnLetterQuality() {
        return jrnLetterQuality;
    }

    public synchronized int getJrnLineChars() {
        return jrnLineChars;
    }

    public synchronized String getJrnLineCharsList() {
        return jrnLineCharsList;
    }

    public synchronized int getJrnLineHeight() {
        return jrnLineHeight;
    }

    public synchronized int getJrnLineSpacing()
    {
            return jrnLineSpacing;
    }

    public synchronized int getJrnLineWidth() {
        return jrnLineWidth;
    }

    public synchronized boolean getJrnNearEnd() {
        if (getCapJrnNearEndSensor() == true) {
            return jrnNearEnd;
        } else {
            return false;
        }
    }

    public synchronized String getRecBarCodeRotationList() {
        return recBarCodeRotationList;
    }

    public synchronized boolean getRecEmpty() {
        if (getCapRecEmptySensor() == true) {
            return recEmpty;
        } else {
            return false;
        }
    }

    public synchronized boolean getRecLetterQuality() {
        return recLetterQuality;
    }

    public synchronized int getRecLineChars() {
        return recLineChars;
    }

    public synchronized String getRecLineCharsList() {
        return recLineCharsList;
    }

    public synchronized int getRecLineHeight() {
        return recLineHeight;
    }

    public synchronized int getRecLineSpacing() {
        return recLineSpacing;
    }

    public synchronized int getRecLinesToPaperCut() {
        return recLinesToPaperCut;
    }

    public synchronized int getRecLineWidth() {
        return recLineWidth;
    }

    public synchronized boolean getRecNearEnd() {
        if (getCapRecNearEndSensor() == true) {
            return recNearEnd;
        } else {
            return false;
        }
    }

    public synchronized int getRecSidewaysMaxChars() {
        // Both receipt rotation capabilities are constant false in this class, so after
        // setRecSidewaysMaxChars(40) this still returns 0 unless a subclass overrides
        // getCapRecLeft90 or getCapRecRight90.
        if (getCapRecLeft90() || getCapRecRight90()) {
            return recSidewaysMaxChars;
        } else {
            return 0;
        }
    }

    public synchronized int getRecSidewaysMaxLines() {
        if (getCapRecLeft90() || getCapRecRight90()) {
            return recSidewaysMaxLines;
        } else {
            return 0;
        }
    }

    public synchronized int getRecRotateMode() {
        return recRotateMode;
    }

    public synchronized String getSlpBarCodeRotationList() {
        return slpBarCodeRotationList;
    }

    public synchronized boolean getSlpEmpty() {
        if (getCapSlpEmptySensor() == true) {
            return slpEmpty;
        } else {
            return false;
        }
    }

    public synchronized boolean getSlpLetterQuality() {
        return slpLetterQuality;
    }

    public synchronized int getSlpLineChars() {
        return slpLineChars;
    }

    public synchronized String getSlpLineCharsList() {
        return slpLineCharsList;
    }

    public synchronized int getSlpLineHeight() {
        return slpLineHeight;
    }

    public synchronized int getSlpLinesNearEndToEnd() {
        return slpLinesNearEndToEnd;
    }

    public synchronized int getSlpLineSpacing() {
        return slpLineSpacing;
    }

    public synchronized int getSlpLineWidth() {
        return slpLineWidth;
    }

    public synchronized int getSlpMaxLines() {
        return slpMaxLines;
    }

    public synchronized boolean getSlpNearEnd() {
        if (getCapSlpNearEndSensor() == true) {
            return slpNearEnd;
        } else {
            return false;
        }
    }

    public synchronized int getSlpSidewaysMaxChars() {
        // Here the gate can open without a subclass: after setCapSlpLeft90(true) and
        // setSlpSidewaysMaxChars(40) this returns 40, and after setCapSlpLeft90(false) it returns
        // 0 again, although the stored 40 is kept.
        if (getCapSlpLeft90() || getCapSlpRight90()) {
            return slpSidewaysMaxChars;
        } else {
            return 0;
        }
    }

    public synchronized int getSlpSidewaysMaxLines() {
        if (getCapSlpLeft90() || getCapSlpRight90()) {
            return slpSidewaysMaxLines;
        } else {
            return 0;
        }
    }

    public synchronized int getSlpRotateMode() {
        return slpRotateMode;
    }

    /**
     * Package-private and unchecked, so any boolean is stored and only same-package code can
     * change the mode.
     */
    synchronized void setAsyncMode(boolean newAsyncMode) {
        asyncMode = newAsyncMode;
    }
    
	/**
	 * Declares JposException but runs no check, and the new value changes the slip sideways
	 * getters' results at once.
	 */
	public synchronized void setCapSlpLeft90(boolean newCapSlpLeft90) throws JposException
    {
		capSlpLeft90 = newCapSlpLeft90;
    }

	public synchronized void setCharacterSet(int newCharacterSet) throws JposException {
        // The check runs before the assignment, so setCharacterSet(200) throws and leaves the
        // previous character set in place, while setCharacterSet(437) is stored.
        checkCharacterSetValue(newCharacterSet);
        characterSet = newCharacterSet;
    }

    public synchronized void setCapCharacterSet(int newCapCharacterSet) throws JposException {
        capCharacterSet = newCapCharacterSet;
    }

    public synchronized void setCharacterSetList(String newCharacterSetList) {
        characterSetList = newCharacterSetList;
    }

    public synchronized void setCoverOpen(boolean newCoverOpen) {
        coverOpen = newCoverOpen;
    }

    public synchronized void setErrorLevel(int newErrorLevel) throws JposException {
        // checkErrorLevelValue accepts only 1, 2 and 3, so a call with 4 throws and keeps the old
        // level.
        checkErrorLevelValue(newErrorLevel);
        errorLevel = newErrorLevel;
    }

    public synchronized void setErrorStation(int newErrorStation) throws JposException {
        // Accepts the same station codes that isNotRotatedSideways groups by station: 1 to 6,
        // 32771, 32773 and 32774.
        checkErrorStationValue(newErrorStation);
        errorStation = newErrorStation;
    }

    public synchronized void setErrorString(String newErrorString) {
        errorString = newErrorString;
    }

    public synchronized void setFlagWhenIdle(boolean newFlagWhenIdle) {
        flagWhenIdle = newFlagWhenIdle;
    }

    public synchronized void setFontTypefaceList(String newFontTypefaceList) {
        fontTypefaceList = newFontTypefaceList;
    }

	/**
	 * Package-private; the check limits the mode to 1 to 4.
	 */
	synchronized void setMapMode(int newMapMode) throws JposException {
        checkMapModeValue(newMapMode);
        mapMode = newMapMode;
    }
    
    public synchronized void setOutputID(int newOutputID) throws JposException {
        checkNegativeValue(newOutputID);
        outputID = newOutputID;
    }
    
    /**
     * checkRotateSpecialValue accepts only 1, so this setter can store no other value.
     */
    synchronized void setRotateSpecial(int newRotateSpecial) throws JposException {
        checkRotateSpecialValue(newRotateSpecial);
        rotateSpecial = newRotateSpecial;
    }

    public synchronized void setJrnEmpty(boolean newJrnEmpty) {
        jrnEmpty = newJrnEmpty;
    }

    public synchronized void setJrnLineChars(int newJrnLineChars) throws JposException
    {
        checkNegativeValue(newJrnLineChars);
        jrnLineChars = newJrnLineChars;
    }

    public synchronized void setJrnLineCharsList(String newJrnLineCharsList)
    {
        jrnLineCharsList = newJrnLineCharsList;
    }

    public synchronized void setJrnLineHeight(int newJrnLineHeight) throws JposException {
        checkNegativeOrZeroValue(newJrnLineHeight);
        jrnLineHeight = newJrnLineHeight;
    }

    public synchronized void setJrnLineSpacing(int newJrnLineSpacing) throws JposException {
        checkNegativeValue(newJrnLineSpacing);
        jrnLineSpacing = newJrnLineSpacing;
    }

    public synchronized void setJrnLineWidth(int newJrnLineWidth) throws JposException {
        checkNegativeOrZeroValue(newJrnLineWidth);
        jrnLineWidth = newJrnLineWidth;
    }

    synchronized void setJrnLetterQuality(boolean newJrnLetterQuality) {
        jrnLetterQuality = newJrnLetterQuality;
    }

    public synchronized void setJrnNearEnd(boolean newJrnNearEnd) {
        jrnNearEnd = newJrnNearEnd;
    }

    public synchronized void setRecBarCodeRotationList(String newRecBarCodeRotationList) {
        recBarCodeRotationList = newRecBarCodeRotationList;
    }

    public synchronized void setRecEmpty(boolean newRecEmpty) {
        recEmpty = newRecEmpty;
    }

    public synchronized void setRecLetterQuality(boolean newRecLetterQuality) {
        recLetterQuality = newRecLetterQuality;
    }

    public synchronized void setRecLineChars(int newRecLineChars) throws JposException {
        checkNegativeValue(newRecLineChars);
        recLineChars = newRecLineChars;
    }

    public synchronized void setRecLineCharsList(String newRecLineCharsList) {
        recLineCharsList = newRecLineCharsList;
    }

    public synchronized void setRecLinesToPaperCut(int newRecLinesToPaperCut) throws JposException {
        checkNegativeValue(newRecLinesToPaperCut);
        recLinesToPaperCut = newRecLinesToPaperCut;
    }

    public synchronized void setRecLineWidth(int newRecLineWidth) throws JposException {
        checkNegativeOrZeroValue(newRecLineWidth);
        recLineWidth = newRecLineWidth;
    }

    public synchronized void setRecNearEnd(boolean newRecNearEnd) {
        recNearEnd = newRecNearEnd;
    }

    public synchronized void setRecSidewaysMaxChars(int newRecSidewaysMaxChars) throws JposException {
        checkNegativeOrZeroValue(newRecSidewaysMaxChars);
        recSidewaysMaxChars = newRecSidewaysMaxChars;
    }

    public synchronized void setRecSidewaysMaxLines(int newRecSidewaysMaxLines) throws JposException {
        checkNegativeOrZeroValue(newRecSidewaysMaxLines);
        recSidewaysMaxLines = newRecSidewaysMaxLines;
    }

    public synchronized void setRecRotateMode(int newRecRotateMode) throws JposException {
        // Accepts 1, 257, 258 or 259; isNotRotatedSideways later reads the stored mode.
        checkRotatePrintValue(newRecRotateMode);
        recRotateMode = newRecRotateMode;
    }

    public synchronized void setRecLineHeight(int newRecLineHeight) throws JposException {
        checkNegativeOrZeroValue(newRecLineHeight);
        recLineHeight = newRecLineHeight;
    }

    public synchronized void setRecLineSpacing(int newRecLineSpacing) throws JposException {
        checkNegativeValue(newRecLineSpacing);
        recLineSpacing = newRecLineSpacing;
    }

    public synchronized void setSlpBarCodeRotationList(String newSlpBarCodeRotationList) {
        slpBarCodeRotationList = newSlpBarCodeRotationList;
    }

    public synchronized void setSlpEmpty(boolean newSlpEmpty) {
        slpEmpty = newSlpEmpty;
    }

    synchronized void setSlpLetterQuality(boolean newSlpLetterQuality) {
        slpLetterQuality = newSlpLetterQuality;
    }

    public synchronized void setSlpLineChars(int newSlpLineChars) throws JposException {
        checkNegativeValue(newSlpLineChars);
        slpLineChars = newSlpLineChars;
    }

    public synchronized void setSlpLineCharsList(String newSlpLineCharsList) {
        slpLineCharsList = newSlpLineCharsList;
    }

    public synchronized void setSlpLineHeight(int newSlpLineHeight) throws JposException {
        checkNegativeOrZeroValue(newSlpLineHeight);
        slpLineHeight = newSlpLineHeight;
    }

    public synchronized void setSlpLinesNearEndToEnd(int newSlpLinesNearEndToEnd) throws JposException {
        checkNegativeValue(newSlpLinesNearEndToEnd);
        slpLinesNearEndToEnd = newSlpLinesNearEndToEnd;
    }

    public synchronized void setSlpLineSpacing(int newSlpLineSpacing) throws JposException {
        checkNegativeValue(newSlpLineSpacing);
        slpLineSpacing = newSlpLineSpacing;
    }

    public synchronized void setSlpLineWidth(int newSlpLineWidth) throws JposException {
        checkNegativeOrZeroValue(newSlpLineWidth);
        slpLineWidth = newSlpLineWidth;
    }

    public synchronized void setSlpMaxLines(int newSlpMaxLines) throws JposException {
        checkNegativeValue(newSlpMaxLines);
        slpMaxLines = newSlpMaxLines;
    }

    public synchronized void setSlpNearEnd(boolean newSlpNearEnd) {
        slpNearEnd = newSlpNearEnd;
    }

    public synchronized void setSlpSidewaysMaxChars(int newSlpSidewaysMaxChars) throws JposException {
        checkNegativeValue(newSlpSidewaysMaxChars);
        slpSidewaysMaxChars = newSlpSidewaysMaxChars;
    }

    public synchronized void setSlpSidewaysMaxLines(int newSlpSidewaysMaxLines) throws JposException {
        checkNegativeValue(newSlpSidewaysMaxLines);
        slpSidewaysMaxLines = newSlpSidewaysMaxLines;
    }

    public synchronized void setSlpRotateMode(int newSlpRotateMode) throws JposException {
        checkRotatePrintValue(newSlpRotateMode);
        slpRotateMode = newSlpRotateMode;
    }

    /**
     * Accepts a value in either inclusive range or one of two fixed codes. For example, 150
     * returns at the first range, 990 at the second, 998 in the switch, and 200 or 991 fall
     * through every step and throw.
     */
    public void checkCharacterSetValue(int newCharacterSet) throws JposException {
    	if ((newCharacterSet >= PTR_CS_NO_ASCII_OR_ANSI_LOW) && (newCharacterSet <= PTR_CS_NO_ASCII_OR_ANSI_HIGH))
    		return;
    	
    	if ((newCharacterSet >= PTR_CS_CODEPAGE_LOW) && (newCharacterSet <= PTR_CS_CODEPAGE_HIGH))
    		return;
    	
    	// 998 and 999 lie above PTR_CS_CODEPAGE_HIGH, so they need their own cases to pass.
    	switch (newCharacterSet) {
    		case 998:
    		case 999:
    			return;
    		
    		default:
    			throw new JposException(JposConst.JPOS_E_ILLEGAL);
    	}
    }

    /**
     * Accepts exactly 1, 10, 11 and 998; any other value throws JPOS_E_ILLEGAL.
     */
    public void checkCapCharacterSetValue(int newCapCharacterSet) throws JposException {
        switch (newCapCharacterSet) {
            case 1:
            case 10:
            case 11:
            case 998:
                return;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void checkErrorLevelValue(int newErrorLevel) throws JposException {
        switch (newErrorLevel) {
            case 1:
            case 2:
            case 3:
                return;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    /**
     * Valid values are 1 to 6 plus the three larger codes; 0, the field's value before
     * initProperties, is rejected.
     */
    public void checkErrorStationValue(int newErrorStation) throws JposException {
        switch (newErrorStation) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 32771:
            case 32773:
            case 32774:
                return;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void checkMapModeValue(int newMapMode) throws JposException {
        switch (newMapMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                return;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }
    
     public void checkRotateSpecialValue(int newRotateSpecial) throws JposException {
        switch (newRotateSpecial) {
            case 1:
                return;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }
    
    /**
     * Any value outside 1, 257, 258 and 259 throws, and both setRecRotateMode and setSlpRotateMode
     * run through this check.
     */
    public void checkRotatePrintValue(int checkRotatePrint) throws JposException {
        switch (checkRotatePrint) {
            case 1:
            case 257:
            case 258:
            case 259:
                return;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }
 
    /**
     * Throws if the station(s) addressed by the given value are currently rotated sideways.
     */
    public synchronized void isNotRotatedSideways(int newValue) throws JposException {
        // Codes 2, 3 and 32771 test the receipt mode, 4, 5 and 32773 test the slip mode, and 6 and
        // 32774 test both. Any other code, including 1, returns without a check. For example, with
        // recRotateMode 257, the value 3 throws, while the value 4 with slpRotateMode 1 returns
        // normally.
        switch (newValue) {
            case 2:
            case 3:
            case 32771:
                if (recRotateMode == 258 || recRotateMode == 257)
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                break;
            case 4:
            case 5:
            case 32773:
                if (slpRotateMode == 258 || slpRotateMode == 257)
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                break;
            case 6:
            case 32774:
                // Receipt is tested before slip, but either sideways station throws the same
                // JPOS_E_ILLEGAL, so the order changes nothing the caller sees.
                if (recRotateMode == 258 || recRotateMode == 257)
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                if (slpRotateMode == 258 || slpRotateMode == 257)
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                break;
        }
    }

    /**
     * Called to initialize dynamic properties.
     */
    synchronized void initProperties() throws JposException
    {
    	//JavaPOS Properties
		super.initProperties();
    	setDeviceServiceVersion(POSPRINTER_SERVICE_VERSION);
    	
    	//POS Printer Properties
    	setAsyncMode(false);
    	// 998 passes through the switch branch of checkCharacterSetValue. Any setter in this
    	// sequence that throws stops initialization and leaves the later properties with their
    	// earlier values.
    	setCharacterSet(998);
    	setCharacterSetList("");
    	setCoverOpen(false);
        // The checks accept error levels 1 to 3, the station codes listed in
        // checkErrorStationValue and map modes 1 to 4. The constants passed here and below must
        // fall in those sets, or initProperties throws at that line.
        setErrorLevel(POSPrinterConst.PTR_EL_NONE);
        setErrorStation(POSPrinterConst.PTR_S_JOURNAL);
        setErrorString("");
        setFlagWhenIdle(false);
        setFontTypefaceList("");
        setMapMode(POSPrinterConst.PTR_MM_DOTS);
        setOutputID(0);
        // checkRotateSpecialValue accepts only 1, so PTR_RP_NORMAL must equal 1 for initialization
        // to continue.
        setRotateSpecial(POSPrinterConst.PTR_RP_NORMAL);
        setJrnEmpty(false);
        setJrnLetterQuality(false);
        // Numeric sizes and counts for all three stations are reset to 1 and the lists to empty
        // strings, so getters such as getRecLineChars return 1 until other code sets the device
        // values.
        setJrnLineChars(1);
        setJrnLineCharsList("");
        setJrnLineHeight(1);
        setJrnLineSpacing(1);
        setJrnLineWidth(1);
        setJrnNearEnd(false);
        setRecBarCodeRotationList("");
        setRecEmpty(false);
        setRecLetterQuality(false);
        setRecLineChars(1);
        setRecLineCharsList("");
        setRecLineHeight(1);
        setRecLineSpacing(1);
        setRecLinesToPaperCut(1);
        setRecLineWidth(1);
        setRecNearEnd(false);
        setRecSidewaysMaxChars(1);
        setRecSidewaysMaxLines(1);
        // Mode 1 is not one of the values isNotRotatedSideways rejects, so right after
        // initialization no receipt station code throws there.
        setRecRotateMode(1);
        setSlpBarCodeRotationList("");
        // Overrides the field's starting value of true; getSlpEmpty still reports false while
        // getCapSlpEmptySensor returns false.
        setSlpEmpty(false);
        setSlpLetterQuality(false);
        setSlpLineChars(1);
        setSlpLineCharsList("");
        setSlpLineHeight(1);
        setSlpLinesNearEndToEnd(1);
        setSlpLineSpacing(1);
        setSlpLineWidth(1);
        setSlpMaxLines(1);
        setSlpNearEnd(false);
        setSlpSidewaysMaxChars(1);
        setSlpSidewaysMaxLines(1);
        setSlpRotateMode(1);
    }
    
    /**
     * The JavaPOS 1.5 color and two-sided slip properties that the printer imps of the RS-232
     * path set from the printer's configuration; this 1.4 state has no cartridge to select, so the
     * receipt prints with the primary one (PTR_COLOR_PRIMARY).
     */
    public synchronized void setCapRec2Color(boolean newCapRec2Color) {
        capRec2Color = newCapRec2Color;
    }

    public synchronized void setCapRecColor(int newCapRecColor) {
        capRecColor = newCapRecColor;
    }

    public synchronized int getRecCurrentCartridge() {
        return 1;
    }

    /**
     * Unlike most capability getters, this one is synchronized and reads a field, which stays
     * false until setCapSlpBothSidesPrint changes it.
     */
    public synchronized boolean getCapSlpBothSidesPrint() {
        return capSlpBothSidesPrint;
    }

    public synchronized void setCapSlpBothSidesPrint(boolean newCapSlpBothSidesPrint) {
        capSlpBothSidesPrint = newCapSlpBothSidesPrint;
    }

    /**
     * Stores the side without a range check.
     */
    public synchronized void setSlpPrintSide(int newSlpPrintSide) {
        slpPrintSide = newSlpPrintSide;
    }

    //----------------- Property Fields --------------------------------------------
    //General device properties
    private boolean asyncMode = false;
    /**
     * 998 is the capability reported before any call to setCapCharacterSet; it is one of the
     * values checkCapCharacterSetValue accepts.
     */
    private int capCharacterSet = 998;
    private boolean capSlpLeft90 = false;
    private boolean capRec2Color = false;
    private int capRecColor;
    private boolean capSlpBothSidesPrint = false;
    private int slpPrintSide;
    /**
     * Starts at 0, which checkCharacterSetValue rejects, until initProperties stores 998.
     */
    private int characterSet;
    private String characterSetList = "";
    private boolean coverOpen = false;
    private int errorLevel = 1;
    /**
     * Starts at 0, which checkErrorStationValue rejects, until initProperties sets the journal
     * station.
     */
    private int errorStation;
    private String errorString = "";
    private boolean flagWhenIdle = false;
	private String fontTypefaceList = "";
	private int mapMode = 1;
	private int outputID;
	private int rotateSpecial = 1;

	//Journal Properties
	private boolean jrnEmpty = false;
	private boolean jrnLetterQuality = false;
	/**
	 * The journal int fields start at 0, and initProperties resets them to 1.
	 */
	private int jrnLineChars;
	private String jrnLineCharsList = "";
	private int jrnLineHeight;
	private int jrnLineSpacing;
	private int jrnLineWidth;
	private boolean jrnNearEnd = false;

	//Receipt Properties
	private String recBarCodeRotationList = "";
	private boolean recEmpty = false;
	private boolean recLetterQuality = false;
	private int recLineChars;
	private String recLineCharsList = "";
	private int recLineHeight;
	private int recLineSpacing;
	private int recLinesToPaperCut;
	private int recLineWidth;
	private boolean recNearEnd = false;
	private int recSidewaysMaxChars;
	private int recSidewaysMaxLines;
	/**
	 * Starts at 1, so isNotRotatedSideways passes for the receipt even before initProperties runs.
	 */
	private int recRotateMode = 1;

	//Slip Properties
	private String slpBarCodeRotationList = "";
	/**
	 * True only until initProperties calls setSlpEmpty(false).
	 */
	private boolean slpEmpty = true;
	private boolean slpLetterQuality = false;
	private int slpLineChars;
	private String slpLineCharsList = "";
	private int slpLineHeight;
	private int slpLinesNearEndToEnd;
	private int slpLineSpacing;
	private int slpLineWidth;
	private int slpMaxLines;
	private boolean slpNearEnd = false;
	private int slpSidewaysMaxChars;
	private int slpSidewaysMaxLines;
	/**
	 * Starts at 1, matching the value initProperties stores.
	 */
	private int slpRotateMode = 1;
	
    //------------------------ CONSTANTS -------------------------------------
    // POSPrinterService Service Version 
    public static final int POSPRINTER_SERVICE_VERSION = 1004219;

	// CharacterSet ranges
	public static final int PTR_CS_NO_ASCII_OR_ANSI_LOW 	= 101;
	public static final int PTR_CS_NO_ASCII_OR_ANSI_HIGH 	= 199;
	public static final int PTR_CS_CODEPAGE_LOW 			= 400;
	public static final int PTR_CS_CODEPAGE_HIGH 			= 990;
}
