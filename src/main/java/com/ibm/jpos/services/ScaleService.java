package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ScaleService14;

/**
 * <P>
 * Scale device service.
 * 
 * @see ScaleServiceImp
 **/
public abstract class ScaleService extends DeviceService implements
		ScaleService14, InputDeviceService {
	/**
	 * Scale device category.
	 * 
	 * @see DeviceService#getDeviceCategory()
	 */
	public static final String SCALE_DEVCAT = "com.ibm.jpos.services.ScaleService";

	/**
	 * Final, so every scale subclass reports the same category string.
	 */
	@Override
	public final String getDeviceCategory() {
		return SCALE_DEVCAT;
	}

	/**
	 * Constructor.
	 * 
	 * <P>
	 * Creates an instance of the device service and intializes the state
	 * information and the instance implementation object.
	 * 
	 * @param impObj
	 *            An instance object of the ScaleServiceImp implementation.
	 * 
	 * @see ScaleServiceImp
	 * @see ScaleServiceState
	 **/
	public ScaleService(ScaleServiceImp impObj) {
		super(impObj);
		// Generic state only; subclasses such as Scale4698 install their own State right after
		// this constructor returns.
		setDeviceServiceState(new ScaleServiceState());
	}

	/**
	 * @return Specifies this JavaPOS implementation supports the display.
	 **/
	@Override
	public boolean getCapDisplay() throws JposException {
		boolean rc;
		ScaleServiceState state = getScaleServiceState();
		// The open check and the read happen under the state lock, so no other state change can
		// fall between them.
		synchronized (state) {
			// The result of isOpen is discarded; it acts only through any exception it raises.
			state.isOpen();
			rc = state.getCapDisplay();
		}
		return rc;
	}

	/**
	 * @return Specifies this JavaPOS implementation does not support the
	 *         display text.
	 **/
	@Override
	public boolean getCapDisplayText() throws JposException {
		boolean rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getCapDisplayText();
		}
		return rc;
	}

	/**
	 * @return Specifies this JavaPOS implementation does not support the price
	 *         calculation.
	 **/
	@Override
	public boolean getCapPriceCalculating() throws JposException {
		boolean rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getCapPriceCalculating();
		}
		return rc;
	}

	/**
	 * @return Specifies this JavaPOS implementation does not support the tare
	 *         weight.
	 **/
	@Override
	public boolean getCapTareWeight() throws JposException {
		boolean rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getCapTareWeight();
		}
		return rc;
	}

	/**
	 * @return Specifies this JavaPOS implementation does not support the zero
	 *         scale.
	 **/
	@Override
	public boolean getCapZeroScale() throws JposException {
		boolean rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getCapZeroScale();
		}
		return rc;
	}

	/**
	 * @param autoDisable
	 *            Indicates whether the input device is automatically disabled
	 *            as a result of a data event.
	 * @see ScaleServiceImp#setAutoDisable
	 **/
	@Override
	public synchronized void setAutoDisable(boolean autoDisable)
			throws JposException {
		ScaleServiceState state = getScaleServiceState();
		// Setting the current value returns at once, before the open check and without a device
		// call.
		if (state.getAutoDisable() == autoDisable)
			return;
		state.isOpen();
		// Devicecall
		getScaleServiceImp().setAutoDisable(autoDisable);
		// Cached only after the device call returns; if that call throws, the old value stays.
		state.setAutoDisable(autoDisable);
	}

	/**
	 * @param dataEventEnabled
	 */
	@Override
	public synchronized void setDataEventEnabled(boolean dataEventEnabled)
			throws JposException {
		ScaleServiceState state = getScaleServiceState();
		// Setting the current value returns at once, before the open check.
		if (state.getDataEventEnabled() == dataEventEnabled)
			return;
		state.isOpen();
		state.setDataEventEnabled(dataEventEnabled);
		// The event queue manager receives the same flag as the cached state.
		getEventQueueManager().setDataEventEnabled(dataEventEnabled);
		state.setDataEventEnabled(dataEventEnabled);
	}

	/**
	 * Specifies if service methods execute asynchronously.
	 * 
	 * @param asyncMode
	 * @see ScaleServiceImp#setAsyncMode
	 **/
	@Override
	public void setAsyncMode(boolean asyncMode) throws JposException {
		ScaleServiceState state = getScaleServiceState();
		state.isOpen();
		// Devicecall
		getScaleServiceImp().setAsyncMode(asyncMode);
		// Stored only after the device accepted the mode.
		state.setAsyncMode(asyncMode);
	}

	/**
	 * @param tareWeight
	 *            Tare weight.
	 * 
	 * @see ScaleServiceImp#setTareWeight
	 **/
	@Override
	public void setTareWeight(int tareWeight) throws JposException {
		ScaleServiceState state = getScaleServiceState();
		// Tare weight needs the device open, claimed and enabled, unlike the capability getters,
		// which need it open only.
		state.isOpenClaimEnable();
		// Devicecall
		getScaleServiceImp().setTareWeight(tareWeight);
		// The ScaleServiceState version of this setter throws JPOS_E_ILLEGAL; by then the device
		// call above has already run.
		state.setTareWeight(tareWeight);
	}

	/**
	 * @param unitPrice
	 *            Unit price of an item.
	 **/
	@Override
	public void setUnitPrice(long unitPrice) throws JposException {
		ScaleServiceState state = getScaleServiceState();
		// Needs the device open, claimed and enabled.
		state.isOpenClaimEnable();
		// Devicecall
		getScaleServiceImp().setUnitPrice(unitPrice);
		state.setUnitPrice(unitPrice);
	}

	/**
	 * @return Maximum number of text characters that can be displayed by using
	 *         the displayText method at once (without scrolling the text).
	 **/
	@Override
	public int getMaxDisplayTextChars() throws JposException {
		int rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getMaxDisplayTextChars();
		}
		return rc;
	}

	/**
	 * @return Total sales for the current item being weighed, as calculated by
	 *         the scale hardware.
	 **/
	@Override
	public long getSalesPrice() throws JposException {
		long rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			// Sales price, tare weight and unit price can only be read while claimed and enabled.
			state.isOpenClaimEnable();
			rc = state.getSalesPrice();
		}
		return rc;
	}

	/**
	 * @return Tare weight.
	 **/
	@Override
	public int getTareWeight() throws JposException {
		int rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			rc = state.getTareWeight();
		}
		return rc;
	}

	/**
	 * @return Unit price.
	 **/
	@Override
	public long getUnitPrice() throws JposException {
		long rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpenClaimEnable();
			rc = state.getUnitPrice();
		}
		return rc;
	}

	/**
	 * @return A flag indicating if DataEvents are allowed.
	 **/
	@Override
	public boolean getDataEventEnabled() throws JposException {
		boolean rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getDataEventEnabled();
		}
		return rc;
	}

	/**
	 * @return Maximum weight that can be measured by scale device in weight
	 *         unit.
	 **/
	@Override
	public int getMaximumWeight() throws JposException {
		int rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getMaximumWeight();
		}
		return rc;
	}

	/**
	 * @return the weight unit.
	 **/
	@Override
	public int getWeightUnit() throws JposException {
		int rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			// No open check here, so the weight unit can be read in any state.
			rc = state.getWeightUnit();
		}
		return rc;
	}

	/**
	 * @return Indicates whether the input device is automatically disabled as a
	 *         result of a data event.
	 * @see #setAutoDisable
	 **/
	@Override
	public boolean getAutoDisable() throws JposException {
		boolean rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getAutoDisable();
		}
		return rc;
	}

	/**
	 * @return Current number of data events in the queue.
	 **/
	@Override
	public int getDataCount() throws JposException {
		int rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getDataCount();
		}
		return rc;
	}

	/**
	 * @return Specifies if service methods execute asynchronously.
	 **/
	@Override
	public boolean getAsyncMode() throws JposException {
		boolean rc;
		ScaleServiceState state = getScaleServiceState();
		synchronized (state) {
			state.isOpen();
			rc = state.getAsyncMode();
		}
		return rc;
	}

	/**
	 * <p> Releases exclusive access to the device.
	 * 
	 * @see jpos.services.ScaleService14
	 **/
	@Override
	public synchronized void release() throws JposException {
		// Release is handed on to the base class's releaseExclusive.
		super.releaseExclusive();
	}

	@Override
	public synchronized void clearInput() throws JposException {
		ScaleServiceState state = getScaleServiceState();
		// Needs open and claimed, but not enabled.
		state.isOpenClaim();
		// The device input is cleared first; afterwards queued data and error events are gone, the
		// count is 0 and the state is JPOS_S_IDLE.
		getScaleServiceImp().clearInput();
		getEventQueueManager().removeAllDataEvent();
		getEventQueueManager().removeAllErrorEvent();
		getScaleServiceState().setDataCount(0);
		getScaleServiceState().setState(JposConst.JPOS_S_IDLE);
	}

	/**
	 * <p>
	 * Not supported by ScaleService. Throws JposException JPOS_E_ILLEGAL.
	 * 
	 * @see jpos.services.ScaleService14
	 **/
	@Override
	public synchronized void displayText(String data) throws JposException {
		// Always rejected with JPOS_E_ILLEGAL, whatever data is given.
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	@Override
	public synchronized void zeroScale() throws JposException {
		// Always rejected with JPOS_E_ILLEGAL; getCapZeroScale reports false to match.
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	@Override
	public synchronized void readWeight(int[] weightData, int timeout)
			throws JposException {
		ScaleServiceState state = getScaleServiceState();
		// Arguments are checked before the device state, so a bad array or timeout is reported
		// even when the device is not open.
		checkIntArrayArg(weightData);
		checkTimeoutArg(timeout);
		state.isOpenClaimEnable();
		// The online check comes only after open, claim and enable have passed.
		checkOnline();
		// Under JavaPOS the weight comes back in weightData[0].
		getScaleServiceImp().readWeight(weightData, timeout);
	}

	protected ScaleServiceImp getScaleServiceImp() {
		// The cast assumes the implementation object is a ScaleServiceImp; any other type raises
		// ClassCastException.
		return (ScaleServiceImp) getDeviceServiceImp();
	}

	protected ScaleServiceState getScaleServiceState() {
		// Every State installed on a scale service must extend ScaleServiceState or this cast
		// fails.
		return (ScaleServiceState) getDeviceServiceState();
	}

}
