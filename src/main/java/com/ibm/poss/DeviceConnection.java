/*
 * Shares one native device descriptor among the PosDevice clients that open the same device, slot
 * and port, and keeps each client's acquire, lock and online state consistent with the device.
 * open() waits for the device to come online, then either joins an existing composite or shareable
 * connection from the static registry or opens a new descriptor and registers an event listener.
 * ioctl() routes acquire, lock, unlock and release requests through private helpers that issue the
 * native request only when no other client's flags already cover it. Other requests, reads and
 * writes go straight to the descriptor while the connection is online. The listener updates the
 * online flag, re-applies release and lock state when the device comes back, and forwards every
 * message to all clients; close() must run once per client, and the last one closes the
 * descriptor.
 */
package com.ibm.poss;

import java.util.Enumeration;
import java.util.Vector;

class DeviceConnection
implements Device, Errno, PosDef
{
    /**
     * Set once by the static block; when true, methods print entry and exit lines to standard
     * error.
     */
    private static boolean trace = false;
    private static boolean debug = false;
    private static final boolean assert_ = true;

    static 
    {
        // The default "false" means tracing stays off when the property is absent.
        String lvTracePosSubsystem =
            System.getProperty("TracePosSubsystem", "false");

        // The comparison is exact and case-sensitive, so any other value, such as "true", "FALSE"
        // or an empty string, turns tracing on.
        if (!lvTracePosSubsystem.equals("false"))
        {
            trace = true;
        }

        String lvDebugPosSubsystem =
            System.getProperty("DebugPosSubsystem", "false");

        // The debug property implies trace, so both flags are set together.
        if (!lvDebugPosSubsystem.equals("false"))
        {
            trace = true;
            debug = true;
        }

        if (trace) System.err.println("--> Entry: DeviceConnection.static");
        if (trace) System.err.println("<-- Exit : DeviceConnection.static");

    }

    /**
     * Registry of every live connection, shared by all instances; open() searches it for a
     * connection to join, and open() and close() both lock it while they change it.
     */
    private static Vector deviceConnectionVector = new Vector();


    /**
     * One instance per connection, added to PosSubsystem when the connection is created and
     * removed when its last client closes; the getters report the connection's device, slot, port
     * and descriptor through the listener interface.
     */
    private class DeviceEventListenerImpl 
        implements DeviceEventListener
    {
        public void deviceEventOccurred(PosQMsg posQMsg) 
        {
            if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.deviceEventOccurred");

            int positionStatus = posQMsg.getMsg();

            // 16909 reports the device on line, 16908 off line
            if (positionStatus == 16909 
                || positionStatus == 16908)
            {
                // Other message codes leave the online flag unchanged; they are still forwarded to
                // the clients below.
                online = (positionStatus == 16909);
            } 

            // When the device comes back on line, the native acquire and lock state is brought
            // back in line with what the clients' flags say.
            if (positionStatus == 16909)
            {
                // Request 304 is the one ioctl() traces as a release; it is sent only when no
                // client holds the device acquired, and any failure is ignored.
                boolean allAreNotAcquired = true;
                {
                    Enumeration enumeration = clientPosDeviceVector.elements();
                    while (enumeration.hasMoreElements())
                    {
                        PosDevice posDevice = (PosDevice) enumeration.nextElement();
                        if (posDevice.isAcquired())
                        {
                            allAreNotAcquired = false;
                            break;
                        }
                    }
                }

                if (allAreNotAcquired)
                {
                    try
                    {
                        PosSubsystem.ioctl(descriptor, 
                                           304,
                                           null, 0);
                    } 
                    catch (PosException ignore) {}
                }

                // For lockable devices, one unlocked client is enough to send an unlock (306);
                // only when every client is locked is a lock (303) sent; a failure is ignored so
                // the forwarding below still runs.
                if (posNlockableDevice)
                {
                    try
                    {
                        Object dummyLock = null;
                        synchronized (this)
                        {
                            boolean allAreNotUnlocked = true;
                            Enumeration enumeration = clientPosDeviceVector.elements();
                            while (enumeration.hasMoreElements())
                            {
                                PosDevice posDevice = (PosDevice) enumeration.nextElement();
                                if (posDevice.isUnlocked())
                                {
                                    PosSubsystem.ioctl(descriptor, 
                                                       306,
                                                       null, 0);
                                    allAreNotUnlocked = false;
                                    break;
                                }
                            }
                            
                            if (allAreNotUnlocked)
                            {
                                PosSubsystem.ioctl(descriptor,
                                                   303,
                                                   null, 0);
                            }
                        }
                    } 
                    catch (PosException ignore) {}
                }
            }
                    
            Object dummyLock = null;
            // Each client gets the message while the client list is held, which keeps
            // acquireDevice() from scanning the list at the same time; an exception thrown by one
            // client is swallowed so the remaining clients still receive it.
            synchronized (clientPosDeviceVector)
            {
                Enumeration enumeration = clientPosDeviceVector.elements();
                while (enumeration.hasMoreElements())
                {
                    PosDevice posDevice = (PosDevice) enumeration.nextElement();
                    try
                    {
                        posDevice.deviceEventOccurred(posQMsg);
                    } catch (Exception e) {}

                }
            }

            if (trace) System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.deviceEventOccurred");
        }

        // ----------------
        // getPosNdeviceNumber
        // ----------------
        public int getPosNdeviceNumber() 
        {
            if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.getPosNdeviceNumber");
            if (trace) System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.getPosNdeviceNumber");
            return posNdeviceNumber;
        }

        // ----------------
        // getPosNslotNumber
        // ----------------
        public int getPosNslotNumber() 
        {
            if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.getPosNslotNumber");
            if (trace) System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.getPosNslotNumber");
            return posNslotNumber;
        }

        // ----------------
        // getPosNportNumber
        // ----------------
        public int getPosNportNumber() 
        {
            if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.getPosNportNumber");
            if (trace) System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.getPosNportNumber");
            return posNportNumber;
        }

        // ----------------
        // getDescriptor
        // ----------------
        public int getDescriptor() 
        {
            if (trace) System.err.println("--> Entry: DeviceConnection$DeviceEventListenerImpl.getDescriptor");
            if (trace) System.err.println("<-- Exit : DeviceConnection$DeviceEventListenerImpl.getDescriptor");
            return descriptor;
        }


    }

    //========================

    private Vector clientPosDeviceVector = new Vector();
    /**
     * Kept in a field so close() can remove the same object that open() registered.
     */
    private DeviceEventListener deviceEventListener =
        new DeviceEventListenerImpl();
    /**
     * Read once from the device in the constructor; getCodePage() asks the device again on each
     * call.
     */
    private int defaultCodePage =-1;

    /**
     * The address fields start at -1 and are set by the constructor; open() matches on them when
     * choosing a connection to join.
     */
    private int posNdeviceNumber = -1;
    private int posNslotNumber = -1;
    private int posNportNumber = -1;
    
    /**
     * The three flags are fixed by the client that created the connection; clients that join later
     * share them.
     */
    private boolean posNcompositeDevice = false;
    /**
     * Decides whether lock and unlock requests reach the device or only change the client's own
     * flag.
     */
    private boolean posNlockableDevice = false;
    private boolean posNshareableDevice = false;
    
    /**
     * Checked by read, write and most ioctl requests; the listener's on line and off line messages
     * change it.
     */
    private boolean online = false;

    // ------------------------
    // Descriptor returned by PosSubsystem.open
    // ------------------------
    private int descriptor = -1;


    // Constructor
    DeviceConnection(int descriptor,
                     int posNdeviceNumber,
                     int posNslotNumber,
                     int posNportNumber,
                     int posNcompositeDevice,
                     int posNlockableDevice,
                     int posNshareableDevice)
        throws PosException
    {
        // The int flags arrive as 0 or non-zero from open() and are kept as booleans.
        this.descriptor = descriptor;
        this.posNdeviceNumber = posNdeviceNumber;
        this.posNslotNumber = posNslotNumber;
        this.posNportNumber = posNportNumber;
        this.posNcompositeDevice = (posNcompositeDevice != 0);
        this.posNlockableDevice = (posNlockableDevice != 0);
        this.posNshareableDevice = (posNshareableDevice != 0);
        // The native query can throw, in which case the constructor fails and open() gets no
        // connection object.
        defaultCodePage = getCodePage(descriptor);
        // open() creates a connection only after the subsystem has reported the device on line.
        this.online = true;
    }

    /**
     * Returns the code page read when the connection was built, without asking the device.
     */
    synchronized int getDefaultCodePage()
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.getDefaultCodePage");
        if (trace) System.err.println("<-- Exit : DeviceConnection.getDefaultCodePage");
        return defaultCodePage;
    }

    synchronized int getCodePage()
        throws PosException
    {
        return getCodePage(descriptor);
    }
            
    /**
     * Asks the device for its display code page index (request 302) and turns the index into a
     * code page number; the method is static synchronized, so these queries are serialized across
     * all connections.
     */
    private static synchronized int getCodePage(int devDescriptor)
        throws PosException
    {
        PosArg[] posArgs = {
            new PosArg("displayCodePage", -1),
        };

        PosSubsystem.ioctl(devDescriptor, 302, 
                           posArgs, 1);
            
        // The reply is read back from the same PosArg, so the ioctl is expected to fill in an
        // Integer value; any other type throws ClassCastException.
        int codePage = ((Integer) posArgs[0].getValue()).intValue();
            
        // Map the display code page index to a code page number;
        // -1 means no display code page, so ask for the device code page
        switch (codePage)
        {
        case -1:
            // The same argument is renamed and sent again; the value it now holds, -1, is what the
            // second query sends.
            posArgs[0].setName("codePage");
            PosSubsystem.ioctl(devDescriptor, 302, 
                               posArgs, 1);
            
                
            // The device's own code page number is returned as is, without going through the
            // mapping below.
            codePage = ((Integer) posArgs[0].getValue()).intValue();
            break;
            
        case 0:
            codePage = 437;
            break;
        case 1: 
            codePage = 897;
            break;
        case 2: 
            codePage = 858;
            break;
        case 3: 
            codePage = 852;
            break;
        case 4: 
            codePage = 855;
            break;
        case 5: 
            codePage = 857;
            break;
        case 6: 
            codePage = 862;
            break;
        case 7: 
            codePage = 863;
            break;
        case 8: 
            codePage = 864;
            break;
        case 9: 
            codePage = 865;
            break;
        case 10: 
            codePage = 866;
            break;
        case 11: 
            codePage = 869;
            break;
        case 128: 
            codePage = 932;
            break;
        case 144:
            codePage = 949;
            break;
        default:
            break;
        }

        return codePage;
    }

    /**
     * Always writes the code page number first with request 305, then also writes the display
     * index when the number has one; if the first write throws, the second is not attempted.
     */
    synchronized void setCodePage(int codePage)
        throws PosException
    {
        PosArg[] posArgs = new PosArg[1];
            
        posArgs[0] = new PosArg("codePage", codePage);
        PosSubsystem.ioctl(descriptor, 305, 
                           posArgs, 1);
            
        int intCodePage = -1;

        // Map the code page number to a display code page index
        switch (codePage)
        {
        case 437:
            intCodePage = 0;
            break;
        case 852:
            intCodePage = 3;
            break;
        case 855:
            intCodePage = 4;
            break;
        case 857:
            intCodePage = 5;
            break;
        case 858:
            intCodePage = 2;
            break;
        case 862:
            intCodePage = 6;
            break;
        case 863:
            intCodePage = 7;
            break;
        case 864:
            intCodePage = 8;
            break;
        case 865:
            intCodePage = 9;
            break;
        case 866:
            intCodePage = 10;
            break;
        case 869:
            intCodePage = 11;
            break;
        case 897:
            intCodePage = 1;
            break;
        case 949:
            intCodePage = 144;
            break;
        case 951:
            intCodePage = 144;
            break;
        case 1088:
            intCodePage = 144;
            break;
        case 301:
        case 932:
            intCodePage = 128;
            break;
        }

        if (intCodePage != -1)
        {
            // The argument object from the first write is reused for the second write, renamed and
            // given the new value.
            posArgs[0].setName("displayCodePage");
            posArgs[0].setValue(intCodePage);
            PosSubsystem.ioctl(descriptor, 305, 
                               posArgs, 1);
                
        }
    }
        

    /**
     * Takes the connection monitor and then the registry lock, so no other call on this connection
     * and no open() or close() of any connection runs during the teardown.
     */
    synchronized void close(PosDevice posDevice) 
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.close");
            
        synchronized (deviceConnectionVector)
        {
            try 
            {
                // A client that is not acquired makes releaseDevice() throw; the error is ignored
                // so the client is still detached.
                releaseDevice(posDevice);
            }
            catch (PosException ignore) {}

            // Set again here because releaseDevice() leaves the flag set when it throws.
            posDevice.setAcquired(false);
            clientPosDeviceVector.removeElement(posDevice);
            // The client list counts the users of the descriptor; only the last client to leave
            // unregisters the listener, leaves the registry and closes the descriptor.
            if (clientPosDeviceVector.isEmpty())
            {
                PosSubsystem.removeDeviceEventListener(deviceEventListener);
                deviceConnectionVector.removeElement(this);
                try
                {
                    PosSubsystem.close(descriptor);
                } catch (PosException ignore) {}
                // Close errors are ignored and the descriptor is marked -1 either way.
                descriptor = -1;
            }
        }

        if (trace) System.err.println("<-- Exit : DeviceConnection.close");
    }

    /**
     * Requests 301, 303, 304 and 306 are handled per client by the helpers below and ignore
     * posArgs; every other request, including the 302 and 305 code page requests, goes straight to
     * the device.
     */
    synchronized void ioctl(PosDevice posDevice, 
                            int request, 
                            PosArg[] posArgs,
                            int posArgsLength)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.ioctl");

        // The request name or number finishes this trace line in each case below.
        if (trace) System.err.print("\tDeviceConnection.ioctl: request == ");
        switch(request)
        {
        case 301:
            if (trace) System.err.println("POS_SYS_ACQUIRE_DEVICE");
            // Acquire and unlock need the connection on line; lock and release do not check it
            // here.
            if (!online)
            {   
                throw new PosException(317,
                                       "PosIOCtl == -1, errno == "+317);
            }   
            acquireDevice(posDevice);
            break;

        case 303:
            if (trace) System.err.println("POS_SYS_LOCK_DEVICE");
            lockDevice(posDevice);
            break;

        case 304:
            if (trace) System.err.println("POS_SYS_RELEASE_DEVICE");
            releaseDevice(posDevice);
            break;

        case 306:
            if (trace) System.err.println("POS_SYS_UNLOCK_DEVICE");
            if (!online)
            {   
                throw new PosException(317,
                                       "PosIOCtl == -1, errno == "+317);
            }   
            unlockDevice(posDevice);
            break;

        default:
            if (trace) System.err.println(request);
                
            // Pass-through requests are refused while the connection is off line, using the same
            // error code as read and write.
            if (!online)
            {   
                throw new PosException(317,
                                       "PosIOCtl == -1, errno == "+317);
            }   
                
            PosSubsystem.ioctl(descriptor, request, posArgs, posArgsLength);
            break;
        }

        if (trace) System.err.println("<-- Exit : DeviceConnection.ioctl");
    }
        
    /**
     * Static synchronized, so only one open() runs at a time across all connections; it returns
     * the connection the caller must pass to close() when done.
     */
    static synchronized DeviceConnection 
        open(PosDevice posDevice,
             String fileName,
             String savePreviousResults,
             PosArg[] posArgs)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.open");

        int deviceNumber = -1;
        int slotNumber = -1;
        int portNumber = -1;
        boolean shareableDevice = false;
        boolean compositeDevice = false;
        boolean lockableDevice = false;
            
        // Only the six names below are read; other arguments are skipped here but the whole array
        // still goes to PosSubsystem.open(). A name that is absent keeps -1 or false, and a null
        // array throws NullPointerException.
        for (PosArg posArg : posArgs)
        {
            String name = posArg.getName();
            if (name.equals("deviceNumber"))
            {
                try
                {
                    // Each field needs an Integer value; any other type is reported with an error
                    // code specific to that field.
                    deviceNumber = ((Integer)(posArg.getValue())).intValue();
                }
                catch (ClassCastException cce)
                {
                    throw new PosException(307,
                                           "PosOpen == -1, errno == "
                                           +307);
                }
            }
            else if (name.equals("slotNumber"))
            {
                try
                {
                    slotNumber = ((Integer)(posArg.getValue())).intValue();
                }
                catch (ClassCastException cce)
                {
                    throw new PosException(326,
                                           "PosOpen == -1, errno == "
                                           +326);
                }
            }
            else if (name.equals("portNumber"))
            {
                try
                {
                    portNumber = ((Integer)(posArg.getValue())).intValue();
                }
                catch (ClassCastException cce)
                {
                    throw new PosException(328,
                                           "PosOpen == -1, errno == "
                                           +328);
                }
            }
            else if (name.equals("shareableDevice"))
            {
                try
                {
                    shareableDevice = 
                        ((Integer)(posArg.getValue())).intValue() != 0;
                }
                catch (ClassCastException cce)
                {
                    throw new PosException (399,
                                            "PosOpen == -1, errno == "
                                            +399);
                }
            }
            else if (name.equals("compositeDevice"))
            {
                try
                {
                    compositeDevice = 
                        ((Integer)(posArg.getValue())).intValue() != 0;
                }
                catch (ClassCastException cce)
                {
                    throw new PosException (398,
                                            "PosOpen == -1, errno == "
                                            +398);
                }
            }
            else if (name.equals("lockableDevice"))
            {
                try
                {
                    lockableDevice = 
                        ((Integer)(posArg.getValue())).intValue() != 0;
                }
                catch (ClassCastException cce)
                {
                    throw new PosException (397,
                                            "PosOpen == -1, errno == "
                                            +397);
                }
            }
        }

        // See if desired offlineDevice              //
        //             becomes onlineDevice in        //
        //             native subsystem               //

        if (trace) System.out.println("Checking online...");
        // this is a bit naughty .. we wait up to four seconds for
        // the device to come online.
        int countDown = 16;
        // Polls at most 16 times with 250 ms sleeps, about 4 s in total; an interrupt ends that
        // sleep early and still counts as one tick.
        while (countDown > 0)
        {
            if (PosSubsystem.isDeviceOnline(deviceNumber, 
                                            slotNumber,  
                                            portNumber))
            {
                if (trace) System.out.println("Device is online");
                break;
            }

            try
            {
                if (trace) System.out.println("Device is offline");
                Thread.sleep(250);
            } catch (InterruptedException ie) {}
            countDown--;
        }

        // One last check after the loop decides success, so a device that comes up just after the
        // final sleep is still accepted.
        if (!PosSubsystem.isDeviceOnline(deviceNumber, 
                                         slotNumber,  
                                         portNumber))
        {
                // timed out
            throw new PosException(317,
                                   "PosOpen == -1, errno == "+317);
        }
            
        DeviceConnection deviceConnection = null;
        // The search, the open and the join hold the list, as close() does while it tears a
        // connection down, so no client joins a connection whose descriptor is being closed.
        synchronized (deviceConnectionVector)
        {

            // A composite request joins only a composite connection at the same device, slot and
            // port, and never falls through to the shareable search; a request that is neither
            // composite nor shareable always opens its own descriptor.
            if (compositeDevice)
            {
                Enumeration enumeration = deviceConnectionVector.elements();
                while (enumeration.hasMoreElements())
                {
                    DeviceConnection dc = (DeviceConnection) enumeration.nextElement();
                    if (dc.posNdeviceNumber == deviceNumber &&
                        dc.posNslotNumber == slotNumber &&
                        dc.posNportNumber == portNumber &&
                        dc.posNcompositeDevice == true)
                    {
                        deviceConnection = dc;
                        break;
                    }
                }
            }
            else if (deviceConnection == null && shareableDevice)
            {
                Enumeration enumeration = deviceConnectionVector.elements();
                while (enumeration.hasMoreElements())
                {
                    DeviceConnection dc = (DeviceConnection) enumeration.nextElement();
                    if (dc.posNdeviceNumber == deviceNumber &&
                        dc.posNslotNumber == slotNumber &&
                        dc.posNportNumber == portNumber &&
                        dc.posNshareableDevice == true)
                    {
                        deviceConnection = dc;
                        break;
                    }
                }
            }
        
            // A joined connection keeps the descriptor and flags of its creator, and this caller's
            // fileName and posArgs are not used.
            if (deviceConnection == null)
            {
                int descriptor = PosSubsystem.open(fileName, 
                                                   savePreviousResults, 
                                                   posArgs);
                deviceConnection = 
                    new DeviceConnection(descriptor,
                                         deviceNumber,
                                         slotNumber,
                                         portNumber,
                                         compositeDevice ? 1 : 0,
                                         lockableDevice ? 1 : 0,
                                         shareableDevice ? 1 : 0);
            
                // From here on the connection can be found by later opens and receives device
                // events.
                deviceConnectionVector.addElement(deviceConnection);
                PosSubsystem.addDeviceEventListener(deviceConnection.deviceEventListener);
            }

            // Added in both the join and the new case; close() counts on this list to know when to
            // close the descriptor.
            deviceConnection.clientPosDeviceVector.addElement(posDevice);
        }

        // Runs after the registry lock is released; a pending on line message is given only to the
        // new client, so a client that joins late still learns the status.
        PosQMsg posQMsg = 
            PosSubsystem.getOnlinePosQMsg(deviceNumber, 
                                          slotNumber,  
                                          portNumber);
        if (posQMsg != null)
        {
            // Pass the pending online status message to the new client
            posDevice.deviceEventOccurred(posQMsg);
        }
            
        if (trace) System.err.println("<-- Exit : DeviceConnection.open");
        return deviceConnection;
    }

    /**
     * Reads and writes hold the connection monitor, so clients sharing a descriptor never issue
     * native calls on it at the same time.
     */
    synchronized int read(PosDevice posDevice, byte[] data)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.read");
        if (!online)
        {
            throw new PosException(317, "PosRead == -1, errno == "+317);
        }

        // The result is whatever the subsystem read returns.
        int result = PosSubsystem.read(descriptor, data);

        if (trace) System.err.println("<-- Exit : DeviceConnection.read");
        return result;
    }

    synchronized int read(PosDevice posDevice, PosScaleData posScaleData)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.read");
        if (!online)
        {
            throw new PosException(317, "PosRead == -1, errno == "+317);
        }

        // Same as the byte read, but the subsystem fills a scale data object.
        int result = PosSubsystem.read(descriptor, posScaleData);
        if (trace) System.err.println("<-- Exit : DeviceConnection.read");
        return result;
    }
           
    synchronized int write(PosDevice posDevice, byte[] buffer, int numBytes)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.write");
        if (!online)
        {
            throw new PosException(317, "PosWrite == -1, errno == "+317);
        }

        // Sends numBytes bytes from the buffer and returns the subsystem's result.
        int result = PosSubsystem.write(descriptor, buffer, numBytes); 

        if (trace) System.err.println("<-- Exit : DeviceConnection.write");
        return result;
    }

    synchronized int write(PosDevice posDevice, String stringToWrite)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.write");
        if (!online)
        {
            throw new PosException(317, "PosWrite == -1, errno == "+317);
        }

        // Same checks as the byte write, for a whole string.
        int result = PosSubsystem.write(descriptor, stringToWrite); 
        if (trace) System.err.println("<-- Exit : DeviceConnection.write");
        return result;
    }

    /**
     * Called only from ioctl() under the connection monitor; fails with 314 if this client already
     * holds the device, and with 317 if the subsystem reports it off line, whatever the cached
     * online flag says.
     */
    private void acquireDevice(PosDevice posDevice)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.acquireDevice");
        if (posDevice.isAcquired())
        {
            throw new PosException(314,
		                               "PosIOCtl == -1, errno == "
                                   +314);
        }

        if (!PosSubsystem.isDeviceOnline(posNdeviceNumber, 
                                         posNslotNumber,  
                                         posNportNumber))
        {
            throw new PosException(317, "PosIOCtl == -1, errno == "+317);
        }

        Object dummyLock = null;
        boolean allAreNotAcquired = true;
        synchronized (clientPosDeviceVector)
        {
            Enumeration enumeration = clientPosDeviceVector.elements();
            while (enumeration.hasMoreElements())
            {
                PosDevice posDev = (PosDevice) enumeration.nextElement();
                if (posDev.isAcquired())
                {
                    allAreNotAcquired = false;
                    break;
                }
            }
        }

        // Only the first client to acquire sends the native acquire; for example, with clients A
        // and B, A's acquire sends 301 and B's later acquire only sets B's flag.
        if (allAreNotAcquired)
        {
            if (trace) System.err.println("\tDeviceConnection.acquireDevice: acquiring device");
            PosSubsystem.ioctl(descriptor,
                               301,
                               null, 0);
        }
        else if (trace) System.err.println("\tDeviceConnection.acquireDevice: device already acquired");
        
        // The flag is set before lockDevice(), which refuses clients that are not acquired.
        posDevice.setAcquired(true);
        lockDevice(posDevice);
        if (trace) System.err.println("--> Exit : DeviceConnection.acquireDevice");
    }

    /**
     * Requires the client to be acquired (error 315); always clears the client's unlocked flag,
     * even when the native lock is skipped or fails.
     */
    private void lockDevice(PosDevice posDevice)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.lockDevice");
        if (!posDevice.isAcquired())
        {
            throw new PosException(315,
                                   "PosIOCtl == -1, errno == "+315);
        }

        if (posNlockableDevice)
        {
            boolean allAreNotUnlocked = true;
            
            Enumeration enumeration = clientPosDeviceVector.elements();
            while (enumeration.hasMoreElements())
            {
                PosDevice posDev = (PosDevice) enumeration.nextElement();
                if (posDev != posDevice)
                {
                    if (posDev.isUnlocked())
                    {
                        allAreNotUnlocked = false;
                        break;
                    }
                }
            }

            // The native lock is sent only when no other client is unlocked; for example, if B is
            // unlocked when A locks, the device stays unlocked for B and only A's flag changes.
            if (allAreNotUnlocked)
            {
                if (trace) System.err.println("\tDeviceConnection.lockDevice: locking device");
                try
                {
                    PosSubsystem.ioctl(descriptor,
                                       303,
                                       null, 0);
                } 
                catch (PosException ignore) {}
            }
            else if (trace) System.err.println("\tDeviceConnection.lockDevice: device already locked");
        } 
        else if (trace) System.err.println("\tDeviceConnection.lockDevice: virtual-only lock of non-lockable device");
        
        posDevice.setUnlocked(false);
        if (trace) System.err.println("<-- Exit : DeviceConnection.lockDevice");
    }            

    /**
     * Requires the client to be acquired (error 315); unlike lock, the native unlock is sent on
     * every call, with no check of the other clients.
     */
    private void unlockDevice(PosDevice posDevice)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.unlockDevice");
        if (!posDevice.isAcquired())
        {
            throw new PosException(315,
                                   "PosIOCtl == -1, errno == "+315);
        }

        if (posNlockableDevice)
        {
            try
            {
                if (trace) System.err.println("\tDeviceConnection.unlockDevice: unlocking device");
                PosSubsystem.ioctl(descriptor,
                                   306, null, 0);
            }
            catch (PosException pe)
            {
                // Error 316 is treated as success; any other error is rethrown before the flag
                // changes, so the client stays locked.
                if (pe.getErrorCode() != 316)
                {
                    throw pe;
                }
            }
        } 
        else if (trace) System.err.println("\tDeviceConnection.unlockDevice: virtual-only unlock of non-lockable device");
        
        posDevice.setUnlocked(true);
        if (trace) System.err.println("<-- Exit : DeviceConnection.unlockDevice");
    }            

    /**
     * Locks the client first, then releases the device natively only if no other client still
     * holds it; for example, with A and B acquired, B's release only clears B's flag and A's later
     * release sends 304.
     */
    private void releaseDevice(PosDevice posDevice)
        throws PosException
    {
        if (trace) System.err.println("--> Entry: DeviceConnection.releaseDevice");
        if (!posDevice.isAcquired())
        {
            throw new PosException(315,
                                   "PosIOCtl == -1, errno == "+315);
        }

        // This clears the caller's unlocked flag, so a released client never counts as unlocked in
        // later lock checks.
        lockDevice(posDevice);

        boolean allOthersNotAcquired = true;
        Enumeration enumeration = clientPosDeviceVector.elements();
        while (enumeration.hasMoreElements())
        {
            PosDevice posDev = (PosDevice) enumeration.nextElement();
            if (posDev != posDevice)
            {
                if (posDev.isAcquired())
                {
                    allOthersNotAcquired = false;
                    break;
                }
            }
        }

        if (allOthersNotAcquired)
        {
            if (trace) System.err.println("\tDeviceConnection.releaseDevice: releasing device");
            try
            {
                PosSubsystem.ioctl(descriptor,
                                   304,
                                   null, 0);
            }
            catch (PosException pe)
            {
                // Error 317 is swallowed so a device that is off line can still be released; any
                // other error is rethrown and the client stays acquired.
                if (pe.getErrorCode() != 317)
                {
                    throw pe;
                }
            }
        }
        else if (trace) System.err.println("\tDeviceConnection.releaseDevice: device acquired by other(s), not releasing.");
        
        posDevice.setAcquired(false);
        if (trace) System.err.println("<-- Exit : DeviceConnection.releaseDevice");
    }            

}
