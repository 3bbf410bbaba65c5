package com.ibm.posj.bus.rs232;

import com.ibm.posj.bus.POSPrinterHandleImp;
import com.ibm.posj.printer.PrinterWriter;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated 4610 printer on the RS-232 bus.
 */
public class Rs2324610PrinterHandleImp extends AbstractRs232HandleImp implements POSPrinterHandleImp {
    private final PrinterWriter writer;

    public Rs2324610PrinterHandleImp(PrinterWriter writer, Properties settings) {
        super(settings);
        this.writer = writer;
    }

    public PrinterWriter getWriter() {
        return writer;
    }
}
