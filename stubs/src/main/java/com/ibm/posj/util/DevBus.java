package com.ibm.posj.util;

/**
 * Stand-in for the SDI device driver layer (posj): the bus a device is attached to.
 */
public class DevBus {
    private final String name;

    DevBus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
