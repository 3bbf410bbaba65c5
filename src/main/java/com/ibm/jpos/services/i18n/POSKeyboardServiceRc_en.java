/*
 * Holds the English-language strings for the POS keyboard services. It lists the same 12 pairs as
 * the base table, using the inherited key constants. getBundle uses it for English locales and
 * makes the base its parent, so a key left out here would fall back to the base value.
 */
package com.ibm.jpos.services.i18n;

/**
 * Inheritance here only provides access to the protected key constants. The bundle fallback itself
 * comes from getBundle's parent chain.
 */
public class POSKeyboardServiceRc_en extends POSKeyboardServiceRc {

    /**
     * This override is required because the inherited method returns the base class's private
     * table, which would hide this class's entries.
     */
    public Object[][] getContents() {
        return contents;
    }

    /* 
     * Note: Translators should not translate the text in the key field, but 
     *       should just translate the text in the value field,
     *       being careful not to include characters outside the
     *       ISO 8859-1 character set. 
     */
    static private final Object[][] contents = { 
        { POSKEYBOARD_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM Generic POS Keyboard JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
        { POSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM Generic POS Keyboard, English Version" },
        { POSKEYBOARD_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM Generic POS Keyboard" },

        { POSKEYBOARDV_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM DBCS POS Keyboard V JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
        { POSKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM DBCS POS Keyboard V" },
        { POSKEYBOARDV_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM DBCS POS Keyboard V" },

        { POSKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM DBCS POS Keyboard VI JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
        { POSKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM DBCS POS Keyboard VI" },
        { POSKEYBOARDVI_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM DBCS POS Keyboard VI" },

        { POSKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM DBCS POS PLU Keyboard JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
        { POSKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM DBCS POS PLU Keyboard" },
        { POSKEYBOARDPLU_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM DBCS POS PLU Keyboard" },
    };
}
