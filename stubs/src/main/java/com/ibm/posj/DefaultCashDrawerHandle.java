package com.ibm.posj;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated cash drawer, here only to be
 * flashed (see flash.FlashManager).
 */
class DefaultCashDrawerHandle extends DefaultHandle {

    DefaultCashDrawerHandle(HandleKey key, int deviceId, boolean online, Properties settings) {
        super(key, deviceId, online, settings);
    }
}
