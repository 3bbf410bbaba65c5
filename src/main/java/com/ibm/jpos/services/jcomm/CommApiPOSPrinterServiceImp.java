package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DocumentManagementImplementor;
import com.ibm.jpos.services.ibmprinter.MapModeCalculator;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtilImplementor;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrintDataParser;
import com.ibm.jpos.services.ibmprinter.PrinterCommunicationsManager;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.PrinterOutput;
import com.ibm.jpos.util.Tracer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * Base of the POS printers on a serial line. It turns JavaPOS print data into the printer's data
 * through the do... methods of the printer imp (doValidateData), and hands each request to
 * printLine: at once when synchronous, through the PrinterCommunicationsManager queue of the
 * station when asynchronous or while the station is in transaction or sideways mode. Bitmaps
 * and logos go through PrintBitmapUtil, slips through the imp's DocumentManager.
 */
public abstract class CommApiPOSPrinterServiceImp extends CommApiDeviceServiceImp
    implements POSPrinterServiceImp, PrinterOutput, PrintBitmapUtilImplementor, DocumentManagementImplementor,
               JposConst, POSPrinterConst {
    private static final String className = "CommApiPOSPrinterServiceImp";

    protected POSPrinterServiceState serviceState;
    protected DeviceServiceAbstraction serviceAbstraction;
    protected EventQueueManager serviceEventQueueManager;
    protected EventCallbacks callbackHandler;
    protected PrinterCommunicationsManager printerManager;
    protected PrintBitmapUtil printBitmapUtil;
    protected MapModeCalculator mapModeCalc = new MapModeCalculator();
    protected PrinterFont[] printerFonts;
    /** Line spacing and rotation of each station, by station code. */
    protected int[] currentLineSpacing = new int[5];
    protected int[] printRotated = {PTR_RP_NORMAL, PTR_RP_NORMAL, PTR_RP_NORMAL, PTR_RP_NORMAL, PTR_RP_NORMAL};
    protected int currentAlignment = PTR_BC_LEFT;
    protected int currentRotateCR = PTR_RP_NORMAL;
    protected int currentRotateDI = PTR_RP_NORMAL;
    protected int currentNormalSpacing;
    protected int outputID;
    protected int outputIDCounter = 1;
    /** The device station (1 receipt, 2 journal, 4 slip) last printed on. */
    protected int lastPossStation = 1;

    protected CommApiPOSPrinterServiceImp(DeviceServiceAbstraction serviceAbstraction) throws JposException {
        super(serviceAbstraction);
        this.serviceAbstraction = serviceAbstraction;
        serviceState = (POSPrinterServiceState)serviceAbstraction.getDeviceServiceState();
        printBitmapUtil = new PrintBitmapUtil(serviceAbstraction, this);
    }

    // ------------- the printer's data for the JavaPOS print data and escape sequences -------------

    public abstract void doAlignRight(StringBuffer data);

    public abstract void doAlignCenter(StringBuffer data);

    public abstract void doAlignLeft(StringBuffer data);

    public abstract void doPrintTopLogo(StringBuffer data) throws JposException;

    public abstract void doPrintBottomLogo(StringBuffer data) throws JposException;

    public abstract void doPapercut(int percentage, StringBuffer data) throws JposException;

    public abstract void doFeedAndPapercut(int percentage, StringBuffer data) throws JposException;

    public abstract void doFeedPapercutAndStamp(int percentage, StringBuffer data) throws JposException;

    public abstract void doFireStamp(StringBuffer data) throws JposException;

    /** The validate arguments are true when the data is only validated (validateData). */
    public abstract void doFeedReverse(int lines, StringBuffer data, boolean validate) throws JposException;

    public abstract void doUnderline(StringBuffer data) throws JposException;

    public abstract void doBold(StringBuffer data) throws JposException;

    public abstract void doShading(int percentage, StringBuffer data) throws JposException;

    public abstract void doAlternateColor(StringBuffer data, boolean validate, int cartridge, int station) throws JposException;

    public abstract void doScaleHorizontally(int factor, StringBuffer data, boolean validate) throws JposException;

    public abstract void doScaleVertically(int factor, StringBuffer data, boolean validate) throws JposException;

    public abstract void doReverseVideo(StringBuffer data) throws JposException;

    public abstract void doNormal(StringBuffer data, int station) throws JposException;

    public abstract void doSizeDoubleWide(StringBuffer data) throws JposException;

    public abstract void doSizeDoubleHigh(StringBuffer data) throws JposException;

    public abstract void doSizeDoubleHighDoubleWide(StringBuffer data) throws JposException;

    public abstract void doSizeNormal(StringBuffer data) throws JposException;

    public abstract void doPrintBitmap(int station, int number, StringBuffer data) throws JposException;

    public abstract int getDotsPerInchWide(int station) throws JposException;

    /** Selects the device station (1 receipt, 2 journal, 4 slip) when doIt, else only checks it. */
    abstract void setPossStation(int possStation, boolean doIt) throws JposException;

    abstract void doDirectIOFlipCheck() throws JposException;

    abstract void doDirectIOPrintDownloadedBitmap(int id, DirectIOBitmapInfo bitmapInfo) throws JposException;

    abstract void doDirectIODownloadMessage(int id, String message) throws JposException;

    abstract void doDirectIOPrintDownloadedMessage(int id) throws JposException;

    abstract void doDirectIOResetPrinter() throws JposException;

    /**
     * Appends to out the printer's data for the print data of the station; when validate, an
     * escape sequence the printer cannot print throws as validateData must.
     */
    public void doValidateData(int station, String data, StringBuffer out, boolean validate) throws JposException {
        new Translator(station, out, validate).translate(data);
    }

    // ------------- printing -------------

    public void printNormal(int station, String data) throws JposException {
        doPrinting(station, translate(station, data), null, 1, PTR_BC_LEFT, false, false);
    }

    public void printImmediate(int station, String data) throws JposException {
        doPrinting(station, translate(station, data), null, 1, PTR_BC_LEFT, false, true);
    }

    /**
     * Prints data1 on the first station of the pair (journal, else receipt) and data2 on the other.
     */
    public void printTwoNormal(int stations, String data1, String data2) throws JposException {
        printNormal((stations & PTR_S_JOURNAL) != 0 ? PTR_S_JOURNAL : PTR_S_RECEIPT, data1);
        printNormal((stations & PTR_S_SLIP) != 0 ? PTR_S_SLIP : PTR_S_RECEIPT, data2);
    }

    public void validateData(int station, String data) throws JposException {
        doValidateData(station, data, new StringBuffer(), true);
    }

    public void cutPaper(int percentage) throws JposException {
        StringBuffer data = new StringBuffer();
        doPapercut(percentage, data);
        doPrinting(PTR_S_RECEIPT, data.toString(), null, 1, PTR_BC_LEFT, false, false);
    }

    public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
        printBitmapUtil.doPrintBitmapPrep(station, fileName, width, alignment, 2, -1);
    }

    public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment) throws JposException {
        printBitmapUtil.doPrintBitmapPrep(station, fileName, width, alignment, 16, bitmapNumber);
    }

    public void setLogo(int location, String data) throws JposException {
        printBitmapUtil.doSetLogo(location, data);
    }

    /**
     * Holds the station's requests from PTR_TP_TRANSACTION until PTR_TP_NORMAL; a synchronous
     * PTR_TP_NORMAL returns once they are printed.
     */
    public void transactionPrint(int station, int control) throws JposException {
        printerManager.setTransactionMode(station, control == PTR_TP_TRANSACTION);
        while (control == PTR_TP_NORMAL && !serviceState.getAsyncMode() && printerManager.outputPending(station)
               && !Thread.currentThread().isInterrupted()) {
            sleep(CommApi4610Connection.POLL_INTERVAL);
        }
    }

    public void doPrinting(int station, String data1, String data2, int printMode, int alignment,
                           boolean specialMode, boolean immediate) throws JposException {
        doPrinting(station, data1, data2, null, printMode, alignment, specialMode, immediate);
    }

    /**
     * Prints a request: text (printMode 1), a bitmap (2) or data sent as is (16); alignment as
     * PTR_BC_...; an immediate request is printed at once even in asynchronous mode.
     */
    public void doPrinting(int station, String data1, String data2, byte[] bitmap, int printMode, int alignment,
                           boolean specialMode, boolean immediate) throws JposException {
        boolean async = serviceState.getAsyncMode() && !immediate;
        int lineChars = station == PTR_S_SLIP ? serviceState.getSlpLineChars()
            : station == PTR_S_JOURNAL ? serviceState.getJrnLineChars() : serviceState.getRecLineChars();
        if (async) {
            outputID = outputIDCounter++;
            serviceState.setOutputID(outputID);
        }
        lastPossStation = possStation(station);
        PrintData data = new PrintData(station, outputID, alignment, printMode,
                                       printerFonts[computeLineChars(lineChars, station)].diWidth, printRotated[station],
                                       currentLineSpacing[PTR_S_RECEIPT], currentLineSpacing[PTR_S_SLIP],
                                       currentLineSpacing[PTR_S_JOURNAL], 1, data1, data2, bitmap, specialMode, async,
                                       lineChars, lineChars, 0);
        if (async || printerManager.getTransactionMode(station) || printerManager.getRotateSidewaysMode(station)) {
            printerManager.addData(data);
        } else {
            printLine(station, data);
        }
    }

    /**
     * A bitmap of PrintBitmapUtil; alignment 0 left, 1 center, 2 right.
     */
    public void doPrinting(int station, byte[] bitmap, int alignment, int printMode) throws JposException {
        doPrinting(station, null, null, bitmap, printMode, PTR_BC_LEFT - alignment, false, false);
    }

    public void doPrinting(int station, String data1, String data2, byte[] bitmap, int width, int alignment,
                           boolean finalWork, boolean onOff, int characters) throws JposException {
    }

    public void clearOutput() throws JposException {
        printerManager.clearOutput();
    }

    /**
     * Once no station has output pending: the state is idle, with a StatusUpdateEvent
     * PTR_SUE_IDLE if FlagWhenIdle was set.
     */
    public void setIdle() throws JposException {
        if (printerManager.outputPending(PTR_S_JOURNAL) || printerManager.outputPending(PTR_S_RECEIPT)
            || printerManager.outputPending(PTR_S_SLIP)) {
            return;
        }
        serviceState.setState(JPOS_S_IDLE);
        if (serviceState.getFlagWhenIdle()) {
            serviceState.setFlagWhenIdle(false);
            serviceEventQueueManager.postEvent(new StatusUpdateEvent(serviceAbstraction.getEventSource(), PTR_SUE_IDLE));
        }
    }

    public void setFlagWhenIdle(boolean flagWhenIdle) throws JposException {
        serviceState.setFlagWhenIdle(flagWhenIdle);
        if (flagWhenIdle && serviceState.getState() == JPOS_S_IDLE) {
            setIdle();
        }
    }

    /**
     * Throws the printer error met by an asynchronous request (errorCause: 1 cover open, 256
     * receipt empty, 16 or 32 slip empty), which the station's PrintDataVector reports in an
     * ErrorEvent: a retry prints the request again, a clear drops it.
     */
    int posmPrnPrinterError(short errorCause, int extendedStatus) throws JposException {
        throw new JposException(JPOS_E_EXTENDED, errorCause == 1 ? JPOS_EPTR_COVER_OPEN
                                : (errorCause & 0x30) != 0 ? JPOS_EPTR_SLP_EMPTY : JPOS_EPTR_REC_EMPTY);
    }

    /**
     * A command reached the printer incomplete (where the imp's command string is shorter than
     * it counts on); it is traced and printing goes on.
     */
    void handlePossError() {
        Tracer.trace(1, className, "handlePossError()", "station select incomplete");
    }

    void handlePrintLineError() {
        Tracer.trace(1, className, "handlePrintLineError()", "print line command incomplete");
    }

    /**
     * The device station of a JavaPOS station: receipt 1, journal 2, slip 4.
     */
    int possStation(int station) {
        return station == PTR_S_RECEIPT ? 1 : station == PTR_S_JOURNAL ? 2 : station;
    }

    /**
     * The index in printerFonts of the station's font with lineChars characters per line, else
     * with the fewest more; JPOS_E_ILLEGAL when none has as many.
     */
    int computeLineChars(int lineChars, int station) throws JposException {
        int best = -1;
        for (int i = 0; i < printerFonts.length; i++) {
            if (printerFonts[i].station == station && printerFonts[i].lineChars >= lineChars && lineChars > 0
                && (best < 0 || printerFonts[i].lineChars < printerFonts[best].lineChars)) {
                best = i;
            }
        }
        if (best < 0) {
            throw new JposException(JPOS_E_ILLEGAL, "No font with " + lineChars + " characters per line");
        }
        return best;
    }

    void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ------------- properties -------------

    public void setRecLineChars(int lineChars) throws JposException {
        serviceState.setRecLineWidth(lineWidth(lineChars, PTR_S_RECEIPT));
        serviceState.setRecLineChars(lineChars);
    }

    public void setSlpLineChars(int lineChars) throws JposException {
        serviceState.setSlpLineWidth(lineWidth(lineChars, PTR_S_SLIP));
        serviceState.setSlpLineChars(lineChars);
    }

    public void setJrnLineChars(int lineChars) throws JposException {
        serviceState.setJrnLineWidth(lineWidth(lineChars, PTR_S_JOURNAL));
        serviceState.setJrnLineChars(lineChars);
    }

    /**
     * The line width, in the map mode, of the font for lineChars.
     */
    private int lineWidth(int lineChars, int station) throws JposException {
        return mapModeCalc.convertFromMicronsToMapMode(serviceState.getMapMode(),
                                                       printerFonts[computeLineChars(lineChars, station)].lineDots,
                                                       getDotsPerInchWide(station), 1);
    }

    public void setJrnLineSpacing(int lineSpacing) throws JposException {
        serviceState.setJrnLineSpacing(lineSpacing);
        currentLineSpacing[PTR_S_JOURNAL] = lineSpacing;
    }

    public void setAsyncMode(boolean asyncMode) throws JposException {
    }

    public void setMapMode(int mapMode) throws JposException {
    }

    public void setRotateSpecial(int rotateSpecial) throws JposException {
    }

    public void setJrnLetterQuality(boolean letterQuality) throws JposException {
    }

    public void setRecLetterQuality(boolean letterQuality) throws JposException {
    }

    public void setSlpLetterQuality(boolean letterQuality) throws JposException {
    }

    public void setJrnLineHeight(int lineHeight) throws JposException {
    }

    public void setRecLineHeight(int lineHeight) throws JposException {
    }

    public void setSlpLineHeight(int lineHeight) throws JposException {
    }

    public void markFeed(int type) throws JposException {
        throw new JposException(JPOS_E_ILLEGAL);
    }

    public void setCartridgeNotify(int notify) throws JposException {
        throw new JposException(JPOS_E_ILLEGAL);
    }

    public void setJrnCurrentCartridge(int cartridge) throws JposException {
        throw new JposException(JPOS_E_ILLEGAL);
    }

    public void setRecCurrentCartridge(int cartridge) throws JposException {
        throw new JposException(JPOS_E_ILLEGAL);
    }

    public void setSlpCurrentCartridge(int cartridge) throws JposException {
        throw new JposException(JPOS_E_ILLEGAL);
    }

    /**
     * 0 flip check, 1 download bitmap data[0] (object: DirectIOBitmapInfo), 2 print downloaded
     * bitmap data[0], 3 download message data[0] (object: the text), 4 print downloaded message
     * data[0], 5 reset printer.
     */
    public void directIO(int command, int[] data, Object object) throws JposException {
        switch (command) {
            case 0:
                doDirectIOFlipCheck();
                break;
            case 1:
                DirectIOBitmapInfo info = (DirectIOBitmapInfo)object;
                setBitmap(data[0], info.station, info.fileName, info.width, info.alignment);
                break;
            case 2:
                doDirectIOPrintDownloadedBitmap(data[0], (DirectIOBitmapInfo)object);
                break;
            case 3:
                doDirectIODownloadMessage(data[0], (String)object);
                break;
            case 4:
                doDirectIOPrintDownloadedMessage(data[0]);
                break;
            case 5:
                doDirectIOResetPrinter();
                break;
            default:
                throw new JposException(JPOS_E_ILLEGAL);
        }
    }

    // ------------- slips (DocumentManagementImplementor) -------------

    public void setStation(int possStation, boolean enable) throws JposException {
        setPossStation(possStation, enable);
    }

    public int getErrorNo() throws JposException {
        return 0;
    }

    public PrinterCommunicationsManager getPrinterManager() throws JposException {
        return printerManager;
    }

    private String translate(int station, String data) throws JposException {
        StringBuffer out = new StringBuffer();
        doValidateData(station, data, out, false);
        return out.toString();
    }

    /**
     * Calls the do... method of each escape sequence of the data; text, line feeds, control
     * characters and printer sequences are passed on as they are. The JavaPOS sequences the
     * printer has no method for (italic, typeface, feed units) are left out when printing and
     * illegal when validating.
     */
    private class Translator extends PrintDataParser {
        private int station;
        private StringBuffer out;
        private boolean validate;
        private String data;
        /** An error of a logo, thrown once the data is parsed. */
        private JposException logoError;

        Translator(int station, StringBuffer out, boolean validate) {
            this.station = station;
            this.out = out;
            this.validate = validate;
        }

        void translate(String data) throws JposException {
            this.data = data;
            parse(data, validate);
            if (logoError != null) {
                throw logoError;
            }
        }

        private void unsupported() throws JposException {
            if (validate) {
                throw new JposException(JPOS_E_ILLEGAL);
            }
        }

        protected void processParsePrologue() { }
        protected void processParseComplete() { }

        /** The data ends in normal print, which the next data starts from. */
        protected void processParseEpilogue() throws JposException { doNormal(out, station); }

        /** An alignment lasts to the end of its line. */
        protected void processNewline() {
            out.append('\n');
            if (currentAlignment != PTR_BC_LEFT) {
                doAlignLeft(out);
            }
        }

        protected void processPrintableText(int beginIndex, int endIndex) { out.append(data, beginIndex, endIndex); }
        protected void processISOControl(int index) { out.append(data.charAt(index)); }
        protected int processDeviceEscape(int index) { out.append(data.charAt(index)); return 1; }
        protected void processDeviceEscape(int beginIndex, int endIndex) { out.append(data, beginIndex, endIndex); }
        protected void processPaperCutEscape(int percentage) throws JposException { doPapercut(percentage, out); }
        protected void processFeedAndPaperCutEscape(int percentage) throws JposException { doFeedAndPapercut(percentage, out); }
        protected void processFeedPaperCutAndStampEscape(int percentage) throws JposException { doFeedPapercutAndStamp(percentage, out); }
        protected void processFireStampEscape() throws JposException { doFireStamp(out); }
        protected void processPrintBitmapEscape(int number) throws JposException { doPrintBitmap(station, number, out); }

        protected String includeTopLogoAt(int index) {
            try {
                doPrintTopLogo(out);
            } catch (JposException e) {
                logoError = e;
            }
            return data;
        }

        protected String includeBottomLogoAt(int index) {
            try {
                doPrintBottomLogo(out);
            } catch (JposException e) {
                logoError = e;
            }
            return data;
        }

        protected void processFeedLinesEscape(int lines) {
            for (int i = 0; i < lines; i++) {
                out.append('\n');
            }
        }

        protected void processFeedUnitsEscape(int units) throws JposException { unsupported(); }
        protected void processFeedReverseEscape(int lines) throws JposException { doFeedReverse(lines, out, validate); }
        protected void processFontTypefaceSelectionEscape(int number) throws JposException { unsupported(); }
        protected void processBoldEscape() throws JposException { doBold(out); }
        protected void processUnderlineEscape() throws JposException { doUnderline(out); }
        protected void processUnderlineEscape(int thickness) throws JposException { doUnderline(out); }
        protected void processItalicEscape() throws JposException { unsupported(); }
        protected void processAlternateColorEscape() throws JposException { doAlternateColor(out, validate, 2, station); }
        protected void processReverseVideoEscape() throws JposException { doReverseVideo(out); }
        protected void processShadingEscape() throws JposException { doShading(0, out); }
        protected void processShadingEscape(int percentage) throws JposException { doShading(percentage, out); }
        protected void processSingleWideSingleHighEscape() throws JposException { doSizeNormal(out); }
        protected void processDoubleWideEscape() throws JposException { doSizeDoubleWide(out); }
        protected void processDoubleHighEscape() throws JposException { doSizeDoubleHigh(out); }
        protected void processDoubleWideDoubleHighEscape() throws JposException { doSizeDoubleHighDoubleWide(out); }
        protected void processScaleHorizontallyEscape(int factor) throws JposException { doScaleHorizontally(factor, out, validate); }
        protected void processScaleVerticallyEscape(int factor) throws JposException { doScaleVertically(factor, out, validate); }
        protected void processAlignCenterEscape() throws JposException { doAlignCenter(out); }
        protected void processAlignRightEscape() throws JposException { doAlignRight(out); }
        protected void processNormalEscape() throws JposException { doNormal(out, station); }
    }
}
