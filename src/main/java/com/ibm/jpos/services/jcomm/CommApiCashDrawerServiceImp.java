package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.CashDrawerServiceImp;
import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * Base of the cash drawers on a serial line: the drawer is opened through the device on the line
 * and reports its state from there.
 */
public abstract class CommApiCashDrawerServiceImp extends CommApiDeviceServiceImp implements CashDrawerServiceImp {
    /** Time openDrawer gives the drawer to open and report it, in ms. */
    private static final int OPEN_DRAWER_WAIT_TIME = 500;

    /** Poll interval of waitForDrawerClose, in ms. */
    private static final int WAIT_DRAWER_CLOSE_WAIT_TIME = 100;

    protected CommApiCashDrawerServiceImp(DeviceServiceAbstraction serviceAbstraction) throws JposException {
        super(serviceAbstraction);
    }

    public long getOpenDrawerWaitTime() {
        return OPEN_DRAWER_WAIT_TIME;
    }

    public long getWaitDrawerCloseWaitTime() {
        return WAIT_DRAWER_CLOSE_WAIT_TIME;
    }

    /**
     * The drawer has no tone of its own: a beep keeps only its time, the duration and the delay.
     */
    public void beep(int frequency, int duration, int delay) throws JposException {
        try {
            Thread.sleep(duration + delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
