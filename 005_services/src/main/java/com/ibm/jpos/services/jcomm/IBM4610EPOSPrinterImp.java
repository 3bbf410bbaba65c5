/*
 * Drives a 4610 printer with ESC/POS-style byte commands, extending IBM4610POSPrinterImp with
 * color-mode setup, its own Code 128 encoding, a font table per code page and letter-quality
 * control. open installs an IBM4610EPrintDataCompiler after the superclass open.
 * processDynamicCapabilities reads the colorMode entry property, which later decides whether
 * setRecCurrentCartridge accepts cartridge 2. For Code 128 symbologies, processPrintBarCode
 * converts the parsed data with interpretData and writes one command sequence; other symbologies
 * go to the superclass. Every device write here happens while the serial device's IO semaphore is
 * held.
 */
package com.ibm.jpos.services.jcomm;

import jpos.JposConst;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosDef;

import java.io.UnsupportedEncodingException;

import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * The Class IBM4610EPOSPrinterImp.
 */
public class IBM4610EPOSPrinterImp extends IBM4610POSPrinterImp implements PosDef, POSPrinterServiceImp, POSPrinterConst {
	
	/** The class name. */
	private static final String className = "IBM4610EPOSPrinterImp";
	
	/** The color mode. */
	private boolean colorMode = false;
	
	/** The Constant PTR_BCS_Code128_Parsed. */
	public static final int PTR_BCS_Code128_Parsed = 123;
	
	/**
	 * Instantiates a new IBM4610 epos printer imp.
	 * 
	 * @param deviceServiceAbstraction the device service abstraction
	 * 
	 * @throws JposException the jpos exception
	 */
	protected IBM4610EPOSPrinterImp(DeviceServiceAbstraction deviceServiceAbstraction) throws JposException {
		super(deviceServiceAbstraction);
		Tracer.trace(4, className, "Constructor()", "Entry");
		Tracer.trace(4, className, "Constructor()", "Exit");
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.jcomm.IBM4610POSPrinterImp#open(java.lang.String, jpos.services.EventCallbacks)
	 */
	public void open(String logicalName,
			EventCallbacks callbacks) throws JposException {
		Tracer.trace(4, className, "open("+logicalName+")", "Entry");
		super.open(logicalName, callbacks);
		// Overwrites the inherited printDataCompiler field once super.open has completed, so print
		// data is compiled by an IBM4610EPrintDataCompiler built over this service's
		// POSPrinterServiceState.
		super.printDataCompiler =
				new IBM4610EPrintDataCompiler((POSPrinterServiceState)this.getDeviceServiceState());
		Tracer.trace(4, className, "open()", "Exit");
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.jcomm.IBM4610POSPrinterImp#processDynamicCapabilities()
	 */
	protected void processDynamicCapabilities() throws JposException {
		Tracer.trace(4, className, "processDynamicCapabilities()", "Entry");
		super.processDynamicCapabilities();
		
		synchronized(this.serial4610Device.getIOSemaphore()) {
			JposEntryInfo jei =
				this.serviceState.getJposEntryInfo();
			String value;
			if (jei != null) {
				value = (String)jei.getPropertyValue("colorMode");
				// Integer.decode accepts decimal or 0x-prefixed text, and only a value equal to 2
				// turns color mode on: "2" and "0x2" enable it, while "1" disables it. Text that
				// is not a number throws NumberFormatException out of this method. When the entry
				// info or the property is missing, colorMode keeps its current value.
				if (value != null)
					colorMode = (Integer.decode(value).intValue() == 2);
			}
			Tracer.trace(4, className,"processDynamicCapabilities()", "colorMode = "+colorMode);
			// Color mode sets CapRecColor to 3 and sends the three-byte command ending in 1.
			// Otherwise the same command ending in 0 is sent and CapRecColor is left untouched.
			// CapRec2Color follows colorMode in both cases.
			if (colorMode) {
				this.serviceState.setCapRecColor(3);
				this.serial4610Device.write(new byte[] {0x1d, 0x3b, 0x01});
			}
			else {
				this.serial4610Device.write(new byte[] {0x1d, 0x3b, 0x00});
			}
			this.serviceState.setCapRec2Color(colorMode);
			Tracer.trace(4, className, "processDynamicCapabilities()", "Exit");
		}
	}
	
	/**
	 * Interpret data.
	 * 
	 * @param bbIn the bb in
	 * @param bbOut the bb out
	 * 
	 * @throws JposException the jpos exception
	 */
	void interpretData(ByteBuffer bbIn, ByteBuffer bbOut)
	throws JposException {
		// Converts parsed Code 128 text into symbol values. Byte 1 picks the start set, so A, B or
		// C emit 103, 104 or 105, while byte 0 is never read and scanning begins at byte 2.
		// currentMode holds the character code of the active set (65, 66 or 67), and any other
		// start byte throws JPOS_E_ILLEGAL.
		int currentMode = 67;
		int currentChar = bbIn.byteAt(1);
		switch (currentChar) {
		  case 65:  // mode A
			bbOut.append(103);
			currentMode = currentChar;
			break;
		  case 66:  // mode B
			bbOut.append(104);
			currentMode = currentChar;
			break;
		  case 67:  // mode C
			bbOut.append(105);
			currentMode = currentChar;
			break;
		  default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		int i = 2;
		int index = 0;
		ByteBuffer vBuffer;
		int value;
		int remains;
		int rc;
		while (i < bbIn.getByteCount()) {
            currentChar = bbIn.byteAt(i);
			// A '{' (123) opens a two-byte command. A, B or C switch sets, emitting 101, 100 or
			// 99, and fail if that set is already active. S emits 98 except from C, and 1 emits
			// 102 anywhere. 2 and 3 emit 97 and 96 only in A or B, and 4 emits 101 in A, 100 in B
			// and fails in C. '{{' emits 91 only in B, and any other byte is passed on after a
			// literal 123.
			if (currentChar == 123) { // starting a mode change or escape sequence
				currentChar = bbIn.byteAt(++i);
				switch (currentChar) {
				  case 65:  // mode A
					if ((currentMode != 66) && (currentMode != 67)) // already in mode A
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					bbOut.append(101);
					currentMode = currentChar;
					break;
				  case 66:  // mode B
					if ((currentMode != 65) && (currentMode != 67)) // already in mode B
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					bbOut.append(100);
					currentMode = currentChar;
					break;
				  case 67:  // mode C
					if ((currentMode != 65) && (currentMode != 66)) // already in mode C
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					bbOut.append(99);
					currentMode = currentChar;
					break;
				  case 83:  // temp escape
					if (currentMode == 67)  // illegal SHIFT FROM C
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					bbOut.append(98);
					break;
				  case 49:
					bbOut.append(102);
					break;
				  case 50:
					if ((currentMode != 65) && (currentMode != 66)) // illegal FNC2 from C
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					bbOut.append(97);
					break;
				  case 51:
					if ((currentMode != 65) && (currentMode != 66)) // illegal FNC3 from C
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					bbOut.append(96);
					break;
				  case 52:
					if (currentMode == 65)  // FNC4 in Mode A
						bbOut.append(101);
					else if (currentMode == 66) // FNC4 in Mode B
						bbOut.append(100);
					else  // FNC4 in Mode C
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					break;
				  case 123:  // push 123
					if (currentMode == 66)
						bbOut.append(91);
					else
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					break;
				  default:
					bbOut.append(123);
					bbOut.append(currentChar);  // push what they most likely wanted
				}
			}
			else if ((currentMode == 65) || (currentMode == 66)) {
				// Sets A and B map characters to symbol values. In A, 0 to 31 add 64, so 13
				// becomes 77. In both sets, 32 to 95 subtract 32, so 'A' (65) becomes 33. In B, 96
				// to 127 also subtract 32. Bytes outside these ranges are written unchanged.
				if ((currentChar >= 0) && (currentChar <= 31) && (currentMode == 65)) 
					currentChar += 64;
				else {
					if (((currentChar >= 32) && (currentChar <= 95)))
						currentChar -= 32;
					else {
						if ((currentChar >= 96) && (currentChar <= 127) && (currentMode == 66))
							currentChar -= 32;
					}
				}
				bbOut.append(currentChar);
			}
			else { // in Mode C
				// Set C gathers a run of digits until a '{' or the end of the data, and any other
				// byte throws JPOS_E_ILLEGAL. On '{' the index steps back one, so the outer i++
				// lands on the brace and the next pass handles it as a command.
				vBuffer = new ByteBuffer();
				index = 0;
				value = 0;
				remains = 0;
				rc = 0;
				
				while ((i < bbIn.getByteCount()) && (currentChar != 123)) {
					currentChar = bbIn.byteAt(i);
					if (((currentChar < 48) || (currentChar > 57)) && (currentChar != 123)) // one char between 0 and 9
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					else {
						if (currentChar != 123) {
							vBuffer.append(currentChar);
							i++;
						}
						else
							i--;
					}
				}
				// Digits are packed two per value, and with an odd count the first digit is sent
				// alone: "12345" yields 1, 23 and 45, while "1234" yields 12 and 34.
				remains = (vBuffer.getByteCount() % 2);
				if (0 != remains) {
					rc = vBuffer.byteAt(index++) - 48; // transfer the remaining char
					bbOut.append(rc);
				}
				while (index < vBuffer.getByteCount()) {
					value = (vBuffer.byteAt(index++) - 48) * 10;  // char to int convert
					rc = vBuffer.byteAt(index++) - 48;  // char to int convert
					bbOut.append(value + rc);
				}
			}
			i++;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.jcomm.IBM4610POSPrinterImp#processPrintBarCode(com.ibm.jpos.services.ibmprinter.PrintBarCodeData)
	 */
	public void processPrintBarCode(PrintBarCodeData pbcd) throws JposException
	{
		int station = pbcd.getStation();
		String data = pbcd.getData();
		int symbology = pbcd.getSymbology();
		int height = pbcd.getHeight();
		int width = pbcd.getWidth();
		int alignment = pbcd.getAlignment();
		int textPosition = pbcd.getTextPosition();
		
		Tracer.trace(4, className, "processPrintBarCode("+station+", "+data+", "+symbology+", "+height+", "+width+", "+alignment+", "+textPosition+")", "Entry");
		
		// PTR_BCS_Code128 and PTR_BCS_Code128_Parsed take the same path and both go through
		// interpretData, so plain Code 128 data must also carry a set selector in byte 1. Every
		// other symbology is left to the superclass.
		if ((PTR_BCS_Code128_Parsed != symbology) &&
			(PTR_BCS_Code128 != symbology)) {
			super.processPrintBarCode(pbcd);
			return;
		}
		
		synchronized(this.serial4610Device.getIOSemaphore()) {  // lock the device
			
			try {
				// only normal rotation is supported
				if (this.getPrintingMode(station).getRotation() != 1)  
					throw new JposException(JposConst.JPOS_E_ILLEGAL);  // not proper rotation for printing, invalid
				
				// validate the station parameter
				this.checkStations(station);
				
				// select the operational station for the translation
				this.selectStations(station);
				 
				int elementWidthInDots = 0;
				int elementHeightInDots = 0;
				int codeType = 0x9;
				int hriPos = 0;
				elementWidthInDots = 0;
				ByteBuffer result = new ByteBuffer();
				
				switch(textPosition)
				{ // translate for esc/pos
				  case PTR_BC_TEXT_NONE:
					hriPos = 0;
					break;
				  case PTR_BC_TEXT_BELOW: 
					hriPos = 2;
					break;
				  case PTR_BC_TEXT_ABOVE:
					hriPos = 1;
					break;
				  default:
		            throw new JposException(JposConst.JPOS_E_FAILURE,
		            		"Internal Error: don't recognize validated textPosition: " + textPosition);
				}

				// translate the element width and adjust to receipt printer
				elementWidthInDots = this.mapModeCalc.convertToPrinterDots(
						this.serviceState.getMapMode(),
						width,
						getDotsPerInchWide(station));
			  
				// Rescales the dot width against the receipt line width. With a line width of 600
				// and a converted width of 300: 300 + 100 = 400, times 3 is 1200, divided by 600
				// is 2, plus 1 gives 3. The result is then held between 2 and 4. A line width of 0
				// makes the division throw, which the catch below reports as JPOS_E_FAILURE.
				elementWidthInDots += this.serviceState.getRecLineWidth() / 6;
				elementWidthInDots *= 3;
				elementWidthInDots /= this.serviceState.getRecLineWidth();
				elementWidthInDots++;
			  
				if (elementWidthInDots < 2)
					elementWidthInDots = 2;
				else if (elementWidthInDots > 4)
					elementWidthInDots = 4;
			  
				elementHeightInDots = this.mapModeCalc.convertToPrinterDots(
						this.serviceState.getMapMode(),
						height, 
						getDotsPerInchHigh(station));
				// The height is sent as a single byte, so taller bars are cut to 255 dots.
				if (elementHeightInDots > 255)
					elementHeightInDots = 255;
				
				result.append(0x1b); // select justification
				result.append(0x61);
				switch (alignment) {
					case PTR_BC_CENTER: // centered
						result.append(0x01);
						break;
					case PTR_BC_RIGHT: // right justified
						result.append(0x02);
						break;
					case PTR_BC_LEFT:  // left justified
						result.append(0x00);
						break;
					default:  // invalid
						throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal alignment: "+alignment);
				}
			  
				result.append(0x1d); // select width
				result.append(0x77);
				result.append(elementWidthInDots); // transmitting width of a dot in dots

				result.append(0x1d); // select height
				result.append(0x68);
				result.append(elementHeightInDots); // in dots

				result.append(0x1d); // select hri location
				result.append(0x48);
				result.append(hriPos); // hri position

				result.append(0x1d); // select barcode type
				result.append(0x6b);
				result.append(codeType);

				ByteBuffer preLengthBbuffer = new ByteBuffer();
				ByteBuffer resultTemp = new ByteBuffer();
				
				try {
					// ISO8859_1 maps each char to one byte; the fallback cast keeps only the low 8
					// bits of each char.
					preLengthBbuffer.append(data.getBytes("ISO8859_1"));
				}
				catch(UnsupportedEncodingException e) {
					for (int i = 0; i < data.length(); i++) {
						byte b = (byte)data.charAt(i);
						preLengthBbuffer.append(b);
					}
				}				
				
				interpretData(preLengthBbuffer, resultTemp);
				
				// The value count is sent as one byte before the symbol values, so only its low 8
				// bits survive: 300 values would be announced as 44.
				result.append((byte)resultTemp.getByteCount());
				for (int x=0; x < resultTemp.getByteCount(); x++)
					result.append(resultTemp.byteAt(x));

				result.append((byte)0);  // send the code into the pipeline

				// reset dynamic attributes to persistent
				result.append(0x1b).append(0x61).append(0x00); // select justification back to left
				
				this.serial4610Device.write(result.getBytes());
				this.chase();
			}
			catch (Exception e) {
				// initiates error handling
				if (this.getPrintingMode(station).isTransaction())
					this.getPrintingMode(station).clearTransaction();
				this.checkPrinterErrorCause(pbcd);
				// The JposException(106) raised for rotation, alignment or data format is passed
				// through; every other failure in the try block is replaced by JposException(111)
				// after any open transaction is cleared.
				if ((e instanceof JposException) && (((JposException)e).getErrorCode() == JposConst.JPOS_E_ILLEGAL))
					throw (JposException)e;
				throw new JposException(JposConst.JPOS_E_FAILURE);
			}
			// The exit trace is written only on success, since the catch always throws.
			Tracer.trace(4, className, "processPrintBarCode()", "Exit");
		}  // released lock
	}

	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.jcomm.IBM4610POSPrinterImp#getPrinterFonts()
	 */
	protected PrinterFont[] getPrinterFonts() throws JposException {
		Tracer.trace(4, className, "getPrinterFonts()","Entry");
	    PrinterFont printerFonts[] = null;
	    try
	    {
	    	// The font table depends on the code page of the current character set. 932, 950 and
	    	// 1381 get eight fonts, 949, 951 and 1088 get two, and every other code page gets ten.
	    	switch(ByteEncoder.getCodePage(this.serviceState.getCharacterSet())) {
		      case 932:
		      case 950: 
		      case 1381:
		    	printerFonts =
		          (new PrinterFont[] {
		            new PrinterFont(2, 38, 576, 10, 0, 34),
		            new PrinterFont(2, 44, 576, 11, 0, 34),
		            new PrinterFont(2, 48, 576, 12, 0, 34),
		            new PrinterFont(4, 23, 474, 13, 0, 8),
		            new PrinterFont(4, 24, 474, 14, 0, 8),
		            new PrinterFont(4, 26, 474, 15, 0, 8),
		            new PrinterFont(4, 27, 474, 16, 0, 8),
		            new PrinterFont(4, 29, 474, 17, 0, 8)
		          }	);
		    	// The first call that lands in either of these two groups sets the receipt and
		    	// slip line widths in characters (38 and 24 here, 38 and 43 below). It then raises
		    	// serviceStateReset, so later calls keep whatever values have been set since. The
		    	// default group never touches these widths or the flag.
		    	if (!super.serviceStateReset) {
					this.serviceState.setRecLineChars(38);
					this.serviceState.setSlpLineChars(24);
					super.serviceStateReset = true;
		    	}
		        break;
		      case 949:
		      case 951:
		      case 1088:
		    	printerFonts =
		        (new PrinterFont[] {
		            new PrinterFont(2, 38, 576, 1, 0, 34),
		            new PrinterFont(4, 43, 474, 1, 0, 8)
		          }
		        );
		    	if (!super.serviceStateReset) {
					this.serviceState.setRecLineChars(38);
					this.serviceState.setSlpLineChars(43);
					super.serviceStateReset = true;
		    	}
		    	break;
		      default:
		        printerFonts =
		        (new PrinterFont[] {
		            new PrinterFont(2, 44, 576, 1, 0, 34),
		            new PrinterFont(2, 34, 576, 2, 0, 34),
		            new PrinterFont(2, 48, 576, 3, 0, 34),
		            new PrinterFont(2, 57, 576, 4, 0, 34),
		            new PrinterFont(4, 47, 474, 1, 0, 8),
		            new PrinterFont(4, 37, 474, 2, 0, 8),
		            new PrinterFont(4, 52, 474, 3, 0, 8),
		            new PrinterFont(4, 38, 384, 1, 1, 8),
		            new PrinterFont(4, 30, 384, 2, 1, 8),
		            new PrinterFont(4, 42, 384, 3, 1, 8)
		          }
		        );
		        break;

	        }
	    }
	    catch (Exception exception) {
	    	// Any failure, including one from getCodePage, is first checked against the printer's
	    	// error state and then rethrown as a JposException built from it.
	    	this.checkPrinterErrorCause();
	        throw this.createJposException(exception);
	    }
	    Tracer.trace(4, className, "getPrinterFonts()","Exit");
	    return printerFonts;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.jcomm.IBM4610POSPrinterImp#setRecLetterQuality(boolean)
	 */
	public synchronized void setRecLetterQuality(boolean letterQuality) throws JposException {
		Tracer.trace(4, className, "setRecLetterQuality("+letterQuality+")", "Entry");
		synchronized(this.serial4610Device.getIOSemaphore()) {  // lock the device
			// The device write comes before the state update, so if the write throws,
			// RecLetterQuality keeps its old value. The method holds this object's lock and then
			// the IO semaphore.
			this.serial4610Device.write(new byte[]
			{0x1b, 0x2f, letterQuality ? (byte)0x01 : (byte)0x00});
			this.serviceState.setRecLetterQuality(letterQuality);
			Tracer.trace(4, className, "setRecLetterQuality()", "Exit");
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.jcomm.IBM4610POSPrinterImp#setRecCurrentCartridge(int)
	 */
	public void setRecCurrentCartridge(int currentCartridge)
	throws JposException {
		// When colorMode is false, case 2 falls through to default and throws.
		switch (currentCartridge) {
			case 1:
				break;
			case 2:
				// the second cartridge is only accepted in color mode
				if (colorMode)
					break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL); // illegal parameter as set.
		}

	}		
	
	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.jcomm.IBM4610POSPrinterImp#getWriteBufferSize()
	 */
	public int getWriteBufferSize() {
		Tracer.trace(4, className, "getWriteBufferSize()", "Entry");
		Tracer.trace(4, className, "getWriteBufferSize() = 8000","Exit");
		// Reports a fixed 8000, whatever the device or configuration.
		return 8000;
	}
}
