/*
 * Implements the printer service for one printer model on a POSS device. open builds this model's
 * print data compiler from the service state after the base open, so getPrintDataCompiler returns
 * null until then. Many optional operations are stubbed: some setters and direct-IO calls do
 * nothing, others throw JPOS_E_ILLEGAL, and bar codes always fail. The rest supplies fixed device
 * figures and downloads messages and bitmaps through ioctl and write calls. It also packs bitmap
 * pixels into bytes, keeping its position in a PrintBitmapImageInfo that is shared across calls.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

//---------------------------------------------------------------
public class POSPrinter4689Imp extends POSSPOSPrinterServiceImp
	implements PosDef, POSPrinterServiceImp, POSPrinterConst
{
	final static private String className = "POSPrinter4689Imp";
	private POSPrinter4689POSSPrintDataCompiler printDataCompiler;
	
	//------------------------------------------------------------
	protected POSPrinter4689Imp(DeviceServiceAbstraction deviceServiceAbstraction)
		throws JposException
	{
		super(deviceServiceAbstraction);	
	}
	
	//------------------------------------------------------------
	public void open(String logicalDeviceName, EventCallbacks ec)
		throws JposException
	{
		Tracer.trace(4, className, "open(" + logicalDeviceName + ")", "Entry");

		super.open(logicalDeviceName, ec);

		printDataCompiler =
			new POSPrinter4689POSSPrintDataCompiler(
				(POSPrinterServiceState) getDeviceServiceState());

		Tracer.trace(4, className, "open()", "Exit");
	}

	//------------------------------------------------------------
	public synchronized void setJrnLineHeight(int i) throws JposException
	{
		// Not supported
	}

	//------------------------------------------------------------
	public synchronized void setJrnLineSpacing(int i) throws JposException
	{
		// Not supported
	}

	//------------------------------------------------------------
	public synchronized void setRecLineHeight(int i) throws JposException
	{
		// Not supported
	}

	//------------------------------------------------------------
	public synchronized void setRecLineSpacing(int i) throws JposException
	{
		// Not supported
	}

	//------------------------------------------------------------
	protected PrintDataCompiler getPrintDataCompiler()
	{
		return printDataCompiler;
	}

	//------------------------------------------------------------
	void doDirectIOFlipCheck() throws JposException
	{
		// Not supported
	}

	//------------------------------------------------------------
	void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo)
		throws JposException
	{
		// Not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	//------------------------------------------------------------
	void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo)
		throws JposException
	{
		// Not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	//------------------------------------------------------------
	void doDirectIOHeadMovement(int i) throws JposException
	{
		// Not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	//------------------------------------------------------------
	void doSelectResidentCharacterSet() throws JposException
	{
		// Not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	//------------------------------------------------------------
	void doSelectUserDefinedCharacterSet() throws JposException
	{
		// Not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	//------------------------------------------------------------
	void doSelectCodePage(int codePage) throws JposException
	{
		// Not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	//------------------------------------------------------------
	void doEraseUserDefinedCharacterSet(int i) throws JposException
	{
		// Not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	//------------------------------------------------------------
	void doPrintInRawMode(DirectIOPrintRawModeInfo printInfo)
		throws JposException
	{
		// Not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	//------------------------------------------------------------
	void doPrinterRead(DirectIOPrinterRead printerRead) throws JposException
	{
		// Not supported
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	//------------------------------------------------------------
	public void processRotatePrint(RotatePrintData rotatePrintData)
		throws JposException
	{
		Tracer.trace(4, className, "processRotatePrint()", "Entry");

		super.processRotatePrint(rotatePrintData);

		// After the base handling, only the receipt station with normal or right-90 rotation sets
		// line spacing: the stored RecLineSpacing for normal, 15 for right-90. Every other
		// combination just returns.
		switch (rotatePrintData.getStation())
		{
			case POSPrinterConst.PTR_S_RECEIPT: // == 2
				switch (rotatePrintData.getRotation())
				{
					case POSPrinterConst.PTR_RP_NORMAL:
						setRecLineSpacing(
							super.serviceState.getRecLineSpacing());
						Tracer.trace(4, 
							className, 
							"processRotatePrint()", 
							"Exit");
						return;
					case POSPrinterConst.PTR_RP_RIGHT90:
						setRecLineSpacing(15);
						Tracer.trace(4, 
							className, 
							"processRotatePrint()", 
							"Exit");
						return;
					default :
						break;
				}
				break;

			default :
				break;
		}
		Tracer.trace(4, className, "processRotatePrint()", "Exit");
	}
	
	//------------------------------------------------------------
	// Only two print modes are accepted by this printer
	public void checkMode(int station, int mode) throws JposException
	{
		// Any mode other than 2 or 16 is rejected with JPOS_E_ILLEGAL; the byte-array downloadData
		// prints with mode 16.
		if ((mode != 2)
			&& (mode != 16))
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	//------------------------------------------------------------
	public void clearBitmaps() throws JposException
	{
		// Resets the next bitmap index to 1 and does nothing while printBitmapUtil is null;
		// clearMessages does the same for the message index.
		if (super.printBitmapUtil != null)
			this.printBitmapUtil.bitmapIndex = 1;
	}

	//------------------------------------------------------------
	public void clearMessages() throws JposException
	{
		if (super.printBitmapUtil != null)
			this.printBitmapUtil.messageIndex = 1;
	}

	//------------------------------------------------------------
	public void downloadData(int station, String data, int direction, int index)
		throws JposException
	{
		Tracer.trace(4, className, "downloadData(" 
			+ station + ", " + data + ", " + direction + ", " 
			+ index + ")", "Entry");

		// Strip the data from ESC+'F' onward
		int eolIndex = data.indexOf(((char) 27) + "F");
		// A marker at position 0 is not stripped, and -1 means there is no marker; in both cases
		// the whole string is sent.
		if(eolIndex > 0)
		{
			try
			{
				data = new String(data.substring(0, eolIndex));
			}
			catch(Exception e)
			{
			}
		}

		// Each char is narrowed to its low 8 bits, so characters above 255 lose their high byte.
		byte[] bytes = new byte[data.length()];
		for (int cnt = 0; cnt < bytes.length; ++cnt)
			bytes[cnt] = (byte) data.charAt(cnt);

		try
		{
			// ioctl 302 is issued with station 0, mode 0 and alignment 0. ioctl 305 then applies
			// station 1, mode 8 and alignment 1 for the write, and afterwards 305 is sent again
			// with the first argument set.
			PosArg[] args = new PosArg[3];
			args[0] = new PosArg("printStation", 0);
			args[1] = new PosArg("printMode", 0);
			args[2] = new PosArg("printAlignment", 0);
			this.posDevice.ioctl(302, args);
			PosArg[] args1 = new PosArg[3];
			args1[0] = new PosArg("printStation", 1);
			args1[1] = new PosArg("printMode", 8);
			args1[2] = new PosArg("printAlignment", 1);
			this.posDevice.ioctl(305, args1);

			this.posDevice.write(bytes);

			posDevice.ioctl(305, args);

			// The message is marked downloaded with station -1 as the key rather than the station
			// argument.
			if (super.printBitmapUtil != null)
				this.printBitmapUtil.cacheVector.setDownloaded(
					CacheVector.MESSAGE,
					-1,
					index,
					true);
		}
		catch (PosException pe)
		{
			// Device errors are rethrown as JPOS_E_FAILURE, keeping the POSS message and cause.
			throw new JposException(
				JposConst.JPOS_E_FAILURE,
				pe.getMessage(),
				pe);
		}

		Tracer.trace(4, className, "downloadData()", "Exit");
	}

	//------------------------------------------------------------
	public void downloadData(int station, byte[] data, int direction, int index)
		throws JposException
	{
		Tracer.trace(4, className, "downloadData(" + 
			station + ", " + direction + ", " + index + ")", "Entry");

		// Expected size is data[1] times 8 times data[2] plus 3 header bytes, so data must hold at
		// least 3 bytes. For example, receipt data with data[1]=72 and data[2]=3 gives 1731 bytes
		// and passes; data[2]=4 gives 2307, above the 2000-byte write limit, and fails with
		// JPOS_EPTR_TOOBIG.
		int length = data[1] * 8 * data[2] + 3;

		int maxDotsPerLine, maxHeight;
		// The receipt station allows up to 72 for data[1] and 255 for data[2]; every other station
		// allows 59 and 5.
		if (station == PTR_S_RECEIPT)
		{
			maxDotsPerLine = 72;
			maxHeight = 255;
		}
		else
		{
			maxDotsPerLine = 59;
			maxHeight = 5;
		}

		if (length > this.getMaxBytesPerWrite(station) || data[1] > maxDotsPerLine || data[2] > maxHeight)
		   throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
		   

		// The bitmap is printed in mode 16, one of the two modes checkMode accepts; the cache
		// entry is marked only after printing returns without error.
		doPrinting(station, data, direction, 16);

		if (super.printBitmapUtil != null)
			this.printBitmapUtil.cacheVector.setDownloaded(
				CacheVector.BITMAP,
				station,
				index,
				true);

		Tracer.trace(4, className, "downloadData()", "Exit");
	}

	//------------------------------------------------------------
	public int getStationMaxBitmapHeight(int station)
	{
		// Same fixed height for every station.
		return 53;
	}
	
	//------------------------------------------------------------
	public short getNextByteForStation(
		int station,
		PrintBitmapImageInfo printBitmapImageInfo)
	{
		// Every station uses the thermal packing below.
		return getNextByteForThermal(printBitmapImageInfo);
	}

	//------------------------------------------------------------
	void doDirectIOPrintDownloadedMessage(int index) throws JposException
	{
		// Not supported
	}

	//------------------------------------------------------------
	void doDirectIOPrintDownloadedBitmap(int index, DirectIOBitmapInfo bitmapInfo)
		throws JposException
	{
		// Not supported
	}

	//------------------------------------------------------------
	public void processPrintBarCode(PrintBarCodeData printBarCodeData)
		throws JposException
	{
		throw new JposException(JposConst.JPOS_E_FAILURE);
	}

	//------------------------------------------------------------
	protected int getDefaultCodePage() throws JposException
	{
		// Default and current code page are both fixed at 932, and setCodePage ignores its
		// argument.
		return 932;
	}
	
	//------------------------------------------------------------
	protected int getCodePage() throws JposException
	{
		return 932;
	}

	//------------------------------------------------------------
	protected void setCodePage(int codePage) throws JposException
	{
		// Not supported
	}

	//------------------------------------------------------------
	short getNextByteForThermal(
		PrintBitmapImageInfo printBitmapImageInfo)
	{
		// Packs up to eight pixels of the current row, left to right with the first pixel in the
		// top bit, advancing col and row in the shared info object. When a row ends mid-byte the
		// bits are shifted up so the unused low bits are zero: with width 10, the second byte
		// holds pixels 8 and 9 and is shifted left by 6.
		short retbyte = 0;
		if(printBitmapImageInfo.row < printBitmapImageInfo.height)
		{
			for (int cnt = 0; cnt < 8; ++cnt)
			{
				// a white pixel (-1) sets the bit
				retbyte=(short) ((retbyte<<1) |
				(short) (printBitmapImageInfo.pixels[(int)((printBitmapImageInfo.row * printBitmapImageInfo.width)+printBitmapImageInfo.col)] == -1 ? 1 : 0));
				printBitmapImageInfo.col++;
				if(printBitmapImageInfo.col ==  printBitmapImageInfo.width)
				{
					retbyte=(short) (retbyte<<(7-cnt));
					cnt=8;
					// Done is set only when the last image row also has row % 8 == 7; otherwise
					// the row counter moves on, past the height if needed, into padding.
					if(printBitmapImageInfo.row ==  printBitmapImageInfo.height-1
						&& (printBitmapImageInfo.row % 8) == 7)
					{
						// All done b/c we filled in all the last bytes
						printBitmapImageInfo.done = true;
					}
					else
					{
						printBitmapImageInfo.col = 0L;
						printBitmapImageInfo.row++;
					}
				}
			}
		}
		else
		{
			// pad past the image height with empty bytes
			retbyte = 0;
			// Each padding call consumes 8 columns, and rows are added until the row index reaches
			// 7 modulo 8. With height 5, rows 0 to 4 come from the image and rows 5, 6 and 7 are
			// zero bytes, then done is set.
			printBitmapImageInfo.col += 8L;
			if(printBitmapImageInfo.col >= printBitmapImageInfo.width)
			{
				if((printBitmapImageInfo.row % 8) == 7)
				{
					// All done b/c we filled in all the last bytes
					printBitmapImageInfo.done = true;
				}
				else
				{
					printBitmapImageInfo.col = 0L;
					printBitmapImageInfo.row++;
				}
			}
		}
		return retbyte;
	}

	//------------------------------------------------------------
	public void addBitmapHeader(StringBuffer headerDataStringBuffer, int numResultantMessages)
	{
		// Three inserts at the front leave the order 2, numResultantMessages, 1 ahead of the
		// existing data; the count is stored as one char.
		headerDataStringBuffer.insert(0, (char)1);
		headerDataStringBuffer.insert(0, (char)numResultantMessages);
		headerDataStringBuffer.insert(0, (char)2);
	}

	//------------------------------------------------------------
	public int getMicronsPerStep(int station)
	{
		// Fixed device figures, the same for every station.
		return 353;
	}
	
	//------------------------------------------------------------
	public int getDotsPerInchHigh(int station)
	{
		return 205;
	}
	
	//------------------------------------------------------------
	public int getDotsPerInchWide(int station) throws JposException
	{
		return 205;
	}
	
	//------------------------------------------------------------
	public int getMaxBytesPerWrite(int station) throws JposException
	{
		return 2000;
	}
	
	//------------------------------------------------------------
	public int getWriteBufferSize()
	{
		return 8192;
	}
	
	//------------------------------------------------------------
	protected PrinterFont[] getPrinterFonts() throws JposException
	{
		Tracer.trace(4, className, "getPrinterFonts()", "Entry");

		PrinterFont[] baseFont = null; 
		// Builds a new two-entry array on each call: one receipt font and one journal font.
		PrinterFont[] baseFonts = {
			new PrinterFont(PTR_S_RECEIPT, 32, 576, 1, 0, 32),
			new PrinterFont(PTR_S_JOURNAL, 32, 474, 1, 0, 32),
		};
		baseFont = baseFonts;
		
		Tracer.trace(4, className, "getPrinterFonts()", "Exit");	
		return baseFont;
	}

	//------------------------------------------------------------
	public boolean requiresLinefeed(int station)
	{
		// Returns false only for the receipt station.
		if (station == PTR_S_RECEIPT)
			return false;
		return true;
	}
}
