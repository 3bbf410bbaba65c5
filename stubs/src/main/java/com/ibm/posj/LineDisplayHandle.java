package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): the handle of a line display.
 */
public interface LineDisplayHandle extends Handle {
    LineDisplayCmd.Factory getLineDisplayCmdFactory();
}
