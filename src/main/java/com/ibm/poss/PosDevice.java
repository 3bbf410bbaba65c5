package com.ibm.poss;

/**
 * The PosDevice class provides the POS device programming interface
 * methods for connecting to and disconnecting from a POS device,
 * and reading from and writing to a POS device.
 */
public class PosDevice implements Device, PosDef, Errno
{
   /**
    * trace and debug are set once, in the static block, from system properties, and apply to every
    * PosDevice in the JVM.
    */
   private static boolean trace = false;
   private static boolean debug = false;
   private final static boolean assert_ = true;

   static {
      // Any value other than exactly "false" turns tracing on, including "true", "no" or "0".
      if (!System.getProperty("TracePosSubsystem", "false").equals("false"))
      {
         trace = true;
      }

      // Debug implies trace, so setting only DebugPosSubsystem also produces the entry and exit
      // trace lines.
      if (!System.getProperty("DebugPosSubsystem", "false").equals("false"))
      {
         debug = true;
         trace = true;
      }

      if (trace)
      {
         System.err.println("--> Entry: PosDevice.static");
      }

      // force PosSubsystem to be loaded and initialized
      try
      {
         // Loading PosSubsystem runs its static initializer before any PosDevice method can run. A
         // missing class is ignored, and setup of this class continues.
         Class.forName("com.ibm.poss.PosSubsystem");
      }
      catch (ClassNotFoundException e)
      {
      }

      if (trace)
      {
         System.err.println("<-- Exit : PosDevice.static");
      }
   }

   /**
    * One reader thread is started for each successful open, and it runs until it takes the -1
    * message queued by close. Every listener is called on this thread, not on the thread that
    * queued the event, so a slow listener delays all later events for this device.
    */
   private static class QueueReader extends Thread
   {
      private PosDevice posDevice;

      QueueReader(PosDevice posDevice)
      {
         this.posDevice = posDevice;
      }

      public void run()
      {
         PosQMsg msg;
         if (trace)
         {
            System.err.println("--> Entry: PosDevice$QueueReader.run");
         }
         while (true)
         {
            // Blocks until a message is available. The queue belongs to the PosDevice for its
            // whole life, so the same queue is used across successive opens.
            msg = (PosQMsg)posDevice.queue.read();
            if (trace)
            {
               System.err.println("\tPosDevice$QueueReader: PosQMsg available");
            }
            switch (msg.getMsg())
            {
            case 16897:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_KBD_STATUS_CHANGE");
               }
               try
               {
                  // A listener field left null raises NullPointerException here, and the catch
                  // swallows it, so an event with no registered listener is silently dropped. The
                  // same catch stops a throwing listener from ending the reader thread. This event
                  // and the three system device events below are delivered whether or not the
                  // device is unlocked.
                  posDevice.posmKbdStatusChangeListener.posmKbdStatusChange(
                     msg.getMp1TopShort(),
                     msg.getMp2()
                  );
               }

               catch (Exception e)
               {
               }
               break;
   
            case 16898:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_KBD_WM_CHAR");
               }
               // Events guarded like this are delivered only while unlocked is set. One that
               // arrives while locked is consumed and lost, not held for later.
               if (posDevice.unlocked)
               {
                  try
                  {
                     // Character events pass three values: the top half of the first parameter,
                     // the top half of the second, and the low byte of the second.
                     posDevice.posmKbdWmCharListener.posmKbdWmChar(
                        msg.getMp1TopShort(),
                        msg.getMp2TopShort(),
                        msg.getMp2BottomByte()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16899:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_MSR_DATA_AVAIL");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmMsrDataAvailListener.posmMsrDataAvail(
                        msg.getMp2BottomShort()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16900:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_PRN_CHASE_COMPLETE");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmPrnChaseCompleteListener.posmPrnChaseComplete(
                        msg.getMp1TopShort(),
                        msg.getMp2()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16912:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_PRN_DATA_AVAIL");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmPrnDataAvailListener.posmPrnDataAvail(
                        msg.getMp1TopShort(),
                        msg.getMp2BottomShort()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16913:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_PRN_FISCAL_ERROR");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmPrnFiscalErrorListener.posmPrnFiscalError(
                        msg.getMp1TopShort(),
                        msg.getMp2()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16914:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_PRN_FISCAL_STATUS");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmPrnFiscalStatusListener.posmPrnFiscalStatus(
                        msg.getMp2()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16901:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_PRN_PRINTER_ERROR");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmPrnPrinterErrorListener.posmPrnPrinterError(
                        msg.getMp1TopShort(),
                        msg.getMp2()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16902:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_PRN_STATUS_CHANGE");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmPrnStatusChangeListener.posmPrnStatusChange(
                        msg.getMp1TopShort(),
                        msg.getMp2()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16903:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_RS232_BREAK_DETECTED");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmRs232BreakDetectedListener.posmRs232BreakDetected();
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16904:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_RS232_DATA_AVAIL");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmRs232DataAvailListener.posmRs232DataAvail(
                        msg.getMp2BottomShort()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16905:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_RS232_XMIT_ABORT");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmRs232XmitAbortListener.posmRs232XmitAbort();
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16906:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_RS232_XMIT_COMPLETE");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmRs232XmitCompleteListener.posmRs232XmitComplete();
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16907:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_SCAN_DATA_AVAIL");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmScanDataAvailListener.posmScanDataAvail(
                        msg.getMp2BottomShort()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16908:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_SYS_DEVICE_OFFLINE");
               }
               // Delivered regardless of the unlocked state, like the keyboard status change and
               // the other system device events.
               try
               {
                  posDevice.posmSysDeviceOfflineListener.posmSysDeviceOffline(
                     msg.getMp1BottomByte(),
                     msg.getMp2BottomByte()
                  );
               }
   
               catch (Exception e)
               {
               }
               break;
   
            case 16909:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_SYS_DEVICE_ONLINE");
               }
               try
               {
                  posDevice.posmSysDeviceOnlineListener.posmSysDeviceOnline(
                     msg.getMp1BottomByte(),
                     msg.getMp2BottomByte()
                  );
               }
   
               catch (Exception e)
               {
               }
               break;
   
            case 16915:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_SYS_DEVICE_RELEASED");
               }
               try
               {
                  posDevice.posmSysDeviceReleasedListener.posmSysDeviceReleased();
               }
   
               catch (Exception e)
               {
               }
               break;
   
            case 16910:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_TILL_CLOSED");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmTillClosedListener.posmTillClosed();
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;
   
            case 16911:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_TILL_OPENED");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmTillOpenedListener.posmTillOpened();
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;

            case 16918:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_TOUCH_DATA");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     posDevice.posmTouchDataListener.posmTouchData(
                        msg.getMp1TopShort(),
                        msg.getMp2TopShort(),
                        msg.getMp2BottomShort()
                     );
                  }
      
                  catch (Exception e)
                  {
                  }
               }
               break;

            case 16916:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing POSM_PRN_RAS_STATUS");
               }
               if (posDevice.unlocked)
               {
                  try
                  {
                     // This is the only case that passes the whole first parameter instead of part
                     // of it.
                     posDevice.posmPrnRasStatusListener.posmPrnRasStatusData(
                        msg.getMp1()
                     );
   
                  }
                  catch (Exception e)
                  {
                  }
               }
               break;   
            case -1:
               // poison cookie written by close(): stop this reader
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: ate a poison cookie");
               }
               if (trace)
               {
                  System.err.println("<-- Exit : PosDevice$QueueReader.run");
               }
               return;
   
            // Unknown codes are consumed and ignored, so the loop keeps serving later messages.
            default:
               if (trace)
               {
                  System.err.println("\tPosDevice$QueueReader: processing unknown PosQMsg type");
               }
               break;
            }
            if (trace)
            {
               System.err.println("\tPosDevice$QueueReader: processing complete");
            }
         }
      }
   }

   /**
    * Only code in com.ibm.poss can change the acquired state. In this class it is read only by
    * isAcquired.
    */
   void setAcquired(boolean yesNo)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setAcquired");
      }
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setAcquired");
      }

      acquired = yesNo;
   }

   /**
    * The unlocked flag gates dispatch in the reader. While it is false, every event except
    * keyboard status change and the system device offline, online and released events is
    * discarded.
    */
   void setUnlocked(boolean yesNo)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setUnlocked");
      }
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setUnlocked");
      }

      unlocked = yesNo;
   }

   /**
    * Producer side of the event queue. It only enqueues and returns, so the caller is not held up
    * by listener work, which happens later on the reader thread.
    */
   void deviceEventOccurred(PosQMsg posQMsg)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.deviceEventOccured");
      }

      queue.write(posQMsg);

      if (trace) {
         System.err.println("<-- Exit : PosDevice.deviceEventOccurred");
      }
   }

   /**
    * Returns information about the currently loaded code page
    *
    * @return the current code page
    */
   public int getCodePage() throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.getCodePage");
      }

      // Error 303 is raised whenever no connection is held, that is before open or after close.
      // The exit trace below prints before the connection call, so it appears even when that call
      // throws.
      if (deviceConnection == null)
      {
         throw new PosException(303, "PosIOCtl == -1, errno == " + 303);
      }

      if (trace) {
         System.err.println("<-- Exit : PosDevice.getCodePage");
      }

      return deviceConnection.getCodePage();
   }

   /**
    * Returns information about what code page is placed into
    * service by default when the POS device is started.
    *
    * @return the default code page
    */
   public int getDefaultCodePage() throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.getDefaultCodePage");
      }

      if (deviceConnection == null)
      {
         throw new PosException(303, "PosIOCtl == -1, errno == " + 303);
      }

      if (trace) {
         System.err.println("<-- Exit : PosDevice.getDefaultCodePage");
      }

      return deviceConnection.getDefaultCodePage();
   }

   /**
    * Sets a code page to be loaded (and placed into service)
    * into the physical hardware device.
    *
    * @param codePage the code page to be loaded into hardware
    */
   public void setCodePage(final int codePage) throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setCodePage");
      }

      // Same 303 guard as the other calls. The code page value goes to the connection unchanged.
      if (deviceConnection == null)
      {
         throw new PosException(303, "PosIOCtl == -1, errno == " + 303);
      }

      if (trace) {
         System.err.println("<-- Exit : PosDevice.setCodePage");
      }

      deviceConnection.setCodePage(codePage);
   }

   /**
    * Indicates whether this PosDevice object has an opened connection.
    *
    * @return true if this PosDevice has an opened connection, false if
    *         it does not.
    */
   public boolean isOpened()
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.isOpened");
      }
      if (trace) {
         System.err.println("<-- Exit : PosDevice.isOpened");
      }

      // Open means a connection object is held. A successful open sets it, and close clears it.
      if (deviceConnection == null)
         return false;

      return true;
   }

   /**
    * Determines whether this PosDevice object is in an acquired state.
    *
    * @return true if this PosDevice has been acquired, false if it has not
    */
   public boolean isAcquired()
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.isAcquired");
      }
      if (trace) {
         System.err.println("<-- Exit : PosDevice.isAcquired");
      }

      return acquired;
   }

   /**
    * Determines whether this PosDevice object is in an unlocked state.
    *
    * @return true if this PosDevice is in an unlocked state, false if it is not
    */
   public boolean isUnlocked()
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.isUnlocked");
      }
      if (trace) {
         System.err.println("<-- Exit : PosDevice.isUnlocked");
      }

      return unlocked;
   }

   /**
    * Closes this PosDevice object and stops its event reader.
    */
   public synchronized void close() throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.close");
      }

      // Closing twice, or closing before open, throws error 303 instead of doing nothing.
      if (deviceConnection == null)
      {
         throw new PosException(303, "PosClose == -1, errno == " + 303);
      }

      deviceConnection.close(this);
      // The field is cleared only after the connection close returns. If that call throws, the
      // device still counts as open, no stop message is queued and the reader thread keeps
      // running.
      deviceConnection = null;
      // The stop message is 16 bytes with bytes 4 to 7 set to 0xff. Four 0xff bytes form the
      // 32-bit value -1 in either byte order, and -1 is the code the reader treats as its signal
      // to return.
      byte[] poisonCookie = new byte[16];
      poisonCookie[4] = (byte)0xff;
      poisonCookie[5] = (byte)0xff;
      poisonCookie[6] = (byte)0xff;
      poisonCookie[7] = (byte)0xff;
      // Clearing first drops events that have not yet been dispatched, so stale events for a
      // closed device are not passed to listeners ahead of the stop message.
      queue.clear();
      queue.write(new PosQMsg(poisonCookie));

      if (trace) {
         System.err.println("<-- Exit : PosDevice.close");
      }

   }

   /**
    * Executes an I/O control command to the PosDevice object.
    *
    * Each IOCTL command value is followed by optional arguments.
    * This method collects the command value and arguments
    * to send to the device.
    *
    * @see com.ibm.poss.PosArg
    *
    * @param command the IOCTL command to execute
    */
   public synchronized void ioctl(int command) throws PosException
   {
      // A command with no arguments is sent as a null array with a count of zero.
      ioctl(command, null, 0);
   }

   /**
    * Executes an I/O control command to the PosDevice object.
    *
    * Each IOCTL command value is followed by optional arguments.
    * This method collects the command value and arguments
    * to send to the device.
    *
    * @see com.ibm.poss.PosArg
    *
    * @param command the IOCTL command to execute
    * @param parms the additional parameters used by the IOCTL command
    */
   public synchronized void ioctl(int command, PosArg[] parms)
      throws PosException
   {
      // parms must not be null, because its length is read here. Use the single-argument form for
      // a command with no arguments. Every element of the array is passed.
      ioctl(command, parms, parms.length);
   }

   /**
    * Executes an IOCTL command to the PosDevice object.
    *
    * Each IOCTL command value is followed by optional arguments.
    * This method collects the command value and arguments
    * to send to the device.
    *
    * @see com.ibm.poss.PosArg
    *
    * @param command the IOCTL command to execute
    * @param parms the arguments used by the IOCTL command
    * @param parmCount the number of arguments used by IOCTL command
    */
   public synchronized void ioctl(
      int command,
      PosArg[] parms,
      int parmCount
   )
   throws
      PosException
   {
      if (trace){
         System.err.println("--> Entry: PosDevice.ioctl");
      }
      if (deviceConnection == null)
      {
         throw new PosException(303, "PosIOCtl == -1, errno == " + 303);
      }

      // parmCount is passed through unchecked. The connection decides how it relates to the length
      // of parms.
      deviceConnection.ioctl(this, command, parms, parmCount);

      if (trace){
         System.err.println("<-- Exit : PosDevice.ioctl");
      }
      return;
   }

   /**
    * Connects to a specific POS device and opens it.
    *
    * If this PosDevice object is already open, it is closed first.
    *
    * @param deviceModel the device model string
    * @param type the device type
    * @param args the additional parameters used to open a POS device
    */
   public synchronized void open(String deviceModel, String type, PosArg[] args)
      throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.open");
      }

      // Reopening closes the current connection first, which queues the stop message for the
      // existing reader before a new one is started. If that close throws, open is abandoned with
      // the old connection still in place.
      if (deviceConnection != null)
         close();
   
      // If DeviceConnection.open throws, no reader is started and the device stays closed. The
      // reader is started only after the connection has been stored.
      deviceConnection = DeviceConnection.open(this, deviceModel, type, args);
      (new QueueReader(this)).start();

      if (trace) {
         System.err.println("<-- Exit : PosDevice.open");
      }

   }

   /**
    * Reads from the device into the byte array provided.
    *
    * @param byteArray the byte array into which read from device data is placed
    */
   public synchronized int read(byte[] byteArray) throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.read");
      }

      if (deviceConnection == null)
      {
         throw new PosException(303, "PosRead == -1, errno == " + 303);
      }

      int bytesRead = deviceConnection.read(this, byteArray);

      if (trace) {
         System.err.println("<-- Exit : PosDevice.read");
      }

      return bytesRead;
   }

   /**
    * Reads from the device into the PosScaleData object passed.
    *
    * @param scaleData the data object into which read from device data is placed
    */
   public synchronized int read(PosScaleData scaleData) throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.read");
      }

      if (deviceConnection == null)
      {
         throw new PosException(303, "PosRead == -1, errno == " + 303);
      }

      int bytesRead = deviceConnection.read(this, scaleData);

      if (trace) {
         System.err.println("<-- Exit : PosDevice.read");
      }

      return bytesRead;
   }

   /**
    * Writes to the device
    *
    * @param bytes the byte array to write to the device
    */
   public synchronized int write(byte[] bytes) throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.write");
      }

      if (deviceConnection == null)
      {
         throw new PosException(303, "PosWrite == -1, errno == " + 303);
      }

      // Sends the whole array. A null array throws NullPointerException here, before the
      // connection is called.
      int bytesWritten = deviceConnection.write(this, bytes, bytes.length);

      if (trace)
      {
         System.err.println("<-- Exit : PosDevice.write");
      }
      return bytesWritten;
   }

   /**
    * Writes to the device
    *
    * @param bytes the byte array to write to the device
    * @param byteCount the number of bytes to write
    */
   public synchronized int write(byte[] bytes, int byteCount) throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.write");
      }

      if (deviceConnection == null)
      {
         throw new PosException(303, "PosWrite == -1, errno == " + 303);
      }

      // byteCount is not checked against the array length here. The connection receives it
      // unchanged.
      int bytesWritten = deviceConnection.write(this, bytes, byteCount);

      if (trace)
      {
         System.err.println("<-- Exit : PosDevice.write");
      }
      return bytesWritten;
   }

   /**
    * Writes a string to the device
    *
    * @param string the string to write to the device
    */
   public synchronized int write(String string) throws PosException
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.write");
      }

      if (deviceConnection == null)
      {
         throw new PosException(303, "PosWrite == -1, errno == " + 303);
      }

      // The string goes to the connection as given. Turning it into bytes is left to the
      // connection.
      int bytesWritten = deviceConnection.write(this, string);

      if (trace)
      {
         System.err.println("<-- Exit : PosDevice.write");
      }
      return bytesWritten;
   }

   /**
    * Sets the handler for POSM_KBD_STATUS_CHANGE events
    *
    * @param posmKbdStatusChangeListener the listener for POSM_KBD_STATUS_CHANGE events
    */
   public void setPosmKbdStatusChangeListener(
      PosmKbdStatusChangeListener posmKbdStatusChangeListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmKbdStatusChangeListener");
      }
      // Listener setters are not synchronized and may be called at any time, even while the device
      // is open. The reader reads the field when it dispatches, so a new listener takes effect
      // from the next event. Passing null stops delivery of this event type.
      this.posmKbdStatusChangeListener = posmKbdStatusChangeListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmKbdStatusChangeListener");
      }
   }

   /**
    * Sets the handler for POSM_KBD_WM_CHAR events
    *
    * @param posmKbdWmCharListener the listener for POSM_KBD_WM_CHAR events
    */
   public void setPosmKbdWmCharListener(
      PosmKbdWmCharListener posmKbdWmCharListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmKbdWmCharListener");
      }
      this.posmKbdWmCharListener = posmKbdWmCharListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmKbdWmCharListener");
      }
   }

   /**
    * Sets the handler for POSM_MSR_DATA_AVAIL events
    *
    * @param posmMsrDataAvailListener the listener for POSM_MSR_DATA_AVAIL events
    */
   public void setPosmMsrDataAvailListener(
      PosmMsrDataAvailListener posmMsrDataAvailListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmMsrDataAvailListener");
      }
      this.posmMsrDataAvailListener = posmMsrDataAvailListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmMsrDataAvailListener");
      }
   }

   /**
    * Sets the handler for POSM_PRN_CHASE_COMPLETE events
    *
    * @param posmPrnChaseCompleteListener the listener for POSM_PRN_CHASE_COMPLETE events
    */
   public void setPosmPrnChaseCompleteListener(
      PosmPrnChaseCompleteListener posmPrnChaseCompleteListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmPrnChaseCompleteListener");
      }
      this.posmPrnChaseCompleteListener = posmPrnChaseCompleteListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmPrnChaseCompleteListener");
      }
   }

   /**
    * Sets the handler for POSM_PRN_DATA_AVAIL events
    *
    * @param posmPrnDataAvailListener the listener for POSM_PRN_DATA_AVAIL events
    */
   public void setPosmPrnDataAvailListener(
      PosmPrnDataAvailListener posmPrnDataAvailListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmPrnDataAvailListener");
      }
      this.posmPrnDataAvailListener = posmPrnDataAvailListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmPrnDataAvailListener");
      }
   }

   /**
    * Sets the handler for POSM_PRN_FISCAL_ERROR events
    *
    * @param posmPrnFiscalErrorListener the listener for POSM_PRN_FISCAL_ERROR events
    */
   public void setPosmPrnFiscalErrorListener(
      PosmPrnFiscalErrorListener posmPrnFiscalErrorListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmPrnFiscalErrorListener");
      }
      this.posmPrnFiscalErrorListener = posmPrnFiscalErrorListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmPrnFiscalErrorListener");
      }
   }

   /**
    * Sets the handler for POSM_PRN_FISCAL_STATUS events
    *
    * @param posmPrnFiscalStatusListener the listener for POSM_PRN_FISCAL_STATUS events
    */
   public void setPosmPrnFiscalStatusListener(
      PosmPrnFiscalStatusListener posmPrnFiscalStatusListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmPrnFiscalStatusListener");
      }
      this.posmPrnFiscalStatusListener = posmPrnFiscalStatusListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmPrnFiscalStatusListener");
      }
   }

   /**
    * Sets the handler for POSM_PRN_PRINTER_ERROR events
    *
    * @param posmPrnPrinterErrorListener the listener for POSM_PRN_PRINTER_ERROR events
    */
   public void setPosmPrnPrinterErrorListener(
      PosmPrnPrinterErrorListener posmPrnPrinterErrorListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmPrnPrinterErrorListener");
      }
      this.posmPrnPrinterErrorListener = posmPrnPrinterErrorListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmPrnPrinterErrorListener");
      }
   }

   /**
    * Sets the handler for POSM_PRN_STATUS_CHANGE events
    *
    * @param posmPrnStatusChangeListener the listener for POSM_PRN_STATUS_CHANGE events
    */
   public void setPosmPrnStatusChangeListener(
      PosmPrnStatusChangeListener posmPrnStatusChangeListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmPrnStatusChangeListener");
      }
      this.posmPrnStatusChangeListener = posmPrnStatusChangeListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmPrnStatusChangeListener");
      }
   }

   /**
    * Sets the handler for POSM_RS232_BREAK_DETECTED events
    *
    * @param posmRs232BreakDetectedListener the listener for POSM_RS232_BREAK_DETECTED events
    */
   public void setPosmRs232BreakDetectedListener(
      PosmRs232BreakDetectedListener posmRs232BreakDetectedListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmRs232BreakDetectedListener");
      }
      this.posmRs232BreakDetectedListener = posmRs232BreakDetectedListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmRs232BreakDetectedListener");
      }
   }

   /**
    * Sets the handler for POSM_RS232_DATA_AVAIL events
    *
    * @param posmRs232DataAvailListener the listener for POSM_RS232_DATA_AVAIL events
    */
   public void setPosmRs232DataAvailListener(
      PosmRs232DataAvailListener posmRs232DataAvailListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmRs232DataAvailListener");
      }
      this.posmRs232DataAvailListener = posmRs232DataAvailListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmRs232DataAvailListener");
      }
   }

   /**
    * Sets the handler for POSM_RS232_XMIT_ABORT events
    *
    * @param posmRs232XmitAbortListener the listener for POSM_RS232_XMIT_ABORT events
    */
   public void setPosmRs232XmitAbortListener(
      PosmRs232XmitAbortListener posmRs232XmitAbortListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmRs232XmitAbortListener");
      }
      this.posmRs232XmitAbortListener = posmRs232XmitAbortListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmRs232XmitAbortListener");
      }
   }

   /**
    * Sets the handler for POSM_RS232_XMIT_COMPLETE events
    *
    * @param posmRs232XmitCompleteListener the listener for POSM_RS232_XMIT_COMPLETE events
    */
   public void setPosmRs232XmitCompleteListener(
      PosmRs232XmitCompleteListener posmRs232XmitCompleteListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmRs232XmitCompleteListener");
      }
      this.posmRs232XmitCompleteListener = posmRs232XmitCompleteListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmRs232XmitCompleteListener");
      }
   }

   /**
    * Sets the handler for POSM_SCAN_DATA_AVAIL events
    *
    * @param posmScanDataAvailListener the listener for POSM_SCAN_DATA_AVAIL events
    */
   public void setPosmScanDataAvailListener(
      PosmScanDataAvailListener posmScanDataAvailListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmScanDataAvailListener");
      }
      this.posmScanDataAvailListener = posmScanDataAvailListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmScanDataAvailListener");
      }
   }

   /**
    * Sets the handler for POSM_SYS_DEVICE_OFFLINE events
    *
    * @param posmSysDeviceOfflineListener the listener for POSM_SYS_DEVICE_OFFLINE events
    */
   public void setPosmSysDeviceOfflineListener(
      PosmSysDeviceOfflineListener posmSysDeviceOfflineListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmSysDeviceOfflineListener");
      }
      this.posmSysDeviceOfflineListener = posmSysDeviceOfflineListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmSysDeviceOfflineListener");
      }
   }

   /**
    * Sets the handler for POSM_SYS_DEVICE_ONLINE events
    *
    * @param posmSysDeviceOnlineListener the listener for POSM_SYS_DEVICE_ONLINE events
    */
   public void setPosmSysDeviceOnlineListener(
      PosmSysDeviceOnlineListener posmSysDeviceOnlineListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmSysDeviceOnlineListener");
      }
      this.posmSysDeviceOnlineListener = posmSysDeviceOnlineListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmSysDeviceOnlineListener");
      }
   }

   /**
    * Sets the handler for POSM_SYS_DEVICE_RELEASED events
    *
    * @param posmSysDeviceReleasedListener the listener for POSM_SYS_DEVICE_RELEASED events
    */
   public void setPosmSysDeviceReleasedListener(
      PosmSysDeviceReleasedListener posmSysDeviceReleasedListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmSysDeviceReleasedListener");
      }
      this.posmSysDeviceReleasedListener = posmSysDeviceReleasedListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmSysDeviceReleasedListener");
      }
   }

   /**
    * Sets the handler for POSM_TILL_CLOSED events
    *
    * @param posmTillClosedListener the listener for POSM_TILL_CLOSED events
    */
   public void setPosmTillClosedListener(
      PosmTillClosedListener posmTillClosedListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmTillClosedListener");
      }
      this.posmTillClosedListener = posmTillClosedListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmTillClosedListener");
      }
   }

   /**
    * Sets the handler for POSM_TILL_OPENED events
    *
    * @param posmTillOpenedListener the listener for POSM_TILL_OPENED events
    */
   public void setPosmTillOpenedListener(
      PosmTillOpenedListener posmTillOpenedListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmTillOpenedListener");
      }
      this.posmTillOpenedListener = posmTillOpenedListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmTillOpenedListener");
      }
   }

   /**
    * Sets the handler for POSM_TOUCH_DATA events
    *
    * @param posmTouchDataListener the listener for POSM_TOUCH_DATA events
    */
   public void setPosmTouchDataListener(
      PosmTouchDataListener posmTouchDataListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmTouchDataListener");
      }
      this.posmTouchDataListener = posmTouchDataListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmTouchDataListener");
      }
   }

   /**
    * Sets the handler for POSM_PRN_RAS_STATUS events
    *
    * @param posmPrnRasStatusListener the listener for POSM_PRN_RAS_STATUS events
    */
   public void setPosmPrnRasStatusListener(
      PosmPrnRasStatusListener posmPrnRasStatusListener)
   {
      if (trace) {
         System.err.println("--> Entry: PosDevice.setPosmPrnRasStatusListener");
      }
      this.posmPrnRasStatusListener = posmPrnRasStatusListener;
      if (trace) {
         System.err.println("<-- Exit : PosDevice.setPosmPrnRasStatusListener");
      }
   }
   /**
    * Both flags start false. Until setUnlocked(true) is called, only the keyboard status change
    * and system device events reach listeners.
    */
   private boolean acquired = false;
   private boolean unlocked = false;
   /**
    * Created once for each PosDevice and kept across close and open. close clears it before
    * queuing the stop message.
    */
   private Queue queue = new Queue();
   /**
    * Null whenever the device is not open. Every I/O and code page method checks it and throws
    * error 303.
    */
   private DeviceConnection deviceConnection;

   private PosmKbdStatusChangeListener posmKbdStatusChangeListener;
   private PosmKbdWmCharListener posmKbdWmCharListener;
   private PosmMsrDataAvailListener posmMsrDataAvailListener;
   private PosmPrnChaseCompleteListener posmPrnChaseCompleteListener;
   private PosmPrnDataAvailListener posmPrnDataAvailListener;
   private PosmPrnFiscalErrorListener posmPrnFiscalErrorListener;
   private PosmPrnFiscalStatusListener posmPrnFiscalStatusListener;
   private PosmPrnPrinterErrorListener posmPrnPrinterErrorListener;
   private PosmPrnStatusChangeListener posmPrnStatusChangeListener;
   private PosmRs232BreakDetectedListener posmRs232BreakDetectedListener;
   private PosmRs232DataAvailListener posmRs232DataAvailListener;
   private PosmRs232XmitAbortListener posmRs232XmitAbortListener;
   private PosmRs232XmitCompleteListener posmRs232XmitCompleteListener;
   private PosmScanDataAvailListener posmScanDataAvailListener;
   private PosmSysDeviceOfflineListener posmSysDeviceOfflineListener;
   private PosmSysDeviceOnlineListener posmSysDeviceOnlineListener;
   private PosmSysDeviceReleasedListener posmSysDeviceReleasedListener;
   private PosmTillClosedListener posmTillClosedListener;
   private PosmTillOpenedListener posmTillOpenedListener;
   private PosmTouchDataListener posmTouchDataListener;
   private PosmPrnRasStatusListener posmPrnRasStatusListener;
}
