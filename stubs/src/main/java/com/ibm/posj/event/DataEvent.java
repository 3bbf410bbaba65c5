package com.ibm.posj.event;

import java.util.EventObject;

/**
 * Stand-in for the SDI device driver layer (posj): input data a device reports.
 */
public class DataEvent extends EventObject {
    private final byte[] data;

    public DataEvent(Object source, byte[] data) {
        super(source);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
