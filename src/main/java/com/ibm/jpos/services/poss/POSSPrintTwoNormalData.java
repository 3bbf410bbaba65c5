package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.ibmprinter.PrintTwoNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;

/**
 * A printTwoNormal request: the two stations in print order, each with its compiled data. Both
 * data are the same array when one text goes to journal and receipt together.
 */
public class POSSPrintTwoNormalData extends PrintTwoNormalData
{
	private int station1;
	private int station2;
	private byte[] compiledData1;
	private byte[] compiledData2;

	public POSSPrintTwoNormalData(int stations, String data1, String data2, boolean asyncMode,
		int station1, int station2, byte[] compiledData1, byte[] compiledData2,
		PrinterFont font1, PrinterFont font2)
	{
		super(stations, data1, data2, asyncMode);
		this.station1 = station1;
		this.station2 = station2;
		this.compiledData1 = compiledData1;
		this.compiledData2 = compiledData2;
	}

	public int getStation1()
	{
		return station1;
	}

	public int getStation2()
	{
		return station2;
	}

	public byte[] getCompiledData1()
	{
		return compiledData1;
	}

	public byte[] getCompiledData2()
	{
		return compiledData2;
	}
}
