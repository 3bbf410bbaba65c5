/*
 * Implements the JavaPOS POSPrinter service on top of a POS Services printer device, and leaves
 * device-specific commands, fonts and resolutions to subclasses through abstract methods. Public
 * methods check their arguments, compile print data where needed and post request objects to a
 * PrintQueueManager, which calls back the matching process methods. Those methods select a station
 * through ioctl calls and write bytes; outside transactions and sideways printing they then call
 * chase() to wait for the device's chase-complete callback. The inner listener shares state with
 * that path: it sets the chaseCompleted monitor, records printerErrorCause and refreshes status
 * through queryPrinterStatus, which keeps the paper, cover and slip-document flags and posts
 * StatusUpdateEvents. Calls must come in order: open() builds the monitors and the bitmap helper,
 * claim() creates the queues, and setDeviceEnabled(true) builds the per-station PrintingMode
 * objects that most process methods use.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.BeginInsertionData;
import com.ibm.jpos.services.ibmprinter.BeginRemovalData;
import com.ibm.jpos.services.ibmprinter.CutPaperData;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOData;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.EndInsertionData;
import com.ibm.jpos.services.ibmprinter.EndRemovalData;
import com.ibm.jpos.services.ibmprinter.MapModeCalculator;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtilImplementor;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintImmediateData;
import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrintQueueManager;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerCallback;
import com.ibm.jpos.services.ibmprinter.PrintTwoNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.services.ibmprinter.SetLogoData;
import com.ibm.jpos.services.ibmprinter.TransactionPrintData;
import com.ibm.jpos.services.ibmprinter.ValidateDataData;
import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmPrnChaseCompleteListener;
import com.ibm.poss.PosmPrnPrinterErrorListener;
import com.ibm.poss.PosmPrnStatusChangeListener;
import com.ibm.poss.Printer;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * Base implementation of the JavaPOS POSPrinter service on POS Services.
 * Device-specific subclasses supply the details that depend on the physical
 * printer through the abstract methods of this class.
 */
public abstract class POSSPOSPrinterServiceImp extends POSSDeviceServiceImp
        implements
            POSPrinterServiceImp,
            PosDef,
            Printer,
            POSPrinterConst,
            PrintBitmapUtilImplementor,
            PrintQueueManagerCallback,
            JposConst {
    private static final boolean debug = true;

    /**
     * Converts sizes between the service's map mode units, microns and dots; every width and
     * spacing conversion here goes through microns, using the station's dots per inch and microns
     * per step from the subclass.
     */
    MapModeCalculator mapModeCalc = new MapModeCalculator();
    /**
     * Taken from getPosDevice() while the fields initialize, which Java does right after the
     * superclass constructor returns, so the constructor body below can already register listeners
     * on it.
     */
    protected PosDevice posDevice = getPosDevice();
    /**
     * A single listener object receives the chase-complete, printer-error and status-change
     * callbacks from the device, and it updates chaseCompleted, printerErrorCause and the status
     * fields that the request-processing methods read.
     */
    POSPrinterListener printerListener = new POSPrinterListener();
    protected static Debug debugPrintBitmap = new Debug(false);

    /**
     * The name of this class -- used in the trace entries.
     */
    private static final String className = "POSSPOSPrinterServiceImp";

    /**
     * The event callbacks passed to open().
     */
    protected EventCallbacks eventCallbacks;

    /**
     * The IBM Java for POS Event Source interface -- used to identify the
     * object that is responsible for the events posted.
     */
    protected Object eventSource;

    /**
     * The IBM Java for POS Service State -- used to record the state of the
     * device.
     */
    protected POSPrinterServiceState serviceState;

    /**
     * Created anew in open(); process methods hand bitmap preparation to it, and it calls back
     * into this object through the PrintBitmapUtilImplementor interface.
     */
    protected PrintBitmapUtil printBitmapUtil;

    /**
     * Reset to true on every open; directIO command 6 is the only other place in this class that
     * writes it.
     */
    protected boolean useChase = true;
    /**
     * Reset to false on every open; setKeepInRawMode is the only other writer in this class.
     */
    protected boolean keepInRawMode = false;
    /**
     * documentInserted and documentRegistered mirror the slip status bits that queryPrinterStatus
     * reads; the insertion and removal requests wait on them with the caller's timeouts.
     */
    protected BooleanMonitor documentInserted;
    protected BooleanMonitor documentRegistered;
    /**
     * Cleared before a station is written to, set true by the chase-complete callback, and waited
     * on by chase(). It must be cleared before the data goes out, because a true value left over
     * from an earlier chase would end the next wait at once.
     */
    protected BooleanMonitor chaseCompleted;

    /**
     * The event queue obtained from the device service abstraction on claim.
     */
    protected EventQueueManager eventQueueManager;

    /**
     * The queue for managing all method calls. All non-status methods post
     * their requests to this queue, which processes them one at a time.
     */
    protected PrintQueueManager printQueueManager;

    /**
     * Indexed directly by JavaPOS station number, so only slots 1, 2 and 4 are filled and slots 0
     * and 3 stay null. The array is built by setDeviceEnabled(true), so getPrintingMode cannot be
     * used before the first enable.
     */
    private PrintingMode printingModes[];

    /**
     * The last raw status words read by queryPrinterStatus; checkStations tests bit 0x1 of the
     * first one, the bit that queryPrinterStatus traces as an open cover.
     */
    private int posNprintStatus = 0;
    private int posNprintStatus2 = 0;
    /**
     * JavaPOS station code most recently chosen through selectStations, starting at receipt (2);
     * checkPrinterErrorCause uses it to pick the paper-empty flag to report. Both 3 and 32771 are
     * stored as 32771.
     */
    private int selectedStations = 2;

    /**
     * Reads the station currently selected in the printer.
     */
    public int getCurrentStation() throws PosException {
        // Reads the POSS printStation value through ioctl 302, which fills in the value of each
        // PosArg passed to it. The number returned is the POSS station, not the JavaPOS one;
        // selectStations shows the mapping, where receipt is POSS 1 and journal is POSS 2.
        Tracer.trace(4, className, "getCurrentStation()", "Entry");
        PosArg args[];
        args = new PosArg[1];
        args[0] = new PosArg("printStation", 0);
        posDevice.ioctl(302, args);
        int station = ((Integer) args[0].getValue()).intValue();
        Tracer.trace(4, className,
                "getCurrentStation() = " + station, "Exit");
        return station;
    }

    /**
     * Written with the raw cause by the printer-error callback, reset by setDeviceEnabled(true),
     * and reset by clearPrinterError after its recovery steps. The cause arrives as a short, so a
     * cause with the top bit set is stored as a negative int such as -32768.
     */
    private int printerErrorCause;

    /**
     * All device-specific capabilities must be initialized by the constructor
     * for this abstract class.
     */
    protected POSSPOSPrinterServiceImp(DeviceServiceAbstraction dsa)
            throws JposException {
        super(dsa);
        Tracer.trace(4, className, "Constructor", "Entry");
        // The same listener instance is registered for all three POSS printer callback types, so
        // every callback lands in POSPrinterListener.
        posDevice.setPosmPrnChaseCompleteListener(printerListener);
        posDevice.setPosmPrnPrinterErrorListener(printerListener);
        posDevice.setPosmPrnStatusChangeListener(printerListener);

        Tracer.trace(4, className, "Constructor", "Exit");
    }

    /**
     * Detaches the printer listeners from the POSS device.
     */
    public synchronized void deleteImp() throws JposException {
        // Setting the three listeners to null stops device callbacks from reaching this object
        // once the superclass has deleted its state.
        super.deleteImp();
        Tracer.trace(4, className, "deleteImp()", "Entry");
        posDevice.setPosmPrnChaseCompleteListener(null);
        posDevice.setPosmPrnPrinterErrorListener(null);
        posDevice.setPosmPrnStatusChangeListener(null);
        Tracer.trace(4, className, "deleteImp()", "Exit");
    }

    /**
     * Opens the service and initializes the character set and line chars
     * properties from the device.
     */
    public void open(String logicalDeviceClass, EventCallbacks eventCallbacks)
            throws JposException {
        Tracer.trace(4, className, "open(" + logicalDeviceClass
                + ")", "Entry");
        // super.open must run first, because it supplies the device service state that is cast to
        // POSPrinterServiceState below.
        super.open(logicalDeviceClass, eventCallbacks);
        this.eventCallbacks = eventCallbacks;
        // This event source is the one queryPrinterStatus and setFlagWhenIdle later use when they
        // post StatusUpdateEvents.
        this.eventSource = this.eventCallbacks.getEventSource();
        this.serviceState = (POSPrinterServiceState) this.getDeviceServiceState();
        // PrintBitmapUtil gets this object as its implementor, so bitmap preparation calls back
        // into the methods that subclasses supply.
        printBitmapUtil = new PrintBitmapUtil(this.getDeviceServiceAbstraction(),
                this);
        useChase = true;
        keepInRawMode = false;
        this.documentInserted = new BooleanMonitor(false);
        this.documentRegistered = new BooleanMonitor(false);
        this.chaseCompleted = new BooleanMonitor(false);
        this.documentInserted.set(false);
        this.documentRegistered.set(false);
        this.chaseCompleted.set(false);

        int codePage = -1;
        int characterSet = -1;
        try {
            codePage = posDevice.getDefaultCodePage();
            // The device's default code page decides the initial CharacterSet; a code page that
            // ByteEncoder cannot handle ends in the UnsupportedEncodingException catch below as
            // JPOS_E_FAILURE.
            characterSet = ByteEncoder.getCharacterSet(codePage);
            boolean charsetExists = false;
            // Looks for the set as an exact token of the comma-separated CharacterSetList.
            // Example: with the list "100,200", a set of 20 matches no token, so the list becomes
            // "100,200,20".
            for (StringTokenizer st = new StringTokenizer(
                    serviceState.getCharacterSetList(), ","); st
                    .hasMoreElements();) {
                if (st.nextToken().equals(Integer.toString(characterSet))) {
                    charsetExists = true;
                    break;
                }
            }
            if (!charsetExists)
                serviceState.setCharacterSetList(serviceState
                        .getCharacterSetList()
                        + "," + characterSet);
            serviceState.setCharacterSet(characterSet);
            serviceState.setCapCharacterSet(ByteEncoder
                    .getCapCharacterSet(characterSet));
            // Each font belongs to one station (1 journal, 2 receipt, 4 slip). The loop builds a
            // ", "-separated list of the line-chars values for each station and keeps the largest
            // one as that station's LineChars. Example: receipt fonts of 42 and 56 give
            // RecLineCharsList "42, 56" and RecLineChars 56, while a station with no fonts keeps 0
            // and an empty list.
            PrinterFont[] fonts = getPrinterFonts();
            int jrnlen = 0;
            int reclen = 0;
            int slplen = 0;
            String jrnList = "";
            String recList = "";
            String slpList = "";
            for (int i = 0; i < fonts.length; ++i) {
                // Fonts with any other station value are skipped and affect no list.
                switch (fonts[i].station) {
                case 1 :
                    if (jrnList.length() > 0) jrnList += ", ";
                    jrnList += fonts[i].lineChars;
                    if (fonts[i].lineChars > jrnlen) jrnlen = fonts[i].lineChars;
                    break;
                case 2 :
                    if (recList.length() > 0) recList += ", ";
                    recList += fonts[i].lineChars;
                    if (fonts[i].lineChars > reclen)
                        reclen = fonts[i].lineChars;
                    break;
                case 4 :
                    if (slpList.length() > 0) slpList += ", ";
                    slpList += fonts[i].lineChars;
                    if (fonts[i].lineChars > slplen) slplen = fonts[i].lineChars;
                    break;
                }
            }
            this.serviceState.setJrnLineChars(jrnlen);
            this.serviceState.setRecLineChars(reclen);
            this.serviceState.setSlpLineChars(slplen);
            this.serviceState.setJrnLineCharsList(jrnList);
            this.serviceState.setRecLineCharsList(recList);
            this.serviceState.setSlpLineCharsList(slpList);
        } catch (UnsupportedEncodingException e) {
            // Both failures end open() with JPOS_E_FAILURE; only the PosException case keeps the
            // original exception as the cause.
            throw new JposException(JposConst.JPOS_E_FAILURE,
                    "JPOS_E_FAILURE: Unsupported code page: " + codePage);
        } catch ( PosException e ) {
            throw new JposException(JposConst.JPOS_E_FAILURE,
                    "JPOS_E_FAILURE: PosException: " + e.getMessage(),e);
        }
        Tracer.trace(4, className, "open()", "Exit");
    }

    // Class-specific methods specified by POSSDeviceServiceImp
    protected final String getPOSSDeviceClass() {
        return "PosPrinter";
    }

    protected final boolean isCompositeDevice() {
        return true;
    }

    public void claim(int timeout) throws JposException {
        Tracer.trace(4, className, "claim(" + timeout + ")",
                "Entry");
        // super.claim must succeed before the queues are built. A new PrintQueueManager is created
        // on every claim and gets this object as its callback, so every posted request comes back
        // through the process methods.
        super.claim(timeout);

        this.eventQueueManager = getDeviceServiceAbstraction()
                .getEventQueueManager();
        this.printQueueManager = new PrintQueueManager(serviceState,
                eventQueueManager, this.eventCallbacks.getEventSource(), this);
        try {
            // Check for a discard-resume state and resume the printer.
            PosArg args[] = new PosArg[2];
            args[0] = new PosArg("printStatus", 0);
            args[1] = new PosArg("printStatus2", 0);
            // ioctl 302 fills both status words. If bit 0x100 of the first word is set, ioctl 4903
            // is sent, preceded by ioctl 4905 when bit 0x8000 of the second word is also set;
            // clearPrinterError repeats the same sequence.
            posDevice.ioctl(302, args);
            int posNPrintStatus = ((Integer) args[0].getValue()).intValue();
            if ((posNPrintStatus & 0x100) != 0) {
                int uposStatus = ((Integer) args[1].getValue()).intValue();
                if ((uposStatus & 0x8000) != 0) {
                    posDevice.ioctl(4905);
                }
                posDevice.ioctl(4903);
            }
        } catch (Exception e) {
            // Any failure here is only traced, so claim still succeeds; the stack trace is printed
            // only at trace level 3 and above.
            Tracer
                    .trace(4, className, "claim(" + timeout + ")",
                            "Exception during discard-resume");
            if (Tracer.getTraceLevel() >= 3) {
                e.printStackTrace();
            }
        }
        // leftMarginCR is written with the value 0 through ioctl 305, the same ioctl that
        // setPosNlineFeed uses to write values.
        PosArg args[] = new PosArg[1];
        args[0] = new PosArg("leftMarginCR", 0);
        // Reset the receipt left margin; failures are ignored.
        try {
            posDevice.ioctl(305, args);
        } catch ( PosException e ) {
        }
        Tracer.trace(4, className, "claim()", "Exit");
    }

    public void setDeviceEnabled(boolean enabled) throws JposException {
        Tracer.trace(4, className, "setDeviceEnabled(" + enabled
                + ")", "Entry");
        // The superclass applies the enable state first. The block below runs only when enabling,
        // while clearOutput runs in both directions and needs the printQueueManager from claim and
        // the printingModes built by an earlier enable.
        super.setDeviceEnabled(enabled);

        if (enabled) {
            // The size is 5 so that stations 1, 2 and 4 can index the array directly; rebuilding
            // it on each enable drops the cached line feeds, rotations and transaction flags.
            printingModes = new PrintingMode[5];
            printingModes[1] = new PrintingMode(1);
            printingModes[2] = new PrintingMode(2);
            printingModes[4] = new PrintingMode(4);
            // Status and error state start again from zero, and queryPrinterStatus reloads them
            // from the device, which may post StatusUpdateEvents for cover and paper changes.
            posNprintStatus = 0;
            selectedStations = 2; // assumption: receipt case
            printerErrorCause = 0;
            queryPrinterStatus();
            // Propagate parameters down to the device level.
            setCharacterSet(serviceState.getCharacterSet());
            setJrnLineSpacing(serviceState.getJrnLineSpacing());
            getPrintingMode(1).setPosNlineFeed(calculatePosNlineFeedSJ());
            setRecLineSpacing(serviceState.getRecLineSpacing());
            getPrintingMode(2).setPosNlineFeed(calculatePosNlineFeedCR());
            setSlpLineSpacing(serviceState.getSlpLineSpacing());
            getPrintingMode(4).setPosNlineFeed(calculatePosNlineFeedDI());

            // clearBitmaps runs first, then chase() waits up to 30 seconds for the chase-complete
            // callback; any failure in this block becomes a plain JPOS_E_FAILURE and the enable
            // fails.
            try {
                chaseCompleted.set(false);
                clearBitmaps();
                chase();
            } catch ( Exception e ) {
                throw new JposException( JposConst.JPOS_E_FAILURE );
            }
        }
        this.clearOutput();
        Tracer.trace(4, className, "setDeviceEnabled()", "Exit");
    }

    public void beginInsertion(int timeout) throws JposException {
        Tracer.trace(4, className, "beginInsertion(" + timeout
                + ")", "Entry");
        // The request object carries only the timeout; processBeginInsertion does the waiting when
        // the queue calls it.
        this.printQueueManager.post(new BeginInsertionData(timeout));
        Tracer.trace(4, className, "beginInsertion()", "Exit");
    }

    public void processBeginInsertion(BeginInsertionData bid)
            throws JposException {
        Tracer.trace(4, className, "processBeginInsertion()",
                "Entry");
        // A timeout of 0 skips the wait. Otherwise the method waits until queryPrinterStatus marks
        // a document as inserted (any of status bits 0x38) or the timeout runs out.
        if (bid.getTimeout() != 0) {
            documentInserted.waitForTrue(bid.getTimeout());
        }
        Tracer.trace(4, className, "processBeginInsertion()",
                "Exit");
    }

    public void beginRemoval(int timeout) throws JposException {
        Tracer.trace(4, className, "beginRemoval(" + timeout + ")",
                "Entry");
        this.printQueueManager.post(new BeginRemovalData(timeout));
        Tracer.trace(4, className, "beginRemoval()", "Exit");
    }

    public void processBeginRemoval(BeginRemovalData brd) throws JposException {
        Tracer.trace(4, className, "processBeginRemoval()",
                "Entry");
        // Eject a registered document
        checkStations(4);
        if (documentRegistered.isTrue()) {
            selectStations(4);
            try {
                posDevice.write(new byte[]{0x1b, 'M'}); // ESC M
            } catch ( PosException e ) {
                throw createJposException(e);
            }
        }
        if (brd.getTimeout() != 0) {
            documentInserted.waitForFalse(brd.getTimeout());
        }
        Tracer.trace(4, className, "processBeginRemoval()", "Exit");
    }

    public void clearOutput() throws JposException {
        Tracer.trace(4, className, "clearOutput()", "Entry");
        // Empties the pending requests, then calls forceTimeout on each monitor, the same call the
        // error callback makes on chaseCompleted, so a request blocked in one of these waits stops
        // waiting. The transaction and sideways flags of all three stations are reset.
        printQueueManager.clearOutput();
        chaseCompleted.forceTimeout();
        documentInserted.forceTimeout();
        documentRegistered.forceTimeout();
        getPrintingMode(1).clearTransaction();
        getPrintingMode(1).clearSideways();
        getPrintingMode(2).clearTransaction();
        getPrintingMode(2).clearSideways();
        getPrintingMode(4).clearTransaction();
        getPrintingMode(4).clearSideways();
        Tracer.trace(4, className, "clearOutput()", "Exit");
    }

    public void cutPaper(int percentage) throws JposException {
        Tracer.trace(4, className, "cutPaper(" + percentage + ")",
                "Entry");
        // The check uses the rotation as currently posted for the receipt (station 2): any
        // rotation other than normal makes the cut JPOS_E_ILLEGAL before anything is queued.
        if (printQueueManager.getPostingRotation(2) != POSPrinterConst.PTR_RP_NORMAL) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        } else {
            this.printQueueManager.post(new CutPaperData(percentage,
                    this.serviceState.getAsyncMode()));
        }
        Tracer.trace(4, className, "cutPaper()", "Exit");
    }

    public void processCutPaper(CutPaperData cpd) throws JposException {
        PrintingMode printingMode = getPrintingMode(2);
        checkStations(2);
        try {
            // Inside a transaction the station is already selected and ESC P is only added to the
            // pending data. Outside one, the receipt is selected, chaseCompleted is cleared, and
            // chase() waits until the cut has been processed.
            if (!printingMode.isTransaction()) {
                selectStations(2);
                chaseCompleted.set(false);
            }
            posDevice.write(new byte[]{0x1b, 'P'}); // ESC P
            if (printingMode.isTransaction())
                return;
            chase();
        } catch ( Exception e ) {
            // A failure ends any open receipt transaction, so the next request selects the station
            // again instead of assuming a transaction is still running.
            printingMode.clearTransaction();
            throw createJposException(e);
        }
    }

    public void endInsertion() throws JposException {
        Tracer.trace(4, className, "endInsertion()", "Entry");
        printQueueManager.post(new EndInsertionData());
        Tracer.trace(4, className, "endInsertion()", "Entry");
    }

    public void processEndInsertion(EndInsertionData eid) throws JposException {
        Tracer.trace(4, className, "processEndInsertion()", "Entry");
        // With no document inserted the request fails with JPOS_EPTR_SLP_EMPTY. Otherwise the slip
        // is checked and selected, and if the document is not registered yet, ESC L is sent and
        // the method waits up to 3000 ms for status bit 0x20 to set the registered flag.
        if (documentInserted.isFalse())
            throw new JposException(JposConst.JPOS_E_EXTENDED,
                    POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
        else {
            checkStations(4);
            selectStations(4);
            if (documentRegistered.isFalse()) {
                try {
                    posDevice.write(new byte[]{0x1b, 'L'}); // ESC L
                    documentRegistered.waitForTrue(3000);
                } catch ( JposException e ) {
                    // checkPrinterErrorCause may throw a more specific exception based on the
                    // recorded cause or the paper flags; when it finds nothing to report, the
                    // failed wait becomes JPOS_E_FAILURE.
                    checkPrinterErrorCause();
                    // if checkPrinterErrorCause() still hasn't succeeded, then...
                    throw new JposException( JposConst.JPOS_E_FAILURE );
                } catch ( PosException e ) {
                    checkPrinterErrorCause();
                    throw createJposException(e);
                }
            }
        }
        Tracer.trace(4, className, "processEndInsertion()", "Exit");
    }

    public void endRemoval() throws JposException {
        Tracer.trace(4, className, "endRemoval()", "Entry");
        printQueueManager.post(new EndRemovalData());
        Tracer.trace(4, className, "endRemoval()", "Exit");
    }

    public void processEndRemoval(EndRemovalData erd) throws JposException {
        Tracer.trace(4, className, "processEndRemoval()", "Entry");
        // A document that is still registered makes the request JPOS_E_ILLEGAL, and one that is
        // still inserted reports JPOS_EPTR_SLP_FORM. Only once the slip is clear is the receipt
        // station selected again, which matches the receipt default of selectedStations.
        if (documentRegistered.isTrue())
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        else if (documentInserted.isTrue())
            throw new JposException(JposConst.JPOS_E_EXTENDED,
                    POSPrinterConst.JPOS_EPTR_SLP_FORM);
        else {
            selectStations(2);
        }
        Tracer.trace(4, className, "processEndRemoval()", "Exit");
    }

    public void printBarCode(int station, String data, int symbology,
            int height, int width, int alignment, int textPosition)
            throws JposException {

        Tracer.trace(4, className, "PrintBarCode()", "Entry");
        // Bar codes need normal posting rotation on the target station. The symbology, alignment
        // and text position must then match one of the listed constants, and the height and width
        // must be nonzero, before the request is queued with the current AsyncMode.
        if (printQueueManager.getPostingRotation(station) != POSPrinterConst.PTR_RP_NORMAL) {
            throw new JposException( JposConst.JPOS_E_ILLEGAL );
        }

        switch (symbology) {
        case POSPrinterConst.PTR_BCS_UPCA :
        case POSPrinterConst.PTR_BCS_UPCE :
        case POSPrinterConst.PTR_BCS_EAN8 :
        case POSPrinterConst.PTR_BCS_EAN13 :
        case POSPrinterConst.PTR_BCS_ITF :
        case POSPrinterConst.PTR_BCS_Codabar :
        case POSPrinterConst.PTR_BCS_Code39 :
        case POSPrinterConst.PTR_BCS_Code93 :
        case POSPrinterConst.PTR_BCS_Code128 :
            break;
        default :
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal symbology: " + symbology);
        }

        if (height == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, " Illegal height: " + height);
        }
        if (width == 0) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal width: " + width);
        }

        switch (alignment) {
        case POSPrinterConst.PTR_BC_LEFT :
        case POSPrinterConst.PTR_BC_CENTER :
        case POSPrinterConst.PTR_BC_RIGHT :
            break;
        default :
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal alignment: "
                    + alignment);
        }

        switch (textPosition) {
        case POSPrinterConst.PTR_BC_TEXT_NONE :
        case POSPrinterConst.PTR_BC_TEXT_ABOVE :
        case POSPrinterConst.PTR_BC_TEXT_BELOW :
            break;
        default :
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal textPosition: "
                    + textPosition);
        }

        this.printQueueManager.post(new PrintBarCodeData(station, data,
                symbology, height, width, alignment, textPosition,
                serviceState.getAsyncMode()));
        Tracer.trace(4, className, "PrintBarCode()", "Exit");
    }

    /**
     * Subclasses turn the queued bar code request into device commands, because bar code command
     * formats depend on the printer.
     */
    public abstract void processPrintBarCode(PrintBarCodeData pbcd)
            throws JposException;

    public void printBitmap(int station, String fileName, int width,
            int alignment) throws JposException {
        Tracer.trace(4, className, "printBitmap(" + station + ", "
                + fileName + ", " + width + ", " + alignment + ")", "Entry");
        // The width is turned into dots before queuing: a width given in another map mode is
        // converted to microns with the station's horizontal resolution, and then from microns
        // back out in dots.
        int mapMode = serviceState.getMapMode();
        if (mapMode != POSPrinterConst.PTR_MM_DOTS) {
            int widthMicrons = mapModeCalc.convertFromMapModeToMicrons(
                    mapMode, width,
                    getDotsPerInchWide(station), getMicronsPerStep(station));
            width = mapModeCalc.convertFromMicronsToMapMode(POSPrinterConst.PTR_MM_DOTS,
                    widthMicrons, getDotsPerInchWide(station),
                    getMicronsPerStep(station));
        }
        this.printQueueManager.post(new PrintBitmapData(station, fileName,
                width, alignment, serviceState.getAsyncMode()));
        Tracer.trace(4, className, "printBitmap()", "Exit");
    }

    /**
     * Outside a transaction the station is selected and chaseCompleted is cleared before
     * doPrintBitmapPrep, and chase() runs afterwards; inside a transaction the bitmap joins the
     * data sent so far. Mode 2 is one of the two modes that doPrinting accepts; processSetBitmap
     * passes 16 together with a bitmap number instead of -1.
     */
    public void processPrintBitmap(PrintBitmapData pbd) throws JposException {
        Tracer.trace(4, className, "processPrintBitmap()", "Entry");
        int station = pbd.getStation();
        PrintingMode printingMode = getPrintingMode(station);
        checkStations(station);
        try {
            if (!printingMode.isTransaction()) {
                selectStations(station);
                chaseCompleted.set(false);
            }
            this.printBitmapUtil.doPrintBitmapPrep(pbd.getStation(), pbd
                    .getFileName(), pbd.getWidth(), pbd.getAlignment(),
                    2, -1);
            if (!printingMode.isTransaction()) {
                chase();
            }
        } catch ( Exception e ) {
            // On error the station's transaction is ended, and checkPrinterErrorCause may replace
            // the exception with a more specific one when the status explains it.
            printingMode.clearTransaction();
            checkPrinterErrorCause();
            throw createJposException(e);
        }
        Tracer.trace(4, className, "processPrintBitmap()", "Exit");
    }

    /**
     * This interface must be provided by this class. This method provides byte
     * values for PrintBitmapUtil.
     */
    abstract public short getNextByteForStation(int station,
            PrintBitmapImageInfo pbii);

    /**
     * This interface must be provided by this class. This method provides the
     * limits of each bitmap to PrintBitmapUtil.
     */
    abstract public int getStationMaxBitmapHeight(int station);

    /**
     * The two download forms take the image from a file or from bytes; subclasses store it on the
     * device under bitmapNumber.
     */
    abstract public void downloadData(int bitmapNumber, String fileName,
            int width, int alignment) throws JposException;

    abstract public void downloadData(int bitmapNumber, byte[] data, int width,
            int alignment) throws JposException;

    /**
     * Takes already prepared bitmap bytes: data[1] and data[2] are read as the per-line byte
     * factor and the line count, and the image bytes start at offset 3. The station, mode, line
     * feed and alignment are changed for the print and restored afterwards.
     */
    public void doPrinting(int station, byte[] data, int alignment,
            int printMode) throws JposException {
        int uPosStation;
        String lineFeedString;
        // POSS station numbers swap journal and receipt compared with JavaPOS: journal 1 becomes 2
        // and receipt 2 becomes 1, while slip stays 4. Each station also has its own line-feed
        // argument name.
        switch (station) {
        case 1 :
            uPosStation = 2;
            lineFeedString = "lineFeedSJ";
            break;
        case 2 :
            uPosStation = 1;
            lineFeedString = "lineFeedCR";
            break;
        case 4 :
            uPosStation = 4;
            lineFeedString = "lineFeedDI";
            break;
        default :
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "Illegal station for printBitmap");
        }

        int uPosHorizontalAlignment = alignment;
        int uPosMode;
        // Only modes 2 and 16 are accepted; any other value is reported as an internal error,
        // since no public method passes the mode in directly.
        switch (printMode) {
        case 2 :
        case 16 :
            uPosMode = printMode;
            break;
        default :
            throw new JposException(JposConst.JPOS_E_FAILURE,
                    "Internal Error: Illegal mode for printBitmap: " + printMode);
        }

        // Read the current settings so they can be restored afterwards.
        PosArg posNPrintArgs[];
        // The current station, mode, line feed and alignment are read first, so the finally block
        // can restore them whether the print succeeds or fails. Error code 317 maps to
        // JPOS_E_OFFLINE, as it does in createJposException.
        try {
            posNPrintArgs = new PosArg[4];
            posNPrintArgs[0] = new PosArg("printStation", 0);
            posNPrintArgs[1] = new PosArg("printMode", 0);
            posNPrintArgs[2] = new PosArg(lineFeedString, 0);
            posNPrintArgs[3] = new PosArg("printAlignment", 0);
            this.posDevice.ioctl(302, posNPrintArgs);
        } catch (PosException e) {
            if (e.getErrorCode() == 317)
                throw new JposException(JposConst.JPOS_E_OFFLINE);
            throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
        }

        try {
            switch (uPosMode) {
            // Mode 2 prints one line per write, with the line feed set to eight times the
            // station's microns per step; for example, 125 microns per step gives a line feed of
            // 1000.
            case 2 : {
                PosArg bitmapArgs[] = new PosArg[4];
                bitmapArgs[0] = new PosArg("printStation", uPosStation);
                bitmapArgs[1] = new PosArg("printMode", uPosMode);
                bitmapArgs[2] = new PosArg(lineFeedString,
                        getMicronsPerStep(station) * 8);
                bitmapArgs[3] = new PosArg("printAlignment",
                        uPosHorizontalAlignment);
                this.posDevice.ioctl(305, bitmapArgs);
                byte widthBytes = data[1];
                byte lines = data[2];
                byte[] bitmapData = new byte[widthBytes * 9 + 1];
                for (int m = 0; m < lines; ++m) {
                    int n = m * widthBytes * 8 + 3;
                    int n_end = n + widthBytes * 8;
                    StringBuffer command = new StringBuffer();
                    this.addBitmapHeader(command, widthBytes);
                    int o;
                    // Each header char is cast to a byte, so only its low 8 bits reach the device.
                    for (o = 0; o < command.length(); ++o) {
                        bitmapData[o] = (byte) command.charAt(o);
                    }
                    while (n < n_end) {
                        bitmapData[o++] = data[n++];
                    }
                    // The length o limits the write to exactly the header plus one line of image
                    // bytes.
                    this.posDevice.write(bitmapData, o);
                    // Subclasses decide through requiresLinefeed whether each line needs an
                    // explicit CR LF; sendLinefeed sends it in mode 1 and then switches back to
                    // mode 2 for the next line.
                    if ( requiresLinefeed(station) ) {
                        sendLinefeed();
                    }
                }
                break;
            }
            case 16 : {
                // Mode 16 sends the whole buffer in one write: the three leading bytes plus
                // data[1] * 8 * data[2] image bytes. For example, 2 and 3 give 48 + 3 = 51 bytes.
                PosArg bitmapArgs[] = new PosArg[2];
                bitmapArgs[0] = new PosArg("printStation", uPosStation);
                bitmapArgs[1] = new PosArg("printMode", uPosMode);
                this.posDevice.ioctl(305, bitmapArgs);
                this.posDevice.write(data, data[1] * 8 * data[2] + 3);
                break;
            }
            }
        } catch ( PosException e ) {
            checkPrinterErrorCause();
            throw createJposException( e );
        } finally {
            // A failed restore is swallowed, so it cannot replace the exception, if any, thrown by
            // the print itself.
            try
            {
                // restore the previous settings.
                posDevice.ioctl(305, posNPrintArgs);
            }
            catch( PosException e ) {}
        }
    }

    public void doPrinting(int station, String data, String fileName,
            byte[] bitmapData, int width, int alignment, boolean isBitmap,
            boolean isBarCode, int mode) throws JposException {
    }

    /**
     * Supplies the command prefix for each mode-2 bitmap line; it must fit into widthBytes + 1
     * characters, the room that doPrinting leaves in its line buffer.
     */
    abstract public void addBitmapHeader(StringBuffer so,
            int width) throws JposException ;
    
    /**
     * Reports the inserted flag last set by queryPrinterStatus and does not query the device
     * itself.
     */
    public boolean isSlipReady() throws JposException {
        return documentInserted.isTrue();
    }

    /**
     * Called by setDeviceEnabled(true) before its first chase; a failure there makes the enable
     * fail with JPOS_E_FAILURE.
     */
    public abstract void clearBitmaps() throws JposException;

    public abstract void clearMessages() throws JposException;

    public abstract boolean requiresLinefeed(int station);

    /**
     * Runs only while online and after an error has been recorded. It first repeats the status
     * check from claim, then handles the first matching cause bit in the listed order. Only the
     * bits traced as transport error and command rejected get recovery, ioctl 4908 followed by a
     * pause of 2 s or 3 s. printerErrorCause returns to 0 only when no step throws.
     */
    public void clearPrinterError() {
        Tracer.trace(4, className, "clearPrinterError()", "Entry");
        if (isOnline() && printerErrorCause != 0) {
            try {
                PosArg args[] = new PosArg[2];
                args[0] = new PosArg("printStatus", 0);
                args[1] = new PosArg("printStatus2", 0);
                posDevice.ioctl(302, args);
                int posNPrintStatus = ((Integer) args[0].getValue()).intValue();
                if ((posNPrintStatus & 0x100) != 0) {
                    int uposStatus = ((Integer) args[1].getValue()).intValue();
                    if ((uposStatus & 0x8000) != 0) {
                        posDevice.ioctl(4905);
                    }
                    posDevice.ioctl(4903);
                }

                // The bits are tested in order, so a cause with both 0x1 and 0x2 set is handled as
                // 0x1 and gets no 4908 recovery.
                if ((printerErrorCause & 0x1) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_COVER_OPEN");
                } else if ((printerErrorCause & 0x2) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_TRANSPORT_ERROR");
                    posDevice.ioctl(4908);
                    Thread.sleep(2000);
                } else if ((printerErrorCause & 0x4) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_SJ_PAPER_ERROR");
                } else if ((printerErrorCause & 0x8) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_DOCUMENT_INSERTED");
                } else if ((printerErrorCause & 0x10) != 0) {
                    Tracer
                            .trace(4, className,
                                    "clearPrinterError()",
                                    "PosERROR_DOCUMENT_NOT_INSERTED");
                } else if ((printerErrorCause & 0x20) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()",
                            "PosERROR_DOCUMENT_NOT_READY");
                } else if ((printerErrorCause & 0x40) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()",
                            "PosERROR_DOCUMENT_NOT_EJECTED");
                } else if ((printerErrorCause & 0x80) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_MICR_ERROR");
                } else if ((printerErrorCause & 0x200) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_EEPROM_LOAD_ERROR");
                } else if ((printerErrorCause & 0x400) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_EEPROM_FULL");
                } else if ((printerErrorCause & 0x1000) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()",
                            "PosERROR_COMMUNICATION_ERROR");
                } else if ((printerErrorCause & 0x2000) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_DI_FEED_ERROR");
                } else if ((printerErrorCause & 0x4000) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_STARTUP_ERROR");
                } else if ((printerErrorCause & 0x4001) != 0) {
                    Tracer.trace(4, className,
                            "clearPrinterError()",
                            "PosERROR_UNRECOVERABLE_ERROR");
                } else if ((printerErrorCause & ~0x7fff) != 0) {
                    // ~0x7fff covers bit 0x8000 and, for the negative int made from a short cause,
                    // all higher bits as well, so a cause of -32768 lands in this branch.
                    Tracer.trace(4, className,
                            "clearPrinterError()", "PosERROR_COMMAND_REJECTED");
                    posDevice.ioctl(4908);
                    Thread.sleep(3000);
                }
                printerErrorCause = 0;
            } catch (Exception e) {
                // Failures, including an interrupted sleep, leave printerErrorCause unchanged and
                // are only traced; the stack trace is printed at trace level 3 and above.
                Tracer.trace(4, className,
                        "clearPrinterError()", "exception occurred");
                if (Tracer.getTraceLevel() >= 3) {
                    e.printStackTrace();
                }
            }
        }
        Tracer.trace(4, className, "clearPrinterError()", "Exit");
    }

    // Property access methods.
    public synchronized void setAsyncMode(boolean b) throws JposException {
        Tracer.trace(4, className, "setAsncMode(" + b + ")",
                "Entry");
        Tracer.trace(4, className, "setAsncMode()", "Exit");
    }

    /**
     * Changes the device code page only when it differs from the current one, then records the set
     * and its capability and rebuilds LineChars and the line-chars lists as open() does.
     * PosException 317 is reported as JPOS_E_OFFLINE; any other failure becomes JPOS_E_FAILURE.
     */
    public synchronized void setCharacterSet(int arg) throws JposException {
        Tracer.trace(4, className, "setCharacterSet(" + arg + ")",
                "Entry");
        try {
            int codePage = ByteEncoder.getCodePage(arg);
            if (codePage != posDevice.getCodePage())
                posDevice.setCodePage(codePage);
            serviceState.setCapCharacterSet(ByteEncoder.getCapCharacterSet(arg));
            serviceState.setCharacterSet(arg);
            PrinterFont[] fonts = getPrinterFonts();
            int jrnlen = 0;
            int slplen = 0;
            int reclen = 0;
            String jrnList = "";
            String recList = "";
            String slpList = "";
            for (int i = 0; i < fonts.length; ++i) {
                switch (fonts[i].station) {
                case 1 :
                    if (jrnList.length() > 0) jrnList += ", ";
                    jrnList += fonts[i].lineChars;
                    if (fonts[i].lineChars > jrnlen) jrnlen = fonts[i].lineChars;
                    break;
                case 2 :
                    if (recList.length() > 0) recList += ", ";
                    recList += fonts[i].lineChars;
                    if (fonts[i].lineChars > reclen)
                        reclen = fonts[i].lineChars;
                    break;
                case 4 :
                    if (slpList.length() > 0) slpList += ", ";
                    slpList += fonts[i].lineChars;
                    if (fonts[i].lineChars > slplen) slplen = fonts[i].lineChars;
                    break;
                }
            }
            
            serviceState.setJrnLineCharsList(jrnList);
            serviceState.setRecLineCharsList(recList);
            serviceState.setSlpLineCharsList(slpList);
            serviceState.setJrnLineChars(jrnlen);
            serviceState.setSlpLineChars(slplen);
            serviceState.setRecLineChars(reclen);
        } catch ( PosException e ) {
            if ( e.getErrorCode() == 317 )
                throw new JposException( JposConst.JPOS_E_OFFLINE );
            else
                throw new JposException( JposConst.JPOS_E_FAILURE,
                        e.getMessage(),e );
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(),e);
        }
        Tracer.trace(4, className, "setCharacterSet()", "Exit");
    }

    /**
     * If the service is already idle, PTR_SUE_IDLE is posted at once and the flag stays false;
     * otherwise the flag is stored for later. Any failure is swallowed, including the
     * NullPointerException from posting while eventQueueManager is still null before claim.
     */
    public synchronized void setFlagWhenIdle(boolean flagWhenIdle)
            throws JposException {
        Tracer.trace(4, className, "setFlagWhenIdle("
                + flagWhenIdle + ")", "Entry");
        try {
            if (flagWhenIdle) {
                if (serviceState.getState() == JposConst.JPOS_S_IDLE) {
                    serviceState.setFlagWhenIdle(false);
                    eventQueueManager.postEvent(new StatusUpdateEvent(
                            eventSource, POSPrinterConst.PTR_SUE_IDLE));
                } else {
                    serviceState.setFlagWhenIdle(true);
                }
            } else
                serviceState.setFlagWhenIdle(false);
        } catch ( Exception e ) {
        }
        Tracer.trace(4, className, "setFlagWhenIdle()", "Exit");
    }

    /**
     * Returns at once when the mode is unchanged. For each present station, the spacing, height
     * and width stored in the old mode are converted to microns and then out in the new mode.
     * Vertical values use dots per inch high and the width uses dots per inch wide.
     */
    public synchronized void setMapMode(int arg2) throws JposException {
        Tracer.trace(4, className, "setMapMode(" + arg2 + ")",
                "Entry");
        int arg1 = serviceState.getMapMode();
        if (arg1 == arg2)
            return;

        if (serviceState.getCapRecPresent()) {
            int recHeightDots = serviceState.getRecLineSpacing();
            int recHeightMicrons = mapModeCalc.convertFromMapModeToMicrons(
                    arg1, recHeightDots, getDotsPerInchHigh(2),
                    getMicronsPerStep(2));
            int newVal2 = mapModeCalc.convertFromMicronsToMapMode(arg2,
                    recHeightMicrons, getDotsPerInchHigh(2),
                    getMicronsPerStep(2));
            serviceState.setRecLineSpacing(newVal2);

            recHeightDots = serviceState.getRecLineHeight();
            recHeightMicrons = mapModeCalc.convertFromMapModeToMicrons(arg1,
                    recHeightDots, getDotsPerInchHigh(2),
                    getMicronsPerStep(2));
            newVal2 = mapModeCalc.convertFromMicronsToMapMode(arg2,
                    recHeightMicrons, getDotsPerInchHigh(2),
                    getMicronsPerStep(2));
            serviceState.setRecLineHeight(newVal2);

            recHeightDots = serviceState.getRecLineWidth();
            recHeightMicrons = mapModeCalc.convertFromMapModeToMicrons(arg1,
                    recHeightDots, getDotsPerInchWide(2),
                    getMicronsPerStep(2));
            newVal2 = mapModeCalc.convertFromMicronsToMapMode(arg2,
                    recHeightMicrons, getDotsPerInchWide(2),
                    getMicronsPerStep(2));
            serviceState.setRecLineWidth(newVal2);
        }
        if (serviceState.getCapJrnPresent()) {
            int jrnSpacing = serviceState.getJrnLineSpacing();
            int jrnSpacingMicrons = mapModeCalc.convertFromMapModeToMicrons(
                    arg1, jrnSpacing, getDotsPerInchHigh(1),
                    getMicronsPerStep(1));
            int newVal2 = mapModeCalc.convertFromMicronsToMapMode(arg2,
                    jrnSpacingMicrons, getDotsPerInchHigh(1),
                    getMicronsPerStep(1));
            serviceState.setJrnLineSpacing(newVal2);

            jrnSpacing = serviceState.getJrnLineHeight();
            jrnSpacingMicrons = mapModeCalc.convertFromMapModeToMicrons(arg1,
                    jrnSpacing, getDotsPerInchHigh(1),
                    getMicronsPerStep(1));
            newVal2 = mapModeCalc.convertFromMicronsToMapMode(arg2,
                    jrnSpacingMicrons, getDotsPerInchHigh(1),
                    getMicronsPerStep(1));
            serviceState.setJrnLineHeight(newVal2);

            jrnSpacing = serviceState.getJrnLineWidth();
            jrnSpacingMicrons = mapModeCalc.convertFromMapModeToMicrons(arg1,
                    jrnSpacing, getDotsPerInchWide(1),
                    getMicronsPerStep(1));
            newVal2 = mapModeCalc.convertFromMicronsToMapMode(arg2,
                    jrnSpacingMicrons, getDotsPerInchWide(1),
                    getMicronsPerStep(1));
            serviceState.setJrnLineWidth(newVal2);

        }
        if (serviceState.getCapSlpPresent()) {
            int slpSpacing = serviceState.getSlpLineSpacing();
            int slpSpacingMicrons = mapModeCalc.convertFromMapModeToMicrons(
                    arg1, slpSpacing, getDotsPerInchHigh(4),
                    getMicronsPerStep(4));
            int newVal2 = mapModeCalc.convertFromMicronsToMapMode(arg2,
                    slpSpacingMicrons, getDotsPerInchHigh(4),
                    getMicronsPerStep(4));
            serviceState.setSlpLineSpacing(newVal2);

            slpSpacing = serviceState.getSlpLineHeight();
            slpSpacingMicrons = mapModeCalc.convertFromMapModeToMicrons(arg1,
                    slpSpacing, getDotsPerInchHigh(4), getMicronsPerStep(4));
            newVal2 = mapModeCalc.convertFromMicronsToMapMode(arg2,
                    slpSpacingMicrons, getDotsPerInchHigh(4),
                    getMicronsPerStep(4));
            serviceState.setSlpLineHeight(newVal2);

            slpSpacing = serviceState.getSlpLineWidth();
            slpSpacingMicrons = mapModeCalc.convertFromMapModeToMicrons(arg1,
                    slpSpacing, getDotsPerInchWide(4), getMicronsPerStep(4));
            newVal2 = mapModeCalc.convertFromMicronsToMapMode(arg2,
                    slpSpacingMicrons, getDotsPerInchWide(4),
                    getMicronsPerStep(4));
            serviceState.setSlpLineWidth(newVal2);
        }

        Tracer.trace(4, className, "setMapMode()", "Exit");
    }

    public synchronized void setRotateSpecial(int rotateSpecial)
            throws JposException {
        Tracer.trace(4, className, "setRotateSpecial("
                + rotateSpecial + ")", "Entry");
        Tracer.trace(4, className, "setRotateSpecial()", "Exit");
    }

    public synchronized void setJrnLetterQuality(boolean arg)
            throws JposException {
        Tracer.trace(4, className, "setJrnLetterQuality(" + arg
                + ")", "Entry");
        Tracer.trace(4, className, "setJrnLetterQuality()", "Exit");
    } // property

    public synchronized void setJrnLineChars(int numChars) throws JposException {
        Tracer.trace(4, className, "setJrnLineChars(" + numChars
                + ")", "Entry");
        setStateLineChars(numChars, 1);
        Tracer.trace(4, className, "setJrnLineChars()", "Exit");
    } // property

    public synchronized void setJrnLineHeight(int height) throws JposException {
    } // property

    public synchronized void setJrnLineSpacing(int spacing)
            throws JposException {
        Tracer.trace(4, className, "setJrnLineSpacing(" + spacing
                + ")", "Entry");
        // setStationLineSpacing may cap the value, so the stored spacing is the returned value,
        // not the argument.
        int newSpacing = setStationLineSpacing(1, spacing, serviceState
                .getJrnLineSpacing(), "lineFeedSJ");
        serviceState.setJrnLineSpacing( newSpacing );
        Tracer.trace(4, className, "setJrnLineSpacing()", "Exit");
    } // property

    public synchronized void setRecLetterQuality(boolean arg)
            throws JposException {
    } // property

    public synchronized void setRecLineChars(int numChars) throws JposException {
        Tracer.trace(4, className, "setRecLineChars(" + numChars
                + ")", "Entry");
        // For the receipt, setStateLineChars also applies the chosen font's line spacing through
        // setRecLineSpacing.
        setStateLineChars(numChars, 2);
        Tracer.trace(4, className, "setRecLineChars()", "Exit");
    } // property

    public synchronized void setRecLineHeight(int height) throws JposException {
    } // property

    public synchronized void setRecLineSpacing(int spacing)
            throws JposException {
        Tracer.trace(4, className, "setRecLineSpacing(" + spacing
                + ")", "Entry");
        // The old spacing is converted to microns before anything changes, so that
        // RecLinesToPaperCut can be rescaled from it once the new spacing is known.
        int mapMode = serviceState.getMapMode();
        int charheight = getDotsPerInchHigh(2);
        int micrometers = getMicronsPerStep(2);
        int oldSpacingMicrons = mapModeCalc.convertFromMapModeToMicrons(mapMode,
                serviceState.getRecLineSpacing(), charheight, micrometers);

        int newSpacing = setStationLineSpacing(2, spacing, serviceState
                .getRecLineSpacing(), "lineFeedCR");
        if ( newSpacing != serviceState.getRecLineSpacing() ) {
            serviceState.setRecLineSpacing( newSpacing );
            if ( newSpacing == 0 )
                newSpacing = 1;
            // A new spacing of 0 counts as 1 before conversion. Lines to the cutter become
            // oldMicrons * linesToCut / newMicrons + 1, using integer division. Example: 3000
            // microns and 10 lines with a new spacing of 4000 microns give 30000 / 4000 = 7, plus
            // 1, so 8.
            int n = mapModeCalc.convertFromMapModeToMicrons(mapMode,
                    newSpacing, charheight, micrometers);
            // keep the paper length to the cutter unchanged
            int linesPs = oldSpacingMicrons * serviceState.getRecLinesToPaperCut() / n + 1;
            serviceState.setRecLinesToPaperCut(linesPs);
        }
        Tracer.trace(4, className, "setRecLineSpacing()", "Exit");
    } // property

    /**
     * Acts only when spacing differs from prevSpacing. A spacing of 0 becomes 1, the value is
     * converted to microns and capped at getMaxMicronsPerFeed, and when capped it is converted
     * back so the returned spacing matches. The microns are then sent to the device through the
     * station's PrintingMode. Example: a spacing worth 120000 microns is capped to 90000. With
     * equal values nothing reaches the device and the argument is returned.
     */
    public synchronized int setStationLineSpacing(int station,
            int spacing, int prevSpacing, String lineFeedString )
            throws JposException {
        Tracer.trace(4, className, "setStationLineSpacing("
                + station + ", " + spacing + ", " + prevSpacing + ", "
                + lineFeedString + ")", "Entry");
        if (spacing != prevSpacing) {
            if (spacing == 0)
                spacing = 1;

            int heightDots = getDotsPerInchHigh(station);
            int heightMicrons = getMicronsPerStep(station);

            int mapMode = serviceState.getMapMode();
            mapModeCalc.convertFromMapModeToMicrons(
                    mapMode, prevSpacing, heightDots, heightMicrons);
            int microns = mapModeCalc.convertFromMapModeToMicrons(
                    mapMode, spacing, heightDots, heightMicrons);
            if (microns > getMaxMicronsPerFeed()) {
                microns = getMaxMicronsPerFeed();
                spacing = mapModeCalc.convertFromMicronsToMapMode(mapMode,
                        microns, heightDots, heightMicrons);
            }
            getPrintingMode(station).setPosNlineFeed(microns);
            Tracer.trace(4, className,
                    "setStationLineSpacing() ", "microns == " + microns);
        }
        Tracer.trace(4, className,
                "setStationLineSpacing() = " + spacing, "Exit");
        return spacing;
    }

    /**
     * Package-private, so a subclass in this package can change the 90000-micron (90 mm) cap that
     * setStationLineSpacing applies.
     */
    int getMaxMicronsPerFeed() {
        return 90000;
    }

    public synchronized void setSlpLetterQuality(boolean arg)
            throws JposException {
    } // property

    public synchronized void setSlpLineChars(int numChars) throws JposException {
        Tracer.trace(4, className, "setSlpLineChars(" + numChars
                + ")", "Entry");
        setStateLineChars(numChars, 4);
        Tracer.trace(4, className, "setSlpLineChars()", "Exit");
    } // property

    public synchronized void setSlpLineHeight(int height) throws JposException {
    } // property

    public synchronized void setSlpLineSpacing(int spacing)
            throws JposException {
        Tracer.trace(4, className, "setSlpLineSpacing(" + spacing
                + ")", "Entry");
        int newSpacing = setStationLineSpacing(4, spacing, serviceState
                .getSlpLineSpacing(), "lineFeedDI");
        serviceState.setSlpLineSpacing( newSpacing );
        Tracer.trace(4, className, "setSlpLineSpacing()", "Exit");
    } // property

    // The printers have no cartridges, mark sensors or two-sided slip printing.
    public void changePrintSide(int side) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void markFeed(int type) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setCartridgeNotify(int notify) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setJrnCurrentCartridge(int cartridge) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setRecCurrentCartridge(int cartridge) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setSlpCurrentCartridge(int cartridge) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    // Class-specific methods NOT specified by POSSDeviceServiceImp

    protected abstract PrinterFont[] getPrinterFonts() throws JposException;

    /**
     * Must return a POSSPrintDataCompiler, because printNormal, printImmediate, printTwoNormal,
     * processSetBitmap and processValidateData all cast the result to that type.
     */
    protected abstract PrintDataCompiler getPrintDataCompiler();

    /**
     * These resolutions feed every MapModeCalculator conversion in this class: the high value for
     * vertical sizes and the wide value for widths.
     */
    abstract public int getDotsPerInchHigh(int station) throws JposException;

    abstract public int getDotsPerInchWide(int station) throws JposException;

    abstract public int getMicronsPerStep(int station) throws JposException;

    public void handleDeviceOnlineMessage() {
    }

    protected int getSelectedStations() {
        return this.selectedStations;
    }

    /**
     * Each case builds the full argument set for the POSS station, with mode 1, left alignment and
     * the cached line feed. It sends a station-select ioctl (4901 for journal and receipt, 4902
     * for slip), then ioctl 305, and records the JavaPOS code in selectedStations. The line feed
     * comes from getPrintingMode and may be read from the device the first time.
     */
    protected void selectStations(int stations) throws JposException {
        try {
            switch (stations) {
            case 1 : {
                PosArg posNPrintArgs[] = new PosArg[4];
                posNPrintArgs[0] = new PosArg("printStation", 2);
                posNPrintArgs[1] = new PosArg("printMode", 1);
                posNPrintArgs[2] = new PosArg("printAlignment", 0);
                posNPrintArgs[3] = new PosArg("lineFeedSJ",
                        getPrintingMode(1).getPosNlineFeed());
                posDevice.ioctl(4901);
                posDevice.ioctl(305, posNPrintArgs);
                selectedStations = 1;
                return;
            }

            case 2 : {
                PosArg posNPrintArgs[] = new PosArg[4];
                posNPrintArgs[0] = new PosArg("printStation", 1);
                posNPrintArgs[1] = new PosArg("printMode", 1);
                posNPrintArgs[2] = new PosArg("printAlignment", 0);
                posNPrintArgs[3] = new PosArg("lineFeedCR",
                        getPrintingMode(2).getPosNlineFeed());
                posDevice.ioctl(4901);
                posDevice.ioctl(305, posNPrintArgs);
                selectedStations = 2;
                return;
            }

            // Both journal-plus-receipt codes select POSS station 3 with both line feeds and are
            // recorded as 32771.
            case 3 :
            case 32771 : {
                PosArg posNPrintArgs[] = new PosArg[5];
                posNPrintArgs[0] = new PosArg("printStation", 3);
                posNPrintArgs[1] = new PosArg("printMode", 1);
                posNPrintArgs[2] = new PosArg("printAlignment", 0);
                posNPrintArgs[3] = new PosArg("lineFeedCR",
                        getPrintingMode(2).getPosNlineFeed());
                posNPrintArgs[4] = new PosArg("lineFeedSJ",
                        getPrintingMode(1).getPosNlineFeed());
                posDevice.ioctl(4901);
                posDevice.ioctl(305, posNPrintArgs);
                selectedStations = 32771;
                return;
            }

            case 4 : {
                // The slip orientation follows the station's rotation: 1 when it is rotated 90
                // degrees either way, otherwise 0. diWidth is always sent as 0.
                int directionIO = 0;
                if ( getPrintingMode(4).isSideways() )
                    directionIO = 1;
                PosArg posNPrintArgs[] = new PosArg[6];
                posNPrintArgs[0] = new PosArg("printStation", 4);
                posNPrintArgs[1] = new PosArg("printMode", 1);
                posNPrintArgs[2] = new PosArg("printAlignment", 0);
                posNPrintArgs[3] = new PosArg("lineFeedDI",
                        getPrintingMode(4).getPosNlineFeed());
                posNPrintArgs[4] = new PosArg("diWidth", 0);
                posNPrintArgs[5] = new PosArg("diOrientation", directionIO);
                posDevice.ioctl(4902);
                posDevice.ioctl(305, posNPrintArgs);
                selectedStations = 4;
                return;
            }

            // Any other code, including the slip pairs 5, 6, 32773 and 32774, is reported as an
            // internal failure.
            default :
                throw new JposException(JposConst.JPOS_E_FAILURE,
                        "Internal Error: POSSPOSPrinterServiceImp.printProlog(): bad station: "
                                + stations);
            }
        } catch (PosException e) {
            throw createJposException(e);
        }
    }

    /**
     * Valid only for stations 1, 2 and 4 after setDeviceEnabled(true); 0 and 3 return null, and
     * other values fall outside the array.
     */
    protected PrintingMode getPrintingMode(int station) {
        return printingModes[station];
    }

    public abstract void checkMode(int station, int mode)
            throws JposException;

    /**
     * Refreshes the status first, then throws the paper-empty error for the station selected last,
     * and finally maps the recorded cause to a JposException by exact value. A cause value not
     * listed below matches no branch, so the method returns normally and the caller throws its own
     * exception.
     */
    protected void checkPrinterErrorCause() throws JposException {
        Tracer.trace(4, className, "checkPrinterErrorCause()",
                "Entry");
        queryPrinterStatus();

        // The journal-with-slip codes check the journal flag and the receipt-with-slip codes check
        // the receipt flag, the same groups that checkStations uses.
        switch (this.selectedStations) {
        case 1 :
        case 5 :
        case 32773 :
            if (serviceState.getJrnEmpty())
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
            break;
        case 2 :
        case 6 :
        case 32774 :
            if (serviceState.getRecEmpty())
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_REC_EMPTY);
            break;
        }

        if (this.printerErrorCause != 0) {
            // Cover open, journal paper, document and EEPROM-full causes become extended codes, a
            // communication error becomes JPOS_E_OFFLINE, and the remaining listed causes become
            // JPOS_E_FAILURE.
            if (this.printerErrorCause == 1) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()", "PosERROR_COVER_OPEN");
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_COVER_OPEN);
            } else if (this.printerErrorCause == 2) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()", "PosERROR_TRANSPORT_ERROR");
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else if (this.printerErrorCause == 4) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()", "PosERROR_SJ_PAPER_ERROR");
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
            } else if (this.printerErrorCause == 8) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()",
                        "PosERROR_DOCUMENT_INSERTED");
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_SLP_FORM);
            } else if (this.printerErrorCause == 16) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()",
                        "PosERROR_DOCUMENT_NOT_INSERTED");
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
            } else if (this.printerErrorCause == 32) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()",
                        "PosERROR_DOCUMENT_NOT_READY");
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
            } else if (this.printerErrorCause == 64) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()",
                        "PosERROR_DOCUMENT_NOT_EJECTED");
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
            } else if (this.printerErrorCause == 128) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()", "PosERROR_MICR_ERROR");
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else if (this.printerErrorCause == 512) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()", "PosERROR_EEPROM_LOAD_ERROR");
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else if (this.printerErrorCause == 1024) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()", "PosERROR_EEPROM_FULL");
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_TOOBIG);
            } else if (this.printerErrorCause == 4096) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()",
                        "PosERROR_COMMUNICATION_ERROR");
                throw new JposException(JposConst.JPOS_E_OFFLINE);
            } else if (this.printerErrorCause == 8192) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()", "PosERROR_DI_FEED_ERROR");
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else if (this.printerErrorCause == 16384) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()", "PosERROR_STARTUP_ERROR");
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else if (this.printerErrorCause == 16385) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()",
                        "PosERROR_UNRECOVERABLE_ERROR");
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } else if (this.printerErrorCause == -32768) {
                Tracer.trace(4, className,
                        "checkPrinterErrorCause()", "PosERROR_COMMAND_REJECTED");
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }
        }
        Tracer.trace(4, className, "checkPrinterErrorCause()",
                "Exit");
    }

    /**
     * Per-station state kept by the outer service: the POSS station number, the line-feed argument
     * name, a cached line feed in microns, the current rotation and a transaction flag. Its
     * methods use the outer posDevice, chaseCompleted, selectStations and chase, so they share the
     * device state with the process methods.
     */
    protected class PrintingMode {
        int station;
        int posNprintStation;
        String PosNlineFeed;
        /**
         * -1 means the value has not been read yet; getPosNlineFeed then reads it from the device
         * once and caches it.
         */
        int posNlineFeed = -1;
        int rotation = POSPrinterConst.PTR_RP_NORMAL;
        boolean transaction = false;
        boolean sideways = false;

        /**
         * Only stations 1, 2 and 4 are accepted; any other value is a JPOS_E_FAILURE, so a bad
         * station fails at enable time.
         */
        public PrintingMode(int station) throws JposException {
            this.station = station;
            switch (station) {
            case 1 :
                posNprintStation = 2;
                PosNlineFeed = "lineFeedSJ";
                break;
            case 2 :
                posNprintStation = 1;
                PosNlineFeed = "lineFeedCR";
                break;
            case 4 :
                posNprintStation = 4;
                PosNlineFeed = "lineFeedDI";
                break;
            default :
                throw new JposException(JposConst.JPOS_E_FAILURE);
            }
        }

        /**
         * After the first read, or after setPosNlineFeed, the cached value is returned without
         * another device call.
         */
        public int getPosNlineFeed() throws JposException {
            if (posNlineFeed == -1) {
                try {
                    PosArg[] args = new PosArg[]{new PosArg(PosNlineFeed, 0)};
                    posDevice.ioctl(302, args);
                    posNlineFeed = ((Integer) args[0].getValue()).intValue();
                } catch ( PosException e ) {
                    throw createJposException( e );
                }
            }
            return posNlineFeed;
        }

        /**
         * The cache changes only after the ioctl succeeds, so a failed write keeps the old value.
         */
        public void setPosNlineFeed(int microns) throws JposException {
            try {
                PosArg[] args = new PosArg[]{new PosArg(PosNlineFeed, microns)};
                posDevice.ioctl(305, args);
                posNlineFeed = microns;
            } catch ( PosException e ) {
                throw createJposException( e );
            }
        }

        public int getRotation() {
            return rotation;
        }

        /**
         * Allowed moves: from normal to any rotation, and from RIGHT90 or LEFT90 only back to
         * normal, which writes ESC G and waits up to 10 s for the chase. Moving from 180 to a
         * 90-degree rotation, or from one 90-degree rotation to the other, is JPOS_E_ILLEGAL.
         * Setting the current rotation again does nothing. A return to normal always ends with
         * rotation normal, even when the chase fails.
         */
        public void setRotation(int uposRotation) throws JposException {
            switch (uposRotation) {
            case POSPrinterConst.PTR_RP_NORMAL :
                try {
                    switch (rotation) {
                    case POSPrinterConst.PTR_RP_RIGHT90 :
                    case POSPrinterConst.PTR_RP_LEFT90 :
                        try {
                            chaseCompleted.set(false);
                            posDevice.write(new byte[]{0x1b, 0x47});
                            chaseCompleted.waitForTrue(10000);
                        } catch (Exception ee) {
                            checkStations(station);
                            throw new JposException(JposConst.JPOS_E_FAILURE);
                        }
                    }
                } finally {
                    rotation = POSPrinterConst.PTR_RP_NORMAL;
                }
                break;
            case POSPrinterConst.PTR_RP_RIGHT90 :
                switch (rotation) {
                case POSPrinterConst.PTR_RP_NORMAL :
                    selectStations(station);
                    rotation = uposRotation;
                    break;
                case POSPrinterConst.PTR_RP_ROTATE180 :
                case POSPrinterConst.PTR_RP_LEFT90 :
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }
                break;
            case POSPrinterConst.PTR_RP_LEFT90 :
                switch (rotation) {
                case POSPrinterConst.PTR_RP_NORMAL :
                    selectStations(station);
                    rotation = uposRotation;
                    break;
                case POSPrinterConst.PTR_RP_ROTATE180 :
                case POSPrinterConst.PTR_RP_RIGHT90 :
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }
                break;
            case POSPrinterConst.PTR_RP_ROTATE180 :
                switch (rotation) {
                case POSPrinterConst.PTR_RP_NORMAL :
                    rotation = uposRotation;
                    break;
                case POSPrinterConst.PTR_RP_LEFT90 :
                case POSPrinterConst.PTR_RP_RIGHT90 :
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                }
                break;
            default :
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }

        /**
         * Derived from rotation alone: true for either 90-degree rotation and false for normal and
         * 180.
         */
        public boolean isSideways() {
            return ( rotation == POSPrinterConst.PTR_RP_RIGHT90 ||
                     rotation == POSPrinterConst.PTR_RP_LEFT90   );
        }

        public void clearSideways() {
            sideways = false;
        }

        /**
         * The station is selected before the flag is set, so a failed select leaves no transaction
         * open.
         */
        public void beginTransaction() throws JposException {
            selectStations(station);
            transaction = true;
        }

        /**
         * The chase flushes everything sent during the transaction. The flag is cleared even if
         * the chase fails, and checkStations may turn that failure into a more specific error.
         */
        public void endTransaction() throws JposException {
            try {
                chase();
            } catch ( Exception e ) {
                checkStations(station);
                throw new JposException(JposConst.JPOS_E_FAILURE);
            } finally {
                transaction = false;
            }
        }

        public void clearTransaction() {
            transaction = false;
        }

        public boolean isTransaction() {
            return transaction;
        }
    }

    private class POSPrinterListener
            implements
                PosmPrnChaseCompleteListener,
                PosmPrnPrinterErrorListener,
                PosmPrnStatusChangeListener {
        /**
         * Sets chaseCompleted for any station and priority, which ends the wait in chase().
         */
        public void posmPrnChaseComplete(short station, int priority) {
            Tracer.trace(3, className,
                    "posmPrnChaseComplete()", "");
            chaseCompleted.set(true);
        }

        /**
         * Stores the cause for checkPrinterErrorCause and clearPrinterError, refreshes the status
         * flags, and then calls forceTimeout on chaseCompleted, so a chase() in progress stops
         * waiting. If that wait ends in an exception, chase() runs checkPrinterErrorCause.
         */
        public void posmPrnPrinterError(short errorCause, int correctable) {
            Tracer.trace(4, className,
                    "posmPrnPrinterError(" + Integer.toHexString(errorCause)
                            + ", " + Integer.toHexString(correctable) + ")",
                    "Entry");
            printerErrorCause = errorCause;
            queryPrinterStatus();
            chaseCompleted.forceTimeout();
            Tracer
                    .trace(4, className, "posmPrnPrinterError()",
                            "Exit");
        }

        /**
         * Any station or data value only triggers a full status refresh; queryPrinterStatus
         * decides which events, if any, to post.
         */
        public void posmPrnStatusChange(short station, int data) {
            Tracer.trace(4, className,
                    "posmPrnStatusChange(" + Integer.toHexString(station)
                            + ", " + Integer.toHexString(data) + ")", "Entry");
            queryPrinterStatus();
            Tracer.trace(4, className,
                    "posmPrnStatusChange()", "Exit");
        }
    }

    /**
     * PTR_TP_TRANSACTION checks and selects the station, clears chaseCompleted and opens the
     * transaction, so later process methods skip their own select and chase. PTR_TP_NORMAL ends
     * the transaction, which flushes with a chase, and then chases once more. Other control values
     * do nothing.
     */
    public void processTransactionPrint(TransactionPrintData tpd)
            throws JposException {
        Tracer.trace(4, className, "processTransactionPrint()",
                "Entry");
        int station = tpd.getStation();
        PrintingMode printingMode = getPrintingMode(station);
        try {
            switch (tpd.getControl()) {
            case POSPrinterConst.PTR_TP_TRANSACTION :
                checkStations(station);
                selectStations(station);
                chaseCompleted.set(false);
                printingMode.beginTransaction();
                break;
            case POSPrinterConst.PTR_TP_NORMAL :
                printingMode.endTransaction();
                chase();
                break;
            }
        } catch ( Exception e ) {
            checkPrinterErrorCause();
            throw createJposException(e);
        }
        Tracer.trace(4, className, "processTransactionPrint()",
                "Exit");
    }

    /**
     * Writes ESC G and blocks until the chase-complete callback sets chaseCompleted or the timeout
     * runs out. Callers clear chaseCompleted before writing their data, not here. A PosException
     * from the write is converted directly; any other failure goes through checkPrinterErrorCause
     * first.
     */
    public void chase(int timeout) throws JposException {
        try {
            posDevice.write(new byte[]{0x1b, 0x47}); // ESC G
            chaseCompleted.waitForTrue(timeout);
        } catch ( PosException e ) {
            e.printStackTrace();
            throw createJposException(e);
        } catch ( Exception e ) {
            checkPrinterErrorCause();
            throw createJposException(e);
        }

    }

    public void chase() throws JposException {
        // The default wait is 30000 ms.
        chase(30000);
    }

    /**
     * The data arrives already compiled by printNormal. When the station is neither in a
     * transaction nor sideways, it is selected first and chased after the write. Otherwise the
     * bytes follow the earlier selection and are flushed later, by endTransaction or by the ESC G
     * that setRotation sends when returning to normal.
     */
    public void processPrintNormal(PrintNormalData pnd) throws JposException {
        Tracer.trace(4, className, "processPrintNormal()", "Entry");
        // The cast requires the queued object to be the POSSPrintNormalData that printNormal
        // builds.
        POSSPrintNormalData printNormalData = (POSSPrintNormalData) pnd;
        int station = printNormalData.getStation();
        PrintingMode printingMode = getPrintingMode(station);
        checkStations(station);
        Tracer.trace(4, className, "processPrintNormal()", "data: \n   " + pnd.getData()
                + "\n" + 
                PrintDataCompiler.getByteDump(printNormalData.getCompiledData()));
        try {
            Tracer.trace(4, className, "processPrintNormal()",
                    "selecting stations");
            if (!printingMode.isTransaction() &&
                !printingMode.isSideways()) {
                selectStations(station);
                chaseCompleted.set(false);
            }
            Tracer.trace(4, className, "processPrintNormal()",
                    "writing data");
            posDevice.write(printNormalData.getCompiledData());
            Tracer.trace(4, className, "processPrintNormal()",
                    "done writing");
            if (!printingMode.isTransaction() &&
                !printingMode.isSideways()) {
                Tracer.trace(4, className, "processPrintNormal()",
                        "waiting on chase");
                chase();
                Tracer.trace(4, className, "processPrintNormal()",
                        "chase complete");
            }
        } catch ( Exception e ) {
            // A failure drops the transaction and sideways flags, so the next request does not
            // assume the earlier state still holds.
            printingMode.clearTransaction();
            printingMode.clearSideways();
            checkPrinterErrorCause();
            throw createJposException(e);
        }
        Tracer.trace(4, className, "processPrintNormal()", "Exit");
    }

    /**
     * Ignores transactions and rotation: it always checks and selects the station, writes the
     * data, and waits for the chase.
     */
    public void processPrintImmediate(PrintImmediateData pid)
            throws JposException {
        Tracer.trace(4, className, "processPrintImmediate()",
                "Entry");
        POSSPrintImmediateData printImmediateData = (POSSPrintImmediateData) pid;
        checkStations(printImmediateData.getStation());
        try {
            selectStations(printImmediateData.getStation());
            chaseCompleted.set(false);
            posDevice.write(printImmediateData.getCompiledData());
            chase();
        } catch ( Exception e ) {
            checkPrinterErrorCause();
            throw createJposException(e);
        }
        Tracer.trace(4, className, "processPrintImmediate()",
                "Exit");
    }

    /**
     * Refused with JPOS_E_ILLEGAL while either station is in a transaction or sideways. When
     * printTwoNormal reused a single compiled array for journal plus receipt, both stations print
     * together under one selection. Otherwise the stations are selected, written and chased one
     * after the other.
     */
    public void processPrintTwoNormal(PrintTwoNormalData ptnd)
            throws JposException {
        POSSPrintTwoNormalData prtnd = (POSSPrintTwoNormalData) ptnd;
        int stations = prtnd.getStations();
        PrintingMode printingMode1 = getPrintingMode(prtnd.getStation1());
        PrintingMode printingMode2 = getPrintingMode(prtnd.getStation2());
        checkStations(stations);
        if (!printingMode1.isTransaction() && !printingMode1.isSideways()
                && !printingMode2.isTransaction() && !printingMode2.isSideways()) {
            try {
                chaseCompleted.set(false);
                // Reference comparison. Example: printTwoNormal(3, s, "") turns data2 into data1,
                // a single compile fills both fields, and one write serves both stations.
                if (prtnd.getCompiledData1() == prtnd.getCompiledData2()
                        && (stations == 32771 || stations == 3)) {
                    // same data on both stations: print them together
                    selectStations(prtnd.getStations());
                    posDevice.write(prtnd.getCompiledData1());
                } else {
                    selectStations(prtnd.getStation1());
                    posDevice.write(prtnd.getCompiledData1());
                    chase();
                    chaseCompleted.set(false);
                    selectStations(prtnd.getStation2());
                    posDevice.write(prtnd.getCompiledData2());
                }
                chase();
                return;
            } catch ( Exception e ) {
                checkPrinterErrorCause();
                throw createJposException(e);
            }
        }
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    /**
     * Queued with no checks; PrintingMode.setRotation decides whether the move is allowed when the
     * request is processed.
     */
    public void rotatePrint(int station, int rotation) throws JposException {
        this.printQueueManager.post(new RotatePrintData(station, rotation,
                serviceState.getAsyncMode()));
    }

    /**
     * Normal ends sideways printing through setRotation, which flushes with a chase. The 90-degree
     * rotations select the station and clear chaseCompleted, so the sideways data can be chased
     * later. The final setRotation repeats the requested rotation, which does nothing if it was
     * already applied; 180 is applied only by that final call.
     */
    public void processRotatePrint(RotatePrintData rotatePrintData)
            throws JposException {
        Tracer.trace(4, className, "processRotatePrintData()",
                "Exit");
        int station = rotatePrintData.getStation();
        int rotation = rotatePrintData.getRotation();
        PrintingMode printingMode = getPrintingMode(station);
        try {
            switch (rotation) {
            case POSPrinterConst.PTR_RP_NORMAL :
                printingMode.setRotation(POSPrinterConst.PTR_RP_NORMAL);
                switch (printingMode.getRotation()) {
                case POSPrinterConst.PTR_RP_LEFT90 :
                case POSPrinterConst.PTR_RP_RIGHT90 :
                    if (!printingMode.isTransaction()) chase();
                }
                break;
            case POSPrinterConst.PTR_RP_RIGHT90 :
            case POSPrinterConst.PTR_RP_LEFT90 :
                printingMode.setRotation(rotatePrintData.getRotation());
                selectStations(station);
                if (!printingMode.isTransaction()) {
                    checkStations(station);
                    chaseCompleted.set(false);
                }
                break;
            }
            printingMode.setRotation(rotatePrintData.getRotation());
        } catch ( Exception e ) {
            checkPrinterErrorCause();
            throw createJposException(e);
        }
        Tracer.trace(4, className, "processRotatePrintData()",
                "Exit");
    }

    /**
     * The width is normalized to dots the same way as in printBitmap, and the request is then
     * queued under its bitmap number.
     */
    public void setBitmap(int bitmapNumber, int station, String fileName,
            int width, int alignment) throws JposException {
        Tracer.trace(4, className, "setBitmap(" + bitmapNumber
                + ", " + station + ", " + fileName + ", " + width + ", "
                + alignment + ")", "Entry");
        int mapMode = serviceState.getMapMode();
        if (mapMode != POSPrinterConst.PTR_MM_DOTS) {
            int widthMicrons = mapModeCalc.convertFromMapModeToMicrons(
                    mapMode, width,
                    getDotsPerInchWide(station), getMicronsPerStep(station));
            width = mapModeCalc.convertFromMicronsToMapMode(POSPrinterConst.PTR_MM_DOTS,
                    widthMicrons, getDotsPerInchWide(station),
                    getMicronsPerStep(station));
        }
        this.printQueueManager.post(new SetBitmapData(bitmapNumber, station,
                fileName, width, alignment));
        Tracer.trace(4, className, "setBitmap()", "Exit");
    }

    /**
     * Checks and selects the station and clears chaseCompleted outside the try, so their
     * exceptions pass through without checkPrinterErrorCause. The bitmap is then prepared in mode
     * 16 under its number and chased, and after a 100 ms pause, which an interrupt only shortens,
     * it is recorded in the print data compiler.
     */
    public void processSetBitmap(SetBitmapData setBitmapData)
            throws JposException {
        Tracer.trace(4, className, "processSetBitmapData()",
                "Entry");
        checkStations(setBitmapData.getStation());
        selectStations(setBitmapData.getStation());
        chaseCompleted.set(false);
        try {
            this.printBitmapUtil.doPrintBitmapPrep(setBitmapData.getStation(),
                    setBitmapData.getFileName(), setBitmapData.getWidth(),
                    setBitmapData.getAlignment(), 16,
                    setBitmapData.getBitmapNumber());
            chase();
            // Give the printer time to store the downloaded bitmap.
            try {
                Thread.sleep(100);
            } catch ( InterruptedException ie ) {
            }
            POSSPrintDataCompiler c = (POSSPrintDataCompiler) getPrintDataCompiler();
            c.updateSetBitmapData(setBitmapData);
        } catch ( Exception e ) {
            checkPrinterErrorCause();
            throw createJposException(e);
        }
        Tracer.trace(4, className, "processSetBitmapData()",
                "Exit");
    }

    /**
     * Handed straight to the print data compiler rather than queued, so it affects any data
     * compiled afterwards, including printNormal calls that compile before earlier requests have
     * been processed.
     */
    public void setLogo(int location, String data) throws JposException {
        Tracer.trace(4, className, "setLogo(" + location + ", "
                + data + ")", "Entry");
        getPrintDataCompiler().setLogo(location, data);
        Tracer.trace(4, className, "setLogo(" + location + ", "
                + data + ")", "Entry");
    }

    public void processSetLogo(SetLogoData sid) {
    }

    public void transactionPrint(int station, int control) throws JposException {
        this.printQueueManager.post(new TransactionPrintData(station, control,
                serviceState.getAsyncMode()));
    }

    public void validateData(int station, String data) throws JposException {
        Tracer.trace(4, className, "validateData(" + station + ", "
                + data + ")", "Entry");
        this.printQueueManager.post(new ValidateDataData(station, data));
        Tracer.trace(4, className, "validateData()", "Exit");
    }

    /**
     * Runs the compiler's validation with the posting rotation and the current fonts, without
     * printing anything; stations other than 1, 2 and 4 are JPOS_E_ILLEGAL.
     */
    public void processValidateData(ValidateDataData vdd)
            throws JposException {
        Tracer.trace(4, className, "processValidateData()", "Entry");
        int station = vdd.getStation();
        String data = vdd.getData();
        switch (station) {
        case 1 :
        case 2 :
        case 4 :
            ((POSSPrintDataCompiler) getPrintDataCompiler()).validate(station,
                    data, printQueueManager.getPostingRotation(station),
                    printBitmapUtil, getPrinterFonts());
            Tracer.trace(4, className, "processValidateData()", "Exit");
            return;
        default :
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "JPOS_E_ILLEGAL: Illegal station: " + station);
        }
    }

    /**
     * Compiles on the caller's thread with the rotation currently posted for the station, so
     * compile errors reach the caller before anything is queued. The queued request also carries
     * the compiler's reversed-lines result and the font it chose.
     */
    public void printNormal(int station, String data) throws JposException {

        Tracer.trace(4, className, "printNormal()", "Entry");
        POSSPrintDataCompiler pdc = (POSSPrintDataCompiler) getPrintDataCompiler();
        int rotation = printQueueManager.getPostingRotation(station);
        byte[] compiledData = pdc.compile(station, data, rotation,
                printBitmapUtil, getPrinterFonts());

        this.printQueueManager.post(new POSSPrintNormalData(station, data,
                serviceState.getAsyncMode(), pdc.hasReversedLines(), printQueueManager
                .getPostingRotation(station), compiledData,
                pdc.getSelectedPrinterFont()));
        Tracer.trace(4, className, "printNormal()", "Exit");
    }

    public void printImmediate(int station, String data) throws JposException {

        Tracer.trace(4, className, "printImmediate()", "Entry");
        // Only a posted rotation of 180 carries over; any other posted rotation compiles as
        // normal.
        int rotation = printQueueManager
                .getPostingRotation(station) == POSPrinterConst.PTR_RP_ROTATE180 ? POSPrinterConst.PTR_RP_ROTATE180
                : POSPrinterConst.PTR_RP_NORMAL;
        POSSPrintDataCompiler pdc = (POSSPrintDataCompiler) getPrintDataCompiler();
        byte[] compiledData = pdc.compile(station, data, rotation,
                printBitmapUtil, getPrinterFonts());

        this.printQueueManager.post(new POSSPrintImmediateData(station, data,
                serviceState.getAsyncMode(), compiledData, pdc
                        .getSelectedPrinterFont()));
        Tracer.trace(4, className, "printImmediate()", "Exit");
    }

    /**
     * An empty data2 means data1 is printed on both stations. Every pair compiles with normal
     * rotation, and the request is queued with both compiled arrays and both chosen fonts.
     */
    public void printTwoNormal(int stations, String data1, String data2)
            throws JposException {
        Tracer.trace(4, className, "printNormal()", "Entry");
        if (data2.length() == 0) data2 = data1;
        POSSPrintDataCompiler ptdc = (POSSPrintDataCompiler) getPrintDataCompiler();
        int firstStation;
        int secondStation;
        byte[] compiledData1;
        byte[] compiledData2;
        PrinterFont selectedFont1;
        PrinterFont selectedFont2;

        // Station pairs map to a first and a second JavaPOS station: 3 and 32771 give receipt then
        // journal, 5 and 32773 give slip then journal, and 6 and 32774 give receipt then slip. Any
        // other code is JPOS_E_ILLEGAL.
        switch (stations) {
        case 3 :
        case 32771 :
            firstStation = 2;
            secondStation = 1;
            // This is a reference comparison: it is true when data2 was empty or the caller passed
            // the same String object, and then a single compiled array is shared.
            if (data1 == data2) {
                compiledData1 = ptdc.compile(firstStation, data1,
                        POSPrinterConst.PTR_RP_NORMAL, printBitmapUtil,
                        getPrinterFonts());
                selectedFont1 = ptdc.getSelectedPrinterFont();
                compiledData2 = compiledData1;
                selectedFont2 = selectedFont1;
            } else {
                compiledData1 = ptdc.compile(firstStation, data1,
                        POSPrinterConst.PTR_RP_NORMAL, printBitmapUtil,
                        getPrinterFonts());
                selectedFont1 = ptdc.getSelectedPrinterFont();
                compiledData2 = ptdc.compile(secondStation, data2,
                        POSPrinterConst.PTR_RP_NORMAL, printBitmapUtil,
                        getPrinterFonts());
                selectedFont2 = ptdc.getSelectedPrinterFont();
            }
            break;
        case 5 :
        case 32773 :
            firstStation = 4;
            secondStation = 1;
            compiledData1 = ptdc.compile(firstStation, data1,
                    POSPrinterConst.PTR_RP_NORMAL, printBitmapUtil,
                    getPrinterFonts());
            selectedFont1 = ptdc.getSelectedPrinterFont();
            compiledData2 = ptdc.compile(secondStation, data2,
                    POSPrinterConst.PTR_RP_NORMAL, printBitmapUtil,
                    getPrinterFonts());
            selectedFont2 = ptdc.getSelectedPrinterFont();
            break;
        case 6 :
        case 32774 :
            firstStation = 2;
            secondStation = 4;
            compiledData1 = ptdc.compile(firstStation, data1,
                    POSPrinterConst.PTR_RP_NORMAL, printBitmapUtil,
                    getPrinterFonts());
            selectedFont1 = ptdc.getSelectedPrinterFont();
            compiledData2 = ptdc.compile(secondStation, data2,
                    POSPrinterConst.PTR_RP_NORMAL, printBitmapUtil,
                    getPrinterFonts());
            selectedFont2 = ptdc.getSelectedPrinterFont();
            break;
        default :
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        printQueueManager.post(new POSSPrintTwoNormalData(stations, data1,
                data2, serviceState.getAsyncMode(), firstStation, secondStation,
                compiledData1, compiledData2, selectedFont1, selectedFont2));
        Tracer.trace(4, className, "printNormal()", "Exit");
    }

    public void directIO(int command, int[] data, Object object)
            throws JposException {
        Tracer.trace(4, className, "directIO(" + command + ")",
                "Entry");
        this.printQueueManager.post(new DirectIOData(command, data, object));
        Tracer.trace(4, className, "directIO()", "Exit");
    }

    /**
     * Sends commands 0 to 17 to the do* methods, casting object and reading data[0] as each
     * command expects; any other command is JPOS_E_ILLEGAL. Only command 7 checks data and object
     * for null before using them.
     */
    public void processDirectIO(DirectIOData directIOData)
            throws JposException {
        Tracer.trace(4, className, "processDirectIO()", "Entry");
        int command = directIOData.getCommand();
        int data[] = directIOData.getData();
        Object object = directIOData.getObject();
        serviceState.isOpenClaimEnable();
        switch (command) {

        case 0 :
            doDirectIOFlipCheck();
            break;

        case 1 :
            doDirectIODownloadBitmap(data[0], (DirectIOBitmapInfo) object);
            break;

        case 2 :
            doDirectIOPrintDownloadedBitmap(data[0],
                    (DirectIOBitmapInfo) object);
            break;

        case 3 :
            doDirectIODownloadMessage(data[0], (String) object);
            break;

        case 4 :
            doDirectIOPrintDownloadedMessage(data[0]);
            break;

        case 5 :
            doDirectIOResetPrinter();
            break;

        case 6 :
            doDirectIOSetChaseMode(((Boolean) object).booleanValue());
            break;

        case 7 :
            if ( data == null || object == null ) {
                throw new JposException( JposConst.JPOS_E_ILLEGAL );
            }
            doDirectIOPrintUnvalidated(data[0], (String) object);
            break;

        case 8 :
            doDirectIODownloadPropFont((DirectIOFontInfo) object);
            break;

        case 9 :
            doDirectIODownloadNonPropFont((DirectIOFontInfo) object);
            break;

        case 10 :
            doDirectIOHeadMovement(((Integer) object).intValue());
            break;

        case 11 :
            doSelectResidentCharacterSet();
            break;

        case 12 :
            doSelectUserDefinedCharacterSet();
            break;

        case 13 :
            doSelectCodePage(((Integer) object).intValue());
            break;

        case 14 :
            doEraseUserDefinedCharacterSet(((Integer) object).intValue());
            break;

        case 15 :
            doPrintInRawMode((DirectIOPrintRawModeInfo) object);
            break;

        case 16 :
            doPrinterRead((DirectIOPrinterRead) object);
            break;

        case 17 :
            doMICRPresent(object);
            break;

        default :
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        Tracer.trace(4, className, "processDirectIO()", "Exit");
    }

    abstract void doDirectIOFlipCheck() throws JposException;

    abstract void doDirectIOPrintDownloadedBitmap(int bitmapNumber,
            DirectIOBitmapInfo dibi) throws JposException;

    abstract void doDirectIOPrintDownloadedMessage(int messageNumber)
            throws JposException;

    /**
     * Rejects 0 and any number above 40, then goes through setBitmap, which converts the width to
     * dots and queues a new setBitmap request for it.
     */
    void doDirectIODownloadBitmap(int bitmapNumber, DirectIOBitmapInfo dibi)
            throws JposException {
        Tracer.trace(4, className, "doDirectIODownloadBitmap("
                + bitmapNumber + ")", "Entry");
        if (bitmapNumber == 0 || bitmapNumber > 40) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        setBitmap(bitmapNumber, dibi.station, dibi.fileName, dibi.width,
                dibi.alignment);
        Tracer.trace(4, className, "doDirectIODownloadBitmap()",
                "Exit");
    }

    /**
     * Rejects 0 and any number above 25, then hands the text straight to PrintBitmapUtil.doSetLogo
     * without queuing.
     */
    void doDirectIODownloadMessage(int messageNumber, String data)
            throws JposException {
        Tracer.trace(4, className, "doDirectIODownloadMessage("
                + messageNumber + ", " + data + ")", "Entry");
        if (messageNumber == 0 || messageNumber > 25) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        printBitmapUtil.doSetLogo(messageNumber, data);
        Tracer.trace(4, className, "doDirectIODownloadMessage()",
                "Exit");

    }

    /**
     * Sends ioctl 4908, the same call clearPrinterError makes after transport and command-rejected
     * errors; a failure is traced at level 1 together with its POSS error code.
     */
    void doDirectIOResetPrinter() {
        Tracer.trace(4, className, "doDirectIOResetPrinter()",
                "Entry");
        try
        {
            posDevice.ioctl( 4908 );
        }
        // a failed reset is only traced
        catch( PosException e ) {
            Tracer.trace(1, className, "doDirectIOResetPrinter()",
            "POSS Exception = " + e.getErrorCode() );
        }
        Tracer.trace(4, className, "doDirectIOResetPrinter()",
                "Exit");
    }

    void doDirectIOSetChaseMode(boolean chaseMode) {
        Tracer.trace(4, className, "doDirectIOSetChaseMode("
                + chaseMode + ")", "Entry");
        useChase = chaseMode;
        Tracer.trace(4, className, "doDirectIOSetChaseMode()",
                "Exit");
    }

    /**
     * Goes around the print compiler: it selects the given station code, sets printMode to 1 and
     * writes the string's bytes in the platform default charset, with no chase. Any failure,
     * including an unsupported station code, becomes JPOS_E_FAILURE.
     */
    void doDirectIOPrintUnvalidated(int data0, String data) throws JposException {
        Tracer.trace(4, className, "doDirectIOPrintUnvalidated("
                + data0 + ")", "Entry");
        try {
            byte bytes[] = data.getBytes();
            selectStations( data0 );
            PosArg[] args = new PosArg[1];
            args[0] = new PosArg( "printMode", 1 );
            posDevice.ioctl( 305, args );
            posDevice.write( bytes );
        } catch ( Exception e ) {
            throw new JposException( JposConst.JPOS_E_FAILURE,
                    e.getMessage(),e );
        }
        Tracer.trace(4, className, "doDirectIOPrintUnvalidated()",
                "Exit");
    }    

    abstract void doDirectIODownloadPropFont(DirectIOFontInfo dibi)
            throws JposException;

    abstract void doDirectIODownloadNonPropFont(DirectIOFontInfo dibi)
            throws JposException;

    abstract void doDirectIOHeadMovement(int amount) throws JposException;

    abstract void doSelectResidentCharacterSet() throws JposException;

    abstract void doSelectUserDefinedCharacterSet() throws JposException;

    abstract void doSelectCodePage(int codePage) throws JposException;

    abstract void doEraseUserDefinedCharacterSet(int charSet)
            throws JposException;

    abstract void doPrintInRawMode(DirectIOPrintRawModeInfo dibi)
            throws JposException;

    abstract void doPrinterRead(DirectIOPrinterRead dipr) throws JposException;

    void doMICRPresent(Object object) throws JposException {
        // Default behavior: not a MICR printer.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    /**
     * Converts the stored receipt spacing from the current map mode to microns for
     * setPosNlineFeed; the journal and slip versions below do the same with their own station's
     * resolution.
     */
    private int calculatePosNlineFeedCR() throws JposException {
        Tracer.trace(4, className, "calculatePosNlineFeedCR()",
                "Entry");
        int lineHeightDots = serviceState.getRecLineSpacing();
        int heightMicrons = mapModeCalc.convertFromMapModeToMicrons(
                serviceState.getMapMode(), lineHeightDots,
                getDotsPerInchHigh(2), getMicronsPerStep(2));
        Tracer.trace(4, className, "calculatePosNlineFeedCR()",
                "Exit (" + heightMicrons + ")");
        return heightMicrons;
    }

    private int calculatePosNlineFeedDI() throws JposException {
        Tracer.trace(4, className, "getDiLineFeed()", "Entry");
        int nlines = 0;
        int lineHeightDots = serviceState.getSlpLineSpacing();
        int heightMicrons = mapModeCalc.convertFromMapModeToMicrons(
                serviceState.getMapMode(), lineHeightDots,
                getDotsPerInchHigh(4), getMicronsPerStep(4));
        Tracer.trace(4, className, "getDiLineFeed() = "
                + heightMicrons, "Exit");
        return heightMicrons;
    }

    private int calculatePosNlineFeedSJ() throws JposException {
        Tracer.trace(4, className, "getSjLineFeed()", "Entry");
        int nlines = 0;
        int lineHeightDots = serviceState.getJrnLineSpacing();
        int heightMicrons = mapModeCalc.convertFromMapModeToMicrons(
                serviceState.getMapMode(), lineHeightDots,
                getDotsPerInchHigh(1), getMicronsPerStep(1));
        Tracer.trace(4, className, "getSjLineFeed() = "
                + heightMicrons, "Exit");
        return heightMicrons;
    }

    abstract public int getMaxBytesPerWrite( int station ) throws JposException;

    abstract public int getWriteBufferSize();

    /**
     * Leaves a JposException as it is, maps POSS error code 317 to JPOS_E_OFFLINE and 318 to the
     * extended JPOS_EPTR_TOOBIG, and wraps everything else as JPOS_E_FAILURE with the cause kept.
     * It returns the exception rather than throwing it, so callers write throw
     * createJposException(e).
     */
    public JposException createJposException( Exception e ) throws JposException {
        if (e instanceof JposException) {
            return (JposException) e;
        }
        if (e instanceof PosException) {
            switch (((PosException) e).getErrorCode()) {
            case 317 :
                return new JposException(JposConst.JPOS_E_OFFLINE);
            case 318 :
                return new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_TOOBIG);
            default :
                return new JposException(JposConst.JPOS_E_FAILURE,
                        e.getMessage(), e);
            }
        }
        return new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
    }

    /**
     * Checked before a station is used. The device must be online, the cover closed according to
     * status bit 0x1, and paper present on the stations in the code, judged by the flags
     * queryPrinterStatus keeps. If all checks pass, clearPrinterError runs any pending recovery.
     * Slip alone checks only the cover; 5 and 32773 check the journal, and 6 and 32774 the
     * receipt.
     */
    public void checkStations( int stationbits ) throws JposException {
        if (!isOnline()) {
            throw new JposException(JposConst.JPOS_E_OFFLINE);
        }
        if ((posNprintStatus & 1) != 0) {
            throw new JposException(JposConst.JPOS_E_EXTENDED,
                    POSPrinterConst.JPOS_EPTR_COVER_OPEN);
        }
        switch (stationbits) {
        case 1 :
        case 5 :
        case 32773 :
            if (serviceState.getJrnEmpty())
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
            break;
        case 2 :
        case 6 :
        case 32774 :
            if (serviceState.getRecEmpty())
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_REC_EMPTY);
            break;
        case 3 :
        case 32771 :
            if (serviceState.getJrnEmpty())
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
            if (serviceState.getRecEmpty())
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                        POSPrinterConst.JPOS_EPTR_REC_EMPTY);
            break;
        }
        clearPrinterError();
    }

    /**
     * Applies the line width and line spacing of the font selected for
     * numChars to the state of the given station.
     */
    public void setStateLineChars(int numChars, int station) throws JposException {
        Tracer.trace(4, className, "setStateLineChars(" + numChars
                + ", " + station + ")", "Entry");
        PrinterFont[] fonts = getPrinterFonts();
        // Example: setRecLineChars(44) picks the receipt font that computeLineChars finds,
        // converts its lineDots from dots to the current map mode for RecLineWidth, and applies
        // its line spacing through setRecLineSpacing, which also rescales RecLinesToPaperCut.
        // numChars is stored as requested, even when a font with more characters was chosen.
        int index = computeLineChars(numChars, station);
        int widthMicrons = mapModeCalc.convertFromMapModeToMicrons(
                POSPrinterConst.PTR_MM_DOTS, fonts[index].lineDots,
                getDotsPerInchWide(station), getMicronsPerStep(station));
        widthMicrons = mapModeCalc.convertFromMicronsToMapMode(
                serviceState.getMapMode(), widthMicrons,
                getDotsPerInchWide(station), getMicronsPerStep(station));
        // the font's line spacing is given in dots
        int lineSpacing = mapModeCalc.convertFromMapModeToMicrons( POSPrinterConst.PTR_MM_DOTS,
                fonts[index].lineSpacing,
                getDotsPerInchHigh(station), getMicronsPerStep(station));
        lineSpacing = mapModeCalc.convertFromMicronsToMapMode( serviceState.getMapMode(),
                lineSpacing,
                getDotsPerInchHigh(station), getMicronsPerStep(station));

        switch (station) {
        case 1 :
            serviceState.setJrnLineWidth(widthMicrons);
            serviceState.setJrnLineChars(numChars);
            break;
        case 2 :
            serviceState.setRecLineWidth(widthMicrons);
            serviceState.setRecLineChars(numChars);
            setRecLineSpacing(lineSpacing);
            break;
        case 4 :
            serviceState.setSlpLineWidth(widthMicrons);
            serviceState.setSlpLineChars(numChars);
            break;
        }
        Tracer.trace(4, className, "setStateLineChars()", "Exit");
    }

    /**
     * Returns the index of the station's font with exactly lineChars
     * characters per line, or else of the font with the closest larger
     * number of characters per line. Throws JPOS_E_ILLEGAL if lineChars is
     * below 1 or larger than any font of the station.
     */
    int computeLineChars(int lineChars, int station)
            throws JposException {
        Tracer.trace(4, className,
                "computeLineChars(" + lineChars + ", " + station + ")",
                "Entry");
        int bestIdx = -1, largestLineChars = -1;
        boolean found = false;
        PrinterFont[] fonts = getPrinterFonts();
        if (lineChars < 1) throw new JposException(JposConst.JPOS_E_ILLEGAL);

        int i;
        // Example with receipt fonts of 42 and 56 characters: a request for 42 stops here at the
        // 42 font. A request for 44 finds no exact match, and 56 is the closest larger font
        // (difference 12), so its index is returned. A request for 60 is above the largest, 56,
        // and throws.
        for (i = 0; i < fonts.length; ++i) {
            if (fonts[i].station == station && fonts[i].lineChars == lineChars) {
                found = true;
                break;
            }
        }
        if (!found) {
            int bestMatch = 1000;
            for (i = 0; i < fonts.length; ++i) {
                if (fonts[i].station != station) continue;
                if (fonts[i].lineChars > largestLineChars)
                    largestLineChars = fonts[i].lineChars;
                if (fonts[i].lineChars > lineChars) {
                    int difference = Math.abs(fonts[i].lineChars - lineChars);
                    if (difference < bestMatch) {
                        bestIdx = i;
                        bestMatch = difference;
                    }
                }
            }
            if (lineChars > largestLineChars)
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            if (bestIdx == -1)
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            lineChars = fonts[bestIdx].lineChars;
            i = bestIdx;
        }
        Tracer.trace(4, className, "computeLineChars() =  "
                + lineChars, "Entry");
        return i;
    }

    int getPosNprintStation(int processingStation)
            throws JposException {
        switch (processingStation) {
        case 1 :
            return 2;

        case 2 :
            return 1;

        case 4 :
            return 4;

        default :
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "Illegal station");
        }
    }

    /**
     * Looks up the diWidth of the slip font that computeLineChars picks for the current
     * SlpLineChars.
     */
    private int getDiWidth() throws JposException {
        Tracer.trace(4, className, "getDiWidth()", "Entry");
        int index = computeLineChars(serviceState.getSlpLineChars(), 4);
        PrinterFont[] fonts = getPrinterFonts();
        int diWidth = fonts[index].diWidth;
        Tracer.trace(4, className, "getDiWidth() = " + diWidth,
                "Exit");
        return diWidth;
    }

    /**
     * Reads both status words and updates the cover, journal, slip and receipt flags in
     * serviceState. An event is posted only when a flag changes and only while the device is
     * enabled; paper-OK events fire when an empty or near-end flag goes from true to false. Any
     * exception, such as posting before claim has set eventQueueManager, is caught and traced, so
     * callers continue.
     */
    private void queryPrinterStatus() {
        Tracer.trace(4, className, "queryPrinterStatus()", "Entry");
        try {
            PosArg posNArgs[] = new PosArg[2];
            posNArgs[0] = new PosArg("printStatus", 0);
            posNArgs[1] = new PosArg("printStatus2", 0);
            posDevice.ioctl(302, posNArgs);
            posNprintStatus = ((Integer) posNArgs[0].getValue()).intValue();
            posNprintStatus2 = ((Integer) posNArgs[1].getValue()).intValue();
            Tracer.trace(4, className, "queryPrinterStatus()",
                    "posNprintStatus : 0x"
                            + Integer.toHexString(posNprintStatus));
            Tracer.trace(4, className, "queryPrinterStatus()",
                    "posNprintStatus2: 0x"
                            + Integer.toHexString(posNprintStatus2));

            if ((posNprintStatus & 0x1) != 0) {
                Tracer.trace(4, className,
                        "queryPrinterStatus()", "Cover is open");
                if (!serviceState.getCoverOpen()) {
                    serviceState.setCoverOpen(true);
                    if (serviceState.getDeviceEnabled()) {
                        StatusUpdateEvent sue = new StatusUpdateEvent(
                                eventSource, POSPrinterConst.PTR_SUE_COVER_OPEN);
                        this.eventQueueManager.postEvent(sue);
                    }
                }
            } else {
                if (serviceState.getCoverOpen()) {
                    serviceState.setCoverOpen(false);
                    if (serviceState.getDeviceEnabled()) {
                        StatusUpdateEvent sue = new StatusUpdateEvent(
                                eventSource, POSPrinterConst.PTR_SUE_COVER_OK);
                        this.eventQueueManager.postEvent(sue);
                    }
                }
            }

            if (serviceState.getCapJrnPresent()) {
                Tracer.trace(4, className,
                        "queryPrinterStatus()", "Journal is present");
                boolean jrnSensorEvent = false;
                if (serviceState.getCapJrnEmptySensor()) {
                    Tracer.trace(4, className,
                            "queryPrinterStatus()",
                            "Journal has empty sensor");

                    // The journal counts as empty on bit 0x4 of the first word, or when both bits
                    // of 0x4001 are set in the second word; for example, 0x4000 alone in the
                    // second word does not count.
                    if ((posNprintStatus & 0x4) != 0
                            || (posNprintStatus2 & 0x4001) == 0x4001) {
                        Tracer.trace(4, className,
                                "queryPrinterStatus()", "Journal is empty");
                        if (!serviceState.getJrnEmpty()) {
                            serviceState.setJrnEmpty(true);
                            if (serviceState.getDeviceEnabled()) {
                                StatusUpdateEvent sue = new StatusUpdateEvent(
                                        eventSource,
                                        POSPrinterConst.PTR_SUE_JRN_EMPTY);
                                this.eventQueueManager.postEvent(sue);
                            }
                        }
                    } else {
                        if (serviceState.getJrnEmpty()) {
                            jrnSensorEvent = true;
                            serviceState.setJrnEmpty(false);
                        }
                    }
                }
                if (serviceState.getCapJrnNearEndSensor()) {
                    Tracer.trace(4, className,
                            "queryPrinterStatus()",
                            "Journal has low sensor");
                    if ((posNprintStatus & 0x8000) != 0) {
                        Tracer.trace(4, className,
                                "queryPrinterStatus()", "Journal paper is low");
                        if (!serviceState.getJrnNearEnd()) {
                            serviceState.setJrnNearEnd(true);
                            if (serviceState.getDeviceEnabled()) {
                                StatusUpdateEvent sue = new StatusUpdateEvent(
                                        eventSource,
                                        POSPrinterConst.PTR_SUE_JRN_NEAREMPTY);
                                this.eventQueueManager.postEvent(sue);
                            }
                        }
                    } else {
                        if (serviceState.getJrnNearEnd()) {
                            jrnSensorEvent = true;
                            serviceState.setJrnNearEnd(false);
                        }
                    }
                }
                // One PTR_SUE_JRN_PAPEROK covers both the empty flag and the near-end flag
                // clearing, so a single refresh posts it at most once.
                if (jrnSensorEvent) {
                    if (serviceState.getDeviceEnabled()) {
                        StatusUpdateEvent sue = new StatusUpdateEvent(
                                eventSource, POSPrinterConst.PTR_SUE_JRN_PAPEROK);
                        this.eventQueueManager.postEvent(sue);
                    }
                }
            }

            if (serviceState.getCapSlpPresent()) {
                Tracer.trace(4, className,
                        "queryPrinterStatus()",
                        "Slip station is present");
                if (serviceState.getCapSlpEmptySensor()) {
                    Tracer.trace(4, className,
                            "queryPrinterStatus()",
                            "Slip station has empty sensor");

                    // Registered follows bit 0x20 alone, while inserted follows any of bits 0x8,
                    // 0x10 and 0x20, so a registered document always also counts as inserted.
                    // processEndInsertion and processBeginRemoval wait on these two monitors.
                    if ((posNprintStatus & 0x20) != 0) {
                        documentRegistered.set(true);
                    } else {
                        documentRegistered.set(false);
                    }
                    if ((posNprintStatus & 0x38) != 0) {
                        documentInserted.set(true);
                        if (serviceState.getSlpEmpty()) {
                            serviceState.setSlpEmpty(false);
                            if (serviceState.getDeviceEnabled()) {
                                StatusUpdateEvent sue = new StatusUpdateEvent(
                                        eventSource,
                                        POSPrinterConst.PTR_SUE_SLP_PAPEROK);
                                this.eventQueueManager.postEvent(sue);
                            }
                        }
                    } else {
                        Tracer.trace(4, className,
                                "queryPrinterStatus()",
                                "Slip station is empty");
                        documentInserted.set(false);
                        if (!serviceState.getSlpEmpty()) {
                            serviceState.setSlpEmpty(true);
                            if (serviceState.getDeviceEnabled()) {
                                StatusUpdateEvent sue = new StatusUpdateEvent(
                                        eventSource,
                                        POSPrinterConst.PTR_SUE_SLP_EMPTY);
                                this.eventQueueManager.postEvent(sue);
                            }
                        }
                    }
                }
            }

            if (serviceState.getCapRecPresent()) {
                Tracer.trace(4, className,
                        "queryPrinterStatus()",
                        "Receipt station is present");
                boolean recSensorEvent = false;
                if (serviceState.getCapRecEmptySensor()) {
                    Tracer.trace(4, className,
                            "queryPrinterStatus()",
                            "Receipt has empty sensor");

                    // The receipt counts as empty only when both bits of 0x1001 are set in the
                    // second word, while near-end uses bit 0x4000 of the first word.
                    if ((posNprintStatus2 & 0x1001) == 0x1001) {
                        Tracer.trace(4, className,
                                "queryPrinterStatus()", "Receipt is empty");
                        if (!serviceState.getRecEmpty()) {
                            serviceState.setRecEmpty(true);
                            if (serviceState.getDeviceEnabled()) {
                                StatusUpdateEvent sue = new StatusUpdateEvent(
                                        eventSource,
                                        POSPrinterConst.PTR_SUE_REC_EMPTY);
                                this.eventQueueManager.postEvent(sue);
                            }
                        }
                    } else {
                        if (serviceState.getRecEmpty()) {
                            recSensorEvent = true;
                            serviceState.setRecEmpty(false);
                        }
                    }
                }
                if (serviceState.getCapRecNearEndSensor()) {
                    Tracer.trace(4, className,
                            "queryPrinterStatus()",
                            "Receipt has low sensor");

                    if ((posNprintStatus & 0x4000) != 0) {
                        Tracer.trace(4, className,
                                "queryPrinterStatus()", "Receipt is low");
                        if (!serviceState.getRecNearEnd()) {
                            serviceState.setRecNearEnd(true);
                            if (serviceState.getDeviceEnabled()) {
                                StatusUpdateEvent sue = new StatusUpdateEvent(
                                        eventSource,
                                        POSPrinterConst.PTR_SUE_REC_NEAREMPTY);
                                this.eventQueueManager.postEvent(sue);
                            }
                        }
                    } else {
                        if (serviceState.getRecNearEnd()) {
                            recSensorEvent = true;
                            serviceState.setRecNearEnd(false);
                        }
                    }
                }

                if (recSensorEvent) {
                    if (serviceState.getDeviceEnabled()) {
                        StatusUpdateEvent sue = new StatusUpdateEvent(
                                eventSource, POSPrinterConst.PTR_SUE_REC_PAPEROK);
                        this.eventQueueManager.postEvent(sue);
                    }
                }
            }
        } catch ( Exception e ) {
            Tracer.trace(4, className,
                "queryPrinterStatus()","caught exception: " + e.getMessage());
            if ( Tracer.getTraceLevel() >= 4 ) {
                e.printStackTrace();
            }
        }
        Tracer.trace(4, className, "queryPrinterStatus()", "Exit");
    }

    /**
     * Switches printMode to 1 for the CR LF and then back to 2, the mode doPrinting sets for
     * line-by-line bitmaps, so the next bitmap line is sent in that mode again.
     */
    private void sendLinefeed() throws PosException {
        Tracer.trace(4, className, "sendLineFeed()", "Entry");
        PosArg posNArgs[] = new PosArg[1];
        posNArgs[0] = new PosArg("printMode", 1);
        posDevice.ioctl(305, posNArgs);
        
        posDevice.write( new byte[]{'\r','\n'} );

        posNArgs[0].setValue(2);
        posDevice.ioctl(305, posNArgs);
        Tracer.trace(4, className, "sendLineFeed()", "Exit");
    }
    
    private void setKeepInRawMode( boolean argValue ) {
        keepInRawMode = argValue;
    }
}
