package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): the handle of a POS keyboard. Each key reports
 * a data event of three bytes: the key code (high byte, low byte) and 1 for down or 2 for up.
 */
public interface POSKeyboardHandle extends Handle {
    POSKeyboardCmd.Factory getPOSKeyboardCmdFactory();
}
