package com.ibm.posj;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the SDI device driver layer (posj): a simulated line display of the setting rows
 * (default 2) and columns (default 20). It keeps what it shows, row by row, decoding the text in
 * its code page (default 437); every command it receives is kept as received.
 */
class DefaultLineDisplayHandle extends DefaultHandle implements LineDisplayHandle {
    private final int maxRows;
    private final int columns;
    private char[][] shown;
    private Charset codePage = Charset.forName("Cp437");

    DefaultLineDisplayHandle(HandleKey key, int deviceId, boolean online, Properties settings) {
        super(key, deviceId, online, settings);
        maxRows = Integer.parseInt(settings.getProperty("rows", "2"));
        columns = Integer.parseInt(settings.getProperty("columns", "20"));
        setRows(maxRows);
    }

    /** A command that changes the display; change() answers false when the display cannot. */
    private class Change extends LineDisplayCmd {
        private final String text;

        Change(String text) {
            this.text = text;
        }

        protected void execute(DefaultHandle handle) {
            synchronized (DefaultLineDisplayHandle.this) {
                received(text);
                if (!change()) {
                    setErrorCode(INVALID);
                }
            }
        }

        boolean change() {
            return true;
        }
    }

    private final LineDisplayCmd.Factory factory = new LineDisplayCmd.Factory() {
        public LineDisplayCmd createDisplayTextCmd(final int row, final int column, byte[] text) {
            final String shownText = new String(text, codePage);
            return new Change("text " + row + " " + column + " " + shownText) {
                boolean change() {
                    if (row < 0 || row >= shown.length || column < 0 || column >= columns) {
                        return false;
                    }
                    shownText.getChars(0, Math.min(shownText.length(), columns - column), shown[row], column);
                    return true;
                }
            };
        }

        public LineDisplayCmd createSetRowsCmd(final int rows) {
            return new Change("rows " + rows) {
                boolean change() {
                    if (rows < 1 || rows > maxRows) {
                        return false;
                    }
                    setRows(rows);
                    return true;
                }
            };
        }

        public LineDisplayCmd createSetCodePageCmd(final int codePage) {
            return new Change("codepage " + codePage) {
                boolean change() {
                    if (!Charset.isSupported("Cp" + codePage)) {
                        return false;
                    }
                    DefaultLineDisplayHandle.this.codePage = Charset.forName("Cp" + codePage);
                    return true;
                }
            };
        }

        public LineDisplayCmd createSetCursorTypeCmd(int cursorType) {
            return new Change("cursor " + cursorType);
        }

        public LineDisplayCmd createSetDescriptorCmd(int descriptor, int attribute) {
            return new Change("descriptor " + descriptor + " " + attribute);
        }
    };

    public LineDisplayCmd.Factory getLineDisplayCmdFactory() {
        return factory;
    }

    private void setRows(int rows) {
        shown = new char[rows][columns];
        for (int i = 0; i < rows; i++) {
            Arrays.fill(shown[i], ' ');
        }
    }

    /** What the display shows, one string a row, top first. */
    synchronized List getShown() {
        List rows = new Vector();
        for (int i = 0; i < shown.length; i++) {
            rows.add(new String(shown[i]));
        }
        return rows;
    }
}
