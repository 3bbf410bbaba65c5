package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.posj.printer.PrinterHandleState;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * The checks before a bitmap is set or printed on a handle station.
 */
public class PrintBitmapUtil {

    private SdiPOSPrinterServiceState state;
    private PrinterHandleState handleState;
    private PrintUtil printUtil;

    public PrintBitmapUtil(SdiPOSPrinterServiceState state, PrinterHandleState handleState, PrintUtil printUtil) {
        this.state = state;
        this.handleState = handleState;
        this.printUtil = printUtil;
    }

    /**
     * The printer takes a bitmap height as lines of 8 dots in one byte: at most 127 lines.
     */
    public void checkHeight(int height, byte station) throws JposException {
        if (handleState.getBitmapHeight(height, station) > Byte.MAX_VALUE) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG);
        }
    }

    public void checkWidth(int width, byte station) throws JposException {
        if (width > handleState.getStationWidth(station)) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG);
        }
    }

    /**
     * A station printing sideways takes no bitmap.
     */
    public void checkRotation(byte station) throws JposException {
        if (printUtil.isRotationOn(station)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Bitmaps are not printed sideways");
        }
    }

    /**
     * The printer must be online, its cover closed and the station's paper there.
     */
    public void checkStationReady(byte station, boolean online) throws JposException {
        if (!online) {
            throw new JposException(JposConst.JPOS_E_OFFLINE);
        }
        if (state.getCoverOpen()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_COVER_OPEN);
        }
        if (station == 2 && state.getRecEmpty()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_REC_EMPTY);
        }
        if (station == 4 && state.getSlpEmpty()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
        }
    }
}
