package com.ibm.jutil;

public class AsyncBitSet
{
    public AsyncBitSet()
    {
    }

    public AsyncBitSet(int len)
    {
    }

    public void set(int index)
    {
        int temp = 1 << index;
        bits = temp | bits;
    }

    public void clear(int index)
    {
        bits &= ~(1 << index);

    }

    public boolean get(int index)
    {
        boolean ret = (bits & (1 << index)) != 0;
        return ret;
    }

    public void clearAll()
    {
        bits = 0;
    }

    /**
     * All flags share one int, and the shift uses only the low five bits of index, so index 33
     * addresses the same bit as 1.
     */
    int bits = 0;
}
