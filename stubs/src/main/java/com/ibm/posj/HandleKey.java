package com.ibm.posj;

import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

/**
 * Stand-in for the SDI device driver layer (posj): what tells one device from another, its
 * category, bus and name.
 */
public class HandleKey {
    private final DevCat devCat;
    private final DevBus devBus;
    private final String name;

    public HandleKey(DevCat devCat, DevBus devBus, String name) {
        this.devCat = devCat;
        this.devBus = devBus;
        this.name = name;
    }

    public DevCat getDevCat() {
        return devCat;
    }

    public DevBus getDevBus() {
        return devBus;
    }

    String getName() {
        return name;
    }

    public boolean equals(Object obj) {
        return obj instanceof HandleKey && toString().equals(obj.toString());
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return devBus + "/" + devCat + "/" + name;
    }
}
