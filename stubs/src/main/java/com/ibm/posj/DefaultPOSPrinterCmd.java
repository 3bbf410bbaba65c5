/*
 * Builds the commands of a simulated POS printer: most carry only a text naming the command and
 * its arguments, while eject slip, erase flash sector, rotate, print normal, MCT write and print
 * bitmap override print to change or print on the DefaultPOSPrinterHandle. Print-normal text is
 * parsed when the command is created, not when it runs, and its character count sums only the
 * String items the parser returned.
 */
package com.ibm.posj;

import com.ibm.posj.printer.parser.PrinterParser;

import java.util.Vector;

/**
 * Stand-in for the SDI device driver layer (posj): the commands every simulated POS printer takes,
 * made by its Factory, which each model's factory extends.
 */
public class DefaultPOSPrinterCmd extends POSPrinterCmd {

    DefaultPOSPrinterCmd(byte station, String text) {
        super(station, text);
    }

    /** A stored bitmap that also gives its width as an int. */
    public static class SetBitmapCmd extends POSPrinterCmd.SetBitmapCmd {
        SetBitmapCmd(byte station, String fileName, byte[] bitmap, byte bitmapNo, int width, byte height,
                byte alignment, int margin) {
            super(station, fileName, bitmap, bitmapNo, width, height, alignment, margin);
        }

        public int getIntegerWidth() {
            return getWidth();
        }
    }

    /** The factory of the commands all models take. */
    public static class Factory implements POSPrinterCmd.Factory {
        private final PrinterParser parser;

        Factory(PrinterParser parser) {
            this.parser = parser;
        }

        /** The command of a model that the printer records as received. */
        protected POSPrinterCmd create(byte station, String text) {
            return new DefaultPOSPrinterCmd(station, text);
        }

        public POSPrinterCmd createAlignPositionCmd(byte station, byte position) {
            return create(station, "align " + position);
        }

        public POSPrinterCmd createBoldCmd(boolean on) {
            return create((byte) 0, "bold " + on);
        }

        public POSPrinterCmd createEjectSlipCmd() {
            return new DefaultPOSPrinterCmd((byte) 0, "eject slip") {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    printer.setSlipInserted(false);
                }
            };
        }

        public POSPrinterCmd createEnableColorModeCmd(byte station, boolean on) {
            return create(station, "color mode " + on);
        }

        public POSPrinterCmd createEndRegisterSlipCmd() {
            return create((byte) 0, "end register slip");
        }

        public POSPrinterCmd createEraseFlashSectorCmd(final byte sector) {
            return new DefaultPOSPrinterCmd((byte) 0, "erase flash sector " + sector) {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    printer.eraseFlash(sector);
                }
            };
        }

        public POSPrinterCmd createFeedUnitsCmd(short units) {
            return create((byte) 0, "feed " + units + " units");
        }

        public POSPrinterCmd createMCTReadCmd(byte address) {
            return new MCTCmd(address);
        }

        public POSPrinterCmd createPrintBarCodeCmd(byte station, String data, int symbology, byte height,
                byte width, byte alignment, byte textPosition) {
            return new SingleRotateCmd(station, "[barcode " + symbology + " height " + height + " width " + width
                    + " align " + alignment + " text " + textPosition + ": " + data + "]");
        }

        public POSPrinterCmd createPrintQualityCmd(byte station, boolean letterQuality) {
            return create(station, "letter quality " + letterQuality);
        }

        public POSPrinterCmd createReadSlipCmd() {
            return create((byte) 0, "read slip");
        }

        public POSPrinterCmd createRegisterSlipCmd(boolean wait) {
            return create((byte) 0, "register slip " + wait);
        }

        public POSPrinterCmd createRotatePrintCmd(final byte station, final int degrees) {
            return new DefaultPOSPrinterCmd(station, "rotate " + degrees) {
                protected void print(DefaultPOSPrinterHandle printer) {
                    super.print(printer);
                    printer.rotate(station, degrees);
                }
            };
        }

        public POSPrinterCmd createSelectStationCmd(byte station) {
            return create((byte) 0, "select station " + station);
        }

        public POSPrinterCmd createSetBitmapCmd(byte station, String fileName, byte[] bitmap, byte bitmapNo,
                int width, byte height, byte alignment, int margin) {
            return new SetBitmapCmd(station, fileName, bitmap, bitmapNo, width, height, alignment, margin);
        }

        public POSPrinterCmd createSetLogoCmd(byte location, String data) {
            return new SetLogoCmd(location, data);
        }

        public POSPrinterCmd createLineSpacingCmd(byte station, int dots) {
            return create(station, "line spacing " + dots);
        }

        public POSPrinterCmd createSelectFontCmd(byte station, int characterSet, byte page, byte dotSpacing) {
            return create(station, "font " + characterSet + " page " + page + " spacing " + dotSpacing);
        }

        public POSPrinterCmd createPrintNormalCmd(final byte station, String data) {
            final Vector items = parser.parse(station, data);
            return new DefaultPOSPrinterCmd(station, null) {
                protected void print(DefaultPOSPrinterHandle printer) {
                    printer.printItems(station, items);
                }

                protected int chars() {
                    int count = 0;
                    for (int i = 0; i < items.size(); i++) {
                        count += items.get(i) instanceof String ? ((String) items.get(i)).length() : 0;
                    }
                    return count;
                }
            };
        }

        /** Writes the two bytes of an MCT entry. */
        protected POSPrinterCmd mctValue(final byte address, final byte value1, final byte value2) {
            return new DefaultPOSPrinterCmd((byte) 0, null) {
                protected void print(DefaultPOSPrinterHandle printer) {
                    printer.writeMCT(address, new byte[] { value1, value2 });
                }
            };
        }

        public POSPrinterCmd createPrintBitmapCmd(final byte station, final byte[] bitmap, final int width) {
            return new DefaultPOSPrinterCmd(station, null) {
                protected void print(DefaultPOSPrinterHandle printer) {
                    printer.printRows(station, bitmap, width);
                }
            };
        }
    }
}
