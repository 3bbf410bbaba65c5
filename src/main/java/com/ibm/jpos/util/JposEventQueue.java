package com.ibm.jpos.util;

import java.util.Enumeration;

import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * A thread-safe wrapper around a Queue that stores JposEvent and
 * JposEventContainer objects in FIFO order and provides a set of
 * accessor methods.
 */
public class JposEventQueue
{
  /**
   * Constructs a new <code>JposEventQueue</code>.
   */
  public JposEventQueue()
  {
  }
 
  /**
   * Adds a <code>JposEvent</code> to the queue.
   * @param anEvent the JposEvent to be queued.
   * @see Queue
   */
  public synchronized void enqueue(JposEvent anEvent)
  {
    // Every method that reads or changes the queue locks this object, so each call is atomic with
    // respect to the others.
    getQueue().enqueue(anEvent);
  }  

  /**
   * Adds a <code>JposEventContainer</code> to the queue.
   * @param anEventContainer the JposEventContainer to be queued.
   * @see Queue
   */
  public synchronized void enqueue(JposEventContainer anEventContainer)
  {
    getQueue().enqueue(anEventContainer);
  }  

  /**
   * Adds a <code>JposEvent</code> to the front of the queue.
   * @param anEvent the JposEvent to be queued.
   * @see Queue
   */
  public synchronized void enqueueInFront(JposEvent anEvent)
  {
    // Entries placed in front are dequeued before all existing ones.
    getQueue().enqueueInFront(anEvent);
  }  

  /**
   * Adds a <code>JposEventContainer</code> to the front of the queue.
   * @param anEventContainer the JposEventContainer to be queued.
   * @see Queue
   */
  public synchronized void enqueueInFront(JposEventContainer anEventContainer)
  {
    getQueue().enqueueInFront(anEventContainer);
  }  

  /**
   * Retrieves a <code>JposEvent</code> from the queue.
   * @return the JposEvent to be retrieved.
   * @see #enqueue
   */
  public synchronized Object dequeue()
  {
    // Returns either a JposEvent or a JposEventContainer, in FIFO order apart from entries placed
    // in front. Callers must test the type.
    return getQueue().dequeue();
  }  
    
  /**
   * Tests whether the queue is empty.
   * @return <code>true</code> if and only if there are no events
   *   queued in the <code>EventQueue</code>.
   */
  public synchronized boolean isEmpty()
  {
    return getQueue().isEmpty();
  }  
  
  /**
   * Returns the number of queued elements.
   * @return the size of the internal queue.
   */
  public synchronized int size()
  { 
    return getQueue().size();
  }
   
  /**
  * Returns boolean value if there are data events enqueued.
  * @return true if an event of type DataEvent is enqueued.
  * @see Queue
  */
  public synchronized boolean isEnqueuedDataEvent()
  {
    Enumeration e = getQueue().elements();
    
    while (e.hasMoreElements()) 
    {
      Object obj = e.nextElement();
      // A container is classified by the event it wraps.
      if (obj instanceof JposEventContainer)
      {
        if (((JposEventContainer)obj).getJposEvent() instanceof DataEvent)
          return true;
      }
      else
      {
        // Any element that is not a container is cast to JposEvent. Another type would throw
        // ClassCastException here.
        if ((JposEvent)obj instanceof DataEvent)
          return true;
      }
    }
    
    return false;
  }  

  /**
  * Removes all <code>ErrorEvent</code> events from the queue.
  * @see Queue
  */
  public synchronized void removeAllErrorEvent()
  {
    // Kept elements are copied in their original order into a new queue, which then replaces the
    // old one. The old queue is never changed while it is being enumerated.
    Queue tempQueue = new Queue(); 
    Enumeration e = getQueue().elements();
    
    while (e.hasMoreElements()) 
    {
      Object obj = e.nextElement();
      if (obj instanceof JposEventContainer)
      {
        if (!(((JposEventContainer)obj).getJposEvent() instanceof ErrorEvent))
        tempQueue.enqueue(obj);
      }
      else
      {
        if (!((JposEvent)obj instanceof ErrorEvent))
        tempQueue.enqueue(obj);
      }
      
    }
    
    // setQueue is also synchronized on this object, and the lock is already held, so the
    // replacement completes under the same lock.
    setQueue(tempQueue);
  }  

  /**
  * Removes all <code>DataEvent</code> events from the queue.
  * @see Queue
  */
  public synchronized void removeAllDataEvent()
  {
    Queue tempQueue = new Queue(); 
    Enumeration e = getQueue().elements();
    
    while (e.hasMoreElements()) 
    {
      Object obj = e.nextElement();
      if (obj instanceof JposEventContainer)
      {
        if (!(((JposEventContainer)obj).getJposEvent() instanceof DataEvent))
        tempQueue.enqueue(obj);
      }
      else
      {
        if (!((JposEvent)obj instanceof DataEvent))
        tempQueue.enqueue(obj);
      }
      
    }
    
    setQueue(tempQueue);
  }  

  /**
  * Removes all <code>OutputCompleteEvent</code> events from the queue.
  * @see Queue
  */
  public synchronized void removeAllOutputCompleteEvent()
  {
    removeEvents(OutputCompleteEvent.class, false);
  }

  /**
  * Removes all events from the queue except the <code>StatusUpdateEvent</code> events.
  * @see Queue
  */
  public synchronized void removeAllEventsExceptStatusUpdateEvents()
  {
    removeEvents(StatusUpdateEvent.class, true);
  }

  /**
   * Removes the events (kept alone or in a container) of the given class, or all the others.
   */
  private void removeEvents(Class eventClass, boolean exceptThese)
  {
    Queue tempQueue = new Queue();
    Enumeration e = getQueue().elements();

    while (e.hasMoreElements())
    {
      Object obj = e.nextElement();
      Object event = obj instanceof JposEventContainer ? ((JposEventContainer)obj).getJposEvent() : obj;
      if (eventClass.isInstance(event) == exceptThese)
        tempQueue.enqueue(obj);
    }

    setQueue(tempQueue);
  }

  /**
   * Removes all elements from the queue.
   * @see #enqueue
   * @see Queue
   */
  public synchronized void removeAllEvents()
  {   
    getQueue().removeAll();
  }  

  /**
  * Return a String representation of this queue object.  The
  * string represents each element from the head to the tail along
  * with the index (i.e., #1).
  * @return the String representation of the queue.
  * @see Queue 
  */    
  public synchronized String toString()
   {
	// Entries are numbered from #0, in head-to-tail order.
	int i = 0;
    Object anEvent;
    StringBuffer output = new StringBuffer();
    Enumeration elements;
    
    output.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
    
    output.append("Queue size = " + getQueue().size() + "\n");
    
	elements = getQueue().elements();
    while(elements.hasMoreElements())
     {
      anEvent = elements.nextElement();
      
      output.append("#" + (i++) + " " + anEvent.toString() + "\n");
     }
    
    output.append("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~\n");
    
    return output.toString();
   }
  
  /**
   * Returns the internal queue.
   */
  protected Queue getQueue()
   {
	return queue;   
   }
     
  /**
   * Replaces the internal queue.
   */
  protected synchronized void setQueue(Queue aQueue)
   {
	// Replacing the queue discards everything in the old one. Later calls see only the new queue's
	// contents.
	queue = aQueue;   
   }
   
  /**
   * A Queue where JposEvent objects are stored.
   */
  private Queue queue = new Queue();
}
