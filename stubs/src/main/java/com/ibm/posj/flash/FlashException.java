package com.ibm.posj.flash;

/**
 * Stand-in for the SDI device driver layer (posj): a flash that could not be done.
 */
public class FlashException extends Exception {
    public FlashException(String message) {
        super(message);
    }
}
