package com.ibm.jpos.services;

import jpos.events.DataEvent;
import jpos.events.ErrorEvent;

/**
 * The service's part in delivering events: called by the EventQueueManager around each fired
 * event and for each event posted.
 */
public interface EventProcessing
{
	public void preEventProcessing(ErrorEvent event);

	public void postEventProcessing(ErrorEvent event);

	public void preEventProcessing(DataEvent event);

	public void postEventProcessing(DataEvent event);

	public void newDataEventPosted();

	public void newErrorEventPosted(ErrorEvent event);
}
