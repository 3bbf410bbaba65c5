package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

/**
 * Printer-specific operations used by PrintBitmapUtil for bitmap and message download, printing
 * and size limits.
 */
public interface PrintBitmapUtilImplementor
{
   public void checkMode(int pn, int pm) throws JposException;
   public void clearBitmaps() throws JposException;
   public void clearMessages() throws JposException;
   public void doPrinting(int pn, byte[]pPtr, int alignment,int count) throws JposException;
   public void doPrinting(int pn, String st, String st1, byte[]io_pPtr1, int p_Width1, int sy_alignment,boolean final_work,boolean onOff,int p_sy_chs1) throws JposException;
   public void downloadData(int pn,String msg,int alignment, int number) throws JposException;
   public void downloadData(int pn,byte[] bitmap,int alignment, int number) throws JposException;
   public int getMaxBytesPerWrite(int pn) throws JposException;
   public int getStationMaxBitmapHeight(int pn);
   /**
    * PrintBitmapUtil keeps calling this until piI.done is true, so an implementation must
    * eventually set it.
    */
   public short getNextByteForStation(int pn,PrintBitmapImageInfo piI);
   public boolean isSlipReady() throws JposException;
}
