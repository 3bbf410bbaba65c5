package com.ibm.jpos.services;

import java.awt.Point;

import jpos.JposConst;
import jpos.JposException;

/**
 * Holds the signature capture properties. The arrays are stored and returned by reference.
 */
public class SignatureCaptureServiceState extends DeviceServiceState implements InputDeviceServiceState {
SignatureCaptureServiceState() {
	super();
}
/**
 *To get CapDisplay property of SignatureCaptureServiceState.
 *
 *@return CapDisplay
 */
public boolean getCapDisplay() {
	// All three capabilities are fixed at false and have no field or setter.
	return (false);
}
/**
 *To get CapRealTimeData property of SignatureCaptureServiceState.
 *
 *@return CapRealTimeData
 */
public boolean getCapRealTimeData() {
	return (false);
}
/**
 *To get CapUserTerminated property of SignatureCaptureServiceState.
 *
 *@return CapUserTerminated
 */
public boolean getCapUserTerminated() {
	return (false);
}
/**
 *To get AutoDisable property of SignatureCaptureServiceState.
 *
 *@return AutoDisable
 */
public synchronized boolean getAutoDisable() {
	return (autoDisable);
}
/**
 *To get DataCount property of SignatureCaptureServiceState.
 *
 *@return DataCount
 */
public synchronized int getDataCount() {
	return (dataCount);
}
/**
 *To get DataEventEnabled property of SignatureCaptureServiceState.
 *
 *@return DataEventEnabled
 */
public synchronized boolean getDataEventEnabled() {
	return (dataEventEnabled);
}
/**
 *To get MaximumX property of SignatureCaptureServiceState.
 *
 *@return MaximumX
 */
public synchronized int getMaximumX() {
	return (maximumX);
}
/**
 *To get MaximumY property of SignatureCaptureServiceState.
 *
 *@return MaximumY
 */
public synchronized int getMaximumY() {
	return (maximumY);
}
/**
 *To get PointArray property of SignatureCaptureServiceState.
 *
 *@return PointArray
 */
public synchronized Point[] getPointArray() {
	return (pointArray);
}
/**
 *To get RawData property of SignatureCaptureServiceState.
 *
 *@return RawData
 */
public synchronized byte[] getRawData() {
	return (rawData);
}
/**
 *To get RealTimeDataEnabled property of SignatureCaptureServiceState.
 *
 *@return RealTimeDataEnabled
 */
public synchronized boolean getRealTimeDataEnabled() {
	return (realTimeDataEnabled);
}
/**
 *To set AutoDisable property of SignatureCaptureServiceState.
 *
 *@param autoDisable
 *Auto Disable property
 */
public synchronized void setAutoDisable(boolean autoDisable) {
	this.autoDisable = autoDisable;
}
/**
 *To set DataCount property of SignatureCaptureServiceState.
 *
 *@param dataCount
 *Data Count (the number of data items between the device buffers and
 *the application buffers)
 *@exception JposException
 */
public synchronized void setDataCount(int dataCount) 
	throws JposException {
		// A negative count is rejected before it is stored.
		checkNegativeValue(dataCount);
		this.dataCount = dataCount;
}
/**
 *To set DataEventEnabled property of SignatureCaptureServiceState.
 *
 *@param dataEventEnabled
 *Data Event Enabled
 */
public synchronized void setDataEventEnabled(boolean dataEventEnabled) {
	this.dataEventEnabled = dataEventEnabled;
}
/**
 *To set MaximumX property of SignatureCaptureServiceState.
 *
 *@param maxX
 *Coordinate MaxX
 *@exception JposException
 */
public synchronized void setMaximumX(int maxX) 
	throws JposException {
		// The accepted range is 0 to 65536 inclusive. For example, 65536 is stored and 65537
		// throws JPOS_E_ILLEGAL.
		checkMaximumXValue(maxX);
		this.maximumX = maxX;
}
/**
 *To set MaximumY property of SignatureCaptureServiceState.
 *
 *@param maxY
 *Coordinate MaxY
 *@exception JposException
 */
public synchronized void setMaximumY(int maxY) 
	throws JposException {
		checkMaximumYValue(maxY);
		this.maximumY = maxY;
}
/**
 *To set PointArray property of SignatureCaptureServiceState.
 *
 *@param pointArray
 *PointArray
 *@exception JposException
 */
public synchronized void setPointArray(Point[] pointArray) 
	throws JposException {
		// Null is rejected. An empty array is accepted.
		checkNullValue(pointArray);
		this.pointArray = pointArray;
}
/**
 *To set RawData property of SignatureCaptureServiceState.
 *
 *@param rawData
 *Raw data (from the device)
 *@exception JposException
 */
public synchronized void setRawData(byte[] rawData) throws JposException {
	// Null is rejected. An empty array is accepted.
	checkNullValue(rawData);
	this.rawData = rawData;
}
/**
 *To set RealTimeDataEnabled property of SignatureCaptureServiceState.
 *
 *@param realTimeDataEnabled
 *RealTimeDataEnabled.
 */
synchronized void setRealTimeDataEnabled(boolean realTimeDataEnabled) {
	this.realTimeDataEnabled = realTimeDataEnabled;
}
public synchronized void setDeviceEnabled(boolean deviceEnabled) {
	super.setDeviceEnabled(deviceEnabled);
}
public void checkMaximumXValue(int maxX) throws JposException {
	checkNegativeValue(maxX);
	// The limit is inclusive: maxX equal to MAX_MAXIMUMX passes.
	if (maxX > MAX_MAXIMUMX)
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
}
public void checkMaximumYValue(int maxY) throws JposException {
	checkNegativeValue(maxY);
	if (maxY > MAX_MAXIMUMY)
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
}
	// initialize JavaPOS properties
	synchronized void initProperties() throws JposException {
		// The base properties are reset first. After this, rawData and pointArray are empty
		// arrays, not null.
		super.initProperties();
		setDeviceServiceVersion(SIGNATURECAPTURE_SERVICE_VERSION);

		setAutoDisable(false);
		setDataCount(0);
		setDataEventEnabled(false);
		setMaximumX(0);
		setMaximumY(0);
		setRawData(new byte[0]);
		setRealTimeDataEnabled(false);
		setPointArray(new Point[0]);
	}
	/* property */
	private boolean		autoDisable = false;
	private int			dataCount;
	private boolean		dataEventEnabled = false;
	private int			maximumX;
	private int			maximumY;
	/**
	 * rawData and pointArray stay null until initProperties runs.
	 */
	private byte[]		rawData;
	private boolean		realTimeDataEnabled = false;
	private Point[]		pointArray;
	private static final int SIGNATURECAPTURE_SERVICE_VERSION = 1004219;
	/**
	 * 1<<16 is 65536, the largest accepted coordinate maximum on either axis.
	 */
	private static final int MAX_MAXIMUMX = (1<<16);
	private static final int MAX_MAXIMUMY = (1<<16);
}
