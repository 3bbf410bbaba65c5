package com.ibm.posj.event;

import java.util.EventObject;

/**
 * Stand-in for the SDI device driver layer (posj): the device came back online.
 */
public class OnlineEvent extends EventObject {
    public OnlineEvent(Object source) {
        super(source);
    }
}
