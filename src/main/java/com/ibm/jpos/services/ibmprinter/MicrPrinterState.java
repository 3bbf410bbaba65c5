package com.ibm.jpos.services.ibmprinter;

/**
 * The state of a printer with MICR (or of a MICR in a printer), as read by the
 * PrinterCommunicationsManager and the DocumentManager.
 */
public interface MicrPrinterState
{
	public boolean getCapJrnPresent();

	public boolean getCapRecPresent();

	public boolean getCapSlpPresent();

	public boolean getCoverOpen();

	public int getState();
}
