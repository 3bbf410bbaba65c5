/*
 * Queued request carrying the data string of one station, which PrintQueueManager passes to its
 * callback's processPrintNormal.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrintNormalData extends PrintQueueData {
  private String data;

  public PrintNormalData(int station, String data, boolean asyncMode, boolean reversedLines) {
    super(station, asyncMode, reversedLines);
    this.data = data;
  }

  public String getData() { return this.data; }
}
