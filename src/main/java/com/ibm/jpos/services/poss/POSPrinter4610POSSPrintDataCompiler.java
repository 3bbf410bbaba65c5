/*
 * Turns print data into command bytes for one printer model by supplying the station-specific
 * pieces that the inherited compile and validate paths ask for. getPrologueBytes picks the font
 * whose line width fits the station's configured characters per line and remembers it for
 * getSelectedPrinterFont. It then emits font and rotation commands and sets the base compiler's
 * text reversal, line reversal and inverted flag. Bitmap bytes are built from the bitmap cache
 * index. Feed-cut-stamp and shading are refused, with a JposException while validating and a
 * PrintDataParseException otherwise.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class POSPrinter4610POSSPrintDataCompiler extends POSSPrintDataCompiler
	implements POSPrinterConst, Printer
{
	private static final String className = "POSPrinter4610POSSPrintDataCompiler";
	
	// Font chosen by the last call to getPrologueBytes().
	private PrinterFont selectedPrinterFont;

	//------------------------------------------------------------
	POSPrinter4610POSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException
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
		// Only journal, receipt and slip have a line-character setting here; any other station
		// fails before any font is searched.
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
			case POSPrinterConst.PTR_S_SLIP:
				lineCharsStationString = "SlpLineChars";
				lineCharsStation = getServiceState().getSlpLineChars();
				break;
			default:
				throw new JposException(JposConst.JPOS_E_FAILURE);				
		}
		Tracer.trace(4, className, "getPrologueBytes()", 
			lineCharsStationString + " == " + lineCharsStation);
		// Among fonts for this station, an exact line-character match wins at once; otherwise the
		// narrowest font wider than requested is kept. For example, with receipt fonts of 42, 56
		// and 44 characters and RecLineChars 40, index 0 (42) is kept, since neither 56 nor 44 is
		// smaller; with RecLineChars 56, index 1 is taken and the loop stops.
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
		// Set only after a font was found, so a failed call leaves the previous selection in
		// place; each successful call replaces it.
		selectedPrinterFont = tPrinterFonts[desiredStationFontIndex];
		// A fontType other than 1, 2 or 3 adds no font command to the prologue.
		switch(tPrinterFonts[desiredStationFontIndex].fontType)
		{
			case 1:
				bb.append(0x1B).append(';');
				Tracer.trace(4, className, "getPrologueBytes()", "using normal font");
				break;
			case 2:
				bb.append(0x1B).append(':');
				Tracer.trace(4, className, "getPrologueBytes()", "using spread font");
				break;
			case 3:
				bb.append(0x1B).append('<');
				Tracer.trace(4, className, "getPrologueBytes()", "using small font");
				break;
		}
		// Rotation 257 reverses text, 258 reverses lines and 259 does both; 257 and 259 also set
		// the inverted flag, which every other value clears. Each case emits two ESC '!' commands
		// whose argument bytes depend on the rotation.
		switch(getRotation())
		{
			case 257:
				reverseText();
				setInverted(true);
				bb.append(0x1b).append('!').append(5);
				bb.append(0x1b).append('!').append(6);
				break;
			case 258:
				reverseLines();
				setInverted(false);
				bb.append(0x1b).append('!').append(133); // 0x85
				bb.append(0x1b).append('!').append(6);
				break;
			case 259:
				reverseText();
				reverseLines();
				setInverted(true);
				bb.append(0x1b).append('!').append(5);
				bb.append(0x1b).append('!').append(0x86);
				break;
			default: 
				setInverted(false);
				bb.append(0x1b).append('!').append(0x85);
				bb.append(0x1b).append('!').append(0x86);
				break;
		}
		Tracer.trace(4, className, "getPrologueBytes()", "Exit");
		return bb.getBytes();
	}

	//------------------------------------------------------------
	protected byte[] getNewlineBytes()
	{
		return new byte[] { 0x0a /* new line */ };
	}

	//------------------------------------------------------------
	protected byte[] getFeedPaperCutAndStampBytes(int percentFeed)
		throws PrintDataParseException, JposException
	{
		// Never returns bytes: validation reports JPOS_E_FAILURE, while compiling raises the parse
		// exception instead.
		if(isValidating())
			throw new JposException(JposConst.JPOS_E_FAILURE);

		// recoverable parse exception
		throw new PrintDataParseException();
	}
	
	//------------------------------------------------------------
	protected byte[] getPrintBitmapBytes(int bitmapNumber, int alignment)
		throws PrintDataParseException, JposException
	{
		byte[] retbytes = new byte[0];
		SetBitmapData sbd = getSetBitmapData(getStation(), bitmapNumber);
		int useAlignment = 0;
		if(sbd == null)
		{
			if(isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE);
				
			// no bitmap defined: recoverable parse exception
			throw new PrintDataParseException();
		}
		// Left maps to 0, center to 1 and right to 2; any other stored alignment keeps 0 and takes
		// the left form.
		switch(sbd.getAlignment())
		{
			case POSPrinterConst.PTR_BM_LEFT:
				useAlignment = 0;
				break;
			case POSPrinterConst.PTR_BM_RIGHT:
				useAlignment = 2;
				break;
			case POSPrinterConst.PTR_BM_CENTER:
				useAlignment = 1;
		}
		try
		{
			// Left form: ESC 'p', a byte left at zero, the bitmap's cache index truncated to 8
			// bits, then a line feed.
			if(useAlignment==0)
			{
				retbytes = new byte[5];
				retbytes[0] = 0x1b;
				retbytes[1] = 'p';
				retbytes[3] = (byte) getPrintBitmapUtil().cacheVector.get(CacheVector.BITMAP, getStation(), bitmapNumber).index;
				retbytes[4] = (byte) 0x0a;
			}
			else
			{
				// Other alignments wrap the same bitmap command in 23 bytes: leading ESC 'C'
				// sequences with the alignment code at byte 8, the bitmap command at bytes 9 to
				// 13, then trailing ESC 'C' sequences; bytes 11 and 22 stay zero.
				retbytes = new byte[23];
				retbytes[0] = 0x1b;
				retbytes[1] = 'C';
				retbytes[2] = 0x1b;
				retbytes[3] = 0x1b;
				retbytes[4] = 'C';
				retbytes[5] = 'a';
				retbytes[6] = 0x1b;
				retbytes[7] = 'C';
				retbytes[8] = (byte) useAlignment;
				retbytes[9] = 0x1b;
				retbytes[10] = 'p';
				retbytes[12] = (byte) getPrintBitmapUtil().cacheVector.get(CacheVector.BITMAP, getStation(), bitmapNumber).index;
				retbytes[13] = 0x0A;
				retbytes[14] = 0x1b;
				retbytes[15] = 'C';
				retbytes[16] = 0x1b;
				retbytes[17] = 0x1b;
				retbytes[18] = 'C';
				retbytes[19] = 'a';
				retbytes[20] = 0x1b;
				retbytes[21] = 'C';
			}
		}
		catch(Exception e)
		{
			// Any exception from the cache lookup chain, including a null reference along it, is
			// reported as JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		
		return retbytes;
	}
	
	//------------------------------------------------------------
	protected byte[] getShadingBytes() throws PrintDataParseException, JposException
	{
		// Shading is refused in both forms: JPOS_E_FAILURE when validating, a parse exception when
		// compiling.
		if(isValidating())
			throw new JposException(JposConst.JPOS_E_FAILURE);
			
		throw new PrintDataParseException("No shading capability");
	}

	//------------------------------------------------------------
	protected byte[] getShadingBytes(int percentShading) throws PrintDataParseException, JposException
	{
		if(isValidating())
			throw new JposException(JposConst.JPOS_E_FAILURE);
			
		throw new PrintDataParseException("No shading capability");
	}
	
	//------------------------------------------------------------
	protected byte[] getNormalBytes()
	{
		// Fixed sequence: ESC 'F' followed by ESC '!' with arguments 0x81 through 0x85 in order.
		return new byte[] { 0x1b, 'F', 0x1b, '!', (byte)0x81,
			0x1b, '!', (byte)0x82, 0x1b, '!', (byte)0x83 , 0x1b, '!', (byte)0x84, 0x1b, '!', (byte)0x85 };
	}
}
