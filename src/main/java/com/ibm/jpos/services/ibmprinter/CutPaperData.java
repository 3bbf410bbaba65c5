package com.ibm.jpos.services.ibmprinter;

/**
 * The percentage is checked by the service before this is queued; the printers cut fully.
 */
public class CutPaperData extends PrintQueueData {
  public CutPaperData(int percentage, boolean asyncMode) {
    super(PTR_S_RECEIPT, asyncMode, false);
  }
}
