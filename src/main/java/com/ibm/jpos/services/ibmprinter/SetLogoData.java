package com.ibm.jpos.services.ibmprinter;

/**
 * The printers keep logos in their print data compiler, so setLogo queues nothing.
 */
public class SetLogoData extends PrintQueueData {
  public SetLogoData() {
    super(PTR_S_RECEIPT, false, false);
  }
}
