package com.ibm.posj;

import com.ibm.posj.event.MSRDataEvent;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated magnetic stripe reader. A swipe
 * reports the tracks the reader was configured to read, encoded as the reader does (track 1 in
 * 6 bits from ' ', tracks 2 and 3 in 4 bits from '0', JIS-II as its bytes); a character that the
 * track's code cannot hold makes the track unreadable. What is written is kept as received.
 */
class DefaultMSRHandle extends DefaultHandle implements MSRHandle {
    private static final int[] CODE_BASE = { 0x20, 0x30, 0x30 };
    private static final int[] CODE_SIZE = { 0x40, 0x10, 0x10 };
    private boolean[] reads = { true, true, true, true };

    private final MSRCmd.Factory factory = new MSRCmd.Factory() {
        public MSRCmd createConfigMSRCmd(final boolean track1, final boolean track2,
                final boolean track3, final boolean jisII, final int timeout) {
            return new MSRCmd() {
                protected void execute(DefaultHandle handle) {
                    reads = new boolean[] { track1, track2, track3, jisII };
                    received("config tracks " + track1 + " " + track2 + " " + track3 + " " + jisII
                            + " timeout " + timeout);
                }
            };
        }

        public MSRCmd createWriteMSRCmd(final byte[] data) {
            return new MSRCmd() {
                protected void execute(DefaultHandle handle) {
                    received("write " + new String(data));
                }
            };
        }
    };

    DefaultMSRHandle(HandleKey key, int deviceId, boolean online, Properties settings) {
        super(key, deviceId, online, settings);
    }

    public MSRCmd.Factory getMSRCmdFactory() {
        return factory;
    }

    /** A card swiped through the reader: tracks 1, 2, 3 and JIS-II as text, null where empty. */
    void swipe(String[] tracks) {
        byte[][] data = new byte[4][];
        boolean[] errors = new boolean[4];
        for (int t = 0; t < 4; t++) {
            String text = (tracks[t] == null || !reads[t]) ? "" : tracks[t];
            data[t] = text.getBytes(StandardCharsets.ISO_8859_1);
            for (int i = 0; t < 3 && i < data[t].length; i++) {
                int code = data[t][i] - CODE_BASE[t];
                if (code < 0 || code >= CODE_SIZE[t]) {
                    errors[t] = true;
                    data[t] = new byte[0];
                    break;
                }
                data[t][i] = (byte) code;
            }
        }
        post(new MSRDataEvent(this, data, errors));
    }
}
