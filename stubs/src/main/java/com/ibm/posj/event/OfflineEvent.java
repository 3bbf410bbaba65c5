package com.ibm.posj.event;

import java.util.EventObject;

/**
 * Stand-in for the SDI device driver layer (posj): the device went offline.
 */
public class OfflineEvent extends EventObject {
    public OfflineEvent(Object source) {
        super(source);
    }
}
