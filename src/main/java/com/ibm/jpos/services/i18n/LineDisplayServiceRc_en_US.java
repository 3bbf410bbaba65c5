/*
 * Supplies the US-English text for line display service descriptions, physical device descriptions
 * and physical device names, as key/value string pairs. The class extends the English variant and
 * overrides getContents, so its own table replaces the inherited one for lookups made on this
 * bundle. When ResourceBundle.getBundle loads it for an en_US locale, it links the English and
 * then the base bundle as parents, so any key missing here is answered from them. Nothing is
 * computed here; the table is only read when the bundle first builds its lookup map.
 */
package com.ibm.jpos.services.i18n;

/**
 * US English resources for LineDisplay service
 */
public class LineDisplayServiceRc_en_US extends LineDisplayServiceRc_en {

    /**
     * ListResourceBundle calls this the first time any key is looked up on this instance. It walks
     * the returned rows, taking element 0 as the String key and element 1 as the value, and puts
     * each pair into a map that serves all later lookups. A null key or value in any row makes
     * that load fail with a NullPointerException, and a non-String key fails with a
     * ClassCastException. If a key appeared twice, the later row would win.
     */
    public Object[][] getContents() {
        // Hands back the one static array rather than building a new one, so every instance of
        // this bundle reads the same rows.
        return contents;
    }

    /**
     * Rows come in groups of three per display variant: the service description, the physical
     * device description and the physical device name, each key ending in the matching suffix.
     * Several variants appear under two key spellings that differ only by an underscore after the
     * first word, with identical text, so a caller asking by either form gets the same answer. The
     * APA entries for the Chinese, Japanese and Korean variants are English text naming those
     * variants, and the service description text is repeated for most variants rather than shared.
     */
    static private final Object[][] contents = {
                                                   // LOCALIZE THIS

        {"IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM VFD Display - 20 Descriptors, English-US Version"},
        {"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME_KEY",
         "ANOP_DISPLAY_A/B"},

        {"IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM VFD Display - 20 Descriptors (LCVFD), English Version"},
        {"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY",
         "ANOP_DISPLAY_A/B"},
        {"IBM_DISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBM_DISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
             "IBM VFD Display - 20 Descriptors (LCVFD), English Version"},
        {"IBM_DISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY",
                "ANOP_DISPLAY_A/B"},
         

        {"IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM LCD Display and Operator Display - 0 Descriptors, English-US Version"},
        {"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
         "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B"},
        {"IBM_DISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBM_DISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM LCD Display and Operator Display - 0 Descriptors, English-US Version"},
        {"IBM_DISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
         "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B"},         

        {"IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM Character/Graphics Display, English-US Version"},
        {"IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY",
         "APA_DISPLAY_A/B/C/D"},

        {"IBMDISPLAY_APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM Character/Graphics Display (China Simplified), English Version"},
        {"IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY",
         "APA_DISPLAY_A/B/C/D"},

        {"IBMDISPLAY_APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM Character/Graphics Display (China Traditional), English Version"},
        {"IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY",
         "APA_DISPLAY_A/B/C/D"},

        {"IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM Character/Graphics Display (Japan), English Version"},
        {"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY",
         "APA_DISPLAY_A/B/C/D"},

        {"IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM Character/Graphics Display (KOREAN), English Version"},
        {"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY",
         "APA_DISPLAY_A/B/C/D"},

        // shopper display keys
        {"IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM Shopper Display, English-US Version"},
        {"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY",
         "SHOPPER_DISPLAY_A/B"},

        {"IBMDISPLAY_4840_VFD_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM 4840 VFD (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM 4840 VFD (RS-232), English Version"},
        {"IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
         "IBM 4840 VFD (RS-232)"},

        {"IBM_DISPLAY_4840_VFD_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM VFD (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBM_DISPLAY_4840_VFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM VFD (RS-232), English Version"},
        {"IBM_DISPLAY_4840_VFD_PHYSICAL_DEVICE_NAME_KEY",
            "IBM VFD (RS-232)"},
        

        {"IBMDISPLAY_4840_APA_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM 4840 APA Display (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM 4840 APA Display (RS-232), English Version"},
        {"IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
         "IBM 4840 APA Display (RS-232)"},
        {"IBM_DISPLAY_4840_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM 4840 APA Display (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBM_DISPLAY_4840_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM 4840 APA Display (RS-232), English Version"},
        {"IBM_DISPLAY_4840_APA_PHYSICAL_DEVICE_NAME_KEY",
            "IBM 4840 APA Display (RS-232)"},
 
    };

}
