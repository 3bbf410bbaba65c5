package com.ibm.jpos.services.jcomm;

import jpos.JposConst;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;

import jpos.JposException;

/**
 * Program Description: This class provides a JavaPOS EPOSPrinter service
 * implementation for the IBM 4610 family of printers.
 */
public class IBM4610EPOSPrinterImp extends IBM4610POSPrinterImp implements IBM4610EventListener {

	private static final String	className	= "IBM4610EPOSPrinterImp";
	private boolean colorMode = false;
	private int					currentHorizontalScale	= 1;
	private int					currentVerticalScale	= 1;

	protected IBM4610EPOSPrinterImp(DeviceServiceAbstraction dsa) throws JposException {
		super(dsa);
		final String	methodName	= "Constructor";
		Tracer.trace(4, className, methodName, "Entry");
		Tracer.trace(4, className, methodName, "dsa = " + dsa);
		super.serviceAbstraction = dsa;
		// create the printer fonts available from this type of printer
		super.printerFonts = new PrinterFont[9];
		super.printerFonts[0] = new PrinterFont(2, 44, 576, 1, 0, 34);
		super.printerFonts[1] = new PrinterFont(2, 34, 576, 2, 0, 34);
		super.printerFonts[2] = new PrinterFont(2, 48, 576, 3, 0, 34);
		super.printerFonts[3] = new PrinterFont(2, 57, 576, 4, 0, 34);
		super.printerFonts[4] = new PrinterFont(4, 47, 474, 1, 1, 8);
		super.printerFonts[5] = new PrinterFont(4, 37, 474, 2, 1, 8);
		super.printerFonts[6] = new PrinterFont(4, 52, 474, 3, 1, 8);
		super.printerFonts[7] = new PrinterFont(4, 38, 384, 1, 2, 8);
		super.printerFonts[8] = new PrinterFont(4, 42, 384, 3, 2, 8);
		super.currentLineSpacing[2] = 34;
		super.currentLineSpacing[4] = 8;
	}
	
	
	void performPostOpenConfiguration() {
		super.performPostOpenConfiguration();
		JposEntryInfo jei = super.serviceState.getJposEntryInfo();
		if (jei != null) {		// if jpos.xml prop list exists
			String colorModeStr = (String) jei.getPropertyValue("colorMode");
			if (colorModeStr != null) {
				colorMode = (Integer.decode(colorModeStr).intValue() == 2);
			}
		}
	}

	void performPostClaimConfiguration() throws JposException {
		super.performPostClaimConfiguration();
		super.serviceState.setCapRec2Color(colorMode);
		Tracer.trace(4, className, "claim()", "colorMode = " + colorMode); //$NON-NLS-1$
		StringBuffer sb = null;
		if (colorMode) {
			super.serviceState.setCapRecColor(3);
			sb = new StringBuffer("\u001D;\u0001");		// turn on two color mode
		} else {
			sb = new StringBuffer("\u001D;\u0000");		// turn on one color mode
		}
		super.ibm4610Connection.write(sb.toString());
	}

	public synchronized void setRecLetterQuality(boolean flag)
			throws JposException {
		Tracer.trace(4, className, "setRecLetterQuality(" + flag + ")", "Entry");
		StringBuffer sb = null;
		if (flag) {
			sb = new StringBuffer("\u001B/\u0001");
		} else {
			sb = new StringBuffer("\u001B/\u0000");
		}
		super.ibm4610Connection.write(sb.toString());
		super.serviceState.setRecLetterQuality(flag);
		Tracer.trace(4, className, "setRecLetterQuality()", "Exit");
	}

	public void setRecCurrentCartridge(int value) throws JposException {
		switch (value) {
		case 1:
			break;
		case 2:
			// the second cartridge is only valid in two color mode
			if (colorMode) {
				break;
			}
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void setPOSSLineChars(int chars, int height) throws JposException {
		Tracer.trace(4, className, "setPOSSLineChars(" + chars + ", " + height + ")", "Entry");
		int fontIndex = computeLineChars(chars, height);
		StringBuffer buffer = new StringBuffer("\u001B ");
		switch (printerFonts[fontIndex].fontType) {
			case 1:
				buffer.append('\u0003');
				setPrinterMode(3, false);
				break;
			case 2:
				buffer.append('\u0003');
				setPrinterMode(1, true);
				setPrinterMode(2, false);
				break;
			case 3:
				buffer.append('\u0002');
				setPrinterMode(3, false);
				break;
			case 4:
				buffer.append('\u0002');
				setPrinterMode(1, false);
				setPrinterMode(2, true);
				break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		buffer.append("\u001B!");
		buffer.append(getPrinterMode());
		super.ibm4610Connection.write(new String(buffer));
		Tracer.trace(4, className, "setPOSSLineChars()", "Exit");
	}

	public void doAlternateColor(StringBuffer sb, boolean cMode, int cartridge, int direction) throws JposException {
		if ((cartridge == 2) &&	colorMode) {
			sb.append("\u001Br\u0001");
		} else {
			sb.append("\u001Br\u0000");
		}
	}

	public void doScaleHorizontally(int factor, StringBuffer sb, boolean rec) throws JposException {
		if (((factor > 8) || (factor < 1)) && rec) {
	    	throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		if (factor < 1) factor = 1;
		if (factor > 8) factor = 8;
		byte[] scale = {29, 33, scaleByte(factor, currentVerticalScale)};
		sb.append(new String(scale));
	}

	public void doScaleVertically(int factor, StringBuffer sb, boolean rec) throws JposException {
		if (((factor > 8) || (factor < 1)) && rec) {
	    	throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		if (factor < 1) factor = 1;
		if (factor > 8) factor = 8;
		byte[] scale = {29, 33, scaleByte(currentHorizontalScale, factor)};
		sb.append(new String(scale));
	}

	private byte scaleByte(int horizontalPrintScaleFactor, int verticalPrintScaleFactor) {
		currentHorizontalScale = horizontalPrintScaleFactor;
		currentVerticalScale = verticalPrintScaleFactor;
		return (byte) ((((horizontalPrintScaleFactor - 1) << 4) + (verticalPrintScaleFactor -1)));
	}
	
	public void doNormal(StringBuffer sb, int station) throws JposException {
		super.doNormal(sb, station);
		if ((station == 2) &&
				(super.serviceState.getRecCurrentCartridge() == 2)) {
			sb.append("\u001Br\u0001");
		} else {
			sb.append("\u001Br\u0000");
		}
		currentHorizontalScale = 1;
		currentVerticalScale = 1;
	}
	
	void setReceiptRotations(PrintData data) throws JposException {
		Tracer.trace(4, className, "setReceiptRotations(" + data.rotate + ")", "Entry");
		if (data.rotate == PTR_RP_RIGHT90) {
			super.ibm4610Connection.write("\u001BV\u0001", 3);
			super.currentNormalSpacing = super.serviceState.getRecLineSpacing();
			setRecLineSpacing(15);
		} else if (data.rotate == PTR_RP_ROTATE180) {
			super.ibm4610Connection.write("\u001B{\u0001", 3);
		} else {
			super.ibm4610Connection.write("\u001BV\u0000", 3);
			super.ibm4610Connection.write("\u001B{\u0000", 3);
		}
		super.currentRotateCR = data.rotate;
		Tracer.trace(4, className, "setReceiptRotations()", "Exit");
	}
}
