/*
 * Builds a POS printer service with a null implementation and a private State whose overridden
 * capability getters answer true and whose initProperties loads this model's defaults. Compared
 * with POSPrinter4, it overrides no journal capability. It adds receipt bar codes, underline and
 * double-high, reports concurrent receipt and slip printing, lists many character sets, and starts
 * with receipt as the error station.
 */
package com.ibm.jpos.services;

import jpos.JposException;
import jpos.POSPrinterConst;

public class POSPrinter4610 extends POSPrinterService {
    public POSPrinter4610() {
        // As in POSPrinter4, the service is built without an implementation object and then given
        // its own State, replacing any state the base constructor may have set.
        super(null);
        setDeviceServiceState(new State());
    }

    /**
     * Inner class whose overridden getters return true; any capability not listed keeps the answer
     * inherited from POSPrinterServiceState.
     */
    private class State extends POSPrinterServiceState {
        public boolean getCapRecEmptySensor() {
            return true;
        }

        public boolean getCapRecPresent() {
            return true;
        }

        public boolean getCapSlpPresent() {
            return true;
        }

        public boolean getCapTransaction() {
            return true;
        }

        public boolean getCapConcurrentRecSlp() {
            return true;
        }

        public boolean getCapCoverSensor() {
            return true;
        }

        public boolean getCapSlpEmptySensor() {
            return true;
        }

        public boolean getCapRecPapercut() {
            return true;
        }

        public boolean getCapSlpBold() {
            return true;
        }

        public boolean getCapRecBold() {
            return true;
        }

        public boolean getCapRecUnderline() {
            return true;
        }

        public boolean getCapRecDhigh() {
            return true;
        }

        public boolean getCapRecDwide() {
            return true;
        }

        public boolean getCapRecDwideDhigh() {
            return true;
        }

        public boolean getCapSlpDhigh() {
            return true;
        }

        public boolean getCapSlpDwide() {
            return true;
        }

        public boolean getCapSlpDwideDhigh() {
            return true;
        }

        public boolean getCapRecBarCode() {
            return true;
        }

        public boolean getCapRecBitmap() {
            return true;
        }

        public boolean getCapSlpBitmap() {
            return true;
        }

        public boolean getCapSlpFullslip() {
            return true;
        }

        /**
         * Sets the version and each property directly, without calling super.initProperties().
         */
        synchronized void initProperties() throws JposException {
            setDeviceServiceVersion(1004219);

            setAsyncMode(false);
            setCharacterSet(998);
            // The list is one comma-separated string without spaces and starts with 998, the
            // character set just selected, so the current set is a member of the list.
            setCharacterSetList(String.valueOf(998) + "," + "437" + "," +
                    "850" + "," + "852" + "," + "855" + "," + "857" + "," + "858" + "," + "860" + "," +
                    "861" + "," + "862" + "," + "863" + "," + "864" + "," + "865" + "," + "866" + "," +
                    "869");
            setCoverOpen(false);
            setErrorLevel(POSPrinterConst.PTR_EL_NONE);
            // The error station starts at receipt; unlike POSPrinter4, no journal line settings
            // are set here.
            setErrorStation(POSPrinterConst.PTR_S_RECEIPT);
            setErrorString("");
            setFlagWhenIdle(false);
            setFontTypefaceList("");
            setMapMode(POSPrinterConst.PTR_MM_DOTS);
            setOutputID(0);
            setRotateSpecial(POSPrinterConst.PTR_RP_NORMAL);


            setRecBarCodeRotationList("0");
            setRecEmpty(false);
            setRecLetterQuality(false);
            setRecLineCharsList("34, 44, 48");
            // 44 is the middle entry of "34, 44, 48"; the slip uses 47 from its six-entry list.
            setRecLineChars(44);
            setRecLineHeight(8);
            setRecLineSpacing(34);
            setRecLinesToPaperCut(7);
            setRecLineWidth(576);
            setRecNearEnd(false);
            // Sideways limits are 256 characters by 18 lines on the receipt and 256 by 20 on the
            // slip, against 1 by 1 in POSPrinter4.
            setRecSidewaysMaxChars(256);
            setRecSidewaysMaxLines(18);
            setSlpBarCodeRotationList("0");
            setSlpEmpty(false);
            setSlpLetterQuality(false);
            setSlpLineHeight(12);
            setSlpLineCharsList("30, 37, 38, 42, 47, 52");
            setSlpLineChars(47);
            setSlpLinesNearEndToEnd(0);
            setSlpLineWidth(474);
            setSlpLineSpacing(21);
            setSlpMaxLines(0);
            setSlpNearEnd(false);
            setSlpSidewaysMaxChars(256);
            setSlpSidewaysMaxLines(20);

            // The description and name strings come from this model's constants in the message
            // class.
            setDeviceServiceDescription(POSPrinterServiceMsg.IBM4610_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(POSPrinterServiceMsg.IBM4610_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(POSPrinterServiceMsg.IBM4610_PHYSICAL_DEVICE_NAME);
        }
    }

    private static final int CAP_CHARACTER_SET = 1;
}
