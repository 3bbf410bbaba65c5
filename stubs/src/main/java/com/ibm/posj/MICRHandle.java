package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): the handle of a MICR check reader. The MICR
 * line of a check it reads comes as a data event, one byte a character (E-13B symbols: T transit,
 * A on-us, $ amount, - dash, ? a character the reader could not read).
 */
public interface MICRHandle extends Handle {
    MICRCmd.Factory getMICRCmdFactory();
}
