/*
 * Hooks for a specific device that PrintBitmapUtil relies on: it checks modes and slip readiness,
 * asks for size limits, pulls encoded bytes one at a time, then either downloads bitmaps and
 * messages for storage or prints directly.
 */
package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

public interface PrintBitmapUtilImplementor
{
   public void checkMode(int station, int printMode) throws JposException;
   public void clearBitmaps() throws JposException;
   public void clearMessages() throws JposException;
   public void doPrinting(int station, byte[]pPtr, int alignment,int printMode) throws JposException;
   public void doPrinting(int station, String data1, String data2, byte[]bitmap, int width, int alignment,boolean finalWork,boolean onOff,int characters) throws JposException;
   public void downloadData(int station,String msg,int alignment, int number) throws JposException;
   public void downloadData(int station,byte[] bitmap,int alignment, int number) throws JposException;
   /**
    * scaleImage multiplies this by 8 and shrinks an image until width*height/8 fits under that
    * value.
    */
   public int getMaxBytesPerWrite(int station) throws JposException;
   public int getStationMaxBitmapHeight(int station);
   /**
    * PrintBitmapUtil keeps calling this until imageInfo.done is true, so an implementation must
    * eventually set it.
    */
   public short getNextByteForStation(int station,PrintBitmapImageInfo imageInfo);
   public boolean isSlipReady() throws JposException;
}
