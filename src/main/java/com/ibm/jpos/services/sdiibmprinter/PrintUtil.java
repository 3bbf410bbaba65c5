/*
 * Shared helpers for the printer service: splitting strings, characters per line, checking bar
 * code rotation, widths and heights, mapping between JavaPOS station constants and handle station
 * codes, and turning numeric error codes into JposExceptions. It also buffers commands per station
 * in three modes. Transaction and rotation flags share one BitSet (bits 0 to 2 transaction, 3 to 5
 * rotation) while page-mode flags sit in a second, and every station is flattened to index 0
 * receipt, 1 slip, 2 journal. A mode's On call sets its flag, process calls collect commands while
 * the flag is set, and the Off call hands back the collected command and clears the flag.
 */
package com.ibm.jpos.services.sdiibmprinter;

import jpos.JposConst;
import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.printer.PrinterHandleState;

import java.util.Arrays;
import java.util.BitSet;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import jpos.JposException;
import jpos.POSPrinterConst;

public class PrintUtil
{

    /**
     * Both references must be non-null; the setters throw JPOS_E_FAILURE otherwise, so
     * construction fails on a null argument.
     */
    public PrintUtil(SdiPOSPrinterServiceState state, PrinterHandleState pHandleState)
                    throws JposException
    {
        this.state = null;
        this.pHandleState = null;
        // One queue slot per station, indexed through flattenStation.
        transactionQ = new POSPrinterCmd[STATION_CNT];
        rotationQ = new RotationInfo[STATION_CNT];
        pageModeQ = new POSPrinterCmd[STATION_CNT];
        // Each BitSet is sized for six bits; page mode uses only bits 0 to 2.
        bufferModes = new BitSet(6);
        bufferPModes = new BitSet(6);
        setPrinterState(state);
        setPrinterHandleState(pHandleState);
    }

    public void setPrinterState(SdiPOSPrinterServiceState state)
                    throws JposException
    {
        if(state != null)
            this.state = state;
        else
            throw new JposException(JposConst.JPOS_E_FAILURE, "Invalid state class");
    }

    public void setPrinterHandleState(PrinterHandleState pHandleState)
                    throws JposException
    {
        if(pHandleState != null)
            this.pHandleState = pHandleState;
        else
            throw new JposException(JposConst.JPOS_E_FAILURE, "Invalid posj state class");
    }

    /**
     * Splits on any of the characters in sepChar and trims each piece; StringTokenizer skips empty
     * pieces between adjacent separators, so " a ,,b " with "," gives "a" and "b".
     */
    public Vector parseString(String lString, String sepChar)
    {
        Vector tokenVector = new Vector();
        String nextToken = "";
        StringTokenizer sToken = new StringTokenizer(lString, sepChar);
        while(sToken.hasMoreTokens())
        {
            nextToken = sToken.nextToken();
            tokenVector.addElement(nextToken.trim());
        }
        return tokenVector;
    }

    /**
     * Station width divided by character width plus inter-character spacing, truncated. Example:
     * width 576, character 12, spacing 0 give 48; a zero character width with zero spacing divides
     * by zero.
     */
    public int calculateCPL(byte station)
    {
        int cw = pHandleState.getCharWidth(station);
        int ds = pHandleState.getSpacingWidth(station);
        int tchar = cw + ds;
        return pHandleState.getStationWidth(station) / tchar;
    }

    public String[] cvtStrVectorToArray(Vector strVector)
    {
        String retArray[] = new String[strVector.size()];
        strVector.copyInto(retArray);
        return retArray;
    }

    public int checkBarCodeRotation(int station)
                    throws JposException
    {
        // Any station other than receipt, journal included, is checked against the slip's rotation
        // list.
        String barCodeRotString = station != POSPrinterConst.PTR_S_RECEIPT ? state.getSlpBarCodeRotationList() : state.getRecBarCodeRotationList();
        int barCodeRotation = state.getRotateSpecial();
        int actualRotation = 0;
        String actualStrBarCode = "";
        if(barCodeRotation == POSPrinterConst.PTR_RP_NORMAL)
            actualStrBarCode = "0";
        else
        if(barCodeRotation == POSPrinterConst.PTR_RP_RIGHT90)
        {
            // R90 maps to 270 degrees, while L90 below maps to 90.
            actualStrBarCode = "R90";
            actualRotation = 270;
        } else
        if(barCodeRotation == POSPrinterConst.PTR_RP_LEFT90)
        {
            actualStrBarCode = "L90";
            actualRotation = 90;
        } else
        if(barCodeRotation == POSPrinterConst.PTR_RP_ROTATE180)
        {
            actualStrBarCode = "180";
            actualRotation = 180;
        }
        // The check is a substring search, so a list such as "0,L90,180" accepts L90 and 180 and
        // rejects R90.
        if(-1 == barCodeRotString.indexOf(actualStrBarCode))
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The RotateSpecial rotation is not supported");
        else
            return actualRotation;
    }

    /**
     * A width equal to the station width passes; only larger values throw.
     */
    public void checkWidth(int width, byte station)
                    throws JposException
    {
        if(width > pHandleState.getStationWidth(station))
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Width value is too big");
        else
            return;
    }

    public void checkWidth(int width, int maxWidth)
                    throws JposException
    {
        if(width > maxWidth)
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Width value is too big");
        else
            return;
    }

    public void checkBarCodeHeight(int height, int station)
                    throws JposException
    {
        if(height > pHandleState.getBarCodeMaxHeight(station))
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Height value is too big");
        else
            return;
    }

    /**
     * Any other station gives 0.
     */
    public byte getHandleStation(int jposStation)
    {
        byte rstation = 0;
        switch(jposStation)
        {
            case POSPrinterConst.PTR_S_JOURNAL:
                rstation = 8;
                break;

            case POSPrinterConst.PTR_S_RECEIPT:
                rstation = 2;
                break;

            case POSPrinterConst.PTR_S_SLIP:
                rstation = 4;
                break;
        }
        return rstation;
    }

    /**
     * Handle code 20 is also treated as slip, and any code not listed falls back to receipt rather
     * than failing.
     */
    public int getJposStation(byte handleStation)
                    throws IllegalArgumentException
    {
        int rstation = POSPrinterConst.PTR_S_RECEIPT;
        switch(handleStation)
        {
            case 2:
                rstation = POSPrinterConst.PTR_S_RECEIPT;
                break;

            case 4:
            case 20:
                rstation = POSPrinterConst.PTR_S_SLIP;
                break;

            case 8:
                rstation = POSPrinterConst.PTR_S_JOURNAL;
                break;
        }
        return rstation;
    }

    /**
     * Always throws. Codes 5, 6 and 7 share extended code 201, 8 gives 202, 0 gives 203 and 2
     * gives 204; codes 1 and 12 become JPOS_E_FAILURE and every other code JPOS_E_ILLEGAL, both
     * carrying errorString.
     */
    public void throwJposException(int posjErrCode, String errorString)
                    throws JposException
    {
        switch(posjErrCode)
        {
            case 0:
                throw new JposException(JposConst.JPOS_E_EXTENDED, 203);

            case 1:
                throw new JposException(JposConst.JPOS_E_FAILURE, errorString);

            case 2:
                throw new JposException(JposConst.JPOS_E_EXTENDED, 204);

            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL, errorString);

            case 5:
                throw new JposException(JposConst.JPOS_E_EXTENDED, 201);

            case 6:
                throw new JposException(JposConst.JPOS_E_EXTENDED, 201);

            case 7:
                throw new JposException(JposConst.JPOS_E_EXTENDED, 201);

            case 8:
                throw new JposException(JposConst.JPOS_E_EXTENDED, 202);

            case 12:
                throw new JposException(JposConst.JPOS_E_FAILURE, errorString);
        }
    }

    /**
     * Drops buffered rotation and transaction commands for every station and clears their flags;
     * the page-mode buffer and its flags are left as they are.
     */
    public void clearOutput()
    {
        for(int i = 0; i < STATION_CNT; i++)
        {
            rotationQ[i] = null;
            transactionQ[i] = null;
            bufferModes.clear(i);
        }

        // This loop covers the whole BitSet, so it also clears rotation bits 3 to 5, which the
        // first loop does not reach.
        for(int i = 0; bufferModes.size() > i; i++)
            bufferModes.clear(i);

    }

    /**
     * Sets the rotation flag at index plus 3 and makes rotCmd the main command the buffered ones
     * are later joined to; an existing RotationInfo is reused.
     */
    public void rotationModeOn(int station, boolean reverse, POSPrinterCmd rotCmd)
    {
        station = flattenStation(station);
        bufferModes.set(station + rotationOffset);
        if(null == rotationQ[station])
            rotationQ[station] = new RotationInfo();
        rotationQ[station].setReverse(reverse);
        rotationQ[station].setMainCmd(rotCmd);
    }

    /**
     * False means rotation is off for the station and the command was not kept.
     */
    public boolean processRotationCmd(POSPrinterCmd rotate, int station)
    {
        station = flattenStation(station);
        if(bufferModes.get(station + rotationOffset))
        {
            rotationQ[station].appendPOSPrinterCmd(rotate);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Returns null if rotation was never started on this station. Otherwise it folds the collected
     * commands into the main command, resets the holder and clears the flag; reset has to follow
     * getCmds, since a second getCmds would append the queued commands again.
     */
    public POSPrinterCmd rotationModeOff(int station)
    {
        station = flattenStation(station);
        if(null == rotationQ[station])
        {
            return null;
        } else
        {
            POSPrinterCmd ret = rotationQ[station].getCmds();
            rotationQ[station].reset();
            bufferModes.clear(station + rotationOffset);
            return ret;
        }
    }

    /**
     * Rotation takes priority: a command reaches the transaction buffer only when the station is
     * not rotating.
     */
    public boolean processRotationTransactionCmd(POSPrinterCmd tranx, int station)
    {
        boolean stored = false;
        stored = processRotationCmd(tranx, station);
        if(!stored)
            stored = processTransactionCmd(tranx, station);
        return stored;
    }

    public boolean isRotationOn(int station)
    {
        station = flattenStation(station);
        return bufferModes.get(station + rotationOffset);
    }

    public boolean isTransactionOn(int station)
    {
        station = flattenStation(station);
        return bufferModes.get(station);
    }

    /**
     * Only raises the flag; the queue slot is filled by the first processed command.
     */
    public void transactionModeOn(int station)
    {
        station = flattenStation(station);
        bufferModes.set(station);
    }

    public boolean processTransactionCmd(POSPrinterCmd tranx, int station)
    {
        return processBufferCmd(station, transactionQ, tranx, 0);
    }

    public POSPrinterCmd transactionModeOff(int station)
    {
        return bufferCmdOff(station, transactionQ, 0);
    }

    public boolean isPageModeOn(int station)
    {
        station = flattenStation(station);
        return bufferPModes.get(station);
    }

    /**
     * Returns the page-mode buffer without clearing it or its flag, unlike pageModeOff.
     */
    public POSPrinterCmd pageModePrintSave(int station)
    {
        station = flattenStation(station);
        return pageModeQ[station];
    }

    public void pageModeOn(POSPrinterCmd posCmd, int station)
    {
        // The unflattened station is kept for processPageModeCmd, which flattens again; passing
        // the index would flatten it twice, e.g. slip (4) becomes 1, which equals PTR_S_JOURNAL
        // and would turn into 2.
        int printerStation = station;
        station = flattenStation(station);
        bufferPModes.set(station);
        if(null != posCmd)
            processPageModeCmd(posCmd, printerStation);
    }

    public POSPrinterCmd pageModeOff(int station)
    {
        return bufferPMCmdOff(station, pageModeQ, 0);
    }

    /**
     * Discards the page-mode buffer; offset stays 0 because page mode has its own BitSet.
     */
    public void pageModeCancel(int station)
    {
        int offset = 0;
        station = flattenStation(station);
        pageModeQ[station] = null;
        bufferPModes.clear(station + offset);
    }

    /**
     * Only the receipt's page-mode buffer and flag are cleared.
     */
    public void pageModeClearPrintArea()
    {
        pageModeCancel(POSPrinterConst.PTR_S_RECEIPT);
    }

    public boolean processPageModeCmd(POSPrinterCmd pageModeCmd, int station)
    {
        boolean stored = false;
        stored = processPMBufferCmd(station, pageModeQ, pageModeCmd, 0);
        return stored;
    }

    /**
     * While the flag at station plus offset is set, the first command becomes the queue head and
     * later ones are appended to that same object; returns whether the command was kept.
     */
    protected boolean processBufferCmd(int station, POSPrinterCmd array[], POSPrinterCmd cmd, int offset)
    {
        station = flattenStation(station);
        boolean stored = false;
        if(bufferModes.get(station + offset))
        {
            if(null == array[station])
                array[station] = cmd;
            else
                array[station].appendPOSPrinterCmd(cmd);
            stored = true;
        }
        return stored;
    }

    protected boolean processPMBufferCmd(int station, POSPrinterCmd array[], POSPrinterCmd cmd, int offset)
    {
        station = flattenStation(station);
        boolean stored = false;
        if(bufferPModes.get(station + offset))
        {
            if(null == array[station])
                array[station] = cmd;
            else
                array[station].appendPOSPrinterCmd(cmd);
            stored = true;
        }
        return stored;
    }

    /**
     * Hands back the buffer (null if nothing was collected) and clears both the slot and the flag
     * at station plus offset, ending the mode.
     */
    protected POSPrinterCmd bufferCmdOff(int station, POSPrinterCmd array[], int offset)
    {
        station = flattenStation(station);
        POSPrinterCmd ret = array[station];
        array[station] = null;
        bufferModes.clear(station + offset);
        return ret;
    }

    protected POSPrinterCmd bufferPMCmdOff(int station, POSPrinterCmd array[], int offset)
    {
        station = flattenStation(station);
        POSPrinterCmd ret = array[station];
        array[station] = null;
        bufferPModes.clear(station + offset);
        return ret;
    }

    /**
     * Adds raw as one new column of characters, one row per byte. New rows are padded to the
     * current width. With reverse false, "ab" then "cd" gives rows "ca"
     * and "db". With reverse true, "ab" gives rows "b" and "a".
     */
    public List rotateStrings(List accum, byte raw[], boolean reverse)
    {
        // The current width is read from the first row, since every row is kept the same length.
        int noLines = 0;
        if(!accum.isEmpty())
            noLines = ((StringBuffer)accum.get(0)).length();
        else
            noLines = 0;
        char appends[] = new char[noLines];
        Arrays.fill(appends, ' ');
        // Rows are added until there is one per byte and never removed; in reverse mode they go to
        // the front, pushing existing rows toward the end.
        while(raw.length > accum.size())
        {
            StringBuffer sb = new StringBuffer(noLines);
            if(noLines > 0)
                sb.append(appends);
            if(reverse)
                accum.add(0, sb);
            else
                accum.add(sb);
        }

        noLines = accum.size() - 1;
        char apped = ' ';
        for(int i = 0; i < accum.size(); i++)
        {
            // Rows past raw's length get a space, so every row grows by exactly one character per
            // call.
            if(raw.length <= i)
                apped = ' ';
            else
                apped = (char)raw[i];
            // In reverse mode byte i is appended to row count-1-i, so the first byte lands in the
            // last row; otherwise byte i goes to the start of row i.
            if(reverse)
                ((StringBuffer)accum.get(noLines - i)).append(apped);
            else
                ((StringBuffer)accum.get(i)).insert(0, apped);
        }

        return accum;
    }

    // Maps a JavaPOS station to its index in the per-station queues
    private int flattenStation(int jposStation)
    {
        // Receipt becomes 0, slip 1 and journal 2; any other value is returned unchanged.
        switch(jposStation)
        {
            case POSPrinterConst.PTR_S_JOURNAL:
                jposStation = 2;
                break;

            case POSPrinterConst.PTR_S_RECEIPT:
                jposStation = 0;
                break;

            case POSPrinterConst.PTR_S_SLIP:
                jposStation = 1;
                break;
        }
        return jposStation;
    }

    private SdiPOSPrinterServiceState state;
    private PrinterHandleState pHandleState;
    private POSPrinterCmd transactionQ[];
    private RotationInfo rotationQ[];
    private POSPrinterCmd pageModeQ[];
    /**
     * Transaction flags at the station index, rotation flags at the index plus rotationOffset.
     */
    private BitSet bufferModes;
    /**
     * Page-mode flags, one per station index.
     */
    private BitSet bufferPModes;
    private static final byte STATION_CNT = 3;
    private static final byte rotationOffset = 3;
    private static final String DEFAULT_STRING = "";
    private static final String DEAFULT_SEP_STRING = ",";
    private static final String STR_E_BC_INV_SYM = "Symbology is not supported";
    private static final String STR_E_BC_INV_HEIGHT = "Height value is too big";
    private static final String STR_E_INV_WIDTH = "Width value is too big";
    private static final String STR_E_INV_STATE = "Invalid state class";
    private static final String STR_E_INV_POSJ_STATE = "Invalid posj state class";
    private static final String STR_E_INV_BC_ROT = "The RotateSpecial rotation is not supported";
    private static final String STR_BC_ROT_0 = "0";
    private static final String STR_BC_ROT_RIGHT90 = "R90";
    private static final String STR_BC_ROT_LEFT90 = "L90";
    private static final String STR_BC_ROT_180 = "180";
    public static final int PRT_PARAM_NOT_FOUND = -1;

    /**
     * Per-station rotation holder: a main command plus commands queued to be joined to it when
     * rotation ends.
     */
    class RotationInfo
    {

        public void setReverse(boolean reverse)
        {
            this.reverse = reverse;
        }

        public void setMainCmd(POSPrinterCmd main)
        {
            mainCmd = main;
        }

        /**
         * Commands whose station is 2 go straight onto the main command; all others are queued
         * until the no-argument getCmds runs.
         */
        public void appendPOSPrinterCmd(POSPrinterCmd cmd)
        {
            if(cmd.getStation() == 2)
                mainCmd.appendPOSPrinterCmd(cmd);
            else
                simpleRotate(cmd);
        }

        /**
         * Returns the main command as it stands, without the queued commands.
         */
        public POSPrinterCmd getCmds(int station)
        {
            return mainCmd;
        }

        public void reset()
        {
            mainCmd = null;
            reverse = false;
            rotData.clear();
        }

        private void simpleRotate(POSPrinterCmd cmd)
        {
            rotData.add(cmd);
        }

        /**
         * Appends the queued commands last-first, so they join the main command in the reverse of
         * their arrival order.
         */
        private POSPrinterCmd getCmds()
        {
            for(int i = rotData.size() - 1; i >= 0; i--)
                mainCmd.appendPOSPrinterCmd((POSPrinterCmd)rotData.get(i));

            return mainCmd;
        }

        private POSPrinterCmd mainCmd;
        private boolean reverse;
        private LinkedList rotData;

        RotationInfo()
        {
            mainCmd = null;
            reverse = false;
            rotData = new LinkedList();
        }
    }

}
