/*
 * Passes a printImmediate request's station, text and async flag to the base class and keeps the
 * printer bytes compiled from that text.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.ibmprinter.PrintImmediateData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;

/**
 * A printImmediate request with its data compiled for the printer.
 */
public class POSSPrintImmediateData extends PrintImmediateData
{
	private byte[] compiledData;

	public POSSPrintImmediateData(int station, String data, boolean asyncMode,
		byte[] compiledData, PrinterFont font)
	{
		super(station, data, asyncMode);
		this.compiledData = compiledData;
	}

	/**
	 * Returns the array given to the constructor itself, not a copy.
	 */
	public byte[] getCompiledData()
	{
		return compiledData;
	}
}
