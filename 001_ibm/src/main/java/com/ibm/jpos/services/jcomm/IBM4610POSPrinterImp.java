package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DocumentManager;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterCommunicationsManager;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.HexDumper;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

public class IBM4610POSPrinterImp extends CommApiPOSPrinterServiceImp
        implements IBM4610EventListener {

    private CommApi4610Connection ibm4610Connection = null;

    public static final int CR = 0;
    public static final int SJ = 1;
    public static final int DI = 2;

    private boolean coverOpened = false;
    private boolean recEmpty    = false;

    protected static Debug debugPrintBitmap  = new Debug(false);
    protected static Debug debugInsertion    = new Debug(false);
    protected static Debug debugRemoval      = new Debug(false);
    protected static Debug debugStationSet   = new Debug(false);
    protected static Debug debugPrintMessage = new Debug(false);
    protected static Debug debugPrintLine    = new Debug(false);

    private static final String className = "";
    // Tracks the current station and the slip insertion/removal
    private DocumentManager documentManager;


    protected IBM4610POSPrinterImp(DeviceServiceAbstraction dsa) throws JposException {
        super(dsa);
        Tracer.trace(4, className, "Constructor", "Entry");
        Tracer.trace(4, className, "Constructor",  "dsa = " + dsa);
        serviceAbstraction = dsa;

        printerFonts = new PrinterFont[8];
        printerFonts[0] = new PrinterFont(2, 44, 576, 1, 0, 34);
        printerFonts[1] = new PrinterFont(2, 34, 576, 2, 0, 34);
        printerFonts[2] = new PrinterFont(2, 48, 576, 3, 0, 34);
        printerFonts[3] = new PrinterFont(4, 47, 474, 1, 1, 21);
        printerFonts[4] = new PrinterFont(4, 37, 474, 2, 1, 21);
        printerFonts[5] = new PrinterFont(4, 52, 474, 3, 1, 21);
        printerFonts[6] = new PrinterFont(4, 38, 384, 1, 2, 21);
        printerFonts[7] = new PrinterFont(4, 42, 384, 3, 2, 21);

        currentLineSpacing[2] = 34;
        currentLineSpacing[4] = 21;
    }

    public void IBM4610EventOccurred(IBM4610Event e) {
        Tracer.trace(4, className, "IBM4610EventOccurred",
                     "entry: eventType = " + e.getEventType());
        StatusUpdateEvent statusUpdateEvent = null;
        switch (e.getEventType()) {
            case 2: // cover opened
                serviceState.setCoverOpen(true);
                coverOpened = true;
                if (serviceState.getDeviceEnabled()) {
                    statusUpdateEvent = new StatusUpdateEvent( serviceAbstraction, POSPrinterConst.PTR_SUE_COVER_OPEN);
                    serviceEventQueueManager.postEvent(statusUpdateEvent);
                }
                Tracer.trace(4, className, "IBM4610EventOccurred",
                             "SM_COVER_OPENED received");
                break;

            case 3: // cover closed
                serviceState.setCoverOpen(false);
                coverOpened = false;
                if( serviceState.getDeviceEnabled() ) {
                    statusUpdateEvent = new StatusUpdateEvent( serviceAbstraction, POSPrinterConst.PTR_SUE_COVER_OK);
                    serviceEventQueueManager.postEvent(statusUpdateEvent);
                }
                Tracer.trace(4, className, "IBM4610EventOccurred",
                             "SM_COVER_CLOSED received");
                break;

            case 4: // receipt empty
                serviceState.setRecEmpty(true);
                recEmpty = true;
                if( serviceState.getDeviceEnabled() ) {
                    statusUpdateEvent = new StatusUpdateEvent( serviceAbstraction, POSPrinterConst.PTR_SUE_REC_EMPTY);
                    serviceEventQueueManager.postEvent(statusUpdateEvent);
                }
                Tracer.trace(4, className, "IBM4610EventOccurred",
                             "SM_REC_EMPTY received");
                break;

            case 5: // receipt not empty
                serviceState.setRecEmpty(false);
                recEmpty = false;
                if (serviceState.getDeviceEnabled()) {
                    statusUpdateEvent = new StatusUpdateEvent( serviceAbstraction, POSPrinterConst.PTR_SUE_REC_PAPEROK);
                    serviceEventQueueManager.postEvent(statusUpdateEvent);
                }
                Tracer.trace(4, className, "IBM4610EventOccurred",
                             "SM_REC_NOT_EMPTY received");
                break;

            case 6: // slip removed
                serviceState.setSlpNearEnd(false);
                serviceState.setSlpEmpty(true);
                if( serviceState.getDeviceEnabled() ) {
                    statusUpdateEvent = new StatusUpdateEvent( serviceAbstraction, POSPrinterConst.PTR_SUE_SLP_EMPTY );
                    serviceEventQueueManager.postEvent(statusUpdateEvent);
                }
                Tracer.trace(4, className, "IBM4610EventOccurred",
                             "SM_SLIP_REMOVED received");
                break;

            case 7: // slip inserted
                Tracer.trace(4, className, "IBM4610EventOccurred",
                             "SM_SLIP_INSERTED received");
                break;

            case 8: // slip ready
                serviceState.setSlpNearEnd(false);
                serviceState.setSlpEmpty(false);
                if( serviceState.getDeviceEnabled() ) {
                    statusUpdateEvent = new StatusUpdateEvent( serviceAbstraction, POSPrinterConst.PTR_SUE_SLP_PAPEROK);
                    serviceEventQueueManager.postEvent(statusUpdateEvent);
                }
                Tracer.trace(4, className, "IBM4610EventOccurred",
                             "SM_SLIP_READY received");
                break;

            default:
                break;
        }
    }
    public void open(String logicalName, EventCallbacks eventCB) throws JposException {
        Tracer.trace(4, className, "open('" + logicalName + "', " + eventCB + ")", "Entry");

        Hashtable posResourceHashtable = getPosResourceHashtable();
        try {
            // Read the comm properties only if a JposEntry exists.
            if (getJposEntry() != null) {
                String propertyName =""; Object propertyValue = null;
                String[] propNamePrefix= {"comm"};
                for (int i=0; i < propNamePrefix.length; i++) {
                    for ( Enumeration e = getJposEntry().getPropertyNames();e.hasMoreElements(); ) {
                        propertyName = (String) e.nextElement();
                        if (propertyName.startsWith(propNamePrefix[i])) {
                            posResourceHashtable.put(propertyName.substring(propNamePrefix[i].length(),propertyName.length()), ( getJposEntry().getPropertyValue(propertyName)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Tracer.trace(1, className, "open('" + logicalName + "', " + eventCB + ")",  "JposEntry Exception is " + e);
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        if (posResourceHashtable.containsKey("")) {
            comPort = posResourceHashtable.get("").toString();
        }
        if (posResourceHashtable.containsKey("BaudRate")) {
            baudRate = posResourceHashtable.get("BaudRate").toString();
        }
        if (posResourceHashtable.containsKey("ControlFlow")) {
            flowControl = posResourceHashtable.get("ControlFlow").toString();
        } else {
            if (posResourceHashtable.containsKey("FlowControl")) {
                flowControl = posResourceHashtable.get("FlowControl").toString();
            }
        }
        Tracer.trace(3, className, "open('" + logicalName + "', " + eventCB + ")",  "Finished scanning JposEntry" + comPort + ", " + baudRate + ", " + flowControl);

        callbackHandler = eventCB;
        serviceState.setState(JposConst.JPOS_S_BUSY);
        serviceState.setFlagWhenIdle(false);
        printerManager = new PrinterCommunicationsManager(serviceAbstraction, this);
        serviceState.setState(JposConst.JPOS_S_IDLE);


        serviceEventQueueManager = serviceAbstraction.getEventQueueManager();

        if (documentManager == null) {
            documentManager = new DocumentManager(serviceAbstraction, this);
            if (documentManager == null) {
                ibm4610Connection.close();
                throw new JposException( JposConst.JPOS_E_FAILURE );
            }
            documentManager.setCurrentStation(1);
        }

        try {
            ibm4610Connection = (CommApi4610Connection)CommApi4610Connection.open(comPort,
                        new Integer(baudRate), flowControl, 8, 1, 0);
        } catch( Exception e ) {
            Tracer.trace(1, className, "open",   "exception is " + e);
            throw new JposException( JposConst.JPOS_E_OFFLINE );
        }

        clearBitmaps();

        Tracer.trace(4, className, "open('" + logicalName + "', " + eventCB + ")", "Exit");
    }

    public void close() throws JposException {
        Tracer.trace(4, className, "close()", "Entry");

        /* call super */
        try {
            super.close();
            ibm4610Connection.close();
            ibm4610Connection = null;
        } catch (Exception e) {
        }
        Tracer.trace(4, className, "close()", "Exit");
    }


    public void claim(int timeout) throws JposException {
        Tracer.trace(4, className, "claim", "Entry");
        super.claim(timeout);
        CommApi4610Connection.addEventListener(this);
        ibm4610Connection.checkSlipStatus(true);
        Tracer.trace(4, className, "claim", "Exit");
    }


    private boolean printerIsBusy() {
        boolean busy = false;

        /* pending output on any station counts as busy */
        if (printerManager.outputPending(2) || 
            printerManager.outputPending(4) ||
            printerManager.outputPending(1)) {
            busy = true;
        }

        /* otherwise busy unless bit 0x40 of status byte 1 is set */
        if (!busy){
            int origStatus = ibm4610Connection.getStatusByte(1);
            if ((origStatus & 0x40) != 0x40) {
                busy = true;
            }
        }
        return busy;
    }

    /*******************************************************************************************************/
    /**
     * This is the setter for the device enabled flag, which shows that the device is ready for I/O requests.
     * Before disabling, waits up to 10 seconds for the printer to become idle and clears any pending output.
     * @throws JposException
     */
    /*******************************************************************************************************/
    public void setDeviceEnabled(boolean devEnabled) throws JposException {
        Tracer.trace(4, className, "setDeviceEnabled(" + devEnabled + ")", "Entry");
        if (!devEnabled) {
            // allow some time to wait for any user intervention . . .
            long timeout = System.currentTimeMillis() + 10000 /* 10 secs*/;
            while (printerIsBusy() && System.currentTimeMillis() < timeout) {
                sleep(500);
            }
            clearOutput();
            sleep(1000);
        }
        super.setDeviceEnabled(devEnabled);
        Tracer.trace(4, className, "setDeviceEnabled(" + devEnabled + ")", "Exit");
    }

    /*******************************************************************************************************/
    /**
     * Stops listening to the connection's events and releases the device.
     * @throws JposException
     */
    /*******************************************************************************************************/
    public void release() throws JposException {
        Tracer.trace(4, className, "release", "Entry");
        try {
            CommApi4610Connection.removeEventListener(this);
            super.release();
        } catch (Exception e) {
        }
        Tracer.trace(4, className, "release", "Exit");
    }

    /* Checks that a flipper is present, the cover is closed, no slip output is pending
       and a slip is ready, then prints to the slip station.  A JPOS_E_FAILURE from that
       print is ignored.
    */
    void doDirectIOFlipCheck() throws JposException {
        Tracer.trace(4, className, "directIOFlipCheck()", "Entry");
        StringBuffer outBuf = new StringBuffer();
        boolean flipperPresent = ibm4610Connection.isFlipperPresent();

        if (flipperPresent == false) {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        if (serviceState.getCoverOpen() == true) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_COVER_OPEN);
        }

        if (printerManager.outputPending(4) == true) {
            throw new JposException(JposConst.JPOS_E_BUSY);
        }

        outBuf.append("");

        if (isSlipReady() == false) {
           throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        try {
            doPrinting(4, outBuf.toString(), null, 1, currentAlignment, false, false);
        } catch (JposException je) {
            if (je.getErrorCode() != JposConst.JPOS_E_FAILURE) {
                throw je;
            }
        }
        Tracer.trace(4, className, "directIOFlipCheck()", "Exit");
    }

    void doDirectIOPrintDownloadedBitmap(int data, DirectIOBitmapInfo bitmapInfo) throws JposException {
        Tracer.trace(4, className, "directIODownloadedBitmap(" + data + " bitmapInfo)", "Entry");
        StringBuffer outBuf = new StringBuffer();

        if (data == 0) {
            clearBitmaps();
            if (printBitmapUtil != null) {
                printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
            }
        } else {
            if (data > 40) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            if (printBitmapUtil == null) {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }

            CacheVectorEntry cacheVectorEntry
                    = printBitmapUtil.cacheVector.get(CacheVector.BITMAP,
                                                      bitmapInfo.station,
                                                      data);
            if (cacheVectorEntry == null) {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }

            debugPrintBitmap.println("printing " + data + " from " + cacheVectorEntry.index);
            outBuf.append("");
            outBuf.append((char)cacheVectorEntry.index);

            doPrinting(bitmapInfo.station, outBuf.toString(), null, 1, cacheVectorEntry.alignment, false, false);
        }
        Tracer.trace(4, className, "directIODownloadedBitmap(" + data + " bitmapInfo)", "Exit");
    }

    void doDirectIOPrintDownloadedMessage(int data) throws JposException {
        Tracer.trace(4, className, "directIOPrintDownloadedMessage(" + data + ")", "Entry");
        StringBuffer outBuf = new StringBuffer();
        if (data == 0) {
            clearMessages();
            if( printBitmapUtil != null ) {
                printBitmapUtil.cacheVector.removeAllElements( CacheVector.MESSAGE );
            }
         } else {
            if (data > 25) {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            if (printBitmapUtil == null) {
              throw new JposException(JposConst.JPOS_E_FAILURE);
            }

            CacheVectorEntry cacheVectorEntry
                 = printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1, data );
            if (cacheVectorEntry == null ) {
              throw new JposException(JposConst.JPOS_E_FAILURE);
            }

            int station = 2;

            outBuf.append("");
            outBuf.append((char)cacheVectorEntry.index);

            switch (lastPossStation) {
                  case 1:
                         station = 2;
                         break;

                  case 2:
                         station = 1;
                         break;

                  case 4:
                         station = 4;
                         break;
            }

            doPrinting(station, outBuf.toString(), null, 1, currentAlignment, false, false);
        }
        Tracer.trace(4, className, "directIOPrintDownloadedMessage(" + data + ")", "Exit");
    }

    void doDirectIODownloadMessage(int index, String message) throws JposException {
        Tracer.trace(4, className, "directIODownloadMessage(" + index + "," + message + ")", "Entry");
        if( index == 0 || index > 25 ) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL );
        }

        if( printBitmapUtil == null ) {
            throw new JposException( JposConst.JPOS_E_FAILURE );
        }

        printBitmapUtil.doSetLogo( index, message);
        Tracer.trace(4, className, "directIODownloadMessage(" + index + "," + message + ")", "Exit");
    }

    void doDirectIOResetPrinter() throws JposException {
        Tracer.trace(4, className, "directIOResetPrinter()", "Entry");
        ibm4610Connection.resetPrinter();
        Tracer.trace(4, className, "directIOResetPrinter()", "Exit");
    }

    public void clearOutput() throws JposException {
        Tracer.trace(4, className,  "clearOutput()", "Entry");

        // Jpos clear output
        printerManager.clearOutput();

        ibm4610Connection.holdPrintBuffer();

        // cancel the print buffer
        ibm4610Connection.cancelPrintBuffer();

        // delete any queued up print commands
        ibm4610Connection.removeAllQueuedLines();

        ibm4610Connection.releasePrintBuffer();

        setIdle();
        Tracer.trace(4, className, "clearOutput()", "Exit");
    }

    public void printBarCode(int station,
                             String data, int symbology, int height, int width,
                             int alignment, int textPosition) throws JposException {

        if(station == 2 && serviceState.getCapRecBarCode() == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if(station == 4 && serviceState.getCapSlpBarCode() == false) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if( height == 0
                || width == 0
                || height > 255
                || height < 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if( textPosition != POSPrinterConst.PTR_BC_TEXT_NONE
                && textPosition != POSPrinterConst.PTR_BC_TEXT_ABOVE
                && textPosition != POSPrinterConst.PTR_BC_TEXT_BELOW ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if( alignment != POSPrinterConst.PTR_BC_LEFT
                && alignment != POSPrinterConst.PTR_BC_CENTER
                && alignment != POSPrinterConst.PTR_BC_RIGHT ) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if(!serviceState.getAsyncMode() && !printerManager.getTransactionMode(station) && printerManager.outputPending(station)) {
            throw new JposException(JposConst.JPOS_E_BUSY);
        }

        if(!serviceState.getAsyncMode() && serviceState.getCoverOpen()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_COVER_OPEN);
        }

        int characterCode = 0;
        int alignCode     = 0;
        StringBuffer outBuf = new StringBuffer();
        int   symbologyCode = 0;

        switch (symbology) {
            case POSPrinterConst.PTR_BCS_UPCA:
                symbologyCode = 0;
                break;

            case POSPrinterConst.PTR_BCS_UPCE:
                symbologyCode = 1;
                break;

            case POSPrinterConst.PTR_BCS_JAN8: // also EAN8
                symbologyCode = 3;
                break;

            case POSPrinterConst.PTR_BCS_JAN13: // also EAN13
                symbologyCode = 2;
                break;

            case POSPrinterConst.PTR_BCS_Code39:
                symbologyCode = 4;
                break;

            case POSPrinterConst.PTR_BCS_ITF:
                symbologyCode = 5;
                break;

            case POSPrinterConst.PTR_BCS_Codabar:
                symbologyCode = 6;
                break;

            case POSPrinterConst.PTR_BCS_Code93:
                symbologyCode = 8;
                break;

            case POSPrinterConst.PTR_BCS_Code128:
                symbologyCode = 7;
                break;

            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        switch(textPosition) {
            case POSPrinterConst.PTR_BC_TEXT_ABOVE:
                characterCode = 1;
                break;

            case POSPrinterConst.PTR_BC_TEXT_BELOW:
                characterCode = 2;
                break;

            case POSPrinterConst.PTR_BC_TEXT_NONE:
                characterCode = 0;
                break;

            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        switch(alignment) {
            case POSPrinterConst.PTR_BC_LEFT:
                alignCode  = 0;
                break;

            case POSPrinterConst.PTR_BC_CENTER:
                alignCode  = 1;
                break;

            case POSPrinterConst.PTR_BC_RIGHT:
                alignCode  = 2;
                break;

            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // Map the width to a module width code, relative to the receipt line width
        int num = (super.mapModeCalc.convertToPrinterDots(serviceState.getMapMode(), width, getDotsPerInchWide(station)) + (serviceState.getRecLineWidth()/6)) * 3;
        int den = serviceState.getRecLineWidth();
        int widthCode = (num/den) + 1;

        // Keep in the 2 through 4 range
        if(widthCode < 2)
            widthCode = 2;
        else if(widthCode > 4)
            widthCode = 4;

        // now to get the height, at most 255 dots
        int hMicrons = super.mapModeCalc.convertToPrinterDots(serviceState.getMapMode(), height, getDotsPerInchHigh(station));
        if (hMicrons > 255) hMicrons = 255;

        outBuf.append("");
        outBuf.append((char)widthCode);
        outBuf.append("");
        outBuf.append((char)hMicrons);
        outBuf.append("");
        outBuf.append((char)characterCode);
        outBuf.append("");
        outBuf.append((char)symbologyCode);
        outBuf.append(data);
        outBuf.append('\0');

        doPrinting(station, outBuf.toString(), null, 1, alignCode, false, false);
        Tracer.trace(4, className, "printBarCode(" + station
                                                    + "," + data
                                                    + "," + symbology
                                                    + "," + height
                                                    + "," + width
                                                    + "," + alignment
                                                    + "," + textPosition
                                                    + ")", "Exit");
    }

    public void rotatePrint(int station, int rotation) throws JposException {
        Tracer.trace(4, className, "rotatePrint(" + station
                                                    + "," + rotation
                                                    + ")", "Entry");
        boolean rotateSideways = false;

        if( rotation == POSPrinterConst.PTR_RP_LEFT90
                || rotation == POSPrinterConst.PTR_RP_RIGHT90 )
            rotateSideways = true;

        printRotated[station] = rotation;
        printerManager.setRotateSidewaysMode(station, rotateSideways);

        if ((serviceState.getAsyncMode() == false) && (isOnline() == false)) {
            if (rotation == POSPrinterConst.PTR_RP_NORMAL) {
                throw new JposException(JposConst.JPOS_E_OFFLINE);
            }
        }

        if( rotateSideways == true ) {
            outputID = outputIDCounter++;
            serviceState.setOutputID(outputID);
        }

        switch(station) {
            case 4:
                switch(rotation) {
                    case POSPrinterConst.PTR_RP_NORMAL:
                        if( serviceState.getAsyncMode() == false && 
                            serviceState.getSlpEmpty()) {
                            throw new JposException( JposConst.JPOS_E_EXTENDED,
                                                     POSPrinterConst.JPOS_EPTR_SLP_EMPTY );
                        }
                        break;

                    case POSPrinterConst.PTR_RP_RIGHT90:
                        if( serviceState.getCapSlpRight90() == false ) { 
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        break;

                    case POSPrinterConst.PTR_RP_LEFT90:
                        if( serviceState.getCapSlpLeft90() == false ) {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        break;

                    case POSPrinterConst.PTR_RP_ROTATE180:
                        if( serviceState.getCapSlpRotate180() == false ) {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        break;

                    default:
                        break;
                }

                break;

        case 2:

                switch(rotation) {
                    case POSPrinterConst.PTR_RP_NORMAL:
                       if( serviceState.getAsyncMode() == false && 
                            serviceState.getRecEmpty()) {
                            throw new JposException( JposConst.JPOS_E_EXTENDED,
                                                     POSPrinterConst.JPOS_EPTR_REC_EMPTY );
                        }
                        setRecLineSpacing(serviceState.getRecLineSpacing());
                        break;

                    case POSPrinterConst.PTR_RP_RIGHT90:
                        if( serviceState.getCapRecRight90() == false ) {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        // line spacing for sideways printing
                        setRecLineSpacing(15);
                        break;

                    case POSPrinterConst.PTR_RP_LEFT90:
                        if( serviceState.getCapRecLeft90() == false ) {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        break;

                    case POSPrinterConst.PTR_RP_ROTATE180:
                        if( serviceState.getCapRecRotate180() == false ) {
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        }
                        break;
                    default:
                        break;
                }
                if (rotation == POSPrinterConst.PTR_RP_NORMAL 
                            && serviceState.getAsyncMode() == false 
                            && serviceState.getRecEmpty()) {
                    throw new JposException( JposConst.JPOS_E_EXTENDED,
                                             POSPrinterConst.JPOS_EPTR_REC_EMPTY );
                }

                break;

               default:

                 throw new JposException(JposConst.JPOS_E_ILLEGAL);

        }
        if (serviceState.getAsyncMode() == false ) {
            if (serviceState.getCoverOpen() == true) {
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                                        POSPrinterConst.JPOS_EPTR_COVER_OPEN);
            }
        }

        Tracer.trace(4, className, "rotatePrint(" + station
                                                    + "," + rotation
                                                    + ")", "Exit");
    }

    synchronized public void setCharacterSet(int characterSet) throws JposException {
        StringBuffer outBuf = new StringBuffer("");
        switch(characterSet) {
            case 437:
                outBuf.append((char)0);
                break;

            case 858:
                outBuf.append((char)1);
                break;

            case 860:
                outBuf.append((char)3);
                break;

            case 863:
                outBuf.append((char)2);
                break;

            case 865:
                outBuf.append((char)4);
                break;

            case 998:
                outBuf.append((char)1);
                break;

            case 999:
                outBuf.append((char)1);
                break;

            case 101:
                outBuf.append((char)5);
                break;

            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        ibm4610Connection.write(outBuf.toString());
    }

    public synchronized void setRecLineSpacing(int spacing)
            throws JposException {
        Tracer.trace(4, className, "setRecLineSpacing(" + spacing + ")", "Entry");
        int lines;

        if (super.mapModeCalc.convertFromMapModeToMicrons(super.serviceState.getMapMode(), spacing, getDotsPerInchHigh(2), getMicronsPerStep(2)) > 0xFF)
            spacing = super.mapModeCalc.convertFromMicronsToMapMode(super.serviceState.getMapMode(), 0xFF, getDotsPerInchHigh(2), getMicronsPerStep(2));

        if (spacing < 1) spacing = 1;

        // only update if the spacing changed
        if( spacing != serviceState.getRecLineSpacing() ) {
            // number of lines to feed before a paper cut
            lines = ((super.mapModeCalc.convertFromMapModeToMicrons(1, 34, getDotsPerInchHigh(2), getMicronsPerStep(2)) * 5)
                        / super.mapModeCalc.convertFromMapModeToMicrons(super.serviceState.getMapMode(), spacing, getDotsPerInchHigh(2), getMicronsPerStep(2)));

            serviceState.setRecLinesToPaperCut(lines);
            serviceState.setRecLineSpacing(spacing);

            currentLineSpacing[2] = spacing; 
        }

        Tracer.trace(4, className, "setRecLineSpacing(" + spacing + ")", "Exit");

    }

    public synchronized void setSlpLineSpacing(int spacing)
            throws JposException {
        Tracer.trace(4, className, "setSlpLineSpacing(" + spacing + ")", "Entry");

        if (super.mapModeCalc.convertFromMapModeToMicrons(super.serviceState.getMapMode(), spacing, getDotsPerInchHigh(4), getMicronsPerStep(4)) > 0xFF)
            spacing = super.mapModeCalc.convertFromMicronsToMapMode(super.serviceState.getMapMode(), 0xFF, getDotsPerInchHigh(4), getMicronsPerStep(4));

        if (spacing < 1) spacing = 1;

        if( spacing != serviceState.getSlpLineSpacing() ) {
            serviceState.setSlpLineSpacing(spacing);
            currentLineSpacing[4] = spacing; 
        }

        Tracer.trace(4, className, "setSlpLineSpacing(" + spacing + ")", "Exit");
    }

    public int asyncModeErrorCheck(int type) {
        Tracer.trace(4, className, "asyncModeErrorCheck(" + type + ")", "Entry");
        int err = 0;

        /* first peek at the cover state */

        if (serviceState.getCoverOpen()) {
                err = posmPrnPrinterError((short) 1, 0);
        } else {
                /* then the paper state of the station */
                switch(type) {
                case 2:
                        if (serviceState.getRecEmpty()) {
                                err = posmPrnPrinterError((short) 256, 0);
                        }
                        break;
                case 4:
                        if (serviceState.getSlpEmpty()) {
                                err = posmPrnPrinterError((short) 32, 0);
                        }
                        break;
                }
        }

        Tracer.trace(4, className, "asyncModeErrorCheck() = " + err, "Exit");
        return err;
    }

    /**
     * getBitmapHeight -  returns the max bitmapHeight per station
     * @param station - the station
     * @return - int - the max bitmap height for a give station
     */
    public int getStationMaxBitmapHeight(int station) 
    {
        Tracer.trace(4, className, "getStationMaxBitmapHeight(" +station + ")",  "Entry");
        int maxHeight = 5;
        if (station == 2) {
            maxHeight = 255;
        }
        Tracer.trace(4, className, "getStationMaxBitmapHeight() = " + maxHeight,  "Exit");
        return maxHeight;
    }

    public short getNextByteForStation(int station, PrintBitmapImageInfo imageInfo)
    {
        short ret;
        if (station == 2) {
            ret = getNextByteForThermal(imageInfo);
        } else {
            ret = imageInfo.getNextByteForImpact(imageInfo);
        }
        return (ret);
    }
    short getNextByteForThermal(PrintBitmapImageInfo imageInfo)
    {
        int iByte = 0;

        if (imageInfo.row < imageInfo.height)
        {
            // loop thru 8 bits in current row/col
            for (int i=0; i<8; i++)
            {
                int bit = imageInfo.pixels[(int)(imageInfo.row * imageInfo.width + imageInfo.col)] == -1 ? 1 : 0;
                iByte = ((iByte << 1) | bit);
                imageInfo.col++;

                // if width contains less than 8 columns then pad bits
                // with 0's so last 8 bits in row make full byte
                //
                if (imageInfo.col == imageInfo.width)
                {
                    iByte <<= (7-i);
                    i = 8;

                    // if last row and last block of 8 rows then finished
                    if (imageInfo.row == imageInfo.height-1 && imageInfo.row % 8 == 7)
                    {
                        imageInfo.done = true;
                    }
                    else
                    { 
                        // start next row
                        imageInfo.col = 0;
                        imageInfo.row++;
                    } 

                } // end if (imageInfo.col == imageInfo.width)

            } // end for (int i=0; i<8; i++)

        }
        else
        {
            iByte = 0;
            imageInfo.col += 8;

            // check if a partial row
            if (imageInfo.col >= imageInfo.width)
            {
                // if last block of 8 rows then finished
                if (imageInfo.row % 8 == 7)
                {
                    imageInfo.done = true;
                }
                else
                {
                    // else start next row
                    //
                    imageInfo.col = 0;
                    imageInfo.row++;
                } // end else

            } // end if (imageInfo.col >= imageInfo.width)

        } // end else

        return (short)iByte;

    }

    public void addBitmapHeader(StringBuffer outBuf, int rowBytes) {
        Tracer.trace(4, className, "addBitmapHeader()", "Entry");

        outBuf.insert(0, '\1'); // value of 1
        outBuf.insert(0, (char)rowBytes);
        outBuf.insert(0, '\0');
        outBuf.insert(0, '*');
        outBuf.insert(0, '\u001b');

        Tracer.trace(4, className, "addBitmapHeader()", "Exit");
    }

    public void addBitmapHeader(StringBuffer outBuf, int rowBytes, int mode) {
        Tracer.trace(4, className, "addBitmapHeader()", "Entry");

        outBuf.insert(0, '\1'); // value of 1
        outBuf.insert(0, (char)rowBytes);
        outBuf.insert(0, (char)mode);
        outBuf.insert(0, '*');
        outBuf.insert(0, '\u001b');

        Tracer.trace(4, className, "addBitmapHeader()", "Exit");
    }

    public void clearBitmaps() throws JposException {
        boolean done = false;
        String s = "";

        Tracer.trace(2, className, "ClearBitmaps()", "Entry");

        ibm4610Connection.write(s);

        if( printBitmapUtil != null ) {
            printBitmapUtil.bitmapIndex = 1;
        }

        ibm4610Connection.write("");

        // wait for bit 0x80 of status byte 2
        long timeout = System.currentTimeMillis() + 10000; /* 10 secs*/
        while (done != true) {
            if ((ibm4610Connection.getStatusByte(2) & 0x80) ==  0x80) {
                done = true;
                break;
            }
            if (System.currentTimeMillis() > timeout) {
                throw new JposException(JposConst.JPOS_E_TIMEOUT);
            }
        }
        Tracer.trace(2, className, "ClearBitmaps()", "Exit");
    }

    public void clearMessages() throws JposException {
    }


    public void downloadData(int station, String character, int printMode, int alignMode) throws JposException {
         ;
    }
    
    public void downloadData(int downloadType, int station, String data, int alignment, int index) throws JposException {
        Tracer.trace(4, className, "downloadData(" + downloadType  + "," +station  + "," + data + "," + alignment  + "," + index + ")", "Entry");
        StringBuffer outBuf;
        if( downloadType == 8 ) {
            outBuf = new StringBuffer("");
        } else {
            outBuf = new StringBuffer("");
        }

        outBuf.append(data);

        if( downloadType == 8 ) {
            outBuf.append("");
        }

        doPrinting(station, outBuf.toString(), null, downloadType, alignment, false, true);

        if(printBitmapUtil != null) {
            printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, index, true);
        }
        Tracer.trace(4, className, "downloadData(" + downloadType  + "," +station  + "," + data + "," + alignment  + "," + index + ")", "Exit");
    }

    public void downloadData(int station, byte[] bitmap, int alignment, int index) throws JposException {
        Tracer.trace(4, className, "downloadData <bitmap> (" + station + "," +alignment  + "," + index + ")", "Entry");
        byte[] bytes = new byte[bitmap.length + 2];
        bytes[0] = 0x1d;
        bytes[1] = 0x2a;
        for (int i=0; i < bitmap.length;i++){
            bytes[i+2] = bitmap[i];
        }

        doPrinting(station, null, null, bytes, 16, alignment, false, true);

        if(printBitmapUtil != null) {
            printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, index, true);
        }
        Tracer.trace(4, className, "downloadData(" + station + "," +","+ alignment  + "," + index + ")", "Exit");
    }

    public int getCurrentStation()   throws PosException {
        if (ibm4610Connection.isSlipStationSelected()) {
           return 4;
        } else {
           return 1;
        }
    }

    public void setPOSSLineChars(int cpi, int station) throws JposException {
        Tracer.trace(4, className, "setPOSSLineChars(" + cpi + ", " + station + ")", "Entry");
        int font = computeLineChars( cpi, station );
        StringBuffer outBuf = new StringBuffer("");

	switch (printerFonts[font].fontType) {

            case 1:
                outBuf.append('\u0003');
                setPrinterMode(3, false);
          
               break;

            case 2:
                outBuf.append('\u0003');
                setPrinterMode(1, true);
                setPrinterMode(2, false);
                break;

	    case 3: 
                outBuf.append('\u0002');
                setPrinterMode(3, false);
		break;

	    default:
     throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        outBuf.append("");
        outBuf.append(getPrinterMode());
        ibm4610Connection.write(new String(outBuf));

        Tracer.trace(4, className, "setPOSSLineChars()", "Exit");
 
    }

    public void checkMode(int type, int value) throws JposException {
        if (value != 2) {
            if (value != 16) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
    }

    private int printerMode = 0;

    public char getPrinterMode() {
       
        return ((char)printerMode);
    }

    public int setPrinterMode(int mode, boolean value) {
      
        if (value == true) {
            printerMode = printerMode | mode;
        } else {
            mode = ~mode;
            printerMode = printerMode & mode;
        } 
        return printerMode;
    }

    public int getMicronsPerStep(int station) {
        switch (station) { 
                case 4: 
                     if (currentRotateDI == POSPrinterConst.PTR_RP_LEFT90) {
                       return 3;
                     } else {
                       return 1;
                     }
                default: 
        } 
        return 1;
    }

    public int getMaxBytesPerWrite(int station) throws JposException { 
         return 2000;
    }

    public boolean requiresLinefeed(int station) {
          if (station == 2) {
              return false;
          } else {
              return true;
          }
    }

    public int getDotsPerInchHigh(int station) {
        switch (station) {
            case 2:
                return 204;
            case 4:
                return 48;
            default:
                break;
        }
        return 1;
    }

    public int getDotsPerInchWide(int station) throws JposException {
        return 130;
    }

    public void doPrintBitmap(int station, int id, StringBuffer outBuf) throws JposException {
        Tracer.trace(4, className,  "doPrintBitmap(" + station + "," + id + ", out)", "Entry");
        CacheVectorEntry vectorEntry = null;
        if( printBitmapUtil != null )
        {
            vectorEntry = printBitmapUtil.cacheVector.get(CacheVector.BITMAP, station, id);
            if (vectorEntry != null) {
                debugPrintBitmap.println("printing " + id + " from " + vectorEntry.index);
                outBuf.append("");

                outBuf.append((char)vectorEntry.index);
            }
        }
        if (vectorEntry == null) {
            outBuf.append("");
            if (id == 1) { 
               outBuf.append("");

            } else {
               outBuf.append("");
            }
        }
        Tracer.trace(4, className,  "doPrintBitmap(" + station + "," + id + ", out)", "Exit");
    }

    public void doAlignRight(StringBuffer outBuf) {
        currentAlignment = 2;
        outBuf.append("");
    }

    public void doAlignCenter(StringBuffer outBuf) {
        currentAlignment = 1;
        outBuf.append("");
    }

    public void doAlignLeft(StringBuffer outBuf) {
        currentAlignment = 0;
        outBuf.append("");
    }

    public void doPrintTopLogo(StringBuffer outBuf) throws JposException {
        Tracer.trace(4, className,  "doPrintTopLogo(" + outBuf.toString() + ")", "Entry");
        StringBuffer logoData = new StringBuffer();
        if( printBitmapUtil == null ) {
            return;
        }

        CacheVectorEntry entry = printBitmapUtil.cacheVector.get( CacheVector.MESSAGE, -1, 1);
        if( entry == null ) {
            throw new JposException( JposConst.JPOS_E_FAILURE );
        }

        this.doValidateData(2, entry.message.substring(1), logoData, false);
        outBuf.append( logoData.toString() );
        Tracer.trace(4, className,  "doPrintTopLogo(" + outBuf.toString() + ")", "Exit");
    }

    public void doPrintBottomLogo(StringBuffer outBuf) throws JposException {
        Tracer.trace(4, className,  "doPrintBottomLogo(" + outBuf.toString() + ")", "Entry");
        StringBuffer logoData = new StringBuffer();
        if( printBitmapUtil == null ) {
            return;
        }

        CacheVectorEntry entry = printBitmapUtil.cacheVector.get( CacheVector.MESSAGE, -1, 2);
        if( entry == null ) {
            throw new JposException( JposConst.JPOS_E_FAILURE );
        }

        this.doValidateData(2, entry.message.substring(1), logoData, false);
        outBuf.append( logoData.toString() );
        Tracer.trace(4, className,  "doPrintBottomLogo(" + outBuf.toString() + ")", "Exit");
    }

    public void doPapercut( int station, StringBuffer outBuf ) throws JposException {
        outBuf.append( "" );
    }

    public void doFeedAndPapercut(int station, StringBuffer outBuf) throws JposException {
        outBuf.append( "" );
        outBuf.append( (char)serviceState.getRecLinesToPaperCut());
        outBuf.append( "" );
    }

    public void doFeedPapercutAndStamp(int station, StringBuffer outBuf) throws JposException {
        outBuf.append( "" );
        outBuf.append( (char)(serviceState.getRecLinesToPaperCut()) );
        outBuf.append( "" );
        outBuf.append( "" );
    }

    public void doFireStamp(StringBuffer outBuf) throws JposException {
        outBuf.append( "" );
    }

    public void doFeedReverse(int station, StringBuffer outBuf, boolean reverse) throws JposException {
        // reverse feed is not supported
        if(reverse)
        throw new JposException(JposConst.JPOS_E_FAILURE);
    }

    public void doUnderline(StringBuffer outBuf) throws JposException {
        setPrinterMode( 128, true );
        outBuf.append( "" + getPrinterMode() );
    }

    public void doBold(StringBuffer outBuf) throws JposException {
        setPrinterMode( 8, true );
        outBuf.append( "" + getPrinterMode() );
    }

    public void doReverseVideo(StringBuffer outBuf) throws JposException {
        setPrinterMode( 64, true );
        outBuf.append( "" + getPrinterMode() );
    }

    public void doNormal(StringBuffer outBuf) throws JposException {
        setPrinterMode( 252, false );
        outBuf.append( "" + getPrinterMode() );
    }

    public void doSizeDoubleWide(StringBuffer outBuf) throws JposException {
        setPrinterMode( 32, true );
        outBuf.append( "" + getPrinterMode() );
    }

    public void doSizeDoubleHigh(StringBuffer outBuf) throws JposException {
        setPrinterMode( 16, true );
        outBuf.append( "" + getPrinterMode() );
    }

    public void doSizeDoubleHighDoubleWide(StringBuffer outBuf) throws JposException {
        setPrinterMode( (32|16) , true );
        outBuf.append( "" + getPrinterMode() );
    }

    public void doSizeNormal(StringBuffer outBuf) throws JposException {
        setPrinterMode( (32|16) , false );
        outBuf.append( "" + getPrinterMode() );
    }

/***********************************************************/

    void setPossStation(int possStation, boolean sendStationCmd) throws JposException {
        Tracer.trace(4, className, "setPossStation(" + possStation + "," + sendStationCmd + ")", "Entry");
        int nWrite;

        if (sendStationCmd) {
            debugStationSet.println( "Setting POSS station to " + possStation );
        } else {
            debugStationSet.println( "Testing setting POSS station to " + possStation );
        }

        /* verify the station is present */
        switch (possStation) {

        case 1:
      if( serviceState.getCapRecPresent() == false) {
     throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
     
            break;

        case 2:
      if( serviceState.getCapJrnPresent() == false) {
     throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
            break;

        case 4:
     if( serviceState.getCapSlpPresent() == false) {
     throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
            break;

        default:
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if( documentManager.getCurrentStation() == possStation ) {
            return;
        }

        if( !sendStationCmd ) {
            return;
        }

        /* now send station command */
        if (possStation == 4) {
            nWrite = ibm4610Connection.write(""  , 4);
        } else {
            nWrite = ibm4610Connection.write("" , 4);
        }
        if (nWrite < 4) {
            handlePossError();
        }

        documentManager.setCurrentStation( possStation );

        Tracer.trace(4, className, "setPossStation(" + possStation + "," + sendStationCmd + ")", "Exit");
    }

   public void sendLinefeed() {
        try {
            ibm4610Connection.write("");
        } catch (jpos.JposException je) {
        }
    }

    void setLineSpacing(int station, int lineSpacing)
            throws JposException
    {
        Tracer.trace(4, className, "setLineSpacing(" + station + ", " + lineSpacing + ")", "Entry");

   int spacing = super.mapModeCalc.convertFromMapModeToMicrons(super.serviceState.getMapMode(), 
                                                               lineSpacing, 
                                                               getDotsPerInchHigh(station), 
                                                               getMicronsPerStep(station));
        StringBuffer outBuf = new StringBuffer("");
        switch (station) {

            case 2:
            outBuf.setCharAt(3, (char)2 ) ;
                 break;

            case 4:
                     outBuf.setCharAt(3, (char)12) ;
                  break;

            default:
                break;
        }

        outBuf.setCharAt(6, (char)spacing);

        ibm4610Connection.write(outBuf.toString());
        Tracer.trace(4, className, "setLineSpacing()", "Exit");
    }

     int directPrintLine( int station, String data, int dataType, int alignment) throws JposException {
        Tracer.trace(4, className, "directPrintLine(" + station + "," + data + "," +dataType  + "," + alignment + ")", "Entry");
        int written;

        /* check states */
        if(serviceState.getCoverOpen()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, 
                                    POSPrinterConst.JPOS_EPTR_COVER_OPEN);
        }

        switch (station) {
            case 2:
                 if(serviceState.getRecEmpty()) {
                     throw new JposException(JposConst.JPOS_E_EXTENDED, 
                                             POSPrinterConst.JPOS_EPTR_REC_EMPTY);
                 }
                break;

            case 4:
                if(serviceState.getSlpEmpty()) {
                    throw new JposException(JposConst.JPOS_E_EXTENDED, 
                                            POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
                }
                break;
        }
        serviceState.setState( JposConst.JPOS_S_BUSY );
        int possStation = possStation(station);
        setPossStation(possStation, true);

        if ((alignment != 0 ) && 
                 (ibm4610Connection.write("" + (byte) alignment, 3) != 3) )  {
            handlePrintLineError();
        }

        if (station == 4) {
            ibm4610Connection.write("", 4);
        }
        StringBuffer ln = new StringBuffer();
        if( dataType == 1) {
        /* drop CR of each CR LF pair, except in the last two characters */
            for (int i = 0; i < data.length(); i++) {
                  if (i < data.length() - 2) {
                    switch (data.charAt(i)) {
                        case '\r':
                           if (data.charAt( i + 1) == '\n') {
                        break;
                        } 
                        default:
                          ln.append(data.charAt(i));   
                    }
                   }else {
                        ln.append(data.charAt(i));
                   }
            }
            ibm4610Connection.write(ln.toString());
        } else {
           ibm4610Connection.write(data);
        }  
        written = data.length();
        if( dataType != 1) {
          StringBuffer buff = new StringBuffer();
          doNormal(buff ); 
          if(ibm4610Connection.write(buff.toString()) != 3 ) {
              handlePrintLineError();
          }
        }
        if ((alignment != 0) 
            && ibm4610Connection.write("") != 3) {
            handlePrintLineError();
        }

        setIdle();
        Tracer.trace(4, className, "directPrintLine(" + possStation + "," + data + "," +dataType  + "," + alignment + ")", "Entry");
                
        return (written);
    }

    public synchronized int printLine( int station, PrintData printData ) throws JposException {
        int written = 0;
        Tracer.trace(4, className, "printLine(" + station + "", "Entry");

        String   data;
        int      lineChars;
        int      i;
        int      nWrite = 0;

        if(debugPrintLine.isOn()) {
            debugPrintLine.println( "PrintLine: Printing object: " + printData );
        }

        if(serviceState.getCoverOpen()) {
            if (printData.asyncMode == false) {
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                                        POSPrinterConst.JPOS_EPTR_COVER_OPEN);
            }
            posmPrnPrinterError( (short) 1, 0 );
        }

        if (printData.whichData == 1) {
            data = printData.data1;
            lineChars = printData.lineChars1;
        } else {
            data = printData.data2;
            lineChars = printData.lineChars2;
        }

        if( printData.bitmap != null) {
            lineChars = printData.lineChars1;
            data = new String(printData.bitmap);
        }

        serviceState.setState( JposConst.JPOS_S_BUSY );
        int possStation = possStation(station);
        setPossStation(possStation, true);
        setPOSSLineChars( lineChars, station );

        if ((printData.printAlignment != 0) && (ibm4610Connection.write("" + (byte) printData.printAlignment, 3) != 3) ) {
                    handlePrintLineError();
        }

        switch ( station ) {

        case 2:

          if(serviceState.getRecEmpty()) {
            if (printData.asyncMode == false) {
                throw new JposException( JposConst.JPOS_E_EXTENDED,
                                         POSPrinterConst.JPOS_EPTR_REC_EMPTY);
            }
            posmPrnPrinterError( (short) 256, 0 );
          } 
          setLineSpacing(station, printData.crLineFeed);

          break;

        case 4:
          if(serviceState.getSlpEmpty()) {
            if (printData.asyncMode == false) {
              throw new JposException( JposConst.JPOS_E_EXTENDED,
                                       POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
            }
            posmPrnPrinterError( (short) 32, 0 );
          } 
          currentRotateDI = printData.rotate;
           setLineSpacing(station, printData.diLineFeed);
           break;
        }

        if( station == 2) {
            if (currentRotateCR != printData.rotate) {
               if (printData.rotate == POSPrinterConst.PTR_RP_RIGHT90) {
                  nWrite = ibm4610Connection.write("" , 3); 
                  currentNormalSpacing = serviceState.getRecLineSpacing();
                  setRecLineSpacing(15);
               } else {
                  nWrite = ibm4610Connection.write("" , 3); 
                  setRecLineSpacing(currentNormalSpacing);
               }
               currentRotateCR = printData.rotate;
	      }
        } else if ( station == 4 ) {
            if(printData.diWidth == 2 ) {
                nWrite = ibm4610Connection.write("", 4);
            } else {
                nWrite = ibm4610Connection.write("", 4);
            }

            if( printData.rotate == POSPrinterConst.PTR_RP_LEFT90) {

		nWrite = ibm4610Connection.write("", 4); 
		lineChars = serviceState.getSlpSidewaysMaxChars();

            } else if( printData.rotate == POSPrinterConst.PTR_RP_NORMAL) {
		ibm4610Connection.writeSyncData("", 4, 10000);
		nWrite = 4;

            }       
           if (nWrite != 4) {
                handlePrintLineError();
            }
        }
        if(debugPrintLine.isOn() && printData.printMode == 1) {
                new HexDumper( "PrintLine: posWrite Data", new StringBuffer(data), -1 );
        }

        if( printData.printMode == 2 ) {
            doPrintlinePrintBitmap(station, printData.bitmap);
        } else {
            StringBuffer lines = new StringBuffer();

            if( printData.printMode == 1 || printData.printMode == 8 ) {
                for( i = 0; i < data.length(); i++ ) {
                if (i < data.length() - 2) {
                    switch (data.charAt(i)) {
                        case '\r':
                           if (data.charAt( i + 1) == '\n') {
                        break;
                        }
                        default:
                          lines.append(data.charAt(i));
                    }
                    } else {
                        lines.append(data.charAt(i));
                    }
                }
            } else {
                lines.append( data );
            }
            if( printData.printMode == 1 ) {
                lines = addLineFeeds( lines, lineChars );
            }

           if (serviceState.getAsyncMode()) {
               ibm4610Connection.writeAsyncData(lines.toString(), lines.length(), true, printData.outputID);
           } else {
                if (printData.rotate != POSPrinterConst.PTR_RP_NORMAL) {
                   nWrite = ibm4610Connection.write(lines.toString(), lines.length());
                } else {
                   int tailStart = lines.toString().lastIndexOf("");
                   String tail;
                   if ((tailStart) >= 0) {
                      tail = new String(lines).substring(tailStart);
                      StringBuffer head = new StringBuffer();
                      for (int len =0; len < tailStart;len++) {
                          head.append(lines.charAt(len));
                      }
                      nWrite = ibm4610Connection.write(head.toString(), head.length());
                      nWrite = ibm4610Connection.write(tail, tail.length());
                   } else {
                        nWrite = ibm4610Connection.writeSyncData(lines.toString(), lines.length(), 10000);
                   } 
                 } 
             }
            written = data.length();
        }

        if(printData.printMode != 1) {
          StringBuffer outBuf = new StringBuffer();
          doNormal(outBuf);
          if (ibm4610Connection.write(outBuf.toString()) != 3 ) {
                handlePrintLineError();
          }
        }

        if ((printData.printAlignment != 0) && (ibm4610Connection.write("", 3) != 3) ) {
                handlePrintLineError();
        }

        setIdle();

        if (printData.asyncMode == false) {
            synchronized (printData.printlineSyncMode) {
                Tracer.trace(4, className, "printLine(" + possStation + "", "Notifying for printlineSyncMode. jposStation = " + station);
                printData.printlineSyncMode[station] =  true;
                printData.printlineSyncMode.notify();
            }
        }
        Tracer.trace(4, className, "printLine(" + possStation + "", "Exit");

        return written;
    }

    public StringBuffer addLineFeeds( StringBuffer data, int lineChars ) {
        StringBuffer lines = new StringBuffer();
        int i = 0, loop = 0;

        try {
            for( i = 0; i < 3; i++ ) {
                lines.append( data.charAt( i ) );
            }
        } catch (Exception e) { } // we don't want an out of bounds exception

        // break lines after lineChars characters, the last three characters are copied as is
        for( ; i < data.length()-3; i++ ) {
            if( data.charAt( i ) == '\r' ) {
                loop = 0;
                continue;
            }

            lines.append( data.charAt( i ) );
            loop++;

            if( loop >= lineChars ) {
                loop = 0;
                char ch = data.charAt(i + 1);
                if( (ch != '\r') && (ch != '\n') && ( ch != '\u001b')) {
                    lines.append( '\r' );
                }
            }
        }

        try {
           for( ; i < data.length(); i++ ) {
                 lines.append( data.charAt( i ) );
            }

        } catch (Exception e) { } // we don't want an out of bounds exception

        return lines;
    }

    public void doPrintlinePrintBitmap(int station, byte[] bitmapData) throws JposException {
        Tracer.trace(4, className, "doPrintLinePrintBitmap(" + station +"," + bitmapData + ")", "entry");
        int i, loop;

        if (debugPrintBitmap.isOn()) {
            try {
                FileOutputStream bitmapFile = new FileOutputStream("printBitmap.out");
                bitmapFile.write(bitmapData);
                bitmapFile.close();
            } catch (IOException ioe) {
            // we probably couldn't open the file for write access...
            }
        }

        int savedSpacing = currentLineSpacing[station];
        int oneLineSpacing = 1;
        if (station == 4) { 
            oneLineSpacing = 3;
        }

        setLineSpacing(station, oneLineSpacing);

        // get mode, number of columns and number of bytes from bitmapData
        //
        int mode    = bitmapData[0];
        int cols    = bitmapData[1];
        int rows    = bitmapData[2];
        int cBuf    = 3;
        byte []b = new byte[cols*8+5];
        int len;
        StringBuffer bitmapHeader;

        // loop thru rows in the bitmap
        for (i=0; i<rows; i++, cBuf+=(cols*8))
        {
            int start = cBuf;
            int end = start + (cols*8);
            bitmapHeader = new StringBuffer();
            addBitmapHeader(bitmapHeader, cols,  mode);
            for (len = 0; len < bitmapHeader.length(); len++) {
              b[len] = (byte)bitmapHeader.charAt(len);
            }
            for (loop = start; loop < end; loop++,len++){ 
               b[len] = bitmapData[loop];
            }
            ibm4610Connection.write(b, len);

            // line feed after each row on stations that need it
            if (requiresLinefeed(station)) {
                sendLinefeed();
            }

        }

        setLineSpacing(station, savedSpacing);

        Tracer.trace(4, className, "doPrintLinePrintBitmap(" + station +"," + bitmapData + ")", "exit");

    } // doPrintLinePrintBitmap()

    protected void recoverPrinting() throws JposException {
            ibm4610Connection.releasePrintBuffer();
    }

    public int doRegisterDocument() throws JposException {
   	    Tracer.trace(4, className, "doRegisterDocument()", "entry");
   	    int rc = 0;
   	    rc = directPrintLine(2, "", 1, currentAlignment);
   	    if(rc != 3) {
   	    	rc = 0;
   	    }
   	    Tracer.trace(4, className, "doRegisterDocument", "exit") ;
   	    return rc;
    }

    public int doEjectDocument() throws JposException {
   	    Tracer.trace(4, className, "doEjectDocument()", "entry");

   	    int altWrite = 0;
   	    altWrite = directPrintLine(4, "", 1, currentAlignment);
   	    if( altWrite != 2) {
   	    	altWrite = 0;
   	    }
   	    Tracer.trace(4, className, "doEjectDocument()", "exit");
   	    return altWrite;
    }

    ///////////////////////////////////////////////////////////
    // Slip Management Methods
    //
    public void beginInsertion(int timeout) throws JposException
    {
        Tracer.trace(4, className, "beginInsertion(" + timeout + ")", "Entry");

        documentManager.beginInsertion( timeout);

        Tracer.trace(4, className, "beginInsertion(" + timeout + ")", "Exit");
    }

    public void endInsertion() throws JposException {
        Tracer.trace(4, className, "endInsertion()", "Entry");

        documentManager.endInsertion();

        Tracer.trace(4, className, "endInsertion()", "Exit");
    }
    public void beginRemoval(int timeout) throws JposException {
        Tracer.trace(4, className, "beginRemoval(" + timeout + ")", "Entry");

        documentManager.beginRemoval( timeout );

        Tracer.trace(4, className, "beginRemoval(" + timeout + ")", "Exit");
    }
    public void endRemoval() throws JposException {
        Tracer.trace(4, className, "endRemoval()", "Entry");

        documentManager.endRemoval();    

        Tracer.trace(4, className, "endRemoval()", "Exit");
    }

            // Slip waits
    public boolean isSlipInserted() throws JposException {
        return ibm4610Connection.isSlipInserted();
    }

    public boolean isSlipRemoved() throws JposException {
        return ibm4610Connection.isSlipRemoved();
    }

    public boolean isSlipReady() throws JposException {
        return ibm4610Connection.isSlipReady();
    }

    public void waitForSlipInserted( int timeout ) throws JposException
    {
        ibm4610Connection.waitForSlipInserted( timeout );
    }

    public void waitForSlipReady( int timeout ) throws JposException
    {
        ibm4610Connection.waitForSlipReady( timeout );
    }

    public void waitForSlipRemoved( int timeout ) throws JposException
    {
        ibm4610Connection.waitForSlipRemoved( timeout );
    }

    public void setSlipRemoved(boolean removed) throws JposException
    {
    }


    protected CommApiDeviceConnection getDeviceConnection() {
        return ibm4610Connection;
    }

}
