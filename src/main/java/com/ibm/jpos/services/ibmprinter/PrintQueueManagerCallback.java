/*
 * Declares one processing hook per queued request type, each receiving that request's data object
 * and able to report failure by throwing JposException. A separate hook, clearPrinterError, takes
 * no data.
 */
package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

// This interface provides callbacks to the printer device service from the Printer Queue Manager.
public interface PrintQueueManagerCallback {
  public abstract void processBeginInsertion(BeginInsertionData data) throws JposException;
  public abstract void processEndInsertion(EndInsertionData data) throws JposException;
  public abstract void processBeginRemoval(BeginRemovalData data) throws JposException;
  public abstract void processEndRemoval(EndRemovalData data) throws JposException;
  public abstract void processCutPaper(CutPaperData data) throws JposException;
  public abstract void processDirectIO(DirectIOData data) throws JposException;
  public abstract void processPrintBitmap(PrintBitmapData data) throws JposException;
  public abstract void processPrintBarCode(PrintBarCodeData data) throws JposException;
  public abstract void processPrintNormal(PrintNormalData data) throws JposException;
  public abstract void processPrintTwoNormal(PrintTwoNormalData data) throws JposException;
  public abstract void processPrintImmediate(PrintImmediateData data) throws JposException;
  public abstract void processRotatePrint(RotatePrintData data) throws JposException;
  public abstract void processSetBitmap(SetBitmapData data) throws JposException;
  public abstract void processSetLogo(SetLogoData data) throws JposException;
  public abstract void processTransactionPrint(TransactionPrintData data) throws JposException;
  public abstract void processValidateData(ValidateDataData data) throws JposException;

  /**
   * Unlike every process method, this declares no checked exception, so implementations cannot
   * report failure from it with JposException.
   */
  public abstract void clearPrinterError();
}
