/*
 * Implements the JavaPOS POSPrinter service for the SureOne receipt printer on top of
 * POSPrinterServiceImp. Public JavaPOS calls are validated and converted from map-mode units to
 * printer dots or printer codes, then turned into command objects by the handle's
 * IBMSureonePrinterCmd factory. Each command is either claimed by PrintUtil for transaction or
 * page-mode buffering, or submitted to the handle and followed by postSubmit. Slip operations and
 * most DirectIO requests throw JPOS_E_ILLEGAL. Setup registers fonts and code pages in the receipt
 * FontUtil, and setCharacterSet, setRecLineChars and setRecLineSpacing later read the current font
 * to pick commands. Stored bitmaps and logos wait in the PrinterHandleState until printed, and
 * printer error codes are turned into error containers for the base class.
 */
package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.SdiPOSPrinterServiceState;
import com.ibm.jpos.services.sdiibmprinter.DBCSFontInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.sdiibmprinter.FontUtil;
import com.ibm.jpos.services.sdiibmprinter.IBMSureoneStateManager;
import com.ibm.jpos.services.sdiibmprinter.MapModeCalculator;
import com.ibm.jpos.services.sdiibmprinter.POSPrinterErrorEventContainer;
import com.ibm.jpos.services.sdiibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.sdiibmprinter.PrintGetDirectIOFontInfo;
import com.ibm.jpos.services.sdiibmprinter.PrintUtil;
import com.ibm.jpos.services.sdiibmprinter.StateUpdateVisitor;
import com.ibm.jpos.services.sdiibmprinter.ibmsureone.SureonePrintBitmapData;
import com.ibm.jutil.FileUtil;
import com.ibm.jutil.TimeStamp;
import com.ibm.jutil.Util;
import com.ibm.posj.DefaultPOSPrinterCmd;
import com.ibm.posj.HandleException;
import com.ibm.posj.IBMSureonePrinterCmd;
import com.ibm.posj.POSPrinterCmd;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.printer.PrinterHandleState;
import com.ibm.posj.printer.event.PrintErrorEvent;
import com.ibm.posj.util.ByteBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * <code>IBMSureonePrinterServiceImp</code> is a JavaPOS service implementation
 * for the IBM SureOne Family of Printers.
 */
public class IBMSureonePrinterServiceImp extends POSPrinterServiceImp
{
	/**
	 * Values of the colorMode configuration entry read by setColorMode; any value other than
	 * COLOR_MODE_ON leaves two-color printing disabled.
	 */
	private static final int COLOR_MODE_OFF = 1;
	private static final int COLOR_MODE_ON = 2;
	
	/**
	 * Property looked up in the JposEntry by setColorMode; when it is absent the mode stays
	 * COLOR_MODE_OFF.
	 */
	private static final String COLOR_MODE_ENTRY = "colorMode";
	
	
   /**
    * Created on first use by getStateUpdateVisitor and reused after that.
    */
   private StateUpdateVisitor suVisitor = null;
   /**
    * Code page applied by setDefaultCharacterSet; setUpDBCharacters replaces it with the DBCS code
    * page chosen from sureOneVersion, so the DBCS page is used only if that setup has run first.
    */
   private int defaultCodePage = 998; // 998 is ascii
   private String characterSetList = "";
   /**
    * Value of the SureOneVersion entry, read in the constructor; setUpDBCharacters compares it
    * case-insensitively to pick a DBCS code page, and a missing entry selects none because
    * equalsIgnoreCase(null) is false.
    */
   String sureOneVersion;
   /**
    * Receipt line-spacing limits in printer dots; setRecLineSpacing converts them to the current
    * map mode before clamping, and setCharMinimums raises the minimum to the font height plus 7.
    */
   protected int RECLINE_SPACING_MAX = 34;
   protected int RECLINE_SPACING_MIN = 19;

   /**
    * Create an IBMSureonePrinterServiceImp.
    * @param dsa an instance of {@link com.ibm.jpos.services.DeviceServiceAbstraction DeviceServiceAbstraction}
    * which reflects the visible state, ControlProperties, of this UnifiedPOS Device Service.
    */
   public IBMSureonePrinterServiceImp(DeviceServiceAbstraction dsa) {
		super (dsa);
	   // Slip status reporting is turned off; the slip insertion, removal and print-side methods
	   // below all throw JPOS_E_ILLEGAL.
	   disableSlpStatus(true);
	   // The string is kept for setUpDBCharacters, which runs later during character-set setup.
	   sureOneVersion = (String) getPOSPrinterServiceState().getJposEntryInfo().getPropertyValue("SureOneVersion");
   }
   
   protected void postOpen(String logicalName) throws JposException{
      // After the base open completes, the default line-spacing command is sent and waited for, so
      // the printer starts with the spacing that setRecLineSpacing uses as its non-tight choice; a
      // HandleException goes to handleHandleException.
      super.postOpen(logicalName);
      IBMSureonePrinterCmd.Factory pf = 
			(IBMSureonePrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
		POSPrinterCmd ppc = pf.createLineSpacingCmd();
    try {
      getHandleInstance().submit(ppc);
      postSubmit(ppc);
      ppc.waitUntilCompleted();
    } catch ( HandleException he ) {
      handleHandleException(he);
    }
   }
   
   /**
    * Provides an interface for non-local classes to access handleHandleException
    */
   public void handleExceptionProxy(HandleException he) throws JposException {
      handleHandleException(he);
   }
   
   /**
    * Slip insertion, removal and print-side changes are not offered by this service; each call
    * throws JPOS_E_ILLEGAL with the same message whatever the timeout or state.
    */
   public void beginInsertion(int timeout) throws JposException{
      throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in Sureone Printer");   }
   
   public synchronized void beginRemoval(int timeout) throws JposException{
      throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in Sureone Printer");   }
   
   public void changePrintSide(int side) throws JposException{
      throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in Sureone Printer");   }
   
   public synchronized void endInsertion() throws JposException{
      throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in Sureone Printer");   }
   
   public synchronized void endRemoval() throws JposException{
      throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in Sureone Printer");   }

   /**
 	* Print the <code>data</code> to the specified <code>station</code>.
   * @param station the station, JPOS_PTR_STATION_*, to print to.
   * @param data  the data to print.
   * @exception JposException if valid station has not been specified.
 	*/
   public void printNormal(int station, String data) throws JposException{
     if (AbstractPOSPrinterServiceImp.getTracer().isOn())
		AbstractPOSPrinterServiceImp.getTracer().println("printNormal("+station+", "+data);

      // Null, or the empty string literal, returns early without building a command or recording
      // timestamps.
      if ("" == data || null == data) {
			return;
		}
		// Each call with timestamps on takes a new id from the shared sdiID counter, and the
		// ending mark prints the counter minus one.
		if (TimeStamp.doTIMESTAMPS)
		{
			int idSDI = POSPrinterServiceImp.sdiID++;
			TimeStamp.setTimeStamp(System.currentTimeMillis(), "Starting SDI  " + idSDI);
		}
		try {
			
			// Translates the JavaPOS station constant into the handle's station byte used by the
			// command factory.
			byte handleStation = getPrintUtil().getHandleStation(station);
			processStationChanged(station);
			POSPrinterCmd dmc = null;
			syncParser();
			// When rotation is active on the slip, the command is built for station byte 20
			// instead of the translated station; every other case uses the translated byte.
			if(getPrintUtil().isRotationOn(station)
			   && POSPrinterConst.PTR_S_SLIP == station) {
            dmc = createPrintNormalCmd((byte) 20, data);
         } else {
            dmc = createPrintNormalCmd(handleStation, data);
			}
         // If createPrintNormalCmd yields null, nothing is queued and no ending timestamp is
         // written.
         if(null == dmc) return;
			// Rotation-transaction and page-mode buffering get first claim on the command; only
			// when both decline is it synced, set to the current async mode as a non-settings
			// command, and submitted directly.
			if(!getPrintUtil().processRotationTransactionCmd(dmc, station)){
			  if(!getPrintUtil().processPageModeCmd(dmc, station)) {
   			  syncPreTest(station, isAsyncMode(), true);
   			  dmc.setAsyncCmd(isAsyncMode());
   			  dmc.setRoleAsSettings(false);
   			  submit(dmc);
	    	              postSubmit(dmc);
			  }
			}
		} catch (HandleException e) {
      if(AbstractPOSPrinterServiceImp.getTracer().isOn())
         AbstractPOSPrinterServiceImp.getTracer().print(e);
      handleHandleException(e);
		}
		if(TimeStamp.doTIMESTAMPS)
			TimeStamp.setTimeStamp(System.currentTimeMillis(), "Ending SDI  " + (POSPrinterServiceImp.sdiID - 1));
   }
   
   /**
 	* Print <code>data</code> with formatting parameters defined by <code>symbology</code>, <code>height</code>,
 	* <code>width</code> and <code>alignment</code>.
   * @param station the station, JPOS_PTR_STATION_*.
   * @param data the data to print.
 	* @param symbology the bar code symbology, JPOS_PTR_BCS_*.
 	* @param height the height in mapping mode units.
 	* @param width the width in mapping mode units.
 	* @param alignment the alignment, JPOS_PTR_BC_LEFT, JPOS_PTR_BC_RIGHT, JPOS_PTR_BC_CENTER or a distance from the left
 	* margin.
 	* @param textPosition the text position, JPOS_PTR_BC_TEXT_NONE, JPOS_PTR_BC_TEXT_ABOVE or JPOS_PTR_BC_TEXT_BELOW.
 	*/
   public void printBarCode(int station, String data, int symbology,
			int height, int width, int alignment, int textPosition) throws JposException{
      
      PrintUtil util = getPrintUtil();
      PrinterHandleState posjState = getPrinterHandleState();
      //handle mapmode conversion
      byte posjStation = getPrintUtil().getHandleStation(station);

      // Width and height arrive in the current map mode and are converted to dots using the
      // station's horizontal and vertical resolution before any range check.
      int widthInDots = getMapModeCalculator().convertToPrinterDots(
         getPOSPrinterServiceState().getMapMode(), width, posjState.getDotsPerInchWide(posjStation)); 
      int heightInDots = getMapModeCalculator().convertToPrinterDots(
         getPOSPrinterServiceState().getMapMode(), height, posjState.getDotsPerInchHigh(posjStation)); 
               
      // Validation order is rotation state, barcode rotation, width, then height; any failure
      // throws before a command is created.
      nonRotationCmdChecker(station);
      util.checkBarCodeRotation(station); //make sure barcode isn't rotated.
      util.checkWidth(widthInDots, getPrintUtil().getHandleStation(station));
      util.checkBarCodeHeight(heightInDots, station);
      
      
         try {
         // The handle state converts each JavaPOS value to a printer byte; a text-position code of
         // 0 becomes 1 and any other code becomes 2 before the command is built.
         byte prtTextPosition = (byte)posjState.getTextPosition(textPosition);
         byte prtHeight = (byte)posjState.getBarCodeHeight(heightInDots, station);
         byte prtWidth = (byte)posjState.getBarCodeWidth(widthInDots, (byte)station);
         byte prtAlignment = (byte)posjState.getAlignment(alignment);
         // getSymbology2 also checks the data length against the width byte and throws
         // JPOS_E_ILLEGAL when the data does not fit.
         int prtSymbology = getSymbology2(symbology, data, prtWidth);
         if (prtTextPosition == 0)
         	prtTextPosition = 1;
         else
         	prtTextPosition = 2;
			IBMSureonePrinterCmd.Factory pf = 
				(IBMSureonePrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
			POSPrinterCmd ppc = pf.createPrintBarCodeCmd(posjStation, data, prtSymbology, prtHeight,
				prtWidth, prtAlignment, prtTextPosition);
			// Same routing as printNormal, except that syncHardware also runs before a direct
			// submit.
			if(!getPrintUtil().processTransactionCmd(ppc, station)){
			  if(!getPrintUtil().processPageModeCmd(ppc, station)) {
   			  syncPreTest(station, isAsyncMode(), false);
   			  syncHardware(station);
   			  ppc.setAsyncCmd(isAsyncMode());
   			  ppc.setRoleAsSettings(false);   			  
   			  submit(ppc);
   	          postSubmit(ppc);
			  }
			}
         } catch (HandleException he) {
            handleHandleException(he);
         } catch (IllegalArgumentException iae){
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
         }
      }      
	
   public void printBitmap(int stationi, String fileName, int width, int alignment)
    	 throws JposException {    
   
       File file = null;
       
    	 // When FileUtil can locate the name, the resolved absolute path replaces it; an error
    	 // during lookup becomes JPOS_E_NOEXIST, and a name it cannot locate is passed on
    	 // unchanged to the bitmap loader.
    	 if (FileUtil.locateFile(fileName, true, true)) {
    		 try {
    			 file = FileUtil.findFile (fileName, true);
    		 } catch (Exception e) {
    			 throw new JposException (JposConst.JPOS_E_NOEXIST);
    		 }
    	 }
    	 
    	 if (file != null)
    		 fileName = file.getAbsolutePath();
    	 
		if (TimeStamp.doTIMESTAMPS)
			TimeStamp.setTimeStamp(System.currentTimeMillis(), "Starting SDI ");
		if (AbstractPOSPrinterServiceImp.getTracer().isOn())
			AbstractPOSPrinterServiceImp.getTracer().println("(printBitmap " + fileName);
      SureonePrintBitmapData bmpData = null;
	  byte [] imageByteStream = null;
      PrintBitmapUtil bitmapUtil = getPrintBitmapUtil();
      PrintUtil util = getPrintUtil();
      PrinterHandleState posjState = getPrinterHandleState();
      // Two station values are kept: stationi, the JavaPOS constant used for transaction and
      // page-mode routing, and station, the handle byte used for checks and commands.
      byte station = util.getHandleStation(stationi);
      getPrintUtil().getHandleStation(station);

      IBMSureonePrinterCmd.Factory pf = 
         (IBMSureonePrinterCmd.Factory) getPrinterHandle().getPOSPrinterCmdFactory();
      POSPrinterCmd ppc = null;
	  
	  POSPrinterCmd pnc = null;
	  
      nonRotationCmdChecker(station);

      // Station readiness and rotation are checked before the file is read, so an offline printer
      // or a rotated station fails without loading the image.
      bitmapUtil.checkStationReady(station, isOnline());
      bitmapUtil.checkRotation(station);
      if (TimeStamp.doTIMESTAMPS)
			TimeStamp.setTimeStamp(System.currentTimeMillis(), "Creating command");
	  
  	  	// Loads and converts the file using the handle state; getWidth, getHeight and
  	  	// getBitmapStream then describe the converted image.
  	  	bmpData = new SureonePrintBitmapData(fileName, width, imageByteStream);
  	  	bmpData.loadBitmap(posjState);

      byte prtAlignment = (byte)posjState.getAlignment(alignment);
      int iWidth = bmpData.getWidth();
      int iHeight = bmpData.getHeight();
      byte[] bitmapStream = new byte[iWidth * iHeight]; 
      bitmapStream = bmpData.getBitmapStream();
      int mod;
      // mod is the number of padding rows needed to reach the next multiple of 24 and always lies
      // in 1..24, where 24 means none is needed; a height of 50 gives mod 22 and lines (50+22)/24
      // = 3, while a height of 48 gives 2 bands.
      mod = 24-iHeight%24;
      // the bitmap is sent in bands of 24 dot rows
      int lines;
      if(mod == 24){
        lines = (iHeight / 24);
      }                                    
      else { 
        lines = ((iHeight + mod)/ 24);
      }               
      // n1 and n2 are the low and high bytes of the width: a width of 300 gives n1 44 and n2 1
      // (1*256+44), and the (byte)iWidth argument below also keeps only the low byte.
      byte n1=(byte)iWidth;                                                                                  
      byte n2=(byte)(iWidth>>>8);                                           
      // streamplusW holds the image bytes followed by two extra rows of iWidth zero bytes, and
      // each band row gets that full length although only its first iWidth*3 bytes are filled.
      byte[] streamplusW = new byte[bitmapStream.length + iWidth*2];         
      byte [][] stream = new byte [lines][streamplusW.length];  
   
      if(mod>0){                                                             
         for(int x=0;x<bitmapStream.length;x++){                             
            streamplusW[x] = bitmapStream[x];                  
         }                                                                   
      }                                
      try{                                                             
         // Each band takes three consecutive runs of iWidth source bytes and interleaves them
         // column by column; with iWidth 2 and source s0..s5, band 0 becomes s0, s2, s4, s1, s3,
         // s5.
         for(int x=0;x<lines;x++){                                           
            for(int y=0;y < iWidth; y++){                                       
               stream[x][y*3] = streamplusW[y + (x*iWidth*3)];                
               stream[x][y*3 + 1] = streamplusW[y + iWidth + (x*iWidth*3)];   
               stream[x][y*3 + 2] = streamplusW[y + (iWidth*2)+ (x*iWidth*3)];
            }                      
            // The filled part of the band row is copied into an array of exactly iWidth*3 bytes
            // for the command.
            byte[] finalstream = new byte[iWidth*3]; 
            System.arraycopy(stream[x],0,finalstream,0,iWidth*3);             
            // The first band creates the command and each later band is appended to it, so the
            // whole image travels as one chained command.
            if(x == 0) {
                ppc = pf.createPrintBitmapCmd(station, fileName, finalstream, 
                   (byte)iWidth, n1, n2, prtAlignment);
            } else{
            
               ppc.appendPOSPrinterCmd(pf.createPrintBitmapCmd(station, fileName, finalstream, 
                  (byte)iWidth, n1, n2, prtAlignment));
            }
         }
		 
		 // A separate newline command follows the bitmap; it is only sent on the direct path,
		 // straight to the handle without postSubmit.
		 pnc = pf.createPrintNormalCmd(station, "\n");
		 
         if (TimeStamp.doTIMESTAMPS)
            TimeStamp.setTimeStamp(System.currentTimeMillis(), "Command created");
         // If the transaction or page-mode buffer claims the bitmap, the trailing newline command
         // is not sent.
         if(!getPrintUtil().processTransactionCmd(ppc, stationi)){
            if(!getPrintUtil().processPageModeCmd(ppc, stationi)){
               syncPreTest(station, isAsyncMode(), false);
               syncHardware(station);
               ppc.setAsyncCmd(isAsyncMode());
               ppc.setRoleAsSettings(false);
               
			   pnc.setAsyncCmd(isAsyncMode());
			   pnc.setRoleAsSettings(false);
			   
               submit(ppc);
               postSubmit(ppc);
               
			   getHandleInstance().submit(pnc);
            }      
         }
      }	catch(HandleException he) {
         handleHandleException(he);
      }	catch(JposException je) {
         throw je;
      }	catch(Exception e) {
         e.printStackTrace();
      }

		if (TimeStamp.doTIMESTAMPS)
			TimeStamp.setTimeStamp(System.currentTimeMillis(), "Ending SDI ");
   }

  
    /**
     * Only normal and 180-degree rotation are accepted; any other value throws JPOS_E_ILLEGAL
     * before any flag changes.
     */
    public synchronized void rotatePrint(int station, int rotation) throws JposException{
    if(AbstractPOSPrinterServiceImp.getTracer().isOn())
		AbstractPOSPrinterServiceImp.getTracer().println("rotation value "+rotation);
		POSPrinterCmd r2 = null;
		switch (rotation) {
			case POSPrinterConst.PTR_RP_NORMAL :		
        // A return to normal clears the ROTATE_180_ON bit and builds a 0-degree rotate command for
        // handle byte 0x02.
        bools.clear(ROTATE_180_ON);
				r2 = ((IBMSureonePrinterCmd.Factory) getPrinterHandle().getPOSPrinterCmdFactory()).createRotatePrintCmd((byte)0x02, 0);
				break;
			case POSPrinterConst.PTR_RP_ROTATE180 :	
				// rotate180 rejects every station other than the receipt, updates state-manager
				// flags itself, and returns a 0-degree command when rotation is already on.
				r2 = rotate180(POSPrinterConst.PTR_RP_NORMAL == rotation, station);
				break;
			default :
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
      if(AbstractPOSPrinterServiceImp.getTracer().isOn())
      	AbstractPOSPrinterServiceImp.getTracer().println("rotate print "+r2);
		// A command claimed by the open transaction is not submitted here; otherwise the pre-test,
		// parser and hardware syncs run before the direct submit.
		if ((r2 != null) && (!getPrintUtil().processTransactionCmd(r2, station))) {
			try {
				syncPreTest(station, isAsyncMode(), true);
				syncParser();
				syncHardware(station);
				r2.setAsyncCmd(isAsyncMode());
				getHandleInstance().submit(r2);
	          postSubmit(r2);
			} catch (HandleException he) {
				handleHandleException(he);
			} finally {
				// For a return to normal these flags are updated in finally, so they change even
				// when the submit raised a HandleException.
				if(POSPrinterConst.PTR_RP_NORMAL == rotation){
				  getStateManager().dirtyFlag(getPrintUtil().getHandleStation(station), 3);
				  getStateManager().clearFlag(getPrintUtil().getHandleStation(station), 2);
				}
			   }	
		}
		return;
	}


  public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment)
		throws JposException {
          
          // Only a SetBitmapCmd is stored in the handle state; nothing goes to the printer until
          // doDirectIOPrintDownloadBitmap prints it again from its file name.
          checkOnline();
          // An empty file name deletes the stored bitmap; this happens before the 1..20 range
          // check, so deletion takes any number cast to a byte.
          if("".equals(fileName)) {
              getPrinterHandleState().deleteBitmap((byte)bitmapNumber);
              return;
          }
          
          SureonePrintBitmapData bmpData = null;
          PrinterHandleState posjState = getPrinterHandleState();
          POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
          POSPrinterCmd masterSetLogoCmd = null;
          PrintUtil util = getPrintUtil();
          PrintBitmapUtil bitmapUtil = getPrintBitmapUtil();
          byte hStation = util.getHandleStation(station);
          int widthInDots = width;
          int maxWidthValue = 0;
          int tabAlignment = 0;
          byte [] bitmapStream = null;
          if (bitmapNumber < 1 || bitmapNumber > 20)
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
          
          nonRotationCmdChecker(station);
          
          bmpData = new SureonePrintBitmapData(fileName, width, bitmapStream);
          bmpData.loadBitmap(posjState);
          // Height is checked only for handle station 2, the byte this class passes for the
          // receipt in its font and flag calls.
          if (hStation == 2)
             bitmapUtil.checkHeight(bmpData.getHeight(), hStation);
          int prtWidth = bmpData.getWidth();
          byte prtHeight = (byte)posjState.getBitmapHeight(bmpData.getHeight(), station);
          // When a command is already stored under this number, the inherited
          // isThereABitmapToRestore flag is set before the new command is stored.
          if ((posjState.getSetBitmapCmd((byte)bitmapNumber) != null) && (posjState.getSetBitmapCmd((byte)bitmapNumber) != null))
              isThereABitmapToRestore = true;
          // Alignment is stored as given, not converted; doDirectIOPrintDownloadBitmap hands it
          // back to printBitmap, which converts it at print time.
          POSPrinterCmd.SetBitmapCmd setBitmapCmd =
             (POSPrinterCmd.SetBitmapCmd)((DefaultPOSPrinterCmd.Factory)pf).createSetBitmapCmd(
                getPrintUtil().getHandleStation(station), bmpData.getFileName(), bmpData.getBitmapStream(),
                (byte)bitmapNumber, prtWidth, (byte)bmpData.getHeight(), (byte)alignment, tabAlignment);
          getPrinterHandleState().setSetBitmapCmd(setBitmapCmd);
       }
  
   public void setLogo(int location, String data) throws JposException {
          checkOnline();
          PrinterHandleState posjState = getPrinterHandleState();
          POSPrinterCmd.Factory pf = getPrinterHandle().getPOSPrinterCmdFactory();
          POSPrinterCmd masterSetLogoCmd = null;
          byte posjLocation;
          // Location 1 maps to logo slot 1 and every other value to slot 2; data for which
          // includesLogos is true is rejected, and the command is only stored in the handle state.
          posjLocation = ((location == 1) ? (byte)1 : (byte)2);
          if (includesLogos(data))
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
          POSPrinterCmd.SetLogoCmd setLogoCmd = 
             (POSPrinterCmd.SetLogoCmd)pf.createSetLogoCmd(posjLocation, data);
          getPrinterHandleState().setSetLogoCmd(setLogoCmd);
       }
  
   /**
    * Set the character map to the desired character set.
    * @param characterSet the character set.
    * @exception JposException if cannot change character set.
 	 */
   public synchronized void setCharacterSet(int characterSet) throws JposException{
      
      try {
		  // convert 998 to 437
        boolean asciiCSPassed = false;
        // 998 is never sent to the printer: 437 is selected in its place, and 998 is restored
        // before the service state is updated, so callers still read 998.
        if(998 == characterSet){
          characterSet = 437;
          asciiCSPassed = true;
        }
        // The code page is left-padded with zeros to four ASCII digits, so 437 becomes
        // '0','4','3','7' and 1361 stays '1','3','6','1'; a five-digit value would send only its
        // first four digits.
        String sCharSet = String.valueOf(characterSet);
        byte[] cp = new byte[4];
        byte cpLen = 4;
		  while(sCharSet.length() < cpLen){
			  sCharSet = "0" + sCharSet;
		  }
		  for(byte i = 0; i < cpLen; i++){
			  cp[i] = (byte)sCharSet.charAt(i);
		  }
		  IBMSureonePrinterCmd.Factory factory = 
				  (IBMSureonePrinterCmd.Factory) getPrinterHandle().getPOSPrinterCmdFactory();
		  IBMSureonePrinterCmd posCmd = 
				  (IBMSureonePrinterCmd) factory.createSelectIntCharSetCmd(cp);
		  // The select command is sent and waited for only when status bit 5 is clear; otherwise
		  // only the service state and fonts change.
		  if (!getCurrentStatus().getStatus(5))
		  {
			  getHandleInstance().submit(posCmd);
			  posCmd.waitUntilCompleted();
		  }
		  // for ascii put characterSet back to 998
        if(asciiCSPassed == true)
          characterSet = 998;
        getPOSPrinterServiceState().setCharacterSet(characterSet);
      } catch ( HandleException he) {
         handleHandleException(he);
      }
        // The receipt font is then matched to the current line width, and a lookup with 1
        // character per line is tried if that returns null. When the found font has fewer
        // characters per line than the current setting, RecLineChars is lowered to it, so 48 with
        // a 41-cpl font leaves 41.
        int reccpl = getPOSPrinterServiceState().getRecLineChars();
        FontUtil u = getFontUtil(POSPrinterConst.PTR_S_RECEIPT);
        FontUtil.FontInfo recinfo = u.findFont(reccpl, characterSet);
		 //checking for null from the above call could lead to null pointers
		  if(null == recinfo) recinfo = u.findFont(1, characterSet);
        if(recinfo != null) {
  		  if (recinfo.cpl < reccpl) {
  			  getPOSPrinterServiceState().setRecLineChars(recinfo.cpl);
  		  }
  		  u.setCurrentFontInfo(recinfo);
          // Receipt flags 1 and 0 are marked dirty in the state manager before the sideways limits
          // are recalculated from the new font.
          getStateManager().dirtyFlag((byte)2, 1);
          getStateManager().dirtyFlag((byte)2, 0);
  		  updateRecSidewaysMaxChars();
  		  updateRecSidewaysMaxLines();
        }
      updateViaFontUtil(POSPrinterConst.PTR_S_RECEIPT);
   }
		
   /**
 	 * Select the receipt section width in characters
 	 * @param recLineChars the number of characters per line
	 * @exception JposException is recLineChars is not supported.
 	 */
   public void setRecLineChars(int recLineChars) throws JposException {
      // The base class validates and stores the width first, then the receipt font's characters
      // per line selects a spacing command. 48, 41, 38 and 36 match the spacing bytes 0, 1, 3 and
      // 4 registered in setupResidentCharSet; any other cpl, such as a computed DBCS value, throws
      // JPOS_E_ILLEGAL after the base class has already applied the width.
      super.setRecLineChars(recLineChars);
		IBMSureonePrinterCmd.Factory pf = 
			(IBMSureonePrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
        int cpl = getFontUtil(POSPrinterConst.PTR_S_RECEIPT).getCurrentFontInfo().cpl;
        POSPrinterCmd ppc = null;
		switch (cpl) {

				case 48 :
		      		ppc = pf.createSelectNormalCharSpaceCmd();
					break;
				case 41 :
		      		ppc = pf.createSelectMediumCharSpaceCmd();
					break;
				case 38 :
					ppc = pf.createSelectWideCharSpaceCmd();
					break;
				case 36 :
					ppc = pf.createSelectXtraWideCharSpaceCmd();
					break;
				default : 
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
			// The method waits for the command, so it returns after the spacing change completes
			// or after a HandleException has been handled.
			try {
				getHandleInstance().submit(ppc);
				postSubmit(ppc);
				ppc.waitUntilCompleted();
			} catch (HandleException he) {
				handleHandleException(he);
			}	
   }

	/*********************************************************************
	Sets a list of characters available for a receipt printer, into the
	buffer. It is returned as a string that contains a list of the
	supported character sets separated by commas.
	**********************************************************************/

	public void setCharacterSetList(StringBuffer s) throws JposException {


		// setUpCharacters fills the list with Integer code pages and registers fonts as a side
		// effect. Sorting ascending gives, for example, "437, 850, 852, 855, 857, 862, 864, 866,
		// 874, 897, 998", with a DBCS page such as 932 placed before 998 and 1361 after it.
		ArrayList charSetList = new ArrayList(12);
		setUpCharacters(charSetList); 
		Object[] csL = (Object[]) charSetList.toArray();
		Arrays.sort(csL);
		StringBuffer tb = new StringBuffer(csL.length * 7);
		for (int i=0; i < csL.length; i++) {
			if (i != 0) {
				tb.append(", ");
			}
			tb.append(csL[i]);
		}
		// The text is appended to the caller's buffer without clearing it, and the service state
		// receives the whole buffer, including anything that was already in it.
		s.append(tb.toString());
      getPOSPrinterServiceState().setCharacterSetList(s.toString());
	}

   /**
	* Set the quality of the printing on the receipt printer.
	* @param b set printing to letter quality if true.
	* @exception JposException if attribute not supported.
	*/
   public  void setRecLetterQuality(boolean b) throws JposException {
   	throw new JposException(JposConst.JPOS_E_ILLEGAL);
   }
   
		
	/**
	* Selects the number of spaces between lines on the receipt section
	* @param recLineSpacing the number of spaces between lines
	* @exception JposException if recLineSpacing is not supported.
	*/ 
	public void setRecLineSpacing(int recLineSpacing) throws JposException {
    MapModeCalculator calc = getMapModeCalculator();
    byte station = 2;
    int max = RECLINE_SPACING_MAX;
    int min = RECLINE_SPACING_MIN;

    // The limits are kept in dots; in any other map mode both are converted with the receipt's
    // feed steps per inch, so the clamp compares values in the same unit.
    if(POSPrinterConst.PTR_MM_DOTS != getPOSPrinterServiceState().getMapMode()){		
      max = calc.convertMapModeToMapMode(POSPrinterConst.PTR_MM_DOTS, getPOSPrinterServiceState().getMapMode(), RECLINE_SPACING_MAX,
        getPrinterHandleState().getFeedStepsPerInch(station));
      min = calc.convertMapModeToMapMode(POSPrinterConst.PTR_MM_DOTS, getPOSPrinterServiceState().getMapMode(), RECLINE_SPACING_MIN,
        getPrinterHandleState().getFeedStepsPerInch(station));
    }
   // Requests above max become max, and requests at or below min become min; in dots, 40 becomes
   // 34 and 10 becomes 19.
   if (max < recLineSpacing)
     recLineSpacing = max;

   if (min >= recLineSpacing)
		  recLineSpacing = min;

	   
    // The clamped value, not the request, is stored, and the sideways line count and
    // lines-to-paper-cut are recalculated from it.
    getStateManager().dirtyFlag(station, 0);
   getPOSPrinterServiceState().setRecLineSpacing(recLineSpacing);
		//update pages
		updateRecSidewaysMaxLines();
    updateRecLinesToPaperCut();
    // choose whichever printer spacing is closer to the requested value
    int diffMin = recLineSpacing - min;
    int diffMax = max - recLineSpacing;

    IBMSureonePrinterCmd.Factory pf = (IBMSureonePrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
    POSPrinterCmd ppc;	
    if(diffMax > diffMin){ //closer to the minimum: tight spacing
      ppc = pf.createSetTightSpaceCmd();
    } else { //otherwise default line spacing
      ppc = pf.createLineSpacingCmd();
    }

		try {
			getHandleInstance().submit(ppc);
			postSubmit(ppc);
			ppc.waitUntilCompleted();
		} catch (HandleException he) {
         handleHandleException(he);
      }
	}
   
	/**
	* Set the Maintenance Counter Type value
	* @param mct Type of Maintenance Counter to set.
	* @param value1 first part of value to set
	* @param value2 second part of value to set
	* @exception JposException if Maintenance Counter Types are not supported.
	*/
	public void setMCTValue(byte mct, byte value1, byte value2) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	/**
	* Read the the Maintenance Counter Type value
	* @param mct Type of Maintenance Counter to read.
	* @exception JposException if Maintenance Counter Types are not supported.
	*/
	public ByteBuffer readMCTValue(byte mct) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	// DirectIO Methods
	public void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
   }
	public void doDirectIODownloadNonPropFont(DirectIOFontInfo object) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
   }
	public void doDirectIODownloadDBCSFont(DBCSFontInfo object) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	public void doDirectIODownloadBitmap(int bitmapNumber, DirectIOBitmapInfo bitmapInfo) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOPageModePrint(int control) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOPageArea(StringBuffer buffer) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOPageModeStation(int[] station) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOPrintArea(StringBuffer sb) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOPrintDirection(int[] value) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOClearPrintArea() throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOFlipCheck() throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOMICRRead() throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	public void doDirectIOSelectResidentCharacterSet() throws JposException {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	public void doDirectIOSelectUserDefinedCharacterSet() throws JposException {
	   // Sends the enable-download-character command without waiting for completion; a
	   // HandleException goes through handleHandleException.
	   try {
		     IBMSureonePrinterCmd.Factory factory = (IBMSureonePrinterCmd.Factory) getPrinterHandle().getPOSPrinterCmdFactory();
		     IBMSureonePrinterCmd posCmd = (IBMSureonePrinterCmd) factory.createEnableDownloadCharCmd();
	       getHandleInstance().submit(posCmd);
       } catch ( HandleException he ) {
         handleHandleException(he);
       }
  }
	public void doDirectIOEraseFlashMemorySector(int flashSector) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOEraseUserDefinedCharacterSet(int value) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	public void doDirectIOEraseDownloadBitmap() throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }
	/**
	 * Does nothing for any station, font number or completion flag.
	 */
	public void usrFontFixedPresent(int station, int fontNumber, boolean dlComplete) throws JposException
	{
	}
	
	/*
    Parses Code 128 input data into the printer's representation
    prior to the string being submitted to POSJ.
     */
  protected String parseCodebar128Parsed(String inData) throws JposException {
   // 67 is the character code of 'C', so Code 128 C is assumed until the leading code-set selector
   // replaces it.
   int currentCharSet = 67; // assume default to code128C
   StringBuffer outData = new StringBuffer(inData.length());

   int nextCode128CByte = 0;
   ByteBuffer code128CBuffer = null; 
   
   // Empty input returns an empty string. Any other input must start with '{' and a code-set
   // letter, and A, B and C are written as 'g', 'h' and 'i', so "{B12" starts with 'h'.
   if(0 >= inData.length()) return "";
   if(inData.charAt(0) != '{') {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
   } else { // start parsing 1st value should be a code set
      int codeSet = inData.charAt(1);
      switch(codeSet) {
         case 'A': 
            outData.append('g');
            currentCharSet = codeSet;
            break;
         case 'B':
            outData.append('h');
            currentCharSet = codeSet;
            break;
         case 'C':
            outData.append('i');
            currentCharSet = codeSet;
            break;
         default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }
   }
   // process rest of data
   for(int i = 2; i < inData.length();i++) {
      int nextByte = inData.charAt(i);
      // After '{', the next character decides: '1' to '4' give FNC1 to FNC4, 'A', 'B' and 'C'
      // switch sets, '{' gives a literal brace in set B, and 'S' shifts outside set C. Any other
      // character is copied through as '{' plus that character, and switching to the set already
      // in use throws JPOS_E_ILLEGAL.
      if(nextByte == '{') { // control codes or ascii chars
         nextByte = inData.charAt(++i);
         switch(nextByte) { // code control code or ascii
          case '1': //FNC1
            outData.append('f');
            break;
          case '2': //FNC2
            if(currentCharSet == 'A' || currentCharSet == 'B'){
              outData.append('a');
            } else {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            break;
          case '3': //FNC3
            if(currentCharSet == 'A' || currentCharSet == 'B'){
              outData.append('`');
            } else {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            break;
          case '4': //FNC4
            if(currentCharSet == 'A'){
              outData.append('e');
            } else if (currentCharSet == 'B'){
              outData.append('d');
            } else {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            break;
          case 'A': //switch to code128A
            if(currentCharSet == 'B' || currentCharSet == 'C'){
              currentCharSet = 'A';
              outData.append('e');
            } else {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            break;
          case 'B': //switch to code128B
            if(currentCharSet == 'A' || currentCharSet == 'C'){
              currentCharSet = 'B';
              outData.append('d');
            } else {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            break;
          case 'C': //switch to code128C
            if(currentCharSet == 'A' || currentCharSet == 'B'){
              currentCharSet = 'C';
              outData.append('c');
            } else {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            break;
          case '{': //escaped '{' in code128B
            if(currentCharSet == 'B'){
              outData.append('[');
            } else {
              throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }
            break;
          case 'S': //shift for the one following character
            if(currentCharSet != 'C')
            	outData.append('b');
            else
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
            break;
          default: // not a control code so just keep going
            outData.append('{');
            outData.append((char)nextByte);
         }
        } else { // we end here if it's not '{'
			// In set C a run of characters up to the next '{' or the end is collected; the loop
			// leaves i just before the '{', so the for loop's increment lands on it.
			if(!(currentCharSet == 'A' || currentCharSet == 'B')){ // code128C processing
				code128CBuffer = new ByteBuffer();
				while((i < inData.length()) && nextByte != '{'){
			        nextByte = inData.charAt(i);
				if((nextByte >= '0' && nextByte <= '9')   || nextByte == '{')	{
				} else	{
					// A non-digit is preceded in the buffer by its Util.toHexString form, and
					// every character is then appended as well.
					code128CBuffer.append(Util.toHexString((byte)nextByte).getBytes());
				}	
					if( nextByte != '{'){
											code128CBuffer.append((char)nextByte);
											i++;
										}
					else                     
											i--;   
			  }
            	// Digits are paired into values 0..99 by subtracting '0' (48), and an odd count
            	// sends its first digit alone, so "12345" yields 1, 23 and 45.
            	int j = 0;
 				if(0 != code128CBuffer.getByteCount() % 2 ){
 					nextCode128CByte = code128CBuffer.byteAt(j++) - 48;
 					outData.append((char)nextCode128CByte);

 				}
 				while(j < code128CBuffer.getByteCount()){
 					nextCode128CByte = 10 * (code128CBuffer.byteAt(j++) - 48);
 					nextCode128CByte += (code128CBuffer.byteAt(j++) - 48);
 					outData.append((char)nextCode128CByte);
 				}
			}
	  else { //everything else just append
			  // check range and transform accordingly
		    if(nextByte >= 0x00 && nextByte <= 0x1F && currentCharSet == 'A'){ //upper case ctrl codes
		      nextByte = nextByte + 0x40;
		    } else if(nextByte >= 0x20 && nextByte <= 0x5F){
		      nextByte = nextByte - 0x20; 
		    } else if(nextByte >= 0x60 && nextByte <= 0x7F && currentCharSet == 'B'){
		      nextByte = nextByte - 0x20;
		    }
		    outData.append((char)nextByte);
		  }
        }
    }
   return outData.toString();
  } 

  // No flash erase command for this printer
  protected POSPrinterCmd getFlashEraseCommand(byte sector) {
    return null;
  }

	/**
    Sets the receipt color capabilities from the colorMode entry.
   */
   protected void setColorMode() throws JposException {
    // The entry value is cast to Integer. 2 enables two-color receipt printing with CapRecColor 3,
    // and any other value, like a missing entry, leaves CapRec2Color false and CapRecColor 1.
    int colorMode = COLOR_MODE_OFF; // No Color
    int color = 1;
		if (getDeviceServiceState().getJposEntryInfo().hasPropertyWithName(COLOR_MODE_ENTRY))
		{
			Object obj = getDeviceServiceState().getJposEntryInfo().getPropertyValue(COLOR_MODE_ENTRY);
			colorMode = ((Integer)obj).intValue();
		}
      getPOSPrinterServiceState().setCapRec2Color(colorMode == COLOR_MODE_ON);
      if(colorMode == COLOR_MODE_ON) color = 3;
		getPOSPrinterServiceState().setCapRecColor(color);
	}
   
   protected  void setUpCharacters(ArrayList charSetList) throws JposException  {
		// This is called when open is made, before any serious
		// transaction takes place.
      if(!getPrinterHandleState().stationPresent((byte) 2)){
         return; //escape early
      }
      setupResidentCharSet(charSetList, (byte) 2);
      setUpDBCharacters(charSetList);
   }

  protected void setupResidentCharSet(ArrayList charSetList, byte station){
    FontUtil fu = getFontUtil(station);
    // Each resident code page below gets four entries for font A (12x24 dots) that differ only in
    // the spacing byte: 4, 3, 1 and 0 give 36, 38, 41 and 48 characters per line, the values
    // setRecLineChars maps to its spacing commands.
    byte FONTA = 0;
    //FONTA width "12" height "24"
    byte widthA = 12;
    byte heightA = 24;

    // Code page 82 is registered with a single 36-cpl font and is not added to the character set
    // list.
    fu.addFont(new FontUtil.FontInfo(82, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(850, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(850, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(850, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    Integer cp = new Integer(850);
    // The contains check keeps each code page once in the list, even if setup runs more than once
    // on the same list.
    if (!charSetList.contains(cp)) {
	   charSetList.add(cp);
    }
    fu.addFont(new FontUtil.FontInfo(437, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(437, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(437, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(437, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(437);
    if (!charSetList.contains(cp)) {
	charSetList.add(cp);
    }
    fu.addFont(new FontUtil.FontInfo(852, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(852, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(852, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(852, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(852);
    if (!charSetList.contains(cp)) {
     charSetList.add(cp);
    }
    fu.addFont(new FontUtil.FontInfo(855, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(855, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(855, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(855, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(855);
    if (!charSetList.contains(cp)) {
     charSetList.add(cp);
    }
    fu.addFont(new FontUtil.FontInfo(857, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(857, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(857, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(857, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(857);
    if (!charSetList.contains(cp)) {
     charSetList.add(cp);
    }
    fu.addFont(new FontUtil.FontInfo(862, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(862, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(862, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(862, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(862);
    if (!charSetList.contains(cp)) {
     charSetList.add(cp);
    }
    fu.addFont(new FontUtil.FontInfo(864, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(864, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(864, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(864, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(864);
    if (!charSetList.contains(cp)) {
     charSetList.add(cp);
    }
    fu.addFont(new FontUtil.FontInfo(866, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(866, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(866, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(866, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(866);
    if (!charSetList.contains(cp)) {
     charSetList.add(cp);
    }
    fu.addFont(new FontUtil.FontInfo(874, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(874, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(874, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(874, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(874);
    if (!charSetList.contains(cp)) {
     charSetList.add(cp);
    }
    fu.addFont(new FontUtil.FontInfo(897, (byte) 4, widthA, heightA, 36, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(897, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(897, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(897, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(897);
    if (!charSetList.contains(cp)) {
     charSetList.add(cp);
    }
    // 998 gets the same four fonts as the other pages, and setCharacterSet sends it to the printer
    // as 437.
    fu.addFont(new FontUtil.FontInfo(998, (byte) 4, widthA, heightA, 36, false, FONTA)); // 998 ascii
    fu.addFont(new FontUtil.FontInfo(998, (byte) 3, widthA, heightA, 38, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(998, (byte) 1, widthA, heightA, 41, false, FONTA));
    fu.addFont(new FontUtil.FontInfo(998, (byte) 0, widthA, heightA, 48, false, FONTA)); // normal
    cp = new Integer(998);
    if (!charSetList.contains(cp)) {
     charSetList.add(cp);
    }
 }
 
   // No modes of this sort for POSJ implementations
   protected void clearPrintMode() throws JposException {
   }		
   
   protected void setDefaultCharacterSet() throws JposException {
	   // Line width 48 is set first, then the default code page, and page 932 sets the capability
	   // to 11. Any exception falls back to 998 for both the capability and the selected set, and
	   // a failure during that fallback propagates.
	   setRecLineChars(48);
	   try {
 	     setCharacterSet(defaultCodePage);
 		 if(932 == defaultCodePage){
 		   getPOSPrinterServiceState().setCapCharacterSet(11);
 		 }
    	}
    	 catch(Exception e) { 
         // The printer firmware determines which double byte language is available.
      e.printStackTrace();
         // 998 is ASCII
	      getPOSPrinterServiceState().setCapCharacterSet(998);
         setCharacterSet(998);
      }
   }
   
   // set minimums
   protected void setCharMinimums() throws JposException {
      FontUtil.FontInfo infoRec = getFontUtil(POSPrinterConst.PTR_S_RECEIPT).getCurrentFontInfo();

  		// With the 24-dot resident fonts the minimum becomes 31. setRecLineSpacing(31) in dots
  		// then clamps to 31 with diffMin 0 and diffMax 3 and selects tight spacing, and the raised
  		// minimum stays in force for later calls.
  		RECLINE_SPACING_MIN = 7 + infoRec.height;
      setRecLineSpacing(RECLINE_SPACING_MIN);
	}
   
   protected  PrinterStateManager createStateManager() throws JposException {
        return new IBMSureoneStateManager(getPOSPrinterServiceState(), getPrinterHandleState(), this);
   }

   
   protected StateUpdateVisitor getStateUpdateVisitor() {
      // One visitor is created on first use and returned from then on.
      if(null == suVisitor) {
         suVisitor = new StateUpdateVisitor(getPOSPrinterServiceState(), getPrinterHandleState());
      }
      return suVisitor;
   }
   
   /**
    * Returns 0 for any input; printBarCode uses getSymbology2 instead, which also validates the
    * data.
    */
   protected int getSymbology(int station, int symbology) {
      //Method not needed for this printer
      return 0;
   }
   
   protected int getSymbology2(int symbology, String data, int width) throws JposException{
     // maps the JavaPOS symbology to the printer's and checks the data length
      switch (symbology) {
         
      // UPC-A and UPC-E accept 11 or 12 characters, EAN-8 accepts 7 or 8 and EAN-13 accepts 12 or
      // 13; the returned printer codes are 1, 0, 2 and 3.
      case POSPrinterConst.PTR_BCS_UPCA:			 
         if (!(11 <= data.length() && data.length() <= 12)) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);      
        }
         return 1;		
      case POSPrinterConst.PTR_BCS_UPCE: 		 
          if (!(11 <= data.length() && data.length() <= 12)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);      
          }
          return 0;	
       case POSPrinterConst.PTR_BCS_EAN8:				 
          if (!(7 <= data.length() && data.length() <= 8)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);      
          }
          return 2;
       case POSPrinterConst.PTR_BCS_EAN13:				 
          if (!(12 <= data.length() && data.length() <= 13)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);      
          }
          return 3;	
         
       case POSPrinterConst.PTR_BCS_ITF: 			   
          // For the variable-length symbologies the width byte is first reduced to 1 (2 or less)
          // or 3 (3 or more), on this local copy only. ITF then allows 4*width*length up to 160,
          // which fits 40 characters at width 1 and 13 at width 3.
          if (width <= 2) width = 1;
          else if (width >= 3)
          	   width = 3; 
          if ( 4*width*data.length() > 160 ) 
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
          return 5; 				     
       case POSPrinterConst.PTR_BCS_Code39: 			   
          // Code 39 allows (width+1)*2*length up to 84, which fits 21 characters at width 1 and 10
          // at width 3.
          if (width <= 2) width = 1;
          else if (width >= 3)
          	   width = 3; 
          if ( (width+1)*2*data.length() > 84 ) 
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
          return 4; 				     
       case POSPrinterConst.PTR_BCS_Code93: 			   
          // Code 93 allows (width+1)*length up to 60, which fits 30 characters at width 1 and 15
          // at width 3.
          if (width <= 2) width = 1;
          else if (width >= 3)
          	   width = 3; 
          if ( (width+1)*data.length() > 60 ) 
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
          return 7; 				     
       case POSPrinterConst.PTR_BCS_Code128: 			   
          // Code 128 allows (width+1)*length up to 110, which fits 55 characters at width 1 and 27
          // at width 3.
          if (width <= 2) width = 1;
          else if (width >= 3)
          	   width = 3; 
          if ( (width+1)*data.length() > 110 ) 
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
          return 6; 				     
       case POSPrinterConst.PTR_BCS_OTHER: 			   
          // PTR_BCS_OTHER allows (width+1)*2*length up to 116, which fits 29 characters at width 1
          // and 14 at width 3.
          if (width <= 2) width = 1;
          else if (width >= 3)
          	   width = 3; 
          if ( (width+1)*2*data.length() > 116 ) 
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
          return 8; 				     
      default:
         throw new JposException(JposConst.JPOS_E_ILLEGAL);     
         
      }
   }
   
	// Sets the capabilites
	protected void setCapState(PrinterHandleState phs) throws JposException {
		// The character set list is rebuilt through setCharacterSetList, which also registers the
		// fonts; the typeface list is left empty, the receipt width comes from handle station 2,
		// and 180-degree rotation is reported as supported.
		StringBuffer sb = new StringBuffer();

		//this sets the character set list to the values of all the existing
		//character sets resident on the printer
		setCharacterSetList(sb);
		getPOSPrinterServiceState().setFontTypefaceList("");
		SdiPOSPrinterServiceState sstate = getPOSPrinterServiceState();
		sstate.setRecLineWidth(phs.getStationWidth((byte)2));
		sstate.setCapRecRotate180(true);
	}
   
	public void doDirectIOSetStamp(String fileName) throws JposException {
    throw new JposException(JposConst.JPOS_E_ILLEGAL, "Method not supported in Sureone");
}

    /*******************************************************************
    Prints a bitmap previously stored with setBitmap on the receipt station.
    ******************************************************************/

   public void doDirectIOPrintDownloadBitmap(int bitmapNumber, DirectIOBitmapInfo bitmapInfo)
		throws JposException {
          PrinterHandleState posjState = getPrinterHandleState();
		  
          // Numbers 1..20 match setBitmap's range. The stored command's file name, integer width
          // and alignment are replayed through printBitmap on JavaPOS station 2, the receipt, so
          // the file is read again at print time. A JposException passes through, and any other
          // exception becomes JPOS_E_FAILURE with the original as its cause.
          if (bitmapNumber >= 1 && bitmapNumber <=20){
            try{
               DefaultPOSPrinterCmd.SetBitmapCmd cmd = (DefaultPOSPrinterCmd.SetBitmapCmd) getPrinterHandleState().getSetBitmapCmd((byte)bitmapNumber);
               posjState.getAlignment(cmd.getAlignment());
               printBitmap(2, cmd.getFileName(), cmd.getIntegerWidth(), cmd.getAlignment()); 
            }catch (JposException je) {
              throw je;
            }catch (Exception he) {
              he.printStackTrace();
              throw new JposException(JposConst.JPOS_E_FAILURE, he.getMessage(), he);
            } 
          } else {
             throw new JposException(JposConst.JPOS_E_ILLEGAL);
          }

    }

	// Not Supported for this printer 
	public void doDirectIOGetFontInfo(PrintGetDirectIOFontInfo directIOFontInfo) throws JposException {
		  throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	// Not Supported for this printer
	public void doDirectIOSelectCodePage(int codepage) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	// Not supported for this printer
	public void doDirectIOHeadMovement(int position) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}



	/**
	* Clears the CharacterSetList.
	**/
	public void clearCharacterSetList(){
		// Resets only this field; the list held in the service state is not touched.
		characterSetList = "";
	} 
	
	protected void preRelease() throws JposException {
	   try {
	      // A status request is sent as a settings command and given up to 2000 ms, and any
	      // failure is ignored so release continues. The in-transaction rotation bit is then
	      // cleared, pending output is cleared with errors ignored, and any pending error response
	      // is cleared.
	      IBMSureonePrinterCmd.Factory pospf = (IBMSureonePrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
	      POSPrinterCmd posCmd = pospf.createStatusReqCmd();
	      posCmd.setRoleAsSettings(true);
         submit(posCmd);
         posCmd.waitUntilCompleted(2000L);
	   } catch (Exception he) {

	   }
	   bools.clear(ROT180INTRANX);
      try {
         clearOutput();
      } catch (Exception e) {}
      PrintErrorEvent pee = getResponsePending();
      if(null != pee) {
		    doErrorClear(pee);
	 	}
	}
	
	//Check the Health of the physical device
	//if there are no errors then should return true 
	public boolean preCheckHealthExternal() {
	   IBMSureonePrinterCmd.Factory pospf;
	   // The result reflects only whether the status request could be submitted and
	   // post-processed; the method does not wait for a reply, so an error reported later does not
	   // change it.
	   boolean healthOK = true;
	   try {
			pospf = 
				(IBMSureonePrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
      		POSPrinterCmd posCmd = pospf.createStatusReqCmd();
			submit(posCmd);
      		postSubmit(posCmd);
      } catch (HandleException he) {
         healthOK = false;
      } catch (JposException je) {
		  healthOK = false;
	  }
      return healthOK;
	}
	
	protected POSPrinterErrorEventContainer handleSWError(PrintErrorEvent pee) {
      // Software error codes map as follows: 1 to a recoverable "Command Rejected" with
      // JPOS_E_NOEXIST, 4 to "Data Read Error" with JPOS_E_FAILURE and no level set here, and 256
      // to a fatal "Device offline" with JPOS_E_OFFLINE. Any other code returns the container as
      // createContainer built it.
      POSPrinterErrorEventContainer pec = POSPrinterErrorEventContainer.createContainer(this, 
                  getPOSPrinterServiceState(), pee.getErrorStation());
      int eStation = 0;
      // If the error station cannot be translated, the station set by createContainer is kept.
      try {
         pec.setEStation(getPrintUtil().getJposStation(pee.getErrorStation()));
      } catch (JposException je) {
      } catch (IllegalArgumentException iae){
	   }
		switch (pee.getPrinterErrorCode()) {
	       case 1: 
   		       pec.setELevel(POSPrinterConst.PTR_EL_RECOVERABLE); 
		       pec.setEString("Command Rejected"); 
		       pec.setErrorCode(JposConst.JPOS_E_NOEXIST);
		       break;		
          case 4:
             pec.setEString("Data Read Error"); 
             pec.setErrorCode(JposConst.JPOS_E_FAILURE);
             break;
 		             
       case 256:
   		       pec.setELevel(POSPrinterConst.PTR_EL_FATAL); 
		       pec.setEString("Device offline"); 
		       pec.setErrorCode(JposConst.JPOS_E_OFFLINE);
		       break;		             		                 
       default: break;
		}		
		
		return pec;  
   }
   
   // Supposed to get called each time a PrinterErrorEvent occurs	  
	protected POSPrinterErrorEventContainer handleHWError(PrintErrorEvent pee) {
      // Hardware codes map as follows: 1 (cover open) and 8 (receipt empty) are recoverable
      // extended errors, 64 is a fatal failure, and 256 is a recoverable head overheat reported as
      // JPOS_E_FAILURE. Any other code returns the container unchanged.
      POSPrinterErrorEventContainer pec = POSPrinterErrorEventContainer.createContainer(this, 
                  getPOSPrinterServiceState(), pee.getErrorStation());
      int eStation = 0;
      try {
         pec.setEStation(getPrintUtil().getJposStation(pee.getErrorStation()));
      } catch (JposException je) {
      } catch (IllegalArgumentException iae){
	   }
		   
		switch (pee.getPrinterErrorCode()) {
	       case 1: 
			   pec.setELevel(POSPrinterConst.PTR_EL_RECOVERABLE); 
			   pec.setEString("Receipt cover open"); 
			   pec.setErrorCode(JposConst.JPOS_E_EXTENDED);
			   pec.setErrorCodeExtended(POSPrinterConst.JPOS_EPTR_COVER_OPEN);
			   break;	
	       case 8: 
			   pec.setELevel(POSPrinterConst.PTR_EL_RECOVERABLE); 
			   pec.setEString("Receipt empty"); 
			   pec.setErrorCode(JposConst.JPOS_E_EXTENDED);
			   pec.setErrorCodeExtended(POSPrinterConst.JPOS_EPTR_REC_EMPTY);
			   break;		             		                 
		  case 64:
   		       pec.setELevel(POSPrinterConst.PTR_EL_FATAL); 
			   pec.setEString("Printer not responding"); 
			   pec.setErrorCode(JposConst.JPOS_E_FAILURE);
			   break;
          case 256: 
			   pec.setELevel(POSPrinterConst.PTR_EL_RECOVERABLE); 
			   pec.setEString("Head Overheated"); 
			   pec.setErrorCode(JposConst.JPOS_E_FAILURE);
			   break;
		       
          default: break;
		}
		return pec;  
   }
	
   protected void handleErrorEventOccurred(ErrorEvent errorEvent) {
	   // While the device is not available, the error is cleared at once instead of being passed
	   // to the base class.
	   if(!isAvailable()){
		   doErrorClear((PrintErrorEvent)errorEvent);
     } else {
        super.handleErrorEventOccurred(errorEvent);
     }
   }

   private void setUpDBCharacters(ArrayList charSetList) throws JposException {
      // A SureOneVersion of japanese, korean, chineseTrad or chineseSimp, in any case, selects
      // 932, 1361, 950 or 936. Any other value, or none, registers no DBCS font and leaves
      // defaultCodePage alone.
      byte recStation = 2;
      FontUtil fu = getFontUtil(recStation);

      byte FONTA = 0;
      byte widthA = 12;
      byte heightA = 24;
      byte spacing = (byte)getPrinterHandleState().getSpacingWidth(recStation);
      // Characters per line are the station width divided by the 12-dot cell plus spacing; 576
      // dots with spacing 0 would give 48, and with spacing 2 would give 41 after integer
      // division.
      int cplA = getPrinterHandleState().getStationWidth(recStation) / (widthA + spacing);

      int dbcsCodePage = 0;
      if("japanese".equalsIgnoreCase(sureOneVersion)){
         dbcsCodePage = 932;
      } else if("korean".equalsIgnoreCase(sureOneVersion)){
         dbcsCodePage = 1361;
      } else if("chineseTrad".equalsIgnoreCase(sureOneVersion)){
         dbcsCodePage = 950;
      } else if("chineseSimp".equalsIgnoreCase(sureOneVersion)){
         dbcsCodePage = 936;
      }

      if(dbcsCodePage != 0){
         fu.addFont(new FontUtil.FontInfo(dbcsCodePage, spacing, widthA, heightA, cplA, false, FONTA));
         Integer cp = new Integer(dbcsCodePage);
         if (!charSetList.contains(cp))
            charSetList.add(cp);
         // The DBCS page becomes the default that setDefaultCharacterSet applies.
         defaultCodePage = dbcsCodePage;
      }
   }


protected POSPrinterCmd rotate180(boolean normal, int station) throws JposException{
   // Only the receipt station is accepted; the state-manager flags are updated before the command
   // is chosen.
   if(POSPrinterConst.PTR_S_RECEIPT != station) { 
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
   }
   byte bstation = getPrintUtil().getHandleStation(station);
   getStateManager().dirtyFlag(bstation, 3);
   getStateManager().clearFlag(bstation, 2);

   IBMSureonePrinterCmd.Factory pf = 
			(IBMSureonePrinterCmd.Factory)getPrinterHandle().getPOSPrinterCmdFactory();
   POSPrinterCmd cmd = null;

   // If rotation is already on, a 0-degree command is built and flags 0 and 1 are also dirtied, so
   // a second ROTATE180 request turns rotation back off; otherwise a 180-degree command is built.
   // The command is only built here, and rotatePrint submits it.
   if(getPrintUtil().isRotationOn(station)){
      cmd = pf.createRotatePrintCmd(bstation, 0);
      getStateManager().dirtyFlag(bstation, 0);
      getStateManager().dirtyFlag(bstation, 1);
   } else {
      cmd = pf.createRotatePrintCmd(bstation, 180); 
   }

   return cmd;
}


}
