/*
 * Supplies the English line display text, which getBundle places between the United States table
 * and the base table. It redefines all twenty-four keys of the base table with identical strings,
 * so for English locales those keys never reach the base. A key added only to the base still
 * resolves through the parent chain. Only keys and values matter here, not where a row sits.
 */
package com.ibm.jpos.services.i18n;

/**
 * Inheriting from the base class supplies only the constructor at lookup time. getBundle sets the
 * base as parent by bundle name, and this class's getContents replaces the base's table for this
 * bundle.
 */
public class LineDisplayServiceRc_en extends LineDisplayServiceRc
{
    /**
     * Returns this class's array, not the parent's: the private field below hides the base field
     * of the same name, so each bundle sees only its own rows.
     */
    public Object[][] getContents() { return contents; }

    /**
     * Rows follow the base table's grouping of three per variant. Changing a text here alters only
     * English lookups, so the base and United States tables need the same edit to stay alike.
     */
    static final private Object[][] contents = { 
        {"IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

        {"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM VFD Display - 20 Descriptors, English Version" },

        {"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME_KEY",
            "ANOP_DISPLAY_A/B" },

        {"IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

        {"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM VFD Display - 20 Descriptors (LCVFD), English Version" },

        {"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY",
            "ANOP_DISPLAY_A/B" },

        {"IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

        {"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM LCD Display and Operator Display - 0 Descriptors, English Version" },

        {"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
            "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B" },

        {"IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

        {"IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM Character/Graphics Display, English Version" },

        {"IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY",
            "APA_DISPLAY_A/B/C/D" },

        {"IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

        {"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM Character/Graphics Display (Japan), English Version" },

        {"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY",
            "APA_DISPLAY_A/B/C/D" },

        {"IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

        {"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM Character/Graphics Display (KOREAN), English Version" },

        {"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY",
            "APA_DISPLAY_A/B/C/D" },

        {"IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

        {"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM Shopper Display, English Version" },

        {"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY",
            "SHOPPER_DISPLAY_A/B" },

        {"IBMDISPLAY_SUREONE_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

        {"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM SureOne Display, English Version" },

        {"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_NAME_KEY",
            "SUREONE_DISPLAY" }
    };
}
