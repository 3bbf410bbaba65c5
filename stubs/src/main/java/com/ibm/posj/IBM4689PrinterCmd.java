package com.ibm.posj;

import com.ibm.posj.printer.parser.PrinterParser;
import com.ibm.posj.util.ByteBuffer;

/**
 * Stand-in for the SDI device driver layer (posj): a command of a 4689 printer. Its bitmap 1 is the
 * user defined character (UDC) buffer, loaded in blocks of 1024 bytes (numbered from 128) of rows
 * as wide as the receipt, first dot in the high bit.
 */
public class IBM4689PrinterCmd extends POSPrinterCmd {

    IBM4689PrinterCmd(byte station, String text) {
        super(station, text);
    }

    public interface Factory extends POSPrinterCmd.Factory {
        /** Downloads count double-byte characters (mode 0: 24 dots, 1: 16 dots). */
        POSPrinterCmd createDownloadDBCSFontCmd(byte mode, byte count, ByteBuffer data);

        /** Downloads the single-byte characters first to last (mode 0: 24 dots, 1: 16 dots). */
        POSPrinterCmd createDownloadFontCmd(byte mode, byte first, byte last, ByteBuffer data);

        POSPrinterCmd createECLevelRequestCmd(boolean clear);

        POSPrinterCmd createLoadUDCBufferCmd(byte block, ByteBuffer data);

        POSPrinterCmd createMCTValueCmd(byte address, byte value1, byte value2);

        POSPrinterCmd createSelectHRIPosition(byte position);

        POSPrinterCmd createSelectHSize(byte width);

        POSPrinterCmd createSelectVSize(byte height);

        /** The sum of the bytes downloaded to a font area (0, 1 single-byte, 2, 3 double-byte). */
        POSPrinterCmd createSendCheckSumCmd(byte area);
    }

    /** Reads a font area's checksum; its two bytes are the request data. */
    public static class SendCheckSumCmd extends IBM4689PrinterCmd {
        private final byte area;
        private ByteBuffer requestData = null;

        SendCheckSumCmd(byte area) {
            super((byte) 0, null);
            this.area = area;
        }

        public ByteBuffer getRequestData() {
            return requestData;
        }

        /**
         * The two bytes come from the sums this stub recorded for the area's downloads, high byte
         * first, not from a printer.
         */
        protected void print(DefaultPOSPrinterHandle printer) {
            int sum = printer.checkSum(area, null);
            requestData = new ByteBuffer(new byte[] { (byte) (sum >> 8), (byte) sum });
        }
    }

    static class FactoryImp extends DefaultPOSPrinterCmd.Factory implements Factory {
        FactoryImp(PrinterParser parser) {
            super(parser);
        }

        protected POSPrinterCmd create(byte station, String text) {
            return new IBM4689PrinterCmd(station, text);
        }

        public POSPrinterCmd createDownloadDBCSFontCmd(byte mode, byte count, ByteBuffer data) {
            return download(mode + 2, "download double-byte font " + mode + ", " + count + " characters", data);
        }

        public POSPrinterCmd createDownloadFontCmd(byte mode, byte first, byte last, ByteBuffer data) {
            return download(mode, "download font " + mode + " characters " + (first & 0xff) + "-" + (last & 0xff),
                    data);
        }

        /**
         * The clear flag is ignored in this stub, which only records the request; in posj it goes
         * into the command sent to the printer.
         */
        public POSPrinterCmd createECLevelRequestCmd(boolean clear) {
            return create((byte) 0, "EC level request");
        }

        public POSPrinterCmd createLoadUDCBufferCmd(final byte block, ByteBuffer data) {
            final byte[] bytes = data.getBytes();
            return new IBM4689PrinterCmd((byte) 2, "load UDC block " + (block & 0xff)) {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    // Block 128 lands at 0 of the simulated buffer; no printer receives the bytes.
                    printer.loadUDC((block & 0xff) - 128, bytes);
                }
            };
        }

        public POSPrinterCmd createMCTValueCmd(byte address, byte value1, byte value2) {
            return mctValue(address, value1, value2);
        }

        public POSPrinterCmd createSelectHRIPosition(byte position) {
            return create((byte) 0, "bar code text " + position);
        }

        public POSPrinterCmd createSelectHSize(byte width) {
            return create((byte) 0, "bar code width " + width);
        }

        public POSPrinterCmd createSelectVSize(byte height) {
            return create((byte) 0, "bar code height " + height);
        }

        public POSPrinterCmd createSendCheckSumCmd(byte area) {
            return new SendCheckSumCmd(area);
        }

        private POSPrinterCmd download(final int area, String text, ByteBuffer data) {
            final byte[] bytes = data.getBytes();
            return new IBM4689PrinterCmd((byte) 0, text + ", " + bytes.length + " bytes") {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    // This stub only adds the bytes to the area's checksum; no glyphs reach a
                    // printer.
                    printer.checkSum(area, bytes);
                }
            };
        }
    }
}
