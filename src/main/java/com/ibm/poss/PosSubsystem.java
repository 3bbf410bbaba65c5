/*
 * Wraps the native Pos calls behind one class-wide lock and turns the subsystem's message queue
 * into Java callbacks. Loading the class builds the single instance. Its constructor retries Pos
 * initialization and, on success, registers a shutdown hook and starts itself as a daemon reader
 * thread. run sends online/offline messages to the device listeners whose device, slot and port
 * match, then to SystemEventListenerManager. That manager records the state in DeviceState and
 * queues the message on one SystemEventMessenger thread per system listener; other messages go to
 * the device listener whose descriptor matches. A -1 message, or read error 337, takes every
 * recorded device offline, notifies listeners and terminates Pos.
 */
package com.ibm.poss;

import java.util.Enumeration;
import java.util.Vector;

/**

 This is a resource manager that delivers system-level events to registered
 listeners. A SystemEvent is synthesized when the underlying PosSubsystem reports
 that a particular device is online or offline.  Associated with the event is
 information about the kind of device involved: e.g. a scanner, an MSR, etc..
 <P>

 There is only one PosSubsystem object per JVM; it is created when the class
 is loaded.  If there are multiple JVMs running on a single host, their
 PosSubsystem objects do not represent multiple systems, they represent
 multiple "views of the same system".
 <P>

 One or more instances of any object having the interface SystemEventListener may
 hook themselves in to listen for SystemEvents.  Those listeners are then told
 about a device having just gone away, or just having arrived.
 <P>

 Here is a very short example of how to register an object to receive
 SystemEvents:
 <PRE>
 class SystemEventListenTest implements SystemEventListener
 {
     private static SystemEventListenTest o = null;

     public static void main(String[] s) throws Exception
     {
         o = new SystemEventListenTest();
         PosSubsystem.addSystemEventListener(o);
         System.err.println("\n\nSystemEventListenTest!!!\n\n");

         System.err.println("Hit ENTER to exit: ");
         while ((char)System.in.read() != '\n') continue;

         PosSubsystem.removeSystemEventListener(o);
         o = null;
     }

     // Called when a device comes online.
     public void posmSysDeviceOnline(
                         int deviceNumber,
                         int slotNumber,
                         int portNumber,
                         int deviceType,
                         int deviceSubtype
                       )
     {
         System.err.println("posmSysDeviceOnline(0x" + Integer.toString(deviceNumber, 16) +
                                                ", 0x" + Integer.toString(slotNumber, 16) +
                                                ", 0x" + Integer.toString(portNumber, 16) + ')');
     }

     // Called when a device goes offline.
     public void posmSysDeviceOffline(
                         int deviceNumber,
                         int slotNumber,
                         int portNumber,
                         int deviceType,
                         int deviceSubtype
                       )
     {
         System.err.println("posmSysDeviceOffline(0x" + Integer.toString(deviceNumber, 16) +
                                                 ", 0x" + Integer.toString(slotNumber, 16) +
                                                 ", 0x" + Integer.toString(portNumber, 16) + ')');
     }
 }
</PRE>


 @see SystemEventListener
 @see DeviceEventListener
 @see PosQMsg
*/

public class PosSubsystem extends Thread implements Errno, Device, PosDef
{

//////////////////////////////////////////////////////////////////////////////

private static boolean systemAvailable = true;
/**
 * Holds the PosException code from the last failed initialize attempt once all retries are used
 * up; it stays 0 when initialization succeeded, and open checks it to report an initialization
 * failure instead of the open error.
 */
private static int     posInitErrno    = 0;

/**
 * Set once in the static block before the instance exists, so every trace line, including the
 * constructor's, sees the final value.
 */
private static boolean         trace = false;
private static boolean         debug = false;
private static final boolean assert_ = true;

/**
 * Holds DeviceEventListener objects added through the package methods below. run iterates it while
 * holding its monitor, and Vector's own add and remove methods take that same monitor, so
 * registration waits while an event is being dispatched.
 */
private static Vector deviceEventListenerVector    = new Vector();
/**
 * Passed to Pos.initialize as the readTimeout argument; the constructor resets it to 0 before
 * building the argument array.
 */
private static int    posNreadTimeout              = 0;


/**
 * Runs once when the class is loaded, so initialization, the shutdown hook and the reader thread
 * all exist before any static method of this class can run.
 */
static
{

    //////////////////////////////////////////////////////////////////////////
    //  Tracing
    //////////////////////////////////////////////////////////////////////////

    trace = ! System.getProperty("TracePosSubsystem", "false").equals("false");
    // Any property value other than the exact string "false" turns the flag on, so even an empty
    // value enables it; debug on also forces trace on.
    debug = ! System.getProperty("DebugPosSubsystem", "false").equals("false");
if(debug) trace = debug;
if(trace) System.err.println("--> Entry: PosSubsystem.static");

    // The new object is not stored anywhere; once initialize succeeds, it stays reachable as the
    // running reader thread started in its constructor.
    new PosSubsystem();

if(trace) System.err.println("<-- Exit : PosSubsystem.static");

}

//////////////////////////////////////////////////////////////////////////////

private PosSubsystem()
{
if(trace) System.err.println("--> Entry: PosSubsystem.PosSubsystem");

    posNreadTimeout = 0;

    // A single named argument carrying the read timeout, built once and reused by every retry.
    PosArg[] posInitArgs =
    {
        new PosArg("readTimeout",    posNreadTimeout)
    };

    // Allows at most five initialize attempts: each failure decrements the count, and the fifth
    // failure brings it to 0 and gives up, after four 500 ms pauses, about two seconds of waiting
    // in all.
    int tries = 5;
    for(;;)
    {

        try
        {

            initialize("PosSubsystem", "-", posInitArgs);

        } catch(PosException e) {
            tries--;

            if(tries == 0)
            {
                // From here on systemAvailable is false, no shutdown hook is registered and no
                // reader thread runs, so no event is ever delivered in this JVM; open will then
                // throw 317.
                posInitErrno   = e.getErrorCode();
                systemAvailable = false;
                return;
            }
            
            // Pause between attempts; an interrupt only shortens the wait and the loop retries
            // anyway.
            try { sleep(500); } catch(Exception e2) { /* -- ignore -- */ }
            continue;

        }

        // Set only after a successful initialize, so that Pos.term runs at exit.
        Runtime.getRuntime().addShutdownHook(new Thread("PosSubsystem.term")
        {
            public void run() { Pos.term(); }
        });

        // The reader thread starts only after initialize has succeeded. It reads for the life of
        // the program, so it is a daemon thread, which lets the program end.
        setName("PosSubsystem");
        setDaemon(true);
        // Starting here, after setDaemon, is required; setDaemon on an already started thread
        // would throw IllegalThreadStateException.
        start();

        break;

    }

if(trace) System.err.println("<-- Exit : PosSubsystem.PosSubsystem");
}

//////////////////////////////////////////////////////////////////////////////

protected void finalize()
throws Throwable
{
if(trace) System.err.println("--> Entry: PosSubsystem.finalize");

    // The shutdown hook set after initialize calls Pos.term at exit, and run calls it on its own
    // shutdown path as well.
    Pos.term();

if(trace) System.err.println("<-- Exit : PosSubsystem.finalize");
}

//////////////////////////////////////////////////////////////////////////////
//  Public methods
//////////////////////////////////////////////////////////////////////////////

/**
  Returns true or false, depending upon whether or not the POS subsystem
  is "alive" for this application.
 */

public static boolean isSystemAvailable()
{
    // Starts true and becomes false either when initialization fails for good or when run handles
    // the -1 shutdown message; it never returns to true.
    return(systemAvailable);
}

/**

 Adds a SystemEventListener to this PosSubsystem.  For each invocation of this
 method, the caller-supplied SystemEventListener is added such that the caller's
 "posmSysDeviceOnline" method will be called upon registration for every POS
 device currently online, and later "posmSysDeviceOnline" or
 "posmSysDeviceOffline" will be called when POS devices have disappeared or
 have come online again.

 */

public static void addSystemEventListener(SystemEventListener listener)
{
if(trace) System.err.println("--> Entry: PosSubsystem.addSystemEventListener");

    // The listener gets its own messenger thread, so its callbacks run on that thread and never on
    // the caller's or the reader's; it first receives an online call for each device DeviceState
    // currently holds as online.
    SystemEventListenerManager.addSystemEventListener(listener);

if(trace) System.err.println("<-- Exit : PosSubsystem.addSystemEventListener");
}

//////////////////////////////////////////////////////////////////////////////

public static void removeSystemEventListener(SystemEventListener listener)
{
if(trace) System.err.println("--> Entry: PosSubsystem.removeSystemEventListener");

    // Removal matches by object identity and removes only the first messenger found, so a listener
    // added twice must be removed twice.
    SystemEventListenerManager.removeSystemEventListener(listener);

if(trace) System.err.println("<-- Exit : PosSubsystem.removeSystemEventListener");
}

//////////////////////////////////////////////////////////////////////////////

public static boolean isDeviceOnline(int deviceNumber, int slotNumber, int portNumber)
{
if(trace) System.err.println("--> Entry: PosSubsystem.isDeviceOnline");

    // Returns false for a device that has never been reported online, as well as for one that went
    // offline. Values above 127 still match, because both sides are reduced to bytes.
    boolean isOnline = DeviceState.isOnline(deviceNumber, slotNumber, portNumber);

if(trace) System.err.println("<-- Exit : PosSubsystem.isDeviceOnline == " +
                              (isOnline ? "true" : "false"));

    return(isOnline);
}

//////////////////////////////////////////////////////////////////////////////
//  Blocking thread
//////////////////////////////////////////////////////////////////////////////

public void run()
{
if(trace) System.err.println("--> Entry: PosSubsystem.run");

    // -1 is the shutdown value: a message with this code, or a read failing with 337, leads to the
    // case -1 branch, which ends this thread.
    int msg = -1;

    int deviceNumber = -1;
    int portNumber   = -1;
    int slotNumber   = -1;

    SystemEventListener systemEventListener = null;
    DeviceEventListener deviceEventListener = null;

    // Loops until the -1 case returns; no other branch leaves the loop.
    for(int i = 0;;)
    {

        // A new message object each time, because the one read is handed to listeners and queued
        // on messenger threads, which may still hold it after the next read.
        PosQMsg pqMsg = new PosQMsg();

        try
        {

            // This static synchronized read holds the class lock while it runs, the same lock that
            // open, write, ioctl, close and term take.
            PosSubsystem.read(pqMsg);
            msg = pqMsg.getMsg();

        } catch(PosException e) {

            // Back off briefly after a failed read
            try { sleep(100); } catch(InterruptedException e2) { }

            // 337: the subsystem has gone away, treat it as a poison cookie
            switch(e.getErrorCode())
            {
                // The 337 test works only because read(PosQMsg) throws Pos.errno() without
                // remapErrno; through remapErrno it would arrive as 317 and fall to default, which
                // retries forever.
                case 337    : msg = -1; break;
                // Any other read error is retried after the 100 ms pause, with no limit on the
                // number of retries.
                default     : continue;
            }

        }

if(trace)
{
    System.err.print("\tPosSubsystem.run: event occurred: ");

    switch(msg)
    {
        case POSM_KBD_STATUS_CHANGE            : System.err.println("POSM_KBD_STATUS_CHANGE");            break;
        case POSM_KBD_WM_CHAR                  : System.err.println("POSM_KBD_WM_CHAR");                  break;
        case POSM_MSR_DATA_AVAIL               : System.err.println("POSM_MSR_DATA_AVAIL");               break;
        case POSM_PRN_CHASE_COMPLETE           : System.err.println("POSM_PRN_CHASE_COMPLETE");           break;
        case POSM_PRN_DATA_AVAIL               : System.err.println("POSM_PRN_DATA_AVAIL");               break;
        case POSM_PRN_FISCAL_ERROR             : System.err.println("POSM_PRN_FISCAL_ERROR");             break;
        case POSM_PRN_FISCAL_STATUS            : System.err.println("POSM_PRN_FISCAL_STATUS");            break;
        case POSM_PRN_PRINTER_ERROR            : System.err.println("POSM_PRN_PRINTER_ERROR");            break;
        case POSM_PRN_STATUS_CHANGE            : System.err.println("POSM_PRN_STATUS_CHANGE");            break;
        case POSM_RS232_BREAK_DETECTED         : System.err.println("POSM_RS232_BREAK_DETECTED");         break;
        case POSM_RS232_DATA_AVAIL             : System.err.println("POSM_RS232_DATA_AVAIL");             break;
        case POSM_RS232_XMIT_ABORT             : System.err.println("POSM_RS232_XMIT_ABORT");             break;
        case POSM_RS232_XMIT_COMPLETE          : System.err.println("POSM_RS232_XMIT_COMPLETE");          break;
        case POSM_SCAN_DATA_AVAIL              : System.err.println("POSM_SCAN_DATA_AVAIL");              break;
        case POSM_SYS_DEVICE_OFFLINE           : System.err.println("POSM_SYS_DEVICE_OFFLINE");           break;
        case POSM_SYS_DEVICE_ONLINE            : System.err.println("POSM_SYS_DEVICE_ONLINE");            break;
        case POSM_SYS_DEVICE_RELEASED          : System.err.println("POSM_SYS_DEVICE_RELEASED");          break;
        case POSM_TILL_CLOSED                  : System.err.println("POSM_TILL_CLOSED");                  break;
        case POSM_TILL_OPENED                  : System.err.println("POSM_TILL_OPENED");                  break;
        case POSM_TOUCH_DATA                   : System.err.println("POSM_TOUCH_DATA");                   break;
        case -1                                : System.err.println("Poison Cookie! AHHHHHHHH!!!!");      break;
        default                                : System.err.println(Integer.toString(msg) + "???");      break;
    }
}

        // Chooses delivery by message code: device online/offline, shutdown, or a device-specific
        // message routed by descriptor.
        switch(msg)
        {

            case POSM_SYS_DEVICE_ONLINE: case POSM_SYS_DEVICE_OFFLINE:

                // MP1 packs slot in its top byte, port in the middle-top byte and device in the
                // middle-bottom byte; masking with 0xff turns a byte such as 0x9C, which Java
                // reads as -100, into 156.
                deviceNumber = pqMsg.getMp1MiddleBottomByte() & 0xff;
                slotNumber   = pqMsg.getMp1TopByte()          & 0xff;
                portNumber   = pqMsg.getMp1MiddleTopByte()    & 0xff;

if(trace)
{
    System.err.println("\t\tPosNdeviceNumber : 0x" + Integer.toHexString(deviceNumber));
    System.err.println("\t\tPosNslotNumber   : 0x" + Integer.toHexString(slotNumber));
    System.err.println("\t\tPosNportNumber   : 0x" + Integer.toHexString(portNumber));
}

                // Device listeners see the event before DeviceState is updated at the
                // systemEventOccurred call below, so isDeviceOnline called from inside
                // deviceEventOccurred still reports the previous state.
                synchronized(deviceEventListenerVector)
                {

                    Enumeration e = deviceEventListenerVector.elements();
                    while(e.hasMoreElements())
                    {

                        deviceEventListener = (DeviceEventListener) e.nextElement();

                        // A device listener receives online/offline events only for the one
                        // device, slot and port triple it reports, compared as unsigned values 0
                        // to 255.
                        if( deviceEventListener.getPosNdeviceNumber() == deviceNumber &&
                            deviceEventListener.getPosNslotNumber()   == slotNumber   &&
                            deviceEventListener.getPosNportNumber()   == portNumber )
                        {
                            try
                            {
                                // Each listener's exception is swallowed so that one failing
                                // listener neither skips the others nor ends the reader thread.
                                deviceEventListener.deviceEventOccurred(pqMsg);
                            } catch(Exception e2) { /* -- ignore -- */ }
                        }

                    }

                }

                // Updates DeviceState and queues the message for every system listener; delivery
                // to them happens later on their own threads.
                SystemEventListenerManager.systemEventOccurred(pqMsg);

                break;

            case -1:

                // Set first, so isSystemAvailable reports false while the offline notices below
                // are still being delivered.
                systemAvailable = false;

                // Marks every recorded device offline and returns one synthesized offline message
                // per device, including devices that were already offline, so listeners may get a
                // repeat offline call.
                Enumeration e = DeviceState.takeAllDevicesOffline();
                while(e.hasMoreElements())
                {

                    // Each synthesized message replaces pqMsg and is decoded exactly as a real
                    // offline message, so listeners cannot tell them apart.
                    pqMsg = (PosQMsg) e.nextElement();

                    deviceNumber = pqMsg.getMp1MiddleBottomByte() & 0xff;
                    slotNumber   = pqMsg.getMp1TopByte()          & 0xff;
                    portNumber   = pqMsg.getMp1MiddleTopByte()    & 0xff;

                    synchronized(deviceEventListenerVector)
                    {
    
                        Enumeration listeners = deviceEventListenerVector.elements();
                        while(listeners.hasMoreElements())
                        {
   
                            deviceEventListener = (DeviceEventListener) listeners.nextElement();
   
                            if( deviceEventListener.getPosNdeviceNumber() == deviceNumber &&
                                deviceEventListener.getPosNslotNumber()   == slotNumber   &&
                                deviceEventListener.getPosNportNumber()   == portNumber )
                            {
                                try
                                {
                                    deviceEventListener.deviceEventOccurred(pqMsg);
                                } catch(Exception e2) { /* -- ignore -- */ }
                            }
   
                        }
   
                    }
   
                    // DeviceState.update finds each device already marked offline and adds no new
                    // entry, since unknown devices are recorded only when they come online.
                    SystemEventListenerManager.systemEventOccurred(pqMsg);

                }

                // Terminates Pos directly here; the shutdown hook will call Pos.term again at
                // exit.
                Pos.term();

                return;

            default:

                // Any other message goes to the listener whose descriptor
                // is in the bottom byte of MP1.

                int d = pqMsg.getMp1BottomByte() & 0xff;

                synchronized(deviceEventListenerVector)
                {

                    // Reuses the Enumeration e declared in the -1 case: all cases of a switch
                    // share one scope, so it is assigned here rather than declared again.
                    e = deviceEventListenerVector.elements();
                    while(e.hasMoreElements())
                    {

                        deviceEventListener = (DeviceEventListener) e.nextElement();

                        // The descriptor is compared with the bottom byte of MP1 after masking, so
                        // it matches only listeners whose descriptor lies in 0 to 255.
                        if( deviceEventListener.getDescriptor() == d )
                        {
                            deviceEventListener.deviceEventOccurred(pqMsg);
                            // Only the first listener with this descriptor gets the message.
                            break;
                        }

                    }

                }

                break;

        }

        // Gives other threads, such as the messenger threads fed above, a chance to run before the
        // next read.
        Thread.yield();

    }

}

//////////////////////////////////////////////////////////////////////////////
//  Package methods
//////////////////////////////////////////////////////////////////////////////

static PosQMsg getOnlinePosQMsg(int deviceNumber, int slotNumber, int portNumber)
{
if(trace) System.err.println("--> Entry: PosSubsystem.getOnlinePosQMsg");
if(trace) System.err.println("<-- Exit : PosSubsystem.getOnlinePosQMsg");
    // The ints are narrowed to bytes to match how DeviceState stores them; the result is null
    // unless that device is recorded and online.
    return(DeviceState.getOnlinePosQMsg((byte) deviceNumber, (byte) slotNumber, (byte) portNumber));
}

//////////////////////////////////////////////////////////////////////////////

static void addDeviceEventListener(DeviceEventListener listener)
{
if(trace) System.err.println("--> Entry: PosSubsystem.addDeviceEventListener");

    // Duplicates are not checked: a listener added twice receives each matching event twice.
    deviceEventListenerVector.addElement(listener);

if(trace) System.err.println("<-- Exit : PosSubsystem.addDeviceEventListener");
}

//////////////////////////////////////////////////////////////////////////////

static void removeDeviceEventListener(DeviceEventListener listener)
{
if(trace) System.err.println("--> Entry: PosSubsystem.removeDeviceEventListener");

    // Removes only the first element equal to the listener.
    deviceEventListenerVector.removeElement(listener);

if(trace) System.err.println("<-- Exit : PosSubsystem.removeDeviceEventListener");
}

//////////////////////////////////////////////////////////////////////////////

static synchronized void close(int fd)
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.close");

    // This wrapper, like ioctl, open, the fd reads and the writes, remaps the error with
    // remapErrno before throwing.
    if(Pos.close(fd) == -1)
    {
        int posErrno = remapErrno(Pos.errno());
        throw new PosException(posErrno, "PosClose == -1, errno == " + posErrno);
    }

if(trace) System.err.println("<-- Exit : PosSubsystem.close");
}

//////////////////////////////////////////////////////////////////////////////

static synchronized void initialize(String caller, String path, PosArg[] object)
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.initialize");

    // Unlike the other wrappers, the errno is thrown unmapped, and Pos.errno is read twice, once
    // for the code and once for the message.
    if(Pos.initialize(caller, path, object) == -1)
        throw new PosException(Pos.errno(), "PosInitialize == -1, errno == " + Pos.errno());

if(trace) System.err.println("<-- Exit : PosSubsystem.initialize");
}

//////////////////////////////////////////////////////////////////////////////

static synchronized void ioctl(int deviceToSwitch, int key, PosArg[] object, int flags)
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.ioctl");

    // ioctl is reported only as success or failure; nothing from the native call is returned.
    if(Pos.ioctl(deviceToSwitch, key, object, flags) == -1)
    {
        int posErrno = remapErrno(Pos.errno());
        throw new PosException(posErrno, "PosIOCtl == -1, errno == " + posErrno);
    }

if(trace) System.err.println("<-- Exit : PosSubsystem.ioctl");
}

//////////////////////////////////////////////////////////////////////////////

static synchronized int open(String path, String name, PosArg[] object)
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.open");

// Prints each argument's name and value, with integers in hex, before the native open is
// attempted.
if(trace)
{
    System.err.println("\tPosSubsystem.open: PosArgs:");
    for(int i=0; i<object.length; i++)
    {

        System.err.print("\t\t" + object[i].getName() + ": ");

        Object val = object[i].getValue();
        if(val instanceof Integer)
            System.err.println("0x" + Integer.toHexString(((Integer) val).intValue()));
        else
            System.err.print(val);

    }
}

    int posFd = Pos.open(path, name, object);

    if(posFd == -1)
    {

        // When initialization had failed for good, any open failure is reported as 317 carrying
        // the initialization errno in its text, rather than the errno of this open call.
        if(posInitErrno != 0)
        {
            throw new PosException(317, "PosInitialize == -1, errno == " + posInitErrno);
        } else {
            int posErrno = remapErrno(Pos.errno());
            throw new PosException(posErrno, "PosOpen == -1, errno == " + posErrno);
        }

    }

if(trace) System.err.println("<-- Exit : PosSubsystem.open");

    return(posFd);
}

//////////////////////////////////////////////////////////////////////////////

static synchronized int read(int fd, byte[] message)
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.read");

    // Returns the byte count from Pos.read; only -1 is treated as failure.
    int length = Pos.read(fd, message);

    if(length == -1)
    {
        int posErrno = remapErrno(Pos.errno());
        throw new PosException(posErrno, "PosRead == -1, errno == " + posErrno);
    }

if(trace) System.err.println("<-- Exit : PosSubsystem.read");

    return(length);

}

//////////////////////////////////////////////////////////////////////////////

static synchronized int read(PosQMsg posqMsg)
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.read");
    
    int length = Pos.read(posqMsg);
    // Success here means exactly a full message was read; any other count, including a short read,
    // throws. The errno is not remapped, which the reader loop relies on for its 337 test.
    if(length != posqMsg.length())
    {
        int posErrno = Pos.errno();
        throw new PosException(posErrno, "PosRead == -1, errno == " + posErrno);
    }

if(trace) System.err.println("<-- Exit : PosSubsystem.read");

    return(length);

}

//////////////////////////////////////////////////////////////////////////////

static synchronized int read(int fd, PosScaleData posScaleData)
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.read");

    // Same contract as the byte-array read, but Pos.read fills the PosScaleData object.
    int length = Pos.read(fd, posScaleData);

    if(length == -1)
    {
        int posErrno = remapErrno(Pos.errno());
        throw new PosException(posErrno, "PosRead == -1, errno == " + posErrno);
    }

if(trace) System.err.println("<-- Exit : PosSubsystem.read");

    return(length);
}

//////////////////////////////////////////////////////////////////////////////

static synchronized void term()
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.term");

    // Declared to throw PosException but never throws one itself; it shares the class lock with
    // the other wrappers.
    Pos.term();

if(trace) System.err.println("<-- Exit : PosSubsystem.term");
}

//////////////////////////////////////////////////////////////////////////////

static synchronized int write(int fd, byte[] message, int length)
throws PosException
{

if(trace) System.err.println("--> Entry: PosSubsystem.write");

    // Writes the first length bytes of message; only a -1 result throws.
    int cnt = Pos.write(fd, message, length);

    if(cnt == -1)
    {
        int posErrno = remapErrno(Pos.errno());
        throw new PosException(posErrno, "PosWrite == -1, errno == " + posErrno);
    }

if(trace) System.err.println("<-- Exit : PosSubsystem.write");
    return(cnt);

}

//////////////////////////////////////////////////////////////////////////////

static synchronized int write(int fd, String message)
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.write");

    // String form of write; same -1 error handling as the byte-array forms.
    int cnt = Pos.write(fd, message);
    if(cnt == -1)
    {
        int posErrno = remapErrno(Pos.errno());
        throw new PosException(posErrno, "PosWrite == -1, errno == " + posErrno);
    }

if(trace) System.err.println("<-- Exit : PosSubsystem.write");
    return(cnt);

}

//////////////////////////////////////////////////////////////////////////////

static synchronized int write(int fd, byte[] message)
throws PosException
{
if(trace) System.err.println("--> Entry: PosSubsystem.write");

    // Writes the whole array; same -1 error handling as the other writes.
    int cnt = Pos.write(fd, message);
    if(cnt == -1)
    {
        int posErrno = remapErrno(Pos.errno());
        throw new PosException(posErrno, "PosWrite == -1, errno == " + posErrno);
    }

if(trace) System.err.println("<-- Exit : PosSubsystem.write");

    return(cnt);
}

//////////////////////////////////////////////////////////////////////////////
//  Miscellaneous private static methods
//////////////////////////////////////////////////////////////////////////////

static private int remapErrno(int posErrno)
{

    // Every code other than 337 passes through unchanged; 317 is also the code open throws after a
    // failed initialization.
    switch(posErrno)
    {

//  Map the subsystem's remote error (337) to 317.

        case 337: posErrno = 317; break;
        default : /* do nothing      */ break;

    }

    return(posErrno);

}

//////////////////////////////////////////////////////////////////////////////
//  Nested helper classes
//////////////////////////////////////////////////////////////////////////////

private static abstract class SystemEventListenerManager
{

    /**
     * One SystemEventMessenger per registration. Its monitor orders adding, removing and posting,
     * and it is always taken before DeviceState's lock, in the manager methods and in the
     * messenger constructor alike.
     */
    private static Vector messengerVector = new Vector();

//////////////////////////////////////////////////////////////////////////////

    static void addSystemEventListener(SystemEventListener listener)
    {
if(trace) System.err.println("--> Entry: PosSubsystem$SystemEventListenerManager.addSystemEventListener");

        // Under the lock of systemEventOccurred, so that no event falls between the messenger's
        // snapshot of the online devices and its place in the vector.
        synchronized(messengerVector)
        {
            // The messenger constructor starts its thread and queues online messages for devices
            // already online, while this lock keeps systemEventOccurred from updating DeviceState
            // or posting in between.
            SystemEventMessenger messenger = new SystemEventMessenger(listener);
            messengerVector.addElement(messenger);
        }

if(trace) System.err.println("<-- Exit : PosSubsystem$SystemEventListenerManager.addSystemEventListener");
    }

//////////////////////////////////////////////////////////////////////////////

    static void removeSystemEventListener(SystemEventListener listener)
    {

if(trace) System.err.println("--> Entry: PosSubsystem$SystemEventListenerManager.removeSystemEventListener");

        SystemEventMessenger messenger = null;

        synchronized(messengerVector)
        {

            Enumeration e = messengerVector.elements();
            while(e.hasMoreElements())
            {

                messenger = (SystemEventMessenger) e.nextElement();

                // Compared by identity, not equals.
                if(messenger.getListener() == listener)
                {

                    messengerVector.removeElement(messenger);
                    // Removed from the vector and killed while the lock is held, so
                    // systemEventOccurred can never post to a messenger after kill has cleared its
                    // queue.
                    messenger.kill();

                    break;

                }

            }

        }

if(trace) System.err.println("<-- Exit : PosSubsystem$SystemEventListenerManager.removeSystemEventListener");

    }

//////////////////////////////////////////////////////////////////////////////

    static void systemEventOccurred(PosQMsg pqMsg)
    {
if(trace) System.err.println("--> Entry: PosSubsystem$SystemEventListenerManager.systemEventOccurred");

        synchronized(messengerVector)
        {

            // State is recorded under the manager lock, before the message is posted, so a
            // listener registering concurrently either sees the device in its snapshot or receives
            // this message, never both and never neither.
            DeviceState.update(pqMsg);

            SystemEventMessenger messenger = null;

            Enumeration e = messengerVector.elements();

            while(e.hasMoreElements())
            {
                messenger = (SystemEventMessenger) e.nextElement();
                // Posting only queues the message; a listener whose queue already holds 200
                // messages silently loses this one.
                messenger.post(pqMsg);
            }

        }

if(trace) System.err.println("<-- Exit : PosSubsystem$SystemEventListenerManager.systemEventOccurred");

    }

}

//////////////////////////////////////////////////////////////////////////////

private static class DeviceState implements PosDef
{

    /**
     * Holds one entry per device, slot and port triple ever reported online; entries are never
     * removed, only flipped between online and offline.
     */
    private static Vector deviceStateVector = new Vector();

    private byte deviceNumber;
    private byte slotNumber;
    private byte portNumber;
    private byte type;
    private byte subtype;

    /**
     * Starts as true because an entry is only ever created when an online message arrives.
     */
    private boolean online = true;

    private DeviceState(byte deviceNumber, byte slotNumber, byte portNumber, byte type, byte subtype)
    {
if(trace) System.err.println("--> Entry: PosSubsystem$DeviceState.DeviceState");

        this.deviceNumber = deviceNumber;
        this.slotNumber   = slotNumber;
        this.portNumber   = portNumber;
        this.type         = type;
        this.subtype      = subtype;

        // The constructor adds itself to the vector; its only caller, update, already holds the
        // vector's lock.
        deviceStateVector.addElement(this);

if(trace) System.err.println("<-- Exit : PosSubsystem$DeviceState.DeviceState");
    }

//////////////////////////////////////////////////////////////////////////////

    static boolean isOnline(int n1, int n2, int n3)
    {
if(trace) System.err.println("--> Entry: PosSubsystem$DeviceState.isOnline");

        DeviceState deviceState = null;

        boolean isOnline = false;

        // Narrowing keeps the low 8 bits, so 156 becomes (byte)-100, the same byte stored from the
        // message, and the compare matches.
        byte deviceNumber = (byte) n1;
        byte slotNumber   = (byte) n2;
        byte portNumber   = (byte) n3;

        synchronized(deviceStateVector)
        {

            Enumeration e = deviceStateVector.elements();
            while(e.hasMoreElements())
            {

                deviceState = (DeviceState) e.nextElement();

                if( deviceState.deviceNumber == deviceNumber &&
                    deviceState.slotNumber   == slotNumber   &&
                    deviceState.portNumber   == portNumber )
                {
                    // The first matching entry decides; update keeps at most one entry per triple,
                    // so there is no second one.
                    isOnline = deviceState.online;
                    break;
                } else {
                    deviceState = null;
                }

            }

        }

if(trace) System.err.println("<-- Exit : PosSubsystem$DeviceState.isOnline");

        return(isOnline);

    }

//////////////////////////////////////////////////////////////////////////////

    static PosQMsg getOnlinePosQMsg(byte deviceNumber, byte slotNumber, byte portNumber)
    {
if(trace) System.err.println("--> Entry: PosSubsystem$DeviceState.getOnlinePosQMsg");

        DeviceState deviceState = null;
        PosQMsg onlineMsg = null;

        synchronized(deviceStateVector)
        {
 
            Enumeration e = deviceStateVector.elements();
            while(e.hasMoreElements())
            {

                deviceState = (DeviceState) e.nextElement();

                if( deviceState.deviceNumber == deviceNumber &&
                    deviceState.slotNumber   == slotNumber   &&
                    deviceState.portNumber   == portNumber   &&
                    deviceState.online )
                {

                    // Rebuilds a message in the same MP1/MP2 layout that run and the messengers
                    // decode: slot, port, device, type, and subtype in MP2's bottom byte.
                    onlineMsg = new PosQMsg(POSM_SYS_DEVICE_ONLINE);

                    onlineMsg.setMp1TopByte        (deviceState.slotNumber);
                    onlineMsg.setMp1MiddleTopByte  (deviceState.portNumber);
                    onlineMsg.setMp1MiddleBottomByte(deviceState.deviceNumber);
                    onlineMsg.setMp1BottomByte     (deviceState.type);
                    onlineMsg.setMp2BottomByte     (deviceState.subtype);

                    break;

                } else {

                    deviceState = null;

                }

            }

        }

if(trace) System.err.println("<-- Exit : PosSubsystem$DeviceState.getOnlinePosQMsg");

        return(onlineMsg);
    }

//////////////////////////////////////////////////////////////////////////////

    static Enumeration getOnlinePosQMsgs()
    {
if(trace) System.err.println("--> Entry: PosSubsystem$DeviceState.getOnlinePosQMsgs");

        // Messages are collected into a fresh Vector so that callers walk a snapshot after the
        // lock is released.
        Vector onlineMessagesVector = new Vector();

        PosQMsg onlineMsg      = null;
        DeviceState deviceState = null;

        synchronized(deviceStateVector)
        {
 
            Enumeration e = deviceStateVector.elements();
            while(e.hasMoreElements())
            {

                deviceState = (DeviceState) e.nextElement();

                if(deviceState.online)
                {

                    onlineMsg = new PosQMsg(POSM_SYS_DEVICE_ONLINE);

                    onlineMsg.setMp1TopByte        (deviceState.slotNumber);
                    onlineMsg.setMp1MiddleTopByte  (deviceState.portNumber);
                    onlineMsg.setMp1MiddleBottomByte(deviceState.deviceNumber);
                    onlineMsg.setMp1BottomByte     (deviceState.type);
                    onlineMsg.setMp2BottomByte     (deviceState.subtype);

                    onlineMessagesVector.addElement(onlineMsg);

if(trace)
{
    System.err.println("\tSynthesized an online msg for d/s/p 0x"                              +
                       Integer.toHexString(deviceState.deviceNumber & 0xff)  + '/' +
                       "0x" + Integer.toHexString(deviceState.slotNumber    & 0xff)  + '/' +
                       "0x" + Integer.toHexString(deviceState.portNumber    & 0xff)  + " " +
                       "type="     + "0x" + Integer.toHexString(deviceState.type    & 0xff) + " " +
                       "subtype="  + "0x" + Integer.toHexString(deviceState.subtype & 0xff));

    System.err.println("\tverifying PosQMsg: d/s/p 0x"                                 +
                       Integer.toHexString(onlineMsg.getMp1MiddleBottomByte() & 0xff) + '/' +
                       "0x" + Integer.toHexString(onlineMsg.getMp1TopByte()       & 0xff) + '/' +
                       "0x" + Integer.toHexString(onlineMsg.getMp1MiddleTopByte() & 0xff) + " " +
                       "type="     + "0x" + Integer.toHexString(onlineMsg.getMp1BottomByte()) + " " +  
                       "subtype="  + "0x" + Integer.toHexString(onlineMsg.getMp2BottomByte()));
}

                }

            }

        }

if(trace) System.err.println("<-- Exit : PosSubsystem$DeviceState.getOnlinePosQMsgs");
        // An empty enumeration when no recorded device is online.
        return(onlineMessagesVector.elements());

    }

//////////////////////////////////////////////////////////////////////////////

    static void update(PosQMsg pqMsg)
    {
if(trace) System.err.println("--> Entry: PosSubsystem$DeviceState.update");

        int msg = pqMsg.getMsg();

        // Only device online/offline messages change state; any other message is ignored.
        if( msg == POSM_SYS_DEVICE_ONLINE || msg == POSM_SYS_DEVICE_OFFLINE )
        {

            byte deviceNumber = pqMsg.getMp1MiddleBottomByte();
            byte slotNumber   = pqMsg.getMp1TopByte();
            byte portNumber   = pqMsg.getMp1MiddleTopByte();

            boolean online = (msg == POSM_SYS_DEVICE_ONLINE ? true : false);

if(trace)
{
System.err.println("\tdeviceNumber: 0x" + Integer.toHexString(deviceNumber & 0xff));
System.err.println("\tslotNumber:   0x" + Integer.toHexString(slotNumber   & 0xff));
System.err.println("\tportNumber:   0x" + Integer.toHexString(portNumber   & 0xff));
System.err.println("\tonline:      " + (online ? "true" : "false"));
}

            DeviceState deviceState = null;

            synchronized(deviceStateVector)
            {
                
                Enumeration e = deviceStateVector.elements();
                boolean gotIt = false;
                while(e.hasMoreElements())
                {

                    deviceState = (DeviceState) e.nextElement();

                    if( deviceState.deviceNumber == deviceNumber &&
                        deviceState.slotNumber   == slotNumber   &&
                        deviceState.portNumber   == portNumber )
                    {
                        // A known device just has its flag set; its type and subtype keep the
                        // values from its first online message.
                        deviceState.online = online;
                        gotIt = true;
                        break;
                    } else {
                        deviceState = null;
                    }

                }

                // Unknown devices are only recorded when they come online
                if(! gotIt && online)
                {

                    // Type and subtype come from MP1's bottom byte and MP2's bottom byte, as the
                    // synthesized messages use.
                    byte type     = pqMsg.getMp1BottomByte();
                    byte subtype  = pqMsg.getMp2BottomByte();

                    // An offline message for a device never seen before creates nothing, so
                    // isDeviceOnline keeps returning false for it.
                    deviceState = new DeviceState(deviceNumber, slotNumber, portNumber, type, subtype);

                }

            }

        }

if(trace) System.err.println("<-- Exit : PosSubsystem$DeviceState.update");
    }

//////////////////////////////////////////////////////////////////////////////

    static Enumeration takeAllDevicesOffline()
    {
if(trace) System.err.println("--> Entry: PosSubsystem$DeviceState.takeAllDevicesOffline");

        Vector offlineMessagesVector = new Vector();

        PosQMsg offlineMsg     = null;
        DeviceState deviceState = null;

        synchronized(deviceStateVector)
        {
 
            Enumeration e = deviceStateVector.elements();
            while(e.hasMoreElements())
            {

                deviceState = (DeviceState) e.nextElement();
                // Every entry is marked offline and gets a message, whatever its previous state.
                deviceState.online = false;

                offlineMsg = new PosQMsg(POSM_SYS_DEVICE_OFFLINE);

                offlineMsg.setMp1TopByte        (deviceState.slotNumber);
                offlineMsg.setMp1MiddleTopByte  (deviceState.portNumber);
                offlineMsg.setMp1MiddleBottomByte(deviceState.deviceNumber);
                offlineMsg.setMp1BottomByte     (deviceState.type);
                offlineMsg.setMp2BottomByte     (deviceState.subtype);

                offlineMessagesVector.addElement(offlineMsg);

if(trace)
{
    System.err.println("\tSynthesized an offline msg for d/s/p 0x"                             +
                       Integer.toHexString(deviceState.deviceNumber & 0xff)   + '/' +
                       "0x" + Integer.toHexString(deviceState.slotNumber    & 0xff)   + '/' +
                       "0x" + Integer.toHexString(deviceState.portNumber    & 0xff)   + " " +
                       "type="     + "0x" + Integer.toHexString(deviceState.type    & 0xff) + " " +
                       "subtype="  + "0x" + Integer.toHexString(deviceState.subtype & 0xff));

    System.err.println("\tverifying PosQMsg: d/s/p 0x"                                 +
                       Integer.toHexString(offlineMsg.getMp1MiddleBottomByte() & 0xff) + '/' +
                       "0x" + Integer.toHexString(offlineMsg.getMp1TopByte()       & 0xff) + '/' +
                       "0x" + Integer.toHexString(offlineMsg.getMp1MiddleTopByte() & 0xff) + " " +
                       "type="     + "0x" + Integer.toHexString(offlineMsg.getMp1BottomByte()) + " " +  
                       "subtype="  + "0x" + Integer.toHexString(offlineMsg.getMp2BottomByte()));
}

                offlineMsg = null;

            }

        }

if(trace) System.err.println("<-- Exit : PosSubsystem$DeviceState.takeAllDevicesOffline");
        return(offlineMessagesVector.elements());

    }

}

//////////////////////////////////////////////////////////////////////////////

private static class SystemEventMessenger extends Thread implements PosDef
{

    /**
     * Holds messages waiting for delivery to this one listener; post adds to it, kill replaces its
     * contents with the -1 message, run takes from it.
     */
    private Queue queue = new Queue();

    private SystemEventListener listener;

//////////////////////////////////////////////////////////////////////////////

    SystemEventMessenger(SystemEventListener listener)
    {
if(trace) System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.SystemEventMessenger");

        this.listener = listener;

        // The thread is started before the initial online messages are queued, so delivery of them
        // can begin while the rest are still being added.
        start();

        // The snapshot of online devices gives a new listener one online call for each device
        // already up.
        Enumeration e = DeviceState.getOnlinePosQMsgs();
        while(e.hasMoreElements())
            post((PosQMsg) e.nextElement());

if(trace) System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.SystemEventMessenger");

    }

//////////////////////////////////////////////////////////////////////////////

    SystemEventListener getListener()
    {
if(trace) System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.getListener");

if(trace) System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.getListener");
        return(listener);
    }

//////////////////////////////////////////////////////////////////////////////

    void post(PosQMsg message)
    {
if(trace) System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.post");

//  Messages beyond 200 queued ones are dropped.

        if(queue.size() < 200) queue.write(message);

if(trace) System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.post");
    }

//////////////////////////////////////////////////////////////////////////////

    private void kill()
    {
if(trace) System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.kill");

        // Pending messages are dropped so that the -1 message written next is the only item left
        // in the queue.
        queue.clear();

        PosQMsg message = new PosQMsg(-1); // Poison cookie

        queue.write(message);  // Tells run() to exit
        queue = null;    // Hint garbage collector

if(trace) System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.kill");
    }

//////////////////////////////////////////////////////////////////////////////

    public void run()
    {
if(trace) System.err.println("--> Entry: PosSubsystem$SystemEventMessenger.run");

        PosQMsg pqMsg = null;

        int deviceNumber;
        int slotNumber;
        int portNumber;

        byte deviceType;
        byte deviceSubtype;

        while(true)
        {

            // Takes the next message in the order it was posted; the loop continues until a -1
            // message arrives.
            pqMsg = (PosQMsg) queue.read();

            // Decoded the same way as in the reader loop: slot from MP1's top byte, port from its
            // middle-top byte, device from its middle-bottom byte, each masked to 0..255.
            deviceNumber = pqMsg.getMp1MiddleBottomByte() & 0xff;
            slotNumber   = pqMsg.getMp1TopByte()          & 0xff;
            portNumber   = pqMsg.getMp1MiddleTopByte()    & 0xff;

            // Type and subtype stay signed bytes and widen to int with their sign, so a type byte
            // of 0x9C reaches the listener as -100, not 156.
            deviceType    = pqMsg.getMp1BottomByte();
            deviceSubtype = pqMsg.getMp2BottomByte();

            switch(pqMsg.getMsg())
            {
                case POSM_SYS_DEVICE_ONLINE:
                    if(trace) System.err.println("*** SystemEventMessenger.run: calling listener.posmSysDeviceOnline( 0x" +
                                                  Integer.toHexString(deviceNumber) + ", 0x" +
                                                  Integer.toHexString(slotNumber)   + ", 0x" +
                                                  Integer.toHexString(portNumber));
                    try
                    {
                        // Listener exceptions are caught so the thread keeps serving later
                        // messages; they are printed only when tracing is on.
                        listener.posmSysDeviceOnline(deviceNumber, slotNumber, portNumber, deviceType, deviceSubtype);
                    } catch(Exception p) {
                        if(trace)
                        {
                            System.err.println("*** SystemEventMessenger.run: listener threw exception:");
                            p.printStackTrace();
                        }
                    }
                    break;
                case POSM_SYS_DEVICE_OFFLINE:
                    if(trace) System.err.println("*** SystemEventMessenger.run: calling listener.posmSysDeviceOffline( 0x" +
                                                  Integer.toHexString(deviceNumber) + ", 0x" +
                                                  Integer.toHexString(slotNumber) + ", 0x" +
                                                  Integer.toHexString(portNumber) + ")");
                    try
                    {
                        listener.posmSysDeviceOffline(deviceNumber, slotNumber, portNumber, deviceType, deviceSubtype);
                    } catch(Exception p) {
                        if(trace)
                        {
                            System.err.println("*** SystemEventMessenger.run: listener threw exception:");
                            p.printStackTrace();
                        }
                    }
                    break;
                case -1:
                    // Drops the listener reference and ends the thread; this happens only through
                    // kill, as the reader's shutdown posts offline messages but never -1.
                    listener = null;
                    if(trace) System.err.println("<-- Exit : PosSubsystem$SystemEventMessenger.run");
                    return;
                default:
                    // Messages other than online, offline and -1 are skipped.
                    break;
            }

        }

    }

}

}
