package com.ibm.posj.bus.hid.javaxusb;

/**
 * Stand-in for the SDI device driver layer (posj): tells the USB devices apart by their ids. The
 * stand-in takes vendor 04b3 (IBM's USB vendor id) with product 4820 for the 4820 display.
 */
public final class UsbIDUtil {
    private static final short IBM_VENDOR_ID = 0x04b3;
    private static final short IBM_4820_PRODUCT_ID = 0x4820;

    private UsbIDUtil() {
    }

    public static boolean isIBM4820(short vendorId, short productId) {
        return vendorId == IBM_VENDOR_ID && productId == IBM_4820_PRODUCT_ID;
    }
}
