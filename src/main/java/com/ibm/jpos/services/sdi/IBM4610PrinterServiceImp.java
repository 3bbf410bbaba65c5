/*
 * Adapts the generic POS printer service to a printer with a receipt station (2) and a slip
 * station (4). Each JavaPOS request is checked and converted from map-mode units to printer dots,
 * then built as a POSPrinterCmd from the handle's command factory and passed through submit and
 * postSubmit. Slip insertion and removal wait on the shared documentRegistered and documentRemoved
 * flags. Character sets are tracked in two eight-bit sets, bitSetHigh and bitSetLow, that mirror
 * the two bytes of MCT entry 0x56: processByteValue loads them, processBitSetHigh/Low write them
 * back, and setCharacterSetList rebuilds the FontUtil tables and the CharacterSetList from them.
 * User font files are parsed and downloaded one character per command, after which the MCT bits
 * are updated and the list is rebuilt.
 */
package com.ibm.jpos.services.sdi;

import jpos.JposConst;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.jpos.services.sdiibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOFullPageMode;
import com.ibm.jpos.services.sdiibmprinter.FontUtil;
import com.ibm.jpos.services.sdiibmprinter.IBM4610StateManager;
import com.ibm.jpos.services.sdiibmprinter.MapModeCalculator;
import com.ibm.jpos.services.sdiibmprinter.POSPrinterErrorEventContainer;
import com.ibm.jpos.services.sdiibmprinter.PrintBitmapData;
import com.ibm.jpos.services.sdiibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.sdiibmprinter.PrintGetDirectIOFontInfo;
import com.ibm.jpos.services.sdiibmprinter.PrintUtil;
import com.ibm.jpos.services.sdiibmprinter.StateUpdateVisitor;
import com.ibm.jpos.services.sdiibmprinter.ibm4610.FontDownloader;
import com.ibm.jutil.FileUtil;
import com.ibm.jutil.Util;
import com.ibm.posj.HandleException;
import com.ibm.posj.IBM4610PrinterCmd;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.printer.PrinterHandleState;
import com.ibm.posj.printer.PrinterWriter;
import com.ibm.posj.printer.event.PrintErrorEvent;
import com.ibm.posj.printer.event.PrintStatus;
import com.ibm.posj.printer.ibm4610.IIBM4610PrinterState;
import com.ibm.posj.util.ByteBuffer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.StringTokenizer;
import java.util.Vector;

import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * 
 * 4610 implementation of the Bridge. 
 * 
 *
 */
public class IBM4610PrinterServiceImp extends POSPrinterServiceImp
{
    /**
     * Dots added to a user font's character width when the station width is divided into
     * characters per line; for a 10-dot font on a 576-dot station, 576 / (10 + 3) gives 44
     * characters.
     */
    private static final int    DOT_SPACING = 3;
    
    /**
     * Constructor.
     * 
     * @param dsa a <code>DeviceServiceAbstraction</code> value
     */
    public IBM4610PrinterServiceImp(DeviceServiceAbstraction dsa)
    {
        super(dsa);
    }

    /**
     * Allow subclasses to access the baseclass methods.
     * 
     * @param he a <code>HandleException</code> value
     * @exception JposException if an error occurs
     */
    public void handleExceptionProxy(HandleException he) throws JposException
    {
        // Gives callers outside the class hierarchy the inherited handleHandleException, which
        // turns a HandleException into the matching JposException.
        handleHandleException(he);
    }


    /**
     * Sets insert mode before anything can throw, so a later endInsertion is accepted even after a
     * failure here. Sends a register-slip settings command, then waits on documentRegistered. A
     * timeout of 0 only checks the flag, -1 waits without limit, and any other value is passed on
     * to waitForTrue. Data already queued before the call is reported as JPOS_E_BUSY, but only
     * after the register command has been submitted and posted.
     */
    @Override
    public void beginInsertion(int timeout) throws JposException
    {
        bools.set(INSERT_MODE);
        checkOnline();
        syncPreTest(POSPrinterConst.PTR_S_SLIP, false, false, false, true);
        try
        {
            POSPrinterCmd.Factory pospf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = pospf.createRegisterSlipCmd(false);
            posCmd.setRoleAsSettings(true);
            // Pending data is sampled before the submit. If data was already queued, the slip
            // command is still sent and posted, and only then is JPOS_E_BUSY raised.
            boolean pending = getPrinterHandle().isDataPending();
            submit(posCmd);
            postSubmit(posCmd);
            if (pending)
                throw new JposException(JposConst.JPOS_E_BUSY);
        }
        catch (HandleException e) 
        {
            handleHandleException(e);
        }

        // A zero timeout never waits: the call succeeds only if the printer has already reported
        // the document as registered.
        if (timeout == 0)
        {
            if (!documentRegistered.isTrue())
                throw new JposException(JposConst.JPOS_E_TIMEOUT);
            return;
        }

        int time = (timeout == -1) ? -1 : timeout;
        try
        {
            // A RuntimeException from the wait counts as a timeout only if the flag is still
            // false. If the document registered in the meantime, the call returns normally.
            documentRegistered.waitForTrue(time);
        }
        catch (java.lang.RuntimeException re)
        {
            if (documentRegistered.isFalse())
                throw new JposException(JposConst.JPOS_E_TIMEOUT);
        }
    }
        
    /**
     * Needs a prior beginInsertion. Sends the end-register-slip command and fails with extended
     * code 204 if the printer did not keep the slip registered. Insert mode is cleared only after
     * that check, so a failing call leaves the service in insert mode and the caller can try
     * endInsertion again.
     */
    @Override
    public void endInsertion() throws JposException
    {
        if (!bools.get(INSERT_MODE))
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        
        try
        {
            POSPrinterCmd.Factory pospf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = pospf.createEndRegisterSlipCmd();
            posCmd.setRoleAsSettings(true);
            submit(posCmd);
            postSubmit(posCmd);
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
            
        if (documentRegistered.isFalse())
            throw new JposException(JposConst.JPOS_E_EXTENDED, 204);

        bools.clear(INSERT_MODE);
        checkOnline();
        syncPreTest(POSPrinterConst.PTR_S_SLIP, false, false, true, true);
        if (documentRegistered.isTrue())
            return;
    }
    
    /**
     * Enters remove mode. With timeout 0 it only checks that the slip station already reports
     * empty. Otherwise it ejects a registered slip and waits on documentRemoved, where any wait
     * failure becomes JPOS_E_TIMEOUT. If no document is registered, the call returns without
     * ejecting or waiting.
     */
    @Override
    public void beginRemoval(int timeout) throws JposException
    {
        syncPreTest(POSPrinterConst.PTR_S_SLIP, false, false, false, true);
        // Set after syncPreTest, so a failed precondition check leaves remove mode off and a later
        // endRemoval is rejected as illegal.
        bools.set(REMOVE_MODE);
        if (timeout == 0)
        {
            if (!getPOSPrinterServiceState().getSlpEmpty())
                throw new JposException(JposConst.JPOS_E_TIMEOUT);
        }
        else
        {
            // Rejects the call while print data is still queued, before any eject command is
            // built.
            if (getPrinterHandle().isDataPending() )
                throw new JposException(JposConst.JPOS_E_BUSY);
            int time = (timeout == -1) ? -1 : timeout;
            if (documentRegistered.isTrue())
            {
                try
                {
                    POSPrinterCmd.Factory pospf = getPrinterHandle().getPOSPrinterCmdFactory();
                    POSPrinterCmd posCmd = pospf.createEjectSlipCmd();
                    posCmd.setRoleAsSettings(true);
                    submit(posCmd);
                    postSubmit(posCmd);
                }
                catch (HandleException e)
                {
                    handleHandleException(e);
                }
                try
                {
                    documentRemoved.waitForTrue(time);
                }
                catch (java.lang.RuntimeException re)
                {
                    throw new JposException(JposConst.JPOS_E_TIMEOUT);
                }
            }
        }
    }

    /**
     * Once remove mode was entered, it is cleared before the removal check. A call that fails with
     * extended code 205 because the printer has not signalled removal therefore cannot be
     * repeated; a second endRemoval is rejected as illegal.
     */
    @Override
    public void endRemoval() throws JposException
    {
        if (!bools.get(REMOVE_MODE))
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        
        bools.clear(REMOVE_MODE);
        checkOnline();
        if (!documentRemoved.isTrue())
            throw new JposException(JposConst.JPOS_E_EXTENDED, 205);
    }
    
    /**
     * Converts width and height from the current map mode to dots, checks them and the station's
     * rotation state, and maps the symbology to the printer's code. It then builds one
     * print-barcode command, which is offered first to the transaction buffer, then to the
     * page-mode buffer, and is submitted directly only if neither takes it. An
     * IllegalArgumentException from the state conversions becomes JPOS_E_ILLEGAL.
     */
    @Override
    public void printBarCode(int station, 
                             String data, 
                             int symbology,
                             int height, 
                             int width, 
                             int alignment,
                             int textPosition) throws JposException
    {
        PrintUtil util = getPrintUtil();
        PrinterHandleState posjState=getPrinterHandleState();
        byte posjStation=getPrintUtil().getHandleStation(station);
        // Width uses the station's horizontal dots per inch and height its vertical dots per inch,
        // since the two resolutions can differ.
        int widthInDots=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(), width, posjState.getDotsPerInchWide(posjStation));
        int heightInDots=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(), height, posjState.getDotsPerInchHigh(posjStation));
        
        // The same rotation-mode guard that setBitmap uses. It runs before the rotation value is
        // read or any command is built.
        nonRotationCmdChecker(station);

        // The rotation returned here is applied to the finished command by processRotatableCmd.
        int rotation = util.checkBarCodeRotation(station);
        util.checkWidth(widthInDots, getPrintUtil().getHandleStation(station));
        util.checkBarCodeHeight(heightInDots, station);
        
        try
        {

            // Create a POSPrinterCmd with the appropriate values...
            int prtSymbology = getSymbology(station, symbology);
            // Each JavaPOS value is translated by the handle state into the printer's own encoding
            // before it is packed into the command as a byte.
            byte prtTextPosition=(byte)posjState.getTextPosition(textPosition);
            byte prtHeight=(byte)posjState.getBarCodeHeight(heightInDots, station);
            byte prtWidth=(byte)posjState.getBarCodeWidth(widthInDots, (byte)station);
            byte prtAlignment=(byte)posjState.getAlignment(alignment);
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();

            // Code 128 parsed data has to be converted first
            if (123 == symbology)
                data = parseCodebar128Parsed(data);
            POSPrinterCmd ppc = pf.createPrintBarCodeCmd(posjStation, data, prtSymbology, prtHeight, prtWidth, prtAlignment, prtTextPosition);

            processRotatableCmd((POSPrinterCmd.SingleRotateCmd)ppc, rotation);

            // Appends an align-position command with value 0 to the same chain, so it travels with
            // the barcode through whichever path below takes it.
            if (alignment != -1) // async align
                ppc.appendPOSPrinterCmd(pf.createAlignPositionCmd(posjStation, (byte)0));

            // Each of these returns true when it has taken the command into its buffer
            // (transaction or page mode). Only when both decline is the command sent now.
            if (! getPrintUtil().processTransactionCmd(ppc, station)) 
            {
                if (! getPrintUtil().processPageModeCmd(ppc, station)) 
                {
                    syncPreTest(station, isAsyncMode(), false);
                    syncHardware(station);
                    // Direct sends follow the service's AsyncMode and are marked as print
                    // commands, not settings commands.
                    ppc.setAsyncCmd(isAsyncMode());
                    ppc.setRoleAsSettings(false);
                    submit(ppc);
                    postSubmit(ppc);
                }
            }
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
        catch (IllegalArgumentException iae)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }


    /**
     * Loads a bitmap file for slot 1..20, converts width and margin to dots, and builds a
     * set-bitmap command. For station 2 the command is sent at once, followed by commands that
     * re-send every other stored bitmap marked for restore. When a restore is pending or a reset
     * was requested, a flash erase of sector 1 is submitted first. For other stations the command
     * is only stored in the handle state.
     */
    @Override
    public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment) throws JposException
    {
        checkOnline();

        // An empty name means delete: the slot is removed from the handle state and nothing is
        // sent. This happens before the slot-range check, so any slot number is accepted here.
        if ("".equals(fileName))
        {
            getPrinterHandleState().deleteBitmap((byte)bitmapNumber);
            return;
        }

        PrintBitmapData bmpData=null;
        POSPrinterCmd masterSetBitmapCmd=null;
        POSPrinterCmd.SetBitmapCmd restoreBitmapCmd=null;
        POSPrinterCmd newBitmapCmd=null;
        POSPrinterCmd oldBitmapCmd=null;
        PrintUtil util = getPrintUtil();
        PrinterHandleState posjState=getPrinterHandleState();
        POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
        PrintBitmapUtil bitmapUtil=getPrintBitmapUtil();
        byte hStation=util.getHandleStation(station);
        // Starts as the raw width so that PTR_BM_ASIS reaches PrintBitmapData unconverted.
        int widthInDots=width;
        int maxWidthValue=0;
        int tabAlignment=0;
        // Stays null; PrintBitmapData is given the file name and reads the image in loadBitmap.
        byte[] bitmapStream=null;

        // if the bitmap number is not 1 through 20 then throw an exception...
        if ( (bitmapNumber < 1) || (bitmapNumber > 20) )
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        // if you are in rotation mode then throw an exception...
        nonRotationCmdChecker(station);
        
        // Convert the width to printer dots based on the current map mode
        if (POSPrinterConst.PTR_BM_ASIS != width)
        {
            // The upper limit is the station width in dots expressed in the current map mode, so
            // checkWidth compares like units. In dot map mode a 576-dot station gives a limit of
            // 576.
            maxWidthValue=getMapModeCalculator().convertMapModeToMapMode(POSPrinterConst.PTR_MM_DOTS, getPOSPrinterServiceState().getMapMode(), posjState.getStationWidth(hStation),
                                                                              posjState.getDotsPerInchWide(hStation));

            // Check for the maximum and minimum value...
            util.checkWidth(width, maxWidthValue);
            widthInDots=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(), width, posjState.getDotsPerInchWide(hStation));
            
            // In case the width is greater than the total station width, set it to the station width...
            if (widthInDots > (posjState.getStationWidth(hStation) - DOTERRORCONVERSION))
                widthInDots=posjState.getStationWidth(hStation) - DOTERRORCONVERSION;
        }

        // Convert the alignment to printer dots based on the current map mode
        if (!( (alignment == -1) || (alignment == -2) || (alignment == -3) ) )
        {
            // A numeric alignment is a left margin. It becomes tabAlignment in dots and is passed
            // to the command as its margin, while the alignment itself becomes the keyword -1.
            tabAlignment=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(), alignment, posjState.getDotsPerInchWide(hStation));
            alignment=-1; // prgSpecified
        }

        bmpData = new PrintBitmapData(hStation, fileName, widthInDots, alignment, isAsyncMode(), bitmapStream);

        // loadBitmap supplies the bitmap's real width and height, which the checks below use.
        bmpData.loadBitmap(posjState);
        // Height is checked only when the handle station is 2.
        if (hStation == 2)
            bitmapUtil.checkHeight(bmpData.getHeight(), hStation);
        // Margin and bitmap width are checked together, so a bitmap that fits on its own can still
        // be rejected when it is shifted by a large margin.
        checkSetBitmapWidth(bitmapUtil, tabAlignment+bmpData.getWidth(), hStation);
        byte prtWidth=(byte)posjState.getBitmapWidth(bmpData.getWidth(), (byte)station);
        byte prtHeight=(byte)posjState.getBitmapHeight(bmpData.getHeight(), station);
        byte prtAlignment=(byte)posjState.getAlignment(alignment);
        getBitmapsToRestore();

        // Only when the requested slot is already occupied is every stored slot marked. A mark
        // holds the slot's zero-based index, and the send loop below treats -1 as unmarked.
        if (posjState.getSetBitmapCmd((byte)bitmapNumber) != null)
            for (int i=0;i<MAX_NUMBER_OF_BITMAPS;i++)
            {
                if (posjState.getSetBitmapCmd((byte)(i+1)) != null)
                {
                    isThereABitmapToRestore=true;
                    arrayOfBitmapsRestored[i]=i;
                }
            }
    
        // Always send the flash erase before any set bitmap command goes to the front panel
        if (isThereABitmapToRestore || bools.get(MSGFLASHBMPRESET))
        {
            try
            {
                // Sector 1 is the sector doDirectIOEraseDownloadBitmap also erases. This erase is
                // submitted without postSubmit, and it is sent whatever the target station is.
                submit(getFlashEraseCommand((byte)1));
            }
            catch (HandleException he)
            {
                handleHandleException(he);
            }
            // The one-shot MSGFLASHBMPRESET request is consumed by this erase.
            if (bools.get(MSGFLASHBMPRESET))
                bools.clear(MSGFLASHBMPRESET);
        }

        try
        {
            // Send the new bitmap command
            newBitmapCmd = pf.createSetBitmapCmd(getPrintUtil().getHandleStation(station), bmpData.getFileName(), bmpData.getBitmapStream(), (byte)bitmapNumber, 
                                                                              prtWidth, prtHeight, prtAlignment, tabAlignment);
            // Station 2 sends one chain: the new bitmap first, then one command per marked slot
            // other than the one being replaced. Each of those is rebuilt from the stored
            // command's station, file, stream, number, size, alignment and margin.
            if (station == 2)
            {
                if (masterSetBitmapCmd == null)
                    masterSetBitmapCmd=newBitmapCmd;
                else
                    masterSetBitmapCmd.appendPOSPrinterCmd(newBitmapCmd);

                // Restore all the previous bitmaps
                for (int i=0;i<arrayOfBitmapsRestored.length;i++)
                {
                    // Skips unmarked slots and the slot being replaced, since the new command
                    // already carries that slot.
                    if ( (arrayOfBitmapsRestored[i] != -1) && (bitmapNumber != (i+1)) )
                    {
                        restoreBitmapCmd = posjState.getSetBitmapCmd((byte)(i + 1));
                        oldBitmapCmd=pf.createSetBitmapCmd(restoreBitmapCmd.getStation(),
                                                          restoreBitmapCmd.getFileName(),
                                                          restoreBitmapCmd.getBitmapStream(),
                                                          restoreBitmapCmd.getBitmapNo(),
                                                          restoreBitmapCmd.getWidth(),
                                                          restoreBitmapCmd.getHeight(),
                                                          restoreBitmapCmd.getAlignment(),
                                                          restoreBitmapCmd.getMargin());
                        masterSetBitmapCmd.appendPOSPrinterCmd(oldBitmapCmd);
                        restoreBitmapCmd=null;
                    }
                }

                submit(masterSetBitmapCmd);
                postSubmit(masterSetBitmapCmd);
            }
            else
                posjState.setSetBitmapCmd((POSPrinterCmd.SetBitmapCmd)newBitmapCmd);
                
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
        // Cleared so the next setBitmap starts with no restore pending.
        isThereABitmapToRestore=false;
    }
    
    /**
     * Flips the slip so the next print lands on its other side. Slip status reporting is disabled
     * around the submit and re-enabled in finally, even when the submit fails. While it is
     * disabled, handleErrorEventOccurred answers the page-turn condition itself instead of raising
     * an error event.
     */
    @Override
    public void changePrintSide(int side) throws JposException
    {
        syncPreTest(POSPrinterConst.PTR_S_SLIP, false, true);
        try
        {
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = ((IBM4610PrinterCmd.Factory)pf).createChangePrintSideCmd();
            disableSlpStatus(true);
            posCmd.setRoleAsSettings(false);
            submit(posCmd);
            postSubmit(posCmd);
        }
        catch (HandleException e)
        {
            handleHandleException(e);
        }
        finally
        {
            disableSlpStatus(false);
        }
    }
    
    /**
     * Runs before the device is released. It ends slip registration and selects station 2 in one
     * settings command, then clears the 180-degree-in-transaction flag and the output, and finally
     * clears any error event still awaiting a response. Failures in the first two steps are
     * swallowed so that the release can continue.
     */
    protected void preRelease() throws JposException
    {
        try
        {
            POSPrinterCmd.Factory pospf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = pospf.createEndRegisterSlipCmd();
            posCmd.appendPOSPrinterCmd(pospf.createSelectStationCmd((byte)2));
            posCmd.setRoleAsSettings(true);
            submit(posCmd);
            // Bounded wait of 2000 ms, so release does not block indefinitely on this command.
            posCmd.waitUntilCompleted(2000L);
        }
        catch (Exception he) { }

        bools.clear(ROT180INTRANX);
        
        
    	try
    	{
    		clearOutput(); // want to get events out
    	}
    	catch (Exception e) { }

    	// Any error event still awaiting an application response is cleared, so none is left
    	// outstanding after release.
    	PrintErrorEvent pee = getResponsePending();
    	if (null != pee)
    	    doErrorClear(pee);

    }

    
    // 4610 has some different language checks then the base class
    public synchronized void setCharacterSet(int characterSet) throws JposException
    {
        // foreach char width see if the characterSet is avail.
        int reccpl = getPOSPrinterServiceState().getRecLineChars();
        int slpcpl = getPOSPrinterServiceState().getSlpLineChars();
        // For each station it first looks for a font with the current characters per line in the
        // new set, and falls back to findFont(1, set). If the font found has a smaller cpl,
        // LineChars is reduced to it; for a receipt at 57 cpl that falls back to a 48-cpl font,
        // RecLineChars becomes 48. The call fails only when neither station has the set.
        FontUtil u = getFontUtil(POSPrinterConst.PTR_S_RECEIPT);
        FontUtil.FontInfo recinfo = u.findFont(reccpl, characterSet);
        if (null == recinfo)
            recinfo = u.findFont(1, characterSet);
        if (null != recinfo)
        {
            if (recinfo.cpl < reccpl)
                getPOSPrinterServiceState().setRecLineChars(recinfo.cpl);

            u.setCurrentFontInfo(recinfo);
            // Marks both the font info and the settings of station 2 dirty, so the state manager
            // knows both have changed.
            getStateManager().dirtyFlag((byte)2, 1); //fontinfo
            getStateManager().dirtyFlag((byte)2, 0); // settings
            updateRecSidewaysMaxChars();
            updateRecSidewaysMaxLines();
        }

        FontUtil u1 = getFontUtil(POSPrinterConst.PTR_S_SLIP);
        FontUtil.FontInfo slpinfo = u1.findFont(getPOSPrinterServiceState().getSlpLineChars(), characterSet);
        if (null == slpinfo)
            slpinfo = u1.findFont(1, characterSet);
        if (null != slpinfo)
        {
            if (slpinfo.cpl < slpcpl)
                getPOSPrinterServiceState().setSlpLineChars(slpinfo.cpl);
            u1.setCurrentFontInfo(slpinfo);
            getStateManager().dirtyFlag((byte)4, 1); //fontinfo
            getStateManager().dirtyFlag((byte)4, 0); // settings
            updateSlpSidewaysMaxLines();
        }

        // Checked only after both stations were tried. If one station supports the set, the change
        // goes ahead even though the other station keeps its old font.
        if ((null == recinfo) && (null == slpinfo))
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        getPOSPrinterServiceState().setCharacterSet(characterSet);
        // Both LineCharsList properties are rebuilt for the new set, since each set offers its own
        // cpl choices.
        getPOSPrinterServiceState().setRecLineCharsList(u.getJposString(characterSet));
        getPOSPrinterServiceState().setSlpLineCharsList(u1.getJposString(characterSet));
        updateViaFontUtil(POSPrinterConst.PTR_S_RECEIPT);
        updateViaFontUtil(POSPrinterConst.PTR_S_SLIP);
    }

    /**
     * Older-style printers get no command: the property is forced to false and the call returns.
     * Otherwise a print-quality command for station 2 is submitted, and any handle failure becomes
     * JPOS_E_FAILURE rather than going through handleHandleException.
     */
    public void setRecLetterQuality(boolean b) throws JposException
    {
        if (isOldStyle4610())
        {
            getPOSPrinterServiceState().setRecLetterQuality(false);
            return;
        }

        try
        {
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd dmc = pf.createPrintQualityCmd((byte)2, b);
            submit(dmc);
            postSubmit(dmc);
        }
        catch (HandleException he)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }
    }



    /** Method used to change printers default charactyer set table
     * @see com.ibm.posj.IBM4610PrinterCmd.Factory#createMCTValueCmd(byte, byte, byte)
     *
     */
    public void setMCTValue(byte mct, byte value1, byte value2) throws JposException
    {
        // Writes two bytes into one MCT entry through the printer-specific factory. It is
        // submitted without postSubmit.
        try 
        {
            IBM4610PrinterCmd.Factory pf = (IBM4610PrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = pf.createMCTValueCmd(mct, value1, value2);
            submit(posCmd);
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
    }






    /** Method used to read a number of MCT entries from the printers NVRAM, this method must be overriden by 
     * any subclass requiring different validation and MCT values to be read.
     */
    protected void setMctMatrix(byte[] mct) throws JposException
    {
        //mct bytes to be read from printer
        byte[] byteValue={(byte)0x02, (byte)0x03, (byte)0x17, (byte)0x18, (byte)0x04, (byte)0x05};

        //sending all the charactersets to management for future checking
        if(!getPrinterHandleState().isMctValueRead())
        {
            // Reads six MCT entries one at a time, waiting for each, and caches every result in
            // the handle state under its matrix setter. The first pass also reads the entry passed
            // in mct[0] and stores it as the MCT 56 area. isMctValueRead is set only when entry 5,
            // the last, has been read, so a failure part way leaves the flag false and the whole
            // read is repeated on the next call.
            for(int i=0;i<byteValue.length; i++)
            {
                try
                {
                    POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
                    POSPrinterCmd.MCTCmd posCmd = (POSPrinterCmd.MCTCmd)(pf.createMCTReadCmd(byteValue[i]));
                    getHandleInstance().submit(posCmd);
                    posCmd.waitUntilCompleted();
                    byteBuffer = posCmd.getRequestData();

                    // Runs only on the first pass and uses only mct[0], so callers must pass at
                    // least one element.
                    if(0==i)
                    {  //this is the area of mct impact codepage
                        POSPrinterCmd.MCTCmd posCmd1 = (POSPrinterCmd.MCTCmd)(pf.createMCTReadCmd(mct[0]));
                        getHandleInstance().submit(posCmd1);
                        posCmd1.waitUntilCompleted();
                        byteBuffer = posCmd1.getRequestData();
                        getPrinterHandleState().setMCT56Area(byteBuffer);
                    }


                    //set MCTMatrixUDF
                    if(2==byteValue[i])getPrinterHandleState().setMatrixUDF1Thermal(posCmd.getRequestData());
                    if(3==byteValue[i])getPrinterHandleState().setMatrixUDF2Thermal(posCmd.getRequestData());
                    if(23==byteValue[i])getPrinterHandleState().setMatrixUDF3Thermal(posCmd.getRequestData());
                    if(24==byteValue[i])getPrinterHandleState().setMatrixUDF4Thermal(posCmd.getRequestData());
                    if(4==byteValue[i])getPrinterHandleState().setMatrixUDF1Impact(posCmd.getRequestData());
                    if(5==byteValue[i]){getPrinterHandleState().setMatrixUDF2Impact(posCmd.getRequestData()); getPrinterHandleState().setMctValueRead(true);}
                }
                catch (HandleException he)
                {
                    handleHandleException(he);
                }
            }
        }
    }
  
    
    /** Method used to read a MCT value from the printer.
     * @param mct - desired area to read
     * @return ByteBuffer of values read
     * @see com.ibm.posj.POSPrinterCmd#createMCTReadCmd(byte)
     */
    public ByteBuffer readMCTValue(byte mct) throws JposException
    {
        // Synchronous read of one MCT entry, waiting at most 15000 ms. It returns null only when
        // handleHandleException returns without throwing.
        try
        {
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd.MCTCmd posCmd = (POSPrinterCmd.MCTCmd)(pf.createMCTReadCmd(mct));
            posCmd.setAsyncCmd(false);
            submit(posCmd);
            posCmd.waitUntilCompleted(15000L);
            return posCmd.getRequestData();
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
        return null;
    }

  
    /**
     * Station 4 counterpart of setRecLetterQuality without the older-style check. A
     * HandleException is ignored here.
     */
    public void setSlpLetterQuality(boolean b) throws JposException
    {
        try
        {
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd dmc = pf.createPrintQualityCmd((byte)4, b);
            submit(dmc);
            postSubmit(dmc);
        }
        catch (HandleException he)
        {
        }
        return;
    }

    /**
     * Set the CharacterSetList property.
     * 
     * 
     * Instead of asking the state manager...
     * 
     * 
     * @param s a <code>StringBuffer</code> value that receives the Character Set List
     */
    public void setCharacterSetList(StringBuffer s) throws JposException
    {
        // Rebuilds both stations' font tables and the character set list. Built-in code pages come
        // from setUpCharacters. Then MCT entry 0x56 is read synchronously and its bytes are loaded
        // into bitSetHigh (receipt fonts) and bitSetLow (slip fonts). Each user set 101..104 is
        // added when its bit pattern shows a downloaded font, with cpl taken from the station
        // width and the matrix cached by setMctMatrix, so that method must have run first. The
        // sorted list is appended to s and stored as CharacterSetList.
        byte mct = (byte)0x56;
        byte high=(byte)0x00;
        byte low=(byte)0x00;
        int crStation=2;
        int diStation=4;
        ByteBuffer bb=null;
        int cpl=0;
        
        FontUtil fuCR = getFontUtil(crStation);
        FontUtil fuDI = getFontUtil(diStation);

        // Holds Integer code pages. The contains checks below keep each user set once when several
        // bit patterns add the same number.
        ArrayList charSetList = new ArrayList(12);

        setUpCharacters(charSetList);

        try
        {
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd.MCTCmd posCmd = (POSPrinterCmd.MCTCmd)(pf.createMCTReadCmd(mct));
            getHandleInstance().submit(posCmd);
            posCmd.waitUntilCompleted();
            bb = posCmd.getRequestData();
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
        
        high = bb.getBytesRef()[0];
        low = bb.getBytesRef()[1];
          
        // Both sets are reset to all ones, though processByteValue then overwrites all eight bits
        // of each.
        initializeHighBitSet();
        initializeLowBitSet();

        processByteValue(high, HIGH_BYTE);
        processByteValue(low, LOW_BYTE);

            
        // Reused as the list entry for each user set number in turn.
        Integer cpInput = new Integer(101);
          
        //Matrix UDF1 Thermal Printer
        if(!bitSetHigh.get(0) && !bitSetHigh.get(1) && bitSetHigh.get(2) && !bitSetHigh.get(3))
        {
            // Bits 0..3 reading 0,0,1,0 is the pattern usrFontPropPresent writes after a
            // proportional receipt font 1 download. Such fonts are given a 12-dot width plus
            // spacing 3, so cpl = width / 15; for example 576 / 15 = 38.
            bb=getPrinterHandleState().getMatrixUDF1Thermal();
            cpl=getPrinterHandleState().getStationWidth((byte)2)/15;
            fuCR.addFont(new FontUtil.FontInfo(101, (byte)3, (byte)12, bb.getBytesRef()[1], cpl, true, (byte)0));
            if(!charSetList.contains(cpInput))charSetList.add(cpInput);
        }

        // Bit 0 clear and bit 1 set is the fixed-pitch pattern usrFontFixedPresent writes for
        // receipt font 1. The width is byte 0 of the cached matrix, so a 10-dot font on 576 dots
        // gives 576 / (10 + 3) = 44 characters per line.
        if(!bitSetHigh.get(0) && bitSetHigh.get(1))
        {
            bb=getPrinterHandleState().getMatrixUDF1Thermal();  
            cpl=getPrinterHandleState().getStationWidth((byte)2)/(bb.getBytesRef()[0]+DOT_SPACING);
            fuCR.addFont(new FontUtil.FontInfo(101, (byte)3, bb.getBytesRef()[0], bb.getBytesRef()[1], cpl, true, (byte)0));
            if(!charSetList.contains(cpInput))charSetList.add(cpInput);
        }
        
        // Slip font 1 comes from the impact matrix and is also listed as 101. The contains check
        // keeps a single 101 entry when both stations have it.
        if(!bitSetLow.get(0) && bitSetLow.get(1))
        {
            bb=getPrinterHandleState().getMatrixUDF1Impact();
            cpl=getPrinterHandleState().getStationWidth((byte)4)/(bb.getBytesRef()[0]+DOT_SPACING);
            fuDI.addFont(new FontUtil.FontInfo(101, (byte)3, bb.getBytesRef()[0], bb.getBytesRef()[1], cpl, true, (byte)0));
            if(!charSetList.contains(cpInput))charSetList.add(cpInput);
        }


        //Matrix UDF2 Thermal Printer
        cpInput = new Integer(102);
        // Receipt font 2 has only a fixed-pitch pattern in bits 2..3 and is listed as set 102.
        if(!bitSetHigh.get(2) && bitSetHigh.get(3))
        {
            bb=getPrinterHandleState().getMatrixUDF2Thermal();
            cpl=getPrinterHandleState().getStationWidth((byte)2)/(bb.getBytesRef()[0]+DOT_SPACING);
            fuCR.addFont(new FontUtil.FontInfo(102, (byte)3, bb.getBytesRef()[0], bb.getBytesRef()[1], cpl, true, (byte)1));
            if(!charSetList.contains(cpInput))charSetList.add(cpInput);
        }

        // matrix UDF3 thermal printer
        cpInput = new Integer(103);
        // Proportional pattern for receipt font 3 in bits 4..7, mirroring bits 0..3 for font 1,
        // listed as set 103.
        if(!bitSetHigh.get(4) && !bitSetHigh.get(5) && bitSetHigh.get(6) && !bitSetHigh.get(7))
        {
            bb=getPrinterHandleState().getMatrixUDF3Thermal();
            cpl=getPrinterHandleState().getStationWidth((byte)2)/15;
            fuCR.addFont(new FontUtil.FontInfo(103, (byte)3, (byte)12, bb.getBytesRef()[1], cpl, true, (byte)2));
            if(!charSetList.contains(cpInput))charSetList.add(cpInput);
        }

        // Fixed-pitch pattern for receipt font 3, using the third thermal matrix.
        if(!bitSetHigh.get(4) && bitSetHigh.get(5))
        {
            bb=getPrinterHandleState().getMatrixUDF3Thermal();
            cpl=getPrinterHandleState().getStationWidth((byte)2)/(bb.getBytesRef()[0]+DOT_SPACING);
            fuCR.addFont(new FontUtil.FontInfo(103, (byte)3, bb.getBytesRef()[0], bb.getBytesRef()[1], cpl, true, (byte)2));
            if(!charSetList.contains(cpInput))charSetList.add(cpInput);
        }

        //Matrix UDF2 impact printer
        if(!bitSetLow.get(2) && bitSetLow.get(3))
        {
            // Slip font 2 is listed under 103 because cpInput still holds 103 here, which pairs
            // slip 2 with receipt 3 as the notes on doDirectIOGetFontInfo describe.
            bb=getPrinterHandleState().getMatrixUDF2Impact();
            cpl=getPrinterHandleState().getStationWidth((byte)4)/(bb.getBytesRef()[0]+DOT_SPACING);
            fuDI.addFont(new FontUtil.FontInfo(103, (byte)3, bb.getBytesRef()[0], bb.getBytesRef()[1], cpl, true, (byte)1));
            if(!charSetList.contains(cpInput))charSetList.add(cpInput);
        }

        //Matrix UDF4 thermal printer
        cpInput = new Integer(104);
        // Fixed-pitch receipt font 4 in bits 6..7, listed as set 104.
        if(!bitSetHigh.get(6) && bitSetHigh.get(7))
        {
            bb=getPrinterHandleState().getMatrixUDF4Thermal();
            cpl=getPrinterHandleState().getStationWidth((byte)2)/(bb.getBytesRef()[0]+DOT_SPACING);
            fuCR.addFont(new FontUtil.FontInfo(104, (byte)3, bb.getBytesRef()[0], bb.getBytesRef()[1], cpl, true, (byte)3));
            if(!charSetList.contains(cpInput))charSetList.add(cpInput);
        }

          // print out the contents
        Object[] csL = charSetList.toArray();
        // Integer entries sort numerically, so user sets come before the built-in pages: {998,
        // 437, 101} gives "101, 437, 998".
        Arrays.sort(csL);
        StringBuffer tb = new StringBuffer(csL.length * 7);

          for (int i = 0; i < csL.length; ++i)
          {
              if (0 != i)
                  tb.append(", ");
              tb.append(csL[i]);
          }
        // The text is appended, so any earlier contents of s stay in front. Every caller in this
        // class passes an empty buffer.
        s.append(tb.toString());
        getPOSPrinterServiceState().setCharacterSetList(s.toString());
    }

    /**
     * Download proportionally spaced user font to the specified station
     */
    public void doDirectIODownloadPropFont(com.ibm.jpos.services.sdiibmprinter.DirectIOFontInfo fontInfo) throws JposException
    {
        // Proportional fonts are accepted only on newer printers and only as receipt fonts 1 and
        // 3; 101 and 103 are normalised to 1 and 3. Slip requests and any other number are
        // illegal. After setPropFont has downloaded the file, usrFontPropPresent updates the
        // character-set bits and rebuilds the list.
        if (isOldStyle4610())
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, IBM4610PrinterServiceImp.TI12_NOTSUPPORTED);
        }
        
        if (fontInfo.getStation() == 2)
        {
            switch (fontInfo.getFontNumber())
            {
                case 1:
                case 101:
                    fontInfo.setFontNumber(1);
                    break;
                case 2:
                case 102:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                case 3:
                case 103:
                    fontInfo.setFontNumber(3);
                    break;
                case 4:
                case 104:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                case 5:
                case 105:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                case 6:
                case 106:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                default:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
        else if (fontInfo.getStation() == 4)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        // For stations other than 2 and 4 this is the only check: the number must be 1..4 and the
        // station must map to itself.
        if (fontInfo.getStation() == getPrintUtil().getHandleStation(fontInfo.getStation()))
        {
            if (fontInfo.getFontNumber() < 1)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            
            if (fontInfo.getFontNumber() > 4) 
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
        else 
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);            
        }

        // Clearing the flag makes setMctMatrix, called from usrFontPropPresent, re-read every
        // matrix entry after the download has changed them.
        getPrinterHandleState().setMctValueRead(false);
        setPropFont(fontInfo.getFontNumber(), fontInfo.getStation(), fontInfo.getFileName());
        // isDwnLoadComplete reports propDwnLoadComplete, which setPropFont sets only when it
        // reaches its end; the bits are changed only when it is true.
        usrFontPropPresent(fontInfo.getStation(), fontInfo.getFontNumber(), isDwnLoadComplete(PROP_FONT_DOWNLOAD));
    }
    
    public void doDirectIODownloadNonPropFont(com.ibm.jpos.services.sdiibmprinter.DirectIOFontInfo fontInfo) throws JposException
    {
        // Normalises the font number. Receipt accepts 1..4 or 101..104 as slots 1..4; slip accepts
        // 5 or 101 as slot 1 and 6 or 103 as slot 2. After the station and range checks,
        // setNonPropFont downloads the file and usrFontFixedPresent updates the MCT bits.
        if (fontInfo.getStation() == 2)
        {
            switch (fontInfo.getFontNumber())
            {
                case 1:
                case 101:
                    fontInfo.setFontNumber(1);
                    break;
                case 2:
                case 102: 
                    fontInfo.setFontNumber(2);
                    break;
                case 3:
                case 103:
                    fontInfo.setFontNumber(3);
                    break;
                case 4:
                case 104:
                    fontInfo.setFontNumber(4);
                    break;
                default:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
        else if (fontInfo.getStation() == 4) 
        {
            switch (fontInfo.getFontNumber())
            {
                // These pairs match the set numbers setCharacterSetList lists for slip fonts: 101
                // for slot 1 and 103 for slot 2.
                case 5:
                    fontInfo.setFontNumber(1);
                    break;
                case 6:
                    fontInfo.setFontNumber(2);
                    break;
                case 101:
                    fontInfo.setFontNumber(1);
                    break;
                case 103:
                    fontInfo.setFontNumber(2);
                    break;
                default:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }

        // A slip station that the print util maps elsewhere goes through the second branch, with
        // the same 1..6 range.
        if (fontInfo.getStation() == getPrintUtil().getHandleStation(fontInfo.getStation()))
        {
            if (fontInfo.getFontNumber() < 1)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            
            if (fontInfo.getFontNumber() > 6) 
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
        else if (fontInfo.getStation() == 4)
        {
            if (fontInfo.getFontNumber() < 1)
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            
            if (fontInfo.getFontNumber() > 6) 
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
        else 
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);            
        }

        // Forces setMctMatrix to re-read the matrix entries after this download.
        getPrinterHandleState().setMctValueRead(false);
        setNonPropFont(fontInfo.getFontNumber(), fontInfo.getStation(), fontInfo.getFileName());
        usrFontFixedPresent(fontInfo.getStation(), fontInfo.getFontNumber(), isDwnLoadComplete(NON_PROP_FONT_DOWNLOAD));
    }

    /**
     * This method selects resident character sets or inhibited character sets is effect.
     */
    public void doDirectIOSelectResidentCharacterSet() throws JposException
    {
        // Sends selector 0 to print with the resident sets; the user-defined variant below sends
        // 1. Both are queued straight on the handle instance without postSubmit.
        try 
        {
            IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)
            getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = factory.createSelectCharSetCmd((byte)0);
            getHandleInstance().submit(posCmd);
        }   
        catch (HandleException he)   
        {
            handleHandleException(he);
        }            
    }
       
    /**
     * This method selects user defined character sets or inhibited character sets is effect.
     */        
    public void doDirectIOSelectUserDefinedCharacterSet() throws JposException
    {
        try 
        {
            IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)
            getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = factory.createSelectCharSetCmd((byte)1);
            getHandleInstance().submit(posCmd);
        }   
        catch (HandleException he)   
        {
            handleHandleException(he);
        }
    }
    
  /**
   * This method erases flash sectors which download user fonts.
   */  
  public void doDirectIOEraseFlashMemorySector(int flashSector) throws JposException 
  {
    // Erases one flash sector synchronously, with the enable-line-count command that
    // getFlashEraseCommand places in front. It then drops the matching user fonts from the
    // FontUtil tables and rebuilds the character set list. Sector 3 affects the slip table and
    // sector 4 the receipt table; other sectors are only erased.
    byte sector = (byte)flashSector;
    // User-defined set numbers that may be registered in FontUtil.
    int[] characterSets = {101,102,103,104};
    
    try 
    {
        POSPrinterCmd posCmd = getFlashEraseCommand(sector);
        posCmd.setAsyncCmd(false);
        submit(posCmd);
        postSubmit(posCmd);
    }
    catch(HandleException he)
    {
        handleHandleException(he);
    }
      
    if(flashSector == 3)
    {
        //Erase character UDF set 1 or 3 from slip FontUtil via settings
        FontUtil u1 = getFontUtil(POSPrinterConst.PTR_S_SLIP);
        // Looked up only at the current slip cpl. At most one of sets 101 and 103 is removed per
        // call, 101 first.
        FontUtil.FontInfo slpinfo1 = u1.findFont(getPOSPrinterServiceState().getSlpLineChars(), characterSets[0]);
        FontUtil.FontInfo slpinfo2 = u1.findFont(getPOSPrinterServiceState().getSlpLineChars(), characterSets[2]);

        if(null != slpinfo1)
            u1.removeFont(slpinfo1);
        else if(null != slpinfo2)
            u1.removeFont(slpinfo2);
    }
    else if(flashSector == 4)
    {
        //Erase all user-defined character sets from receipt FontUtil
        for(int i = 0; i < characterSets.length; i++)
        {
            // Each of 101..104 is looked up at the current receipt cpl and removed if present.
            FontUtil u = getFontUtil(POSPrinterConst.PTR_S_RECEIPT);
            FontUtil.FontInfo recinfo = u.findFont(getPOSPrinterServiceState().getRecLineChars(), characterSets[i]);

            if(null != recinfo)
                u.removeFont(recinfo);
        }
    }
    
    //An update to our internal character set list is needed
    setCharacterSetList(new StringBuffer());
  }  
  
  /**
  * This method erases user defined character sets for impact or thermal printers
  */  
    public void doDirectIOEraseUserDefinedCharacterSet(int value) throws JposException
    {
        // Only 3 (slip, impact) and 4 (receipt, thermal) are accepted; each is passed on unchanged
        // as the sector number.
        int eraseUserDefinedImpact=3;
        int eraseUserDefinedThermal=4;
        
        switch(value)
        {
            case 3:
                  doDirectIOEraseFlashMemorySector(eraseUserDefinedImpact);
                  break;
            case 4:
                  doDirectIOEraseFlashMemorySector(eraseUserDefinedThermal);
                  break;
            default:
                  throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }
  
    /**
    * This method erases all bit-mapped images stored in the printer.
    */
    public void doDirectIOEraseDownloadBitmap() throws JposException
    {
        // Sector 1 is also the sector setBitmap erases before it re-sends stored bitmaps.
        int eraseBitmap=1;
        doDirectIOEraseFlashMemorySector(eraseBitmap);
    }
    
    /*
     * This method returns MCT value used to set character sets.
     */
    public byte getUDFMCTValue(int fontNumber, int station) throws JposException
    {
        // Returns the MCT entry holding a user font's matrix size. Receipt fonts 1..4 map to 0x02,
        // 0x03, 0x17, 0x18 and slip fonts 1..2 to 0x04, 0x05, the same entries setMctMatrix reads.
        // Each needs both bits of the font's pair set, which is the state the initialize methods
        // leave. Font 1 fails with JPOS_E_ILLEGAL and the others with JPOS_E_EXISTS. setPropFont
        // and setNonPropFont reset the bit set for font 1 just before they call this.
        byte matrix=0;
    
        
        //first we do the recieipt
        if(station == 2)
        {
            switch(fontNumber)
            {
                case 1:
                    if(bitSetHigh.get(0) && bitSetHigh.get(1))
                        matrix=0x02;
                    else
                        throw new JposException(JposConst.JPOS_E_ILLEGAL);
                    break;
                case 2:
                    if(bitSetHigh.get(2) && bitSetHigh.get(3))
                        matrix=0x03;
                    else
                        throw new JposException(JposConst.JPOS_E_EXISTS);
                    break;
                case 3:
                    if(bitSetHigh.get(4) && bitSetHigh.get(5))
                        matrix=0x17;
                    else
                        throw new JposException(JposConst.JPOS_E_EXISTS);
                    break;
                case 4:
                    if(bitSetHigh.get(6) && bitSetHigh.get(7))
                        matrix=0x18;
                    else
                        throw new JposException(JposConst.JPOS_E_EXISTS);
                    break;
                default:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
        else if(station==4)
        {
            switch(fontNumber)
            {
                case 1:
                    if(bitSetLow.get(0) && bitSetLow.get(1))
                        matrix=0x04;
                    else
                        throw new JposException(JposConst.JPOS_E_ILLEGAL);
                    break;
                case 2:
                    if(bitSetLow.get(2) && bitSetLow.get(3))
                        matrix=0x05;
                    else
                        throw new JposException(JposConst.JPOS_E_EXISTS);
                    break;
                default:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
        }
        else
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        
        return matrix;
    } 
    
    /*
     * This method downloads a proportional user-defined font 
     * from a user font file <b>fileName</b> to the specified station <b>station</b>
     * and the font number<b>fontNumber</b>
     */
    public void setPropFont(int fontNumber, int station, String fileName) throws JposException
    {
       // Parses a proportional font file and downloads one command per character. The file must
       // start with FONT_PROP_FILE_TAG; for receipt font 1 the receipt sector is erased first and
       // the receipt MCT byte set to all ones. Header fields are little-endian 32-bit values. A
       // size table gives each character's width (3..32) and height (8..32, odd heights rounded
       // up), and the bitmaps follow after the table, each behind 12 skipped bytes.
       FileInputStream inputStream = null;
       File file = null;

       //fields of prop font file
       int tmHeight, tmMaxCharWidth;
       int tmFirstChar, tmLastChar;
       
       Vector characterVector = new Vector();

       // Set as soon as a proportional download is attempted, even if it fails later;
       // propDwnLoadComplete is set only on success.
       propFont = true;
       try 
       {
           // A null result from findFile means the file was not found.
           file = FileUtil.findFile(fileName, true);
            
           if (null == file)
           {
               throw new JposException(JposConst.JPOS_E_NOEXIST);
           }
            
           if (null != file) 
           {
               inputStream = new FileInputStream(file.getAbsolutePath());
           
               // Reads exactly as many bytes as the tag is long and compares them as text.
               byte[] header = new byte[FONT_PROP_FILE_TAG.length()];
               inputStream.read(header);
               String fileTag = new String(header);
           
               if (!fileTag.equals(FONT_PROP_FILE_TAG))
                   throw new JposException(JposConst.JPOS_E_ILLEGAL);

                //selects single byte code page depending on the character set
               if(fontNumber == 1 && station == 2)
               {
                   byte mct = (byte)0x56;
                   // The receipt byte is written as 0xFF, the all-ones state getUDFMCTValue needs
                   // for font 1. The slip byte is read from the printer and written back
                   // unchanged.
                   byte hi = (byte)0xFF;
                   byte lo = (byte)0x00;
                   
                   //clearing character set and setList
                   clearCharacterSetList();

                   //erasing the user-defined receipt sector
                   doDirectIOEraseFlashMemorySector(4);
                   
                   //setting the MCT of the Receipt
                   //getting MCT from printer
                   try
                   {
                       POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
                       POSPrinterCmd.MCTCmd posCmd = (POSPrinterCmd.MCTCmd)(pf.createMCTReadCmd((byte)0x56));
                       getHandleInstance().submit(posCmd);
                       posCmd.waitUntilCompleted();
                       ByteBuffer bb = posCmd.getRequestData();
                       // Only byte 1 (slip) is kept from the read, so the slip fonts' bits survive
                       // the rewrite.
                       lo = bb.getBytesRef()[1];
                   }
                   catch (HandleException he)
                   {
                       handleHandleException(he);
                   }

                  
                  //Setting high receipt values, the low byte is kept as read from the printer
                  processByteValue(lo, LOW_BYTE);
                  // Passes the read byte through bitSetLow and back, which returns the same value.
                  byte low=processBitSetLow();
                  //set mct to indicate user-defined code page for receipt
                  setMCTValue(mct, hi, low);
                  // Drops the cached MCT 56 area, which the rewrite has made stale.
                  getPrinterHandleState().setMCT56Area(null);
                  //initalized high bit set
                  initializeHighBitSet();
              }
              
              
            //seek header
            inputStream.skip(3);
            //get informations of header
            tmHeight = inputStream.read();
            // Assembled little-endian, one byte at a time: bytes 0x10, 0x00, 0x00, 0x00 give 16.
            tmHeight += (inputStream.read() << 8);
            tmHeight += (inputStream.read() << 16);
            tmHeight += (inputStream.read() << 24);
        
            inputStream.skip(20);
        
            // The widest character in dots, in the same little-endian form; it sets the bitmap
            // byte width and the row trimming below.
            tmMaxCharWidth = inputStream.read();
            tmMaxCharWidth += (inputStream.read() << 8);
            tmMaxCharWidth += (inputStream.read() << 16);
            tmMaxCharWidth += (inputStream.read() << 24);
                   
            //seek info
            inputStream.skip(16);
            // First and last character codes are single bytes, so at most 256 characters are
            // described.
            tmFirstChar = inputStream.read();
            tmLastChar = inputStream.read();
        
            inputStream.skip(10);
                    
            // set MCT entry for the tmMaxCharWidth field Bit map width
            int bw = (tmMaxCharWidth / 8) + ((tmMaxCharWidth % 8 != 0) ? 1 : 0);
            // Width in whole bytes, rounded up and at least 2: 20 dots gives 2 + 1 = 3, and 7 dots
            // gives 1, which is raised to 2.
            if(bw < 2) bw = 2;
            // The font's MCT entry gets 0x55 and the byte width before any character is sent.
            byte mcti = getUDFMCTValue(fontNumber, station);
            setMCTValue(mcti, (byte)0x55, (byte)bw);
            
              
            int width = 0;
            int height = 0;
            int len = 0;
        
            // Sized for a 7-byte header plus 32 rows of bw bytes, e.g. 7 + 32 * 3 = 103 for bw 3,
            // and reused for every character.
            byte[] downloadCommand = new byte[7+(32*bw)];


            //reading character info
            for(int i=tmFirstChar;i < tmLastChar+1;i++)
            {
                // Fills the 5-byte prefix. A separate copy is kept per character because the
                // shared buffer is overwritten on each pass.
                getDownloadFontCommand(fontNumber,station,i,i,downloadCommand);
            
                byte[] shortCommand = new byte[5];
                int j=0;
                for(j=0;j<5;j++)
                    shortCommand[j] = downloadCommand[j];
            
            
                width = inputStream.read();
                width += (inputStream.read() << 8);
                width += (inputStream.read() << 16);
                width += (inputStream.read() << 24);

                if(width > 32) throw new JposException(JposConst.JPOS_E_ILLEGAL);
                if(width < 3) throw new JposException(JposConst.JPOS_E_ILLEGAL);

                downloadCommand[5] = (byte)width;
            
                height = inputStream.read();
                height += (inputStream.read() << 8);
                height += (inputStream.read() << 16);
                height += (inputStream.read() << 24);
                // Odd heights are rounded up before the range check, so 31 becomes 32 and passes,
                // while 33 becomes 34 and fails.
                if(height%2==1) height+=1;

                if(height > 32) throw new JposException(JposConst.JPOS_E_ILLEGAL);
                if(height < 8) throw new JposException(JposConst.JPOS_E_ILLEGAL);
                downloadCommand[6] = (byte)height;
                
    
                for(int f=7;f<downloadCommand.length;f++)
                {
                    downloadCommand[f] = 0;
                }


                len = inputStream.read();
                len += (inputStream.read() << 8);
                len += (inputStream.read() << 16);
                len += (inputStream.read() << 24);

                // Only the size is known here; the bitmap bytes follow after the whole table and
                // are read in the second loop.
                byte[] buffer = new byte[len];

                characterVector.addElement(new CharacterEntry(shortCommand, width, height, buffer));
            }
        
            // download
            for(int i=0;i<characterVector.size();i++)
            {

                // Each bitmap is preceded by 12 bytes that are skipped.
                inputStream.skip(12);           
      
                CharacterEntry entry = (CharacterEntry)characterVector.elementAt(i);

                inputStream.read(entry.data);
                //get the 7 byte command for download font
                byte[] array = entry.getCommandBytes();
            
                //the array has the following 7 bytes information
                //0 = ESC (1B)
                //1 = & 
                //2 = value for font, receipt and then slip
                //3 = starting character
                //4 = ending character
                //5 = bit map width (character width)
                //6 = bit map height (character height)                            
                for(int m=0;m<array.length;m++)
                    downloadCommand[m] = array[m];
                // Clears everything after the header so no bytes from the previous character
                // remain.
                Arrays.fill(downloadCommand, array.length, downloadCommand.length, (byte)0);

                // Bitmap data starts right after the 7-byte header.
                int j=array.length;
                // If the character data is longer than the maximum for this type of
                // command, only the leading bytes of each 4 byte row are kept
            
                if(tmMaxCharWidth <= 16)
                {
                    // Keeps bytes 0 and 1 of each 4-byte row, so 32 data bytes become 16.
                    for(int n=0;n<entry.size;n++)
                    {
                        if(n%4 == 0 || n%4 ==1)
                        {
                            downloadCommand[j] = entry.data[n];
                            j++;
                        }
                    }
                }
                else if(tmMaxCharWidth <= 24)
                {
                    // Keeps bytes 0..2 of each 4-byte row, so 32 data bytes become 24.
                    for(int n=0;n<entry.size;n++)
                    {
                        if(n%4 ==0 || n%4 == 1 || n%4 == 2)
                        {
                            downloadCommand[j] = entry.data[n];
                            j++;
                        }
                    }
                }
                else
                {
                    // Wider fonts copy every byte; the buffer holds 32 * bw data bytes, e.g. 128
                    // for a 32-dot font with bw 4.
                    for(int n=0;n<entry.size;n++)
                    {
                        downloadCommand[j] = entry.data[n];
                        j++;
                    }
                }
                
                try
                {
                    PrinterWriter.fullPrint(downloadCommand, downloadCommand.length, 16);
                    IBM4610PrinterCmd.Factory pf = (IBM4610PrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
                    POSPrinterCmd posCmd = pf.createDownloadFontCmd(downloadCommand);
    
                    getHandleInstance().submit(posCmd);
                    // Each character is waited for before the next is sent, so characters reach
                    // the printer in file order.
                    posCmd.waitUntilCompleted();
                }
                catch (HandleException he)
                {
                    handleHandleException(he);
                }
            }
                   
        }     
       }
        catch (FileNotFoundException anException) 
        {
            // A missing file maps to JPOS_E_NOEXIST; any other I/O failure maps to JPOS_E_ILLEGAL.
            throw new JposException(JposConst.JPOS_E_NOEXIST);
        }
        catch (IOException anException) 
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        finally 
        {
            if (inputStream != null) 
            {
                try 
                {
                    inputStream.close();
                } 
                catch (IOException anException) { }
            }
        }
        // Reached only when nothing above threw. doDirectIODownloadPropFont uses this flag to
        // decide whether the MCT bits are updated.
        propDwnLoadComplete = true;
    }
 
  
    //Is it original 4610 style (that is TI 1/2 or not)
    public boolean isOldStyle4610()
    {
        // The cast requires the handle state to implement IIBM4610PrinterState.
        return (((IIBM4610PrinterState)getPrinterHandleState()).isOldStyle4610());
    }

    /*
     * If TI 3 or greater more the default
     * @see com.ibm.jpos.services.POSPrinterServiceImp#rotate90(boolean, int)
     */
    protected POSPrinterCmd rotate90(boolean right, int station) throws JposException
    {
        // Enters sideways printing. Station 2 uses page mode: page mode on, positioning 3 for
        // right or 1 for left, a page as wide as the station and getSidewaysLineWidth long, and
        // the current font's dot spacing. Other stations use a plain rotate command with 270 for
        // right or 90 for left. The chain is registered with rotationModeOn and returned, not
        // submitted.
        int rotation = right ? 270 : 90;
        // Rotation cannot nest; entering it twice throws with code 2000.
        if (getPrintUtil().isRotationOn(station))
            getPrintUtil().throwJposException(2000, "Already in Rotation mode");
        
        byte hstation = getPrintUtil().getHandleStation(station);

        // Start by turning on rotation mode
        IBM4610PrinterCmd.Factory pf = (IBM4610PrinterCmd.Factory)getPrinterHandle().getHandleCmdFactory();
        POSPrinterCmd r2; 
        if (hstation == 2)
        {
            r2 = pf.createPageModeCmd(true);
            // just changing to to Page Orientation right or left
            POSPrinterCmd full;
            if (right)
                full = pf.createPMPositioningCmd((byte)(3));
            else
                full = pf.createPMPositioningCmd((byte)(1));
            r2.appendPOSPrinterCmd(full);
            // define Page orientation
            FontUtil fu = getFontUtil(POSPrinterConst.PTR_S_RECEIPT);
            FontUtil.FontInfo fi = fu.getCurrentFontInfo();
            int width = getPrinterHandleState().getStationWidth((byte) 2);
            int sidewaysWidth = getPrinterHandleState().getSidewaysLineWidth((byte) 2);
            POSPrinterCmd pd = pf.createPMPageDefineCmd(0,0,width,sidewaysWidth);
            r2.appendPOSPrinterCmd(pd);
            POSPrinterCmd dotSpacingCmd = pf.createDotSpacingCmd((byte) 2, fi.dotSpacing);
            r2.appendPOSPrinterCmd(dotSpacingCmd);
        }
        else
            r2 = pf.createRotatePrintCmd(hstation, rotation);

        // The second argument is true for a left rotation.
        getPrintUtil().rotationModeOn(station, !right, r2);        
        return r2;
    }
    
    /**
     * normal=false enters upside-down printing through the base class, which older-style printers
     * refuse. normal=true leaves any rotation: rotation is marked dirty and the line state flag
     * cleared. If a rotation mode is active, its buffered commands are taken and closed, with page
     * mode off on station 2 or a rotate-0 command on station 4, and the chain is returned.
     * Otherwise a rotate-0 command is submitted and null returned.
     */
    protected POSPrinterCmd rotate180(boolean normal, int station) throws JposException
    {
        if (isOldStyle4610() && !normal)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        int rotation = 0;
        byte bstation = getPrintUtil().getHandleStation(station);
        if (!normal)
            return super.rotate180(normal, station);
        
        rotation=0;
        getStateManager().dirtyFlag(bstation, 3); // rotation
        getStateManager().clearFlag(bstation, 2); // lineCur

        if (getPrintUtil().isRotationOn(station))
        {
            POSPrinterCmd rcmd = getPrintUtil().rotationModeOff(station);

            // A buffer holding at most its opening command has nothing to print, so it is
            // discarded.
            if (null == rcmd || 1 >= rcmd.getAppendCnt())
                rcmd = null;

            IBM4610PrinterCmd.Factory pf = (IBM4610PrinterCmd.Factory)getPrinterHandle().getHandleCmdFactory(); 
            POSPrinterCmd off = null;
            if (4 == station)
                off = pf.createRotatePrintCmd(bstation, rotation);
            else	
                off = pf.createPageModeCmd(false);

            if (2 == station)
            {
                POSPrinterCmd printPM = pf.createPrintPageModePageCmd(false,false);
                rcmd.appendPOSPrinterCmd(printPM);
                // must reset the page size to force pm SB to get reset so future page mode prints will work
                FontUtil fu = getFontUtil(POSPrinterConst.PTR_S_RECEIPT);
                FontUtil.FontInfo fi = fu.getCurrentFontInfo();
                // Page length is the buffered character count plus one, times font width plus dot
                // spacing: 30 characters with a 10-dot font and 3-dot spacing give 31 * 13 = 403
                // dots.
                int pageSize = (rcmd.charCnt()+1)*(fi.width+fi.dotSpacing);	
                int width = getPrinterHandleState().getStationWidth((byte) 2);
                POSPrinterCmd pd = pf.createPMPageDefineCmd(0,0,width,pageSize);
                try
                {
                    // Sent on its own, ahead of the returned chain; failures are ignored.
                    submit(pd);
                }
                catch (Exception e) { }
            }
            else /* slip */
                pendingRotates.add(rcmd);

            if (null == rcmd)
                rcmd = off;
            else
                rcmd.appendPOSPrinterCmd(off);

            rcmd.appendPOSPrinterCmd(pf.createECLevelRequestCmd(true)); // clear then release holding cmds
            getStateManager().dirtyFlag(bstation, 0); // settings
            getStateManager().dirtyFlag(bstation, 1); // fontinfo
            return rcmd;
        }
        else
        {
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd cmd = pf.createRotatePrintCmd(bstation, rotation);
            try
            {
                submit(cmd);
            }
            catch (HandleException he)
            {
                handleHandleException(he);
            }
        }
        return null;
    }
    
    /**
     * Reads the colorMode JposEntry property, only on newer printers. COLOR_MODE_ON sets
     * CapRec2Color and sets CapRecColor to 3; any other value leaves CapRecColor at 1. Older
     * printers stop once the capabilities are set; newer ones also send an enable-color-mode
     * settings command for station 2.
     */
    protected void setColorMode() throws JposException
    {
        int colorMode = COLOR_MODE_OFF; // assume 4610 TI 1/2
        int color = 1;
        if (!isOldStyle4610() && getDeviceServiceState().getJposEntryInfo().hasPropertyWithName(COLOR_MODE_ENTRY) )
        {
            Object obj =
            getDeviceServiceState().getJposEntryInfo().getPropertyValue(COLOR_MODE_ENTRY);
            // The property value must be an Integer, or the cast fails.
            colorMode = ((Integer)obj).intValue();
        }
        getPOSPrinterServiceState().setCapRec2Color(colorMode == COLOR_MODE_ON);
        if (colorMode == COLOR_MODE_ON)
        {
            color = 3;
        }
        getPOSPrinterServiceState().setCapRecColor(color);

        if (isOldStyle4610())
            return; // printer does not support color modes

        POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
        POSPrinterCmd posCmd = pf.createEnableColorModeCmd((byte) 2, (colorMode == COLOR_MODE_ON));
        posCmd.setRoleAsSettings(true);
        try
        {
            submit(posCmd);
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
    }


    /**
     * This method adds the character sets of the receipt and slip stations
     * to their FontUtil and to the charSetList.
     */
    protected void setUpCharacters(ArrayList charSetList) throws JposException
    {
        // first, retrieve DBCS code page set in MCT (and setup font util if there is one)
        if (getPrinterHandleState().isDBCSPrinter())
            setUpDBCharacters(charSetList);

        //Receipt Section
        if (getPrinterHandleState().getStationWidth((byte)2) < 500)
            setupShortReceipt(charSetList);
        else
            setupNormalReceipt(charSetList);

        // Receipt tables were filled above: under 500 dots wide uses setupShortReceipt, otherwise
        // setupNormalReceipt. Slip tables are filled only when station 4 exists, so a printer
        // without a slip keeps an empty slip FontUtil.
        if (!getPrinterHandleState().stationPresent((byte)4))
            return; // no need to fill in data for a station that is not present

        //Slip Section
        int station = 4;
        // Each slip code page gets three fixed fonts: 52 cpl (font A, dot spacing 2), 47 cpl (font
        // A, spacing 3) and 37 cpl (font B). The last argument varies per page and is carried as
        // given. Slip pages are not added to charSetList here, since the receipt setup already
        // adds the same pages.
        FontUtil fu = getFontUtil(station);
        final byte FONTA = 0;
        final byte FONTB = 1;

        fu.addFont(new FontUtil.FontInfo(437,
                (byte)2, (byte) 7, (byte) 4, 52, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(437,
                (byte)3, (byte) 7, (byte) 4, 47, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(437,
                (byte)3, (byte) 7, (byte) 4, 37, false, FONTB, (byte) 0));

        fu.addFont(new FontUtil.FontInfo(858,
                (byte)2, (byte) 7, (byte) 4, 52, false, FONTA, (byte) 1));
        fu.addFont(new FontUtil.FontInfo(858,
                (byte)3, (byte) 7, (byte) 4, 47, false, FONTA, (byte) 1));
        fu.addFont(new FontUtil.FontInfo(858,
                (byte)3, (byte) 7, (byte) 4, 37, false, FONTB, (byte) 1));

        fu.addFont(new FontUtil.FontInfo(860,
                (byte)2, (byte) 7, (byte) 4, 52, false, FONTA, (byte) 3));
        fu.addFont(new FontUtil.FontInfo(860,
                (byte)3, (byte) 7, (byte) 4, 47, false, FONTA, (byte) 3));
        fu.addFont(new FontUtil.FontInfo(860,
                (byte)3, (byte) 7, (byte) 4, 37, false, FONTB, (byte) 3));

        fu.addFont(new FontUtil.FontInfo(863,
                (byte)2, (byte) 7, (byte) 4, 52, false, FONTA, (byte) 2));
        fu.addFont(new FontUtil.FontInfo(863,
                (byte)3, (byte) 7, (byte) 4, 47, false, FONTA, (byte) 2));
        fu.addFont(new FontUtil.FontInfo(863,
                (byte)3, (byte) 7, (byte) 4, 37, false, FONTB, (byte) 2));

        fu.addFont(new FontUtil.FontInfo(865,
                (byte)2, (byte) 7, (byte) 4, 52, false, FONTA, (byte) 4));
        fu.addFont(new FontUtil.FontInfo(865,
                (byte)3, (byte) 7, (byte) 4, 47, false, FONTA, (byte) 4));
        fu.addFont(new FontUtil.FontInfo(865,
                (byte)3, (byte) 7, (byte) 4, 37, false, FONTB, (byte) 4));

        fu.addFont(new FontUtil.FontInfo(998,
                (byte)2, (byte) 7, (byte) 4, 52, false, FONTA, (byte) 5));
        fu.addFont(new FontUtil.FontInfo(998,
                (byte)3, (byte) 7, (byte) 4, 47, false, FONTA, (byte) 5));
        fu.addFont(new FontUtil.FontInfo(998,
                (byte)3, (byte) 7, (byte) 4, 37, false, FONTB, (byte) 5));
    }

    /**
     * Narrow receipts get three fonts per code page: 44 cpl with the inter font, 33 with font A
     * and 23 with font B. The second argument is the dot spacing, so 44 * (8 + 1) = 396 and 33 *
     * (10 + 2) = 396 dots. Here every page passes 0 as the last argument, and each page is added
     * once to charSetList.
     */
    protected void setupShortReceipt(ArrayList charSetList)
    {
        //Short Receipt Section (OEM437) Code Page International
        int station = 2;
        FontUtil fu = getFontUtil(station);
        final byte FONTA = 0;
        final byte FONTB = 1;
        final byte FONTINTER = 2;
        int cp;
        
        cp=437;
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)1, (byte) 8, (byte) 16, 44, false, FONTINTER, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 33, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 23, false, FONTB, (byte) 0));
        charSetList.add(new Integer(cp));

        //Short Receipt Section (OEM858) Code Page Multilingual Euro
        cp=858;
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)1, (byte) 8, (byte) 16, 44, false, FONTINTER, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 33, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 23, false, FONTB, (byte) 0));
        charSetList.add(new Integer(cp));

        //Short Receipt Section (OEM860) Code Page Portuguese
        cp=860;
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)1, (byte) 8, (byte) 16, 44, false, FONTINTER, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 33, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 23, false, FONTB, (byte) 0));
        charSetList.add(new Integer(cp));

        //Short Receipt Section (OEM863) Code Page Canadian French
        cp=863;
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)1, (byte) 8, (byte) 16, 44, false, FONTINTER, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 33, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 23, false, FONTB, (byte) 0));
        charSetList.add(new Integer(cp));

        //Short Receipt Section (OEM865) Code Page Nordic
        cp=865;
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)1, (byte) 8, (byte) 16, 44, false, FONTINTER, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 33, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 23, false, FONTB, (byte) 0));
        charSetList.add(new Integer(cp));

        //Short Receipt Section (998)
        cp=998;
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)1, (byte) 8, (byte) 16, 44, false, FONTINTER, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 33, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 23, false, FONTB, (byte) 0));
        charSetList.add(new Integer(cp));
    }
    
    /**
     * Adds the receipt fonts for normal width receipts; the inter font
     * is only added for printers that support it.
     */
    protected void setupNormalReceipt(ArrayList charSetList)
    {
        //Normal Size Receipt Section (OEM437) Code Page International
        int station = 2;
        // Per code page: 57 cpl with the inter font (newer printers only), 48 and 44 with font A
        // at dot spacing 2 and 3, and 34 with font B. On a 576-dot station 576 / (10 + 2) = 48, so
        // on an older-style printer the largest cpl is 48.
        FontUtil fu = getFontUtil(station);
        final byte FONTA = 0;
        final byte FONTB = 1;
        final byte FONTINTER = 2;
        int cp;
        
        cp=437;
        if (!isOldStyle4610()) // these fonts are not available on TI 1/2 4610s
            fu.addFont(new FontUtil.FontInfo(cp,
                                             (byte)2, (byte) 8, (byte) 16, 57, false, FONTINTER, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 48, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)3, (byte) 10, (byte) 20, 44, false, FONTA, (byte) 0));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 34, false, FONTB, (byte) 0));
        charSetList.add(new Integer(cp));

        //Normal Size Receipt Section (OEM858) Code Page Multilingual Euro
        cp=858;
        if (!isOldStyle4610()) // these fonts are not available on TI 1/2 4610s
            fu.addFont(new FontUtil.FontInfo(cp,
                                             (byte)2, (byte) 8, (byte) 16, 57, false, FONTINTER, (byte) 1));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 48, false, FONTA, (byte) 1));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)3, (byte) 10, (byte) 20, 44, false, FONTA, (byte) 1));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 34, false, FONTB, (byte) 1));
        charSetList.add(new Integer(cp));

        //Normal Size Receipt Section (OEM860) Code Page Portuguese
        cp=860;
        if (!isOldStyle4610()) // these fonts are not available on TI 1/2 4610s
            fu.addFont(new FontUtil.FontInfo(cp,
                                             (byte)2, (byte) 8, (byte) 16, 57, false, FONTINTER, (byte) 3));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 48, false, FONTA, (byte) 3));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)3, (byte) 10, (byte) 20, 44, false, FONTA, (byte) 3));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 34, false, FONTB, (byte) 3));
        charSetList.add(new Integer(cp));

        //Normal Size Receipt Section (OEM863) Code Page Canadian French
        cp=863;
        if (!isOldStyle4610()) // these fonts are not available on TI 1/2 4610s
            fu.addFont(new FontUtil.FontInfo(cp,
                                             (byte)2, (byte) 8, (byte) 16, 57, false, FONTINTER, (byte) 2));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 48, false, FONTA, (byte) 2));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)3, (byte) 10, (byte) 20, 44, false, FONTA, (byte) 2));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 34, false, FONTB, (byte) 2));
        charSetList.add(new Integer(cp));

        //Normal Size Receipt Section (OEM865) Code Page Nordic
        cp=865;
        if (!isOldStyle4610()) // these fonts are not available on TI 1/2 4610s
            fu.addFont(new FontUtil.FontInfo(cp,
                                             (byte)2, (byte) 8, (byte) 16, 57, false, FONTINTER, (byte) 4));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 48, false, FONTA, (byte) 4));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)3, (byte) 10, (byte) 20, 44, false, FONTA, (byte) 4));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 34, false, FONTB, (byte) 4));
        charSetList.add(new Integer(cp));

        //Normal Size Receipt Section (998)
        cp=998;
        if (!isOldStyle4610()) // these fonts are not available on TI 1/2 4610s
            fu.addFont(new FontUtil.FontInfo(cp,
                                             (byte)2, (byte) 8, (byte) 16, 57, false, FONTINTER, (byte) 5));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)2, (byte) 10, (byte) 20, 48, false, FONTA, (byte) 5));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)3, (byte) 10, (byte) 20, 44, false, FONTA, (byte) 5));
        fu.addFont(new FontUtil.FontInfo(cp,
                                         (byte)5, (byte) 12, (byte) 24, 34, false, FONTB, (byte) 5));
        charSetList.add(new Integer(cp));
    }

    /**
     * Clear the emphasized (bold) print mode.
     */
    protected void clearPrintMode() throws JposException
    {
        // Bold is turned off as a settings command and then posted, like the other settings.
        POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
        POSPrinterCmd posCmd = pf.createBoldCmd(false);
        posCmd.setRoleAsSettings(true);
        try
        {
            submit(posCmd);
            postSubmit(posCmd);
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
    }

    /**
     * Override the base class to properly default the charset and charwidth.
     * 
     * @exception JposException if an error occurs
     */
    protected void setDefaultCharacterSet() throws JposException
    {
        // Starts from 44 receipt characters and, when the slip exists, 47 slip characters per
        // line, then selects defaultCodePage (998 unless setUpDBCharacters found a DBCS page). For
        // code page 932, CapCharacterSet becomes 11. If the selection throws, CapCharacterSet
        // becomes 998 and 998 is selected instead; a failure there propagates.
        setRecLineChars(44);
        if (getPrinterHandleState().stationPresent((byte)4))
            setSlpLineChars(47);

        try
        {
            setCharacterSet(defaultCodePage);
            if (932 == defaultCodePage)
                getPOSPrinterServiceState().setCapCharacterSet(11);
        }
        catch (Exception e)
        {
            getPOSPrinterServiceState().setCapCharacterSet(998);
            setCharacterSet(998); // setup all fonts for this...
        }
    }
        
    /**
     * At power on this classes code is responsible for setting the receipt and slip
     * to the minimum char values that the printer can support.
     * Sub classes need to add their own min char supports.
     */
    protected void setCharMinimums() throws JposException
    {
        // The minimum slip spacing becomes the current slip font height, and the minimum receipt
        // spacing becomes that font's height plus 7, so a 24-dot receipt font gives 31. Each
        // minimum is then applied through the line-spacing setters.
        FontUtil.FontInfo info = getFontUtil(POSPrinterConst.PTR_S_SLIP).getCurrentFontInfo();
        int h = info.height;
        SLPLINE_SPACING_MIN = h;
        setSlpLineSpacing(SLPLINE_SPACING_MIN);
        info = getFontUtil(POSPrinterConst.PTR_S_RECEIPT).getCurrentFontInfo();
        h = info.height;
        RECLINE_SPACING_MIN = h + ((h == 24) ? 7 : 7);
        setRecLineSpacing(RECLINE_SPACING_MIN);
    }


    /**
     * Return an instance of the state manager for this printer.
     * @return an IBM4610StateManager
     */
    protected PrinterStateManager createStateManager() throws JposException
    {
        // Each call builds a new manager tied to this service and both state objects.
        return new IBM4610StateManager(getPOSPrinterServiceState(), getPrinterHandleState(), this);
    }

    protected StateUpdateVisitor getStateUpdateVisitor()
    {
        // Created on first use and reused afterwards.
        if (suVisitor == null)
            suVisitor = new StateUpdateVisitor(getPOSPrinterServiceState(), getPrinterHandleState());
        return suVisitor;
    }
    
    /**
     * Maps JavaPOS symbologies to printer codes. Code 128 parsed is refused on older-style
     * printers, PDF417 is refused on station 4, and any unlisted symbology is illegal.
     * printBarCode calls this before building its command, so an unsupported symbology is rejected
     * before anything is sent.
     */
    protected int getSymbology(int station, int symbology)
        throws JposException
    {
        // maps the JavaPOS symbology to the printer symbology
        switch (symbology)
        {
            case POSPrinterConst.PTR_BCS_UPCA:
                return 0;
            case POSPrinterConst.PTR_BCS_UPCE:
                return 1;
            case POSPrinterConst.PTR_BCS_EAN8:
                return 3;
            case POSPrinterConst.PTR_BCS_EAN13:
                return 2;
            case POSPrinterConst.PTR_BCS_ITF:
                return 5;
            case POSPrinterConst.PTR_BCS_Codabar:
                return 6;
            case POSPrinterConst.PTR_BCS_Code39:
                return 4;
            case POSPrinterConst.PTR_BCS_Code93:
                return 8;
            case POSPrinterConst.PTR_BCS_Code128:
                return 7;
            case POSPrinterConst.PTR_BCS_Code128_Parsed:    // Code 128 (Parsed)
                if (isOldStyle4610())
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, "Not supported in this microcode level or this printer type");
                return 9;
            case POSPrinterConst.PTR_BCS_PDF417:
                if (4 == station)
                    throw new JposException(JposConst.JPOS_E_ILLEGAL);
                return 201;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

    /**
     * Fills capability and list properties from the handle state, and the order matters.
     * setMctMatrix must cache the user-font matrices before setCharacterSetList reads them, and
     * the LineCharsList values are taken only after that call has added the user fonts. Page mode
     * and rotation capabilities follow the older-style check, and rotation is also enabled from EC
     * level 56 upward; slip page mode is always off.
     */
    protected void setCapState(PrinterHandleState phs) throws JposException
    {
        StringBuffer sb = new StringBuffer();
        byte[] mctValues = {(byte)0x56};
        getPOSPrinterServiceState().setCapSlpBothSidesPrint(phs.isFlipperPresent());
        getPOSPrinterServiceState().setCapSlpPresent(phs.stationPresent((byte)4));

        setMctMatrix(mctValues);
        setCharacterSetList(sb);

        getPOSPrinterServiceState().setRecLineCharsList(getFontUtil(POSPrinterConst.PTR_S_RECEIPT).getJposString());
        getPOSPrinterServiceState().setSlpLineCharsList(getFontUtil(POSPrinterConst.PTR_S_SLIP).getJposString());
        getPOSPrinterServiceState().setFontTypefaceList("");                            
        // set various things here
        SdiPOSPrinterServiceState sstate = getPOSPrinterServiceState();
        sstate.setRecLineWidth(phs.getStationWidth((byte)2));
        sstate.setSlpLineWidth(phs.getStationWidth((byte)4));
        sstate.setCapRecPageMode(! isOldStyle4610());
        sstate.setRecRightRotateCap(! isOldStyle4610());
        sstate.setRecLeftRotateCap(! isOldStyle4610());
        sstate.setCapRecRotate180(! isOldStyle4610());
        sstate.setCapSlpPageMode(false);
        
        // Without a slip, the slip list and both-sides capability are cleared.
        if (!phs.stationPresent((byte)4))
        {
            sstate.setSlpLineCharsList("");
            sstate.setCapSlpBothSidesPrint(false);
        }
        getPOSPrinterServiceState().setCapRec2Color(true);
        
        if (56 <= phs.getPrinterEC())
        {
            getPOSPrinterServiceState().setRecRightRotateCap(true);
            getPOSPrinterServiceState().setRecLeftRotateCap(true);
        }
        
        if(phs.stationPresent((byte)4))
        {
            getPOSPrinterServiceState().setCapSlpNearEndSensor(true);            
            PrintStatus stat = getCurrentStatus();
            // With paper already in the slip, the print side starts at 1.
            if(stat.isSlipPaperPresent())
                getPOSPrinterServiceState().setSlpPrintSide(1);
        }
    }


    /** Method that downloads a non-proportional user-defined font to the printer
    * @param fontNumber (the number 1 through 4 for receipt and 5 through 6 for slip)
    * @param station (receipt or slip)
    * @param fileName (is the data file containing the font information)
    * @throws JposException
    */
    private void setNonPropFont(int fontNumber, int station, String fileName) throws JposException
    {
        // Parses a fixed-pitch font file with a 42-byte header. The first 23 bytes must equal
        // FONT_NON_PROP_FILE_TAG, byte 24 must be 1, and byte 28 must match the station. For font
        // 1 the station's flash sector is erased and its MCT byte set to all ones, while the other
        // station's byte is kept. The header's width and height go into the font's MCT entry, then
        // each character from first to last is read as a fixed-size block and downloaded with its
        // own command.
        FileInputStream inputStream = null;
        File file = null;
        byte[] header;

        //variables to hold single font information
        byte firstChar, lastChar, width, height;
        int iFirstChar, iLastChar;
      
        // Set as soon as a fixed-pitch download is attempted, even if it fails later.
        nonPropFont = true;
        //slip font numbers 5 and 6 are the slip fonts 1 and 2
        if((fontNumber == 5) & (station == 4))
            fontNumber = 1;
        else if((fontNumber == 6) & (station == 4))
            fontNumber = 2;

       try 
       {
           file = FileUtil.findFile(fileName, true);

           if (null == file)
           {
               throw new JposException(JposConst.JPOS_E_NOEXIST);
           }
           if (null != file) 
           {
               inputStream = new FileInputStream(file.getAbsolutePath());
           
               header = new byte[42];
               inputStream.read(header);
               // Compared over the first 23 bytes, the tag's length.
               String fileType = new String(header, 0, 23);
           
               if (!fileType.equals(FONT_NON_PROP_FILE_TAG))
                   throw new JposException(JposConst.JPOS_E_ILLEGAL);
               // Byte 28 names the font's station: 0 requires station 2 and 1 requires station 4;
               // any other value passes unchecked.
               if(header[24] != (byte)1)
                   throw new JposException(JposConst.JPOS_E_ILLEGAL);
               //throw error for printing non-propFont on incorrect station
               if(header[28] == (byte)0x0 && station != 2)
                   throw new JposException(JposConst.JPOS_E_ILLEGAL);
               if(header[28] == (byte)0x1 && station != 4)
                   throw new JposException(JposConst.JPOS_E_ILLEGAL);

               //selects single byte code page depending on the character set
               if(fontNumber == 1 && station == 2)
               {
                   byte mct = (byte)0x56;
                   byte hi = (byte)0xFF;
                   byte lo = (byte)0x00;

                   //clearing characterSet and setList
                   clearCharacterSetList();

                   //erasing the user-defined receipt sector
                   doDirectIOEraseFlashMemorySector(4);
                   //getting MCT from printer
                   try
                   {
                       POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
                       POSPrinterCmd.MCTCmd posCmd = (POSPrinterCmd.MCTCmd)(pf.createMCTReadCmd((byte)0x56));
                       getHandleInstance().submit(posCmd);
                       posCmd.waitUntilCompleted();
                       ByteBuffer bb = posCmd.getRequestData();
                       lo = bb.getBytesRef()[1];
                   }
                   catch (HandleException he)
                   {
                       handleHandleException(he);
                   }
                  //Setting high receipt values, the low byte is kept as read from the printer
                  processByteValue(lo, LOW_BYTE);
                  byte low=processBitSetLow();
                  //set mct to indicate user-defined code page for receipt
                  setMCTValue(mct, hi, low);
                  getPrinterHandleState().setMCT56Area(null);
                  //initalized high bit set
                  initializeHighBitSet();
               }
               else if(fontNumber == 1 && station == 4)
               {
                    // Mirror of the receipt case. Sector 3 is erased, the slip byte is written as
                    // 0xFF, and the receipt byte is read from the printer and kept.
                    byte mct = (byte)0x56;
                    byte hi = (byte)0x00;
                    byte lo = (byte)0xFF;

                    //clearing characterSet and setList
                    clearCharacterSetList();

                    //erasing the user-defined slip sector
                    doDirectIOEraseFlashMemorySector(3);

                    //setting the MCT of the SLIP
                    //setting low slip values, the high byte is kept as read from the printer
                    //getting MCT from printer
                    try
                    {
                        POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
                        POSPrinterCmd.MCTCmd posCmd = (POSPrinterCmd.MCTCmd)(pf.createMCTReadCmd((byte)0x56));
                        getHandleInstance().submit(posCmd);
                        posCmd.waitUntilCompleted();
                        ByteBuffer bb = posCmd.getRequestData();
                        hi = bb.getBytesRef()[0];
                    }
                    catch (HandleException he)
                    {
                        handleHandleException(he);
                    }

                    //set high slip values
                    processByteValue(hi, HIGH_BYTE);
                    byte high=processBitSetHigh();
                    setMCTValue(mct, high, lo);
                    getPrinterHandleState().setMCT56Area(null);
                    //initalized low bit set
                    initializeLowBitSet();
              }

                        /*
                         * info in the file stating which data to read
                         * header[30] =PTR_PROPERTY_FIRSTCHAR
                         * header [32] = PTR_PROPERTY_LASTCHAR
                         * header[34] = PTR_PROPERTY_max_char_width
                         * header[38] = PTR_PROPERTY_max_char_height
                         */
                        firstChar = header[30];
                        lastChar = header[32];
                        width = header[34];
                        height = header[38];
                       // set MCT entry for the width field
                       byte mcti = getUDFMCTValue(fontNumber, station);
                       // The header's width and height bytes go straight into the font's MCT
                       // entry, unlike setPropFont, which writes 0x55 and a byte count.
                       setMCTValue(mcti, width, height);

                       //changing the byte values to integer
                       iFirstChar = byteToInt(firstChar);
                       // Header bytes are made unsigned, so 0x80 becomes 128 instead of -128.
                       iLastChar = byteToInt(lastChar);
                       if(iLastChar > 255) iLastChar = 255;

                       // Receipt characters take height * 2 bytes and slip characters width * 2,
                       // so 24 gives 48 data bytes after the 5-byte prefix.
                       int defSize;
                       if(station == 2)
                            defSize = height*2;        /*need to multiple by 2 because width written as bytes */
                       else
                            defSize = width*2;        /*need to multiple by 2 because width written as bytes */

                       byte[] downloadCommand = new byte[defSize+5];
                       /*
                        * setting StartChar and EndChar to be same
                        * sending font info to be downloaded and read from file
                        * passsing information iteratively for all the characters to download together
                        */
                       for(int i=iFirstChar;i <= iLastChar;i++)
                       {
                           getDownloadFontCommand(fontNumber,station,i,i, downloadCommand);
                           // Data is read straight into the command behind its prefix; characters
                           // are stored back to back in the file.
                           inputStream.read(downloadCommand, 5, defSize);

                           //download fonts to the printer for the single character at time
                           try
                           {
                               IBM4610PrinterCmd.Factory pf = (IBM4610PrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
                               POSPrinterCmd posCmd = pf.createDownloadFontCmd(downloadCommand);
                               getHandleInstance().submit(posCmd);
                               posCmd.waitUntilCompleted();
                           }
                           catch (HandleException he)
                           {
                               handleHandleException(he);
                           }
                       }
                       // Set only after every character was sent; usrFontFixedPresent changes the
                       // bits only when it is true.
                       nonPropDwnLoadComplete = true;
                }//if null!=file
		}//try

        catch (FileNotFoundException anException)
        {
            throw new JposException(JposConst.JPOS_E_NOEXIST);
        }
        catch (IOException anException)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        finally
        {
            if (inputStream != null)
            {
                try 
                {
                    inputStream.close();
                }
                catch (IOException anException) { }
            }
        }
    }

    /*
     * Fills in the 5 byte header of the download font command:
     * ESC, '&', font number (slip fonts follow the 4 receipt fonts),
     * first character and last character.
     */
    private byte[] getDownloadFontCommand(int fontNumber, int station, int firstChar, int lastChar, byte[] cmd) throws JposException
    {
        // Writes into the caller's buffer and returns it. Slip font 2 becomes number 6.
        cmd[0] = (byte)0x1B;
        cmd[1] = (byte)0x26;
        if(station == 2)
            cmd[2] = (byte)fontNumber;
        else if(station == 4)
            cmd[2] = (byte)(fontNumber+4);
        else
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        // Callers pass the same code as first and last, so each command covers one character; the
        // int is cut to one byte.
        cmd[3] = (byte)firstChar;
        cmd[4] = (byte)lastChar;
       
        return cmd;
    }

    /**
     * Sets station printed on by JPOS operations.
     * @param station either receipt or slip
     */
    public void setPrintStationSetting(int station) throws JposException
    {
        // Every station value is passed through as one byte and queued on the handle instance
        // without postSubmit.
        byte printerStation=(byte)station;
        switch(printerStation)
            	{
                default:
            		try
                	{
                    	IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory) getPrinterHandle().getPOSPrinterCmdFactory();
                    	POSPrinterCmd posCmd = factory.createSetPrintStationSettingCmd(printerStation);
                    	getHandleInstance().submit(posCmd);
                	}
                	catch (HandleException he)
                	{
                    	handleHandleException(he);
                	}
            	}
    }

       /**
	* Storing a stamp is not supported on this printer.
	*/
	public void doDirectIOSetStamp(String fileName) throws JposException
	{
            throw new JposException(JposConst.JPOS_E_FAILURE);
	}
	
   	/**
   	 * This method selects the code page used to translate characters between ASCII and Unicode
	 */
    public void doDirectIOSelectCodePage(int codepage) throws JposException 
    {
        // Maps the request to a value for the user-defined code page command: 1..4 give 0..3, 5
        // gives 1, 6 gives 2, and any other value keeps 0. The command always carries 0x02 as its
        // first argument.
        byte value=(byte)0x00;
        switch(codepage)
        {
            case 1:
                value=(byte)0x00;
                break;
            case 2:
                value=(byte)0x01;
                break;
            case 3:
                value=(byte)0x02;
                break;
            case 4:
                value=(byte)0x03;
                break;
            case 5:
                value=(byte)0x01;
                break;
            case 6:
                value=(byte)0x02;
            default:
                break;
        }
        
        try 
        {
            IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)
            getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = factory.createUseUserDefinedCodePageCmd((byte)0x02, value);
            getHandleInstance().submit(posCmd);
        }   
        catch (HandleException he)   
        {
            handleHandleException(he);
        }


    }


    /**
     * Drives receipt page mode through transControl. 1 enters page mode and copies area,
     * positions, station and direction into the DirectIOFullPageMode singleton. 2 prints the
     * buffered page and reopens page mode. 3 prints and leaves page mode if it is on. 4 discards
     * the buffer and turns page mode off on the printer. Page-mode commands are gathered by
     * processPageModeCmd and sent as one chain by pageModeOff.
     */
    public void doDirectIOPageModePrint(int transControl) throws JposException
    {
        byte recStation=0;

        IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)
        getPrinterHandle().getPOSPrinterCmdFactory();

        // When the receipt supports page mode, active rotation makes the call illegal, because
        // sideways printing on the receipt also runs in page mode.
        if (getPOSPrinterServiceState().getCapRecPageMode())
        {
            recStation=getPrintUtil().getHandleStation(POSPrinterConst.PTR_S_RECEIPT);

            if(getPrintUtil().isRotationOn(recStation))
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        switch(transControl)
        {
            case 1: // Enter page mode
            {
                // Buffering starts before the page-mode-on command is added, so that command is
                // the first one in the buffer.
                getPrintUtil().pageModeOn(null, recStation);
                POSPrinterCmd pageModeCmd = factory.createPageModeCmd(true);
                getPrintUtil().processPageModeCmd(pageModeCmd, recStation);

                DirectIOFullPageMode.getDirectIOFullPageMode().setPrintArea(getPOSPrinterServiceState().getPrintArea());
                DirectIOFullPageMode.getDirectIOFullPageMode().setPageArea(getPOSPrinterServiceState().getPageArea());
                DirectIOFullPageMode.getDirectIOFullPageMode().setHorizontalPosition(getPOSPrinterServiceState().getHorizontalPosition());
                DirectIOFullPageMode.getDirectIOFullPageMode().setVerticalPosition(getPOSPrinterServiceState().getVerticalPosition());
                DirectIOFullPageMode.getDirectIOFullPageMode().setPageModeStation(getPOSPrinterServiceState().getPageModeStation());
                // Direction 1 is reported until doDirectIOPrintDirection changes it.
                DirectIOFullPageMode.getDirectIOFullPageMode().setPrintDirection(1);
                break;
            }
            case 2: //Execute Print operation and continue the Page Mode
            {
                POSPrinterCmd printPageModePageCmd = factory.createPrintPageModePageCmd(false, false);
                getPrintUtil().processPageModeCmd(printPageModePageCmd, recStation);
                // pageModeOff hands back the buffered chain, which is sent at once. Page mode is
                // then reopened with an empty buffer for the next page.
                POSPrinterCmd bufferPosCmd = getPrintUtil().pageModeOff(recStation);
                try 
                {
                    submit( bufferPosCmd);
                }   
                catch (HandleException he)   
                {
                    handleHandleException(he);
                }
                getPrintUtil().pageModeOn(null, recStation);
                break;
            }
            
            case 3: // Printer Page Mode print if in page mode...
            {
                int station=recStation;
                // Only when page mode is active; otherwise step 3 does nothing.
                if(getPrintUtil().isPageModeOn(station))
                {
                    POSPrinterCmd pageModeNormalCmd = factory.createPageModeNormalCmd(true);
                    getPrintUtil().processPageModeCmd(pageModeNormalCmd, recStation);

                    pageModeNormalCmd = getPrintUtil().pageModeOff(recStation);
                    try 
                    {
                        submit(pageModeNormalCmd);
                    }
                    catch (HandleException he)  
                    {
                        handleHandleException(he);
                    }
                }
                break;
            }
            
            case 4: // Cancel page mode
            {
                // Buffered commands are dropped locally first, then page mode is disabled directly
                // on the handle, outside the buffer.
                getPrintUtil().pageModeCancel(recStation);
                try 
                {
                    POSPrinterCmd pageModeDisable = factory.createPageModeCmd(false);
                    getHandleInstance().submit(pageModeDisable);
                }
                catch (HandleException he) 
                {
                    handleHandleException(he);
                }
                break;
            }
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }


	/**
   	 * This method clears printer print area
	 */
	public void doDirectIOClearPrintArea() throws JposException
	{
	    // Acts only when receipt page mode is supported and active. The clear command is added to
	    // the page buffer, not sent; otherwise the call does nothing.
	    byte recStation=getPrintUtil().getHandleStation(POSPrinterConst.PTR_S_RECEIPT);

	    if(getPOSPrinterServiceState().getCapRecPageMode() && getPrintUtil().isPageModeOn(POSPrinterConst.PTR_S_RECEIPT))
	    {
                IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
                POSPrinterCmd posCmd = factory.createClearPageModeCmd();
                getPrintUtil().processPageModeCmd(posCmd, recStation);
	    }
    }
    

	/**
   	 * This method switches to the mode where printing 
   	 * on the slip is done on the OPPOSITE side. It has 
   	 * the same effect as calling changePrintSide()
	 */
	public void doDirectIOFlipCheck()throws JposException
	{
	    // Refuses while the slip is empty, then does what changePrintSide does.
	    int slipStation=getPrintUtil().getHandleStation(20);
	    
	    if(getPOSPrinterServiceState().getSlpEmpty())
	        throw new JposException(JposConst.JPOS_E_ILLEGAL);
	    else
	        changePrintSide(slipStation);
	}

	/**
   	 * This method reads the slip through the MICR (Magnetic
	 * Ink Character Recognition) reader.
	 */
	public void doDirectIOMICRRead()throws JposException
	{
            // Only submits the read-slip command to the handle; it neither waits for it nor
            // returns data.
            try 
            {
                POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
                POSPrinterCmd posCmd = pf.createReadSlipCmd();
                getPrinterHandle().submit(posCmd);
            }
            catch (HandleException he)
            {
                handleHandleException(he);
            }
	}
	  
	  
    /**
    * This method gets information about current printer font
    * (character set, code page, etc.)
    * @param directIOFontInfo This parameter will get information about current printer font
    * filled in from index.
    * MSB for high values
    * index[0] = bytehighcr8 << 8 + bytehighcr78 << 6 + bytehighcr56 << 4 + bytehighcr34 << 2 + bytehighcr12
    * LSB for Slip
    * index[0] = the low byte
	    
    * user-defined character set of receipt and slip are defined
    * character sets are the same of slip-1 and receipt-1
    * character sets are the same of slip-2 and receipt-3
    * receipt-2 and receipt-4
    *
    * MCT value = high byte(receipt) low byte(slip)
    * high byte of MCT is defined code page of receipt-1 and slip-1
    * high byte of MCT is definded code page of receipt-3
    * low byte for the MCT that defines the receipt-2,receipt-4,andslip-2
    * one character set only supports one code page
    *
    * Read Single Byte Code Page MCT value
    */	  
    public void doDirectIOGetFontInfo(PrintGetDirectIOFontInfo directIOFontInfo) throws JposException
    {
        // Reads a series of MCT entries through doReadMCT, using the one-element field index both
        // for the entry number passed in and for the value returned. Entry 0x56 is split into
        // receipt and slip set selectors, and entry 1 into a DBCS and an impact code page byte.
        // Entries 2, 3, 23, 24, 4 and 5 give the user matrices, and 51..53 the DBCS address
        // vectors.
        int[] indexReceipt = new int[4];
        int[] indexSlip = new int[2];
        
        index[0]=(byte)0x56;
        this.doReadMCT(index);
        
        int value=index[0];
        // The high byte holds four 2-bit receipt selectors and the low byte two slip selectors.
        // Value 0x1B04 gives receipt {3, 2, 1, 0} and slip {0, 1}.
        int rec=(value&0xFF00)>>8;
        int slip=value&0xFF;
        
        indexReceipt[0]=rec&3;
        indexReceipt[1]=rec>>2&3;
        indexReceipt[2]=rec>>4&3;
        // No mask is needed here, since rec is already limited to 8 bits.
        indexReceipt[3]=rec>>6;
        directIOFontInfo.setReceiptCharacterSet(indexReceipt);
        
        indexSlip[0]=slip&3;
        indexSlip[1]=slip>>2&3;
        directIOFontInfo.setSlipCharacterSet(indexSlip);

        // Read Double Byte Code Page MCT value
        index[0]=1;
        this.doReadMCT(index);

        int indexhigh=(index[0]&0xFF00)>>8;
        int indexlow=index[0]&0xFF;
        byte highbyte=(byte)indexhigh;
        byte lowbyte=(byte)indexlow;
        
        directIOFontInfo.setDBCSCodePage(lowbyte);
        directIOFontInfo.setMatrixImpactCodePage(highbyte);

        //Read User-Defined Matrix Printer Code Page MCT Value and 
        //Thermal.
        index[0]=2;
        this.doReadMCT(index);
        directIOFontInfo.setMatrixUDThermalCodePage1(intToByte(index));
        
        index[0]=3;
        this.doReadMCT(index);
        directIOFontInfo.setMatrixUDThermalCodePage2(intToByte(index));
        
        index[0]=23;
        this.doReadMCT(index);
        directIOFontInfo.setMatrixUDThermalCodePage3(intToByte(index));
        
        index[0]=24;
        this.doReadMCT(index);
        directIOFontInfo.setMatrixUDThermalCodePage4(intToByte(index));

        index[0]=4;
        this.doReadMCT(index);
        directIOFontInfo.setMatrixUDImpactCodePage1(intToByte(index));
        
        index[0]=5;
        this.doReadMCT(index);
        directIOFontInfo.setMatrixUDImpactCodePage2(intToByte(index));

        
        index[0]=51;
        this.doReadMCT(index);
        int indexInt=index[0];
        directIOFontInfo.setDBCSAddressVector1(indexInt);
        
        index[0]=52;
        this.doReadMCT(index);
        indexInt=index[0];
        directIOFontInfo.setDBCSAddressVector2(indexInt);
        
        index[0]=53;
        this.doReadMCT(index);
        indexInt=index[0];
        directIOFontInfo.setDBCSAddressVector3(indexInt);
    }
    
    
    /**
     * array[0] is an in/out value: -1 reads the cached horizontal position, and anything else sets
     * it. Setting is legal only in receipt page mode. The value is capped at the maximum, stored
     * in the service state and in dfpm, and returned in array[0]. It is then converted, with
     * dfpm's vertical position, to dots for a positioning command added to the page buffer.
     */
    public void doDirectIOHorizontalPosition(DirectIOFullPageMode dfpm, int[] array) 
    throws JposException
    {
        PrinterHandleState posjState=getPrinterHandleState();
        
        int hPosition=array[0];
        int vPosition=dfpm.getVerticalPosition();
        
        if (hPosition != -1)
        {
            if (!getPrintUtil().isPageModeOn(POSPrinterConst.PTR_S_RECEIPT))
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            
            if(hPosition > getPOSPrinterServiceState().getMaxHorizontalPositon())
                hPosition = getPOSPrinterServiceState().getMaxHorizontalPositon();
              
            getPOSPrinterServiceState().setHorizontalPosition(hPosition);
            dfpm.setHorizontalPosition(hPosition);
            array[0]=hPosition;
              
            // The stored values stay in map-mode units; only the command gets dots.
            if (getPOSPrinterServiceState().getMapMode() != POSPrinterConst.PTR_MM_DOTS)
            {
                hPosition=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(),hPosition,posjState.getDotsPerInchWide((byte)2));
                vPosition=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(),vPosition,posjState.getDotsPerInchHigh((byte)2));
            }
            
            IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd=factory.createHorizontalPositionCmd(hPosition, vPosition);
            getPrintUtil().processPageModeCmd(posCmd, POSPrinterConst.PTR_S_RECEIPT);
        }
        else
        {
            array[0]=getPOSPrinterServiceState().getHorizontalPosition();
        }
    }
    

    /**
     * Mirror of doDirectIOHorizontalPosition for the vertical axis. The horizontal part comes from
     * dfpm and is converted with the horizontal resolution.
     */
    public void doDirectIOVerticalPosition(DirectIOFullPageMode dfpm, int[] array) throws JposException
    {
        PrinterHandleState posjState=getPrinterHandleState();
        
        int hPosition=dfpm.getHorizontalPosition();
        int vPosition=array[0];
        
        if (vPosition != -1)
        {
            if (!getPrintUtil().isPageModeOn(POSPrinterConst.PTR_S_RECEIPT))
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            
            if(vPosition > getPOSPrinterServiceState().getMaxVerticalPosition())
                vPosition=getPOSPrinterServiceState().getMaxVerticalPosition();
              
            getPOSPrinterServiceState().setVerticalPosition(vPosition);
            dfpm.setVerticalPosition(vPosition);
            array[0]=vPosition;
            
            if (getPOSPrinterServiceState().getMapMode() != POSPrinterConst.PTR_MM_DOTS)
            {
                hPosition=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(),hPosition,posjState.getDotsPerInchWide((byte)2));
                vPosition=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(),vPosition,posjState.getDotsPerInchHigh((byte)2));
            }
            
            IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = factory.createVerticalPositionCmd(hPosition, vPosition);
            getPrintUtil().processPageModeCmd(posCmd, POSPrinterConst.PTR_S_RECEIPT);
        }
        else
        {
            array[0]=getPOSPrinterServiceState().getVerticalPosition();
        } 
    }
 

    /**
     * Replaces the start of sBuffer, as many characters as the page area text has, with that text.
     * Text beyond that length stays in place, while a shorter buffer is simply replaced.
     */
    public void doDirectIOPageArea(StringBuffer sBuffer)
    throws JposException
    {
        sBuffer.replace(0, 
                        DirectIOFullPageMode.getDirectIOFullPageMode().getPageArea().toString().length(), 
                        DirectIOFullPageMode.getDirectIOFullPageMode().getPageArea().toString());
    }


    public void doDirectIOPageModeStation(int[] station)
    throws JposException
    {
        // Any value other than -1 selects the receipt: station 2 is stored in both places whatever
        // value was requested. -1 returns the cached station.
        int value=station[0];
        int receipt=2;


        if(value != -1)
        {
            DirectIOFullPageMode.getDirectIOFullPageMode().setPageModeStation(receipt);
            getPOSPrinterServiceState().setPageModeStation(receipt);
        }
        else if(value == -1)
            station[0]=DirectIOFullPageMode.getDirectIOFullPageMode().getPageModeStation();
    }
  
  
    public void doDirectIOPrintArea(StringBuffer sb) throws JposException 
    {
        // An empty buffer reads back the cached print area text. Otherwise the buffer is parsed as
        // comma-separated x,y,dx,dy groups, and the last group wins. Width and height are capped
        // at the maximum positions, stored as text in both caches and converted to dots, then sent
        // as a page-define command: buffered in page mode, submitted directly otherwise. With a
        // maximum of 576, "10,20,9999,300" is stored as "10,20,576,300".
        int x=0;
        int y=0;
        int dx=0;
        int dy=0;

        int width=0, height=0;
        int station=2;
        byte posjStation=getPrintUtil().getHandleStation(station);
        
        if(sb.toString().equals(""))
        {
            sb.replace(0, DirectIOFullPageMode.getDirectIOFullPageMode().getPrintArea().toString().length(), DirectIOFullPageMode.getDirectIOFullPageMode().getPrintArea().toString());
        }
        else
        {
            PrinterHandleState posjState=getPrinterHandleState();

            StringTokenizer st=new StringTokenizer(sb.toString(),",");
            StringBuffer printArea=new StringBuffer();
            
            while(st.hasMoreElements())
            {
                // Each pass takes four tokens, so a token count not divisible by four ends in
                // NoSuchElementException, and a non-number in NumberFormatException.
                x=new Integer(st.nextElement().toString()).intValue();
                y=new Integer(st.nextElement().toString()).intValue();
                dx=new Integer(st.nextElement().toString()).intValue();
                dy=new Integer(st.nextElement().toString()).intValue();
            }

            width=dx;
            height=dy;
            
            if(width > getPOSPrinterServiceState().getMaxHorizontalPositon())
                width=getPOSPrinterServiceState().getMaxHorizontalPositon();
            
            if(height > getPOSPrinterServiceState().getMaxVerticalPosition())
                height=getPOSPrinterServiceState().getMaxVerticalPosition();
            
            printArea.append(x);
            printArea.append(",");
            printArea.append(y);
            printArea.append(",");
            printArea.append(width);
            printArea.append(",");
            printArea.append(height);
            
            getPOSPrinterServiceState().setPrintArea(printArea);
            DirectIOFullPageMode.getDirectIOFullPageMode().setPrintArea(printArea);
            
            //Convert the map mode
            if (getPOSPrinterServiceState().getMapMode() != POSPrinterConst.PTR_MM_DOTS)
            {
                width=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(),width,posjState.getDotsPerInchWide(posjStation));
                height=getMapModeCalculator().convertToPrinterDots(getPOSPrinterServiceState().getMapMode(),height,posjState.getDotsPerInchHigh(posjStation));
            }

            if (getPrintUtil().isPageModeOn(POSPrinterConst.PTR_S_RECEIPT))
            {
                IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
                POSPrinterCmd posCmd = factory.createPMPageDefineCmd(x, y, width, height);
                getPrintUtil().processPageModeCmd(posCmd, POSPrinterConst.PTR_S_RECEIPT);
            }
            else
            {
                try 
                {
                    IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
                    POSPrinterCmd posCmd = factory.createPMPageDefineCmd(x, y, width, height);
                    getHandleInstance().submit(posCmd);
                }   
                catch (HandleException he)   
                {
                    handleHandleException(he);
                }
            }
        }
    }
  
  
    /**
     * value[0] = -1 reads the cached direction, and 1..4 map to printer positioning codes 0..3.
     * Directions 2 and 4 swap the cached horizontal and vertical positions before the page-mode
     * check. The positioning command is buffered and the direction cached only in page mode;
     * outside it the call throws.
     */
    public void doDirectIOPrintDirection(int[] value)
    throws JposException
    {
        int direction=1, cacheDirection=0;
        int dValue=value[0];
        switch(dValue)
        {
            case -1:
                value[0]=DirectIOFullPageMode.getDirectIOFullPageMode().getPrintDirection();
                return;
            case 1:
                isAlignmentSwapable=false;
                cacheDirection=1;
                direction=0;
                break;
            case 2:
                isAlignmentSwapable=true;
                cacheDirection=2;
                direction=1;
                break;
            case 3:
                isAlignmentSwapable=false;
                cacheDirection=3;
                direction=2;
                break;
            case 4:
                isAlignmentSwapable=true;
                cacheDirection=4;
                direction=3;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // Direction 2 with h = 100 and v = 40 leaves h = 40 and v = 100 in both caches.
        if(isAlignmentSwapable)
        {
            int hPosition=getPOSPrinterServiceState().getHorizontalPosition();
            int vPosition=getPOSPrinterServiceState().getVerticalPosition();

            getPOSPrinterServiceState().setHorizontalPosition(vPosition);
            DirectIOFullPageMode.getDirectIOFullPageMode().setHorizontalPosition(vPosition);

            getPOSPrinterServiceState().setVerticalPosition(hPosition);
            DirectIOFullPageMode.getDirectIOFullPageMode().setVerticalPosition(hPosition);
        }
                
        if (getPrintUtil().isPageModeOn(POSPrinterConst.PTR_S_RECEIPT))
        {
            IBM4610PrinterCmd.Factory factory = (IBM4610PrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd posCmd = factory.createPMPositioningCmd((byte)direction);
            getPrintUtil().processPageModeCmd(posCmd, POSPrinterConst.PTR_S_RECEIPT);

            DirectIOFullPageMode.getDirectIOFullPageMode().setPrintDirection(cacheDirection);
            getPOSPrinterServiceState().setPrintDirection(cacheDirection);
        }
        else
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
    }

		
    /**
     * Move the printhead to the given position.
     * 
     * @param position the printhead position
     * @exception JposException
     */
    public void doDirectIOHeadMovement(int position) throws JposException 
    {
        // The position is cut to one byte and queued without waiting.
        byte bytePosition = (byte)position;

        try 
        {                
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();                
            POSPrinterCmd posCmd = ((IBM4610PrinterCmd.Factory)pf).createHeadMovementCmd(bytePosition);    
            getHandleInstance().submit(posCmd);              
        }   
        catch (HandleException he) 
        {
            handleHandleException(he);
        }
    }
    
    
    /**
     * Called by setPropFont and setNonPropFont before they erase a sector; it has no body in this
     * class.
     */
    public void clearCharacterSetList()
    {
    }
  
  
    /**
     * Convert byte to integer.
     * 
     * @param value the byte value
     * @return the integer value
     */
    private int byteToInt(byte value)
    {
        // (byte)0xF0 is -16, and 256 + -16 = 240.
        int iValue; //int value

        if(value < 0)  //if byte is negative
            iValue = 256 + value;
        else
            iValue = value;

        return iValue;
    }

    /**
     * This method updates the MCT character set bits after a proportional user font download.
     */
    public void usrFontPropPresent(int station, int fontNumber, boolean dlComplete) throws JposException
    {
        // Reads entry 0x56 and loads both bytes into the bit sets. For a completed receipt font 1
        // or 3 download, it writes the proportional pattern 0,0,1,0 into bits 0..3 or 4..7. Both
        // bytes are written back, the matrices are re-read by setMctMatrix (the caller cleared
        // isMctValueRead) and the list is rebuilt, where the pattern adds set 101 or 103. For any
        // other station or font, the bytes are written back unchanged.
        byte mct = (byte)0x56;
        byte hi = (byte)0x00;
        byte lo = (byte)0x00;
        ByteBuffer data = null;

        
        try
        {
            //get the ByteBuffer
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd.MCTCmd posCmd = (POSPrinterCmd.MCTCmd)(pf.createMCTReadCmd(mct));
            submit(posCmd);
            posCmd.waitUntilCompleted();
            data = posCmd.getRequestData();
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
      
        // gets the values in the bytes
        hi = data.getBytesRef()[0];
        lo = data.getBytesRef()[1];
        processByteValue(hi, HIGH_BYTE);
        processByteValue(lo, LOW_BYTE);
        
        //setting corresponding bits for receipt fonts 1 and 3
        if(station == 2) 
        {
            switch (fontNumber) 
            {     //checkin against fontnumber
                case 1 : 
                    if(dlComplete)
                    {
                        bitSetHigh.clear(0);
                        bitSetHigh.clear(1);   
                        bitSetHigh.set(2);
                        bitSetHigh.clear(3);

                    }
                    break;
                case 3 : 
                    if(dlComplete)
                    {
                    bitSetHigh.clear(4);
                    bitSetHigh.clear(5);   
                    bitSetHigh.set(6);
                    bitSetHigh.clear(7);

                    }
                    break;
            }
        }
      
        hi=this.processBitSetHigh();
        lo= this.processBitSetLow();

        //set mct entry for the character set bit map

        this.setMCTValue(mct, hi, lo);
        setMctMatrix(new byte[] { (byte)0x56});
        setCharacterSetList(new StringBuffer());
    }

    /**
     * This method updates the MCT character set bits after a non-proportional user font download.
     */
    public void usrFontFixedPresent(int station, int fontNumber, boolean dlComplete) throws JposException
    {
        // The same read-modify-write cycle for fixed-pitch fonts. Each font owns a bit pair:
        // receipt fonts 1..4 use bits 0-1, 2-3, 4-5 and 6-7 of the high byte, and slip fonts 1..2
        // use bits 0-1 and 2-3 of the low byte. A completed download clears the first bit and sets
        // the second, so receipt font 2 turns a high byte of 0xFF into 0xFB, which
        // setCharacterSetList reads as set 102.
        byte mct = (byte)0x56;
        byte hi = (byte)0x00;
        byte lo = (byte)0x00;
        ByteBuffer data = null;

        
        try
        {
            //get the ByteBuffer
            POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
            POSPrinterCmd.MCTCmd posCmd = (POSPrinterCmd.MCTCmd)(pf.createMCTReadCmd(mct));
            submit(posCmd);
            posCmd.waitUntilCompleted();
            data = posCmd.getRequestData();
        }
        catch (HandleException he)
        {
            handleHandleException(he);
        }
      
        // gets the values in the bytes
        hi = data.getBytesRef()[0];
        lo = data.getBytesRef()[1];
        processByteValue(hi, HIGH_BYTE);
        processByteValue(lo, LOW_BYTE);
        
        //setting corresponding bits for slip 1,2 and receipt 1,2,3,4, for each MCT fonts
        if(station == 2) 
        {
            switch (fontNumber) 
            {     //checkin against fontnumber
                case 1 : 
                    if(dlComplete)
                    {
                        bitSetHigh.clear(0);
                        bitSetHigh.set(1);
                    }
                    break;
                case 2 :
                    if(dlComplete)
                    {
                        bitSetHigh.clear(2);
                        bitSetHigh.set(3);
                    }
                    break;
                case 3 : 
                    if(dlComplete)
                    {
                    bitSetHigh.clear(4);
                    bitSetHigh.set(5);
                    }
                    break;
                case 4 : 
                    if(dlComplete)
                    {
                    bitSetHigh.clear(6);
                    bitSetHigh.set(7);
                    }
                    break;
            }
        }
        else if(station == 4) 
        {
            switch (fontNumber) 
            {     //checkin against fontnumber
                case 1 : 
                    if(dlComplete)
                    {
                    bitSetLow.clear(0);
                    bitSetLow.set(1);
                    }
                    break;
                case 2 :
                    if(dlComplete)
                    {
                    bitSetLow.clear(2);
                    bitSetLow.set(3);
                    }
                    break;
            }
        }
        
        hi=this.processBitSetHigh();
        lo= this.processBitSetLow();

        //set mct entry for the character set bit map

        this.setMCTValue(mct, hi, lo);
        setMctMatrix(new byte[] { (byte)0x56});
        setCharacterSetList(new StringBuffer());
    }
  
    public boolean isPropFont()
    {
        // True from the first setPropFont call on, whether or not the download finished.
        return propFont;
    }


    public boolean isNonPropFont()
    {
        // True from the first setNonPropFont call on, whether or not the download finished.
        return nonPropFont;
    }


  public boolean isDwnLoadComplete(int dwnLoadType)
  {
    // Any other download type reports false.
    if(dwnLoadType == PROP_FONT_DOWNLOAD)
        return propDwnLoadComplete;
    else if(dwnLoadType == NON_PROP_FONT_DOWNLOAD)
        return nonPropDwnLoadComplete;
    return false;
  }
  
    /**
    * This method processes the byte values from MCT and sets the bit values
    */
    public synchronized void processByteValue(byte value, int pos) 
    {
        // Loads one MCT byte into bitSetHigh (HIGH_BYTE) or bitSetLow (LOW_BYTE), with bit 0 as
        // the least significant. The unsigned value is written as a binary string and read from
        // its last character, so 0x05 sets bits 0 and 2 and clears the rest. Any other pos leaves
        // both sets unchanged.
        int v= Util.unsignedInt(value);

        String st=Integer.toBinaryString(v);
        // Shorter strings are left-padded to eight digits, so 5, written "101", becomes
        // "00000101".
        if(st.length()!=8) 
        {
            int length=(8-st.length());
            String st1=new String();
            for(int i=0;i<length;i++) st1+="0";
            st1+=st;
            st="";
            st+=st1;
        }

        //differentiate between high and low bytes by putting the values higher and lower in the bit values
        if(pos==HIGH_BYTE) 
        {
            int num=0;
            for(int i=st.length()-1;i>=0;i--) 
            {
                if(st.charAt(i)=='1')  bitSetHigh.set(num);
                if(st.charAt(i)=='0')  bitSetHigh.clear(num);
                num++;
            }
        }
        else if(pos==LOW_BYTE) 
        {
            int num=0;
            for(int i=st.length()-1;i>=0;i--) 
            {
                if(st.charAt(i)=='1')  bitSetLow.set(num);
                if(st.charAt(i)=='0')  bitSetLow.clear(num);
                num++;
            }
        }
    }


    /**
     * This method processes all the 1's and 0's after getting the bitSet to MCT
     */
    public synchronized byte processBitSetHigh() 
    {
        // Inverse of processByteValue: builds the string from bit 7 down to bit 0 and parses it,
        // so bits 0 and 3 give "00001001" = 9. A result above 127, such as 255 from all ones,
        // becomes a negative byte with the same bit pattern.
        String s="";
        for(int i=7;i>=0;i--) 
        {
            if(bitSetHigh.get(i))
                s+="1";
            else if(!bitSetHigh.get(i))
                s+="0";
        }
        return (byte)Integer.parseInt(s,2);
    }



    /*
     * 
     * This method processes all the 1's and 0's after getting the bitSet to MCT
     */
    public synchronized byte processBitSetLow() 
    {
        // Same conversion for bitSetLow.
        String s="";
        for(int i=7;i>=0;i--) 
        {
            if(bitSetLow.get(i))
                s+="1";
            else if(!bitSetLow.get(i))
                s+="0";
        }
        return (byte)Integer.parseInt(s,2);
    }

    public synchronized void initializeHighBitSet() 
    {
        // Sets all eight bits, the all-ones state written as 0xFF when receipt font 1 is replaced.
        for(int i=0;i<8;i++) 
        {
            bitSetHigh.set(i);
        }
    }



    public synchronized void initializeLowBitSet() 
    {
        // Sets all eight bits, the all-ones state written as 0xFF when slip font 1 is replaced.
        for(int i=0;i<8;i++) 
        {
            bitSetLow.set(i);
        }
    }
  
  
    public void setRecLineSpacing(int recLineSpacing) throws JposException 
    {
        // Clamps the requested spacing between RECLINE_SPACING_MIN and RECLINE_SPACING_MAX, both
        // converted from dots to the current map mode with the receipt's feed steps per inch. In
        // dot mode with 21 and 255, a request of 10 becomes 21 and 300 becomes 255. The sideways
        // line count and lines-to-cut are then recomputed from the stored spacing.
        MapModeCalculator calc = getMapModeCalculator();
        byte station = 2;
        int max = RECLINE_SPACING_MAX;
        int min = RECLINE_SPACING_MIN;
        if (POSPrinterConst.PTR_MM_DOTS != getPOSPrinterServiceState().getMapMode()) 
        {
            max = calc.convertMapModeToMapMode(POSPrinterConst.PTR_MM_DOTS, getPOSPrinterServiceState().getMapMode(),
                            RECLINE_SPACING_MAX, getPrinterHandleState().getFeedStepsPerInch(station));
            min = calc.convertMapModeToMapMode(POSPrinterConst.PTR_MM_DOTS, getPOSPrinterServiceState().getMapMode(),
                            RECLINE_SPACING_MIN, getPrinterHandleState().getFeedStepsPerInch(station));
        }

        if (max < recLineSpacing)
            recLineSpacing = max;
        if (min >= recLineSpacing)
            recLineSpacing = min;

        getStateManager().dirtyFlag(station, 0); // settings dirty
        getPOSPrinterServiceState().setRecLineSpacing(recLineSpacing);
        
        updateRecSidewaysMaxLines();
        updateRecLinesToPaperCut();
    }
    
    public void setSlpLineSpacing(int slpLineSpacing) throws JposException 
    {
        // Slip counterpart using SLPLINE_SPACING_MIN and SLPLINE_SPACING_MAX with station 4's feed
        // steps; only the sideways line count is updated afterwards.
        MapModeCalculator calc = getMapModeCalculator();
        byte station = 4;
        int max = SLPLINE_SPACING_MAX;
        int min = SLPLINE_SPACING_MIN;
        if (POSPrinterConst.PTR_MM_DOTS != getPOSPrinterServiceState().getMapMode()) 
        {
            max = calc.convertMapModeToMapMode(POSPrinterConst.PTR_MM_DOTS, getPOSPrinterServiceState().getMapMode(),
                            SLPLINE_SPACING_MAX, getPrinterHandleState().getFeedStepsPerInch(station));
            min = calc.convertMapModeToMapMode(POSPrinterConst.PTR_MM_DOTS, getPOSPrinterServiceState().getMapMode(),
                            SLPLINE_SPACING_MIN, getPrinterHandleState().getFeedStepsPerInch(station));
        }

        if (max < slpLineSpacing)
            slpLineSpacing = max;
        if (min >= slpLineSpacing)
            slpLineSpacing = min;

        getStateManager().dirtyFlag(station, 0); // settings dirty
        getPOSPrinterServiceState().setSlpLineSpacing(slpLineSpacing);
        
        updateSlpSidewaysMaxLines();
    }

    public void setSlpLineChars(int slpLineChars) throws JposException 
    {
        // Accepts only a cpl value for which findFont has a font in the current character set, and
        // throws JPOS_E_ILLEGAL otherwise. That font becomes current, SlpLineChars stores the
        // requested value, and both the font info and settings of station 4 are marked dirty.
        FontUtil fu = getFontUtil(POSPrinterConst.PTR_S_SLIP);
        FontUtil.FontInfo info = fu.findFont(slpLineChars, getPOSPrinterServiceState().getCharacterSet());
        if (null == info)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        fu.setCurrentFontInfo(info);
        getPOSPrinterServiceState().setSlpLineChars(slpLineChars);
        getStateManager().dirtyFlag((byte)4, 1);//fontinfo
        getStateManager().dirtyFlag((byte)4, 0);// settings
        updateViaFontUtil(POSPrinterConst.PTR_S_SLIP);
    }
        
    /**
     * This number approximates the maxline value while in sideways mode.
     */
    protected void updateSlpSidewaysMaxLines() throws JposException 
    {
        int width = getPrinterHandleState().getStationWidth((byte)4);
        int space = getPOSPrinterServiceState().getSlpLineSpacing();
        int map = getPOSPrinterServiceState().getMapMode();
        space = getMapModeCalculator().convertMapModeToMapMode(map, 1, 
                                                                space, getPrinterHandleState().getFeedStepsPerInch((byte)4));
        int maxl = Math.round((float)width / space);
        maxl = 19;
        getPOSPrinterServiceState().setSlpSidewaysMaxLines(maxl);
    }

    protected POSPrinterCmd feedUnitsForNextBlock(byte station)
    {
        // Any other station gets null.
        POSPrinterCmd feedUnits = null;
        //Adjusting the line feed amounts for an advance of 4 units
        //This is only done for slip station
        if (station == 4)
        {
           POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
           feedUnits = pf.createFeedUnitsCmd((short)4);
        }
        return feedUnits;
    }

    protected POSPrinterErrorEventContainer handleSWError(PrintErrorEvent pee)
    {
        // Wraps a software error in a JavaPOS error container. The station is translated to its
        // JavaPOS value, and a failed translation is ignored. Known printer codes set a text and
        // an error code; codes 1 and 256 also set levels 2 and 3. Unknown codes return the
        // container with only the station filled in.
        POSPrinterErrorEventContainer pec = POSPrinterErrorEventContainer.createContainer(this, 
                                                                         getPOSPrinterServiceState(),
                                                                         pee.getErrorStation());

        try 
        {
            pec.setEStation(getPrintUtil().getJposStation(pee.getErrorStation()));
        } 
        catch(JposException je) { } 
        catch (IllegalArgumentException iae) { }
        
        switch (pee.getPrinterErrorCode())
        {
            case 2:
                pec.setEString("Firmware Error");
                pec.setErrorCode(111);
                break;
            case 4:
                pec.setEString("Data Read Error");
                pec.setErrorCode(111);
                break;
            case 8:
                pec.setEString("Barcode Error (PDF417)");
                pec.setErrorCode(106);
                break;
            case 0:
                pec.setEString("Command failed to properly load");
                pec.setErrorCode(111);
                break;
            case 1:
                pec.setELevel(2);
                pec.setEString("Command Rejected");              
                pec.setErrorCode(109);
                break;
            case 256:
                pec.setELevel(3);
                pec.setEString("Device offline");
                pec.setErrorCode(108);
                break;
            default:
                break;
        }
        
        return pec;
    }

    /** The containers main job is to do the conversion mapping between the
     *  underlying printer error to the JavaPOS codes
     */
    protected POSPrinterErrorEventContainer handleHWError(PrintErrorEvent pee)
    {
        // Hardware counterpart. Covers open (codes 1, 2, 3) and empty paper (8, 16, 32) use the
        // extended error form with ErrorCodeExtended 201..204. Offline, no response, slip feed and
        // home errors use plain error codes. Unknown codes leave only the station set.
        POSPrinterErrorEventContainer pec = POSPrinterErrorEventContainer.createContainer(this, 
                                                                         getPOSPrinterServiceState(),
                                                                         pee.getErrorStation());
        try 
        {
            pec.setEStation(getPrintUtil().getJposStation(pee.getErrorStation()));
        }
        catch(JposException je) { } 
        catch (IllegalArgumentException iae) { }
        
        switch (pee.getPrinterErrorCode())
        {
            case 256:
                pec.setELevel(3);
                pec.setEString("Device offline");
                pec.setErrorCode(108);
                break;
            case 64:
                pec.setELevel(3);
                pec.setEString("Printer not responding");
                pec.setErrorCode(111);
                break;
            case 1:
                pec.setELevel(2);
                pec.setEString("Receipt cover open");
                pec.setErrorCode(114);
                pec.setErrorCodeExtended(201);
                break;
            case 2:
                pec.setELevel(2);
                pec.setEString("Slip cover open");
                pec.setErrorCode(114);
                pec.setErrorCodeExtended(201);
                break;
            case 3:
                pec.setELevel(2);
                pec.setEString("Journal cover open");
                pec.setErrorCode(114);
                pec.setErrorCodeExtended(201);
                break;                
            case 8:
                pec.setELevel(2);
                pec.setEString("Receipt empty");
                pec.setErrorCode(114);
                pec.setErrorCodeExtended(203);
                break;
            case 16:
                pec.setELevel(2);
                pec.setEString("Slip empty");
                pec.setErrorCode(114);
                pec.setErrorCodeExtended(204);
                break;
            case 32:
                pec.setELevel(2);
                pec.setEString("Journal empty");
                pec.setErrorCode(114);
                pec.setErrorCodeExtended(202);
                break;
            case 0:
                pec.setELevel(2);
                pec.setEString("Error in feeding Slip");
                pec.setErrorCode(111);
                break;
            case 128:
                pec.setELevel(2);
                pec.setEString("Home Error");
                pec.setErrorCode(111);
                pec.setErrorCode(111);
                break;
            default:
                break;
        }

        return pec;
    }
        

    
    
    
	protected POSPrinterCmd getFlashEraseCommand(byte sector)
    {
    	// Builds a two-command chain, enable line count first and then the erase of the given
    	// sector. Callers submit the head, which carries the erase with it.
    	POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
        POSPrinterCmd flash = pf.createEraseFlashSectorCmd(sector);
        
        POSPrinterCmd pc = ((IBM4610PrinterCmd.Factory)pf).createEnableLineCntCmd(true);
        pc.appendPOSPrinterCmd(flash);
        return pc;
	}



    /**
     *    Override the base class to allow event page turning on this printer...only applies for slip
     */
    protected void handleErrorEventOccurred(ErrorEvent errorEvent)
    {
        // While the service is not available, errors are cleared at once and never reach the
        // application.
        if (!isAvailable())
        {
    		doErrorClear((PrintErrorEvent)errorEvent);
    		return;
        }
        
        PrintErrorEvent pee = (PrintErrorEvent)errorEvent;
        // While changePrintSide has slip status disabled and the printer shows status 3 without
        // status 2, the event is answered with response 4 and not passed on. Every other event
        // goes to the base class.
        if (isSlpStatusDisabled() && getCurrentStatus().getStatus(3) && !getCurrentStatus().getStatus(2))
        {
        	// hard code the page turning response to 4 here
            pee.setResponse((byte)4);
            return;
        }
        super.handleErrorEventOccurred(errorEvent);
    }

    
    
    
    /**
    * This method converts Code 128 parsed bar code data into the printer's Code 128 data
    * @param inData the parsed bar code data
    * @return the converted bar code data
    */
    protected String parseCodebar128Parsed(String inData) throws JposException
    {
        int currentCharSet = 67; // assume 'C' set
        StringBuffer outData = new StringBuffer(inData.length());
 
        // An empty string returns before any charAt; a string of one character fails at charAt(1).
        if (0 >= inData.length())
            return "";

        if (inData.charAt(0) != '{')
            throw new JposException(JposConst.JPOS_E_ILLEGAL);

        // The start character must be A, B or C, written as 0x67, 0x68 or 0x69. After it, '{'
        // escapes switch sets, insert function codes or a shift, and '{{' gives a literal '{' in
        // set B only.
        int codeSet = inData.charAt(1);
        switch (codeSet)
        {
            case 'A':
                outData.append((char)0x67);
                currentCharSet = codeSet;
                break;
            case 'B':
                outData.append((char)0x68);
                currentCharSet = codeSet;
                break;
            case 'C':
                outData.append((char)0x69);
                currentCharSet = codeSet;
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        for (int i = 2; i < inData.length(); ++i)
        {
            int nextByte = inData.charAt(i);
            if (nextByte == '{')
            {
                // The escape consumes the next character, so a '{' at the very end throws
                // StringIndexOutOfBoundsException.
                nextByte = inData.charAt(++i);
                switch (nextByte)
                {
                	case '{':
                        if (currentCharSet == 'B')
                            outData.append((char)(0x5b));
                        else
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                		break;
                    case 'A':
                    {
                        if (currentCharSet == 'B' || currentCharSet == 'C')
                            currentCharSet = 'A';
                        else
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);

                        outData.append((char)(0x65));
                        break;
                    }
                    case 'B':
                    {
                        if (currentCharSet == 'A' || currentCharSet == 'C')
                            currentCharSet = 'B';
                        else
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);

                        outData.append((char)(0x64));
                        break;
                    }
                    case 'C':
                    {
                        if (currentCharSet == 'A' || currentCharSet == 'B')
                            currentCharSet = 'C';
                    else
                        throw new JposException(JposConst.JPOS_E_ILLEGAL);

                        outData.append((char)(0x63));
                        break;
                    }
                    case '1':
                    {
                        // '{1' is accepted in any set.
                        outData.append((char)(0x66));
                        break;
                    }
                    case '2': // code a
                    {
                        if (currentCharSet == 'A' || currentCharSet == 'B')
                            outData.append((char)0x61);
                        else
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        break;
                    }
                    case '3':   // code A
                    {
                        if (currentCharSet == 'A' || currentCharSet == 'B')
                            outData.append((char)0x60);
                        else
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        break;
                    }
                    case '4':   // code B and A...
                    {
                        // '{4' writes the same value the set-switch escapes use: 0x65 in A and
                        // 0x64 in B.
                        if (currentCharSet == 'A')
                            outData.append((char)0x65);
                        else if (currentCharSet == 'B')
                            outData.append((char)0x64);
                        else
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        break;
                    }
                    case 'S': // shift
                    {
                        if (currentCharSet != 'C')
                            outData.append((char)0x62);
                        else
                            throw new JposException(JposConst.JPOS_E_ILLEGAL);
                        break;
                    }
                    default:
                        // Unknown escapes are copied through unchanged, both characters.
                        outData.append('{');
                        outData.append((char)nextByte);
                        break;
                }
            }
            else if (currentCharSet == 'A' || currentCharSet == 'B')
            {
                // Sets A and B map ASCII to code values. Control characters (set A only) add 0x40,
                // 0x20..0x5F subtract 0x20, and lower case (set B only) subtracts 0x20, so 'A'
                // (0x41) becomes 0x21. Anything else is copied unchanged.
                if (nextByte >= 0x00 && nextByte <= 0x1F && currentCharSet == 'A')   
                    nextByte += 0x40;
                else if (nextByte >= 0x20 && nextByte <= 0x5F)   
                    nextByte -= 0x20;
                else if (nextByte >= 0x60 && nextByte <= 0x7F && currentCharSet == 'B')   
                    nextByte -= 0x20;

                outData.append((char)nextByte);                    
            }
            else // The data will be converted in pairs
            {
                // Set C gathers the characters up to the next '{' and writes them two digits at a
                // time, so "1234" becomes the values 12 and 34.
                ByteBuffer code128CBuffer = new ByteBuffer();
                int nextCode128CByte = 0;
                int j=0;

                while((i < inData.length()) && (nextByte != '{'))
                {
                    nextByte = inData.charAt(i);
                    if ((nextByte < '0' || nextByte > '9') && nextByte != '{')
                        code128CBuffer.append(Util.toHexString((byte)nextByte).getBytes());
                    if (nextByte != '{')
                    {
                        code128CBuffer.append((char)nextByte);
                        // On reaching '{' the index steps back one, so the outer loop's increment
                        // resumes exactly at that escape.
                        i++;
                    }
                    else
                        i--;
                }

                // Check for odd number bytes.  If this happens then write out the first byte before
                // writing the command the printer.
                if (0 != (code128CBuffer.getByteCount() % 2))
                {
                    // An odd count writes the first digit alone as its own value, so "123" gives 1
                    // and then 23.
                    nextCode128CByte=code128CBuffer.byteAt(j++)-'0';
                    outData.append((char)nextCode128CByte);
                }

                // This while loop is used to write out Code Set C bytes irrespective of total bytes.
                while(j < code128CBuffer.getByteCount())
                {
                    nextCode128CByte = (code128CBuffer.byteAt(j++) - '0') * 10;
                    nextCode128CByte += code128CBuffer.byteAt(j++) - '0';
                    outData.append((char)nextCode128CByte);
                }
            }
        }
        
        return outData.toString();
    }
    

    /**
     * Holds one proportional character between setPropFont's two passes: the 5-byte prefix, the
     * width and height from the size table, and a buffer of the bitmap's size that the second pass
     * fills.
     */
    private class CharacterEntry
    {
        public byte[] shortCommand;
        public int width = 0;
        public int height = 0;
        
        public byte[] data;
        public int size = 0;

        public CharacterEntry(byte[] cmd, int width, int height, byte[] data)
        {
            shortCommand = cmd;
            this.width = width;
            this.height = height;
            this.data = data;
            size = data.length;
        }

        public byte[] getCommandBytes()
        {
            // Returns the 7-byte header: the prefix followed by width and height, each written as
            // its low byte, so width 20 and height 24 add 0x14 and 0x18.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(7);
            try
            {
                baos.write(shortCommand);
                baos.write(width);
                baos.write(height);
            }
            catch (IOException e)
            {
                
            }
            return baos.toByteArray();
        }
    }

    /**
     * Setup the default charset and encoding if it is ever supported.  This code relies on the fact that
     * the DBCS MCT cell has been read from the printer already.
     * <p>Only used with DBCS printosr and fonts...
     * 
     * @param charSetList a <code>ArrayList</code> of character set integers
     * @exception JposException if an error occurs
     */
    private void setUpDBCharacters(ArrayList charSetList) throws JposException
    {
        // first, retrieve DBCS code page set in MCT (and setup font util if there is one)
        int codepage = -1;
        
        // Reads the DBCS code page as a big-endian 16-bit number: bytes 0x03, 0xA4 give 932. The
        // receipt gets three DBCS fonts from the thermal matrix at dot spacing 0, 1 and 3. The
        // slip gets three 16-high fonts at spacing 3, 1 and 0. The page becomes defaultCodePage
        // and is added to the list.
        ByteBuffer bb = readMCTValue(FontDownloader.MCT_CODEPAGE);
        byte s1 = bb.byteAt(0);
        byte s2 = bb.byteAt(1);
        codepage = (Util.unsignedInt(s1) << 8) + Util.unsignedInt(s2);

        if (0 > codepage)
            return;

        int station = 2;
        FontUtil fu = getFontUtil(station);
        
        
        bb = readMCTValue(FontDownloader.MCT_DB_SPACING);
        s1 = bb.byteAt(0);
        s2 = bb.byteAt(1);

        bb = readMCTValue(FontDownloader.MCT_THERM_MATRIX);
        byte spacing = 2;
        byte w = bb.byteAt(0);
        byte h = bb.byteAt(1);
        spacing=(byte)0;
        // cpl divides the receipt width by font width plus spacing, so a 24-dot font at spacing 0
        // on 576 dots gives 24.
        int cpl = getPrinterHandleState().getStationWidth((byte)2) / (w + spacing);
        // Two aspects, font width and font spacing to consider in regards to cpl...

        FontUtil.FontInfo fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, true, (byte)0);
        fInfo.dbcs = true;
        fu.addFont(fInfo);        
        spacing = 1;
        cpl = getPrinterHandleState().getStationWidth((byte)2) / (w + spacing);
        fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, true, (byte)0);
        fInfo.dbcs = true;
        fu.addFont(fInfo);        
        spacing = 3;
        cpl = getPrinterHandleState().getStationWidth((byte)2) / (w + spacing);
        fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, true, (byte)0);
        fInfo.dbcs = true;
        fu.addFont(fInfo);        
    
        // the slip station gets its DBCS fonts from the impact matrix
        station = 4;
        fu = getFontUtil(station);
        bb = readMCTValue(FontDownloader.MCT_IMPACT_MATRIX);
        h=16;
        w=16;
        // Slip fonts are 16 dots wide, or 9 when byte 1 of the impact matrix is 1; the first slip
        // font reuses spacing 3 left from the receipt loop.
        if(bb.byteAt(1) == 0x01)
        	w=9;
        
        cpl = getPrinterHandleState().getStationWidth((byte)4) / (w + spacing);
        fu.addFont(fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, true, (byte)0));
        fInfo.dbcs = true;
        spacing = 1;
        cpl = getPrinterHandleState().getStationWidth((byte)4) / (w + spacing);
        fu.addFont(fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, true, (byte)0));
        fInfo.dbcs = true;
        spacing = 0; // There is no dot spacing between characters
        cpl = getPrinterHandleState().getStationWidth((byte)4) / (w + spacing);
        fu.addFont(fInfo = new FontUtil.FontInfo(codepage, spacing, w, h, cpl, true, (byte)0));
        fInfo.dbcs = true;

        defaultCodePage=codepage;
        charSetList.add(new Integer(codepage));
    }
    		    
	
    /**
     * Message used when a proportional font is requested on an older-style printer.
     */
    private static final String TI12_NOTSUPPORTED = "TI 1/2 not supported.";

    /**
     * Expected start of a fixed-pitch font file, compared over its 23 characters.
     */
    private static final String FONT_NON_PROP_FILE_TAG = "IBMPosPrinterSingleFont";
    /**
     * Expected start of a proportional font file; setPropFont reads exactly this many bytes to
     * compare.
     */
    private static final String FONT_PROP_FILE_TAG = "IBM4610PropFont";
    
    /**
     * Selectors for isDwnLoadComplete.
     */
    private static final int PROP_FONT_DOWNLOAD = 1;
    private static final int NON_PROP_FONT_DOWNLOAD = 2;

    /**
     * Values of the colorMode JposEntry property read by setColorMode.
     */
    private static final int COLOR_MODE_OFF = 1;
    private static final int COLOR_MODE_ON = 2;
    
    /**
     * Selectors for processByteValue, choosing bitSetHigh or bitSetLow.
     */
    private static final int HIGH_BYTE = 1;
    private static final int LOW_BYTE = 2;
    
    /**
     * Name of the JposEntry property that setColorMode reads.
     */
    private static final String COLOR_MODE_ENTRY = "colorMode";

    /**
     * Built on first use by getStateUpdateVisitor.
     */
    private StateUpdateVisitor suVisitor = null;
    /**
     * Set when a download of the matching font type starts.
     */
    private boolean propFont = false;
    private boolean nonPropFont = false;
    /**
     * Set true at the end of a successful download of the matching type.
     */
    private boolean propDwnLoadComplete = false;
    private boolean nonPropDwnLoadComplete = false;
    /**
     * True after doDirectIOPrintDirection chose direction 2 or 4, which swap the axes.
     */
    private boolean isAlignmentSwapable = false;
    /**
     * 998 unless setUpDBCharacters replaces it with the printer's DBCS page;
     * setDefaultCharacterSet selects it.
     */
    private int defaultCodePage = 998;

    /**
     * Receipt (high) and slip (low) halves of MCT entry 0x56, bit 0 least significant; loaded by
     * processByteValue and written back through processBitSetHigh and processBitSetLow.
     */
    private BitSet bitSetHigh = new BitSet(8);
    private BitSet bitSetLow = new BitSet(8);
    
    /**
     * Holds the last result read in setMctMatrix.
     */
    private ByteBuffer byteBuffer=null;
    /**
     * One-element in/out buffer shared by the doReadMCT calls in doDirectIOGetFontInfo.
     */
    private int[] index = new int[1];

    /**
     * Line spacing limits in dots, converted to map mode by the spacing setters; setCharMinimums
     * replaces both minimums with values from the current fonts.
     */
    protected int SLPLINE_SPACING_MAX = 255;
    protected int RECLINE_SPACING_MAX = 255;
    protected int SLPLINE_SPACING_MIN = 6;
    protected int RECLINE_SPACING_MIN = 21;

}
