package com.ibm.posj;

import com.ibm.posj.event.DataEvent;
import com.ibm.posj.kbd.POSKeyboardConfig;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated POS keyboard. A key pressed
 * reports its key down and key up; the configuration it receives is kept as received.
 */
class DefaultPOSKeyboardHandle extends DefaultHandle implements POSKeyboardHandle {

    private final POSKeyboardCmd.Factory factory = new POSKeyboardCmd.Factory() {
        public POSKeyboardCmd createConfigKbdCmd(final POSKeyboardConfig config) {
            return new POSKeyboardCmd() {
                protected void execute(DefaultHandle handle) {
                    received("config " + config);
                }
            };
        }
    };

    DefaultPOSKeyboardHandle(HandleKey key, int deviceId, boolean online, Properties settings) {
        super(key, deviceId, online, settings);
    }

    public POSKeyboardCmd.Factory getPOSKeyboardCmdFactory() {
        return factory;
    }

    void pressKey(int keyCode) {
        for (byte type = 1; type <= 2; type++) {
            post(new DataEvent(this, new byte[] { (byte) (keyCode >> 8), (byte) keyCode, type }));
        }
    }
}
