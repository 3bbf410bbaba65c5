package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.posj.printer.PrinterHandleState;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * A bitmap file read for a station: its dots (dark pixels print), scaled to the width asked unless
 * that is PTR_BM_ASIS, and the stream the printer takes: rows of whole bytes, the first dot of a
 * row in the high bit of its first byte. Subclasses give the streams of other printers.
 */
public class PrintBitmapData {

    private byte station;
    private String fileName;
    private int width;
    private int height = 0;
    private byte[] bitmapStream;

    public PrintBitmapData(byte station, String fileName, int width, int alignment, boolean async, byte[] bitmapStream) {
        this.station = station;
        this.fileName = fileName;
        this.width = width;
        this.bitmapStream = bitmapStream;
    }

    /**
     * Reads the file. A file that cannot be read fails with JPOS_E_NOEXIST, one that holds no
     * image with JPOS_E_ILLEGAL, and a bitmap wider than the station with JPOS_EPTR_TOOBIG.
     */
    public void loadBitmap(PrinterHandleState state) throws JposException {
        BufferedImage image;
        try {
            image = ImageIO.read(new File(fileName));
        } catch (IOException e) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "Cannot read " + fileName, e);
        }
        if (image == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, fileName + " is no bitmap");
        }
        if (width == POSPrinterConst.PTR_BM_ASIS) {
            width = image.getWidth();
        }
        height = Math.max(1, image.getHeight() * width / image.getWidth());
        if (width > state.getStationWidth(station)) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG);
        }
        boolean[][] dots = new boolean[height][width];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x * image.getWidth() / width, y * image.getHeight() / height);
                dots[y][x] = (rgb >>> 24) > 127 && ((rgb >> 16 & 0xff) + (rgb >> 8 & 0xff) + (rgb & 0xff)) < 384;
            }
        }
        bitmapStream = encode(dots, state);
    }

    /**
     * The stream of the dots: rows of (width + 7) / 8 bytes.
     */
    protected byte[] encode(boolean[][] dots, PrinterHandleState state) {
        return rows(dots, (width + 7) / 8);
    }

    /**
     * Rows of the given number of bytes, the first dot in the high bit.
     */
    protected byte[] rows(boolean[][] dots, int rowBytes) {
        byte[] stream = new byte[height * rowBytes];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (dots[y][x]) {
                    stream[y * rowBytes + x / 8] |= 0x80 >> x % 8;
                }
            }
        }
        return stream;
    }

    public byte[] getBitmapStream() {
        return bitmapStream;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * The width in dots: as asked, or the file's for PTR_BM_ASIS once loaded.
     */
    public int getWidth() {
        return width;
    }

    /**
     * The height in dots, 0 until loaded.
     */
    public int getHeight() {
        return height;
    }
}
