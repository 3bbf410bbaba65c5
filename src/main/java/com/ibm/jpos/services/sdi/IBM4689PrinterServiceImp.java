/*
 * Adapts the generic POS printer service to the 4689 printer. Many JavaPOS and direct-IO entry
 * points fail with JPOS_E_ILLEGAL, and the rest build commands through the handle's command
 * factory. A typical path builds a command, lets PrintUtil take it into an open transaction or
 * page mode, and otherwise runs syncPreTest/syncHardware, sets the async flag, then calls submit
 * and postSubmit. Any HandleException goes to handleHandleException. Font setup registers resident
 * and double-byte fonts in each station's FontUtil and gathers the code-page list, and
 * setCharacterSet and the line setters select among those fonts and mark state-manager flags
 * dirty. bitSetHigh and bitSetLow are shared by the synchronized byte/bit helpers.
 */
package com.ibm.jpos.services.sdi;

import jpos.JposConst;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.jpos.services.sdiibmprinter.AbstractFntDwnlder;
import com.ibm.jpos.services.sdiibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOFullPageMode;
import com.ibm.jpos.services.sdiibmprinter.FontUtil;
import com.ibm.jpos.services.sdiibmprinter.IBM4689StateManager;
import com.ibm.jpos.services.sdiibmprinter.MapModeCalculator;
import com.ibm.jpos.services.sdiibmprinter.POSPrinterErrorEventContainer;
import com.ibm.jpos.services.sdiibmprinter.PrintGetDirectIOFontInfo;
import com.ibm.jpos.services.sdiibmprinter.PrintUtil;
import com.ibm.jpos.services.sdiibmprinter.StateUpdateVisitor;
import com.ibm.jpos.services.sdiibmprinter.ibm4689.PrintBitmap4689Data;
import com.ibm.jutil.FileUtil;
import com.ibm.jutil.TimeStamp;
import com.ibm.jutil.Util;
import com.ibm.posj.HandleException;
import com.ibm.posj.IBM4689PrinterCmd;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.printer.PrinterHandleState;
import com.ibm.posj.printer.event.IBM4689Status;
import com.ibm.posj.printer.event.PrintErrorEvent;
import com.ibm.posj.util.ByteBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;

import jpos.JposException;
import jpos.POSPrinterConst;

/** Service to control the IBM 4689 type of printers */
public class IBM4689PrinterServiceImp extends POSPrinterServiceImp {

    public IBM4689PrinterServiceImp(DeviceServiceAbstraction dsa) {
        super(dsa);
        // Slip status is switched off right after base construction; the insertion, removal and
        // print-side methods below all reject their calls.
        disableSlpStatus(true);
    }

    // JavaPOS methods
    public synchronized void beginInsertion(int timeout) throws JposException {
        // Fails with JPOS_E_ILLEGAL for any timeout; beginRemoval, changePrintSide, endInsertion
        // and endRemoval below behave the same, so callers get no slip-style document handling
        // here.
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in 4689 Printer");
    }

    public synchronized void beginRemoval(int timeout) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in 4689 Printer");
    }

    public synchronized void changePrintSide(int side) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in 4689 Printer");
    }

    public synchronized void endInsertion() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in 4689 Printer");
    }

    public synchronized void endRemoval() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in 4689 Printer");
    }

    /* Print a bitmap */
    public void printBitmap(int stationi, String fileName, int width,
            int alignment) throws JposException {
        // Direct bitmap printing is rejected; a bitmap can only be loaded into slot 1 through
        // setBitmap or doDirectIOSetStamp.
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in 4689 Printer");
    }

    /* set a bitmap */
    public void setBitmap(int bitmapNumber, int station, String fileName,
            int width, int alignment) throws JposException {

        // Only slot 1 is accepted, and any other number fails before the file is looked up.
        if (bitmapNumber != 1)
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    "Only position 1 is accepted in 4689 for bitmaps");

        File file = null;
        // When locateFile finds the file, findFile resolves it and any exception there becomes
        // JPOS_E_NOEXIST. When locateFile returns false, fileName is passed on to the loader
        // exactly as given.
        if (FileUtil.locateFile(fileName, true, true)) {
            try {
                file = FileUtil.findFile(fileName, true);
            } catch (Exception e) {
                throw new JposException(JposConst.JPOS_E_NOEXIST);
            }
        }

        // The resolved absolute path replaces the caller's name, so the bitmap loader and the
        // tracer both see the full path.
        if (file != null)
            fileName = file.getAbsolutePath();

        if (TimeStamp.doTIMESTAMPS)
            TimeStamp.setTimeStamp(System.currentTimeMillis(), "Starting SDI ");

        if (getTracer().isOn())
            getTracer().println("(setStamp " + fileName);

        PrintBitmap4689Data bmpData;
        byte[] imageByteStream = null;
        POSPrinterCmd ppc = null;

        getPrintBitmapUtil();
        PrintUtil util = getPrintUtil();
        PrinterHandleState posjState = getPrinterHandleState();

        IBM4689PrinterCmd.Factory pf = (IBM4689PrinterCmd.Factory) getPrinterHandle()
                .getPOSPrinterCmdFactory();
        // imageByteStream is null here, so the image bytes come from loading the file named by
        // fileName rather than from a supplied stream.
        bmpData = new PrintBitmap4689Data(fileName, POSPrinterConst.PTR_BM_ASIS, imageByteStream);

        // The stream and block count are read only after loadBitmap has processed the file against
        // the handle state.
        bmpData.loadBitmap(posjState);
        byte[] bitmapStream = bmpData.getBitmapStream();
        int blocks = bmpData.getDataBlocks();

        ByteBuffer data = new ByteBuffer();
        // At 1024 bytes per block, eight blocks carry at most 8192 bytes. Larger images are
        // rejected before any command is created.
        if (blocks > 8)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Image too big");

        // each block is sent as 1024 bytes, the last one padded with zeros
        int rest = bitmapStream.length;
        // Block ids are i + 128, so blocks 0..7 go out as ids 128..135. Example with a 2500-byte
        // stream and 3 blocks: i=0 sends bytes 0..1023 and rest becomes 1476, i=1 sends 1024..2047
        // and rest becomes 452, i=2 sends the last 452 bytes plus 572 zero bytes.
        for (int i = 0; i < blocks; i++) {
            data.reset();
            byte block = (byte) (i + 128);

            // The comparison uses MAX_WRITE_BITMAP_SIZE while the slices use the literal 1024, so
            // the two must stay equal or the offsets and padding drift apart.
            if (rest <= MAX_WRITE_BITMAP_SIZE) {
                data.append(bitmapStream, i * 1024, rest);
                for (int j = rest; j < 1024; j++)
                    data.append(0);
            } else {
                data.append(bitmapStream, i * 1024, 1024);
                rest -= MAX_WRITE_BITMAP_SIZE;
            }

            // A separate ByteBuffer is built for each block from data's bytes, because data itself
            // is reset and refilled on the next pass.
            ByteBuffer finalData = new ByteBuffer(data.getBytes());

            // The first block creates the command and later blocks are appended to it, so the
            // whole image goes out as one chained command.
            if (i == 0)
                ppc = pf.createLoadUDCBufferCmd(block, finalData);
            else
                ppc.appendPOSPrinterCmd(pf
                        .createLoadUDCBufferCmd(block, finalData));
            if (TimeStamp.doTIMESTAMPS) {
                TimeStamp.setTimeStamp(System.currentTimeMillis(),
                        "Command created");
            }
        }
        try {
            // processPageModeCmd is only tried when processTransactionCmd returns false. If either
            // takes the command, nothing is submitted now; otherwise the receipt station is
            // synchronized and the command is sent immediately.
            if (!util.processTransactionCmd(ppc, POSPrinterConst.PTR_S_RECEIPT)
                    && !util.processPageModeCmd(ppc, POSPrinterConst.PTR_S_RECEIPT)) {
                syncHardware(POSPrinterConst.PTR_S_RECEIPT);
                syncPreTest(POSPrinterConst.PTR_S_RECEIPT, isAsyncMode(), false);
                ppc.setImmediate(true);
                ppc.setAsyncCmd(isAsyncMode());
                ppc.setRoleAsSettings(false);

                submit(ppc);
                postSubmit(ppc);
            }
        } catch (HandleException he) {
            handleHandleException(he);
        }

        if (TimeStamp.doTIMESTAMPS) {

            TimeStamp.setTimeStamp(System.currentTimeMillis(), "Ending SDI ");
        }
    }

    /*
     * handle the HandleException proxy method
     */
    public void handleExceptionProxy(HandleException he)
            throws JposException {
        // Forwards to handleHandleException, so code holding only this service can have a
        // HandleException converted through the same path as the service's own calls.
        handleHandleException(he);
    }

    public synchronized void setCharacterSet(int characterSet)
            throws JposException {
        // Receipt
        int reccpl = getPOSPrinterServiceState().getRecLineChars();
        // Both current widths are captured first, because each station's font choice is matched
        // against them and may lower them.
        int jrncpl = getPOSPrinterServiceState().getJrnLineChars();

        FontUtil u = getFontUtil(POSPrinterConst.PTR_S_RECEIPT);
        FontUtil.FontInfo recinfo = u.findFont(reccpl, characterSet);

        // If no font suits the current receipt width, the lookup is retried with a width of 1
        // before the receipt is treated as having no font.
        if (null == recinfo) {
            recinfo = u.findFont(1, characterSet);
        }

        if (null != recinfo) {
            // found a font

            if (recinfo.cpl < reccpl)
                getPOSPrinterServiceState().setRecLineChars(recinfo.cpl);

            u.setCurrentFontInfo(recinfo);
            // Flags 1 and 0 are marked for handle station 2, the byte setRecLineSpacing also uses
            // for the receipt, so the state manager sees receipt state as changed.
            getStateManager().dirtyFlag((byte) 2, 1);
            getStateManager().dirtyFlag((byte) 2, 0);
            // updateRecSidewaysMaxChars has an empty body in this class, so here only the
            // max-lines update does work.
            updateRecSidewaysMaxChars();
            updateRecSidewaysMaxLines();
        }

        // Journal - font matching by char count and char set
        FontUtil u1 = getFontUtil(POSPrinterConst.PTR_S_JOURNAL);
        // The journal uses the same two-step lookup with its own FontUtil, and its flags are
        // marked on handle station 8.
        FontUtil.FontInfo jrninfo = u1.findFont(getPOSPrinterServiceState().getJrnLineChars(), characterSet);

        if (null == jrninfo) {
            jrninfo = u1.findFont(1, characterSet);
        }

        if (null != jrninfo) {

            // found a Journal font

            if (jrninfo.cpl < jrncpl)
                getPOSPrinterServiceState().setJrnLineChars(jrninfo.cpl);
            u1.setCurrentFontInfo(jrninfo);
            getStateManager().dirtyFlag((byte) 8, 1);
            getStateManager().dirtyFlag((byte) 8, 0);
        }

        // The call fails only when both stations found no font. If one succeeded, its font stays
        // selected, and the other station keeps its previous font while CharacterSet is still
        // stored.
        if (null == recinfo && null == jrninfo)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        getPOSPrinterServiceState().setCharacterSet(characterSet);
        // Both stations are refreshed from their FontUtil only after the new character set has
        // been stored in the service state.
        updateViaFontUtil(POSPrinterConst.PTR_S_RECEIPT);
        updateViaFontUtil(POSPrinterConst.PTR_S_JOURNAL);
    }

    public void setRecLetterQuality(boolean letterQuality) throws JposException {
        // Letter quality cannot be set on the receipt, whatever value is given.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void setJrnLineSpacing(int jrnLineSpacing) throws JposException {
        int max, min;
        MapModeCalculator calc = getMapModeCalculator();
        byte station = 8;
        // The limits are in dots. When the map mode is not dots they are converted using the
        // journal's feed steps per inch before clamping.
        max = JRNLINE_SPACING_MAX;
        min = JRNLINE_SPACING_MIN;

        if (POSPrinterConst.PTR_MM_DOTS != getPOSPrinterServiceState().getMapMode()) {
            max = calc.convertMapModeToMapMode(
                    POSPrinterConst.PTR_MM_DOTS,
                    getPOSPrinterServiceState().getMapMode(),
                    JRNLINE_SPACING_MAX,
                    getPrinterHandleState().getFeedStepsPerInch(station));

            min = calc.convertMapModeToMapMode(
                    POSPrinterConst.PTR_MM_DOTS,
                    getPOSPrinterServiceState().getMapMode(),
                    JRNLINE_SPACING_MIN,
                    getPrinterHandleState().getFeedStepsPerInch(station));
        }

        // Requests above the maximum are clamped down, and values at or below the minimum become
        // the minimum. In dots mode, 300 becomes 255 and 10 becomes 30.
        if (max < jrnLineSpacing) {
            jrnLineSpacing = max;
        }
        if (min >= jrnLineSpacing) {
            jrnLineSpacing = min;
        }

        // Flag 0 of handle station 8 is marked dirty before the new spacing is stored, so the
        // journal's changed spacing is tracked by the state manager.
        getStateManager().dirtyFlag(station, 0);
        getPOSPrinterServiceState().setJrnLineSpacing(jrnLineSpacing);
    }

    public void setJrnLineChars(int jrnLineChars) throws JposException {
        FontUtil fu = getFontUtil(POSPrinterConst.PTR_S_JOURNAL);
        // The font must match the requested width exactly under the current character set. Unlike
        // setCharacterSet there is no width-1 fallback, and a miss fails with JPOS_E_ILLEGAL.
        FontUtil.FontInfo info = fu.findFont(jrnLineChars,
                getPOSPrinterServiceState().getCharacterSet());
        if (null == info)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        fu.setCurrentFontInfo(info);
        // The requested width is stored, not the cpl of the font found.
        getPOSPrinterServiceState().setJrnLineChars(jrnLineChars);

        getStateManager().dirtyFlag((byte) 8, 1);

        updateViaFontUtil(POSPrinterConst.PTR_S_JOURNAL);
    }

    public void setRecLineSpacing(int recLineSpacing) throws JposException {
        int max, min;
        MapModeCalculator calc = getMapModeCalculator();
        // Same clamping as setJrnLineSpacing, but with the receipt limits and handle station 2.
        byte station = 2;
        max = RECLINE_SPACING_MAX;
        min = RECLINE_SPACING_MIN;

        if (POSPrinterConst.PTR_MM_DOTS != getPOSPrinterServiceState().getMapMode()) {
            max = calc.convertMapModeToMapMode(
                    POSPrinterConst.PTR_MM_DOTS,
                    getPOSPrinterServiceState().getMapMode(),
                    RECLINE_SPACING_MAX,
                    getPrinterHandleState().getFeedStepsPerInch(station));

            min = calc.convertMapModeToMapMode(
                    POSPrinterConst.PTR_MM_DOTS,
                    getPOSPrinterServiceState().getMapMode(),
                    RECLINE_SPACING_MIN,
                    getPrinterHandleState().getFeedStepsPerInch(station));
        }

        if (max < recLineSpacing)
            recLineSpacing = max;

        if (min >= recLineSpacing)
            recLineSpacing = min;

        getStateManager().dirtyFlag(station, 0);
        getPOSPrinterServiceState().setRecLineSpacing(recLineSpacing);
        // Sideways line count and lines-to-paper-cut are recomputed after the spacing is stored,
        // so they use the new value.
        updateRecSidewaysMaxLines();
        updateRecLinesToPaperCut();
    }

    public void setMCTValue(byte mct, byte value1, byte value2)
            throws JposException {
        try {
            IBM4689PrinterCmd.Factory pf = (IBM4689PrinterCmd.Factory) getPrinterHandle()
                    .getPOSPrinterCmdFactory();
            // The MCT write is submitted without waiting for completion. Any HandleException is
            // converted by handleHandleException.
            POSPrinterCmd posCmd = pf.createMCTValueCmd(mct, value1, value2);
            submit(posCmd);

        } catch (HandleException he) {
            handleHandleException(he);
        }

    }


    public ByteBuffer readMCTValue(byte mct) throws JposException {

    	ByteBuffer mctData = null;

        try {
            POSPrinterCmd.Factory pf = getPrinterHandle()
                    .getPOSPrinterCmdFactory();
            POSPrinterCmd.MCTCmd posCmd = (POSPrinterCmd.MCTCmd) pf.createMCTReadCmd(mct);
            // The read runs synchronously. It is submitted and then waited on for up to 15000 ms
            // before the status is inspected.
            posCmd.setAsyncCmd(false);
            submit(posCmd);
            posCmd.waitUntilCompleted(15000L);
            // The returned bytes come from the writer's current status, read as an IBM4689Status,
            // not from the command object itself. If handleHandleException returns without
            // throwing, null is returned.
            IBM4689Status s = (IBM4689Status) getPrinterHandle().getHandleImp().getWriter().getCurrentStatus();
            mctData = s.getMCTBytes();
        } catch (HandleException he) {
            handleHandleException(he);
        }
        return mctData;
    }

    public void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo)
            throws JposException {

        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    /**
     * this is the interface into doDirectIO for downloading non proportional
     * fonts.
     */
    public void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo)
            throws JposException {

        // Non-proportional font download is delegated to the downloader from the type factory,
        // which is given this service; proportional fonts are rejected above.
        AbstractFntDwnlder dbDownload = getTypeFactory().getFontDownloader(this);
        dbDownload.startNonPropDownload(fontInfo);

    }

    public void doDirectIODownloadBitmap(int bitmapNumber,
            DirectIOBitmapInfo bitmapInfo) throws JposException {
        // Bitmap download and printing of downloaded bitmaps or messages are all rejected with
        // JPOS_E_ILLEGAL.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }

    public void doDirectIOPrintDownloadBitmap(int bitmapNumber,
            DirectIOBitmapInfo bitmapInfo) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOPrintDownloadMessage(int messageNumber)
            throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported");

    }


    public void doDirectIOPageModePrint(int control) throws JposException {
        // This and the following page-mode, flip, positioning, print-area, MICR and character-set
        // selection requests all fail with JPOS_E_ILLEGAL.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }


    public void doDirectIOFlipCheck() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOHorizontalPosition(DirectIOFullPageMode object,
            int[] value) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOVerticalPosition(DirectIOFullPageMode fullPageMode,
            int[] verticalPos) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOPageArea(StringBuffer point) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOPageModeStation(int[] station) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOPrintArea(StringBuffer point) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOPrintDirection(int[] direction) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOClearPrintArea() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOMICRRead() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOSelectResidentCharacterSet() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOSelectUserDefinedCharacterSet() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOEraseFlashMemorySector(int sector)
            throws JposException {


        // The case labels are the characters '\000' to '\007', so sectors 0..7 are accepted.
        // Sector 3 erases sector 3, while 8 or -1 falls through to JPOS_E_ILLEGAL.
        switch (sector) {
        case (byte) '\000':
        case (byte) '\001':
        case (byte) '\002':
        case (byte) '\003':
        case (byte) '\004':
        case (byte) '\005':
        case (byte) '\006':
        case (byte) '\007':

            try {

                IBM4689PrinterCmd.Factory pf = (IBM4689PrinterCmd.Factory) getPrinterHandle()
                        .getPOSPrinterCmdFactory();
                POSPrinterCmd posCmd = pf
                        .createEraseFlashSectorCmd((byte) sector);
                // The erase goes through getHandleInstance().submit rather than this service's
                // submit, and no postSubmit follows. waitUntilCompleted is called without a
                // timeout, so the caller blocks until the erase finishes.
                getHandleInstance().submit(posCmd);
                posCmd.waitUntilCompleted();
            } catch (HandleException he) {
                handleHandleException(he);
            }

            return;


        }
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }


    public void doDirectIOEraseUserDefinedCharacterSet(int codePage)
            throws JposException {

        // User-defined character sets and downloaded bitmaps cannot be erased through direct IO;
        // only flash sectors can.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }

    public void doDirectIOEraseDownloadBitmap() throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }

    public void usrFontFixedPresent(int station, int fontNumber,
            boolean dlComplete) throws JposException {
        // no-op
    }

    protected String parseCodebar128Parsed(String inData) throws JposException {
        return null;
    }

    protected POSPrinterCmd getFlashEraseCommand(byte sector) {
        // Returns null; doDirectIOEraseFlashMemorySector and clearLogo build their erase commands
        // from the factory directly.
        return null;
    }


    public void rotatePrint(int station, int rotation) throws JposException {

        if (getTracer().isOn())
            getTracer().println("rotate print " + rotation);

        POSPrinterCmd rotateCmd = null;

        switch (rotation) {
        // Only 1 (back to normal) and 257 (right 90) are accepted; any other rotation, including
        // 0, fails with JPOS_E_ILLEGAL before any command is built.
        case 1: // back to normal orientation
            boolean normal = 1 == rotation;
            if (normal) {
                // Inside this case normal is always true, so the ROTATE_180_ON bit in bools is
                // always cleared here.
                bools.clear(ROTATE_180_ON);
            }
            rotateCmd = rotate180(normal, station);
            break;
        case 257: // right 90
            boolean reverse = rotation == 257;
            // rotate90 registers its command with PrintUtil through rotationModeOn. Its return
            // value is not kept here, so rotateCmd stays null and the method returns at the null
            // check.
            rotate90(reverse, station);
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        if (getTracer().isOn())
            getTracer().println("rotate print " + rotateCmd);
        if (null == rotateCmd)
            return;

        // Inside an open transaction the command is queued there and nothing is sent now.
        if (getPrintUtil().processTransactionCmd(rotateCmd, station))
            return;

        try {
            syncPreTest(station, isAsyncMode(), true);

            // Pre-test, parser sync and hardware sync run in that order before the command goes
            // out.
            syncParser();
            syncHardware(station);
            rotateCmd.setAsyncCmd(isAsyncMode());
            submit(rotateCmd);
            postSubmit(rotateCmd);
        } catch (HandleException he) {
            handleHandleException(he);
        } finally {
            if (0 == rotation) {
                getStateManager()
                        .dirtyFlag(
                                getPrintUtil().getHandleStation(station),
                                3);

                getStateManager().clearFlag(
                        getPrintUtil().getHandleStation(station),
                        2);
            }
        }
    }


    public void printTwoNormal(int stations, String data1, String data2)
            throws JposException {
        // Both handle stations start at 0 and are only resolved for PTR_TWO_RECEIPT_JOURNAL. Any
        // other stations value skips the sync and checks and builds both commands for station 0.
        byte station1 = 0, station2 = 0;
        PrintUtil pul = getPrintUtil();
        POSPrinterCmd cmd1 = null, cmd2 = null;

        // Receipt data goes to the first command and journal data to the second.
        if (stations == POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL) {

            syncPreTest(POSPrinterConst.PTR_S_RECEIPT, isAsyncMode(), false);
            syncParser();
            syncHardware(POSPrinterConst.PTR_S_RECEIPT);
            nonTransactionCmdChecker(POSPrinterConst.PTR_S_JOURNAL);
            nonTransactionCmdChecker(POSPrinterConst.PTR_S_RECEIPT);
            station1 = pul.getHandleStation(POSPrinterConst.PTR_S_RECEIPT);
            station2 = pul.getHandleStation(POSPrinterConst.PTR_S_JOURNAL);
        }

        try {

            // The first command is sent immediately through the handle instance, while the second
            // goes through submit and postSubmit, so post-submit handling follows only the second.
            cmd1 = createPrintNormalCmd(station1, data1);
            cmd1.setAsyncCmd(isAsyncMode());
            cmd1.setImmediate(true);

            getHandleInstance().submit(cmd1);

            // empty second data repeats the first
            cmd2 = createPrintNormalCmd(station2, ("".equals(data2) ? data1
                    : data2));
            cmd2.setAsyncCmd(isAsyncMode());

            submit(cmd2);
            postSubmit(cmd2);

        } catch (Exception he) {
            he.printStackTrace();
            if (getTracer().isOn())
                getTracer().print(he);
            if (he instanceof HandleException)
                handleHandleException((HandleException) he);
            if (he instanceof JposException)
                throw (JposException) he;
            throw new JposException(JposConst.JPOS_E_FAILURE, "Print failed", he);
        }


    }

    protected POSPrinterCmd rotate180(boolean normal, int station)
            throws JposException {
        int rotation = 0;
        POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();

        // Only the return to normal orientation is supported, and it is sent as a rotate command
        // with angle 0.
        if (!normal)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        rotation = 0;

        // Outside a transaction, flag 3 is marked dirty and flag 2 cleared for the handle station
        // right away. Inside one they are left for the transaction to handle.
        if (!getPrintUtil().isTransactionOn(station)) {
            getStateManager()
                    .dirtyFlag(
                            getPrintUtil().getHandleStation(station),
                            3);

            getStateManager().clearFlag(
                    getPrintUtil().getHandleStation(station),
                    2);
        }

        // When neither rotation nor a transaction is active there is nothing to undo, and null
        // tells rotatePrint to send nothing.
        if (!getPrintUtil().isRotationOn(station)
                && !getPrintUtil().isTransactionOn(station))
            return null;

        POSPrinterCmd rcmd = getPrintUtil().rotationModeOff(station);

        // A rotation-off command with an append count of 1 or less is dropped. Example: a count of
        // 3 keeps the chain and the angle-0 command is appended to it, while a count of 1 sends
        // only the angle-0 command.
        if (null != rcmd && 1 >= rcmd.getAppendCnt())
            rcmd = null;

        POSPrinterCmd off = pf.createRotatePrintCmd(getPrintUtil()
                .getHandleStation(station), rotation);

        if (null == rcmd)
            rcmd = off;
        else
            rcmd.appendPOSPrinterCmd(off);

        return rcmd;
    }

    /**
     * Turns on 90 degree rotation; only right rotation is supported.
     * 
     * @return the rotate command
     * @throws JposException
     */

    protected POSPrinterCmd rotate90(boolean right, int station)
            throws JposException {

        // Left rotation is rejected, so past this check right is true and the command angle is
        // always 270.
        if (!right) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        int rotation = right ? 270 : 90;

        // throwJposException is called with 2000 when a rotation is already active, so rotation
        // cannot be nested.
        if (getPrintUtil().isRotationOn(station)) {
            getPrintUtil().throwJposException(
                    2000,
                    "Already in Rotation mode");

        }

        byte hstation = getPrintUtil().getHandleStation(station);
        // This command comes from getHandleCmdFactory, unlike the other commands here, which use
        // getPOSPrinterCmdFactory.
        IBM4689PrinterCmd.Factory pf = (IBM4689PrinterCmd.Factory) getPrinterHandle()
                .getHandleCmdFactory();
        POSPrinterCmd rotateCmd = null;
        rotateCmd = pf.createRotatePrintCmd(hstation, rotation);
        // The command is registered with PrintUtil as the active rotation, with false as the
        // second argument because right is true.
        getPrintUtil().rotationModeOn(station, !right, rotateCmd);

        return rotateCmd;
    }


    /*
     * setup the initial state for color mode
     */
    protected void setColorMode() throws JposException {
        // Without a "colorMode" entry property the mode stays COLOR_MODE_OFF. A property value
        // that is not an Integer raises ClassCastException at the cast.
        int colorMode = COLOR_MODE_OFF;
        int color = 1;

        if (getDeviceServiceState().getJposEntryInfo().hasPropertyWithName(
                "colorMode")) {
            Object obj = getDeviceServiceState().getJposEntryInfo()
                    .getPropertyValue("colorMode");
            colorMode = ((Integer) obj).intValue();
        }

        getPOSPrinterServiceState().setCapRec2Color(colorMode == COLOR_MODE_ON);

        // With mode 2 (COLOR_MODE_ON) the receipt reports two-color capability and both color
        // capabilities become 3; any other value keeps them at 1.
        if (colorMode == COLOR_MODE_ON)
            color = 3;

        getPOSPrinterServiceState().setCapRecColor(color);
        getPOSPrinterServiceState().setCapJrnColor(color);
    }

    protected void setUpCharacters(ArrayList charSetList) throws JposException {
        // If handle station 32 is not reported present, no fonts are registered and the list stays
        // empty, so the character set list becomes an empty string.
        if (!getPrinterHandleState().stationPresent((byte) 32)) {
            return;
        }
        int station = 2;

        // JavaPOS station 2 (receipt) and then 1 (journal) each get the same resident fonts in
        // their own FontUtil.
        setupResidentCharSet(charSetList, (byte) station);
        station = 1;
        setupResidentCharSet(charSetList, (byte) station);

        // Double-byte fonts are only added when the printer reports itself as DBCS; that path
        // reads MCT 2 from the device.
        if (getPrinterHandleState().isDBCSPrinter())
            setUpDBCharacters(charSetList);
    }

    public void setCharacterSetList(StringBuffer s) throws JposException {
        // Filling the list also registers all fonts as a side effect.
        ArrayList charSetList = new ArrayList(12);

        setUpCharacters(charSetList);
        Object[] csL = charSetList.toArray();
        // The entries are Integers, so they sort numerically. The resident set alone gives "301,
        // 437, 897, 951, 998, 1088", and a DBCS printer adds its code page in order.
        Arrays.sort(csL);
        StringBuffer tb = new StringBuffer((csL.length * 7));

        for (int i = 0; i < csL.length; i++) {
            if (i != 0) {
                tb.append(", ");
            }
            tb.append(csL[i]);
        }

        // The text is appended to the caller's buffer and the whole buffer is stored. Any content
        // s already held becomes part of the stored list.
        s.append(tb.toString());
        getPOSPrinterServiceState().setCharacterSetList(s.toString());
    }

    protected void setupResidentCharSet(ArrayList charSetList, byte station) {
        // The FontUtil is looked up with the JavaPOS station before station is replaced by the
        // handle station for the spacing lookup. If conversion throws, the JavaPOS value is used
        // for the spacing lookup as well.
        FontUtil fu = getFontUtil(station);

        try {
            station = getPrintUtil().getHandleStation(station);
        } catch (JposException j) {
            // keep the given station
        }

        final byte FONTA = 0, FONTB = 1;
        // resident characters are 'fixed width'
        final byte widthA = 12, // width font A
                widthB = 8; // width for fontB
        final byte heightA = 24, // height font A
                heightB = 16; // height for font B

        final byte spacing = (byte) getPrinterHandleState().getSpacingWidth(
                station);

        // These cpl values are fixed rather than derived from the station width. Font B is 8 wide
        // at 44 columns and font A is 12 wide at 32 columns.
        final int cplA = 32, // columns per line for font A
                cplB = 44; // columns per line for font B

        // fontB - 8 X 16
        fu
                .addFont(new FontUtil.FontInfo(437, spacing, widthB, heightB,
                        cplB, false, FONTB));
        fu.addFont(new FontUtil.FontInfo(437, spacing, widthA, heightA, cplA,
                false, FONTA));
        // standard font
        Integer cp = new Integer(437);
        // Each code page is added only if absent, so calling this for both stations leaves one
        // entry per code page.
        if (!charSetList.contains(cp)) {
            charSetList.add(cp);
        }

        // fontB - 8 X 16
        fu
                .addFont(new FontUtil.FontInfo(998, spacing, widthB, heightB,
                        cplB, false, FONTB));
        // fontA 12 X 24
        fu.addFont(new FontUtil.FontInfo(998, spacing, widthA, heightA, cplA,
                false, FONTA));
        // standard font
        cp = new Integer(998);
        if (!charSetList.contains(cp)) {
            charSetList.add(cp);
        }

        // fontB - 8 X 16
        fu.addFont(new FontUtil.FontInfo(897, spacing, widthB, heightB, cplB,
                false, FONTB));
        // fontA - 12 X 24
        fu.addFont(new FontUtil.FontInfo(897, spacing, widthA, heightA, cplA,
                false, FONTA));
        // standard font
        cp = new Integer(897);
        if (!charSetList.contains(cp)) {
            charSetList.add(cp);
        }

        // fontB - 8 X 8
        fu.addFont(new FontUtil.FontInfo(301, spacing, widthB, widthB, cplB,
                false, FONTB));
        // fontA - 12 X 12
        fu.addFont(new FontUtil.FontInfo(301, spacing, widthA, widthA, cplA,
                false, FONTA));
        // standard font
        cp = new Integer(301);
        if (!charSetList.contains(cp)) {
            charSetList.add(cp);
        }

        // fontB - 8 X 16
        fu.addFont(new FontUtil.FontInfo(1088, spacing, widthB, heightB, cplB,
                false, FONTB));
        // fontA - 12 X 24
        fu.addFont(new FontUtil.FontInfo(1088, spacing, widthA, heightA, cplA,
                false, FONTA));
        // add cp to 'pick list'
        cp = new Integer(1088);
        if (!charSetList.contains(cp)) {
            charSetList.add(cp);
        }

        // fontB - 8 X 8
        fu.addFont(new FontUtil.FontInfo(951, spacing, widthB, widthB, cplB,
                false, FONTB));
        // fontA - 12 X 12
        fu.addFont(new FontUtil.FontInfo(951, spacing, widthA, widthA, cplA,
                false, FONTA));
        // add cp to 'pick list'
        cp = new Integer(951);
        if (!charSetList.contains(cp)) {
            charSetList.add(cp);
        }
    }

    protected void clearPrintMode() throws JposException {
    }

    protected void setDefaultCharacterSet() throws JposException {
        // make sure that selected char is valid
        try {
            // Receipt and journal line chars are set to 32 before the character set, since
            // setCharacterSet keeps the current width unless the font is narrower.
            setRecLineChars(32); // render some room for setCS scrolling
            // If any step fails, the character set falls back to 998 and the capability is set to
            // 998. An exception from that retry propagates to the caller.
            setJrnLineChars(32);
            setCharacterSet(defaultCodePage);

            // defaultCodePage is 932 only after setUpDBCharacters read 932 from MCT 2, and in that
            // case the capability is set to 11.
            if (932 == defaultCodePage) {
                getPOSPrinterServiceState().setCapCharacterSet(11);
            }

        } catch (Exception e) {
            getPOSPrinterServiceState().setCapCharacterSet(998);
            setCharacterSet(998);
        }
    }

    /**
     * Setup the minimums for character dimensions and line spacing
     */
    protected void setCharMinimums() throws JposException {
        // The current fonts must already be selected, so this runs after a character set has been
        // chosen. Each minimum spacing is the font height plus 7.
        FontUtil.FontInfo infoRec = getFontUtil(POSPrinterConst.PTR_S_RECEIPT)
                .getCurrentFontInfo();
        FontUtil.FontInfo infoJrn = getFontUtil(POSPrinterConst.PTR_S_JOURNAL)
                .getCurrentFontInfo();

        int rh = infoRec.height;
        // Example: a 24-high font gives a minimum of 31 and a 16-high font gives 23. The new
        // minimum is then applied at once, and every later spacing request is clamped against it.
        RECLINE_SPACING_MIN = rh + 7;
        setRecLineSpacing(RECLINE_SPACING_MIN);
        int jh = infoJrn.height;
        JRNLINE_SPACING_MIN = jh + 7;
        setJrnLineSpacing(JRNLINE_SPACING_MIN);
    }

    protected PrinterStateManager createStateManager() throws JposException {
        // The state manager gets the service state, the handle state and this service.
        return new IBM4689StateManager(getPOSPrinterServiceState(),
                getPrinterHandleState(), this);
    }

    protected StateUpdateVisitor getStateUpdateVisitor() {
        // Created on first use and cached in suVisitor, so later calls return the same visitor.
        if (null == suVisitor) {
            suVisitor = new StateUpdateVisitor(getPOSPrinterServiceState(),
                    getPrinterHandleState());
        }

        return suVisitor;
    }

    /**
     * handle the SDI to IBM4689 barcode mapping
     */
    protected int getSymbology(int station, int symbology)
            throws JposException {
        // Maps JavaPOS symbologies to printer codes; station is not consulted. EAN-13 maps to 2
        // and EAN-8 to 3, and any symbology outside the nine listed fails with JPOS_E_ILLEGAL.
        switch (symbology) {
        case POSPrinterConst.PTR_BCS_UPCA: // UPC-A
            return 0;
        case POSPrinterConst.PTR_BCS_UPCE: // UPC-E
            return 1;
        case POSPrinterConst.PTR_BCS_EAN8: // EAN-8 / JAN-8
            return 3;
        case POSPrinterConst.PTR_BCS_EAN13: // EAN-13 / JAN-13
            return 2;
        case POSPrinterConst.PTR_BCS_ITF: // ITF
            return 5;
        case POSPrinterConst.PTR_BCS_Codabar: // Codabar
            return 6;
        case POSPrinterConst.PTR_BCS_Code39: // Code 39
            return 4;
        case POSPrinterConst.PTR_BCS_Code93: // Code 93
            return 8;
        case POSPrinterConst.PTR_BCS_Code128: // Code 128
            return 7;

        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    protected void setCapState(PrinterHandleState phs) throws JposException {
        StringBuffer sb = new StringBuffer();

        // Journal presence comes from handle station 8, and receipt and journal widths from handle
        // stations 2 and 8.
        getPOSPrinterServiceState().setCapJrnPresent(
                phs.stationPresent((byte) 8));
        // Building the character set list also registers every font in FontUtil and may read MCT
        // 2, so capabilities set here depend on the device responding.
        setCharacterSetList(sb);
        getPOSPrinterServiceState().setFontTypefaceList("");

        SdiPOSPrinterServiceState sstate = getPOSPrinterServiceState();
        sstate.setRecLineWidth(phs.getStationWidth((byte) 2));
        sstate.setJrnLineWidth(phs.getStationWidth((byte) 8));
        getPOSPrinterServiceState().setRecRightRotateCap(
                phs.getCapRight90((byte) 2));
    }

    
    public void doDirectIOSetStamp(String fileName) throws JposException {
	   // Loads the stamp into bitmap slot 1 for the receipt through the same path as setBitmap.
	   setBitmap(1, POSPrinterConst.PTR_S_RECEIPT, fileName, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);	
    }   
    
    /**
     * Erases flash sector 6.
     */
    public void clearLogo() {
        IBM4689PrinterCmd.Factory pf = (IBM4689PrinterCmd.Factory) getPrinterHandle()
                .getPOSPrinterCmdFactory();
        POSPrinterCmd aux = null;

        // The erase command is submitted without waiting, and any exception is swallowed, so the
        // caller gets no sign of failure.
        aux = pf.createEraseFlashSectorCmd((byte) 6);

        try {
            getHandleInstance().submit(aux);
        } catch (Exception e) {
        }

    }
    
    public void doDirectIOGetFontInfo(PrintGetDirectIOFontInfo directIOFontInfo)
            throws JposException {
        // Font information queries, code-page selection and head movement through direct IO are
        // all rejected with JPOS_E_ILLEGAL.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
        

    }

    public void doDirectIOSelectCodePage(int codePage) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
        

    }


    public void doDirectIOHeadMovement(int position) throws JposException {
 
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
        
    }

    
    /**
     * Clear any character set state
     */
    public void clearCharacterSetList() {
        // Only this private field is reset. The list stored in the service state by
        // setCharacterSetList keeps its value.
        characterSetList = "";
    }

    /**
     * Performs pre-release closeSession steps.
     * 
     * @exception JposException
     */
    protected void preRelease() throws JposException {
        try {
            // Handle station 2 is selected as a settings command and waited on for at most 2000
            // ms. Any failure is ignored so the release steps continue.
            POSPrinterCmd.Factory pospf = getPrinterHandle()
                    .getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = pospf
                    .createSelectStationCmd((byte) 2);
            posCmd.setRoleAsSettings(true);
            submit(posCmd);
            posCmd.waitUntilCompleted(2000L);
        } catch (Exception he) {
        }

        // The in-transaction 180-degree flag is cleared and output is cleared before any pending
        // error response is released.
        bools.clear(ROT180INTRANX);
        try {
            clearOutput();
        } catch (Exception e) {
        }

        // A pending error response is cleared last, so a caller waiting on it is not left blocked
        // after release.
        PrintErrorEvent pee = getResponsePending();
        if (null != pee) {
            doErrorClear(pee); // clear errors
        }

    }

    /**
     * Maps a signed byte to 0..255: -1 gives 255, -128 gives 128, and 5 stays 5.
     */
    private int byteToInt(byte value) {
        int iValue;

        if (value < 0) {
            iValue = 256 + value;
        } else {
            iValue = value;
        }

        return iValue;
    }

    public synchronized void processByteValue(byte value, int pos) {

        int v = Util.unsignedInt(value);

        // toBinaryString drops leading zeros, so the string is left-padded to 8 characters; 5
        // gives "101", which becomes "00000101".
        String st = Integer.toBinaryString(v);

        if (st.length() != 8) {
            int length = 8 - st.length();
            String st1 = new String();

            for (int i = 0; i < length; i++) {
                st1 = st1 + "0";
            }

            st1 = st1 + st;

            st = "";

            st = st + st1;
        }

        // The string is read from its right end, so BitSet index i holds bit i of the value.
        // Example: 160 ("10100000") sets bits 5 and 7 and clears the rest. A pos other than
        // HIGH_BYTE or LOW_BYTE changes nothing.
        if (pos == HIGH_BYTE) {
            int num = 0;
            for (int i = st.length() - 1; i >= 0; i--) {

                if (st.charAt(i) == '1') {
                    bitSetHigh.set(num);
                }
                if (st.charAt(i) == '0') {
                    bitSetHigh.clear(num);
                }

                num++;
            }

            return;
        }

        if (pos == LOW_BYTE) {
            int num = 0;
            for (int i = st.length() - 1; i >= 0; i--) {

                if (st.charAt(i) == '1') {
                    bitSetLow.set(num);
                }
                if (st.charAt(i) == '0') {
                    bitSetLow.clear(num);
                }

                num++;
            }

            return;
        }
    }

    public synchronized byte processBitSetHigh() {
        String s = "";

        // Rebuilds the byte from bit 7 down to bit 0 and casts the parsed value to byte. Bits 5
        // and 7 give "10100000", which is 160 and becomes (byte) -96, so this reverses
        // processByteValue.
        for (int i = 7; i >= 0; i--) {

            if (bitSetHigh.get(i)) {
                s = s + "1";
            } else if (!bitSetHigh.get(i)) {
                s = s + "0";
            }
        }

        return (byte) Integer.parseInt(s, 2);
    }

    public synchronized byte processBitSetLow() {
        String s = "";

        // Same reconstruction as processBitSetHigh, reading bitSetLow instead.
        for (int i = 7; i >= 0; i--) {

            if (bitSetLow.get(i)) {
                s = s + "1";
            } else if (!bitSetLow.get(i)) {
                s = s + "0";
            }
        }

        return (byte) Integer.parseInt(s, 2);
    }

    public synchronized void initializeHighBitSet() {
        // Sets all eight bits, so processBitSetHigh returns (byte) 255, which is -1, until
        // processByteValue changes the bits.
        for (int i = 0; i < 8; i++) {
            bitSetHigh.set(i);
        }
    }

    public synchronized void initializeLowBitSet() {
        for (int i = 0; i < 8; i++) {
            bitSetLow.set(i);
        }
    }

    protected POSPrinterErrorEventContainer handleSWError(PrintErrorEvent pee) {
        POSPrinterErrorEventContainer pec = POSPrinterErrorEventContainer
                .createContainer(this, getPOSPrinterServiceState(), pee
                        .getErrorStation());

        int eStation = 0;

        try {
            // If the station cannot be mapped to a JavaPOS station, the container keeps the
            // station it was created with.
            pec.setEStation(getPrintUtil().getJposStation(pee.getErrorStation()));
        } catch (JposException je) {
            /* nothing here */
        } catch (IllegalArgumentException iae) {
            /* nothing here */
        }

        // Only exact codes 1, 4 and 256 set any detail. Code 4 sets no level, and any other code
        // returns the container with only the station applied. 111 is the JposConst value for
        // JPOS_E_FAILURE.
        switch (pee.getPrinterErrorCode()) {
        case 1: {

            pec.setELevel(2);
            pec.setEString("Command Rejected");
            pec.setErrorCode(109);

            break;

        }
        case 4: {

            pec.setEString("Data Read Error");
            pec.setErrorCode(111);

            break;

        }
        case 256: {

            pec.setELevel(3);
            pec.setEString("Device offline");
            pec.setErrorCode(108);

            break;

        }

        }

        return pec;
    }

    /*
     * Program all the messages we are aware of here.
     */
    protected POSPrinterErrorEventContainer handleHWError(PrintErrorEvent pee) {

        POSPrinterErrorEventContainer pec = POSPrinterErrorEventContainer
                .createContainer(this, getPOSPrinterServiceState(), pee
                        .getErrorStation());

        int eStation = 0;

        try {
            pec.setEStation(getPrintUtil().getJposStation(pee.getErrorStation()));
        } catch (JposException je) {
            /* nothing here */
        } catch (IllegalArgumentException iae) {
            /* nothing here */
        }

        // Codes are matched exactly, not as bit masks. A value combining two conditions, such as 9
        // (1 and 8), matches no case and returns the container with only the station applied.
        switch (pee.getPrinterErrorCode()) {
        case 1: {
            pec.setELevel(2);
            pec.setEString("Receipt cover open");
            // Code 114 is JPOS_E_EXTENDED, so the extended code is the printer-specific detail:
            // 201 for either cover and 203 or 202 for receipt or journal empty.
            pec.setErrorCode(114);
            pec
                    .setErrorCodeExtended(201);
            break;
        }
        case 3: {
            pec.setELevel(2);
            pec.setEString("Journal cover open");
            pec.setErrorCode(114);
            pec
                    .setErrorCodeExtended(201);
            break;
        }
        case 8: {
            pec.setELevel(2);
            pec.setEString("Receipt empty");
            pec.setErrorCode(114);
            pec
                    .setErrorCodeExtended(203);
            break;
        }
        case 32: {
            pec.setELevel(2);
            pec.setEString("Journal empty");
            pec.setErrorCode(114);

            pec
                    .setErrorCodeExtended(202);
            break;
        }
        case 64: {
            pec.setELevel(3);
            pec.setEString("Printer not responding");
            pec.setErrorCode(111);
            break;
        }
        case 256: {
            pec.setELevel(2);
            pec.setEString("Head Overheated");
            pec.setErrorCode(111);
            break;
        }

        }

        return pec;
    }

    /**
     * clear error events while the device isn't available
     */
    protected void handleErrorEventOccurred(ErrorEvent errorEvent) {

        // While the device is not available, the error is cleared at once and the base class never
        // sees it. The event is cast to PrintErrorEvent on that path.
        if (!isAvailable()) {
            doErrorClear((PrintErrorEvent) errorEvent);
            return;
        }

        super.handleErrorEventOccurred(errorEvent);
    }

    /**
     * Dots to steps conversion.
     */
    protected byte convertToSteps(int dots) {
        int tmp = 0;
        // The result is dots / 24 + 1 clamped to 1..15. Example: 0 gives 1, 30 gives 2, 400 gives
        // 17 and is capped at 15, and -100 gives -3 and is raised to 1.
        tmp = dots / 24 + 1;

        if (tmp > 15) {
            return 15;
        } else if (tmp < 1) {
            return 0x1;
        } else {
            return (byte) tmp;
        }
    }

    protected void updateRecSidewaysMaxChars() throws JposException {
    }

    public void printBarCode(int station, String data, int symbology,
            int height, int width, int alignment, int textPosition)
            throws JposException {
        PrintUtil util = getPrintUtil();
        PrinterHandleState posjState = getPrinterHandleState();
        byte posjStation = getPrintUtil().getHandleStation(station);
        // Width and height are converted from the current map mode to dots using the horizontal
        // and vertical dots per inch of the station.
        int widthInDots = getMapModeCalculator().convertToPrinterDots(
                getPOSPrinterServiceState().getMapMode(), width,
                posjState.getDotsPerInchWide(posjStation));
        int heightInDots = getMapModeCalculator().convertToPrinterDots(
                getPOSPrinterServiceState().getMapMode(), height,
                posjState.getDotsPerInchHigh(posjStation));

        // All rotation, width and height checks run before any command is built, so a rejected
        // barcode leaves the printer untouched.
        nonRotationCmdChecker(station);
        util.checkBarCodeRotation(station);
        util.checkWidth(widthInDots, getPrintUtil().getHandleStation(station));
        util.checkBarCodeHeight(heightInDots, station);

        try {

            // An unsupported symbology fails here with JPOS_E_ILLEGAL, and an
            // IllegalArgumentException from the handle-state conversions below becomes
            // JPOS_E_ILLEGAL too.
            int prtSymbology = getSymbology(station, symbology);
            byte prtTextPosition = (byte) posjState.getTextPosition(textPosition);
            byte prtHeight = (byte) posjState.getBarCodeHeight(heightInDots,
                    (byte) station);
            byte prtWidth = (byte) posjState.getBarCodeWidth(widthInDots,
                    (byte) station);
            byte prtAlignment = (byte) posjState.getAlignment(alignment);

            IBM4689PrinterCmd.Factory pf = (IBM4689PrinterCmd.Factory) getPrinterHandle()
                    .getPOSPrinterCmdFactory();

            POSPrinterCmd hriPos = pf.createSelectHRIPosition(prtTextPosition);
            POSPrinterCmd horSize = pf.createSelectHSize(prtWidth);
            POSPrinterCmd verSize = pf.createSelectVSize(prtHeight);
            POSPrinterCmd ppc = pf.createPrintBarCodeCmd(posjStation, data,
                    prtSymbology, prtHeight, prtWidth, prtAlignment,
                    prtTextPosition);

            // Only the print command is offered to a transaction or page mode. If it is taken, the
            // HRI position and size commands are not sent.
            if (util.processTransactionCmd(ppc, station)
                    || util.processPageModeCmd(ppc, station))
                return;

            syncPreTest(station, isAsyncMode(), false);
            syncHardware(station);

            hriPos.setAsyncCmd(isAsyncMode());
            horSize.setAsyncCmd(isAsyncMode());
            verSize.setAsyncCmd(isAsyncMode());
            ppc.setAsyncCmd(isAsyncMode());

            hriPos.setRoleAsSettings(false);
            horSize.setRoleAsSettings(false);
            verSize.setRoleAsSettings(false);
            ppc.setRoleAsSettings(false);

            horSize.setImmediate(true);
            verSize.setImmediate(true);
            hriPos.setImmediate(true);
            ppc.setImmediate(true);

            // The HRI position, horizontal size and vertical size commands are each completed
            // before the next one is sent, so they are in effect when the barcode prints. The
            // barcode then goes through submit, is waited on, and ends with postSubmit.
            getHandleInstance().submit(hriPos);
            hriPos.waitUntilCompleted();
            getHandleInstance().submit(horSize);
            horSize.waitUntilCompleted();
            getHandleInstance().submit(verSize);
            verSize.waitUntilCompleted();

            submit(ppc);
            ppc.waitUntilCompleted();

            postSubmit(ppc);

        } catch (HandleException he) {
            handleHandleException(he);
        } catch (IllegalArgumentException iae) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    private void setUpDBCharacters(ArrayList charSetList) throws JposException {
        int codepage = -1;
        // MCT 2 is read as two bytes, high byte first. Example: 0x03 and 0xA4 give 3*256 + 164 =
        // 932.
        ByteBuffer bb = readMCTValue((byte) 2);
        byte s1 = bb.getBytes()[0];
        byte s2 = bb.getBytes()[1];
        codepage = (Util.unsignedInt(s1) << 8) + (Util.unsignedInt(s2));

        // 0xFFFF is replaced by 932 without changing defaultCodePage. Only a value read as exactly
        // 932 sets defaultCodePage, and any other value is used as the DBCS code page unchanged.
        if (codepage == 0xFFFF) { // used default char set
            codepage = 932;
        } else if (codepage == 932) {
            defaultCodePage = codepage;
        }

        final byte FONTA = 2, FONTB = 3;

        // station is receipt station
        int station = 2;
        FontUtil fu = getFontUtil(station);

        // Both stations derive cpl from the receipt's width and spacing. Example: with a width of
        // 576 and spacing 0, the 16x16 font gets 36 columns and the 24x24 font 24, unless the code
        // page is 932, which forces 32.
        int stationWidth = getPrinterHandleState().getStationWidth(
                (byte) 2);
        final byte spacing = (byte) getPrinterHandleState().getSpacingWidth(
                (byte) 2);
        byte w, h = 16;
        int cpl;

        // fontB - 16 X 16
        w = h;
        cpl = stationWidth / (w + spacing);

        FontUtil.FontInfo fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, false,
                FONTB);
        fInfo.dbcs = true;
        fu.addFont(fInfo);

        // fontA - 24 X 24
        w = h = 24;

        if (codepage == 932) {
            cpl = 32;
        } else {
            cpl = stationWidth / (w + spacing);
        }

        fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, false, FONTA);
        fInfo.dbcs = true;
        fu.addFont(fInfo);

        // station is journal station
        station = 1;
        fu = getFontUtil(station);

        // fontB - 16 X 16
        h = w = 16;
        cpl = stationWidth / (w + spacing);

        fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, false, FONTB);
        fInfo.dbcs = true;
        fu.addFont(fInfo);

        // fontA - 24 X 24
        h = w = 24;

        if (codepage == 932) {
            cpl = 32;
        } else {
            cpl = stationWidth / (w + spacing);
        }

        fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, false, FONTA);
        fInfo.dbcs = true;
        // The code page is added without a duplicate check, unlike the resident sets.
        fu.addFont(fInfo);
        // standard font
        charSetList.add(new Integer(codepage));

    }

    /**
     * Cache for getStateUpdateVisitor; it stays null until first use.
     */
    private StateUpdateVisitor suVisitor = null;

    /**
     * Read by setDefaultCharacterSet; set to 932 only when setUpDBCharacters reads 932 from MCT 2.
     */
    private int defaultCodePage = 998;

    private String characterSetList = "";

    /**
     * Eight-bit stores shared by processByteValue, processBitSetHigh/Low and the initializers, all
     * of which are synchronized on this service.
     */
    private BitSet bitSetHigh = new BitSet(8);
    private BitSet bitSetLow = new BitSet(8);

    /**
     * Spacing limits in dots, converted to the current map mode when clamping. The minimums are
     * overwritten by setCharMinimums from the current font heights.
     */
    protected int JRNLINE_SPACING_MAX = 255;

    protected int JRNLINE_SPACING_MIN = 30;

    protected int RECLINE_SPACING_MAX = 255;

    protected int RECLINE_SPACING_MIN = 30;

    /**
     * Must match the literal 1024 block size used in setBitmap for slicing and padding.
     */
    protected int MAX_WRITE_BITMAP_SIZE = 1024;

    /**
     * Values accepted in the "colorMode" entry property read by setColorMode.
     */
    private static final int COLOR_MODE_OFF = 1;

    private static final int COLOR_MODE_ON = 2;

    /**
     * Selectors for processByteValue's pos argument: 1 targets bitSetHigh and 2 targets bitSetLow.
     */
    private static final int HIGH_BYTE = 1;

    private static final int LOW_BYTE = 2;

    private static final int DOT_SPACING = 3;

    private static final String COLOR_MODE_ENTRY = "colorMode";

}
