package com.ibm.posj.printer.ibm4610;

import com.ibm.posj.printer.PrinterHandleState;

/**
 * Stand-in for the SDI device driver layer (posj): what the driver knows of a 4610 printer.
 */
public class IBM4610PrinterState extends PrinterHandleState implements IIBM4610PrinterState {
    private final boolean oldStyle;

    public IBM4610PrinterState(int printerID, int ec, boolean oldStyle, int[][] figures) {
        super(printerID, ec, true, figures);
        this.oldStyle = oldStyle;
    }

    public boolean isOldStyle4610() {
        return oldStyle;
    }
}
