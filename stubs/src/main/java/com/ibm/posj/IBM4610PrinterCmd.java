package com.ibm.posj;

import com.ibm.posj.printer.parser.PrinterParser;

/**
 * Stand-in for the SDI device driver layer (posj): a command of a 4610 printer. Page mode is for
 * the receipt: what is printed goes to the page until it is printed, turned by the page direction
 * (0 normal, 1 left, 2 upside down, 3 right).
 */
public class IBM4610PrinterCmd extends POSPrinterCmd {

    IBM4610PrinterCmd(byte station, String text) {
        super(station, text);
    }

    public interface Factory extends POSPrinterCmd.Factory {
        POSPrinterCmd createChangePrintSideCmd();

        POSPrinterCmd createClearPageModeCmd();

        POSPrinterCmd createDotSpacingCmd(byte station, byte dots);

        /** Downloads characters: ESC &amp; font first last, then each glyph. */
        POSPrinterCmd createDownloadFontCmd(byte[] cmd);

        POSPrinterCmd createECLevelRequestCmd(boolean clear);

        POSPrinterCmd createEnableLineCntCmd(boolean on);

        POSPrinterCmd createHeadMovementCmd(byte position);

        POSPrinterCmd createHorizontalPositionCmd(int horizontal, int vertical);

        POSPrinterCmd createMCTValueCmd(byte address, byte value1, byte value2);

        POSPrinterCmd createPMPageDefineCmd(int x, int y, int width, int height);

        POSPrinterCmd createPMPositioningCmd(byte direction);

        /** Enters page mode (true) or leaves it, dropping the page (false). */
        POSPrinterCmd createPageModeCmd(boolean on);

        /** Prints the page and leaves page mode. */
        POSPrinterCmd createPageModeNormalCmd(boolean print);

        /** Prints the page and stays in page mode. */
        POSPrinterCmd createPrintPageModePageCmd(boolean save, boolean clear);

        POSPrinterCmd createSelectCharSetCmd(byte set);

        POSPrinterCmd createSetPrintStationSettingCmd(byte station);

        POSPrinterCmd createUseUserDefinedCodePageCmd(byte station, byte codePage);

        POSPrinterCmd createVerticalPositionCmd(int horizontal, int vertical);
    }

    static class FactoryImp extends DefaultPOSPrinterCmd.Factory implements Factory {
        FactoryImp(PrinterParser parser) {
            super(parser);
        }

        protected POSPrinterCmd create(byte station, String text) {
            return new IBM4610PrinterCmd(station, text);
        }

        public POSPrinterCmd createChangePrintSideCmd() {
            return create((byte) 0, "change print side");
        }

        public POSPrinterCmd createClearPageModeCmd() {
            return new IBM4610PrinterCmd((byte) 0, "clear page") {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    printer.clearPage();
                }
            };
        }

        public POSPrinterCmd createDotSpacingCmd(byte station, byte dots) {
            return create(station, "dot spacing " + dots);
        }

        public POSPrinterCmd createDownloadFontCmd(byte[] cmd) {
            return create((byte) 0, "download font " + cmd[2] + " characters " + (cmd[3] & 0xff) + "-"
                    + (cmd[4] & 0xff) + ", " + (cmd.length - 5) + " bytes");
        }

        /**
         * The clear flag is ignored in this stub, which only records the request; in posj the flag
         * goes into the command sent to the printer.
         */
        public POSPrinterCmd createECLevelRequestCmd(boolean clear) {
            return create((byte) 0, "EC level request");
        }

        public POSPrinterCmd createEnableLineCntCmd(boolean on) {
            return create((byte) 0, "line count " + on);
        }

        public POSPrinterCmd createHeadMovementCmd(byte position) {
            return create((byte) 0, "head movement " + position);
        }

        /**
         * The horizontal and vertical position commands record the same text, and this stub keeps
         * no position, unlike a printer, which moves to it.
         */
        public POSPrinterCmd createHorizontalPositionCmd(int horizontal, int vertical) {
            return create((byte) 0, "page position " + horizontal + " " + vertical);
        }

        public POSPrinterCmd createMCTValueCmd(byte address, byte value1, byte value2) {
            return mctValue(address, value1, value2);
        }

        public POSPrinterCmd createPMPageDefineCmd(int x, int y, int width, int height) {
            return create((byte) 0, "page area " + x + " " + y + " " + width + " " + height);
        }

        public POSPrinterCmd createPMPositioningCmd(final byte direction) {
            return new IBM4610PrinterCmd((byte) 0, "page direction " + direction) {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    printer.setPageDirection(direction);
                }
            };
        }

        public POSPrinterCmd createPageModeCmd(final boolean on) {
            return new IBM4610PrinterCmd((byte) 0, "page mode " + on) {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    printer.setPageMode(on);
                }
            };
        }

        /**
         * The print flag is ignored here: this stub always prints the page and then leaves page
         * mode, where posj passes the flag to the printer.
         */
        public POSPrinterCmd createPageModeNormalCmd(boolean print) {
            return new IBM4610PrinterCmd((byte) 0, "page mode normal") {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    printer.printPage();
                    printer.setPageMode(false);
                }
            };
        }

        /**
         * The save and clear flags are ignored here: this stub always prints the page and stays in
         * page mode, where posj passes both flags to the printer.
         */
        public POSPrinterCmd createPrintPageModePageCmd(boolean save, boolean clear) {
            return new IBM4610PrinterCmd((byte) 0, "print page") {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    printer.printPage();
                }
            };
        }

        public POSPrinterCmd createSelectCharSetCmd(byte set) {
            return create((byte) 0, "character set " + set);
        }

        public POSPrinterCmd createSetPrintStationSettingCmd(byte station) {
            return create((byte) 0, "print station " + station);
        }

        public POSPrinterCmd createUseUserDefinedCodePageCmd(byte station, byte codePage) {
            return create(station, "user code page " + codePage);
        }

        public POSPrinterCmd createVerticalPositionCmd(int horizontal, int vertical) {
            return create((byte) 0, "page position " + horizontal + " " + vertical);
        }
    }
}
