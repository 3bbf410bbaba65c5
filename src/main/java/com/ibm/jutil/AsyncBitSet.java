package com.ibm.jutil;

public class AsyncBitSet
{
    public AsyncBitSet()
    {
    }

    public AsyncBitSet(int len)
    {
        if (len > 32)
            more = new int[(len - 1) / 32];
    }

    private boolean inMore(int index)
    {
        return more != null && index >= 32 && (index >> 5) <= more.length;
    }

    public void set(int index)
    {
        int temp = 1 << index;
        if (inMore(index)) {
            more[(index >> 5) - 1] |= temp;
            return;
        }
        bits = temp | bits;
    }

    public void clear(int index)
    {
        if (inMore(index)) {
            more[(index >> 5) - 1] &= ~(1 << index);
            return;
        }
        bits &= ~(1 << index);

    }

    public boolean get(int index)
    {
        if (inMore(index))
            return (more[(index >> 5) - 1] & (1 << index)) != 0;
        return (bits & (1 << index)) != 0;
    }

    public void clearAll()
    {
        bits = 0;
        if (more != null)
            for (int i = 0; i < more.length; i++)
                more[i] = 0;
    }

    /**
     * Flags below 32 share one int; without a length above 32, the shift uses only the low five
     * bits of index, so index 33 addresses the same bit as 1.
     */
    int bits = 0;

    /** Words for indices 32 and above, present when the length exceeds 32. */
    private int[] more;
}
