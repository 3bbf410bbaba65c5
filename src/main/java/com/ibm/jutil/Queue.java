package com.ibm.jutil;

import java.util.NoSuchElementException;

/**
 * A first-in first-out queue of objects.
 */
public interface Queue
{
  /**
   * Returns true if the queue holds no element.
   */
  public boolean isEmpty();

  /**
   * Returns the number of queued elements.
   */
  public int size();

  /**
   * Adds an element at the tail of the queue.
   */
  public void enqueue(Object element);

  /**
   * Removes and returns the element at the head of the queue.
   * @exception NoSuchElementException if the queue is empty.
   */
  public Object dequeue() throws NoSuchElementException;
}//end of Queue
