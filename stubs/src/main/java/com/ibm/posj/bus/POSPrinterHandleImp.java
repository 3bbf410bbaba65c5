package com.ibm.posj.bus;

import com.ibm.posj.printer.PrinterWriter;

/**
 * Stand-in for the SDI device driver layer (posj): a POS printer on its bus. The simulated printer
 * is the same on every bus; the bus classes are those its users cast to.
 */
public interface POSPrinterHandleImp extends HandleImp {

    /** The writer that prints and keeps the printer's current status. */
    PrinterWriter getWriter();
}
