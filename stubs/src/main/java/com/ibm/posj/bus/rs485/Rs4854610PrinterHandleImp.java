package com.ibm.posj.bus.rs485;

import com.ibm.posj.bus.POSPrinterHandleImp;
import com.ibm.posj.printer.PrinterWriter;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated 4610 printer on the RS-485 bus.
 */
public class Rs4854610PrinterHandleImp extends AbstractRs485HandleImp implements POSPrinterHandleImp {
    private final PrinterWriter writer;

    public Rs4854610PrinterHandleImp(PrinterWriter writer, Properties settings) {
        super(settings);
        this.writer = writer;
    }

    public PrinterWriter getWriter() {
        return writer;
    }
}
