package com.ibm.poss;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Stand-in for the printers of the native POS subsystem (part of the Pos stand-in): the printer
 * devices (type 3) of the settings file. Their status is the resource printStatus (0x1 cover
 * open, 0x4 journal empty, 0x8 and 0x10 slip inserted, 0x20 slip registered, 0x2000 MICR present)
 * and printStatus2 (0x1001 receipt empty), changed by the static calls below, each followed by
 * the messages the printer would send. What is written goes to the station of resource
 * printStation (1 receipt, 2 journal, 3 both, 4 slip): in printMode 1 (text) and 2 (bitmap) it
 * waits until the chase ESC G, which prints it and answers chase complete, or with the cover
 * open (cause 1) or with slip bytes and no slip in (cause 0x10) drops it and answers a printer
 * error; a raw mode (128, 159) prints at once; other modes (downloads) print nothing. In text
 * and raw mode ESC L registers an inserted slip, ESC M ejects it and ESC R reads the check line
 * set with setCheck (Pos.read returns it once). What each station printed is kept (getPrinted)
 * and in the file deviceNumber-slotNumber-portNumber-station.prn beside the device's log.
 */
public class PrinterSim
{
    private static final String[] STATION_NAMES = { null, "journal", "receipt", null, "slip" };
    /** The subsystem's printStation bit of each JavaPOS station. */
    private static final int[] POS_STATIONS = { 0, 2, 1, 0, 4 };

    private static Hashtable printers = new Hashtable();

    private static class State
    {
        StringBuffer[] pending = buffers();
        StringBuffer[] printed = buffers();
        String check;
        byte[] data;
    }

    /**
     * Called by Pos.write for a printer.
     */
    static void write(Pos.Dev dev, byte[] data, int length)
    {
        State state = state(dev);
        int mode = resource(dev, "printMode");
        int posStation = resource(dev, "printStation");
        boolean raw = mode == 128 || mode == 159;
        StringBuffer[] output = raw ? buffers() : state.pending;
        for(int i = 0; i < length; i++)
        {
            char c = (char) (data[i] & 0xff);
            if((mode == 1 || raw) && c == 0x1b && i + 1 < length && "GLMR".indexOf(data[i + 1]) >= 0)
            {
                command(dev, state, (char) data[++i]);
                continue;
            }
            for(int station = 1; station <= 4; station++)
            {
                if(STATION_NAMES[station] == null || (posStation & POS_STATIONS[station]) == 0)
                    continue;
                if(mode == 1 || mode == 2 || raw)
                    output[station].append(c);
            }
        }
        if(raw)
            print(dev, state, output);
    }

    /**
     * Called by Pos.read for a printer: the check line read last, once.
     */
    static int read(Pos.Dev dev, byte[] buffer)
    {
        State state = state(dev);
        if(state.data == null)
            return(Pos.fail(320));
        int length = Math.min(buffer.length, state.data.length);
        System.arraycopy(state.data, 0, buffer, 0, length);
        state.data = null;
        return(length);
    }

    //////////////////////////////////////////////////////////////////////////
    //  Input: what happens at the printer
    //////////////////////////////////////////////////////////////////////////

    public static void setCover(int deviceNumber, int slotNumber, int portNumber, boolean open)
    {
        synchronized(Pos.class)
        {
            Pos.Dev dev = Pos.device(deviceNumber, slotNumber, portNumber);
            setStatus(dev, "printStatus", 0x1, open, 8);
        }
    }

    /**
     * Takes the paper of a station (1 journal, 2 receipt) out, or puts it back.
     */
    public static void setPaperEmpty(int deviceNumber, int slotNumber, int portNumber, int station, boolean empty)
    {
        synchronized(Pos.class)
        {
            Pos.Dev dev = Pos.device(deviceNumber, slotNumber, portNumber);
            if(station == 1)
                setStatus(dev, "printStatus", 0x4, empty, 0x10);
            else
                setStatus(dev, "printStatus2", 0x1001, empty, 0x10);
        }
    }

    public static void insertSlip(int deviceNumber, int slotNumber, int portNumber)
    {
        synchronized(Pos.class)
        {
            setStatus(Pos.device(deviceNumber, slotNumber, portNumber), "printStatus", 0x18, true, 3);
        }
    }

    public static void removeSlip(int deviceNumber, int slotNumber, int portNumber)
    {
        synchronized(Pos.class)
        {
            eject(Pos.device(deviceNumber, slotNumber, portNumber));
        }
    }

    /**
     * The MICR line of the check in the slip, read by the next ESC R.
     */
    public static void setCheck(int deviceNumber, int slotNumber, int portNumber, String micrLine)
    {
        synchronized(Pos.class)
        {
            state(Pos.device(deviceNumber, slotNumber, portNumber)).check = micrLine;
        }
    }

    /**
     * What a station (1 journal, 2 receipt, 4 slip) printed in this program, one char a byte.
     */
    public static String getPrinted(int deviceNumber, int slotNumber, int portNumber, int station)
    {
        synchronized(Pos.class)
        {
            return(state(Pos.device(deviceNumber, slotNumber, portNumber)).printed[station].toString());
        }
    }

    //////////////////////////////////////////////////////////////////////////

    private static State state(Pos.Dev dev)
    {
        State state = (State) printers.get(dev);
        if(state == null)
        {
            state = new State();
            printers.put(dev, state);
            for(int station = 1; station <= 4; station++)
                if(STATION_NAMES[station] != null)
                    file(dev, station).delete();
        }
        return(state);
    }

    private static int resource(Pos.Dev dev, String name)
    {
        return(((Integer) dev.resources.get(name)).intValue());
    }

    private static void setStatus(Pos.Dev dev, String name, int bits, boolean on, int changeMask)
    {
        int status = on ? resource(dev, name) | bits : resource(dev, name) & ~bits;
        dev.resources.put(name, new Integer(status));
        Pos.deviceMessage(dev, Pos.POSM_PRN_STATUS_CHANGE, changeMask, resource(dev, "printStatus"));
    }

    /**
     * Takes the slip out with the two messages the printer sends: registration ended, then slip gone.
     */
    private static void eject(Pos.Dev dev)
    {
        setStatus(dev, "printStatus", 0x20, false, 4);
        setStatus(dev, "printStatus", 0x18, false, 3);
    }

    private static void command(Pos.Dev dev, State state, char command)
    {
        int status = resource(dev, "printStatus");
        switch(command)
        {
        case 'G':
            if((status & 0x1) != 0 || (state.pending[4].length() != 0 && (status & 0x18) == 0))
            {
                for(int station = 1; station <= 4; station++)
                    if(STATION_NAMES[station] != null)
                        state.pending[station].setLength(0);
                Pos.deviceMessage(dev, Pos.POSM_PRN_PRINTER_ERROR, (status & 0x1) != 0 ? 1 : 0x10, 1);
                return;
            }
            print(dev, state, state.pending);
            Pos.deviceMessage(dev, Pos.POSM_PRN_CHASE_COMPLETE, resource(dev, "printStation"), 0);
            break;
        case 'L':
            if((status & 0x18) != 0)
                setStatus(dev, "printStatus", 0x20, true, 4);
            break;
        case 'M':
            eject(dev);
            break;
        case 'R':
            if((status & 0x20) != 0 && state.check != null)
            {
                state.data = state.check.getBytes();
                state.check = null;
                Pos.deviceMessage(dev, Pos.POSM_PRN_DATA_AVAIL, 4, state.data.length);
            }
            break;
        }
    }

    private static StringBuffer[] buffers()
    {
        return(new StringBuffer[] { null, new StringBuffer(), new StringBuffer(), null, new StringBuffer() });
    }

    /**
     * Prints the output of each station and empties it.
     */
    private static void print(Pos.Dev dev, State state, StringBuffer[] output)
    {
        for(int station = 1; station <= 4; station++)
        {
            if(STATION_NAMES[station] == null || output[station].length() == 0)
                continue;
            String text = output[station].toString();
            output[station].setLength(0);
            state.printed[station].append(text);
            try
            {
                FileOutputStream out = new FileOutputStream(file(dev, station), true);
                out.write(text.getBytes("ISO-8859-1"));
                out.close();
            } catch(IOException e) { /* -- getPrinted still holds it -- */ }
        }
    }

    private static File file(Pos.Dev dev, int station)
    {
        return(new File(dev.file.getParentFile(),
            dev.number + "-" + dev.slot + "-" + dev.port + "-" + STATION_NAMES[station] + ".prn"));
    }
}
