package com.ibm.jutil.tasks;

/**
 * An object that does its work on a thread of its own.
 */
public interface ActiveObject
{
  /**
   * Starts the work on the object's thread; does nothing if it is already running.
   */
  public void start();

  /**
   * Asks the work to end.
   */
  public void end();
}
