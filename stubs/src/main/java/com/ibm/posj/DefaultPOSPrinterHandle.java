package com.ibm.posj;

import com.ibm.posj.bus.POSPrinterHandleImp;
import com.ibm.posj.bus.hid.Hid4610PrinterHandleImp;
import com.ibm.posj.bus.rs232.Rs2324610PrinterHandleImp;
import com.ibm.posj.bus.rs485.Rs4854610PrinterHandleImp;
import com.ibm.posj.bus.rs485.Rs4854689PrinterHandleImp;
import com.ibm.posj.event.OutputCompleteEvent;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.printer.PrinterHandleState;
import com.ibm.posj.printer.PrinterWriter;
import com.ibm.posj.printer.event.IBM4689Status;
import com.ibm.posj.printer.event.PrintErrorEvent;
import com.ibm.posj.printer.event.PrintStatus;
import com.ibm.posj.printer.ibm4610.IBM4610PrinterState;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated POS printer. The setting printerId
 * chooses the model: 17 a 4689 (receipt, journal), 21 a SureOne (receipt), any other a 4610
 * (receipt, slip; a TI1/TI2 device id makes it an old-style one); the setting ec gives its EC
 * level (default 60). Each station keeps what it printed, one string a line (bitmaps as rows of
 * '#' and '.'; turned 90 degrees as a page; turned 180 reversed), and every command is recorded
 * as received, printed lines as "print STATION: line".
 * Synchronous commands run in the caller's thread, asynchronous ones in the printer's, which posts
 * an OutputCompleteEvent for each. The cover, the paper and the slip are set through
 * DeviceSimulator; each change is posted as a StatusEvent whose code is the PrintStatus bits.
 * MCT entries hold 0xFF 0xFF until written.
 */
public class DefaultPOSPrinterHandle extends DefaultHandle implements POSPrinterHandle {
    private static final int[][] FIGURES_4610 = { { 2, 576, 203, 203, 203, 10, 2, 1200 },
            { 4, 470, 170, 72, 144, 7, 3, 0 } };
    /** The 4689 also reports station 32, receipt and journal together. */
    private static final int[][] FIGURES_4689 = { { 2, 576, 203, 203, 203, 12, 2, 1200 },
            { 8, 576, 203, 203, 203, 12, 2, 0 }, { 32, 576, 203, 203, 203, 12, 2, 0 } };
    private static final int[][] FIGURES_SUREONE = { { 2, 576, 203, 203, 203, 12, 0, 0 } };

    private final PrinterHandleState state;
    private final POSPrinterCmd.Factory factory;
    private final PrintStatus status;
    private final POSPrinterHandleImp handleImp;
    private final Hashtable printed = new Hashtable();
    private final Hashtable flash = new Hashtable();
    private final Hashtable mct = new Hashtable();
    private final int[] checkSums = new int[4];
    private final LinkedList queue = new LinkedList();
    private Thread worker = null;
    private Vector page = null;
    private int pageDirection = 0;
    private byte pageStation = 2;
    private final Hashtable upsideDown = new Hashtable();

    DefaultPOSPrinterHandle(HandleKey key, int deviceId, boolean online, Properties settings) {
        super(key, deviceId, online, settings);
        int id = Integer.parseInt(settings.getProperty("printerId", "5"));
        int ec = Integer.parseInt(settings.getProperty("ec", "60"));
        String bus = getDevBus().getName();
        if (id == 17) {
            state = new PrinterHandleState(id, ec, false, FIGURES_4689);
            factory = new IBM4689PrinterCmd.FactoryImp(state.getParser());
            status = new IBM4689Status();
        } else if (id == 21) {
            state = new PrinterHandleState(id, ec, false, FIGURES_SUREONE);
            factory = new IBMSureonePrinterCmd.FactoryImp(state.getParser());
            status = new PrintStatus();
        } else {
            state = new IBM4610PrinterState(id, ec, deviceId == HandleConst.DEV_INFO_ID_POSPRINTER_RS232_4610_TI1_TI2
                    || deviceId == HandleConst.DEV_INFO_ID_POSPRINTER_RS485_4610_TI1_TI2, FIGURES_4610);
            factory = new IBM4610PrinterCmd.FactoryImp(state.getParser());
            status = new PrintStatus();
        }
        final PrinterWriter writer = new PrinterWriter(status);
        if (id == 17 && "RS485".equals(bus)) {
            handleImp = new Rs4854689PrinterHandleImp(writer, settings);
        } else if (id != 17 && id != 21) {
            handleImp = "RS232".equals(bus) ? new Rs2324610PrinterHandleImp(writer, settings)
                    : "RS485".equals(bus) ? new Rs4854610PrinterHandleImp(writer, settings) : new Hid4610PrinterHandleImp(writer, settings);
        } else {
            handleImp = new POSPrinterHandleImp() {
                public PrinterWriter getWriter() {
                    return writer;
                }

                public boolean isBadFirmware() {
                    return false;
                }
            };
        }
    }

    public POSPrinterCmd.Factory getPOSPrinterCmdFactory() {
        return factory;
    }

    public POSPrinterCmd.Factory getHandleCmdFactory() {
        return factory;
    }

    public POSPrinterHandleImp getHandleImp() {
        return handleImp;
    }

    public PrinterHandleState getPrinterHandleState() {
        return state;
    }

    public boolean isActive() {
        return isOnline();
    }

    public synchronized boolean isDataPending() {
        return !queue.isEmpty();
    }

    public synchronized void clearOutput() {
        queue.clear();
    }

    public void submit(HandleCmd cmd) throws HandleException {
        if (!(cmd instanceof POSPrinterCmd)) {
            super.submit(cmd);
            return;
        }
        if (!isOnline()) {
            throw new HandleException(getName() + " is offline");
        }
        POSPrinterCmd printerCmd = (POSPrinterCmd) cmd;
        printerCmd.setCompleted(false, null);
        if (!printerCmd.isAsyncCmd() || printerCmd.isImmediate()) {
            run(printerCmd);
            return;
        }
        synchronized (this) {
            queue.add(printerCmd);
            if (worker == null) {
                worker = new Thread(this::work, getName());
                worker.setDaemon(true);
                worker.start();
            }
            notifyAll();
        }
    }

    protected void statusRequested() {
        post(new StatusEvent(this, status.getBits()));
    }

    /** What a station (handle station 2, 4 or 8) printed. */
    List getPrinted(int station) {
        return new Vector(printed(station));
    }

    void setCoverOpen(boolean open) {
        setStatus(PrintStatus.COVER_OPEN, open);
    }

    void setPaperEmpty(int station, boolean empty) {
        setStatus(station == 8 ? PrintStatus.JRN_EMPTY : PrintStatus.REC_EMPTY, empty);
    }

    void setSlipInserted(boolean in) {
        setStatus(PrintStatus.SLIP_IN, in);
    }

    /**
     * Prints a line on a station: into the page while the station prints a page, reversed while it
     * prints upside down.
     */
    void print(byte station, String line) {
        station = station == 20 ? 4 : station;
        if (page != null && station == pageStation) {
            page.add(line);
            return;
        }
        if (upsideDown.containsKey(new Byte(station))) {
            line = new StringBuffer(line).reverse().toString();
        }
        printed(station).add(line);
        received("print " + station + ": " + line);
    }

    /**
     * Turns a station: 180 prints upside down, 90 and 270 print a page turned left or right, which
     * 0 prints.
     */
    void rotate(byte station, int degrees) {
        station = station == 20 ? 4 : station;
        if (degrees == 180) {
            upsideDown.put(new Byte(station), Boolean.TRUE);
        } else if (degrees == 90 || degrees == 270) {
            page = new Vector();
            pageStation = station;
            pageDirection = degrees == 90 ? 1 : 3;
        } else {
            upsideDown.remove(new Byte(station));
            if (page != null && pageStation == station && pageDirection != 0) {
                printPage();
                page = null;
            }
        }
    }

    /** Prints what the parser made of a print call: lines and stored bitmaps. */
    void printItems(byte station, Vector items) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i) instanceof Integer ? flash.get(items.get(i)) : items.get(i);
            if (item instanceof String) {
                print(station, (String) item);
            } else if (item == null) {
                print(station, "[no bitmap " + items.get(i) + "]");
            } else if (factory instanceof IBMSureonePrinterCmd.Factory) {
                printBands(station, ((POSPrinterCmd.SetBitmapCmd) item).getBitmapStream(),
                        ((POSPrinterCmd.SetBitmapCmd) item).getWidth());
            } else {
                printRows(station, ((POSPrinterCmd.SetBitmapCmd) item).getBitmapStream(),
                        ((POSPrinterCmd.SetBitmapCmd) item).getWidth());
            }
        }
    }

    /** Prints rows of width bytes, first dot in the high bit; empty rows at the end are left out. */
    void printRows(byte station, byte[] rows, int width) {
        Vector lines = new Vector();
        for (int row = 0; row < rows.length / width; row++) {
            StringBuffer line = new StringBuffer();
            for (int dot = 0; dot < width * 8; dot++) {
                line.append((rows[row * width + dot / 8] & (0x80 >> dot % 8)) != 0 ? '#' : '.');
            }
            lines.add(line.toString().replaceAll("\\.+$", ""));
        }
        while (!lines.isEmpty() && "".equals(lines.lastElement())) {
            lines.remove(lines.size() - 1);
        }
        for (int i = 0; i < lines.size(); i++) {
            print(station, (String) lines.get(i));
        }
    }

    /** Prints a band 24 dots high, three bytes a column. */
    void printBand(byte station, byte[] band, int columns) {
        for (int row = 0; row < 24; row++) {
            print(station, dots(band, row / 8, 3, columns, row % 8));
        }
    }

    /** Prints bands 8 dots high of one byte a column (a SureOne bitmap set through the driver). */
    void printBands(byte station, byte[] bands, int columns) {
        for (int row = 0; row < bands.length / columns * 8; row++) {
            print(station, dots(bands, row / 8 * columns, 1, columns, row % 8));
        }
    }

    /** A row of dots: bit (0 high) of every step-th byte from first, for each column. */
    private static String dots(byte[] bytes, int first, int step, int columns, int bit) {
        StringBuffer line = new StringBuffer();
        for (int column = 0; column < columns; column++) {
            line.append((bytes[first + column * step] & (0x80 >> bit)) != 0 ? '#' : '.');
        }
        return line.toString().replaceAll("\\.+$", "");
    }

    void storeBitmap(POSPrinterCmd.SetBitmapCmd bitmap) {
        flash.put(new Integer(bitmap.getBitmapNo()), bitmap);
        received("bitmap " + bitmap.getBitmapNo() + " stored, " + bitmap.getBitmapStream().length + " bytes");
    }

    /** Loads a block of bitmap 1, the UDC buffer. */
    void loadUDC(int block, byte[] data) {
        POSPrinterCmd.SetBitmapCmd udc = (POSPrinterCmd.SetBitmapCmd) flash.get(new Integer(1));
        byte[] buffer = new byte[Math.max(udc == null ? 0 : udc.getBitmapStream().length, (block + 1) * 1024)];
        if (udc != null) {
            System.arraycopy(udc.getBitmapStream(), 0, buffer, 0, udc.getBitmapStream().length);
        }
        System.arraycopy(data, 0, buffer, block * 1024, Math.min(data.length, 1024));
        flash.put(new Integer(1), new POSPrinterCmd.SetBitmapCmd((byte) 2, null, buffer, (byte) 1,
                state.getStationWidth((byte) 2) / 8, (byte) 0, (byte) 0, 0));
    }

    /** Erasing sector 1 drops the bitmaps. */
    void eraseFlash(byte sector) {
        if (sector == 1) {
            flash.clear();
        }
    }

    synchronized byte[] readMCT(byte address) {
        byte[] value = (byte[]) mct.get(new Integer(address));
        value = value == null ? new byte[] { (byte) 0xff, (byte) 0xff } : value;
        if (status instanceof IBM4689Status) {
            ((IBM4689Status) status).setMCTBytes(value);
        }
        return value;
    }

    synchronized void writeMCT(byte address, byte[] value) {
        mct.put(new Integer(address), value);
        received("MCT " + (address & 0xff) + " = " + (value[0] & 0xff) + " " + (value[1] & 0xff));
    }

    /** Adds the bytes downloaded to a font area (none: null) and gives the area's sum. */
    synchronized int checkSum(int area, byte[] downloaded) {
        for (int i = 0; downloaded != null && i < downloaded.length; i++) {
            checkSums[area] = (checkSums[area] + (downloaded[i] & 0xff)) & 0xffff;
        }
        return checkSums[area];
    }

    /** Enters page mode on the receipt with an empty page, or leaves it, dropping the page. */
    void setPageMode(boolean on) {
        page = on ? new Vector() : null;
        pageStation = 2;
        pageDirection = 0;
    }

    void setPageDirection(int direction) {
        pageDirection = direction;
    }

    void clearPage() {
        if (page != null) {
            page.clear();
        }
    }

    /** Prints the page, turned by the page direction, and empties it. */
    void printPage() {
        if (page == null) {
            return;
        }
        Vector lines = page;
        page = null;
        int width = 0;
        for (int i = 0; i < lines.size(); i++) {
            width = Math.max(width, ((String) lines.get(i)).length());
        }
        int rows = pageDirection % 2 == 1 ? width : lines.size();
        for (int row = 0; row < rows; row++) {
            StringBuffer line = new StringBuffer();
            for (int i = 0; i < (pageDirection % 2 == 1 ? lines.size() : width); i++) {
                int r = pageDirection == 3 ? lines.size() - 1 - i : pageDirection == 1 ? i : row;
                int c = pageDirection == 3 ? row : pageDirection == 1 ? width - 1 - row : i;
                r = pageDirection == 2 ? lines.size() - 1 - r : r;
                c = pageDirection == 2 ? width - 1 - c : c;
                String text = (String) lines.get(r);
                line.append(c < text.length() ? text.charAt(c) : ' ');
            }
            print(pageStation, line.toString().replaceAll(" +$", ""));
        }
        page = new Vector();
    }

    private Vector printed(int station) {
        Integer key = new Integer(station == 20 ? 4 : station);
        synchronized (printed) {
            if (!printed.containsKey(key)) {
                printed.put(key, new Vector());
            }
            return (Vector) printed.get(key);
        }
    }

    private void setStatus(int bit, boolean on) {
        synchronized (status) {
            if (status.getStatus(bit) == on) {
                return;
            }
            status.setStatus(bit, on);
        }
        received("status " + status.getBits());
        post(new StatusEvent(this, status.getBits()));
    }

    /** The printer error code the command meets: 0 when the printer can run it. */
    private int fault(POSPrinterCmd cmd) {
        int station = cmd.getStation() == 20 ? 4 : cmd.getStation();
        if (!cmd.needsStation()) {
            return 0;
        }
        if (status.getStatus(PrintStatus.COVER_OPEN)) {
            return station == 4 ? 2 : station == 8 ? 3 : 1;
        }
        if (station == 2 && status.getStatus(PrintStatus.REC_EMPTY)) {
            return 8;
        }
        if (station == 4 && !status.getStatus(PrintStatus.SLIP_IN)) {
            return 16;
        }
        return station == 8 && status.getStatus(PrintStatus.JRN_EMPTY) ? 32 : 0;
    }

    /** Runs a chain; a fault is reported until the response is not a retry. */
    private void run(POSPrinterCmd cmd) {
        Vector chain = cmd.chain(new Vector());
        PrintErrorEvent error = null;
        for (int i = 0; i < chain.size() && error == null; i++) {
            POSPrinterCmd next = (POSPrinterCmd) chain.get(i);
            for (int fault = fault(next); fault != 0 && error == null; fault = fault(next)) {
                PrintErrorEvent event = new PrintErrorEvent(this, 2, fault, next.getStation(), cmd);
                post(event);
                error = event.getResponse() == 1 ? null : event;
            }
            if (error == null) {
                next.print(this);
                state.stateChanged(next);
            }
        }
        cmd.setCompleted(true, error);
        if (error == null && cmd.isAsyncCmd()) {
            post(new OutputCompleteEvent(this, cmd.getOutputID()));
        }
    }

    private void work() {
        while (true) {
            POSPrinterCmd cmd;
            synchronized (this) {
                while (queue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                cmd = (POSPrinterCmd) queue.getFirst();
            }
            run(cmd);
            synchronized (this) {
                queue.remove(cmd);
            }
        }
    }
}
