package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/** POS for Java POS printer service for the POS family 4 printer.
 * It supports Receipt, Journal and Slip stations.
 */
public class POSPrinter4Imp extends POSSPOSPrinterServiceImp implements PosDef, POSPrinterServiceImp, POSPrinterConst
{
	private  static final String className = "POSPrinter4Imp";
	/**
	 * This printMode value is sent with ioctl 305 to enter raw mode, and printMode 1 restores
	 * normal mode.
	 */
	private static final int PosRAS_MODE = 128;
	/**
	 * This stays null until open() succeeds, so getPrintDataCompiler returns null before then.
	 */
	private POSPrinter4POSSPrintDataCompiler printDataCompiler;

	protected POSPrinter4Imp(DeviceServiceAbstraction deviceServiceAbstraction) throws JposException
	{
		super(deviceServiceAbstraction);
		final String methodName = "Constructor()";
		Tracer.trace(4, className, methodName, "Entry");
		
		Tracer.trace(4, className, methodName, "Exit");
	}
	
	public void open(String deviceName, EventCallbacks eventCallbacks)
		throws JposException
	{
		final String methodName = "open(" + deviceName + ")";
		Tracer.trace(4, className, methodName, "Entry");
		
		// The compiler is created only after super.open returns, so a failed open leaves it unset.
		super.open(deviceName, eventCallbacks);
		// initialize the print data compiler object for use by this device
		printDataCompiler = new POSPrinter4POSSPrintDataCompiler(
		(POSPrinterServiceState) getDeviceServiceState());
		
		Tracer.trace(4, className, "open()", "Exit");
	}
	
	protected PrintDataCompiler getPrintDataCompiler()
	{
		return printDataCompiler;
	}
	
	void doDirectIOFlipCheck() throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	/**
	 * A data value of 0 clears all stored bitmaps. Any other value up to 40 is looked up in the
	 * cache for obj.station. Values above 40 are rejected with JPOS_E_ILLEGAL.
	 */
	void doDirectIOPrintDownloadedBitmap(int data, DirectIOBitmapInfo obj)
		throws JposException
	{
		// data 0 clears downloaded bitmaps
		if (data == 0)
		{
			// The index is reset and the cache is emptied together, so no later lookup finds an
			// entry that was cleared.
			clearBitmaps();
			if (printBitmapUtil != null)
				printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
		}
		// prints bitmap referencing the index of the stored bitmap from data
		else if (data <= 40)
		{
			// if printBitmapUtil is null, nothing has been stored
			if (printBitmapUtil == null)
				throw new JposException(JposConst.JPOS_E_FAILURE);
			// lets assume data has a cache index
			CacheVectorEntry cacheEnt =
			printBitmapUtil.cacheVector.get(CacheVector.BITMAP, obj.station, data);
			if (cacheEnt == null)
				throw new JposException(JposConst.JPOS_E_FAILURE);

			debugPrintBitmap.println("printing " + data + " from " + cacheEnt.index);

			// The mode 2 used here is one of the two modes that checkMode accepts.
			doPrinting(obj.station, cacheEnt.bitmap, cacheEnt.alignment, 2);			
		}
		// bad data index
		else
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}	
	}
	
	void doDirectIOPrintDownloadedMessage(int data) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	public void setBitmap(int bitmapNumber, int station, 
		String fileName, int width, int alignment) throws JposException
	{
		final String methodName = "setBitmap(" + bitmapNumber + ", " + station + 
			", " + fileName + ", " + width + ", " + alignment + ")";
		Tracer.trace(4, className, methodName, "Entry");
		
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	public void processPrintBarCode(PrintBarCodeData printBarCodeData)
		throws JposException
	{
		// if setBarCode is not supported, then the print data compiler did not
		// create any PrinterBarCode objects so a call to this method will never
		// be made and if it is, just throw an exception
		throw new JposException(JposConst.JPOS_E_FAILURE);
	}
	
	protected PrinterFont[] getPrinterFonts() throws JposException
	{
		Tracer.trace(4, className, "getPrinterFonts()", "Entry");
		
		// Receipt and journal have the same two fonts, while slip has four. In every entry the
		// second argument is one tenth of the third, for example 86 and 860.
		PrinterFont[] POSPrinterFonts = new PrinterFont[]
		{ new PrinterFont(PTR_S_RECEIPT, 38, 380, 1, 0, 12),
					new PrinterFont(PTR_S_RECEIPT, 30, 300, 2, 0, 12),
					new PrinterFont(PTR_S_JOURNAL, 38, 380, 1, 0, 12),
					new PrinterFont(PTR_S_JOURNAL, 30, 300, 2, 0, 12),
					new PrinterFont(PTR_S_SLIP, 86, 860, 1, 0, 12),
					new PrinterFont(PTR_S_SLIP, 68, 680, 2, 0, 12),
					new PrinterFont(PTR_S_SLIP, 38, 380, 1, 1, 12),
					new PrinterFont(PTR_S_SLIP, 30, 300, 2, 1, 12)
		};
		Tracer.trace(4, className, "getPrinterFonts()", "Exit");
		
		return POSPrinterFonts;
	}

	/** Gets the micors of paper that the printer moves per step of paper movement.
	 * @return micros per step
	 */
	public int getMicronsPerStep(int station)
	{
		// At 72 dpi vertical, one dot is 25400 / 72, about 352.8 microns, so one paper step equals
		// one vertical dot.
		return 353;
	}
	
	/** Gets the dots per inch of printing in the vertical direction.
	 * Dots per inch in the vertical direction
	 * @return dpi
	 */
	public int getDotsPerInchHigh(int station)
	{
		return 72;
	}
	
	/** Gets the dots per inch of printing in the horitontal direction.
	 * Dots per inch indicates the horizontal resolution of bitmap printing.
	 * @return dpi
	 */
	public int getDotsPerInchWide(int station) throws JposException
	{
		return 150;
	}
	
	/** Gets the maximum number of bytes that can be written at a time.
	 * The slip station allows 880 bytes, all other stations 380 bytes.
	 * @return maximum bytes
	 */
	public int getMaxBytesPerWrite(int station) throws JposException
	{
		switch (station)
		{
		case PTR_S_SLIP:
			return 880;
		// Any station other than slip, including an unknown value, gets 380.
		default:
			return 380;
		}
	}
	
	
	/** Gets the size of the write buffer.
	 * @return write buffer size
	 */
	public int getWriteBufferSize()
	{
		// getMaxPrintBitmapSize returns this value, so changing 1024 also changes the bitmap print
		// limit.
		return 1024;
	}
	
	/** Gets the maximum bytes allowed in a setBitmap call on impact printers.
	 * @return the maximum bytes
	 */
	public int getMaxSetBitmapSize(int station) throws JposException
	{
		// A value of 0 matches setBitmap, which always throws JPOS_E_ILLEGAL on this printer.
		return 0;
	}
	
	/** Gets the maximum number of bytes allowed for printing a bitmap,
	 * which is the size of the write buffer.
	 * @return maximum number of bytes
	 */
	public int getMaxPrintBitmapSize() throws JposException
	{
		return getWriteBufferSize();
	}
	
	/** Determines whether the station requires a linefeed.
	 * @return true if it requires a linefeed, otherwise false     .
	 */
	public boolean requiresLinefeed(int station)
	{
		return false;
	}
	
	/** Checks if the mode value is valid and throws appropriate exception.
	 * @param station station
	 * @param mode mode
	 */
	public void checkMode(int station, int mode) throws JposException
	{
		// Only modes 2 and 16 are accepted, and every other value throws.
		if (!(mode == 2 || mode == 16))
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	/** Gets the height of the bitmap in the printer's buffer.
	 * @param station station
	 * @return the bitmap height
	 */
	public int getStationMaxBitmapHeight(int station)
	{
		// No height limit is reported for any station.
		return Integer.MAX_VALUE;
	}
	
	/** Gets the next byte for printing a line of bitmap on the specified station.
	 * @param station station
	 * @param printerImage the PrintBitmapImageInfo object to get bytes from
	 * @return the next byte in the specified row
	 */
	public short getNextByteForStation(int station, PrintBitmapImageInfo printerImage)
	{
		// Every station uses the impact byte layout.
		return printerImage.getNextByteForImpact(printerImage);
	}
	
	/** Gets the header for the bitmap.
	 * @param station station
	 * @param bitmapHeight bitmapHeight
	 * @return header buffer
	 */
	public byte[] getBitmapHeader(int station, int bitmapHeight)
	{
		// No header is sent, so callers receive null rather than an empty array.
		return null;
	}
	
	/** Adds no header: the bitmap lines go to the printer as they are (see getBitmapHeader).
	 */
	public void addBitmapHeader(StringBuffer buffer, int width)
	{
	}
	
	/** Clears the downloaded bitmaps.
	 */
	public void clearBitmaps() throws JposException
	{
		// This only resets the index and leaves the cache untouched.
		// doDirectIOPrintDownloadedBitmap empties the cache separately.
		if (printBitmapUtil != null)
			printBitmapUtil.bitmapIndex = 0x01;
	}
	
	/** Clears the downloaded messages.
	 */
	public void clearMessages() throws JposException
	{
		if (printBitmapUtil != null)
			printBitmapUtil.messageIndex = 0x01;
	}
	
	/** Downloads data. Not supported; always throws JPOS_E_ILLEGAL.
	 * @param size size
	 * @param dataBuffer data to download
	 */
	public void downloadData(int size, String dataBuffer, int data, int obj) throws JposException
	{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	/** Downloads data. Does nothing.
	 * @param size size
	 * @param dataBuffer data to download
	 * @param data data
	 * @param obj unused
	 */
	public void downloadData(int size, byte[] dataBuffer, int data, int obj) throws JposException
	{
		
	}
	
	void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo)
		throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo)
		throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	void doDirectIOHeadMovement(int data) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	void doSelectResidentCharacterSet() throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	void doSelectUserDefinedCharacterSet() throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	void doSelectCodePage(int data) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	void doEraseUserDefinedCharacterSet(int data) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	void doPrintInRawMode(DirectIOPrintRawModeInfo rawPrintInfo)
		throws JposException
	{
		// If this throws, no mode change has been sent to the printer yet.
		this.getPosNprintStation(rawPrintInfo.station);
		
		PosArg[] cmd = new PosArg[]
		{
			new PosArg("printMode", PosRAS_MODE)
		};
		
		try
		{
			// switch to raw mode and write the command to pos
			posDevice.ioctl(305,  cmd, 1);
			
			try
			{
				posDevice.write(rawPrintInfo.getCommand().getBytes());
			}
			catch (PosException writeError)
			{
				if (!rawPrintInfo.keepRawMode)
				{
					try
					{
						// restore the normal print mode before reporting the write error
						posDevice.ioctl(305, new PosArg[] { new PosArg("printMode", 1) }, 1);
					}
					catch (PosException restoreError)
					{
						// the write error is the one reported to the caller
					}
				}
				throw writeError;
			}
			
            if(!rawPrintInfo.keepRawMode) {
				// restore the normal print mode
				cmd[0] = new PosArg("printMode", 1);
                // The single-element cmd array is reused with printMode 1.
                posDevice.ioctl(305,  cmd, 1);
            }
		}
		catch (PosException e)
		{
			// A PosException with error code 0 is ignored. If the first ioctl throws, the later
			// steps are skipped; if the write throws, normal mode is restored first unless
			// keepRawMode is set.
			if (e.getErrorCode() != 0)
			{
				throw new JposException(JposConst.JPOS_E_FAILURE);
			}
		}
	}
	
	void doPrinterRead(DirectIOPrinterRead printerRead)
		throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
}
