/*
 * Adapts the 4610 EPOS printer service to SST mode: the constructor replaces the parent's
 * nine-entry font table with four entries, and opening narrows those fonts and the receipt limits
 * when the connection reports narrow paper. Each method calls its parent first, so the values set
 * here override the parent's.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.Tracer;

import jpos.JposException;

/**
 * Program Description: This class provides a JavaPOS POSPrinter service
 * implementation for the IBM 4610 family of printers in SST mode.
 */
public class IBM4610SSTPOSPrinterImp extends IBM4610EPOSPrinterImp implements IBM4610EventListener {

	private static final String	className	= "IBM4610SSTPOSPrinterImp";

	protected IBM4610SSTPOSPrinterImp(DeviceServiceAbstraction dsa) throws JposException {
		super(dsa);
		final String	methodName	= "Constructor";
		Tracer.trace(4, className, methodName, "Entry");
		Tracer.trace(4, className, methodName, "dsa = " + dsa);
		// redefine font info to reflect sst mode
		super.serviceAbstraction = dsa;
		// create the printer fonts available from this type of printer
		super.printerFonts = new PrinterFont[4];
		super.printerFonts[0] = new PrinterFont(2, 44, 576, 1, 0, 34);
		super.printerFonts[1] = new PrinterFont(2, 34, 576, 2, 0, 34);
		super.printerFonts[2] = new PrinterFont(2, 48, 576, 3, 0, 34);
		super.printerFonts[3] = new PrinterFont(2, 57, 576, 4, 0, 34);
		super.currentLineSpacing[2] = 34;
	}

	void performPostOpenConfiguration() {
		super.performPostOpenConfiguration();
		final String	methodName	= "performPostOpenConfiguration";
		Tracer.trace(4, className, methodName, "Entry");
		// Fonts 0 to 3 get 30, 22, 32 and 40 characters per line, which sorted is the list
		// published below.
		if (super.ibm4610Connection.useNarrowPaper()) {
			Tracer.trace(4, className, "performPostClaimConfiguration", "Narrow = " + super.ibm4610Connection.useNarrowPaper()); //$NON-NLS-1$
			super.printerFonts[0].lineChars = 30;
			super.printerFonts[1].lineChars = 22;
			super.printerFonts[2].lineChars = 32;
			super.printerFonts[3].lineChars = 40;
			super.serviceState.setRecLineCharsList("22,30,32,40");
			// Exceptions from these setters are ignored, so opening still finishes.
			try {
				super.serviceState.setRecLineChars(30);
				super.serviceState.setRecLineWidth(400);
			} catch (JposException ignore) {
			}
			// Replaces the 34 set in the constructor.
			super.currentLineSpacing[2] = 30;
		}
		Tracer.trace(4, className, methodName, "Exit");
	}

}
