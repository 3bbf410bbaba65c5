/*
 * Ends slip insertion: slip station, async mode off, no arguments.
 */
package com.ibm.jpos.services.ibmprinter;

public class EndInsertionData extends PrintQueueData {
  public EndInsertionData() {
    super(PTR_S_SLIP, false, false);
  }
}
