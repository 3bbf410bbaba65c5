package com.ibm.jpos.services.sdiibmprinter.ibm4689;

import com.ibm.jpos.services.sdiibmprinter.PrintBitmapData;
import com.ibm.posj.printer.PrinterHandleState;

/**
 * A bitmap for the 4689's UDC buffer: rows as wide as the receipt, sent in blocks of 1024 bytes.
 */
public class PrintBitmap4689Data extends PrintBitmapData {

    public PrintBitmap4689Data(String fileName, int width, byte[] bitmapStream) {
        super((byte) 2, fileName, width, 0, false, bitmapStream);
    }

    protected byte[] encode(boolean[][] dots, PrinterHandleState state) {
        return rows(dots, state.getStationWidth((byte) 2) / 8);
    }

    /**
     * The blocks of 1024 bytes the stream fills.
     */
    public int getDataBlocks() {
        return (getBitmapStream().length + 1023) / 1024;
    }
}
