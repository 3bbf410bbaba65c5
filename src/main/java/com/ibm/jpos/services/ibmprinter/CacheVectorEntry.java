package com.ibm.jpos.services.ibmprinter;

/**
 * One bitmap or message kept by PrintBitmapUtil. number is the application's bitmap number or
 * logo location, index the slot the printer holds it in.
 */
public class CacheVectorEntry {
  public int station;
  public int alignment;
  public byte[] bitmap;
  public String message;
  public boolean downloaded;
  public int number;
  public int index;
  public int type;

  public CacheVectorEntry(int station, int alignment, byte[] bitmap, boolean downloaded, int number, int index, int type) {
    this(station, alignment, downloaded, number, index, type);
    this.bitmap = bitmap;
  }

  public CacheVectorEntry(int station, int alignment, String message, boolean downloaded, int number, int index, int type) {
    this(station, alignment, downloaded, number, index, type);
    this.message = message;
  }

  private CacheVectorEntry(int station, int alignment, boolean downloaded, int number, int index, int type) {
    this.station = station;
    this.alignment = alignment;
    this.downloaded = downloaded;
    this.number = number;
    this.index = index;
    this.type = type;
  }
}
