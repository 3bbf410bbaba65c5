package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.jpos.util.JposEventContainer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

/**
 * A printer error on its way to the application: the JavaPOS error codes, level, string and
 * station the service maps a printer error to, and the ErrorEvent made of them, whose
 * ErrorResponse (JPOS_ER_RETRY unless the application changes it) the service reads after firing.
 * Before firing it sets the state's ErrorStation.
 */
public class POSPrinterErrorEventContainer implements JposEventContainer {

    private Object source;
    private SdiPOSPrinterServiceState state;
    private int eLevel = POSPrinterConst.PTR_EL_RECOVERABLE;
    private String eString = "";
    private int eStation;
    private int errorCode = JposConst.JPOS_E_FAILURE;
    private int errorCodeExtended = 0;
    private ErrorEvent event = null;
    private boolean fired = false;

    /**
     * A container for an error on a handle station (2 receipt, 4 or 20 slip, 8 journal).
     */
    public static POSPrinterErrorEventContainer createContainer(Object source, SdiPOSPrinterServiceState state,
            byte station) {
        POSPrinterErrorEventContainer pec = new POSPrinterErrorEventContainer();
        pec.source = source;
        pec.state = state;
        pec.eStation = station == 8 ? POSPrinterConst.PTR_S_JOURNAL
                : (station == 4 || station == 20) ? POSPrinterConst.PTR_S_SLIP : POSPrinterConst.PTR_S_RECEIPT;
        return pec;
    }

    public int getELevel() {
        return eLevel;
    }

    public void setELevel(int eLevel) {
        this.eLevel = eLevel;
    }

    public String getEString() {
        return eString;
    }

    public void setEString(String eString) {
        this.eString = eString;
    }

    public void setEStation(int eStation) {
        this.eStation = eStation;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCodeExtended() {
        return errorCodeExtended;
    }

    public void setErrorCodeExtended(int errorCodeExtended) {
        this.errorCodeExtended = errorCodeExtended;
    }

    public synchronized JposEvent getJposEvent() {
        if (event == null) {
            event = new ErrorEvent(source, errorCode, errorCodeExtended, JposConst.JPOS_EL_OUTPUT,
                    JposConst.JPOS_ER_RETRY);
        }
        return event;
    }

    public void prepareToFire() {
        try {
            state.setErrorStation(eStation);
        } catch (JposException e) {
            // the station of the container is one the state takes
        }
    }

    public synchronized void doneFiring() {
        fired = true;
        notifyAll();
    }

    /**
     * Waits until the application's listeners have had the event.
     */
    public synchronized void waitUntilDoneFiring() throws JposException {
        try {
            while (!fired) {
                wait();
            }
        } catch (InterruptedException e) {
            throw new JposException(JposConst.JPOS_E_FAILURE, "Interrupted", e);
        }
    }

    /**
     * Lets go of the event, which the caller may keep, for the container to be used again.
     */
    public synchronized void recycle() {
        event = null;
        fired = false;
    }
}
