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
 * Reads a font file made of tag/length/value records and passes character data to the subclass
 * download methods. All printer commands go through fSender, which queues them and holds printer
 * errors until the next send.
 */
public abstract class AbstractFntDwnlder {

   public AbstractFntDwnlder(IService service, DefaultPOSPrinterHandle handle) {
      this.service = service;
      this.handle = handle;
   }

   /**
    * Erases the downloaded DBCS font.
    */
   public abstract void eraseDBCSFont() throws JposException;

   /**
    * Downloads a proportional font. Does nothing by default.
    * @param dfontInfo file info for fntInfo file (font file).
    */
   public void startPropDownload(DirectIOFontInfo dfontInfo) throws JposException {}
   
   /**
    * Downloads a non proportional font. Does nothing by default.
    * @param dfontInfo file info for fntInfo file (font file).
    */
   public void startNonPropDownload(DirectIOFontInfo dfontInfo) throws JposException {}

   /**
     * The TLV tags are loaded as the type read. The handling of the data from the tags
     * are as follows and in the order the tags are normally found from the .fnt file.
     *<PRE>
     *          TagType         Handling of data
     *
     *      TYPE_CREATE_DATE    read, not used
     *      TYPE_VERSION_INFO   read, not used
     *      TYPE_CODEPAGE       codepage value put in 'codePage'
     *      TYPE_DBCS_VECTOR    DBCS vectors, passed to writeDBVectorRanges
     *      TYPE_THERMAL_WIDTH  thermal character width in dots
     *      TYPE_THERMAL_HEIGHT thermal character height in dots
     *      TYPE_IMPACT_WIDTH   impact character width in dots
     *      TYPE_IMPACT_HEIGHT  impact character height in dots
     *      TYPE_DBCS_SPACING   spacing between DBCS characters in dots
     *      TYPE_SBCS_SPACING   spacing between SBCS characters in dots
     *      TYPE_DBCS_CHAR      raw char data, downloaded as it is read in
     *      TYPE_SBCS_CHAR      raw char data, downloaded as it is read in
     *      TYPE_DBCS_MATRIX    read, not used
     *      TYPE_END_READ       end of the tag data
     *
     *</PRE>
     * @throws JposException for any hardware problems.
     * @see #processTag
     */
    public void startDBCSDownload(DBCSFontInfo dfontInfo) throws JposException {
      // Declared but not used by the loop below.
      short ccnt = 0;

      FileInputStream fStream = dfontInfo.getFis();

      int     readBytes = 0;
      boolean finished  = false;
      int     len       = 0;
      int     looped    = 0;
      int     type      = 0;

      try {
         // register the error handler for the duration of the download
         getService().registerServicePlug(fSender);
         // Now read the file
         while(!finished) {
            // Type and length are each two bytes, low byte first. For example, the bytes 0xF5 0x00
            // give 245, which is TYPE_DBCS_CHAR.
            type = readByteSwappedInt(fStream);
            len  = readByteSwappedInt(fStream);
            // The end tag is checked before the length is used, so whatever length follows it is
            // ignored.
            if(TYPE_END_READ == type) {  //File is read, exit
               break;
            }
            if(0 > type || 0 > len) {
               throw new JposException(JposConst.JPOS_E_FAILURE, "Error reading font file");
            }

            // A tag with a zero length has no value to read, so the loop goes straight
            // to the next header.
            if(0 >= len) {
               continue;
            }
            processTag(fStream, type, len);
            ++looped;
         }

         // Reached only after the end tag. codePage is still -1 if no TYPE_CODEPAGE tag was read.
         postDBDLSuccess(codePage);
      }
      catch(JposException je) {
         // Rethrown as is, so the printer's own error codes are not replaced by JPOS_E_FAILURE
         // below.
         throw je;
      }
      catch(Exception fe) {
         trace(fe);
         throw new JposException(JposConst.JPOS_E_FAILURE,
                                 "Error reading font file", fe);
      }
      finally {
         // Runs on success and on failure, so the error handler never stays registered after the
         // download.
         getService().unregisterServicePlug();
      }
   }

    // See comments of the startDBCSDownload() method
    public void processTag(FileInputStream file, int type, int len)
            throws IOException, JposException {

        // The buffer comes from a shared collector and is handed back at the end of this method.
        // When no buffer is available the tag is not processed.
        byte[] data = ByteArrayCollector.getCollector().getArray(len);
        if (null == data)
            return;

        switch (type) {
            case TYPE_DBCS_CHAR:
                file.read(data);
                 handleDBCSTag(data);
                break;
            case TYPE_SBCS_CHAR:
                file.read(data);
                 handleSBCSTag(data);
                break;
            // Up to four byte pairs are kept in dbVector. A 0,0 pair ends the list and writes the
            // table. Once all four slots are filled (dbVIdx is 4), each further vector tag writes
            // the table again without storing anything.
            case TYPE_DBCS_VECTOR:
                file.read(data);
                // store these for later use
                if (dbVIdx > 3) {
                   writeDBVectorRanges(dbVector);
                }
                else {
                   dbVector[dbVIdx][0] = data[0];
                   dbVector[dbVIdx++][1] = data[1];

                   if (0 == data[0] && 0 == data[1]) {
                      writeDBVectorRanges(dbVector);
                   }
                }
                break;

            // Numeric tags read their two byte value straight from the stream. The data buffer is
            // left unfilled for these.
            case TYPE_CODEPAGE:
                codePage = readByteSwappedInt(file);
                break;

            case TYPE_THERMAL_HEIGHT:
                thermHeight = readByteSwappedInt(file);
                break;
            case TYPE_THERMAL_WIDTH:
                thermWidth = readByteSwappedInt(file);
                break;
            case TYPE_IMPACT_HEIGHT:
                impactHeight = readByteSwappedInt(file);
                break;
            case TYPE_IMPACT_WIDTH:
                impactWidth = readByteSwappedInt(file);
                break;
            case TYPE_DBCS_SPACING:
                dbSpacing = readByteSwappedInt(file);
                break;
            case TYPE_SBCS_SPACING:
                sbSpacing = readByteSwappedInt(file);
                break;

              case TYPE_DBCS_MATRIX:
                file.read(data);
                break;

            // no handling for these, the data is skipped
            case TYPE_CREATE_DATE:
            case TYPE_VERSION_INFO:
            default:
                file.read(data);
                break;
        }
      ByteArrayCollector.getCollector().collect(data);
   }

    /**
     * Two bytes, low byte first. For example, the bytes 0x34 0x12 give 52 + 4608 = 4660 (0x1234).
     */
    public int readByteSwappedInt(FileInputStream file)
            throws IOException {
        return (file.read() + (file.read() << 8));
    }

   /**
    * Treats the byte as unsigned, so -1 (0xFF) becomes 255 and 127 stays 127.
    */
   protected int byteToInt(byte value)
   {
      int iValue;
      if (value < 0)
      {
         iValue = 256 + value;
      }
      else
      {
         iValue = value;
      }
      return iValue;
   }

   protected IService getService() {
      return service;
   }

   protected DefaultPOSPrinterHandle getHandle() {
      return handle;
   }

   /**
    * Called before the first download command is sent.
    */
    protected abstract void preDBCSDownload() throws JposException;

   /**
    * Called after the font file has been read completely.
    */
    protected abstract void postDBDLSuccess(int codePage) throws JposException;


   /**
    * Handles the download of a double byte Thermal character
    *
    *@param highByte the HighByte of the 2 Byte character
    *@param lowByte the LowByte of the 2 Byte character
    *
    */
   protected abstract void downloadDBThermChar(byte[] data, int charLen, int dataOffs,
                                               byte highByte, byte lowByte) throws JposException;

   /**
    * Handles the download of a double byte Impact character
    */
   protected abstract void downloadDBImpactChar(byte[] data, int charLen, int dataOffs,
                                               byte highByte, byte lowByte) throws JposException;

        /**
         * Handles the download of a Single byte Thermal char.
         *
         */
        protected abstract void downloadSBThermChar(byte[] data, int charLen, int dataOffs,
                                                    byte valByte) throws JposException;

        /**
         * Handles the download of a Single byte Impact char.
         *
         */
        protected abstract void downloadSBImpactChar(byte[] data, int charLen, int dataOffs,
                                                    byte valByte) throws JposException;

    protected abstract void writeDBVectorRanges(byte[][] ranges)
                                      throws JposException;

   /**
    * Blocks until the last queued command has been posted synchronously.
    */
   protected void waitUntilComplete() throws JposException {
      fSender.waitUntilComplete();
   }

   /**
    * Handles processing DBCS char tags. Issues each portion of the TLV based on type
    * to the appropriate method so that the correct printer command can be 'picked'
    * at the time the method is called.
    *
    *@param data complete tag data from file
    *
    *@throws JposException exception from downloading the data.
    */
   protected void handleDBCSTag (byte[] data) throws JposException {
      // Bytes 2 and 3 of the tag data hold the two byte character code. The FNT_ constants give
      // the rest of the layout.
      byte highByte = data[FNT_1STBYTE];
      byte lowByte  = data[FNT_2NDBYTE];

      if (data[FNT_THERM_DEF] == 1) {


          // The byte at FNT_THERM_LEN is passed as the length, and the thermal data starts at
          // FNT_THERM_DAT.
          downloadDBThermChar(data, data[FNT_THERM_LEN], FNT_THERM_DAT,
                              highByte, lowByte);
      }
      if (data[FNT_IMPACT_DEF] == 1) {

         // Impact data is sent only when the handle state reports station 4 as present.
         if (getService().getPrinterHandleState().stationPresent
                                      ((byte) 4)) {
             downloadDBImpactChar(data, data[FNT_IMPACT_LEN], FNT_IMPACT_DAT,
                                   highByte, lowByte);

         }
      }
    }

    /* tag processing for SBCS char data (0xF6) */
    protected void handleSBCSTag (byte[] data) throws JposException {
      // The single byte code sits at offset 3, the same position as FNT_2NDBYTE.
      byte valByte = data[FNT_2NDBYTE];

        if (data[FNT_THERM_DEF] == 1) {


          downloadSBThermChar (data, data[FNT_THERM_LEN], FNT_THERM_DAT, valByte);
        }

        if (data[FNT_IMPACT_DEF] == 1) {

          if (getService().getPrinterHandleState().stationPresent((byte) 4)) {

            downloadSBImpactChar (data, data[FNT_IMPACT_LEN], FNT_IMPACT_DAT,
                                  valByte);

          }
        }


    }

   /**
    * The first call also runs preDBCSDownload. Any error recorded by an earlier asynchronous
    * submit is thrown here.
    */
   protected void sendCmd (POSPrinterCmd cmd) throws JposException {
      fSender.send(cmd);
   }

   // dimensions captured while reading the font file
   protected int getThermHeight() {
      return thermHeight;
   }

   protected int getThermWidth() {
      return thermWidth;
   }

   protected int getImpactHeight() {
      return impactHeight;
   }

   protected int getImpactWidth() {
      return impactWidth;
   }

   protected int getDBSpacing() {
      return dbSpacing;
   }

   protected int getSBSpacing() {
      return sbSpacing;
   }








    public static short MAX_BUFFERED_CHAR = 10;

    /**
     * Tag type values as returned by readByteSwappedInt.
     */
    public static final short TYPE_CREATE_DATE = 0xea;
    public static final short TYPE_VERSION_INFO = 0xeb;
    public static final short TYPE_CODEPAGE = 0xec;
    public static final short TYPE_DBCS_VECTOR = 0xed;
    public static final short TYPE_THERMAL_WIDTH = 0xef;
    public static final short TYPE_THERMAL_HEIGHT = 0xf0;
    public static final short TYPE_IMPACT_WIDTH = 0xf1;
    public static final short TYPE_IMPACT_HEIGHT = 0xf2;
    public static final short TYPE_DBCS_SPACING = 0xf3;
    public static final short TYPE_SBCS_SPACING = 0xf4;
    public static final short TYPE_DBCS_CHAR = 0xf5;
    public static final short TYPE_SBCS_CHAR = 0xf6;
    public static final short TYPE_DBCS_MATRIX = 0xf7;
    public static final short TYPE_END_READ = 0xfe;

    public static final byte CHAR_NONE_TYPE = 0;
    public static final byte CHAR_DBCS_TYPE = 1;
    public static final byte CHAR_SBCS_TYPE = 2;

    /**
     * Offsets into the data of a character tag.
     */
    public static final byte FNT_CHARTYPE    = 0;
    public static final byte FNT_1STBYTE     = 2;
    public static final byte FNT_2NDBYTE     = 3;
    public static final byte FNT_THERM_DEF   = 4;  // 1 if thermal char defined
    public static final byte FNT_THERM_LEN   = 5;  // thermal len
    public static final byte FNT_IMPACT_DEF  = 6;  // 1 if impact char defined
    public static final byte FNT_IMPACT_LEN  = 7;  // impact len
    public static final byte FNT_THERM_DAT   = 8;  // start of thermal data
    public static final byte FNT_IMPACT_DAT  = 80; // start of impact data

    public static final String FONT_NON_PROP_FILE_TAG = "IBMPosPrinterSingleFont";
    
    public static final int PROP_FONT_DOWNLOAD = 1;
    public static final int NON_PROP_FONT_DOWNLOAD = 2;
    
    protected boolean propFont = false;
    protected boolean nonPropFont = false;
    
    protected boolean propDwnLoadComplete = false;
    protected boolean nonPropDwnLoadComplete = false;

    /**
     * Queues commands on a SubmitTaskScheduler. The scheduler calls submit(), which sends each
     * command asynchronously. Printer errors are stored and thrown on the next send().
     */
    public class FontSender implements ErrorHandler, SubmitTaskScheduler.Submitter {

         public FontSender() {
         }
         /**
          * Polls every two seconds until submit() has recorded the command that brought the count
          * to zero.
          */
         public void waitUntilComplete() throws JposException {
            // Wait until submit() has recorded the last cmd, then post it
            // synchronously so we return only when the last cmd has been completed
            while(null == lastCmd && null == currentExcp) {
               try {
                  Thread.currentThread().sleep(2000);
               }
               catch(Exception ne) {}
            }
            if(null == lastCmd) {
               throwPendingError();
            }
            lastCmd.setAsyncCmd(false);
            getService().postSubmit(lastCmd);
         }
         // Allow for synchronous posting of scheduled commands
         public void send(POSPrinterCmd cmd) throws JposException {
            // The scheduler is created lazily, so preDBCSDownload runs once per FontSender, before
            // the first command is queued.
            if(null == scheduler) {
               preDBCSDownload();
               scheduler = new SubmitTaskScheduler();
               scheduler.setSubmitter(this);
            }
            // A stored error is thrown before the new command is queued.
            throwPendingError();
            // cmdCnt counts commands posted but not yet submitted. submit() decrements it.
            synchronized(this) {
               ++cmdCnt;
            }
            scheduler.post(cmd, true);
         }
        public void throwPendingError() throws JposException {
            if(traceOn()) trace("--> throwPending "+currentExcp);
            if(null == currentExcp) {
               return;
            }

            // The queued output is cleared and the scheduler stopped before throwing, so no
            // further commands go out.
            scheduler.clearOutput();
            scheduler.stop();

            throw currentExcp;
        }

         public void processError(POSPrinterErrorEventContainer pec, PrintErrorEvent p) {
            if(traceOn()) {
               trace("--> processError "+p.getOffender());
            }

            if (null == pec) {
               // no error details available, report a general failure
               currentExcp = new JposException(JposConst.JPOS_E_FAILURE);
               // The event is given response 3 on both paths. The failure is reported through
               // currentExcp.
               p.setResponse((byte) 3);
               return;
            }

            int ec = pec.getErrorCode();
            int epec = pec.getErrorCodeExtended();
            p.setResponse((byte) 3);
            currentExcp = new JposException(ec, epec);
            if(traceOn()) trace("<-- processError");
         }

         public void submit(Object o) {
            POSPrinterCmd cmd = (POSPrinterCmd)o;
            cmd.setAsyncCmd(true);
            try {
               try {
                  getService().submit(cmd);
                  // If the counter is going to zero we need to find out when the last
                  // command is submitted
                  synchronized(this) {
                     --cmdCnt;
                  }
                  // A count of zero may be only a gap between send() calls. After 375 ms the count
                  // is checked again; if send() has queued more in the meantime, this command is
                  // not recorded as the last one.
                  if(0 == cmdCnt) {
                     // There is no signal that the last command has been issued,
                     // so sleep and check the counter again before recording it
                     try {
                        Thread.currentThread().sleep(375);
                     }
                     catch(Exception ne) {}
                     if(0 == cmdCnt) {
                        lastCmd = cmd;
                     }
                  }
                  // periodically wait for the result of the most recent command
                  if((cmdCnt & 0xa) == 10) {
                     if(traceOn()) {
                        trace("--> postSubmit("+cmd+")");
                     }
                     cmd.setAsyncCmd(false);
                     getService().postSubmit(cmd);
                  }
               }
               catch(HandleException he) {
                  trace(he);
                  // If converting the HandleException throws a JposException, that exception is
                  // stored by the outer catch.
                  getService().handleExceptionProxy(he);
               }
            }
            catch(JposException je) {
                  // kept until the next send() throws it
                  currentExcp = je;
            }
         }
         private JposException currentExcp = null;
         private POSPrinterCmd lastCmd = null;
         private SubmitTaskScheduler scheduler;
         private volatile int cmdCnt = 0;
    }
    /**
     * Service calls that the downloader relies on.
     */
    public interface IService {

       void registerServicePlug(ErrorHandler handler);
       void unregisterServicePlug();
       void setMCTValue(byte mctAddr, byte byte1, byte byte2) throws JposException;

       FontUtil getFontUtil(int station);

       PrinterHandleState getPrinterHandleState();

       void doDirectIOEraseFlashMemorySector (int sector) throws JposException;


       void handleExceptionProxy(HandleException he) throws JposException;

       void submit(POSPrinterCmd cmd) throws JposException, HandleException;

       void postSubmit(POSPrinterCmd cmd) throws JposException;

       void usrFontFixedPresent(int width, int station, boolean silentSubstitution) throws JposException;

    }

    public interface ErrorHandler {
      void processError(POSPrinterErrorEventContainer pec, PrintErrorEvent p);
    }



    protected FontSender fSender = new FontSender();

    Tracer tracer = TracerFactory.getInstance().createTracer("DBFontDownload");

    protected Tracer getTracer() {
      return tracer;
    }

    protected boolean traceOn() {
      return tracer.isOn();
    }

    protected void trace(String msg) {
      preTrace(1+msg.length());
      getTracer().println(" "+msg);
    }

    protected void trace(String methodName, String msg) {
      preTrace((methodName.length()+3)+msg.length());
      traceBuffer.append('.').append(methodName).append(' ').append(msg);
      getTracer().println(traceBuffer.toString());
    }

    protected void trace(Exception e) {
      getTracer().print(e);
    }

   /**
    * Reuses one buffer, emptying it and growing it to at least len before each message.
    */
   private void preTrace(int len) {
          if(null == traceBuffer) {
              traceBuffer = new StringBuffer(len);
          }
          else {
              traceBuffer.delete(0, traceBuffer.length());
              traceBuffer.ensureCapacity(len);
          }
    }

    private StringBuffer traceBuffer = null;
    
   IService service = null;    // points to the service associated with this download handler.
   protected DefaultPOSPrinterHandle handle = null;

   private boolean lastChar = false;

   /**
    * Used during full font file processing.  The code page for the font.
    */
   protected int codePage = -1;

   /**
    * Used during full font file processing.  The thermal character Width.
    */
    protected int thermWidth = -1;
    /**
    * Used during full font file processing.  The thermal character Height.
    */
    protected int thermHeight = -1;
    /**
    * Used during full font file processing.  The impact character Width.
    */
    protected int impactWidth = -1;
    /**
    * Used during full font file processing.  The impact character Height.
    */
    protected int impactHeight= -1;
    /**
    * Used during full font file processing.  The double byte char spacing.
    */
    protected int dbSpacing   = -1;
    /**
    * Used during full font file processing.  The single byte char spacing.
    */
    protected int sbSpacing   = -1;
    /**
     * Holds four byte pairs, filled from TYPE_DBCS_VECTOR tags.
     */
    protected byte[][] dbVector = new byte[4][2];

    /**
    * Used during full font file processing.  The double byte vector index.
    */
    protected byte dbVIdx = 0;

    private static byte IBM4610_DB_RANGES = 0x03;
    private static byte MCT_CODEPAGE = 0x50;
    private static byte DBCS_DOT_SPACING = 0x03;
}
