package com.ibm.poss;

/**
 * Receives the POSM_PRN_FISCAL_STATUS messages of an opened PosDevice.
 */
public interface PosmPrnFiscalStatusListener
{
    void posmPrnFiscalStatus(int status);
}
