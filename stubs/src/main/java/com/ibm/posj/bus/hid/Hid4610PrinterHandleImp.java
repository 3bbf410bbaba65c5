package com.ibm.posj.bus.hid;

import com.ibm.posj.bus.POSPrinterHandleImp;
import com.ibm.posj.printer.PrinterWriter;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated 4610 printer on the HID bus.
 */
public class Hid4610PrinterHandleImp implements POSPrinterHandleImp {
    private final PrinterWriter writer;

    public Hid4610PrinterHandleImp(PrinterWriter writer) {
        this.writer = writer;
    }

    public PrinterWriter getWriter() {
        return writer;
    }
}
