/*
 * Carries one printBarCode request: the station and async mode go to PrintQueueData, and the other
 * six arguments are kept as passed and returned by the getters.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrintBarCodeData extends PrintQueueData {
  private String data;
  private int symbology;
  private int height;
  private int width;
  private int alignment;
  private int textPosition;

  public PrintBarCodeData(int station, String data, int symbology, int height, int width,
                          int alignment, int textPosition, boolean asyncMode) {
    // The third PrintQueueData argument is false here, as in every other request class shown.
    super(station, asyncMode, false);
    this.data = data;
    this.symbology = symbology;
    this.height = height;
    this.width = width;
    this.alignment = alignment;
    this.textPosition = textPosition;
  }

  public String getData() { return this.data; }
  public int getSymbology() { return this.symbology; }
  public int getHeight() { return this.height; }
  public int getWidth() { return this.width; }
  public int getAlignment() { return this.alignment; }
  public int getTextPosition() { return this.textPosition; }
}
