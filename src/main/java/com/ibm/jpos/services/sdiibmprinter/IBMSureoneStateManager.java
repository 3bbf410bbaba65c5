package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.jpos.services.sdi.AbstractPOSPrinterServiceImp;
import com.ibm.jpos.services.sdi.PrinterStateManager;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.printer.PrinterHandleState;

/**
 * The state manager of the SureOne printers, whose service sends line spacing and character
 * spacing itself: only the rotation is synchronized.
 */
public class IBMSureoneStateManager extends PrinterStateManager {

    public IBMSureoneStateManager(SdiPOSPrinterServiceState state, PrinterHandleState handleState,
            AbstractPOSPrinterServiceImp service) {
        super(state, handleState, service);
    }

    protected POSPrinterCmd spacingCmd(POSPrinterCmd.Factory pf, byte station) {
        return null;
    }

    protected POSPrinterCmd fontCmd(POSPrinterCmd.Factory pf, byte station) {
        return null;
    }
}
