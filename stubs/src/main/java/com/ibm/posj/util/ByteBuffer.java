package com.ibm.posj.util;

/**
 * Stand-in for the SDI device driver layer (posj): its byte buffer, which is the project's own
 * com.ibm.jpos.util.ByteBuffer under the posj name.
 */
public class ByteBuffer extends com.ibm.jpos.util.ByteBuffer {
    public ByteBuffer() {
    }

    public ByteBuffer(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }
}
