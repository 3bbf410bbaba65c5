/*
 * Supplies the printer-specific bytes that the inherited compile and validate paths request for
 * this model, which handles only the journal and receipt stations. getPrologueBytes chooses a font
 * for the station's line-character setting, records it for getSelectedPrinterFont, and emits a
 * font command plus one ESC '!' command chosen by rotation. Bitmaps print through a fixed
 * four-byte command built from the cache index, and reverse feed is refused.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class POSPrinter4689POSSPrintDataCompiler extends POSSPrintDataCompiler
	implements POSPrinterConst
{
	private static final String className = "POSPrinter4689POSSPrintDataCompiler";
	
	// Font chosen by the last call to getPrologueBytes().
	private PrinterFont selectedPrinterFont;

	//------------------------------------------------------------
	POSPrinter4689POSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException
	{
		super(serviceState);
	}

	//------------------------------------------------------------
	public byte[] compile(
		int station,
		String printData,
		int rotation,
		PrintBitmapUtil printBitmapUtil,
		PrinterFont[] printerFonts) throws JposException
	{
		return super.compile(
			station,
			printData,
			rotation,
			printBitmapUtil,
			printerFonts);
	}

	//------------------------------------------------------------
	public void validate(
		int station,
		String printData,
		int rotation,
		PrintBitmapUtil printBitmapUtil,
		PrinterFont[] printerFonts) throws JposException
	{
		super.validate(
			station,
			printData,
			rotation,
			printBitmapUtil,
			printerFonts);
	}

	//------------------------------------------------------------
	public PrinterFont getSelectedPrinterFont()
	{
		return selectedPrinterFont;
	}

	//------------------------------------------------------------
	protected byte[] getPrologueBytes()
		throws PrintDataParseException, JposException
	{
		Tracer.trace(4, className, "getPrologueBytes()", "Entry");

		PrinterFont[] tPrinterFonts = getPrinterFonts();
		ByteBuffer bb = new ByteBuffer();
		String lineCharsStationString = "";
		int lineCharsStation = -1;
		int desiredStationFontIndex = -1;
		// Slip, or any other station, fails here before the font search.
		switch(getStation())
		{
			case POSPrinterConst.PTR_S_JOURNAL:
				lineCharsStationString = "JrnLineChars";
				lineCharsStation = getServiceState().getJrnLineChars();
				break;
			case POSPrinterConst.PTR_S_RECEIPT:
				lineCharsStationString = "RecLineChars";
				lineCharsStation = getServiceState().getRecLineChars();
				break;
			default:
				throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		// Same rule as the other compiler: an exact line-character match is taken at once,
		// otherwise the narrowest wider font. With fonts of 32 and 48 characters and RecLineChars
		// 40, the 48 font is chosen; with RecLineChars 50 and no wider font, the call fails.
		for(int cnt=0; cnt<tPrinterFonts.length; ++cnt)
		{
			if(tPrinterFonts[cnt].station == getStation())
			{
				if(tPrinterFonts[cnt].lineChars == lineCharsStation)
				{
					desiredStationFontIndex = cnt;
					break;
				}
				else if((tPrinterFonts[cnt].lineChars>lineCharsStation)
					&& ((desiredStationFontIndex==-1)
						|| (tPrinterFonts[desiredStationFontIndex].lineChars>tPrinterFonts[cnt].lineChars)))
				{
					desiredStationFontIndex = cnt;
				}
			}
		}
		if(desiredStationFontIndex==-1)
		{
			// the fonts can't support the number of characters
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		selectedPrinterFont = tPrinterFonts[desiredStationFontIndex];
		switch(tPrinterFonts[desiredStationFontIndex].fontType)
		{
			case 1:
				bb.append(0x1B).append(';');
				break;
			case 2:
				bb.append(0x1B).append(':');
				break;
			case 3:
				bb.append(0x1B).append('<');
				break;
		}

		// No text or line reversal is requested and the inverted flag is left alone; 257 and 258
		// emit argument 6, while 259 and any other value emit 0x86.
		switch(getRotation())
		{
			case 257:
				bb.append(0x1b).append('!').append(6);
				break;
			case 258:
				bb.append(0x1b).append('!').append(6);
				break;
			case 259:
				bb.append(0x1b).append('!').append(0x86);
				break;
			default:
				bb.append(0x1b).append('!').append(0x86);
				break;
		}
		Tracer.trace(4, className, "getPrologueBytes()", "Exit");
		return bb.getBytes();
	}

	//------------------------------------------------------------
	protected byte[] getPrintBitmapBytes(int bitmapNumber, int alignment)
		throws PrintDataParseException, JposException
	{
		byte[] retbytes;
		try
		{

			// Byte 2 is fixed at 2 and byte 3 is the cache index truncated to 8 bits; any
			// exception in the lookup becomes JPOS_E_FAILURE.
			retbytes = new byte[4];
			retbytes[0] = 0x1b;
			retbytes[1] = 'p';
			retbytes[2] = 2;
			retbytes[3] = (byte) getPrintBitmapUtil().cacheVector.get(CacheVector.BITMAP, getStation(), bitmapNumber).index;

		}
		catch(Exception e)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}

		return retbytes;
	}

	//------------------------------------------------------------
	protected byte[] getFeedReverseBytes(int numOfLines) throws PrintDataParseException, JposException
	{
		// Reverse feed is refused: JPOS_E_FAILURE while validating, a parse exception while
		// compiling.
		if(isValidating())
			throw new JposException(JposConst.JPOS_E_FAILURE);

		throw new PrintDataParseException("No feed reverse capability");
	}

	//------------------------------------------------------------
	protected byte[] getNormalBytes()
	{
		// ESC 'F', ESC ';', then ESC '!' with 0x81, 0x82, 0x83, 0x88 and 0x8a in order.
		return new byte[] { 0x1b, 'F', 0x1b, ';', 0x1b, '!', (byte)0x81,
			0x1b, '!', (byte)0x82, 0x1b, '!', (byte)0x83 , 0x1b, '!', (byte)0x88, 0x1b, '!', (byte)0x8a };
	}
}
