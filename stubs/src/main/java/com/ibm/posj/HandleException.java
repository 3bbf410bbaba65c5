package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): a command the device could not run.
 */
public class HandleException extends Exception {
    public HandleException(String message) {
        super(message);
    }
}
