package com.ibm.jpos.util;

/**
 * Implemented by objects that a <code>Timer</code> notifies when its time has expired.
 *
 * @see Timer
 */
public interface Timerable
{
  /**
   * Called on the timer thread when the time has expired.
   */
  public void timerExpired();
}
