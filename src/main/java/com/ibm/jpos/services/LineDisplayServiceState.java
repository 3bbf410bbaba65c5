/*
 * Holds the line display property values that a service reads and writes, each behind a
 * synchronized getter and setter that lock on this instance. initProperties runs the parent reset
 * first, then sets the service version, computed as 1*1000000 + 7*1000 + 420 = 1007420. It then
 * returns the layout, cursor, marquee and brightness fields to their defaults. Capability getters
 * return constants and hold no state. Of the shown setters, only setCharacterSet validates,
 * against the list stored by setCharacterSetList, so that list must be set before any character
 * set can be chosen.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;

/**
 * The capability getters return fixed unsupported values. Device subclasses override the ones they
 * support, as the State in LineDisplayShopper does.
 */
public class LineDisplayServiceState extends DeviceServiceState {
	// The constants
	private static final int LINEDISPLAY_SERVICE_VERSION = ((1 * 1000000) + (7 * 1000) + 420);

	// Our properties
	private int capCharSet;
	private int characterSet;
	/**
	 * Starts empty, so setCharacterSet throws JPOS_E_ILLEGAL until a list has been set.
	 */
	private String characterSetList = "";
	private int columns;
	private int currentWindow;
	private int cursorColumn;
	private int cursorRow;
	/**
	 * The false initializer is overwritten by initProperties, which sets true, so after
	 * initialization this field reads true.
	 */
	private boolean cursorUpdate = false;
	private int deviceBrightness;
	private int deviceColumns;
	private int deviceDescriptors;
	private int deviceRows;
	private int deviceWindows;
	private int interCharacterWait;
	private int marqueeFormat;
	private int marqueeRepeatWait;
	private int marqueeType;
	private int marqueeUnitWait;
	private int rows;
	private int[] validCharacterSets;
	private int blinkRate;
	private int cursorType;
	private boolean mapCharacterSet;
	private int screenMode;

	/**
	 * Only classes in this package can create the state. Until initProperties runs, the fields
	 * hold their Java defaults, for example brightness 0, and no service version is set.
	 */
	LineDisplayServiceState() {}
	
	@Override
	synchronized void initProperties() throws JposException 
	{
		// The parent reset runs before every setter below, so where both touch the same value, the
		// value set here is the one left in place.
		super.initProperties();
		setDeviceServiceVersion(LineDisplayServiceState.LINEDISPLAY_SERVICE_VERSION);
		// Fields not listed in this method keep whatever they held before a repeated
		// initProperties call: characterSet, characterSetList, blinkRate, cursorType,
		// mapCharacterSet, screenMode, interCharacterWait and validCharacterSets.
		setColumns(0);
		setCurrentWindow(0);
		setCursorColumn(0);
		setCursorRow(0);
		// cursorUpdate true and brightness 100 are the only non-zero defaults.
		setCursorUpdate(true);
		setDeviceBrightness(100);
		setDeviceColumns(0);
		setDeviceDescriptors(0);
		setDeviceRows(0);
		setDeviceWindows(0);
		setMarqueeFormat(0);
		setMarqueeRepeatWait(0);
		setMarqueeType(0);
		setMarqueeUnitWait(0);
		setRows(0);
	}

	/**
	 * These getters take no lock because they read no field.
	 */
	public int getCapBlink() 			{ return 0; }
	public boolean getCapBrightness() 	{ return false; }
	public int getCapCharacterSet() 	{ return 0; }
	public boolean getCapDescriptors() 	{ return false; }
	public boolean getCapHMarquee() 	{ return false; }
	public boolean getCapICharWait() 	{ return false; }
	public boolean getCapVMarquee() 	{ return false; }
	public boolean getCapBitmap() 		{ return false; }
	public boolean getCapBlinkRate() 	{ return false; }
	public int getCapCursorType() 		{ return 0; }
	public boolean getCapCustomGlyph() 	{ return false; }
	public boolean getCapMapCharacterSet() { return false; }
	public int getCapReadBack() 		{ return 0; }
	public int getCapReverse() 			{ return 0; }
	public boolean getCapScreenMode() 	{ return false; }
	public String getCustomGlyphList() 	{ return ""; }
	public int getGlyphHeight() 		{ return 0; }
	public int getGlyphWidth() 			{ return 0; }
	public int getMaximumX() 			{ return 0; }
	public int getMaximumY() 			{ return 0; }
	public boolean getRotateText180() 	{ return false; }
	public String getScreenModeList() 	{ return ""; }
	/**
	 * The row counts that DirectIO command 0 accepts.
	 */
	public String getScreenModeListDirectIO() { return ""; }

	/**
	 * Getters take the same instance lock as the setters, so a value written by a setter on one
	 * thread is visible to a getter called afterward on another thread.
	 */
	public synchronized int getBlinkRate() 					{ return blinkRate; }

	public synchronized int getCursorType() 				{ return cursorType; }

	public synchronized boolean getMapCharacterSet() 		{ return mapCharacterSet; }

	public synchronized int getScreenMode() 				{ return screenMode; }

	public synchronized int getCharacterSet() 				{ return characterSet; }

	public synchronized String getCharacterSetList() 		{ return characterSetList; }

	public synchronized int getColumns() 					{ return columns; }

	public synchronized int getCurrentWindow() 				{ return currentWindow; }

	public synchronized int getCursorColumn() 				{ return cursorColumn; }

	public synchronized int getCursorRow() 					{ return cursorRow; }

	public synchronized boolean getCursorUpdate() 			{ return cursorUpdate; }

	public synchronized int getDeviceBrightness() 			{ return deviceBrightness; }

	public synchronized int getDeviceColumns() 				{ return deviceColumns; }

	public synchronized int getDeviceDescriptors() 			{ return deviceDescriptors; }

	public synchronized int getDeviceRows() 				{ return deviceRows; }

	public synchronized int getDeviceWindows() 				{ return deviceWindows; }

	public synchronized int getInterCharacterWait() 		{ return interCharacterWait; }

	public synchronized int getMarqueeFormat() 				{ return marqueeFormat; }

	public synchronized int getMarqueeRepeatWait() 			{ return marqueeRepeatWait; }

	public synchronized int getMarqueeType() 				{ return marqueeType; }

	public synchronized int getMarqueeUnitWait() 			{ return marqueeUnitWait; }

	public synchronized int getRows() 						{ return rows; }
	
	public synchronized void setCapCharacterSet(int capCharSet)
	{
		this.capCharSet = capCharSet;
	}

	public synchronized void setCharacterSet(int characterSet) throws JposException {
		checkNegativeValue(characterSet);

		// The value is accepted only if its decimal text equals an entry of the comma-separated
		// characterSetList. With list "437", 437 passes; with an empty list every value is rejected.
		if(!isListEntry(characterSetList, characterSet))
			throw new JposException(JposConst.JPOS_E_ILLEGAL);

		// This line is reached only when both checks pass, so a rejected value leaves the previous
		// character set in place.
		this.characterSet = characterSet;
	}

	public synchronized void setCharacterSetList(String characterSetList) throws JposException {
		// The list is replaced without rechecking the current characterSet, which may then be
		// absent from the new list. Only the next setCharacterSet call is checked against it.
		this.characterSetList = characterSetList;
	}

	/**
	 * There is no range check here or in the other plain setters: any int, including a negative
	 * one, is stored as given.
	 */
	public synchronized void setColumns(int columns) throws JposException {
		this.columns = columns;
	}

	public synchronized void setCurrentWindow(int currentWindow) throws JposException {
		this.currentWindow = currentWindow;
	}

	public synchronized void setCursorColumn(int cursorColumn) throws JposException
	{
		this.cursorColumn = cursorColumn;
	}

	public synchronized void setCursorRow(int cursorRow) throws JposException
	{
		this.cursorRow = cursorRow;
	}

	/**
	 * Package-private, unlike the layout setters, so only classes in this package can change
	 * cursorUpdate. The same holds for the brightness, inter-character wait, marquee, blink rate,
	 * cursor type, mapping and screen mode setters below.
	 */
	synchronized void setCursorUpdate(boolean cursorUpdate) throws JposException {
		this.cursorUpdate = cursorUpdate;
	}

	synchronized void setDeviceBrightness(int deviceBrightness) throws JposException {
		this.deviceBrightness = deviceBrightness;
	}

	public synchronized void setDeviceColumns(int deviceColumns) throws JposException {
		this.deviceColumns = deviceColumns;
	}

	public synchronized void setDeviceDescriptors(int deviceDescriptors) throws JposException {
		this.deviceDescriptors = deviceDescriptors;
	}

	public synchronized void setDeviceRows(int deviceRows) throws JposException {
		this.deviceRows = deviceRows;
	}

	public synchronized void setDeviceWindows(int deviceWindows) throws JposException {
		this.deviceWindows = deviceWindows;
	}

	synchronized void setInterCharacterWait(int interCharacterWait) throws JposException {
		this.interCharacterWait = interCharacterWait;
	}

	synchronized void setMarqueeType(int marqueeType) throws JposException {
		this.marqueeType = marqueeType;
	}

	synchronized void setMarqueeFormat(int marqueeFormat) throws JposException {
		this.marqueeFormat = marqueeFormat;
	}

	synchronized void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException {
		this.marqueeRepeatWait = marqueeRepeatWait;
	}

	synchronized void setMarqueeUnitWait(int marqueeUnitWait) throws JposException {
		this.marqueeUnitWait = marqueeUnitWait;
	}

	synchronized void setBlinkRate(int blinkRate) throws JposException {
		this.blinkRate = blinkRate;
	}

	synchronized void setCursorType(int cursorType) throws JposException {
		this.cursorType = cursorType;
	}

	synchronized void setMapCharacterSet(boolean mapCharacterSet) throws JposException {
		this.mapCharacterSet = mapCharacterSet;
	}

	synchronized void setScreenMode(int screenMode) throws JposException {
		this.screenMode = screenMode;
	}

	public synchronized void setRows(int rows) throws JposException {
		this.rows = rows;
	}

	/**
	 * The array is stored and later returned as the same reference, so a caller changing its
	 * elements changes the state held here.
	 */
	public synchronized void setValidCharacterSets(int[] validCharacterSets) throws JposException {
		this.validCharacterSets = validCharacterSets;
	}

	/**
	 * Returns null until setValidCharacterSets is first called, since neither the field
	 * declaration nor initProperties assigns the array.
	 */
	public synchronized int[] getValidCharacterSets() throws JposException {
		return validCharacterSets;
	}
}
