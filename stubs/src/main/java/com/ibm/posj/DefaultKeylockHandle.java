package com.ibm.posj;

import com.ibm.posj.event.StatusEvent;

import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated keylock. It reports its key
 * position (1 to the setting positions, default 2; it starts at the setting position, default 1)
 * as a status, when asked and when the key is turned.
 */
class DefaultKeylockHandle extends DefaultHandle implements KeylockHandle {
    private final int positions;
    private int position;

    DefaultKeylockHandle(HandleKey key, int deviceId, boolean online, Properties settings) {
        super(key, deviceId, online, settings);
        positions = Integer.parseInt(settings.getProperty("positions", "2"));
        position = Integer.parseInt(settings.getProperty("position", "1"));
    }

    protected void statusRequested() {
        post(new StatusEvent(this, position));
    }

    void turnKey(int position) {
        if (position < 1 || position > positions) {
            throw new IllegalArgumentException(getName() + " has positions 1 to " + positions);
        }
        this.position = position;
        post(new StatusEvent(this, position));
    }
}
