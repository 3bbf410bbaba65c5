/*
 * Downloads a DBCS font file to the printer. startDBCSDownload reads the file as a sequence of
 * records, each headed by a two-byte little-endian type and length. processTag stores header
 * values in fields, or hands character records to abstract download methods that subclasses
 * implement. Those subclasses queue printer commands through sendCmd on the inner FontSender.
 * FontSender submits the commands asynchronously through the IService, counts the ones still
 * outstanding and records any failure. A recorded failure is rethrown on the next send or in
 * waitUntilComplete.
 */
package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jutil.ByteArrayCollector;
import com.ibm.jutil.tasks.SubmitTaskScheduler;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.DefaultPOSPrinterHandle;
import com.ibm.posj.HandleException;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.printer.PrinterHandleState;
import com.ibm.posj.printer.event.PrintErrorEvent;

import java.io.FileInputStream;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;

/**
 * Header values parsed from the file stay in fields, where the subclass download methods read them
 * through the getters.
 */
public abstract class AbstractFntDwnlder {

    public static short MAX_BUFFERED_CHAR = 10;

    Tracer tracer = TracerFactory.getInstance().createTracer("DBFontDownload");

    protected Tracer getTracer() {
        return tracer;
    }

    protected boolean traceOn() {
        return tracer.isOn();
    }

    /**
     * Prints the message with one leading space added in front.
     */
    protected void trace(String msg) {
        preTrace(1 + msg.length());
        getTracer().println(" ".concat(msg));
    }

    /**
     * Builds ".method msg" in the reused traceBuffer; for example, method "send" and msg "ok" give
     * ".send ok".
     */
    protected void trace(String methodName, String msg) {
        preTrace(methodName.length() + 3 + msg.length());
        traceBuffer.append('.').append(methodName).append(' ').append(msg);
        getTracer().println(traceBuffer.toString());
    }

    protected void trace(Exception e) {
        getTracer().print(e);
    }

    private StringBuffer traceBuffer = null;

    /**
     * Allocates the buffer on first use with the needed capacity. Later calls empty it and grow it
     * only if len exceeds its capacity, so one buffer serves every call.
     */
    private void preTrace(int len) {
        if (null == traceBuffer) {
            traceBuffer = new StringBuffer(len);
        } else {
            traceBuffer.delete(0, traceBuffer.length());
            traceBuffer.ensureCapacity(len);
        }
    }

    /**
     * Operations the downloader calls on the printer service: registering the error handler,
     * submitting commands, controlling the timeout and looking up printer state.
     */
    public interface IService {
        void registerServicePlug(ErrorHandler handler);

        void unregisterServicePlug();

        void setMCTValue(byte tableNum, byte valueNum, byte value)
                throws JposException;

        FontUtil getFontUtil(int idx);

        PrinterHandleState getPrinterHandleState();

        void doDirectIOEraseFlashMemorySector(int sector) throws JposException;

        void doDirectIOEraseUserDefinedCharacterSet(int station)
                throws JposException;

        void handleExceptionProxy(HandleException pHE) throws JposException;

        void submit(POSPrinterCmd pCmd) throws JposException, HandleException;

        void postSubmit(POSPrinterCmd pCmd) throws JposException;

        long getCmdTimeout();


        void setCmdTimeout(long l);

        public void usrFontFixedPresent(int station,int fontNumber,boolean isPresent) throws JposException;
    }

    /**
     * Runs commands through a SubmitTaskScheduler and tracks how many are outstanding in cmdCnt.
     * submit is the scheduler's callback and processError is the print-error callback. Both record
     * failures in currentExcp, and the caller's thread rethrows them.
     */
    public class FontSender implements ErrorHandler, SubmitTaskScheduler.Submitter {

        /**
         * Queues a command for asynchronous execution, creating the
         * scheduler on first use.
         */
        public void send(POSPrinterCmd pCmd) throws JposException {
            // The first send runs the subclass's preDBCSDownload hook before it creates the
            // scheduler; later sends skip both.
            if (null == scheduler) {
                preDBCSDownload();
                scheduler = new SubmitTaskScheduler();
                scheduler.setSubmitter(this);
            }
            // Checks for an earlier asynchronous failure before queuing more, so a failed download
            // stops at the next command.
            throwPendingError();
            synchronized (this) {
                // The count is raised before post, so the matching decrement in submit always
                // follows it.
                cmdCnt++;
            }
            scheduler.post(pCmd, true);
        }

        /**
         * If an error occurred, would stop download.
         * 
         * @throws JposException
         */
        public void throwPendingError() throws JposException {
            if (traceOn())
                trace("--> throwPending ".concat(String.valueOf(currentExcp)));
            // currentExcp is never cleared, so after one failure every later send or wait rethrows
            // the same exception.
            if (null == currentExcp)
                return;

            // Discards queued output and stops the scheduler before rethrowing.
            scheduler.clearOutput();
            scheduler.stop();
            throw currentExcp;
        }

        public void waitUntilComplete() throws JposException {
            // Polls every two seconds until submit has recorded the final command or an error;
            // this never returns if no command was ever sent.
            while (null == lastCmd && null == currentExcp) {
                try {
                    Thread.currentThread().sleep(2000);
                } catch (Exception e1) {
                }
            }
            // lastCmd is still null here only when an error ended the loop, so this rethrows that
            // error.
            if (null == lastCmd)
                throwPendingError();

            // The final command is sent synchronously with a timeout of 240000 ms. The previous
            // timeout is restored even if postSubmit throws.
            long oldCmdTimeoutValue = getService().getCmdTimeout();
            getService().setCmdTimeout(FOUR_MINUTES);

            try {
                // run the last command synchronously
                lastCmd.setAsyncCmd(false);

                getService().postSubmit(lastCmd);
            } finally {
                getService().setCmdTimeout(oldCmdTimeoutValue);
            }
        }

        /**
         * Turns a print error into a pending JposException. With no container the code is
         * JPOS_E_FAILURE. Otherwise the container's error code and extended code are used, and the
         * event response is set to 3.
         */
        public void processError(POSPrinterErrorEventContainer pec,
                PrintErrorEvent p) {
            if (traceOn())
                trace("--> processError ".concat(String.valueOf(p.getOffender())));

            if (pec == null) {
                currentExcp = new JposException(JposConst.JPOS_E_FAILURE);
            } else {
                int ec = pec.getErrorCode();
                int ece = pec.getErrorCodeExtended();
                p.setResponse((byte) 3);
                currentExcp = new JposException(ec, ece);
            }

            if (traceOn())
                trace("<-- processError");
        }

        /**
         * Scheduler callback for each queued command. It submits the command asynchronously,
         * decrements cmdCnt and marks the last command once nothing remains.
         */
        public void submit(Object o1) {
            POSPrinterCmd pCmd = (POSPrinterCmd) o1;
            pCmd.setAsyncCmd(true);
            try {
                try {
                    getService().submit(pCmd);
                    synchronized (this) {
                        cmdCnt--;
                    }
                    // When the count reaches zero, this waits 375 ms and checks again. If send
                    // posted a command meanwhile, this one is not taken as the last.
                    if (0 == cmdCnt) {
                        try {
                            Thread.currentThread().sleep(375);
                        } catch (Exception ex) {
                        }
                        if (0 == cmdCnt)
                            lastCmd = pCmd;
                    }
                    // Runs postSubmit synchronously when the remaining count has both the 2 and 8
                    // bits set. For example, 10 & 10 = 10 and 14 & 10 = 10 qualify, while 12 & 10
                    // = 8 does not.
                    if (10 == (cmdCnt & 10)) {
                        if (traceOn())
                            trace("--> postSubmit(".concat(String.valueOf(pCmd)).concat(")"));
                        pCmd.setAsyncCmd(false);
                        getService().postSubmit(pCmd);
                    }

                } catch (HandleException he) {
                    // A HandleException still counts the command as done and may make it the last
                    // one. A JposException from handleExceptionProxy then becomes the pending
                    // error.
                    trace(he);
                    synchronized (this) {
                        cmdCnt--;
                    }
                    if (0 == cmdCnt)
                        lastCmd = pCmd;
                    getService().handleExceptionProxy(he);
                }
            } catch (JposException je) {
                // Stored rather than thrown because this runs as the scheduler's callback; send
                // and waitUntilComplete rethrow it.
                currentExcp = je;
            }
        }

        /**
         * Scheduler to dispatch FontDownload operations
         * 
         */
        private SubmitTaskScheduler scheduler;

        /**
         * Holds an error occurred in asynchronous execution
         * 
         */
        private JposException currentExcp = null;

        /**
         * Set by submit once no commands remain; waitUntilComplete polls it.
         */
        private POSPrinterCmd lastCmd = null;

        /**
         * Commands posted but not yet submitted. It is volatile because of the unsynchronised
         * reads in submit and waitUntilComplete.
         */
        private volatile int cmdCnt = 0;

        private static final long FOUR_MINUTES = 4 * 60 * 1000;

    }

    /**
     * Callback type passed to IService.registerServicePlug; FontSender is the handler registered
     * during startDBCSDownload.
     */
    public interface ErrorHandler {
        void processError(POSPrinterErrorEventContainer p, PrintErrorEvent pe);
    }

    protected FontSender fSender = new FontSender();

    public AbstractFntDwnlder(IService pService, DefaultPOSPrinterHandle pHandle) {
        service = pService;
        handle = pHandle;
    }

    public void startPropDownload(DirectIOFontInfo dfontInfo)
            throws JposException {
    }

    public void startNonPropDownload(DirectIOFontInfo dfontInfo)
            throws JposException {
    }

    public void startDBCSDownload(DBCSFontInfo dfontInfo) throws JposException {
        int type = 0, len = 0, looped = 0;
        boolean finished = false;

        // Reset so bad-format counts from an earlier download do not carry over.
        badFormatCnt = 0;

        FileInputStream fStream = dfontInfo.getFis();
        try {
            // From here FontSender receives print errors, and the finally block unregisters it on
            // every exit.
            getService().registerServicePlug(fSender);
            while (!finished) {
                // Reaching end of file before the end tag raises an IOException, which is rethrown
                // as JPOS_E_FAILURE.
                type = readByteSwappedInt(fStream);
                len = readByteSwappedInt(fStream);
                if (TYPE_END_READ == type)
                    break;

                // A record with zero or negative length is skipped without reading any more bytes.
                if (0 >= len)
                    continue;
                processTag(fStream, type, len);
                looped++;
            }
            // Runs only after the end tag and passes the code page from the file, or -1 if none
            // was read.
            postDBDLSuccess(codePage);
        } catch (JposException je) {
            throw je;
        } catch (Exception fe) {
            getTracer().print(fe);
            throw new JposException(JposConst.JPOS_E_FAILURE,
                    "Error reading font file: " + fe.getMessage(), fe);
        } finally {
            // always unregister the error handler
            getService().unregisterServicePlug();
        }
    }

    public abstract void eraseDBCSFont() throws JposException;

    /**
     * Reads one record's payload into an array sized len and dispatches on type. Numeric header
     * tags are read as a single two-byte value instead.
     */
    public void processTag(FileInputStream file, int type, int len)
            throws IOException, JposException {
        byte[] data;
        boolean flagFormat = true;
        // The array comes from ByteArrayCollector and is handed back through collect at the end. A
        // null array leaves the record unprocessed.
        data = ByteArrayCollector.getCollector().getArray(len);
        if (null == data)
            return;

        switch (type) {
        case TYPE_CREATE_DATE: // create date
            file.read(data);
            break;
        case TYPE_CODEPAGE: // code page
                codePage = readByteSwappedInt(file);
            break;
        case TYPE_DBCS_VECTOR: // vector
                file.read(data);
                // Up to four range pairs are stored. The ranges are written when a zero pair
                // arrives, or, once four are stored, on every further vector record.
                if (dbVIdx > 3)
                    writeDBVectorRanges(dbVector);
                else {
                    dbVector[dbVIdx][0] = data[0];
                    dbVector[dbVIdx++][1] = data[1];
                    if ((0 == data[0]) && (0 == data[1]))
                        writeDBVectorRanges(dbVector);
                }
            break;
        case TYPE_THERMAL_WIDTH: // Thermal width
                thermWidth = readByteSwappedInt(file);
            break;
        case TYPE_THERMAL_HEIGHT: // Thermal height
                thermHeight = readByteSwappedInt(file);
            break;
        case TYPE_IMPACT_WIDTH: // Impact width
                impactWidth = readByteSwappedInt(file);
            break;
        case TYPE_IMPACT_HEIGHT: // Impact height
                impactHeight = readByteSwappedInt(file);
            break;
        case TYPE_DBCS_SPACING: // DBCS spacing
            dbSpacing = readByteSwappedInt(file);
            break;
        case TYPE_SBCS_SPACING: // SBCS spacing
            sbSpacing = readByteSwappedInt(file);
            break;
        case TYPE_DBCS_CHAR: // DBCS character
            file.read(data);
            handleDBCSTag(data);
            break;
        case TYPE_SBCS_CHAR: // SBCS character
            file.read(data);
            handleSBCSTag(data);
            break;
        case TYPE_DBCS_MATRIX: // DBCS matrix
            file.read(data);
            break;
        // Types with no case here, including TYPE_VERSION_INFO, have their payload read and
        // dropped, and they count as bad format.
        default:
            flagFormat = false;
            trace("Default " + type);
            file.read(data);
        }
        // Only consecutive bad records count, because each known record resets the counter. The
        // fourth in a row (4 > 3) throws JPOS_E_ILLEGAL.
        if (!flagFormat) {
            badFormatCnt++;
            if (badFormatCnt > FAILFMT_CNT)
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        else
          badFormatCnt = 0;

        ByteArrayCollector.getCollector().collect(data);
    }

    /**
     * Combines two bytes, low byte first: 0x34 then 0x12 give 0x1234 (4660). The result is always
     * between 0 and 65535.
     */
    public int readByteSwappedInt(FileInputStream file) throws IOException {
        int byte1 = file.read();
        int byte2 = file.read();
        if (byte1 == -1 || byte2 == -1) {
            throw new IOException("EOF");
        }
        return byte1 + (byte2 << 8);
    }

    /**
     * Maps a signed byte to 0..255; for example, -1 becomes 255 and 127 stays 127.
     */
    protected int byteToInt(byte b) {
        int iValue = b;
        if (b < 0)
            iValue = 256 + b;
        return iValue;
    }

    protected IService getService() {
        return service;
    }

    protected DefaultPOSPrinterHandle getHandle() {
        return handle;
    }

    IService service = null;

    protected DefaultPOSPrinterHandle handle = null;

    protected abstract void preDBCSDownload() throws JposException;

    protected abstract void postDBDLSuccess(int codePage) throws JposException;

    /**
     * Each download method gets the whole record plus the character code taken from it: high and
     * low bytes for DBCS, one byte for SBCS.
     */
    protected abstract void downloadDBThermChar(byte[] aData, int pIndex,
            int cnt, byte high, byte low) throws JposException;

    protected abstract void downloadDBImpactChar(byte[] aData, int pIndex,
            int cnt, byte high, byte low) throws JposException;

    protected abstract void downloadSBThermChar(byte[] aData, int pIndex,
            int cnt, byte charNum) throws JposException;

    protected abstract void downloadSBImpactChar(byte[] aData, int pIndex,
            int cnt, byte charNum) throws JposException;

    /**
     * Receives the four-by-two vector array. Slots not filled in the current download keep their
     * earlier values, because neither the array nor dbVIdx is reset.
     */
    protected abstract void writeDBVectorRanges(byte[][] pVector)
            throws JposException;

    /**
     * Blocks until the last queued command has been sent synchronously, or rethrows a pending
     * error.
     */
    protected void waitUntilComplete() throws JposException {
        fSender.waitUntilComplete();
    }

    /**
     * Process tag for DBCS characters
     * 
     * @param data
     * @throws JposException
     */
    protected void handleDBCSTag(byte[] data) throws JposException {
        // Bytes 2 and 3 give the character code. A thermal image is downloaded when byte 4 is 1.
        // An impact image is downloaded when byte 6 is 1 and the printer state reports station 4
        // present. The length byte and the data offset are passed in the pIndex and cnt positions,
        // in that order.
        byte high = data[FNT_1STBYTE];
        byte low = data[FNT_2NDBYTE];

        if (data[FNT_THERM_DEF] == 1)
            downloadDBThermChar(data, data[FNT_THERM_LEN],
                    FNT_THERM_DAT, high, low);

        if (data[FNT_IMPACT_DEF] == 1
                && getService().getPrinterHandleState().stationPresent(
                        (byte) 4))
            downloadDBImpactChar(
                    data,
                    data[FNT_IMPACT_LEN],
                    FNT_IMPACT_DAT,
                    high, low);
    }

    /**
     * Process tag for SBCS characters
     * 
     * @param data
     * @throws JposException
     */
    protected void handleSBCSTag(byte[] data) throws JposException {
        // Only byte 3 identifies a single-byte character; the flags and offsets match
        // handleDBCSTag.
        byte charNum = data[FNT_2NDBYTE];

        if (data[FNT_THERM_DEF] == 1)
            downloadSBThermChar(data, data[FNT_THERM_LEN],
                    FNT_THERM_DAT, charNum);

        if (data[FNT_IMPACT_DEF] == 1
                && getService().getPrinterHandleState().stationPresent(
                        (byte) 4))
            downloadSBImpactChar(
                    data,
                    data[FNT_IMPACT_LEN],
                    FNT_IMPACT_DAT,
                    charNum);
    }

    /**
     * Subclasses queue each command here. A pending error is thrown before the command is queued.
     */
    protected void sendCmd(POSPrinterCmd cmd) throws JposException {
        fSender.send(cmd);
    }

    /**
     * getter method for thermHeight
     */
    protected int getThermHeight() {
        return thermHeight;
    }

    /**
     * getter method for thermWidth
     */
    protected int getThermWidth() {
        return thermWidth;
    }

    /**
     * getter method for impactHeight
     */
    protected int getImpactHeight() {
        return impactHeight;
    }

    /**
     * getter method for impactWidth
     */
    protected int getImpactWidth() {
        return impactWidth;
    }

    /**
     * getter method for dbSpacing
     */
    protected int getDBSpacing() {
        return dbSpacing;
    }

    /**
     * getter method for sbSpacing
     */
    protected int getSBSpacing() {
        return sbSpacing;
    }

    /**
     * Number of consecutive unrecognised records, compared against FAILFMT_CNT.
     */
    private byte badFormatCnt = 0;
    /**
     * Each header value stays -1 until its record has been read.
     */
    protected int codePage = -1;
    protected int thermWidth = -1;
    protected int thermHeight = -1;
    protected int impactWidth = -1;
    protected int impactHeight = -1;
    protected int dbSpacing = -1;
    protected int sbSpacing = -1;
    protected byte[][] dbVector = new byte[4][2]; // DBCS vector ranges
    protected byte dbVIdx = 0; // DBCS vector ranges index

    public static final byte FAILFMT_CNT = 3; // number of allowable attempts to
                                              // read a bad file

    public static final short TYPE_CREATE_DATE = 0xEA;
    /**
     * Record type codes, read as the first two bytes of each record.
     */
    public static final short TYPE_VERSION_INFO = 0xEB;
    public static final short TYPE_CODEPAGE = 0xEC;
    public static final short TYPE_DBCS_VECTOR = 0xED;
    public static final short TYPE_THERMAL_WIDTH = 0xEF;
    public static final short TYPE_THERMAL_HEIGHT = 0xF0;
    public static final short TYPE_IMPACT_WIDTH = 0xF1;
    public static final short TYPE_IMPACT_HEIGHT = 0xF2;
    public static final short TYPE_DBCS_SPACING = 0xF3;
    public static final short TYPE_SBCS_SPACING = 0xF4;
    public static final short TYPE_DBCS_CHAR = 0xF5;
    public static final short TYPE_SBCS_CHAR = 0xF6;
    public static final short TYPE_DBCS_MATRIX = 0xF7;
    public static final short TYPE_END_READ = 0xFE;

    public static final byte CHAR_NONE_TYPE = 0;
    public static final byte CHAR_DBCS_TYPE = 1;
    public static final byte CHAR_SBCS_TYPE = 2;

    /**
     * Offsets inside a character record, used by handleDBCSTag and handleSBCSTag; thermal data
     * starts at 8 and impact data at 80.
     */
    public static final byte FNT_CHARTYPE = 0;
    public static final byte FNT_1STBYTE = 2;
    public static final byte FNT_2NDBYTE = 3;
    public static final byte FNT_THERM_DEF = 4;
    public static final byte FNT_THERM_LEN = 5;
    public static final byte FNT_IMPACT_DEF = 6;
    public static final byte FNT_IMPACT_LEN = 7;
    public static final byte FNT_THERM_DAT = 8;
    public static final byte FNT_IMPACT_DAT = 80;

    public static final String FONT_NON_PROP_FILE_TAG = "IBMPosPrinterSingleFont";

    /**
     * Proportional font download
     */
    public static final int PROP_FONT_DOWNLOAD = 1;

    /**
     * Non Proportional font download
     */
    public static final int NON_PROP_FONT_DOWNLOAD = 2;

    protected boolean propFont = false;

    protected boolean nonPropFont = false;

    protected boolean propDwnLoadComplete = false;

    protected boolean nonPropDwnLoadComplete = false;
}
