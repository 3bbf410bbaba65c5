package com.ibm.posj.printer.parser;

import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.printer.PrinterHandleState;

import java.util.Vector;

/**
 * Stand-in for the SDI device driver layer (posj): turns the data of a print call, with its
 * JavaPOS escape sequences (ESC|...X), into what the printer prints, one item a line: a String,
 * or for a bitmap (ESC|#B) the one set through the driver or else its number, for the printer's
 * flash. ESC|cA and ESC|rA center and right-align the line,
 * ESC|#P cuts ("[cut #%]"), ESC|#lF feeds # empty lines, ESC|#uF and ESC|#rF feed units and back
 * ("[feed # units]", "[reverse feed # lines]"), ESC|tL and ESC|bL print the logos set; any other
 * sequence stays in the line as &lt;...X&gt;. A raw ESC D n1 ... NUL sets the tab stops.
 */
public class PrinterParser {
    private static final char ESC = 0x1b;
    private final PrinterHandleState handleState;
    private ParserState state = new ParserState();

    public PrinterParser(PrinterHandleState handleState) {
        this.handleState = handleState;
    }

    public ParserState getParserState() {
        return state;
    }

    /** Forgets the line widths and tab stops. */
    public void reset() {
        state = new ParserState();
    }

    /** The lines the data prints on a handle station; a last line needs no line feed. */
    public Vector parse(byte station, String data) {
        Vector items = new Vector();
        StringBuffer line = new StringBuffer();
        int visible = 0;
        int align = 0;
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (c == '\n') {
                items.add(align(line, visible, align, station));
                line.setLength(0);
                visible = 0;
                align = 0;
            } else if (c == '\t') {
                for (int to = state.nextTab(visible); visible < to; visible++) {
                    line.append(' ');
                }
            } else if (c == ESC && i + 1 < data.length() && data.charAt(i + 1) == 'D') {
                int end = data.indexOf(0, i + 2);
                end = end < 0 ? data.length() : end;
                int[] tabs = new int[end - i - 2];
                for (int t = 0; t < tabs.length; t++) {
                    tabs[t] = data.charAt(i + 2 + t);
                }
                state.setTabs(tabs);
                i = end;
            } else if (c == ESC && i + 1 < data.length() && data.charAt(i + 1) == '|') {
                int end = i + 2;
                while (end < data.length() && !Character.isUpperCase(data.charAt(end))) {
                    end++;
                }
                String code = data.substring(i + 2, Math.min(end + 1, data.length()));
                i = end;
                Vector op = operation(code, station);
                if ("cA".equals(code) || "rA".equals(code)) {
                    align = "cA".equals(code) ? 1 : 2;
                } else if (op == null) {
                    line.append('<').append(code).append('>');
                } else {
                    if (line.length() > 0) {
                        items.add(align(line, visible, align, station));
                        line.setLength(0);
                        visible = 0;
                    }
                    items.addAll(op);
                }
            } else if (c != '\r') {
                line.append(c);
                visible++;
            }
        }
        if (line.length() > 0) {
            items.add(align(line, visible, align, station));
        }
        return items;
    }

    /**
     * What an escape sequence prints, null when it is not an operation of the printer.
     */
    private Vector operation(String code, byte station) {
        String number = code.replaceAll("[^0-9].*", "");
        int n = number.length() == 0 ? -1 : Integer.parseInt(number);
        String kind = code.substring(number.length());
        Vector items = new Vector();
        if ("P".equals(kind) || "fP".equals(kind)) {
            items.add("[cut " + (n < 0 ? 100 : n) + "%]");
        } else if ("B".equals(kind)) {
            POSPrinterCmd.SetBitmapCmd bitmap = handleState.getSetBitmapCmd((byte) n);
            items.add(bitmap == null ? (Object) new Integer(n) : bitmap);
        } else if ("lF".equals(kind)) {
            for (int i = 0; i < Math.max(n, 1); i++) {
                items.add("");
            }
        } else if ("uF".equals(kind) || "rF".equals(kind)) {
            items.add("uF".equals(kind) ? "[feed " + n + " units]" : "[reverse feed " + n + " lines]");
        } else if ("tL".equals(kind) || "bL".equals(kind)) {
            POSPrinterCmd.SetLogoCmd logo = handleState.getSetLogoCmd((byte) ("tL".equals(kind) ? 1 : 2));
            if (logo != null) {
                items.addAll(parse(station, logo.getData()));
            }
        } else {
            return null;
        }
        return items;
    }

    private String align(StringBuffer line, int visible, int align, byte station) {
        int pad = Math.max(0, state.getLineChars(station) - visible) * align / 2;
        StringBuffer aligned = new StringBuffer();
        for (int i = 0; i < pad; i++) {
            aligned.append(' ');
        }
        return aligned.append(line).toString();
    }
}
