package com.ibm.posj;

import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.ram.RamDevice;

import java.io.File;
import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated hard totals device. Its RAM of
 * the setting size bytes (default 8192) is kept in the setting file (default posj-NAME.ram in the
 * temporary directory). It reports status 1 each time a file is created, deleted or renamed.
 */
class DefaultHardTotalsHandle extends DefaultHandle implements HardTotalsHandle {
    private final RamDevice ramDevice;

    DefaultHardTotalsHandle(HandleKey key, int deviceId, boolean online, Properties settings) {
        super(key, deviceId, online, settings);
        File file = new File(settings.getProperty("file",
                new File(System.getProperty("java.io.tmpdir"), "posj-" + getName() + ".ram").getPath()));
        ramDevice = new RamDevice(file, Integer.parseInt(settings.getProperty("size", "8192")),
                new Runnable() {
                    public void run() {
                        post(new StatusEvent(DefaultHardTotalsHandle.this, 1));
                    }
                });
    }

    public RamDevice getRamDevice() {
        return ramDevice;
    }
}
