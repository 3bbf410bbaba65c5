/*
 * Keeps the scanner's input properties behind synchronized getters and setters, so threads that
 * read and write them see consistent values. initProperties resets the inherited state, sets the
 * service version, and then returns each scanner property to its power-up value through the
 * setters, so the same checks run on the defaults.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * @jpos.state
 */
public class ScannerServiceState extends DeviceServiceState implements InputDeviceServiceState
{
   ScannerServiceState()
   {
   }

   public synchronized boolean getAutoDisable()
   {
      return autoDisable;
   }
   public synchronized int getDataCount()
   {
      return dataCount;
   }
   public synchronized boolean getDataEventEnabled()
   {
      return dataEventEnabled;
   }
   public synchronized boolean getDecodeData()
   {
      return decodeData;
   }
   public synchronized byte[] getScanData()
   {
      return scanData;
   }
   public synchronized byte[] getScanDataLabel()
   {
      return scanDataLabel;
   }
   public synchronized int getScanDataType()
   {
      return scanDataType;
   }

   public synchronized void setAutoDisable(boolean autoDisable)
   {
      this.autoDisable = autoDisable;
   }
   public synchronized void setDataCount(int dataCount) throws JposException
   {
      // If the inherited check throws, the field keeps its previous count.
      checkNegativeValue(dataCount);
      this.dataCount = dataCount;
   }
   public synchronized void setDataEventEnabled(boolean dataEventEnabled)
   {
      this.dataEventEnabled = dataEventEnabled;
   }
   synchronized void setDecodeData(boolean decodeData)
   {
      // Turning decoding off also clears the decoded label to an empty array and the type to 0,
      // but leaves the raw scanData alone; turning it on changes neither.
      if (!decodeData)
      {
         this.scanDataLabel = new byte[0];
         this.scanDataType = 0;
      }
      this.decodeData = decodeData;
   }
   public synchronized void setScanData(byte[] scanData) throws JposException
   {
      this.scanData = scanData;
   }
   public synchronized void setScanDataLabel(byte[] scanDataLabel) throws JposException
   {
      this.scanDataLabel = scanDataLabel;
   }
   public synchronized void setScanDataType(int scanDataType) throws JposException
   {
      // The type is checked before it is stored, so a rejected code such as 123 throws
      // JPOS_E_ILLEGAL and leaves the old type in place.
      checkScanDataTypeValue(scanDataType);
      this.scanDataType = scanDataType;
   }
   /**
    * Only delegates to the superclass, but does so while holding this object's lock.
    */
   public synchronized void setDeviceEnabled(boolean enabled)
   {
      super.setDeviceEnabled(enabled);
   }

   // Only the known ScanDataType codes are accepted
   public void checkScanDataTypeValue(int scanDataType) throws JposException
   {
      // Fall-through sends 26 codes (0, 101 to 122, 201, 202 and 501) to one break; any other
      // value, such as 100 or 123, reaches default and throws.
      switch( scanDataType )
      {
         case 0:
         case 101:
         case 102:
         case 103:
         case 104:
         case 105:
         case 106:
         case 107:
         case 108:
         case 109:
         case 110:
         case 111:
         case 112:
         case 113:
         case 114:
         case 115:
         case 116:
         case 117:
         case 118:
         case 119:
         case 120:
         case 121:
         case 122:
         case 201:
         case 202:
         case 501:
            break;
         default:
            throw new JposException(JPOS_E_ILLEGAL);
      }
   }

   synchronized void initProperties() throws JposException {

      // The inherited properties are reset first, and this class's values are written after them.
      super.initProperties();

      setDeviceServiceVersion(SCANNER_SERVICE_VERSION);

      setAutoDisable(false);
      setDataCount(0);
      setDataEventEnabled(false);
      // This call already empties the label and zeroes the type, which the last two calls then set
      // again.
      setDecodeData(false);
      setScanData(new byte[0]);
      setScanDataLabel(new byte[0]);
      setScanDataType(0);
   }

   private boolean autoDisable               = false;
   private int     dataCount                 = 0;
   private boolean dataEventEnabled          = false;
   private boolean decodeData                = false;
   private byte[]  scanData                  = new byte[0];
   private byte[]  scanDataLabel             = new byte[0];
   private int     scanDataType              = 0;
   private static final int SCANNER_SERVICE_VERSION = 1005038;
}
