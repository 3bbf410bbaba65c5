package rs232device;

import com.fazecast.jSerialComm.SerialPort;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;

/**
 * Stands in for the device at the far end of the serial line of the jcomm services
 * (com.ibm.jpos.services.jcomm): the receipt and slip printer with cash drawer and MICR that
 * IBM4610POSPrinterImp, IBM4610CashDrawerImp and IBM4610MICRImp share, or the 2x20 line display of
 * IBMSureOneLineDisplayImp. It opens one end of a pseudo-terminal pair made by socat; the
 * service's jpos.xml entry names the other end. Every byte it receives is kept, readable
 * (printable ASCII as is, a line feed as a new line, any other byte as &lt;XX&gt;), in the file
 * PORT.txt and in getReceived(); the printer's status requests are left out.
 * <p>
 * As a printer it speaks the line protocol of CommApi4610Connection: it answers DLE EOT with its
 * status, holds (DLE DC1), releases (DLE DC2), cancels (DLE CAN) and resets (DLE DC4) its print
 * buffer, opens the drawer on ESC p, holds the slip on ESC &lt;, ejects it on ESC m and sends the
 * MICR line of the check in the slip station, ended by a CR, on ESC R. A slip put in is held at
 * once. The display only takes what it is sent; while it runs it raises DSR on the line: it writes the
 * file target/jcomm/dsr, which stubs/native/modemlines.c reads, and removes it at close().
 * <p>
 * Input, by input(line) or a line on standard input: "cover open|closed", "paper out|in",
 * "drawer open|closed", "slip in [MICR LINE]", "slip out".
 * <p>
 * Start: java rs232device.Rs232Device printer|display PORT
 */
public class Rs232Device implements Runnable {
    private static final int DLE = 0x10;
    private static final int ESC = 0x1b;
    private static final File DSR = new File("target/jcomm/dsr");

    private final boolean printer;
    private final SerialPort port;
    private final Writer log;
    private final StringBuffer received = new StringBuffer();
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private final ByteArrayOutputStream held = new ByteArrayOutputStream();
    private final Thread reader;
    private volatile boolean running = true;

    private boolean hold;
    private boolean coverOpen;
    private boolean paperOut;
    private boolean drawerOpen;
    private boolean slipIn;
    private boolean slipReady;
    private String micrLine;

    public Rs232Device(boolean printer, String portName) throws IOException {
        this.printer = printer;
        port = SerialPort.getCommPort(portName);
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 100, 0);
        if (!port.openPort()) {
            throw new IOException("Cannot open " + portName);
        }
        log = new FileWriter(portName + ".txt");
        if (!printer) {
            new FileWriter(DSR).close();
            DSR.deleteOnExit();
        }
        reader = new Thread(this, "Rs232Device");
        reader.setDaemon(true);
        reader.start();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.out.println("usage: Rs232Device printer|display PORT");
            return;
        }
        Rs232Device device = new Rs232Device(args[0].equals("printer"), args[1]);
        System.out.println("Rs232Device: " + args[0] + " on " + args[1] + ", keeping what it receives in " + args[1] + ".txt");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.trim().length() > 0 && !device.input(line.trim())) {
                System.out.println("cover open|closed, paper out|in, drawer open|closed, slip in [MICR LINE], slip out");
            }
        }
        device.close();
    }

    /**
     * Takes one line of input; false when it is none of the above.
     */
    public synchronized boolean input(String line) {
        String[] words = line.split(" ", 3);
        boolean on = words.length > 1 && (words[1].equals("open") || words[1].equals("out") || words[1].equals("in"));
        if (words[0].equals("cover")) {
            coverOpen = on;
        } else if (words[0].equals("paper")) {
            paperOut = words.length > 1 && words[1].equals("out");
        } else if (words[0].equals("drawer")) {
            drawerOpen = on;
        } else if (words[0].equals("slip") && words.length > 1) {
            slipIn = words[1].equals("in");
            slipReady = slipIn;
            micrLine = slipIn && words.length > 2 ? words[2] : null;
        } else {
            return false;
        }
        return true;
    }

    /**
     * All received so far.
     */
    public String getReceived() {
        return received.toString();
    }

    public void close() throws IOException {
        running = false;
        try {
            reader.join(1000);
        } catch (InterruptedException e) {
        }
        port.closePort();
        log.close();
        if (!printer) {
            DSR.delete();
        }
    }

    public void run() {
        byte[] bytes = new byte[1024];
        while (running) {
            int n = port.readBytes(bytes, bytes.length);
            if (n > 0) {
                take(bytes, n);
            }
        }
    }

    private synchronized void take(byte[] bytes, int n) {
        pending.write(bytes, 0, n);
        byte[] b = pending.toByteArray();
        int i = 0;
        while (i < b.length) {
            int used = printer ? command(b, i) : keep(b, i, 1);
            if (used == 0) {
                break;
            }
            i += used;
        }
        pending.reset();
        pending.write(b, i, b.length - i);
        try {
            log.flush();
        } catch (IOException e) {
        }
    }

    /**
     * Acts on the command at b[i]; returns its length, 0 when it is not all there yet.
     */
    private int command(byte[] b, int i) {
        int c = b[i] & 0xff;
        if (c != DLE && c != ESC) {
            return print(b, i, 1);
        }
        if (i + 1 >= b.length) {
            return 0;
        }
        int c1 = b[i + 1] & 0xff;
        if (c == DLE) {
            if (c1 == 0x04) {
                sendStatus();
                return 2;
            }
            keep(b, i, 2);
            if (c1 == 0x11) {
                hold = true;
            } else if (c1 == 0x12) {
                hold = false;
                keep(held.toByteArray(), 0, held.size());
                held.reset();
            } else if (c1 == 0x18 || c1 == 0x14) {
                hold = hold && c1 == 0x18;
                held.reset();
            }
            return 2;
        }
        if (c1 == 'p') {
            if (i + 4 >= b.length) {
                return 0;
            }
            drawerOpen = true;
        } else if (c1 == '<') {
            if (i + 2 >= b.length) {
                return 0;
            }
            slipReady = slipIn;
            return print(b, i, 3);
        } else if (c1 == 'm') {
            slipIn = false;
            slipReady = false;
        } else if (c1 == 'R') {
            String line = (slipIn && micrLine != null ? micrLine : "") + "\r";
            port.writeBytes(line.getBytes(), line.length());
        } else {
            return print(b, i, 1);
        }
        return print(b, i, c1 == 'p' ? 5 : 2);
    }

    private int print(byte[] b, int i, int n) {
        if (hold) {
            held.write(b, i, n);
            return n;
        }
        return keep(b, i, n);
    }

    private int keep(byte[] b, int i, int n) {
        StringBuffer text = new StringBuffer();
        for (int k = i; k < i + n; k++) {
            int c = b[k] & 0xff;
            text.append(c == '\n' || (c >= 0x20 && c < 0x7f) ? String.valueOf((char)c) : String.format("<%02X>", c));
        }
        received.append(text);
        try {
            log.write(text.toString());
        } catch (IOException e) {
        }
        return n;
    }

    private void sendStatus() {
        byte[] status = {DLE,
                         (byte)((paperOut ? 0x01 : 0) | (drawerOpen ? 0x04 : 0) | (coverOpen ? 0x08 : 0) | (held.size() == 0 ? 0x40 : 0)),
                         (byte)((slipIn ? 0x01 : 0) | (slipReady ? 0x02 : 0)),
                         0};
        port.writeBytes(status, status.length);
    }
}
