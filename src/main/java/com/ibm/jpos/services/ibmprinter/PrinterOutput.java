package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

/**
 * The printer (or the MICR of a printer) that the PrintDataVector of each station hands its
 * queued requests to, one at a time.
 */
public interface PrinterOutput
{
	/**
	 * Prints one request on the station; returns the number of bytes printed.
	 */
	public int printLine(int station, PrintData data) throws JposException;

	/**
	 * Called when a station's queue has run empty: the state becomes idle when no station has
	 * output pending.
	 */
	public void setIdle() throws JposException;
}
