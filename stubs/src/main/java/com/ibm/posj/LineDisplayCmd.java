package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): a command for a line display. A command the
 * display cannot carry out ends with the error code INVALID.
 */
public class LineDisplayCmd extends HandleCmd {
    public static final int INVALID = HandleConst.LINEDISPLAY_ERROR_CODE - 1;

    public interface Factory {
        /** Shows the text, bytes of the selected code page, from the row and column on; what passes the row's end is cut. */
        LineDisplayCmd createDisplayTextCmd(int row, int column, byte[] text);

        /** Shows the given number of rows (1 to the display's rows), all blank. */
        LineDisplayCmd createSetRowsCmd(int rows);

        /** Selects the code page of the text that follows. */
        LineDisplayCmd createSetCodePageCmd(int codePage);

        /** Shows the cursor (a JavaPOS DISP_CT_ value; 0 hides it). */
        LineDisplayCmd createSetCursorTypeCmd(int cursorType);

        /** Turns a descriptor off (0), on (1) or blinking (2); descriptor -1 turns all off. */
        LineDisplayCmd createSetDescriptorCmd(int descriptor, int attribute);
    }
}
