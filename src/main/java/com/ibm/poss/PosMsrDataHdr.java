package com.ibm.poss;

/**
 * The 8-byte header of one track record in the data read from a POS MSR, in Intel byte order:
 * track bit (1, 2, 4 or 8 for tracks 1, 2, 3 and J) and data length as 16-bit words, then 32 bits
 * of flags (bit 0: the track was read with an error). The track data follows the header.
 */
public class PosMsrDataHdr
{
    private int track;
    private int length;
    private int flags;

    public PosMsrDataHdr(byte[] data, int offset)
    {
        track  = (data[offset]     & 0xff) | (data[offset + 1] & 0xff) << 8;
        length = (data[offset + 2] & 0xff) | (data[offset + 3] & 0xff) << 8;
        flags  = (data[offset + 4] & 0xff) | (data[offset + 5] & 0xff) << 8 |
                 (data[offset + 6] & 0xff) << 16 | (data[offset + 7] & 0xff) << 24;
    }

    public int getTrack()  { return(track); }
    public short getLength() { return((short) length); }
    public int getFlags()  { return(flags); }
}
