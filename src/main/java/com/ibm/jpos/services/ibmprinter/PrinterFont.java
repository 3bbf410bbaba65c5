/*
 * Holds one station's font metrics: line width in characters and in dots, a font type, a DI width
 * and line spacing. All fields are public and set by the constructor, and named codes for font
 * type and DI width are defined above.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrinterFont {
	public static final int FONT_NORMAL = 1;
	public static final int FONT_SPREAD = 2;
	public static final int FONT_SMALL = 3;

	public static final int DI_WIDE = 1;
	public static final int DI_NARROW = 2;

  public int station;
  public int lineChars;     // in characters
  public int lineDots;      // in dots
  public int fontType;
  public int diWidth;
  public int lineSpacing;

  public PrinterFont(int station, int lineChars, int lineDots, int fontType, int diWidth, int lineSpacing)
  {
    this.station = station;
    this.lineChars = lineChars;
    this.lineDots = lineDots;
    this.fontType = fontType;
    this.diWidth = diWidth;
    this.lineSpacing = lineSpacing;
  }
}
