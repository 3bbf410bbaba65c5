/*
 * Implements the shared service logic for SDI POS printers: it binds to a printer handle, picks a
 * type factory from the printer id the handle reports, builds a state manager and resets the
 * parser. Commands go through submit, which gives async commands an output ID, and then through
 * postSubmit, which waits on synchronous commands and turns error results into JposExceptions.
 * Handle events arrive through PrinterOnlineHandleListener and become JavaPOS events; for async
 * errors the application's chosen response is written back onto the error event. postOpen must run
 * first, because initialize assigns the handle and handle state that the lazily built utilities
 * depend on.
 */
package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.jpos.services.sdiibmprinter.AbstractFntDwnlder;
import com.ibm.jpos.services.sdiibmprinter.FontUtil;
import com.ibm.jpos.services.sdiibmprinter.MapModeCalculator;
import com.ibm.jpos.services.sdiibmprinter.POSPrinterErrorEventContainer;
import com.ibm.jpos.services.sdiibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.sdiibmprinter.PrintUtil;
import com.ibm.jpos.services.sdiibmprinter.PrinterTypeFactory;
import com.ibm.jpos.services.sdiibmprinter.StateUpdateVisitor;
import com.ibm.jpos.services.sdiibmprinter.ibm4610.IBM4610TypeFactory;
import com.ibm.jpos.services.sdiibmprinter.ibm4689.IBM4689TypeFactory;
import com.ibm.jpos.services.sdiibmprinter.ibmsureone.IBMSureoneTypeFactory;
import com.ibm.jutil.TimeStamp;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.DefaultPOSPrinterHandle;
import com.ibm.posj.Handle;
import com.ibm.posj.HandleException;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.POSPrinterHandle;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.OfflineEvent;
import com.ibm.posj.event.OutputCompleteEvent;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.printer.PrinterHandleState;
import com.ibm.posj.printer.event.PrintErrorEvent;
import com.ibm.posj.printer.parser.PrinterParser;
import com.ibm.posj.util.ByteBuffer;

import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public abstract class AbstractPOSPrinterServiceImp extends AbstractDeviceServiceImp implements com.ibm.jpos.services.POSPrinterServiceImp, PrinterHandleState.StateChangeListener {

    /**
     * Assigned only by setupByType, so it stays null when the printer id matches none of that
     * method's cases.
     */
    private PrinterTypeFactory typeFactory = null;
    /**
     * When non-null, async error events go to this handler instead of processErrorResponse. Only
     * the first registration holds until unregisterServicePlug clears it.
     */
    private AbstractFntDwnlder.ErrorHandler dwnldPlug = null;
    
    //needed to create keys
    private Hashtable fontTable = new Hashtable(3);
    /**
     * One key per station. getFontUtil maps the journal, receipt and slip station constants onto
     * these keys in fontTable.
     */
    protected static final Integer recKey = new Integer(1);
    protected static final Integer slpKey = new Integer(2);
    protected static final Integer jrnKey = new Integer(3);

    /**
     * Holds the error event while processErrorResponse waits for the application's answer. It is
     * reset to null in that method's finally block, so getResponsePending returns non-null only
     * during that wait.
     */
    protected PrintErrorEvent pendingError = null;

    private MapModeCalculator mapModeCalc = new MapModeCalculator();

    protected abstract void setCharMinimums() throws JposException;

    /**
     * Converts the current font height from printer dots into the active map mode and stores it as
     * the station's line height. For journal and slip it then reapplies the stored line spacing
     * through the setters, which are empty in this class. Nothing changes when the station has no
     * current font.
     */
    protected void updateViaFontUtil(int station) throws JposException {
        FontUtil.FontInfo font = getFontUtil(station).getCurrentFontInfo();
        if (null == font) {
            return;
        }
        // The vertical resolution is queried per handle station, so the JavaPOS station constant
        // is first translated to the handle's station byte.
        byte bstation = getPrintUtil().getHandleStation(station); //get the currentHandle
        int dpi = getPrinterHandleState().getDotsPerInchHigh(bstation);
        int height = font.height;
        // The vertical dots-per-inch is used because the value is a height.
        height = this.getMapModeCalculator().convertDotsToMapMode(getPOSPrinterServiceState().getMapMode(), height, dpi);
        switch (station) {
        case POSPrinterConst.PTR_S_JOURNAL:
            getPOSPrinterServiceState().setJrnLineHeight(height);
            setJrnLineSpacing(getPOSPrinterServiceState().getJrnLineSpacing());
            break;
        case POSPrinterConst.PTR_S_RECEIPT:
            getPOSPrinterServiceState().setRecLineHeight(height);
            break;
        case POSPrinterConst.PTR_S_SLIP:
            getPOSPrinterServiceState().setSlpLineHeight(height);
            setSlpLineSpacing(getPOSPrinterServiceState().getSlpLineSpacing());
            break;
        default:
            break;
        }
    }

    /**
     * Method getFontUtil. Returns the FontUtil object associated to a station. If the font table already contains the record then it is
     * taken but otherwise a new instance of FontUtil is created, stored and returned.
     */
    public FontUtil getFontUtil(int station) {
        FontUtil ut = null;
        Integer key = null;

        switch (station) {
        case POSPrinterConst.PTR_S_JOURNAL:
            key = jrnKey;
            break;
        case POSPrinterConst.PTR_S_RECEIPT:
            key = recKey;
            break;
        case POSPrinterConst.PTR_S_SLIP:
            key = slpKey;
            break;
        default:
            // Any other station value returns null and creates no table entry.
            return null;
        } //end switch

        //check is fontTable contains key
        if (!fontTable.containsKey(key)) {
            // Created on first request, so each station keeps a single FontUtil for the life of
            // this service.
            ut = new FontUtil();
            fontTable.put(key, ut);

        } else {
            ut = (FontUtil) fontTable.get(key);
        }
        return ut;
    }

    /** sync local state to handle state. */
    protected void syncHardware(int station) throws JposException {
        // The state manager returns a command to bring the handle in line with local state, or
        // null when there is nothing to send. A HandleException is traced and then passed to
        // handleHandleException.
        try {
            POSPrinterCmd cmd = getStateManager().syncHandleState(getPrintUtil().getHandleStation(station));
            if (null != cmd) {
                submit(cmd);
            }
        } catch (HandleException e) {
            if (getTracer().isOn()) {
                getTracer().print(e);
            }
            handleHandleException(e);
        }
    }

    protected void syncParser() throws JposException {
        /** sync parser. */
        int id = comID++;
        // The same id is appended to the start and end entries so the two timestamps can be
        // paired.
        if (TimeStamp.doTIMESTAMPS) {
            TimeStamp.setTimeStamp(System.currentTimeMillis(), SYNC_PARSER_INI + " " + id);
        }
        // Pushes the state manager's view into the parser's own state object.
        getStateManager().syncParserState(getPOSPrinterParser().getParserState());
        if (TimeStamp.doTIMESTAMPS) {
            TimeStamp.setTimeStamp(System.currentTimeMillis(), SYNC_PARSER_END + " " + id);
        }
    }

    /**
     * Callback from the handle state for each command. Passing the command to the subclass visitor
     * lets the service state follow the command; with no visitor the change is ignored.
     */
    public void stateChanged(POSPrinterCmd cmd) {
        if (null != getStateUpdateVisitor()) {
            cmd.accept(getStateUpdateVisitor());
        }
    }

    protected PrinterStateManager getStateManager() {
        return stateManager;
    }

    /**
     * Lower bound for forwarding: output-complete events whose id is below this value are not
     * posted.
     */
    public static final int OUTPUT_ID_START = 0;
    /**
     * Static, so the counter is shared by all instances in the JVM. It is pre-incremented, so the
     * first async command after start gets ID 1.
     */
    protected static int outputID = OUTPUT_ID_START;
    /**
     * Length of one wait slice in postSubmit (4 * 7700 = 30800). The wait loop repeats while the
     * handle is active, so a command can be waited on for several slices.
     */
    protected static int COMMAND_TIMEOUT = 4 * 7700;
    public final static String ERROR_OFFLINE = "Device offline";
    public final static String NORESPONSE = "Printer not responding";

    protected static final String layerIDSDISta = "Starting SDI ";
    protected static final String layerIDSDIEnd = "Ending SDI ";
    protected static final String SUBMIT_INI = "Submitting the command ";
    protected static final String SUBMIT_END = "Command submitted";
    protected static final String CREATE_CMD_INI = "Creating command";
    protected static final String CREATE_CMD_END = "Command created";
    protected static final String SYNC_PARSER_INI = "Starting parser Sync";
    protected static final String SYNC_PARSER_END = "Ending parser Sync";
    protected static final String PARSER_INI = "Starting parser";
    protected static final String PARSER_END = "Ending parser";

    /**
     * Static counter used only to tag the begin and end timestamps of syncParser.
     */
    protected static int comID = 0;

    /**
     * Constructor for AbstractPOSPrinterServiceImp.
     */
    public AbstractPOSPrinterServiceImp(DeviceServiceAbstraction dsa) {
        super(dsa);

    }
    /** gets the tracer. */
    public static Tracer getTracer() {
        return tracer;
    }

    public MapModeCalculator getMapModeCalculator() {
        return mapModeCalc;
    }

    /**
     * Built on first use with posjState, which initialize assigns. The instance created by the
     * first call is kept afterwards.
     */
    public PrintUtil getPrintUtil() throws JposException {
        if (printUtil == null) {
            printUtil = new PrintUtil(getPOSPrinterServiceState(), posjState);
        }
        return printUtil;
    }

    protected void setTypeFactory(PrinterTypeFactory typeFactory) {
        this.typeFactory = typeFactory;
    }
    /** returns the TypeFactory. */
    protected PrinterTypeFactory getTypeFactory() {
        return typeFactory;
    }
    /** gets the SdiPOSPrinterServiceState. */
    protected SdiPOSPrinterServiceState getPOSPrinterServiceState() {
        // Casts the base class state, so the device service state must be an
        // SdiPOSPrinterServiceState.
        return (SdiPOSPrinterServiceState) getDeviceServiceState();
    }
    /** returns asyncMode. */
    protected boolean isAsyncMode() {
        return getPOSPrinterServiceState().getAsyncMode();
    }
    /** submit a command to the handle. */
    public void submit(POSPrinterCmd cmd) throws JposException, HandleException {
        if (TimeStamp.doTIMESTAMPS) {
            TimeStamp.setTimeStamp(System.currentTimeMillis(), SUBMIT_INI);
        }
        SdiPOSPrinterServiceState serviceState = getPOSPrinterServiceState();

        // An output ID is assigned only when both the service and the command are asynchronous.
        // For example, if outputID is 5, both the service state and the command get 6.
        if (isAsyncMode() && cmd.isAsyncCmd()) {
            serviceState.setOutputID(++outputID);
            cmd.setOutputID(outputID);
        }
        // Only hands the command to the handle. Waiting for it and reporting errors are done
        // separately by postSubmit.
        getHandleInstance().submit(cmd);
        if (TimeStamp.doTIMESTAMPS) {
            TimeStamp.setTimeStamp(System.currentTimeMillis(), SUBMIT_END);
        }
    }

    /** handles cmds after they have been submitted. */
    public void postSubmit(POSPrinterCmd cmd) throws JposException {

        // Async commands return at once; their completion or failure arrives later through the
        // handle's output-complete or error events.
        if (cmd.isAsyncCmd()) {
            return;
        }
        checkOnline();

        if (getTracer().isOn()) {
            getTracer().println("Waiting on " + cmd);
        }
        // Waits in slices of COMMAND_TIMEOUT and ignores exceptions from the wait. The loop ends
        // only when the command completes or the printer handle is no longer active.
        do {
            try {
                getTracer().println("timecmd " + System.currentTimeMillis());
                cmd.waitUntilCompleted(COMMAND_TIMEOUT);
            } catch (Exception e) {
                getTracer().println("timecmd exc " + System.currentTimeMillis());
                // do nothing - we exit loop on timeout OR complete
            }
        } while (!cmd.isCompleted() && getPrinterHandle().isActive());

        // If the loop ended because the handle went inactive, the command is still incomplete and
        // is reported below as a timeout.
        if (cmd.isCompleted()) {
            if (getTracer().isOn()) {
                getTracer().println("sImp done waiting error " + cmd.getResult().isInError() + " cach" + getCachedErrorEvent());
            }
            if (null != cmd.getResult() && cmd.getResult().isInError()) {
                POSPrinterCmd.PrinterResult result = (POSPrinterCmd.PrinterResult) cmd.getResult();
                PrintErrorEvent p = result.getErrorEvent();
                POSPrinterErrorEventContainer pec = null;

                // The subclass maps the error into JavaPOS codes. Any other error type leaves pec
                // null, which leads to JPOS_E_FAILURE.
                switch (p.getErrorType()) {
                case 1: // software error
                    pec = handleSWError(p);
                    break;
                case 2: // hardware error
                    pec = handleHWError(p);
                    break;
                default:
                    break;
                } //end switch

                // The command is recycled before any exception is thrown, so it must not be used
                // after postSubmit returns or throws.
                cmd.recycle();
                if (pec == null) {
                throw new JposException(JposConst.JPOS_E_FAILURE);
                }
                int ec = pec.getErrorCode();
                int ece = pec.getErrorCodeExtended();
                // Writes response byte 0 onto the error event, unlike the values written by
                // doErrorRetry (1) and doErrorClear (3).
                p.setResponse((byte) 0);

                // Reports both the error code and the extended code chosen by the subclass
                // handler.
                throw new JposException(ec, ece);
            }
            // success
            cmd.recycle();
        } else {
            // timeout
            if (getTracer().isOn()) {
                getTracer().println("Timed out " + cmd);
            }
            cmd.recycle();
            // The command's text is used as the exception message so the timed-out command can be
            // identified.
            throw new JposException(JposConst.JPOS_E_TIMEOUT, cmd.toString());
        }
    }

    public void registerServicePlug(AbstractFntDwnlder.ErrorHandler eh) {
        // The first registered handler wins; later calls are ignored until unregisterServicePlug
        // runs.
        if (null != dwnldPlug) {
            return;
        }
        dwnldPlug = eh;
    }

    public void unregisterServicePlug() {
        dwnldPlug = null;
    }

    protected PrintErrorEvent getResponsePending() {
        return pendingError;
    }

    public void setFreezeEvents(boolean freezeEvents) throws JposException {
    }

    public void beginInsertion(int timeout) throws JposException {
    }

    public void endInsertion() throws JposException {
    }

    public void beginRemoval(int timeout) throws JposException {
    }

    public void endRemoval() throws JposException {
    }

    public void clearOutput() throws JposException {
        // Clears the service-side output first and then the handle's queue. processErrorResponse
        // also calls this to flush queued commands after a clear response.
        getPrintUtil().clearOutput();
        getPrinterHandle().clearOutput();
    }

    public void setCharacterSetList(StringBuffer sbuff) throws JposException { }
    
    public void setCharacterSet(int characterSet) throws JposException { }
    
    public void setAsyncMode(boolean asyncMode) throws JposException { }

    public void setMapMode(int mapMode) throws JposException {
        // Passes the service state, the handle state and the new mode to the calculator, which
        // converts the stored values to the new map mode.
        this.getMapModeCalculator().massConversion(this.getPOSPrinterServiceState(), this.getPrinterHandleState(), mapMode);
    }

    public void validateData(int station, String data) throws JposException { }

    public void setFlagWhenIdle(boolean flagWhenIdle) throws JposException { }

    public void printNormal(int station, String data) throws JposException { }

    public void printImmediate(int station, String data) throws JposException { }

    public void printTwoNormal(int stations, String data1, String data2) throws JposException { }

    public void setRotateSpecial(int rotateSpecial) throws JposException { }

    public void rotatePrint(int station, int rotation) throws JposException { }

    public void transactionPrint(int station, int control) throws JposException { }

    public void printBitmap(int station, String fileName, int width, int alignment) throws JposException { }

    public void printBarCode(int station, String data, int symbology, int height, int width, int alignment, int textPosition) throws JposException { }

    public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment) throws JposException { }

    public void setSlpLineHeight(int slpLineHeight) throws JposException { }

    public void setJrnLineHeight(int jrnLineHeight) throws JposException {
        getPOSPrinterServiceState().setJrnLineHeight(jrnLineHeight);
    }

    public void setRecLineHeight(int recLineHeight) throws JposException { }

    public void setSlpLineChars(int slpLineChars) throws JposException { }

    public void setJrnLineChars(int jrnLineChars) throws JposException { }

    public void setRecLineChars(int recLineChars) throws JposException { }

    public void setSlpLineSpacing(int slpLineSpacing) throws JposException { }

    public void setJrnLineSpacing(int jrnLineSpacing) throws JposException { }

    public void setRecLineSpacing(int recLineSpacing) throws JposException { }

    public void setCartridgeNotify(int notify) throws JposException {
        // Only the disabled setting is accepted; any other value throws JPOS_E_ILLEGAL.
        if (notify != POSPrinterConst.PTR_CN_DISABLED) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void changePrintSide(int side) throws JposException { }

    public void setPowerNotify(int powerNotify) throws JposException { }

    public void markFeed(int feed) throws JposException {
        // Rejects every call, whatever the feed value.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void cutPaper(int percentage) throws JposException { }

    public void setSlpLetterQuality(boolean letterQuality) throws JposException { }

    public void setJrnLetterQuality(boolean jrnLetterQuality) throws JposException { }

    public void setRecLetterQuality(boolean letterQuality) throws JposException { }

    public void setSlpCurrentCartridge(int cartridge) throws JposException {
        // Cartridge 1 is the only accepted value for each station; the same rule is repeated for
        // journal and receipt.
        if (cartridge != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void setJrnCurrentCartridge(int cartridge) throws JposException {
        if (cartridge != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void setRecCurrentCartridge(int cartridge) throws JposException {
        if (cartridge != 1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void setLogo(int location, String data) throws JposException { }

    protected void cleanBitmaps() {
        getPrinterHandleState().cleanBitmaps();
    }

    protected void cleanLogos() {
        getPrinterHandleState().cleanLogos();
    }

    protected void resetParser() {
        getPOSPrinterParser().reset();
    }

    /** chooses the printer type factory from the printer id reported by the handle. */
    protected void setupByType(int type) {
        switch (type) {
        // The selected factory is built around the current printer handle. It must exist before
        // setCapState and the later steps of initialize.
        case 17:
            setTypeFactory(new IBM4689TypeFactory(getPrinterHandle()));
            break;
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 7:
            setTypeFactory(new IBM4610TypeFactory(getPrinterHandle()));
            break;
        case 21:
            setTypeFactory(new IBMSureoneTypeFactory(getPrinterHandle()));
            break;
        // An unlisted id leaves typeFactory unchanged, which is null when no earlier call has set
        // it.
        default:
            break;
        }

    }

    public final static String ROTATION_TRANSACTION_ACTIVE = "Can not exit transaction if rotation active";
    public final static String TRANSACTION_REPEAT = "Already in Transaction mode";
    public final static String NOT_IN_TRANSACTION = "Not in Transaction mode";
    public final static String NOT_A_TRANSACTION_CMD = "Not a valid Transaction mode cmd";
    public final static String NOT_A_ROTATION_CMD = "Not a valid Rotation mode cmd";
    public final static String ROTATION_REPEAT = "Already in Rotation mode";
    public final static String COVEROPEN_RECEIPT = "Receipt cover open";
    public final static String COVEROPEN_SLIP = "Slip cover open";
    public final static String COVEROPEN_JOURNAL = "Journal cover open";
    public final static String EMPTY_RECEIPT = "Receipt empty";
    public final static String EMPTY_SLIP = "Slip empty";
    public final static String EMPTY_JOURNAL = "Journal empty";
    public final static String FEED_SLIP = "Error in feeding Slip";

    /** will throw new JposException if in transaction mode. */
    protected void nonTransactionCmdChecker(int station) throws JposException {
        PrintUtil pul = getPrintUtil();
        if (pul.isTransactionOn(station)) {
            // PrintUtil builds and throws the exception from the code 2000 and the message.
            pul.throwJposException(2000, NOT_A_TRANSACTION_CMD);
        }
    }

    /** will throw new JposException if rotation is on for the receipt or slip station. */
    protected void nonRotationCmdChecker(int station) throws JposException {
        PrintUtil pul = getPrintUtil();
        if (pul.isRotationOn(POSPrinterConst.PTR_S_RECEIPT) || pul.isRotationOn(POSPrinterConst.PTR_S_SLIP)) {
            pul.throwJposException(2000, NOT_A_TRANSACTION_CMD);
        }
    }

    public final static String BARCODE_ERROR = "Barcode Error (PDF417)";
    public final static String LOAD_FAILED = "Command failed to properly load";
    public final static String HEAD_OVERHEATED = "Head Overheated";
    public final static String CMD_REJECT = "Command Rejected";
    public final static String FIRMWARE_ERROR = "Firmware Error";
    public final static String READ_ERROR = "Data Read Error";
    public final static String ERROR_HOME = "Home Error";

    /**
     * Subclasses turn a printer error event into a container of JavaPOS error data. A null return
     * is treated as an unmapped error by postSubmit and processErrorResponse.
     */
    protected abstract POSPrinterErrorEventContainer handleSWError(PrintErrorEvent errorEvent);
    protected abstract POSPrinterErrorEventContainer handleHWError(PrintErrorEvent errorEvent);

    protected abstract boolean isAvailable();

    /**
     * Static tracer shared by all instances and returned by getTracer.
     */
    private static Tracer tracer = TracerFactory.getInstance().createTracer("sdiPrinter");

    /**
     * Called during initialize, after setupByType, to fill the capability properties from the
     * handle state.
     */
    protected abstract void setCapState(PrinterHandleState posjState) throws JposException;

    protected void setMctMatrix(byte[] mct) throws JposException { }

    public PrinterHandleState getPrinterHandleState() {
        return posjState;
    }

    protected POSPrinterHandle getPrinterHandle() {
        return phandle;
    }

    protected PrinterParser getPOSPrinterParser() {
        return getPrinterHandleState().getParser();
    }

    /**
     * Re-posts the handle's output-complete event as a JavaPOS event with the same output ID. Any
     * exception is caught and only traced, so it never reaches the handle listener.
     */
    protected void handleOutputCompleteEventOccurred(OutputCompleteEvent event) {
        try {
            int id = event.getOutputID();
            if (getTracer().isOn()) {
                getTracer().println("services DataEvent occ " + id);
            }

            if (id >= OUTPUT_ID_START) {
                jpos.events.OutputCompleteEvent oce = new jpos.events.OutputCompleteEvent(this, id);
                super.getEventQueueManager().postEvent(oce);
            }
        } catch (Exception e) {
            if (getTracer().isOn()) {
                getTracer().print(e);
            }
        }
    }

    protected void handleErrorEventOccurred(ErrorEvent errorEvent) {
        // Tabs are cleared on every error, before the error is classified.
        getPOSPrinterParser().getParserState().clearTabs();
        // When the service is not available, the error is answered with a clear response and
        // nothing is reported.
        if (!isAvailable()) {
            doErrorClear((PrintErrorEvent) errorEvent);
        }
        else {
            PrintErrorEvent pee = (PrintErrorEvent) errorEvent;

            // For a synchronous offending command, the event is cleared and cached. postSubmit
            // reads the error from the command result and mentions the cached event only in its
            // trace.
            if (!pee.getOffender().isAsyncCmd()) {
                doErrorClear(pee);
                cacheErrorEvent(pee);
                return;
            }

            POSPrinterErrorEventContainer pec = null;

            switch (pee.getErrorType()) {
            case 1: // software error
                pec = handleSWError(pee);
                break;
            case 2: // hardware error
                pec = handleHWError(pee);
                break;
            default:
                break;
            } //end switch
            // A registered download handler takes over the whole response, including the
            // null-container case.
            if (null == dwnldPlug) {
                processErrorResponse(pec, pee);
            } else {
                dwnldPlug.processError(pec, pee);
            }
        }
    }

    /**
     * Posts the mapped error to the application and blocks until the listeners have run, then
     * reads the ErrorResponse they set. A clear response resets the error level and string,
     * answers the printer with a clear and flushes output. Any other response is answered with a
     * retry. A null container or a JposException leads to a clear.
     */
    protected void processErrorResponse(POSPrinterErrorEventContainer pec, PrintErrorEvent pee) {
        try {
            pendingError = pee;
            if (null == pec) {
                doErrorClear(pee);
                return;
            }
            getPOSPrinterServiceState().setErrorLevel(pec.getELevel());
            getPOSPrinterServiceState().setErrorString(pec.getEString());
            getEventQueueManager().postEvent(pec);
            // The response is read only after firing ends, because the application sets it inside
            // its listener.
            pec.waitUntilDoneFiring();

            // The JavaPOS event is taken out before the container is recycled and read afterwards.
            jpos.events.ErrorEvent ee = (jpos.events.ErrorEvent) pec.getJposEvent();

            pec.recycle();
            switch (ee.getErrorResponse()) {
            case JposConst.JPOS_ER_CLEAR:
                getPOSPrinterServiceState().setErrorLevel(POSPrinterConst.PTR_EL_NONE);
                getPOSPrinterServiceState().setErrorString("");
                doErrorClear(pee);
                //flush all commands in the queue
                try {
                    // Errors from flushing are ignored, so a failed flush does not stop the clear
                    // response.
                    this.clearOutput();
                } catch (Exception e) {
                } //do nothing
                break;
            default:
                doErrorRetry(pee);
                break;
            }
        } catch (JposException je) {
            doErrorClear(pee);
        } finally {
            // Runs on every path, so pendingError is non-null only while a response is being
            // processed.
            pendingError = null;
        }

    }

    protected void cacheErrorEvent(PrintErrorEvent p) {
        // At most one event is cached; the previous one is recycled before it is replaced.
        if (null != cErrorEvent) {
            cErrorEvent.recycle();
        }
        cErrorEvent = p;
    }

    protected PrintErrorEvent getCachedErrorEvent() {
        return cErrorEvent;
    }

    private PrintErrorEvent cErrorEvent = null;

    protected void handleOfflineEventOccurred(OfflineEvent offlineEvent) {
        super.handleOfflineEventOccurred(offlineEvent);
        // All state flags are marked dirty so the next synchronization resends the full state, and
        // tabs are cleared as they are on errors.
        getStateManager().dirtyAllFlags();
        getPOSPrinterParser().getParserState().clearTabs();

    }

    protected void doErrorRetry(PrintErrorEvent pee) {
        // Response byte 1 is written for every non-clear answer from processErrorResponse.
        pee.setResponse((byte) 1);
    }

    protected void doErrorClear(PrintErrorEvent pee) {
        // Response byte 3 is written for clear answers, unavailable service, synchronous offenders
        // and failures while processing an error.
        pee.setResponse((byte) 3);
    }

    protected abstract void clearPrintMode() throws JposException;
    protected abstract void setColorMode() throws JposException;
    protected abstract void setDefaultCharacterSet() throws JposException;
    protected abstract StateUpdateVisitor getStateUpdateVisitor();
    protected abstract PrinterStateManager createStateManager() throws JposException;
    protected abstract int getSymbology(int station, int symbology) throws JposException;   
    protected abstract POSPrinterCmd getFlashEraseCommand(byte unit);

    /**
     * Assigned once in initialize on the first run; later runs reuse the same handle.
     */
    private DefaultPOSPrinterHandle phandle = null;
    private PrinterHandleState posjState = null;
    private PrintBitmapUtil bitmapUtil = null;
    private PrintUtil printUtil = null;
    private PrinterStateManager stateManager = null;
    private ByteBuffer byteBuffer = null;

    /** post-initalization routine. */
    protected void postOpen(String logicalName) throws JposException {
        // checkOnline runs before initialize, so initialize is not reached when that check throws.
        checkOnline();
        initialize();
    }

    protected void initialize() throws JposException {
        if (null == phandle) {
            // The device is enabled only for the first run, when no handle has been obtained yet.
            // The finally block below disables it on every exit, including failures.
            super.setDeviceEnabled(true);
            phandle = (DefaultPOSPrinterHandle) getHandleInstance();
        }
        try {
        try {
            // Any exception while getting the handle state, creating the state manager or clearing
            // tabs is reported as JPOS_E_OFFLINE.
            posjState = phandle.getPrinterHandleState();
            if (null == stateManager) {
                stateManager = createStateManager();
            }
            getPOSPrinterParser().getParserState().clearTabs();
        } catch (Exception ex) {
            throw new JposException(JposConst.JPOS_E_OFFLINE);
        }

        // The printer id selects the type factory before the capabilities and the print settings
        // are set up.
        setupByType(posjState.getPrinterID()); // set up within open
        setCapState(posjState); // set up within open

        setColorMode();
        cleanBitmaps();
        cleanLogos();
        clearPrintMode();
        setDefaultCharacterSet();
        resetParser();
        //update everything
        getStateManager().dirtyAllFlags();
        //clean only station ON
        if (getPOSPrinterServiceState().getCapRecPresent()) {
            // For each present station, flag 2 on that station's byte is cleared and flag 3 is
            // marked dirty. Stations that are not present keep every flag dirty from
            // dirtyAllFlags.
            getStateManager().clearFlag((byte) 2, 2);
            getStateManager().dirtyFlag((byte) 2, 3);
        }
        if (getPOSPrinterServiceState().getCapSlpPresent()) {
            getStateManager().clearFlag((byte) 4, 2);
            getStateManager().dirtyFlag((byte) 4, 3);
        }
        if (getPOSPrinterServiceState().getCapJrnPresent()) {
            getStateManager().clearFlag((byte) 8, 2);
            getStateManager().dirtyFlag((byte) 8, 3);
        }
        } finally {
            super.setDeviceEnabled(false);
        }
    }

    /**
     * Method getPrintBitmapUtil.
     */
    protected PrintBitmapUtil getPrintBitmapUtil() throws JposException {
        if (bitmapUtil == null) {
            // Built on first use and shares the service state, posjState and the PrintUtil
            // instance.
            bitmapUtil = new PrintBitmapUtil(getPOSPrinterServiceState(), posjState, getPrintUtil());
        }
        return bitmapUtil;
    }

    /** No separate handle listener is used while this device is enabled. */
    protected Handle.Listener getEnabledHandleListener() {
        return null;
    }

    /** Returns a handler for events that can be recieved while this device is online. */
    protected Handle.Listener getOnlineHandleListener() {
        // Created on first request and reused afterwards, so the same listener object is always
        // returned.
        if (onlineHandleListener == null) {
            onlineHandleListener = new PrinterOnlineHandleListener();
        }
        return onlineHandleListener;
    }

    /** an OnlineHandleListener for printers. Receives Printer Data events */
    class PrinterOnlineHandleListener extends OnlineHandleListener {

        /**
         * Each callback forwards the handle event to the matching handle* method of the enclosing
         * service.
         */
        public void outputCompleteEventOccurred(OutputCompleteEvent oce) {
            handleOutputCompleteEventOccurred(oce);
        }

        public void dataEventOccurred(DataEvent event) {
            handleDataEventOccurred(event);
        }

        public void statusEventOccurred(StatusEvent event) {
            handleStatusEventOccurred(event);
        }

        /** passes error events from the handle on to the service. */
        public void errorEventOccurred(ErrorEvent event) {
            // Goes to handleErrorEventOccurred, which decides between clearing, caching and
            // reporting to the application.
            handleErrorEventOccurred(event);
        }
    }

}
