package com.ibm.jpos.services.jcomm;

import com.fazecast.jSerialComm.SerialPort;
import com.ibm.jpos.util.Tracer;

import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;

/**
 * A connection to a device on a serial port, through jSerialComm. The services that open the
 * same port (a printer with its cash drawer and MICR) share one connection; it is closed when the
 * last of them closes it. Strings are written one byte per character.
 */
public class CommApiDeviceConnection {
    private static final String className = "CommApiDeviceConnection";

    /** The open connections, by port name. */
    private static Hashtable connections = new Hashtable();

    private SerialPort serialPort;
    private String portName;
    private int users = 0;

    /**
     * Opens the port (a name or path jSerialComm knows, e.g. "COM1", "/dev/ttyS0"), or shares the
     * connection already open on it. Stop bits and parity are given as in javax.comm: 1 or 2
     * stop bits; 0 none, 1 odd, 2 even, 3 mark, 4 space. The flow control is "NONE", "RTSCTS" or
     * "XONXOFF".
     */
    public static CommApiDeviceConnection open(String port, int baudRate, String flowControl, int dataBits,
                                               int stopBits, int parity) throws JposException {
        return open(port, baudRate, flowControl, dataBits, stopBits, parity, new CommApiDeviceConnection());
    }

    protected static synchronized CommApiDeviceConnection open(String port, int baudRate, String flowControl,
                                                               int dataBits, int stopBits, int parity,
                                                               CommApiDeviceConnection connection) throws JposException {
        CommApiDeviceConnection open = (CommApiDeviceConnection)connections.get(port);
        if (open == null) {
            SerialPort serialPort = SerialPort.getCommPort(port);
            serialPort.setComPortParameters(baudRate, dataBits,
                                            stopBits == 2 ? SerialPort.TWO_STOP_BITS : SerialPort.ONE_STOP_BIT, parity);
            String flow = String.valueOf(flowControl).toUpperCase();
            serialPort.setFlowControl(flow.indexOf("RTS") >= 0 ? SerialPort.FLOW_CONTROL_RTS_ENABLED | SerialPort.FLOW_CONTROL_CTS_ENABLED
                                      : flow.indexOf("XON") >= 0 ? SerialPort.FLOW_CONTROL_XONXOFF_IN_ENABLED | SerialPort.FLOW_CONTROL_XONXOFF_OUT_ENABLED
                                      : SerialPort.FLOW_CONTROL_DISABLED);
            serialPort.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING, 100, 0);
            if (!serialPort.openPort()) {
                throw new JposException(JposConst.JPOS_E_NOSERVICE, "Cannot open " + port);
            }
            Tracer.trace(3, className, "open(" + port + ")", "opened " + serialPort.getSystemPortPath());
            connection.serialPort = serialPort;
            connection.portName = port;
            connection.opened();
            connections.put(port, connection);
            open = connection;
        }
        open.users++;
        return open;
    }

    /**
     * Called once the port is open, before the connection is handed out.
     */
    protected void opened() throws JposException {
    }

    /**
     * Closes this user's share of the connection; the port closes with the last one.
     */
    public void close() {
        synchronized (CommApiDeviceConnection.class) {
            if (users == 0 || --users > 0) {
                return;
            }
            connections.remove(portName);
        }
        closing();
        serialPort.closePort();
    }

    /**
     * Called before the port closes.
     */
    protected void closing() {
    }

    public boolean isOpen() {
        return users > 0 && serialPort.isOpen();
    }

    public SerialPort getSerialPort() {
        return serialPort;
    }

    /**
     * Writes the bytes; returns how many were written.
     */
    public synchronized int write(byte[] data) {
        int written = serialPort.writeBytes(data, data.length);
        return written < 0 ? 0 : written;
    }

    public int write(String data) {
        byte[] bytes = new byte[data.length()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte)data.charAt(i);
        }
        return write(bytes);
    }

    /**
     * Writes the first length characters of data (all of it when it is shorter).
     */
    public int write(String data, int length) {
        return write(data.substring(0, Math.min(length, data.length())));
    }
}
