package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.util.ByteBuffer;

import java.util.Vector;

import jpos.JposException;

/**
 * Print data compiler of the printers on the POS subsystem. The subsystem turns a character
 * attribute on with ESC '!' n and off with ESC '!' (0x80 + n): 1 underline, 2 double wide,
 * 3 double high, 4 bold; ESC 'P' cuts the paper. A compile uses the bitmap cache and the fonts
 * of the printer it is given.
 */
public abstract class POSSPrintDataCompiler extends PrintDataCompiler
{
	private static final int UNDERLINE = 1;
	private static final int DOUBLE_WIDE = 2;
	private static final int DOUBLE_HIGH = 3;
	private static final int BOLD = 4;

	private PrintBitmapUtil printBitmapUtil;
	private PrinterFont[] printerFonts;
	/**
	 * The SetBitmapData of each bitmap set, one per station and bitmap number.
	 */
	private Vector setBitmapData = new Vector();

	protected POSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException
	{
		super(serviceState);
	}

	public synchronized byte[] compile(int station, String printData, int rotation,
		PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts) throws JposException
	{
		this.printBitmapUtil = printBitmapUtil;
		this.printerFonts = printerFonts;
		return compile(station, printData, rotation);
	}

	public synchronized void validate(int station, String printData, int rotation,
		PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts) throws JposException
	{
		this.printBitmapUtil = printBitmapUtil;
		this.printerFonts = printerFonts;
		validate(station, printData, rotation);
	}

	/**
	 * The font the prologue of the last compile chose.
	 */
	public abstract PrinterFont getSelectedPrinterFont();

	/**
	 * Records a bitmap set on the printer, replacing the one of the same station and number.
	 */
	public synchronized void updateSetBitmapData(SetBitmapData data)
	{
		SetBitmapData old = getSetBitmapData(data.getStation(), data.getBitmapNumber());
		if (old != null)
			setBitmapData.removeElement(old);
		setBitmapData.addElement(data);
	}

	/**
	 * Returns null when no such bitmap was set.
	 */
	public synchronized SetBitmapData getSetBitmapData(int station, int bitmapNumber)
	{
		for (int i = 0; i < setBitmapData.size(); i++)
		{
			SetBitmapData data = (SetBitmapData) setBitmapData.elementAt(i);
			if (data.getStation() == station && data.getBitmapNumber() == bitmapNumber)
				return data;
		}
		return null;
	}

	protected PrintBitmapUtil getPrintBitmapUtil()
	{
		return printBitmapUtil;
	}

	protected PrinterFont[] getPrinterFonts()
	{
		return printerFonts;
	}

	/**
	 * Set by the prologue: whether the characters print upside down. The prologue's ESC '!' 5
	 * tells the printer; the bytes compiled here stay the same.
	 */
	protected void setInverted(boolean inverted)
	{
	}

	protected byte[] getBoldBytes() throws PrintDataParseException, JposException
	{
		return attribute(BOLD, true);
	}

	protected byte[] getUnderlineBytes() throws PrintDataParseException, JposException
	{
		return attribute(UNDERLINE, true);
	}

	/**
	 * The printers underline in one thickness.
	 */
	protected byte[] getUnderlineBytes(int thickness) throws PrintDataParseException, JposException
	{
		return attribute(UNDERLINE, true);
	}

	protected byte[] getSingleWideSingleHighBytes() throws PrintDataParseException, JposException
	{
		return new ByteBuffer().append(attribute(DOUBLE_WIDE, false))
			.append(attribute(DOUBLE_HIGH, false)).getBytes();
	}

	protected byte[] getDoubleWideBytes() throws PrintDataParseException, JposException
	{
		return new ByteBuffer().append(attribute(DOUBLE_HIGH, false))
			.append(attribute(DOUBLE_WIDE, true)).getBytes();
	}

	protected byte[] getDoubleHighBytes() throws PrintDataParseException, JposException
	{
		return new ByteBuffer().append(attribute(DOUBLE_WIDE, false))
			.append(attribute(DOUBLE_HIGH, true)).getBytes();
	}

	protected byte[] getDoubleWideDoubleHighBytes() throws PrintDataParseException, JposException
	{
		return new ByteBuffer().append(attribute(DOUBLE_WIDE, true))
			.append(attribute(DOUBLE_HIGH, true)).getBytes();
	}

	/**
	 * The printers cut fully whatever the percentage.
	 */
	protected byte[] getPaperCutBytes(int percentage) throws PrintDataParseException, JposException
	{
		return new byte[] { 0x1b, 'P' };
	}

	/**
	 * Feeds RecLinesToPaperCut lines, then cuts.
	 */
	protected byte[] getFeedAndPaperCutBytes(int percentage) throws PrintDataParseException, JposException
	{
		ByteBuffer bb = new ByteBuffer();
		for (int i = 0; i < getServiceState().getRecLinesToPaperCut(); i++)
			bb.append(getNewlineBytes());
		return bb.append(getPaperCutBytes(percentage)).getBytes();
	}

	private static byte[] attribute(int attribute, boolean on)
	{
		return new byte[] { 0x1b, '!', (byte) (on ? attribute : 0x80 + attribute) };
	}
}
