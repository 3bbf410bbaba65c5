package com.ibm.jpos.services.ibmprinter;

/**
 * The PrintQueueManager puts this request ahead of those still waiting.
 */
public class PrintImmediateData extends PrintQueueData {
  public PrintImmediateData(int station, String data, boolean asyncMode) {
    super(station, asyncMode, false);
  }
}
