package com.ibm.jpos.services;

import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;

import jpos.JposException;
import jpos.services.CashDrawerService14;

/**
 * CashDrawerService is an abstract class that must be subclassed to provide 
 * specific support for the device it manages.
 * <P>
 * A class derived from CashDrawerService should implement the
 * methods abstracted therein.
 * <P>
 * Refer to the javadoc for the jpos.CashDrawerService interface
 * for detailed javadoc.
 */
public abstract class CashDrawerService
  extends DeviceService
  implements CashDrawerService14 {
    public static final String CASHDRAWER_DEVCAT = "com.ibm.jpos.services.CashDrawerService";
    /** timer */
    private Timer timer;

    /**
     * Constructor for CashDrawerService
     */
    public CashDrawerService (CashDrawerServiceImp csi) {
        super(csi);
        setDeviceServiceState(new CashDrawerServiceState());
    }

    /**
     * Aggregate all class Timer creation in one place
     */
    protected Timer getTimer() {
        // The Timer is created once per service. Its callback only sets timerExpired, which the
        // wait loop polls.
        if (timer == null)
          timer = new Timer(new Timerable() {
                public void timerExpired() {
                    CashDrawerService.this.timerExpired = true;
                }
            } );
        return timer;
    }

    // peculiarities of CashDrawer's States are here
    public boolean getCapStatus ()
        throws JposException{
        
        CashDrawerServiceState state = getCashDrawerServiceState();
        synchronized (state) {
            // PROPERTY MAPPED TO STATE
            state.isOpen();
            
            // The state lock is held for both the open check and the read, so a concurrent state
            // change cannot slip between them.
            return state.getCapStatus();
        }
        
    }

    /**
     * The device is called before the state is updated. If the device call throws, DeviceEnabled
     * keeps its old value.
     */
    public synchronized void setDeviceEnabled(boolean deviceEnabled)
      throws JposException {
        // STATE MAP
        DeviceServiceState state = getDeviceServiceState();
        state.isOpen();

        //BEGIN IMPLEMENTTION
        // DEVICE CALL TRANSFORMED BY CONCRETE LAYER
        getDeviceServiceImp().setDeviceEnabled(deviceEnabled);

        // UPDATE STATE
        state.setDeviceEnabled(deviceEnabled);
    }

    public boolean getDrawerOpened ()
        throws JposException {
        CashDrawerServiceState state = getCashDrawerServiceState();
        synchronized (state) {
            // PROPERTY MAPPED TO STATE
            state.isOpenEnable();
            
            return state.getDrawerOpened();
        }
        
    }

/**
 * Releases the CashDrawer from a claimed state.
 * IMPLEMENTATION NOTES:
 * See jpos.CashDrawerService.
 * <P>
 * 
 * @exception JposException - superclass
 */
public synchronized void release() throws JposException {
  super.releaseSharable();
}

/**
 * Checks the health of the device.
 * IMPLEMENTATION NOTES:
 * See jpos.CashDrawerService.
 * <P>
 * 
 * @exception JposException - superclass
 */
public synchronized void checkHealth(int _level) throws JposException {
  // TRANSITION MAP
  DeviceServiceState state = getDeviceServiceState();
  // The checks run in order: open and enabled, claimed, then the level argument. The first unmet
  // condition throws.
  state.isOpenEnable();
  
  // ERROR CHECKS MAPPED TO STATE
  checkClaimedService();
  checkCheckHealthArg(_level);

  // BEGIN IMPLEMENTATION
  // PASS CALL TO IMPLEMENTATION
  getDeviceServiceImp().checkHealth(_level);
}

/**
 * Opens the cash drawer.
 * IMPLEMENTATION NOTES:
 * See jpos.CashDrawerService.
 * <P>
 * 
 * @exception JposException - superclass
 */
public synchronized void openDrawer() throws JposException {
  // The order is open and enabled, claimed, online. The drawer is driven only after all three
  // pass.
  getCashDrawerServiceState().isOpenEnable();
  checkClaimedService();
  checkOnline();

  getCashDrawerServiceImp().openDrawer();
}

/**
 * timerExpired is written by the Timer callback and read by the wait loop. It is cleared at the
 * start of each wait.
 */
private volatile boolean timerExpired = false;
/**
 * Waits for drawer to close.
 * IMPLEMENTATION NOTES:
 * See jpos.CashDrawerService.
 * <P>
 * If DrawerOpened is already false, then no drawer wait is needed and returns 
 * immediately. Otherwise, the drawer state is polled until it closes; once
 * beepTimeout has elapsed, the device beeps on every poll.
 * 
 * @exception JposException - superclass
 */
public synchronized void waitForDrawerClose(int beepTimeout, int beepFrequency
                ,int beepDuration, int beepDelay) 
  throws JposException {
  CashDrawerServiceState state = getCashDrawerServiceState();
  // PARAMETER CHECKS
  state.checkNegativeValue(beepFrequency);
  state.checkNegativeValue(beepDuration);
  state.checkNegativeValue(beepDelay);

  // TRANSITION MAP
  state.isOpenEnable();
  checkOnline();
  checkClaimedService();

  // ERROR CHECKS MAPPED TO STATE
  if (!state.getDrawerOpened()) return; // NO WAITING NEEDED

  // BEGIN IMPLEMENTATION
  commonWaitForDrawerClose(beepTimeout, beepFrequency, beepDuration, beepDelay);

}

    public final String getDeviceCategory() {
        return CASHDRAWER_DEVCAT;
    }

    protected CashDrawerServiceState getCashDrawerServiceState() {
        return (CashDrawerServiceState)getDeviceServiceState();
    }

    protected CashDrawerServiceImp getCashDrawerServiceImp() {
        return (CashDrawerServiceImp)getDeviceServiceImp();
    }
    protected void commonWaitForDrawerClose(
        int beepTimeout,
        int beepFrequency,
        int beepDuration,
        int beepDelay)
        throws JposException {

        // Clearing first stops an expiry left from an earlier wait from making the first poll
        // beep.
        timerExpired = false;
        Timer timer = getTimer();
        timer.reset();
        CashDrawerServiceState state =
            (CashDrawerServiceState) getDeviceServiceState();
        timer.setTime(beepTimeout);
        timer.start();
        // There is no overall limit. The loop ends only when the drawer reads closed or
        // checkOnline throws.
        while (state.getDrawerOpened()) {
            // Once beepTimeout has elapsed, every poll beeps, not just the first.
            if (timerExpired)
                getCashDrawerServiceImp().beep(
                    beepFrequency,
                    beepDuration,
                    beepDelay);

            // The poll interval comes from the implementation. An interrupt only cuts one sleep
            // short, and polling continues.
            try {
                Thread.currentThread().sleep(
                    getCashDrawerServiceImp().getWaitDrawerCloseWaitTime());
            } catch (InterruptedException ie) {
            }
            // Going offline throws out of the loop, which is the only exit besides the drawer
            // closing.
            checkOnline();
        }

    }

}
