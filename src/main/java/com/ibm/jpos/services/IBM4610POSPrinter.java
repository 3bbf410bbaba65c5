/*
 * Supplies a JavaPOS POSPrinter service for one receipt-and-slip printer model by handing
 * POSPrinterService a printer-specific state object. The private State subclass reports true for
 * each capability it overrides, including receipt and slip presence, transactions, sensors, paper
 * cut, text styles, bar codes and bitmaps. Its initProperties loads the property defaults:
 * character set, error fields, receipt and slip line geometry, sideways limits, and the
 * description strings from POSPrinterServiceMsg. The constructor installs that State right after
 * the base constructor, so the base service reads capabilities and defaults from it.
 */
package com.ibm.jpos.services;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Instance of a JavaPOS POSPrinter for a IBM4610POSPrinter
 * attached to a computer running JavaPOS Communications.
 */
public class IBM4610POSPrinter extends POSPrinterService
{
    private final static int CAP_CHARACTER_SET = 1;

    public IBM4610POSPrinter()
    {
        super( null );
        // Installs this printer's State so its capability overrides and defaults are the ones the
        // base service sees.
        setDeviceServiceState( new State() );
    }

    /**
     * Non-static inner class; every override above returns a constant, so capability answers never
     * depend on the device.
     */
    private class State
        extends POSPrinterServiceState
    {
        /** Returns true */
        public boolean getCapRecPresent() { return true; }

        /** Returns true */
        public boolean getCapSlpPresent() { return true; }

        /** Returns true */
        public boolean getCapTransaction() { return true; }

        /** Returns true */
        public boolean getCapConcurrentRecSlp() { return true; }

        /** Returns true */
        public boolean getCapCoverSensor() { return true; }

        /** Returns true */
        public boolean getCapSlpEmptySensor() { return true; }

        /** Returns true */
        public boolean getCapSlpNearEndSensor() { return true; }

        /** Returns true */
        public boolean getCapRecEmptySensor() { return true; }

        /** Returns true */
        public boolean getCapRecPapercut() { return true; }

        /** Returns true */
        public boolean getCapSlpBold() { return true; }

        /** Returns true */
        public boolean getCapRecBold() { return true; }

        /** Returns true */
        public boolean getCapRecUnderline() { return true; }

        /** Returns true */
        public boolean getCapRecDhigh() { return true; }

        /** Returns true */
        public boolean getCapRecDwide() { return true; }

        /** Returns true */
        public boolean getCapRecDwideDhigh() { return true; }

        /** Returns true */
        public boolean getCapSlpDhigh() { return true; }

        /** Returns true */
        public boolean getCapSlpDwide() { return true; }

        /** Returns true */
        public boolean getCapSlpDwideDhigh() { return true; }

        /** Returns true */
        public boolean getCapSlpLeft90() { return true; }

        /** Returns true */
        public boolean getCapRecBarCode() { return true; }

        /** Returns true */
        public boolean getCapRecBitmap() { return true; }

        /** Returns true */
        public boolean getCapSlpBitmap() { return true; }

        /** Returns true */
        public boolean getCapSlpFullslip() { return true; }

        /**
         * Does not call super.initProperties; each value below is set directly.
         */
        synchronized void initProperties()
            throws JposException
        {
            // Same version number that KeylockServiceState uses for keylocks.
            setDeviceServiceVersion( 1004219 );
            setAsyncMode( false );
            setCharacterSet( 998 );
            // Built from getCharacterSet() rather than a second literal, so the list and the
            // selected set come from one value; it must stay after setCharacterSet.
            setCharacterSetList( String.valueOf( getCharacterSet() ) );

            setCoverOpen( false );
            // Starts with no error recorded, with the error station defaulting to the receipt
            // station and an empty error string.
            setErrorLevel( POSPrinterConst.PTR_EL_NONE );
            setErrorStation( POSPrinterConst.PTR_S_RECEIPT );
            setErrorString ( "" );

            setFlagWhenIdle( false );

            setFontTypefaceList( "" );

            // Under the JavaPOS dots map mode, the line heights, spacings and widths set below are
            // in printer dots.
            setMapMode( POSPrinterConst.PTR_MM_DOTS );
            setOutputID( 0 );
            setRotateSpecial( POSPrinterConst.PTR_RP_NORMAL );
            // Only 0 is listed, so receipt bar codes are offered unrotated only; the slip list
            // below does the same.
            setRecBarCodeRotationList( "0" );
            setRecEmpty( false );
            setRecLetterQuality( false );
            setRecLineCharsList( "34, 44, 48" );
            // 44 is one of the three widths in the list above; a new default should also appear
            // there.
            setRecLineChars( 44 );

            setRecLineHeight( 8 );

            setRecLineSpacing( 34 );

            setRecLinesToPaperCut( 5 );
            setRecLineWidth( 576 );
            setRecNearEnd( false );
            setRecSidewaysMaxChars( 256 );
            setRecSidewaysMaxLines( 18 );

            setSlpBarCodeRotationList( "0" );
            setSlpEmpty( false );
            setSlpLetterQuality( false );

            setSlpLineHeight( 12 );
            setSlpLineCharsList( "30, 37, 38, 42, 47, 52" );
            // 47 is one of the six slip widths listed above.
            setSlpLineChars( 47 );
            setSlpLinesNearEndToEnd( 0 );

            setSlpLineWidth( 474 );

            setSlpLineSpacing( 21 );
            setSlpMaxLines( 0 );
            setSlpNearEnd( false );
            setSlpSidewaysMaxChars( 256 );
            setSlpSidewaysMaxLines( 20 );

            setDeviceServiceDescription(
                POSPrinterServiceMsg.IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION
                );

            setPhysicalDeviceDescription(
                POSPrinterServiceMsg.
                IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION
                );

            setPhysicalDeviceName(
                POSPrinterServiceMsg.IBM4610_JCOMM_PHYSICAL_DEVICE_NAME
                );
        }
    }

}
