/*
 * Holds the property state of a point-of-sale printer service with journal, receipt and slip
 * stations. Capability getters either return fixed answers or read fields that the service sets
 * once. Validating setters call a check method first, which throws JposException with
 * JPOS_E_ILLEGAL, so a rejected value leaves the field unchanged. Status getters for empty,
 * near-end and cover return the stored flag only when the matching sensor capability is reported.
 * initProperties resets the status and configuration fields through those same setters.
 * isNotRotatedSideways checks a station against the current rotate modes before it is used.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import com.ibm.jpos.services.ibmprinter.MicrPrinterState;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerServiceState;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Most status getters and setters are synchronized on this instance, but the capability getters,
 * the page-mode getters and several setters are not, so they give no locking with respect to the
 * synchronized ones.
 */
public class SdiPOSPrinterServiceState extends DeviceServiceState
    implements OutputDeviceServiceState, MicrPrinterState, PrintQueueManagerServiceState
{

  /**
   * Package-private, so only code in this package creates the state. Fields start at their
   * declared initializers, which differ from the initProperties values (characterSet 0 rather than
   * PTR_CS_ASCII, for example) until initProperties runs.
   */
  SdiPOSPrinterServiceState()
  {
    super();
  }

  /**
   * The three concurrent-station capabilities are hard-coded false. No pair of stations is
   * reported as able to print at the same time.
   */
  public boolean getCapConcurrentJrnRec()
  {
    return false;
  }

  public boolean getCapConcurrentJrnSlp()
  {
    return false;
  }

  public boolean getCapConcurrentRecSlp()
  {
    return false;
  }

  /**
   * Because this returns false, getCoverOpen returns false whatever setCoverOpen has stored.
   */
  public boolean getCapCoverSensor()
  {
    return false;
  }

  public boolean getCapJrn2Color()
  {
    return false;
  }

  public boolean getCapJrnBold()
  {
    return false;
  }

  public boolean getCapJrnDhigh()
  {
    return false;
  }

  public boolean getCapJrnDwide()
  {
    return false;
  }

  public boolean getCapJrnDwideDhigh()
  {
    return false;
  }

  /**
   * Fixed false, so getJrnEmpty always returns false even after setJrnEmpty(true).
   */
  public boolean getCapJrnEmptySensor()
  {
    return false;
  }

  public boolean getCapJrnItalic()
  {
    return false;
  }

  /**
   * Fixed false, so getJrnNearEnd always returns false regardless of jrnNearEnd.
   */
  public boolean getCapJrnNearEndSensor()
  {
    return false;
  }

  /**
   * capJrnPresent has no initializer and initProperties does not set it, so it stays false until
   * setCapJrnPresent is called.
   */
  public boolean getCapJrnPresent()
  {
    return capJrnPresent;
  }

  public boolean getCapJrnUnderline()
  {
    return false;
  }

  public int getCapJrnCartridgeSensor()
  {
    return 0;
  }

  /**
   * capJrnColor starts at 0, unlike capRecColor and capSlpColor, which start at PTR_COLOR_PRIMARY.
   */
  public int getCapJrnColor()
  {
    return capJrnColor;
  }

  public int getJrnCurrentCartridge()
  {
    return jrnCurrentCartridge;
  }

  public synchronized int getJrnCartridgeState()
  {
    return jrnCartridgeState;
  }

  public boolean getCapRec2Color()
  {
    return capRec2Color;
  }

  /**
   * The receipt station reports bar code support unconditionally, while getCapSlpBarCode is fixed
   * false.
   */
  public boolean getCapRecBarCode()
  {
    return true;
  }

  public boolean getCapRecBitmap()
  {
    return capRecBitmap;
  }

  public void setCapRecBitmap(boolean cap)
  {
    capRecBitmap = cap;
  }

  public boolean getCapRecBold()
  {
    return false;
  }

  public boolean getCapRecDhigh()
  {
    return false;
  }

  public boolean getCapRecDwide()
  {
    return false;
  }

  public boolean getCapRecDwideDhigh()
  {
    return false;
  }

  /**
   * Fixed false, so getRecEmpty always returns false.
   */
  public boolean getCapRecEmptySensor()
  {
    return false;
  }

  public boolean getCapRecItalic()
  {
    return false;
  }

  /**
   * Reads capRecLeftRotate, which is written only by setRecLeftRotateCap. Together with
   * getCapRecRight90 it decides whether the receipt sideways limits are reported or forced to 0.
   */
  public boolean getCapRecLeft90()
  {
    return capRecLeftRotate;
  }

  public boolean getCapRecNearEndSensor()
  {
    return false;
  }

  public boolean getCapRecPapercut()
  {
    return false;
  }

  /**
   * The receipt station is always reported present, whereas slip and journal presence come from
   * their setters.
   */
  public boolean getCapRecPresent()
  {
    return true;
  }

  public boolean getCapRecRight90()
  {
    return capRecRightRotate;
  }

  /**
   * Rotate-180 support does not count toward the sideways checks in getRecSidewaysMaxChars and
   * getRecSidewaysMaxLines; only the 90-degree capabilities do.
   */
  public boolean getCapRecRotate180()
  {
    return capRecRotate180;
  }

  public void setCapRecRotate180(boolean b)
  {
    capRecRotate180 = b;
  }

  public boolean getCapRecStamp()
  {
    return false;
  }

  public boolean getCapRecUnderline()
  {
    return false;
  }

  public int getCapRecCartridgeSensor()
  {
    return 0;
  }

  public int getCapRecColor()
  {
    return capRecColor;
  }

  public int getCapRecMarkFeed()
  {
    return 0;
  }

  public int getRecCurrentCartridge()
  {
    return recCurrentCartridge;
  }

  public synchronized int getRecCartridgeState()
  {
    return recCartridgeState;
  }

  public boolean getCapSlp2Color()
  {
    return false;
  }

  public boolean getCapSlpBarCode()
  {
    return false;
  }

  public boolean getCapSlpBitmap()
  {
    return false;
  }

  public boolean getCapSlpBold()
  {
    return false;
  }

  public boolean getCapSlpDhigh()
  {
    return false;
  }

  public boolean getCapSlpDwide()
  {
    return false;
  }

  public boolean getCapSlpDwideDhigh()
  {
    return false;
  }

  /**
   * Fixed false, so getSlpEmpty returns false even though the slpEmpty field starts as true.
   */
  public boolean getCapSlpEmptySensor()
  {
    return false;
  }

  public boolean getCapSlpFullslip()
  {
    return false;
  }

  public boolean getCapSlpItalic()
  {
    return false;
  }

  /**
   * getCapSlpRight90 is fixed false, so this flag alone decides whether the slip sideways limits
   * are reported.
   */
  public boolean getCapSlpLeft90()
  {
    return capSlpLeft90;
  }

  /**
   * Settable through setCapSlpNearEndSensor, and this is the value that gates getSlpNearEnd.
   */
  public boolean getCapSlpNearEndSensor()
  {
    return capSlpNearSensor;
  }

  public void setCapSlpNearEndSensor(boolean s)
  {
    capSlpNearSensor = s;
  }

  /**
   * capSlpPresent has no initializer and is not reset by initProperties, so it reads false until
   * setCapSlpPresent is called.
   */
  public boolean getCapSlpPresent()
  {
    return capSlpPresent;
  }

  public boolean getCapSlpRight90()
  {
    return false;
  }

  public boolean getCapSlpRotate180()
  {
    return false;
  }

  public boolean getCapSlpUnderline()
  {
    return false;
  }

  public boolean getCapSlpBothSidesPrint()
  {
    return capSlpBothSidesPrint;
  }

  public void setCapSlpBothSidesPrint(boolean bothSidesPrint)
  {
    capSlpBothSidesPrint = bothSidesPrint;
  }

  public int getCapSlpCartridgeSensor()
  {
    return 0;
  }

  public int getCapSlpColor()
  {
    return capSlpColor;
  }

  public int getSlpCurrentCartridge()
  {
    return slpCurrentCartridge;
  }

  public synchronized int getSlpCartridgeState()
  {
    return slpCartridgeState;
  }

  public synchronized int getSlpPrintSide()
  {
    return slpPrintSide;
  }

  public boolean getCapTransaction()
  {
    return false;
  }

  /**
   * Starts at PTR_CCS_ASCII. setCapCharacterSet stores its argument without calling
   * checkCapCharacterSetValue.
   */
  public int getCapCharacterSet()
  {
    return capCharacterSet;
  }

  public boolean getCapMapCharacterSet()
  { 
    return false;
  }

  public boolean getCapRecPageMode()
  {
    return capRecPageMode;
  }

  public boolean getCapSlpPageMode()
  {
    return capSlpPageMode;
  }

  public synchronized boolean getAsyncMode()
  {
    return asyncMode;
  }

  public synchronized int getCharacterSet()
  {
    return characterSet;
  }

  public synchronized String getCharacterSetList()
  {
    return characterSetList;
  }

  /**
   * Returns coverOpen only when a cover sensor is reported. With getCapCoverSensor fixed false,
   * this currently always yields false.
   */
  public synchronized boolean getCoverOpen()
  {
    return getCapCoverSensor() ? coverOpen : false;
  }

  public synchronized int getErrorLevel()
  {
    return errorLevel;
  }

  public synchronized int getErrorStation()
  {
    return errorStation;
  }

  public synchronized String getErrorString()
  {
    return errorString;
  }

  public synchronized boolean getFlagWhenIdle()
  {
    return flagWhenIdle;
  }

  public synchronized String getFontTypefaceList()
  {
    return fontTypefaceList;
  }

  public synchronized int getMapMode()
  {
    return mapMode;
  }

  public synchronized int getOutputID()
  {
    return outputID;
  }

  public synchronized int getRotateSpecial()
  {
    return rotateSpecial;
  }

  /**
   * Same gating as getCoverOpen: the stored flag is reported only if the matching sensor
   * capability is true.
   */
  public synchronized boolean getJrnEmpty()
  {
    return getCapJrnEmptySensor() ? jrnEmpty : false;
  }

  public synchronized boolean getJrnLetterQuality()
  {
    return jrnLetterQuality;
  }

  public synchronized int getJrnLineChars()
  {
    return jrnLineChars;
  }

  public synchronized String getJrnLineCharsList()
  {
    return jrnLineCharsList;
  }

  public synchronized int getJrnLineHeight()
  {
    return jrnLineHeight;
  }

  public synchronized int getJrnLineSpacing()
  {
    return jrnLineSpacing;
  }

  public synchronized int getJrnLineWidth()
  {
    return jrnLineWidth;
  }

  public synchronized boolean getJrnNearEnd()
  {
    return getCapJrnNearEndSensor() ? jrnNearEnd : false;
  }

  public synchronized String getRecBarCodeRotationList()
  {
    return recBarCodeRotationList;
  }

  public synchronized boolean getRecEmpty()
  {
    return getCapRecEmptySensor() ? recEmpty : false;
  }

  public synchronized boolean getRecLetterQuality()
  {
    return recLetterQuality;
  }

  public synchronized int getRecLineChars()
  {
    return recLineChars;
  }

  public synchronized String getRecLineCharsList()
  {
    return recLineCharsList;
  }

  public synchronized int getRecLineHeight()
  {
    return recLineHeight;
  }

  public synchronized int getRecLineSpacing()
  {
    return recLineSpacing;
  }

  public synchronized int getRecLinesToPaperCut()
  {
    return recLinesToPaperCut;
  }

  public synchronized int getRecLineWidth()
  {
    return recLineWidth;
  }

  public synchronized boolean getRecNearEnd()
  {
    return getCapRecNearEndSensor() ? recNearEnd : false;
  }

  /**
   * Returns 0 unless the receipt reports left or right 90-degree rotation. Example: after
   * setRecLeftRotateCap(true) and setRecSidewaysMaxChars(48) this returns 48; with both rotation
   * capabilities false it returns 0 whatever was stored.
   */
  public synchronized int getRecSidewaysMaxChars()
  {
    return !(getCapRecLeft90() || getCapRecRight90()) ? 0 : recSidewaysMaxChars;
  }

  /**
   * Uses the same capability test as getRecSidewaysMaxChars, applied to the sideways line limit.
   */
  public synchronized int getRecSidewaysMaxLines()
  {
    return !(getCapRecLeft90() || getCapRecRight90()) ? 0 : recSidewaysMaxLines;
  }

  public synchronized int getRecRotateMode()
  {
    return recRotateMode;
  }

  public synchronized String getSlpBarCodeRotationList()
  {
    return slpBarCodeRotationList;
  }

  public synchronized boolean getSlpEmpty()
  {
    return getCapSlpEmptySensor() ? slpEmpty : false;
  }

  public synchronized boolean getSlpLetterQuality()
  {
    return slpLetterQuality;
  }

  public synchronized int getSlpLineChars()
  {
    return slpLineChars;
  }

  public synchronized String getSlpLineCharsList()
  {
    return slpLineCharsList;
  }

  public synchronized int getSlpLineHeight()
  {
    return slpLineHeight;
  }

  public synchronized int getSlpLinesNearEndToEnd()
  {
    return slpLinesNearEndToEnd;
  }

  public synchronized int getSlpLineSpacing()
  {
    return slpLineSpacing;
  }

  public synchronized int getSlpLineWidth()
  {
    return slpLineWidth;
  }

  public synchronized int getSlpMaxLines()
  {
    return slpMaxLines;
  }

  public synchronized boolean getSlpNearEnd()
  {
    return getCapSlpNearEndSensor() ? slpNearEnd : false;
  }

  /**
   * Slip right-90 capability is fixed false, so this returns slpSidewaysMaxChars only when
   * capSlpLeft90 is true, and 0 otherwise.
   */
  public synchronized int getSlpSidewaysMaxChars()
  {
    return !(getCapSlpLeft90() || getCapSlpRight90()) ? 0 : slpSidewaysMaxChars;
  }

  public synchronized int getSlpSidewaysMaxLines()
  {
    return !(getCapSlpLeft90() || getCapSlpRight90()) ? 0 : slpSidewaysMaxLines;
  }

  public synchronized int getSlpRotateMode()
  {
    return slpRotateMode;
  }

  public synchronized int getCartridgeNotify()
  {
    return cartridgeNotify;
  }

  /**
   * Reads recBmapRotationList, which starts as "0" and is not changed by any method in this class.
   */
  public String getRecBitmapRotationList()
  {
    return recBmapRotationList;
  }

  /**
   * Unsynchronized read of the list that the synchronized setSlpBitmapRotationList writes.
   */
  public String getSlpBitmapRotationList()
  {
    return slpBmapRotationList;
  }

  // Character set mapping is not supported, so this is always false
  public boolean getMapCharacterSet()
  {
    return false;
  }

  /**
   * Returns the stored StringBuffer reference itself, so changes a caller makes through it are
   * visible to every later reader. It is null until setPrintArea is called.
   */
  public StringBuffer getPrintArea()
  {
    return printArea;
  }
  
  /**
   * Same reference-sharing behaviour as getPrintArea. It is null until setPageArea is called.
   */
  public StringBuffer getPageArea()
  {
    return pageArea;
  }
  
  public int getPageModeStation()
  {
    return pageModeStation;
  }

  public int getPrintDirection()
  {
    return printDirection;
  }

  public int getHorizontalPosition()
  {
    return horizontalPosition;
  }
  
  public int getVerticalPosition()
  {
    return verticalPosition;
  }

  /**
   * Read by callers under the name getMaxHorizontalPositon. Its value is set through
   * setMaxHorizontalPosition.
   */
  public int getMaxHorizontalPositon()
  {
    return max_horizontalPosition;
  }
  
  public int getMaxVerticalPosition()
  {
    return max_verticalPosition;
  }


  //
  // Set methods
  //
  public void setCartridgeNotify(int notify)
  {
    // Stored without validation; initProperties resets it to PTR_CN_DISABLED.
    cartridgeNotify = notify;
  }

  public void setCapSlpPresent(boolean present)
  {
    capSlpPresent = present;
  }

  public void setCapJrnPresent(boolean present)
  {
    capJrnPresent = present;
  }

  /**
   * Sole writer of capRecRightRotate, which getCapRecRight90 and the receipt sideways getters
   * read.
   */
  public void setRecRightRotateCap(boolean b)
  {
    capRecRightRotate = b;
  }

  public void setRecLeftRotateCap(boolean b)
  {
    capRecLeftRotate = b;
  }

  // No-op: character set mapping is not supported
  public void setMapCharacterSet(boolean map)
  {
  }

  //============================================================================
  //
  // Set on Service Objects
  //

  public synchronized void setSlpPrintSide(int side)
  {
    slpPrintSide = side;
  }

  public synchronized void setAsyncMode(boolean b)
  {
    asyncMode = b;
  }
  
  public synchronized void setCapSlpLeft90(boolean b) throws JposException
  {
    // Sole writer of capSlpLeft90, which turns slip sideways limit reporting on or off.
    capSlpLeft90 = b;
  }

  public synchronized void setCharacterSet(int i) throws JposException
  {
    // The check runs before the assignment, so an illegal value throws and characterSet keeps its
    // previous value.
    checkCharacterSetValue(i);
    characterSet = i;
  }
  public synchronized void setCapRec2Color(boolean b) throws JposException
  {
    capRec2Color = b;
  }

  public synchronized void setCapRecColor(int color) throws JposException
  {
    // No range check is applied, so any int becomes the reported receipt color capability.
    capRecColor = color;
  }

  public synchronized void setCapJrnColor(int color) throws JposException
  {
    capJrnColor = color;
  }

  public synchronized void setCapCharacterSet(int i) throws JposException
  {
    capCharacterSet = i;
  }

  public synchronized void setCharacterSetList(String s)
  {
    characterSetList = s;
  }

  public synchronized void setCoverOpen(boolean b)
  {
    coverOpen = b;
  }

  public synchronized void setErrorLevel(int i) throws JposException
  {
    // Accepts only PTR_EL_NONE, PTR_EL_RECOVERABLE or PTR_EL_FATAL; anything else throws before
    // errorLevel changes.
    checkErrorLevelValue(i);
    errorLevel = i;
  }

  public synchronized void setErrorStation(int i) throws JposException
  {
    // The check also accepts the three queue-station values, in addition to the six standard
    // station codes.
    checkErrorStationValue(i);
    errorStation = i;
  }

  public synchronized void setErrorString(String s)
  {
    errorString = s;
  }

  public synchronized void setFlagWhenIdle(boolean b)
  {
    flagWhenIdle = b;
  }

  public synchronized void setFontTypefaceList(String s)
  {
    fontTypefaceList = s;
  }

  /**
   * Unlike most setters here, this is package-private, so mapMode can only be changed from within
   * this package.
   */
  synchronized void setMapMode(int i) throws JposException
  {
    checkMapModeValue(i);
    mapMode = i;
  }

  public synchronized void setOutputID(int i) throws JposException
  {
    // Guarded by checkNegativeValue, the same check used for the line-character setters.
    checkNegativeValue(i);
    outputID = i;
  }

  public synchronized void setRotateSpecial(int i) throws JposException
  {
    checkRotateSpecialValue(i);
    rotateSpecial = i;
  }

  public synchronized void setJrnEmpty(boolean b)
  {
    jrnEmpty = b;
  }

  public synchronized void setJrnLineChars(int i) throws JposException
  {
    // Uses checkNegativeValue, whereas the journal line height and width setters use
    // checkNegativeOrZeroValue.
    checkNegativeValue(i);
    jrnLineChars = i;
  }

  public synchronized void setJrnLineCharsList(String s)
  {
    jrnLineCharsList = s;
  }

  public synchronized void setJrnLineHeight(int i) throws JposException
  {
    checkNegativeOrZeroValue (i);
    jrnLineHeight = i;
  }

  public synchronized void setJrnLineSpacing(int i) throws JposException
  {
    // Line spacing is stored without any check on all three stations.
    jrnLineSpacing = i;
  }

  public synchronized void setJrnLineWidth(int i) throws JposException
  {
    checkNegativeOrZeroValue (i);
    jrnLineWidth = i;
  }

  public synchronized void setJrnLetterQuality(boolean b)
  {
    jrnLetterQuality = b;
  }

  public synchronized void setJrnNearEnd(boolean b)
  {
    jrnNearEnd = b;
  }

  public synchronized void setJrnCurrentCartridge(int cartridge)
  {
    jrnCurrentCartridge = cartridge;
  }

  public synchronized void setRecBarCodeRotationList(String s)
  {
    recBarCodeRotationList = s;
  }

  public synchronized void setRecEmpty(boolean b)
  {
    recEmpty = b;
  }

  public synchronized void setRecLetterQuality(boolean b)
  {
    recLetterQuality = b;
  }

  public synchronized void setRecLineChars(int i) throws JposException
  {
    checkNegativeValue(i);
    recLineChars = i;
  }

  public synchronized void setRecLineCharsList(String s)
  {
    recLineCharsList = s;
  }

  public synchronized void setRecLinesToPaperCut(int i) throws JposException
  {
    // Guarded by checkNegativeValue; initProperties sets it to 1.
    checkNegativeValue(i);
    recLinesToPaperCut = i;
  }

  public synchronized void setRecLineWidth(int i) throws JposException
  {
    checkNegativeOrZeroValue(i);
    recLineWidth = i;
  }

  public synchronized void setRecNearEnd(boolean b)
  {
    recNearEnd = b;
  }

  public synchronized void setRecSidewaysMaxChars(int i) throws JposException
  {
    // The receipt sideways limits use checkNegativeOrZeroValue, while the slip sideways setters
    // use checkNegativeValue.
    checkNegativeOrZeroValue(i);
    recSidewaysMaxChars = i;
  }

  public synchronized void setRecSidewaysMaxLines(int i) throws JposException
  {
    checkNegativeOrZeroValue(i);
    recSidewaysMaxLines = i;
  }

  public synchronized void setRecRotateMode(int i) throws JposException
  {
    // Validated against the four rotation constants. isNotRotatedSideways later reads this field
    // to reject receipt printing in 90-degree modes.
    checkRotatePrintValue(i);
    recRotateMode = i;
  }

  public synchronized void setRecLineHeight(int i) throws JposException
  {
    checkNegativeOrZeroValue(i);
    recLineHeight = i;
  }

  public synchronized void setRecLineSpacing(int i) throws JposException
  {
    recLineSpacing = i;
  }

  public synchronized void setRecCurrentCartridge(int cartridge)
  {
    recCurrentCartridge = cartridge;
  }

  public synchronized void setSlpBarCodeRotationList(String s)
  {
    slpBarCodeRotationList = s;
  }

  public synchronized void setSlpBitmapRotationList(String s)
  {
    slpBmapRotationList = s;
  }

  public synchronized void setSlpEmpty(boolean b)
  {
    slpEmpty = b;
  }

  public synchronized void setSlpLetterQuality(boolean b)
  {
    slpLetterQuality = b;
  }

  public synchronized void setSlpLineChars(int i) throws JposException
  {
    checkNegativeValue(i);
    slpLineChars = i;
  }

  public synchronized void setSlpLineCharsList(String s)
  {
    slpLineCharsList = s;
  }

  public synchronized void setSlpLineHeight(int i) throws JposException
  {
    checkNegativeOrZeroValue(i);
    slpLineHeight = i;
  }

  public synchronized void setSlpLinesNearEndToEnd(int i) throws JposException
  {
    checkNegativeValue(i);
    slpLinesNearEndToEnd = i;
  }

  public synchronized void setSlpLineSpacing(int i) throws JposException
  {
    slpLineSpacing = i;
  }

  public synchronized void setSlpLineWidth(int i) throws JposException
  {
    checkNegativeOrZeroValue(i);
    slpLineWidth = i;
  }

  public synchronized void setSlpMaxLines(int i) throws JposException
  {
    checkNegativeValue(i);
    slpMaxLines = i;
  }

  public synchronized void setSlpNearEnd(boolean b)
  {
    slpNearEnd = b;
  }

  public synchronized void setSlpSidewaysMaxChars(int i) throws JposException
  {
    // Slip sideways limits use checkNegativeValue, unlike their receipt counterparts.
    checkNegativeValue(i);
    slpSidewaysMaxChars = i;
  }

  public synchronized void setSlpSidewaysMaxLines(int i) throws JposException
  {
    checkNegativeValue(i);
    slpSidewaysMaxLines = i;
  }

  public synchronized void setSlpRotateMode(int i) throws JposException
  {
    // Shares checkRotatePrintValue with setRecRotateMode. isNotRotatedSideways reads the resulting
    // slpRotateMode.
    checkRotatePrintValue(i);
    slpRotateMode = i;
  }

  public synchronized void setSlpCurrentCartridge(int cartridge)
  {
    slpCurrentCartridge = cartridge;
  }

  public synchronized void setCapRecPageMode(boolean b)
  {
    capRecPageMode = b;
  }

  public synchronized void setCapSlpPageMode(boolean b)
  {
    capSlpPageMode = b;
  }

  public synchronized void setPrintArea(StringBuffer sb)
  {
    // Keeps the caller's StringBuffer rather than a copy, so later changes to that buffer show
    // through getPrintArea.
    printArea = sb;
  }

 public synchronized void setPageArea(StringBuffer sb)
  {
    pageArea = sb;
  }

  public synchronized void setPageModeStation(int station)
  {
    pageModeStation = station;
  }

  public synchronized void setPrintDirection(int direction)
  {
    printDirection = direction;
  }

  public synchronized void setHorizontalPosition(int hPosition)
  {
    horizontalPosition = hPosition;
  }

  public synchronized void setVerticalPosition(int vPosition)
  {
    verticalPosition = vPosition;
  }

  public synchronized void setMaxVerticalPosition(int maxV)
  {
    max_verticalPosition = maxV;
  }

  public synchronized void setMaxHorizontalPosition(int maxH)
  {
    max_horizontalPosition = maxH;
  }

  //============================================================================
  //
  // Constant checkers
  //

  // Character set
  public void checkCharacterSetValue(int i) throws JposException
  {
    // The two ranges are inclusive. Example: 400 and 990 pass; 991 misses both ranges and passes
    // only if it equals PTR_CS_ASCII or PTR_CS_ANSI, otherwise it throws.
    if (i >= PTR_CS_NO_ASCII_OR_ANSI_LOW &&  i <= PTR_CS_NO_ASCII_OR_ANSI_HIGH)
      return;
    if (i >= PTR_CS_CODEPAGE_LOW &&  i <= PTR_CS_CODEPAGE_HIGH)
      return;
    // Values outside both numeric ranges are accepted only when they match one of these two
    // constants.
    switch (i) 
    {	    
    case POSPrinterConst.PTR_CS_ASCII:
    case POSPrinterConst.PTR_CS_ANSI:
      return;
    }
    // Every checker in this class throws JPOS_E_ILLEGAL for a value outside its list.
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  public void checkCapCharacterSetValue(int i) throws JposException
  {
    // Allows the four PTR_CCS capability constants. No setter in this class calls it.
    switch (i) 
      {

      case POSPrinterConst.PTR_CCS_ALPHA:
      case POSPrinterConst.PTR_CCS_KANA:
      case POSPrinterConst.PTR_CCS_KANJI:
      case POSPrinterConst.PTR_CCS_ASCII:
	return;
      }
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  // errorLevel
  public void checkErrorLevelValue(int i) throws JposException
  {
    switch (i) 
      {
      case POSPrinterConst.PTR_EL_NONE:
      case POSPrinterConst.PTR_EL_RECOVERABLE:
      case POSPrinterConst.PTR_EL_FATAL:
	return;
      }
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  // errorStation
  public void checkErrorStationValue(int i) throws JposException
  {
    // errorStation can hold any single or combined station code, plus the queue-station values.
    switch (i) 
      {
      case POSPrinterConst.PTR_S_JOURNAL:
      case POSPrinterConst.PTR_S_RECEIPT:
      case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
      case POSPrinterConst.PTR_S_SLIP:
      case POSPrinterConst.PTR_S_JOURNAL_SLIP:
      case POSPrinterConst.PTR_S_RECEIPT_SLIP:
      case 32771://queue stations
      case 32773:
      case 32774:
	return;
      }
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  // mapMode
  public void checkMapModeValue(int i) throws JposException
  {
    switch (i) 
      {
      case POSPrinterConst.PTR_MM_DOTS:
      case POSPrinterConst.PTR_MM_TWIPS:
      case POSPrinterConst.PTR_MM_ENGLISH:
      case POSPrinterConst.PTR_MM_METRIC:
	return;
      }
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  // rotateSpecial
  public void checkRotateSpecialValue(int i) throws JposException
  {
    // checkRotateSpecialValue and checkRotatePrintValue accept the same four constants, so
    // rotateSpecial and the per-station rotate modes share one valid set.
    switch (i) 
      {
      case POSPrinterConst.PTR_RP_NORMAL:
      case POSPrinterConst.PTR_RP_RIGHT90:
      case POSPrinterConst.PTR_RP_LEFT90:
      case POSPrinterConst.PTR_RP_ROTATE180:
	return;
      }
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  // rotatePrint
  public void checkRotatePrintValue(int i) throws JposException
  {
    switch (i) 
      {
      case POSPrinterConst.PTR_RP_NORMAL:
      case POSPrinterConst.PTR_RP_RIGHT90:
      case POSPrinterConst.PTR_RP_LEFT90:
      case POSPrinterConst.PTR_RP_ROTATE180:
	return;
      }
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

    /**
     * Throws JPOS_E_ILLEGAL if a station used by the given station value is rotated sideways.
     */
    public synchronized void isNotRotatedSideways(int station) throws JposException 
    {
        // Only the two 90-degree modes are refused; PTR_RP_NORMAL and PTR_RP_ROTATE180 pass.
        // Example: PTR_S_RECEIPT with recRotateMode PTR_RP_LEFT90 throws JPOS_E_ILLEGAL.
        // PTR_S_JOURNAL, or any value not listed, matches no case and returns without checking
        // anything.
        switch(station)
        {
        // Station values that include the receipt are tested against recRotateMode only.
        case POSPrinterConst.PTR_S_RECEIPT:
	case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
        case 32771:
	    if ((recRotateMode == POSPrinterConst.PTR_RP_RIGHT90) || (recRotateMode == POSPrinterConst.PTR_RP_LEFT90))
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	    break;
        // Station values that include the slip are tested against slpRotateMode only.
        case POSPrinterConst.PTR_S_SLIP:
	case POSPrinterConst.PTR_S_JOURNAL_SLIP:
        case 32773:
	    if ((slpRotateMode == POSPrinterConst.PTR_RP_RIGHT90) || (slpRotateMode == POSPrinterConst.PTR_RP_LEFT90))
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	    break;
	// The receipt-slip values throw if either station is in a 90-degree mode.
	case POSPrinterConst.PTR_S_RECEIPT_SLIP:
        case 32774:
	    // if either station prints sideways, both can't be used together
	    if ((recRotateMode == POSPrinterConst.PTR_RP_RIGHT90) || (recRotateMode == POSPrinterConst.PTR_RP_LEFT90)
		|| (slpRotateMode == POSPrinterConst.PTR_RP_RIGHT90) || (slpRotateMode == POSPrinterConst.PTR_RP_LEFT90))
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	    break;
        }
    }

    //
    // Reset to initial properties
    //
    synchronized void initProperties() throws JposException
    {
	   // The superclass reset runs first so that these printer defaults are applied on top of it.
	   // Capability, page-mode, cartridge and slpPrintSide fields are not touched here and keep
	   // any earlier values.
	   super.initProperties();

       setDeviceServiceVersion(POSPRINTER_SERVICE_VERSION);

       setCartridgeNotify(POSPrinterConst.PTR_CN_DISABLED);
	   setAsyncMode(false);
	   // Defaults go through the validating setters, so each default must pass its own check or
	   // the reset throws partway through. PTR_CS_ASCII passes through the switch in
	   // checkCharacterSetValue.
	   setCharacterSet(POSPrinterConst.PTR_CS_ASCII);
	   setCharacterSetList("");
	   setCoverOpen(false);
	   setErrorLevel(POSPrinterConst.PTR_EL_NONE);
	   // errorStation becomes PTR_S_JOURNAL here, although its field initializer is 0.
	   setErrorStation(POSPrinterConst.PTR_S_JOURNAL);
	   setErrorString("");
	   setFlagWhenIdle(false);
	   setFontTypefaceList("");
	   setMapMode(POSPrinterConst.PTR_MM_DOTS);
	   setOutputID(0); 
       setRotateSpecial(POSPrinterConst.PTR_RP_NORMAL);

	   // Journal initializations
	   setJrnEmpty(false);
	   setJrnLetterQuality(false);
	   // Numeric defaults are 1 rather than the field initializers' 0. The height and width values
	   // pass through checkNegativeOrZeroValue in their setters.
	   setJrnLineChars(1);
	   setJrnLineCharsList("");
	   setJrnLineHeight(1);
	   setJrnLineSpacing(1);
	   setJrnLineWidth(1);
	   setJrnNearEnd(false);

	   // Receipt-specific initializations
	   setRecBarCodeRotationList("0,180");
	   setRecEmpty(false);
	   setRecLetterQuality(false);
	   setRecLineChars(1);
	   setRecLineCharsList("");
	   setRecLineHeight(1);
	   setRecLineSpacing(1);
	   setRecLinesToPaperCut(1);
	   setRecLineWidth(1);
	   setRecNearEnd(false);
	   // Both receipt sideways limits are set to 1 even when no sideways capability is reported;
	   // the getters still return 0 in that case.
	   setRecSidewaysMaxChars(1);
	   setRecSidewaysMaxLines(1);
	   setRecRotateMode(POSPrinterConst.PTR_RP_NORMAL);

	   // Slip-specific initializations
	   setSlpBarCodeRotationList("0");
	   setSlpEmpty(false);
	   setSlpLetterQuality(false);
	   setSlpLineChars(1);
	   setSlpLineCharsList("");
	   setSlpLineHeight(1);
	   setSlpLinesNearEndToEnd(1);
	   setSlpLineSpacing(1);
	   setSlpLineWidth(1);
	   setSlpMaxLines(1);
	   setSlpNearEnd(false);
	   setSlpSidewaysMaxChars(1);
	   setSlpSidewaysMaxLines(1);
	   // Final step of the reset: the slip rotate mode returns to PTR_RP_NORMAL, so
	   // isNotRotatedSideways accepts slip stations afterwards.
	   setSlpRotateMode(POSPrinterConst.PTR_RP_NORMAL);
   }



  //--------------------------------------------------------------------------------------------------
  // General Properties

  private int cartridgeNotify = POSPrinterConst.PTR_CN_DISABLED;
  private boolean asyncMode = false;
  private int capCharacterSet = POSPrinterConst.PTR_CCS_ASCII;
  private boolean capSlpLeft90 = false;
    /**
     * 0 until initProperties stores PTR_CS_ASCII.
     */
    private int characterSet = 0;
    private String characterSetList = "";
    private boolean coverOpen = false;
    private int errorLevel = POSPrinterConst.PTR_EL_NONE;
    /**
     * Holds 0 until initProperties runs, after which it is PTR_S_JOURNAL.
     */
    private int errorStation = 0;
    private String errorString = "";
    private boolean flagWhenIdle = false;
    private String fontTypefaceList = "";
    private int mapMode = POSPrinterConst.PTR_MM_DOTS;
    private int outputID = 0; // Output ID = id of last update request
    private int rotateSpecial = POSPrinterConst.PTR_RP_NORMAL;

    // Journal-specific properties
    private boolean jrnEmpty = false;
    private boolean jrnLetterQuality = false;
    private int jrnLineChars = 0;
    private String jrnLineCharsList = "";
    private int jrnLineHeight = 0;
    private int jrnLineSpacing = 0;
    private int jrnLineWidth = 0;
    private boolean jrnNearEnd = false;
    private int capJrnColor = 0;
    /**
     * Starts at PTR_CART_UNKNOWN and is returned by getJrnCartridgeState.
     */
    private int jrnCartridgeState = POSPrinterConst.PTR_CART_UNKNOWN;
    private int jrnCurrentCartridge = POSPrinterConst.PTR_COLOR_PRIMARY;

    // Receipt-specific properties
    private boolean capRec2Color = false;
    private String recBarCodeRotationList = "";
    private String recBmapRotationList = "0";
    private boolean recEmpty = false;
    private boolean recLetterQuality = false;
    private int recLineChars = 0;
    private String recLineCharsList = "";
    private int recLineHeight = 0;
    private int recLineSpacing = 0;
    private int recLinesToPaperCut = 0;
    private int recLineWidth = 0;
    private boolean recNearEnd = false;
    private int recSidewaysMaxChars = 0;
    private int recSidewaysMaxLines = 0;
    private int recRotateMode = POSPrinterConst.PTR_RP_NORMAL;
    private boolean capRecBitmap = false;
    private int capRecColor = POSPrinterConst.PTR_COLOR_PRIMARY;
	
	private int recCartridgeState = POSPrinterConst.PTR_CART_UNKNOWN;
    private int recCurrentCartridge = POSPrinterConst.PTR_COLOR_PRIMARY;

    // Slip-specific properties
    private String slpBarCodeRotationList = "";
    private String slpBmapRotationList = "0";
    /**
     * Starts true, but getSlpEmpty hides it because no slip empty sensor is reported.
     * initProperties sets it to false.
     */
    private boolean slpEmpty = true;
    private boolean slpLetterQuality = false;
    private int slpLineChars = 0;
    private String slpLineCharsList = "";
    private int slpLineHeight = 0;
    private int slpLinesNearEndToEnd = 0;
    private int slpLineSpacing = 0;
    private int slpLineWidth = 0;
    private int slpMaxLines = 0;
    private boolean slpNearEnd = false;
    private int slpSidewaysMaxChars = 0;
    private int slpSidewaysMaxLines = 0;
    private int slpRotateMode = POSPrinterConst.PTR_RP_NORMAL;
	private int capSlpColor = POSPrinterConst.PTR_COLOR_PRIMARY;
	
	private int slpCartridgeState = POSPrinterConst.PTR_CART_UNKNOWN;
    private int slpCurrentCartridge = POSPrinterConst.PTR_COLOR_PRIMARY;

    /**
     * Not reset by initProperties; changed only through setSlpPrintSide.
     */
    private int slpPrintSide = 0;
    private boolean capSlpNearSensor = false;
	private boolean capSlpBothSidesPrint = false;
	
	/**
	 * These five capability flags have no initializers, so they start as false.
	 */
	private boolean capSlpPresent;
	private boolean capJrnPresent ;
	private boolean capRecLeftRotate;
	private boolean capRecRightRotate;
	private boolean capRecRotate180;

    // Page mode properties
    private boolean capRecPageMode = false;
    private boolean capSlpPageMode = false;

    /**
     * Both buffers start null, and the getters return null until a buffer is set.
     */
    private StringBuffer pageArea = null;
    private StringBuffer printArea = null;
    private int pageModeStation = 0;
    private int printDirection = 0;
    private int horizontalPosition = 0;
    private int verticalPosition = 0;
    private int max_verticalPosition = 0;
    private int max_horizontalPosition = 0;
    

  //============================================================================
  //
  // Constants
  //
    public static final int POSPRINTER_SERVICE_VERSION = 1007420; // 1.7

    /**
     * Inclusive bounds used by checkCharacterSetValue: 101 to 199, and 400 to 990.
     */
    public static final int PTR_CS_NO_ASCII_OR_ANSI_LOW = 101;
    public static final int PTR_CS_NO_ASCII_OR_ANSI_HIGH = 199;
    public static final int PTR_CS_CODEPAGE_LOW = 400;
    public static final int PTR_CS_CODEPAGE_HIGH = 990;
  

}
