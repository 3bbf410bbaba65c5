package com.ibm.jpos.services.ibmprinter;

import jpos.POSPrinterConst;

/**
 * Converts JavaPOS map-mode values (dots, twips, thousandths of an inch, hundredths of a
 * millimetre) to printer dots and to the feed unit of the printers, microns: a dot of a feed
 * direction is one step of micronsPerStep microns.
 */
public class MapModeCalculator implements POSPrinterConst {

  /**
   * Rounds to the nearest dot; 1440 twips at 203 dpi give 203 dots. An unknown mode gives 0.
   */
  public int convertToPrinterDots(int mapMode, int value, int dpi) {
    switch (mapMode) {
      case PTR_MM_DOTS:
        return value;
      case PTR_MM_TWIPS:
        return Math.round(value * dpi / 1440f);
      case PTR_MM_ENGLISH:
        return Math.round(value * dpi / 1000f);
      case PTR_MM_METRIC:
        return Math.round(value * dpi / 2540f);
      default:
        return 0;
    }
  }

  public int convertFromMapModeToMicrons(int mapMode, int value, int dpi, int micronsPerStep) {
    return convertToPrinterDots(mapMode, value, dpi) * micronsPerStep;
  }

  /**
   * The inverse of convertFromMapModeToMicrons, rounding to whole steps.
   */
  public int convertFromMicronsToMapMode(int mapMode, int microns, int dpi, int micronsPerStep) {
    int dots = Math.round((float) microns / micronsPerStep);
    switch (mapMode) {
      case PTR_MM_DOTS:
        return dots;
      case PTR_MM_TWIPS:
        return Math.round(dots * 1440f / dpi);
      case PTR_MM_ENGLISH:
        return Math.round(dots * 1000f / dpi);
      case PTR_MM_METRIC:
        return Math.round(dots * 2540f / dpi);
      default:
        return 0;
    }
  }
}
