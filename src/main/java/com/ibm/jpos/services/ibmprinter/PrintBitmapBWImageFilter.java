package com.ibm.jpos.services.ibmprinter;

import java.awt.image.RGBImageFilter;

/**
 * Reduces an image to the dots a printer makes: a dark opaque pixel becomes -1 (a dot), any
 * other pixel 0 (none).
 */
public class PrintBitmapBWImageFilter extends RGBImageFilter {
  public PrintBitmapBWImageFilter() {
    canFilterIndexColorModel = true;
  }

  public int filterRGB(int x, int y, int rgb) {
    int alpha = (rgb >>> 24) & 0xff;
    int luminance = (((rgb >> 16) & 0xff) * 30 + ((rgb >> 8) & 0xff) * 59 + (rgb & 0xff) * 11) / 100;
    return (alpha >= 128 && luminance < 128) ? -1 : 0;
  }
}
