package com.ibm.jpos.services.sdiibmprinter.ibmsureone;

import com.ibm.jpos.services.sdiibmprinter.PrintBitmapData;
import com.ibm.posj.printer.PrinterHandleState;

/**
 * A bitmap for the SureOne: bands of 8 dot rows, one byte a column, the top dot in the high bit;
 * printBitmap sends three bands at a time.
 */
public class SureonePrintBitmapData extends PrintBitmapData {

    public SureonePrintBitmapData(String fileName, int width, byte[] bitmapStream) {
        super((byte) 2, fileName, width, 0, false, bitmapStream);
    }

    protected byte[] encode(boolean[][] dots, PrinterHandleState state) {
        int width = getWidth();
        byte[] stream = new byte[(getHeight() + 7) / 8 * width];
        for (int y = 0; y < getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                if (dots[y][x]) {
                    stream[y / 8 * width + x] |= 0x80 >> y % 8;
                }
            }
        }
        return stream;
    }
}
