/*
 * Keeps three print queues, one each for station codes 1 (journal), 2 (receipt) and 4 (DI), and
 * sends print data, transaction mode, rotate-sideways mode and pending-output queries to the queue
 * for a given station code. The constructor builds all three queues but starts only those whose
 * station the MicrPrinterState reports as present. addData(PrintData) splits the two-station codes
 * 3, 5 and 6 into the original plus a copy on the second queue. clearOutput empties every queue
 * and turns both modes off.
 */
package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosDef;
import com.ibm.poss.Printer;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Dispatches print data to the per-station print queues.
 */
public class PrinterCommunicationsManager implements PosDef, Printer, POSPrinterConst {
    MicrPrinterState serviceState;
    DeviceServiceAbstraction serviceAbstraction;
    EventQueueManager serviceEventQueueManager;

    PrintDataVector printerCRData;
    PrintDataVector printerSJData;
    PrintDataVector printerDIData;
    private String className = "PrinterCommunicationsManager";


    public PrinterCommunicationsManager(DeviceServiceAbstraction serviceAbstraction, PrinterOutput printerOutput) throws JposException
    {
        Tracer.trace(4, className,"Constructor()","Entry");
		this.serviceAbstraction = serviceAbstraction;
        // The cast needs the abstraction's state to be a MicrPrinterState, or construction fails
        // with ClassCastException.
        this.serviceState = (MicrPrinterState)serviceAbstraction.getDeviceServiceState();
        printerCRData = new PrintDataVector(2, this.serviceAbstraction, printerOutput);
        printerSJData = new PrintDataVector(1, this.serviceAbstraction, printerOutput);
        printerDIData = new PrintDataVector(4, this.serviceAbstraction, printerOutput);

        // Queues for absent stations are still created, so the getters, clearOutput and the
        // routing methods never meet a null queue.
        if (serviceState.getCapRecPresent())
            printerCRData.start();
        if (serviceState.getCapJrnPresent())
            printerSJData.start();
        if (serviceState.getCapSlpPresent())
            printerDIData.start();
        Tracer.trace(4, className,"Constructor()","Exit");
    }

    public PrintDataVector getPrinterVector (int station)
    {
        switch (station)
        {
        case 1:
            return this.printerSJData;

        case 2:
            return this.printerCRData;

        case 4:
            return this.printerDIData;
        }

        // Any other code, including the combined codes 3, 5 and 6, falls back to the receipt
        // queue.
        return this.printerCRData;
    }

    public void clearOutput() {
        Tracer.trace(4, className,"clearOutput()","Entry");
        this.printerCRData.removeAllElements();
        this.printerSJData.removeAllElements();
        this.printerDIData.removeAllElements();

        // After the queued data is dropped, each queue that was in transaction or rotate-sideways
        // mode is switched out of it, and the setter is called only when the mode is on.
        if (this.printerCRData.getTransactionMode()) this.printerCRData.setTransactionMode(false);
        if (this.printerDIData.getTransactionMode()) this.printerDIData.setTransactionMode(false);
        if (this.printerSJData.getTransactionMode()) this.printerSJData.setTransactionMode(false);

        if (this.printerCRData.getRotateSidewaysMode()) this.printerCRData.setRotateSidewaysMode(false);
        if (this.printerDIData.getRotateSidewaysMode()) this.printerDIData.setRotateSidewaysMode(false);
        if (this.printerSJData.getRotateSidewaysMode()) this.printerSJData.setRotateSidewaysMode(false);
        Tracer.trace(4, className,"clearOutput()","Exit");
    }

    public void setTransactionMode (int station, boolean mode) {
        Tracer.trace(4, className, "setTransactionMode("+station+", "+mode+")","Entry");
        // Station codes other than 1, 2 and 4 leave every queue unchanged.
        switch (station) {
        case 1:
            this.printerSJData.setTransactionMode(mode);
            break;
        case 2:
            this.printerCRData.setTransactionMode(mode);
            break;
        case 4:
            this.printerDIData.setTransactionMode(mode);
            break;
        }
        Tracer.trace(4, className,"setTransactionMode()","Exit");
    }

    public boolean getTransactionMode (int station) {
        // Returns false for any code other than 1, 2 and 4, including the combined ones, whatever
        // state the queues hold.
        switch (station) {
        case 1:
            return this.printerSJData.getTransactionMode();

        case 2:
            return this.printerCRData.getTransactionMode();

        case 4:
            return this.printerDIData.getTransactionMode();
        }
        return false;
    }

    public void setRotateSidewaysMode (int station, boolean mode) {
        switch (station) {
        case 1:
            this.printerSJData.setRotateSidewaysMode(mode);
            break;
        case 2:
            this.printerCRData.setRotateSidewaysMode(mode);
            break;
        case 4:
            this.printerDIData.setRotateSidewaysMode(mode);
            break;
        }
    }

    public boolean getRotateSidewaysMode (int station) {
        switch (station) {
        case 1:
            return this.printerSJData.getRotateSidewaysMode();

        case 2:
            return this.printerCRData.getRotateSidewaysMode();

        case 4:
            return this.printerDIData.getRotateSidewaysMode();
        }
        return false;
    }

    /**
     * Routes by the station argument, not by data.station, and silently drops data for an unknown
     * code.
     */
    void addData(int station, PrintData data) throws JposException {
        Tracer.trace(4, className,"addData("+station+")","Entry");
        switch (station) {
        case 1:
            this.printerSJData.add(data);
            break;
        case 2:
            this.printerCRData.add(data);
            break;
        case 4:
            this.printerDIData.add(data);
            break;
        }
        Tracer.trace(4, className,"addData()","Exit");
    }

    public void addData(PrintData data) throws JposException {
        Tracer.trace(4, className,"addData()","Entry");
        // copy of the data that is queued on the second station of a two-station request
        PrintData tmp = new PrintData(data.station,
                                      data.outputID,
                                      data.printAlignment,
                                      data.printAlignment2,
                                      data.printMode,
                                      data.diWidth,
                                      data.rotate,
                                      data.crLineFeed,
                                      data.diLineFeed,
                                      data.sjLineFeed,
                                      2,
                                      data.data1,
                                      data.data2,
                                      data.bitmap,
                                      true,
                                      data.asyncMode,
																			data.lineChars1,
																			data.lineChars2,
																			data.chaseWait);
        // For example, station 5 puts data on the journal queue and the copy on the DI queue;
        // codes 1, 2 and 4 queue only the original, and unknown codes queue nothing.
        switch (data.station) {
        case 2:
            this.printerCRData.add(data);
            break;
        case 1:
            this.printerSJData.add(data);
            break;
        case 3: // journal and receipt
            this.printerSJData.add(data);
            this.printerCRData.add(tmp);
            break;
        case 4:
            this.printerDIData.add(data);
            break;
        case 5: // journal and DI
            this.printerSJData.add(data);
            this.printerDIData.add(tmp);
            break;
        case 6: // receipt and DI
            this.printerCRData.add(data);
            this.printerDIData.add(tmp);
            break;
        }
        Tracer.trace(4, className,"addData()","Exit");
    }

    /**
     * Only single-station codes are checked; a combined code such as 3 returns false even when its
     * queues hold data.
     */
    public boolean outputPending(int station)
    {
        switch (station)
        {
        case 1:
            if(!this.printerSJData.isEmpty())
                return true;
            break;
        case 2:
            if(!this.printerCRData.isEmpty())
                return true;
            break;
        case 4:
            if(!this.printerDIData.isEmpty())
                return true;
            break;
        }
        return false;
    }


}
