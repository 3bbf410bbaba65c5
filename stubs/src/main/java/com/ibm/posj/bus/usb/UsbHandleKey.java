package com.ibm.posj.bus.usb;

import com.ibm.posj.HandleKey;
import com.ibm.posj.util.DevBuses;
import com.ibm.posj.util.DevCat;

/**
 * Stand-in for the SDI device driver layer (posj): the key of a USB device, by its vendor and
 * product id (named vvvv:pppp in hex).
 */
public class UsbHandleKey extends HandleKey {
    public UsbHandleKey(int vendorId, int productId, DevCat devCat) {
        super(devCat, DevBuses.USB_DEVBUS, String.format("%04x:%04x", vendorId, productId));
    }
}
