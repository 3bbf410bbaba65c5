package com.ibm.posj.util;

/**
 * Stand-in for the SDI device driver layer (posj): its byte buffer, which is the project's own
 * com.ibm.jpos.util.ByteBuffer under the posj name.
 */
public class ByteBuffer extends com.ibm.jpos.util.ByteBuffer {

    /** Makes buffers of a given capacity. */
    public interface Factory {
        ByteBuffer createByteBuffer(int capacity);
    }

    public ByteBuffer() {
    }

    public ByteBuffer(int initialCapacity, int capacityIncrement) {
        super(initialCapacity, capacityIncrement);
    }

    /** A buffer holding a copy of data. */
    public ByteBuffer(byte[] data) {
        super(Math.max(data.length, 1), 64);
        append(data);
    }

    public static Factory getByteBufferFactory() {
        return capacity -> new ByteBuffer(capacity, 64);
    }

    public ByteBuffer append(byte[] data, int offset, int length) {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        append(part);
        return this;
    }

    /** The bytes held (a copy). */
    public byte[] getBytesRef() {
        return getBytes();
    }

    /** Empties the buffer. */
    public void clean() {
        setByteCount(0);
    }

    /** Empties the buffer. */
    public void reset() {
        setByteCount(0);
    }

    /** Sets the number of bytes held; added bytes are zeros whether or not clear is set. */
    public void setByteCount(int count, boolean clear) {
        setByteCount(count);
    }
}
