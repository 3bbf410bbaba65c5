package com.ibm.poss;

/**
 * The header of one label record in the data read from a POS scanner, in Intel byte order: header
 * length and flags (bits 2 and 3: a failed read) as 16-bit words, then the label length and the
 * label type as 32-bit words. The label follows the header. A buffer too short for the header
 * throws ArrayIndexOutOfBoundsException.
 */
public class PosScannerDataHdr
{
    private int hdrLen;
    private int flags;
    private int lblLen;
    private int lblType;

    public PosScannerDataHdr(byte[] data, int offset)
    {
        hdrLen  = (data[offset]     & 0xff) | (data[offset + 1] & 0xff) << 8;
        flags   = (data[offset + 2] & 0xff) | (data[offset + 3] & 0xff) << 8;
        lblLen  = word(data, offset + 4);
        lblType = word(data, offset + 8);
    }

    private static int word(byte[] data, int offset)
    {
        return((data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 |
               (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24);
    }

    public int getHdrLen()  { return(hdrLen); }
    public int getFlags()   { return(flags); }
    public int getLblLen()  { return(lblLen); }
    public int getLblType() { return(lblType); }
}
