package com.ibm.posj.event;

import java.util.EventObject;

/**
 * Stand-in for the SDI device driver layer (posj): an error a device reports, with a posj error
 * code (see HandleConst).
 */
public class ErrorEvent extends EventObject {
    private final int errorCode;

    public ErrorEvent(Object source, int errorCode) {
        super(source);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
