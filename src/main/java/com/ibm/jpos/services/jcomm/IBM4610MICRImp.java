package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MICRServiceState;
import com.ibm.jpos.services.ibmprinter.DocumentManager;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.util.JposEntryInfo;

import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * The MICR of the printer on a serial line, on the connection the printer and its cash drawer
 * share (JposEntry properties commComPort, commBaudRate, commFlowControl). The check is taken in
 * and out of the slip station by a DocumentManager; endInsertion reads its MICR line, which comes
 * as a DataEvent with the fields set.
 */
public class IBM4610MICRImp extends CommApiMICRServiceImp {
    /** Time the printer has to read the MICR line of a check, in ms. */
    private static final int READ_TIME = 5000;

    private CommApi4610Connection ibm4610Connection;
    private DocumentManager documentManager;

    protected IBM4610MICRImp(DeviceServiceAbstraction serviceAbstraction) throws JposException {
        super(serviceAbstraction);
    }

    public void open(String deviceName, EventCallbacks cb) throws JposException {
        JposEntryInfo info = getDeviceServiceState().getJposEntryInfo();
        if (info.getPropertyValue("commComPort") != null) {
            comPort = info.getPropertyValue("commComPort").toString();
        }
        if (info.getPropertyValue("commBaudRate") != null) {
            baudRate = info.getPropertyValue("commBaudRate").toString();
        }
        if (info.getPropertyValue("commFlowControl") != null) {
            flowControl = info.getPropertyValue("commFlowControl").toString();
        }
        try {
            ibm4610Connection = (CommApi4610Connection)CommApi4610Connection.open(comPort, Integer.parseInt(baudRate),
                                                                                  flowControl, 8, 1, 0);
        } catch (Exception e) {
            throw new JposException(JPOS_E_NOSERVICE, "Cannot open " + comPort, e);
        }
        ((MICRServiceState)getDeviceServiceState()).setCapSlpPresent(true);
        super.open(deviceName, cb);
        documentManager = new DocumentManager(serviceAbstraction, this, true);
    }

    public void close() throws JposException {
        ibm4610Connection.close();
    }

    protected CommApiDeviceConnection getDeviceConnection() {
        return ibm4610Connection;
    }

    /**
     * The check is read in the slip station, which the printer selects by itself.
     */
    void setPossStation(int station, boolean enable) {
        lastPossStation = station;
    }

    int directPrintLine(String text) {
        return ibm4610Connection.write(text);
    }

    public int printLine(int station, PrintData data) throws JposException {
        return directPrintLine(data.data1);
    }

    public void beginInsertion(int timeout) throws JposException {
        documentManager.beginInsertion(timeout);
    }

    /**
     * Ends the insertion and reads the MICR line of the check: JPOS_EMICR_NODATA when the printer
     * reads none.
     */
    public void endInsertion() throws JposException {
        documentManager.endInsertion();
        String line = ibm4610Connection.readMICRData(READ_TIME);
        if (line == null || line.length() == 0) {
            throw new JposException(JPOS_E_EXTENDED, JPOS_EMICR_NODATA);
        }
        eventQueue.postEvent(new POSSMICRDataEvent(micrState, line));
    }

    public void beginRemoval(int timeout) throws JposException {
        documentManager.beginRemoval(timeout);
    }

    public void endRemoval() throws JposException {
        documentManager.endRemoval();
    }

    public void setSlipRemoved(boolean removed) {
    }

    public boolean isSlipInserted() {
        return ibm4610Connection.isSlipInserted();
    }

    public boolean isSlipReady() {
        return ibm4610Connection.isSlipReady();
    }

    public boolean isSlipRemoved() {
        return ibm4610Connection.isSlipRemoved();
    }

    public void waitForSlipInserted(int timeout) {
        ibm4610Connection.waitForSlipInserted(timeout);
    }

    public void waitForSlipReady(int timeout) {
        ibm4610Connection.waitForSlipReady(timeout);
    }

    public void waitForSlipRemoved(int timeout) {
        ibm4610Connection.waitForSlipRemoved(timeout);
    }
}
