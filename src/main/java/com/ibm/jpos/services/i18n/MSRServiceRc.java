/*
 * Supplies the locale-neutral display strings for the magnetic stripe reader services. Each of six
 * device variants gets three strings: a device service description, a physical device description
 * and a physical device name. The key strings are declared once here as protected constants, so
 * the locale subclasses in this package build their tables with exactly the same keys.
 * ResourceBundle.getBundle picks the most specific subclass for a locale and chains this class in
 * as the last parent, so any key a subclass leaves out is answered from this table.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Callers look values up by the stored key string, not by the constant's name. The constant
 * MSR_PHYSICAL_DEVICE_NAME_KEY holds "IBMMSR_PHYSICAL_DEVICE_NAME_KEY", so
 * getString("IBMMSR_PHYSICAL_DEVICE_NAME_KEY") yields "IBM MSR". A lookup using the text
 * "MSR_PHYSICAL_DEVICE_NAME_KEY" throws MissingResourceException.
 */
public class MSRServiceRc extends ListResourceBundle {

    // MSR Keys
  protected static final String MSR_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBMMSR_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String MSR_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBMMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String MSR_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBMMSR_PHYSICAL_DEVICE_NAME_KEY";

  /**
   * Every variant follows the same three-key pattern. Because all subclass tables reference these
   * constants, changing a key string here changes it in every table at once.
   */
  protected static final String MSR_JUCC_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBMMSR_JUCC_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String MSR_JUCC_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBMMSR_JUCC_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String MSR_JUCC_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBMMSR_JUCC_PHYSICAL_DEVICE_NAME_KEY";
  
  /**
   * The stored strings for the RS-232 variants carry a 4840 prefix, while their constant names say
   * RS instead. When tracing a lookup, search for the stored string, not the constant name.
   */
  protected static final String MSR_RSISO_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBM4840ISOMSR_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String MSR_RSISO_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBM4840ISOMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String MSR_RSISO_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBM4840ISOMSR_PHYSICAL_DEVICE_NAME_KEY";

  protected static final String MSR_RSJUCC_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBM4840JUCCMSR_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String MSR_RSJUCC_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBM4840JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String MSR_RSJUCC_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBM4840JUCCMSR_PHYSICAL_DEVICE_NAME_KEY";

  protected static final String MSR_4820ISO_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBM4820ISOMSR_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String MSR_4820ISO_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBM4820ISOMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String MSR_4820ISO_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBM4820ISOMSR_PHYSICAL_DEVICE_NAME_KEY";

  protected static final String MSR_4820JUCC_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBM4820JUCCMSR_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String MSR_4820JUCC_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBM4820JUCCMSR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String MSR_4820JUCC_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBM4820JUCCMSR_PHYSICAL_DEVICE_NAME_KEY";

  /**
   * ListResourceBundle calls this on the first lookup and loads each pair into a map. As a result,
   * a duplicate key keeps only its last value, and a null key or value throws
   * NullPointerException.
   */
  public Object[][] getContents() {
    // Returns the static array itself, not a copy, so writing into the returned rows changes the
    // shared table.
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

          { MSR_JUCC_DEVICE_SERVICE_DESCRIPTION_KEY, 
                "IBM JUCC MSR JavaPOS Device Service, (C) 1997-2004 IBM Corp." },
          { MSR_JUCC_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
                "IBM JUCC Magnetic Stripe Reader" },
	  { MSR_JUCC_PHYSICAL_DEVICE_NAME_KEY, 
                "IBM JUCC MSR" },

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
