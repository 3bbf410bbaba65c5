package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;

/**
 * Holds the scanner properties. Every accessor is synchronized on this instance. The arrays are
 * stored and returned as the same references, not copies.
 */
public class ScannerServiceState extends DeviceServiceState implements InputDeviceServiceState {

ScannerServiceState() {
	super();
}
/**
 * To get AutoDisable property of ScannerServiceState.
 *
 * @return AutoDisable
 */
public synchronized boolean getAutoDisable() {
	return (autoDisable);
}

/**
 * To get DataCount property of ScannerServiceState.
 *
 * @return DataCount
 */
public synchronized int getDataCount() {
	return (dataCount);
}

/**
 * To get DataEventEnabled property of ScannerServiceState.
 *
 * @return DataEventEnabled
 */
public synchronized boolean getDataEventEnabled() {
	return (dataEventEnabled);
}

/**
 * To get DecodeData property of ScannerServiceState.
 *
 * @return DecodeData
 */
public synchronized boolean getDecodeData() {
	return (decodeData);
}

/**
 * To get ScanData property of ScannerServiceState.
 *
 * @return ScanData
 */
public synchronized byte[] getScanData() {
	return (scanData);
}

/**
 * To get ScanDataLabel property of ScannerServiceState.
 *
 * @return ScanDataLabel
 */
public synchronized byte[] getScanDataLabel() {
	return (scanDataLabel);
}

/**
 * To get ScanDataType property of ScannerServiceState.
 *
 * @return ScanDataType
 */
public synchronized int getScanDataType() {
	return (scanDataType);
}

/**
 * To set AutoDisable property of ScannerServiceState.
 *
 * @param autoDisable
 * Auto Disable property
 */
public synchronized void setAutoDisable(boolean autoDisable) {
	this.autoDisable = autoDisable;
}

/**
 * To set DataCount property of ScannerServiceState.
 *
 * @param dataCount
 * Data Count (the number of data items between the device buffers and
 * the application buffers)
 * @exception JposException
 */

public synchronized void setDataCount(int dataCount)
	throws JposException {
	// A negative count is rejected before it is stored.
	checkNegativeValue(dataCount);
	this.dataCount = dataCount;
}

/**
 * To set DataEventEnabled property of ScannerServiceState.
 *
 * @param dataEventEnabled
 * Data Event Enabled
 */
public synchronized void setDataEventEnabled(boolean dataEventEnabled) {
	this.dataEventEnabled = dataEventEnabled;
}

synchronized void setDecodeData(boolean decode) {
	// Turning decoding off clears the label to an empty array and the type to 0. Turning it on
	// leaves them as they are.
	if (decode == false) {	//decodeData property set to false
	//Clear ScanDataLabel and ScanDataType
		scanDataLabel = new byte[0];
		scanDataType = 0;
	}
	decodeData = decode;
}

/**
 * To set ScanData property of ScannerServiceState.
 *
 * @param scanData
 * Scan Data
 * @exception JposException
 */
public synchronized void setScanData(byte[] scanData)
	throws JposException {
	this.scanData = scanData;
}

/**
 * To set ScanDataLabel property of ScannerServiceState.
 *
 * @param scanDataLabel
 * Scan Data Label
 * @exception JposException
 */
public synchronized void setScanDataLabel(byte[] scanDataLabel)
	throws JposException {
	this.scanDataLabel = scanDataLabel;
}

/**
 * To set ScanDataType property of ScannerServiceState.
 *
 * @param scanDataType
 * Scan Data Type
 * @exception JposException
 */
public synchronized void setScanDataType(int scanDataType)
	throws JposException {
	// Only the codes listed in checkScanDataTypeValue are stored.
	checkScanDataTypeValue(scanDataType);
	this.scanDataType = scanDataType;
}
public synchronized void setDeviceEnabled(boolean deviceEnabled) {
	super.setDeviceEnabled(deviceEnabled);
}
public void checkScanDataTypeValue(int scanDataType)
	throws JposException {
	// Accepted values are 0, 101 through 122, 201, 202 and 501. For example, 123 or 200 throws
	// JPOS_E_ILLEGAL.
	switch (scanDataType) {
		case 0 :
		case 101 :
		case 102 :
		case 103 :
		case 104 :
		case 105 :
		case 106 :
		case 107 :
		case 108 :
		case 109 :
		case 110 :
		case 111 :
		case 112 :
		case 113 :
		case 114 :
		case 115 :
		case 116 :
		case 117 :
		case 118 :
		case 119 :
		case 120 :
		case 121 :
		case 122 :
		case 201 :
		case 202 :
		case 501 :
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
}
// initialize JavaPOS properties
synchronized void initProperties() throws JposException {
	// The base properties are reset first, then the scanner properties.
	super.initProperties();
	setDeviceServiceVersion(SCANNER_SERVICE_VERSION);

	setAutoDisable(false);
	setDataCount(0);
	setDataEventEnabled(false);
	setDecodeData(false);
	setScanData(new byte[0]);
	// This runs after setDecodeData(false), so after initialization ScanDataLabel is an empty
	// array, as set by that call.
	setScanDataLabel(new byte[0]);
	// 0 is in the accepted list, so this call cannot throw.
	setScanDataType(0);
}
/* property */
private boolean	autoDisable = false;
private int		dataCount;
private boolean	dataEventEnabled = false;
private boolean	decodeData = false;

private byte[]	scanData = new byte[0];
private byte[]	scanDataLabel = new byte[0];
private int		scanDataType = 0;

private static final int SCANNER_SERVICE_VERSION = 1004219;
}
