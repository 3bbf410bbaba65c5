/*
 * Holds the station, font number and file name for a font download; only the font number can
 * change after construction.
 */
package com.ibm.jpos.services.sdiibmprinter;

public class DirectIOFontInfo {
  public DirectIOFontInfo(int station, int fontNumber, String fileName) {
	  this.station = station;
	  this.fontNumber = fontNumber;
    // new String throws NullPointerException when fileName is null.
    this.fileName = new String(fileName);
  }

  public int getStation() {
    return station;
  }

  public int getFontNumber() {
	  return fontNumber;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFontNumber(int fontNumber) {
	  this.fontNumber = fontNumber;
  }

  private int station = 0;
  private int fontNumber = 0;
  private int len = 0;
  private String fileName = null;
}
