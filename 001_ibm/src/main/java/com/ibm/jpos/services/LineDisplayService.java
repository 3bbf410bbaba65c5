/*
 * Exposes a line display's properties and methods by checking arguments and device state,
 * forwarding each change or output to a LineDisplayServiceImp obtained from the superclass, and
 * mirroring accepted values in a shared LineDisplayServiceState. Property getters read only the
 * state object under that object's monitor after an open check, never consulting the
 * implementation. Setters and commands lock the service instance, call the implementation first,
 * and record a value in the state only after that call returns normally. Subclasses supply
 * device-specific capabilities by replacing the state that the constructor installs.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;
import jpos.services.LineDisplayService14;

public abstract class LineDisplayService extends DeviceService implements LineDisplayService14
{
	/**
	 * Category string returned by getDeviceCategory; every subclass reports it, because that
	 * method is final.
	 */
	public static final String LINEDISPLAY_DEVCAT = "com.ibm.jpos.services.LineDisplayService";

	/**
	 * The superclass takes the implementation, then a generic state object is installed; the
	 * subclasses below pass null here and afterwards install their own state in place of this one.
	 */
	public LineDisplayService(LineDisplayServiceImp imp)
	{
		super(imp);
		setDeviceServiceState(new LineDisplayServiceState());
	}

	/**
	 * Each getter locks the state object, calls isOpen and discards its result, then returns the
	 * cached value held in the state.
	 */
	public int     getCapBlink()           throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCapBlink();           } }
	public boolean getCapBrightness()      throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCapBrightness();      } }
	public int     getCapCharacterSet()    throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCapCharacterSet();    } }
	public boolean getCapDescriptors()     throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCapDescriptors();     } }
	public boolean getCapHMarquee()        throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCapHMarquee();        } }
	public boolean getCapICharWait()       throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCapICharWait();       } }
	public boolean getCapVMarquee()        throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCapVMarquee();        } }
	/**
	 * Unlike most getters, this one and getDeviceBrightness call isOpenClaimEnable instead of
	 * isOpen.
	 */
	public int     getCharacterSet()       throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpenClaimEnable(); return ldss.getCharacterSet(); } }
	/**
	 * Setters lock the service rather than the state object, so a getter and a setter hold
	 * different monitors. The implementation is told first; if it throws, the state keeps the old
	 * value, e.g. a rejected change to 852 leaves a cached 437 in place.
	 */
	public    synchronized void    setCharacterSet(int characterSet) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpenClaimEnable(); getLineDisplayServiceImp().setCharacterSet(characterSet); ldss.setCharacterSet(characterSet); }
	public String  getCharacterSetList()   throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCharacterSetList();   } }
	public int     getColumns()            throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getColumns();            } }
	public int     getCurrentWindow()      throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCurrentWindow();      } }
	/**
	 * The window number reaches the implementation without a range check here, unlike
	 * refreshWindow, and is cached only if the implementation returns normally.
	 */
	public    synchronized void    setCurrentWindow(int currentWindow) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpen(); getLineDisplayServiceImp().setCurrentWindow(currentWindow); ldss.setCurrentWindow(currentWindow); }
	public int     getCursorColumn()       throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCursorColumn();       } }
	/**
	 * The column is checked before the implementation sees it, and the cached column changes only
	 * after the implementation returns.
	 */
	public    synchronized void    setCursorColumn(int cursorColumn) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpen(); checkColumnArg(cursorColumn); getLineDisplayServiceImp().setCursorColumn(cursorColumn); ldss.setCursorColumn(cursorColumn); }
	public int     getCursorRow()          throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCursorRow();          } }
	/**
	 * Rows are accepted from 0 to DeviceRows - 1, so a 2-row display accepts only 0 and 1.
	 */
	public    synchronized void    setCursorRow(int cursorRow) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpen(); checkRowArg(cursorRow); getLineDisplayServiceImp().setCursorRow(cursorRow); ldss.setCursorRow(cursorRow); }
	public boolean getCursorUpdate()       throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getCursorUpdate();       } }
	public    synchronized void    setCursorUpdate(boolean cursorUpdate) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpen(); getLineDisplayServiceImp().setCursorUpdate(cursorUpdate); ldss.setCursorUpdate(cursorUpdate); }
	public int     getDeviceBrightness()   throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpenClaimEnable(); return ldss.getDeviceBrightness(); } }
	public    synchronized void    setDeviceBrightness(int deviceBrightness) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpenClaimEnable(); getLineDisplayServiceImp().setDeviceBrightness(deviceBrightness); ldss.setDeviceBrightness(deviceBrightness); }
	public int     getDeviceColumns()      throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getDeviceColumns();      } }
	public int     getDeviceDescriptors()  throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getDeviceDescriptors();  } }
	public int     getDeviceRows()         throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getDeviceRows();         } }
	public int     getDeviceWindows()      throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getDeviceWindows();      } }
	public int     getInterCharacterWait() throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getInterCharacterWait(); } }
	public    synchronized void    setInterCharacterWait(int interCharacterWait) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpen(); getLineDisplayServiceImp().setInterCharacterWait(interCharacterWait); ldss.setInterCharacterWait(interCharacterWait); }
	public int     getMarqueeFormat()      throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getMarqueeFormat(); } }
	public    synchronized void    setMarqueeFormat(int marqueeFormat) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpen(); getLineDisplayServiceImp().setMarqueeFormat(marqueeFormat); ldss.setMarqueeFormat(marqueeFormat); }
	public int     getMarqueeRepeatWait()  throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getMarqueeRepeatWait();  } }
	public    synchronized void    setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpen(); getLineDisplayServiceImp().setMarqueeRepeatWait(marqueeRepeatWait); ldss.setMarqueeRepeatWait(marqueeRepeatWait); }
	public int     getMarqueeType()        throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getMarqueeType();        } }
	public    synchronized void    setMarqueeType(int marqueeType) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpen(); getLineDisplayServiceImp().setMarqueeType(marqueeType); ldss.setMarqueeType(marqueeType); }
	public int     getMarqueeUnitWait()    throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getMarqueeUnitWait();    } }
	public    synchronized void    setMarqueeUnitWait(int marqueeUnitWait) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpen(); getLineDisplayServiceImp().setMarqueeUnitWait(marqueeUnitWait); ldss.setMarqueeUnitWait(marqueeUnitWait); }
	public int     getRows()               throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); synchronized (ldss) { ldss.isOpen(); return ldss.getRows();               } }

	/**
	 * Delegates to the superclass's exclusive release; no display property in the state is reset
	 * here.
	 */
	public synchronized void release() throws JposException
	{
		super.releaseExclusive();
	}

	/**
	 * Descriptors are cleared only when the state reports the capability; otherwise JPOS_E_ILLEGAL
	 * is thrown before the implementation is called.
	 */
	public synchronized void    clearDescriptors()               throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpenClaimEnable(); if (!ldss.getCapDescriptors()) throw new JposException(JposConst.JPOS_E_ILLEGAL); getLineDisplayServiceImp().clearDescriptors(); }
	/**
	 * After the implementation clears the text, the cached cursor is set to row 0, column 0
	 * directly in the state; the implementation's cursor setters are not called for this reset.
	 */
	public synchronized void    clearText()                      throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpenClaimEnable(); getLineDisplayServiceImp().clearText(); ldss.setCursorRow(0); ldss.setCursorColumn(0); }
	/**
	 * Viewport and window sizes go to the implementation unchecked, and neither DeviceWindows nor
	 * CurrentWindow is updated in the state here.
	 */
	public synchronized void    createWindow(int viewportRow,int viewportColumn,int viewportHeight,int viewportWidth,int windowHeight,int windowWidth) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpenClaimEnable(); getLineDisplayServiceImp().createWindow(viewportRow,viewportColumn,viewportHeight,viewportWidth,windowHeight,windowWidth); }
	public synchronized void    destroyWindow()                  throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); ldss.isOpenClaimEnable(); getLineDisplayServiceImp().destroyWindow(); }
	/**
	 * Arguments are checked before isOpenClaimEnable, the reverse of setDescriptor's order; the
	 * cached cursor position is not moved after the text is shown.
	 */
	public synchronized void    displayText(String data,int attribute) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); checkNullArg(data); checkAttributeArg(attribute); ldss.isOpenClaimEnable(); getLineDisplayServiceImp().displayText(data,attribute); }

	/**
	 * Moves the cached cursor to the requested position and reuses displayText, which repeats the
	 * argument and state checks; row and column are not passed to the implementation's
	 * displayText, only recorded in the shared state before that call.
	 */
	public synchronized void displayTextAt(int row,int column,String data,int attribute) throws JposException
	{
		LineDisplayServiceState ldss=getLineDisplayServiceState();
		checkRowArg(row);
		checkColumnArg(column);
		checkNullArg(data);
		checkAttributeArg(attribute);
		ldss.isOpenClaimEnable();
		// Saved before the move so the cursor can be put back afterwards; e.g. with a saved
		// position of (1,5) and text shown at (0,0), the state returns to (1,5) when CursorUpdate
		// is false.
		int savedCursorRow = ldss.getCursorRow();
		int savedCursorColumn = ldss.getCursorColumn();
		ldss.setCursorRow(row);
		ldss.setCursorColumn(column);
		// This nested call re-enters this object's monitor, which Java permits for the thread
		// already holding it.
		displayText(data,attribute);
		// restore the previous cursor position unless cursor updates are enabled
		if (!ldss.getCursorUpdate())
		{
			ldss.setCursorRow(savedCursorRow);
			ldss.setCursorColumn(savedCursorColumn);
		}
	}

	/**
	 * The window number must lie in 0 to DeviceWindows inclusive; with 3 device windows, 0 through
	 * 3 are accepted.
	 */
	public synchronized void refreshWindow(int window) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); checkWindowArg(window); ldss.isOpenClaimEnable(); getLineDisplayServiceImp().refreshWindow(window); }

	/**
	 * Direction must be one of the four scroll constants, and units go through checkNegativeArg,
	 * both before the state check.
	 */
	public synchronized void scrollText(int direction,int units) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); checkDirectionArg(direction); checkNegativeArg(units); ldss.isOpenClaimEnable(); getLineDisplayServiceImp().scrollText(direction,units); }

	/**
	 * Here the state check runs first, then the descriptor range, which depends on
	 * DeviceDescriptors from the state, then the attribute.
	 */
	public synchronized void setDescriptor(int descriptor,int attribute) throws JposException { getLineDisplayServiceState().isOpenClaimEnable(); checkDescriptorArg(descriptor); checkDescriptorAttributeArg(attribute); getLineDisplayServiceImp().setDescriptor(descriptor,attribute); }

	/**
	 * Only the normal and blink attributes pass; any other value raises JPOS_E_ILLEGAL.
	 */
	public void checkAttributeArg(int attribute) throws JposException { switch (attribute) { case LineDisplayConst.DISP_DT_NORMAL : case LineDisplayConst.DISP_DT_BLINK :         break; default : throw new JposException(JposConst.JPOS_E_ILLEGAL); } }
	/**
	 * Off, on and blink are the only descriptor attributes accepted.
	 */
	public void checkDescriptorAttributeArg(int a) throws JposException { switch(a) { case LineDisplayConst.DISP_DA_OFF: case LineDisplayConst.DISP_DA_ON: case LineDisplayConst.DISP_DA_BLINK: break; default: throw new JposException(JposConst.JPOS_E_ILLEGAL); } }
	/**
	 * Accepts 0 to DeviceDescriptors - 1; with 24 descriptors that is 0 through 23, and with 0
	 * descriptors every value is rejected.
	 */
	public void checkDescriptorArg(int descriptor) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); if ((descriptor<0)||(descriptor>(ldss.getDeviceDescriptors()-1))) throw new JposException(JposConst.JPOS_E_ILLEGAL); }
	/**
	 * Unlike the other argument checks, this one locks the service while reading DeviceWindows.
	 */
	public synchronized void checkWindowArg(int window) throws JposException { if ((window<0)||(window>getLineDisplayServiceState().getDeviceWindows())) throw new JposException(JposConst.JPOS_E_ILLEGAL); }
	public void checkDirectionArg(int d) throws JposException { switch(d) { case LineDisplayConst.DISP_SD_UP:case LineDisplayConst.DISP_SD_DOWN:case LineDisplayConst.DISP_SD_LEFT:case LineDisplayConst.DISP_SD_RIGHT: break; default: throw new JposException(JposConst.JPOS_E_ILLEGAL); } }
	public void checkRowArg(int r) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); if ((r<0)||(r>=ldss.getDeviceRows())) throw new JposException(JposConst.JPOS_E_ILLEGAL); }
	public void checkColumnArg(int c) throws JposException { LineDisplayServiceState ldss=getLineDisplayServiceState(); if ((c<0)||(c> ldss.getDeviceColumns())) throw new JposException(JposConst.JPOS_E_ILLEGAL); }

	/**
	 * Casts the superclass's implementation; an object of another type installed there makes this
	 * throw ClassCastException.
	 */
	protected LineDisplayServiceImp    getLineDisplayServiceImp()   { return (LineDisplayServiceImp)   getDeviceServiceImp();   }
	/**
	 * Casts the superclass's state, which subclasses replace with their own
	 * LineDisplayServiceState subtype.
	 */
	protected LineDisplayServiceState  getLineDisplayServiceState() { return (LineDisplayServiceState) getDeviceServiceState(); }

	/**
	 * Final, so device subclasses cannot report a different category.
	 */
	public final String getDeviceCategory() { return LINEDISPLAY_DEVCAT; }
}
