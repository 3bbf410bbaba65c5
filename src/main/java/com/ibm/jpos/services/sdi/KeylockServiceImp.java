package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.KeylockServiceMsg;
import com.ibm.jpos.services.KeylockServiceState;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.Handle;
import com.ibm.posj.HandleConst;
import com.ibm.posj.HandleException;
import com.ibm.posj.KeylockHandle;
import com.ibm.posj.SystemCmd;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.OfflineEvent;
import com.ibm.posj.event.OnlineEvent;
import com.ibm.posj.event.OutputCompleteEvent;
import com.ibm.posj.event.StatusEvent;

import jpos.JposException;
import jpos.events.StatusUpdateEvent;

/**
 * Keylock service on an SDI handle. The key position lives in KeylockServiceState. Each enable
 * reads the initial position through a separate listener, and later changes arrive as status
 * events.
 */
public class KeylockServiceImp extends AbstractDeviceServiceImp implements com.ibm.jpos.services.KeylockServiceImp{
    
    KeylockServiceImp(DeviceServiceAbstraction dsa){
        super(dsa);
        
        // -1 lies outside the 1 to 6 range that assignUPosConstans yields, so the first valid
        // status event is never skipped as a repeat.
        lastPosition = -1;
    }
    
    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        super.setDeviceEnabled(deviceEnabled);
        if(deviceEnabled){
            // On a first enable the enabled listener is detached while initKeyStatus runs, so only
            // initStatusHandleListener sees the initial status reply. It is attached again
            // afterwards for live changes; an enabled device keeps it even if initKeyStatus fails.
            if (!getState().getDeviceEnabled())
                getHandle().removeHandleListener(getEnabledHandleListener());
            initKeyStatus();
            getHandle().addHandleListener(getEnabledHandleListener());
        }
        
    }

    /**
     * A keyPosition of 0 waits for any change from the current position. A timeout above 0 waits
     * until reached for up to that many ms, 0 fails at once unless already there, and JPOS_FOREVER
     * waits until reached. Other negative values return without waiting.
     */
    public void waitForKeylockChange(int keyPosition, int timeout) throws JposException{
        // The flag makes handleStatusEventOccurred wake this waiter. A wake-up that comes before
        // wait() starts only delays the result, because the position is read again after every
        // wait.
        waitingForKeylockChange = true;
        
        int initKeyPos = getState().getKeyPosition();
        if (keyPosition == initKeyPos) {
            //do not wait; already there
        } else if (timeout > 0) {
            if(!waitForKeylockChange_timeoutMoreZero(initKeyPos, keyPosition, timeout))
                throw new JposException(JPOS_E_TIMEOUT);
        } else if (timeout == 0) {
            if(initKeyPos != keyPosition)
                throw new JposException(JPOS_E_TIMEOUT);
        } else if (timeout == JPOS_FOREVER) {
            waitForKeylockChange_timeoutForever(initKeyPos, keyPosition);
            if(!keyPositionReached(initKeyPos, keyPosition))
                throw new JposException(JPOS_E_FAILURE, "Wait interrupted");
        }
    }
    
    public boolean preCheckHealthInternal(){
        return true;
    }
    
    public boolean preCheckHealthExternal(){
        return true;
    }
    
    /**
     * Queries the device id and sets the position count from it. Unknown ids keep the configured
     * values. If the request fails without throwing, devId stays 0 and reaches the default branch.
     */
    protected void postOpen(String logicalName) throws JposException{
        int devId=0;
        try{
            SystemCmd.DeviceInfoRequestCmd devInfoCmd = getHandle().getSystemCmdFactory().createDeviceInfoRequestCmd();
            getHandle().submit(devInfoCmd);
            devId = devInfoCmd.getDeviceId();
        } catch (HandleException he){
            handleHandleException(he);
        } catch (Exception e){
            throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
        }
        
        // Cases without a break share the count of the next group.
        switch (devId){
        
        case 2101:
            
            getState().setPositionCount(3);
            break;
        
        case HandleConst.DEV_INFO_ID_KEYLOCK_RS485_50KEY:
            
        case HandleConst.DEV_INFO_ID_KEYLOCK_RS485_4685:
            
        case HandleConst.DEV_INFO_ID_KEYLOCK_RS485_4685_E:
            
        case HandleConst.DEV_INFO_ID_KEYLOCK_RS485_V:
            
        case HandleConst.DEV_INFO_ID_KEYLOCK_RS485_4674:
            
        case HandleConst.DEV_INFO_ID_KEYLOCK_USB_133KEY_BOOT:
            
            //keep a 6 position keylock as configured
            if (getState().getPositionCount() != 6){           
                // Any configured count other than 6 becomes 4, together with the DBCS keylock
                // descriptions. A 6-position configuration also keeps its own descriptions.
                getState().setPositionCount(4);       
                getState().setDeviceServiceDescription(KeylockServiceMsg.IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION);  
                getState().setPhysicalDeviceDescription(KeylockServiceMsg.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION);  
                getState().setPhysicalDeviceName(KeylockServiceMsg.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME);  
            }            
            break;
        
            
        case HandleConst.DEV_INFO_ID_KEYLOCK_RS485_NANPOS:
            
        case HandleConst.DEV_INFO_ID_KEYLOCK_RS485_133KEY:
            
        case HandleConst.DEV_INFO_ID_KEYLOCK_RS485_SUREPOINT:
            
        case HandleConst.DEV_INFO_ID_KEYLOCK_RS485_ANKPOS:
            
          getState().setPositionCount(2);            
          break;
      
        
        case HandleConst.DEV_INFO_ID_KEYLOCK_USB_50KEY_JUCC_MSR_BOOT:
            
            getState().setPositionCount(5);
            break;
            
        default:
            break;
        }                                
            
    }
    
   
    /**
     * Waits in slices of 10000 ms and re-checks the position after each wake or timeout. It
     * returns when the target is reached, or any change when keyPosition is 0, or on an interrupt.
     */
    protected void waitForKeylockChange_timeoutForever(int initKeyPos, int keyPosition) {
        do{
            synchronized(posmKbdStatusChangeLock){
                try{
                    waitingForKeylockChange = true;
                    posmKbdStatusChangeLock.wait(10000L);
                }
                catch(InterruptedException e){
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            
        }while(!keyPositionReached(initKeyPos, keyPosition));
    }
    
    /**
     * Waits in slices of DEFAULT_WAITFORKEYLOCKCHANGE_POLLING_WAIT ms until the target is reached
     * (any change when keyPosition is 0) or the timeout has passed; false when not reached.
     */
    protected boolean waitForKeylockChange_timeoutMoreZero(int initKeyPos, int keyPosition, int timeout) {
        long end = System.currentTimeMillis() + timeout;
        synchronized(posmKbdStatusChangeLock){
            try{
                for(long left = timeout; left > 0 && !keyPositionReached(initKeyPos, keyPosition);
                        left = end - System.currentTimeMillis())
                    posmKbdStatusChangeLock.wait(Math.min(left, DEFAULT_WAITFORKEYLOCKCHANGE_POLLING_WAIT));
            }
            catch(InterruptedException e){
            
            }
        }
        return keyPositionReached(initKeyPos, keyPosition);
    }

    private boolean keyPositionReached(int initKeyPos, int keyPosition) {
        //a key position of 0 waits for any change from the initial position
        if(keyPosition == 0)
            return getState().getKeyPosition() != initKeyPos;
       
        return getState().getKeyPosition() == keyPosition;
    }

    /**
     * Only valid positions that differ from the last handled one update the state and post a
     * StatusUpdateEvent.
     */
    protected void handleStatusEventOccurred(StatusEvent statusEvent) {
        int handlePosition = statusEvent.getStatusCode();
        int statusPosition = assignUPosConstans(handlePosition);
        
        // Skip repeated and invalid key positions
        if (statusPosition == getLastPosition()
                || statusPosition == -1) {
            return;
        }
        try {
            getState().setKeyPosition(statusPosition);
            getEventQueueManager().postEvent(
                    new StatusUpdateEvent(getJposEventSource(), statusPosition));
        } catch (JposException je) {
        }
        // Store last handled keyposition
        lastPosition = getState().getKeyPosition();

        // Release wait for key lock change when waiting command was issued
        if (waitingForKeylockChange) {
            // Cleared before notifying, so one change releases the current waiters. Later changes
            // notify nobody until another wait sets the flag again.
            waitingForKeylockChange = false;
            synchronized (posmKbdStatusChangeLock) {

                posmKbdStatusChangeLock.notifyAll();
            }
        }
    }
 
    // Maps the handle's key position to the key position of the service;
    // returns -1 for an invalid position.
    protected int assignUPosConstans(int handlePosition) {
        // Positions 1 to 6 pass through unchanged. Every other value is logged and gives -1.
        int statusCode = -1;
        switch (handlePosition) {

        case 1:
            statusCode = 1;
            break;
        case 2:
            statusCode = 2;
            break;
        case 3:
            statusCode = 3;
            break;
        case 4:
            statusCode = 4;
            break;
        case 5:
            statusCode = 5;
            break;
        case 6:
            statusCode = 6;
            break;

        default:
            addLogEntry(8000, "Keylock returned INVALID KEY POSITION",
                    "Keylock");
            break;
        }
        return statusCode;
    }

    
    protected KeylockServiceState getState(){
        return (KeylockServiceState)this.getDeviceServiceState();
    }

    protected void initKeyStatus() throws JposException{
    	//Requests the current key position through a separate listener
    	//so that the initial key position is set without posting
    	//events to the application.
    	isInitializing = true;
    	
        KeylockHandle keylockHandle = (KeylockHandle)getHandle();
        try{
        	getHandle().addHandleListener(initStatusHandleListener);
            SystemCmd statusRequestCmd = getHandle().getSystemCmdFactory().createStatusRequestCmd();
            
        	// Cleared before submitting, so results left from an earlier initialization are not
        	// taken as this request's reply.
        	statusEventOccurred = false;
        	errorEventOccurred = false;

        	keylockHandle.submit(statusRequestCmd);
        	// The reply may already have arrived during submit. In that case the position is set
        	// without waiting.
        	try
        	{
            //wait for the status event in retries of
            //DEFAULT_STATUS_REQUEST_SLEEP_TIME ms
        		if(!statusEventOccurred)
        			waitForInitCompletion(DEFAULT_STATUS_REQUEST_SLEEP_TIME);
        		else
        			getState().setKeyPosition(keylockStatusCode);
        	}
        	finally
        	{
        		// Removed in finally so the listener never outlives this call, even when the wait
        		// throws.
        		getHandle().removeHandleListener(initStatusHandleListener);
        	}
        }
        catch (HandleException he){
        	isInitializing = false;
            handleHandleException(he);
        }catch(Exception e){
        	isInitializing = false;
        	throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
        }
        
        lastPosition = getState().getKeyPosition();
        isInitializing = false;
    }
    /**
     * Up to MAX_RETRY waits of timeout ms each, 20 × 200 = 4000 ms with the defaults. A status
     * reply wins over an error. If neither arrives, it returns without error and leaves the key
     * position unchanged.
     */
    protected void waitForInitCompletion(int timeout) throws JposException
    {
    	int retry = 0;
    	while(retry < MAX_RETRY)
    	{
        	synchronized(initLock)
        	{
        		try {
        			initLock.wait(timeout);
        		} catch (InterruptedException ie) {}
        		
        		if(statusEventOccurred)
        		{
        			retry = MAX_RETRY;
        			getState().setKeyPosition(keylockStatusCode);
        			break;
        		}
        		else if(errorEventOccurred)
        			throw new JposException(errorEventCode, "Error Occured getting initial Keylock status");
        		retry++;
        	}
    	}
    }
    protected int getLastPosition() {
        return lastPosition;
    }
    /**
     * Attached only during initKeyStatus. It records the reply in fields and wakes
     * waitForInitCompletion.
     */
    private class InitStatusHandleListener implements Handle.Listener {
        public void statusEventOccurred(StatusEvent event) {
        	
        	//This event is requested during initialization so that
        	//the key position of this service can be initialized.
        	//It posts no StatusUpdateEvents to the listeners.
        	statusEventOccurred = true;
        	int handlePosition = event.getStatusCode();
        	// An invalid position gives -1, and that value is then stored as the key position.
        	keylockStatusCode = assignUPosConstans(handlePosition);
        		
        	synchronized(initLock)
        	{
        		// The fields are written before entering initLock, so the lock hand-off makes them
        		// visible to the waiter.
        		initLock.notifyAll();
        	}
        }

        public void errorEventOccurred(ErrorEvent event) {
        	errorEventOccurred = true;
        	errorEventCode = event.getErrorCode();
        	synchronized(initLock)
        	{
        		initLock.notifyAll();
        	}
        }

        public void dataEventOccurred(DataEvent event) {

        }

        public void offlineEventOccurred(OfflineEvent event) {
            // Going offline during initialization is recorded. Online events change nothing here.
            getSdiServiceInfo().setOnLine(false);
        }
        
        public void onlineEventOccurred(OnlineEvent event) {

        }

        public void outputCompleteEventOccurred(OutputCompleteEvent oce) {

        }
    }
    
    private Handle.Listener initStatusHandleListener = new InitStatusHandleListener();
    private boolean statusEventOccurred = false;
    private boolean errorEventOccurred = false;
    private Object initLock = new Object();
    private int errorEventCode = -1;
    private int keylockStatusCode = -1;
    private boolean waitingForKeylockChange = false;
    private Object posmKbdStatusChangeLock = new Object();
    private boolean isInitializing = false;
    private int lastPosition = -1;
    private Tracer tracer = TracerFactory.getInstance().createTracer("Keylock", "KeylockServiceImp");
    /**
     * Milliseconds per wait in waitForInitCompletion.
     */
    public static final int DEFAULT_STATUS_REQUEST_SLEEP_TIME = 200;
    /**
     * Number of waits. With the sleep time above this gives 4 s in total.
     */
    public static final int MAX_RETRY= 20;
    public static final int DEFAULT_WAITFORKEYLOCKCHANGE_POLLING_WAIT = 200;
  
  }
