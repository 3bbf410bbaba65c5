package com.ibm.poss;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the input of the scanners, scales and MSRs of the native POS subsystem (see
 * {@link Pos}). A label scanned or a card swiped on a device that is unlocked (ioctl 306, not yet
 * locked again by ioctl 303) is kept as the data the device reports, and a data-available message
 * tells its descriptors how many bytes to read; a locked device takes no input. A scale reports
 * the weight last set on it on every read.
 */
public class PosInput
{
    private static Hashtable data = new Hashtable();
    private static Hashtable weights = new Hashtable();
    private static Vector unlocked = new Vector();

    /**
     * Scans a label: one record of a 12-byte header (header length, flags, label length, label
     * type, in Intel byte order) and the label's bytes. labelType is the device's label type, e.g.
     * 32768 UPC-A, 16384 UPC-E, 8192 EAN-8, 4096 EAN-13, 65536 Code 128, 262144 Code 39.
     */
    public static void scan(int deviceNumber, int slotNumber, int portNumber, String label, int labelType)
    {
        byte[] record = new byte[12 + label.length()];
        put(record, 0, 12, 2);
        put(record, 4, label.length(), 4);
        put(record, 8, labelType, 4);
        for(int i = 0; i < label.length(); i++)
            record[12 + i] = (byte) label.charAt(i);
        input(deviceNumber, slotNumber, portNumber, record, Pos.POSM_SCAN_DATA_AVAIL);
    }

    /**
     * Swipes a card with the given tracks (null or "" for a track the card lacks), written without
     * sentinels or LRC, e.g. "B4111111111111111^DOE/JOHN^2512101" and "4111111111111111=2512101".
     * The device reports each track as an 8-byte header (track bit 1, 2 or 4, length, flags, in
     * Intel byte order) and its characters in 6 bits (track 1: character - 0x20) or 4 bits (tracks
     * 2 and 3: character - 0x30); a track holding a character its code cannot hold is reported
     * empty with flag bit 0 (read error) set.
     */
    public static void swipe(int deviceNumber, int slotNumber, int portNumber, String track1, String track2, String track3)
    {
        String[] tracks = { track1, track2, track3 };
        byte[] record = new byte[0];
        for(int t = 0; t < 3; t++)
        {
            if(tracks[t] == null || tracks[t].length() == 0)
                continue;
            int base = (t == 0 ? 0x20 : 0x30);
            int top = (t == 0 ? 0x40 : 0x10);
            byte[] chars = new byte[tracks[t].length()];
            int flags = 0;
            for(int i = 0; i < chars.length; i++)
            {
                chars[i] = (byte) (tracks[t].charAt(i) - base);
                if(tracks[t].charAt(i) < base || tracks[t].charAt(i) - base >= top)
                    flags = 1;
            }
            if(flags != 0)
                chars = new byte[0];
            byte[] next = new byte[record.length + 8 + chars.length];
            System.arraycopy(record, 0, next, 0, record.length);
            put(next, record.length, 1 << t, 2);
            put(next, record.length + 2, chars.length, 2);
            put(next, record.length + 4, flags, 4);
            System.arraycopy(chars, 0, next, record.length + 8, chars.length);
            record = next;
        }
        input(deviceNumber, slotNumber, portNumber, record, Pos.POSM_MSR_DATA_AVAIL);
    }

    /**
     * Puts a weight on a scale, in the unit the scale reports (hundredths of a pound in pound mode,
     * grams in kilogram mode); 0 is an empty scale.
     */
    public static void setWeight(int deviceNumber, int slotNumber, int portNumber, int weight)
    {
        synchronized(Pos.class)
        {
            weights.put(Pos.device(deviceNumber, slotNumber, portNumber), new Integer(weight));
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //  Called by Pos, which holds its lock
    //////////////////////////////////////////////////////////////////////////

    /**
     * Follows the lock (303) and unlock (306) of a device.
     */
    static void ioctl(Pos.Dev dev, int request)
    {
        if(request == 303)
            unlocked.removeElement(dev);
        if(request == 306 && !unlocked.contains(dev))
            unlocked.addElement(dev);
    }

    /**
     * Reads the oldest input of a scanner or MSR into buffer; 320 when there is none.
     */
    static int read(Pos.Dev dev, byte[] buffer)
    {
        Vector queued = (Vector) data.get(dev);
        if(queued == null || queued.isEmpty())
        {
            Pos.fail(320);
            return(-1);
        }
        byte[] next = (byte[]) queued.remove(0);
        int length = Math.min(next.length, buffer.length);
        System.arraycopy(next, 0, buffer, 0, length);
        return(length);
    }

    static int read(Pos.Dev dev, PosScaleData scaleData)
    {
        Integer weight = (Integer) weights.get(dev);
        scaleData.flags = 0;
        scaleData.wtVal = (weight == null ? 0 : weight.intValue());
        return(8);
    }

    //////////////////////////////////////////////////////////////////////////

    private static void input(int deviceNumber, int slotNumber, int portNumber, byte[] record, int msg)
    {
        synchronized(Pos.class)
        {
            Pos.Dev dev = Pos.device(deviceNumber, slotNumber, portNumber);
            if(!unlocked.contains(dev) || !dev.online)
                return;
            if(data.get(dev) == null)
                data.put(dev, new Vector());
            ((Vector) data.get(dev)).addElement(record);
            Pos.deviceMessage(dev, msg, 0, record.length);
        }
    }

    private static void put(byte[] bytes, int offset, int value, int length)
    {
        for(int i = 0; i < length; i++)
            bytes[offset + i] = (byte) (value >>> (8 * i));
    }
}
