/*
 * Converts printer measurements between the JavaPOS map modes (dots, thousandths of an inch,
 * twips, hundredths of a millimetre) and rewrites the stored receipt, slip and journal sizes when
 * the map mode changes. Every conversion between two modes goes through printer dots: the value is
 * turned into dots at a given resolution and then into the target unit, with rounding at each
 * step. massConversion reads the current mode and sizes from the service state and the resolutions
 * from the handle state, then writes the converted values back, with fixed corrections for printer
 * ID 17.
 */
package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.posj.printer.PrinterHandleState;

import java.util.StringTokenizer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class MapModeCalculator
                implements JposConst, POSPrinterConst
{

    public MapModeCalculator()
    {
    }

    /**
     * Turns a length in the given map mode into dots at dpi dots per inch, rounded to the nearest
     * dot; any map mode outside the four cases yields 0. Example: 500 English units (half an inch)
     * at 200 dpi give round(500*200/1000) = 100 dots, and 2540 metric units (25.4 mm) at 200 dpi
     * give 200 dots.
     */
    public int convertToPrinterDots(int inMapMode, int units, int dpi)
                    throws JposException
    {
        int dots = 0;
        switch(inMapMode)
        {
            case PTR_MM_DOTS:
                dots = units;
                break;

            case PTR_MM_ENGLISH:
                dots = Math.round((units * dpi) / 1000F);
                break;

            case PTR_MM_TWIPS:
                dots = Math.round((units * dpi) / 1440F);
                break;

            case PTR_MM_METRIC:
                dots = Math.round((units * dpi) / 2540F);
                break;
        }
        return dots;
    }

    /**
     * Inverse of convertToPrinterDots: scales the dots up by the mode's units per inch, divides by
     * dpi in float and rounds; an unknown map mode yields 0. Example: 100 dots at 200 dpi give
     * 100*1000/200 = 500 English units or 100*1440/200 = 720 twips.
     */
    public int convertDotsToMapMode(int mapMode, int dots, int dpi)
    {
        int units = 0;
        switch(mapMode)
        {
            case PTR_MM_DOTS:
                units = dots;
                break;

            case PTR_MM_ENGLISH:
                dots *= 1000;
                units = Math.round((float)dots / (float)dpi);
                break;

            case PTR_MM_TWIPS:
                dots *= 1440;
                units = Math.round((float)dots / (float)dpi);
                break;

            case PTR_MM_METRIC:
                dots *= 2540;
                units = Math.round((float)dots / (float)dpi);
                break;
        }
        return units;
    }

    /**
     * Each side that is not dots rounds once, so results can drift from a direct ratio. Example:
     * 500 English units at 203 dpi become round(101.5) = 102 dots, then round(102*2540/203) = 1276
     * metric units, where half an inch is exactly 1270.
     */
    public int convertMapModeToMapMode(int oldMapMode, int newMapMode, int units, int dpi)
                    throws JposException
    {
        // map mode 1 is printer dots
        if(PTR_MM_DOTS != oldMapMode)
            units = convertToPrinterDots(oldMapMode, units, dpi);
        if(PTR_MM_DOTS == newMapMode)
            return units;
        else
            return convertDotsToMapMode(newMapMode, units, dpi);
    }

    /**
     * The state's own map mode is not changed here, so this has to run while sps still reports the
     * old mode; once it already equals mapMode the method returns at once and converts nothing.
     */
    public void massConversion(SdiPOSPrinterServiceState sps, PrinterHandleState psps, int mapMode)
                    throws JposException
    {
        int oldMapMode = sps.getMapMode();
        if(mapMode == oldMapMode)
            return;
        // Horizontal resolutions per station, using the handle station codes that
        // PrintUtil.getHandleStation produces (4 slip, 2 receipt, 8 journal).
        int slpStepsPerInch = psps.getDotsPerInchWide((byte)4);
        int recStepsPerInch = psps.getDotsPerInchWide((byte)2);
        int jrnStepsPerInch = psps.getDotsPerInchWide((byte)8);
        int yDPI = 0;
        int t = 0;
        int xPageArea = 0;
        int yPageArea = 0;
        int xPageAreaSize = 0;
        int yPageAreaSize = 0;
        int xPrintArea = 0;
        int yPrintArea = 0;
        int xPrintAreaSize = 0;
        int yPrintAreaSize = 0;
        int hPosition = 0;
        int vPosition = 0;
        int pageAreaWidth = 0;
        int pageAreaHeight = 0;
        int printAreaWidth = 0;
        int printAreaHeight = 0;
        if(sps.getCapRecPresent())
        {
            t = sps.getRecLineWidth();
            // For printer ID 17 a twips or metric receipt line width is stored one less than the
            // plain conversion; every other printer and mode stores the conversion unchanged.
            if(psps.getPrinterID() == 17)
                if(mapMode == PTR_MM_TWIPS || mapMode == PTR_MM_METRIC)
                    sps.setRecLineWidth(convertMapModeToMapMode(oldMapMode, mapMode, t, recStepsPerInch) - 1);
                else
                    sps.setRecLineWidth(convertMapModeToMapMode(oldMapMode, mapMode, t, recStepsPerInch));
            else
                sps.setRecLineWidth(convertMapModeToMapMode(oldMapMode, mapMode, t, recStepsPerInch));
            // From here on, recStepsPerInch holds the receipt feed-step resolution. Line spacing
            // and the vertical position below are converted with it.
            recStepsPerInch = psps.getFeedStepsPerInch((byte)2);
            t = sps.getRecLineHeight();
            // Line height uses the receipt's vertical dot resolution, not the feed-step one used
            // for spacing.
            yDPI = psps.getDotsPerInchHigh((byte)2);
            // For printer ID 17 a metric line height is stored one more than the plain conversion.
            if(psps.getPrinterID() == 17)
            {
                if(mapMode == PTR_MM_METRIC)
                    sps.setRecLineHeight(convertMapModeToMapMode(oldMapMode, mapMode, t, yDPI) + 1);
                else
                    sps.setRecLineHeight(convertMapModeToMapMode(oldMapMode, mapMode, t, yDPI));
            } else
            {
                sps.setRecLineHeight(convertMapModeToMapMode(oldMapMode, mapMode, t, yDPI));
            }
            t = sps.getRecLineSpacing();
            // For printer ID 17 a twips line spacing carries a fixed offset of 29: it is removed
            // before converting from twips and added back when converting to twips, and metric
            // results are lowered by one. Example at 144 feed steps per inch: twips spacing 329
            // becomes 300, round(300*144/1440) = 30 steps, then round(30*1000/144) = 208 English
            // units.
            if(psps.getPrinterID() == 17)
            {
                if(oldMapMode == PTR_MM_TWIPS)
                    t -= 29;
                if(mapMode == PTR_MM_TWIPS)
                    sps.setRecLineSpacing(convertMapModeToMapMode(oldMapMode, mapMode, t, recStepsPerInch) + 29);
                else
                if(mapMode == PTR_MM_METRIC)
                    sps.setRecLineSpacing(convertMapModeToMapMode(oldMapMode, mapMode, t, recStepsPerInch) - 1);
                else
                    sps.setRecLineSpacing(convertMapModeToMapMode(oldMapMode, mapMode, t, recStepsPerInch));
            } else
            {
                sps.setRecLineSpacing(convertMapModeToMapMode(oldMapMode, mapMode, t, recStepsPerInch));
            }
            // Positions and areas are converted only for printers other than IDs 17 and 21; for
            // those two they keep their old-mode values.
            if(psps.getPrinterID() != 17 && psps.getPrinterID() != 21)
            {
                t = sps.getHorizontalPosition();
                // The horizontal position is converted with the receipt's horizontal dpi, queried
                // again because recStepsPerInch now holds the feed-step value that the vertical
                // position uses.
                sps.setHorizontalPosition(convertMapModeToMapMode(oldMapMode, mapMode, t, psps.getDotsPerInchWide((byte)2)));
                t = sps.getVerticalPosition();
                sps.setVerticalPosition(convertMapModeToMapMode(oldMapMode, mapMode, t, recStepsPerInch));
                byte bs = 2;
                StringBuffer pageArea = sps.getPageArea();
                StringBuffer printArea = sps.getPrintArea();
                // Both strings are read as comma-separated "x,y,width,height". Each loop pass
                // takes four tokens, so with several groups the last one wins, an empty string
                // leaves the values at 0, and a short group or non-numeric token throws from
                // nextElement or the Integer constructor.
                StringTokenizer stPageArea = new StringTokenizer(pageArea.toString(), ",");
                StringTokenizer stPrintArea = new StringTokenizer(printArea.toString(), ",");
                while(stPageArea.hasMoreElements())
                {
                    xPageArea = (new Integer(stPageArea.nextElement().toString())).intValue();
                    yPageArea = (new Integer(stPageArea.nextElement().toString())).intValue();
                    xPageAreaSize = (new Integer(stPageArea.nextElement().toString())).intValue();
                    yPageAreaSize = (new Integer(stPageArea.nextElement().toString())).intValue();
                }

                while(stPrintArea.hasMoreElements())
                {
                    xPrintArea = (new Integer(stPrintArea.nextElement().toString())).intValue();
                    yPrintArea = (new Integer(stPrintArea.nextElement().toString())).intValue();
                    xPrintAreaSize = (new Integer(stPrintArea.nextElement().toString())).intValue();
                    yPrintAreaSize = (new Integer(stPrintArea.nextElement().toString())).intValue();
                }

                // Only widths and heights are converted; the origins x and y are written back as
                // read.
                pageAreaWidth = convertMapModeToMapMode(oldMapMode, mapMode, xPageAreaSize, psps.getDotsPerInchWide(bs));
                pageAreaHeight = convertMapModeToMapMode(oldMapMode, mapMode, yPageAreaSize, psps.getDotsPerInchHigh(bs));
                printAreaWidth = convertMapModeToMapMode(oldMapMode, mapMode, xPrintAreaSize, psps.getDotsPerInchWide(bs));
                printAreaHeight = convertMapModeToMapMode(oldMapMode, mapMode, yPrintAreaSize, psps.getDotsPerInchHigh(bs));
                sps.setMaxHorizontalPosition(printAreaWidth);
                sps.setMaxVerticalPosition(printAreaHeight);
                printArea = new StringBuffer();
                printArea.append(xPrintArea);
                printArea.append(",");
                printArea.append(yPrintArea);
                printArea.append(",");
                printArea.append(printAreaWidth);
                printArea.append(",");
                printArea.append(printAreaHeight);
                sps.setPrintArea(printArea);
                // The same new buffer goes to both the service state and the shared
                // DirectIOFullPageMode instance, so both hold the converted area.
                DirectIOFullPageMode.getDirectIOFullPageMode().setPrintArea(printArea);
                pageArea = new StringBuffer();
                pageArea.append(xPageArea);
                pageArea.append(",");
                pageArea.append(yPageArea);
                pageArea.append(",");
                pageArea.append(pageAreaWidth);
                pageArea.append(",");
                pageArea.append(pageAreaHeight);
                sps.setPageArea(pageArea);
                DirectIOFullPageMode.getDirectIOFullPageMode().setPageArea(pageArea);
            }
        }
        // The slip has no printer-specific corrections and no position or area conversion.
        if(sps.getCapSlpPresent())
        {
            t = sps.getSlpLineWidth();
            sps.setSlpLineWidth(convertMapModeToMapMode(oldMapMode, mapMode, t, slpStepsPerInch));
            // From here on, slpStepsPerInch holds the slip feed-step resolution.
            slpStepsPerInch = psps.getFeedStepsPerInch((byte)4);
            t = sps.getSlpLineSpacing();
            sps.setSlpLineSpacing(convertMapModeToMapMode(oldMapMode, mapMode, t, slpStepsPerInch));
            t = sps.getSlpLineHeight();
            // Slip line height is converted at a fixed 48 rather than a resolution from the handle
            // state.
            yDPI = 48;
            sps.setSlpLineHeight(convertMapModeToMapMode(oldMapMode, mapMode, t, yDPI));
        }
        // Only width, height and spacing are converted for the journal; positions and areas are
        // left alone.
        if(sps.getCapJrnPresent())
        {
            t = sps.getJrnLineWidth();
            if(psps.getPrinterID() == 17)
                if(mapMode == PTR_MM_TWIPS || mapMode == PTR_MM_METRIC)
                    sps.setJrnLineWidth(convertMapModeToMapMode(oldMapMode, mapMode, t, jrnStepsPerInch) - 1);
                else
                    sps.setJrnLineWidth(convertMapModeToMapMode(oldMapMode, mapMode, t, jrnStepsPerInch));
            else
                sps.setJrnLineWidth(convertMapModeToMapMode(oldMapMode, mapMode, t, jrnStepsPerInch));
            // From here on, jrnStepsPerInch holds the journal feed-step resolution. The journal
            // follows the same rules as the receipt.
            jrnStepsPerInch = psps.getFeedStepsPerInch((byte)8);
            t = sps.getJrnLineHeight();
            yDPI = psps.getDotsPerInchHigh((byte)8);
            if(psps.getPrinterID() == 17)
            {
                if(mapMode == PTR_MM_METRIC)
                    sps.setJrnLineHeight(convertMapModeToMapMode(oldMapMode, mapMode, t, yDPI) + 1);
                else
                    sps.setJrnLineHeight(convertMapModeToMapMode(oldMapMode, mapMode, t, yDPI));
            } else
            {
                sps.setJrnLineHeight(convertMapModeToMapMode(oldMapMode, mapMode, t, yDPI));
            }
            t = sps.getJrnLineSpacing();
            if(psps.getPrinterID() == 17)
            {
                if(oldMapMode == PTR_MM_TWIPS)
                    t -= 29;
                if(mapMode == PTR_MM_TWIPS)
                    sps.setJrnLineSpacing(convertMapModeToMapMode(oldMapMode, mapMode, t, jrnStepsPerInch) + 29);
                else
                if(mapMode == PTR_MM_METRIC)
                    sps.setJrnLineSpacing(convertMapModeToMapMode(oldMapMode, mapMode, t, jrnStepsPerInch) - 1);
                else
                    sps.setJrnLineSpacing(convertMapModeToMapMode(oldMapMode, mapMode, t, jrnStepsPerInch));
            } else
            {
                sps.setJrnLineSpacing(convertMapModeToMapMode(oldMapMode, mapMode, t, jrnStepsPerInch));
            }
        }
    }
}
