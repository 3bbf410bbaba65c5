/*
 * Implements the line display device service on a DeviceService base, with cached property values
 * held in a LineDisplayServiceState and device work forwarded to a LineDisplayServiceImp. Property
 * getters lock the state object, run a device-state check, write an optional trace record and
 * return the cached value without calling the implementation. Setters and methods are synchronized
 * on the service. They trace their arguments, check device state, capability flags and arguments,
 * call the implementation, and only then update the cached state. A throwing implementation call
 * therefore leaves the cache as it was. The check helpers near the end report a rejected value by
 * throwing JposException with JPOS_E_ILLEGAL.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import com.ibm.jutil.Util;

import jpos.JposException;
import jpos.services.LineDisplayService17;

/**
 * Declared abstract, so callers create a concrete subclass that passes its implementation object
 * to the constructor; the jpos LineDisplayService17 interface fixes the public method set.
 */
abstract public class LineDisplayService
        extends DeviceService
        implements LineDisplayService17 {
    /**
     * Category string returned by getDeviceCategory; its text is the fully qualified name of this
     * class.
     */
    public final static String LINEDISPLAY_DEVCAT = "com.ibm.jpos.services.LineDisplayService";

    /**
     * Hands the implementation to DeviceService and installs a fresh LineDisplayServiceState.
     * Every accessor below casts the base class's state and implementation back to these two
     * types, so this pairing must be in place before any other call.
     */
    public LineDisplayService(LineDisplayServiceImp ser) {
        super(ser);
        setDeviceServiceState(new LineDisplayServiceState());
    }

    /**
     * Every property getter has this shape. It locks the state object for the read and calls
     * isOpen only for its check, ignoring any result. When tracing is on, it logs the class name,
     * instance id, time elapsed since the first stamp, and the method name with the cached value.
     * It then returns the cached value. displayBitmap and setBitmap are refused while this flag is
     * false.
     */
    public boolean getCapBitmap() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapBitmap,"+state.getCapBitmap());
            }
            return state.getCapBitmap();
        }

    }

    /**
     * Cached int capability returned as stored; no range is applied to it here.
     */
    public int getCapBlink() throws JposException {

        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapBlink,"+state.getCapBlink());
            }
            return state.getCapBlink();
        }
    }

    /**
     * setBlinkRate throws JPOS_E_ILLEGAL while this flag is false.
     */
    public boolean getCapBlinkRate() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapBlinkRate,"+state.getCapBlinkRate());
            }
            return state.getCapBlinkRate();
        }
    }

    /**
     * setDeviceBrightness is refused while this flag is false.
     */
    public boolean getCapBrightness() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapBrightness,"+state.getCapBrightness());
            }
            return state.getCapBrightness();
        }
    }

    public int getCapCharacterSet() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapCharacterSet,"+state.getCapCharacterSet());
            }
            return state.getCapCharacterSet();
        }
    }

    /**
     * checkCursorTypeArg reads this capability, not the requested cursor type, when setCursorType
     * is called.
     */
    public int getCapCursorType() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapCursorType,"+state.getCapCursorType());
            }
            return state.getCapCursorType();
        }
    }

    /**
     * defineGlyph is refused while this flag is false, before the glyph arguments are examined.
     */
    public boolean getCapCustomGlyph() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapCustomGlyph,"+state.getCapCustomGlyph());
            }
            return state.getCapCustomGlyph();
        }
    }

    /**
     * Gates clearDescriptors only; setDescriptor checks the descriptor index against
     * DeviceDescriptors instead.
     */
    public boolean getCapDescriptors() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapDescriptors,"+state.getCapDescriptors());
            }
            return state.getCapDescriptors();
        }
    }

    public boolean getCapHMarquee() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapHMarquee,"+state.getCapHMarquee());
            }
            return state.getCapHMarquee();
        }
    }

    public boolean getCapICharWait() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapICharWait,"+state.getCapICharWait());
            }
            return state.getCapICharWait();
        }
    }

    /**
     * setMapCharacterSet is refused while this flag is false.
     */
    public boolean getCapMapCharacterSet() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapMapCharacterSet,"+state.getCapMapCharacterSet());
            }
            return state.getCapMapCharacterSet();
        }
    }

    /**
     * readCharacterAtCursor is refused when this is 0; any nonzero value lets it through.
     */
    public int getCapReadBack() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapReadBack,"+state.getCapReadBack());
            }
            return state.getCapReadBack();
        }
    }

    public int getCapReverse() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapReverse,"+state.getCapReverse());
            }
            return state.getCapReverse();
        }
    }

    /**
     * When this is false, setScreenMode still accepts mode 0 and rejects every other mode.
     */
    public boolean getCapScreenMode() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapScreenMode,"+state.getCapScreenMode());
            }
            return state.getCapScreenMode();
        }
    }

    public boolean getCapVMarquee() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCapVMarquee,"+state.getCapVMarquee());
            }
            return state.getCapVMarquee();
        }
    }

    /**
     * Holds the last rate that setBlinkRate passed to the implementation without an exception.
     */
    public int getBlinkRate() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getBlinkRate,"+state.getBlinkRate());
            }
            return state.getBlinkRate();
        }
    }

    /**
     * Setter pattern: the trace line is written before any check, so rejected requests also show
     * in the trace. The steps then run in order: device-state check, capability check,
     * implementation call, cache update. Because the cache is written last, it never holds a rate
     * the implementation refused with an exception.
     */
    public synchronized void setBlinkRate(int blinkRate) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setBlinkRate,"+blinkRate);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        if (state.getCapBlinkRate() == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        getLineDisplayServiceImp().setBlinkRate(blinkRate);
        state.setBlinkRate(blinkRate);

    }

    /**
     * Unlike most getters, this one requires the device to be open, claimed and enabled, through
     * isOpenClaimEnable.
     */
    public int getCharacterSet() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpenClaimEnable();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCharacterSet,"+state.getCharacterSet());
            }
            return state.getCharacterSet();
        }
    }

    /**
     * The device must be open, claimed and enabled. The two hook calls surround the implementation
     * call so that a subclass can veto the set before it reaches the device and refresh derived
     * data afterwards.
     */
    public synchronized void setCharacterSet(int set) throws
            JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setCharacterSet,"+set);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        // Runs before the implementation sees the new set, so a subclass override can reject it
        // with nothing changed yet. In this class it does nothing.
        validRowsForCharacterSet(set);
        getLineDisplayServiceImp().setCharacterSet(set);
        state.setCharacterSet(set);
        // Runs after the cache holds the new set, so an override can rebuild the custom glyph list
        // that checkDefineGlyphArg reads. In this class it does nothing.
        updateCustomGlyphList();
    }

    public String getCharacterSetList() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCharacterSetList,"+state.getCharacterSetList());
            }
            return state.getCharacterSetList();
        }
    }

    /**
     * Cached column count, kept apart from DeviceColumns. checkColumnArg bounds cursor and text
     * columns by DeviceColumns, not by this value.
     */
    public int getColumns() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getColumns,"+state.getColumns());
            }
            return state.getColumns();
        }
    }

    public int getCurrentWindow() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCurrentWindow,"+state.getCurrentWindow());
            }
            return state.getCurrentWindow();
        }
    }

    /**
     * Needs only the open state, and the window number gets no range check here, unlike
     * refreshWindow. createWindow and destroyWindow do not change this cached value.
     */
    public synchronized void setCurrentWindow(int window) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setCurrentWindow,"+window);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        getLineDisplayServiceImp().setCurrentWindow(window);
        state.setCurrentWindow(window);

    }

    /**
     * Reflects setCursorColumn, the reset to 0 in clearText, and the target column of
     * displayTextAt when CursorUpdate is true.
     */
    public int getCursorColumn() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCursorColumn,"+state.getCursorColumn());
            }
            return state.getCursorColumn();
        }
    }

    /**
     * checkColumnArg accepts 0 through DeviceColumns inclusive before the value reaches the
     * implementation and the cache.
     */
    public synchronized void setCursorColumn(int col) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setCursorColumn,"+col);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        checkColumnArg(col);
        getLineDisplayServiceImp().setCursorColumn(col);
        state.setCursorColumn(col);

    }

    /**
     * Reflects setCursorRow, the reset to 0 in clearText, and displayTextAt when CursorUpdate is
     * true.
     */
    public int getCursorRow() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCursorRow,"+state.getCursorRow());
            }
            return state.getCursorRow();
        }

    }

    /**
     * checkRowArg accepts 0 through DeviceRows minus 1, so with 2 device rows only 0 and 1 get
     * through.
     */
    public synchronized void setCursorRow(int row) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setCursorRow,"+row);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        checkRowArg(row);
        getLineDisplayServiceImp().setCursorRow(row);
        state.setCursorRow(row);

    }

    public int getCursorType() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCursorType,"+state.getCursorType());
            }
            return state.getCursorType();
        }
    }

    /**
     * The argument check depends only on CapCursorType, as described at checkCursorTypeArg, and
     * not on the value passed in.
     */
    public synchronized void setCursorType(int cursorType) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setCursorType,"+cursorType);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        checkCursorTypeArg(cursorType);
        getLineDisplayServiceImp().setCursorType(cursorType);
        state.setCursorType(cursorType);
    }

    public boolean getCursorUpdate() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCursorUpdate,"+state.getCursorUpdate());
            }
            return state.getCursorUpdate();
        }
    }

    /**
     * displayTextAt reads this flag to decide whether the cached cursor stays at the target
     * position or returns to where it was.
     */
    public synchronized void setCursorUpdate(boolean cursorUpdate) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setCursorUpdate,"+cursorUpdate);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        getLineDisplayServiceImp().setCursorUpdate(cursorUpdate);
        state.setCursorUpdate(cursorUpdate);

    }

    /**
     * Comma-separated list of hex codes and hex ranges; checkDefineGlyphArg parses this text to
     * decide which glyph codes defineGlyph accepts.
     */
    public String getCustomGlyphList() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getCustomGlyphList,"+state.getCustomGlyphList());
            }
            return state.getCustomGlyphList();
        }

    }

    /**
     * Requires open, claimed and enabled, like getCharacterSet.
     */
    public int getDeviceBrightness() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpenClaimEnable();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getDeviceBrightness,"+state.getDeviceBrightness());
            }
            return state.getDeviceBrightness();
        }

    }

    /**
     * Requires open, claimed and enabled, and CapBrightness. The brightness value itself is not
     * range-checked in this class before it reaches the implementation.
     */
    public synchronized void setDeviceBrightness(int brightness) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setDeviceBrightness,"+brightness);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        if (state.getCapBrightness() == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        getLineDisplayServiceImp().setDeviceBrightness(brightness);
        state.setDeviceBrightness(brightness);

    }

    /**
     * Upper bound used by checkColumnArg for cursor and displayTextAt columns.
     */
    public int getDeviceColumns() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getDeviceColumns,"+state.getDeviceColumns());
            }
            return state.getDeviceColumns();
        }
    }

    /**
     * checkDescriptorArg accepts indexes 0 through this value minus 1.
     */
    public int getDeviceDescriptors() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getDeviceDescriptors,"+state.getDeviceDescriptors());
            }
            return state.getDeviceDescriptors();
        }
    }

    /**
     * Upper bound, exclusive, used by checkRowArg.
     */
    public int getDeviceRows() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getDeviceRows,"+state.getDeviceRows());
            }
            return state.getDeviceRows();
        }
    }

    /**
     * checkWindowArg accepts window numbers 0 through this value inclusive.
     */
    public int getDeviceWindows() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getDeviceWindows,"+state.getDeviceWindows());
            }
            return state.getDeviceWindows();
        }

    }

    /**
     * checkDefineGlyphArg requires the glyph byte array length to equal this height.
     */
    public int getGlyphHeight() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getGlyphHeight,"+state.getGlyphHeight());
            }
            return state.getGlyphHeight();
        }
    }

    public int getGlyphWidth() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getGlyphWidth,"+state.getGlyphWidth());
            }
            return state.getGlyphWidth();
        }
    }

    public int getInterCharacterWait() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getInterCharacterWait,"+state.getInterCharacterWait());
            }
            return state.getInterCharacterWait();
        }

    }

    /**
     * Only the open state is checked; the wait value is passed to the implementation unchanged.
     */
    public synchronized void setInterCharacterWait(int characterWait) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setInterCharacterWait,"+characterWait);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        getLineDisplayServiceImp().setInterCharacterWait(characterWait);
        state.setInterCharacterWait(characterWait);

    }

    public boolean getMapCharacterSet() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getMapCharacterSet,"+state.getMapCharacterSet());
            }
            return state.getMapCharacterSet();
        }
    }

    /**
     * Requires CapMapCharacterSet; otherwise it follows the common setter order.
     */
    public synchronized void setMapCharacterSet(boolean mapCharacterSet) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setMapCharacterSet,"+mapCharacterSet);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        if (state.getCapMapCharacterSet() == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        getLineDisplayServiceImp().setMapCharacterSet(mapCharacterSet);
        state.setMapCharacterSet(mapCharacterSet);

    }

    public int getMarqueeFormat() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getMarqueeFormat,"+state.getMarqueeFormat());
            }
            return state.getMarqueeFormat();
        }
    }

    /**
     * This and the other marquee setters below check only that the device is open, then pass the
     * value straight to the implementation and cache it. No capability or range check happens in
     * this class.
     */
    public synchronized void setMarqueeFormat(int marqueeFormat) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setMarqueeFormat,"+marqueeFormat);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        getLineDisplayServiceImp().setMarqueeFormat(marqueeFormat);
        state.setMarqueeFormat(marqueeFormat);

    }

    public int getMarqueeRepeatWait() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getMarqueeRepeatWait,"+state.getMarqueeRepeatWait());
            }
            return state.getMarqueeRepeatWait();
        }

    }

    public synchronized void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setMarqueeRepeatWait,"+marqueeRepeatWait);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        getLineDisplayServiceImp().setMarqueeRepeatWait(marqueeRepeatWait);
        state.setMarqueeRepeatWait(marqueeRepeatWait);

    }

    public int getMarqueeType() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getMarqueeType,"+state.getMarqueeType());
            }
            return state.getMarqueeType();
        }

    }

    public synchronized void setMarqueeType(int marqueeType) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setMarqueeType,"+marqueeType);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        getLineDisplayServiceImp().setMarqueeType(marqueeType);
        state.setMarqueeType(marqueeType);
    }

    public int getMarqueeUnitWait() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getMarqueeUnitWait,"+state.getMarqueeUnitWait());
            }
            return state.getMarqueeUnitWait();
        }
    }

    public synchronized void setMarqueeUnitWait(int marqueeUnitWait) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setMarqueeUnitWait,"+marqueeUnitWait);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpen();
        getLineDisplayServiceImp().setMarqueeUnitWait(marqueeUnitWait);
        state.setMarqueeUnitWait(marqueeUnitWait);
    }

    /**
     * Cached maximum X value, returned without conversion.
     */
    public int getMaximumX() throws JposException {

        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getMaximumX,"+state.getMaximumX());
            }

            return state.getMaximumX();
        }
    }

    public int getMaximumY() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getMaximumY,"+state.getMaximumY());
            }

            return state.getMaximumY();
        }
    }

    public int getRows() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getRows,"+state.getRows());
            }

            return state.getRows();
        }
    }

    /**
     * Requires open and claimed but not enabled. This matches setScreenMode, which works only in
     * the claimed-but-disabled state.
     */
    public int getScreenMode() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpenClaim();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getScreenMode,"+state.getScreenMode());
            }

            return state.getScreenMode();
        }
    }

    /**
     * Order of checks: open and claimed, not enabled, capability for nonzero modes, non-negative
     * mode, then the implementation call and the cache update.
     */
    public synchronized void setScreenMode(int mode) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setScreenMode,"+mode);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaim();
        // The screen mode may change only while the device is claimed and disabled; an enabled
        // device is refused even though isOpenClaim passed.
        if (state.getDeviceEnabled()) {
           throw new JposException(JposConst.JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL : only is updated if device is opened and claimed but not enabled");
        }
        // Mode 0 is allowed without CapScreenMode. For example, mode 2 with CapScreenMode false
        // throws here before checkScreenModeArg runs.
        if (mode!=0 && state.getCapScreenMode()==false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        checkScreenModeArg(mode);
        getLineDisplayServiceImp().setScreenMode(mode);
        state.setScreenMode(mode);
    }

    /**
     * Public screen mode list. checkDirectIOArg reads a separate DirectIO list from the state
     * instead of this one.
     */
    public String getScreenModeList() throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        synchronized (state) {
            state.isOpen();
            if (tracer.isOn()) {
                enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                         "getScreenModeList,"+state.getScreenModeList());
            }

            return state.getScreenModeList();
        }
    }


    /**
     * Delegates entirely to the base class's releaseExclusive, with no trace or line-display state
     * check here.
     */
    public synchronized void release() throws JposException {
        super.releaseExclusive();
    }

    /**
     * Requires an enabled device and CapDescriptors. No cached value changes, because descriptor
     * states are not stored in this class.
     */
    public synchronized void clearDescriptors() throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "clearDescriptors");
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        if (state.getCapDescriptors() == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        getLineDisplayServiceImp().clearDescriptors();

    }

    /**
     * Requires an enabled device; once the implementation returns, the cached cursor is set to
     * home.
     */
    public synchronized void clearText() throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "clearText");
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        getLineDisplayServiceImp().clearText();
        // The cursor is reset only after clearText succeeds, so a failure keeps the previous
        // cached position.
        state.setCursorRow(0);
        state.setCursorColumn(0);

    }

    /**
     * All six geometry values go to the implementation unchecked. The cached CurrentWindow is not
     * updated, so getCurrentWindow reflects only setCurrentWindow.
     */
    public synchronized void createWindow(
            int viewportRow,
            int viewportColumn,
            int viewportHeight,
            int viewportWidth,
            int windowHeight,
            int windowWidth) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "createWindow,"+viewportRow+","+viewportColumn+","+viewportHeight+","+viewportWidth+","+windowHeight+","+windowWidth);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        getLineDisplayServiceImp().createWindow(viewportRow, viewportColumn, viewportHeight, viewportWidth, windowHeight, windowWidth);


    }

    /**
     * The trace renders the glyph bytes as formatted hex. CapCustomGlyph is checked before
     * checkDefineGlyphArg, so an unsupported device fails without parsing the glyph list.
     */
    public synchronized void defineGlyph(int glyphCode, byte[] glyph) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "defineGlyph,"+glyphCode+","+Util.toFormatedHexString(glyph));
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        if (!state.getCapCustomGlyph()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        checkDefineGlyphArg(glyphCode,glyph);
        getLineDisplayServiceImp().defineGlyph(glyphCode, glyph);

    }

    /**
     * Needs an enabled device and forwards to the implementation. The cached CurrentWindow is left
     * as it is.
     */
    public synchronized void destroyWindow() throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "destroyWindow");
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        getLineDisplayServiceImp().destroyWindow();

    }

    /**
     * Requires an enabled device and CapBitmap; the file name and layout values are forwarded
     * without checks in this class.
     */
    public synchronized void displayBitmap(
            String fileName,
            int width,
            int alignmentX,
            int alignmentY) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "displayBitmap,"+fileName+","+width+","+alignmentX+","+alignmentY);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        if (!state.getCapBitmap()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        getLineDisplayServiceImp().displayBitmap(fileName, width, alignmentX, alignmentY);

    }

    /**
     * Argument checks run before the device-state check, so a bad attribute is reported even on a
     * device that is not enabled. The cached cursor is not advanced here after the text is
     * written.
     */
    public synchronized void displayText(String data, int attribute) throws JposException {

        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "displayText,"+data+","+attribute);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();

        checkNullArg(data);
        checkAttributeArg(attribute);
        state.isOpenClaimEnable();
        getLineDisplayServiceImp().displayText(data, attribute);
    }

    /**
     * No trace record is written. Arguments are checked first and only the open state is required
     * here, although command 2 also demands claimed and enabled inside
     * checkDirectIODisplayTextMode.
     */
    public synchronized void directIO(
            int command,
            int[] data,
            java.lang.Object object) throws JposException {

        LineDisplayServiceState state = getLineDisplayServiceState();

        checkDirectIOArg(command, data);
        state.isOpen();
        getLineDisplayServiceImp().directIO(command, data, object);
    }

    /**
     * Validates position, text and attribute, then requires an enabled device. It moves the cached
     * cursor to the target, writes through displayText, and restores the old position when
     * CursorUpdate is false.
     */
    public synchronized void displayTextAt(int row, int column, String data, int attribute) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "displayTextAt,"+row+","+column+","+data+","+attribute);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();

        checkRowArg(row);
        checkColumnArg(column);
        checkNullArg(data);
        checkAttributeArg(attribute);
        state.isOpenClaimEnable();

        // The position is saved before it is overwritten so that it can be put back after the text
        // is written.
        int saveRow = state.getCursorRow();
        int saveColumn = state.getCursorColumn();

        // Only the cached position changes here. The implementation's cursor setters are not
        // called before displayText.
        state.setCursorRow(row);
        state.setCursorColumn(column);
        // Java monitors are reentrant, so calling the synchronized displayText while holding this
        // lock does not block. It re-validates the arguments and writes a second trace line.
        displayText(data, attribute);

        // If displayText throws, this restore is skipped and the cache keeps the target row and
        // column.
        if (!state.getCursorUpdate()) {
            state.setCursorRow(saveRow);
            state.setCursorColumn(saveColumn);
        }

    }

    /**
     * The trace formats the caller's array before the call. Requires an enabled device and a
     * nonzero CapReadBack, then passes the same array to the implementation.
     */
    public synchronized void readCharacterAtCursor(int[] intout_CursorData) throws
            JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "readCharacterAtCursor,"+Util.toFormatedHexString(intout_CursorData));
        }

        LineDisplayServiceState state = getLineDisplayServiceState();

        state.isOpenClaimEnable();

        if (state.getCapReadBack()==0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }


        getLineDisplayServiceImp().readCharacterAtCursor(intout_CursorData);

    }

    /**
     * checkWindowArg runs before the device-state check, so a window number outside 0 through
     * DeviceWindows is reported first.
     */
    public synchronized void refreshWindow(int window) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "refreshWindow,"+window);
        }

        LineDisplayServiceState state = getLineDisplayServiceState();

        checkWindowArg(window);
        state.isOpenClaimEnable();

        getLineDisplayServiceImp().refreshWindow(window);

    }

    /**
     * The direction must be 1 to 4 and units goes through checkNegativeArg, both before the state
     * check; the cached cursor is not changed.
     */
    public synchronized void scrollText(int direction, int units) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "scrollText,"+direction+","+units);
        }

        LineDisplayServiceState state = getLineDisplayServiceState();

        checkDirectionArg(direction);
        checkNegativeArg(units);

        state.isOpenClaimEnable();


        getLineDisplayServiceImp().scrollText(direction, units);

    }

    /**
     * Gated by CapBitmap like displayBitmap. bitmapNumber, fileName and the layout values are not
     * checked in this class.
     */
    public synchronized void setBitmap(
            int bitmapNumber,
            String fileName,
            int width,
            int alignmentX,
            int alignmentY) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(),getinstanceID(), gettimeStamp() - getFsttmStamp(),
            "setBitmap," + bitmapNumber + "," + fileName + "," + width + "," +alignmentX+"," +alignmentY);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        if (!state.getCapBitmap()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        getLineDisplayServiceImp().setBitmap(bitmapNumber,fileName,width,alignmentX,alignmentY);

    }

    /**
     * Unlike displayText, the device-state check runs before the argument checks: the index must
     * be within DeviceDescriptors and the attribute within 0 to 2.
     */
    public synchronized void setDescriptor(int descriptor, int attribute) throws JposException {
        if (tracer.isOn()) {
            enhTrace(getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
                     "setDescriptor,"+descriptor+","+attribute);
        }
        LineDisplayServiceState state = getLineDisplayServiceState();
        state.isOpenClaimEnable();
        checkDescriptorArg(descriptor);
        checkDescriptorAttributeArg(attribute);
        getLineDisplayServiceImp().setDescriptor(descriptor, attribute);

    }

    /**
     * Accepts only attribute values 0 to 3; any other value, negative ones included, throws
     * JPOS_E_ILLEGAL.
     */
    public void checkAttributeArg(int attribute) throws JposException {
        getLineDisplayServiceState();

        switch (attribute) {
        case 0:
        case 1:
        case 2:
        case 3:
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

    }

    /**
     * Throws whenever CapCursorType is 0 or 1, whatever cursorType holds; for any other capability
     * value it returns without looking at the argument.
     */
    public void checkCursorTypeArg(int cursorType) throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        if(state.getCapCursorType() == 0 ||
        state.getCapCursorType() == 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
   }

    /**
     * First requires the glyph byte array to be exactly GlyphHeight long. It then walks the
     * comma-separated CustomGlyphList, where each entry is a single hex code or an inclusive hex
     * range, and throws unless glyphCode falls in some entry. An empty list never matches, so
     * every glyph code is rejected.
     */
    public void checkDefineGlyphArg(int glyphCode, byte[] glyph) throws JposException {
        LineDisplayServiceState state = getLineDisplayServiceState();
        boolean exists = false;
        boolean isElementaSet = false;
        String customGlyphList = state.getCustomGlyphList();
        String subSet = "";
        int glyphListLength = customGlyphList.length();
        int pointer = 0;
        int comma = -1;
        int middleLine = -1;

        //check glyph first
        if (glyph.length != state.getGlyphHeight())
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        // scan customGlyphList for an entry containing glyphCode
        if (customGlyphList.length() > 0)
            while (!exists && pointer < glyphListLength) {
                //isolate an element and search in it
                comma = customGlyphList.indexOf(',');
                // Each pass takes the text before the first comma as one entry, or the whole
                // remainder once no comma is left. pointer grows by the consumed length and stops
                // the loop when it reaches the original list length.
                if (comma != -1) {
                    subSet = customGlyphList.substring(0, comma);
                    pointer += comma;
                } else {
                    subSet = customGlyphList;
                    pointer += subSet.length();
                }

                //check if element is an alone value or an interval
                middleLine = subSet.indexOf('-');
                // A minus sign inside the entry marks it as a range; the flag is cleared again at
                // the end of every pass.
                if (middleLine != -1) {
                    isElementaSet = true;
               }

               // The entry is split at the minus sign into start and end hex strings, which
               // hexToInt converts.
               if (isElementaSet){ //compare glyphCode with interval
                   // divide interval into two substrings: start and end values
                   String leftSubString = (subSet.substring(0, middleLine));
                   String rightSubString = (subSet.substring(middleLine + 1, subSet.length()));

                   // get decimal values of interval substrings
                    int minorValue = hexToInt(leftSubString);
                    int higherValue = hexToInt(rightSubString);

                    // Both ends are inclusive. For the list 20-7F,A0 and glyph code 65, the first
                    // entry becomes 32 to 127 and matches at once.
                    if (glyphCode >= minorValue && glyphCode <= higherValue) {
                        exists = true;
                    }
                } else {
                    //compare glyphCode with alone value
                    int aloneValue = hexToInt(subSet);
                    if (glyphCode == aloneValue) {
                        exists = true;
                    }
                }
                // Drops the entry and its comma, so the next pass starts at the following entry.
                // For 20-7F,A0 the second pass sees A0, which equals 160.
                if (comma != -1) {
                    customGlyphList = customGlyphList.substring(comma + 1);
                }
                comma = -1;
                middleLine = -1;
                subSet = "";

                isElementaSet = false;

            }

        // Reached with exists false when no entry covered the code, including when the list is
        // empty.
        if (!exists){
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
   }

    /**
     * Converts a hex string digit by digit, weighting the digit at index i by 16 to the power
     * (length minus 1 minus i). For 7F: 7 times 16 is 112, plus 15 times 1, giving 127. An empty
     * string returns 0. Letters A to F are accepted in either case.
     */
    public int hexToInt(String hexInString){
        int returnValue = 0;
        int value = -1;
        String singleValue = "";
        final int hexBase = 16;

        if (hexInString.length()==0){
            return returnValue;
        }else{
            for(int i = 0;i<hexInString.length();i++){
                singleValue = hexInString.substring (i,i+1);
                if (singleValue.toUpperCase().equals("A")){
                    value = 10;
                }else if (singleValue.toUpperCase().equals("B")){
                    value = 11;
                }else if (singleValue.toUpperCase().equals("C")){
                    value = 12;
                }else if (singleValue.toUpperCase().equals("D")){
                    value = 13;
                }else if (singleValue.toUpperCase().equals("E")){
                    value = 14;
                }else if (singleValue.toUpperCase().equals("F")){
                    value = 15;
                }else{
                    // Any character other than A to F goes to Integer.parseInt, which throws
                    // NumberFormatException for a non-digit such as a space or a minus sign.
                    value = Integer.parseInt(singleValue);
                }

                // A zero digit adds nothing, so only positive digit values are scaled and summed.
                if (value > 0){
                    returnValue+=(value * ((int)Math.pow(hexBase,((hexInString.length()-1)-i))));
                }else{
                    returnValue += 0;
                }
            }
        }
        return returnValue;
    }

    /**
     * Empty hook called by setCharacterSet after the cache update; an override can rebuild the
     * custom glyph list for the new character set.
     */
    public void updateCustomGlyphList() throws JposException {
   }

    /**
     * Empty hook called by setCharacterSet before the implementation call; an override can throw
     * to reject the set with nothing changed.
     */
    public void validRowsForCharacterSet(int set) throws JposException {
   }

   /**
    * Accepts descriptor attributes 0, 1 and 2 only.
    */
   public void checkDescriptorAttributeArg(int attribute) throws JposException {
       switch (attribute) {
       case 0:
       case 1:
       case 2:
           break;
       default:
           throw new JposException(JposConst.JPOS_E_ILLEGAL);
       }
   }

   /**
    * Valid indexes are 0 through DeviceDescriptors minus 1. With 3 descriptors, 0 to 2 pass and 3
    * throws; with 0 descriptors, every index throws.
    */
   public void checkDescriptorArg(int descriptor) throws JposException {
       LineDisplayServiceState state = getLineDisplayServiceState();
       if (descriptor < 0 || descriptor > state.getDeviceDescriptors()-1) {
           throw new JposException(JposConst.JPOS_E_ILLEGAL);
       }
   }

   /**
    * Accepts 0 through DeviceWindows inclusive. With DeviceWindows at 2, the values 0, 1 and 2
    * pass and 3 throws.
    */
   synchronized public void checkWindowArg(int window) throws JposException {
       LineDisplayServiceState state = getLineDisplayServiceState();
       if (window < 0 || window > state.getDeviceWindows())
           throw new JposException(JposConst.JPOS_E_ILLEGAL);
   }

   /**
    * Only commands 0, 1 and 2 are accepted. data[0] is read for every accepted command, so data
    * must be non-null and hold at least one element.
    */
   public void checkDirectIOArg(int command, int[] data) throws JposException {
       LineDisplayServiceState state = getLineDisplayServiceState();
       if (command!=0 &&
           command!=1 &&
           command!=2){
               throw new JposException(JposConst.JPOS_E_ILLEGAL,"JPOS_E_ILLEGAL: Invalid DirectIO command");
       }
       // A negative data[0] is refused by checkNegativeArg for all three commands.
       checkNegativeArg(data[0]);
       // For command 0, the decimal text of data[0] must appear in the DirectIO screen-mode list.
       // The match compares it with the leading row count of each comma-separated entry.
       String directIOdata = String.valueOf(data[0]);
       // For example, with data[0] equal to 4, the DirectIO list must contain an entry whose
       // leading digits are exactly 4.
       if (command==0) {
           if (!containsRowCount(state.getScreenModeListDirectIO(), directIOdata))
             throw new JposException(JposConst.JPOS_E_ILLEGAL,"JPOS_E_ILLEGAL: Invalid number of rows specified");
       }
       else if (command==2) {
           // Command 2 has its own rules in checkDirectIODisplayTextMode. Command 1 needs nothing
           // beyond the command and sign checks.
           checkDirectIODisplayTextMode(data);
       }
   }

   /**
    * Splits the list on commas, trims each entry and compares only its leading run of digits with
    * rows. For the list "4x20, 2x40", rows "2" matches the second entry, while rows "20" matches
    * neither. An empty list, or entries without leading digits, give false.
    */
   private static boolean containsRowCount(String list, String rows) {
       String[] entries = list.split(",");
       for (int i = 0; i < entries.length; i++) {
           String entry = entries[i].trim();
           int end = 0;
           while (end < entry.length() && Character.isDigit(entry.charAt(end))) {
               end++;
           }
           if (end > 0 && entry.substring(0, end).equals(rows)) {
               return true;
           }
       }
       return false;
   }

   /**
    * Only negative values are rejected, so 0 and any positive mode pass this check.
    */
   public void checkScreenModeArg(int rowsToSet) throws JposException {
       if (rowsToSet < 0) {
           throw new JposException(JposConst.JPOS_E_ILLEGAL,"invalid screenMode argument for the current character set");
       }
   }

   /**
    * Requires the RotateText180 flag in the state and data[0] equal to 0 or 1.
    */
   public void checkDirectIODisplayTextMode(int[] data) throws JposException {
       LineDisplayServiceState state = getLineDisplayServiceState();
       if(!state.getRotateText180())
           throw new JposException(JposConst.JPOS_E_ILLEGAL);
       if (data[0] != 0 &&
           data[0] != 1)
           throw new JposException(JposConst.JPOS_E_ILLEGAL,"JPOS_E_ILLEGAL: Invalid parameter");
       // The device-state check runs last, so an unsupported rotation or a bad parameter is
       // reported before a device that is not enabled.
       state.isOpenClaimEnable();
   }

   /**
    * Accepts scroll directions 1 to 4 only.
    */
   public void checkDirectionArg(int direction) throws JposException {
       switch (direction) {
       case 1:
       case 2:
       case 3:
       case 4:
           break;
       default:
           throw new JposException(JposConst.JPOS_E_ILLEGAL);
       }

   }

   /**
    * Valid rows are 0 through DeviceRows minus 1; with 2 device rows, row 2 throws.
    */
   public void checkRowArg(int row) throws JposException {
       LineDisplayServiceState state = getLineDisplayServiceState();
       if (row < 0 || row >= state.getDeviceRows())
           throw new JposException(JposConst.JPOS_E_ILLEGAL);

   }

   /**
    * Valid columns are 0 through DeviceColumns inclusive; with 20 device columns, 20 passes and 21
    * throws.
    */
   public void checkColumnArg(int column) throws JposException {
       LineDisplayServiceState state = getLineDisplayServiceState();
       if (column < 0 || column > state.getDeviceColumns())
           throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    /**
     * Casts the base class's implementation to the line display type given to the constructor.
     */
    protected LineDisplayServiceImp getLineDisplayServiceImp() {
          return (LineDisplayServiceImp)getDeviceServiceImp();
    }

      /**
       * Casts the base class's state to the LineDisplayServiceState installed by the constructor.
       */
      protected LineDisplayServiceState getLineDisplayServiceState() {
          return (LineDisplayServiceState)getDeviceServiceState();
    }

    /**
     * Declared final, so subclasses cannot change the category that the base class reports.
     */
    public final String getDeviceCategory() {
        return LINEDISPLAY_DEVCAT;
    }

}
