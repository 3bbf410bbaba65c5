package com.ibm.posj.event;

import java.util.EventObject;

/**
 * Stand-in for the SDI device driver layer (posj): a status a device reports (for a keylock, its
 * position).
 */
public class StatusEvent extends EventObject {
    private final int statusCode;

    public StatusEvent(Object source, int statusCode) {
        super(source);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
