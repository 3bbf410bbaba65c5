package com.ibm.posj;

import com.ibm.posj.kbd.POSKeyboardConfig;

/**
 * Stand-in for the SDI device driver layer (posj): a command for a POS keyboard.
 */
public class POSKeyboardCmd extends HandleCmd {

    public interface Factory {
        /** Configures the keyboard (click, typematic, scanning, fat finger timeout). */
        POSKeyboardCmd createConfigKbdCmd(POSKeyboardConfig config);
    }
}
