/*
 * A slip-station removal request carrying its timeout, always created with async mode off.
 */
package com.ibm.jpos.services.ibmprinter;

public class BeginRemovalData extends PrintQueueData {
  private int timeout;

  public BeginRemovalData(int timeout) {
    super(PTR_S_SLIP, false, false);
    this.timeout = timeout;
  }

  public int getTimeout() { return this.timeout; }
}
