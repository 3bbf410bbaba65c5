/*
 * Supplies the French-locale text for line display service descriptions, physical device
 * descriptions and physical device names, keyed by resource name. Unlike the US-English variant,
 * this class extends the base bundle directly, and ResourceBundle.getBundle links the base bundle
 * as its parent for a French locale, so a key missing here is answered from the base text with no
 * English-language bundle in between. Most values keep English wording; only the four RS-232
 * physical device descriptions end in French wording.
 */
package com.ibm.jpos.services.i18n;

/**
 * French resources for LineDisplay service
 */
public class LineDisplayServiceRc_fr extends LineDisplayServiceRc {
    /**
     * ListResourceBundle reads this once per instance, on the first lookup, and copies each row
     * into its own map: element 0 must be a String key and element 1 a non-null value, or loading
     * fails with a ClassCastException or NullPointerException. A later row with the same key would
     * replace an earlier one.
     */
    public Object[][] getContents() {
        // The same static array is returned on every call and shared by all instances of this
        // bundle.
        return contents;
    }

    static private final Object[][] contents = {
                        // LOCALIZE THIS

        {"IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM VFD Display - 20 Descriptors, English-French Version"},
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
         "IBM LCD Display and Operator Display - 0 Descriptors, English-French Version"},
        {"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
         "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B"},
        {"IBM_DISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY",
                "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBM_DISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY",
                "IBM LCD Display and Operator Display - 0 Descriptors, English-French Version"},
        {"IBM_DISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
                "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B"},

        {"IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM Character/Graphics Display, English-French Version"},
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
         "IBM Shopper Display, English-French Version"},
        {"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY",
         "SHOPPER_DISPLAY_A/B"},

        {"IBMDISPLAY_4840_VFD_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM 4840 VFD (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM 4840 VFD (RS-232), Version Fran\u00e7aise"},
        {"IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
         "IBM 4840 VFD (RS-232)"},
        {"IBM_DISPLAY_4840_VFD_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM VFD (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBM_DISPLAY_4840_VFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM VFD (RS-232), Version Fran\u00e7aise"},
        {"IBM_DISPLAY_4840_VFD_PHYSICAL_DEVICE_NAME_KEY",
            "IBM VFD (RS-232)"}, 
                                               
        {"IBMDISPLAY_4840_APA_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
         "IBM 4840 APA Display (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
         "IBM 4840 APA Display (RS-232), Version Fran\u00e7aise"},
        {"IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
         "IBM 4840 APA Display (RS-232)"},
        {"IBM_DISPLAY_4840_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
            "IBM 4840 APA Display (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
        {"IBM_DISPLAY_4840_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
            "IBM 4840 APA Display (RS-232), Version Fran\u00e7aise"},
        {"IBM_DISPLAY_4840_APA_PHYSICAL_DEVICE_NAME_KEY",
            "IBM 4840 APA Display (RS-232)"},
    };

}
