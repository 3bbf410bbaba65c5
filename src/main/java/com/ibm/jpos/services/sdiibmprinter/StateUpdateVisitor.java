package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.printer.PrinterHandleState;

/**
 * Visits the commands the printer has run: each bitmap the printer stored is kept in the handle
 * state, where setBitmap finds the bitmaps to restore after a flash erase.
 */
public class StateUpdateVisitor implements POSPrinterCmd.Visitor {

    private PrinterHandleState handleState;

    public StateUpdateVisitor(SdiPOSPrinterServiceState state, PrinterHandleState handleState) {
        this.handleState = handleState;
    }

    public void visitSetBitmapCmd(POSPrinterCmd.SetBitmapCmd cmd) {
        handleState.setSetBitmapCmd(cmd);
    }
}
