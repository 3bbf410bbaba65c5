package com.ibm.poss;

/**
 * Failure of a POS subsystem call; the error code is the subsystem's errno (e.g. 317: the device
 * is offline).
 */
public class PosException extends Exception
{
    private int errorCode;

    public PosException(int errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode()
    {
        return(errorCode);
    }
}
