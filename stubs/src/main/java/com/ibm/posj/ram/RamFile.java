package com.ibm.posj.ram;

/**
 * Stand-in for the SDI device driver layer (posj): one file of a RamDevice.
 */
public class RamFile {
    private final RamDevice device;
    final int handle;
    String name;
    final byte[] data;
    boolean claimed = false;

    RamFile(RamDevice device, int handle, String name, byte[] data) {
        this.device = device;
        this.handle = handle;
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return data.length;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public void release() {
        device.release(handle);
    }
}
