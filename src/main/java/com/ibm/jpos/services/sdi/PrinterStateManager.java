package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.jpos.services.sdiibmprinter.FontUtil;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.printer.PrinterHandleState;
import com.ibm.posj.printer.parser.ParserState;

import java.util.BitSet;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Keeps the printer's settings in step with the service. Each handle station (2 receipt, 4 slip,
 * 8 journal) has four flags, dirty while the printer has still to be told: 0 the line spacing,
 * 1 the font, 2 the print position (the printer keeps it itself), 3 the rotation. syncHandleState
 * makes the commands of the dirty flags, in the settings role; syncParserState gives the parser
 * the characters a line holds.
 */
public class PrinterStateManager {

    protected SdiPOSPrinterServiceState state;
    protected PrinterHandleState handleState;
    protected AbstractPOSPrinterServiceImp service;
    private BitSet flags = new BitSet();

    public PrinterStateManager(SdiPOSPrinterServiceState state, PrinterHandleState handleState,
            AbstractPOSPrinterServiceImp service) {
        this.state = state;
        this.handleState = handleState;
        this.service = service;
    }

    public void dirtyFlag(byte station, int flag) {
        flags.set(station * 4 + flag);
    }

    public void clearFlag(byte station, int flag) {
        flags.clear(station * 4 + flag);
    }

    public void dirtyAllFlags() {
        for (int station = 2; station <= 8; station *= 2) {
            for (int flag = 0; flag < 4; flag++) {
                dirtyFlag((byte) station, flag);
            }
        }
    }

    /**
     * The commands for the station's dirty flags, chained, or null when none is dirty. The flags are
     * clean afterwards.
     */
    public POSPrinterCmd syncHandleState(byte station) throws JposException {
        POSPrinterCmd.Factory pf = service.getPrinterHandle().getPOSPrinterCmdFactory();
        POSPrinterCmd[] cmds = new POSPrinterCmd[] {
            flags.get(station * 4) ? spacingCmd(pf, station) : null,
            flags.get(station * 4 + 1) ? fontCmd(pf, station) : null,
            flags.get(station * 4 + 3) ? rotationCmd(pf, station) : null };
        clearFlag(station, 0);
        clearFlag(station, 1);
        clearFlag(station, 3);
        POSPrinterCmd chain = null;
        for (int i = 0; i < cmds.length; i++) {
            if (null == cmds[i]) {
                continue;
            }
            cmds[i].setRoleAsSettings(true);
            if (null == chain) {
                chain = cmds[i];
            } else {
                chain.appendPOSPrinterCmd(cmds[i]);
            }
        }
        return chain;
    }

    public void syncParserState(ParserState parserState) {
        parserState.setLineChars((byte) 2, state.getRecLineChars());
        parserState.setLineChars((byte) 4, state.getSlpLineChars());
        parserState.setLineChars((byte) 8, state.getJrnLineChars());
    }

    /**
     * The station's line spacing, converted from the map mode to dots.
     */
    protected POSPrinterCmd spacingCmd(POSPrinterCmd.Factory pf, byte station) throws JposException {
        int spacing = station == 2 ? state.getRecLineSpacing()
                : station == 4 ? state.getSlpLineSpacing() : state.getJrnLineSpacing();
        return pf.createLineSpacingCmd(station, service.getMapModeCalculator().convertToPrinterDots(
                state.getMapMode(), spacing, handleState.getFeedStepsPerInch(station)));
    }

    /**
     * The station's current font, or null when it has none.
     */
    protected POSPrinterCmd fontCmd(POSPrinterCmd.Factory pf, byte station) {
        FontUtil.FontInfo font = service.getFontUtil(station == 8 ? 1 : station).getCurrentFontInfo();
        return null == font ? null : pf.createSelectFontCmd(station, font.charSet, font.page, font.dotSpacing);
    }

    /**
     * Upside down when the station's rotation is PTR_RP_ROTATE180, else normal.
     */
    protected POSPrinterCmd rotationCmd(POSPrinterCmd.Factory pf, byte station) {
        int rotation = station == 2 ? state.getRecRotateMode() : station == 4 ? state.getSlpRotateMode()
                : POSPrinterConst.PTR_RP_NORMAL;
        return pf.createRotatePrintCmd(station, rotation == POSPrinterConst.PTR_RP_ROTATE180 ? 180 : 0);
    }
}
