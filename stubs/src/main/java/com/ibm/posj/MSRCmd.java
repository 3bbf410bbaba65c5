package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): a command for a magnetic stripe reader.
 */
public class MSRCmd extends HandleCmd {

    public interface Factory {
        /** Chooses the tracks the reader reads; the timeout (ms) is for a later write. */
        MSRCmd createConfigMSRCmd(boolean track1, boolean track2, boolean track3, boolean jisII, int timeout);

        /** Writes the data onto the card in the reader. */
        MSRCmd createWriteMSRCmd(byte[] data);
    }
}
