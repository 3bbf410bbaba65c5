/*
 * Base for queued print requests. Each instance keeps its station, async flag and reversed-lines
 * flag, an error level (starting at 1) and an exception slot. It also takes a unique output ID
 * from a counter shared by all instances. One thread can block in waitUntilDone until another
 * calls notifyDone. The done flag is never reset, so each element signals completion only once.
 */
package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;
import jpos.POSPrinterConst;

public abstract class PrintQueueData implements PrintQueueElement, POSPrinterConst {
  /**
   * A one-element array serves as both counter and lock, so constructors in different threads
   * never get the same ID; IDs start at 1 and wrap on int overflow.
   */
  private static final int[] nextOutputID = {1};

  private int station;
  private boolean asyncMode;
  private boolean reversedLines;
  private int errorLevel;
  private JposException jposException;
  private boolean[] doneMonitor;
  private int outputID;

  public PrintQueueData(int station, boolean asyncMode, boolean reversedLines) {
    this.station = station;
    this.asyncMode = asyncMode;
    this.reversedLines = reversedLines;
    this.errorLevel = 1;
    this.jposException = null;
    this.doneMonitor = new boolean[1];
    synchronized (nextOutputID) {
      this.outputID = nextOutputID[0]++;
    }
  }

  public int getStation() { return this.station; }
  public boolean hasReversedLines() { return this.reversedLines; }
  public boolean isAsyncMode() { return this.asyncMode; }
  public int getOutputID() { return this.outputID; }

  public int getErrorLevel() { return this.errorLevel; }
  public void setErrorLevel(int errorLevel) { this.errorLevel = errorLevel; }

  public JposException getJposException() { return this.jposException; }
  public void setJposException(JposException jposException) { this.jposException = jposException; }

  public void waitUntilDone() {
    synchronized (this.doneMonitor) {
      // The loop rechecks the flag to survive spurious wakeups, and interrupts are swallowed, so
      // only notifyDone ends the wait; it returns at once if notifyDone already ran.
      while (!this.doneMonitor[0]) {
        try { this.doneMonitor.wait(); } catch (InterruptedException ie) { }
      }
    }
  }

  public void notifyDone() {
    synchronized (this.doneMonitor) {
      this.doneMonitor[0] = true;
      this.doneMonitor.notifyAll();
    }
  }
}
