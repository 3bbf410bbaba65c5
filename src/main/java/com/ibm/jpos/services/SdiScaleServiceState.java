/*
 * Holds the property values of a JavaPOS scale service. These are the common input-device values
 * (auto-disable, async mode, queued data count, data-event flag), the scale's capability flags,
 * its display and weight limits, and its price, tare and weight-unit values. Every getter and
 * setter is synchronized on the instance, so a value written on one thread is seen by the next
 * reader on another. Numeric setters run a range check before they assign, so a rejected value
 * throws JposException with JPOS_E_ILLEGAL and leaves the old value in place. initProperties
 * extends the base class setup by stamping the scale's own service version.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.ScaleConst;

public class SdiScaleServiceState extends DeviceServiceState implements InputDeviceServiceState {

    // --------------------------------------------
    // -            Fields
    // ---------------
	
	// - Properties from JavaPOS Standard (all fields are private)
		private boolean autoDisable = false;
		/**
		 * These initial values are what a getter returns until a setter runs: every flag starts
		 * false, and every count, limit and price starts at zero.
		 */
		private boolean asyncMode   = false;
		private int dataCount		= 0;
		private boolean dataEventEnabled = false;

		private boolean capDisplay = false;
		private boolean capDisplayText = false;
		private boolean capPriceCalculating = false;
		private boolean capTareWeight = false;
		private boolean capZeroScale = false;

		private int maxDisplayTextChars = 0;
		private int maximumWeight       = 0;
		private int maximumWeightUnits  = 0; // not defined in jpos?

		/**
		 * Prices are long while weights are int, yet both go through the same long-typed negative
		 * check, since an int widens to long without loss.
		 */
		private long salesPrice  = 0;
		private int tareWeight   = 0;
		private long unitPrice   = 0;
		/**
		 * Starts as pounds, one of the four units checkWeightUnitValue accepts, so the default
		 * already satisfies the rule that setWeightUnit enforces.
		 */
		private int weightUnit   = ScaleConst.SCAL_WU_POUND;

    // - JavaPOS device serice versions
		private static final int SCALE_DEVICE_SERVICE_VERSION = 1007420; // JavaPOS 1.7
	
	//--------------------------------------------
	// -            Getters
	// ---------------
	public synchronized boolean getAsyncMode() { 
		return this.asyncMode;
	}
    public synchronized boolean getAutoDisable() {
        return this.autoDisable;
    }
    public synchronized int getDataCount() {
        return this.dataCount;
    }
    public synchronized boolean getDataEventEnabled() {
        return this.dataEventEnabled;
    }

	//------------------------------------------
	// -   Get Scale Specific Capabilities
	// ---------
    protected synchronized boolean getCapDisplay() {  
		return this.capDisplay;
	}
	public synchronized boolean getCapDisplayText() {  
		return this.capDisplayText;
	}
 	public synchronized boolean getCapPriceCalculating() { 
 		return this.capPriceCalculating; 
 	}
	public synchronized boolean getCapTareWeight() {  
		return this.capTareWeight;
	}
	public synchronized boolean getCapZeroScale() {  
		return this.capZeroScale;
	}
	
	// --
	public synchronized int getMaxDisplayTextChars() {  
		return this.maxDisplayTextChars;
	}
	public synchronized int getMaximumWeight() {  
		return this.maximumWeight;
	}

	// --
	public synchronized long getSalesPrice() {  
		return this.salesPrice;
	}
	public synchronized int getTareWeight() {  
		return this.tareWeight;
	}
	public synchronized long getUnitPrice() {  
		return this.unitPrice;
	}
	public synchronized int getWeightUnit() {  
		return this.weightUnit;
	}
	
	// --- Setters
	public synchronized void setAsyncMode(boolean asyncMode) {
		this.asyncMode = asyncMode;
	}
	public synchronized void setAutoDisable(boolean autoDisableb) {
		this.autoDisable = autoDisableb;
	}
	public synchronized void setDataCount( int dataCount ) throws JposException {
		// Zero is allowed and only values below zero are rejected. For example, setDataCount(-1)
		// throws and dataCount keeps its prior value, while setDataCount(0) succeeds.
		this.checkNegativeArgument(dataCount);
		this.dataCount = dataCount;
	}
	public synchronized void setDataEventEnabled(boolean dataEventEnabled) {
		this.dataEventEnabled = dataEventEnabled;
	}
 	
 	//------------------------------------------
	// -   Set Scale Specific Capabilities
	// ---------
	public synchronized void setCapDisplay( boolean capDisplay ) {
		// Capability flags are stored as given, with no check, unlike the numeric setters below.
		this.capDisplay = capDisplay;
	}
	public synchronized void setCapDisplayText( boolean capDisplayText ) {
		this.capDisplayText = capDisplayText;
	}
	public synchronized void setCapPriceCalculating( boolean capPriceCalculating ) {
		this.capPriceCalculating = capPriceCalculating;
	}
	
	public synchronized void setCapTareWeight( boolean capTareWeight) {
		this.capTareWeight = capTareWeight;
	}
	public synchronized void setCapZeroScale( boolean capZeroScale ) {
		this.capZeroScale = capZeroScale;
	}
	
	// -----
	// -----
	public synchronized void setMaxDisplayTextChars( int maxDisplayTextChars) throws JposException {
		this.checkNegativeArgument(maxDisplayTextChars);  // throws JposException
		this.maxDisplayTextChars = maxDisplayTextChars;		
	}
 	public synchronized void setMaximumWeight( int maximumWeight ) throws JposException {
 		this.checkNegativeArgument(maximumWeight); 		// throws JposException
 		this.maximumWeight = maximumWeight;
 	}

 	// -----
 	// -----
 	public synchronized void setSalesPrice( long salesPrice) throws JposException {
 		// The check runs before the assignment, so a value such as -100 throws and salesPrice is
 		// left unchanged.
 		this.checkNegativeArgument(salesPrice); 		// throws JposException
 		this.salesPrice = salesPrice;
 	}
	
	public synchronized void setWeightUnit( int weightUnit) throws JposException {
		// The unit is validated first, so an unsupported unit code never reaches the field.
		this.checkWeightUnitValue(weightUnit);
		this.weightUnit = weightUnit;
	}
	public synchronized void setTareWeight( int tareWeight ) throws JposException {
		this.checkNegativeArgument(tareWeight);
		this.tareWeight = tareWeight;
	}
	public synchronized void setUnitPrice( long unitPrice) throws JposException {
		this.checkNegativeArgument(unitPrice);
		this.unitPrice = unitPrice;
	}
	
	// --------------------------------------------
	// -     Private Methods 
	// -------
	private void checkWeightUnitValue(int unit) throws JposException {
		// Gram, kilogram, ounce and pound all fall through to the same break and return normally.
		// Any other int reaches default and throws JPOS_E_ILLEGAL.
		switch( unit ) {
		case ScaleConst.SCAL_WU_GRAM :
		case ScaleConst.SCAL_WU_KILOGRAM :
		case ScaleConst.SCAL_WU_OUNCE :
		case ScaleConst.SCAL_WU_POUND :
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}
	
	/**
	 * Takes a long so that int weights and long prices can share one check. It reads no field, so
	 * it needs no lock. For example, -1 throws, while 0 and 1 pass.
	 */
	public void checkNegativeArgument( long value ) throws JposException {
		if(value < 0) 
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	// --------------------------------------------
	// -     Protected Methods 
	// -------
	synchronized void initProperties() throws JposException {
        super.initProperties(); // some properties first
        // The version follows the JavaPOS encoding major*1000000 + minor*1000 + build, so 1007420
        // splits into 1, 7 and 420. It is set after super.initProperties, so this is the final
        // value whatever the base step assigns.
        setDeviceServiceVersion(SCALE_DEVICE_SERVICE_VERSION);
    }

}
