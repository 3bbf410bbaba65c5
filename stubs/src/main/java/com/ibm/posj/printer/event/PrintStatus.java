package com.ibm.posj.printer.event;

/**
 * Stand-in for the SDI device driver layer (posj): the status bits a POS printer reports, also
 * the code of its StatusEvents. The simulated printers set COVER_OPEN, REC_EMPTY, SLIP_IN and
 * JRN_EMPTY; the other bits stay clear.
 */
public class PrintStatus {
    public static final int COVER_OPEN = 0;
    public static final int REC_EMPTY = 1;
    public static final int SLIP_IN = 2;
    public static final int JRN_EMPTY = 4;

    private int bits = 0;

    public boolean getStatus(int bit) {
        return (bits & (1 << bit)) != 0;
    }

    public boolean isSlipPaperPresent() {
        return getStatus(SLIP_IN);
    }

    /** All bits, bit n having the value 1 &lt;&lt; n. */
    public int getBits() {
        return bits;
    }

    public void setStatus(int bit, boolean on) {
        bits = on ? bits | (1 << bit) : bits & ~(1 << bit);
    }
}
