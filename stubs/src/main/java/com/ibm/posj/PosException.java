package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): the device layer could not start.
 */
public class PosException extends Exception {
    public PosException(String message, Throwable cause) {
        super(message, cause);
    }
}
