package com.ibm.poss;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for the native POS subsystem that PosSubsystem calls (a JNI library in the product,
 * not available here). It simulates the devices listed in a settings file (system property
 * pos.devices, default stubs/pos-devices.txt), one a line:
 * <pre>
 *   deviceNumber slotNumber portNumber type subtype [resource=value ...]
 * </pre>
 * Numbers are decimal or 0x hex. Each device holds named resources (its answers to ioctl 302,
 * changed by ioctl 305; codePage 437 and displayCodePage -1 unless the line sets them). Every
 * request a device is sent other than a query is kept as a line, readable with
 * {@link #getSent(int, int, int)} and in the file deviceNumber-slotNumber-portNumber.txt under the
 * directory of property pos.output (default target/pos); what a display shows is kept by
 * DisplayScreen. Input comes from the static calls
 * pressKey, setKeylock, setDrawer and setOnline, which queue the messages the device would send,
 * and from those of PosInput (scanner, scale, MSR); the memory of NVRAM is kept by PosNvram.
 * Error numbers: 303 bad descriptor, 307 no such device, 314 acquired by another descriptor, 315
 * not acquired, 317 offline, 320 no message or data, 321 unknown resource, 322 device model does
 * not match the device type, 337 subsystem not initialized.
 */
public class Pos implements PosDef
{
    /** Device models PosDevice opens, by device type. */
    private static final String[] MODELS = { null, null, "PosDisplay", "PosPrinter", "PosScanner",
        "PosMsr", "PosTill", null, "PosNvram", "PosKeyboard", null, "PosScale" };

    private static Vector devices = new Vector();
    private static Hashtable descriptors = new Hashtable();
    private static Vector messages = new Vector();
    private static boolean initialized = false;
    private static int errno = 0;

    static class Dev
    {
        int number, slot, port, type, subtype;
        boolean online = true;
        int acquiredBy = -1;
        Hashtable resources = new Hashtable();
        StringBuffer sent = new StringBuffer();
        File file;
    }

    static
    {
        String name = System.getProperty("pos.devices", "stubs/pos-devices.txt");
        File dir = new File(System.getProperty("pos.output", "target/pos"));
        dir.mkdirs();
        try
        {
            BufferedReader in = new BufferedReader(new FileReader(name));
            for(String line; (line = in.readLine()) != null; )
            {
                StringTokenizer st = new StringTokenizer(line);
                if(!st.hasMoreTokens() || line.trim().startsWith("#"))
                    continue;
                Dev dev = new Dev();
                dev.number  = Integer.decode(st.nextToken()).intValue();
                dev.slot    = Integer.decode(st.nextToken()).intValue();
                dev.port    = Integer.decode(st.nextToken()).intValue();
                dev.type    = Integer.decode(st.nextToken()).intValue();
                dev.subtype = Integer.decode(st.nextToken()).intValue();
                dev.resources.put("codePage", new Integer(437));
                dev.resources.put("displayCodePage", new Integer(-1));
                while(st.hasMoreTokens())
                {
                    String r = st.nextToken();
                    dev.resources.put(r.substring(0, r.indexOf('=')), Integer.decode(r.substring(r.indexOf('=') + 1)));
                }
                dev.file = new File(dir, dev.number + "-" + dev.slot + "-" + dev.port + ".txt");
                dev.file.delete();
                devices.addElement(dev);
            }
            in.close();
        } catch(IOException e) {
            throw new RuntimeException("POS subsystem stand-in: cannot read " + name + ": " + e);
        }
    }

    //////////////////////////////////////////////////////////////////////////
    //  The calls of the native subsystem
    //////////////////////////////////////////////////////////////////////////

    /**
     * Starts the subsystem: an online message is queued for each device that is online.
     */
    static synchronized int initialize(String caller, String path, PosArg[] args)
    {
        initialized = true;
        for(Enumeration e = devices.elements(); e.hasMoreElements(); )
        {
            Dev dev = (Dev) e.nextElement();
            if(dev.online)
                systemMessage(dev, POSM_SYS_DEVICE_ONLINE);
        }
        return(0);
    }

    static synchronized int term()
    {
        initialized = false;
        descriptors.clear();
        return(0);
    }

    static synchronized int errno()
    {
        return(errno);
    }

    /**
     * Opens the device named by the deviceNumber, slotNumber and portNumber arguments; path is the
     * device model, which must match the device's type.
     */
    static synchronized int open(String path, String name, PosArg[] args)
    {
        if(!initialized)
            return(fail(337));
        int number = -1, slot = -1, port = -1;
        for(int i = 0; i < args.length; i++)
        {
            Object value = args[i].getValue();
            if(args[i].getName().equals("deviceNumber")) number = ((Integer) value).intValue();
            if(args[i].getName().equals("slotNumber"))   slot   = ((Integer) value).intValue();
            if(args[i].getName().equals("portNumber"))   port   = ((Integer) value).intValue();
        }
        Dev dev = device(number, slot, port);
        if(dev == null)
            return(fail(307));
        if(dev.type >= MODELS.length || !path.equals(MODELS[dev.type]))
            return(fail(322));
        if(!dev.online)
            return(fail(317));
        int fd = 1;
        while(descriptors.containsKey(new Integer(fd)))
            fd++;
        descriptors.put(new Integer(fd), dev);
        return(fd);
    }

    static synchronized int close(int fd)
    {
        Dev dev = (Dev) descriptors.remove(new Integer(fd));
        if(dev == null)
            return(fail(303));
        if(dev.acquiredBy == fd)
            dev.acquiredBy = -1;
        return(0);
    }

    /**
     * 302 answers the first n arguments from the device's resources, 305 sets them, 301 and 304
     * acquire and release the device; 4601 opens the drawer of a till. Every request but a query
     * is kept in what the device was sent.
     */
    static synchronized int ioctl(int fd, int request, PosArg[] args, int n)
    {
        Dev dev = online(fd);
        if(dev == null)
            return(-1);
        if(request == 302)
        {
            for(int i = 0; i < n; i++)
            {
                Object value = dev.resources.get(args[i].getName());
                if(value == null)
                    return(fail(321));
                if(value instanceof byte[])
                    System.arraycopy(value, 0, args[i].getValue(), 0, ((byte[]) value).length);
                else
                    args[i].setValue(((Integer) value).intValue());
            }
            return(0);
        }
        StringBuffer line = new StringBuffer("ioctl " + request);
        for(int i = 0; i < n; i++)
        {
            line.append(" " + args[i].getName() + "=" + args[i].getValue());
            if(request == 305)
                dev.resources.put(args[i].getName(), args[i].getValue());
        }
        if(request == 301 && dev.acquiredBy != -1 && dev.acquiredBy != fd)
            return(fail(314));
        if(request == 304 && dev.acquiredBy != fd)
            return(fail(315));
        if(request == 301 || request == 304)
            dev.acquiredBy = (request == 301 ? fd : -1);
        record(dev, line.toString());
        PosInput.ioctl(dev, request);
        if(dev.type == 2)
            DisplayScreen.ioctl(dev, request);
        if(request == 4601 && dev.type == 6)
            setDrawer(dev.number, dev.slot, dev.port, true);
        return(0);
    }

    /**
     * Takes the next message of the queue; with none queued it returns -1 at once (errno 320), and
     * after term -1 with errno 337.
     */
    static synchronized int read(PosQMsg posQMsg)
    {
        if(!initialized)
            return(fail(337));
        if(messages.isEmpty())
            return(fail(320));
        PosQMsg next = (PosQMsg) messages.remove(0);
        posQMsg.msg = next.msg;
        posQMsg.mp1 = next.mp1;
        posQMsg.mp2 = next.mp2;
        return(posQMsg.length());
    }

    /**
     * Reads the memory of an NVRAM, else the input of a scanner or MSR (320 when there is none).
     */
    static synchronized int read(int fd, byte[] data)
    {
        Dev dev = online(fd);
        return(dev == null ? -1 : dev.type == 3 ? PrinterSim.read(dev, data)
            : dev.type == 8 ? PosNvram.read(dev, data) : PosInput.read(dev, data));
    }

    static synchronized int read(int fd, PosScaleData posScaleData)
    {
        Dev dev = online(fd);
        return(dev == null ? -1 : PosInput.read(dev, posScaleData));
    }

    static synchronized int write(int fd, byte[] data, int length)
    {
        Dev dev = online(fd);
        if(dev == null)
            return(-1);
        StringBuffer line = new StringBuffer("write");
        for(int i = 0; i < length; i++)
            line.append(' ').append(Integer.toHexString((data[i] & 0xff) | 0x100).substring(1));
        record(dev, line.toString());
        if(dev.type == 3)
            PrinterSim.write(dev, data, length);
        if(dev.type == 2)
            DisplayScreen.write(dev, data, length);
        return(dev.type == 8 ? PosNvram.write(dev, data, length) : length);
    }

    static int write(int fd, byte[] data)
    {
        return(write(fd, data, data.length));
    }

    static int write(int fd, String data)
    {
        byte[] bytes = new byte[data.length()];
        for(int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) data.charAt(i);
        return(write(fd, bytes, bytes.length));
    }

    //////////////////////////////////////////////////////////////////////////
    //  Input and output of the simulated devices
    //////////////////////////////////////////////////////////////////////////

    /**
     * Presses and lets go a key of a keyboard: key down, then key up, with keyData as the key code.
     */
    public static synchronized void pressKey(int deviceNumber, int slotNumber, int portNumber, int keyData)
    {
        Dev dev = device(deviceNumber, slotNumber, portNumber);
        deviceMessage(dev, POSM_KBD_WM_CHAR, keyData, keyData << 16 | 1);
        deviceMessage(dev, POSM_KBD_WM_CHAR, keyData, keyData << 16 | 2);
    }

    /**
     * Turns the keylock of a keyboard to a (native) position; resource keyLock follows it.
     */
    public static synchronized void setKeylock(int deviceNumber, int slotNumber, int portNumber, int position)
    {
        Dev dev = device(deviceNumber, slotNumber, portNumber);
        dev.resources.put("keyLock", new Integer(position));
        deviceMessage(dev, POSM_KBD_STATUS_CHANGE, 1, position);
    }

    /**
     * Opens or closes the drawer of a till; resource tillStatus follows it (1 open, 0 closed).
     */
    public static synchronized void setDrawer(int deviceNumber, int slotNumber, int portNumber, boolean opened)
    {
        Dev dev = device(deviceNumber, slotNumber, portNumber);
        dev.resources.put("tillStatus", new Integer(opened ? 1 : 0));
        deviceMessage(dev, opened ? POSM_TILL_OPENED : POSM_TILL_CLOSED, 0, 0);
    }

    /**
     * Takes a device offline or brings it back online.
     */
    public static synchronized void setOnline(int deviceNumber, int slotNumber, int portNumber, boolean online)
    {
        Dev dev = device(deviceNumber, slotNumber, portNumber);
        dev.online = online;
        systemMessage(dev, online ? POSM_SYS_DEVICE_ONLINE : POSM_SYS_DEVICE_OFFLINE);
    }

    /**
     * What the device has been sent in this program, one request a line.
     */
    public static synchronized String getSent(int deviceNumber, int slotNumber, int portNumber)
    {
        return(device(deviceNumber, slotNumber, portNumber).sent.toString());
    }

    //////////////////////////////////////////////////////////////////////////

    static int fail(int number)
    {
        errno = number;
        return(-1);
    }

    static Dev device(int number, int slot, int port)
    {
        for(Enumeration e = devices.elements(); e.hasMoreElements(); )
        {
            Dev dev = (Dev) e.nextElement();
            if(dev.number == number && dev.slot == slot && dev.port == port)
                return(dev);
        }
        return(null);
    }

    /**
     * The device open under fd, or null (errno set) when there is none or it is offline.
     */
    private static Dev online(int fd)
    {
        Dev dev = (Dev) descriptors.get(new Integer(fd));
        if(dev == null)
            fail(303);
        else if(!dev.online)
            fail(317);
        return(dev != null && dev.online ? dev : null);
    }

    private static void systemMessage(Dev dev, int msg)
    {
        PosQMsg m = new PosQMsg(msg);
        m.mp1 = (dev.slot & 0xff) << 24 | (dev.port & 0xff) << 16 | (dev.number & 0xff) << 8 | (dev.type & 0xff);
        m.mp2 = dev.subtype & 0xff;
        messages.addElement(m);
    }

    /**
     * Queues a message for each descriptor the device is open under: the top half of mp1 is
     * mp1Top, its bottom byte the descriptor.
     */
    static void deviceMessage(Dev dev, int msg, int mp1Top, int mp2)
    {
        for(Enumeration e = descriptors.keys(); e.hasMoreElements(); )
        {
            Integer fd = (Integer) e.nextElement();
            if(descriptors.get(fd) == dev && dev.online)
            {
                PosQMsg m = new PosQMsg(msg);
                m.mp1 = mp1Top << 16 | fd.intValue();
                m.mp2 = mp2;
                messages.addElement(m);
            }
        }
    }

    private static void record(Dev dev, String line)
    {
        dev.sent.append(line).append('\n');
        try
        {
            FileWriter out = new FileWriter(dev.file, true);
            out.write(line + "\n");
            out.close();
        } catch(IOException e) { /* -- the call still holds it -- */ }
    }
}
