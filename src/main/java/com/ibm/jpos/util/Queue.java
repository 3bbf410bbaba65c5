package com.ibm.jpos.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * A first-in first-out queue of objects. It is not synchronized; <code>JposEventQueue</code>
 * locks around it.
 */
public class Queue
{
  /**
   * Adds an element at the tail.
   */
  public void enqueue(Object element)
  {
    elements.addElement(element);
  }

  /**
   * Adds an element at the head, so that it is dequeued next.
   */
  public void enqueueInFront(Object element)
  {
    elements.insertElementAt(element, 0);
  }

  /**
   * Removes and returns the element at the head.
   * @exception NoSuchElementException if the queue is empty.
   */
  public Object dequeue() throws NoSuchElementException
  {
    Object element = elements.firstElement();
    elements.removeElementAt(0);
    return element;
  }

  /**
   * Returns the elements from the head to the tail.
   */
  public Enumeration elements()
  {
    return elements.elements();
  }

  public boolean isEmpty()
  {
    return elements.isEmpty();
  }

  public int size()
  {
    return elements.size();
  }

  public void removeAll()
  {
    elements.removeAllElements();
  }

  private Vector elements = new Vector();
}
