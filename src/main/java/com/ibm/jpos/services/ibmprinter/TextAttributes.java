package com.ibm.jpos.services.ibmprinter;

/**
 * The TextAttributes class holds the character
 * attributes used for printed text.
 */
class TextAttributes {
  /** Text is in bold face */
  private static final byte BOLD                = (byte) 0x01;
  /** Text is in italics */
  private static final byte ITALIC              = (byte) 0x02;
  /** Text is printed in alternate color */
  private static final byte ALTERNATE_COLOR     = (byte) 0x04;
  /** Reverse video mode is enabled */
  private static final byte REVERSE_VIDEO       = (byte) 0x08;
  /** Double wide characters */
  private static final byte DOUBLE_WIDE         = (byte) 0x10;
  /** Double high characters */
  private static final byte DOUBLE_HIGH         = (byte) 0x20;
  /** Double wide and double high characters */
  private static final byte DOUBLE_WIDE_DOUBLE_HIGH = (byte)0x40;

  /** Underline value used when underlining is turned on */
  private static final int DEFAULT_UNDERLINE          = 0x8000007B;
  /** Shading value used when shading is turned on */
  private static final int DEFAULT_SHADING            = 0x8000007B;

  /** Text attributes bit map */
  private byte flags;
  /** Font typeface selection */
  private int  fontTypefaceSelection;
  /** Underlining type specified */
  private int  underline;
  /** Shading type specified */
  private int  shading;
  /** Horizontal character size */
  private int  horizontalScale;
  /** Vertical character size */
  private int  verticalScale;

  /**
   * Constructor. Format is "normal" (i.e. no BOLD,
   * ITALICS, UNDERLINE, etc).
   */
  TextAttributes() {
    // Starts with flags 0, underline and shading 0, both scales 1 and typeface 0.
    reinit();
  }

  /**
   * Copy constructor. Takes over all text attributes
   * of the given object.
   */
  TextAttributes(TextAttributes attributes) {
    // All fields are primitives, so the copy shares nothing and later changes to either object
    // leave the other alone.
    reinit(attributes);
  }

  // Resets attributes to normal and the font typeface selection to 0.
  void reinit() {
    // Init format and attributes
    setNormal();
    fontTypefaceSelection = 0;
  }

  // Copies all attributes from the given object.
  void reinit(TextAttributes attributes) {
    flags = attributes.flags;
    fontTypefaceSelection = attributes.fontTypefaceSelection;
    underline = attributes.underline;
    shading = attributes.shading;
    horizontalScale = attributes.horizontalScale;
    verticalScale = attributes.verticalScale;
  }

  // Sets printing attributes to their defaults
  void setNormal() {
    // Unlike reinit(), this leaves fontTypefaceSelection as it is.
    flags = (byte) 0;
    underline = 0;
    shading = 0;
    // isNormal treats exactly 1 as normal for both scales.
    horizontalScale = 1;   // Normal
    verticalScale = 1;     // Normal
  }

  // Sets the font typeface selection
  void setFontTypefaceSelection(int fontTypefaceSelection) {
    this.fontTypefaceSelection = fontTypefaceSelection;
  }

  // Returns the font typeface selection
  int getFontTypefaceSelection() {
    return fontTypefaceSelection;
  }

  // Turns bold mode on
  void setBold() {
    flags |= BOLD;
  }

  // Turns bold mode on or off
  void setBold(boolean enabled) {
    // The compound operators narrow back to byte without a cast; ~BOLD keeps 0xFE in the low byte,
    // so only bit 0 is cleared.
    if (enabled)
      flags |= BOLD;
    else
      flags &= ~BOLD;
  }

  // Returns bold mode status
  boolean isBold() {
    return ((flags & BOLD) == 0) ? false : true;
  }

  // Turns underlining on
  void setUnderline() {
    // The default value has the top bit set, so it is negative as an int but still non-zero, which
    // makes isNormal false.
    underline = DEFAULT_UNDERLINE;
  }

  // Sets the underlining type
  void setUnderline(int underline) {
    this.underline = underline;
  }

  // Returns underlining
  int getUnderline() {
    return underline;
  }

  // Turns italic mode on
  void setItalic() {
    flags |= ITALIC;
  }

  // Turns italic mode on or off
  void setItalic(boolean enabled) {
    if (enabled)
      flags |= ITALIC;
    else
      flags &= ~ITALIC;
  }

  // returns italic mode
  boolean isItalic() {
    return ((flags & ITALIC) == 0) ? false : true;
  }

  // Turns alternate color mode on
  void setAlternateColor() {
    flags |= ALTERNATE_COLOR;
  }

  // Turns alternate color mode on or off
  void setAlternateColor(boolean enabled) {
    if (enabled)
      flags |= ALTERNATE_COLOR;
    else
      flags &= ~ALTERNATE_COLOR;
  }

  // returns alternate color mode
  boolean isAlternateColor() {
    return ((flags & ALTERNATE_COLOR) == 0) ? false : true;
  }

  // Turns reverse video mode on
  void setReverseVideo() {
    flags |= REVERSE_VIDEO;
  }

  // Turns reverse video mode on or off
  void setReverseVideo(boolean enabled) {
    if (enabled)
      flags |= REVERSE_VIDEO;
    else
      flags &= ~REVERSE_VIDEO;
  }

  // returns reverse video mode
  boolean isReverseVideo() {
    return ((flags & REVERSE_VIDEO) == 0) ? false : true;
  }

  // Turns shading on
  void setShading() {
    shading = DEFAULT_SHADING;
  }

  // Sets the shading type
  void setShading(int shading) {
    this.shading = shading;
  }

  // Returns shading mode
  int getShading() {
    return shading;
  }

  // Sets the character size to single wide single high
  void setSingleWideSingleHigh() {
    // 0x10|0x20|0x40 is 0x70, so the mask keeps 0x8F and clears all three size bits, the combined
    // one included.
    flags &= ~(DOUBLE_WIDE | DOUBLE_HIGH | DOUBLE_WIDE_DOUBLE_HIGH);
  }

  // Turns double wide mode on
  void setDoubleWide() {
    flags |= DOUBLE_WIDE;
  }

  // Turns double wide mode on or off
  void setDoubleWide(boolean enabled) {
    if (enabled)
      flags |= DOUBLE_WIDE;
    else
      flags &= ~DOUBLE_WIDE;
  }

  // Returns double wide mode
  boolean isDoubleWide() {
    return ((flags & DOUBLE_WIDE) == 0) ? false : true;
  }

  // Turns double high mode on
  void setDoubleHigh() {
    flags |= DOUBLE_HIGH;
  }

  // Turns double high mode on or off
  void setDoubleHigh(boolean enabled) {
    if (enabled)
      flags |= DOUBLE_HIGH;
    else
      flags &= ~DOUBLE_HIGH;
  }

  // Returns double high mode
  boolean isDoubleHigh() {
    return ((flags & DOUBLE_HIGH) == 0) ? false : true;
  }

  // Turns double wide and double high mode on
  void setDoubleWideDoubleHigh() {
    // Sets only its own bit 0x40, not 0x10|0x20, so isDoubleWide and isDoubleHigh stay false
    // unless set separately. There is no setter to turn it off alone; only
    // setSingleWideSingleHigh, setNormal or reinit clear it.
    flags |= DOUBLE_WIDE_DOUBLE_HIGH;
  }

  // Returns double wide and double high mode
  boolean isDoubleWideDoubleHigh() {
    return ((flags & DOUBLE_WIDE_DOUBLE_HIGH) == 0) ? false : true;
  }

  // Sets horizontal scaling factor
  void setHorizontalScale(int horizontalScale) {
    this.horizontalScale = horizontalScale;
  }

  // Returns horizontal scaling factor
  int getHorizontalScale() {
    return horizontalScale;
  }

  // Sets vertical scaling factor
  void setVerticalScale(int verticalScale) {
    this.verticalScale = verticalScale;
  }

  // Returns vertical scaling factor
  int getVerticalScale() {
    return verticalScale;
  }

  // Returns true if no character attributes are
  // turned on; false, otherwise
  boolean isNormal() {
    // Typeface is not checked, so a non-zero fontTypefaceSelection still counts as normal.
    if (flags == 0 &&
        underline == 0 &&
        shading == 0 &&
        horizontalScale == 1 &&     // Normal
        verticalScale == 1          // Normal
        )
      return true;
    else
      return false;
  }

  // Returns true if attributes is equal to this
  boolean attributesEqual(TextAttributes attributes) {
    // Unlike isNormal, this compares the typeface too; a null argument throws
    // NullPointerException.
    if (flags == attributes.flags &&
        fontTypefaceSelection == attributes.fontTypefaceSelection &&
        underline == attributes.underline &&
        shading == attributes.shading &&
        horizontalScale == attributes.horizontalScale &&
        verticalScale == attributes.verticalScale)
      return true;
    else
      return false;
  }
}
