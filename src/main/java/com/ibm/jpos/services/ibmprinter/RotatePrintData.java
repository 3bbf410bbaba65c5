/*
 * Holds one station's rotation request: the station and async mode go to PrintQueueData, and the
 * rotation value is kept here.
 */
package com.ibm.jpos.services.ibmprinter;

public class RotatePrintData extends PrintQueueData {
  private int rotation;

  public RotatePrintData(int station, int rotation, boolean asyncMode) {
    super(station, asyncMode, false);
    this.rotation = rotation;
  }

  public int getRotation() { return this.rotation; }
}
