package com.ibm.jpos.config.auto;

import com.ibm.jpos.services.DirectIO;

import jpos.JposException;
import jpos.POSPrinter;

/**
 * PosDevInfoFactory represents a static Factory class for
 * generating POS Device Info Objects (i.e. PosDevInfo).
 * 
 * 
 */
final class PosDevInfoFactory {
  /**
   * Time to claim device during autodetection. 
   * Unit is in milliseconds. 
   */
  public static final int CLAIM_TIMEOUT = 1000;
  
  //dont allow instances of this factory class
  private PosDevInfoFactory() {}
  /**
   * Static factory method for creating PosDevInfo Objects 
   */
  static PosDevInfo[] createPosDevInfos(PosDevId id) {
      PosDevInfo[] retval = null;
      // Dispatch is on the type byte. An unlisted type yields an empty array, never null, so
      // callers can loop without a null check.
      switch (id.getType()) {
        case 3:
            retval = createPOSPrinterPosDevInfos(id);
            break;
        case 2:
            retval = new PosDevInfo[] { 
                            new LineDisplayDevInfo(id) };
            break;
        case 6:
            retval = new PosDevInfo[] { 
                            new CashDrawerDevInfo(id) };
            break;
        case 9:
            retval = createPOSKeyboardPosDevInfos(id);
            break;
        case 4:
            retval = new PosDevInfo[] { 
                            new ScannerDevInfo(id) };
            break;
        case 5:
            retval = new PosDevInfo[] { 
                            new MSRDevInfo(id) };
            break;
        case 8:
            retval = new PosDevInfo[] { 
                            new HardTotalsDevInfo(id) };
            break;
        case 11:
            retval = new PosDevInfo[] { 
                            new ScaleDevInfo(id) };
            break;
        default:
            retval = new PosDevInfo[]{};
            break;
      }
      return retval;
  }

    private static PosDevInfo[] createPOSKeyboardPosDevInfos(PosDevId id) {
        PosDevInfo[] retval = null;
        // Subtype 6 gives tone indicator and keyboard, 12 gives keylock and tone indicator, and
        // any other subtype gives all three.
        if (id.getSubtype() == 6) {
            retval = new PosDevInfo[]{
                                        new ToneIndicatorDevInfo(id)
                                      , new POSKeyboardDevInfo(id)
                                    };                
        } else if (id.getSubtype() == 12) {
            retval = new PosDevInfo[]{
                                        new KeylockDevInfo(id)
                                      , new ToneIndicatorDevInfo(id)
                                    };
        } else {
            retval = new PosDevInfo[]{
                                        new KeylockDevInfo(id)
                                      , new ToneIndicatorDevInfo(id)
                                      , new POSKeyboardDevInfo(id)
                                    };
        }
      return retval;
    }

    private static PosDevInfo[] createPOSPrinterPosDevInfos(PosDevId id) {
        PosDevInfo[] retval = null;
        // Only device number 0x35 is probed for MICR. The probe opens and claims the real device,
        // so other printers skip it.
        if (id.getDeviceNumber() == 0x35) {
            // The probe runs on a throwaway instance. The array below holds fresh instances, so a
            // logical name set during the probe does not carry over.
            if (isPOSPrinter4610WithMICR(new POSPrinterDevInfo(id))) {
                retval = new PosDevInfo[] {
                                            new POSPrinterDevInfo(id)
                                          , new MICRDevInfo(id)
                                          };
            } else {
                retval = new PosDevInfo[] {
                                            new POSPrinterDevInfo(id)
                                           };
            }
        } else {
            retval = new PosDevInfo[] {
                                        new POSPrinterDevInfo(id)
                                        };
        }
        return retval;
    }

    /**
     * Attempt to open/close the POS printer to see if a value for 
     * the MICR capability is true or not.  
     * 
     * @param posDevInfo minimally populated (logical name may not be set)
     * @return (true if MICR is available; otherwise false)
     */
    private static boolean isPOSPrinter4610WithMICR(POSPrinterDevInfo posDevInfo) {
        boolean result = false;
        String logicalName = "";
        boolean tempEntry = false;
        //see if we already have a JposEntry for this POS printer
        if ( JposEntryRegUtility.hasJposEntryFor(posDevInfo) ) {
            logicalName = JposEntryRegUtility.getLogicalNameFor(posDevInfo);
        } else {
            tempEntry = true;
            //a logicalName is required to open the device
            //-add a possibly unique one if none exists
            logicalName = "POSPrinter4610"+posDevInfo.getDeviceNumber()+"_Temp";
            //-give potential POSPrinter device same logicalName before opening
            posDevInfo.setLogicalName(logicalName);
            //-create temp. Jpos Entry and add JposEntry to Registry
            JposEntryRegUtility.addJposEntryToRegistry(EntryFactory.createEntry(posDevInfo, posDevInfo.getLogicalName()));
        }
        
        POSPrinter pPrinter = new POSPrinter();
        try {
            // open needs a registry entry under logicalName, which is why one is added above when
            // none exists.
            pPrinter.open(logicalName);
            // Waits up to CLAIM_TIMEOUT, 1000 ms, for exclusive access before giving up.
            pPrinter.claim(CLAIM_TIMEOUT);
            pPrinter.setDeviceEnabled(true);
            //ask the POSPrinter service whether MICR is present
            // A one-element array lets directIO write the answer back. It stays false if the
            // service leaves it untouched.
            boolean[] micrPresent = {false};
            pPrinter.directIO(DirectIO.MICR_PRESENT, null, micrPresent);
            result = micrPresent[0];
            
        } catch (Exception e) {
            // Any failure in open, claim, enable or directIO counts as no MICR, never as an error
            // to the caller.
            result = false;
        } finally {
            // This runs on every path. A JposException from release or close is swallowed so that
            // the removal of a temporary entry below still happens.
            try {
                //put service in closed state and set properties to uninitialized
                try {
                    pPrinter.release();
                } catch (JposException je) {
                    //-ignore
                }
                pPrinter.close();
            } catch (JposException je) {
                //-ignore
            }
            //remove the temporary JposEntry made for the check
            if (tempEntry) {
                JposEntryRegUtility.removeJposEntryInRegistry(logicalName);
            }
        }
         return result;
    }  
}
