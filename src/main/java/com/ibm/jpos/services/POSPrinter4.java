/*
 * Builds a POS printer service with no implementation object and a private state subclass that
 * fixes this printer's capabilities and starting properties. The inner State answers true for the
 * capability getters it overrides (journal, receipt and slip features) and leaves all others to
 * POSPrinterServiceState. Its initProperties fills in the version, general printer settings,
 * journal, receipt and slip line metrics, and the description strings from the message class.
 */
package com.ibm.jpos.services;

import jpos.JposException;
import jpos.POSPrinterConst;

public class POSPrinter4 extends POSPrinterService {
    public POSPrinter4() {
        // No implementation object is passed; the state set next replaces any state the base
        // constructor may have installed.
        super(null);
        setDeviceServiceState(new State());
    }

    /**
     * Inner non-static class, so each instance belongs to one POSPrinter4. Only the overridden
     * capability getters return true; capabilities not listed keep the inherited answers.
     */
    private class State extends POSPrinterServiceState {
        public boolean getCapJrnDwide() {
            return true;
        }

        public boolean getCapJrnDwideDhigh() {
            return true;
        }

        public boolean getCapJrnBold() {
            return true;
        }

        public boolean getCapJrnEmptySensor() {
            return true;
        }

        public boolean getCapJrnPresent() {
            return true;
        }

        public boolean getCapRecPresent() {
            return true;
        }

        public boolean getCapSlpPresent() {
            return true;
        }

        public boolean getCapConcurrentJrnRec() {
            return true;
        }

        public boolean getCapTransaction() {
            return true;
        }

        public boolean getCapCoverSensor() {
            return true;
        }

        public boolean getCapSlpEmptySensor() {
            return true;
        }

        public boolean getCapRecBold() {
            return true;
        }

        public boolean getCapRecPapercut() {
            return true;
        }

        public boolean getCapRecDwide() {
            return true;
        }

        public boolean getCapRecDwideDhigh() {
            return true;
        }

        public boolean getCapSlpBold() {
            return true;
        }

        public boolean getCapSlpDwide() {
            return true;
        }

        public boolean getCapSlpDwideDhigh() {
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
         * Does not call super.initProperties(); it sets the version and every property below
         * directly.
         */
        synchronized void initProperties() throws JposException {
            setDeviceServiceVersion(1004219);

            setAsyncMode(false);
            setCharacterSet(998);
            // Reads back the character set just set, so the list holds exactly that one value;
            // swapping these two lines would list the earlier value instead.
            setCharacterSetList(String.valueOf(getCharacterSet()));
            setCoverOpen(false);
            setErrorLevel(POSPrinterConst.PTR_EL_NONE);
            setErrorStation(POSPrinterConst.PTR_S_JOURNAL);
            setErrorString("");
            setFlagWhenIdle(false);
            setFontTypefaceList("");
            setMapMode(POSPrinterConst.PTR_MM_DOTS);
            setOutputID(0);
            setRotateSpecial(POSPrinterConst.PTR_RP_NORMAL);

            setJrnEmpty(false);
            setJrnLetterQuality(false);
            setJrnLineCharsList("30, 38");
            // Each current line-chars value is one entry of its list: 38 appears in "30, 38" for
            // journal and receipt, and 86 in the slip list.
            setJrnLineChars(38);
            setJrnLineHeight(9);
            setJrnLineSpacing(12);
            setJrnLineWidth(380);
            setJrnNearEnd(false);
            setRecBarCodeRotationList("0");
            setRecEmpty(false);
            setRecLetterQuality(false);
            setRecLineCharsList("30, 38");
            setRecLineChars(38);
            setRecLineHeight(9);
            setRecLineSpacing(12);
            setRecLinesToPaperCut(8);
            setRecLineWidth(380);
            setRecNearEnd(false);
            // Sideways printing is limited to 1 character by 1 line on receipt and slip alike.
            setRecSidewaysMaxChars(1);
            setRecSidewaysMaxLines(1);
            setSlpBarCodeRotationList("0");
            setSlpEmpty(false);
            setSlpLetterQuality(false);
            setSlpLineHeight(12);
            setSlpLineCharsList("30, 38, 68, 86");
            setSlpLineChars(86);
            setSlpLinesNearEndToEnd(0);
            setSlpLineWidth(880);
            setSlpLineSpacing(12);
            setSlpMaxLines(0);
            setSlpNearEnd(false);
            setSlpSidewaysMaxChars(1);
            setSlpSidewaysMaxLines(1);

            // The description and name strings come from this model's constants in the message
            // class.
            setDeviceServiceDescription(POSPrinterServiceMsg.IBMM4_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(POSPrinterServiceMsg.IBMM4_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(POSPrinterServiceMsg.IBMM4_PHYSICAL_DEVICE_NAME);
        }
    }

    private static final int CAP_CHARACTER_SET = 1;
}
