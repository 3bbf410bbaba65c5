package com.ibm.poss;

/**
 * A message of the POS subsystem's message queue: 16 bytes holding the four 32-bit words hwnd,
 * msg, mp1 and mp2, in Intel byte order. For the system online and offline messages mp1 holds
 * slot, port, device number and type from its top byte down, and the bottom byte of mp2 the
 * subtype; for device messages the bottom byte of mp1 is the device's descriptor.
 */
public class PosQMsg
{
    private static final int LENGTH = 16;

    int hwnd;
    int msg;
    int mp1;
    int mp2;

    public PosQMsg()
    {
    }

    public PosQMsg(int msg)
    {
        this.msg = msg;
    }

    public PosQMsg(byte[] bytes)
    {
        hwnd = word(bytes, 0);
        msg  = word(bytes, 4);
        mp1  = word(bytes, 8);
        mp2  = word(bytes, 12);
    }

    private static int word(byte[] bytes, int offset)
    {
        return((bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8 |
               (bytes[offset + 2] & 0xff) << 16 | (bytes[offset + 3] & 0xff) << 24);
    }

    /**
     * The size of a message as the subsystem reads it.
     */
    public int length()                  { return(LENGTH); }

    public int getMsg()                  { return(msg); }
    public int getMp1()                  { return(mp1); }
    public int getMp2()                  { return(mp2); }

    public short getMp1TopShort()        { return((short) (mp1 >>> 16)); }
    public short getMp2TopShort()        { return((short) (mp2 >>> 16)); }
    public short getMp2BottomShort()     { return((short) mp2); }

    public byte getMp1TopByte()          { return((byte) (mp1 >>> 24)); }
    public byte getMp1MiddleTopByte()    { return((byte) (mp1 >>> 16)); }
    public byte getMp1MiddleBottomByte() { return((byte) (mp1 >>> 8)); }
    public byte getMp1BottomByte()       { return((byte) mp1); }
    public byte getMp2BottomByte()       { return((byte) mp2); }

    public void setMp1TopByte(byte b)          { mp1 = (mp1 & 0x00ffffff) | (b & 0xff) << 24; }
    public void setMp1MiddleTopByte(byte b)    { mp1 = (mp1 & 0xff00ffff) | (b & 0xff) << 16; }
    public void setMp1MiddleBottomByte(byte b) { mp1 = (mp1 & 0xffff00ff) | (b & 0xff) << 8; }
    public void setMp1BottomByte(byte b)       { mp1 = (mp1 & 0xffffff00) | (b & 0xff); }
    public void setMp2BottomByte(byte b)       { mp2 = (mp2 & 0xffffff00) | (b & 0xff); }
}
