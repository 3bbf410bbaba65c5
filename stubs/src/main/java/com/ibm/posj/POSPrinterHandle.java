package com.ibm.posj;

import com.ibm.posj.bus.POSPrinterHandleImp;

/**
 * Stand-in for the SDI device driver layer (posj): the handle of a POS printer.
 */
public interface POSPrinterHandle extends Handle {

    /** The factory of the printer's commands; its model's factory interface is the type to cast to. */
    POSPrinterCmd.Factory getPOSPrinterCmdFactory();

    /** The same factory as getPOSPrinterCmdFactory. */
    POSPrinterCmd.Factory getHandleCmdFactory();

    /** The printer on its bus, which holds the writer and its current status. */
    POSPrinterHandleImp getHandleImp();

    /** Whether the printer runs commands: it is online. */
    boolean isActive();

    /** Whether asynchronous commands are still queued or running. */
    boolean isDataPending();

    /** Drops the asynchronous commands not yet started. */
    void clearOutput();
}
