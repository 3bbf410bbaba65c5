package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DirectIO;
import com.ibm.jpos.services.LineDisplayServiceState;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.posj.HandleCmd;
import com.ibm.posj.HandleException;
import com.ibm.posj.LineDisplayCmd;
import com.ibm.posj.LineDisplayHandle;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import jpos.JposException;
import jpos.LineDisplayConst;
import jpos.config.JposEntry;

/**
 * The JavaPOS 1.7 line display on an SDI display handle. The windows are kept here: each holds
 * its text and shows the top left of it in its viewport on the display; window 0 is the whole
 * display. What a display of this family cannot do (no service state lists it) is refused.
 * <P>
 * <p><B>Package:</B> com.ibm.jpos.services.sdi</p>
 */
public abstract class LineDisplayServiceImp extends AbstractDeviceServiceImp implements com.ibm.jpos.services.LineDisplayServiceImp, LineDisplayConst, DirectIO {

	/** The windows an application may create besides window 0. */
	public static final int DEVICE_WINDOWS = 4;
	/** The JposEntry property holding the cursor state, ON or OFF. */
	public static final String USER_CONFIG_CURSOR_STATE_PROPERTY = "com.ibm.jpos.sdi.config.LineDisplay.CursorState";

	/** Reads the user configuration of the display from the JposEntry. */
	protected LineDisplayConfigUtil configUtil = new LineDisplayConfigUtil();

	protected LineDisplayServiceImp(DeviceServiceAbstraction dsa) {
		super(dsa);
	}

	/**
	 * A window: its text, the viewport on the display that shows the top left of it, and the
	 * cursor it had when another window became current.
	 */
	private static class Window {
		Window(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth, int rows, int columns) {
			this.viewportRow = viewportRow;
			this.viewportColumn = viewportColumn;
			this.viewportHeight = viewportHeight;
			this.viewportWidth = viewportWidth;
			text = blank(rows, columns);
		}

		final int viewportRow, viewportColumn, viewportHeight, viewportWidth;
		final char[][] text;
		int cursorRow = 0, cursorColumn = 0;
	}

	protected void postOpen(String logicalName) throws JposException {
		getState().setDeviceWindows(DEVICE_WINDOWS);
		resetWindows();
	}

	/**
	 * On enable the display gets the character set and starts with window 0 alone, then the
	 * subclass initializes it.
	 */
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		super.setDeviceEnabled(deviceEnabled);
		if (deviceEnabled) {
			setCharacterSet(getState().getCharacterSet());
			resetWindows();
			initLineDisplayServiceImp();
		}
	}

	/**
	 * Blanks the display and turns its descriptors off.
	 */
	protected void initLineDisplayServiceImp() throws JposException {
		show(windows[0]);
		clearDescriptors();
	}

	/**
	 * Handles the directIO commands: SELECT_APA_NUMBER_OF_ROWS shows data[0] rows (the windows
	 * start afresh), SELECT_APA_VFD_CURSOR_TYPE shows the cursor of type data[0].
	 */
	public void directIO(int command, int[] data, Object object) throws JposException {
		switch (command) {
		case SELECT_APA_NUMBER_OF_ROWS:
			submit(getFactory().createSetRowsCmd(data[0]));
			getState().setDeviceRows(data[0]);
			resetWindows();
			break;
		case SELECT_APA_VFD_CURSOR_TYPE:
			submit(getFactory().createSetCursorTypeCmd(data[0]));
			break;
		default:
			throw new JposException(JPOS_E_ILLEGAL, "Invalid DirectIO command");
		}
	}

	public void clearDescriptors() throws JposException {
		submit(getFactory().createSetDescriptorCmd(-1, DISP_SD_OFF));
	}

	public void setDescriptor(int descriptor, int attribute) throws JposException {
		submit(getFactory().createSetDescriptorCmd(descriptor, attribute));
	}

	public void clearText() throws JposException {
		Window window = current();
		for (int r = 0; r < window.text.length; r++)
			Arrays.fill(window.text[r], ' ');
		show(window);
	}

	/**
	 * Writes the text at the cursor of the current window: a carriage return goes back to the
	 * row's start, a line feed to the next row; past the last column the text goes on in the next
	 * row, past the last row the window scrolls up. The display has no blink or reverse, so the
	 * attribute changes nothing.
	 */
	public void displayText(String data, int attribute) throws JposException {
		LineDisplayServiceState state = getState();
		Window window = current();
		int rows = window.text.length, columns = window.text[0].length;
		int row = state.getCursorRow(), column = state.getCursorColumn();
		for (int i = 0; i < data.length(); i++) {
			char c = data.charAt(i);
			if (c == '\r') {
				column = 0;
				continue;
			}
			if (c == '\n' || column == columns) {
				row++;
				column = 0;
			}
			if (row == rows) {
				scroll(window, DISP_ST_UP, 1);
				row--;
			}
			if (c != '\n')
				window.text[row][column++] = c;
		}
		if (state.getCursorUpdate()) {
			state.setCursorRow(row);
			state.setCursorColumn(column);
		}
		show(window);
	}

	public void scrollText(int direction, int units) throws JposException {
		scroll(current(), direction, units);
		show(current());
	}

	/**
	 * Creates the window in the lowest free number and makes it current.
	 */
	public void createWindow(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth, int windowHeight, int windowWidth) throws JposException {
		LineDisplayServiceState state = getState();
		int number = 1;
		while (number <= DEVICE_WINDOWS && windows[number] != null)
			number++;
		if (number > DEVICE_WINDOWS || viewportRow < 0 || viewportColumn < 0 || viewportHeight < 1 || viewportWidth < 1
				|| viewportRow + viewportHeight > state.getDeviceRows() || viewportColumn + viewportWidth > state.getDeviceColumns()
				|| windowHeight < viewportHeight || windowWidth < viewportWidth)
			throw new JposException(JPOS_E_ILLEGAL, "Invalid window");
		windows[number] = new Window(viewportRow, viewportColumn, viewportHeight, viewportWidth, windowHeight, windowWidth);
		select(number);
		show(windows[number]);
	}

	/**
	 * Destroys the current window; window 0 becomes current. The display changes with the next
	 * text or refreshWindow.
	 */
	public void destroyWindow() throws JposException {
		int number = getState().getCurrentWindow();
		if (number == 0)
			throw new JposException(JPOS_E_ILLEGAL, "Window 0 cannot be destroyed");
		windows[number] = null;
		select(0);
	}

	public void setCurrentWindow(int window) throws JposException {
		select(window);
	}

	public void refreshWindow(int window) throws JposException {
		select(window);
		show(windows[window]);
	}

	/**
	 * The cursor is kept in the state and placed with the next text.
	 */
	public void setCursorColumn(int column) throws JposException {
	}

	public void setCursorRow(int row) throws JposException {
	}

	public void setCursorUpdate(boolean cursorUpdate) throws JposException {
	}

	/**
	 * The display gets the code page of the character set for the text that follows; a set the
	 * service state does not list (ValidCharacterSets) is refused before the display changes.
	 */
	public void setCharacterSet(int characterSet) throws JposException {
		int[] valid = getState().getValidCharacterSets();
		int i = 0;
		while (i < valid.length && valid[i] != characterSet)
			i++;
		if (i == valid.length)
			throw new JposException(JPOS_E_ILLEGAL, "Character set " + characterSet + " is not listed");
		try {
			encoder = new ByteEncoder(characterSet);
		} catch (UnsupportedEncodingException e) {
			throw new JposException(JPOS_E_ILLEGAL, "No code page for character set " + characterSet, e);
		}
		submit(getFactory().createSetCodePageCmd(ByteEncoder.getCodePage(characterSet)));
	}

	public void setScreenMode(int screenMode) throws JposException {
		updateScreenMode(screenMode);
	}

	/**
	 * The marquee properties are kept by the service; no display of this family has a marquee.
	 */
	public void setMarqueeType(int marqueeType) throws JposException {
		if (marqueeType != DISP_MT_NONE)
			throw new JposException(JPOS_E_ILLEGAL, "No marquee on this display");
	}

	public void setMarqueeFormat(int marqueeFormat) throws JposException {
	}

	public void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException {
	}

	public void setMarqueeUnitWait(int marqueeUnitWait) throws JposException {
	}

	public void setInterCharacterWait(int interCharacterWait) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL, "No inter character wait on this display");
	}

	/**
	 * The service refuses these without the capability, which no display of this family has.
	 */
	public void setDeviceBrightness(int brightness) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}

	public void setBlinkRate(int blinkRate) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}

	public void setMapCharacterSet(boolean mapCharacterSet) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}

	public void defineGlyph(int glyphCode, byte[] glyph) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}

	public void displayBitmap(String fileName, int width, int alignmentX, int alignmentY) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}

	public void setBitmap(int bitmapNumber, String fileName, int width, int alignmentX, int alignmentY) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}

	public void readCharacterAtCursor(int[] cursorData) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}

	/**
	 * The service lets only screen mode 0 through (no display of this family lists others), and
	 * only while disabled: enabling sets that mode up.
	 */
	protected void updateScreenMode(int screenMode) throws JposException {
	}

	/**
	 * Shows the cursor of the type on a VFD or APA display.
	 */
	protected void setVFDAPACursorType(int cursorType) throws JposException {
		directIO(SELECT_APA_VFD_CURSOR_TYPE, new int[] { cursorType }, null);
	}

	/**
	 * The glyph size is a property of displays with custom glyphs (CapCustomGlyph), which no
	 * display of this family has; the state keeps none.
	 */
	protected void setGlyphHeightGlyphWidth(int rows, int characterSet) {
	}

	/**
	 * Reads the cursor state of the JposEntry, see getCursorStateFromEntry.
	 */
	protected void getCursorStateEntry() {
		Object value = getJposEntry().getPropertyValue(USER_CONFIG_CURSOR_STATE_PROPERTY);
		cursorState = value == null ? null : value.toString();
	}

	/**
	 * @return the cursor state last read from the JposEntry, ON or OFF, null if it has none
	 */
	protected String getCursorStateFromEntry() {
		return cursorState;
	}

	protected JposEntry getJposEntry() {
		return getState().getJposEntryInfo().getJposEntry();
	}

	protected void addLogEntry(int code, String message) {
		addLogEntry(code, message, "LineDisplay");
	}

	protected LineDisplayServiceState getState() {
		return (LineDisplayServiceState) getDeviceServiceState();
	}

	private LineDisplayCmd.Factory getFactory() throws JposException {
		return ((LineDisplayHandle) getHandle()).getLineDisplayCmdFactory();
	}

	private void submit(HandleCmd cmd) throws JposException {
		try {
			getHandle().submit(cmd);
		} catch (HandleException he) {
			handleHandleException(he);
		}
		if (cmd.getResult().isInError())
			throw new JposException(JPOS_E_FAILURE, "The display refused the command: " + cmd.getResult().getErrorCode());
	}

	private Window current() {
		return windows[getState().getCurrentWindow()];
	}

	/**
	 * Window 0 alone, the whole display, current.
	 */
	private void resetWindows() throws JposException {
		LineDisplayServiceState state = getState();
		windows = new Window[DEVICE_WINDOWS + 1];
		windows[0] = new Window(0, 0, state.getDeviceRows(), state.getDeviceColumns(), state.getDeviceRows(), state.getDeviceColumns());
		state.setCurrentWindow(0);
		state.setRows(state.getDeviceRows());
		state.setColumns(state.getDeviceColumns());
		state.setCursorRow(0);
		state.setCursorColumn(0);
	}

	/**
	 * Makes the window current, with its rows, columns and cursor.
	 */
	private void select(int number) throws JposException {
		LineDisplayServiceState state = getState();
		if (number < 0 || number > DEVICE_WINDOWS || windows[number] == null)
			throw new JposException(JPOS_E_ILLEGAL, "No window " + number);
		Window window = current();
		if (window != null) {
			window.cursorRow = state.getCursorRow();
			window.cursorColumn = state.getCursorColumn();
		}
		window = windows[number];
		state.setCurrentWindow(number);
		state.setRows(window.text.length);
		state.setColumns(window.text[0].length);
		state.setCursorRow(window.cursorRow);
		state.setCursorColumn(window.cursorColumn);
	}

	/**
	 * Moves the text of the window by units rows or columns; what comes in is blank.
	 */
	private static void scroll(Window window, int direction, int units) {
		char[][] text = window.text;
		int rows = text.length, columns = text[0].length;
		int down = direction == DISP_ST_DOWN ? units : direction == DISP_ST_UP ? -units : 0;
		int right = direction == DISP_ST_RIGHT ? units : direction == DISP_ST_LEFT ? -units : 0;
		char[][] moved = blank(rows, columns);
		for (int r = Math.max(0, down); r < Math.min(rows, rows + down); r++)
			for (int c = Math.max(0, right); c < Math.min(columns, columns + right); c++)
				moved[r][c] = text[r - down][c - right];
		for (int r = 0; r < rows; r++)
			text[r] = moved[r];
	}

	private static char[][] blank(int rows, int columns) {
		char[][] text = new char[rows][columns];
		for (int r = 0; r < rows; r++)
			Arrays.fill(text[r], ' ');
		return text;
	}

	/**
	 * Shows the top left of the window in its viewport.
	 */
	private void show(Window window) throws JposException {
		for (int r = 0; r < window.viewportHeight; r++)
			submit(getFactory().createDisplayTextCmd(window.viewportRow + r, window.viewportColumn,
				encoder.getBytes(new String(window.text[r], 0, window.viewportWidth))));
	}

	private Window[] windows;
	private ByteEncoder encoder;
	private String cursorState = null;
}
