package com.ibm.posj;

import com.ibm.posj.printer.parser.PrinterParser;

/**
 * Stand-in for the SDI device driver layer (posj): a command of a SureOne printer. Its bitmaps are
 * printed in bands 24 dots high: three bytes a column, top dot in the high bit of the first.
 */
public class IBMSureonePrinterCmd extends POSPrinterCmd {

    IBMSureonePrinterCmd(byte station, String text) {
        super(station, text);
    }

    public interface Factory extends POSPrinterCmd.Factory {
        POSPrinterCmd createEnableDownloadCharCmd();

        /** Selects the default line spacing. */
        POSPrinterCmd createLineSpacingCmd();

        /** Prints one band of a bitmap (n1 + 256 n2 columns). */
        POSPrinterCmd createPrintBitmapCmd(byte station, String fileName, byte[] band, byte width, byte n1,
                byte n2, byte alignment);

        /** Selects an international character set, given as four ASCII digits. */
        POSPrinterCmd createSelectIntCharSetCmd(byte[] codePage);

        POSPrinterCmd createSelectMediumCharSpaceCmd();

        POSPrinterCmd createSelectNormalCharSpaceCmd();

        POSPrinterCmd createSelectWideCharSpaceCmd();

        POSPrinterCmd createSelectXtraWideCharSpaceCmd();

        POSPrinterCmd createSetTightSpaceCmd();

        /** The printer answers with a StatusEvent. */
        POSPrinterCmd createStatusReqCmd();
    }

    static class FactoryImp extends DefaultPOSPrinterCmd.Factory implements Factory {
        FactoryImp(PrinterParser parser) {
            super(parser);
        }

        protected POSPrinterCmd create(byte station, String text) {
            return new IBMSureonePrinterCmd(station, text);
        }

        public POSPrinterCmd createEnableDownloadCharCmd() {
            return create((byte) 0, "download characters on");
        }

        public POSPrinterCmd createLineSpacingCmd() {
            return create((byte) 0, "line spacing default");
        }

        public POSPrinterCmd createPrintBitmapCmd(final byte station, String fileName, final byte[] band,
                byte width, final byte n1, final byte n2, byte alignment) {
            return new IBMSureonePrinterCmd(station, null) {
                protected void print(DefaultPOSPrinterHandle printer) {
                    printer.printBand(station, band, (n1 & 0xff) + 256 * (n2 & 0xff));
                }
            };
        }

        public POSPrinterCmd createSelectIntCharSetCmd(byte[] codePage) {
            return create((byte) 0, "character set " + new String(codePage));
        }

        public POSPrinterCmd createSelectMediumCharSpaceCmd() {
            return create((byte) 0, "character space medium");
        }

        public POSPrinterCmd createSelectNormalCharSpaceCmd() {
            return create((byte) 0, "character space normal");
        }

        public POSPrinterCmd createSelectWideCharSpaceCmd() {
            return create((byte) 0, "character space wide");
        }

        public POSPrinterCmd createSelectXtraWideCharSpaceCmd() {
            return create((byte) 0, "character space extra wide");
        }

        public POSPrinterCmd createSetTightSpaceCmd() {
            return create((byte) 0, "line spacing tight");
        }

        public POSPrinterCmd createStatusReqCmd() {
            return new IBMSureonePrinterCmd((byte) 0, "status request") {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    printer.statusRequested();
                }
            };
        }
    }
}
