package com.ibm.posj.util;

import com.ibm.posj.HandleConst;

/**
 * Stand-in for the SDI device driver layer (posj): what a POS keyboard's device id tells.
 */
public final class POSKeyboardUtil {
    private POSKeyboardUtil() {
    }

    /** Whether the device id (HandleConst) is one of a V2 USB keyboard (ANPOS or CANPOS V2). */
    public static boolean isUsbKeyboardV2(int deviceId) {
        return deviceId >= HandleConst.DEV_INFO_ID_POSKEYBOARD_USB_ANPOS_V2_BOOT
                && deviceId <= HandleConst.DEV_INFO_ID_POSKEYBOARD_USB_CANPOS_V2_LEGACY;
    }
}
