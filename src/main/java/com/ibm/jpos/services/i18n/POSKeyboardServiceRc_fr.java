/*
 * Supplies the strings used for the fr locale for the same four POS keyboard devices and the same
 * twelve keys, three per device. ResourceBundle.getBundle picks this class by its _fr suffix and
 * reads the table through getContents.
 */
package com.ibm.jpos.services.i18n;

public class POSKeyboardServiceRc_fr extends POSKeyboardServiceRc
{
  /**
   * Overrides the inherited getContents, so only this table answers for this class; a key missing
   * here is sought in the parent bundle that getBundle links in.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  
  /**
   * Keys must match the other keyboard bundles exactly, or a lookup here falls through to the
   * parent bundle or fails.
   */
  private static final Object[][] contents = {
	{"IBMPOSKEYBOARD_DEVICE_SERVICE_DESCRIPTION_KEY","IBM Generic POS Keyboard JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
	{"IBMPOSKEYBOARD_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM Generic POS Keyboard, English Version"},
	{"IBMPOSKEYBOARD_PHYSICAL_DEVICE_NAME_KEY","IBM Generic POS Keyboard"},
	{"IBMKEYBOARDV_DEVICE_SERVICE_DESCRIPTION_KEY","IBM DBCS POS Keyboard V JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
	{"IBMKEYBOARDV_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM DBCS POS Keyboard V"},
	{"IBMKEYBOARDV_PHYSICAL_DEVICE_NAME_KEY","IBM DBCS POS Keyboard V"},
	{"IBMKEYBOARDVI_DEVICE_SERVICE_DESCRIPTION_KEY","IBM DBCS POS Keyboard VI JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
	{"IBMKEYBOARDVI_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM DBCS POS Keyboard VI"},
	{"IBMKEYBOARDVI_PHYSICAL_DEVICE_NAME_KEY","IBM DBCS POS Keyboard VI"},
	{"IBMKEYBOARDPLU_DEVICE_SERVICE_DESCRIPTION_KEY","IBM DBCS POS PLU Keyboard JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
	{"IBMKEYBOARDPLU_PHYSICAL_DEVICE_DESCRIPTION_KEY","IBM DBCS POS PLU Keyboard"},
	{"IBMKEYBOARDPLU_PHYSICAL_DEVICE_NAME_KEY","IBM DBCS POS PLU Keyboard"},
    };
}
