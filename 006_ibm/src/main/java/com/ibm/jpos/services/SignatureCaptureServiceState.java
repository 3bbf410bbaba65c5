package com.ibm.jpos.services;

import java.awt.Point;

import jpos.JposException;

/**
 * This class extends the DeviceServiceState.
 * All properties peculiar to Signature Capture are held here.
 */

/*
 * Design note(s):
 *   dataCount only makes sense if realTimeData is supported.
 * 
 *   dataEventEnabled only makes sense if realTimeData is supported.
 *   It is initialized here.
*/

/**
 * @jpos.state
 */
public class SignatureCaptureServiceState extends DeviceServiceState implements InputDeviceServiceState
{
   //========================================================================
   //	Constructor
   //========================================================================

   SignatureCaptureServiceState ()
   {
   }


   //========================================================================
   //	Public Methods
   //========================================================================

   public boolean getCapDisplay ()
   {
      // Capabilities are fixed here: no display, no real-time data and no user-terminated capture.
      return false;
   }


   //------------------------------------------------------------------------
   
   public boolean getCapRealTimeData ()
   {
      return false;
   }


   //------------------------------------------------------------------------

   public boolean getCapUserTerminated ()
   {
      return false;
   }


   //------------------------------------------------------------------------

   public synchronized boolean getAutoDisable ()
   {
      return autoDisable;
   }


   //------------------------------------------------------------------------

   public synchronized int getDataCount ()
   {
      return dataCount;
   }


   //------------------------------------------------------------------------

   public synchronized boolean getDataEventEnabled ()
   {
      return dataEventEnabled;
   }


   //------------------------------------------------------------------------

   public synchronized int getMaximumX ()
   {
      return maximumX;
   }


   //------------------------------------------------------------------------

   public synchronized int getMaximumY ()
   {
      return maximumY;
   }


   //------------------------------------------------------------------------

   public synchronized Point[] getPointArray ()
   {
      return pointArray;
   }


   //------------------------------------------------------------------------

   public synchronized byte[] getRawData ()
   {
      return rawData;
   }


   //------------------------------------------------------------------------

   public synchronized boolean getRealTimeDataEnabled ()
   {
      return realTimeDataEnabled;
   }


   //------------------------------------------------------------------------

   public synchronized void setAutoDisable (boolean autoDisable)
   {
      this.autoDisable = autoDisable;
   }


   //------------------------------------------------------------------------

   public synchronized void setDataCount (int dataCount) throws JposException
   {
      checkNegativeValue (dataCount);
      this.dataCount = dataCount;
   }


   //------------------------------------------------------------------------

   public synchronized void setDataEventEnabled (boolean dataEventEnabled)
   {
      this.dataEventEnabled = dataEventEnabled;
   }


   //------------------------------------------------------------------------

   public synchronized void setMaximumX (int maximumX) throws JposException
   {
      checkMaximumXValue (maximumX);
      this.maximumX = maximumX;
   }


   //------------------------------------------------------------------------

   public synchronized void setMaximumY (int maximumY) throws JposException
   {
      checkMaximumYValue (maximumY);
      this.maximumY = maximumY;
   }


   //------------------------------------------------------------------------

   public synchronized void setPointArray (Point[] pointArray)	throws JposException
   {
      // Every value goes through checkNullValue first; initProperties passes an empty array rather
      // than null, so the reset value goes through the same check.
      checkNullValue (pointArray);
      this.pointArray = pointArray;
   }


   //------------------------------------------------------------------------

   public synchronized void setRawData (byte[] rawData) throws JposException
   {
      // Same check as setPointArray; the field initializer leaves rawData null until
      // initProperties replaces it with an empty array.
      checkNullValue (rawData);
      this.rawData = rawData;
   }


   //------------------------------------------------------------------------

   synchronized void setRealTimeDataEnabled (boolean realTimeDataEnabled)
   {
      // Package-private and unchecked: only code in this package can switch real-time data on, and
      // nothing here ties it to getCapRealTimeData.
      this.realTimeDataEnabled = realTimeDataEnabled;
   }


   //------------------------------------------------------------------------


   public synchronized void setDeviceEnabled(boolean enabled)
   {
      // Overridden only to take this object's lock while delegating to the base class.
      super.setDeviceEnabled(enabled);
   }
   

   //========================================================================
   //	Public Sub-Methods
   //========================================================================

   public void checkMaximumXValue (int maximumX) throws JposException
   {
      checkNegativeValue (maximumX);
      // The upper bound is inclusive: 65536 is accepted and 65537 throws JPOS_E_ILLEGAL, after
      // checkNegativeValue has screened the low end.
      if (maximumX > MAX_MAXIMUMX)
         throw new JposException (JPOS_E_ILLEGAL);
   }


   //------------------------------------------------------------------------

   public void checkMaximumYValue (int maximumY) throws JposException
   {
      // Same range rule as checkMaximumXValue, checked against MAX_MAXIMUMY.
      checkNegativeValue (maximumY);
      if (maximumY > MAX_MAXIMUMY)
         throw new JposException (JPOS_E_ILLEGAL);
   }


   //========================================================================
   //	Non-Public Methods
   //========================================================================

   //	This method sets all properties to their initial (power-up) values.

   synchronized void initProperties() throws JposException {

      super.initProperties();   

      // Set after super.initProperties, so this value stands over anything the base class sets.
      setDeviceServiceVersion(SIGNATURECAPTURE_SERVICE_VERSION);

      setAutoDisable(false);
      setDataCount(0);
      setDataEventEnabled(false);
      setMaximumX(0);
      setMaximumY(0);
      // Arrays are reset to empty rather than null, so after initialization the getters return an
      // empty array, though a newly constructed object still returns null.
      setRawData(new byte[0]);
      setRealTimeDataEnabled(false);
      setPointArray(new Point[0]);
   }

   //========================================================================
   //	Non-Public Properties
   //========================================================================

   // @value:	Indicates that the Signature Capture Device should disable itself
   //			after an input has been received.
   //
   // Default:	False
   //
   // See also:	{@link #getAutoDisable() getAutoDisable},
   //			{@link #setAutoDisable(boolean) setAutoDisable}

   private boolean
   autoDisable = false;


   //------------------------------------------------------------------------

   // @value:	The number of data events that are waiting to be delivered.
   //
   // Default:	0

   private int
   dataCount = 0;


   //------------------------------------------------------------------------

   // @value:	Indicates that data events may be delivered.
   //		
   // Default:	False
   //
   // See also:	{@link #getDataEventEnabled() getDataEventEnabled},
   //			{@link #setDataEventEnabled(boolean) setDataEventEnabled}

   private boolean
   dataEventEnabled = false;

   //------------------------------------------------------------------------

   // @value:	Maximum value which the X coordinate can contain
   //
   // Default:	0
   //
   // See also:	{@link #getMaximumX() getMaximumX},
   //			{@link #setMaximumX(int) setMaximumX

   private int
   maximumX = 0;


   //------------------------------------------------------------------------

   // @value:	Maximum value which the Y coordinate can contain
   //
   // Default:	0
   //
   // See also:	{@link #getMaximumY() getMaximumY},
   //			{@link #setMaximumY(int) setMaximumY

   private int
   maximumY = 0;


   //------------------------------------------------------------------------

   // @value:							D a t a 
   //
   // A raw description of the signature by
   // the POS Device in device dependent format.
   //
   // Default:	null

   private byte[]	
   rawData = null;


   //------------------------------------------------------------------------

   // @value:	Indicates that real time data will be provided for the
   //		user terminated mode.  Real time data is provided only
   //		if this is true and if the device is in the user terminated mode.
   //
   // Default:	False
   //
   // See also:	{@link #getRealTimeDataEnabled() getRealTimeDataEnabled},
   //			{@link #setRealTimeDataEnabled(boolean) setRealTimeDataEnabled}

   private boolean
   realTimeDataEnabled = false;


   //------------------------------------------------------------------------

   // @value:	The points of the captured signature.
   //
   // Default:	{null}

   private Point[]
   pointArray = null;


   //========================================================================
   //	Non-Public Constants
   //========================================================================

   //	The JavaPOS release version coded as
   //	major * 1000000 + minor * 1000 + sub release.  As
   //	an example, version 1.2.3 would be coded as 1002003.

   private static final int SIGNATURECAPTURE_SERVICE_VERSION = 1005038;


   //	Maximum values for maximumX and maximumY

   private static final int   MAX_MAXIMUMX    = 65536;
   /**
    * One shared limit for both axes; coordinates up to and including 65536 pass the checks.
    */
   private static final int   MAX_MAXIMUMY    = 65536;
}
