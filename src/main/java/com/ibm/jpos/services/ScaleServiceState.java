package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;

/**
 * State information of scale device services.
 * 
 * @see DeviceServiceState
 **/

public class ScaleServiceState extends DeviceServiceState implements
		InputDeviceServiceState {
	/** Auto disable property. Default value is false. */
	private boolean autoDisable = false;
	/** Data count property. Default value is 0. */
	private int dataCount = 0;
	/** Data event enabled property. Default value is false. */
	private boolean dataEventEnabled = false;
	/** Maximum weight property. */
	private int maximumWeight = 30000;
	/** Weight unit property. Default value is 4. */
	private int weightUnit = 4;

	/** The device service version number. */
	private static final int SCALE_DEVICE_SERVICE_VERSION = 1004219;

	/** flag indicates if service methods execute asynchronously. */
	private boolean asyncMode = false;

	/**
	 * Constructor.
	 */
	ScaleServiceState() {
	}

	/**
	 * @return the current asyncMode boolean
	 */
	public synchronized boolean getAsyncMode() {
		return asyncMode;
	}

	/**
	 * @return the capability of displayText.
	 */
	public synchronized boolean getCapDisplayText() {
		// Fixed at false; a subclass has to override this to report the capability.
		return false;
	}

	/**
	 * @return the capability of priceCalculating.
	 */
	public synchronized boolean getCapPriceCalculating() {
		return false;
	}

	/**
	 * @return the capability of tare weight.
	 */
	public synchronized boolean getCapTareWeight() {
		return false;
	}

	/**
	 * @return the capability of zeroScale.
	 */
	public synchronized boolean getCapZeroScale() {
		return false;
	}

	/**
	 * @return the cached autoDisable value.
	 **/
	@Override
	public synchronized boolean getAutoDisable() {
		return autoDisable;
	}

	/**
	 * @return the data count.
	 **/
	@Override
	public synchronized int getDataCount() {
		return dataCount;
	}

	/**
	 * @return the cached data event enabled value.
	 **/
	@Override
	public synchronized boolean getDataEventEnabled() {
		return dataEventEnabled;
	}

	/**
	 * @return Size of display.
	 */
	public synchronized int getMaxDisplayTextChars() {
		// Zero characters, in line with displayText being rejected.
		return 0;
	}

	/**
	 * @return the sales price.
	 */
	public synchronized long getSalesPrice() {
		// Fixed at 0; the value is not kept in any field.
		return 0;
	}

	/**
	 * @return the tare weight.
	 */
	public synchronized int getTareWeight() {
		return 0;
	}

	/**
	 * @return the unit price.
	 */
	public synchronized int getUnitPrice() {
		return 0;
	}

	/**
	 * Always throws JPOS_E_ILLEGAL; the int return type is never used.
	 */
	public synchronized int setTareWeight(int tareWeight) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Always throws JPOS_E_ILLEGAL, whatever price is given.
	 */
	public synchronized int setUnitPrice(long unitPrice) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public synchronized boolean getCapDisplay() {
		return true;
	}

	/**
	 * @return the maximum weight.
	 **/
	public synchronized int getMaximumWeight() {
		return maximumWeight;
	}

	/**
	 * @return the weight unit.
	 **/
	public synchronized int getWeightUnit() {
		return weightUnit;
	}

	public synchronized void setAsyncMode(boolean asyncMode)
			throws JposException {
		this.asyncMode = asyncMode;
	}

	/**
	 * Sets the <CODE>autoDisable</CODE> value.
	 * 
	 * @param autoDisable
	 **/
	@Override
	public synchronized void setAutoDisable(boolean autoDisable) {
		this.autoDisable = autoDisable;
	}

	/**
	 * Sets the <CODE>dataCount</CODE> value.
	 * 
	 * @param dataCount
	 **/
	@Override
	public synchronized void setDataCount(int dataCount) throws JposException {
		// Negative counts are rejected; 0 is allowed, and clearInput relies on it.
		checkNegativeValue(dataCount);
		this.dataCount = dataCount;
	}

	/**
	 * Sets the <CODE>dataEventEnabled</CODE> value.
	 * 
	 * @param dataEventEnabled
	 **/
	@Override
	public synchronized void setDataEventEnabled(boolean dataEventEnabled) {
		this.dataEventEnabled = dataEventEnabled;
	}

	/**
	 * Sets the <CODE>maximumWeight</CODE> value.
	 * 
	 * @param maximumWeight
	 **/
	public synchronized void setMaximumWeight(int maximumWeight)
			throws JposException {
		checkNegativeValue(maximumWeight);
		this.maximumWeight = maximumWeight;
	}

	/**
	 * Sets the <CODE>weightUnit</CODE> value.
	 * 
	 * @param weightUnit
	 **/
	public synchronized void setWeightUnit(int weightUnit) throws JposException {
		// Validation also sets maximumWeight, so a legal unit changes the maximum before
		// weightUnit itself is stored.
		checkWeightUnitValue(weightUnit);
		this.weightUnit = weightUnit;
	}

	/**
	 * Checks Weight Unit values and sets the matching maximum weight.
	 * 
	 * @param weightUnit
	 * @throws JposException
	 *             when an argument is invalid.
	 */
	public void checkWeightUnitValue(int weightUnit) throws JposException {
		// Unit to maximum weight: 1 gives 1,500,000, 2 gives 15,000, 3 gives 480,000, and 4 gives
		// 30,000, the same as the field defaults.
		switch (weightUnit) {
		case 1:
			setMaximumWeight(1500000);
			break;
		case 2:
			setMaximumWeight(15000);
			break;
		case 3:
			setMaximumWeight(480000);
			break;
		case 4:
			setMaximumWeight(30000);
			break;
		// Any other unit throws JPOS_E_ILLEGAL and leaves both weightUnit and maximumWeight
		// unchanged.
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * <P>
	 * Initializes all instance variables with its default values.
	 * 
	 * @throws JposException
	 */
	@Override
	synchronized void initProperties() throws JposException {
		// Base defaults first, so the scale version set next is not overwritten.
		super.initProperties();
		// JavaPOS encodes versions as major*1000000 + minor*1000 + build, so 1004219 reads as
		// 1.4.219.
		setDeviceServiceVersion(SCALE_DEVICE_SERVICE_VERSION);
	}
}
