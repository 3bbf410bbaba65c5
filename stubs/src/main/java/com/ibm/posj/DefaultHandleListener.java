package com.ibm.posj;

import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.OfflineEvent;
import com.ibm.posj.event.OnlineEvent;
import com.ibm.posj.event.OutputCompleteEvent;
import com.ibm.posj.event.StatusEvent;

/**
 * Stand-in for the SDI device driver layer (posj): a Handle.Listener that ignores every event,
 * for subclasses to override the ones they want.
 */
public class DefaultHandleListener implements Handle.Listener {

    public void statusEventOccurred(StatusEvent event) {
    }

    public void errorEventOccurred(ErrorEvent event) {
    }

    public void dataEventOccurred(DataEvent event) {
    }

    public void offlineEventOccurred(OfflineEvent event) {
    }

    public void onlineEventOccurred(OnlineEvent event) {
    }

    public void outputCompleteEventOccurred(OutputCompleteEvent event) {
    }
}
