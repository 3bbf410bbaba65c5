package com.ibm.poss;

/**
 * One reading of a POS scale, filled in by a read of the scale device: the weight and the status
 * flags (0 or less for a good weight; 1 scale busy, higher values a scale condition).
 */
public class PosScaleData
{
    int flags;
    int wtVal;

    public PosScaleData()
    {
    }

    public int getFlags()
    {
        return(flags);
    }

    public int getWtVal()
    {
        return(wtVal);
    }
}
