/*
 * The LineDisplayService calls these methods for the JavaPOS LineDisplay operations and property
 * setters. They cover text, windows, the cursor, marquees, descriptors, glyphs and bitmaps, and
 * each may fail with a JposException.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a line display service: the LineDisplayService forwards its methods and property
 * setters to it.
 */
public interface LineDisplayServiceImp extends DeviceServiceImp
{
	public void clearDescriptors() throws JposException;

	public void clearText() throws JposException;

	/**
	 * The viewport arguments place the new window on the display. Under the JavaPOS standard, the
	 * window height and width may exceed the viewport so that its text can scroll.
	 */
	public void createWindow(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth, int windowHeight, int windowWidth) throws JposException;

	public void destroyWindow() throws JposException;

	/**
	 * The attribute takes the JavaPOS display text attribute values, such as normal or blink.
	 */
	public void displayText(String data, int attribute) throws JposException;

	/**
	 * Under the JavaPOS standard, window 0 is the device window itself.
	 */
	public void refreshWindow(int window) throws JposException;

	public void scrollText(int direction, int units) throws JposException;

	public void setCharacterSet(int characterSet) throws JposException;

	public void setCurrentWindow(int window) throws JposException;

	public void setCursorColumn(int column) throws JposException;

	public void setCursorRow(int row) throws JposException;

	public void setCursorUpdate(boolean cursorUpdate) throws JposException;

	public void setDescriptor(int descriptor, int attribute) throws JposException;

	public void setDeviceBrightness(int brightness) throws JposException;

	public void setInterCharacterWait(int interCharacterWait) throws JposException;

	public void setMarqueeFormat(int marqueeFormat) throws JposException;

	public void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException;

	public void setMarqueeType(int marqueeType) throws JposException;

	public void setMarqueeUnitWait(int marqueeUnitWait) throws JposException;

	public void defineGlyph(int glyphCode, byte[] glyph) throws JposException;

	public void displayBitmap(String fileName, int width, int alignmentX, int alignmentY) throws JposException;

	/**
	 * This is a single-element out parameter: under the JavaPOS standard, the character at the
	 * cursor is returned in cursorData[0].
	 */
	public void readCharacterAtCursor(int[] cursorData) throws JposException;

	/**
	 * Under the JavaPOS standard, this stores the bitmap's file, width and alignment under
	 * bitmapNumber, and displayText later shows it through an escape sequence.
	 */
	public void setBitmap(int bitmapNumber, String fileName, int width, int alignmentX, int alignmentY) throws JposException;

	public void setBlinkRate(int blinkRate) throws JposException;

	public void setCursorType(int cursorType) throws JposException;

	public void setMapCharacterSet(boolean mapCharacterSet) throws JposException;

	public void setScreenMode(int screenMode) throws JposException;
}
