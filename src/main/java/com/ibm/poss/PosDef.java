/*
 * Gives names to the codes that a PosQMsg carries in its msg word, so message handling can compare
 * getMsg() against a constant. These are static final ints with constant values, so the compiler
 * copies them into the classes that use them, and changing one means recompiling those classes.
 */
package com.ibm.poss;

/**
 * Message codes of the POS subsystem's message queue (PosQMsg.getMsg()).
 */
public interface PosDef
{
    /**
     * Each value must equal what the subsystem writes into a message; the codes run one apart from
     * 16897 up to 16915.
     */
    public static final int POSM_KBD_STATUS_CHANGE    = 16897;
    public static final int POSM_KBD_WM_CHAR          = 16898;
    public static final int POSM_MSR_DATA_AVAIL       = 16899;
    public static final int POSM_PRN_CHASE_COMPLETE   = 16900;
    public static final int POSM_PRN_PRINTER_ERROR    = 16901;
    public static final int POSM_PRN_STATUS_CHANGE    = 16902;
    public static final int POSM_RS232_BREAK_DETECTED = 16903;
    public static final int POSM_RS232_DATA_AVAIL     = 16904;
    public static final int POSM_RS232_XMIT_ABORT     = 16905;
    public static final int POSM_RS232_XMIT_COMPLETE  = 16906;
    public static final int POSM_SCAN_DATA_AVAIL      = 16907;
    public static final int POSM_SYS_DEVICE_OFFLINE   = 16908;
    public static final int POSM_SYS_DEVICE_ONLINE    = 16909;
    public static final int POSM_TILL_CLOSED          = 16910;
    public static final int POSM_TILL_OPENED          = 16911;
    public static final int POSM_PRN_DATA_AVAIL       = 16912;
    public static final int POSM_PRN_FISCAL_ERROR     = 16913;
    public static final int POSM_PRN_FISCAL_STATUS    = 16914;
    public static final int POSM_SYS_DEVICE_RELEASED  = 16915;
    public static final int POSM_TOUCH_DATA           = 16918;
}
