package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

/**
 * A request waiting in the PrintQueueManager: the queue delivers it to the callback, reports its
 * end (OutputCompleteEvent or ErrorEvent when asynchronous) and wakes a synchronous caller.
 */
public interface PrintQueueElement {
  public int getStation();
  public boolean isAsyncMode();
  public int getOutputID();
  public JposException getJposException();
  public void setJposException(JposException jposException);
  public void waitUntilDone();
  public void notifyDone();
}
