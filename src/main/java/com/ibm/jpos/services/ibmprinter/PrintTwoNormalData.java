package com.ibm.jpos.services.ibmprinter;

/**
 * The station of the request is the stations code, e.g. 3 for journal and receipt.
 */
public class PrintTwoNormalData extends PrintQueueData {
  public PrintTwoNormalData(int stations, String data1, String data2, boolean asyncMode) {
    super(stations, asyncMode, false);
  }

  public int getStations() { return getStation(); }
}
