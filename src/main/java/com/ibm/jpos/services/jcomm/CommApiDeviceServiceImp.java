package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DeviceServiceImp;
import com.ibm.jpos.services.DeviceServiceState;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEntryInfo;

import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.services.EventCallbacks;

/**
 * Base of the imps whose device is on a serial line (JavaPOS Communications). Each imp reads the
 * JposEntry properties named "comm..." into the resource table, with the prefix removed, takes
 * the port, baud rate and flow control from there and opens its CommApiDeviceConnection; the
 * device is online while that connection is open.
 */
public abstract class CommApiDeviceServiceImp implements DeviceServiceImp {
    protected String comPort;
    protected String baudRate = "9600";
    protected String flowControl = "NONE";
    protected Debug debug = new Debug(false);

    private DeviceServiceAbstraction deviceServiceAbstraction;
    private Hashtable posResourceHashtable = new Hashtable();

    protected CommApiDeviceServiceImp(DeviceServiceAbstraction deviceServiceAbstraction) throws JposException {
        this.deviceServiceAbstraction = deviceServiceAbstraction;
    }

    /**
     * The connection the imp opened, or null.
     */
    protected abstract CommApiDeviceConnection getDeviceConnection();

    public Hashtable getPosResourceHashtable() {
        return posResourceHashtable;
    }

    public JposEntry getJposEntry() {
        JposEntryInfo info = getDeviceServiceState().getJposEntryInfo();
        return info == null ? null : info.getJposEntry();
    }

    public DeviceServiceAbstraction getDeviceServiceAbstraction() {
        return deviceServiceAbstraction;
    }

    public DeviceServiceState getDeviceServiceState() {
        return deviceServiceAbstraction.getDeviceServiceState();
    }

    public EventQueueManager getEventQueueManager() throws JposException {
        return deviceServiceAbstraction.getEventQueueManager();
    }

    public boolean isOnline() {
        return getDeviceConnection() != null && getDeviceConnection().isOpen();
    }

    public void open(String logicalName, EventCallbacks eventCallbacks) throws JposException {
    }

    public void close() throws JposException {
    }

    public void claim(int timeout) throws JposException {
    }

    public void release() throws JposException {
    }

    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
    }

    /**
     * The text tells whether the connection to the device is open.
     */
    public void checkHealth(int level) throws JposException {
        String text = (level == JposConst.JPOS_CH_INTERNAL ? "Internal" :
                       level == JposConst.JPOS_CH_EXTERNAL ? "External" : "Interactive") + " HCheck: ";
        getDeviceServiceState().setCheckHealthText(text + (isOnline() ? "Successful" : "Failed"));
    }

    public void directIO(int command, int[] data, Object object) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "directIO is not supported");
    }

    public void setFreezeEvents(boolean freezeEvents) throws JposException {
    }

    public void setPowerNotify(int powerNotify) throws JposException {
    }

    public void deleteImp() throws JposException {
    }
}
