/*
 * Downloads character fonts to an IBM 4689 printer, building each printer command with the
 * handle's command factory, submitting it and waiting for it to complete. A single-byte
 * non-proportional font is read from a file with a 42-byte header, which is checked against the
 * requested station and shape; one flash sector is then erased and each character is sent in its
 * own command. A double-byte font stream is read as type/length records after all six flash
 * sectors are erased. The handleSBCSTag and handleDBCSTag hooks collect character data into four
 * buffers and address or count fields kept across calls. A batch is sent when it fills and again
 * at the final flush, which then writes the code page to the MCT and requests the EC level.
 */
package com.ibm.jpos.services.sdiibmprinter.ibm4689;

import com.ibm.jpos.services.sdiibmprinter.AbstractFntDwnlder;
import com.ibm.jpos.services.sdiibmprinter.DBCSFontInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOFontInfo;
import com.ibm.jutil.FileUtil;
import com.ibm.jutil.Util;
import com.ibm.posj.DefaultPOSPrinterHandle;
import com.ibm.posj.IBM4689PrinterCmd;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.bus.POSPrinterHandleImp;
import com.ibm.posj.printer.event.IBM4689Status;
import com.ibm.posj.util.ByteBuffer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Printer-specific downloader whose buffers and batch counters are per-instance state, so one
 * instance should drive one download at a time.
 */
public class FontDownloader extends AbstractFntDwnlder
{
    /**
     * Passes the service and printer handle to the base class; the methods below use the handle
     * for every command they submit and the service for tracing, exception handling and plug
     * registration.
     */
    public FontDownloader (
        AbstractFntDwnlder.IService service,
        DefaultPOSPrinterHandle handle)
    {
        super ( service, handle);
    }

    public void startNonPropDownload(DirectIOFontInfo dfontInfo)
     throws JposException
    {
        // mark the MCT value as unread; done first so it happens
        // even if the download fails.
        getService().getPrinterHandleState().setMctValueRead(false);

        // Takes the font number from the info object but passes it only on to the trace output;
        // the station and file name decide what is downloaded.
        setNonPropFont(dfontInfo.getFontNumber(),dfontInfo.getStation(),
            dfontInfo.getFileName());
    }

    public void startPropDownload(DirectIOFontInfo dfontInfo)
    throws JposException
    {
        // Proportional fonts are rejected outright, so the proportional completion flag is never
        // set by this class.
        throw new JposException (JposConst.JPOS_E_ILLEGAL);
    }

    public void startDBCSDownload(DBCSFontInfo dfontInfo)
            throws JposException
    {
          
        // The stream is stored in the shared field because readByteSwappedInt and the tag
        // processing read from it.
        inputStream = dfontInfo.getFis();
        boolean eof = false;
        try 
        {
            // it is time to register the service
            getService().registerServicePlug(fSender);
            // Erases all font flash sectors and clears the code page MCT area before any character
            // data is written.
            preDBCSDownload();
            
            while (!eof)
            {
                // Each record starts with a 16-bit type and a 16-bit length, both little-endian.
                int type = readByteSwappedInt();
                int len = readByteSwappedInt();
                // A read past end of stream makes readByteSwappedInt negative, because -1 from
                // either read keeps the sum below zero, so a truncated file stops here rather than
                // looping.
                if (type < 0)
                    throw new IOException("Unexpected end of font file");
                getTracer().println ("Type - "+ type );
                getTracer().println ("len - "+ len );

                // A zero or negative length skips the record's payload; only the end-of-read type
                // stops the loop.
                if (type != TYPE_END_READ)
                {
                    if (len > 0)
                      processTag(inputStream, type, len);
                }
                else
                      eof = true;
            }
            
            // Sends whatever the tag handlers left in the four buffers, then writes codePage, an
            // inherited field, to the MCT.
            postDBDLSuccess(codePage);
         
        } catch (JposException je)
        {
            // Rethrown unchanged so the error code set by the command layer reaches the caller
            // instead of being wrapped as a generic failure.
            throw je;
        } catch (Exception fe)
        {
            getTracer().print(fe);
            // Any other exception, including IOException from the stream, is reported as
            // JPOS_E_FAILURE with the cause attached.
            throw new JposException (JposConst.JPOS_E_FAILURE,
                "Error reading font file", fe);
        }
        finally
        {

            // unregister the service.
            getService().unregisterServicePlug();
        }
    }

    /**
     * Reports the flag for the given download type; any other type gives false.
     */
    public boolean isDwnLoadComplete(int dwnLoadType)
    {
        if (dwnLoadType == PROP_FONT_DOWNLOAD)
          return propDwnLoadComplete;
        else if (dwnLoadType == NON_PROP_FONT_DOWNLOAD)
          return nonPropDwnLoadComplete;
        else
          return false;
        
    }

    /**
     * Combines two bytes low byte first, so the bytes 0x34 then 0x12 give 0x1234. At end of stream
     * the -1 returned by read keeps the result negative, which startDBCSDownload treats as a
     * truncated file.
     */
    public int readByteSwappedInt() throws IOException
    {
        return inputStream.read() + (inputStream.read() << 8 ) ;
    }

     /**
      * Pending single-byte batches are flushed first so their first and last addresses stay
      * consecutive with the characters already buffered before double-byte data starts.
      */
     protected void handleDBCSTag(byte[] data) throws JposException
     {
         if (sbcsFont16data.getByteCount() > 0)
         {
             sendDownloadSBCSFontcmd((byte) impSAddr,(byte) impEAddr ,
              SBCS_16, sbcsFont16data);
             sbcsFont16data.clean();
         }
         
         if (sbcsFont24data.getByteCount() > 0)
         {
             sendDownloadSBCSFontcmd((byte) thermSAddr,(byte) thermEAddr ,
                SBCS_24,sbcsFont24data);
             sbcsFont24data.clean();
         }
         // Resets the address ranges so the next single-byte character begins a new batch.
         impSAddr = -1;
         impEAddr = -1;
         thermSAddr = -1;
         thermEAddr = -1;
         
         // Byte 4 selects the 24-dot image and byte 6 the 16-dot image; a record may carry both,
         // and each is buffered independently.
         if (data[4] == 0x01)
             downloadDBCS24Font (data);
         if (data[6] == 0x01)
             downloadDBCS16Font(data);
     }
     
     /**
      * Each character adds 74 bytes to the buffer: two code bytes, from indexes 2 and 3, then 72
      * image bytes starting at index 8.
      */
     protected void downloadDBCS24Font(byte[] data) throws JposException
     {
         /*
            Have the below information -:
            Data offest 1    - len
            Data offset 2    - tag
            data offeset 3-4 - MSB of char
            data offset 5-6  - LSB of char
            data offeset 7   - width
            data offset 8    - height
            data starting from offset 9 till 80 - Non Compressed char data 
         */
         
         getTracer().println("downloadDB24Font -->");
         getTracer().println("data -"+Util.toFormatedHexString(data));
         getTracer().println("MSB char Address -"+Util.toHexString(data[2]));
         getTracer().println("MSB char Address -"+Util.toHexString(data[3]));
         // The two code bytes go ahead of each image so the printer can place every character of a
         // multi-character batch.
         dbcsFont24data.append(data[2]);
         dbcsFont24data.append(data[3]);
         dbcsFont24data.append(data , 8, DBCS24_DATA_SIZE);
         dbcs24CharCount++;
         
         // Flushes when another 74-byte record would not fit in 999 bytes. After 12 characters the
         // check gives 888 + 74 = 962, so nothing is sent; after 13 it gives 962 + 74 = 1036, so
         // 13 characters go out in one command.
         if (dbcsFont24data.getByteCount() + 2 + DBCS24_DATA_SIZE 
            >= BUFFER_SIZE)
         {
             sendDownloadDBCSFontcmd(DBCS_24,dbcs24CharCount,
               dbcsFont24data);
             dbcsFont24data.clean();
             // The count restarts with the emptied buffer because the command sends the number of
             // characters in the batch.
             dbcs24CharCount = 0;
         }
         
      }
    
     /**
      * Each character adds 34 bytes: two code bytes from indexes 2 and 3, then 32 image bytes
      * starting at index 80, after the 24-dot image area.
      */
     protected void downloadDBCS16Font(byte[] data) throws JposException
     {
         /*
            Have the below information -:
            Data offest 1    - len
            Data offset 2    - tag
            data offeset 3-4 - MSB of char
            data offset 5-6  - LSB of char
            data offeset 7   - width
            data offset 8    - height
            data starting from offset 81 till 112 - Non Compressed char data 
         */
         getTracer().println("downloadDB24Font -->");
         getTracer().println("data -"+Util.toFormatedHexString(data));
         dbcsFont16data.append(data[2]);
         dbcsFont16data.append(data[3]);
         dbcsFont16data.append(data , 80, DBCS16_DATA_SIZE);
         dbcs16CharCount++;
         
         // The margin of 68 is two 34-byte records. With 27 characters the check gives 918 + 68 =
         // 986, below 999, so nothing is sent; the 28th gives 952 + 68 = 1020, so batches hold 28
         // characters (952 bytes).
         if (dbcsFont16data.getByteCount() + 68 
            >= BUFFER_SIZE)
         {
             sendDownloadDBCSFontcmd(DBCS_16,dbcs16CharCount,
               dbcsFont16data);
             dbcsFont16data.clean();
             dbcs16CharCount = 0;
         }
     }
     
     protected void handleSBCSTag(byte[] data) throws JposException
     {
         // Byte 3 is the single-byte character address, and it is shared by the 24-dot and 16-dot
         // images in the same record.
         byte address = data[3];
         if (data[4] == 0x01)
           downloadSB24Font(address,data);
         if (data[6] == 0x01)
           downloadSB16Font(address,data);
     }
    
     /**
      * Batches 24-dot single-byte images; thermSAddr keeps the first address of the batch and
      * thermEAddr the latest, and the command covers that range.
      */
     protected void downloadSB24Font(byte address,byte[] data)
        throws JposException
     {
         if (thermSAddr == -1)
             thermSAddr = address;

         thermEAddr = address;
         getTracer().println("downloadSB24Font -->");
         getTracer().println("address -"+Util.toHexString(address));
         getTracer().println("data -"+Util.toFormatedHexString(data));

         // 48 image bytes are taken from index 8, with no address bytes, because the range is sent
         // in the command header instead.
         sbcsFont24data.append(data, 8, SBCS24_DATA_SIZE);
         
         sbcs24CharCount++;
         // Sends after 19 characters (912 bytes, under the 999-byte buffer) or at address 0xFF,
         // the last byte value, so the end of the table is never left waiting.
         if (sbcs24CharCount == 19 || address == (byte)0xFF)
         {

             sendDownloadSBCSFontcmd((byte) thermSAddr,(byte) thermEAddr ,
                SBCS_24,sbcsFont24data);
             sbcsFont24data.clean();
             thermSAddr = -1;
             thermEAddr = -1;
             sbcs24CharCount=0;
         }

     }
    
     /**
      * Same batching as downloadSB24Font, for 16-dot images held in the imp address fields.
      */
     protected void downloadSB16Font(byte address,byte[] data)
        throws JposException
     {
         if (impSAddr == -1)
             impSAddr = address;
         impEAddr = address;
         getTracer().println("downloadSB16Font -->");
         getTracer().println("address -"+Util.toHexString(address));

         // 16 image bytes are taken from index 80, the same offset used for 16-dot double-byte
         // data.
         sbcsFont16data.append(data , 80, SBCS16_DATA_SIZE);
         sbcs16CharCount++;
         
         getTracer().println("data -"+Util.toFormatedHexString(
            sbcsFont16data.getBytes()));
         getTracer().println("sbcs16CharCount -"+sbcs16CharCount);
         // 61 characters make 976 bytes, the most 16-byte images that fit in the 999-byte buffer.
         if (sbcs16CharCount == 61 || address == (byte)0xFF)
         {
             sendDownloadSBCSFontcmd((byte) impSAddr,(byte) impEAddr ,
                SBCS_16,sbcsFont16data);
             
             sbcsFont16data.clean();
             impSAddr = -1;
             impEAddr = -1;
             sbcs16CharCount=0;
         }
      }
      /**
       * Downloads one non-proportional single-byte font file and sets nonPropDwnLoadComplete only
       * after every character has been sent. Any failure leaves the flag unchanged and ends in a
       * JposException.
       */
      private void setNonPropFont(int fontNumber,int station,
        String fileName)
      throws JposException
    {
  
        getTracer().println("setNonPropFont>>>>>> fontNumber - " +fontNumber +
            " station - "+station +"fileName - "+fileName);
        
    	// The station is stored before readHeader runs, because the header check compares the
    	// file's station byte with this field.
    	this.station = station;
      	nonPropFont = true;

        try
        {
            file = FileUtil.findFile(fileName, true);
            if (file == null)
                throw new JposException (JposConst.JPOS_E_NOEXIST);

            // Opens the stream in the shared field so readHeader and the character loop can read
            // it in order: header first, then the character images.
            inputStream = new FileInputStream(file.getAbsolutePath());

            byte[] header = readHeader();
            // Reads MCT area 0 from the printer before anything is erased.
            readMCT((byte) 0);
            byte fontStatus = 0;

            clearCharacterSetList();

            // The header holds the first character at byte 30, the last at byte 32, the width at
            // byte 34 and the height at byte 38.
            byte firstChar = header[30];
            byte lastChar  = header[32];
            byte width     = header[34];
            byte height    = header[38];

            int iFirstChar = byteToInt(firstChar);
            int iLastChar = byteToInt(lastChar);
            // Both ends must lie between 32 and 255 after byteToInt. The loop below runs only when
            // first is not above last.
            if (iFirstChar < 32 || iFirstChar > 255 
                  || iLastChar < 32 || iLastChar > 255)
                //invalid range for character set
                throw new JposException(JposConst.JPOS_E_ILLEGAL);

            // Only 8 wide by 16 high or 12 wide by 24 high passes. For example, width 8 with
            // height 24 fails both pairs and is rejected.
            if ((height != 0x10 || width != 0x08) && (height != 0x18 || width != 0x0C))
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
                
            int defSize;
            byte fontMode;
            byte flashSector;
            byte checkSumArea;
            // The height picks the per-character size, the font mode and the flash sector: 16 high
            // uses 16 bytes, mode SBCS_16 and sector 0; 24 high uses 48 bytes, mode SBCS_24 and
            // sector 1.
            switch (height)
            {
              case 0x10:
                  defSize = SBCS16_DATA_SIZE;
                  fontMode = SBCS_16;
                  flashSector = 0;
                  checkSumArea = 1;
                  break;
              case 0x18: 
                  defSize = SBCS24_DATA_SIZE;
                  fontMode = SBCS_24;
                  flashSector = 1;
                  checkSumArea = 0;
                  break;
              default:
                 throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            
            byte[] data = new byte[defSize];
            trace("data size " + defSize);

            // The target sector is erased before any character is written; a failure after this
            // point leaves the sector erased.
            eraseFlashSector(flashSector);

            // One command per character, with the same first and last address. For example,
            // characters 32 through 127 in a 16-high font read 96 × 16 = 1536 bytes.
            for (int charNum= iFirstChar; charNum <= iLastChar; charNum++)
            {
                // A short read means the file holds fewer images than the header range declares.
                if (inputStream.read(data) != data.length)
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                trace("data + "+Util.toFormatedHexString(data));
                sendDownloadSBCSFontcmd( (byte) charNum,(byte) charNum,
                    fontMode, data);
            }

            nonPropDwnLoadComplete = true;
        }
        catch (FileNotFoundException anException)
        {
            // Not reached when findFile returns null; that case already throws JPOS_E_NOEXIST
            // above.
            throw new JposException(JposConst.JPOS_E_NOEXIST);
        }
        catch (IOException anException)
        {
            // Other read errors are reported as an illegal font rather than a device failure.
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        finally
        {
            // see if we need to close the file
            if (inputStream != null)
            {
                // Closing errors are ignored, and the field is cleared so a later download starts
                // without a stream.
                try
                {
                    inputStream.close();
                    inputStream = null;
                }
                catch (IOException anException)
                {
                }
            }
        }
        getTracer().println("setNonPropFont<<<<<<<<<<<<<<<<<");
    }
    
    /**
     * Reads the fixed 42-byte header and checks three things: the file tag at the start, the value
     * 1 at byte 24, and the station byte at byte 28.
     */
    private byte[] readHeader() throws IOException, JposException
    {
        byte[] header = new byte[42];

        inputStream.read(header);

        // The first 23 bytes are compared with the tag text, decoded with the platform default
        // charset.
        String fileType = new String(header, 0,
          FONT_NON_PROP_FILE_TAG.length());
        
        if (!fileType.equals(FONT_NON_PROP_FILE_TAG))
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        if (header[24] != 0x01)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        // Byte value 0x00 requires the receipt station and 0x02 the journal station; other values
        // are not checked against the station.
        if ((header[28] == 0x00 && station != POSPrinterConst.PTR_S_RECEIPT) ||
            (header[28] == 0x02 && station != POSPrinterConst.PTR_S_JOURNAL))
        {
            //Mismatch between the station and its field in header.
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
                
        trace ("readHeadet " + Util.toFormatedHexString(header));
        return header;
    }
    
    /**
     * Writes a two-byte value, high byte then low byte, into one MCT area and waits for the
     * printer to finish.
     */
    private void writeMCT (byte area, byte high, byte low)
     throws JposException
    {
        
        try
        {
            // The cast requires the handle's factory to be the 4689 command factory.
            IBM4689PrinterCmd.Factory pf
                = (IBM4689PrinterCmd.Factory)handle.getPOSPrinterCmdFactory();
            
            POSPrinterCmd posCmd
                  = pf.createMCTValueCmd (area, high, low);
            
            handle.submit (posCmd);
            posCmd.waitUntilCompleted();
            
        } catch (com.ibm.posj.HandleException he)
        {
            trace(he);
            // The handle error goes to the service, which decides whether a JposException is
            // thrown.
            getService().handleExceptionProxy(he);
        }
    }
    
    /**
     * Wraps a single character image in a buffer sized to the array so it can share the
     * buffer-based command path.
     */
    private void sendDownloadSBCSFontcmd(byte firstAddress,
        byte lastAddress, byte fontMode, byte data[])
     throws JposException
    {
        ByteBuffer buffer = ByteBuffer.getByteBufferFactory().createByteBuffer(data.length);
        buffer.append (data);
        sendDownloadSBCSFontcmd(firstAddress, lastAddress, fontMode, buffer);
    }

    /**
     * Sends one download command covering addresses firstAddress through lastAddress, with the
     * images laid end to end in data.
     */
    private void sendDownloadSBCSFontcmd(byte firstAddress,
        byte lastAddress, byte fontMode, ByteBuffer data)
     throws JposException
    {
        try
        {
            getTracer().println("sendDownloadSBCSFontcmd--->");
            getTracer().println("firstAddress " + Util.toHexString(firstAddress)
              + " lastAddress - "+Util.toHexString(lastAddress)
              + " font mode - "+ Util.toHexString(fontMode)
              + " data" + Util.toFormatedHexString(data.getBytes()));       

            IBM4689PrinterCmd.Factory pf
                = (IBM4689PrinterCmd.Factory)handle.getPOSPrinterCmdFactory();
            
            POSPrinterCmd posCmd
                = pf.createDownloadFontCmd (fontMode,
                    firstAddress, lastAddress, data );
            
            handle.submit (posCmd);
            posCmd.waitUntilCompleted();
        } catch (com.ibm.posj.HandleException he)
        {
            getService().handleExceptionProxy(he);

        }
    }

    //-----------------------------------------------------------------------

    private void sendDownloadDBCSFontcmd(byte fontMode,byte charNum,
        ByteBuffer ptsData) throws JposException
    {
        try
        {
                   getTracer().println("sendDownloadSBCSFontcmd--->");
            getTracer().println("fontMode " + Util.toHexString(fontMode)
              + " charNum - "+Util.toHexString(charNum)
              + " data" + Util.toFormatedHexString(ptsData.getBytes()));       
            
            IBM4689PrinterCmd.Factory pf
                = (IBM4689PrinterCmd.Factory)handle.getPOSPrinterCmdFactory();
            
            POSPrinterCmd posCmd
                      = pf.createDownloadDBCSFontCmd(fontMode, charNum,
                        ptsData);
            
            handle.submit (posCmd);
            posCmd.waitUntilCompleted();
        } catch (com.ibm.posj.HandleException he)
        {
          getService().handleExceptionProxy(he);
        }
    }

    //-----------------------------------------------------------------------

    private void eraseFlashSector(byte sectorNum) throws JposException
    {
      try
      {
            IBM4689PrinterCmd.Factory pf
                = (IBM4689PrinterCmd.Factory)handle.getPOSPrinterCmdFactory();
            
            POSPrinterCmd posCmd
                    = pf.createEraseFlashSectorCmd (sectorNum);
            
            handle.submit (posCmd);
            posCmd.waitUntilCompleted();
      } catch (com.ibm.posj.HandleException he)
      {
          getService().handleExceptionProxy(he);
      }
    }

    /**
     * Asks the printer for the checksum of an area; the result stays null if a HandleException is
     * caught and handleExceptionProxy returns.
     */
    private byte[] readCheckSum(byte area) throws JposException
    {
        byte[] checkSum = null;
        try
        {
            IBM4689PrinterCmd.Factory pf
                = (IBM4689PrinterCmd.Factory)handle.getPOSPrinterCmdFactory();
            
            IBM4689PrinterCmd.SendCheckSumCmd posCmd =
               (IBM4689PrinterCmd.SendCheckSumCmd)
               pf.createSendCheckSumCmd (area);
            
            handle.submit (posCmd);
            posCmd.waitUntilCompleted();
            
            checkSum = posCmd.getRequestData().getBytesRef();
        } catch (com.ibm.posj.HandleException he)
        {
            getService().handleExceptionProxy(he);
        }
        return checkSum;
    }

    /**
     * The read command only requests the data; the MCT bytes are then taken from the writer's
     * current status, which must be an IBM4689Status.
     */
    public byte[] readMCT (byte MCTArea)
     throws JposException
    {
     
        byte[] MCTBytes = null;
        try
        {
            POSPrinterCmd.Factory pf = handle.getPOSPrinterCmdFactory();
            
            POSPrinterCmd.MCTCmd posCmd
                 = (POSPrinterCmd.MCTCmd)pf.createMCTReadCmd (MCTArea);
            
            handle.submit (posCmd);
            posCmd.waitUntilCompleted();
            
            IBM4689Status s =
                (IBM4689Status)((POSPrinterHandleImp)handle.getHandleImp())
                .getWriter().getCurrentStatus();
            
            // Gives the buffer's own bytes through getBytesRef.
            MCTBytes = s.getMCTBytes().getBytesRef();
            
        } catch (com.ibm.posj.HandleException he)
        {
            getService().handleExceptionProxy(he);
        }
        return MCTBytes;        
    }
   
    public void clearCharacterSetList()
     {
         characterSetList = "";
     }
    
    /**
     * Erases flash sectors 0 to 5, which include sectors 0 and 1 used by setNonPropFont, then
     * writes 0xFF 0xFF into the code page area.
     */
    public void eraseDBCSFont() throws JposException
    {
        eraseFlashSector((byte) 0x00);
        eraseFlashSector((byte) 0x01);
        eraseFlashSector((byte) 0x02);
        eraseFlashSector((byte) 0x03);
        eraseFlashSector((byte) 0x04);
        eraseFlashSector((byte) 0x05);
        writeMCT(MCT_DBCS_CODEPAGE,(byte)0xFF,(byte)0xFF);
    }

    /**
     * Runs before any record is read, so the DBCS download always starts from erased flash.
     */
    protected void preDBCSDownload() throws JposException
    {
        if (traceOn())
            trace ("-->preDBCSDownload " + getThermHeight());
        eraseDBCSFont();
    }

    /**
     * Flushes in a fixed order: single-byte 16-dot, single-byte 24-dot, double-byte 16-dot, then
     * double-byte 24-dot. The code page is written only after all font data has been sent.
     */
    protected void postDBDLSuccess(int codePage) throws JposException
    {
        if (sbcsFont16data.getByteCount() > 0)
        {
            sendDownloadSBCSFontcmd((byte) impSAddr,(byte) impEAddr ,
            SBCS_16, sbcsFont16data);
            sbcsFont16data.clean();
        }

        if (sbcsFont24data.getByteCount() > 0)
        {
            sendDownloadSBCSFontcmd((byte) thermSAddr,(byte) thermEAddr ,
            SBCS_24,sbcsFont24data);
            sbcsFont24data.clean();
        }
        
        // The ranges are reset even when nothing was pending, so a later download starts a new
        // batch.
        impSAddr = -1;
        impEAddr = -1;
        thermSAddr = -1;
        thermEAddr = -1;
        
        if (dbcsFont16data.getByteCount() > 0)
        {
            sendDownloadDBCSFontcmd(DBCS_16,dbcs16CharCount,
               dbcsFont16data);
            dbcsFont16data.clean();
            dbcs16CharCount = 0;
        }

        if (dbcsFont24data.getByteCount() > 0)
        {
            sendDownloadDBCSFontcmd(DBCS_24,dbcs24CharCount,
               dbcsFont24data);
            dbcsFont24data.clean();
            dbcs24CharCount = 0;

        }
        
        /*
         1) Write the code page to the MCT
         2) Send an EC level request.
        */
        
        byte cp1;
        byte cp2;
    
        // Splits the code page into a high byte and a low byte; 932 (0x03A4) gives 0x03 and 0xA4.
        cp1 = (byte) (codePage >> 8);
		cp2 = (byte) (codePage & 0xFF);

	    writeMCT (MCT_DBCS_CODEPAGE,cp1,cp2);

		// A failure of the EC level request is traced only, so it does not fail a download whose
		// data was already sent.
		try
		{
            IBM4689PrinterCmd.Factory pf =
              (IBM4689PrinterCmd.Factory)handle.getPOSPrinterCmdFactory();
            POSPrinterCmd cmd = pf.createECLevelRequestCmd (true);
            handle.submit (cmd);
            cmd.waitUntilCompleted();
            
        } catch (com.ibm.posj.HandleException he)
        {
            trace(he);
        }
    }


	 /**
	  * Writes three high/low pairs into MCT areas 4, 5 and 6, so range needs at least three rows
	  * of two bytes each.
	  */
	 protected void writeDBVectorRanges(byte [][] range) throws JposException
	{
		byte[] mctVector = {MCT_DBVECTOR1,MCT_DBVECTOR2,MCT_DBVECTOR3};
		for (byte i =0; i < IBM4689_DB_RANGES;i++)
		{
			writeMCT (mctVector[i],range[i][0],range[i][1]);
		}
	}


    /**
     * Per-character hooks left empty; these four do nothing when called.
     */
    protected void downloadDBImpactChar(byte[] data, int len, 
			int offset, byte high,byte low)
     throws JposException
    {
      // No implementation yet
    }


    protected void downloadDBThermChar(byte[] data, int len, 
		  int offset, byte high,byte low)
    throws JposException
    {
    }

    protected void downloadSBThermChar(byte[] data, int len,
		  int offset,byte  address)
    throws JposException
    {
    }

    
    protected void downloadSBImpactChar(byte[] data, int len,
		  int offset,byte address)
    throws JposException
    {
        
       // No implementation yet
    }

    /*
    ---------------------------------------------------
        PRIVATES SECTION
    --------------------------------------------------
    */

    private ByteBuffer sbcsFont24data = ByteBuffer.getByteBufferFactory().createByteBuffer(BUFFER_SIZE);
    /**
     * Four buffers, each 999 bytes, hold pending batches for 24-dot and 16-dot single-byte and
     * double-byte fonts, and they keep their contents between tag handler calls.
     */
    private ByteBuffer sbcsFont16data = ByteBuffer.getByteBufferFactory().createByteBuffer(BUFFER_SIZE);
    private ByteBuffer dbcsFont24data = ByteBuffer.getByteBufferFactory().createByteBuffer(BUFFER_SIZE);
    private ByteBuffer dbcsFont16data = ByteBuffer.getByteBufferFactory().createByteBuffer(BUFFER_SIZE);

    /**
     * First and last single-byte addresses of the pending 16-dot (imp) and 24-dot (therm) batches;
     * -1 means no batch is open.
     */
    private short impSAddr = -1;
    private short impEAddr = -1;
    private short thermSAddr = -1;
    private short thermEAddr = -1;

	/**
	 * Station of the current non-proportional download; readHeader checks the file's station byte
	 * against it.
	 */
	private int station = 0;

    /**
     * Stream shared by the read methods during one download; setNonPropFont sets it back to null
     * after closing.
     */
    private FileInputStream inputStream = null;

    private File file = null;
    
    private String characterSetList = "";
       
    protected final static byte MCT_FONT_STATUS = (byte) 0x14;
    
    protected final static byte FONT_STATUS_SBCS24         = (byte) 0x80;
    protected final static byte FONT_STATUS_SBCS16         = (byte) 0x40;
    protected final static byte FONT_STATUS_DBCS24         = (byte) 0x20;
    protected final static byte FONT_STATUS_DBCS16         = (byte) 0x10;
    protected final static byte FONT_STATUS_DBCS_UDC24     = (byte) 0x08;
    protected final static byte FONT_STATUS_DBCS_UDC16     = (byte) 0x04;

    /**
     * Image bytes per character: 16 and 48 for single-byte, 32 and 72 for double-byte.
     */
    protected final static byte SBCS16_DATA_SIZE = (byte) 0x10; 
    protected final static byte SBCS24_DATA_SIZE = (byte) 0x30;
    protected final static byte DBCS16_DATA_SIZE = (byte) 0x20;
    protected final static byte DBCS24_DATA_SIZE = (byte) 0x48;

    protected final static byte DBCS16_UDC_DATA_SIZE = (byte) 0x20;
    protected final static byte DBCS24__UDC_DATA_SIZE = (byte) 0x48;
    /**
     * Capacity of each batch buffer; the flush thresholds above keep every batch under it.
     */
    protected final static int BUFFER_SIZE = 999;

    /**
     * Font mode bytes passed to the download commands; single-byte and double-byte use the same
     * values 0 and 1 for 24-dot and 16-dot.
     */
    protected final static byte SBCS_24 = (byte) 0x00;
    protected final static byte SBCS_16 = (byte) 0x01;
    
    protected final static byte DBCS_24 = (byte) 0x00;
    protected final static byte DBCS_16 = (byte) 0x01;
    protected final static byte DBCS_UDC24  = (byte) 0x02;
    protected final static byte DBCS_UDC16  = (byte) 0x03;

    /**
     * Characters in each pending batch. They are bytes, which holds because no batch goes above
     * 61.
     */
    protected byte sbcs24CharCount = 0x00;
    protected byte sbcs16CharCount = 0x00;
    protected byte dbcs24CharCount = 0x00;
    protected byte dbcs16CharCount = 0x00;
    
    protected final static byte CHECKSUM_SBCS24 = (byte) 0x00;
    protected final static byte CHECKSUM_SBCS16 = (byte) 0x01;
    protected final static byte CHECKSUM_DBCS24 = (byte) 0x02;
    protected final static byte CHECKSUM_DBCS16 = (byte) 0x03;
    protected final static byte CHECKSUM_DBCS_UDC24 = (byte) 0x04;
    protected final static byte CHECKSUM_DBCS_UDC16 = (byte) 0x05;
    
    protected final static byte MCT_CHECKSUM_SBCS24 = (byte) 0x18;
    protected final static byte MCT_CHECKSUM_SBCS16 = (byte) 0x19;
    protected final static byte MCT_CHECKSUM_DBCS24 = (byte) 0x1A;
    protected final static byte MCT_CHECKSUM_DBCS16 = (byte) 0x1B;
    protected final static byte MCT_CHECKSUM_DBCS_UDC24 = (byte) 0x1C;
    protected final static byte MCT_CHECKSUM_DBCS_UDC16 = (byte) 0x1D;
    
    /**
     * Text expected at the start of a non-proportional font file header.
     */
    protected final static String FONT_NON_PROP_FILE_TAG =      
      "IBMPosPrinterSingleFont";

    protected final static String FONT_DBCS_FILE_TAG = "IBMPosDBCSFont";
    /**
     * Number of vector ranges written by writeDBVectorRanges, one per vector area.
     */
    private static  byte IBM4689_DB_RANGES =  (byte) 0x03;

	/* MCT */
    public static byte MCT_DBCS_CODEPAGE          = (byte) 0x02;
    public static byte MCT_DBCS_FONTTYPE          = (byte) 0x03;    
   
    /**
     * MCT areas that receive the three double-byte vector ranges.
     */
    public static byte MCT_DBVECTOR1              = (byte) 0x04;
    public static byte MCT_DBVECTOR2              = (byte) 0x05;
    public static byte MCT_DBVECTOR3              = (byte) 0x06;

}
