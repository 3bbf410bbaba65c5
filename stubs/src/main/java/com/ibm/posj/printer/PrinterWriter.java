package com.ibm.posj.printer;

import com.ibm.jutil.Util;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.printer.event.PrintStatus;

/**
 * Stand-in for the SDI device driver layer (posj): what writes to a POS printer, holding the
 * printer's current status.
 */
public class PrinterWriter {
    private static Tracer tracer = TracerFactory.getInstance().createTracer("PrinterWriter");
    private final PrintStatus status;

    public PrinterWriter(PrintStatus status) {
        this.status = status;
    }

    public PrintStatus getCurrentStatus() {
        return status;
    }

    /** Traces the first length bytes of data in hex, perLine bytes a line (tracer PrinterWriter). */
    public static void fullPrint(byte[] data, int length, int perLine) {
        for (int i = 0; tracer.isOn() && i < length; i += perLine) {
            StringBuffer line = new StringBuffer();
            for (int j = i; j < Math.min(length, i + perLine); j++) {
                line.append(Util.toHexString(data[j])).append(' ');
            }
            tracer.println(line.toString());
        }
    }
}
