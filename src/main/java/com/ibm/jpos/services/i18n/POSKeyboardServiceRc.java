/*
 * Supplies the locale-neutral display strings for the POS keyboard services. Each of four keyboard
 * variants gets a device service description, a physical device description and a physical device
 * name, giving 12 pairs. The key strings are protected constants shared with the locale
 * subclasses. getBundle chains this class in as the final parent, so keys a locale table lacks are
 * answered here.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * The lookup key is the stored string value. For example,
 * getString("IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME_KEY") returns "IBM Generic POS Keyboard".
 */
public class POSKeyboardServiceRc extends ListResourceBundle {

    // POSKeyboard Keys
  protected static final String POSKEYBOARD_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBMPOSKEYBOARD_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String POSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBMPOSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String POSKEYBOARD_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME_KEY";

  /**
   * The stored strings for this variant and the next two drop the POS part of the constant name.
   * For example, POSKEYBOARDV_PHYSICAL_DEVICE_NAME_KEY maps to
   * "IBMKEYBOARDV_PHYSICAL_DEVICE_NAME_KEY", and callers must pass that exact text.
   */
  protected static final String POSKEYBOARDV_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBMKEYBOARDV_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String POSKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBMKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String POSKEYBOARDV_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBMKEYBOARDV_PHYSICAL_DEVICE_NAME_KEY";

  protected static final String POSKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBMKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String POSKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBMKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String POSKEYBOARDVI_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBMKEYBOARDVI_PHYSICAL_DEVICE_NAME_KEY";

  /**
   * Key strings must stay distinct across all variants. If two constants held the same text, the
   * map built from the table would keep only the value listed last.
   */
  protected static final String POSKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBMKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION_KEY";
  protected static final String POSKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBMKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String POSKEYBOARDPLU_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBMKEYBOARDPLU_PHYSICAL_DEVICE_NAME_KEY";

  /**
   * ListResourceBundle reads this array on first use and caches it as a map. A null key or value
   * in any row makes that first lookup fail with NullPointerException.
   */
  public Object[][] getContents() {
    // Returns the shared static array directly, not a copy.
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
