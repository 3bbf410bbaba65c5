package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): a command for a MICR check reader.
 */
public class MICRCmd extends HandleCmd {
    /** Error code: no check came in time. */
    public static final int TIMEOUT = HandleConst.MICR_ERROR_CODE - 4;
    /** Error code: there is no check to read. */
    public static final int NO_CHECK = HandleConst.MICR_ERROR_CODE - 1;

    public interface Factory {
        /** Waits for a check to be inserted, up to the timeout in ms (-1: for ever). */
        MICRCmd createBeginInsertionCmd(int timeout);

        /** Reads the MICR line of the inserted check. */
        MICRCmd createEndInsertionCmd();

        /** Ejects the check. */
        MICRCmd createBeginRemovalCmd();
    }
}
