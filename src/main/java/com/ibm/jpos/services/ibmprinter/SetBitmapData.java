/*
 * A queued request to store the bitmap in fileName under bitmapNumber for a station, with the
 * given width and alignment. The constructor stores each value unchecked and throws nothing itself
 * despite declaring JposException.
 */
package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

public class SetBitmapData extends PrintQueueData {
  private int bitmapNumber;
  private String fileName;
  private int width;
  private int alignment;

  public SetBitmapData(int bitmapNumber, int station, String fileName, int width, int alignment) throws JposException {
    // asyncMode and reversedLines are always false
    super(station, false, false);
    this.bitmapNumber = bitmapNumber;
    this.fileName = fileName;
    this.width = width;
    this.alignment = alignment;
  }

  public int getBitmapNumber() { return this.bitmapNumber; }
  public String getFileName() { return this.fileName; }
  public int getWidth() { return this.width; }
  public int getAlignment() { return this.alignment; }
}
