package com.ibm.posj.printer.event;

import com.ibm.posj.HandleConst;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.event.ErrorEvent;

/**
 * Stand-in for the SDI device driver layer (posj): a POS printer could not run a command. Type 2
 * is a hardware error; its printer error code tells what: 1, 2 or 3 the cover is open (receipt,
 * slip or journal command), 8, 16 or 32 the receipt, slip or journal paper is out. The printer
 * waits for the response the listeners set: 1 retries the command, any other value clears it.
 */
public class PrintErrorEvent extends ErrorEvent {
    private final int errorType;
    private final int printerErrorCode;
    private final byte errorStation;
    private POSPrinterCmd offender;
    private byte response = 0;

    public PrintErrorEvent(Object source, int errorType, int printerErrorCode, byte errorStation,
            POSPrinterCmd offender) {
        super(source, HandleConst.POSPRINTER_ERROR_CODE);
        this.errorType = errorType;
        this.printerErrorCode = printerErrorCode;
        this.errorStation = errorStation;
        this.offender = offender;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getPrinterErrorCode() {
        return printerErrorCode;
    }

    public byte getErrorStation() {
        return errorStation;
    }

    /** The command (the head of its chain) that failed. */
    public POSPrinterCmd getOffender() {
        return offender;
    }

    public synchronized void setResponse(byte response) {
        this.response = response;
    }

    public synchronized byte getResponse() {
        return response;
    }

    /** Lets go of the command and the response. */
    public synchronized void recycle() {
        offender = null;
        response = 0;
    }
}
