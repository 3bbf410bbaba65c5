/*
 * Serves the United States English line display text, the first table getBundle searches for that
 * locale, ahead of the English and base tables. It repeats all twenty-four keys, so none of them
 * falls through to a parent. Its wording departs from the English table in the physical device
 * descriptions of ANOP20, ANOP0, APA, SHOPPER and SUREONE, which say English-US Version, while
 * LCVFD, APA_JAPAN and APA_KOREAN keep the plain English label.
 */
package com.ibm.jpos.services.i18n;

/**
 * getBundle links this bundle to the English one as parent by name, and then to the base. The
 * superclass chosen here supplies only the constructor and the getContents signature.
 */
public class LineDisplayServiceRc_en_US extends LineDisplayServiceRc_en
{
    /**
     * Only this array answers lookups on this bundle. For example, the ANOP20 physical device
     * description returns the English-US text here, while the same key through the English bundle
     * returns the English Version text.
     */
    public Object[][] getContents() { return contents; }

    /**
     * A key spelled differently from the parent tables would not replace the parent's entry. It
     * would add a new key and leave the parent's text visible under the old name.
     */
    static final private Object[][] contents =
        {
            {"IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY",
                "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

            {"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY",
                "IBM VFD Display - 20 Descriptors, English-US Version" },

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
                "IBM LCD Display and Operator Display - 0 Descriptors, English-US Version" },

            {"IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
                "ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B" },

            {"IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
                "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

            {"IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
                "IBM Character/Graphics Display, English-US Version" },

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
                "IBM Shopper Display, English-US Version" },

            {"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY",
                "SHOPPER_DISPLAY_A/B" },

            {"IBMDISPLAY_SUREONE_DEVICE_SERVICE_DESCRIPTION_KEY",
                "IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

            {"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_DESCRIPTION_KEY",
                "IBM SureOne Display, English-US Version" },

            {"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_NAME_KEY",
                "SUREONE_DISPLAY" }
        };

}
