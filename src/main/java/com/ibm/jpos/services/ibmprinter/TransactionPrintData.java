/*
 * Holds one station's transaction request: the station and async mode go to PrintQueueData, and
 * the control value is kept here.
 */
package com.ibm.jpos.services.ibmprinter;

public class TransactionPrintData extends PrintQueueData {
  private int control;

  public TransactionPrintData(int station, int control, boolean asyncMode) {
    super(station, asyncMode, false);
    this.control = control;
  }

  public int getControl() { return this.control; }
}
