package com.ibm.posj;

import com.ibm.posj.bus.HandleImp;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.OfflineEvent;
import com.ibm.posj.event.OnlineEvent;
import com.ibm.posj.event.OutputCompleteEvent;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

/**
 * Stand-in for the SDI device driver layer (posj): the handle through which a service reaches one
 * device. Commands go in through submit; what the device reports comes out to the listeners.
 */
public interface Handle {

    /** Receives what the device reports. */
    interface Listener {
        void statusEventOccurred(StatusEvent event);
        void errorEventOccurred(ErrorEvent event);
        void dataEventOccurred(DataEvent event);
        void offlineEventOccurred(OfflineEvent event);
        void onlineEventOccurred(OnlineEvent event);
        void outputCompleteEventOccurred(OutputCompleteEvent event);
    }

    void addHandleListener(Listener listener);

    void removeHandleListener(Listener listener);

    String getName();

    DevCat getDevCat();

    DevBus getDevBus();

    HandleKey getHandleKey();

    boolean isOnline();

    SystemCmd.Factory getSystemCmdFactory();

    /** Runs the command on the device; a device that is offline refuses it. */
    void submit(HandleCmd cmd) throws HandleException;

    /** Whether the device takes new firmware (see flash.FlashManager). */
    boolean isFlashable();

    boolean isInit();

    /** Readies the handle for commands; the simulated devices are always ready, so it is only noted. */
    void init();

    /** The device on its bus, with its firmware. */
    HandleImp getHandleImp();
}
