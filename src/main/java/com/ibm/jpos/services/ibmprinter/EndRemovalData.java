/*
 * Ends slip removal: slip station, async mode off, no arguments.
 */
package com.ibm.jpos.services.ibmprinter;

public class EndRemovalData extends PrintQueueData {
  public EndRemovalData() {
    super(PTR_S_SLIP, false, false);
  }
}
