package com.ibm.posj.printer.event;

import com.ibm.posj.util.ByteBuffer;

/**
 * Stand-in for the SDI device driver layer (posj): the status of a 4689 printer, which also holds
 * the bytes of the last MCT entry read.
 */
public class IBM4689Status extends PrintStatus {
    private byte[] mct = new byte[0];

    public ByteBuffer getMCTBytes() {
        return new ByteBuffer(mct);
    }

    public void setMCTBytes(byte[] mct) {
        this.mct = mct;
    }
}
