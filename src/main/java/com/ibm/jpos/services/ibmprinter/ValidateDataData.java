/*
 * Holds a station and a data string, and is always built synchronous because it passes false as
 * the async mode.
 */
package com.ibm.jpos.services.ibmprinter;

public class ValidateDataData extends PrintQueueData {
  private String data;

  public ValidateDataData(int station, String data) {
    super(station, false, false);
    this.data = data;
  }

  public String getData() { return this.data; }
}
