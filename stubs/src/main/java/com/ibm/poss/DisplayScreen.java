package com.ibm.poss;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Stand-in for the screen of a display (device type 2) of the POS subsystem stand-in Pos, which
 * hands it what the display is sent. The screen has the size of the display's resources rows and
 * columns (settings file) and starts blank. A write in text mode (resource displayMode 0, the
 * default) fills it from the top left corner, as the services write the whole screen; a write in
 * raw mode (displayMode 128: fonts, commands) changes no text; ioctl 4401 blanks it.
 * {@link #getText(int, int, int, int)} reads a row back in the code page of the character table
 * the display shows: resource displayCodePage where set, else codePage.
 */
public class DisplayScreen
{
    /** The code pages of character tables 0 to 11; tables 128 and 144 are 932 and 949. */
    private static final int[] TABLES = { 437, 897, 858, 852, 855, 857, 862, 863, 864, 865, 866, 869 };

    private static Hashtable screens = new Hashtable();
    private static Hashtable displays = new Hashtable();

    static synchronized void ioctl(String key, Hashtable resources, int request)
    {
        if(request == 4401)
            Arrays.fill(screen(key, resources), (byte) ' ');
    }

    static synchronized void write(String key, Hashtable resources, byte[] data, int length)
    {
        byte[] screen = screen(key, resources);
        if(value(resources, "displayMode", 0) == 0)
            System.arraycopy(data, 0, screen, 0, Math.min(length, screen.length));
    }

    /**
     * The text on a row of the display (from 0), or null when the display has been sent nothing.
     */
    public static synchronized String getText(int deviceNumber, int slotNumber, int portNumber, int row)
    {
        String key = deviceNumber + "-" + slotNumber + "-" + portNumber;
        Hashtable resources = (Hashtable) displays.get(key);
        if(resources == null)
            return(null);
        int columns = value(resources, "columns", 0);
        int table = value(resources, "displayCodePage", -1);
        int codePage = (table == 128 ? 932 : table == 144 ? 949 : table >= 0 && table < TABLES.length
            ? TABLES[table] : value(resources, "codePage", 437));
        Charset charset = Charset.forName("ISO-8859-1");
        if(Charset.isSupported("Cp" + codePage))
            charset = Charset.forName("Cp" + codePage);
        return(new String((byte[]) screens.get(key), row * columns, columns, charset));
    }

    private static byte[] screen(String key, Hashtable resources)
    {
        if(!screens.containsKey(key))
        {
            byte[] screen = new byte[value(resources, "rows", 0) * value(resources, "columns", 0)];
            Arrays.fill(screen, (byte) ' ');
            screens.put(key, screen);
            displays.put(key, resources);
        }
        return((byte[]) screens.get(key));
    }

    private static int value(Hashtable resources, String name, int missing)
    {
        Object value = resources.get(name);
        return(value instanceof Integer ? ((Integer) value).intValue() : missing);
    }
}
