package com.ibm.jpos.util;

import jpos.events.JposEvent;

/**
 * Wraps a JposEvent that is queued for delivery, with the work to do just before and just
 * after it is fired.
 */
public interface JposEventContainer
{
  /**
   * Returns the event to fire.
   */
  public JposEvent getJposEvent();

  /**
   * Called just before the event is fired.
   */
  public void prepareToFire();

  /**
   * Called after the event was fired.
   */
  public void doneFiring();
}
