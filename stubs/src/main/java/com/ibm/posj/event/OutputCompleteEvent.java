package com.ibm.posj.event;

import java.util.EventObject;

/**
 * Stand-in for the SDI device driver layer (posj): an asynchronous output has completed.
 */
public class OutputCompleteEvent extends EventObject {
    private final int outputID;

    public OutputCompleteEvent(Object source, int outputID) {
        super(source);
        this.outputID = outputID;
    }

    public int getOutputID() {
        return outputID;
    }
}
