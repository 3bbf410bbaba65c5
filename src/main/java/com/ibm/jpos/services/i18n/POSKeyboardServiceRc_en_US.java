/*
 * Supplies the en_US strings for four POS keyboard devices as a fixed key/value table, three
 * entries per device: a service description, a physical device description and a device name.
 * ResourceBundle.getBundle picks this class by its _en_US suffix and reads the table through
 * getContents.
 */
package com.ibm.jpos.services.i18n;

public class POSKeyboardServiceRc_en_US extends POSKeyboardServiceRc_en
{
  /**
   * Hands back the shared static array itself, so anything that changes its rows changes them for
   * every user of this class.
   */
  public Object[][] getContents()
  {
    return contents;
  }
  /**
   * Twelve pairs, three per device prefix; the first element of each row is the key callers look
   * up.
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
