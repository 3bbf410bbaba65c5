package com.ibm.jpos.services.ibmprinter;

/**
 * The object of the POSPrinter directIO calls that download a proportional (8) or fixed (9) font.
 */
public class DirectIOFontInfo {
  public int station;
  public int fontNumber;
  public String fileName;

  public DirectIOFontInfo(int station, int fontNumber, String fileName) {
    this.station = station;
    this.fontNumber = fontNumber;
    this.fileName = fileName;
  }
}
