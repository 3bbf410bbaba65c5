package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DirectIO;
import com.ibm.jpos.services.sdiibmprinter.AbstractFntDwnlder;
import com.ibm.jpos.services.sdiibmprinter.DBCSFontInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOFullPageMode;
import com.ibm.jpos.services.sdiibmprinter.FontUtil;
import com.ibm.jpos.services.sdiibmprinter.PrintBitmapData;
import com.ibm.jpos.services.sdiibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.sdiibmprinter.PrintGetDirectIOFontInfo;
import com.ibm.jpos.services.sdiibmprinter.PrintUtil;
import com.ibm.jutil.BooleanMonitor;
import com.ibm.posj.HandleException;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.printer.PrinterHandleState;
import com.ibm.posj.printer.event.PrintStatus;
import com.ibm.posj.util.ByteBuffer;

import java.util.Arrays;
import java.util.BitSet;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.StatusUpdateEvent;

/**
 * The POS printer services of the SDI printers: printing text, bar codes, bitmaps and logos,
 * transactions and rotation through the printer's commands, the printer's status as
 * StatusUpdateEvents, and the dispatch of directIO to the doDirectIO handlers of the models.
 */
public abstract class POSPrinterServiceImp extends AbstractPOSPrinterServiceImp implements AbstractFntDwnlder.IService {

    /**
     * Counts the SDI calls whose time stamps are taken.
     */
    protected static int sdiID = 0;

    /**
     * Dots kept free on the right of a station when a bitmap's width is converted from the map mode.
     */
    protected static final int DOTERRORCONVERSION = 1;
    protected static final int MAX_NUMBER_OF_BITMAPS = 20;

    /**
     * Bits of bools: in slip insertion or removal mode, upside down (also inside a transaction), the
     * bitmap flash to be reset, slip status not reported.
     */
    protected static final int INSERT_MODE = 0;
    protected static final int REMOVE_MODE = 1;
    protected static final int ROTATE_180_ON = 2;
    protected static final int ROT180INTRANX = 3;
    protected static final int MSGFLASHBMPRESET = 4;
    private static final int SLP_STATUS_DISABLED = 5;

    protected BitSet bools = new BitSet();

    /**
     * Follow the slip: registered while it is in the printer, removed while it is not.
     */
    protected BooleanMonitor documentRegistered = new BooleanMonitor(false);
    protected BooleanMonitor documentRemoved = new BooleanMonitor(true);

    /**
     * Bitmaps setBitmap sends again after erasing the flash: slot i stands for bitmap i + 1, -1 for
     * none.
     */
    protected int[] arrayOfBitmapsRestored = new int[MAX_NUMBER_OF_BITMAPS];
    protected boolean isThereABitmapToRestore = false;

    /**
     * Rotated slip data sent.
     */
    protected Vector pendingRotates = new Vector();

    private int lastStation = 0;
    private int lastStatus = 0;

    public POSPrinterServiceImp(DeviceServiceAbstraction dsa) {
        super(dsa);
    }

    /**
     * After the printer is set up: the receipt takes bitmaps, the page and print areas are the
     * whole page, the minimum line spacings follow the fonts, and the bitmaps the printer stores are
     * kept in its handle state.
     */
    protected void initialize() throws JposException {
        super.initialize();
        lastStatus = getCurrentStatus().getBits();
        getPOSPrinterServiceState().setCapRecBitmap(true);
        String area = "0,0," + DirectIOFullPageMode.MAX_H_SIZE + "," + DirectIOFullPageMode.MAX_V_SIZE;
        getPOSPrinterServiceState().setPageArea(new StringBuffer(area));
        getPOSPrinterServiceState().setPrintArea(new StringBuffer(area));
        getPOSPrinterServiceState().setMaxHorizontalPosition(DirectIOFullPageMode.MAX_H_SIZE);
        getPOSPrinterServiceState().setMaxVerticalPosition(DirectIOFullPageMode.MAX_V_SIZE);
        setCharMinimums();
        getPrinterHandleState().setStateChangeListener(this);
    }

    /**
     * Errors are reported while the device is enabled.
     */
    protected boolean isAvailable() {
        return getDeviceServiceState().getDeviceEnabled();
    }

    /**
     * Posts a StatusUpdateEvent for each change of the printer's cover and paper, and follows the
     * slip's registration (unless slip status is disabled). The state's CoverOpen and *Empty
     * properties stay false: it has no such sensors.
     */
    protected void handleStatusEventOccurred(StatusEvent event) {
        PrintStatus status = getCurrentStatus();
        int changed = status.getBits() ^ lastStatus;
        lastStatus = status.getBits();
        postStatus(changed, status, PrintStatus.COVER_OPEN, POSPrinterConst.PTR_SUE_COVER_OPEN,
                POSPrinterConst.PTR_SUE_COVER_OK);
        postStatus(changed, status, PrintStatus.REC_EMPTY, POSPrinterConst.PTR_SUE_REC_EMPTY,
                POSPrinterConst.PTR_SUE_REC_PAPEROK);
        postStatus(changed, status, PrintStatus.JRN_EMPTY, POSPrinterConst.PTR_SUE_JRN_EMPTY,
                POSPrinterConst.PTR_SUE_JRN_PAPEROK);
        if (!isSlpStatusDisabled()) {
            postStatus(changed, status, PrintStatus.SLIP_IN, POSPrinterConst.PTR_SUE_SLP_PAPEROK,
                    POSPrinterConst.PTR_SUE_SLP_EMPTY);
            documentRegistered.set(status.isSlipPaperPresent());
            documentRemoved.set(!status.isSlipPaperPresent());
        }
    }

    /**
     * Posts the status for a changed bit: set when the bit is set, clear when it is not.
     */
    private void postStatus(int changed, PrintStatus status, int bit, int set, int clear) {
        if ((changed & (1 << bit)) != 0) {
            postStatus(status.getStatus(bit) ? set : clear);
        }
    }

    private void postStatus(int status) {
        try {
            getEventQueueManager().postEvent(new StatusUpdateEvent(this, status));
        } catch (JposException e) {
            if (getTracer().isOn()) {
                getTracer().print(e);
            }
        }
    }

    /**
     * The status the printer reported last.
     */
    protected PrintStatus getCurrentStatus() {
        return getPrinterHandle().getHandleImp().getWriter().getCurrentStatus();
    }

    protected void disableSlpStatus(boolean disable) {
        if (disable) {
            bools.set(SLP_STATUS_DISABLED);
        } else {
            bools.clear(SLP_STATUS_DISABLED);
        }
    }

    protected boolean isSlpStatusDisabled() {
        return bools.get(SLP_STATUS_DISABLED);
    }

    /**
     * Before a synchronous command the printer must be online, and a slip in for the slip station;
     * the printer reports the cover and the paper. Asynchronous commands are not tested.
     */
    protected void syncPreTest(int station, boolean async, boolean text) throws JposException {
        syncPreTest(station, async, text, false, false);
    }

    /**
     * As syncPreTest(int, boolean, boolean); with slipHandling the slip need not be in yet, with
     * document it must be.
     */
    protected void syncPreTest(int station, boolean async, boolean text, boolean document, boolean slipHandling)
            throws JposException {
        if (async) {
            return;
        }
        checkOnline();
        if (station == POSPrinterConst.PTR_S_SLIP && (document || !slipHandling) && documentRegistered.isFalse()) {
            throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
        }
    }

    /**
     * A print on another station than the last one sends that station's spacing and font again.
     */
    protected void processStationChanged(int station) throws JposException {
        if (station != lastStation) {
            lastStation = station;
            byte handleStation = getPrintUtil().getHandleStation(station);
            getStateManager().dirtyFlag(handleStation, 0);
            getStateManager().dirtyFlag(handleStation, 1);
        }
    }

    /**
     * The command printing data, its escape sequences turned into the printer's by its parser.
     */
    protected POSPrinterCmd createPrintNormalCmd(byte station, String data) {
        return getPrinterHandle().getPOSPrinterCmdFactory().createPrintNormalCmd(station, data);
    }

    /**
     * Sends or buffers (transaction, rotation, page mode) a command printing on station.
     */
    private void print(POSPrinterCmd cmd, int station) throws JposException, HandleException {
        if (getPrintUtil().processRotationTransactionCmd(cmd, station) || getPrintUtil().processPageModeCmd(cmd, station)) {
            return;
        }
        syncPreTest(station, isAsyncMode(), true);
        syncHardware(station);
        cmd.setAsyncCmd(isAsyncMode());
        cmd.setRoleAsSettings(false);
        submit(cmd);
        postSubmit(cmd);
    }

    public void printNormal(int station, String data) throws JposException {
        if (null == data || "".equals(data)) {
            return;
        }
        try {
            processStationChanged(station);
            syncParser();
            print(createPrintNormalCmd(getPrintUtil().getHandleStation(station), data), station);
        } catch (HandleException he) {
            handleHandleException(he);
        }
    }

    /**
     * Prints at once and synchronously, before any output queued.
     */
    public void printImmediate(int station, String data) throws JposException {
        try {
            syncPreTest(station, false, true);
            syncParser();
            POSPrinterCmd cmd = createPrintNormalCmd(getPrintUtil().getHandleStation(station), data);
            cmd.setImmediate(true);
            cmd.setRoleAsSettings(false);
            submit(cmd);
            postSubmit(cmd);
        } catch (HandleException he) {
            handleHandleException(he);
        }
    }

    /**
     * data1 goes to the first station named, data2 to the second: journal, receipt and slip in that
     * order for PTR_S_*, receipt or slip then journal, slip then receipt for PTR_TWO_*.
     */
    public void printTwoNormal(int stations, String data1, String data2) throws JposException {
        int first;
        int second;
        switch (stations) {
        case POSPrinterConst.PTR_S_JOURNAL_RECEIPT:
            first = POSPrinterConst.PTR_S_JOURNAL;
            second = POSPrinterConst.PTR_S_RECEIPT;
            break;
        case POSPrinterConst.PTR_S_JOURNAL_SLIP:
            first = POSPrinterConst.PTR_S_JOURNAL;
            second = POSPrinterConst.PTR_S_SLIP;
            break;
        case POSPrinterConst.PTR_S_RECEIPT_SLIP:
            first = POSPrinterConst.PTR_S_RECEIPT;
            second = POSPrinterConst.PTR_S_SLIP;
            break;
        case POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL:
            first = POSPrinterConst.PTR_S_RECEIPT;
            second = POSPrinterConst.PTR_S_JOURNAL;
            break;
        case POSPrinterConst.PTR_TWO_SLIP_JOURNAL:
            first = POSPrinterConst.PTR_S_SLIP;
            second = POSPrinterConst.PTR_S_JOURNAL;
            break;
        case POSPrinterConst.PTR_TWO_SLIP_RECEIPT:
            first = POSPrinterConst.PTR_S_SLIP;
            second = POSPrinterConst.PTR_S_RECEIPT;
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        try {
            syncPreTest(first, isAsyncMode(), true);
            syncPreTest(second, isAsyncMode(), true);
            syncParser();
            syncHardware(first);
            syncHardware(second);
            POSPrinterCmd cmd = createPrintNormalCmd(getPrintUtil().getHandleStation(first), data1);
            cmd.appendPOSPrinterCmd(createPrintNormalCmd(getPrintUtil().getHandleStation(second), data2));
            cmd.setAsyncCmd(isAsyncMode());
            cmd.setRoleAsSettings(false);
            submit(cmd);
            postSubmit(cmd);
        } catch (HandleException he) {
            handleHandleException(he);
        }
    }

    public void cutPaper(int percentage) throws JposException {
        try {
            POSPrinterCmd cmd = createPrintNormalCmd((byte) 2, "\u001b|" + percentage + "P");
            if (getPrintUtil().processTransactionCmd(cmd, POSPrinterConst.PTR_S_RECEIPT)) {
                return;
            }
            syncPreTest(POSPrinterConst.PTR_S_RECEIPT, isAsyncMode(), false);
            cmd.setAsyncCmd(isAsyncMode());
            cmd.setRoleAsSettings(false);
            submit(cmd);
            postSubmit(cmd);
        } catch (HandleException he) {
            handleHandleException(he);
        }
    }

    /**
     * PTR_TP_TRANSACTION buffers the station's output, PTR_TP_NORMAL prints it.
     */
    public void transactionPrint(int station, int control) throws JposException {
        PrintUtil util = getPrintUtil();
        if (POSPrinterConst.PTR_TP_TRANSACTION == control) {
            if (util.isTransactionOn(station)) {
                util.throwJposException(2000, TRANSACTION_REPEAT);
            }
            util.transactionModeOn(station);
            return;
        }
        if (!util.isTransactionOn(station)) {
            util.throwJposException(2000, NOT_IN_TRANSACTION);
        }
        if (util.isRotationOn(station)) {
            util.throwJposException(2000, ROTATION_TRANSACTION_ACTIVE);
        }
        POSPrinterCmd cmd = util.transactionModeOff(station);
        if (null == cmd) {
            return;
        }
        try {
            syncPreTest(station, isAsyncMode(), true);
            syncHardware(station);
            cmd.setAsyncCmd(isAsyncMode());
            submit(cmd);
            postSubmit(cmd);
        } catch (HandleException he) {
            handleHandleException(he);
        }
    }

    /**
     * PTR_RP_RIGHT90 and PTR_RP_LEFT90 start buffering the station's output, which PTR_RP_NORMAL
     * prints sideways; PTR_RP_ROTATE180 and PTR_RP_NORMAL otherwise turn the station.
     */
    public void rotatePrint(int station, int rotation) throws JposException {
        POSPrinterCmd cmd;
        switch (rotation) {
        case POSPrinterConst.PTR_RP_NORMAL:
            cmd = rotate180(true, station);
            break;
        case POSPrinterConst.PTR_RP_RIGHT90:
        case POSPrinterConst.PTR_RP_LEFT90:
            rotate90(POSPrinterConst.PTR_RP_RIGHT90 == rotation, station);
            return;
        case POSPrinterConst.PTR_RP_ROTATE180:
            cmd = rotate180(false, station);
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        if (null == cmd || getPrintUtil().processTransactionCmd(cmd, station)) {
            return;
        }
        try {
            syncPreTest(station, isAsyncMode(), true);
            syncParser();
            syncHardware(station);
            cmd.setAsyncCmd(isAsyncMode());
            submit(cmd);
            postSubmit(cmd);
        } catch (HandleException he) {
            handleHandleException(he);
        }
    }

    /**
     * The command turning the station upside down, or back to normal, which ends sideways printing.
     */
    protected POSPrinterCmd rotate180(boolean normal, int station) throws JposException {
        if (normal) {
            bools.clear(ROTATE_180_ON);
        } else {
            bools.set(ROTATE_180_ON);
        }
        POSPrinterCmd cmd = getPrinterHandle().getPOSPrinterCmdFactory().createRotatePrintCmd(
                getPrintUtil().getHandleStation(station), normal ? 0 : 180);
        if (!normal || !getPrintUtil().isRotationOn(station)) {
            return cmd;
        }
        // Normal ends sideways printing: the buffered output, then the turn back.
        POSPrinterCmd rotated = getPrintUtil().rotationModeOff(station);
        rotated.appendPOSPrinterCmd(cmd);
        return rotated;
    }

    /**
     * Starts sideways printing on the station: its output is buffered after the command turning
     * it, until rotate180 turns it back.
     */
    protected POSPrinterCmd rotate90(boolean right, int station) throws JposException {
        if (getPrintUtil().isRotationOn(station)) {
            getPrintUtil().throwJposException(2000, ROTATION_REPEAT);
        }
        POSPrinterCmd cmd = getPrinterHandle().getPOSPrinterCmdFactory().createRotatePrintCmd(
                getPrintUtil().getHandleStation(station), right ? 270 : 90);
        getPrintUtil().rotationModeOn(station, !right, cmd);
        return cmd;
    }

    /**
     * Turns a bar code by the degrees RotateSpecial asks.
     */
    protected void processRotatableCmd(POSPrinterCmd.SingleRotateCmd cmd, int rotation) {
        cmd.setRotation(rotation);
    }

    /**
     * Prints a bitmap file on the station, its width converted from the map mode unless it is
     * PTR_BM_ASIS.
     */
    public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
        byte handleStation = getPrintUtil().getHandleStation(station);
        PrinterHandleState handleState = getPrinterHandleState();
        PrintBitmapUtil bitmapUtil = getPrintBitmapUtil();
        nonRotationCmdChecker(station);
        bitmapUtil.checkRotation(handleStation);
        if (POSPrinterConst.PTR_BM_ASIS != width) {
            width = getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(), width,
                    handleState.getDotsPerInchWide(handleStation));
        }
        PrintBitmapData bitmap = new PrintBitmapData(handleStation, fileName, width, alignment, isAsyncMode(), null);
        bitmap.loadBitmap(handleState);
        bitmapUtil.checkHeight(bitmap.getHeight(), handleStation);
        POSPrinterCmd cmd = getPrinterHandle().getPOSPrinterCmdFactory().createPrintBitmapCmd(handleStation,
                bitmap.getBitmapStream(), handleState.getBitmapWidth(bitmap.getWidth(), handleStation));
        try {
            print(cmd, station);
        } catch (HandleException he) {
            handleHandleException(he);
        }
    }

    /**
     * Marks no stored bitmap for restoring.
     */
    protected void getBitmapsToRestore() {
        Arrays.fill(arrayOfBitmapsRestored, -1);
    }

    protected void checkSetBitmapWidth(PrintBitmapUtil bitmapUtil, int width, byte station) throws JposException {
        bitmapUtil.checkWidth(width, station);
    }

    /**
     * Keeps the logo in the handle state, where the printer's parser prints it for ESC|tL and ESC|bL.
     */
    public void setLogo(int location, String data) throws JposException {
        if (includesLogos(data)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        POSPrinterCmd.SetLogoCmd cmd = (POSPrinterCmd.SetLogoCmd) getPrinterHandle().getPOSPrinterCmdFactory()
                .createSetLogoCmd((byte) (location == POSPrinterConst.PTR_L_TOP ? 1 : 2), data);
        getPrinterHandleState().setSetLogoCmd(cmd);
    }

    protected boolean includesLogos(String data) {
        return data.indexOf("\u001b|tL") >= 0 || data.indexOf("\u001b|bL") >= 0;
    }

    /**
     * Selects the receipt font of the character set with the characters per line asked.
     */
    public void setRecLineChars(int recLineChars) throws JposException {
        FontUtil fu = getFontUtil(POSPrinterConst.PTR_S_RECEIPT);
        FontUtil.FontInfo info = fu.findFont(recLineChars, getPOSPrinterServiceState().getCharacterSet());
        if (null == info) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        fu.setCurrentFontInfo(info);
        getPOSPrinterServiceState().setRecLineChars(recLineChars);
        getStateManager().dirtyFlag((byte) 2, 1);
        getStateManager().dirtyFlag((byte) 2, 0);
        updateRecSidewaysMaxChars();
        updateRecSidewaysMaxLines();
        updateViaFontUtil(POSPrinterConst.PTR_S_RECEIPT);
    }

    private int recSpacingDots() throws JposException {
        return Math.max(1, getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(),
                getPOSPrinterServiceState().getRecLineSpacing(), getPrinterHandleState().getFeedStepsPerInch((byte) 2)));
    }

    /**
     * The receipt lines between the print line and the cutter, an inch above it.
     */
    protected void updateRecLinesToPaperCut() throws JposException {
        getPOSPrinterServiceState().setRecLinesToPaperCut(
                Math.max(1, getPrinterHandleState().getFeedStepsPerInch((byte) 2) / recSpacingDots()));
    }

    /**
     * The characters of a sideways receipt line in the current font.
     */
    protected void updateRecSidewaysMaxChars() throws JposException {
        FontUtil.FontInfo font = getFontUtil(POSPrinterConst.PTR_S_RECEIPT).getCurrentFontInfo();
        int width = getPrinterHandleState().getSidewaysLineWidth((byte) 2);
        if (null != font && width > 0) {
            getPOSPrinterServiceState().setRecSidewaysMaxChars(Math.max(1, width / (font.width + font.dotSpacing)));
        }
    }

    /**
     * The sideways lines the receipt's width holds.
     */
    protected void updateRecSidewaysMaxLines() throws JposException {
        getPOSPrinterServiceState().setRecSidewaysMaxLines(
                Math.max(1, getPrinterHandleState().getStationWidth((byte) 2) / recSpacingDots()));
    }

    public abstract ByteBuffer readMCTValue(byte mct) throws JposException;

    /**
     * Reads the MCT entry index[0] into index[0], its first byte high.
     */
    protected void doReadMCT(int[] index) throws JposException {
        ByteBuffer mct = readMCTValue((byte) index[0]);
        index[0] = ((mct.byteAt(0) & 0xff) << 8) | (mct.byteAt(1) & 0xff);
    }

    /**
     * The two bytes of index[0], high first.
     */
    protected byte[] intToByte(int[] index) {
        return new byte[] { (byte) (index[0] >> 8), (byte) index[0] };
    }

    /**
     * Hands a directIO call to its doDirectIO handler; bitmap and message numbers and the MCT entry
     * and flash sector are data[0], the other numbers an Integer object.
     */
    public void directIO(int command, int[] data, Object object) throws JposException {
        switch (command) {
        case DirectIO.FLIP_CHECK_ID:
            doDirectIOFlipCheck();
            break;
        case DirectIO.DOWNLOAD_BITMAP_ID:
            doDirectIODownloadBitmap(data[0], (DirectIOBitmapInfo) object);
            break;
        case DirectIO.PRINT_DOWNLOADED_BITMAP_ID:
            doDirectIOPrintDownloadBitmap(data[0], (DirectIOBitmapInfo) object);
            break;
        case DirectIO.PRINT_DOWNLOADED_MESSAGE_ID:
            doDirectIOPrintDownloadMessage(data[0]);
            break;
        case DirectIO.DOWNLOAD_PROP_FONT_ID:
            doDirectIODownloadPropFont((DirectIOFontInfo) object);
            break;
        case DirectIO.DOWNLOAD_NON_PROP_FONT_ID:
            doDirectIODownloadNonPropFont((DirectIOFontInfo) object);
            break;
        case DirectIO.HEAD_MOVEMENT_ID:
            doDirectIOHeadMovement(((Integer) object).intValue());
            break;
        case DirectIO.SELECT_RESIDENT_CHARACTER_SET:
            doDirectIOSelectResidentCharacterSet();
            break;
        case DirectIO.SELECT_USER_DEFINED_CHARACTER_SET:
            doDirectIOSelectUserDefinedCharacterSet();
            break;
        case DirectIO.SELECT_CODE_PAGE:
            doDirectIOSelectCodePage(((Integer) object).intValue());
            break;
        case DirectIO.ERASE_USER_DEFINED_CHARACTER_SET:
            doDirectIOEraseUserDefinedCharacterSet(((Integer) object).intValue());
            break;
        case DirectIO.ERASE_DOWNLOADED_BITMAP_ID:
            doDirectIOEraseDownloadBitmap();
            break;
        case DirectIO.SET_STAMP_ID:
            doDirectIOSetStamp((String) object);
            break;
        case DirectIO.READ_MCT_ID:
            doReadMCT(data);
            break;
        case DirectIO.GET_FONT_INFO_ID:
            doDirectIOGetFontInfo((PrintGetDirectIOFontInfo) object);
            break;
        case DirectIO.ERASE_FLASH_MEMORY_SECTOR_ID:
            doDirectIOEraseFlashMemorySector(data[0]);
            break;
        case DirectIO.MICR_READ_ID:
            doDirectIOMICRRead();
            break;
        case DirectIO.DOWNLOAD_DBCS_FONT_ID:
            doDirectIODownloadDBCSFont((DBCSFontInfo) object);
            break;
        case DirectIO.CLEARPRINTAREA:
            doDirectIOClearPrintArea();
            break;
        case DirectIO.PAGEMODEPRINT:
            doDirectIOPageModePrint(data[0]);
            break;
        case DirectIO.HORIZONTALPOSITION:
            doDirectIOHorizontalPosition(DirectIOFullPageMode.getDirectIOFullPageMode(), data);
            break;
        case DirectIO.VERTICALPOSITION:
            doDirectIOVerticalPosition(DirectIOFullPageMode.getDirectIOFullPageMode(), data);
            break;
        case DirectIO.PAGEAREA:
            doDirectIOPageArea((StringBuffer) object);
            break;
        case DirectIO.PAGEMODESTATION:
            doDirectIOPageModeStation(data);
            break;
        case DirectIO.PRINTAREA:
            doDirectIOPrintArea((StringBuffer) object);
            break;
        case DirectIO.PRINTDIRECTION:
            doDirectIOPrintDirection(data);
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    public void doDirectIODownloadBitmap(int bitmapNumber, DirectIOBitmapInfo bitmapInfo) throws JposException {
        setBitmap(bitmapNumber, bitmapInfo.station, bitmapInfo.fileName, bitmapInfo.width, bitmapInfo.alignment);
    }

    /**
     * Prints a bitmap the printer stores, on the receipt unless bitmapInfo names a station.
     */
    public void doDirectIOPrintDownloadBitmap(int bitmapNumber, DirectIOBitmapInfo bitmapInfo) throws JposException {
        printNormal(null == bitmapInfo ? POSPrinterConst.PTR_S_RECEIPT : bitmapInfo.station, "\u001b|" + bitmapNumber + "B");
    }

    public void doDirectIOPrintDownloadMessage(int messageNumber) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void doDirectIODownloadDBCSFont(DBCSFontInfo fontInfo) throws JposException {
        getTypeFactory().getFontDownloader(this).startDBCSDownload(fontInfo);
    }

    public void doDirectIOHorizontalPosition(DirectIOFullPageMode fullPageMode, int[] position) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void doDirectIOVerticalPosition(DirectIOFullPageMode fullPageMode, int[] position) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public abstract void doDirectIOFlipCheck() throws JposException;

    public abstract void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo) throws JposException;

    public abstract void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo) throws JposException;

    public abstract void doDirectIOHeadMovement(int position) throws JposException;

    public abstract void doDirectIOSelectResidentCharacterSet() throws JposException;

    public abstract void doDirectIOSelectUserDefinedCharacterSet() throws JposException;

    public abstract void doDirectIOSelectCodePage(int codePage) throws JposException;

    public abstract void doDirectIOEraseUserDefinedCharacterSet(int value) throws JposException;

    public abstract void doDirectIOEraseDownloadBitmap() throws JposException;

    public abstract void doDirectIOSetStamp(String fileName) throws JposException;

    public abstract void doDirectIOGetFontInfo(PrintGetDirectIOFontInfo fontInfo) throws JposException;

    public abstract void doDirectIOMICRRead() throws JposException;

    public abstract void doDirectIOClearPrintArea() throws JposException;

    public abstract void doDirectIOPageModePrint(int control) throws JposException;

    public abstract void doDirectIOPageArea(StringBuffer area) throws JposException;

    public abstract void doDirectIOPageModeStation(int[] station) throws JposException;

    public abstract void doDirectIOPrintArea(StringBuffer area) throws JposException;

    public abstract void doDirectIOPrintDirection(int[] direction) throws JposException;
}
