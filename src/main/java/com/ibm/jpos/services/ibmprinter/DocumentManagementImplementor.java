/*
 * Defines the device-specific operations that DocumentManager relies on. These are station
 * switching; register and eject writes, whose int result DocumentManager treats as failed when it
 * is 0, with getErrorNo giving the cause; slip status queries paired with blocking waits that take
 * a timeout; and access to the printer's communications manager and current station.
 */
package com.ibm.jpos.services.ibmprinter;

import com.ibm.poss.PosException;

import jpos.JposException;

public interface DocumentManagementImplementor
{
     public int doRegisterDocument() throws JposException;

     public int doEjectDocument() throws JposException;

     public void setStation(int station, boolean enable)  throws JposException;

     public int getErrorNo()  throws JposException;

     public boolean isSlipInserted()  throws JposException;

     public void waitForSlipInserted(int timeout)  throws JposException;

     public boolean isSlipReady()  throws JposException;

     public void waitForSlipReady(int timeout)  throws JposException;

     public boolean isSlipRemoved()  throws JposException;

     public void waitForSlipRemoved(int timeout)  throws JposException;

     public void setSlipRemoved(boolean removed)  throws JposException;

     public PrinterCommunicationsManager getPrinterManager()  throws JposException;

     public int getCurrentStation() throws PosException;
}
