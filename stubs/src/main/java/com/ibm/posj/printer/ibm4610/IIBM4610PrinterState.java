package com.ibm.posj.printer.ibm4610;

/**
 * Stand-in for the SDI device driver layer (posj): what a 4610 printer state adds.
 */
public interface IIBM4610PrinterState {

    /** Whether the printer is a first 4610 model (TI1/TI2). */
    boolean isOldStyle4610();
}
