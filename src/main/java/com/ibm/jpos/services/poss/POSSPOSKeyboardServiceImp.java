package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSKeyboardServiceImp;
import com.ibm.jpos.services.POSKeyboardServiceState;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmKbdWmCharListener;

import jpos.JposException;
import jpos.POSKeyboardConst;
import jpos.events.DataEvent;
import jpos.events.JposEvent;

/**
 * This class is the POSS implementation of the POS keyboard device type: each key the POSS
 * "PosKeyboard" device reports while enabled becomes a DataEvent whose POSKeyData and
 * POSKeyEventType are set as it is fired.
 **/
public abstract class POSSPOSKeyboardServiceImp extends POSSDeviceServiceImp
	implements POSKeyboardServiceImp, POSKeyboardConst
{
	/**
	 * Receives the key messages of the POS device; the device delivers them only while unlocked,
	 * that is while enabled.
	 **/
	private class PosDeviceListener implements PosmKbdWmCharListener
	{
		public void posmKbdWmChar(short keyData, short scanCode, byte keyEventType)
		{
			POSSPOSKeyboardServiceImp.this.posmKbdWmChar(keyData, keyEventType);
		}
	}

	protected POSSPOSKeyboardServiceImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
		getPosDevice().setPosmKbdWmCharListener(new PosDeviceListener());
	}

	protected final String getPOSSDeviceClass() { return "PosKeyboard"; }
	protected final boolean isCompositeDevice() { return true; }
	protected final boolean isShareableDevice() { return true; }

	public synchronized void deleteImp() throws JposException
	{
		super.deleteImp();
		getPosDevice().setPosmKbdWmCharListener(null);
	}

	// The service state and the event queue manager keep these; the device needs none of them.
	public void clearInput() throws JposException { }
	public void setAutoDisable(boolean autoDisable) throws JposException { }
	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException { }
	public void setEventTypes(int eventTypes) throws JposException { }

	/**
	 * Native key event type 1 is a key down, 2 a key up; key ups are reported only when
	 * EventTypes asks for them. With AutoDisable the device is disabled by the first key.
	 */
	void posmKbdWmChar(short keyData, byte keyEventType)
	{
		POSKeyboardServiceState serviceState = (POSKeyboardServiceState)getDeviceServiceState();
		int eventType = (keyEventType == 2) ? KBD_KET_KEYUP : KBD_KET_KEYDOWN;
		if (eventType == KBD_KET_KEYUP && serviceState.getEventTypes() != KBD_ET_DOWN_UP)
			return;

		synchronized (serviceState)
		{
			if (serviceState.getAutoDisable())
			{
				try
				{
					getPosDevice().ioctl(303);
				}
				catch (PosException e) { }
				serviceState.setDeviceEnabled(false);
			}
		}

		try
		{
			getEventQueueManager().postEvent(new POSKeyboardDataEvent(keyData & 0xffff, eventType));
		}
		catch (JposException e) { }
	}

	/**
	 * Holds the key of one DataEvent until it is fired.
	 **/
	private class POSKeyboardDataEvent implements JposEventContainer
	{
		private DataEvent dataEvent;
		private int posKeyData;
		private int posKeyEventType;

		POSKeyboardDataEvent(int posKeyData, int posKeyEventType) throws JposException
		{
			dataEvent = new DataEvent(getDeviceServiceAbstraction().getEventSource(), 0);
			this.posKeyData = posKeyData;
			this.posKeyEventType = posKeyEventType;
		}

		public JposEvent getJposEvent() { return dataEvent; }

		public void prepareToFire()
		{
			POSKeyboardServiceState serviceState = (POSKeyboardServiceState)getDeviceServiceState();
			serviceState.setPOSKeyData(posKeyData);
			try
			{
				serviceState.setPOSKeyEventType(posKeyEventType);
			}
			catch (JposException e) { }
		}

		public void doneFiring() { }
	}
}
