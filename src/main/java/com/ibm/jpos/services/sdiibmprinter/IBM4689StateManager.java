package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.jpos.services.sdi.AbstractPOSPrinterServiceImp;
import com.ibm.jpos.services.sdi.PrinterStateManager;
import com.ibm.posj.printer.PrinterHandleState;

/**
 * The state manager of the 4689 printers, which take every setting from it.
 */
public class IBM4689StateManager extends PrinterStateManager {

    public IBM4689StateManager(SdiPOSPrinterServiceState state, PrinterHandleState handleState,
            AbstractPOSPrinterServiceImp service) {
        super(state, handleState, service);
    }
}
