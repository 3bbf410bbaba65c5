/*
 * Declares the printer calls an implementation must carry out: paired begin and end calls for slip
 * insertion and removal, the print, bitmap, logo, cut and validate calls, and a setter for each
 * writable property. Letter quality, line chars, line height, line spacing and current cartridge
 * each have one setter per journal, receipt and slip station. The only checked exception any
 * method declares is JposException, so a service that forwards to it needs no other error path.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a POS printer service: the POSPrinterService forwards its methods and property
 * setters to it.
 */
public interface POSPrinterServiceImp extends DeviceServiceImp
{
	/**
	 * BeginInsertionData and BeginRemovalData carry this timeout for the slip station, and the
	 * matching end calls have data classes that take no arguments.
	 */
	public void beginInsertion(int timeout) throws JposException;

	public void beginRemoval(int timeout) throws JposException;

	public void endInsertion() throws JposException;

	public void endRemoval() throws JposException;

	public void clearOutput() throws JposException;

	/**
	 * CutPaperData, the queued form of this call, keeps no percentage and always targets the
	 * receipt station.
	 */
	public void cutPaper(int percentage) throws JposException;

	/**
	 * PrintBarCodeData holds these seven arguments together with the async mode flag.
	 */
	public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException;

	public void printBitmap(int station, String fileName, int width, int alignment) throws JposException;

	public void printImmediate(int station, String data) throws JposException;

	public void printNormal(int station, String data) throws JposException;

	public void printTwoNormal(int stations, String data1, String data2) throws JposException;

	public void rotatePrint(int station, int rotation) throws JposException;

	public void setAsyncMode(boolean asyncMode) throws JposException;

	public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment) throws JposException;

	public void setCharacterSet(int characterSet) throws JposException;

	public void setFlagWhenIdle(boolean flagWhenIdle) throws JposException;

	public void setJrnLetterQuality(boolean letterQuality) throws JposException;

	public void setJrnLineChars(int lineChars) throws JposException;

	public void setJrnLineHeight(int lineHeight) throws JposException;

	public void setJrnLineSpacing(int lineSpacing) throws JposException;

	/**
	 * PrintBitmapUtil.doSetLogo takes the same location and data and caches the message keyed by
	 * location.
	 */
	public void setLogo(int location, String data) throws JposException;

	public void setMapMode(int mapMode) throws JposException;

	public void setRecLetterQuality(boolean letterQuality) throws JposException;

	public void setRecLineChars(int lineChars) throws JposException;

	public void setRecLineHeight(int lineHeight) throws JposException;

	public void setRecLineSpacing(int lineSpacing) throws JposException;

	public void setRotateSpecial(int rotateSpecial) throws JposException;

	public void setSlpLetterQuality(boolean letterQuality) throws JposException;

	public void setSlpLineChars(int lineChars) throws JposException;

	public void setSlpLineHeight(int lineHeight) throws JposException;

	public void setSlpLineSpacing(int lineSpacing) throws JposException;

	public void transactionPrint(int station, int control) throws JposException;

	public void validateData(int station, String data) throws JposException;

	public void changePrintSide(int side) throws JposException;

	public void markFeed(int type) throws JposException;

	public void setCartridgeNotify(int notify) throws JposException;

	public void setJrnCurrentCartridge(int cartridge) throws JposException;

	public void setRecCurrentCartridge(int cartridge) throws JposException;

	public void setSlpCurrentCartridge(int cartridge) throws JposException;
}
