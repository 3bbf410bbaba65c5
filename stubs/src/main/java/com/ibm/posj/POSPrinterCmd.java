package com.ibm.posj;

import com.ibm.posj.printer.event.PrintErrorEvent;
import com.ibm.posj.util.ByteBuffer;

import java.util.Vector;

/**
 * Stand-in for the SDI device driver layer (posj): a command for a POS printer (see
 * DefaultPOSPrinterHandle). Commands chain: the head runs, then each appended command in order.
 * A command on a station (1 to 20) that is not in the settings role needs the cover closed and the
 * station's paper; otherwise the printer reports a PrintErrorEvent and waits for its response.
 * What a command does is recorded as received, unless the command prints or changes the printer.
 */
public class POSPrinterCmd extends HandleCmd {

    /** The commands every simulated printer takes; its factory is a DefaultPOSPrinterCmd.Factory. */
    public interface Factory {
        POSPrinterCmd createAlignPositionCmd(byte station, byte position);

        POSPrinterCmd createBoldCmd(boolean on);

        /** Ejects the slip: it leaves the printer. */
        POSPrinterCmd createEjectSlipCmd();

        POSPrinterCmd createEnableColorModeCmd(byte station, boolean on);

        POSPrinterCmd createEndRegisterSlipCmd();

        /** Erases a flash sector; sector 1 holds the bitmaps. */
        POSPrinterCmd createEraseFlashSectorCmd(byte sector);

        POSPrinterCmd createFeedUnitsCmd(short units);

        /** Reads the two bytes of a maintenance counter (MCT) entry: see MCTCmd. */
        POSPrinterCmd createMCTReadCmd(byte address);

        /** A SingleRotateCmd: printed as one line, [barcode ...]. */
        POSPrinterCmd createPrintBarCodeCmd(byte station, String data, int symbology, byte height, byte width,
                byte alignment, byte textPosition);

        POSPrinterCmd createPrintQualityCmd(byte station, boolean letterQuality);

        /** Reads the slip through the MICR reader. */
        POSPrinterCmd createReadSlipCmd();

        POSPrinterCmd createRegisterSlipCmd(boolean wait);

        POSPrinterCmd createRotatePrintCmd(byte station, int degrees);

        POSPrinterCmd createSelectStationCmd(byte station);

        /** Stores a bitmap (rows of width bytes, first dot in the high bit) as number bitmapNo. */
        POSPrinterCmd createSetBitmapCmd(byte station, String fileName, byte[] bitmap, byte bitmapNo, int width,
                byte height, byte alignment, int margin);

        POSPrinterCmd createSetLogoCmd(byte location, String data);

        /** Sets a station's line spacing in dots. */
        POSPrinterCmd createLineSpacingCmd(byte station, int dots);

        /** Selects a station's font: character set, font page and the dots between characters. */
        POSPrinterCmd createSelectFontCmd(byte station, int characterSet, byte page, byte dotSpacing);

        /** Prints the data of a print call through the printer's parser (see PrinterParser). */
        POSPrinterCmd createPrintNormalCmd(byte station, String data);

        /** Prints a bitmap of rows of width bytes, first dot in the high bit. */
        POSPrinterCmd createPrintBitmapCmd(byte station, byte[] bitmap, int width);
    }

    /** Receives the commands the printer has run (see PrinterHandleState.StateChangeListener). */
    public interface Visitor {
        void visitSetBitmapCmd(SetBitmapCmd cmd);
    }

    /** What the printer answered: in error when it cleared the command after a PrintErrorEvent. */
    public static class PrinterResult extends HandleCmd.Result {
        private PrintErrorEvent errorEvent = null;

        public boolean isInError() {
            return errorEvent != null;
        }

        public int getErrorCode() {
            return errorEvent == null ? 0 : errorEvent.getErrorCode();
        }

        public PrintErrorEvent getErrorEvent() {
            return errorEvent;
        }
    }

    /** Reads an MCT entry; its two bytes are the request data. */
    public static class MCTCmd extends POSPrinterCmd {
        private final byte address;
        private ByteBuffer requestData = null;

        MCTCmd(byte address) {
            super((byte) 0, null);
            this.address = address;
        }

        public ByteBuffer getRequestData() {
            return requestData;
        }

        protected void print(DefaultPOSPrinterHandle printer) {
            requestData = new ByteBuffer(printer.readMCT(address));
        }
    }

    /** Stores a bitmap in the printer's flash. */
    public static class SetBitmapCmd extends POSPrinterCmd {
        private final String fileName;
        private final byte[] bitmap;
        private final byte bitmapNo;
        private final int width;
        private final byte height;
        private final byte alignment;
        private final int margin;

        SetBitmapCmd(byte station, String fileName, byte[] bitmap, byte bitmapNo, int width, byte height,
                byte alignment, int margin) {
            super(station, null);
            this.fileName = fileName;
            this.bitmap = bitmap;
            this.bitmapNo = bitmapNo;
            this.width = width;
            this.height = height;
            this.alignment = alignment;
            this.margin = margin;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getBitmapStream() {
            return bitmap;
        }

        public byte getBitmapNo() {
            return bitmapNo;
        }

        public int getWidth() {
            return width;
        }

        public byte getHeight() {
            return height;
        }

        public byte getAlignment() {
            return alignment;
        }

        public int getMargin() {
            return margin;
        }

        public void accept(Visitor visitor) {
            visitor.visitSetBitmapCmd(this);
        }

        protected void print(DefaultPOSPrinterHandle printer) {
            printer.storeBitmap(this);
        }
    }

    /** The text of a logo (location 1 top, 2 bottom); the parser prints it for ESC|tL and ESC|bL. */
    public static class SetLogoCmd extends POSPrinterCmd {
        private final byte location;
        private final String data;

        SetLogoCmd(byte location, String data) {
            super((byte) 0, "logo " + location + " " + data);
            this.location = location;
            this.data = data;
        }

        public byte getLocation() {
            return location;
        }

        public String getData() {
            return data;
        }
    }

    /** A command printed turned by the given degrees. */
    public static class SingleRotateCmd extends POSPrinterCmd {
        private int rotation = 0;

        SingleRotateCmd(byte station, String text) {
            super(station, text);
        }

        public void setRotation(int degrees) {
            rotation = degrees;
        }

        protected void print(DefaultPOSPrinterHandle printer) {
            printer.print(getStation(), rotation == 0 ? text : text + " rotated " + rotation);
        }
    }

    private final byte station;
    /** What the printer records when it runs the command. */
    protected final String text;
    private final Vector appended = new Vector();
    private final PrinterResult result = new PrinterResult();
    private boolean async = false;
    private boolean immediate = false;
    private boolean settings = false;
    private boolean completed = false;
    private int outputID = 0;

    protected POSPrinterCmd(byte station, String text) {
        this.station = station;
        this.text = text;
    }

    public byte getStation() {
        return station;
    }

    /** Runs cmd (and its own chain) after this command and those appended before. */
    public void appendPOSPrinterCmd(POSPrinterCmd cmd) {
        appended.add(cmd);
    }

    /** This command and those appended to it. */
    public int getAppendCnt() {
        return 1 + appended.size();
    }

    /** The characters the chain prints. */
    public int charCnt() {
        int count = chars();
        for (int i = 0; i < appended.size(); i++) {
            count += ((POSPrinterCmd) appended.get(i)).charCnt();
        }
        return count;
    }

    public void setAsyncCmd(boolean async) {
        this.async = async;
    }

    public boolean isAsyncCmd() {
        return async;
    }

    /** An immediate command runs at once, before the asynchronous commands queued. */
    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }

    /** A command in the settings role runs whatever the state of cover and paper. */
    public void setRoleAsSettings(boolean settings) {
        this.settings = settings;
    }

    /** The ID the OutputCompleteEvent of an asynchronous command carries. */
    public void setOutputID(int outputID) {
        this.outputID = outputID;
    }

    public HandleCmd.Result getResult() {
        return result;
    }

    public void recycle() {
        super.recycle();
        result.errorEvent = null;
    }

    /** Does nothing: only the commands the service follows take a visitor. */
    public void accept(Visitor visitor) {
    }

    public synchronized boolean isCompleted() {
        return completed;
    }

    public void waitUntilCompleted() {
        waitUntilCompleted(0L);
    }

    public void waitUntilCompleted(int timeout) {
        waitUntilCompleted((long) timeout);
    }

    /** Waits until the printer has run the chain, or for timeout ms (0: no limit). */
    public synchronized void waitUntilCompleted(long timeout) {
        long end = System.currentTimeMillis() + timeout;
        try {
            while (!completed && (timeout == 0 || System.currentTimeMillis() < end)) {
                wait(timeout == 0 ? 0 : Math.max(1, end - System.currentTimeMillis()));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String toString() {
        return getClass().getName() + "[" + (text == null ? "" : text) + "]";
    }

    /** Runs this command on the printer; by default the printer records it as received. */
    protected void print(DefaultPOSPrinterHandle printer) {
        printer.received(text);
    }

    /** The characters this command prints. */
    protected int chars() {
        return 0;
    }

    boolean isImmediate() {
        return immediate;
    }

    /** Whether the printer must be ready on the station to run it. */
    boolean needsStation() {
        return station != 0 && !settings;
    }

    int getOutputID() {
        return outputID;
    }

    /** This command followed by the chains of those appended, in the order they run. */
    Vector chain(Vector all) {
        all.add(this);
        for (int i = 0; i < appended.size(); i++) {
            ((POSPrinterCmd) appended.get(i)).chain(all);
        }
        return all;
    }

    synchronized void setCompleted(boolean completed, PrintErrorEvent error) {
        this.completed = completed;
        if (completed) {
            result.errorEvent = error;
            notifyAll();
        }
    }
}
