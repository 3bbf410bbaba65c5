package com.ibm.posj.bus.hid;

import com.ibm.posj.bus.POSPrinterHandleImp;
import com.ibm.posj.printer.PrinterWriter;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated 4610 printer on the HID bus.
 */
public class Hid4610PrinterHandleImp extends HidHandleImp implements POSPrinterHandleImp {
    private final PrinterWriter writer;

    public Hid4610PrinterHandleImp(PrinterWriter writer, Properties settings) {
        super(settings);
        this.writer = writer;
    }

    public PrinterWriter getWriter() {
        return writer;
    }
}
