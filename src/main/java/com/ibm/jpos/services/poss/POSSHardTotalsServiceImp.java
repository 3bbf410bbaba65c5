/*
 * Implements a JavaPOS Hard Totals service on a POSS "PosNvram" device. Variable-size files are
 * laid end to end in a logical totals area, which is mapped onto NVRAM split into ChunkSize
 * pieces, each followed by a 4-byte CRC slot. The last bytes of NVRAM hold a short record with the
 * first file's size in hex. Instances opened with the same slot, port and device number share the
 * file list and the free-space counts by posting MessageSignature messages through a static
 * InternalMessageImp, which messageSent consumes. claim, or the quick claims taken inside read,
 * write, setAll and the persistence helpers, loads or adopts that list before file calls; all data
 * access goes through ChunkIO, which positions the device cursor by ioctl and moves whole chunks.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceService;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.HardTotalsServiceImp;
import com.ibm.jpos.services.HardTotalsServiceState;
import com.ibm.jpos.services.ServiceRegistry;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.InternalMessage;
import com.ibm.jpos.util.InternalMessageImp;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;

import java.util.Enumeration;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;

public abstract class POSSHardTotalsServiceImp extends POSSDeviceServiceImp implements HardTotalsServiceImp, InternalMessage{



  public POSSHardTotalsServiceImp(DeviceServiceAbstraction deviceServiceAbstraction) throws JposException{
     super (deviceServiceAbstraction);
  }

  protected String getPOSSDeviceClass(){
    return "PosNvram";
  }

  /**
   * Reported as shareable so several instances can open the device; access between them is
   * coordinated by claim and by the per-file claim flags.
   */
  protected boolean isShareableDevice(){
    return true;
  }

   /**
    * Polls every 200 ms until the claim succeeds or the timer fires. Each pass first makes sure
    * the file list is present: if it is, no file may be claimed by another instance; if not, the
    * totals area is sized and the stored file loaded. The underlying claim is then taken only if
    * the registry shows no other service holding this key. A timeout of 0 gives one pass, and
    * JPOS_FOREVER never starts the timer.
    */
   public void claim(int timeout) throws JposException{

    HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
    if (state.getClaimed()){
      //if it's already claimed, return.
       return;
    }

    //otherwise, Hardware Totals is a Shareable device, so see if
    //someone else has already claimed it.
    Exception failureException = null;


    // timerExpired is a field shared with claimFile and the timer callback, so it is reset before
    // each wait.
    timerExpired = false;

    timer.reset();

    while (timerExpired == false){
      try{

	// When the list is not loaded, getPersistentFile makes it and then calls
	// claim(QUICK_CLAIM_CONST); that nested call finds htfsVector set, takes this branch, claims,
	// and getPersistentFile releases it before this outer pass claims again.
	if (htfsVector != null)
	  checkFileClaimAll();
	else{
	  boolean deviceWasEnabled = state.getDeviceEnabled();
	  // The device is enabled around the NVRAM size query and the persistent-record read, and its
	  // previous state restored afterwards.
	  setDeviceEnabled(true);

          setTotalsSize();   //make sure totalsSize is correct no matter what....

	  getPersistentFile();

	  setDeviceEnabled(deviceWasEnabled);
	}

	DeviceService claimedService = ServiceRegistry.getInstance().getClaimedService(state.getServiceKey());
	if (getDeviceServiceAbstraction() == claimedService || claimedService == null){
	  // The underlying claim uses its own fixed timeout, not the caller's.
	  super.claim(99000);
	  state.setClaimed(true);
	  break;
	}
      }
      catch(Exception e){
	failureException = e;
      }

      // The timer starts only after the first failed pass, so the caller's timeout counts from
      // then.
      if(!timer.getStarted() && !timerExpired && !(timeout == JposConst.JPOS_FOREVER) && !(timeout == 0)){
	timer.setTime(timeout);
	timer.start();
      }

      if (timeout == 0)
        timerExpired = true;


      try{
	Thread.currentThread().sleep (200);
      }
      catch(InterruptedException e){ }
    }

    timer.stop ();

    if (timerExpired && !state.getClaimed())
      throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), failureException);

  }



  /**
   * Reads the port, slot and device-number properties as Integer values and opens the base
   * service. It then registers with the shared postal and posts a message with null data, which
   * asks listeners with the same signature to send back their file list (see messageSent). htState
   * and posDevice are set only at the end of open.
   */
  public void open(java.lang.String deviceName, EventCallbacks eventCallbacks) throws JposException{

      JposEntryInfo jposEntryInfo = getDeviceServiceState().getJposEntryInfo();
         if (jposEntryInfo.hasPropertyWithName("posNnvramMode"))
	   jposEntryInfo.getJposEntry().removeProperty("posNnvramMode"); /*remove errant conversion property if present*/

    int portNumber =  ((Integer)jposEntryInfo.getPropertyValue("posNportNumber")).intValue();
    int slotNumber =  ((Integer)jposEntryInfo.getPropertyValue("posNslotNumber")).intValue();
    int numberBase =  ((Integer)jposEntryInfo.getPropertyValue("posNdeviceNumber")).intValue();


    if (jposEntryInfo.hasPropertyWithName("debugOn") || System.getProperty("debugOn") !=null)
      debug.on();
    else
      debug.off();

    debug.println("Version 4/14/2000");


    super.open(deviceName, eventCallbacks);
    claimedHandles = new Vector();

    // postal is static, so one message bus is made on the first open and shared by every instance
    // of this class in the JVM.
    if (postal == null)
      postal = new InternalMessageImp();
    // The signature combines slot, port and device number, so messageSent acts only on messages
    // from instances with the same three values. Example: slot 2, port 3, device 1 gives 1003002.
    if (messageSignature == null)
      messageSignature = new MessageSignature(slotNumber, portNumber, numberBase);

    postal.addMessageListener(this);
    messageSignature.setData(null);
    debug.println("Sending from open");
    postal.sendMessage(messageSignature, this);
    debug.println("post-Sending from open");


    htState = (HardTotalsServiceState)getDeviceServiceState();

    posDevice = getPosDevice();
  }



  /**
   * Clears the claim flag on each file this instance claimed and leaves the message bus. When no
   * listeners remain, it empties and drops the shared file list. Errors here and from the base
   * close are swallowed.
   */
  public void close() throws JposException{
    try{
      Enumeration elements = claimedHandles.elements();

      debug.println("claimed handle count " + claimedHandles.size());
      while (elements.hasMoreElements()){
	HardTotalsFileSys htfs = (HardTotalsFileSys)elements.nextElement();
	htfs.setFileClaimed(false);
      }

      postal.removeMessageListener(this);
      synchronized(htfsVector){
	if (postal.getListenerSize() <= 0){
	  htfsVector.removeAllElements();
          htfsVector=null;
	}
      }

    }
    catch (Exception e){ }

    try{
      super.close();
    }
    catch(JposException e){ /*eat the exception*/ }
  }

  /**
   * Clearing the claimed flag matters because read, write, setAll and the persistence helpers test
   * it to decide whether they must take a quick claim.
   */
  public void release() throws JposException{
    super.release();
    htState.setClaimed(false);
  }


  /**
   * Fetches USB_VPD_LENGTH bytes of the named resource with ioctl 302 and widens each into data.
   * Java sign-extends, so bytes above 0x7F arrive as negative ints. Error code 317 becomes
   * JPOS_E_OFFLINE, any other JPOS_E_FAILURE.
   */
  private void readUSBVPD(int[] data, Object obj) throws JposException{

    if (data==null || data.length < USB_VPD_LENGTH){
      throw new JposException(JposConst.JPOS_E_ILLEGAL, "directIO.data parameter is null or not big enough");
    }

    int command = 302;
    byte[] vpd = new byte[USB_VPD_LENGTH];
    PosArg[] posArgs = new PosArg[]{new PosArg(USB_VPD_RESOURCE_NAME,vpd)};

    try{
      getPosDevice().ioctl(command, posArgs, posArgs.length);
    }
    catch(PosException e){
      if (e.getErrorCode() == 317){
        throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
      }
      else
        throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
    }

    for (int i = 0; i < vpd.length; i++)
      data[i] = vpd[i];

  }

  /**
   * Narrows each of the first USB_VPD_LENGTH ints to a byte, keeping only the low 8 bits, and
   * sends them with ioctl 305; entries beyond that length are ignored.
   */
  private void writeUSBVPD(int[] data, Object obj) throws JposException{

    if (data==null || data.length < USB_VPD_LENGTH){
      throw new JposException(JposConst.JPOS_E_ILLEGAL, "directIO.data parameter is null or not big enough");
    }

    int command = 305;
    byte[] vpd = new byte[USB_VPD_LENGTH];
    for (int i = 0; i < vpd.length; i++)
      vpd[i] = (byte)data[i];

    PosArg[] posArgs = new PosArg[]{new PosArg(USB_VPD_RESOURCE_NAME,vpd)};

    try{
      getPosDevice().ioctl(command, posArgs, posArgs.length);
    }
    catch(PosException e){
      if (e.getErrorCode() == 317){
        throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
      }
      else
        throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
    }

  }

  /**
   * Command 0 reads and command 1 writes the USB vital product data; any other command is
   * JPOS_E_ILLEGAL.
   */
  public void directIO(int command, int [] data, Object obj) throws JposException{
    switch(command){
      case 0:
        readUSBVPD(data, obj);
      	break;
      case 1:
        writeUSBVPD(data, obj);
      	break;
      default:throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }
  }


  /**
   * Transactions are not supported: beginTrans, commitTrans and rollback always throw
   * JPOS_E_ILLEGAL.
   */
  public void beginTrans() throws JposException{
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }




  /**
   * The file must already list this instance as an associate, and a file it already holds returns
   * at once. Otherwise it polls every 250 ms, marking the file claimed when no other instance
   * holds it and no other service holds the device key. The wait uses a fresh timer but the shared
   * timerExpired flag; timeout 0 gives one attempt.
   */
  public void claimFile(int hfileNumber, int timeout) throws JposException{
    Exception failureException = null;
    final int TIMER_DELAY = 250;
    String candidateName = null;
    HardTotalsFileSys htfs = getFile(hfileNumber);
    htfs.isAssociate(this);

    if (claimedHandles.contains(htfs))
      return;

    timerExpired = false;

    Timer timer = makeTimer();

    while (timerExpired == false){
      try{
	if (!fileClaimedByOther(hfileNumber, candidateName)){
	  DeviceService claimedService = ServiceRegistry.getInstance().getClaimedService(htState.getServiceKey());
	  if (getDeviceServiceAbstraction() == claimedService || claimedService == null)
	    setFileClaim(hfileNumber, true);
	}
      }
      catch(Exception e){
	failureException = e;
      }

      if(!timer.getStarted() && !timerExpired && !(timeout == JposConst.JPOS_FOREVER) && !(timeout == 0)){
	timer.setTime(timeout);
	timer.start();
      }

      if (timeout == 0)
        timerExpired = true;


      // Success needs both the file's flag and this instance's claimedHandles, so a flag set by
      // another instance does not count.
      if (htfs.getFileClaimed() && claimedHandles.contains(htfs)){
	timer.stop();
	return;
      }



      try{
	Thread.currentThread().sleep (TIMER_DELAY);
      }
      catch(InterruptedException e){ }
    }

    if (timerExpired && !claimedHandles.contains(htfs))
      throw new JposException(JposConst.JPOS_E_TIMEOUT, String.valueOf(JposConst.JPOS_E_TIMEOUT), failureException);

  }



  public void commitTrans() throws JposException{
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }


  /**
   * A duplicate name is rejected: getFilebyname throws JPOS_E_NOEXIST when the name is free, and
   * that is swallowed here. With CapSingleFile, a second file or a non-empty name is refused. A
   * size above FreeData fails with extended code 201. Handles restart at 1 whenever the file count
   * is 0 and otherwise keep counting up.
   */
  public void create(String filename, int [] filehandle, int size, boolean flags) throws JposException{


   debug.println("\"" + filename +"\" of size"+size);

   HardTotalsFileSys htfs = null;

   try{
	 htfs = getFilebyname(filename);
   }
   catch(JposException e){ /*do nothing*/}

    if  (htfs != null)
        throw new JposException(JposConst.JPOS_E_EXISTS);

    if  (htState.getCapSingleFile() && (htState.getNumberOfFiles()>0 || !filename.equals("")) )
      throw new JposException(JposConst.JPOS_E_ILLEGAL);


    int freeData = htState.getFreeData();
    if (size > freeData){
      throw new JposException(JposConst.JPOS_E_EXTENDED, 201);
    }

    if (htState.getNumberOfFiles() == 0)
        returnHandle = 0;
    returnHandle++;

    filehandle[0] = returnHandle;

    // The file goes after the highest existing end, so a size within FreeData can still fail.
    // Example: TotalsSize 5000 with files at 0 (2000) and 2000 (1000); deleting the first leaves
    // FreeData 4000, yet a 2500-byte file starts at 3000 and 3000+2500 exceeds 5000.
    HardTotalsFileSys created = newFile(filename,size,filehandle[0]);
    if (created.getStart() + size > htState.getTotalsSize()){
      remove(created);
      throw new JposException(JposConst.JPOS_E_EXTENDED, 201);
    }

    // Broadcasts the positive size so other instances lower FreeData and count one more file in
    // messageSent; this instance updates its own counts just below.
    messageSignature.setData(size);
    postal.sendMessage(messageSignature, this);

    htState.setFreeData(freeData - size);
    htState.setNumberOfFiles(1 + htState.getNumberOfFiles());

    // With erase set, this instance becomes an associate (setAll requires it), the file is
    // zero-filled and the record rewritten. getPersistentFile clears erase, so a recovered file
    // keeps its contents and gets no associate.
    if (erase){
      getFile(filehandle[0]).addAssociate(this);

      try{
	setAll(returnHandle,(byte)0);
      }
      catch(Exception e){ /*eat the exception*/ }
      debug.println("flush");
      setPersistentFile();
    }

  }


  /**
   * Looks the file up by name (JPOS_E_NOEXIST if absent), returns its space, broadcasts the
   * negative size, drops it from the list and rewrites the persistent record.
   */
  public void delete(String filename) throws JposException{
    debug.println("\"" + filename +"\"");
    HardTotalsFileSys htfs = getFilebyname(filename);
    htfs.setFileClaimed(true);
    htState.setFreeData (htState.getFreeData() + htfs.size);
    htState.setNumberOfFiles(htState.getNumberOfFiles() -1);

    messageSignature.setData(-htfs.size);
    postal.sendMessage(messageSignature, this);

    remove(htfs);
    setPersistentFile();

    debug.println("Delete Successful");
  }


  /**
   * Registering this instance as an associate is what lets claimFile, read, write, setAll and
   * rename accept the handle afterwards.
   */
  public void find(String filename, int [] filehandle, int [] filesize) throws JposException{
    debug.println("\"" + filename +"\"");
    HardTotalsFileSys htfs = getFilebyname(filename);
    if (htfs == null)
      throw new JposException (JposConst.JPOS_E_NOEXIST); //not found
    filehandle[0] = htfs.getHandle();
    filesize[0] = htfs.getSize();

    htfs.addAssociate(this);
  }


  /**
   * The index is into the shared list, whose order is the order newFile appended the files.
   */
  public void findByIndex(int recordindex, java.lang.String [] filename) throws JposException{
    if (recordindex >= htfsVector.size())
      throw new JposException(JposConst.JPOS_E_ILLEGAL);

    filename[0] = ((HardTotalsFileSys)htfsVector.elementAt(recordindex)).getName();
  }

  /**
   * Without a device claim, takes a quick claim and releases it on every exit path. Handle -1
   * addresses the whole totals area from 0; any other handle must be an associated file, and the
   * offset is relative to its start. The request must fit both filedata and the file size.
   */
  public void read(int hfileNumber, byte []filedata, int offset, int length) throws JposException{
    boolean doRelease = false; //flag to release device here if we had to claim it

    if (htState.getClaimed() != true){
      try{
	claim(QUICK_CLAIM_CONST);
	doRelease = true;
      }
      catch(Exception e){throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim");}
    }


    HardTotalsFileSys htfs = null;
    int fileSize, filebase;

    if (hfileNumber != -1){
      htfs = getAssociatedFile(hfileNumber, doRelease);
      if (htfs == null){
	if (doRelease)
	  release();
	throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }

      fileSize = htfs.getSize();
      filebase = htfs.getStart();
    }
    else{
      fileSize = htState.getTotalsSize();
      filebase = 0;
    }

    debug.println(" "+filedata.length+" "+length+" "+filebase+" "+offset+" "+fileSize);

    if (filedata.length < length || (offset + length > fileSize)){
      if (doRelease)
	release();
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }


    try{
      int lengthToTransfer = length;
      // Pieces up to ChunkSize go straight to ChunkIO. Larger ones go through the static IObytes
      // buffer, which is made once under the class lock and then locked for the whole loop, so
      // large transfers from all instances take turns.
      if (length <= ChunkSize)
         ChunkIO(filedata, offset+filebase, length, htfs, true);
      else{
	synchronized (POSSHardTotalsServiceImp.class){
	  if (IObytes == null)
	    IObytes = new byte[ChunkSize];
	}
	synchronized (IObytes){
	 int bytesToTransfer = ChunkSize, totalbytesTransfered=0;
	 // Each pass reads a full ChunkSize into IObytes but copies only bytesToTransfer. Example:
	 // offset 0, length 2500 reads at logical 0, 1000 and 2000 and copies 1000, 1000 and 500.
	 while (lengthToTransfer > 0){
	   int base = totalbytesTransfered+offset+filebase;
	   debug.println(base);
	   debug.println(bytesToTransfer);
	   ChunkIO(IObytes,  base, ChunkSize, htfs, true);
	   System.arraycopy(IObytes, 0, filedata, totalbytesTransfered, bytesToTransfer);
	   lengthToTransfer -= bytesToTransfer;
	   bytesToTransfer = lengthToTransfer>ChunkSize?ChunkSize:lengthToTransfer;
	   totalbytesTransfered += ChunkSize;
	 }
	}

      }
    }
    catch(PosException a){
      thrower(a);
    }
    finally{
      if (doRelease)
	release();
    }

  }

  public void recalculateValidationData(int hfileNumber) throws JposException{
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }


  /**
   * Only a file in this instance's claimedHandles may be released; getFile throws JPOS_E_ILLEGAL
   * for an unknown handle.
   */
  public void releaseFile(int hfileNumber) throws JposException{
     HardTotalsFileSys htfs = getFile(hfileNumber);
     if (claimedHandles.indexOf(htfs) == -1){
       throw new JposException(JposConst.JPOS_E_ILLEGAL);
     }
     else
       setFileClaim(hfileNumber, false);
  }

  /**
   * Refused on single-file devices; the handle must belong to an associated file and the new name
   * must be unused. Only the in-memory name changes, since the persistent record stores just a
   * size.
   */
  public void rename(int hfileNumber, java.lang.String filename) throws JposException{
      if (htState.getCapSingleFile())
	  throw new JposException(JposConst.JPOS_E_ILLEGAL);
    HardTotalsFileSys htfs = getFile(hfileNumber);
    htfs.isAssociate(this);

    if (htfs == null)
      throw new JposException(JposConst.JPOS_E_ILLEGAL);

    HardTotalsFileSys nhtfs = null;

    try{
	  nhtfs = getFilebyname(filename);
    }
    catch(JposException e){ /*do nothing*/}

    if (nhtfs != null)
      throw new JposException(JposConst.JPOS_E_EXISTS);

    htfs.setName(filename);
  }

  public void rollback() throws JposException{
     throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }


  /**
   * Handle 0 covers the whole totals size. Fills in pieces of at most ChunkSize.
   */
  public void setAll(int hfileNumber, byte b) throws JposException{
    debug.println("SET ALL???????????????????????");
    HardTotalsFileSys htfs = null;

    boolean doRelease = false; //flag to see if we need to release device

    if (htState.getClaimed() != true){
      try{
	claim(QUICK_CLAIM_CONST);
	doRelease = true;
      }
      catch(Exception e){throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim");}
    }

    htfs = getAssociatedFile(hfileNumber, doRelease);

    if (htfs == null && hfileNumber != 0){
      if (doRelease)
	release();
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    long numberOfBytesLeft, chunkLen = 0;
    if (hfileNumber == 0)
      numberOfBytesLeft = htState.getTotalsSize();
    else
      numberOfBytesLeft = htfs.getSize();

    // The fill buffer holds at most ChunkSize bytes and is reused. The last pass shrinks chunkLen
    // to the remainder; for example, a size of 2500 writes 1000, 1000, then 500.
    chunkLen = (numberOfBytesLeft > ChunkSize) ? ChunkSize : numberOfBytesLeft;
    byte[] chunk = new byte[(int)chunkLen];
    for (int i=0; i < chunkLen; i++)
      chunk[i] = b;

    int startingLocation;
    if (htfs == null)
      startingLocation = 0;
    else
      startingLocation = htfs.getStart();

    while (numberOfBytesLeft > 0){
      try{
	// Offsets here are logical, starting at the file's start; ChunkIO adds the CRC gaps.
	ChunkIO(chunk, startingLocation, (int)chunkLen, htfs, false);
      }
      catch (PosException e){
	if (doRelease)
	  release();
	thrower(e);
      }

      numberOfBytesLeft -= chunkLen;
      startingLocation += chunkLen;
      if (chunkLen > numberOfBytesLeft)
	chunkLen = numberOfBytesLeft>=ChunkSize?ChunkSize:numberOfBytesLeft;
    }

    if (doRelease)
      release();
  }


  public void validateData(int hfileNumber) throws JposException{
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }


  /**
   * Follows the same claim, handle and bounds rules as read, except that length is first clipped
   * to filedata.length and a negative offset is rejected. Large writes copy each piece into
   * IObytes and write exactly that many bytes: 2500 bytes go as 1000, 1000 and 500 at offset,
   * offset+1000 and offset+2000.
   */
  public void write(int hfileNumber, byte []filedata, int offset, int length) throws JposException{
    int filebase, fileSize;
    int totalLenInHardware = htState.getTotalsSize();
    boolean doRelease = false;
    if (length>filedata.length)
      length = filedata.length;

    if (htState.getClaimed() != true){
      try{
	claim(QUICK_CLAIM_CONST);
	doRelease = true;
      }
      catch(Exception e){throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim");}
    }




    HardTotalsFileSys htfs = null;

    if (hfileNumber != -1){
      htfs = getAssociatedFile(hfileNumber, doRelease);

      if (htfs==null){
	if (doRelease)
	  release();
	throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }

      fileSize = htfs.getSize();
      filebase = htfs.getStart();
    }
    else{
      fileSize  = totalLenInHardware;
      filebase = 0;
    }

    if (hfileNumber == 0)
      fileSize -= calculatePersist();

    if (offset+length > fileSize || offset < 0){
      if (doRelease)
	release();
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    try{
      int bytesToTransfer = length;
      if (length <= ChunkSize){
         ChunkIO(filedata, offset+filebase, length, htfs, false);
      }
      else{
	synchronized (POSSHardTotalsServiceImp.class){
	  if (IObytes == null)
	    IObytes = new byte[ChunkSize];
	}
	synchronized (IObytes){
	 int lengthToTransfer = ChunkSize, totalbytesTransfered=0;
	 while (bytesToTransfer > 0){
	   int base = totalbytesTransfered+offset+filebase;
	   System.arraycopy(filedata, totalbytesTransfered, IObytes, 0, lengthToTransfer);
	   ChunkIO(IObytes,  base, lengthToTransfer, htfs, false);
	   bytesToTransfer -= lengthToTransfer;
	   lengthToTransfer = bytesToTransfer>ChunkSize?ChunkSize:bytesToTransfer;
	   totalbytesTransfered += ChunkSize;
	 }
	}
      }
    }
    catch(PosException a){
      thrower(a);
    }
    finally{
      if (doRelease){
	release();
      }
    }
  }


  /**
   * Totals space is NVRAM minus the persistent record, one CRC per chunk and one further CRC.
   * Example: 8192 bytes gives a record of 9, nine chunks (36 CRC bytes), and 8192-9-36-4 = 8143.
   * TotalsSize and FreeData are both reset to this, so existing files must be subtracted again
   * afterwards.
   */
  public void setTotalsSize() throws JposException{
    int availableSpace = getNVRamSize()-calculatePersist()-(getChunkDump()+CRC);

    htState.setTotalsSize(availableSpace);
    htState.setFreeData(availableSpace);

    // Computed once per instance. In the example, the last logical byte 8142 maps to 8174, inside
    // chunk 8 (8032 to 9032), so ChunkIO treats chunk 8 and beyond as the short final chunk.
    if (lastChunk == -1){
      int starting[] = new int[1];
      int ending[] = new int[1];
      int finalc[] = new int[1];
      starting[0] = 0;
      ending[0] = ChunkSize-1;
      finalc[0] = 0;
      debug.println(String.valueOf(getNVRamSize())+" "+String.valueOf(getChunkDump()));

      ChunkCalc(starting, ending, finalc, availableSpace-1);
      debug.print("final c "+ finalc[0]);
      lastChunk  = finalc[0];
    }

  }


  /**
   * When false, create skips the associate, the zero fill and the record rewrite;
   * getPersistentFile lowers it only around the create that rebuilds the stored file.
   */
  private boolean erase = true;
  // used to control erasing of persistent totals file.
  private Vector htfsVector;
  /**
   * volatile so the polling loops in claim and claimFile see the write made by a timer callback,
   * which may run on another thread.
   */
  private volatile boolean timerExpired = false;
  private HardTotalsServiceState htState;

  //length of persistent dump
  private int persistLen = 9;
  private int returnHandle;
  private static InternalMessageImp postal = null;
  private MessageSignature messageSignature;
  private PosDevice posDevice;
  private Debug debug = new Debug(false);
  /**
   * Files this instance has claimed. A file's fileClaimed flag is seen by every instance sharing
   * the list, and this vector is how an instance tells its own claims apart.
   */
  private Vector claimedHandles;
  /**
   * Cached NVRAM size, -1 until getNVRamSize queries the device; ChunkIO reads this field
   * directly.
   */
  private int NVRamSize = -1;
  /**
   * Data bytes per chunk; chunk n starts at physical n*(ChunkSize+CRC).
   */
  private short ChunkSize = 1000;


  /**
   * Index of the chunk holding the last totals byte; -1 until setTotalsSize computes it.
   */
  private int lastChunk = -1;
  private final static int CRC = 4;
  private static final int   QUICK_CLAIM_CONST = 1023;

  /**
   * Static transfer buffer shared by all instances for reads and writes longer than ChunkSize.
   */
  private static byte[] IObytes=null;

   public static final String USB_VPD_RESOURCE_NAME = "uSBVitalProductData";
   public static final int USB_VPD_START_ADDRESS_OFFSET = 19544;
   public static final int USB_VPD_LENGTH = 128;


  /**
   * If a list is already present, adopted from another instance, this only recounts FreeData and
   * NumberOfFiles from it. Otherwise it makes an empty list and reads the record from the last
   * persistLen bytes of NVRAM. When a '\r' ends a hex number, it rebuilds one unnamed file of that
   * size without erasing it. Finally it releases any quick claim and posts the list.
   */
  public void getPersistentFile(){
    boolean doRelease = false;


// quick check to see if there's already a vector


    try{
      if (htfsVector != null){
	debug.println("htfsVector already exists - getPersistentFile()");
	for (int i = 0; htfsVector.size() > i; i++){
	  HardTotalsFileSys temp = (HardTotalsFileSys)htfsVector.elementAt(i);
	  htState.setFreeData(htState.getFreeData() - temp.size);
	  htState.setNumberOfFiles(htState.getNumberOfFiles() +1);
	}
	return;
      }
    }
    catch(Exception e){return;}

     try{
      debug.println("htfsVector doesn't already exists - getPersistentFile()");
      if (htfsVector == null)
        htfsVector = new Vector();
      if (htState.getClaimed() != true){
	try{
	  claim(QUICK_CLAIM_CONST);
          //do a quick claim of the device so we can check its contents
	  doRelease = true;
	}
	catch(Exception e){throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim");}
      }

      persistLen = calculatePersist();
      debug.println("Persistlen = "+persistLen);

      byte[] readBytes = new byte[persistLen];

      // The record lies outside the chunked area at a physical address, so it is read directly
      // rather than through ChunkIO.
      setCursor(getNVRamSize() - persistLen, false);
      ChunkIn(readBytes, persistLen, false);
      String data = new String(readBytes);
      int Index = data.indexOf('\r');
      // A '\r' at position 0 is the empty record setPersistentFile writes when no files exist;
      // "\r" then fails parseInt and the outer catch leaves the list empty. Text without any '\r'
      // leaves Index at -1, so no file is created even if it parses.
      if (Index > -1){
	if (Index == 0 )
	  data = "\r";
	else
	  data = data.substring(0, Index);
      }

      int Size = new Integer(0).intValue();

      Size = Integer.parseInt(data, 16);


      int handle[] = new int[1];
      if (Size < 0)
	Size = 0;

      String name = "";
      if (Index >= 0){
	erase = false;
	debug.println("gp Size "+Size);
	try{
	  // The list is empty here, so newFile places this file at start 0.
	  create(name, handle, Size, false);
	}
	catch(Exception e){
          debug.println("\tCreate Failed???");
        }

	erase = true;
      }

    }
    catch(Exception e){
      if (debug.isOn())
        e.printStackTrace();
    }

   try{
     if (doRelease)
       release();
     messageSignature.setData(htfsVector);
     postal.sendMessage(messageSignature, this);
   }
   catch(Exception e){if (debug.isOn()) e.printStackTrace();}
  }


  /**
   * Writes the first file's size as lowercase hex at NVRAM size minus persistLen, followed by '\r'
   * when shorter than the record length; with no files it writes a lone '\r'. Example: a size of
   * 3000 writes "bb8\r". The device-enabled flag is forced on for the write and then restored.
   */
  private void setPersistentFile(){

    debug.println("Set Persistent File");
    boolean doRelease = false;
    try{

     int Size;
     byte[] dataString = new byte[5];

     if (htState.getClaimed() != true){
	try{
	  claim(QUICK_CLAIM_CONST);
	  doRelease = true;
	}
	catch(Exception e){throw new JposException(JposConst.JPOS_E_FAILURE, "Failed claim");}
     }


     if (htState.getNumberOfFiles() > 0){
       Size = ((HardTotalsFileSys)htfsVector.elementAt(0)).getSize();
       String s = Integer.toHexString(Size);
       dataString = new byte[s.length()+1];
       System.arraycopy(s.getBytes(),0,dataString,0,s.length());

       debug.println("Persistlen = "+persistLen);
       if (s.length() < calculatePersist())
         dataString[s.length()] = '\r';
      }
      else{
	dataString[0] = '\r';
      }


      boolean prev = htState.getDeviceEnabled();
      htState.setDeviceEnabled(true);

      int persist = persistLen;
      persistLen = 0;
      debug.println(String.valueOf(htState.getTotalsSize())+"Set Pers");

      setCursor(getNVRamSize() - persist, false);
      ChunkOut(dataString, dataString.length);

      for (int i = 0 ; i < dataString.length; i++)
        debug.print(dataString[i]);

      persistLen = persist;

      if (doRelease)
	release();

      htState.setDeviceEnabled(prev);
      debug.println("Set Per successful???");
      return;
    }
    catch(Exception e){
      if (debug.isOn())
	  e.printStackTrace();
    }
    try{
      if (doRelease)
	release();
    }
    catch(Exception e){}
    debug.println("Set per end");
  }



  /**
   * Acts only on messages carrying this instance's signature. Null data is a request, answered by
   * posting this instance's list if it has one. A Vector is adopted only when no list is held yet.
   * Any other data is a size from create or delete, applied to FreeData; a positive size adds one
   * file, while zero or negative removes one.
   */
  public void messageSent(Object obj){
    MessageSignature message = (MessageSignature)obj;
    if (message.sign == messageSignature.sign){
      try{
	debug.println("Certified mail");
	if (message.getObject() == null){
          if (htfsVector != null){
            debug.println("Send out reply to new vector request. size ="+htfsVector.size());
	    messageSignature.setData(htfsVector);
	    postal.sendMessage(messageSignature, this);
          }
	}
	else if (message.getObject() instanceof Vector){
          Object theVector = message.getObject();
	  debug.println("Need to refresh Vector?");
	  if (htfsVector != null)
	    return;
	  htfsVector = (Vector)theVector;
	  debug.println("Set new Vector. size="+htfsVector.size());
	}
        else{
         debug.println("calc datum messageSent():");
         int mallocSize = message.getData();
	 htState.setFreeData(htState.getFreeData() - mallocSize);
	 htState.setNumberOfFiles(htState.getNumberOfFiles() - (mallocSize>0?-1:1));
        }
      }
      catch(Exception e) {}
    }
  }


  /**
   * Linear search by handle; JPOS_E_ILLEGAL when none matches.
   */
  public HardTotalsFileSys getFile(int filehandle)throws JposException{
    for (int i = 0; i < htfsVector.size(); i++){
      if (((HardTotalsFileSys)htfsVector.elementAt(i)).getHandle() == filehandle)
	return ((HardTotalsFileSys)htfsVector.elementAt(i));
    }
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  /**
   * The file of the handle, if this instance is one of its associates; when either check fails,
   * the quick claim that read, write and setAll took is released (doRelease) before the error.
   */
  private HardTotalsFileSys getAssociatedFile(int hfileNumber, boolean doRelease) throws JposException{
    try{
      HardTotalsFileSys htfs = getFile(hfileNumber);
      htfs.isAssociate(this);
      return htfs;
    }
    catch(JposException e){
      if (doRelease)
	release();
      throw e;
    }
  }

  /**
   * Exact name match; the JPOS_E_NOEXIST thrown when nothing matches is what create and rename
   * read as the name being free.
   */
  public HardTotalsFileSys getFilebyname(String filename)throws JposException{
    debug.println("Vector size = "+htfsVector.size());
    for (int i = 0; i < htfsVector.size(); i++)
      if (filename.equals(((HardTotalsFileSys)htfsVector.elementAt(i)).getName()))
  	  return ((HardTotalsFileSys)htfsVector.elementAt(i));
    throw new JposException(JposConst.JPOS_E_NOEXIST);
  }

  /**
   * Throws JPOS_E_CLAIMED at the first file held by another instance, which makes claim retry.
   */
  public void checkFileClaimAll()throws JposException{
    int timeRemaining = 1;

    for (Enumeration e = htfsVector.elements(); e.hasMoreElements() && timeRemaining == 1; ){
      int htfsHandle = ((HardTotalsFileSys)e.nextElement()).getHandle();
      if (fileClaimedByOther(htfsHandle, null))
        throw new JposException(JposConst.JPOS_E_CLAIMED);
    }
  }


  /**
   * A negative handle selects the file by name instead; files in this instance's claimedHandles
   * never count as claimed by another.
   */
  public boolean fileClaimedByOther(int filenumber, String filename) throws JposException{
    HardTotalsFileSys htfs = null;
    if (filenumber < 0){
      htfs = getFilebyname(filename);
    }
    else{
      htfs = getFile(filenumber);
    }

    if (claimedHandles.contains(htfs)){//we already claimed it. so its claimed by us...and we don't count.
      return false;
    }
    else if (htfs.getFileClaimed())
        return true;
    else
      return false;
  }

  /**
   * A file flagged by another instance is refused with JPOS_E_CLAIMED. Otherwise it sets or clears
   * the flag and keeps claimedHandles in step.
   */
  public void setFileClaim(int hfileNumber, boolean type) throws JposException{
    HardTotalsFileSys htfs = null;
    htfs = getFile(hfileNumber);


    if (htfs == null)
      throw new JposException(JposConst.JPOS_E_NOEXIST);

    else if (htfs.getFileClaimed() && !claimedHandles.contains(htfs))
      throw new JposException(JposConst.JPOS_E_CLAIMED);

    else if (type){
      htfs.setFileClaimed(true);
      claimedHandles.addElement(htfs);
    }
    else{
      htfs.setFileClaimed(false);
      claimedHandles.removeElement(htfs);
    }

  }


  /**
   * Files sit end to end, and space freed by delete is not reused: with files at 0 (size 2000) and
   * 2000 (size 1000), the next starts at 3000.
   */
  public HardTotalsFileSys newFile(String filename, int size, int hfileNumber){
    int highestLoc = 0;
    for (int i = 0; i < htfsVector.size(); i++){
      HardTotalsFileSys temp = (HardTotalsFileSys)htfsVector.elementAt(i);
      if (highestLoc < (temp.getStart()+temp.size))
	highestLoc = (temp.getStart()+temp.size);
    }


    HardTotalsFileSys file = new HardTotalsFileSys(filename,size,highestLoc,hfileNumber,this);
    htfsVector.addElement(file);
    return file;

  }

  public void remove(HardTotalsFileSys file){
    if (htfsVector != null)
      htfsVector.removeElement(file);
  }

  //the following method computes the total number of bytes taken by the chunk crcs

  private int getChunkDump() throws JposException{

    // A partial final chunk is rounded up: 8192 bytes gives 9 chunks and 36 bytes, while 8000
    // gives 8 chunks and 32 bytes.
    int d = getNVRamSize()%ChunkSize;
    int c = 0;
    if (d > 0){
      c = (getNVRamSize()-d)/ChunkSize;
      c++;
    }
    else
      c = getNVRamSize()/ChunkSize;


    return c * CRC;    // each chunk carries a 4 byte crc
  }



  /**
   * Reads or writes a piece of data at an absolute logical offset; callers have already added the
   * file's start. A piece that runs past the end of its chunk is split, and the rest goes to the
   * next chunk.
   */
  private int ChunkIO(byte[] data, int offset, int length, HardTotalsFileSys file, boolean input) throws PosException{
    final int CRC = 4;
    int start[] = new int[1];
    int end[] = new int[1];
    int chunkLength = ChunkSize;
    int result = 0;


    int total_offset = offset;

    int Cnumber[] = new int[1];
    Cnumber[0] = 0;
    start[0] = 0;
    end[0] = chunkLength;
    // ChunkCalc turns the logical offset into a physical one and fills in the chunk bounds.
    // Example: logical 2500 becomes 2508 in chunk 2 (2008 to 3008), so the piece starts 500 bytes
    // into that chunk.
    int adjusted_offset = ChunkCalc(start, end, Cnumber, total_offset);

    try{
      // The final chunk ends CRC bytes before the persistent record: with 8192 bytes and the chunk
      // at 8032, chunkLength is 8192-8032-9-4 = 147. NVRamSize must already be cached, which
      // setTotalsSize does during claim.
      if (Cnumber[0] >= lastChunk){
          chunkLength = NVRamSize - start[0];
          chunkLength -= calculatePersist()+CRC;
          end[0] = start[0]+chunkLength;
          debug.println(chunkLength+" endc "+end[0]);
      }
    }
    catch(Exception chunkerror){if (debug.isOn()) chunkerror.printStackTrace();}


    try{
      setCursor(start[0], false);
    }
    catch(Exception e){}

    // overflow also holds when the piece ends exactly at the chunk end, which gives an overflowLen
    // of 0.
    boolean overflow = (adjusted_offset+length >= end[0]);
    int overflowLen = (adjusted_offset+length - end[0]);


    if (input){
      debug.println("Read");
      try{
        byte[] temp = new byte[chunkLength];

	// The whole chunk is read from its start, and the wanted bytes are then cut out of temp.
	result = ChunkIn(temp, 0, false);
	if (overflow){
	  // On a split, the first part is the tail of this chunk; the rest is read from the next
	  // chunk, which starts chunkLength plus CRC bytes later.
	  System.arraycopy(temp, (temp.length - (length-overflowLen)), data, 0, length-overflowLen);
	  Cnumber[0]++;
	  debug.println("Read Split");
	  start[0] = start[0] + chunkLength + CRC;
	  end[0] = start[0]+chunkLength;
	  setCursor(start[0], false);
          if (debug.isOn()){
	    String d = new String(data);
          }
	  result += ChunkIn(temp, 0, false);

	  System.arraycopy(temp, 0, data, length-overflowLen, overflowLen);
	}
	else{
	  int offs = adjusted_offset-start[0];
          offs = offs>0?offs:0;
          debug.println(offs);
	  System.arraycopy(temp, offs, data, 0, length);
	}

        if (debug.isOn()){
	  String verify = new String(data);
  	}
      }
      catch(PosException e){throw e;}
      catch(Exception e){if (debug.isOn()) e.printStackTrace();}
    }
    else{
      debug.println("Write");
      byte[] temp = new byte[chunkLength];

      try{
        try{
      	  // Writes are read-modify-write. The whole chunk is read, ChunkIn moves the cursor back
      	  // to start[0], the piece is overlaid at its offset, and the whole chunk is written back.
      	  result = ChunkIn(temp, start[0], true);
        }
        catch(Exception e){}

        int offs = adjusted_offset-start[0];
        offs = offs>0?offs:0;
        debug.println(offs+" "+overflow+" "+length+" "+overflowLen);

	System.arraycopy(data, 0, temp, offs, overflow?length-overflowLen:length);
	result = ChunkOut(temp, temp.length);
	if (overflow){
          debug.println("Write Split");
	  System.arraycopy(data, length - overflowLen, temp , 0, overflowLen);
          // The remainder goes through a recursive call at logical offset chunkLength*(Cnumber+1),
          // the logical start of the next chunk when this one is full length.
          ChunkIO(temp, chunkLength*(Cnumber[0]+1), overflowLen, null, false);
	}
      }
      catch(PosException e){ throw e;}
      catch(Exception e){ if (debug.isOn()) e.printStackTrace();}
    }
    return result;
  }


  /**
   * Reads out.length bytes at the current cursor. offset is used only when resetCursor is set, and then
   * it becomes the new cursor. Returns 0 in every case.
   */
  private int ChunkIn(byte[] out, int offset, boolean resetCursor) throws PosException, JposException{
    int returnBytes = 0;

    posDevice.read(out);
    if (debug.isOn()){
      String string = new String(out);
    }
    if (resetCursor)
      setCursor(offset, false);
    return returnBytes;
  }

  /**
   * Writes len bytes at the current cursor and returns the device's write result.
   */
  private int ChunkOut(byte[] out, int len) throws PosException, JposException{
    debug.println(">ChunkOut");
    int result = 0;
    debug.print("len ");
    debug.println(len);
    String str = new String(out);
    int res = posDevice.write(out ,len);
    debug.println("output "+str);
    debug.println("Wrote "+String.valueOf(res));
    return res;
  }


  /**
   * Adds CRC bytes for each full chunk before the logical offset, then steps by ChunkSize+CRC
   * until the physical offset lies in [start, end). The incoming start, end and finalc values are
   * overwritten. Example: 999 stays in chunk 0, while 1000 becomes 1004, the first byte of chunk
   * 1.
   */
  private int ChunkCalc(int []start, int[] end, int[] finalc, int offset) {
    debug.print(">ChunkCalc ");
    debug.println(String.valueOf(start[0])+" "+String.valueOf(end[0])+" "+String.valueOf(finalc[0])+" "+String.valueOf(offset));

    if (offset > ChunkSize - 1)
      offset = offset + (offset / ChunkSize * CRC);



    start[0] = 0;
    finalc[0] = 0;
    end[0] = ChunkSize;
    while ((offset < start[0]) || (offset >= end[0])){
      finalc[0]++;
      start[0] += ChunkSize+CRC;
      end[0] = start[0] + ChunkSize;
    }
    debug.print("<ChunkCalc ");
    debug.println(String.valueOf(start[0])+" "+String.valueOf(end[0])+" "+String.valueOf(finalc[0])+" "+String.valueOf(offset));
    return offset;
  }


  /**
   * The record length is the hex digit count of the NVRAM size plus 5; for example, 8192 gives 4+5
   * = 9.
   */
  private int calculatePersist() throws JposException{
    int len = 0;
    len = Integer.toHexString(getNVRamSize()).length();
    len += 5;
    return len;
  }


  /**
   * Positions the device cursor with ioctl 305 on "nvramCursor"; every caller here passes
   * doRelease false.
   */
  private void setCursor(int offset, boolean doRelease) throws JposException{
    int command = 305;
    PosArg[] posArgs = new PosArg[]{new PosArg ("nvramCursor", offset)};
    debug.print("Setting cursor ");
    debug.println(offset);
    try{
      posDevice.ioctl(command, posArgs, posArgs.length);
    }
    catch(PosException e){
      if (doRelease)
	release();


      if (e.getErrorCode() == 317){
        throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
      }
      else
        throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
    }


  }






  /**
   * Always throws: 317 maps to JPOS_E_OFFLINE, 4102, 4105 and 4106 to JPOS_E_ILLEGAL, and anything
   * else to JPOS_E_FAILURE with the original attached.
   */
  private void thrower(PosException e)throws JposException{
      switch(e.getErrorCode()){
       case 317:
          throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);

       case 4102:
         throw new JposException(JposConst.JPOS_E_ILLEGAL);
       case 4105:
         throw new JposException(JposConst.JPOS_E_ILLEGAL);
       case 4106:
         throw new JposException(JposConst.JPOS_E_ILLEGAL);

       default:
          throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
      }
   }

  /**
   * Each timer made here sets the shared timerExpired field when it fires; claim uses the one in
   * the timer field, while claimFile makes a new one per call.
   */
  private Timer makeTimer(){
    return new Timer(new Timerable(){

      public void timerExpired(){
        POSSHardTotalsServiceImp.this.timerExpired = true;
      }
    });
  }


   /**
    * Queries "nvramSize" with ioctl 302 and caches the result; a non-positive result is not
    * cached, so the next call asks again.
    */
   private int getNVRamSize() throws JposException{
    if(NVRamSize > 0){
      return NVRamSize;
    }

    PosArg[] posArgs = new PosArg[]{new PosArg ("nvramSize", -1)};
    try{
      posDevice.ioctl(302, posArgs, posArgs.length);
    }
    catch(PosException e){
      if (e.getErrorCode() == 317){
        throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);
      }
      else
        throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
    }
    NVRamSize = ((Integer)(posArgs[0].getValue())).intValue();
    return NVRamSize;

   }

  Timer timer = makeTimer();

  /**
   * Holds the sign (slot + 1000*port + 1000000*device number) and a payload of null, an Integer
   * size change or a Vector. getData reads null as 0 and casts anything else to Integer, so
   * messageSent checks for a Vector before calling it.
   */
  private class MessageSignature{
    int sign;
    Object data;

    public void setData(int num){
      data = new Integer(num);
    }//use this for simple integer messages (creation, deletion of files)

    public void setData(Object newData){
      data = newData;
    }//use this for vector posting

    public int getData(){
      if (data == null)
	return 0;
      else
        return ((Integer)data).intValue();
    }
    public Object getObject(){
      return data;
    }

    public MessageSignature(int slot, int port, int number){
      sign = slot + (port*1000) + (number*1000000);
    }
  }


  /**
   * One file's name, size, logical start, handle and claim flag, plus the service instances
   * registered as associates by create or find. Since the list of these is shared, fileClaimed is
   * seen by every instance, while the associate check limits each instance to files it created or
   * found.
   */
  private class HardTotalsFileSys{

    public int size;
    private int start;
    private int handle;
    private String name;
    private Vector associates;
    private boolean fileClaimed = false;

    HardTotalsFileSys(String name1,int size1, int start1, int handle1, Object assoc){
      name = new String(name1);
      size = size1;
      start = start1;
      handle = handle1;

      associates = new Vector(4,1);
    }

    public void addAssociate(Object assoc){
      associates.addElement(assoc);
      debug.println("add Assoc");
    }

     public void isAssociate(Object assoc) throws JposException{
      if (associates.indexOf(assoc, 0) == -1)
	throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public synchronized int getStart(){
      return start;
    }

    public synchronized int getSize(){
      return size;
    }

    public synchronized String getName(){
      return name;
    }

    public synchronized int getHandle(){
      return handle;
    }

    public synchronized boolean getFileClaimed(){
      return fileClaimed;
    }

    public synchronized void setFileClaimed(boolean set){
      fileClaimed = set;
    }

    public synchronized void setName(String newName){name = newName;}
  }




}
