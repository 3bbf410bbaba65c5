package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceState;

import jpos.JposException;

/**
 * The LineDisplay service implementation for LineDisplayAPA. 
 * <P>
 * <p><B>Package:</B> com.ibm.jpos.services.sdi</p>
 */
public class LineDisplayAPAServiceImp extends LineDisplayServiceImp{
	
	LineDisplayAPAServiceImp(DeviceServiceAbstraction dsa){
		super(dsa);
	}

	/**
	 * Unlike the VFD service, this does not run the superclass initialization. Each failed
	 * directIO is logged, not thrown, so initialization continues.
	 */
	protected void initLineDisplayServiceImp() throws JposException {

		try{
			//Set row count for APA display
			directIO(SELECT_APA_NUMBER_OF_ROWS, new int[]{ getRows() }, new Object());
		}catch (JposException je)
		{
			addLogEntry(5000,"Received unexpected command response from device", "Vfd");
		}
				
		//Get cursor state from entry
		getCursorStateEntry();
		//If cursor state is ON then turn cursor ON,
		//if cursor state is OFF then turn cursor OFF
		try
		{
			// A cursor state other than ON or OFF sends no cursor command.
			if( "ON".equals(getCursorStateFromEntry()))
			{		
				directIO(SELECT_APA_VFD_CURSOR_TYPE,new int[]{4},new Object());
			}
			else if ("OFF".equals(getCursorStateFromEntry()))
			{
				directIO(SELECT_APA_VFD_CURSOR_TYPE,new int[]{0},new Object());
			}
		}
		catch(JposException je)
		{
			addLogEntry(5000, "Received unexpected command response from device");
		}
	}
	
	/**
	 * Gets the number of rows shown by the display.
	 * 
	 * @return the number of rows the display can show.
	 */
	protected int getRows() {
		// Stays 0 when the configuration cannot be read, and that 0 is then sent as the row count.
		int rowsToSet = 0;
		
		try {
			configUtil.createUserConfig(getJposEntry());
	        String rowsFound = configUtil.getNumberOfRows();
	        rowsToSet = Integer.parseInt(rowsFound);
		} catch (ClassCastException cce) {
			addLogEntry(1003," Unable to get configuration entry from XML file", "LineDisplay");
		} catch (JposException e) {
			addLogEntry(1003," Unable to get configuration entry from XML file", "LineDisplay");
		}
		return rowsToSet;
	}
	
	public void setScreenMode(int screenMode) throws JposException {
		updateScreenMode(screenMode);
	}

	public void setCharacterSet(int characterSet) throws JposException {
		LineDisplayServiceState state = (LineDisplayServiceState)getDeviceServiceState();
		// set char set
		super.setCharacterSet(characterSet);
		// Set the Glyph Height and Width for this char set
		setGlyphHeightGlyphWidth(state.getRows(), characterSet);
	}
	
	public void setCursorType(int cursorType) throws JposException{
		//Sets cursor type for the APA display.
		setVFDAPACursorType(cursorType);
	}	

}
