/*
 * Validates and forwards every call of the JavaPOS POS printer service interface, keeping a
 * per-device state object as the source of the values the getters return. Each getter takes the
 * state's lock, runs an open check (or a stricter open, claim and enable check), then returns the
 * stored value. Setters and print operations run as synchronized methods on this service: they
 * validate arguments, run the state check, call the matching method on the POSPrinterServiceImp,
 * and several setters then copy the new value into the state. The argument helpers call the public
 * capability getters, so each capability test also runs the open check under the state lock.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService14;

/**
 * Extends the shared DeviceService base and implements the JavaPOS POSPrinterService14 interface,
 * so the POS printer properties and methods of that interface level are served from here.
 */
public class POSPrinterService extends DeviceService implements OutputDeviceService, POSPrinterService14 {

	/**
	 * Returned unchanged by getDeviceCategory, which is final, so every instance reports this same
	 * category string.
	 */
	public final static String POSPRINTER_DEVCAT ="com.ibm.jpos.services.POSPrinterService";
	
	/**
	 * The imp passed here is handed to the superclass and later read back through
	 * getPOSPrinterServiceImp, which casts it back to POSPrinterServiceImp; callers must not
	 * replace it with another imp type.
	 */
	public POSPrinterService(POSPrinterServiceImp serviceImp) {
		super(serviceImp);
		// Installs the printer-specific state right after super returns, so
		// getPOSPrinterServiceState can cast the stored state to POSPrinterServiceState for the
		// life of the service.
		setDeviceServiceState(new POSPrinterServiceState());	
	}
	
	/**
	 * Every capability getter follows this shape: fetch the state, lock on it so the read does not
	 * interleave with other state-locked readers, call isOpen before the read, and return the
	 * stored flag; isOpen's return value is ignored.
	 */
	public boolean getCapConcurrentJrnRec() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapConcurrentJrnRec();
		}
	}
	public boolean getCapConcurrentJrnSlp() throws JposException {	
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapConcurrentJrnSlp();
		}
	}
	
	public boolean getCapConcurrentRecSlp()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapConcurrentRecSlp();
		}
	}
	
	public boolean getCapCoverSensor()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapCoverSensor();
		}
	}
	
	public boolean getCapJrn2Color()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrn2Color();
		}
	}
	
	public boolean getCapJrnBold()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrnBold();
		}
	}
	
	public boolean getCapJrnDhigh()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrnDhigh();
		}
	}
	
	public boolean getCapJrnDwide()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrnDwide();
		}
	}
	
	public boolean getCapJrnDwideDhigh()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrnDwideDhigh();
		}
	}
	
	public boolean getCapJrnEmptySensor()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrnEmptySensor();
		}
	}
	
	public boolean getCapJrnItalic()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrnItalic();
		}
	}
	
	public boolean getCapJrnNearEndSensor()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrnNearEndSensor();
		}
	}
	
	public boolean getCapJrnPresent()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrnPresent();
		}
	}
	
	public boolean getCapJrnUnderline()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapJrnUnderline();
		}
	}
	
	public boolean getCapRec2Color()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRec2Color();
		}
	}
	
	public boolean getCapRecBarCode()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecBarCode();
		}
	}
	
	public boolean getCapRecBitmap()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecBitmap();
		}
	}
	
	public boolean getCapRecBold()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecBold();
		}
	}
	
	public boolean getCapRecDhigh()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecDhigh();
		}
	}
	
	public boolean getCapRecDwide()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecDwide();
		}
	}
	
	public boolean getCapRecDwideDhigh()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecDwideDhigh();
		}
	}
	
	public boolean getCapRecEmptySensor()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecEmptySensor();
		}
	}
	
	public boolean getCapRecItalic()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecItalic();
		}
	}
	
	public boolean getCapRecLeft90()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecLeft90();
		}
	}
	
	public boolean getCapRecNearEndSensor()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecNearEndSensor();
		}
	}
	
	public boolean getCapRecPapercut()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecPapercut();
		}
	}
	
	public boolean getCapRecPresent()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecPresent();
		}
	}
	
	public boolean getCapRecRight90()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecRight90();
		}
	}
		
	public boolean getCapRecRotate180()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecRotate180();
		}
	}
	
	public boolean getCapRecStamp()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecStamp();
		}
	}
	
	public boolean getCapRecUnderline()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapRecUnderline();
		}
	}
		
	public boolean getCapSlp2Color()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlp2Color();
		}
	}
	
	public boolean getCapSlpBarCode()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpBarCode();
		}
	}
	
	public boolean getCapSlpBitmap()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpBitmap();
		}
	}
	
	public boolean getCapSlpBold()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpBold();
		}
	}
	
	public boolean getCapSlpDhigh() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpDhigh();
		}	
	}
	
	public boolean getCapSlpDwide()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpDwide();
		}
	}
	
	public boolean getCapSlpDwideDhigh()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpDwideDhigh();
		}

	}
	
	public boolean getCapSlpEmptySensor()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpEmptySensor();
		}
	}
	
	public boolean getCapSlpFullslip()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpFullslip();
		}
	}
	
	public boolean getCapSlpItalic()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpItalic();
		}
	}
	
	public boolean getCapSlpLeft90()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpLeft90();
		}
	}
	
	public boolean getCapSlpNearEndSensor()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpNearEndSensor();
		}	
	}
	
	public boolean getCapSlpPresent()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpPresent();
		}
	}
	
	public boolean getCapSlpRight90()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpRight90();
		}
	}
	
	public boolean getCapSlpRotate180()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpRotate180();
		}
	}
	
	public boolean getCapSlpUnderline()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapSlpUnderline();
		}
	}
	
	public boolean getCapTransaction()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapTransaction();
		}
	}
	
	/**
	 * Same pattern as the boolean capability getters, but returns the integer character set
	 * capability stored in the state.
	 */
	public int getCapCharacterSet() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCapCharacterSet();
		}
	}
	
	/**
	 * Reads only the state copy; setAsyncMode writes that copy after the imp accepts the new mode,
	 * so this reflects the last mode the imp did not reject.
	 */
	public boolean getAsyncMode()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getAsyncMode();
		}
	}
	
	/**
	 * Locks on the service rather than on the state object the getters use; the imp is called
	 * before the state is written, so if imp.setAsyncMode throws, getAsyncMode keeps returning the
	 * previous mode.
	 */
	public synchronized void setAsyncMode(boolean asyncMode) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpen();

		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.setAsyncMode(asyncMode);

		state.setAsyncMode(asyncMode);

	}
	
	/**
	 * Unlike the capability and list getters, the current character set needs the stricter open,
	 * claim and enable check before it is read.
	 */
	public int getCharacterSet()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getCharacterSet();
		}
	}
	
	/**
	 * After the list check, the imp is called before the state is updated, so a failure inside the
	 * imp leaves getCharacterSet returning the old value.
	 */
	public synchronized void setCharacterSet(int characterSet) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		
		// The value is turned into decimal text and looked up as a whole comma-separated entry of
		// the list string. A value that is not an entry of the list is rejected with
		// JPOS_E_ILLEGAL before the imp is touched.
		if (!DeviceServiceState.isListEntry(state.getCharacterSetList(), characterSet)) throw new JposException(JposConst.JPOS_E_ILLEGAL);		
		
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.setCharacterSet(characterSet);
		
		state.setCharacterSet(characterSet);		
	}	
	
	/**
	 * The list string returned here is the same one setCharacterSet searches for its whole-entry
	 * match, so anything that changes its format affects that check.
	 */
	public String getCharacterSetList()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getCharacterSetList();
		}
	}
	
	/**
	 * Cover, empty and near-end status getters all demand the open, claim and enable check, while
	 * error and list getters need only isOpen.
	 */
	public boolean getCoverOpen()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getCoverOpen();
		}
	}
	
	/**
	 * The three error getters return what the state last recorded and need only the open check, so
	 * they can be read without claiming the device.
	 */
	public int getErrorLevel() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getErrorLevel();
		}
	}
	
	public int getErrorStation()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getErrorStation();
		}
	}
	
	public String getErrorString()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getErrorString();
		}
	}
	
	/**
	 * Returns the state copy; setFlagWhenIdle below passes its value to the imp and does not write
	 * this state field itself.
	 */
	public boolean getFlagWhenIdle() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {		
			state.isOpen();			
			return state.getFlagWhenIdle();
		}
	}
	
	/**
	 * Only isOpen runs first, so the flag can be set without claiming or enabling the device.
	 */
	public synchronized void setFlagWhenIdle(boolean b) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpen();	
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.setFlagWhenIdle(b);		
	}
	
	public String getFontTypefaceList() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();			
			return state.getFontTypefaceList();
		}
	}
	
	public int getMapMode()  throws JposException{
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getMapMode();
		}
	}
	
	/**
	 * The value check runs before isOpen, so an out-of-range map mode is reported by
	 * checkMapModeValue even when the device is not open; the imp then the state receive the mode,
	 * in that order.
	 */
	public synchronized void setMapMode(int mapMode) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.checkMapModeValue(mapMode);
		
		state.isOpen();	
	
		getPOSPrinterServiceImp().setMapMode(mapMode);		
		state.setMapMode(mapMode);		
	}
	
	
	public int getOutputID()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {		
			state.isOpen();	
			
			return state.getOutputID();
		}
	}
	
	
	public int getRotateSpecial()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getRotateSpecial();
		}
	}
	
	/**
	 * No range check on rotationType happens in this method; the value goes to the imp first and
	 * is stored in the state only if the imp call returns normally.
	 */
	public synchronized void setRotateSpecial(int rotationType) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpen();		
		getPOSPrinterServiceImp().setRotateSpecial(rotationType);		
		state.setRotateSpecial(rotationType);
	}
	
	
	public boolean getJrnEmpty() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getJrnEmpty();
		}
	}
	
	public boolean getJrnLetterQuality() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getJrnLetterQuality();
		}
	}
	
	/**
	 * Same imp-then-state order as the other letter quality setters, so the state changes only
	 * after the imp call returns.
	 */
	public synchronized void setJrnLetterQuality(boolean isLetterQuality) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().setJrnLetterQuality(isLetterQuality);		
		state.setJrnLetterQuality(isLetterQuality);		
	}
		
	public int getJrnLineChars()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getJrnLineChars();
		}		
	}
	
	/**
	 * The requested width is not compared with getJrnLineCharsList in this method and is passed
	 * straight to the imp; the state is not written here.
	 */
	public synchronized void setJrnLineChars(int numOfCharacters) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		
		imp.setJrnLineChars(numOfCharacters);		
	}
	
	public String getJrnLineCharsList() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getJrnLineCharsList();
		}
	}
	
	public int getJrnLineHeight() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getJrnLineHeight();	
		}
	
	}
	
	public synchronized void setJrnLineHeight(int height) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		
		checkNegativeArg(height);
	}
	
	public int getJrnLineSpacing () throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getJrnLineSpacing();
		}
	}
	
	/**
	 * checkNegativeArg runs before the imp is fetched, so a value it rejects never reaches the
	 * imp; the state is not written here, so getJrnLineSpacing shows whatever the state already
	 * holds.
	 */
	public synchronized void setJrnLineSpacing(int spacing) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();		
		state.isOpenClaimEnable();
		
		checkNegativeArg(spacing);		
				
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.setJrnLineSpacing(spacing);	
	}
	
	public int getJrnLineWidth() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getJrnLineWidth();
		}
	}
	
	public boolean getJrnNearEnd() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getJrnNearEnd();
		}
	}
	
	/**
	 * Both bar code rotation lists need only the open check, matching the other list getters.
	 */
	public String getRecBarCodeRotationList() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getRecBarCodeRotationList();
		}
	}
	
	public boolean getRecEmpty() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getRecEmpty();
		}
	}
	
	public boolean getRecLetterQuality() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getRecLetterQuality();
		}
	}
	
	public synchronized void setRecLetterQuality(boolean isLetterQuality) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		getPOSPrinterServiceImp().setRecLetterQuality(isLetterQuality);		
		state.setRecLetterQuality(isLetterQuality);
	}
	
	public int getRecLineChars() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getRecLineChars();	
		}
	}
	
	/**
	 * Mirrors setJrnLineChars for the receipt: open, claim and enable check, then the value goes
	 * to the imp with no list check and no state write here.
	 */
	public synchronized void setRecLineChars(int numOfChars) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		
		imp.setRecLineChars(numOfChars);		
	}
	
	public String getRecLineCharsList() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();
			
			return state.getRecLineCharsList();
		}
	}
	
	public int getRecLineHeight() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getRecLineHeight();
		}
	}
	
	public synchronized void setRecLineHeight(int lineHeight) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		
		checkNegativeArg(lineHeight);
	}
	
	public int getRecLineSpacing() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
		
			return state.getRecLineSpacing();
		}
	}
	
	/**
	 * As for the journal, checkNegativeArg gates the imp call and the state is left to be read as
	 * it stands.
	 */
	public synchronized void setRecLineSpacing(int spacing) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		
		checkNegativeArg(spacing);
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.setRecLineSpacing(spacing);	
	}
	
	public int getRecLinesToPaperCut () throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getRecLinesToPaperCut();
		}
	}
		
	public int getRecLineWidth() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			
			return state.getRecLineWidth();
		}
	}
	
	public boolean getRecNearEnd() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecNearEnd();
		}
	}
	
	/**
	 * Sideways limits are read from state and need the open, claim and enable check.
	 */
	public int getRecSidewaysMaxChars() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecSidewaysMaxChars();
		}
	}
	
	public int getRecSidewaysMaxLines() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getRecSidewaysMaxLines();
		}
	}
	
	public String getSlpBarCodeRotationList()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();			
			return state.getSlpBarCodeRotationList();
		}	
	}
	
	public boolean getSlpEmpty() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpEmpty();
		}	
	}
	
	public boolean getSlpLetterQuality() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpLetterQuality();
		}
	}
	
	/**
	 * Imp first, then state, so a throwing imp leaves getSlpLetterQuality unchanged.
	 */
	public synchronized void setSlpLetterQuality(boolean isLetterQuality) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.setSlpLetterQuality(isLetterQuality);
		
		state.setSlpLetterQuality(isLetterQuality);
	}
	
	public int getSlpLineChars() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			return state.getSlpLineChars();
		}
	}
	
	/**
	 * The slip line width value is forwarded to the imp unchecked against getSlpLineCharsList.
	 */
	public synchronized void setSlpLineChars(int numOfChars) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		
		imp.setSlpLineChars(numOfChars);		
	}
	
	public String getSlpLineCharsList() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpen();		
			return state.getSlpLineCharsList();
		}	
	}
	
	public int getSlpLineHeight() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();		
			return state.getSlpLineHeight();
		}	
	}
	
	public synchronized void setSlpLineHeight(int lineHeight) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		
		checkNegativeArg(lineHeight);
	}
	
	public int getSlpLinesNearEndToEnd()  throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();		
			return state.getSlpLinesNearEndToEnd();
		}
	}
	
	public int getSlpLineSpacing() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();		
			return state.getSlpLineSpacing();
		}
	}
	
	/**
	 * checkNegativeArg runs before the imp call; the state copy is not updated by this method.
	 */
	public synchronized void setSlpLineSpacing(int spacing) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
			
		state.isOpenClaimEnable();
		
		checkNegativeArg(spacing);
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.setSlpLineSpacing(spacing);		
	}
	
	public int getSlpLineWidth() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();		
			return state.getSlpLineWidth();
		}
	}
	
	public int getSlpMaxLines () throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();		
			return state.getSlpMaxLines();
		}
	}
	
	public boolean getSlpNearEnd() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();		
			return state.getSlpNearEnd();
		}
	}
	
	public int getSlpSidewaysMaxChars() throws JposException  {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();		
			return state.getSlpSidewaysMaxChars();
		}
	}
	
	public int getSlpSidewaysMaxLines() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();		
			return state.getSlpSidewaysMaxLines();
		}
	}
	
	/**
	 * Delegates to releaseExclusive in the superclass; no printer-specific cleanup runs here.
	 */
	public synchronized void release() throws JposException {
		super.releaseExclusive();
	}
	
	/**
	 * checkStationArg with the fixed slip constant only proves the slip station is present
	 * (getCapSlpPresent), since the switch accepts the value itself; the timeout check and then
	 * the open, claim and enable check follow before the imp starts the insertion.
	 */
	public synchronized void beginInsertion (int timeout) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		
		checkStationArg(POSPrinterConst.PTR_S_SLIP); // has to be slip only
		checkTimeoutArg(timeout);
		state.isOpenClaimEnable();
	
		getPOSPrinterServiceImp().beginInsertion(timeout);
	}

	/**
	 * Same slip-presence and open, claim and enable checks as beginInsertion, with no timeout
	 * argument.
	 */
	public synchronized void endInsertion () throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();

		checkStationArg(POSPrinterConst.PTR_S_SLIP); // has to be slip only
		state.isOpenClaimEnable();
		
		getPOSPrinterServiceImp().endInsertion();		
	}	
	
	/**
	 * Same order as beginInsertion: slip present, timeout valid, device open, claimed and enabled,
	 * then the imp call.
	 */
	public synchronized void beginRemoval (int timeout) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();

		checkStationArg(POSPrinterConst.PTR_S_SLIP); // has to be slip only
		checkTimeoutArg(timeout);
		state.isOpenClaimEnable();

		getPOSPrinterServiceImp().beginRemoval(timeout);
		
	}
	
	public synchronized void endRemoval() throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();

		checkStationArg(POSPrinterConst.PTR_S_SLIP); // has to be slip only
		state.isOpenClaimEnable();
		
		getPOSPrinterServiceImp().endRemoval();
	}	
		
	/**
	 * The imp clears its output first, then all error events still waiting in the event queue
	 * manager are removed, so an error from output that was just discarded is not delivered
	 * afterwards.
	 */
	public synchronized void clearOutput ()throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();

		state.isOpenClaimEnable();
		
		getPOSPrinterServiceImp().clearOutput();
		
		getEventQueueManager().removeAllErrorEvent();
		
	}
		
	/**
	 * Requires the receipt station to be present and a percentage from 0 to 100 inclusive, e.g.
	 * 100 passes and 101 throws JPOS_E_ILLEGAL, before the open, claim and enable check.
	 */
	public synchronized void cutPaper(int percentage ) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();

		checkStationArg(POSPrinterConst.PTR_S_RECEIPT); // receipt
		checkPercentageArg(percentage);
		state.isOpenClaimEnable();
	
		getPOSPrinterServiceImp().cutPaper(percentage);
	}
	
	/**
	 * Argument checks run before the state check, but checkStationRecSlpArg calls the capability
	 * getters, which already run isOpen; a closed device can therefore fail at the first line.
	 */
	public synchronized void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int position) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();

		checkStationRecSlpArg(station);
		checkNullArg(data);
		checkSymbologyArg(symbology);
		// Height and width each pass through checkZeroArg and checkNegativeArg before alignment
		// and text position are checked.
		checkZeroArg(height);		
		checkNegativeArg(height);
		checkZeroArg(width);		
		checkNegativeArg(width);
		checkAlignmentArg(alignment);
		checkTextPositionArg(position);
		state.isOpenClaimEnable();
		
		// Receives the single station being printed, and runs only after the device is known to be
		// open, claimed and enabled.
		state.isNotRotatedSideways(station);

		// The capability test comes last, so a station without bar code support is refused with
		// JPOS_E_ILLEGAL only after every argument and state check has passed.
		checkCapBarCode(station);
		
		getPOSPrinterServiceImp().printBarCode(station, data, symbology, height, 
				width, alignment, position);				
	}
	
	/**
	 * checkFileNameArg rejects both null and an empty name; width must be positive or exactly -11;
	 * alignment may be -3 to 0.
	 */
	public synchronized void printBitmap( int station, String fileName, int width, int alignment ) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();

		checkStationRecSlpArg(station);
		checkFileNameArg(fileName);
		checkBitmapWidthArg(width);
		checkBitmapAlignmentArg(alignment);
		state.isOpenClaimEnable();
		
		state.isNotRotatedSideways(station);
		
		// Same ordering as printBarCode: rotation check, then the bitmap capability for the chosen
		// station.
		checkCapBitmap(station);		
						
		getPOSPrinterServiceImp().printBitmap(station, fileName, width, alignment);
	}

	/**
	 * Accepts journal, receipt or slip (1, 2 or 4) if present, and refuses a station that
	 * isNotRotatedSideways does not accept before the imp prints.
	 */
	public synchronized void printImmediate ( int station, String data) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();

		checkStationArg(station);
		checkNullArg(data);
		state.isOpenClaimEnable();
		
		state.isNotRotatedSideways(station);

		POSPrinterServiceImp imp = getPOSPrinterServiceImp();	
		
		imp.printImmediate(station, data);
		
	}

	/**
	 * Unlike printImmediate, no isNotRotatedSideways call is made here; after the station, null
	 * and open, claim and enable checks the data goes straight to the imp.
	 */
	public synchronized void printNormal(int station, String data ) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();

		checkStationArg(station);
		checkNullArg(data);
		state.isOpenClaimEnable();
		
		getPOSPrinterServiceImp().printNormal(station, data);
	}
																																									
	/**
	 * stations must be one of the pair codes accepted by checkStationsArg, e.g. 3 (journal and
	 * receipt) or 32774 (receipt and slip with the 0x8000 flag).
	 */
	public synchronized void printTwoNormal(int stations, String data1, String data2) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		checkStationsArg(stations);		
		checkNullArg(data1);
		// an empty second text means: print the first text on both stations
		if ("".equals(data2)) data2 = new String(data1);
		// The substitution above runs only after data1 passes checkNullArg, which keeps new
		// String(data1) from being called on null; a null data2 is not replaced, because
		// "".equals(null) is false, and reaches this check.
		checkNullArg(data2);

		state.isOpenClaimEnable();
		// The combined station value, not a single station, is passed to the rotation check.
		state.isNotRotatedSideways(stations);		

		POSPrinterServiceImp imp = getPOSPrinterServiceImp();	
		
		imp.printTwoNormal(stations, data1, data2);		
	}

	/**
	 * Only receipt (2) or slip (4) reach the rotation check, and checkRotationArg then verifies
	 * the capability for that station, so the state update below never sees another station value.
	 */
	public synchronized void rotatePrint(int station, int rotation) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		
		checkStationRecSlpArg(station);		
		checkRotationArg(station, rotation);
		state.isOpenClaimEnable();
		
		// The state records the new rotate mode before the imp call; receipt and slip keep
		// separate modes.
		if (station == POSPrinterConst.PTR_S_RECEIPT) // receipt
			state.setRecRotateMode(rotation);		
		if (station == POSPrinterConst.PTR_S_SLIP) // slip
			state.setSlpRotateMode(rotation);
			
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.rotatePrint(station, rotation);
				
	}

	/**
	 * Bitmap number must be 1 or 2; the station must be receipt or slip and present.
	 */
	public synchronized void setBitmap(int bitmapNum, int station, String fileName, int width, int alignment) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		checkBitmapNumberArg(bitmapNum);
		checkStationRecSlpArg(station);		
		
		// Only null is rejected here; an empty file name gets through, unlike printBitmap, which
		// uses checkFileNameArg.
		if (fileName == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		
		checkBitmapWidthArg(width);
		checkBitmapAlignmentArg(alignment);
		state.isOpenClaimEnable();
		// The bitmap capability is tested after the open, claim and enable check, so an
		// unsupported station fails last.
		checkCapBitmap(station);	

		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.setBitmap( bitmapNum,  station,  fileName,  width,  alignment);
		
	}

	/**
	 * Location must be 1 or 2; the data must pass checkNullArg before the state check and imp
	 * call.
	 */
	public synchronized void setLogo(int location, String data) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		
		checkLocationArg(location);
		checkNullArg(data);
		 
		state.isOpenClaimEnable();

		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.setLogo(location, data);
	}
		
	 /**
	  * Control must be 11 or 12 (checkControlArg); the station goes through the same
	  * single-station check as printNormal.
	  */
	 public synchronized void transactionPrint(int station, int control) throws JposException {
		 POSPrinterServiceState state = getPOSPrinterServiceState();
		 
		 checkStationArg(station);
		checkControlArg(control);
		 
		 state.isOpenClaimEnable();
		 
			POSPrinterServiceImp imp = getPOSPrinterServiceImp();
			imp.transactionPrint(station, control);
	 }
	 
	 /**
	  * Only here is the station error rewritten: any JposException from checkStationArg, including
	  * one raised by isOpen inside the capability getters, is replaced by a new one with
	  * JPOS_E_FAILURE, so the original error code is lost to the caller.
	  */
	 public synchronized void validateData(int station, String data) throws JposException {
		POSPrinterServiceState state = getPOSPrinterServiceState();
		
		 try {
			 checkStationArg(station);
		 } catch (JposException ex) {
			 throw new JposException(JposConst.JPOS_E_FAILURE);
		 }
		checkNullArg(data);
		state.isOpenClaimEnable();
		
		POSPrinterServiceImp imp = getPOSPrinterServiceImp();
		imp.validateData(station, data);

	 }

	 // --------------- helper functions ---------------------------------------
	 
	 // single stations: 1 = journal, 2 = receipt, 4 = slip
	 public void checkStationArg(int station) throws JposException {
		 // Only 1, 2 and 4 pass the switch; each then needs its presence capability, e.g. 4 with
		 // getCapSlpPresent false throws JPOS_E_ILLEGAL from checkStationPresent.
		 switch (station) {
		 	case 1:		
		 	case 2:		
			case 4:
				checkStationPresent(station);			
				break;
			default:
				throw new JposException (JposConst.JPOS_E_ILLEGAL); 				
		 }
	 }
	 
	 /**
	  * Receipt (2) uses getCapRecBarCode and slip (4) uses getCapSlpBarCode; any other station, or
	  * a false capability, breaks out of the switch and reaches the throw below.
	  */
	 public void checkCapBarCode(int station) throws JposException {
		 switch (station) {
			case 2:
				if (this.getCapRecBarCode())
					return;
				else break;
			case 4:
				if (this.getCapSlpBarCode())
					return;
				else break;			 			 
		 }
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	 }
	 
	 /**
	  * Same structure as checkCapBarCode, using the bitmap capabilities; journal (1) is never
	  * accepted.
	  */
	 public void checkCapBitmap(int station) throws JposException {
		 switch (station) {
			case 2:
				if (this.getCapRecBitmap())
					return;
				else break;
			case 4:
				if (this.getCapSlpBitmap())
					return;
				else break;			 			 
		 }
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	 }
	 
	 /**
	  * Narrower than checkStationArg: the journal value 1 falls to the default branch and throws,
	  * as does any other value besides 2 and 4.
	  */
	 public void checkStationRecSlpArg(int station) throws JposException {
		 switch (station) {
		 case 2:		
		 case 4:		
				checkStationPresent(station);			
				break;			
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		 } 
	 }
	 
	 // station pairs, optionally combined with the 0x8000 flag
	 public void checkStationsArg(int station) throws JposException{		 
		 // The accepted values are bit sums of two stations: 3 = 1+2, 5 = 1+4, 6 = 2+4, and 32771,
		 // 32773, 32774 are the same sums plus 0x8000 (32768), e.g. 32768 + 6 = 32774.
		 switch (station) {
		 case 3:	
		 case 5:	
		 case 6:	
		 case 32771:	
		 case 32773:	
		 case 32774:	
				checkStationPresent(station);			
				break;			
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		 } 
	 }
	 
	 /**
	  * Each case returns only when every station named by the value has its presence capability;
	  * any value not listed in this switch, or a missing station, falls through to the throw.
	  */
	 public void checkStationPresent(int station) throws JposException {
		 switch (station) {
		 	case 1:			
				if (getCapJrnPresent())		
					return;
				else
					break;
			case 2:			
				if (getCapRecPresent())			
					return;
				else
					break;
			case 4:
				if (getCapSlpPresent())
					return;
				else
					break;
			// The pair cases test the same two capabilities as the single-station cases they
			// combine, e.g. 3 needs journal and receipt.
			case 3:
				if (getCapJrnPresent() && getCapRecPresent())
					return;
				else
					break;
			case 5:
				if (getCapJrnPresent() && getCapSlpPresent())
					return;
				else
					break;
			case 6:
				if (getCapRecPresent() && getCapSlpPresent())
					return;
				else
					break;
			// Values with the 0x8000 flag check the same station pairs as their unflagged forms:
			// 32771 as 3, 32773 as 5, 32774 as 6.
			case 32771:
				if (getCapRecPresent() && getCapJrnPresent())
					return;
				else
					break;
			case 32773:
				if (getCapSlpPresent() && getCapJrnPresent())
					return;
				else
					break;
			case 32774:
				if (getCapSlpPresent() && getCapRecPresent())
					return;
				else
					break;
		 }
		 // Reached by every case whose capability test failed and by any value the switch does not
		 // list.
		 throw new JposException(JposConst.JPOS_E_ILLEGAL);
	 }
	 
	 /**
	  * Accepts 101 through 122, 201, 202 and 501; anything else, e.g. 123 or 200, throws
	  * JPOS_E_ILLEGAL.
	  */
	 public void checkSymbologyArg(int symbology) throws JposException {
		 switch (symbology) {
			case 101:	
			case 102:	
			case 103:	
			case 104:	
			case 105:	
			case 106:	
			case 107:				
			case 108:
			case 109:
			case 110:
			case 111:
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
			case 121:
			case 122:
			case 201:
			case 202:
			case 501:
				return;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		 }
	 }
	 
	 /**
	  * Both ends are inclusive, so 0 and 100 pass, while -1 and 101 throw.
	  */
	 public void checkPercentageArg(int percent) throws JposException {
		 if ((percent < 0) || (percent > 100)) throw new JposException(JposConst.JPOS_E_ILLEGAL);			 
	 }
	 
	 /**
	  * Bar code alignment accepts only -3, -2 or -1; 0 is refused here though
	  * checkBitmapAlignmentArg allows it.
	  */
	 public void checkAlignmentArg(int alignment) throws JposException  {
		 switch (alignment) {
			case -3:
			case -2:
			case -1:	 		 	
				return;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL); 
		 }
	 }
	 
	 public void checkBitmapAlignmentArg(int alignment) throws JposException  {
		 switch (alignment) {
			case -3:
			case -2:
			case -1:
			case 0:	 		 	
				return;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL); 
		 }
	 }
	
	 /**
	  * -11 is accepted before the sign test; otherwise the width must be at least 1, so 0 and -5
	  * throw.
	  */
	 public void checkBitmapWidthArg(int width) throws JposException  {
		 if (width == -11) return;
		 
		 if (width <= 0)
				throw new JposException(JposConst.JPOS_E_ILLEGAL); 		 
	 }
	 
	 /**
	  * Exactly two bitmap slots exist for this check: 1 and 2; 0 or 3 throws.
	  */
	 public void checkBitmapNumberArg(int bitmapNum) throws JposException  {
		 if ( (bitmapNum != 1) && (bitmapNum != 2) )
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	 }

	 /**
	  * Only -13, -12 and -11 are accepted as the bar code text position.
	  */
	 public void checkTextPositionArg(int position)throws JposException  {
		 switch (position) {
		 
			case -13:
			case -12:
			case -11:
				return;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL);		 
		 }
	 }
	 
	 /**
	  * The null test comes first, so equals is never called on a null reference.
	  */
	 public void checkFileNameArg(String filename) throws JposException  {
		 if (filename == null || filename.equals(""))
			 throw new JposException(JposConst.JPOS_E_ILLEGAL);
	 }
	 
	 /**
	  * Checks only the value set, without any station capability; rotatePrint uses the
	  * two-argument overload instead.
	  */
	 public void checkRotationArg(int rot) throws JposException{
		 switch (rot) {
		 case 1:
		 case 257:
		 case 258:
		 case 259:
			 return;
		 default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL); 
		 }
	 }
	 
	 // 1 = normal, 257 = right 90, 258 = left 90, 259 = rotate 180
	 public void checkRotationArg(int station, int rotation) throws JposException{
		 // Value 1 is accepted for any station without a capability test; the other three values
		 // need the capability of receipt (2) or slip (4).
		 switch (rotation) {
		 
		 	case 1:
				return;
				
		 	// The inner break leaves only the inner switch; the outer break that follows then
		 	// falls to the throw, e.g. station 2 with getCapRecRight90 false throws
		 	// JPOS_E_ILLEGAL.
		 	case 257: {
				switch (station) {
					case 2: {
						if (getCapRecRight90())
							return;
						else break;
					}
					case 4: {
						if (getCapSlpRight90())
							return;
						else break;
					}	
				}
				// Also reached when the station is neither 2 nor 4, since the inner switch has no
				// default.
				break;
		 	}			 
			
		 	case 258: {
				switch (station) {
					case 2: {
						if (getCapRecLeft90())
							return;
						else break;
					}
					case 4: {
						if (getCapSlpLeft90())
							return;
						else break;
					}			
				}
				break;
		 	}
			
		 	case 259: {
				switch (station) {
					case 2: {
						if (getCapRecRotate180())
							return;
						else break;
					}
					case 4: {
						if (getCapSlpRotate180())
							return;
						else break;
					}			
				}
				break;
		 	}
			
		 }
		// Reached by any rotation other than the four listed and by any unsupported station and
		// rotation pair.
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	 }	 
	 
	 /**
	  * Only 1 and 2 are accepted as the logo location; setLogo relies on this before the imp call.
	  */
	 public void checkLocationArg(int location) throws JposException{
		 switch (location){
		 	case 1:
			case 2:
				return;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL); 
		 }	 		 
	 }
	
	 /**
	  * Accepts exactly 11 or 12; transactionPrint passes the control on unchanged once it passes
	  * here.
	  */
	 public void checkControlArg(int control) throws JposException {
		 switch (control) {
		 	case 11:
		 	case 12:
		 		return;
		 	default:
		 		 throw new JposException(JposConst.JPOS_E_ILLEGAL);  
		 }
	 }
		
	 /**
	  * Works because the constructor passed a POSPrinterServiceImp to the superclass.
	  */
	 protected POSPrinterServiceImp getPOSPrinterServiceImp () {
	 		return (POSPrinterServiceImp)super.getDeviceServiceImp();		
	 }
	 
	 /**
	  * Works because the constructor installed a POSPrinterServiceState; every getter, setter and
	  * operation above fetches the state through this method.
	  */
	 protected POSPrinterServiceState getPOSPrinterServiceState() {
	 		return (POSPrinterServiceState)this.getDeviceServiceState(); 
	 }
		 
	 /**
	  * final, so a subclass cannot report a different category than the constant above.
	  */
	 public final String getDeviceCategory() {
		 return POSPRINTER_DEVCAT;
	 }
	
}
