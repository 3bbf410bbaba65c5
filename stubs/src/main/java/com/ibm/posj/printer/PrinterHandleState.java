package com.ibm.posj.printer;

import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.printer.parser.PrinterParser;
import com.ibm.posj.util.ByteBuffer;

import java.util.Hashtable;

/**
 * Stand-in for the SDI device driver layer (posj): what the driver knows of a POS printer: the
 * model's figures per station (handle stations 2 receipt, 4 slip, 8 journal), the bitmaps and
 * logos set through it, the MCT entries read, its parser, and the conversion of JavaPOS values
 * to the printer's. A figure of a station the model lacks is 0. A conversion of a value the
 * printer does not take throws IllegalArgumentException.
 */
public class PrinterHandleState {

    /** Told of each command the printer has run. */
    public interface StateChangeListener {
        void stateChanged(POSPrinterCmd cmd);
    }

    private static final int WIDTH = 0, DPI_WIDE = 1, DPI_HIGH = 2, FEED = 3, CHAR = 4, SPACING = 5,
            SIDEWAYS = 6;
    private static final int BAR_CODE_MAX_HEIGHT = 255;

    private final int printerID;
    private final int ec;
    private final boolean flipper;
    private final Hashtable stations = new Hashtable();
    private final PrinterParser parser = new PrinterParser(this);
    private final Hashtable bitmaps = new Hashtable();
    private final Hashtable logos = new Hashtable();
    private final ByteBuffer[] matrix = new ByteBuffer[6];
    private ByteBuffer mct56 = null;
    private boolean mctValueRead = false;
    private StateChangeListener listener = null;

    /**
     * @param figures one row a station: handle station, width, dots per inch wide and high, feed
     *            steps per inch, character width, dots between characters, sideways line width
     *            (0: no sideways printing), all in dots
     */
    public PrinterHandleState(int printerID, int ec, boolean flipper, int[][] figures) {
        this.printerID = printerID;
        this.ec = ec;
        this.flipper = flipper;
        for (int i = 0; i < figures.length; i++) {
            stations.put(new Integer(figures[i][0]), figures[i]);
        }
    }

    public int getPrinterID() {
        return printerID;
    }

    public int getPrinterEC() {
        return ec;
    }

    /** The simulated printers hold no double-byte fonts. */
    public boolean isDBCSPrinter() {
        return false;
    }

    public boolean isFlipperPresent() {
        return flipper;
    }

    public boolean stationPresent(byte station) {
        return stations.containsKey(new Integer(station));
    }

    public int getStationWidth(byte station) {
        return figure(station, WIDTH);
    }

    public int getDotsPerInchWide(byte station) {
        return figure(station, DPI_WIDE);
    }

    public int getDotsPerInchHigh(byte station) {
        return figure(station, DPI_HIGH);
    }

    public int getFeedStepsPerInch(byte station) {
        return figure(station, FEED);
    }

    public int getCharWidth(byte station) {
        return figure(station, CHAR);
    }

    public int getSpacingWidth(byte station) {
        return figure(station, SPACING);
    }

    public int getSidewaysLineWidth(byte station) {
        return figure(station, SIDEWAYS);
    }

    public boolean getCapRight90(byte station) {
        return figure(station, SIDEWAYS) > 0;
    }

    public int getBarCodeMaxHeight(int station) {
        return BAR_CODE_MAX_HEIGHT;
    }

    /** The bar code height in dots the printer takes. */
    public int getBarCodeHeight(int dots, int station) {
        if (dots < 1 || dots > BAR_CODE_MAX_HEIGHT) {
            throw new IllegalArgumentException("bar code height " + dots);
        }
        return dots;
    }

    /** The width of a bar code module, 1 to 6 dots, for a bar code of about 96 modules. */
    public int getBarCodeWidth(int dots, int station) {
        return Math.max(1, Math.min(6, dots / 96));
    }

    /** A bitmap's width in bytes, 8 dots a byte. */
    public int getBitmapWidth(int dots, int station) {
        return (dots + 7) / 8;
    }

    /** A bitmap's height in lines of 8 dots. */
    public int getBitmapHeight(int dots, int station) {
        return (dots + 7) / 8;
    }

    /** PTR_BC_LEFT, PTR_BC_CENTER, PTR_BC_RIGHT (-1, -2, -3) give 0, 1, 2; a distance gives 0. */
    public int getAlignment(int alignment) {
        if (alignment < -3) {
            throw new IllegalArgumentException("alignment " + alignment);
        }
        return alignment < 0 ? -1 - alignment : 0;
    }

    /** PTR_BC_TEXT_NONE, PTR_BC_TEXT_ABOVE, PTR_BC_TEXT_BELOW (-11, -12, -13) give 0, 1, 2. */
    public int getTextPosition(int position) {
        if (position > -11 || position < -13) {
            throw new IllegalArgumentException("text position " + position);
        }
        return -11 - position;
    }

    public PrinterParser getParser() {
        return parser;
    }

    /** A bitmap set through the driver, by its number. */
    public POSPrinterCmd.SetBitmapCmd getSetBitmapCmd(byte bitmapNo) {
        return (POSPrinterCmd.SetBitmapCmd) bitmaps.get(new Integer(bitmapNo));
    }

    public void setSetBitmapCmd(POSPrinterCmd.SetBitmapCmd cmd) {
        bitmaps.put(new Integer(cmd.getBitmapNo()), cmd);
    }

    public void deleteBitmap(byte bitmapNo) {
        bitmaps.remove(new Integer(bitmapNo));
    }

    public void cleanBitmaps() {
        bitmaps.clear();
    }

    /** A logo set through the driver (location 1 top, 2 bottom), null if none. */
    public POSPrinterCmd.SetLogoCmd getSetLogoCmd(byte location) {
        return (POSPrinterCmd.SetLogoCmd) logos.get(new Integer(location));
    }

    public void setSetLogoCmd(POSPrinterCmd.SetLogoCmd cmd) {
        logos.put(new Integer(cmd.getLocation()), cmd);
    }

    public void cleanLogos() {
        logos.clear();
    }

    public boolean isMctValueRead() {
        return mctValueRead;
    }

    public void setMctValueRead(boolean read) {
        mctValueRead = read;
    }

    public void setMCT56Area(ByteBuffer mct) {
        mct56 = mct;
    }

    public ByteBuffer getMatrixUDF1Thermal() {
        return matrix[0];
    }

    public void setMatrixUDF1Thermal(ByteBuffer mct) {
        matrix[0] = mct;
    }

    public ByteBuffer getMatrixUDF2Thermal() {
        return matrix[1];
    }

    public void setMatrixUDF2Thermal(ByteBuffer mct) {
        matrix[1] = mct;
    }

    public ByteBuffer getMatrixUDF3Thermal() {
        return matrix[2];
    }

    public void setMatrixUDF3Thermal(ByteBuffer mct) {
        matrix[2] = mct;
    }

    public ByteBuffer getMatrixUDF4Thermal() {
        return matrix[3];
    }

    public void setMatrixUDF4Thermal(ByteBuffer mct) {
        matrix[3] = mct;
    }

    public ByteBuffer getMatrixUDF1Impact() {
        return matrix[4];
    }

    public void setMatrixUDF1Impact(ByteBuffer mct) {
        matrix[4] = mct;
    }

    public ByteBuffer getMatrixUDF2Impact() {
        return matrix[5];
    }

    public void setMatrixUDF2Impact(ByteBuffer mct) {
        matrix[5] = mct;
    }

    /** The one listener told of the commands run; a later one replaces it. */
    public void setStateChangeListener(StateChangeListener listener) {
        this.listener = listener;
    }

    /** Tells the listener that the printer has run cmd. */
    public void stateChanged(POSPrinterCmd cmd) {
        if (listener != null) {
            listener.stateChanged(cmd);
        }
    }

    private int figure(byte station, int column) {
        int[] figures = (int[]) stations.get(new Integer(station));
        return figures == null ? 0 : figures[column + 1];
    }
}
