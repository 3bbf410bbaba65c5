package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.Tracer;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;

/**
 * The connection to a receipt and slip printer with cash drawer and MICR on a serial line. A
 * thread asks the printer for its status (DLE EOT) every POLL_INTERVAL ms; the printer answers DLE
 * and three status bytes:
 * <pre>
 * byte 1: 0x01 receipt paper out, 0x04 drawer open, 0x08 cover open, 0x40 idle (nothing left to print)
 * byte 2: 0x01 slip inserted, 0x02 slip ready (held for printing), 0x04 slip station selected
 * byte 3: 0x01 flipper present, 0x02 narrow receipt paper
 * </pre>
 * Each change is told to the IBM4610EventListeners as an IBM4610Event. The printer holds
 * (DLE DC1), releases (DLE DC2) and cancels (DLE CAN) the data in its print buffer, is reset by
 * DLE DC4 and drops its downloaded bitmaps on DLE DC3. On ESC R it reads the MICR line of the
 * check in the slip station and sends it ended by a CR.
 */
public class CommApi4610Connection extends CommApiDeviceConnection implements Runnable {
    private static final String className = "CommApi4610Connection";

    static final int POLL_INTERVAL = 50;

    private static final int DLE = 0x10;
    private static final byte[] STATUS_REQUEST = {DLE, 0x04};
    private static final int RECEIPT_EMPTY = 0x01;
    private static final int DRAWER_OPEN = 0x04;
    private static final int COVER_OPEN = 0x08;
    private static final int IDLE = 0x40;
    private static final int SLIP_INSERTED = 0x01;
    private static final int SLIP_READY = 0x02;
    private static final int SLIP_SELECTED = 0x04;
    private static final int FLIPPER = 0x01;
    private static final int NARROW_PAPER = 0x02;

    private static Vector listeners = new Vector();

    private int[] status = new int[3];
    /** Status replies received so far. */
    private int replies = 0;
    private boolean signalsReversed = false;
    /** Output ids of asynchronous data written while the printer has not yet been idle since. */
    private Vector sentQueue = new Vector();
    /** Replies needed before an idle status covers all data in sentQueue. */
    private int sentQueueFresh = 0;
    private StringBuffer micrData = new StringBuffer();
    private String micrLine;
    private volatile Thread poller;

    public static CommApiDeviceConnection open(String port, int baudRate, String flowControl, int dataBits,
                                               int stopBits, int parity) throws JposException {
        return open(port, baudRate, flowControl, dataBits, stopBits, parity, new CommApi4610Connection());
    }

    public static void addEventListener(IBM4610EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public static void removeEventListener(IBM4610EventListener listener) {
        listeners.removeElement(listener);
    }

    /**
     * Starts the status polling and waits a second at most for the first status.
     */
    protected void opened() {
        poller = new Thread(this, className);
        poller.setDaemon(true);
        poller.start();
        waitFor(0, 0, 0, 1000, 1);
    }

    protected void closing() {
        Thread thread = poller;
        poller = null;
        try {
            thread.join(1000);
        } catch (InterruptedException e) {
        }
    }

    public void run() {
        byte[] bytes = new byte[3];
        while (poller != null) {
            write(STATUS_REQUEST);
            long end = System.currentTimeMillis() + 4 * POLL_INTERVAL;
            boolean answered = false;
            while (!answered && poller != null && System.currentTimeMillis() < end) {
                if (getSerialPort().readBytes(bytes, 1) < 1) {
                    continue;
                }
                if (bytes[0] == DLE) {
                    answered = getSerialPort().readBytes(bytes, 3) == 3;
                    if (answered) {
                        statusReceived(bytes);
                    }
                } else {
                    micrReceived((char)(bytes[0] & 0xff));
                }
            }
            sleep(POLL_INTERVAL);
        }
    }

    private void statusReceived(byte[] bytes) {
        int[] old;
        int[] now = {(bytes[0] & 0xff) ^ (signalsReversed ? DRAWER_OPEN : 0), bytes[1] & 0xff, bytes[2] & 0xff};
        synchronized (this) {
            old = status;
            status = now;
            if (replies++ == 0) {
                old = now;
            }
            if ((now[0] & IDLE) != 0 && replies >= sentQueueFresh) {
                sentQueue.removeAllElements();
            }
            notifyAll();
        }
        changed(old[0], now[0], COVER_OPEN, IBM4610Event.COVER_OPENED, IBM4610Event.COVER_CLOSED);
        changed(old[0], now[0], RECEIPT_EMPTY, IBM4610Event.RECEIPT_EMPTY, IBM4610Event.RECEIPT_NOT_EMPTY);
        changed(old[1], now[1], SLIP_INSERTED, IBM4610Event.SLIP_INSERTED, IBM4610Event.SLIP_REMOVED);
        changed(old[1], now[1], SLIP_READY, IBM4610Event.SLIP_READY, 0);
        changed(old[0], now[0], DRAWER_OPEN, IBM4610Event.DRAWER_OPENED, IBM4610Event.DRAWER_CLOSED);
    }

    private void changed(int old, int now, int mask, int setEvent, int clearedEvent) {
        if ((old & mask) != (now & mask)) {
            fire((now & mask) != 0 ? setEvent : clearedEvent);
        }
    }

    private void fire(int eventType) {
        if (eventType == 0) {
            return;
        }
        Tracer.trace(4, className, "fire(" + eventType + ")", "Entry");
        Object[] targets = listeners.toArray();
        for (int i = 0; i < targets.length; i++) {
            ((IBM4610EventListener)targets[i]).IBM4610EventOccurred(new IBM4610Event(eventType));
        }
    }

    private synchronized void micrReceived(char c) {
        if (c != '\r') {
            micrData.append(c);
            return;
        }
        micrLine = micrData.toString();
        micrData.setLength(0);
        notifyAll();
    }

    /**
     * Waits until status byte index (from 0) masked by mask reads value, in a status asked for
     * after fresh more replies, for timeout ms (-1: no limit); returns whether it does.
     */
    private synchronized boolean waitFor(int index, int mask, int value, int timeout, int fresh) {
        long end = timeout < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeout;
        int first = replies + fresh;
        while (replies < first || (status[index] & mask) != value) {
            long left = end - System.currentTimeMillis();
            if (left <= 0 || poller == null) {
                return false;
            }
            try {
                wait(Math.min(left, 1000));
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    /**
     * The status byte n (1 to 3) last read.
     */
    public synchronized int getStatusByte(int n) {
        return status[n - 1];
    }

    public boolean isFlipperPresent() {
        return (getStatusByte(3) & FLIPPER) != 0;
    }

    public boolean useNarrowPaper() {
        return (getStatusByte(3) & NARROW_PAPER) != 0;
    }

    public boolean isSlipInserted() {
        return (getStatusByte(2) & SLIP_INSERTED) != 0;
    }

    public boolean isSlipReady() {
        return (getStatusByte(2) & SLIP_READY) != 0;
    }

    public boolean isSlipRemoved() {
        return !isSlipInserted();
    }

    public boolean isSlipStationSelected() {
        return (getStatusByte(2) & SLIP_SELECTED) != 0;
    }

    public void waitForSlipInserted(int timeout) {
        waitFor(1, SLIP_INSERTED, SLIP_INSERTED, timeout, 0);
    }

    public void waitForSlipReady(int timeout) {
        waitFor(1, SLIP_READY, SLIP_READY, timeout, 0);
    }

    public void waitForSlipRemoved(int timeout) {
        waitFor(1, SLIP_INSERTED, 0, timeout, 0);
    }

    /**
     * Tells the listeners where the slip is now (fireEvents true).
     */
    public void checkSlipStatus(boolean fireEvents) {
        if (fireEvents) {
            fire(isSlipReady() ? IBM4610Event.SLIP_READY
                 : isSlipInserted() ? IBM4610Event.SLIP_INSERTED : IBM4610Event.SLIP_REMOVED);
        }
    }

    /**
     * The drawer reports open as closed and closed as open.
     */
    public synchronized void setCDSignalsReversed() {
        if (!signalsReversed) {
            signalsReversed = true;
            status[0] ^= DRAWER_OPEN;
        }
    }

    /**
     * Writes the data and waits for the printer to have printed it; JPOS_E_TIMEOUT after timeout ms.
     */
    public void writeSyncData(byte[] data, int length, int timeout) throws JposException {
        byte[] part = new byte[Math.min(length, data.length)];
        System.arraycopy(data, 0, part, 0, part.length);
        write(part);
        awaitPrinted(timeout);
    }

    public void writeSyncData(String data, int length, int timeout) throws JposException {
        write(data, length);
        awaitPrinted(timeout);
    }

    private void awaitPrinted(int timeout) throws JposException {
        if (!waitFor(0, IDLE, IDLE, timeout, 2)) {
            throw new JposException(JposConst.JPOS_E_TIMEOUT, "The printer did not finish printing");
        }
    }

    /**
     * Writes the data of the asynchronous request outputID; isSentQueueEmpty tells whether the
     * printer has printed everything written so.
     */
    public void writeAsyncData(String data, int length, boolean keep, int outputID) {
        write(data, length);
        synchronized (this) {
            sentQueue.addElement(new Integer(outputID));
            sentQueueFresh = replies + 2;
        }
    }

    public synchronized boolean isSentQueueEmpty() {
        return sentQueue.isEmpty();
    }

    public synchronized void removeAllQueuedLines() {
        sentQueue.removeAllElements();
    }

    /**
     * Waits (30 s at most) until the printer is idle: as last read, or as read after this call
     * (askNow).
     */
    public void waitForBufferEmpty(boolean askNow) {
        waitFor(0, IDLE, IDLE, 30000, askNow ? 2 : 0);
    }

    public void holdPrintBuffer() {
        write(new byte[] {DLE, 0x11});
    }

    public void releasePrintBuffer() {
        write(new byte[] {DLE, 0x12});
    }

    public void cancelPrintBuffer() {
        write(new byte[] {DLE, 0x18});
    }

    public void resetPrinter() {
        write(new byte[] {DLE, 0x14});
    }

    public void clearBitmaps(boolean askNow) {
        write(new byte[] {DLE, 0x13});
        waitForBufferEmpty(askNow);
    }

    /**
     * Reads the MICR line of the check in the slip station; null when none comes within timeout ms.
     */
    public synchronized String readMICRData(int timeout) {
        micrLine = null;
        write("\u001bR");
        long end = System.currentTimeMillis() + timeout;
        while (micrLine == null && System.currentTimeMillis() < end) {
            try {
                wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
            }
        }
        return micrLine;
    }

    private static void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
