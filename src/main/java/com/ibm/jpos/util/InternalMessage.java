package com.ibm.jpos.util;

/**
 * A listener of the messages sent through an <code>InternalMessageImp</code>.
 */
public interface InternalMessage
{
  /**
   * Receives a message sent by another listener.
   */
  public void messageSent(Object message);
}
