package com.ibm.jutil;

import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Default implementation of the <code>Queue</code> interface.
 */
public class DefaultQueue implements Queue
{
  /**
   * Returns the Queue's underlying java.util.List representation.
   */
  public List getList()
  {
    // This returns the live Vector; changes through it take effect in the queue directly, without
    // this queue's lock.
    return vector;
  }//end of getList


  /**
   * See the <code>Queue</code> interface for method description.
   **/
  public synchronized boolean isEmpty()
  {
    return vector.isEmpty();
  }//end of isEmpty


  /**
   * See the <code>Queue</code> interface for method description.
   **/
  public int size()
  {
    return vector.size();
  }//end of size


  /**
   * See the <code>Queue</code> interface for method description.
   **/
  public synchronized void enqueue(Object element)
  {
    vector.addElement(element);
  }//end of enqueue


  /**
   * See the <code>Queue</code> interface for method description.
   **/
  public synchronized Object dequeue() throws NoSuchElementException
  {
    // The check and the removal happen in one synchronized method, so two consumers can't both
    // take the last element.
    if (isEmpty())
    {
      throw new NoSuchElementException("The Queue is empty!");
    }//end of if

    // The oldest element is at index 0, so removing it shifts every remaining element down by one.
    Object element = vector.elementAt(0);
    vector.removeElementAt(0);

    return element;
  }//end of dequeue

  private Vector vector = new Vector();
}//end of DefaultQueue
