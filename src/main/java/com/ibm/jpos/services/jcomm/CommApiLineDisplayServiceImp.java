/*
 * Gives serial-line display services a common base in which every graphics, blink, cursor-type,
 * character-mapping and screen-mode member fails with JPOS_E_ILLEGAL before touching the device,
 * leaving subclasses to implement only the text members of LineDisplayServiceImp.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceImp;

import jpos.JposConst;
import jpos.JposException;

/**
 * Base of the line displays on a serial line. They show text only: the JavaPOS 1.7 glyph,
 * bitmap, blink, cursor type, character mapping and screen mode members are illegal.
 */
public abstract class CommApiLineDisplayServiceImp extends CommApiDeviceServiceImp implements LineDisplayServiceImp {
    /**
     * Only passes the abstraction to CommApiDeviceServiceImp; a JposException thrown there reaches
     * the subclass constructor unchanged.
     */
    protected CommApiLineDisplayServiceImp(DeviceServiceAbstraction serviceAbstraction) throws JposException {
        super(serviceAbstraction);
    }

    public void defineGlyph(int glyphCode, byte[] glyph) throws JposException {
        // Throws before the arguments are looked at, so a null glyph reports JPOS_E_ILLEGAL, not a
        // NullPointerException.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void displayBitmap(String fileName, int width, int alignmentX, int alignmentY) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void readCharacterAtCursor(int[] cursorData) throws JposException {
        // cursorData is left untouched.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setBitmap(int bitmapNumber, String fileName, int width, int alignmentX, int alignmentY) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setBlinkRate(int blinkRate) throws JposException {
        // Every rate, zero included, is refused.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setCursorType(int cursorType) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setMapCharacterSet(boolean mapCharacterSet) throws JposException {
        // Throws for false as well as true.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setScreenMode(int screenMode) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
}
