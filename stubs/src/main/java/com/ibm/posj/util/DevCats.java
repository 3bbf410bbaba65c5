package com.ibm.posj.util;

/**
 * Stand-in for the SDI device driver layer (posj): the device categories a handle can have.
 * A category of the stand-in's settings file is one of these names.
 */
public class DevCats {
    public static final DevCat CASHDRAWER_DEVCAT = new DevCat("CashDrawer");
    public static final DevCat HARDTOTALS_DEVCAT = new DevCat("HardTotals");
    public static final DevCat KEYLOCK_DEVCAT = new DevCat("Keylock");
    public static final DevCat LINEDISPLAY_DEVCAT = new DevCat("LineDisplay");
    public static final DevCat MSR_DEVCAT = new DevCat("MSR");
    public static final DevCat MICR_DEVCAT = new DevCat("MICR");
    public static final DevCat POSKEYBOARD_DEVCAT = new DevCat("POSKeyboard");
    public static final DevCat POSPRINTER_DEVCAT = new DevCat("POSPrinter");

    public static final DevCat[] DEVCAT_ARRAY = {
        CASHDRAWER_DEVCAT, HARDTOTALS_DEVCAT, KEYLOCK_DEVCAT, LINEDISPLAY_DEVCAT, MSR_DEVCAT,
        POSKEYBOARD_DEVCAT, MICR_DEVCAT, POSPRINTER_DEVCAT
    };
}
