package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jpos.services.EventQueueManager;

import jpos.events.StatusUpdateEvent;

/**
 * Makes the StatusUpdateEvents of a printer and posts them.
 */
public interface StatusUpdateEventFactory {

    public StatusUpdateEvent createStatusUpdateEvent(Object src, int eventID);

    public void publishStatusEvent(StatusUpdateEvent sue, EventQueueManager q);
}
