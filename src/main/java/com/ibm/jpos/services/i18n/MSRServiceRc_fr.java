/*
 * Holds the strings for French locales of the magnetic stripe reader services. It has 15 pairs and
 * leaves out the three plain JUCC keys. getBundle makes the base class this bundle's parent, so
 * those keys still resolve. For example, with Locale.FRENCH,
 * getString("IBMMSR_JUCC_PHYSICAL_DEVICE_NAME_KEY") misses here and returns "IBM JUCC MSR" from
 * the base.
 */
package com.ibm.jpos.services.i18n;

/**
 * Extends the base directly, so the key constants are inherited from it with no intermediate
 * class.
 */
public class MSRServiceRc_fr extends MSRServiceRc {

    /**
     * The override is required; otherwise the inherited method would return the base table and
     * hide these entries.
     */
    public Object[][] getContents() {
        // Refers to this class's own private static array.
        return contents;
    }

    /* 
     * Note: Translators should not translate the text in the key field, but 
     *       should just translate the text in the value field,
     *       being careful not to include characters outside the
     *       ISO 8859-1 character set. 
     */
    static private final Object[][] contents = { 
        { MSR_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM MSR JavaPOS Device Service, (C) 1997-2004 IBM Corp." },
        { MSR_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM Magnetic Stripe Reader" },
        { MSR_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM MSR" },

        { MSR_RSISO_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM RS-232 ISO MSR JavaPOS Device Service, (C) 1997-2004 IBM Corp." },
        { MSR_RSISO_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM RS-232 ISO Magnetic Stripe Reader" },
        { MSR_RSISO_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM RS-232 ISO MSR" },

        { MSR_RSJUCC_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM RS-232 JUCC MSR JavaPOS Device Service, (C) 1997-2004 IBM Corp." },
        { MSR_RSJUCC_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM RS-232 JUCC Magnetic Stripe Reader" },
        { MSR_RSJUCC_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM RS-232 JUCC MSR" },

        { MSR_4820ISO_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM 4820 ISO MSR JavaPOS Device Service, (C) 1997-2004 IBM Corp." },
        { MSR_4820ISO_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM 4820 ISO Magnetic Stripe Reader" },
        { MSR_4820ISO_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM 4820 ISO MSR" },

        { MSR_4820JUCC_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM 4820 JUCC MSR JavaPOS Device Service, (C) 1997-2004 IBM Corp." },
        { MSR_4820JUCC_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM 4820 JUCC Magnetic Stripe Reader" },
        { MSR_4820JUCC_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM 4820 JUCC MSR" },
                
    };
}
