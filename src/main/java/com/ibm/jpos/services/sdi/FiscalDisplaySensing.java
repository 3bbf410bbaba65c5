package com.ibm.jpos.services.sdi;

import com.ibm.jutil.ByteBuffer;
import com.ibm.jutil.Util;
import com.ibm.posj.DefaultHandleListener;
import com.ibm.posj.Handle;
import com.ibm.posj.PosSystem;
import com.ibm.posj.bus.hid.HidHandleImp;
import com.ibm.posj.bus.rs485.Rs485HandleKey;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.DirectIOEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.OfflineEvent;
import com.ibm.posj.event.OnlineEvent;
import com.ibm.posj.event.OutputCompleteEvent;
import com.ibm.posj.event.PosSystemEvent;
import com.ibm.posj.event.PosSystemListener;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.util.DevBuses;
import com.ibm.posj.util.DevCats;

import java.util.Iterator;
import java.util.LinkedList;

import jpos.JposException;

/**
 * Keeps the fiscal printer informed of attached non-RS232 line displays. It rebuilds and resends
 * one display command whenever a display goes online or offline, or the registry gains line
 * display handles.
 */
public class FiscalDisplaySensing {
	/* Constructor of FiscalDisplaySensing
	 * @param psm PosSystem
	 * @param fImp the fiscal printer service
	 */
	public FiscalDisplaySensing(PosSystem psm, FiscalPrinterServiceImp fImp)
	{
	    possm = psm;
	    fiscalImp = fImp;
	}
	
	/**
	 * Registers for all changes in the handle registry (attach/detach)
	 * and starts the RS485 and HID populators.
	 */  
	public void init()  {
	    // The registry listener is added before the populators start, so attach events raised
	    // while they populate still reach handlePosDeviceAttached.
	    try {
		    possm.addPosSystemListener(getPosSystemListener());
            // start the populators
         
            possm.startPopulator(DevBuses.RS485_DEVBUS);
            possm.startPopulator(DevBuses.HID_DEVBUS);
           
		} catch (Exception pose) {
		    if (fiscalImp.getTracer().isOn())
		        fiscalImp.getTracer().println("Error startting populators: "+pose.getMessage());
		    // With init false, detectDisplays returns at once, so no display command is ever sent.
		    setInit(false);
		    return;
		}
		setInit(true);  
	}
	
    public ByteBuffer getDisplaysCommand()
    {
        return displayCmd;
    }
    
    public boolean isInit()
    {
        return inited;
    }
	/**
	 * Removes handle and handle registry listeners.
	 */
	public void removehandleListeners()  {	 
	    if (fiscalImp.getTracer().isOn())
	        fiscalImp.getTracer().println("Remove listeners to "+displayTable.size()+" handles.");
	    Iterator devices = displayTable.iterator();
	    while (devices.hasNext())
	    {
	        Handle handle = (Handle) devices.next();
	        handle.removeHandleListener(getOnlineHandleListener());
	    }
	    possm.removePosSystemListener(getPosSystemListener());     
	}

	/**
	 * Collects the non-RS232 line displays from the handle registry,
	 * listens for their online/offline changes and sends the resulting
	 * display command to the fiscal printer.
	 */
	protected synchronized void detectDisplays() {
	    try {
            // Nothing is sent until init succeeded and the fiscal printer is online. If checking
            // the fiscal handle throws, this pass is dropped without retry.
            if (!isInit() || !fiscalImp.getHandle().isOnline())
                return;
	    } catch (Exception je)
	    {
            if (fiscalImp.getTracer().isOn())
                fiscalImp.getTracer().println("Error getting fiscal handle: "+je.getMessage());
	        return;
	    }
		
		if (fiscalImp.getTracer().isOn())
			fiscalImp.getTracer().println("--> Detect Displays");
		
		// The count covers only the handles seen in this pass. displayTable is only added to here,
		// so it also holds handles from earlier passes.
		displayCounter = 0;
        Iterator displayHandles=possm.getHandleRegistry().getHandles(DevCats.LINEDISPLAY_DEVCAT);
        while(displayHandles.hasNext()) {
            Handle handle=(Handle)displayHandles.next();
            //We don't want to know anything about POS displays.
            if (handle.getDevBus() == DevBuses.RS232_DEVBUS)
                continue;

         	//We need to listen for handle changes
			handle.addHandleListener(getOnlineHandleListener());			
			
			//An entry must only be added once!			
			if (!displayTable.contains(handle))					
				displayTable.add(handle);					
			
         	//Count the display
            displayCounter++;
        }
       
		// Runs even when no display was found; the command then carries the default entries.
		createFiscalDisplayCmd();
		if (fiscalImp.getTracer().isOn())
			fiscalImp.getTracer().println("<-- Detect Displays");
	}

	
    /**
     * Appends the entry of a USB display: two zero bytes, the low byte
     * of the HID usage and the connection status.
	 * If display status is Online (connected) then status is 1 (connected) else its 0.
     * 
     * @param handle
     */
	protected void processUSBDisplay(Handle handle) {
	    // Every USB display handle is cast to a HID implementation, so a USB line display must be
	    // backed by HidHandleImp.
	    HidHandleImp hImp = (HidHandleImp)handle.getHandleImp();
	    byte[] usage = Util.toByteArray((short)(hImp.getHidDevice().getUsage()));
	    displayCmd.append(0); //don't know the IDs at this moment (they may need to be unique in device space)
	    displayCmd.append(0); //don't know the IDs at this moment
	    // Only the first byte of the two-byte usage array goes into the entry.
	    displayCmd.append(usage[0]);
	    byte status = (byte)(handle.isOnline() ? 1 : 0);
	    displayCmd.append(status);
	}

	/**
	 * Appends the entry of an RS485 display, using the low byte of
	 * its SIO device number.
	 * 
     * @param handle
	 */
	protected void processRS485Display(Handle handle) {
	    Rs485HandleKey hKey = (Rs485HandleKey)handle.getHandleImp().getHandleKey();
	    // The cast keeps the low 8 bits of the device number, e.g. 0x105 becomes 0x05.
	    byte sioId = (byte)hKey.getSioDeviceNumber();
	    displayCmd.append(0); //don't know the IDs at this moment
	    displayCmd.append(0); //don't know the IDs at this moment
	    displayCmd.append(sioId); 
	    byte status = (byte)(handle.isOnline() ? 1 : 0);
        displayCmd.append(status);
	}
	
	/**
	 * Builds the display command and submits it to the fiscal printer,
	 * then waits up to one second for the fiscal status.
	 */
	protected synchronized void createFiscalDisplayCmd() {
	    // One buffer is reused for every build, and getDisplaysCommand returns that same buffer.
	    // Its contents change on each rebuild.
	    if (displayCmd == null)
	        displayCmd = ByteBuffer.getByteBufferFactory().createByteBuffer();
	    displayCmd.clean();
	    // Layout: 0x1A, 0x01, count byte, then one 4-byte entry per display. Two displays give 3 +
	    // 2*4 = 11 bytes.
	    displayCmd.append(0x1A); //command indicator
	    displayCmd.append(0x01);  //command modifier
	    displayCmd.append((byte)displayCounter);
	    // The default form overwrites the count byte at index 2 with 6 and appends six 4-byte
	    // entries, 3 + 24 = 27 bytes.
	    if (displayTable.isEmpty() || displayCounter == 0) {
	    	 /*  No displays detected: send the default address entries.
			  */
	        displayCmd.setByte((byte)6, 2); //set the display count to the maximum
	        displayCmd.append(ADD_22);
	        displayCmd.append(ADD_23);
	        displayCmd.append(ADD_24);
	        displayCmd.append(ADD_25);
	        displayCmd.append(ADD_26);
			displayCmd.append(ADD_2A);
	    } else {    
	        Iterator devices = displayTable.iterator();
	        while (devices.hasNext())
	        {
	            Handle handle = (Handle)devices.next();
	            // Handles on buses other than USB and RS485 add no entry.
	            if (handle.getDevBus() == DevBuses.USB_DEVBUS)
	                processUSBDisplay(handle);
	            else if (handle.getDevBus() == DevBuses.RS485_DEVBUS)
	                processRS485Display(handle);
	            //we can't send any other buses!
	        }
	        displayCmd.setByte((byte)((displayCmd.getBytes().length - 3) / 4), 2); //count the entries appended
	    }
	    //Send it
	    boolean tempWriteEnabled = fiscalImp.getFiscalPrinterServiceState().isWriteEnabled();
	    try {
	        // uses an internal send, so set write enabled false
	        fiscalImp.getFiscalPrinterServiceState().setWriteEnabled(false);
		    // The sensing flag is true only while the command is submitted and the reply is
		    // awaited. Both exit paths clear it.
		    fiscalImp.setDisplaySensingSent(true);
	        fiscalImp.submit(displayCmd.getBytes());
	        try {
	            synchronized(fiscalStatusReceivedLock) {
	            	// Only the lock object is released while waiting, not this instance's monitor.
	            	// Other detectDisplays calls block for up to one second. Any notify ends the
	            	// wait without a condition check, and reaching the timeout is not an error.
	            	fiscalStatusReceivedLock.wait(1000); // Java doc says, possibility of spurious wakeup.
	            }
	        } catch (InterruptedException ie) {;}
	    } catch (JposException je)
	    {
	        if (fiscalImp.getTracer().isOn())  {
	            fiscalImp.getTracer().println("Error submitting device: "+je.getMessage());
	        }
			fiscalImp.setDisplaySensingSent(false);
			return;
	    } finally {
		    fiscalImp.setDisplaySensingSent(false);
		    fiscalImp.getFiscalPrinterServiceState().setWriteEnabled(tempWriteEnabled);
	    }
	}
	
	protected void handleDisplayOfflineEventOccurred(OfflineEvent offlineEvent)
	{			
		if (fiscalImp.getTracer().isOn())		
			fiscalImp.getTracer().println("handleDisplayOfflineEventOccurred-->");		
		detectDisplays();				
		if (fiscalImp.getTracer().isOn())		
			fiscalImp.getTracer().println("<--handleDisplayOfflineEventOccurred");
	}
	protected void handleDisplayOnlineEventOccurred(OnlineEvent onlineEvent)
	{			
		if (fiscalImp.getTracer().isOn())		
			fiscalImp.getTracer().println("handleDisplayOnlineEventOccurred-->");		
		detectDisplays();		
		if (fiscalImp.getTracer().isOn())		
			fiscalImp.getTracer().println("<--handleDisplayOnlineEventOccurred");
	}

	protected void handlePosDeviceAttached(PosSystemEvent event)
	{
		if (fiscalImp.getTracer().isOn())		
			fiscalImp.getTracer().println("handlePosDeviceAttached-->");		
		if (fiscalImp.getTracer().isOn()) {
		    fiscalImp.getTracer().println("Handles in registry: "+possm.getHandleRegistry().getNumberOfHandles(DevCats.LINEDISPLAY_DEVCAT));
		    fiscalImp.getTracer().println("Handles already notified: "+displayTable.size());
		}
		// The registry count includes RS232 displays, which never enter displayTable. With one
		// RS232 and two USB displays the counts are 3 and 2, so every attach triggers detection.
		if (possm.getHandleRegistry().getNumberOfHandles(DevCats.LINEDISPLAY_DEVCAT) > displayTable.size())            
			detectDisplays();
		if (fiscalImp.getTracer().isOn())		
			fiscalImp.getTracer().println("<--handlePosDeviceAttached");
	}
	
    protected void setInit(boolean value)
    {
        inited = value;
    }
    
	/**
	 * The same instance is returned each time so that removeHandleListener gets the object that
	 * was added.
	 */
	private OnlineDisplayHandleListener getOnlineHandleListener() {	    
	    if (onlineListener == null)
	        onlineListener = new OnlineDisplayHandleListener(); 
		return onlineListener;
	}

	private MyPosSystemListener getPosSystemListener() {
	    if (posListener == null)
	        posListener = new MyPosSystemListener();
		return posListener;
	}

	/**
	 * Only online and offline changes act; both rebuild the whole command.
	 */
	class OnlineDisplayHandleListener extends DefaultHandleListener {   	    
		public void dataEventOccurred(DataEvent event) {}   
		public void directIOEventOccurred(DirectIOEvent directIOEvent){}
        public void statusEventOccurred(StatusEvent statusEvent) {}
		public void errorEventOccurred(ErrorEvent errorEvent) {}		
		public void onlineEventOccurred(OnlineEvent onlineEvent) {
			handleDisplayOnlineEventOccurred(onlineEvent);     
		}
		public void offlineEventOccurred(OfflineEvent offlineEvent) {
			handleDisplayOfflineEventOccurred(offlineEvent);
		}
        public void outputCompleteEventOccurred(OutputCompleteEvent oce) {}
	}

	class MyPosSystemListener implements PosSystemListener	{
		public void posDeviceAttached(PosSystemEvent posSystemEvent) {
			handlePosDeviceAttached(posSystemEvent);    
		}
		/**
		 * Detaches are ignored; a detached display leaves the command only through its offline
		 * event.
		 */
		public void posDeviceDetached(PosSystemEvent posSystemEvent) {}
	}

    /**
     * Exposed so the receiver of the fiscal status can notify this lock and end the one-second
     * wait early.
     */
    public Object getFiscalStatusReceivedLock()
    {
        return fiscalStatusReceivedLock;
    }

	private boolean inited = false;
	//Memebers
	private PosSystem possm = null;
	private FiscalPrinterServiceImp fiscalImp = null;
    private ByteBuffer displayCmd = null;
	private LinkedList displayTable = new LinkedList();
	private int displayCounter = 0;

	private OnlineDisplayHandleListener onlineListener = null;
	private MyPosSystemListener posListener = null;    
    private Object fiscalStatusReceivedLock = new Object();

    
    private static final byte MAX_DISPLAYS = 6; //max number of displays
    
	/**
	 * Each default entry has the same 4-byte size as a display entry. The name suffix is the hex
	 * form of the first and third bytes, 0x22 = 34.
	 */
	private static final byte ADD_22[] = {34, 0, 34, 0};
	private static final byte ADD_23[] = {35, 0, 35, 0};
	private static final byte ADD_24[] = {36, 0, 36, 0};
	private static final byte ADD_25[] = {37, 0, 37, 0};
	private static final byte ADD_26[] = {38, 0, 38, 0};
	private static final byte ADD_2A[] = {42, 0, 42, 0};
		    
}
