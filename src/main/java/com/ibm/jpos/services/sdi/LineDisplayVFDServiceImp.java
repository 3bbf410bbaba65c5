package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * The LineDisplay service implementation for LineDisplayVFD. 
 * <P>
 * <p><B>Package:</B> com.ibm.jpos.services.sdi</p>
 */
public class LineDisplayVFDServiceImp extends LineDisplayServiceImp{
	
	LineDisplayVFDServiceImp(DeviceServiceAbstraction dsa){
		super(dsa);
	}

	protected void initLineDisplayServiceImp() throws JposException {
		
		// Runs the shared initialization first, then applies the configured cursor state. A failed
		// cursor command is logged, not thrown.
		super.initLineDisplayServiceImp();
		//Get cursor state from entry
		getCursorStateEntry();
		//If cursor state is ON then turn cursor ON,
		//if cursor state is OFF then turn cursor OFF
		try
		{
			if( "ON".equals(getCursorStateFromEntry()))
			{		
				directIO(SELECT_APA_VFD_CURSOR_TYPE,new int[]{4},new Object());
			}
			else if ("OFF".equals(getCursorStateFromEntry()))
			{
				//Sets the cursor off.
				directIO(SELECT_APA_VFD_CURSOR_TYPE,new int[]{0},new Object());
			}
		}
		catch(JposException je)
		{
			addLogEntry(5000, "Received unexpected command response from device");
		}
	}
	
	public void setCursorType(int cursorType) throws JposException{
		//Sets cursor type for the VFD display.
		setVFDAPACursorType(cursorType);
	}	

}
