package com.ibm.jpos.services.jcomm;

import jpos.JposConst;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DocumentManager;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterCommunicationsManager;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.HexDumper;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosException;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;

import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

public class IBM4610POSPrinterImp extends CommApiPOSPrinterServiceImp implements IBM4610EventListener {
    protected CommApi4610Connection ibm4610Connection = null;
    public static final int CR = 0;
    public static final int SJ = 1;
    public static final int DI = 2;
    protected static Debug debugPrintBitmap = new Debug(false);
    protected static Debug debugInsertion = new Debug(false);
    protected static Debug debugRemoval = new Debug(false);
    protected static Debug debugStationSet = new Debug(false);
    protected static Debug debugPrintMessage = new Debug(false);
    protected static Debug debugPrintLine = new Debug(false);
    private static final String className = "";
    private String aspectRatioH = "1";
    private String aspectRatioW = "2";
    private String eccLevelH = "0";
    private String eccLevelL = "15";
    private String truncation = "0";
    protected boolean coverOpened = false;
    protected boolean recEmpty = false;
    protected int printerMode = 0;
    protected DocumentManager documentManager;

    protected IBM4610POSPrinterImp(DeviceServiceAbstraction serviceAbstraction) throws JposException {
        super(serviceAbstraction);
        Tracer.trace(4, "", "Constructor", "Entry");
        Tracer.trace(4, "", "Constructor", new StringBuffer().append("dsa = ").append(serviceAbstraction).toString());
        this.serviceAbstraction = serviceAbstraction;
        this.printerFonts = new PrinterFont[8];
        this.printerFonts[0] = new PrinterFont(2, 44, 576, 1, 0, 34);
        this.printerFonts[1] = new PrinterFont(2, 34, 576, 2, 0, 34);
        this.printerFonts[2] = new PrinterFont(2, 48, 576, 3, 0, 34);
        this.printerFonts[3] = new PrinterFont(4, 47, 474, 1, 1, 8);
        this.printerFonts[4] = new PrinterFont(4, 37, 474, 2, 1, 8);
        this.printerFonts[5] = new PrinterFont(4, 52, 474, 3, 1, 8);
        this.printerFonts[6] = new PrinterFont(4, 38, 384, 1, 2, 8);
        this.printerFonts[7] = new PrinterFont(4, 42, 384, 3, 2, 8);
        this.currentLineSpacing[2] = 34;
        this.currentLineSpacing[4] = 8;
    }

    public void IBM4610EventOccurred(IBM4610Event event) {
        Tracer.trace(4, "", "IBM4610EventOccurred", new StringBuffer().append("entry: eventType = ").append(event.getEventType()).toString());
        Object event1 = null;
        switch(event.getEventType()) {
            case 2:
                this.serviceState.setCoverOpen(true);
                this.coverOpened = true;
                if (this.serviceState.getDeviceEnabled()) {
                    if (this.serviceState.getAsyncMode() && !this.ibm4610Connection.isSentQueueEmpty()) {
                        try {
                            this.posmPrnPrinterError((short)1, 0);
                        } catch (JposException e) {
                            this.printerManager.getPrinterVector(2).reportError(e);
                        }
                    }
                    StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent(this.serviceAbstraction, PTR_SUE_COVER_OPEN);
                    this.serviceEventQueueManager.postEvent(statusUpdateEvent);
                }

                Tracer.trace(4, "", "IBM4610EventOccurred", "SM_COVER_OPENED received");
                break;
            case 3:
                this.serviceState.setCoverOpen(false);
                this.coverOpened = false;
                if (this.serviceState.getDeviceEnabled()) {
                    StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent(this.serviceAbstraction, PTR_SUE_COVER_OK);
                    this.serviceEventQueueManager.postEvent(statusUpdateEvent);
                }

                Tracer.trace(4, "", "IBM4610EventOccurred", "SM_COVER_CLOSED received");
                break;
            case 4:
                this.serviceState.setRecEmpty(true);
                this.recEmpty = true;
                if (this.serviceState.getDeviceEnabled()) {
                    if (this.serviceState.getAsyncMode() && !this.ibm4610Connection.isSentQueueEmpty()) {
                        try {
                            this.posmPrnPrinterError((short)256, 0);
                        } catch (JposException e) {
                            this.printerManager.getPrinterVector(2).reportError(e);
                        }
                    }

                    StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent(this.serviceAbstraction, PTR_SUE_REC_EMPTY);
                    this.serviceEventQueueManager.postEvent(statusUpdateEvent);
                }

                Tracer.trace(4, "", "IBM4610EventOccurred", "SM_REC_EMPTY received");
                break;
            case 5:
                this.serviceState.setRecEmpty(false);
                this.recEmpty = false;
                if (this.serviceState.getDeviceEnabled()) {
                    StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent(this.serviceAbstraction, PTR_SUE_REC_PAPEROK);
                    this.serviceEventQueueManager.postEvent(statusUpdateEvent);
                }

                Tracer.trace(4, "", "IBM4610EventOccurred", "SM_REC_NOT_EMPTY received");
                break;
            case 6:
                this.serviceState.setSlpNearEnd(false);
                if (!this.serviceState.getSlpEmpty()) {
                    this.serviceState.setSlpEmpty(true);
                    if (this.serviceState.getCapSlpBothSidesPrint()) {
                        this.serviceState.setSlpPrintSide(0);
                    }

                    if (this.serviceState.getDeviceEnabled()) {
                        if (this.serviceState.getAsyncMode() && !this.ibm4610Connection.isSentQueueEmpty()) {
                            try {
                                this.posmPrnPrinterError((short)16, 0);
                            } catch (JposException e) {
                                this.printerManager.getPrinterVector(4).reportError(e);
                            }
                        }

                        StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent(this.serviceAbstraction, PTR_SUE_SLP_EMPTY);
                        this.serviceEventQueueManager.postEvent(statusUpdateEvent);
                    }
                }

                Tracer.trace(4, "", "IBM4610EventOccurred", "SM_SLIP_REMOVED received");
                break;
            case 7:
                Tracer.trace(4, "", "IBM4610EventOccurred", "SM_SLIP_INSERTED received");
                break;
            case 8:
                this.serviceState.setSlpNearEnd(false);
                if (this.serviceState.getSlpEmpty()) {
                    this.serviceState.setSlpEmpty(false);
                    if (this.serviceState.getCapSlpBothSidesPrint()) {
                        this.serviceState.setSlpPrintSide(1);
                    }

                    if (this.serviceState.getDeviceEnabled()) {
                        StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent(this.serviceAbstraction, PTR_SUE_SLP_PAPEROK);
                        this.serviceEventQueueManager.postEvent(statusUpdateEvent);
                    }
                }

                Tracer.trace(4, "", "IBM4610EventOccurred", "SM_SLIP_READY received");
        }

    }

    public void open(String logicalName, EventCallbacks callbacks) throws jpos.JposException {
        Tracer.trace(4, "", new StringBuffer().append("open('").append(logicalName).append("', ").append(callbacks).append(")").toString(), "Entry");
        Hashtable posResourceHashtable = this.getPosResourceHashtable();
        JposEntryInfo jposEntryInfo = this.serviceState.getJposEntryInfo();
        if (jposEntryInfo != null) {
            if (jposEntryInfo.getPropertyValue("aspectRatioH") != null) {
                this.aspectRatioH = (String)jposEntryInfo.getPropertyValue("aspectRatioH");
            }

            if (jposEntryInfo.getPropertyValue("aspectRatioW") != null) {
                this.aspectRatioW = (String)jposEntryInfo.getPropertyValue("aspectRatioW");
            }

            if (jposEntryInfo.getPropertyValue("") != null) {
                this.eccLevelH = (String)jposEntryInfo.getPropertyValue("");
            }

            if (jposEntryInfo.getPropertyValue("") != null) {
                this.eccLevelL = (String)jposEntryInfo.getPropertyValue("");
            }

            if (jposEntryInfo.getPropertyValue("truncation") != null) {
                this.truncation = (String)jposEntryInfo.getPropertyValue("truncation");
            }
        }

        try {
            if (this.getJposEntry() != null) {
                String propName = "";
                int n = 0;
                String[] propnames = new String[1];
                propnames[0] = "comm";

                // copy every property with a known prefix, prefix stripped, into the resource table
                for(int i = 0; i < propnames.length; ++i) {
                    Enumeration names = this.getJposEntry().getPropertyNames();

                    while(names.hasMoreElements()) {
                        String propertyName = (String)names.nextElement();
                        if (propertyName.startsWith(propnames[i])) {
                            posResourceHashtable.put(propertyName.substring(propnames[i].length(), propertyName.length()), this.getJposEntry().getPropertyValue(propertyName));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Tracer.trace(1, "", new StringBuffer().append("open('").append(logicalName).append("', ").append(callbacks).append(")").toString(), new StringBuffer().append("JposEntry Exception is ").append(e).toString());
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        if (posResourceHashtable.containsKey("")) {
            this.comPort = posResourceHashtable.get("").toString();
        }

        if (posResourceHashtable.containsKey("BaudRate")) {
            this.baudRate = posResourceHashtable.get("BaudRate").toString();
        }

        if (posResourceHashtable.containsKey("ControlFlow")) {
            this.flowControl = posResourceHashtable.get("ControlFlow").toString();
        } else if (posResourceHashtable.containsKey("FlowControl")) {
            this.flowControl = posResourceHashtable.get("FlowControl").toString();
        }

        Tracer.trace(3, "", new StringBuffer().append("open('").append(logicalName).append("', ").append(callbacks).append(")").toString(), new StringBuffer().append("Finished scanning JposEntry").append(this.comPort).append(", ").append(this.baudRate).append(", ").append(this.flowControl).toString());
        this.callbackHandler = callbacks;
        this.serviceState.setState(JposConst.JPOS_S_BUSY);
        this.serviceState.setFlagWhenIdle(false);
        this.printerManager = new PrinterCommunicationsManager(this.serviceAbstraction, this);
        this.serviceState.setState(JposConst.JPOS_S_IDLE);
        this.serviceEventQueueManager = this.serviceAbstraction.getEventQueueManager();
        if (this.documentManager == null) {
            this.documentManager = new DocumentManager(this.serviceAbstraction, this);
            if (this.documentManager == null) {
                this.ibm4610Connection.close();
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }

            this.documentManager.setCurrentStation(1);
        }

        try {
            this.ibm4610Connection = (CommApi4610Connection)CommApi4610Connection.open(this.comPort, new Integer(this.baudRate), this.flowControl, 8, 1, 0);
        } catch (Exception e) {
            Tracer.trace(1, "", "open", new StringBuffer().append("exception is ").append(e).toString());
            throw new JposException(JposConst.JPOS_E_OFFLINE);
        }

        this.performPostOpenConfiguration();
        Tracer.trace(4, "", new StringBuffer().append("open('").append(logicalName).append("', ").append(callbacks).append(")").toString(), "Exit");
    }

    void performPostOpenConfiguration() {
        if (this.ibm4610Connection.isFlipperPresent()) {
            this.serviceState.setCapSlpBothSidesPrint(true);
        }

    }

    public void close() throws JposException {
        Tracer.trace(4, "", "close()", "Entry");

        try {
            this.ibm4610Connection.close();
            this.ibm4610Connection = null;
        } catch (Exception e) {
            ;
        }

        Tracer.trace(4, "", "close()", "Exit");
    }

    public void claim(int timeout) throws jpos.JposException {
        Tracer.trace(4, "", "claim", "Entry");
        super.claim(timeout);
        this.serviceState.setSlpEmpty(true);
        CommApi4610Connection.addEventListener(this);
        this.ibm4610Connection.checkSlipStatus(true);
        this.performPostClaimConfiguration();
        Tracer.trace(4, "", "claim", "Exit");
    }

    void performPostClaimConfiguration() throws JposException {
    }

    private boolean printerIsBusy() {
        byte state = 0;
        switch(this.serviceState.getState()) {
            case JposConst.JPOS_S_IDLE:
                state = 0;
                break;
            case JposConst.JPOS_S_BUSY:
                state = 1;
        }

        boolean deviceBusy = this.printerManager.outputPending(2) || this.printerManager.outputPending(4) || this.printerManager.outputPending(1);
        if (!deviceBusy) {
            deviceBusy = (this.ibm4610Connection.getStatusByte(1) & 64) != 64;
        }

        return deviceBusy;
    }

    public void setDeviceEnabled(boolean enabled) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("setDeviceEnabled(").append(enabled).append(")").toString(), "Entry");
        if (!enabled) {
            long endTime = System.currentTimeMillis() + 20000L;

            while(this.printerIsBusy() && endTime > System.currentTimeMillis()) {
                this.sleep(500);
            }

            this.clearOutput();
            this.sleep(1000);
            this.ibm4610Connection.writeSyncData("", 4, 10000);
            this.ibm4610Connection.writeSyncData("", 4, 10000);
        }

        super.setDeviceEnabled(enabled);
        Tracer.trace(4, "", new StringBuffer().append("setDeviceEnabled(").append(enabled).append(")").toString(), "Exit");
    }

    public void release() throws jpos.JposException {
        Tracer.trace(4, "", "release", "Entry");

        try {
            CommApi4610Connection.removeEventListener(this);
            super.release();
        } catch (Exception e) {
            ;
        }

        Tracer.trace(4, "", "release", "Exit");
    }

    void doDirectIOFlipCheck() throws JposException {
        Tracer.trace(4, "", "directIOFlipCheck()", "Entry");
        StringBuffer printData = new StringBuffer();
        int slpStation = 4;
        if (!this.ibm4610Connection.isFlipperPresent()) {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        } else if (this.serviceState.getCoverOpen()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
        } else if (this.printerManager.outputPending(slpStation)) {
            throw new JposException(JposConst.JPOS_E_BUSY);
        } else {
            printData.append("");
            if (!this.isSlipReady()) {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else {
                try {
                    this.doPrinting(slpStation, printData.toString(), null, 1, this.currentAlignment, false, true);
                } catch (JposException e) {
                    if (e.getErrorCode() != JposConst.JPOS_E_FAILURE) {
                        throw e;
                    }
                }

                Tracer.trace(4, "", "directIOFlipCheck()", "Exit");
            }
        }
    }

    void doDirectIOPrintDownloadedBitmap(int id, DirectIOBitmapInfo bitmapInfo) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("directIODownloadedBitmap(").append(id).append(" bitmapInfo)").toString(), "Entry");
        StringBuffer printData = new StringBuffer();
        if (id == 0) {
            this.clearBitmaps();
            if (this.printBitmapUtil != null) {
                this.printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
            }

        } else if (id > 40) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        } else if (this.printBitmapUtil == null) {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        } else {
            CacheVectorEntry entry = this.printBitmapUtil.cacheVector.get(CacheVector.BITMAP, bitmapInfo.station, id);
            if (entry == null) {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else {
                debugPrintBitmap.println(new StringBuffer().append("printing ").append(id).append(" from ").append(entry.index).toString());
                printData.append("");
                printData.append((char)entry.index);
                this.doPrinting(bitmapInfo.station, printData.toString(), null, 1, entry.alignment, false, false);
                Tracer.trace(4, "", new StringBuffer().append("directIODownloadedBitmap(").append(id).append(" bitmapInfo)").toString(), "Exit");
            }
        }
    }

    void doDirectIOPrintDownloadedMessage(int id) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("directIOPrintDownloadedMessage(").append(id).append(")").toString(), "Entry");
        StringBuffer printData = new StringBuffer();
        int possStation = 2;
        if (id == 0) {
            this.clearMessages();
            if (this.printBitmapUtil != null) {
                this.printBitmapUtil.cacheVector.removeAllElements(CacheVector.MESSAGE);
            }

        } else if (id > 25) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        } else if (this.printBitmapUtil == null) {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        } else {
            CacheVectorEntry entry = this.printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1, id);
            if (entry == null) {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else {
                if (this.lastPossStation == 1) {
                    possStation = 2;
                } else if (this.lastPossStation == 2) {
                    possStation = 1;
                } else if (this.lastPossStation == 4) {
                    possStation = 4;
                }

                printData.append("");
                printData.append((char)entry.index);
                this.doPrinting(possStation, printData.toString(), null, 1, this.currentAlignment, false, false);
                Tracer.trace(4, "", new StringBuffer().append("directIOPrintDownloadedMessage(").append(id).append(")").toString(), "Exit");
            }
        }
    }

    void doDirectIODownloadMessage(int id, String message) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("directIODownloadMessage(").append(id).append(",").append(message).append(")").toString(), "Entry");
        if (id != 0 && id <= 25) {
            if (this.printBitmapUtil == null) {
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else {
                this.printBitmapUtil.doSetLogo(id, message);
                Tracer.trace(4, "", new StringBuffer().append("directIODownloadMessage(").append(id).append(",").append(message).append(")").toString(), "Exit");
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    void doDirectIOResetPrinter() throws JposException {
        Tracer.trace(4, "", "directIOResetPrinter()", "Entry");
        this.ibm4610Connection.resetPrinter();
        Tracer.trace(4, "", "directIOResetPrinter()", "Exit");
    }

    public void clearOutput() throws JposException {
        Tracer.trace(4, "", "clearOutput()", "Entry");
        this.ibm4610Connection.holdPrintBuffer();
        super.clearOutput();
        this.ibm4610Connection.cancelPrintBuffer();
        this.ibm4610Connection.removeAllQueuedLines();
        this.ibm4610Connection.releasePrintBuffer();
        this.setIdle();
        Tracer.trace(4, "", "clearOutput()", "Exit");
    }

    public void printBarCode(int station, String barcodeData, int symbology, int height, int width, int alignment, int position) throws JposException {
        if (station == 2 && !this.serviceState.getCapRecBarCode()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        } else if (station == 4 && !this.serviceState.getCapSlpBarCode()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        } else if (station == 2 && this.serviceState.getRecRotateMode() != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        } else if (station == 4 && this.serviceState.getSlpRotateMode() != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        } else if (height != 0 && width != 0 && height <= 255 && height >= 0) {
            if (position != -11 && position != -12 && position != -13) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            } else if (alignment != -1 && alignment != -2 && alignment != -3) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            } else if (!this.serviceState.getAsyncMode() && !this.printerManager.getTransactionMode(station) && this.printerManager.outputPending(station)) {
                throw new JposException(JposConst.JPOS_E_BUSY);
            } else if (!this.serviceState.getAsyncMode() && this.serviceState.getCoverOpen()) {
                throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
            } else {
                int jposSymbologyType = 0;
                int printerSymbologyType = 0;
                ByteBuffer printData = new ByteBuffer();
                switch(symbology) {
                    case 101:
                        jposSymbologyType = 0;
                        break;
                    case 102:
                        jposSymbologyType = 1;
                        break;
                    case 103:
                        jposSymbologyType = 3;
                        break;
                    case 104:
                        jposSymbologyType = 2;
                        break;
                    case 106:
                        jposSymbologyType = 5;
                        break;
                    case 107:
                        jposSymbologyType = 6;
                        break;
                    case 108:
                        jposSymbologyType = 4;
                        break;
                    case 109:
                        jposSymbologyType = 8;
                        break;
                    case 110:
                        jposSymbologyType = 7;
                        break;
                    case 201:
                        jposSymbologyType = 0;
                        break;
                    default:
                        throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }

                switch(position) {
                    case -13:
                        printerSymbologyType = 2;
                        break;
                    case -12:
                        printerSymbologyType = 1;
                        break;
                    case -11:
                        printerSymbologyType = 0;
                        break;
                    default:
                        throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }

                // module width 2..4, scaled from the requested width against the receipt line width
                int printerWidth = this.mapModeCalc.convertToPrinterDots(this.serviceState.getMapMode(), width, this.getDotsPerInchWide(station));
                printerWidth = (printerWidth + this.serviceState.getRecLineWidth() / 6) * 3 / this.serviceState.getRecLineWidth() + 1;
                if (printerWidth < 2) {
                    printerWidth = 2;
                } else if (printerWidth > 4) {
                    printerWidth = 4;
                }

                int printerHeight = this.mapModeCalc.convertToPrinterDots(this.serviceState.getMapMode(), height, this.getDotsPerInchHigh(station));
                if (printerHeight > 255) {
                    printerHeight = 255;
                }

                if (symbology != 201) {
                    printData.append(29).append(119);
                    printData.append(printerWidth);
                    printData.append(29).append(104);
                    printData.append(printerHeight);
                    printData.append(29).append(72);
                    printData.append(printerSymbologyType);
                    printData.append(29).append(107);
                    printData.append(jposSymbologyType);
                } else {
                    printData.append(29).append(82);
                    printData.append(new Integer(new String(this.eccLevelH.getBytes())).intValue());
                    printData.append(new Integer(new String(this.eccLevelL.getBytes())).intValue());
                    printData.append(29).append(83);
                    printData.append(new Integer(new String(this.aspectRatioH.getBytes())).intValue());
                    printData.append(new Integer(new String(this.aspectRatioW.getBytes())).intValue());
                    printData.append(29).append(84);
                    printData.append(new Integer(new String(this.truncation.getBytes())).intValue());
                    printData.append(29).append(80);
                }

                try {
                    printData.append(barcodeData.getBytes("ISO8859_1"));
                } catch (UnsupportedEncodingException e) {
                    for(int i = 0; i < barcodeData.length(); ++i) {
                        printData.append((byte)barcodeData.charAt(i));
                    }
                }

                printData.append(0);
                this.doPrinting(station, new String(printData.getBytes()), null, 1, alignment, false, false);
                Tracer.trace(4, "", new StringBuffer().append("printBarCode(").append(station).append(",").append(barcodeData).append(",").append(symbology).append(",").append(height).append(",").append(width).append(",").append(alignment).append(",").append(position).append(")").toString(), "Exit");
            }
        } else {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void rotatePrint(int station, int rotation) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("rotatePrint(").append(station).append(",").append(rotation).append(")").toString(), "Entry");
        boolean sidewaysMode = rotation == PTR_RP_LEFT90 || rotation == PTR_RP_RIGHT90;
        if (sidewaysMode && this.printerManager.getTransactionMode(station)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL: Transaction mode and sideways mode are mutually exclusive.");
        } else {
            this.printRotated[station] = rotation;
            this.printerManager.setRotateSidewaysMode(station, sidewaysMode);
            if (rotation == PTR_RP_NORMAL && this.serviceState.getCoverOpen() && !this.serviceState.getAsyncMode()) {
                throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
            } else if (!this.serviceState.getAsyncMode() && !this.isOnline() && rotation == PTR_RP_NORMAL) {
                throw new JposException(JposConst.JPOS_E_OFFLINE);
            } else {
                if (sidewaysMode) {
                    this.outputID = this.outputIDCounter++;
                    this.serviceState.setOutputID(this.outputID);
                }

                switch(station) {
                    case PTR_S_RECEIPT:
                        switch(rotation) {
                            case PTR_RP_NORMAL:
                                if (!this.serviceState.getAsyncMode() && this.serviceState.getRecEmpty()) {
                                    throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
                                }
                                break;
                            case PTR_RP_RIGHT90:
                                if (!this.serviceState.getCapRecRight90()) {
                                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                                }

                                this.setRecLineSpacing(15);
                                break;
                            case PTR_RP_LEFT90:
                                if (!this.serviceState.getCapRecLeft90()) {
                                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                                }
                                break;
                            case PTR_RP_ROTATE180:
                                if (!this.serviceState.getCapRecRotate180()) {
                                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                                }
                        }

                        if (rotation == PTR_RP_NORMAL && !this.serviceState.getAsyncMode() && this.serviceState.getRecEmpty()) {
                            throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
                        }
                        break;
                    case PTR_S_SLIP:
                        switch(rotation) {
                            case PTR_RP_NORMAL:
                                if (!this.serviceState.getAsyncMode() && this.serviceState.getSlpEmpty()) {
                                    throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
                                }
                                break;
                            case PTR_RP_RIGHT90:
                                if (!this.serviceState.getCapSlpRight90()) {
                                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                                }
                                break;
                            case PTR_RP_LEFT90:
                                if (!this.serviceState.getCapSlpLeft90()) {
                                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                                }
                                break;
                            case PTR_RP_ROTATE180:
                                if (!this.serviceState.getCapSlpRotate180()) {
                                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                                }
                        }
                        break;
                    default:
                        throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }

                Tracer.trace(4, "", new StringBuffer().append("rotatePrint(").append(station).append(",").append(rotation).append(")").toString(), "Exit");
            }
        }
    }

    public synchronized void setCharacterSet(int characterSet) throws JposException {
        StringBuffer printData = new StringBuffer("");
        switch(characterSet) {
            case 101:
                printData.append('\u0005');
                break;
            case 437:
                printData.append('\u0000');
                break;
            case 858:
            case 998:
            case 999:
                printData.append('\u0001');
                break;
            case 860:
                printData.append('\u0003');
                break;
            case 863:
                printData.append('\u0002');
                break;
            case 865:
                printData.append('\u0004');
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        this.ibm4610Connection.write(printData.toString());
    }

    public synchronized void setRecLineSpacing(int recLineSpacing) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("setRecLineSpacing(").append(recLineSpacing).append(")").toString(), "Entry");
        if (this.mapModeCalc.convertFromMapModeToMicrons(this.serviceState.getMapMode(), recLineSpacing, this.getDotsPerInchHigh(2), this.getMicronsPerStep(2)) > 277) {
            recLineSpacing = this.mapModeCalc.convertFromMicronsToMapMode(this.serviceState.getMapMode(), 277, this.getDotsPerInchHigh(2), this.getMicronsPerStep(2));
        }

        if (recLineSpacing < 1) {
            recLineSpacing = 1;
        }

        if (recLineSpacing != this.serviceState.getRecLineSpacing()) {
            int linesToPaperCut = 5 * this.mapModeCalc.convertFromMapModeToMicrons(1, 34, this.getDotsPerInchHigh(2), this.getMicronsPerStep(2)) / this.mapModeCalc.convertFromMapModeToMicrons(this.serviceState.getMapMode(), recLineSpacing, this.getDotsPerInchHigh(2), this.getMicronsPerStep(2));
            this.serviceState.setRecLinesToPaperCut(linesToPaperCut);
            this.serviceState.setRecLineSpacing(recLineSpacing);
            this.currentLineSpacing[2] = recLineSpacing;
        }

        Tracer.trace(4, "", new StringBuffer().append("setRecLineSpacing(").append(recLineSpacing).append(")").toString(), "Exit");
    }

    public synchronized void setSlpLineSpacing(int slpLineSpacing) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("setSlpLineSpacing(").append(slpLineSpacing).append(")").toString(), "Entry");
        if (this.mapModeCalc.convertFromMapModeToMicrons(this.serviceState.getMapMode(), slpLineSpacing, this.getDotsPerInchHigh(4), this.getMicronsPerStep(4)) > 237) {
            slpLineSpacing = this.mapModeCalc.convertFromMicronsToMapMode(this.serviceState.getMapMode(), 237, this.getDotsPerInchHigh(4), this.getMicronsPerStep(4));
        }

        if (slpLineSpacing < 1) {
            slpLineSpacing = 1;
        }

        if (slpLineSpacing != this.serviceState.getSlpLineSpacing()) {
            this.serviceState.setSlpLineSpacing(slpLineSpacing);
            this.currentLineSpacing[4] = slpLineSpacing;
        }

        Tracer.trace(4, "", new StringBuffer().append("setSlpLineSpacing(").append(slpLineSpacing).append(")").toString(), "Exit");
    }

    public int asyncModeErrorCheck(int possStation) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("asyncModeErrorCheck(").append(possStation).append(")").toString(), "Entry");
        int error = 0;
        if (this.serviceState.getCoverOpen()) {
            error = this.posmPrnPrinterError((short)1, 0);
        } else {
            switch(possStation) {
                case 2:
                    if (this.serviceState.getRecEmpty()) {
                        error = this.posmPrnPrinterError((short)256, 0);
                    }
                    break;
                case 4:
                    if (this.serviceState.getSlpEmpty()) {
                        error = this.posmPrnPrinterError((short)32, 0);
                    }
            }
        }

        Tracer.trace(4, "", new StringBuffer().append("asyncModeErrorCheck() = ").append(error).toString(), "Exit");
        return error;
    }

    public int getStationMaxBitmapHeight(int station) {
        Tracer.trace(4, "", new StringBuffer().append("getStationMaxBitmapHeight(").append(station).append(")").toString(), "Entry");
        int maxBitmapHeight;
        if (station == 2) {
            maxBitmapHeight = 255;
        } else {
            maxBitmapHeight = 5;
        }

        Tracer.trace(4, "", new StringBuffer().append("getStationMaxBitmapHeight() = ").append(maxBitmapHeight).toString(), "Exit");
        return maxBitmapHeight;
    }

    public short getNextByteForStation(int station, PrintBitmapImageInfo info) {
        return station == 2 ? this.getNextByteForThermal(info) : info.getNextByteForImpact(info);
    }

    short getNextByteForThermal(PrintBitmapImageInfo info) {
        int result = 0;
        if (info.row < info.height) {
            // pack up to eight pixels of the current row into one byte, black pixels as 1
            for(int x = 0; x < 8; ++x) {
                int b;
                if (info.pixels[(int)(info.row * info.width + info.col)] == -1) {
                    b = 1;
                } else {
                    b = 0;
                }

                result = result << 1 | b;
                ++info.col;
                if (info.col == info.width) {
                    result <<= 7 - x;
                    x = 8;
                    if (info.row == info.height - 1L && info.row % 8L == 7L) {
                        info.done = true;
                    } else {
                        info.col = 0L;
                        ++info.row;
                    }
                }
            }
        } else {
            // past the image height: pad with blank bytes
            result = 0;
            info.col += 8L;
            if (info.col >= info.width) {
                if (info.row % 8L == 7L) {
                    info.done = true;
                } else {
                    info.col = 0L;
                    ++info.row;
                }
            }
        }

        return (short)result;
    }

    public byte[] getBitmapHeader(int station) {
        Tracer.trace(4, "", "getBitmapHeader()", "Entry");
        byte[] emptyHeader = new byte[0];
        return emptyHeader;
    }

    public byte[] getBitmapHeader(int bytesWide, int adjustment) {
        Tracer.trace(4, "", "getBitmapHeader()", "Entry");
        byte[] header = new byte[5];
        header[0] = 27;
        header[1] = 42;
        header[2] = (byte)adjustment;
        header[3] = (byte)bytesWide;
        header[4] = 1;
        return header;
    }

    public void clearBitmaps() throws JposException {
        this.ibm4610Connection.clearBitmaps(false);
        if (this.printBitmapUtil != null) {
            this.printBitmapUtil.bitmapIndex = 1;
        }

    }

    public void clearMessages() throws JposException {
    }

    public void downloadData(int dataType, int station, String data, int bitmapWidth, int index) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("downloadData(").append(dataType).append(",").append(station).append(",").append(data).append(",").append(bitmapWidth).append(",").append(index).append(")").toString(), "Entry");
        StringBuffer printData;
        if (dataType == 8) {
            printData = new StringBuffer("");
        } else {
            printData = new StringBuffer("");
        }

        printData.append(data);
        if (dataType == 8) {
            printData.append("");
        }

        this.doPrinting(station, printData.toString(), null, dataType, bitmapWidth, false, true);
        if (this.printBitmapUtil != null) {
            this.printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, index, true);
        }

        Tracer.trace(4, "", new StringBuffer().append("downloadData(").append(dataType).append(",").append(station).append(",").append(data).append(",").append(bitmapWidth).append(",").append(index).append(")").toString(), "Exit");
    }

    public void downloadData(int station, String data, int bitmapWidth, int index) throws jpos.JposException {
    }

    public void downloadData(int station, byte[] data, int bitmapWidth, int index) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("downloadData <bitmap> (").append(station).append(",").append(bitmapWidth).append(",").append(index).append(")").toString(), "Entry");
        byte[] printerData = new byte[data.length + 2];
        printerData[0] = 29;
        printerData[1] = 42;

        for(int i = 0; i < data.length; ++i) {
            printerData[i + 2] = data[i];
        }

        this.doPrinting(station, null, null, printerData, 16, bitmapWidth, false, true);
        if (this.printBitmapUtil != null) {
            this.printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, index, true);
        }

        Tracer.trace(4, "", new StringBuffer().append("downloadData(").append(station).append(",").append(",").append(bitmapWidth).append(",").append(index).append(")").toString(), "Exit");
    }

    public int getCurrentStation() throws PosException {
        return this.ibm4610Connection.isSlipStationSelected() ? 4 : 1;
    }

    public void setPOSSLineChars(int lineChars, int jposStation) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("setPOSSLineChars(").append(lineChars).append(", ").append(jposStation).append(")").toString(), "Entry");
        int fontIndex = this.computeLineChars(lineChars, jposStation);
        StringBuffer printData = new StringBuffer().append("");
        switch(this.printerFonts[fontIndex].fontType) {
            case 1:
                printData.append('\u0003');
                this.setPrinterMode(3, false);
                break;
            case 2:
                printData.append('\u0003');
                this.setPrinterMode(1, true);
                this.setPrinterMode(2, false);
                break;
            case 3:
                printData.append('\u0002');
                this.setPrinterMode(3, false);
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        printData.append((new StringBuffer()).append("").append(this.getPrinterMode()).toString());
        this.ibm4610Connection.write(new String(printData));
        Tracer.trace(4, "", "setPOSSLineChars()", "Exit");
    }

    public void checkMode(int jposStation, int printMode) throws JposException {
        if (printMode != 2 && printMode != 16) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public char getPrinterMode() {
        return (char)this.printerMode;
    }

    public int setPrinterMode(int modeBits, boolean set) {
        if (set) {
            this.printerMode |= modeBits;
        } else {
            this.printerMode &= ~modeBits;
        }

        return this.printerMode;
    }

    public int getMicronsPerStep(int possStation) {
        switch(possStation) {
            case 4:
                if (this.currentRotateDI == PTR_RP_LEFT90) {
                    return 3;
                }

                return 1;
            default:
                return 1;
        }
    }

    public int getMaxBytesPerWrite(int station) throws JposException {
        return 2000;
    }

    public int getWriteBufferSize() throws JposException {
        return this.getMaxBytesPerWrite(2);
    }

    public int getMaxSetBitmapSize(int station) throws JposException {
        return '\ufde8';
    }

    public int getMaxPrintBitmapSize() throws JposException {
        return this.getMaxBytesPerWrite(2);
    }

    public boolean requiresLinefeed(int possStation) {
        return possStation != 2;
    }

    public int getDotsPerInchHigh(int possStation) {
        switch(possStation) {
            case 2:
                return 204;
            case 4:
                return 48;
            default:
                return 1;
        }
    }

    public int getDotsPerInchWide(int possStation) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("getDotsPerInchWide(").append(possStation).append(")").toString(), "Entry");
        int dotsPerInchWide = 0;
        switch(possStation) {
            case 2:
                dotsPerInchWide = 203;
                break;
            default:
                dotsPerInchWide = 152;
        }

        Tracer.trace(4, "", new StringBuffer().append("getDotsPerInchWide() = ").append(dotsPerInchWide).toString(), "Exit");
        return dotsPerInchWide;
    }

    public void doPrintBitmap(int stationId, int bitmapNumber, StringBuffer printData) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("doPrintBitmap(").append(stationId).append(",").append(bitmapNumber).append(", out)").toString(), "Entry");
        CacheVectorEntry entry = null;
        if (this.printBitmapUtil != null) {
            entry = this.printBitmapUtil.cacheVector.get(CacheVector.BITMAP, stationId, bitmapNumber);
            if (entry != null) {
                debugPrintBitmap.println(new StringBuffer().append("printing ").append(bitmapNumber).append(" from ").append(entry.index).toString());
                int savedAlignment;
                savedAlignment = this.currentAlignment;
                printData.append(this.getAlignmentChars(entry.alignment));
                printData.append("");
                printData.append((char)entry.index);
                printData.append(this.getAlignmentChars(savedAlignment));
            }
        }

        if (entry == null) {
            printData.append("");
            if (bitmapNumber == 1) {
                printData.append("");
            } else {
                printData.append("");
            }
        }

        Tracer.trace(4, "", new StringBuffer().append("doPrintBitmap(").append(stationId).append(",").append(bitmapNumber).append(", out)").toString(), "Exit");
    }

    public void doAlignRight(StringBuffer data) {
        this.currentAlignment = -3;
        data.append("");
    }

    public void doAlignCenter(StringBuffer data) {
        this.currentAlignment = -2;
        data.append("");
    }

    public void doAlignLeft(StringBuffer data) {
        this.currentAlignment = -1;
        data.append("");
    }

    public void doPrintTopLogo(StringBuffer data) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("doPrintTopLogo(").append(data.toString()).append(")").toString(), "Entry");
        StringBuffer logoData = new StringBuffer();
        if (this.printBitmapUtil == null) {
            return;
        }

        CacheVectorEntry entry = this.printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1, 1);
        if (entry == null) {
            return;
        }

        this.doValidateData(2, entry.message.substring(1), logoData, false);
        data.append(logoData.toString());
        Tracer.trace(4, "", new StringBuffer().append("doPrintTopLogo(").append(data.toString()).append(")").toString(), "Exit");
    }

    public void doPrintBottomLogo(StringBuffer data) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("doPrintBottomLogo(").append(data.toString()).append(")").toString(), "Entry");
        StringBuffer logoData = new StringBuffer();
        if (this.printBitmapUtil == null) {
            return;
        }

        CacheVectorEntry entry = this.printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1, 2);
        if (entry == null) {
            return;
        }

        this.doValidateData(2, entry.message.substring(1), logoData, false);
        data.append(logoData.toString());
        Tracer.trace(4, "", new StringBuffer().append("doPrintBottomLogo(").append(data.toString()).append(")").toString(), "Exit");
    }

    public void doPapercut(int cutType, StringBuffer data) throws JposException {
        if (cutType != 0) {
            data.append("");
        }

    }

    public void doFeedAndPapercut(int cutType, StringBuffer data) throws JposException {
        data.append("");
        data.append((char)this.serviceState.getRecLinesToPaperCut());
        if (cutType != 0) {
            data.append("");
        }

    }

    public void doFeedPapercutAndStamp(int cutType, StringBuffer data) throws JposException {
        int savedAlignment = 0;
        data.append("");
        data.append((char)this.serviceState.getRecLinesToPaperCut());
        if (cutType != 0) {
            data.append("");
        }

        Object stampResult = null;
        if (this.printBitmapUtil != null) {
            CacheVectorEntry entry = this.printBitmapUtil.cacheVector.get(CacheVector.BITMAP, 2, 1);
            if (entry != null) {
                savedAlignment = this.currentAlignment;
                data.append(this.getAlignmentChars(entry.alignment));
                data.append("");
                data.append(this.getAlignmentChars(savedAlignment));
            }
        }

    }

    public void doFireStamp(StringBuffer data) throws JposException {
        Object result = null;
        if (this.printBitmapUtil != null) {
            CacheVectorEntry entry = this.printBitmapUtil.cacheVector.get(CacheVector.BITMAP, 2, 1);
            if (entry != null) {
                int savedAlignment = this.currentAlignment;
                data.append(this.getAlignmentChars(entry.alignment));
                data.append("");
                data.append(this.getAlignmentChars(savedAlignment));
            }
        }

    }

    public void doFeedReverse(int lines, StringBuffer data, boolean valid) throws JposException {
        if (valid) {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }
    }

    public void doUnderline(StringBuffer data) throws JposException {
        this.setPrinterMode(128, true);
        data.append((new StringBuffer()).append("").append(this.getPrinterMode()).toString());
    }

    public void doBold(StringBuffer data) throws JposException {
        this.setPrinterMode(8, true);
        data.append((new StringBuffer()).append("").append(this.getPrinterMode()).toString());
    }

    public void doShading(int shading, StringBuffer data) throws JposException {
    }

    public void doAlternateColor(StringBuffer data, boolean print, int alternateColor, int jposStation) throws JposException {
        if (print && alternateColor != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void doScaleHorizontally(int scale, StringBuffer data, boolean print) throws JposException {
        if (print) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void doScaleVertically(int scale, StringBuffer data, boolean print) throws JposException {
        if (print) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void doReverseVideo(StringBuffer data) throws JposException {
        this.setPrinterMode(64, true);
        data.append((new StringBuffer()).append("").append(this.getPrinterMode()).toString());
    }

    public void doNormal(StringBuffer data, int jposStation) throws JposException {
        this.setPrinterMode(252, false);
        data.append((new StringBuffer()).append("").append(this.getPrinterMode()).toString());
    }

    public void doSizeDoubleWide(StringBuffer data) throws JposException {
        this.setPrinterMode(32, true);
        data.append((new StringBuffer()).append("").append(this.getPrinterMode()).toString());
    }

    public void doSizeDoubleHigh(StringBuffer data) throws JposException {
        this.setPrinterMode(16, true);
        data.append((new StringBuffer()).append("").append(this.getPrinterMode()).toString());
    }

    public void doSizeDoubleHighDoubleWide(StringBuffer data) throws JposException {
        this.setPrinterMode(48, true);
        data.append((new StringBuffer()).append("").append(this.getPrinterMode()).toString());
    }

    public void doSizeNormal(StringBuffer data) throws JposException {
        this.setPrinterMode(48, false);
        data.append((new StringBuffer()).append("").append(this.getPrinterMode()).toString());
    }

    void setPossStation(int possStation, boolean doIt) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("setPossStation(").append(possStation).append(",").append(doIt).append(")").toString(), "Entry");
        if (doIt) {
            debugStationSet.println(new StringBuffer().append("Setting POSS station to ").append(possStation).toString());
        } else {
            debugStationSet.println(new StringBuffer().append("Testing setting POSS station to ").append(possStation).toString());
        }

        switch(possStation) {
            case 1:
                if (!this.serviceState.getCapRecPresent()) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }
                break;
            case 2:
                if (!this.serviceState.getCapJrnPresent()) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }
                break;
            case 4:
                if (!this.serviceState.getCapSlpPresent()) {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if (this.documentManager.getCurrentStation() == possStation) {
            return;
        } else if (!doIt) {
            return;
        } else {
            int length;
            if (possStation == 4) {
                length = this.ibm4610Connection.write("", 4);
            } else {
                length = this.ibm4610Connection.write("", 4);
            }

            if (length < 4) {
                this.handlePossError();
            }

            this.documentManager.setCurrentStation(possStation);
            Tracer.trace(4, "", new StringBuffer().append("setPossStation(").append(possStation).append(",").append(doIt).append(")").toString(), "Exit");
        }
    }

    public void sendLinefeed() throws JposException {
        this.ibm4610Connection.write("");
    }

    void setLineSpacing(int possStation, int lineSpacing) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("setLineSpacing(").append(possStation).append(", ").append(lineSpacing).append(")").toString(), "Entry");
        int micronSpacing = this.mapModeCalc.convertFromMapModeToMicrons(this.serviceState.getMapMode(), lineSpacing, this.getDotsPerInchHigh(possStation), this.getMicronsPerStep(possStation));
        StringBuffer printData = new StringBuffer("");
        if (printData.length() < 7) {
            // a command string too short for the station and spacing it takes is not sent
            return;
        }
        switch(possStation) {
            case 2:
                printData.setCharAt(3, '\u0002');
                break;
            case 4:
                printData.setCharAt(3, '\f');
                break;
            default:
                break;
        }

        printData.setCharAt(6, (char)micronSpacing);
        this.ibm4610Connection.write(printData.toString());
        Tracer.trace(4, "", "setLineSpacing()", "Exit");
    }

    int directPrintLine(int station, String line2print, int modeFlag, int alignment) throws JposException {
        return this.directPrintLine(station, line2print, modeFlag, alignment, 1);
    }

    int directPrintLine(int station, String line2print, int modeFlag, int alignment, int rotation) throws JposException {
        int printStation = 0;
        int jposStation = station;
        Tracer.trace(4, "", new StringBuffer().append("directPrintLine(").append(station).append(",").append(line2print).append(",").append(modeFlag).append(",").append(alignment).append(")").toString(), "Entry");
        if (this.serviceState.getCoverOpen()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
        } else {
            switch(station) {
                case 2:
                    if (this.serviceState.getRecEmpty()) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
                    }
                    break;
                case 4:
                    if (this.serviceState.getSlpEmpty()) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
                    }
            }

            this.serviceState.setState(JposConst.JPOS_S_BUSY);
            printStation = this.possStation(station);
            this.setPossStation(printStation, true);
            if (alignment != -1) {
                String alignmentCode = this.getAlignmentChars(alignment);
                if (this.ibm4610Connection.write(alignmentCode, alignmentCode.length()) != alignmentCode.length()) {
                    this.handlePrintLineError();
                }
            }

            if (jposStation == 4) {
                this.ibm4610Connection.write("", 4);
            }

            if (rotation == PTR_RP_ROTATE180) {
                this.ibm4610Connection.write("", 3);
            }

            StringBuffer data2print = new StringBuffer();
            if (modeFlag == 1) {
                // drop CR/LF pairs except for the last two characters
                for(int i = 0; i < line2print.length(); ++i) {
                    if (i >= line2print.length() - 2 || line2print.charAt(i) != '\r' || line2print.charAt(i + 1) != '\n') {
                        data2print.append(line2print.charAt(i));
                    }
                }

                this.ibm4610Connection.writeSyncData(data2print.toString(), data2print.length(), 30000);
            } else {
                this.ibm4610Connection.write(line2print);
            }

            int expectedLength = line2print.length();
            if (modeFlag != 1) {
                StringBuffer normalModeCommand = new StringBuffer();
                this.doNormal(normalModeCommand, jposStation);
                int length = this.ibm4610Connection.write(normalModeCommand.toString());
                if (length != normalModeCommand.length()) {
                    this.handlePrintLineError();
                }
            }

            if (alignment != -1) {
                int length = this.ibm4610Connection.write("");
                if (length != 3) {
                    this.handlePrintLineError();
                }
            }

            if (rotation == PTR_RP_ROTATE180) {
                this.ibm4610Connection.write("", 3);
            }

            this.setIdle();
            Tracer.trace(4, "", new StringBuffer().append("directPrintLine(").append(printStation).append(",").append(line2print).append(",").append(modeFlag).append(",").append(alignment).append(")").toString(), "Entry");
            return expectedLength;
        }
    }

    private String getAlignmentChars(int alignment) {
        Tracer.trace(4, "", new StringBuffer().append("getAlignmentChars(").append(alignment).append(")").toString(), "Entry");
        int alignmentChar = 0;
        switch(alignment) {
            case -3:
                alignmentChar = 2;
                break;
            case -2:
                alignmentChar = 1;
        }

        String result = new String(new StringBuffer().append("").append(alignmentChar).toString());
        Tracer.trace(4, "", "getAlignmentChars()", new StringBuffer().append(" ").append(alignmentChar).toString());
        return result;
    }

    public synchronized int printLine(int jposStation, PrintData printData) throws JposException {
        int possStation = 0;
        int bytes = 0;
        int printedLinefeeds = 0;
        Tracer.trace(4, "", new StringBuffer().append("printLine(").append(jposStation).append("").toString(), "Entry");
        if (debugPrintLine.isOn()) {
            debugPrintLine.println(new StringBuffer().append("PrintLine: Printing object: ").append(printData).toString());
        }

        if (this.serviceState.getCoverOpen()) {
            if (!printData.asyncMode) {
                throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
            }

            this.posmPrnPrinterError((short)1, 0);
        }

        String data2Print;
        int selectedLineChars;
        if (printData.whichData == 1) {
            data2Print = printData.data1;
            selectedLineChars = printData.lineChars1;
        } else {
            data2Print = printData.data2;
            selectedLineChars = printData.lineChars2;
        }

        if (printData.bitmap != null) {
            selectedLineChars = printData.lineChars1;
            data2Print = new String(printData.bitmap);
        }

        this.serviceState.setState(JposConst.JPOS_S_BUSY);
        possStation = this.possStation(jposStation);
        this.setPossStation(possStation, true);
        this.setPOSSLineChars(selectedLineChars, jposStation);
        String alignmentData = this.getAlignmentChars(printData.printAlignment);
        int nWrite = this.ibm4610Connection.write(alignmentData, alignmentData.length());
        if (nWrite != alignmentData.length()) {
            this.handlePrintLineError();
        }

        switch(jposStation) {
            case 2:
                if (this.serviceState.getRecEmpty()) {
                    if (!printData.asyncMode) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
                    }

                    this.posmPrnPrinterError((short)256, 0);
                }

                this.setLineSpacing(jposStation, printData.crLineFeed);
                break;
            case 4:
                if (this.serviceState.getSlpEmpty()) {
                    if (!printData.asyncMode) {
                        throw new JposException(JposConst.JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
                    }

                    this.posmPrnPrinterError((short)32, 0);
                }

                this.currentRotateDI = printData.rotate;
                this.setLineSpacing(jposStation, printData.diLineFeed);
        }

        if (jposStation == 2) {
            this.setReceiptRotations(printData);
        } else if (jposStation == 4) {
            if (printData.diWidth == 2) {
                nWrite = this.ibm4610Connection.write("", 4);
            } else {
                nWrite = this.ibm4610Connection.write("", 4);
            }

            if (printData.rotate == PTR_RP_LEFT90) {
                nWrite = this.ibm4610Connection.write("", 4);
                this.serviceState.getSlpSidewaysMaxChars();
            } else if (printData.rotate == 1) {
                this.ibm4610Connection.writeSyncData("", 4, 20000);
                nWrite = 4;
            }

            if (nWrite != 4) {
                this.handlePrintLineError();
            }
        }

        if (debugPrintLine.isOn() && printData.printMode == 1) {
            new HexDumper("PrintLine: posWrite Data", new StringBuffer(data2Print), -1);
        }

        if (printData.printMode == 2) {
            this.doPrintlinePrintBitmap(jposStation, printData.bitmap);
        } else if (printData.printMode == 16) {
            this.ibm4610Connection.waitForBufferEmpty(false);
            this.ibm4610Connection.writeSyncData(printData.bitmap, printData.bitmap.length, 10000);
        } else {
            StringBuffer finalData = new StringBuffer();
            if (printData.printMode == 1 || printData.printMode == 8) {
                // drop CR/LF pairs except for the last two characters and count the line feeds
                for(int i = 0; i < data2Print.length(); ++i) {
                    if (i >= data2Print.length() - 2 || data2Print.charAt(i) != '\r' || data2Print.charAt(i + 1) != '\n') {
                        finalData.append(data2Print.charAt(i));
                    }

                    if (data2Print.charAt(i) == '\n') {
                        ++printedLinefeeds;
                    }
                }
            } else {
                finalData.append(data2Print);
            }

            if (this.serviceState.getAsyncMode()) {
                this.ibm4610Connection.writeAsyncData(finalData.toString(), finalData.length(), true, printData.outputID);
            } else if (printData.rotate != 1) {
                this.ibm4610Connection.writeSyncData(finalData.toString(), finalData.length(), 30000);
            } else {
                String marker = "";
                // an empty marker (the command string is left empty) is no match
                int offset = marker.length() == 0 ? -1 : finalData.toString().lastIndexOf(marker);
                if (offset >= 0) {
                    String tail = (new String(finalData)).substring(offset);
                    StringBuffer buffer = new StringBuffer();

                    for(int i = 0; i < offset; ++i) {
                        buffer.append(finalData.charAt(i));
                    }

                    this.ibm4610Connection.write(buffer.toString(), buffer.length());
                    this.ibm4610Connection.write(tail, tail.length());
                } else {
                    String line;
                    if (printData.printMode == 1 && printedLinefeeds <= 1) {
                        line = finalData.toString();
                    } else {
                        line = (new StringBuffer()).append("").append(finalData.toString()).append("").toString();
                    }

                    this.ibm4610Connection.writeSyncData(line, line.length(), 10000);
                }
            }

            bytes = data2Print.length();
        }

        if (printData.printMode != 1) {
            StringBuffer normalModeCommand = new StringBuffer();
            this.doNormal(normalModeCommand, jposStation);
            nWrite = this.ibm4610Connection.write(normalModeCommand.toString());
            if (nWrite < normalModeCommand.length()) {
                this.handlePrintLineError();
            }
        }

        if (printData.printAlignment != -1) {
            nWrite = this.ibm4610Connection.write("", 3);
            if (nWrite != 3) {
                this.handlePrintLineError();
            }
        }

        this.setIdle();
        if (!printData.asyncMode) {
            synchronized(printData.printlineSyncMode) {
                Tracer.trace(4, "", new StringBuffer().append("printLine(").append(possStation).append("").toString(), new StringBuffer().append("Notifying for printlineSyncMode. jposStation = ").append(jposStation).toString());
                printData.printlineSyncMode[jposStation] = true;
                printData.printlineSyncMode.notify();
            }
        }

        Tracer.trace(4, "", new StringBuffer().append("printLine(").append(possStation).append("").toString(), "Exit");
        return bytes;
    }

    void setReceiptRotations(PrintData printData) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("setReceiptRotations(").append(printData.rotate).append(")").toString(), "Entry");
        this.currentRotateCR = printData.rotate;
        Tracer.trace(4, "", "setReceiptRotations()", "Exit");
    }

    public void doPrintlinePrintBitmap(int station, byte[] bitmapData) throws JposException {
        JposException edex = null;
        Tracer.trace(4, "", new StringBuffer().append("doPrintLinePrintBitmap(").append(station).append(",").append(bitmapData).append(")").toString(), "entry");
        if (debugPrintBitmap.isOn()) {
            try {
                FileOutputStream out = new FileOutputStream("printBitmap.out");
                out.write(bitmapData);
                out.close();
            } catch (IOException e) {
                ;
            }
        }

        int savedLineSpacing = this.currentLineSpacing[station];
        int lineSpacing = 1;
        if (station == 4) {
            lineSpacing = 3;
        }

        this.setLineSpacing(station, lineSpacing);
        // the first three bytes hold the adjustment, the bytes per row and the number of lines
        byte adjustment = bitmapData[0];
        byte bytesWide = bitmapData[1];
        byte lineCount = bitmapData[2];
        byte[] bitmapLine = new byte[bytesWide * 8 + 5];

        try {
            this.ibm4610Connection.waitForBufferEmpty(false);
            this.ibm4610Connection.write("");

            for(int line = 0; line < lineCount; ++line) {
                int currentByte = line * bytesWide * 8 + 3;
                int endByte = currentByte + bytesWide * 8;
                byte[] header = this.getBitmapHeader(bytesWide, adjustment);

                int index;
                for(index = 0; index < header.length; ++index) {
                    bitmapLine[index] = header[index];
                }

                while(currentByte < endByte) {
                    bitmapLine[index] = bitmapData[currentByte];
                    ++currentByte;
                    ++index;
                }

                this.ibm4610Connection.write(bitmapLine);
                if (this.requiresLinefeed(station)) {
                    this.sendLinefeed();
                }
            }
        } catch (JposException e) {
            edex = e;
        }

        this.ibm4610Connection.writeSyncData("", 3, 50000);
        this.setLineSpacing(station, savedLineSpacing);
        if (edex != null) {
            throw edex;
        } else {
            Tracer.trace(4, "", new StringBuffer().append("doPrintLinePrintBitmap(").append(station).append(",").append(bitmapData).append(")").toString(), "exit");
        }
    }

    protected void recoverPrinting() throws JposException {
        this.ibm4610Connection.releasePrintBuffer();
    }

    public int doRegisterDocument() throws JposException {
        Tracer.trace(4, "", "doRegisterDocument()", "entry");
        int registered = 0;
        int result = this.directPrintLine(2, "", 1, this.currentAlignment);
        if (result != 3) {
            result = 0;
        }

        Tracer.trace(4, "", "doRegisterDocument", "exit");
        return result;
    }

    public int doEjectDocument() throws JposException {
        Tracer.trace(4, "", "doEjectDocument()", "entry");
        int ejected = 0;
        int result = this.directPrintLine(4, "", 1, this.currentAlignment);
        if (result != 2) {
            result = 0;
        }

        Tracer.trace(4, "", "doEjectDocument()", "exit");
        return result;
    }

    public void beginInsertion(int secs) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("beginInsertion(").append(secs).append(")").toString(), "Entry");
        this.documentManager.beginInsertion(secs);
        Tracer.trace(4, "", new StringBuffer().append("beginInsertion(").append(secs).append(")").toString(), "Exit");
    }

    public void endInsertion() throws JposException {
        Tracer.trace(4, "", "endInsertion()", "Entry");
        this.documentManager.endInsertion();
        Tracer.trace(4, "", "endInsertion()", "Exit");
    }

    public void beginRemoval(int secs) throws JposException {
        Tracer.trace(4, "", new StringBuffer().append("beginRemoval(").append(secs).append(")").toString(), "Entry");
        this.documentManager.beginRemoval(secs);
        Tracer.trace(4, "", new StringBuffer().append("beginRemoval(").append(secs).append(")").toString(), "Exit");
    }

    public void endRemoval() throws JposException {
        Tracer.trace(4, "", "endRemoval()", "Entry");
        this.documentManager.endRemoval();
        Tracer.trace(4, "", "endRemoval()", "Exit");
    }

    public void changePrintSide(int side) throws JposException {
        this.doDirectIOFlipCheck();
    }

    public boolean isSlipInserted() throws JposException {
        return this.ibm4610Connection.isSlipInserted();
    }

    public boolean isSlipRemoved() throws JposException {
        return this.ibm4610Connection.isSlipRemoved();
    }

    public boolean isSlipReady() throws JposException {
        return this.ibm4610Connection.isSlipReady();
    }

    public void waitForSlipInserted(int timeout) throws JposException {
        this.ibm4610Connection.waitForSlipInserted(timeout);
    }

    public void waitForSlipReady(int timeout) throws JposException {
        this.ibm4610Connection.waitForSlipReady(timeout);
    }

    public void waitForSlipRemoved(int timeout) throws JposException {
        this.ibm4610Connection.waitForSlipRemoved(timeout);
    }

    public void setSlipRemoved(boolean slipRemoved) throws JposException {
    }

    protected CommApiDeviceConnection getDeviceConnection() {
        return this.ibm4610Connection;
    }
}
