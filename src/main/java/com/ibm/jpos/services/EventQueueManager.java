package com.ibm.jpos.services;

import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.JposEventQueue;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;

import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * Each instance owns one thread that delivers queued events in order, from construction until
 * terminate.
 */
public class EventQueueManager implements Runnable
{
	/**
	  * Constructor.
	  */
	public EventQueueManager(EventCallbacks eventCallbacksI, EventProcessing eventProcessingI,
								String instanceI)
	{
		eventCallbacks = eventCallbacksI;
		eventProcessing = eventProcessingI;
		instanceID = instanceI;

		// Field initialisers (queue, locks, thread) have already run, and the callbacks are
		// assigned before start, so the new thread sees them.
		eventThread.start();
	}

	/**
	  * Constructor.
	  */
	public EventQueueManager(EventCallbacks eventCallbacksI, EventProcessing eventProcessingI)
	{
		// This constructor leaves instanceID as "", so its trace lines have an empty second field.
		eventCallbacks = eventCallbacksI;
		eventProcessing = eventProcessingI;

		eventThread.start();
	}

	/**
	  * Thread run loop.
	  */
	public void run()
	{
		// The only exits from this loop are the terminated checks inside it.
		while (true)
		{
			// each time around the loop, check queue's empty state to avoid
			// waiting on queue's object lock

			if (!jposEventQueue.isEmpty())
			{
				while (!jposEventQueue.isEmpty())
				{
					// check if freezeEvents and we should wait before firing
					// an event
					while (freezeEvents)
					{
						// Woken by setFreezeEvents(false) or terminate. The enclosing while
						// re-checks the flag, so interrupts and spurious wakeups just wait again.
						synchronized(eventUnfrozen)
						{
							try
							{
								if (freezeEvents)
									eventUnfrozen.wait();
							}
							catch (InterruptedException e)
							{
							}
						}
					}

					// if we are going to terminate, don't fire another event
					// if freezeEvents==true, terminate() will unfreeze
					// us if was frozen
					if (terminated)
						return;

					// call fireJposEvent to post event to client
					fireJposEvent(jposEventQueue.dequeue());
				}
			}
			else
			{
				// Woken by postEvent. Interrupts are swallowed, and the outer loop re-checks the
				// queue. Both are checked again under the lock postEvent notifies with, so no
				// wakeup is lost; a terminate that found events queued posts no TerminateEvent,
				// so the thread ends here once it has fired or dropped them.
				synchronized(eventPosted)
				{
					if (terminated)
						return;
					try
					{
						if (jposEventQueue.isEmpty())
							eventPosted.wait();
					}
					catch (InterruptedException e)
					{
					}
				}
			}
		}
	}

	/**
	  * set freeze event flag.
	  */
	public synchronized void setFreezeEvents(boolean freezeEventsI)
	{
		if (tracer.isOn())
		{
			enhTrace(getClass().getName(),instanceID,
				 System.currentTimeMillis() - DeviceService.getFsttmStamp(),
				 "setFreezeEvents," + freezeEventsI);
		}

		// The flag is set before notifying, so the woken thread sees false when it re-checks.
		freezeEvents = freezeEventsI;

		if (!freezeEvents)
		{
			synchronized(eventUnfrozen)
			{
				eventUnfrozen.notifyAll();
			}
		}
	}

	/**
	  * Get freeze event flag.
	  */
	public boolean isFreezeEvents()
	{
		return freezeEvents;
	}

	/**
	  * set data event enabled flag.
	  */
	public synchronized void setDataEventEnabled(boolean dataEventEnabledI)
	{
		if (tracer.isOn())
		{
			enhTrace(getClass().getName(),instanceID,
				 System.currentTimeMillis() - DeviceService.getFsttmStamp(),
				 "setDataEventEnabled,"+dataEventEnabledI);
		}
		dataEventEnabled = dataEventEnabledI;

		if (dataEventEnabled)
		{
			synchronized(dataEventEnabledLock)
			{
				dataEventEnabledLock.notifyAll();
			}
		}
	}

	/**
	  * Get data event enabled flag.
	  */
	public boolean isDataEventEnabled()
	{
		return dataEventEnabled;
	}

	/**
	  * Post event to event queue.
	  */
	public synchronized void postEvent(JposEvent jposEventI)
	{
		// save event to queue
		jposEventQueue.enqueue(jposEventI);

		// increase data event count if unprocessed data event is added to queue
		if (jposEventI instanceof DataEvent)
		{
			// The data event count is increased at post time, before delivery. Events re-queued
			// through enqueueInFront are not counted again.
			eventProcessing.newDataEventPosted();
		}

		if (jposEventI instanceof ErrorEvent)
		{
			eventProcessing.newErrorEventPosted((ErrorEvent)jposEventI);
		}

		// notify event thread that new event has been posted if thread is sleeping
		synchronized(eventPosted)
		{
			// Taken while holding this object's monitor; the event thread never waits on
			// eventPosted while holding it.
			eventPosted.notifyAll();
		}
	}

	/**
	  * Post event to event queue.
	  */
	public synchronized void postEvent(JposEventContainer jEC)
	{
		// save event to queue
		jposEventQueue.enqueue(jEC);

		// increase data event count if unprocessed data event is added to queue
		if (jEC.getJposEvent() instanceof DataEvent)
		{
			eventProcessing.newDataEventPosted();
		}

		if (jEC.getJposEvent() instanceof ErrorEvent)
		{
			eventProcessing.newErrorEventPosted((ErrorEvent)jEC.getJposEvent());
		}

		// notify event thread that new event has been posted if thread is sleeping
		synchronized(eventPosted)
		{
			eventPosted.notifyAll();
		}
	}

	/**
	  * Set terminated flag, unfreeze and enable to allow thread to die,
	  * and post a terminate event if the queue is empty so that a thread
	  * waiting for events wakes up and dies naturally.
	  */
	synchronized void terminate()
	{
		// Set before any wakeup, so every woken wait path reaches a terminated check and returns
		// instead of firing.
		terminated = true;

		// make sure the thread is looping
		// causing it to go back to the top of run
		// and terminate
		if (freezeEvents)
		{
			// Cleared directly rather than through setFreezeEvents, so no trace line is written
			// for it.
			freezeEvents = false;
			synchronized(eventUnfrozen)
			{
				eventUnfrozen.notifyAll();
			}
		}

		if (!dataEventEnabled)
		{
			// causing it to go back to the top of run
			// and terminate
			dataEventEnabled = true;
			synchronized(dataEventEnabledLock)
			{
				// Wakes a fireJposEvent that is waiting for data events to be enabled.
				dataEventEnabledLock.notifyAll();
			}
		}

		// dummy event to wake up thread so can exit now
		// immediately if the event queue is empty
		// if event queue not empty, thread will exit when
		// gets to termination test in inner loop of run
		if (jposEventQueue.isEmpty())
			postEvent(new TerminateEvent(this));
	}

	/**
	  * Remove all ErrorEvent from Queue.
	  */
	public synchronized void removeAllErrorEvent()
	{
		jposEventQueue.removeAllErrorEvent();
	}

	/**
	  * Remove all DataEvent from Queue.
	  */
	synchronized void removeAllDataEvent()
	{
		jposEventQueue.removeAllDataEvent();
	}

	/**
	  * Remove all OutputCompleteEvent from Queue.
	  */
	synchronized void removeAllOutputCompleteEvent()
	{
		jposEventQueue.removeAllOutputCompleteEvent();
	}

	/**
	  * Remove all Events from Queue.
	  */
	public synchronized void removeAllEvents()
	{
		jposEventQueue.removeAllEvents();
	}

	/**
	  * Remove all Events from Queue except for StatusUpdateEvent.
	  */
	public synchronized void removeAllEventsExceptStatusUpdateEvents()
	{
		jposEventQueue.removeAllEventsExceptStatusUpdateEvents();
	}

	/**
	  * Find pending (enqueued) DataEvents.
	  */
	public synchronized boolean isEnqueuedDataEvent()
	{
		return jposEventQueue.isEnqueuedDataEvent();
	}

	/**
	  * Add JposEvent into front of JposEventQueue.
	  */
	public synchronized void enqueueInFront(JposEvent e)
	{
		jposEventQueue.enqueueInFront(e);
	}

	/**
	  * Add JposEventContainer into front of JposEventQueue.
	  */
	public synchronized void enqueueInFront(JposEventContainer jEC)
	{
		jposEventQueue.enqueueInFront(jEC);
	}

	/**
	  * Trace JPOS Event with event data.
	  */
	private void traceEvent(JposEvent jEvent)
	{
		if (tracer.isOn())
		{
			if (jEvent instanceof DataEvent)
			{
				enhTrace(getClass().getName(),instanceID,
					 System.currentTimeMillis() - DeviceService.getFsttmStamp(),
					 "DataEvent,"+jEvent+((DataEvent)jEvent).getSource()+","+
										((DataEvent)jEvent).getStatus());
			}

			if (jEvent instanceof DirectIOEvent)
			{
				enhTrace(getClass().getName(),instanceID,
					 System.currentTimeMillis() - DeviceService.getFsttmStamp(),
						"DirectIOEvent,"+jEvent+((DirectIOEvent)jEvent).getSource()+","+
										((DirectIOEvent)jEvent).getData());
			}

			if (jEvent instanceof ErrorEvent)
			{
				enhTrace(getClass().getName(),instanceID,
					 System.currentTimeMillis() - DeviceService.getFsttmStamp(),
					 "ErrorEvent,"+jEvent+((ErrorEvent)jEvent).getSource()+","+
										((ErrorEvent)jEvent).getErrorCode()+"-"+
										((ErrorEvent)jEvent).getErrorCodeExtended());
			}

			if (jEvent instanceof OutputCompleteEvent)
			{
				enhTrace(getClass().getName(),instanceID,
					 System.currentTimeMillis() - DeviceService.getFsttmStamp(),
					 "OutputCompleteEvent,"+jEvent+((OutputCompleteEvent)jEvent).getSource()+","+
										((OutputCompleteEvent)jEvent).getOutputID());
			}

			if (jEvent instanceof StatusUpdateEvent)
			{
				enhTrace(getClass().getName(),instanceID,
					 System.currentTimeMillis() - DeviceService.getFsttmStamp(),
					 "StatusUpdateEvent,"+jEvent+((StatusUpdateEvent)jEvent).getSource()+","+
										((StatusUpdateEvent)jEvent).getStatus());
			}
		}
	}

	/**
	  * The enhancedTrace method takes data in, formats it into a single String
	  * in the form "className,instanceID,timeStamp,data" and traces it.
	  *
	  * @param servicesClass	short name for the custom jpos
	  * @param instanceID	if multiple instances of same service class, unique id to differentiate them.
	  * @param timeStamp 	timeStamp relative to DeviceService.getFsttmStamp().
	  * @param method_args	any string preformatted by custom jpos code.
	  * @see 				Tracer
	  */
	public void enhTrace(String servicesClass, String instanceID, long timeStamp, String method_args)
	{
		// Example: class "a.B", instanceID "", time 1500 and data "setFreezeEvents,true" trace as
		// "a.B,,1500,setFreezeEvents,true".
		tracer.println(1, servicesClass + "," + instanceID + "," + timeStamp + "," + method_args);
	}

	/**
	  * Fire posted event from queue.
	  */
	private void fireJposEvent(Object eventI)
	{
		// Data and error events are held while data events are disabled or frozen. DirectIO,
		// output-complete and status events are delivered regardless of dataEventEnabled.
		JposEventContainer jEC = null;
		JposEvent jposEventI = null;

		// TerminateEvent only wakes the thread and is never delivered to callbacks.
		if (eventI instanceof TerminateEvent)
		{
			return;
		}

		if (eventI instanceof JposEventContainer)
		{
			jEC = (JposEventContainer)eventI;
			jposEventI = jEC.getJposEvent();
		}
		else
		{
			jposEventI = (JposEvent)eventI;
		}

		// if data event is disabled or frozen, wait for event to be unfrozen or enabled
		// then process the queue again
		if (jposEventI instanceof DataEvent)
		{
			while (true)
			{
				if (dataEventEnabled && !freezeEvents)
				{
					if (terminated)
						return;

					// For containers, prepareToFire and doneFiring bracket the callback.
					if (jEC != null)
						jEC.prepareToFire();

					// Order is pre-processing, then the client callback, then post-processing.
					eventProcessing.preEventProcessing((DataEvent)jposEventI);
					eventCallbacks.fireDataEvent((DataEvent)jposEventI);
					eventProcessing.postEventProcessing((DataEvent)jposEventI);

					traceEvent(jposEventI);

					if (jEC != null)
						jEC.doneFiring();

					return;
				}

				// make sure in original order so queue head isn't changing
				if (eventI instanceof JposEventContainer)
				{
					// The event goes back to the head so that it stays first. After the wait, the
					// head, normally this same event, is dequeued and fired recursively.
					enqueueInFront((JposEventContainer)eventI);
				}
				else
				{
					enqueueInFront((JposEvent)eventI);
				}
				// wait for data events to be enabled or unfrozen
				// NOTE: freezeEvents can be true and dataEventEnabled can be true when we get here
				if (!dataEventEnabled)
				{
					synchronized(dataEventEnabledLock)
					{
						try
						{
							// Returns on setDataEventEnabled(true) or terminate.
							if (!dataEventEnabled)
								dataEventEnabledLock.wait();
						}
						catch (InterruptedException e)
						{
							continue;
						}
					}

					// fire the event at the head of the queue first
					if (!jposEventQueue.isEmpty())
						fireJposEvent(jposEventQueue.dequeue());
				}
				else
				{
					synchronized(eventUnfrozen)
					{
						try
						{
							if (freezeEvents)
								eventUnfrozen.wait();

							// fire the event at the head of the queue first
							if (!jposEventQueue.isEmpty())
								fireJposEvent(jposEventQueue.dequeue());
						}
						catch (InterruptedException e)
						{
							continue;
						}
					}
				}
				// Returns after one wait; the run loop then delivers whatever is still queued.
				return;
			}
		}
		// whatever is calling terminate should have set
		// freeze and data event enabled to true to cause
		// the thread to wake up out of the wait() call
		if (terminated)
			return;

		// DirectIO events are not held for dataEventEnabled; only the freeze wait in run delays
		// them.
		if (jposEventI instanceof DirectIOEvent)
		{
			if (jEC != null)
				jEC.prepareToFire();

			eventCallbacks.fireDirectIOEvent((DirectIOEvent)jposEventI);
		}

		// Error events wait on dataEventEnabled and freezeEvents exactly as data events do.
		if (jposEventI instanceof ErrorEvent)
		{
			while (true)
			{
				if (dataEventEnabled && !freezeEvents)
				{
					if (terminated)
						return;

					if (jEC != null)
						jEC.prepareToFire();

					eventProcessing.preEventProcessing((ErrorEvent)jposEventI);
					eventCallbacks.fireErrorEvent((ErrorEvent)jposEventI);
					eventProcessing.postEventProcessing((ErrorEvent)jposEventI);
					// Breaks rather than returns, so tracing and doneFiring below still run for
					// error events.
					break;
				}

				// make sure in original order so queue head isn't changing
				if (eventI instanceof JposEventContainer)
				{
					enqueueInFront((JposEventContainer)eventI);
				}
				else
				{
					enqueueInFront((JposEvent)eventI);
				}
				// wait for data events to be enabled or unfrozen
				if (!dataEventEnabled)
				{
					synchronized(dataEventEnabledLock)
					{
						try
						{
							if (!dataEventEnabled)
								dataEventEnabledLock.wait();
						}
						catch (InterruptedException e)
						{
							continue;
						}
					}

					// fire the event at the head of the queue first
					if (!jposEventQueue.isEmpty())
						fireJposEvent(jposEventQueue.dequeue());
				}
				else
				{
					synchronized(eventUnfrozen)
					{
						try
						{
							if (freezeEvents)
								eventUnfrozen.wait();

							// fire the event at the head of the queue first
							if (!jposEventQueue.isEmpty())
								fireJposEvent(jposEventQueue.dequeue());
						}
						catch (InterruptedException e)
						{
							continue;
						}
					}
				}
				return;
			}
		}

		if (terminated)
			return;

		if (jposEventI instanceof OutputCompleteEvent)
		{
			eventCallbacks.fireOutputCompleteEvent((OutputCompleteEvent)jposEventI);
		}

		if (jposEventI instanceof StatusUpdateEvent)
		{
			eventCallbacks.fireStatusUpdateEvent((StatusUpdateEvent)jposEventI);
		}

		traceEvent(jposEventI);

		if (jEC != null)
			jEC.doneFiring();
	}

	/**
	 * Private marker type, so no caller outside this class can post one.
	 */
	private static class TerminateEvent extends JposEvent
	{
		/**
		 * Constructor.
		 **/
		public TerminateEvent(Object source)
		{
			super(source);
		}
	}

	/**
	  * Callback interface.
	  */
	private EventCallbacks eventCallbacks = null;

	/**
	  * Callback interface.
	  */
	private EventProcessing eventProcessing = null;

	/**
	  * The event queue.
	  */
	private JposEventQueue jposEventQueue = new JposEventQueue();

	/**
	  * Freeze event flag.
	  */
	private boolean freezeEvents = false;

	/**
	  * Data event flag.
	  */
	private boolean dataEventEnabled = false;

	/**
	  * Terminated flag.
	  */
	private boolean terminated = false;

	/**
	  * thread to fire events.
	  */
	private Thread eventThread = new Thread(this, EVENTQUEUEMANAGER_THREAD_NAME);

	/**
	  * Synchronizing object used for notifying event thread.
	  */
	private Object eventPosted = new Object();

	/**
	  * Synchronizing object for freeze events.
	  */
	private Object eventUnfrozen = new Object();

	/**
	  * Synchronizing object for data event enabled.
	  */
	private Object dataEventEnabledLock = new Object();

	/**
	  * Used to trace event info.
	  */
	private Tracer tracer = TracerFactory.getInstance().createTracer("SystemExt","EventQueueManager");

	/**
	  * instance id string to pass to enhTrace.
	  */
	private String instanceID = "";

	/**
	 * Every instance's thread gets this same name, so thread dumps do not tell instances apart.
	 */
	public static final String EVENTQUEUEMANAGER_THREAD_NAME = "EventQueueManager.eventThread";
}
