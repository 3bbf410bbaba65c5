/*
 * Runs one background thread, started by the constructor, that takes queued JavaPOS events off a
 * JposEventQueue and hands each to the EventCallbacks. Producers call postEvent, which enqueues
 * the event, tells EventProcessing about data and error events, and wakes the thread through the
 * eventPosted monitor. Delivery is held back by two flags: freezeEvents pauses the whole loop, and
 * data and error events also wait until data events are enabled. terminate sets a flag, releases
 * every wait and posts a TerminateEvent, so the thread wakes, sees the flag and returns without
 * delivering what is still queued.
 */
package com.ibm.jpos.services;

import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.JposEventQueue;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

public class EventQueueManager
	implements Runnable
{


	/**
	 * Marker event that terminate posts only to wake the thread from its eventPosted wait;
	 * fireJposEvent discards it without calling any callback.
	 */
	private static class TerminateEvent
		extends JposEvent
	{

		public TerminateEvent(EventQueueManager e, Object obj)
		{
			super(obj);
			eventQueueManager = e;
		}

		private EventQueueManager eventQueueManager;
	}


	/**
	 * The thread starts before the constructor returns, so both collaborators must be ready to use
	 * once an event is posted.
	 */
	public EventQueueManager(EventCallbacks eventCallbacks, EventProcessing eventProcessing)
	{
		this.eventCallbacks = eventCallbacks;
		this.eventProcessing = eventProcessing;
		eventThread.start();
	}


	/**
	 * Loops forever until terminated: it sleeps on eventPosted while the queue is empty, then
	 * drains the queue one event at a time. The emptiness test is repeated inside the monitor, so
	 * an event enqueued between the first test and the wait is not missed, since postEvent
	 * notifies under the same monitor.
	 */
	public void run()
	{
		do
		{
			if(jposEventQueue.isEmpty())
				synchronized(eventPosted)
				{
					try
					{
						if(jposEventQueue.isEmpty())
							eventPosted.wait();
					}
					catch(InterruptedException _ex) { }
				}
			else
			{
				do
				{
					// Freezing stops every event type here, before anything is dequeued; the flag
					// is checked again inside the lock so a notify from setFreezeEvents cannot
					// slip in before the wait.
					while(freezeEvents) 
						synchronized(eventUnfrozen)
						{
							try
							{
								if(freezeEvents)
									eventUnfrozen.wait();
							}
							catch(InterruptedException _ex) { }
						}
					// Checked before every dequeue, so events still queued when terminate runs are
					// never delivered.
					if(terminated)
						return;
					fireJposEvent(jposEventQueue.dequeue());
				} while(!jposEventQueue.isEmpty());
			}
		} while(true);
	}


	/**
	 * Only unfreezing notifies, which releases both the wait in run and the frozen waits inside
	 * fireJposEvent.
	 */
	public synchronized void setFreezeEvents(boolean freezeEvents)
	{
		this.freezeEvents = freezeEvents;
		if(!this.freezeEvents)
			synchronized(eventUnfrozen)
			{
				eventUnfrozen.notifyAll();
			}
	}


	public boolean isFreezeEvents()
	{
		return freezeEvents;
	}


	/**
	 * Only enabling notifies, which releases data and error events parked in fireJposEvent on
	 * dataEventEnabledLock.
	 */
	public synchronized void setDataEventEnabled(boolean dataEventEnabled)
	{
		this.dataEventEnabled = dataEventEnabled;
		if(this.dataEventEnabled)
			synchronized(dataEventEnabledLock)
			{
				dataEventEnabledLock.notifyAll();
			}
	}


	public boolean isDataEventEnabled()
	{
		return dataEventEnabled;
	}


	/**
	 * Holds this object's lock while enqueuing and notifying, so posts from several threads enter
	 * the queue one at a time and EventProcessing hears of each data or error event in posting
	 * order.
	 */
	public synchronized void postEvent(JposEvent jposEvent)
	{
		jposEventQueue.enqueue(jposEvent);
		if(jposEvent instanceof DataEvent)
			eventProcessing.newDataEventPosted();
		if(jposEvent instanceof ErrorEvent)
			eventProcessing.newErrorEventPosted((ErrorEvent)jposEvent);
		synchronized(eventPosted)
		{
			eventPosted.notifyAll();
		}
	}


	/**
	 * Same as the plain-event overload, but decides by the wrapped event's type and enqueues the
	 * container itself.
	 */
	public synchronized void postEvent(JposEventContainer jposEventContainer)
	{
		jposEventQueue.enqueue(jposEventContainer);
		if(jposEventContainer.getJposEvent() instanceof DataEvent)
			eventProcessing.newDataEventPosted();
		if(jposEventContainer.getJposEvent() instanceof ErrorEvent)
			eventProcessing.newErrorEventPosted((ErrorEvent)jposEventContainer.getJposEvent());
		synchronized(eventPosted)
		{
			eventPosted.notifyAll();
		}
	}


	/**
	 * If events were frozen, this unfreezes them. It then enables data events
	 * and, when the queue is empty, posts a TerminateEvent to wake the waiting thread.
	 */
	synchronized void terminate()
	{
		// Set before the waits are released, so the woken thread sees the flag at its next check
		// and returns.
		terminated = true;
		if(freezeEvents)
		{
			freezeEvents = false;
			synchronized(eventUnfrozen)
			{
				eventUnfrozen.notifyAll();
			}
		}
		if(!dataEventEnabled)
		{
			dataEventEnabled = true;
			synchronized(dataEventEnabledLock)
			{
				dataEventEnabledLock.notifyAll();
			}
		}
		if(jposEventQueue.isEmpty())
			postEvent(new TerminateEvent(this, this));
	}


	synchronized void removeAllErrorEvent()
	{
		jposEventQueue.removeAllErrorEvent();
	}


	synchronized void removeAllDataEvent()
	{
		jposEventQueue.removeAllDataEvent();
	}


	synchronized void removeAllEvents()
	{
		jposEventQueue.removeAllEvents();
	}


	synchronized boolean isEnqueuedDataEvent()
	{
		return jposEventQueue.isEnqueuedDataEvent();
	}


	/**
	 * Used by fireJposEvent to put back a data event that may not be delivered yet, so it keeps
	 * its place at the head of the queue.
	 */
	synchronized void enqueueInFront(JposEvent jposEvent)
	{
		jposEventQueue.enqueueInFront(jposEvent);
	}


	synchronized void enqueueInFront(JposEventContainer jposEventContainer)
	{
		jposEventQueue.enqueueInFront(jposEventContainer);
	}


	/**
	 * Picks the callback by the event's runtime type; a JposEventContainer is unwrapped, and its
	 * prepareToFire and doneFiring calls surround delivery.
	 */
	private void fireJposEvent(Object objToFire)
	{
		if(objToFire instanceof TerminateEvent)
			return;
		JposEventContainer jposEventContainer = null;
		JposEvent jposEvent = null;
		if(objToFire instanceof JposEventContainer)
		{
			jposEventContainer = (JposEventContainer)objToFire;
			jposEvent = jposEventContainer.getJposEvent();
		} else
		{
			jposEvent = (JposEvent)objToFire;
		}
		if(jposEvent instanceof DataEvent)
		{
			do
			{
				if(dataEventEnabled && !freezeEvents)
					break;
				// Put the event back and wait until it may be delivered
				if(objToFire instanceof JposEventContainer)
					enqueueInFront((JposEventContainer)objToFire);
				else
					enqueueInFront((JposEvent)objToFire);
				// When data events are disabled, the thread waits, then dequeues the head
				// (normally the event just put back) and delivers it by a recursive call before
				// returning.
				if(!dataEventEnabled)
				{
					synchronized(dataEventEnabledLock)
					{
						try
						{
							if(!dataEventEnabled)
								dataEventEnabledLock.wait();
						}
						catch(InterruptedException _ex)
						{
							continue;
						}
					}
					if(!jposEventQueue.isEmpty())
						fireJposEvent(jposEventQueue.dequeue());
					return;
				}
				// Frozen path: same pattern as above, waiting on eventUnfrozen instead.
				synchronized(eventUnfrozen)
				{
					try
					{
						if(freezeEvents)
							eventUnfrozen.wait();
						if(!jposEventQueue.isEmpty())
							fireJposEvent(jposEventQueue.dequeue());
						return;
					}
					catch(InterruptedException _ex) { }
				}
			} while(true);
			if(terminated)
				return;
			DataEvent dataEvent = (DataEvent)jposEvent;
			if(jposEventContainer != null)
				jposEventContainer.prepareToFire();
			eventProcessing.preEventProcessing(dataEvent);
			eventCallbacks.fireDataEvent(dataEvent);
			eventProcessing.postEventProcessing(dataEvent);
			if(jposEventContainer != null)
				jposEventContainer.doneFiring();
			return;
		}
		if(jposEventContainer != null)
			jposEventContainer.prepareToFire();
		if(terminated)
			return;
		// DirectIO events go out at once, without waiting on either flag.
		if(jposEvent instanceof DirectIOEvent)
			eventCallbacks.fireDirectIOEvent((DirectIOEvent)jposEvent);
		if(jposEvent instanceof ErrorEvent)
		{
			// Error events wait for the same two conditions as data events but are not put back in
			// the queue; the loop rechecks both flags after each wake.
			do
			{
				if(dataEventEnabled && !freezeEvents)
					break;
				if(!dataEventEnabled)
				{
					synchronized(dataEventEnabledLock)
					{
						try
						{
							if(!dataEventEnabled)
								dataEventEnabledLock.wait();
						}
						catch(InterruptedException _ex) { }
					}
					continue;
				}
				synchronized(eventUnfrozen)
				{
					try
					{
						if(freezeEvents)
							eventUnfrozen.wait();
					}
					catch(InterruptedException _ex) { }
				}
			} while(true);
			if(terminated)
				return;
			ErrorEvent errorEvent = (ErrorEvent)jposEvent;
			eventProcessing.preEventProcessing(errorEvent);
			eventCallbacks.fireErrorEvent(errorEvent);
			eventProcessing.postEventProcessing(errorEvent);
		}
		if(terminated)
			return;
		if(jposEvent instanceof OutputCompleteEvent)
			eventCallbacks.fireOutputCompleteEvent((OutputCompleteEvent)jposEvent);
		if(jposEvent instanceof StatusUpdateEvent)
			eventCallbacks.fireStatusUpdateEvent((StatusUpdateEvent)jposEvent);
		if(jposEventContainer != null)
			jposEventContainer.doneFiring();
	}

	/**
	 * Shared by the posting threads and the event thread; the thread reads it both under this
	 * object's lock and outside it.
	 */
	private JposEventQueue jposEventQueue = new JposEventQueue();
	private boolean freezeEvents = false;
	private boolean dataEventEnabled = false;
	private boolean terminated = false;
	private Thread eventThread = new Thread(this, "EventQueueManager.eventThread");
	private Object eventPosted = new Object();
	private Object eventUnfrozen = new Object();
	private Object dataEventEnabledLock = new Object();
	private EventCallbacks eventCallbacks;
	private EventProcessing eventProcessing;
	/**
	 * Same text as the name given to eventThread.
	 */
	public static final String EVENTQUEUEMANAGER_THREAD_NAME = "EventQueueManager.eventThread";

}
