package com.ibm.jpos.services.ibmprinter;

import java.util.Vector;

/**
 * The bitmaps and messages downloaded to a printer, as CacheVectorEntry elements. An entry is
 * found by its type, station and number.
 */
public class CacheVector extends Vector {
  public static final int BITMAP = 1;
  public static final int MESSAGE = 2;

  /**
   * Returns null when there is no such entry.
   */
  public synchronized CacheVectorEntry get(int type, int station, int number) {
    for (int i = 0; i < size(); i++) {
      CacheVectorEntry entry = (CacheVectorEntry) elementAt(i);
      if (entry.type == type && entry.station == station && entry.number == number)
        return entry;
    }
    return null;
  }

  public boolean exists(int type, int station, int number) {
    return get(type, station, number) != null;
  }

  public synchronized void remove(int type, int station, int number) {
    removeElement(get(type, station, number));
  }

  public void setDownloaded(int type, int station, int number, boolean downloaded) {
    CacheVectorEntry entry = get(type, station, number);
    if (entry != null)
      entry.downloaded = downloaded;
  }

  public synchronized void clearAllDownloaded(int type) {
    for (int i = 0; i < size(); i++) {
      CacheVectorEntry entry = (CacheVectorEntry) elementAt(i);
      if (entry.type == type)
        entry.downloaded = false;
    }
  }

  public synchronized void removeAllElements(int type) {
    for (int i = size() - 1; i >= 0; i--) {
      if (((CacheVectorEntry) elementAt(i)).type == type)
        removeElementAt(i);
    }
  }
}
