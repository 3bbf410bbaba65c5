package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): its version line.
 */
public final class Version {
    private Version() {
    }

    public static String getVersionString() {
        return "POSJ - com.ibm.posj (SDI device driver layer) stand-in with simulated devices";
    }
}
