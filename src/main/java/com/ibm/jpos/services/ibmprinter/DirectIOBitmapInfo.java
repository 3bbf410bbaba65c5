package com.ibm.jpos.services.ibmprinter;

/**
 * The object of the POSPrinter directIO calls that download (1) and print (2) a bitmap.
 */
public class DirectIOBitmapInfo {
  public int station;
  public String fileName;
  public int width;
  public int alignment;

  public DirectIOBitmapInfo(int station, String fileName, int width, int alignment) {
    this.station = station;
    this.fileName = fileName;
    this.width = width;
    this.alignment = alignment;
  }
}
