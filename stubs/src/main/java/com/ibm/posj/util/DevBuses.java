package com.ibm.posj.util;

/**
 * Stand-in for the SDI device driver layer (posj): the buses a handle can be on. A bus of the
 * stand-in's settings file is one of these names.
 */
public class DevBuses {
    public static final DevBus POSKBD_DEVBUS = new DevBus("PosKbd");
    public static final DevBus HID_DEVBUS = new DevBus("HID");
    public static final DevBus RS232_DEVBUS = new DevBus("RS232");
    public static final DevBus RS485_DEVBUS = new DevBus("RS485");
    public static final DevBus USB_DEVBUS = new DevBus("USB");

    public static final DevBus[] DEVBUS_ARRAY = { HID_DEVBUS, RS232_DEVBUS, RS485_DEVBUS, USB_DEVBUS, POSKBD_DEVBUS };
}
