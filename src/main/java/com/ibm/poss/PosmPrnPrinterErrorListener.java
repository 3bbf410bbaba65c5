package com.ibm.poss;

/**
 * Receives the POSM_PRN_PRINTER_ERROR messages of an opened PosDevice.
 */
public interface PosmPrnPrinterErrorListener
{
    void posmPrnPrinterError(short errorCause, int status);
}
