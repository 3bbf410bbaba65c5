package com.ibm.posj.util;

/**
 * Stand-in for the SDI device driver layer (posj): a device category, named as in JavaPOS.
 */
public class DevCat {
    private final String name;

    DevCat(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
