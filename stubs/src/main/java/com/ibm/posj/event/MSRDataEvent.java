package com.ibm.posj.event;

/**
 * Stand-in for the SDI device driver layer (posj): a card swipe. Each track holds the bytes as
 * the reader encodes them (track 1 in 6 bits, tracks 2 and 3 in 4 bits, JIS-II as read), with a
 * flag for each track the reader could not read.
 */
public class MSRDataEvent extends DataEvent {
    private final byte[] track1, track2, track3, jisTrack;
    private final boolean error1, error2, error3, errorJis;

    public MSRDataEvent(Object source, byte[][] tracks, boolean[] errors) {
        super(source, new byte[0]);
        track1 = tracks[0];
        track2 = tracks[1];
        track3 = tracks[2];
        jisTrack = tracks[3];
        error1 = errors[0];
        error2 = errors[1];
        error3 = errors[2];
        errorJis = errors[3];
    }

    public byte[] getTrack1() {
        return track1;
    }

    public byte[] getTrack2() {
        return track2;
    }

    public byte[] getTrack3() {
        return track3;
    }

    public byte[] getJIS_IITrack() {
        return jisTrack;
    }

    /** Track 1 and JIS-II are read by the same head, so they share one flag. */
    public boolean getErrorInTrack1_JIS_II() {
        return error1 || errorJis;
    }

    public boolean getErrorInTrack2() {
        return error2;
    }

    public boolean getErrorInTrack3() {
        return error3;
    }

    public boolean getErrorInSomeTrack() {
        return error1 || error2 || error3 || errorJis;
    }
}
