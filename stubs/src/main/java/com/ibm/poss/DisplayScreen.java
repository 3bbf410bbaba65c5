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

    static synchronized void ioctl(Pos.Dev dev, int request)
    {
        if(request == 4401)
            Arrays.fill(screen(dev), (byte) ' ');
    }

    static synchronized void write(Pos.Dev dev, byte[] data, int length)
    {
        byte[] screen = screen(dev);
        if(value(dev.resources, "displayMode", 0) == 0)
            System.arraycopy(data, 0, screen, 0, Math.min(length, screen.length));
    }

    /**
     * The text on a row of the display (from 0), or null when the display has been sent nothing.
     */
    public static synchronized String getText(int deviceNumber, int slotNumber, int portNumber, int row)
    {
        Pos.Dev dev = Pos.device(deviceNumber, slotNumber, portNumber);
        byte[] screen = (byte[]) screens.get(dev);
        if(screen == null)
            return(null);
        Hashtable resources = dev.resources;
        int columns = value(resources, "columns", 0);
        int table = value(resources, "displayCodePage", -1);
        int codePage = (table == 128 ? 932 : table == 144 ? 949 : table >= 0 && table < TABLES.length
            ? TABLES[table] : value(resources, "codePage", 437));
        Charset charset = Charset.forName("ISO-8859-1");
        if(Charset.isSupported("Cp" + codePage))
            charset = Charset.forName("Cp" + codePage);
        return(new String(screen, row * columns, columns, charset));
    }

    private static byte[] screen(Pos.Dev dev)
    {
        if(!screens.containsKey(dev))
        {
            byte[] screen = new byte[value(dev.resources, "rows", 0) * value(dev.resources, "columns", 0)];
            Arrays.fill(screen, (byte) ' ');
            screens.put(dev, screen);
        }
        return((byte[]) screens.get(dev));
    }

    private static int value(Hashtable resources, String name, int missing)
    {
        Object value = resources.get(name);
        return(value instanceof Integer ? ((Integer) value).intValue() : missing);
    }
}
