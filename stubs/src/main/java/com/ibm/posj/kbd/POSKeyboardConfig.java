package com.ibm.posj.kbd;

/**
 * Stand-in for the SDI device driver layer (posj): the settings a POS keyboard is configured with.
 */
public class POSKeyboardConfig {
    private byte click = 0;
    private boolean typematic = false;
    private boolean kbdScanning = true;
    private byte typematicDelay = 1;
    private byte typematicRate = 1;
    private byte fatFingerTimeout = 1;

    public void setClick(byte click) {
        this.click = click;
    }

    public void setTypematic(boolean typematic) {
        this.typematic = typematic;
    }

    public void setKbdScanning(boolean kbdScanning) {
        this.kbdScanning = kbdScanning;
    }

    public void setTypematicDelay(byte typematicDelay) {
        this.typematicDelay = typematicDelay;
    }

    public void setTypematicRate(byte typematicRate) {
        this.typematicRate = typematicRate;
    }

    public void setFatFingerTimeout(byte fatFingerTimeout) {
        this.fatFingerTimeout = fatFingerTimeout;
    }

    public String toString() {
        return "click " + click + " typematic " + typematic + " kbdScanning " + kbdScanning
                + " typematicDelay " + typematicDelay + " typematicRate " + typematicRate
                + " fatFingerTimeout " + fatFingerTimeout;
    }
}
