package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;

/**
 * A printNormal request with its data compiled for the printer when it was posted.
 */
public class POSSPrintNormalData extends PrintNormalData
{
	private byte[] compiledData;

	public POSSPrintNormalData(int station, String data, boolean asyncMode,
		boolean reversedLines, int rotation, byte[] compiledData, PrinterFont font)
	{
		super(station, data, asyncMode, reversedLines);
		this.compiledData = compiledData;
	}

	public byte[] getCompiledData()
	{
		return compiledData;
	}
}
