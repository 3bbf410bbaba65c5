package com.ibm.jpos.services.ibmprinter;

/**
 * A black and white image being packed into printer bytes: the pixels (-1 prints a dot), its size
 * and the position of the next byte. The packing sets done after the last byte.
 */
public class PrintBitmapImageInfo {
  public long row;
  public long col;
  public int width;
  public int height;
  public boolean done;
  public int[] pixels;

  public PrintBitmapImageInfo(long row, long col, int width, int height, boolean done, int[] pixels) {
    this.row = row;
    this.col = col;
    this.width = width;
    this.height = height;
    this.done = done;
    this.pixels = pixels;
  }

  /**
   * Packs the 8 dots of one column of a band of 8 rows, the top dot in the high bit, as an impact
   * head prints them. Columns run to the next multiple of 8 and rows past the image are blank,
   * so each band gives ((width + 7) / 8) * 8 bytes.
   */
  public short getNextByteForImpact(PrintBitmapImageInfo info) {
    int data = 0;
    for (int bit = 0; bit < 8; bit++) {
      long r = info.row + bit;
      boolean dot = r < info.height && info.col < info.width
        && info.pixels[(int) (r * info.width + info.col)] == -1;
      data = (data << 1) | (dot ? 1 : 0);
    }
    info.col++;
    if (info.col >= ((info.width + 7) / 8) * 8) {
      info.col = 0;
      info.row += 8;
      info.done = info.row >= info.height;
    }
    return (short) data;
  }
}
