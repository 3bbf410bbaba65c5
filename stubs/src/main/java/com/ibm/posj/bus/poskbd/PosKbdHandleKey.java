package com.ibm.posj.bus.poskbd;

import com.ibm.posj.HandleKey;
import com.ibm.posj.util.DevBuses;
import com.ibm.posj.util.DevCat;

/**
 * Stand-in for the SDI device driver layer (posj): the key of a device of a PS/2 POS keyboard, by
 * the keyboard's number and the device's function number on it (named keyboard.function).
 */
public class PosKbdHandleKey extends HandleKey {
    public PosKbdHandleKey(DevCat devCat, int keyboardNumber, int functionNumber) {
        super(devCat, DevBuses.POSKBD_DEVBUS, keyboardNumber + "." + functionNumber);
    }
}
