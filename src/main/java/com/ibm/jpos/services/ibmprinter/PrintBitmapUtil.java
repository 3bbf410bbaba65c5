/*
 * Turns an image file or URL into a printer bitmap and either prints it at once or stores it on
 * the device, and also stores text messages. doPrintBitmapPrep checks the station and cover, loads
 * the image, scales it with scaleImage, reduces it to black and white, grabs its pixels and asks
 * the PrintBitmapUtilImplementor to encode them byte by byte into a buffer with a three-byte
 * header. Stored bitmaps and messages are recorded in cacheVector and numbered from bitmapIndex
 * and messageIndex. Replacing a stored item makes the device clear its whole set of that type, and
 * the cache then re-downloads every remaining item under new indices.
 */
package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.util.HexDumper;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.ReplicateScaleFilter;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * JposConst and POSPrinterConst supply the JPOS_E_*, JPOS_EPTR_* and PTR_* values used unqualified
 * throughout.
 */
public class PrintBitmapUtil implements JposConst, Printer, POSPrinterConst {
    POSPrinterServiceState serviceState;
    DeviceServiceAbstraction serviceAbstraction;
    PrintBitmapUtilImplementor utilImp;
    /**
     * Next slot number for a stored bitmap, starting at 1; it is written into byte 0 of each
     * bitmap and advanced once per download or re-download.
     */
    public int bitmapIndex=1;
    /**
     * Counterpart of bitmapIndex for stored messages; it is inserted as the first character of
     * each message.
     */
    public int messageIndex=1;
    /**
     * Holds every stored bitmap and message keyed by type, station and number, so that after a
     * replacement the remaining ones can be downloaded again.
     */
    public CacheVector cacheVector=new CacheVector();
    private final static String className="PrintBitmapUtil";
    /**
     * The device state is cast to POSPrinterServiceState, so the abstraction must supply that
     * type; cover, async mode, capabilities and line widths are all read from it.
     */
    public PrintBitmapUtil(DeviceServiceAbstraction da,PrintBitmapUtilImplementor implementor)
    {
        Tracer.trace(4, className, "Constructor", "Entry");
        serviceAbstraction=da;
        serviceState=(POSPrinterServiceState)da.getDeviceServiceState();
        utilImp=implementor;
        Tracer.trace(4, className, "Constructor", "Exit");
    }
    
    /**
     * ImageIO reads BMP files too (Toolkit images do not); a file it cannot read is BADFORMAT.
     */
    Image loadFromDisk(String fileName) throws JposException
    {
        File f=new File(fileName);
        // A missing file is reported as NOEXIST before any read is tried.
        if (f.exists()==false)
        {
            throw new JposException(JPOS_E_NOEXIST);
        }
        Image scrImage=null;
        try
        {
            scrImage=ImageIO.read(f);
        }
        catch (IOException e)
        {
        }
        // ImageIO.read returns null for a format it does not recognise, and a swallowed
        // IOException also leaves null here, so both end as BADFORMAT.
        if (scrImage==null)
        {
            throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
        }
        return scrImage;
    }
    
    public void doPrintBitmapPrep(int station,String fileName, int width,int alignment,int printMode,int number)
    throws JposException
    {
        int tLineWidth=0;
        Image bitmapImage=null;
        byte [] pPtr=null;
        Tracer.trace(4, className, "doPrintBitmapPrep("+station+", "+fileName+", "+width+", "+alignment+", "+printMode+", "+number+")", "Entry");
        // The cover is checked only for synchronous output.
        if (serviceState.getAsyncMode() == false)
        {
            if (serviceState.getCoverOpen())
            {
                throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
            }
        }
        // an empty file name in mode 16 erases the stored bitmap
        if (("".equals(fileName))&&(printMode==16))
        {
            // The 10-byte array is a placeholder: with alignment -1, doSetBitmap removes any
            // bitmap stored under this number and re-downloads the others, but stores nothing new.
            doSetBitmap(station,new byte[10],-1,number);
            Tracer.trace(4, className, "doPrintBitmapPrep()","Bitmap cleared");
            return;
        }
        // Journal is rejected outright. A station value outside these three leaves tLineWidth at
        // 0, so any explicit width, and any image wider than zero, later fails as TOOBIG.
        switch (station)
        {
            case PTR_S_JOURNAL:
                throw new JposException(JPOS_E_ILLEGAL);
            case PTR_S_SLIP:
                tLineWidth=serviceState.getSlpLineWidth();
                if (serviceState.getCapSlpBitmap()==false)
                {
                    throw new JposException(JPOS_E_FAILURE);
                }
                // Printing on the slip in mode 2 needs paper inserted, unless output is
                // asynchronous.
                if ((printMode==2)&&(utilImp.isSlipReady()==false)&&(serviceState.getAsyncMode()==false))
                {
                    throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
                }
                break;
            case PTR_S_RECEIPT:
                tLineWidth=serviceState.getRecLineWidth();
                if (serviceState.getCapRecBitmap()==false)
                {
                    throw new JposException(JPOS_E_FAILURE);
                }
                break;
        }
        // The limit is checked before rounding; the width is then rounded down to whole bytes, so
        // 203 dots become 200.
        if ((width!=PTR_BM_ASIS)&&(width>tLineWidth))
            throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
        if (width!=PTR_BM_ASIS)
        {
            width=(width/8)*8;
        }
        // Maps the JavaPOS alignment constants to the device codes 0 left, 1 center, 2 right; a
        // value of 0 is also taken as left.
        switch (alignment)
        {
            case PTR_BM_CENTER:
                alignment=1;
                break;
            case PTR_BM_RIGHT:
                alignment=2;
                break;
            case 0:
            case PTR_BM_LEFT:
                alignment=0;
                break;
            default:
                throw new JposException(JPOS_E_ILLEGAL);
        }
        // The implementor can reject the station and mode combination here, before any image is
        // loaded.
        utilImp.checkMode(station,printMode);
        // The image observer; a Canvas needs no display.
        Component iFrame=new Canvas();
        Image BitmapImage=null;
        Image redBitmapImage=null;
        try
        {
            URL  iURL=new URL(fileName);
            if (iURL.getProtocol().equalsIgnoreCase("file"))
            {
                fileName=(iURL.getHost().length()==0)?iURL.getFile():iURL.getHost()+":"+iURL.getFile();
                bitmapImage=loadFromDisk(fileName);
            }
            else
            {
                bitmapImage=ImageIO.read(iURL);
                if (bitmapImage==null)
                {
                    throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
                }
            }
        }
        catch (MalformedURLException e)
        {
            //try file 
            bitmapImage=loadFromDisk(fileName);
        }
        catch (Exception ee)
        {
            // Any other failure, including a JposException from loadFromDisk or from the null
            // check above, is reported as BADFORMAT.
            throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
        }
        // An ASIS image is checked against the line width only after loading, because only then is
        // its width known.
        waitForImage(bitmapImage,iFrame);
        if ((width==PTR_BM_ASIS)&&(bitmapImage.getWidth(iFrame)>tLineWidth))
        {
            throw new JposException(JPOS_E_EXTENDED,JPOS_EPTR_TOOBIG);
        }
        //----------------------------------------------------------------
        // scale, reduce to black and white, then grab the pixels
        Toolkit t=Toolkit.getDefaultToolkit();
        // For example, a 576-dot line allows 72 bytes per line.
        int maxBytesPerLine=tLineWidth/8;
        int prog;
        int stationMaxBitmapHeight=utilImp.getStationMaxBitmapHeight(station);
        int maxBytesPerWrite=utilImp.getMaxBytesPerWrite(station);
        // Besides the requested width, scaleImage may shrink the image further so its byte size
        // fits one write.
        BitmapImage=scaleImage(bitmapImage,iFrame,width,maxBytesPerWrite);
        PrintBitmapBWImageFilter bwIF=new PrintBitmapBWImageFilter();
        redBitmapImage=t.createImage(new FilteredImageSource(BitmapImage.getSource(),bwIF));
        waitForImage(redBitmapImage,iFrame);
        int redWidth=redBitmapImage.getWidth(iFrame);
        int redHeight=redBitmapImage.getHeight(iFrame);
        //----------------------------------------------------------------
        int [] pixels = new int [redWidth * redHeight];
        // Width and height of -1 grab the whole image into pixels, row by row, redWidth entries
        // per row.
        PixelGrabber pg = new PixelGrabber(redBitmapImage, 0, 0, -1, -1, pixels, 0, redWidth);
        try 
        {
            pg.grabPixels();
        } 
        catch (InterruptedException e) 
        {
            throw new JposException(JPOS_E_EXTENDED,JPOS_EPTR_BADFORMAT);
        }
        // At trace level 4 or above, with a display, the original, scaled and black-and-white
        // images are shown for inspection.
        if (Tracer.getTraceLevel()>3 && !GraphicsEnvironment.isHeadless())
        {
            DebugGraphicsFrame dFrame=new DebugGraphicsFrame();
            dFrame.setImages(bitmapImage,BitmapImage,redBitmapImage);
            dFrame.show();
        }
        if (redBitmapImage.getWidth(iFrame)>tLineWidth)
        {
            throw new JposException(JPOS_E_EXTENDED,JPOS_EPTR_TOOBIG);
        }
        int bWidth;
        int bHeight;
        // Both are rounded up to whole bytes: a 200 by 100 image gives bWidth 25 and bHeight 13.
        bWidth=((redBitmapImage.getWidth(iFrame)-1)/8)+1;
        bHeight=((redBitmapImage.getHeight(iFrame)-1)/8)+1;
        if (bWidth>maxBytesPerLine)
        {
            Tracer.trace(4, className, "doPrintBitmapPrep()","Bitmap width to big: "+bWidth+" - "+maxBytesPerLine);
            throw new JposException(JPOS_E_EXTENDED,JPOS_EPTR_TOOBIG);
        }
        if (bHeight>stationMaxBitmapHeight)
        {
            Tracer.trace(4, className, "doPrintBitmapPrep()","Bitmap height to big: "+bHeight+" - "+stationMaxBitmapHeight);
            throw new JposException(JPOS_E_EXTENDED,JPOS_EPTR_TOOBIG);
        }
        // getNextByteForStation walks this pixel data and sets done when it has produced the last
        // byte.
        PrintBitmapImageInfo imgInfo=new PrintBitmapImageInfo(0L,0L,redBitmapImage.getWidth(iFrame),redBitmapImage.getHeight(iFrame),false,pixels);
        // The buffer must hold three header bytes plus every encoded byte; with bWidth 25 and
        // bHeight 13 that is 2600 plus 100 spare.
        pPtr=new byte[(bWidth*bHeight*8)+100];   // add extra 100 bytes for cushion
        prog=0;
        // Byte 0 is an index slot that doSetBitmap overwrites with bitmapIndex; bytes 1 and 2 hold
        // the byte width and height, one byte each.
        pPtr[prog++]=0;
        pPtr[prog++]=(byte)bWidth;
        pPtr[prog++]=(byte)bHeight;
        while (imgInfo.done==false)
        {
            int data=utilImp.getNextByteForStation(station,imgInfo);
            pPtr[prog++]=(byte)data;
        }
        // Mode 16 stores the bitmap under number; any other mode prints it at once, passing 2 as
        // the mode to doPrinting.
        if (printMode==16)
        {
            doSetBitmap(station,pPtr,alignment,number);
        }
        else
            utilImp.doPrinting(station,pPtr,alignment,2);
        Tracer.trace(4, className, "doPrintBitmapPrep()", "Exit");
    }
    
    /**
     * Stamps the bitmap with the next index and keeps the cache and device in step. A new number
     * is added and downloaded alone. An existing number makes the device clear all its bitmaps,
     * after which every cached bitmap is downloaded again with fresh consecutive indices.
     * Alignment -1 removes the entry without adding one; when nothing was stored under the number,
     * only the counter advances.
     */
    public void doSetBitmap(int station,byte [] bitmap,int alignment,int number) throws JposException
    {
        Tracer.trace(4, className, "doSetBitmap("+station+","+alignment+","+number+")", "Entry");
        bitmap[0]=(byte)bitmapIndex;
        Tracer.trace(4, className, "doSetBitmap()","bitmapIndex = "+bitmapIndex);
        CacheVectorEntry cve=new CacheVectorEntry(station,alignment,bitmap,false,number,bitmapIndex,cacheVector.BITMAP);
        bitmapIndex++;
        // Example: with bitmapIndex 3 and A stored as 1 and B as 2, replacing B stamps the new B
        // with 3, then re-downloads A as 4 and the new B as 5, leaving the counter at 6.
        if (cacheVector.exists(cacheVector.BITMAP,station,number)==true)
        {
            Tracer.trace(4, className, "doSetBitmap()","Bitmap existed, clearing and redownloading.");
            utilImp.clearBitmaps();
            cacheVector.remove(cacheVector.BITMAP,station,number);
            // The new entry is added before re-downloading, so it is sent along with the remaining
            // ones.
            if (alignment!=-1)
            {
                cacheVector.add(cve);
            }
            cacheVector.clearAllDownloaded(cacheVector.BITMAP);
            for (int i=0;i<cacheVector.size();i++)
            {
                CacheVectorEntry tCVE=(CacheVectorEntry)cacheVector.elementAt(i);
                if (tCVE.type==cacheVector.BITMAP)
                {
                    tCVE.bitmap[0]=(byte)bitmapIndex;
                    try 
                    {
                        utilImp.downloadData(tCVE.station,tCVE.bitmap,tCVE.alignment,tCVE.number);
                    } 
                    catch (JposException e) 
                    {
                        // A failing download drops that entry from the cache and stops; entries
                        // after it in the cache are not re-downloaded.
                        cacheVector.remove(cacheVector.BITMAP,tCVE.station,tCVE.number);
                        throw e;
                    }
                    tCVE.index=bitmapIndex;
                    Tracer.trace(4, className, "doSetBitmap()","reDownloaded "+tCVE.number+" to "+bitmapIndex);
                    bitmapIndex++;
                }
            }
        }
        else
        {
            if (alignment!=-1)
            {
                cacheVector.add(cve);
                try 
                {
                    utilImp.downloadData(cve.station,cve.bitmap,cve.alignment,cve.number);
                } 
                catch (JposException e) 
                {
                    // Removing the entry on failure keeps the cache from listing a bitmap the
                    // device lacks.
                    cacheVector.remove(cacheVector.BITMAP,cve.station,cve.number);
                    throw e;
                }
                Tracer.trace(4, className, "doSetBitmap()","Downloaded "+cve.number+" to "+(bitmapIndex-1));
            }
        }
        Tracer.trace(4, className, "doSetBitmap()", "Exit");
    }
    
    /**
     * Stores text under location the same way doSetBitmap stores bitmaps, but keyed with station
     * -1 and always downloaded to the receipt station with alignment 0.
     */
    public void doSetLogo(int location,String data) throws JposException
    {
        Tracer.trace(4, className,"doSetLogo("+location+","+data+")", "Entry");
        StringBuffer message=new StringBuffer(data);
        // The index travels as the first character of the message, so a re-download only has to
        // replace that character.
        message.insert(0,(char)messageIndex);
        if (Tracer.getTraceLevel()>3)
        {
            StringBuffer c=new StringBuffer();
            new HexDumper("doSetLogo: ",message,-1,c);
            Tracer.trace(4,className,"doSetLogo()","Data = "+c);
        }
        Tracer.trace(4, className, "doSetLogo()","messageIndex = "+messageIndex);
        CacheVectorEntry cve=new CacheVectorEntry(-1,-1,message.toString(),false,location,messageIndex,cacheVector.MESSAGE);
        messageIndex++;
        if (cacheVector.exists(cacheVector.MESSAGE,-1,location)==true)
        {
            Tracer.trace(4, className, "doSetLogo()","Message existed, clearing and redownloading.");
            utilImp.clearMessages();
            cacheVector.remove(cacheVector.MESSAGE,-1,location);
            cacheVector.add(cve);  
            cacheVector.clearAllDownloaded(cacheVector.MESSAGE);
            for (int i=0;i<cacheVector.size();i++)
            {
                CacheVectorEntry tCVE=(CacheVectorEntry)cacheVector.elementAt(i);
                if (tCVE.type==cacheVector.MESSAGE)
                {
                    StringBuffer m=new StringBuffer(tCVE.message);
                    // Each re-downloaded message gets a fresh index in cache order, overwriting
                    // the one it was stored with.
                    m.setCharAt(0,(char)messageIndex);
                    utilImp.downloadData(PTR_S_RECEIPT,m.toString(),0,tCVE.number);
                    tCVE.index=messageIndex;
                    Tracer.trace(4, className, "doSetLogo()","reDownloaded "+tCVE.number+" to "+messageIndex);
                    messageIndex++;
                }
            }
        }
        else
        {
            cacheVector.add(cve);
            utilImp.downloadData(PTR_S_RECEIPT,cve.message,0,cve.number);
            Tracer.trace(4, className, "doSetLogo()","Downloaded "+cve.number+" to "+(messageIndex-1));
        }
        
        Tracer.trace(4, className, "doSetLogo()","Exit");
    }
    
    /*----------------------------------------------------------------------------------------
     Scales the image to the requested width (unless PTR_BM_ASIS), then shrinks it further
     when its byte size exceeds what a single write can carry.
    ----------------------------------------------------------------------------------------*/
    public Image scaleImage(Image image,Component iFrame,int width,int maxBytesPerWrite) throws JposException
    {
        Tracer.trace(4, className, "scaleImage("+width+", "+maxBytesPerWrite+")", "Entry");
        // maxBytesPerWrite is multiplied by 8 and compared with width*height/8, the byte size of a
        // 1-bit image.
        int maxPrintBytes=maxBytesPerWrite*8;
        float scaleFactor;
        int scaleWidth;
        int scaleHeight;
        if (width==PTR_BM_ASIS)
        {
            // no scaling
            scaleFactor=1.0f;
        }
        else 
        {
            // Example: a 400 by 300 image asked for width 200 gives a factor of 0.5 and a size of
            // 200 by 150, then 200 by 144 after rounding to multiples of 8.
            scaleFactor = (float)width/(float)image.getWidth(iFrame);
        }
        scaleWidth=(int)((float) image.getWidth(iFrame)*scaleFactor);
        scaleHeight= (int) ((float) image.getHeight(iFrame)*scaleFactor);
        scaleWidth=(scaleWidth/8)*8;
        scaleHeight=(scaleHeight/8)*8;
        // Continuing the example: 3600 bytes against a maxBytesPerWrite of 256 (a 2048 limit)
        // gives a factor of about 0.754, so 150 by 108, then 144 by 104, which is 1872 bytes.
        if (((scaleWidth*scaleHeight)/8)>maxPrintBytes)
        {
            float origSize = scaleWidth*scaleHeight/8.0f;
            // shrink both sides by the same factor so the byte size fits
            float shrinkScaleFactor = (float) Math.sqrt(maxPrintBytes/origSize);
            // A maxBytesPerWrite of 0 gives a factor of 0, which leaves the size unchanged.
            if (shrinkScaleFactor > 0) 
            {
                int shrinkedWidth = (int)(scaleWidth * shrinkScaleFactor);
                int shrinkedHeight = (int)(scaleHeight * shrinkScaleFactor);
                shrinkedWidth = (shrinkedWidth/8)*8;
                shrinkedHeight = (shrinkedHeight/8)*8;
                scaleWidth=shrinkedWidth;
                scaleHeight=shrinkedHeight;
            }
        }
        // Replication copies or drops pixels without blending, so black-and-white edges stay
        // sharp.
        ReplicateScaleFilter rsf = new ReplicateScaleFilter(scaleWidth,scaleHeight);
        Toolkit t=Toolkit.getDefaultToolkit();
        image=t.createImage(new FilteredImageSource(image.getSource(),rsf));
        waitForImage(image,iFrame);
        Tracer.trace(4, className, "scaleImage()", "Exit");
        return image;
    }
    
    /**
     * Blocks until img has loaded, up to 10 seconds. checkID with true starts the load, and an
     * interruption or a load error is reported as BADFORMAT.
     */
    public void waitForImage(Image img,Component iFrame)
    throws JposException
    {
        Tracer.trace(4, className, "waitForImage()", "Entry");
        MediaTracker mt=new MediaTracker(iFrame);
        mt.addImage(img,1);
        mt.checkID(1,true);
        try
        {
            mt.waitForAll(10000);
        }
        catch (InterruptedException ee)
        {
            throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
        }
        if (mt.isErrorAny()==true)
        {
            throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_BADFORMAT);
        }
        Tracer.trace(4, className, "waitForImage()", "Exit");
    }
}
