package com.ibm.jpos.services.poss;

import jpos.JposConst;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintQueueData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * Service for the 4610 printer, built on the POSS device layer. Receipt is treated as the thermal
 * station and every other station as impact. Commands are sent either as escape sequences through
 * posDevice.write or as settings through posDevice.ioctl.
 */
public class POSPrinter4610Imp extends POSSPOSPrinterServiceImp implements PosDef, POSPrinterServiceImp, POSPrinterConst {

    // class name for debugging
    private static final String className = "POSPrinter4610Imp";

    // reference to the PrintDataCompiler object for this instance
    private POSPrinter4610POSSPrintDataCompiler printDataCompiler = null;

    protected POSPrinter4610Imp(DeviceServiceAbstraction abstraction) throws JposException {
        super(abstraction);
        final String methodName = "Constructor()";
        Tracer.trace(4, className, methodName, "Entry");
        Tracer.trace(4, className, methodName, "Exit");
    }

    /**
     * Opens the device and creates the print data compiler.
     *
     * @param logicalName The Logical Name specified in the jpos.xml
     *                    file.
     * @param cb          The event callbacks.
     */

    public void open(String logicalName, EventCallbacks cb) throws JposException {
        final String methodName = "open(" + logicalName + ")";
        Tracer.trace(4, className, methodName, "Entry");

        // The base open must run first, because the print data compiler is built from the device
        // service state that the base open sets up.
        super.open(logicalName, cb);

        // create a POSSPrintDataCompiler
        printDataCompiler = new POSPrinter4610POSSPrintDataCompiler((POSPrinterServiceState) getDeviceServiceState());

        Tracer.trace(4, className, "open()", "Exit");
    }

    /**
     * This is null until open() has run.
     */
    protected PrintDataCompiler getPrintDataCompiler() {
        return printDataCompiler;
    }

    /**
     * The checks run in a fixed order: flipper feature, then cover, then document. A slip select
     * or a write is only sent once all three have passed.
     */
    void doDirectIOFlipCheck() throws JposException {
        final String methodName = "doDirectIOFlipCheck()";
        Tracer.trace(4, className, methodName, "Entry");

        try {
            PosArg[] args = new PosArg[]{new PosArg("printFeatures", 0)};
            super.posDevice.ioctl(302, args);
            int printFeatures = ((Integer) args[0].getValue()).intValue();
            // Only bit value 2 of the features word read back by ioctl 302 is tested. If it is
            // clear, the printer has no flipper.
            if ((printFeatures & 2) == 0) {
                throw new JposException(JPOS_E_FAILURE, "Flipper not present.");
            }

            // These JposExceptions are thrown inside the try, but they are not PosExceptions, so
            // the catch below lets them through unchanged.
            if (super.serviceState.getCoverOpen()) {
                throw new JposException(JposConst.JPOS_E_EXTENDED, 201);
            }

            if (super.documentInserted.isFalse()) {
                throw new JposException(JposConst.JPOS_E_EXTENDED, 204);
            }

            // The slip station must be selected before the command bytes go out, or they would
            // reach whatever station was last selected.
            selectStations(POSPrinterConst.PTR_S_SLIP);
            byte[] cmdBuf = new byte[2];
            cmdBuf[0] = 0x1B;    // ESC
            cmdBuf[1] = 0x35;    // '5'
            super.posDevice.write(cmdBuf);

        } catch (PosException e) {
            // Device error 317 gets its own JposException code. Every other device error becomes
            // JPOS_E_FAILURE, with the cause kept.
            if (e.getErrorCode() == 317) {
                throw new JposException(JposConst.JPOS_E_OFFLINE);
            }
            throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
        }
        Tracer.trace(4, className, methodName, "Exit");
    }

    /**
     * data picks the downloaded bitmap. 0 clears all bitmaps and the bitmap cache, 1 to 40 prints
     * that cached bitmap, and anything above 40 is illegal.
     */
    void doDirectIOPrintDownloadedBitmap(int data, DirectIOBitmapInfo bitmapInfo) throws JposException {
        final String methodName = "doDirectIOPrintDownloadedBitmap(" + data + ")";
        Tracer.trace(4, className, methodName, "Entry");

        StringBuffer buffer = new StringBuffer();

        if (data == 0) {
            clearBitmaps();
            if (super.printBitmapUtil != null) {
                super.printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
            }
        } else {
            // Printing needs the bitmap cache, so a missing printBitmapUtil fails here rather than
            // on the cache lookup.
            if (data > 40) {
                throw new JposException(JPOS_E_ILLEGAL);
            } else if (super.printBitmapUtil == null) {
                throw new JposException(JPOS_E_FAILURE);
            }

            CacheVectorEntry cve = super.printBitmapUtil.cacheVector.get(CacheVector.BITMAP, bitmapInfo.station, data);

            if (cve == null) {
                throw new JposException(JPOS_E_FAILURE);
            } else {
                debugPrintBitmap.println("printing " + data + " from " + cve.index);
            }

            // make sure the direct IO station is valid and do not
            // select station if it is not readable/writable
            checkStations(bitmapInfo.station);

            // select the stations for directIO printing
            selectStations(bitmapInfo.station);
            // The printer slot comes from the cache entry's index, not from data. A bitmap cached
            // at index 7 sends 7 as the last byte.
            byte[] main_data = new byte[4];

            main_data[0] = 0x1b;
            main_data[1] = 0x70;
            main_data[2] = 0x2;
            main_data[3] = (byte) cve.index;

            // The completion flag must be cleared before the write, so that chase waits for this
            // print and not for a flag left set by an earlier one.
            super.chaseCompleted.set(false);

            try {
                super.posDevice.write(main_data);

                chase(30000);

            } catch (Exception e) {
                throw createJposException(e);
            }
        }
        Tracer.trace(4, className, "doDirectIOPrintDownloadedBitmap()", "Exit");
    }

    /**
     * data 0 clears all messages and the message cache, and 1 to 25 prints that message. Unlike
     * bitmaps, messages are looked up without a station (-1).
     */
    void doDirectIOPrintDownloadedMessage(int data) throws JposException {
        final String methodName = "doDirectIOPrintDownloadedMessage(" + data + ")";
        Tracer.trace(4, className, methodName, "Entry");

        StringBuffer buffer = new StringBuffer();
        byte[] main_data;

        if (data == 0) {
            clearMessages();
            if (super.printBitmapUtil != null) {
                super.printBitmapUtil.cacheVector.removeAllElements(CacheVector.MESSAGE);
            }
        } else {
            if (data > 25) {
                throw new JposException(JPOS_E_ILLEGAL);
            } else if (super.printBitmapUtil == null) {
                throw new JposException(JPOS_E_FAILURE);
            }

            CacheVectorEntry cve = super.printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1, data);

            if (cve == null) {
                throw new JposException(JPOS_E_FAILURE);
            }
            try {

                main_data = new byte[5];
                main_data[0] = 0x1b;
                main_data[1] = 'q';
                main_data[2] = (byte) cve.index;
                main_data[3] = 0x1b;
                main_data[4] = 0x47;

                super.chaseCompleted.set(false);
                super.posDevice.write(main_data);

                chase();
            } catch (PosException pe) {
                throw createJposException(pe);
            }
        }
        Tracer.trace(4, className, "doDirectIOPrintDownloadedMessage()", "Exit");
    }

    /**
     * After the base rotation handling, only the receipt station's line spacing is adjusted here.
     * Other stations and other rotations leave spacing unchanged.
     */
    public void processRotatePrint(RotatePrintData info) throws JposException {
        final String methodName = "processRotatePrint()";
        Tracer.trace(4, className, methodName, "Entry");

        super.processRotatePrint(info);

        switch (((PrintQueueData) info).getStation()) {

            case POSPrinterConst.PTR_S_RECEIPT:
                switch (info.getRotation()) {

                    case POSPrinterConst.PTR_RP_NORMAL:
                        // Going back to normal rotation restores the line spacing held in the
                        // service state.
                        setRecLineSpacing(super.serviceState.getRecLineSpacing());
                        Tracer.trace(4, className, methodName, "Exit");
                        return;

                    case POSPrinterConst.PTR_RP_RIGHT90:
                        // Sideways receipt printing uses a fixed spacing of 15 in place of the
                        // configured one.
                        setRecLineSpacing(15);
                        Tracer.trace(4, className, methodName, "Exit");
                        return;
                }
                break;
        }
        Tracer.trace(4, className, methodName, "Exit");
    }

    // this method prints a validated bar code and sets state
    public void processPrintBarCode(PrintBarCodeData info) throws JposException {

        // static printer barcode attributes
        int textPosition,
                symbologyValue,
                widthValue;

        // grab runtime data from the validated info
        int station = ((PrintQueueData) info).getStation(),
                symbology = info.getSymbology(),
                width = info.getWidth(),
                alignment = info.getAlignment(),
                textPos = info.getTextPosition();
        String data = info.getData();
        int height = info.getHeight();

        final String methodName = "processPrintBarCode(" + station + ", " + data + ", " + symbology + ", "
                + height + ", " + width + ", " + alignment + ", "
                + textPos + ")";
        Tracer.trace(4, className, methodName, "Entry");

        // Any failure from here on, including the JposExceptions thrown inside, goes through the
        // catch at the end, which also drops an open transaction on this station.
        try {
            // only normal rotation is allowed
            if ((getPrintingMode(station)).getRotation() != POSPrinterConst.PTR_RP_NORMAL) {
                throw new JposException(JPOS_E_ILLEGAL);
            }

            // make sure this station is ready to receive data
            checkStations(station);

            // select the stations
            selectStations(station);

            // setup to form command

            int prefix = 0;
            int separator = 0;
            int postfix = 0;
            ByteBuffer myCmd = new ByteBuffer();
            myCmd.append(0x1B).append('k');

            // JavaPOS symbology codes are mapped to the printer's own values. The numbers are not
            // in the same order, for example JAN8 maps to 3 and JAN13 to 2.
            switch (symbology) {
                case 101:
                    symbologyValue = 0;
                    break; //	UPCA

                case 102:
                    symbologyValue = 1;
                    break; //	UPCE

                case 103:
                    symbologyValue = 3;
                    break; //	JAN8

                case 104:
                    symbologyValue = 2;
                    break; //	JAN13

                case 106:
                    symbologyValue = 5;
                    break; //	ITF

                case 107:
                    symbologyValue = 6;
                    break; //	CODABAR

                case 108:
                    symbologyValue = 4;
                    break; // CODE39

                case 109:
                    symbologyValue = 8;
                    break; // CODE 93

                case 110:
                    symbologyValue = 7;
                    break; // CODE 128

                default:
                    // this should never occur, since the validation
                    // takes care of checking symbology codes
                    throw new JposException(JPOS_E_FAILURE,
                            "Internal Error: don't recognize validated symbology: "
                                    + symbology);
            }

            switch (textPos) {
                case PTR_BC_TEXT_BELOW:
                    textPosition = 2;
                    break;

                case PTR_BC_TEXT_ABOVE:
                    textPosition = 1;
                    break;

                case PTR_BC_TEXT_NONE:
                    textPosition = 0;
                    break;

                default:
                    throw new JposException(JPOS_E_FAILURE,
                            "Internal Error: don't recognize validated textPosition: "
                                    + textPos);
            }

            /* Determine barcode width based on mapMode settings.
                 * Width is measured in the POS mapping
                 * mode, and is then scaled and converted to a printer
                 * bar code width, which ranges from 2 to 4.
                 */
            int minModuleVal = 2;
            int maxModuleVal = 4;
            int maxNumModules = maxModuleVal - minModuleVal + 1;

            // The requested width is converted to dots and then scaled into one of three module
            // widths. Adding a sixth of the line width rounds to the nearest third. With
            // RecLineWidth 576: 288 dots gives (288+96)*3/576+1 = 3, and 576 dots gives 4. A
            // non-zero RecLineWidth is required, because it is the divisor.
            widthValue = (super.mapModeCalc.convertToPrinterDots(super.serviceState.getMapMode(), width,
                    getDotsPerInchWide(station)) + (super.serviceState.getRecLineWidth() / (2 * maxNumModules)))
                    * maxNumModules / super.serviceState.getRecLineWidth() + minModuleVal - 1;

            // Very small or very large widths are clamped to the 2 to 4 module range. For example,
            // 0 dots computes to 1 and becomes 2.
            if (widthValue < minModuleVal) {
                widthValue = minModuleVal;
            } else if (widthValue > maxModuleVal) {
                widthValue = maxModuleVal;
            }

            // Determine barcode height based on mapMode settings for
            // vertical height.  Height is measured in the POS mapping
            // mode, and is then scaled and converted to printer dots.
            int barcodeHeight =
                    super.mapModeCalc.convertToPrinterDots(super.serviceState.getMapMode(), height, getDotsPerInchHigh(station));

            // The height is capped at 255, the largest value one unsigned byte holds.
            if (barcodeHeight > 255) {
                barcodeHeight = 255;
            }

            // add up all fields to build command
            myCmd.append(symbologyValue);
            myCmd.append(widthValue);
            myCmd.append(barcodeHeight);
            myCmd.append(textPosition);
            myCmd.append(1);    // NUL terminate data
            try {
                // If Latin-1 is unavailable, each char is cast to a byte. This keeps its low 8
                // bits, which gives the same result for Latin-1 text.
                myCmd.append(data.getBytes("ISO8859_1"));
            } catch (UnsupportedEncodingException ue) {
                for (int i = 0; i < data.length(); i++) {
                    myCmd.append((byte) data.charAt(i));
                }
            }

            // A zero byte ends the bar code data in the command.
            myCmd.append(0);

            myCmd.append(0x1B).append('G');
            PosArg[] arg = null;
            // An alignment that is not left, right or center is rejected before anything is sent
            // to the printer.
            switch (alignment) {
                case PTR_BC_LEFT:
                    arg = new PosArg[]{new PosArg("printAlignment", 0)};
                    break;

                case PTR_BC_RIGHT:
                    arg = new PosArg[]{new PosArg("printAlignment", 2)};
                    break;

                case PTR_BC_CENTER:
                    arg = new PosArg[]{new PosArg("printAlignment", 1)};
                    break;

                default:
                    throw new JposException(JPOS_E_ILLEGAL, "Illegal alignment: " + alignment);
            }

            // The completion flag is cleared before the ioctl and the write, so the wait below
            // sees only this bar code's completion.
            super.chaseCompleted.set(false);

            // set the print alignment with an IOCTL
            super.posDevice.ioctl(305, arg);


            // build everything and send
            super.posDevice.write(myCmd.getBytes());

            // chase
            super.chaseCompleted.waitForTrue(10000);


        } catch (Exception e) {
            // A failed bar code ends any transaction open on the station, so that later output
            // does not join a partly built transaction.
            if (getPrintingMode(station).isTransaction()) {
                getPrintingMode(station).clearTransaction();
            }
            throw createJposException(e);
        }
        Tracer.trace(4, className, "processPrintBarCode()", "Exit");
    }

    // only modes 2 and 16 are accepted
    public void checkMode(int station, int mode) throws JposException {
        // The station is not used here. Only modes 2 and 16 pass, whatever the station.
        final String methodName = "checkMode(" + station + ", " + mode + ")";
        Tracer.trace(4, className, methodName, "Entry");

        if ((mode != 2) && (mode != 16)) {
            throw new JposException(JPOS_E_ILLEGAL);
        }
        Tracer.trace(4, className, "checkMode()", "Exit");
    }

    /**
     * This saves the current station and mode, switches to station 1 with mode 16, sends three
     * zero bytes, and then restores the saved values. The next downloaded bitmap then starts again
     * at index 1.
     */
    public void clearBitmaps() throws JposException {
        Tracer.trace(4, className, "clearBitmaps()", "Entry");

        try {
            PosArg[] arg = new PosArg[2];
            arg[0] = new PosArg("printStation", 0);
            arg[1] = new PosArg("printMode", 0);

            // ioctl 302 fills arg with the current values, and the same array is given back to
            // ioctl 305 after the write.
            super.posDevice.ioctl(302, arg);
            PosArg[] arg2 = new PosArg[2];
            arg2[0] = new PosArg("printStation", 1);
            arg2[1] = new PosArg("printMode", 16);
            super.posDevice.ioctl(305, arg2);

            byte[] data = new byte[3];
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            super.posDevice.write(data);

            super.posDevice.ioctl(305, arg);

            if (super.printBitmapUtil != null) {
                super.printBitmapUtil.bitmapIndex = 1;
            }

        } catch (PosException posEx) {
            throw new JposException(JPOS_E_FAILURE, posEx.getMessage(), posEx);
        }
        Tracer.trace(4, className, "clearBitmaps()", "Exit");
    }

    /**
     * This follows the same save, switch, write and restore pattern as clearBitmaps, but with mode
     * 8 and a single zero byte. The next message starts again at index 1.
     */
    public void clearMessages() throws JposException {
        Tracer.trace(4, className, "clearMessages()", "Entry");

        try {
            PosArg[] arg = new PosArg[2];
            arg[0] = new PosArg("printStation", 0);
            arg[1] = new PosArg("printMode", 0);
            super.posDevice.ioctl(302, arg);

            PosArg[] arg2 = new PosArg[2];
            arg2[0] = new PosArg("printStation", 1);
            arg2[1] = new PosArg("printMode", 8);
            super.posDevice.ioctl(305, arg2);

            byte[] data = new byte[1];
            data[0] = 0;
            super.posDevice.write(data);

            super.posDevice.ioctl(305, arg);

            if (super.printBitmapUtil != null) {
                super.printBitmapUtil.messageIndex = 1;
            }
        } catch (PosException posEx) {
            throw new JposException(JPOS_E_FAILURE, posEx.getMessage(), posEx);
        }
        Tracer.trace(4, className, "clearMessages()", "Exit");
    }

    public void downloadData(int type, String dataString, int station, int index)
            throws JposException {
        Tracer.trace(4, className, "downloadData(" + type + ", " +
                dataString + ", " + station + ", " + index + ")", "Entry");

        // Text from the first ESC F onward is dropped. A match at position 0 is left as it is,
        // because only idx > 0 trims.
        int idx = dataString.indexOf("\033F");
        if (idx > 0) {
            try {
                dataString = new String(dataString.substring(0, idx));
            } catch (Exception e) {
            }
        }
        // Each char becomes one byte holding its low 8 bits, with no charset encoding.
        byte[] dataBytes = new byte[dataString.length()];
        for (int i2 = 0; i2 < dataBytes.length; i2++) {
            dataBytes[i2] = (byte) dataString.charAt(i2);
        }

        // The station, mode and alignment are saved with ioctl 302, the data is written under
        // station 1, mode 8 and alignment 1, and then the saved values are restored.
        try {
            PosArg[] arg = new PosArg[3];
            arg[0] = new PosArg("printStation", 0);
            arg[1] = new PosArg("printMode", 0);
            arg[2] = new PosArg("printAlignment", 0);
            super.posDevice.ioctl(302, arg);
            PosArg[] arg2 = new PosArg[3];
            arg2[0] = new PosArg("printStation", 1);
            arg2[1] = new PosArg("printMode", 8);
            arg2[2] = new PosArg("printAlignment", 1);
            super.posDevice.ioctl(305, arg2);
            super.posDevice.write(dataBytes);
            super.posDevice.ioctl(305, arg);

            // The cache entry is marked downloaded only after the write and the restore have both
            // succeeded.
            if (super.printBitmapUtil != null) {
                super.printBitmapUtil.cacheVector.setDownloaded(CacheVector.MESSAGE, -1, index, true);
            }

        } catch (PosException posEx) {
            throw new JposException(JPOS_E_FAILURE, posEx.getMessage(), posEx);
        }
        Tracer.trace(4, className, "downloadData()", "Exit");
    }

    public void downloadData(int type, byte[] data, int station, int index)
            throws JposException {
        Tracer.trace(4, className, "downloadData(" + type + ", " +
                station + ", " + index + ")", "Entry");

        // The size is a 3 byte header plus data[1] * 8 * data[2] bytes. For example, data[1] = 24
        // and data[2] = 10 give 3 + 1920 = 1923, which is under the 2000 byte write limit.
        int size = 3 + data[1] * 8 * data[2];
        int maxHeight;
        int maxWidth;

        // type is compared as a station. The receipt allows data[1] up to 72 and data[2] up to
        // 255, and any other value allows 59 and 5.
        if (type == POSPrinterConst.PTR_S_RECEIPT) {
            maxHeight = 72;
            maxWidth = 255;
        } else {
            maxHeight = 59;
            maxWidth = 5;
        }

        Tracer.trace(4, className, "downloadData", "bitmap[1]: " + Integer.toString(data[1]));
        Tracer.trace(4, className, "downloadData", "bitmap[2]: " + Integer.toString(data[2]));
        Tracer.trace(4, className, "downloadData", "bitmapSize: " + Integer.toString(size));
        Tracer.trace(4, className, "downloadData", "maxBytesPerWrite: " + Integer.toString(getMaxBytesPerWrite(type)));


        // if the size is too large, return error
        if ((size > getMaxBytesPerWrite(type)) || (data[1] > maxHeight) || (data[2] > maxWidth))
            throw new JposException(JposConst.JPOS_E_EXTENDED, 206);

        // The bitmap is sent with mode 16, one of the two modes checkMode accepts.
        doPrinting(type, data, station, 16);

        // Add this bitmap to the cache vector
        if (super.printBitmapUtil != null) {
            super.printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, type, index, true);
        }
        Tracer.trace(4, className, "downloadData()", "Exit");
    }

    public int getStationMaxBitmapHeight(int station) {
        Tracer.trace(4, className, "getStationMaxBitmapHeight(" + station + ")", "Entry");
        int height = Integer.MAX_VALUE;

        if (station == POSPrinterConst.PTR_S_RECEIPT) {
            int max_bit_imp_height = 5;
            int max_bit_therm_height = 255;
        }

        Tracer.trace(4, className, "getStationMaxBitmapHeight() = " + height, "Exit");
        return height;
    }

    /**
     * Receipt images are packed here as thermal rows, and every other station uses the impact
     * packing in PrintBitmapImageInfo.
     */
    public short getNextByteForStation(int station, PrintBitmapImageInfo prodInfo) {
        Tracer.trace(4, className, "getNextByteForStation(" + station + ")", "Entry");
        short data = 0;
        if (station == POSPrinterConst.PTR_S_RECEIPT) {
            //get next byte for thermal printer
            data = getNextByteForThermal(prodInfo);
        } else {
            //nextbyteforimpact
            data = prodInfo.getNextByteForImpact(prodInfo);
        }
        Tracer.trace(4, className, "getNextByteForStation() = " + data, "Exit");
        return data;
    }

    /**
     * Create a PrinterFont[] based on current character set
     *
     * @return PrinterFont - Returns a PrinterFont[]
     */
    protected PrinterFont[] getPrinterFonts() throws JposException {
        final String methodName = "getPrinterFonts()";
        Tracer.trace(4, className, methodName, "Entry");

        PrinterFont[] fonts = null;

        try {
            // Double byte code pages get two fonts, and every other code page gets the nine font
            // table.
            switch (ByteEncoder.getCodePage(super.serviceState.getCharacterSet())) {
                case 1381: // Chinese DBCS
                case 932:  // Japanese DBCS
                case 950:  // Traditional Chinese DBCS
                    fonts = new PrinterFont[]{
                            new PrinterFont(2, 38, 576, 1, 0, 34),
                            new PrinterFont(4, 24, 474, 1, 1, 21),
                    };
                    break;
                case 1088: // Korean DBCS
                case 949:  // Korean DBCS
                case 951:
                    fonts = new PrinterFont[]{
                            new PrinterFont(2, 38, 576, 1, 0, 34),
                            new PrinterFont(4, 43, 474, 1, 1, 21),
                    };
                    break;
                default:
                    fonts = new PrinterFont[]{
                            new PrinterFont(2, 44, 576, 1, 0, 34),
                            new PrinterFont(2, 34, 576, 2, 0, 34),
                            new PrinterFont(2, 48, 576, 3, 0, 34),
                            new PrinterFont(4, 47, 474, 1, 1, 21),
                            new PrinterFont(4, 37, 474, 2, 1, 21),
                            new PrinterFont(4, 52, 474, 3, 1, 21),
                            new PrinterFont(4, 38, 384, 1, 2, 21),
                            new PrinterFont(4, 30, 384, 2, 2, 21),
                            new PrinterFont(4, 42, 384, 3, 2, 21),
                    };
            }
        } catch (Exception e) {
            checkPrinterErrorCause();
            throw createJposException(e);
        }
        Tracer.trace(4, className, methodName, "Exit");
        return fonts;
    }

    public synchronized void setCharacterSet(int charSet)
            throws JposException {
        // set CharacterList via superclass
        super.setCharacterSet(charSet);

        try {
            // Only these four code pages turn off left 90 slip printing and zero the sideways
            // limits. Every other code page turns them back on with 256 chars and 18 lines.
            switch (ByteEncoder.getCodePage(charSet)) {

                // these code pages do not support 90 degree left rotation (DBCS)
                case 950:  // Traditional Chinese DBCS
                case 1381: // Chinese DBCS
                case 949:  // Korean DBCS
                case 932:  // Japanese DBCS
                    super.serviceState.setCapSlpLeft90(false);
                    super.serviceState.setSlpSidewaysMaxChars(0);
                    super.serviceState.setSlpSidewaysMaxLines(0);
                    break;

                default:
                    super.serviceState.setCapSlpLeft90(true);
                    super.serviceState.setSlpSidewaysMaxChars(256);
                    super.serviceState.setSlpSidewaysMaxLines(18);
                    break;
            }

        } catch (Exception e) {
            checkPrinterErrorCause();
            throw createJposException(e);
        }
    }

    /**
     * This packs up to 8 pixels of one row into a byte, first pixel in the high bit, where a pixel
     * value of -1 gives a 1 bit. Past the last image row it returns zero bytes until the row count
     * reaches a multiple of 8.
     */
    short getNextByteForThermal(PrintBitmapImageInfo prodInfo) {
        Tracer.trace(4, className, "getNextByteForThermal()", "Entry");
        int mask = 0;
        int data = 0;

        if (prodInfo.row < prodInfo.height) {
            for (int i = 0; i < 8; i++) {
                mask = (prodInfo.pixels[((int) (prodInfo.row * prodInfo.width + prodInfo.col))] == -1) ? 1 : 0;
                data = (data << 1) | mask;
                prodInfo.col++;

                // At the end of a row, the bits read so far are shifted to the top of the byte and
                // the rest are zero. With width 10, the second byte holds 2 pixels shifted left by
                // 6.
                if (prodInfo.col == prodInfo.width) {
                    data = data << (7 - i);
                    // done is only set on a row that ends a group of 8. With height 10, rows 10 to
                    // 15 are sent as zero padding and done is set after row 15.
                    if (prodInfo.row == (prodInfo.height - 1) && (prodInfo.row % 8) == 7)
                        prodInfo.done = true;
                    else {
                        prodInfo.col = 0;
                        prodInfo.row++;
                    }
                    i = 8;
                }
            }
        } else {
            //advance column
            data = 0;
            // In the padding rows, each call consumes 8 columns and returns 0.
            prodInfo.col += 8;

            //evaluate col
            if (prodInfo.col >= prodInfo.width) {
                if ((prodInfo.row % 8) == 7)
                    prodInfo.done = true;
                else {
                    prodInfo.col = 0;
                    prodInfo.row++;
                }
            }
        }

        Tracer.trace(4, className, "getNextByteForThermal() = " + data, "Exit");
        return (short) data;
    }

    /**
     * Each insert goes to position 0, so they run in reverse. The result starts with 0, then width
     * as one char, then 1.
     */
    public void addBitmapHeader(StringBuffer buf, int width) {
        Tracer.trace(4, className, "addBitmapHeader(" + width + ")", "Entry");

        // prepend 0, width and 1
        buf.insert(0, '\001');
        buf.insert(0, (char) width);
        buf.insert(0, '\000');

        Tracer.trace(4, className, "addBitmapHeader()", "Exit");

    }

    // -------------------------------------------------------
    // specific station methods required
    //   getMicronsPerStep
    //   getDotsPerInchHigh
    //   getDotsPerInchWide
    //   getMaxBytesPerWrite
    //   getWriteBufferSize
    //   requiresLinefeed
    // -------------------------------------------------------

    public int getMicronsPerStep(int station) {
        // Receipt steps are 125 microns, slip steps are 290, and any other station gets 1.
        Tracer.trace(4, className, "getMicronsPerStep(" + station + ")", "Entry");
        int steps = 1; // default = 1

        switch (station) {
            case POSPrinterConst.PTR_S_RECEIPT:
                steps = 125;
                break;

            case POSPrinterConst.PTR_S_SLIP:
                steps = 290;
                break;
        }
        Tracer.trace(4, className, "getMicronsPerStep() = " + steps, "Exit");
        return steps;
    }

    public int getDotsPerInchHigh(int station) {
        Tracer.trace(4, className, "getDotsPerInchHigh(" + station + ")", "Entry");
        int cap = 1;// default value = 1

        switch (station) {
            case POSPrinterConst.PTR_S_RECEIPT:
                cap = 204;
                break;

            case POSPrinterConst.PTR_S_SLIP:
                cap = 127;
                break;
        }
        Tracer.trace(4, className, "getDotsPerInchHigh() = " + cap, "Exit");
        return cap;
    }

    /**
     * Any station other than the receipt gets the slip value of 152.
     */
    public int getDotsPerInchWide(int station) throws JposException {
        Tracer.trace(4, className, "getDotsPerInchWide(" + station + ")", "Entry");
        int dots;
        switch (station) {
            case POSPrinterConst.PTR_S_RECEIPT:
                dots = 207;
                break;

            case POSPrinterConst.PTR_S_SLIP:
                dots = 152;
                break;

            default:
                dots = 152;

        }// end switch
        Tracer.trace(4, className, "getDotsPerInchWide() = " + dots, "Exit");
        return dots;
    }

    /**
     * Every station gets the same 2000 byte limit, which also bounds bitmap downloads.
     */
    public int getMaxBytesPerWrite(int station) throws JposException {
        Tracer.trace(4, className, "getMaxBytesPerWrite(" + station + ")", "Entry");
        int maxBytes = 2000;
        Tracer.trace(4, className, "getMaxBytesPerWrite() = " + maxBytes, "Exit");
        return maxBytes;
    }

    public int getWriteBufferSize() {
        Tracer.trace(4, className, "getWriteBufferSize()", "Entry");
        int bufferSize = 8192;
        Tracer.trace(4, className, "getWriteBufferSize() = " + bufferSize, "Exit");
        return bufferSize;
    }

    /**
     * Only the receipt station does without a line feed.
     */
    public boolean requiresLinefeed(int station) {

        Tracer.trace(4, className, "requiresLineFeed(" + station + ")", "Entry");
        boolean value = true;

        switch (station) {
            case POSPrinterConst.PTR_S_RECEIPT:
                value = false;
                break;
        }
        Tracer.trace(4, className, "requiresLineFeed() = " + value, "Exit");
        return value;
    }

    void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo) throws JposException {
        // proportional fonts are only supported on the receipt station
        if (fontInfo.station != POSPrinterConst.PTR_S_RECEIPT) {
            throw new JposException(JPOS_E_ILLEGAL);
        } else {
            // Receipt proportional fonts go to sites 1 to 4 only.
            if (fontInfo.fontNumber >= 1 && fontInfo.fontNumber <= 4) {
                setPropFont(fontInfo.fontNumber, fontInfo.station, fontInfo.fileName);
            } else {
                throw new JposException(JPOS_E_ILLEGAL);
            }
        }
    }

    /**
     * Downloads a proportional font file to the printer.
     * <pre>
     * 1. Read the file tag and check it is "IBM4610PropFont".
     * 2. Send the MCT value command.
     * 3. For each character from 32 to 127:
     *    a. read the height byte, skip 3 bytes
     *    b. read the width byte, skip 3 bytes
     *    c. check and adjust height and width
     *    d. read the little endian data length and the data
     *    e. send the download command and check the printer status
     * </pre>
     */
    private void setPropFont(int fontNumber, int station, String fileName) throws JposException {
        // initialize
        FileInputStream fis = null;
        int rowIdx = 0;
        int colIdx = 0;
        DirectIOPrintRawModeInfo dioInfo =
                new DirectIOPrintRawModeInfo(station, null, true);

        PosArg[] ejectPrintModeArg = new PosArg[1];

        ejectPrintModeArg[0] = new PosArg("printMode", PosRAW_MODE);


        byte height;
        byte width;
        int len;
        // The command buffer is 7 header bytes followed by 64 glyph bytes, so a character's data
        // length must be at most 128. A length of 128 keeps 64 bytes, which fill positions 7 to
        // 70.
        byte[] baseCmd = new byte[71];
        byte[] rawPrintStatusBuffer = new byte[100];
        PosArg[] statusArg = new PosArg[1];
        statusArg[0] = new PosArg("rawPrintStatus", rawPrintStatusBuffer);

        try {
            // open the file first, since there is nothing to restore if this fails
            fis = new FileInputStream(fileName);

            // read chars
            byte[] baseFileTag = new byte[FONT_PROP_FILE_TAG.length()];
            len = fis.read(baseFileTag);

            // check if this is really a prop font file
            if (!(new String(baseFileTag)).equals(FONT_PROP_FILE_TAG)) {
                throw new JposException(JPOS_E_ILLEGAL);
            }

            // set command address - note: assumes address will be 0x55
            dioInfo.command = getMCTValueCommand(fontNumber, station, 0x55, 0x55);
            // set MCT value
            doPrintInRawMode(dioInfo);

            // The file holds one record for each of the 96 characters from 32 to 127, in that
            // order. Each record is read as height, 3 skipped bytes, width, 3 skipped bytes, a 4
            // byte length, and then the data.
            for (int j = 32; j < 128; j++) {
                // The buffer is zeroed for each character, so a shorter glyph leaves zeros and
                // none of the previous glyph's bytes.
                for (int i = 0; i < baseCmd.length; i++) {
                    baseCmd[i] = 0;
                }
                getDownloadFontCommand(fontNumber, station, j, j, baseCmd);
                //    a. read height byte
                height = (byte) fis.read();

                //    Skip bytes
                fis.skip(3);

                //    b. Read width byte
                width = (byte) fis.read();

                //    Skip bytes
                fis.skip(3);

                //    If height > 16 throw illegal.
                if (height > 0x10) {
                    throw new JposException(JPOS_E_ILLEGAL);
                }
                //    If height < 8, set height = 8
                if (height < 0x8) {
                    height = 0x8;
                }

                //    if ((width % 2) is 1), then width++
                if ((width % 2) == 1) {
                    // Widths are made even and kept between 8 and 32. For example, 7 becomes 8, 31
                    // becomes 32, and 33 becomes 34 and is rejected.
                    width++;
                }

                //    if width > 32, throw illegal
                if (width > 0x20) {
                    throw new JposException(JPOS_E_ILLEGAL);
                }

                //    If width < 8 set width = 8
                if (width < 0x8) {
                    width = 0x8;
                }

                // convert little endian 4 bytes to integer length.
                len = fis.read() + (fis.read() << 8) +
                        (fis.read() << 16) + (fis.read() << 24);

                // set command height and width
                baseCmd[5] = height;
                baseCmd[6] = width;

                // The length is assembled low byte first. Bytes 0x80 0x00 0x00 0x00 give 128.
                byte[] tempStorage = new byte[len];
                fis.read(tempStorage);

                int bufIdx = 7;
                for (int k = 0; k < len; k++) {
                    // keep the first two bytes of every four
                    if (((k % 4) == 0) || ((k % 4) == 1)) {
                        baseCmd[bufIdx++] = tempStorage[k];
                    }
                }

                debugPrintln("<POSPrinter4610.setPropFont>");
                debugPrintln("    Character ASCII = " + j);
                debugPrintln("    Len             = " + len);
                debugPrintln("    Command (hex)   = "
                        + convertToHexString(baseCmd));
                debugPrintln("</POSPrinter4610.setPropFont>");
                // Raw mode is set again before every character write.
                super.posDevice.ioctl(305, ejectPrintModeArg);
                super.posDevice.write(baseCmd, baseCmd.length);

                // give the printer time to process the command
                try {
                    // Thread.sleep takes milliseconds, so there is a 200 ms pause before the
                    // status is read.
                    Thread.currentThread().sleep(200);
                } catch (InterruptedException e) {
                }

                super.posDevice.ioctl(302, statusArg);
                debugPrintln("<POSPrinter4610.setPropFont>");
                debugPrintln("    rawPrintStatusArg = " + statusArg[0]);
                debugPrintln("</POSPrinter4610.setPropFont>");
                byte statByte3 =
                        ((byte[]) statusArg[0].getValue())[STATUS_BYTE_3_INDEX];

                // Status is checked after every character, so a flash error stops the download at
                // the character that caused it.
                if ((statByte3 & FLASH_EPROM_ERROR_MASK) != 0) {
                    throw new JposException(JPOS_E_EXISTS);
                }
            }
        }// end try block
        catch (PosException e) {
            throw new JposException(JPOS_E_ILLEGAL);
        } catch (FileNotFoundException fnfe) {
            // FileNotFoundException must be caught before IOException because it is a subclass of
            // IOException. It maps to a different code, JPOS_E_NOEXIST.
            throw new JposException(JPOS_E_NOEXIST);
        } catch (IOException ioe) {
            throw new JposException(JPOS_E_ILLEGAL);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                }
            }
            // send the station back out of "Raw Mode".
            try {
                // The station always leaves raw mode, whether the download succeeded or not. A
                // failure here is dropped so that it does not replace the exception already being
                // thrown.
                ejectPrintModeArg[0] = new PosArg("printMode", 1);
                super.posDevice.ioctl(305, ejectPrintModeArg);
            } catch (PosException pe) {
                // this error can be ignored
            } // end inner catch

        }
    }

    /**
     * The receipt accepts font sites 1 to 4, the slip accepts 1 to 2, and any other station is
     * illegal.
     */
    void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo) throws JposException {
        // check the station and font values provided by the app
        if (fontInfo.station == POSPrinterConst.PTR_S_RECEIPT) {
            if (fontInfo.fontNumber < 1 || fontInfo.fontNumber > 4) {
                throw new JposException(JPOS_E_ILLEGAL);
            }
        }// end if statement
        else if (fontInfo.station == POSPrinterConst.PTR_S_SLIP) {
            if (fontInfo.fontNumber < 1 || fontInfo.fontNumber > 2) {
                throw new JposException(JPOS_E_ILLEGAL);
            }
        }
        else {
            throw new JposException(JPOS_E_ILLEGAL);
        }

        setNonPropFont(fontInfo.fontNumber, fontInfo.station, fontInfo.fileName);
    }

    /**
     * Determines whether a MICR reader is installed.
     *
     * @param objToChange A 1 element boolean array; its element is set to
     *                    true if a MICR is installed and false otherwise.
     */
    void doMICRPresent(Object objToChange) throws JposException {
        try {
            // objToChange must be a boolean[] with at least one element. A wrong type or an empty
            // array falls into the last catch as JPOS_E_ILLEGAL.
            boolean[] micrPresent = (boolean[]) objToChange;

            PosArg[] statusArg = new PosArg[1];
            statusArg[0] = new PosArg("printStatus", 0);
            super.posDevice.ioctl(302, statusArg);
            int response = ((Integer) statusArg[0].getValue()).intValue();
            // The MICR is reported present only when bit value 8192 of printStatus is set.
            micrPresent[0] = ((response & 8192) == 8192) ? true : false;

        } catch (PosException pe) {
            if (pe.getErrorCode() == 317) {
                throw new JposException(JPOS_E_OFFLINE);
            }
            throw new JposException(JPOS_E_FAILURE, pe.getMessage(), pe);
        } catch (Exception ex) {
            throw new JposException(JPOS_E_ILLEGAL, ex.getMessage(), ex);
        }
    }

    /**
     * Downloads a non proportional font file to the printer.
     * <pre>
     * 1. Read the 42 byte file header.
     * 2. Check the tag is "IBMPosPrinterSingleFont" and the font type is 1.
     * 3. Check the station flag against the requested station.
     * 4. Send the MCT value command with the header's height and width.
     * 5. Download each character from the first to the last one (at most 127).
     * </pre>
     */

    private void setNonPropFont(int fontNumber, int station, String fileName) throws JposException {
        // initialize
        FileInputStream fis = null;
        DirectIOPrintRawModeInfo dioInfo =
                new DirectIOPrintRawModeInfo(station, null, true);
        PosArg[] ejectPrintModeArg = new PosArg[1];

        ejectPrintModeArg[0] = new PosArg("printMode", PosRAW_MODE);

        int len;

        byte[] rawPrintStatusBuffer = new byte[100];
        PosArg[] statusArg = new PosArg[1];
        statusArg[0] = new PosArg("rawPrintStatus", rawPrintStatusBuffer);
        try {
            // open the file first, since there is nothing to restore if this fails
            fis = new FileInputStream(fileName);

            // The header is 42 (0x2A) bytes. The 23 char tag is at the start, and the fields at
            // 0x18, 0x1C, 0x1E, 0x20, 0x22 and 0x26 are read below.
            byte[] fileHeader = new byte[0x2A];

            // read chars
            len = fis.read(fileHeader);

            // check if this is really a non prop font file
            if (!(new String(fileHeader, 0, 23)).equals(FONT_NON_PROP_FILE_TAG)) {
                throw new JposException(JPOS_E_ILLEGAL);
            }

            // check font type flag - only 1 is valid
            if (fileHeader[0x18] != 1) {
                throw new JposException(JPOS_E_ILLEGAL);
            }

            // check font station flag
            if (fileHeader[0x1C] == 0 && station != POSPrinterConst.PTR_S_RECEIPT) {
                // A station flag of 0 means the font is for the receipt only, and 1 means the slip
                // only. Any other value is accepted for either station.
                throw new JposException(JPOS_E_ILLEGAL);
            }
            if (fileHeader[0x1C] == 1 && station != POSPrinterConst.PTR_S_SLIP) {
                throw new JposException(JPOS_E_ILLEGAL);
            }

            byte firstCharByte = fileHeader[0x1E];
            byte lastCharByte = fileHeader[0x20];

            byte height = fileHeader[0x22];


            byte width = fileHeader[0x26];

            dioInfo.command = getMCTValueCommand(fontNumber, station, height, width);

            // set MCT value
            doPrintInRawMode(dioInfo);

            // The character codes are read as unsigned bytes, so 0xC8 gives 200 and not -56.
            int first = byteToInt(firstCharByte);
            int last = byteToInt(lastCharByte);

            // No character above 127 is downloaded, whatever the header's last character is.
            if (last > 0x7F) {
                last = 0x7F;
            }

            int totalSize;

            // Glyph data is 2 bytes per column on the receipt and 2 bytes per row on the slip.
            // With width 12, a receipt glyph is 24 bytes and follows the 5 byte command header.
            if (station == POSPrinterConst.PTR_S_RECEIPT) {
                totalSize = width * 2;
            } else {
                totalSize = height * 2;
            }

            // Each glyph is read straight in after the 5 byte header that getDownloadFontCommand
            // fills.
            byte[] cmdBuffer = new byte[totalSize + 5];

            while (first <= last) {
                getDownloadFontCommand(fontNumber, station, first, first, cmdBuffer);

                // read chars
                len = fis.read(cmdBuffer, 5, totalSize);

                super.posDevice.ioctl(305, ejectPrintModeArg);
                super.posDevice.write(cmdBuffer, cmdBuffer.length);
                first++;

                // give the printer time to process the command
                try {
                    Thread.currentThread().sleep(200);
                } catch (InterruptedException e) {
                }

                super.posDevice.ioctl(302, statusArg);
                byte statByte3 =
                        ((byte[]) statusArg[0].getValue())[STATUS_BYTE_3_INDEX];

                if ((statByte3 & FLASH_EPROM_ERROR_MASK) != 0) {
                    throw new JposException(JPOS_E_EXISTS);
                }
            }

        }// end try block
        catch (PosException e) {
            throw new JposException(JPOS_E_ILLEGAL);
        } catch (FileNotFoundException fnfe) {
            throw new JposException(JPOS_E_NOEXIST);
        } catch (IOException ioe) {
            throw new JposException(JPOS_E_ILLEGAL);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                }
            }
            // send the station back out of "Raw Mode".
            try {
                ejectPrintModeArg[0] = new PosArg("printMode", 1);
                super.posDevice.ioctl(305, ejectPrintModeArg);
            } catch (PosException pe) {
                // this error can be ignored
            } // end inner catch
        }
    }    // method


    void doDirectIOHeadMovement(int num) throws JposException {
        String cmd;

        if (num >= 0 && num <= 3) {
            // num goes into the command as a single char, so only 0 to 3 are accepted.
            cmd = "\033<" + (char) num;
            doPrintInRawMode(new DirectIOPrintRawModeInfo(POSPrinterConst.PTR_S_SLIP, cmd, false));
        } else {
            throw new JposException(JPOS_E_ILLEGAL);
        }
    }

    private String convertToHexString(byte[] buffer) {
        String ret = "";

        for (int i = 0; i < buffer.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so 0x80 prints as ffffff80. Every
            // entry, including the last, is followed by ", ".
            ret = ret + Integer.toHexString(buffer[i]) + ", ";
        }

        return ret;
    }

    /**
     * This turns a signed byte into 0 to 255. For example, -1 gives 255.
     */
    private int byteToInt(byte b) {
        int ret;
        if (b < 0)
            ret = 256 + b;
        else
            ret = b;

        return ret;
    }

    int getMaxMicronsPerFeed() {
        return 30000;
    }

    //
    // Debug printing methods
    //
    private void debugPrint(String line) {
        // The property is read once when the class loads, so changing it later has no effect.
        if ((jdiagDebug != null) && (jdiagDebug.equalsIgnoreCase("ON"))) {
            System.out.print(line);
        }
    }

    private void debugPrintln(String line) {
        debugPrint(line + "\n");
    }

    /**
     * Builds the command that sets the MCT value for a font.
     * The format of the command is ESC 'M' + MCT value address byte
     * + height byte + width byte.
     * Note: The value address is a function of site index and station.
     */
    private String getMCTValueCommand(int siteIndex, int color, int height,
                                      int width) throws JposException {
        String cmd = null;
        StringBuffer buffer = new StringBuffer(5);

        buffer.append("\033M");

        // color is the station. The receipt has sites 1 to 4 and the slip has sites 1 to 2, each
        // with its own address byte. Height and width are then appended as one char each, giving a
        // 5 char command.
        if (color == POSPrinterConst.PTR_S_RECEIPT) {
            switch (siteIndex) {
                case 1:
                    buffer.append((char) 0x02);
                    break;
                case 2:
                    buffer.append((char) 0x3);
                    break;
                case 3:
                    buffer.append((char) 0x17);
                    break;
                case 4:
                    buffer.append((char) 0x18);
                    break;
                default:
                    throw new JposException(JPOS_E_ILLEGAL);
            } // end switch
        } // end if statement
        else if (color == POSPrinterConst.PTR_S_SLIP) {
            if (siteIndex == 1) {
                buffer.append((char) 0x04);
            } else if (siteIndex == 2) {
                buffer.append((char) 0x05);
            } else {
                throw new JposException(JPOS_E_ILLEGAL);
            }
        } // end elseif statement
        else {
            // this is an internal error - the caller should
            // catch illegal station values first
            throw new JposException(JPOS_E_ILLEGAL);
        } // end else statement

        buffer.append((char) height);
        buffer.append((char) width);

        cmd = buffer.toString();
        return cmd;
    } // end method

    /**
     * This fills only bytes 0 to 4 of buf, and the caller puts the glyph data after them. Slip
     * sites are offset by 4, so slip site 1 sends 5 and site 2 sends 6.
     */
    private byte[] getDownloadFontCommand(int siteIndex, int color,
                                          int start, int end, byte[] buf)
            throws JposException {
        buf[0] = (byte) 0x1B;
        buf[1] = (byte) 0x26;

        if (color == POSPrinterConst.PTR_S_RECEIPT) {
            buf[2] = (byte) siteIndex;
        } // end if statement
        else if (color == POSPrinterConst.PTR_S_SLIP) {
            buf[2] = (byte) (siteIndex + 4);
        } // end elseif statement
        else {
            // this is an internal error - caller should catch and
            // reject non-conforming station values
            throw new JposException(JPOS_E_ILLEGAL);
        }

        buf[3] = (byte) start;
        buf[4] = (byte) end;

        return buf;
    }

    void doSelectResidentCharacterSet()
            throws JposException {

        try {
            doPrintInRawMode
                    (new DirectIOPrintRawModeInfo
                            (getCurrentStation(),
                                    SELECT_RESIDENT_CHARACTER_SET_COMMAND,
                                    false));
        }// end try block
        catch (PosException pe) {
            throw new JposException(JPOS_E_FAILURE);
        }// end catch statement
    } // end method

    /**
     * This is the method that sets the selected user defined
     * character set.
     */
    void doSelectUserDefinedCharacterSet()
            throws JposException {

        try {
            doPrintInRawMode
                    (new DirectIOPrintRawModeInfo
                            (getCurrentStation(),
                                    SELECT_USER_DEFINED_CHARACTER_SET_COMMAND,
                                    false));
        }// end try block
        catch (PosException pe) {
            throw new JposException(JPOS_E_FAILURE);
        }// end catch statement
    } // end method

    void doSelectCodePage(int codePage)
            throws JposException {

        try {
            StringBuffer buffer = new StringBuffer("\033!");
            // The code page goes into the command as one char after ESC '!'.
            buffer.append((char) codePage);
            doPrintInRawMode
                    (new DirectIOPrintRawModeInfo
                            (getCurrentStation(),
                                    buffer.toString(),
                                    false));
        }// end try block
        catch (PosException pe) {
            throw new JposException(JPOS_E_FAILURE);
        }// end catch statement
    } // end method

    void doEraseUserDefinedCharacterSet(int station)
            throws JposException {

        String cmd;

        if (station == POSPrinterConst.PTR_S_RECEIPT) {
            cmd = "\033#\004";
        } else if (station == POSPrinterConst.PTR_S_SLIP) {
            cmd = "\033#\003";
        } else {
            throw new JposException(JPOS_E_ILLEGAL);
        } // end else statement

        // wait a couple of seconds before leaving raw mode
        DirectIOPrintRawModeInfo dioInfo =
                new DirectIOPrintRawModeInfo(station, cmd, true);

        // Raw mode is kept so the printer can finish erasing, then after a 2000 ms pause an empty
        // command is sent with keepRawMode false to leave raw mode.
        doPrintInRawMode(dioInfo);

        try {
            Thread.currentThread().sleep(2000);
        } catch (InterruptedException ie) {
        }

        dioInfo.command = "";
        dioInfo.keepRawMode = false;

        doPrintInRawMode(dioInfo);
    } // end method

    void doPrintInRawMode
            (DirectIOPrintRawModeInfo directIOPrintRawModeInfo)
            throws JposException {
        // The JavaPOS station is turned into the POSS station number. Station number 4 needs ioctl
        // 4902 before raw mode is set.
        int pos_station = getPosNprintStation(((DirectIOPrintRawModeInfo)
                directIOPrintRawModeInfo).station);
        PosArg[] arg =
                {
                        new PosArg("printStation", pos_station),
                        new PosArg("printMode", PosRAW_MODE)
                };
        try {
            // the slip station needs ioctl 4902 first
            if (pos_station == 4) {
                super.posDevice.ioctl(4902);
            }

            // this command to the ioctl will turn the raw print mode on.
            super.posDevice.ioctl(305, arg);
            // now that something has changed, we actually issue the write.
            try {
                super.posDevice.write(((DirectIOPrintRawModeInfo)
                        directIOPrintRawModeInfo).command);
            } finally {
                // The station is taken out of raw mode only when keepRawMode is false, also after
                // a failed write. Callers that keep raw mode must leave it themselves later.
                if (!((DirectIOPrintRawModeInfo)
                        directIOPrintRawModeInfo).keepRawMode) {
                    arg[0] = new PosArg("printMode", 1);
                    super.posDevice.ioctl(305, arg, 1);
                }
            }
        }
        // an error code of 0 is not treated as a failure
        catch (PosException pe) {
            // A PosException with error code 0 is ignored, and any other code becomes
            // JPOS_E_FAILURE.
            if (pe.getErrorCode() != 0)
                throw new JposException(JPOS_E_FAILURE);
        }
    }



    void doPrinterRead(DirectIOPrinterRead directIOPrinterRead)
            throws JposException {
        try {
            PosArg[] arg = new PosArg[1];
            arg[0] = new PosArg("printMode", PosRAW_MODE);
            // Raw mode is set, the command is written, and after a 500 ms pause the reply is read.
            // length receives the count of bytes that read returned.
            super.posDevice.ioctl(305, arg);

            super.posDevice.write(((DirectIOPrinterRead) directIOPrinterRead).writeCommand);

            try {
                Thread.currentThread().sleep(500);
            } catch (InterruptedException ie) {
            }
            directIOPrinterRead.length = super.posDevice.read(directIOPrinterRead.buffer);

            arg[0] = new PosArg("printMode", 1);
            super.posDevice.ioctl(305, arg);
        }// end try block
        catch (PosException pe) {
            if (pe.getErrorCode() == 317) {
                throw new JposException(JPOS_E_OFFLINE);
            }
            throw new JposException(JPOS_E_FAILURE);
        }// end catch statement
    } // end method

    /**
     * When this system property is "ON", the debugPrint output goes to standard out.
     */
    private static final String JDIAG_DEBUG_PROPERTY_KEY = "jdiag.debug";

    /**
     * Debug messages go to standard out when the jdiag.debug
     * system property is set to "ON".
     */
    private static final String jdiagDebug = System
            .getProperty(JDIAG_DEBUG_PROPERTY_KEY);

    /**
     * This is the character commmand to select the resident character set.
     */
    private static final String SELECT_RESIDENT_CHARACTER_SET_COMMAND =
            "\033%\000";
    /**
     * This is the character commmand to select the user defined character set.
     */
    private static final String SELECT_USER_DEFINED_CHARACTER_SET_COMMAND =
            "\033%\001";
    /**
     * This is the string used to test for a non proportional
     * font file.
     */
    private static final String FONT_NON_PROP_FILE_TAG =
            "IBMPosPrinterSingleFont";
    /**
     * This is the string used to test for a proportional font file.
     */
    private static final String FONT_PROP_FILE_TAG =
            "IBM4610PropFont";

    /**
     * Print mode value for raw mode.
     */
    private static final int PosRAW_MODE = 159;

    /**
     * This is the mask of the flash EPROM error bit.
     */
    private static final byte FLASH_EPROM_ERROR_MASK = 0x08;

    /**
     * This is the index into the status buffer of the third byte of status.
     */
    private static final int STATUS_BYTE_3_INDEX = 6;

} // end class POSPrinter4610Imp
