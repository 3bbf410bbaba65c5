/*
 * Provides a JavaPOS MICR check-reading service on top of a POSS printer device, driving the check
 * through insertion, reading and removal. Open queries the device status and fails unless it
 * reports online, then creates the document monitors. Claim then builds the PrintQueueManager and
 * selects station 4. The public insertion and removal calls refresh the status flags and post data
 * objects to the queue, which hands them back to the matching process methods. Those methods share
 * the documentInserted and documentRegistered monitors, the timer and the timeout flag with
 * setSemaphores and with the MICRListener callbacks. Device data becomes a POSSMICRDataEvent that
 * parses the check fields into the state, and device errors become POSSMICRErrorEvent objects
 * whose response decides retry or clear.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MICRServiceImp;
import com.ibm.jpos.services.MICRServiceState;
import com.ibm.jpos.services.POSPrinterServiceMsg;
import com.ibm.jpos.services.ibmprinter.BeginInsertionData;
import com.ibm.jpos.services.ibmprinter.BeginRemovalData;
import com.ibm.jpos.services.ibmprinter.CutPaperData;
import com.ibm.jpos.services.ibmprinter.DirectIOData;
import com.ibm.jpos.services.ibmprinter.EndInsertionData;
import com.ibm.jpos.services.ibmprinter.EndRemovalData;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintImmediateData;
import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrintQueueManager;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerCallback;
import com.ibm.jpos.services.ibmprinter.PrintTwoNormalData;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.services.ibmprinter.SetLogoData;
import com.ibm.jpos.services.ibmprinter.TransactionPrintData;
import com.ibm.jpos.services.ibmprinter.ValidateDataData;
import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmPrnChaseCompleteListener;
import com.ibm.poss.PosmPrnDataAvailListener;
import com.ibm.poss.PosmPrnPrinterErrorListener;
import com.ibm.poss.PosmPrnStatusChangeListener;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.POSPrinterConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * Abstract base that wires one MICRListener to all four printer callbacks of the POSS device and
 * keeps the document state those callbacks and the queued process methods share.
 */
public abstract class POSSMICRServiceImp 
	extends  POSSDeviceServiceImp 
	implements  MICRServiceImp,  Printer, POSPrinterConst, 
		PrintQueueManagerCallback ,MICRConst {

	/**
	 * Created switched off; open turns it on when the JavaPOS entry has a property named debugOn.
	 */
	private Debug debug = new Debug(false);
	DeviceServiceAbstraction serviceAbstraction;
	MICRServiceState micrState;
	EventCallbacks eventCallback;

	/**
	 * The order matters: posDevice must be fetched before the listener is registered on it, and
	 * the timer is built here so every later polling loop can arm it.
	 */
	protected POSSMICRServiceImp(DeviceServiceAbstraction serviceAbstraction)throws JposException{
		super(serviceAbstraction);
		this.serviceAbstraction = serviceAbstraction;
		posDevice = getPosDevice();

		micrListener = new MICRListener();
		
		posDevice.setPosmPrnStatusChangeListener(micrListener);
		posDevice.setPosmPrnDataAvailListener(micrListener);
		posDevice.setPosmPrnChaseCompleteListener(micrListener);
		posDevice.setPosmPrnPrinterErrorListener(micrListener);
		
		// The timer only raises the volatile timeout flag; the write-and-sleep loops in
		// processBeginRemoval and processEndInsertion notice it at their next loop test, so expiry
		// is seen up to one sleep late.
		time = new Timer(new Timerable() {
			public void timerExpired() {
				timeout = true;}});
	}
	
	/**
	 * Detaches the four listeners after the superclass cleanup so device callbacks no longer reach
	 * this instance.
	 */
	public void deleteImp()throws JposException{
		super.deleteImp();
		posDevice.setPosmPrnDataAvailListener(null);
		posDevice.setPosmPrnChaseCompleteListener(null);
		posDevice.setPosmPrnPrinterErrorListener(null);
		posDevice.setPosmPrnStatusChangeListener(null);
	}
	
	protected String getPOSSDeviceClass(){ 
			return "PosPrinter";	
	}

	/**
	 * Both setters are empty at this level, so the passed value is ignored here.
	 */
	public void setAutoDisable(boolean autoDisable) throws JposException{
	}
	public void setDataEventEnabled(boolean enabled) throws JposException{
	}
	
	protected boolean isCompositeDevice(){
		return true;
	}

	/**
	 * Must follow open, because the queue manager is built from micrState and eventCallback, which
	 * only open assigns.
	 */
	public void claim(int timeout) throws JposException{
		debug.println(">new claim");
		super.claim( timeout);
			// create the print queue manager
		printQueueManager = new PrintQueueManager( micrState, getDeviceServiceAbstraction().getEventQueueManager(), eventCallback.getEventSource(), this);
		// Station 4 is requested with retry, and setPossStation also switches DI printing on for
		// that station.
		setPossStation(4, true);
		
		debug.println("<new claim");
	}

	public void open(String logicalDeviceName, EventCallbacks callbacks) throws JposException {
		super.open(logicalDeviceName,callbacks);

		// Only the presence of the property is tested; its value is not read.
		if (getDeviceServiceState().getJposEntryInfo().hasPropertyWithName("debugOn"))
			debug.on();
		micrState = (MICRServiceState) getDeviceServiceState();
		eventCallback = callbacks;
		
		// see if we have a device that we can talk to
		int stats;
		// Status query through ioctl 302 with a printStatus argument; a failing call is only
		// traced in debug mode and the argument value is still read below.
		PosArg[] args = new PosArg[1];
		args[0] = new PosArg(" ", 0);
		args[0].setArg("printStatus", 0);
		try {
			getPosDevice().ioctl(302, args);
		} catch (Exception e) {
			if(debug.isOn())
				e.printStackTrace();
		}
		stats = ((Integer)args[0].getValue()).intValue();
		debug.println("stats= "+String.valueOf(stats));
		// The service refuses to open unless bit 0x2000 is set, for example 0x2001 passes while
		// 0x0001 throws JPOS_E_OFFLINE.
		if((stats & 0x2000) != 0x2000){
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		}
		
		micrState.setState(JposConst.JPOS_S_IDLE);
		// The monitors exist only from here on, so setSemaphores and every process method depend
		// on open having run first.
		documentInserted = new BooleanMonitor(false);
		documentRegistered = new BooleanMonitor(false);
		chaseCompleted = new BooleanMonitor(false);
		
		documentInserted.set(false);
		documentRegistered.set(false);
		chaseCompleted.set(false);
	}

	public void setDeviceEnabled(boolean deviceEnabled)
		throws JposException {
			super.setDeviceEnabled( deviceEnabled);
			// Refreshes the cover, slip and document flags from the device after each enable or
			// disable.
			setSemaphores();
		}

	public void beginInsertion(int timeout)
		throws JposException {
		// Flags are refreshed before posting so the queued processBeginInsertion tests current
		// document state; the call itself returns once the data is posted.
		setSemaphores();
		printQueueManager.post(new BeginInsertionData( timeout));
		
	}
	public void processBeginInsertion(BeginInsertionData beginInsertionData)
		throws JposException {
		debug.println("processbi");
		// A timeout of 0 skips the wait and only checks the current flag; any other value waits on
		// the monitor before the check.
		if(beginInsertionData.getTimeout() != 0)
			documentInserted.waitForTrue(beginInsertionData.getTimeout());
		if(documentInserted.isFalse()){
			
			throw new JposException(JposConst.JPOS_E_TIMEOUT);
		}
		debug.println("DIO");
		// Setting insertMode is what later lets endInsertion pass its JPOS_E_ILLEGAL check.
		insertMode = true;
		removeMode = false;
	}
	public void beginRemoval(int timeout)
			throws JposException {
			setSemaphores();
			printQueueManager.post(new BeginRemovalData( timeout));
		}

	public void processBeginRemoval(BeginRemovalData beginRemovalData)
		throws JposException {
			debug.println("processbr");
			// An open cover fails at once, before any command is written.
			if(micrState.getCoverOpen()){
				throw new JposException(JposConst.JPOS_E_FAILURE);
			}
			debug.println("brO");
			timeout = false;
			insertMode = false;
			removeMode = true;
			// A timeout of -1 arms no timer, so the loop runs until the document is gone.
			if(beginRemovalData.getTimeout() != -1)
				time.setTime(beginRemovalData.getTimeout());
			// Each pass writes the escape sequence and sleeps 5500 ms, and the timer is started
			// only after the first pass; with a 3000 timeout the loop makes two writes and ends
			// after about 11 seconds, since expiry is only seen at the loop test.
			while(documentInserted.isTrue() && (!timeout)){
				try {
					posDevice.write("\u001BM");
					Thread.currentThread().sleep(5500);
				} catch (Exception e) { }
				if(beginRemovalData.getTimeout() != -1 && (!time.getStarted()))
					time.start();
			}
			// Resetting the timer and flag here keeps a stale expiry from ending the next polling
			// loop early.
			time.reset();
			timeout = false;
			if(documentInserted.isTrue()){
				throw new JposException(JposConst.JPOS_E_TIMEOUT);
		}
		debug.println("bRO");
	}

	public void clearInput() throws JposException { 
	}
	public void endInsertion()
		throws JposException {
			// insertMode is set only by processBeginInsertion, so a beginInsertion must already
			// have been processed successfully.
			if(!insertMode)
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			setSemaphores();
			printQueueManager.post(new EndInsertionData());
		}
	public void processEndInsertion(EndInsertionData endInsertionData)
		throws JposException {
			debug.println("processei doc in"+documentInserted.isTrue()+" doc reg "+documentRegistered.isTrue());
			// Cleared first, so any failure below still requires a fresh beginInsertion before
			// another endInsertion.
			insertMode = false;
			if(!documentInserted.isTrue()){
				debug.println("No doc inserted");
				// A missing document is reported as extended NOCHECK rather than a timeout.
				throw new JposException(JposConst.JPOS_E_EXTENDED,MICRConst.JPOS_EMICR_NOCHECK);
			}
			else{
				try{	
					if(!documentRegistered.isTrue()){
						debug.println("No doc registered");
						timeout = false;
					}
					// The register loop writes a command and sleeps 2500 ms per pass; the 7000
					// timer starts after the first pass, so an unregistered document gets four
					// writes, at 0, 2500, 5000 and 7500 ms, before expiry ends the loop.
					time.setTime(7000);
					debug.println("Try to register loop");
					// When the document is already registered the loop body never runs and no
					// command is written.
					while((!documentRegistered.isTrue()) && (!timeout)){
						try {
							posDevice.write("\u001BL");
							Thread.currentThread().sleep(2500);
						} catch (Exception e) { }
						if(!time.getStarted())
							time.start();
					}
					debug.println("Done trying to register doc");
					time.reset();
					if(!documentRegistered.isTrue()){
						debug.println("Didn't register need to timeout/nocheck");
						throw new JposException(JposConst.JPOS_E_TIMEOUT);
					}
					time.reset();
					timeout = false;
				}
				catch(JposException je){
					throw je;
				}
				catch(Exception e){
					throw new JposException(JposConst.JPOS_E_EXTENDED,JPOS_EMICR_NOCHECK);
				}
			}

			/* send the read MICR command. */
			byte readMicrCommand[] = new byte[4];
			readMicrCommand[0] = (byte) 27;	// Escape
			readMicrCommand[1] = (byte) 82;	// 'R'
			readMicrCommand[2] = (byte) 27;
			readMicrCommand[3] = (byte) 71;	// 'G'
	        try {
				debug.println("Send read micr command");
	            // Sends ESC R ESC G; a failed write ends the call with JPOS_E_FAILURE.
	            posDevice.write(readMicrCommand, readMicrCommand.length);
	        } catch (Exception e) {
	        	throw new JposException(JposConst.JPOS_E_FAILURE);
	        }
	        // Waits at most 5000 ms for posmPrnChaseComplete to notify; a notify and a time-out
	        // both just return, and the read data itself arrives later through posmPrnDataAvail.
	        synchronized(chaseComplete){
	        try {
	        	chaseComplete.wait(5000);
	        } catch (Exception e) {
	        }
	        }
		}

	public void endRemoval()
		throws JposException {
			// Posted without checks; the removeMode test happens when the queue processes it.
			printQueueManager.post(new EndRemovalData());
		}
	public void processEndRemoval(EndRemovalData endRemovalData)
		throws JposException {
			debug.println("processer");
			// removeMode is set only by processBeginRemoval, so endRemoval without a processed
			// beginRemoval is illegal.
			if(!removeMode)
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			removeMode = false;
			// A check still present is reported as extended JPOS_EMICR_CHECK, and removeMode is
			// already cleared by then.
			if(documentInserted.isTrue())
				throw new JposException(JposConst.JPOS_E_EXTENDED,JPOS_EMICR_CHECK);
		}

	public void clearPrinterError() {
		}
	/**
	 * The printing operations that the queue manager can dispatch all do nothing in this service.
	 */
	public void processCutPaper(CutPaperData cutPaperData)
		throws JposException {
		}
	public void processDirectIO(DirectIOData directIOData)
		throws JposException {
		}
	public void processPrintBarCode(PrintBarCodeData printBarCodeData)
		throws JposException {
		}
	public void processPrintBitmap(PrintBitmapData printBitmapData)
		throws JposException {
		}
	public void processPrintImmediate(PrintImmediateData printImmediateData)
		throws JposException {
		}
	public void processPrintNormal(PrintNormalData printNormalData)
		throws JposException {
		}
	public void processSetBitmap(SetBitmapData setBitmapData)
		throws JposException {
		}
	public void processSetLogo(SetLogoData setLogoData)
		throws JposException {
		}
	public void processPrintTwoNormal(PrintTwoNormalData printTwoNormalData)
		throws JposException {
		}
	public void processRotatePrint(RotatePrintData rotatePrintData)
		throws JposException {
		}
	public void processTransactionPrint(TransactionPrintData transactionPrintData)
		throws JposException {
		}
	public void processValidateData(ValidateDataData validateDataData)
		throws JposException {
		}
	/**
	 * Any statusType other than 1 reads printStatus2; ioctl failures are ignored and the argument
	 * value is returned as it stands.
	 */
	int getPrinterStatus(int statusType){ // status type = 1 means printStatus 2 means printStatus2
		PosArg[] args = new PosArg[1];
		if(statusType == 1)
			args[0] = new PosArg("printStatus", 0);
		else
			args[0] = new PosArg("printStatus2", 0);
		try {
			posDevice.ioctl(302, args);
		} catch (Exception e) {
		}
		return ((Integer)args[0].getValue()).intValue();
	}
	
	void sleep(int sleepTime){
		try {
			Thread.currentThread().sleep(sleepTime);
		} catch (InterruptedException e) { }
	
	}
	/**
	 * Maps printStatus bits to flags: for example status 0x30 gives cover closed, document
	 * inserted and registered with SlpEmpty false, while 0x08 alone gives inserted but not
	 * registered with SlpEmpty true.
	 */
	void setSemaphores(){
		// cover open,SlpNearEnd,SlpEmpty,documentInserted,documentRegistered
		int status = getPrinterStatus(1);
		
		if((status & 	0x01) != 0){
	
			micrState.setCoverOpen(true);
		}
		else{
			
			micrState.setCoverOpen(false);
		}
		// Either bit 0x08 or bit 0x10 counts as a document being inserted.
		if(((status & 0x08) != 0)||((status & 0x10) != 0) ){
			
			micrState.setSlpNearEnd(true);
			documentInserted.set(true);
		}
		else{			
			micrState.setSlpNearEnd(false);	
			documentInserted.set(false);
		}
		if((status & 0x20) != 0){			
			micrState.setSlpEmpty(false);
			documentRegistered.set(true);
		}
		else{
			
			micrState.setSlpEmpty(true);
			documentRegistered.set(false);
		}	
	}
	
	/**
	 * Returns the byte count reported by write, or -1 when the device throws.
	 */
	private int directPrintLine(String lnStr){
        int retVal;
        try {
            retVal = posDevice.write(lnStr.getBytes(), lnStr.length());
        } catch (PosException pe) {
			retVal = -1;
        }
		return retVal;
	}	
	
	/**
	 * Unlike getPrinterStatus, a PosException from the ioctl propagates to the caller here, and
	 * the initial 4 is always replaced by the queried value.
	 */
	public int getCurrentStation()
		throws PosException {
		int returnValue = 4;
	    PosArg[] args = new PosArg[1];
	    args[0] = new PosArg("printStation", 0);
	
	    posDevice.ioctl(302, args);
	    returnValue = ((Integer)args[0].getValue()).intValue();

		return returnValue;
		}

	public void setStation(int station,boolean retry) throws JposException{
		setPossStation(station,retry); // retry is not used for Poss right now
	}


	/**
	 * Station change through ioctl 305; a PosException is turned into an error event or stored
	 * exception by handlePossError instead of being thrown.
	 */
	void setPossStation(int requestedStation, boolean retry) throws JposException {
		int returnValue;
		PosArg[] args = new PosArg[1];
		args[0] = new PosArg("printStation", requestedStation);
		try {
				posDevice.ioctl(305, args);
			} catch (PosException pe) {
				returnValue = -1;
				handlePossError(pe.getErrorCode());	
			}
		// DI printing is switched on for station 4 even when the station change above failed.
		if(requestedStation == 4)
			setDiPrinting(true);
	}
	void setDiPrinting(boolean on)
		throws JposException {
			int ioctlNum = 4901;
			// ioctl 4902 is issued to switch on and 4901 to switch off.
			if(on)
				ioctlNum = 4902;
			try {
					posDevice.ioctl(ioctlNum);
			} catch (PosException pe) {
				handlePossError(pe.getErrorCode());
			}
		}
	/**
	 * Reports an error when any of bits 0x02, 0x04, 0x100, 0x200 or 0x400 is set in printStatus,
	 * or bit 0x01 or 0x02 in printStatus2; printStatus2 is queried only when the first word is
	 * clear.
	 */
	private boolean possError(){
		// any error bit set in printStatus or printStatus2
		int status = getPrinterStatus(1);
	
		if((status & 0x02) > 0 ||
			(status & 0x04) > 0 ||
			(status & 0x100) > 0 ||
			(status & 0x200) > 0 ||
			(status & 0x400) > 0){
				return true;}
		int status2 = getPrinterStatus(2);
	
		if((status2 & 0x01) > 0 ||
			(status2 & 0x02) > 0){
				return true;}
		return false;
	}
	private void handlePossError(int returnValue)
		throws JposException {
			// In async mode the code goes through the listener's error path, with 0 sent as -1 so
			// it maps to the write-failure case; in sync mode it is only stored in
			// errorEventException.
			if(micrState.getAsyncMode()){
				if(returnValue == 0)
					micrListener.posmPrnPrinterError((short)-1,0);
				else{
					micrListener.posmPrnPrinterError((short)returnValue,0);
				}
			}
			else{
				if(returnValue == 0)
					errorEventException = new JposException(JposConst.JPOS_E_FAILURE);
				else
					errorEventException = new JposException(JposConst.JPOS_E_EXTENDED,returnValue);
			}
	}
	/**
	 * Maps 1 to 2, 2 to 1 and 4 to 4; any other value falls back to 2, so the result always
	 * indexes within the five-slot chaseComplete array.
	 */
	int jposStation(int posStat) { // translate  poss stations to Jpos
		int retVal = 2;
		switch (posStat) {
			case 1:
				retVal = 2;
				break;
			case 2:
				retVal = 1;
				break;
			case 4:
				retVal = 4;
				break;
		}
		return retVal;
	} 
	/****************************************************************************************
	*	The following is an inner class that is used to listen for
	*	events from the pos printer device
	*****************************************************************************************/
	private class MICRListener 
			implements PosmPrnDataAvailListener,
	        PosmPrnStatusChangeListener,
	        PosmPrnChaseCompleteListener,
	        PosmPrnPrinterErrorListener{


		/**
		 * Reads at most 400 bytes per callback; the reported size is not used.
		 */
		public void posmPrnDataAvail(short posStation, short rawDataSize){
			debug.println("Data Avail");
			String rawDataStr;
			byte[] returnBytes = new byte[400];
			int bytesRead;
			try {
				bytesRead = posDevice.read(returnBytes);
				debug.println("Data Avail read "+new String(returnBytes));
				
			} catch (PosException e) {
				debug.println("Data Avail didn't read");
				bytesRead = -1;
			}
			// A failed read gives -1 and a read of one or two bytes is too short, and both post an
			// input error event with CLEAR and no data event.
			if(bytesRead < 3){
				POSSMICRErrorEvent myPrnErrorEvent =null;
				if(bytesRead > 0){ // an error occured
					myPrnErrorEvent = new POSSMICRErrorEvent(eventCallback.getEventSource(), JposConst.JPOS_E_FAILURE, 0,
						JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR);
				}
				else{
					myPrnErrorEvent = new POSSMICRErrorEvent(eventCallback.getEventSource(), JposConst.JPOS_E_FAILURE, 0,
						JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR);
				}
				try{
					getEventQueueManager().postEvent(myPrnErrorEvent);
				}
				catch(Exception e){
				}
				return;
			}
			rawDataStr = new String(returnBytes,0,bytesRead);
			debug.println("Data Avail read="+rawDataStr);
			// Only the raw text is captured here; the fields are parsed later in prepareToFire
			// when the queue fires the event.
			JposEventContainer dataEvent = new POSSMICRDataEvent(micrState, rawDataStr);
			try {
				getEventQueueManager().postEvent(dataEvent);
			} catch (JposException e) {
				debug.print(e.toString());
			}
			// Auto-disable is applied right after posting, under the state lock, so no further
			// data is taken until the application enables again.
			synchronized(micrState){
				if(micrState.getAutoDisable())
					micrState.setDeviceEnabled(false);
			}
		}
		/**
		 * Each mask bit selects which state bit decides the document flags: mask 1 uses state bit
		 * 16, mask 2 uses state bit 8 and mask 4 uses only state bit 32, while mask 8 drives the
		 * cover flag from state bit 1.
		 */
		public void posmPrnStatusChange(short changeMask, int state){
	
			if((changeMask & (short)8) != 0){
				if((state & 1) != 0){
					micrState.setCoverOpen(true);
				}
				else{
					micrState.setCoverOpen(false);
				}
			}
			
			if((changeMask & (short)1) != 0){
				if((state & 16) != 0){
					// Within an inserted document, state bit 32 separates registered from only
					// inserted.
					if((state & 32) != 0){
						micrState.setSlpNearEnd(false);
						micrState.setSlpEmpty(false);
						documentInserted.set(true);
						documentRegistered.set(true);
					}
					else{
						micrState.setSlpNearEnd(true);
						micrState.setSlpEmpty(true);
						documentInserted.set(true);
						documentRegistered.set(false);
					}
				}
				else{
					micrState.setSlpNearEnd(false);
					micrState.setSlpEmpty(true);
					documentInserted.set(false);
					documentRegistered.set(false);
				}
			}
			if((changeMask & (short)2) != 0){
				if((state & 8) != 0){
					if((state & 32) != 0){
						micrState.setSlpNearEnd(false);
						micrState.setSlpEmpty(false);
						documentInserted.set(true);
						documentRegistered.set(true);
					}else{
						micrState.setSlpNearEnd(true);
						micrState.setSlpEmpty(true);
						documentInserted.set(true);
						documentRegistered.set(false);
					}
				}else{
					micrState.setSlpNearEnd(false);
					micrState.setSlpEmpty(true);
					documentInserted.set(false);
					documentRegistered.set(false);
				}
			}
			if((changeMask & (short)4) != 0){
				if((state & 32) != 0){
					micrState.setSlpEmpty(false);
					micrState.setSlpNearEnd(false);
					documentInserted.set(true);
					documentRegistered.set(true);
				}
				else{
					micrState.setSlpEmpty(true);
					micrState.setSlpNearEnd(true);
					// Here a document still counts as inserted when state bit 8 or 16 is set, so
					// state 0x10 gives inserted true and registered false.
					documentInserted.set((state & 24) != 0);
					documentRegistered.set(false);
				}
			}
			
		}
		public void posmPrnChaseComplete(short destination, int status){
			synchronized(chaseComplete){
				// Marks the translated station and wakes processEndInsertion, which waits on the
				// same array.
				chaseComplete[jposStation(destination)] = true;
				chaseComplete.notifyAll();
			}
		}
		public void posmPrnPrinterError(short devStatus, int extStatus){
			int errorLevel = 0;
			int errorStation = 0;
			String errorDescText = POSPrinterServiceMsg.UNKNOWN;
			int errorRes = 0;
					
			// -1 is tested on its own before the chain, and it is the code handlePossError sends
			// for a zero error.
			if(devStatus == (short)-1){
				errorEventException = new JposException(JposConst.JPOS_E_FAILURE);
					errorLevel = 2;
					errorStation = PTR_S_RECEIPT;
					errorDescText = POSPrinterServiceMsg.DEVICE_WRITE_FAILURE;
				}
				// device errors
			if(devStatus == (short)1)
				{
					errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
					errorLevel = 2;
					errorStation = PTR_S_RECEIPT;
					errorDescText = POSPrinterServiceMsg.COVER_OPEN;
				}
				else
				if(devStatus == (short)2)
				{
					errorLevel = 2; 
					errorStation = PTR_S_RECEIPT;
					errorDescText = POSPrinterServiceMsg.TRANSPORT_ERROR; 
				}
				else
				if(devStatus == (short)3)
				{
					errorLevel = 2; 
					errorStation = PTR_S_RECEIPT;
					errorDescText = POSPrinterServiceMsg.PRINT_HEAD_OPEN; 
				}
				else
				if(devStatus == (short)4)
				{
					errorLevel = 2; 
					errorStation = PTR_S_JOURNAL;
					errorDescText = POSPrinterServiceMsg.JOURNAL_PAPER_ERROR;
				}
				else
				if(devStatus == (short)5)
				{
					errorLevel = 2;
					errorStation = PTR_S_JOURNAL;
					errorDescText = POSPrinterServiceMsg.JOURNAL_PRINT_HEAD_OPEN;
				}
				else
				if(devStatus == (short)8)
				{
					errorLevel = 2; 
					errorStation = PTR_S_SLIP;
					errorDescText = POSPrinterServiceMsg.DOCUMENT_INSERTED;
				}
				else
					if(devStatus == (short)16)
				{
					errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
					errorLevel = 2; 
					errorStation = PTR_S_SLIP;
					errorDescText = POSPrinterServiceMsg.DOCUMENT_NOT_INSERTED;
				}
				else
					if(devStatus == (short)32)
				{
					errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
					errorLevel = 2; 
					errorStation = PTR_S_SLIP;
					errorDescText = POSPrinterServiceMsg.DOCUMENT_NOT_READY;
				}
				else
					if(devStatus == (short)64)
				{
					errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_FORM);
					errorLevel = 2; 
					errorStation = PTR_S_SLIP;
					errorDescText = POSPrinterServiceMsg.DOCUMENT_NOT_EJECTED;
				}
				else
					if(devStatus == (short)128)
				{
					errorLevel = 2; 
					errorStation = PTR_S_SLIP;
					errorDescText = POSPrinterServiceMsg.MICR_ERROR;
				}
				else
					if(devStatus == (short)256)
				{
					errorLevel = 2; 
					errorStation = PTR_S_RECEIPT; 
					errorDescText = POSPrinterServiceMsg.PAPER_ERROR;
				}
				else
					if(devStatus == (short)512)
				{
					errorLevel = 2; 
					errorStation = PTR_S_RECEIPT; 
					errorDescText = POSPrinterServiceMsg.EEPROM_LOAD_ERROR;
				}
				else
					if(devStatus == (short)1024)
				{
					errorLevel = 2; 
					errorStation = PTR_S_RECEIPT; 
					errorDescText = POSPrinterServiceMsg.EEPROM_FULL;
				}
				else
					if(devStatus == (short)4096)
				{
					errorLevel = 2; 
					errorStation = PTR_S_RECEIPT; 
					errorDescText = POSPrinterServiceMsg.INTERNAL_COMMUNICATION_ERROR;
				}
				else
					if(devStatus == (short)8192)
				{
					errorLevel = 2; 
					errorStation = PTR_S_SLIP;
					errorDescText = POSPrinterServiceMsg.SLIP_FEED_ERROR;
				}
				else
					if(devStatus == (short)16384)
				{
					errorLevel = 3; 
					errorStation = PTR_S_RECEIPT; 
					errorDescText = POSPrinterServiceMsg.STARTUP_ERROR;
				}
				else
					if(devStatus == (short)16385)
				{
					errorLevel = 3; 
					errorStation = PTR_S_RECEIPT; 
					errorDescText = POSPrinterServiceMsg.UNRECOVERABLE_ERROR;
				}
				else
					if(devStatus == (short)-32768)
				{
					errorLevel = 2; 
					errorStation = PTR_S_RECEIPT; 
					errorDescText = POSPrinterServiceMsg.COMMAND_REJECTED;
				}
			
			// Without async mode no event is raised: ioctl 4903 is issued, and 4908 follows only
			// when 4903 threw.
			if(!micrState.getAsyncMode()){
					int ioccode = 0;
					try {
						posDevice.ioctl(4903);
					} catch (Exception e) {
						ioccode = -1;
					}
					if(ioccode != 0){
						try {
							posDevice.ioctl(4908);
						} catch (Exception e) {
						ioccode = -1;
					}
				}
			}
			else{
				POSSMICRErrorEvent myPrnErrorEvent =null;
				try{
					micrState.setState(JposConst.JPOS_S_ERROR);
					myPrnErrorEvent = new POSSMICRErrorEvent(eventCallback.getEventSource(), JposConst.JPOS_E_FAILURE, 0,
							JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
					// The flag is reset before posting and the post happens inside the lock, so
					// doneFiring cannot set and notify until wait has released the monitor.
					firingComplete[0] = false;
					synchronized(firingComplete){
						getEventQueueManager().postEvent(myPrnErrorEvent);
						firingComplete.wait(); // wait for errorEvent response
					}
					// If the wait ended without doneFiring setting the flag, the response is
					// treated as CLEAR.
					if(firingComplete[0] == false)
						errorRes = JposConst.JPOS_ER_CLEAR;
					if(errorRes == 0)
						errorRes = ((ErrorEvent)myPrnErrorEvent.getJposEvent()).getErrorResponse();
					// Any response other than CLEAR issues ioctl 4904; CLEAR repeats the
					// 4903-then-4908 sequence used in sync mode.
					if(errorRes != JposConst.JPOS_ER_CLEAR){
						try{
							posDevice.ioctl(4904);	
						} catch (com.ibm.poss.PosException e) {
							int unused = -1;
						}
					}
					else{
						int ioccode = 0;
						try{
							posDevice.ioctl(4903);	
						} catch (Exception e) {
							ioccode = -1;
						}
						if(ioccode != 0){
							try{
								posDevice.ioctl(4908);
							} catch (com.ibm.poss.PosException e) {
								int unused = -1;
							}
						}
					}
				}
				catch(Exception e){ }
			}
		}

	}
	/****************************************************************************************
	*	The following is an inner class that is used to fire the MICR data event
	*****************************************************************************************/

	private class POSSMICRDataEvent implements JposEventContainer, MICRConst{
					private DataEvent dataEvent;
					private MICRServiceState micrState;
					private String rawData;
					/**
					 * The event is built with status 0; the parsed fields reach the application
					 * through micrState, not through the event.
					 */
					public POSSMICRDataEvent(MICRServiceState micrState, String rawData){
						debug.println("MICR Dataevent ctor raw="+rawData);
						this.micrState = micrState;
						this.rawData = rawData;
						dataEvent = new DataEvent(eventCallback.getEventSource(), 0);
					}
					public JposEvent getJposEvent(){return dataEvent;}
					public void prepareToFire(){
						debug.println("Entering prepareToFire");
						int i;
						String accountString;
						String amtString;
						
						// set the micr attribs
												
						byte[] rawString = rawData.getBytes();
						int rawLength = rawString.length;
						int accountCount = 0; // account always goes first, Serial second
						 accountString = "";
						 amtString = "";
						String fieldText = "";
						int epcLen = 0;
						int andLen = 0;
						int dashLen = 0;
						boolean insert = false;
						boolean maybeSerial = false;
						debug.println("prepareToFire Init properties " +rawData);
						// Every field is first reset to empty and the check type and country code
						// to unknown, so fields missing from this read do not keep values from the
						// previous check.
						try{
							micrState.setAccountNumber(accountString);
							micrState.setAmount(amtString);
							micrState.setBankNumber(accountString);
							micrState.setEPC(accountString);
							micrState.setRawData(accountString);
							micrState.setSerialNumber(accountString);
							micrState.setTransitNumber(accountString);
							try{
								micrState.setCheckType(MICR_CT_UNKNOWN);
							 micrState.setCountryCode(MICR_CC_UNKNOWN);
							 }
							 catch(JposException e){ }

							micrState.setRawData(rawData);
							
							
							debug.println("prepareToFire Setting properties");
							// The characters T, A and $ open and close transit, account and amount
							// fields; text between a pair is stored when the closing mark arrives.
							for(i =0;i<rawLength;i++){
							debug.println("prepareToFire loop cnt= "+String.valueOf(i));
							switch(rawString[i]){
								case 84 : // T
									if(insert == false)
										insert = true;
									else{
										micrState.setTransitNumber(fieldText);
										insert = false;
									}
									break;
								case 65 : // A
									if(insert == false)
										insert = true;
									else{
										// A second account field moves the earlier account into
										// the serial number, so the last account field read wins.
										if(accountCount >0){
											micrState.setSerialNumber(micrState.getAccountNumber());
											micrState.setAccountNumber(fieldText);
										}
										else
											micrState.setAccountNumber(fieldText);
										accountCount++;
										insert = false;
									}
									break;
								case 36 : // $
									if(insert == false)
										insert = true;
									else{
										micrState.setAmount(fieldText);
										insert = false;
									}
									break;
								default:
									// Outside a field, a digit directly before T is stored as EPC,
									// another non-blank non-dash character starts an unmarked
									// field that may be a serial, and blanks and dashes reset.
									fieldText += (char)rawString[i];
										if(insert){
											// a short field ended by a blank or dash before any account is the serial number
											if(maybeSerial && accountCount == 0 && fieldText.length() <= 5 && fieldText.length() > 2
													&& i + 1 < rawLength && (rawString[i+1] == 32 || rawString[i+1] == 45)){
												micrState.setSerialNumber(fieldText);
												maybeSerial = false;
												insert = false;
											}
										}
										else
										if(i + 1 < rawLength && (rawString[i+1] == 84) && (rawString[i] >=48 && rawString[i] <= 57)){
											insert = false;
											micrState.setEPC(fieldText);
											maybeSerial = false;
										}
										else
										if(rawString[i] !=32 && rawString[i] != 45){
											maybeSerial = true;
											insert = true;
										}
										else{
											maybeSerial = false;
											insert = false;
										}
									break;
							}
							// Text is kept only while a field is open, so characters between
							// fields are dropped.
							if(!insert)
								fieldText = "";
						}
						// Text still open at the end of the data becomes the serial number, and it
						// can overwrite a serial set earlier.
						if(fieldText.length() > 0)
							 micrState.setSerialNumber(fieldText);
						debug.println("prepareToFire Setting properties Successful");
						}
						catch (Exception e) {
							debug.println("prepareToFire Setting properties failed");
							POSSMICRErrorEvent myPrnErrorEvent = new POSSMICRErrorEvent(eventCallback.getEventSource(), JposConst.JPOS_E_FAILURE, 0,
										JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR);
							try{
								getEventQueueManager().postEvent(myPrnErrorEvent);
							}
							catch(JposException je){
								debug.print(je.toString());
							}
						}
					}
					public void doneFiring(){} // no action necessary when the above prepareToFire is done
				
	} // end of POSSMICRDataEvent subclass

	/****************************************************************************************
	*	The following is an inner class that is used to fire MICR error events
	*****************************************************************************************/

	class POSSMICRErrorEvent implements JposEventContainer{
					private ErrorEvent errorEvent;
					private MICRServiceState serviceState;
					public POSSMICRErrorEvent(Object source, int errorCode, int errorCodeExt, int errorLocus, int errorResponse){
						debug.println("Error Event ctor");
						errorEvent = new ErrorEvent(source, errorCode, errorCodeExt,errorLocus,errorResponse);
						serviceState = serviceState;
					}
					public JposEvent getJposEvent(){return errorEvent;}
					public void prepareToFire(){} // no action necessary before the post event is done
					/* (non-Javadoc)
					 * @see com.ibm.jpos.util.JposEventContainer#doneFiring()
					 */
					public void doneFiring() {
						synchronized(firingComplete){
							firingComplete[0] = true;
							firingComplete.notifyAll();
						}
						switch(errorEvent.getErrorResponse()){
							// Retry queues a new insertion with the timer's current time as
							// timeout and then ends it; a JposException from either call is posted
							// as an input error event with CLEAR.
							case JposConst.JPOS_ER_RETRY:{
								try {
									beginInsertion((int)time.getTime());
									endInsertion();
								} catch (JposException e) {
									try {
										getEventQueueManager().postEvent(new POSSMICRErrorEvent(eventCallback.getEventSource(), e.getErrorCode(), e.getErrorCodeExtended(),
										JposConst.JPOS_EL_INPUT, JposConst.JPOS_ER_CLEAR));
									} catch (JposException je) {
										debug.print(je.toString());
									}
								}
								break;
						}
						// CLEAR and CONTINUEINPUT both go to clearInput, which is empty in this
						// class.
						case JposConst.JPOS_ER_CLEAR:
						case JposConst.JPOS_ER_CONTINUEINPUT:
							try {
								clearInput();
							} catch (Exception e) {
							}
							break;
					}
				}
	}
	MICRListener micrListener;
	protected PosDevice posDevice;
	/**
	 * insertMode and removeMode link each begin call to its matching end call.
	 */
	private boolean insertMode =false;
	private boolean removeMode = false;
	protected BooleanMonitor documentInserted;
	protected BooleanMonitor documentRegistered;
	protected BooleanMonitor chaseCompleted;
	protected PrintQueueManager printQueueManager;
	/**
	 * One-element array used both as the lock for the error-response handshake and as its done
	 * flag.
	 */
	boolean[] firingComplete = new boolean[1];	
	private Timer time;
	/**
	 * Volatile because the timer callback writes it while a polling loop reads it on another
	 * thread.
	 */
	volatile boolean timeout = false;
	/**
	 * Holds the last error recorded by handlePossError in sync mode and by the listener's error
	 * path.
	 */
	JposException errorEventException;
	/**
	 * Indexed by jposStation results 1, 2 and 4, and used as the lock processEndInsertion waits
	 * on.
	 */
	boolean[] chaseComplete = new boolean[5];    
}
