/*
 * Drives the slip-document insertion and removal sequences for a printer service, where
 * beginInsertion/endInsertion and beginRemoval/endRemoval are paired through the insertionMode and
 * removalMode flags. Device-specific steps (station switching, registering, ejecting and status
 * polling) go to a DocumentManagementImplementor. Busy state, cover state and slip capability come
 * from the service's MicrPrinterState, and pending output comes from the
 * PrinterCommunicationsManager. Each begin and end call refuses to proceed while the service is
 * busy or while station 4 still has output pending.
 */
package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class DocumentManager implements JposConst, POSPrinterConst, Printer
{
    /**
     * Supplies the busy state, cover state and slip capability that every begin and end check
     * reads.
     */
    MicrPrinterState impServiceState;

    DeviceServiceAbstraction serviceAbstraction;
    DocumentManagementImplementor documentImp;
    PrinterCommunicationsManager printerManager;

    boolean isMicrDevice = false;

    /**
     * Set by a beginInsertion that finds a slip station and cleared by a successful endInsertion
     * or by beginRemoval; endInsertion is illegal while it is false.
     */
    boolean insertionMode = false;
    boolean removalMode = false;

    /**
     * Cached station number, refreshed by getCurrentStation and set by setCurrentStation; it
     * starts at 0 and is returned unchanged when the implementor query fails.
     */
    int lastPossStation;

    private static final String className = "DocumentManager";

    /**
     * Devices which have a MICR capability should use this constructor
     */
    public DocumentManager(DeviceServiceAbstraction dSA, DocumentManagementImplementor dMI, boolean isMicr)
    {
	final String methodName = "Constructor";

	Tracer.trace(4,className, methodName, "Entry");

	isMicrDevice = isMicr;

        serviceAbstraction = dSA;
        // Throws ClassCastException if the service's state object is not a MicrPrinterState.
        impServiceState = (MicrPrinterState)serviceAbstraction.getDeviceServiceState();
        documentImp = dMI;
        // A failure to obtain the communications manager is swallowed, so construction completes
        // with printerManager left null.
        try {
            printerManager = documentImp.getPrinterManager();
        } catch (JposException e) {
            // Ignore exception
        }

	Tracer.trace(4,className, methodName, "Exit");
    }

    /**
     * Devices which do not have a MICR capability can use this constructor
     */
    public DocumentManager(DeviceServiceAbstraction dSA, DocumentManagementImplementor dMI)
    {
	final String methodName = "Constructor";

	Tracer.trace(4,className, methodName, "Entry");

	isMicrDevice = false;

        serviceAbstraction = dSA;
        impServiceState = (MicrPrinterState)serviceAbstraction.getDeviceServiceState();
        documentImp = dMI;
        try {
            printerManager = documentImp.getPrinterManager();
        } catch (JposException e) {
            // Ignore exception
        }

	Tracer.trace(4,className, methodName, "Exit");
    }


     /**
      * Enables station 4, waits up to timeout for a slip to be inserted, then registers it until
      * the implementor reports it ready. Each timeout exit switches back to the station saved on
      * entry before throwing. On success the station stays at 4 and insertionMode stays true for
      * endInsertion.
      */
     public void beginInsertion(int timeout)  throws JposException
     {
	 final String methodName = "beginInsertion("+timeout+")";     	

	 Tracer.trace(4,className, methodName, "Entry");

         boolean diStation = false;
         boolean docInserted = false;
         int currentStation = 0;
         int i = 0;
	 // Registration attempts for a finite timeout, each waiting timeout/10 ms: 5000 ms gives ten
	 // waits of 500 ms, and integer division turns any timeout under 10 into zero-length waits.
	 int numberOfTries=10;

         if (impServiceState.getState() == JPOS_S_BUSY) {
             throw new JposException(JposConst.JPOS_E_BUSY);
         }
	 diStation = impServiceState.getCapSlpPresent();
         if (printerManager.outputPending(4)) {
             throw new JposException(JposConst.JPOS_E_BUSY);
         }
         if (diStation) {
	     Tracer.trace(3,className, methodName, "DI is present");
             insertionMode = true;
             removalMode = false;
	     // Saved before switching so that each timeout exit can switch back to it; if the query
	     // fails, the cached value is used.
	     currentStation= getCurrentStation(); // remember current station
             documentImp.setStation(4,true);
             // Pauses 500 ms after enabling the station, before the first status read.
             sleep(500);
	     Tracer.trace(3,className, methodName, "DI Printing enabled");
             boolean docReady = documentImp.isSlipReady();
	     Tracer.trace(3,className, methodName, "Doc status = " + docReady);
             if (!docReady) {
		 Tracer.trace(3,className, methodName, "No document ready");
                 // A slip that is already inserted but not yet ready skips the insertion wait and
                 // goes straight to registration.
                 if (!documentImp.isSlipInserted()) {
                     documentImp.waitForSlipInserted(timeout);
                     if (!documentImp.isSlipInserted()) {
                         documentImp.setStation(currentStation,true);
                         throw new JposException(JposConst.JPOS_E_TIMEOUT);
                     }
                     else {
			 Tracer.trace(3,className, methodName, "Document inserted within time limit");
			 docInserted = true;
                     }
                 }
                 else {
		     Tracer.trace(3,className, methodName, "Document inserted within time limit");
		     docInserted = true;
                 }
             }
             else {
		 Tracer.trace(3,className, methodName, "Document already inserted");
		 docInserted = true;
             }
             if (docInserted) {
                 if (!documentImp.isSlipReady()) {
		     Tracer.trace(3,className, methodName, "Registering document");
                     // -1 means no limit: failed registration writes are retried without bound,
                     // but once a write succeeds the slip must become ready within 2000 ms or
                     // TIMEOUT is thrown.
                     if (timeout == -1) {
                         // no time limit: keep registering until the document is ready
                         while (!documentImp.isSlipReady()) {
                             if (documentImp.doRegisterDocument() == 0) {
				 Tracer.trace(3,className, methodName, "Registration failed with error = " + documentImp.getErrorNo());
                                 // Restores the saved station and retries; the loop does not
                                 // switch back to station 4 before the next write.
                                 documentImp.setStation(currentStation,true);
                                 continue;
                             }
                             else {
				 Tracer.trace(3,className, methodName, "Registration write successful");
				 Tracer.trace(3,className, methodName, "Waiting for document to register");
                                 documentImp.waitForSlipReady(2000);
                                 if (!documentImp.isSlipReady()) {
				     Tracer.trace(3,className, methodName, "Registration timed out");
                                     documentImp.setStation(currentStation,true);
                                     throw new JposException(JposConst.JPOS_E_TIMEOUT);
                                 }
                                 else {
				     Tracer.trace(3,className, methodName, "Document registered within time limit");
                                     // Re-checks readiness 200 ms after registration, and a slip
                                     // that is no longer ready then fails with TIMEOUT.
                                     sleep(200);
                                     docReady = documentImp.isSlipReady();
				     Tracer.trace(3,className, methodName, "Doc status = x%x, Ready = x%x, Front = x%x"+ docReady);
                                     if (!docReady) {
					 Tracer.trace(3,className, methodName, "Document not fully inserted");
                                         documentImp.setStation(currentStation,true);
                                         throw new JposException(JposConst.JPOS_E_TIMEOUT);
                                     }
                                 }
                             }
                         }

                     }
                     else {
		         // split the timeout across a limited number of registration attempts
		         for(;!documentImp.isSlipReady() && i<numberOfTries;i++) {
			     if(documentImp.doRegisterDocument()==0) {
				 Tracer.trace(3,className, methodName, "Registration failed with error = " +documentImp.getErrorNo());
				 documentImp.setStation(currentStation,true);
			     } else
			     {
				 Tracer.trace(3,className, methodName, "Registration write successful");
				 Tracer.trace(3,className, methodName, "Waiting for document to register");
				 documentImp.waitForSlipReady(timeout/numberOfTries);
				 if (!documentImp.isSlipReady()) {
				     Tracer.trace(3,className, methodName, "Registration timed out");
				     documentImp.setStation(currentStation,true);
				     throw new JposException(JposConst.JPOS_E_TIMEOUT);
				 } else {
				     Tracer.trace(3,className, methodName, "Document registered within time limit");
				     sleep(200);
				     docReady = documentImp.isSlipReady();
				     Tracer.trace(3,className, methodName, "Doc status = x%x, Ready = x%x, Front = x%x"+ docReady);
				     if (!docReady) {
					 Tracer.trace(3,className, methodName, "Document not fully inserted");
					 documentImp.setStation(currentStation,true);
					 throw new JposException(JposConst.JPOS_E_TIMEOUT);
				     }
				 }
			     }
		         }
		         // Reached when every attempt failed to write; after switching the station back,
		         // the method reports TIMEOUT.
		         if (!documentImp.isSlipReady()) {
			     Tracer.trace(3,className, methodName, "Registration attempts exhausted");
			     documentImp.setStation(currentStation,true);
			     throw new JposException(JposConst.JPOS_E_TIMEOUT);
		         }
		     }
                 }
                 else {
		     Tracer.trace(3,className, methodName, "Document already ready");
                 }
	     }
	     else {
		Tracer.trace(3,className, methodName, "DI Printing enable failed!!!");
	 	documentImp.setStation(currentStation,true);
		throw new JposException(JposConst.JPOS_E_FAILURE);
	     }
         }
	 else {
	     Tracer.trace(3,className, methodName, "DI Station not present");
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
         }
	 Tracer.trace(4,className, methodName, "Exit");
     }

     /**
      * Confirms that the inserted slip is ready and leaves insertion mode. The checks run in order
      * (mode, busy, pending output, cover, slip), and insertionMode stays true on any failure, so
      * the call can be repeated.
      */
     public void endInsertion()  throws JposException
     {
	 final String methodName = "endInsertion()";

	 Tracer.trace(4,className, methodName, "Entry");

         if (!insertionMode) {
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
         }
         if (impServiceState.getState() == JPOS_S_BUSY) {
             throw new JposException(JposConst.JPOS_E_BUSY);
         }
         if (printerManager.outputPending(4)) {
             throw new JposException(JposConst.JPOS_E_BUSY);
         }
         if (impServiceState.getCoverOpen()) {
             throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_COVER_OPEN);
         }
         if (!documentImp.isSlipReady()) {
             throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
         }
         insertionMode = false;
	 Tracer.trace(4,className, methodName, "Exit");
     }

     /**
      * Enters removal mode and ejects a ready slip, waiting up to timeout for it to be taken; if
      * no slip is ready, nothing is ejected and no error is raised.
      */
     public void beginRemoval(int timeout)  throws JposException
     {
	 final String methodName = "beginRemoval("+timeout+")";     	

	 Tracer.trace(4,className, methodName, "Entry");

         int i = 0;
         if (impServiceState.getState() == JPOS_S_BUSY) {
             throw new JposException(JposConst.JPOS_E_BUSY);
         }
	 boolean DI = impServiceState.getCapSlpPresent();
         if (printerManager.outputPending(4)) {
             throw new JposException(JposConst.JPOS_E_BUSY);
         }
         if (DI) {
             insertionMode = false;
             removalMode = true;
             if (documentImp.isSlipReady()) {
                 // A nonzero result means the eject write succeeded; a 0 result is only traced,
                 // and the method still returns normally.
                 i = documentImp.doEjectDocument();
                 // Fixed 1000 ms pause after the eject request, taken even when the write failed.
                 sleep(1000);
                 if (i != 0) {
		     Tracer.trace(3,className, methodName, "write of release successful");
                     documentImp.waitForSlipRemoved(timeout);
                     if (!documentImp.isSlipRemoved()) {
			 Tracer.trace(3,className, methodName, "Slip Remove timed out");
                         throw new JposException(JposConst.JPOS_E_TIMEOUT);
                     }
                 } else {
		     Tracer.trace(3,className, methodName, "remove failed errno="+documentImp.getErrorNo());
		 }
             }
	     // Resets the removed flag on each path that does not throw; a removal timeout leaves the
	     // flag untouched.
	     documentImp.setSlipRemoved(false);
         }
	 else {
	     Tracer.trace(3,className, methodName, "DI Station not present");
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
         }
	 Tracer.trace(4,className, methodName, "Exit");
     }

     /**
      * Leaves removal mode only once the slip is no longer ready; a ready slip gives EXTENDED with
      * JPOS_EPTR_SLP_FORM, and removalMode stays set.
      */
     public void endRemoval()  throws JposException
     {
	 final String methodName = "endRemoval()";

	 Tracer.trace(4,className, methodName, "Entry");

         if (!removalMode){
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
         }
         if (impServiceState.getState() == JPOS_S_BUSY) {
             throw new JposException(JposConst.JPOS_E_BUSY);
         }
         if (printerManager.outputPending(4)) {
             throw new JposException(JposConst.JPOS_E_BUSY);
         }
         if (impServiceState.getCoverOpen()) {
             throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_COVER_OPEN);
         }
         if (documentImp.isSlipReady()) {
             throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_FORM);
         }
         removalMode = false;
	 Tracer.trace(4,className, methodName, "Exit");
     }


    /**
     * Pauses the calling thread for t ms; an interrupt ends the pause early and is discarded.
     */
    void sleep(int t)
    {
	try
	{
	    Thread.currentThread().sleep(t);
	}
	catch (InterruptedException e) // Sleep was interrupted
	{
	}
    }

     /**
      * Overrides the cache only until the next getCurrentStation query succeeds.
      */
     public void setCurrentStation(int station) {
	 lastPossStation = station;
     }
     /**
      * Asks the implementor for the station and caches it; on any exception it returns the last
      * cached value, which is 0 if none was ever stored.
      */
     public int getCurrentStation() {

	 try {
	     lastPossStation=documentImp.getCurrentStation();
	 } catch (Exception e) {
	     //ignore
	 }
	 return(lastPossStation);
     }
}
