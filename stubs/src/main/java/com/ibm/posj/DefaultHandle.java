package com.ibm.posj;

import com.ibm.posj.bus.AbstractHandleImp;
import com.ibm.posj.bus.HandleImp;
import com.ibm.posj.bus.hid.HidHandleImp;
import com.ibm.posj.bus.rs232.AbstractRs232HandleImp;
import com.ibm.posj.bus.rs485.AbstractRs485HandleImp;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.OfflineEvent;
import com.ibm.posj.event.OnlineEvent;
import com.ibm.posj.event.OutputCompleteEvent;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.EventObject;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated device, made from one line of the
 * stand-in's settings file. The subclass Default&lt;category&gt;Handle adds what its kind of
 * device does. What the device reports goes to the listeners at once, on the caller's thread, and
 * only while the device is online. What it receives is kept in a list and, one line a command, in
 * the file NAME.txt of the directory named by the system property com.ibm.posj.output (default
 * target/posj), rewritten each run.
 */
public class DefaultHandle implements Handle {
    private final HandleKey key;
    private final int deviceId;
    private boolean online;
    private final Vector listeners = new Vector();
    private final Vector received = new Vector();
    private boolean init = false;
    private HandleImp handleImp = null;
    /** The key=value settings that follow the device on its line of the settings file. */
    protected final Properties settings;

    protected DefaultHandle(HandleKey key, int deviceId, boolean online, Properties settings) {
        this.key = key;
        this.deviceId = deviceId;
        this.online = online;
        this.settings = settings;
    }

    public void addHandleListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeHandleListener(Listener listener) {
        listeners.remove(listener);
    }

    public String getName() {
        return key.getName();
    }

    public DevCat getDevCat() {
        return key.getDevCat();
    }

    public DevBus getDevBus() {
        return key.getDevBus();
    }

    public HandleKey getHandleKey() {
        return key;
    }

    public synchronized boolean isOnline() {
        return online;
    }

    public SystemCmd.Factory getSystemCmdFactory() {
        return SystemCmd.FACTORY;
    }

    public void submit(HandleCmd cmd) throws HandleException {
        if (!isOnline()) {
            throw new HandleException(getName() + " is offline");
        }
        cmd.execute(this);
    }

    /** A device is flashable when its settings name its flash file (flashFile=NAME). */
    public boolean isFlashable() {
        return getHandleImp() instanceof AbstractHandleImp && ((AbstractHandleImp) getHandleImp()).getFlashFileName() != null;
    }

    public synchronized boolean isInit() {
        return init;
    }

    public synchronized void init() {
        init = true;
    }

    public synchronized HandleImp getHandleImp() {
        if (handleImp == null) {
            String bus = getDevBus().getName();
            handleImp = "RS232".equals(bus) ? new AbstractRs232HandleImp(settings) { }
                    : "RS485".equals(bus) ? new AbstractRs485HandleImp(settings) { }
                    : "PosKbd".equals(bus) ? new AbstractHandleImp(settings) { } : new HidHandleImp(settings);
        }
        return handleImp;
    }

    int getDeviceId() {
        return deviceId;
    }

    /** Answers a status request; a device with a status to report overrides it. */
    protected void statusRequested() {
    }

    /** The device is unplugged (false) or plugged in again (true). */
    void setOnline(boolean online) {
        synchronized (this) {
            if (this.online == online) {
                return;
            }
            this.online = online;
        }
        post(online ? (EventObject) new OnlineEvent(this) : new OfflineEvent(this));
    }

    /** Keeps what the device received, in the list and as a line of its output file. */
    protected synchronized void received(String text) {
        File dir = new File(System.getProperty("com.ibm.posj.output", "target/posj"));
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, getName() + ".txt"), !received.isEmpty())) {
            out.write(text + System.lineSeparator());
        } catch (IOException e) {
            throw new IllegalStateException(e.toString());
        }
        received.add(text);
    }

    List getReceived() {
        return new Vector(received);
    }

    /** Reports an event to every listener; an offline device reports only that it went offline. */
    protected void post(EventObject event) {
        if (!isOnline() && !(event instanceof OfflineEvent)) {
            return;
        }
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            Listener listener = (Listener) all[i];
            if (event instanceof DataEvent) {
                listener.dataEventOccurred((DataEvent) event);
            } else if (event instanceof StatusEvent) {
                listener.statusEventOccurred((StatusEvent) event);
            } else if (event instanceof ErrorEvent) {
                listener.errorEventOccurred((ErrorEvent) event);
            } else if (event instanceof OfflineEvent) {
                listener.offlineEventOccurred((OfflineEvent) event);
            } else if (event instanceof OnlineEvent) {
                listener.onlineEventOccurred((OnlineEvent) event);
            } else if (event instanceof OutputCompleteEvent) {
                listener.outputCompleteEventOccurred((OutputCompleteEvent) event);
            }
        }
    }
}
