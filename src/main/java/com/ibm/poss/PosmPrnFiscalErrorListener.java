package com.ibm.poss;

/**
 * Receives the POSM_PRN_FISCAL_ERROR messages of an opened PosDevice.
 */
public interface PosmPrnFiscalErrorListener
{
    void posmPrnFiscalError(short errorCause, int status);
}
