/*
 * Holds the signature capture properties of a device service behind synchronized getters and
 * setters, so threads that read and write them share this object's lock. Setters that take a
 * count, a bound or an array validate before storing and throw JposException on rejection, which
 * leaves the old value in place. The instance initializer starts every field at zero, false or
 * null. initProperties then resets the inherited properties and replaces the null arrays with
 * empty ones.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import java.awt.Point;

import jpos.JposException;

/**
 * The Class SignatureCaptureServiceState.
 */
public class SignatureCaptureServiceState extends DeviceServiceState implements InputDeviceServiceState {
	
	/**
	 * Instantiates a new signature capture service state.
	 */
	SignatureCaptureServiceState()
	{
	}
    /**
     * The three capability getters are fixed at false and read no field, so no setter can change
     * what they report.
     */
    public boolean getCapDisplay()
    {
        return false;
    }

    public boolean getCapRealTimeData()
    {
        return false;
    }

    public boolean getCapUserTerminated()
    {
        return false;
    }

    public synchronized boolean getAutoDisable()
    {
        return autoDisable;
    }

    public synchronized int getDataCount()
    {
        return dataCount;
    }

    public synchronized boolean getDataEventEnabled()
    {
        return dataEventEnabled;
    }

    public synchronized int getMaximumX()
    {
        return maximumX;
    }

    public synchronized int getMaximumY()
    {
        return maximumY;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that edits it changes this state;
     * setPointArray and setRawData likewise keep the very array they are given.
     */
    public synchronized Point[] getPointArray()
    {
        return pointArray;
    }

    public synchronized byte[] getRawData()
    {
        return rawData;
    }

    public synchronized boolean getRealTimeDataEnabled()
    {
        return realTimeDataEnabled;
    }

    public synchronized void setAutoDisable(boolean autoDisable)
    {
        this.autoDisable = autoDisable;
    }

    public synchronized void setDataCount(int dataCount)
        throws JposException
    {
        // If the check throws, the assignment is skipped and the previous count stays in place.
        checkNegativeValue(dataCount);
        this.dataCount = dataCount;
    }

    public synchronized void setDataEventEnabled(boolean dataEventEnabled)
    {
        this.dataEventEnabled = dataEventEnabled;
    }

    public synchronized void setMaximumX(int maximumX)
        throws JposException
    {
        // Once the negative check passes, this accepts 0 through 65536; 65537 fails with
        // JPOS_E_ILLEGAL and maximumX keeps its old value.
        checkMaximumXValue(maximumX);
        this.maximumX = maximumX;
    }

    public synchronized void setMaximumY(int maximumY)
        throws JposException
    {
        checkMaximumYValue(maximumY);
        this.maximumY = maximumY;
    }

    public synchronized void setPointArray(Point pointArray[])
        throws JposException
    {
        checkNullValue(pointArray);
        this.pointArray = pointArray;
    }

    public synchronized void setRawData(byte rawData[])
        throws JposException
    {
        checkNullValue(rawData);
        this.rawData = rawData;
    }

    /**
     * Package-private, unlike the other setters, so only classes in this package can switch
     * real-time data on.
     */
    synchronized void setRealTimeDataEnabled(boolean realTimeDataEnabled)
    {
        this.realTimeDataEnabled = realTimeDataEnabled;
    }

    /**
     * Only re-declares the inherited setter as synchronized on this object, the same lock the
     * property accessors use.
     */
    public synchronized void setDeviceEnabled(boolean deviceEnabled)
    {
        super.setDeviceEnabled(deviceEnabled);
    }

    /**
     * Check maximum x value.
     * 
     * @param value the value to check
     * 
     * @throws JposException if the value is negative or too large
     */
    public void checkMaximumXValue(int value)
    	    throws JposException
    	{
    	    checkNegativeValue(value);
    	    if (value > MAX_MAXIMUMX)
    	        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    	    else
    	        return;
    	}

    /**
     * Check maximum y value.
     * 
     * @param value the value to check
     * 
     * @throws JposException if the value is negative or too large
     */
    public void checkMaximumYValue(int value)
    	    throws JposException
    	{
    	    checkNegativeValue(value);
    	    if (value > MAX_MAXIMUMY)
    	        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    	    else
    	        return;
    	}

    /* (non-Javadoc)
     * @see com.ibm.jpos.services.DeviceServiceState#initProperties()
     */
    synchronized void initProperties()
        throws JposException
    {
        // The superclass reset runs first, then each value goes through its own setter. The arrays
        // become length-zero arrays, so after this call getRawData and getPointArray no longer
        // return the null left by the instance initializer.
        super.initProperties();
        setDeviceServiceVersion(1005142);
        setAutoDisable(false);
        setDataCount(0);
        setDataEventEnabled(false);
        setMaximumX(0);
        setMaximumY(0);
        setRawData(new byte[0]);
        setRealTimeDataEnabled(false);
        setPointArray(new Point[0]);
    }

    private boolean autoDisable;
    private int dataCount;
    private boolean dataEventEnabled;
    private int maximumX;
    private int maximumY;
    private byte rawData[];
    private boolean realTimeDataEnabled;
    private Point pointArray[];
    private static final int SIGNATURECAPTURE_SERVICE_VERSION = 1005142;
    private static final int MAX_MAXIMUMX = 65536;
    private static final int MAX_MAXIMUMY = 65536;

    {
        // Runs before the constructor body, so until initProperties is called both arrays read as
        // null and both maxima as 0.
        autoDisable = false;
        dataCount = 0;
        dataEventEnabled = false;
        maximumX = 0;
        maximumY = 0;
        rawData = null;
        realTimeDataEnabled = false;
        pointArray = null;
    }
}
