package com.ibm.posj.printer.parser;

import java.util.Hashtable;

/**
 * Stand-in for the SDI device driver layer (posj): what the parser knows of the printer: the
 * characters a line holds on each handle station (for ESC|cA and ESC|rA), and the tab stops set
 * by a raw ESC D in the data (else every 8 columns).
 */
public class ParserState {
    private final Hashtable lineChars = new Hashtable();
    private int[] tabs = new int[0];

    public void setLineChars(byte station, int chars) {
        lineChars.put(new Integer(station), new Integer(chars));
    }

    /** 0 when not known. */
    public int getLineChars(byte station) {
        Integer chars = (Integer) lineChars.get(new Integer(station));
        return chars == null ? 0 : chars.intValue();
    }

    public void clearTabs() {
        tabs = new int[0];
    }

    void setTabs(int[] tabs) {
        this.tabs = tabs;
    }

    /** The column a tab at column moves to. */
    int nextTab(int column) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] > column) {
                return tabs[i];
            }
        }
        return (column / 8 + 1) * 8;
    }
}
