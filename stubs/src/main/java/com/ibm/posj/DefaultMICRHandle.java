package com.ibm.posj;

import com.ibm.posj.event.DataEvent;

import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated MICR check reader. A check is put
 * in by setCheckLine with its MICR line; reading it reports that line, ejecting it takes it out.
 */
class DefaultMICRHandle extends DefaultHandle implements MICRHandle {
    private String checkLine = null;

    private final MICRCmd.Factory factory = new MICRCmd.Factory() {
        public MICRCmd createBeginInsertionCmd(final int timeout) {
            return new MICRCmd() {
                protected void execute(DefaultHandle handle) {
                    received("begin insertion " + timeout);
                    if (!waitForCheck(timeout)) {
                        setErrorCode(TIMEOUT);
                    }
                }
            };
        }

        public MICRCmd createEndInsertionCmd() {
            return new MICRCmd() {
                protected void execute(DefaultHandle handle) {
                    received("end insertion");
                    String line = getCheckLine();
                    if (line == null) {
                        setErrorCode(NO_CHECK);
                        return;
                    }
                    post(new DataEvent(DefaultMICRHandle.this, line.getBytes(StandardCharsets.ISO_8859_1)));
                }
            };
        }

        public MICRCmd createBeginRemovalCmd() {
            return new MICRCmd() {
                protected void execute(DefaultHandle handle) {
                    received("begin removal");
                    setCheckLine(null);
                }
            };
        }
    };

    DefaultMICRHandle(HandleKey key, int deviceId, boolean online, Properties settings) {
        super(key, deviceId, online, settings);
    }

    public MICRCmd.Factory getMICRCmdFactory() {
        return factory;
    }

    /** A check with this MICR line is put in; null: the check is taken out. */
    synchronized void setCheckLine(String line) {
        checkLine = line;
        notifyAll();
    }

    private synchronized String getCheckLine() {
        return checkLine;
    }

    private synchronized boolean waitForCheck(int timeout) {
        long end = System.currentTimeMillis() + timeout;
        while (checkLine == null) {
            long left = end - System.currentTimeMillis();
            if (timeout != -1 && left <= 0) {
                return false;
            }
            try {
                wait(timeout == -1 ? 0 : left);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}
