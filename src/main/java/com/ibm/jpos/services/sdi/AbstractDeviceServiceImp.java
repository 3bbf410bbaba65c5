package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DeviceServiceImp;
import com.ibm.jpos.services.DeviceServiceState;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jutil.logging.DefaultLogHelper;
import com.ibm.posj.DefaultHandleListener;
import com.ibm.posj.Handle;
import com.ibm.posj.HandleException;
import com.ibm.posj.PosException;
import com.ibm.posj.PosSystemManager;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.OfflineEvent;
import com.ibm.posj.event.OnlineEvent;
import com.ibm.posj.event.OutputCompleteEvent;
import com.ibm.posj.event.StatusEvent;

import java.util.Iterator;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * Common part of the services on an SDI device handle (com.ibm.posj). Open takes the handle of
 * the entry's device category (JposEntry property deviceCategory) named by the entry property
 * sdiHandleName, or the first handle of that category when the entry names none. From open to
 * close the online listener follows the device going offline and online; while the device is
 * enabled the enabled listener hands the device's data, status, error and output complete events
 * to the handle...EventOccurred methods, which the services override.
 */
public abstract class AbstractDeviceServiceImp implements DeviceServiceImp, JposConst {

    /** Entry property naming the SDI handle of the service. */
    public static final String HANDLE_NAME_PROP_NAME = "sdiHandleName";

    /** The device's handle, from open to close. */
    protected Handle handle = null;
    protected Handle.Listener onlineHandleListener = null;
    private Handle.Listener enabledHandleListener = null;
    private final DeviceServiceAbstraction deviceServiceAbstraction;
    private final SdiServiceInfo sdiServiceInfo = new SdiServiceInfo();

    /** What the service knows of its SDI device. */
    public static class SdiServiceInfo {
        private boolean onLine = false;

        public synchronized boolean isOnLine() {
            return onLine;
        }

        public synchronized void setOnLine(boolean onLine) {
            this.onLine = onLine;
        }
    }

    /** Passes the device's offline and online events to the service. */
    protected class OnlineHandleListener extends DefaultHandleListener {
        public void offlineEventOccurred(OfflineEvent event) {
            handleOfflineEventOccurred(event);
        }

        public void onlineEventOccurred(OnlineEvent event) {
            handleOnlineEventOccurred(event);
        }
    }

    /** Passes the device's input and output events to the service. */
    private class EnabledHandleListener extends DefaultHandleListener {
        public void statusEventOccurred(StatusEvent event) {
            handleStatusEventOccurred(event);
        }

        public void errorEventOccurred(ErrorEvent event) {
            handleErrorEventOccurred(event);
        }

        public void dataEventOccurred(DataEvent event) {
            handleDataEventOccurred(event);
        }

        public void outputCompleteEventOccurred(OutputCompleteEvent event) {
            handleOutputCompleteEventOccurred(event);
        }
    }

    public AbstractDeviceServiceImp(DeviceServiceAbstraction dsa) {
        deviceServiceAbstraction = dsa;
    }

    public void open(String logicalName, EventCallbacks eventCallbacks) throws JposException {
        handle = findHandle();
        getDeviceServiceState().setCapPowerReporting(JPOS_PR_STANDARD);
        sdiServiceInfo.setOnLine(handle.isOnline());
        handle.addHandleListener(getOnlineHandleListener());
        try {
            postOpen(logicalName);
            sdiServiceInfo.setOnLine(handle.isOnline());
            setDefaultConfiguration();
        } catch (JposException e) {
            close();
            throw e;
        }
    }

    public void close() throws JposException {
        preClose();
        handle.removeHandleListener(getOnlineHandleListener());
        handle = null;
    }

    public void claim(int timeout) throws JposException {
    }

    public void release() throws JposException {
        preRelease();
    }

    /**
     * Runs the internal or external check of the service and reports it in CheckHealthText;
     * the interactive check is not supported.
     */
    public void checkHealth(int level) throws JposException {
        String text;
        boolean healthOK;
        if (level == JPOS_CH_INTERNAL) {
            text = "Internal";
            healthOK = preCheckHealthInternal();
        } else if (level == JPOS_CH_EXTERNAL) {
            text = "External";
            healthOK = preCheckHealthExternal();
        } else {
            throw new JposException(JPOS_E_ILLEGAL, "Interactive check not supported");
        }
        getDeviceServiceState().setCheckHealthText(text + " HCheck: " + (healthOK ? "Successful" : "Failed"));
    }

    public void directIO(int command, int[] data, Object object) throws JposException {
        throw new JposException(JPOS_E_ILLEGAL);
    }

    /** Listens to the device's input and output while enabled. */
    public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
        Handle.Listener listener = getEnabledHandleListener();
        if (listener == null) {
            return;
        }
        if (deviceEnabled) {
            checkOnline();
            getHandle().addHandleListener(listener);
        } else {
            getHandle().removeHandleListener(listener);
        }
    }

    public void setFreezeEvents(boolean freezeEvents) throws JposException {
    }

    public void setPowerNotify(int powerNotify) throws JposException {
    }

    public boolean isOnline() {
        return sdiServiceInfo.isOnLine();
    }

    public void deleteImp() throws JposException {
    }

    /** Called at the end of open. */
    protected void postOpen(String logicalName) throws JposException {
    }

    /** Sets the service's default configuration after postOpen. */
    protected void setDefaultConfiguration() throws JposException {
    }

    /** Called at the start of close. */
    protected void preClose() throws JposException {
    }

    /** Called at the start of release. */
    protected void preRelease() throws JposException {
    }

    public boolean preCheckHealthInternal() {
        return true;
    }

    public boolean preCheckHealthExternal() {
        return true;
    }

    protected void handleDataEventOccurred(DataEvent event) {
    }

    protected void handleStatusEventOccurred(StatusEvent event) {
    }

    protected void handleErrorEventOccurred(ErrorEvent event) {
    }

    protected void handleOutputCompleteEventOccurred(OutputCompleteEvent event) {
    }

    /** The device went offline: with PowerNotify enabled, an enabled service reports it. */
    protected void handleOfflineEventOccurred(OfflineEvent event) {
        sdiServiceInfo.setOnLine(false);
        reportPowerState(JPOS_PS_OFF_OFFLINE, JPOS_SUE_POWER_OFF_OFFLINE);
    }

    /** The device came back online: with PowerNotify enabled, an enabled service reports it. */
    protected void handleOnlineEventOccurred(OnlineEvent event) {
        sdiServiceInfo.setOnLine(true);
        reportPowerState(JPOS_PS_ONLINE, JPOS_SUE_POWER_ONLINE);
    }

    /** Turns a failed command into the JposException the application gets. */
    protected void handleHandleException(HandleException he) throws JposException {
        if (!getHandle().isOnline()) {
            throw new JposException(JPOS_E_OFFLINE, he.getMessage(), he);
        }
        throw new JposException(JPOS_E_FAILURE, he.getMessage(), he);
    }

    protected Handle.Listener getOnlineHandleListener() {
        if (onlineHandleListener == null) {
            onlineHandleListener = new OnlineHandleListener();
        }
        return onlineHandleListener;
    }

    protected Handle.Listener getEnabledHandleListener() {
        if (enabledHandleListener == null) {
            enabledHandleListener = new EnabledHandleListener();
        }
        return enabledHandleListener;
    }

    /** The device's handle; JPOS_E_CLOSED when the service is not open. */
    protected Handle getHandle() throws JposException {
        if (handle == null) {
            throw new JposException(JPOS_E_CLOSED);
        }
        return handle;
    }

    /** The device's handle, null when the service is not open. */
    protected Handle getHandleInstance() {
        return handle;
    }

    protected SdiServiceInfo getSdiServiceInfo() {
        return sdiServiceInfo;
    }

    protected void checkOnline() throws JposException {
        if (!isOnline()) {
            throw new JposException(JPOS_E_OFFLINE);
        }
    }

    protected DeviceServiceAbstraction getDeviceServiceAbstraction() {
        return deviceServiceAbstraction;
    }

    protected DeviceServiceState getDeviceServiceState() {
        return deviceServiceAbstraction.getDeviceServiceState();
    }

    protected EventQueueManager getEventQueueManager() throws JposException {
        return deviceServiceAbstraction.getEventQueueManager();
    }

    protected Object getJposEventSource() throws JposException {
        return deviceServiceAbstraction.getEventSource();
    }

    /** An input ErrorEvent with JPOS_E_FAILURE. */
    protected JposEvent createErrorEvent() {
        return createErrorEvent(JPOS_E_FAILURE, 0);
    }

    /** An input ErrorEvent whose response defaults to JPOS_ER_CLEAR. */
    protected JposEvent createErrorEvent(int errorCode, int errorCodeExtended) {
        Object source = deviceServiceAbstraction;
        try {
            source = getJposEventSource();
        } catch (JposException e) {
            // a closed service: the event keeps the service as its source
        }
        return new jpos.events.ErrorEvent(source, errorCode, errorCodeExtended, JPOS_EL_INPUT, JPOS_ER_CLEAR);
    }

    protected void addLogEntry(int code, String message, String category) {
        DefaultLogHelper.getInstance().addLogEntry(code, message, category);
    }

    private void reportPowerState(int powerState, int status) {
        DeviceServiceState state = getDeviceServiceState();
        if (state.getPowerNotify() != JPOS_PN_ENABLED || !state.getDeviceEnabled()) {
            return;
        }
        try {
            state.setPowerState(powerState);
            getEventQueueManager().postEvent(new StatusUpdateEvent(getJposEventSource(), status));
        } catch (JposException e) {
            addLogEntry(1007, "Could not post the power state " + powerState, "SDI");
        }
    }

    private Handle findHandle() throws JposException {
        JposEntryInfo entry = getDeviceServiceState().getJposEntryInfo();
        Object category = entry.getPropertyValue(JposEntry.DEVICE_CATEGORY_PROP_NAME);
        Object name = entry.getPropertyValue(HANDLE_NAME_PROP_NAME);
        try {
            PosSystemManager.getInstance().start();
        } catch (PosException e) {
            throw new JposException(JPOS_E_NOHARDWARE, e.getMessage(), e);
        }
        for (Iterator i = PosSystemManager.getInstance().getHandleRegistry().getHandles(); i.hasNext();) {
            Handle h = (Handle) i.next();
            if (h.getDevCat().toString().equals(category) && (name == null || name.equals(h.getName()))) {
                return h;
            }
        }
        throw new JposException(JPOS_E_NOHARDWARE, "No SDI device " + category + " " + name);
    }
}
