package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.MICRServiceImp;
import com.ibm.jpos.services.MICRServiceState;
import com.ibm.jpos.services.ibmprinter.DocumentManagementImplementor;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterCommunicationsManager;
import com.ibm.jpos.services.ibmprinter.PrinterOutput;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosException;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.POSPrinterConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

public abstract class CommApiMICRServiceImp extends CommApiDeviceServiceImp implements MICRServiceImp,
                                                                                       JposConst, PrinterOutput, Printer,
                                                                                       DocumentManagementImplementor,
                                                                                       POSPrinterConst, MICRConst
{
   /*
   **  Instance Data
   */
   DeviceServiceAbstraction serviceAbstraction;
   MICRServiceState micrState;
   PrinterCommunicationsManager printerManager = null;
   EventCallbacks eventCallback = null;
   EventQueueManager eventQueue = null;
   boolean[] firingComplete = new boolean[1];
   int lastPossStation = -1;
   JposException errorEventException = null;
   boolean[] chaseComplete = new boolean[5];
   private boolean exceptionTFound = false;

   private String transit = "";
   private int type = 99;
   private int spaces = 0;
   private char field = 0;
   private char skip = 0;
   private int size = 0;
   private int accountRl = 0;

   /** Class name - traces */
   private static final String className = "CommApiMICRServiceImp";


   /*
   **  constructors
   */
   protected CommApiMICRServiceImp(DeviceServiceAbstraction serviceAbstraction) throws JposException
   {
      super(serviceAbstraction);
      this.serviceAbstraction = serviceAbstraction;

   }


   public void deleteImp() throws JposException
   {
      Tracer.trace(4, className, "deleteImp()", "Entry");

      super.deleteImp();

      Tracer.trace(4, className, "deleteImp()", "Exit");
   }


   public void setAutoDisable(boolean b) throws JposException
   {
      /* NOT Supported */
   }


   public void setDataEventEnabled(boolean b) throws JposException
   {
      /* NOT Supported */
   }
   protected boolean isCompositeDevice()
   {
      return true;
   }


   public void claim(int timeout) throws JposException
   {
      Tracer.trace(4, className, "claim(" + timeout + ")", "Entry");
      long timeMark = 0;

      super.claim(timeout);

      eventQueue = serviceAbstraction.getEventQueueManager();


      // by default, select the slip station
      setPossStation(4, true);

      Tracer.trace(4, className, "claim(" + timeout + ")", "Exit");
   }


   public void setDeviceEnabled(boolean b) throws JposException
   {
      Tracer.trace(4, className, "setDeviceEnabled(" + b + ")", "Entry");

      super.setDeviceEnabled(b);

      Tracer.trace(4, className, "setDeviceEnabled(" + b + ")", "Exit");
   }


   public void open(String deviceName, EventCallbacks cb) throws JposException
   {
      Tracer.trace(4, className, "open(" + deviceName + ", cb)", "Entry");

      super.open(deviceName, cb);

      /* Check to see if Debug Tracing should be turned on for this device */
      if (getDeviceServiceState().getJposEntryInfo().hasPropertyWithName("debugOn"))
      {
         debug.on();
      }

      micrState = ((MICRServiceState) getDeviceServiceState());
      eventCallback = cb;

      micrState.setState(JPOS_S_BUSY);     // change state to busy
      micrState.setState(JPOS_S_IDLE);     // immediately change state to idle

      if(printerManager == null)
      {
          printerManager = new PrinterCommunicationsManager(serviceAbstraction, this);
      }

      Tracer.trace(4, className, "open(" + deviceName + ", cb)", "Exit");
   }


   //   Attempt to Read the exceptionTable to determine the codes/info
   public void readExceptionTable()
   {
      String accountNumber = "";
      String splitAccount = "";

      JposEntryInfo info = getDeviceServiceState().getJposEntryInfo();

      int z = 0;
      String str = "";
      String temp = "";
      String keyPropName = "exceptionTable";
      String keyPropValue = "";

      while (true)
      {
         keyPropName = "exceptionTable" + z;
         keyPropValue = (String) (info.getPropertyValue(keyPropName));

         if(keyPropValue == null)
         {
            exceptionTFound = false;
            break;
         }
         else
         {
            if (keyPropValue.substring(1, 10).equals(micrState.getTransitNumber()))
            {
               setExceptionTable(keyPropValue);   //sets appropriate value to strings and ints

               break;
            }
         }
         z++;
      }

      try
      {


         if (exceptionTFound == true)
         {
            accountNumber = micrState.getAccountNumber();


            // strip the spaces from the account number
            if (spaces == 68)
            {
               for (int i = 0; i < accountNumber.length(); i++)
               {
                  if (accountNumber.charAt(i) == ' ')
                  {
                  }
                  else
                  {
                     splitAccount = splitAccount + accountNumber.charAt(i);
                  }
               }
               accountNumber = splitAccount;

            }

            String newAccount = accountNumber.substring(Character.getNumericValue(skip));
            String newBank = transit.substring(4, 8);
            micrState.setCheckType(type);
            micrState.setAccountNumber(newAccount);
            micrState.setBankNumber(newBank);

         }
      }
      catch (Exception exception)
      {
         Tracer.trace(4, className, "readExceptionTable()", "Exception: " + exception);
      }
   }

   //   Parses an exceptionTable entry into its fields
   public void setExceptionTable(String value)
   {
      value = value.toUpperCase();
      exceptionTFound = false;
      try
      {

         type = value.charAt(0);
         transit = value.substring(1, 10);
         spaces = value.charAt(10);
         field = value.charAt(11);
         skip = value.charAt(12);
         size = value.charAt(13);
         accountRl = value.charAt(14);

         if(accountRl == 'R' || accountRl == 'L')
         {
            exceptionTFound = true;
         }
         if (type == 'B')
         {
            type = 2;
            exceptionTFound = true;
         }
         else if (type == 'P')
         {
            type = 1;
            exceptionTFound = true;
         }
      }
      catch (IndexOutOfBoundsException e)
      {

      }
   }

   int getPrinterStatus(int what)
   {
      return 0;
   }

   public void clearInput() throws JposException
   {
   }


   abstract int directPrintLine(String text);

   public void setIdle() throws JposException
   {

      Tracer.trace(4, className, "setIdle()", "Entry");

      if(!(printerManager.outputPending(2)
                || printerManager.outputPending(4)
                || printerManager.outputPending(1)) )
      {
         micrState.setState(JPOS_S_IDLE);
         if (micrState.getFlagWhenIdle())
         {
            micrState.setFlagWhenIdle(false);
         }
      }

      Tracer.trace(4, className, "setIdle()", "Exit");
   }

   void sleep(int n)
   {
      Tracer.trace(4, className, "sleep()", "Entry");

      try
      {
         Thread.currentThread().sleep(n);  // time is in milliseconds
      }
      catch (InterruptedException e)
      {
         Thread.currentThread().interrupt();
      }

      Tracer.trace(4, className, "sleep()", "Exit");
   }

   public int doRegisterDocument() throws JposException
   {
      Tracer.trace(4, className, "doRegisterDocument()", "Entry");

      int errorcode = directPrintLine("\u001b<\u0005");

      // any result other than 3 is treated as success
      if (errorcode != 3)
         errorcode = 0;

      Tracer.trace(4, className, "doRegisterDocument()", "Exit");

      return errorcode;

   }

   public int getErrorNo() throws JposException
   {
      return 0;
   }

   public int doEjectDocument() throws JposException
   {

      Tracer.trace(4, className, "doEjectDocument()", "Entry");

      // ask printer to eject the document
      int errorcode = directPrintLine("\u001bm");

      // any result other than 2 is treated as success
      if (errorcode != 2)
         errorcode = 0;

      Tracer.trace(4, className, "doEjectDocument()", "Exit");

      return errorcode;

   }

   public int getCurrentStation() throws PosException
   {

      Tracer.trace(4, className, "getCurrentStation()", "Entry");

      return lastPossStation;
   }

   public void setStation(int station, boolean enable) throws JposException
   {
      Tracer.trace(4, className, "setStation(" + station + "," + enable + ")", "Entry");
      setPossStation(station, enable);
      Tracer.trace(4, className, "setStation(" + station + "," + enable + ")", "Exit");
   }


   abstract void setPossStation(int station, boolean enable) throws JposException;

   public int asyncModeErrorCheck(int ploffset) {
      return 0;
   }


   /* ******************************************************************************************
   **
   **     getPrinterManager():
   **
   **        Provide access to the PrinterCommunicationsManager Object to other objects
   **    created/utilzied by this class, and inheriting objects.
   ** ******************************************************************************************/
   public PrinterCommunicationsManager getPrinterManager() throws JposException
   {
      return printerManager;
   }


   /**
    *      this method is used to perform a simple error check on the Printer.
    * @return true if the state of the printer is 'bad'
    */
   private boolean possError()
   {
      Tracer.trace(4, className, "possError()", "Entry");

      int status = getPrinterStatus(1);

      if (((status & 2) > 0) || ((status & 4) > 0) ||
                ((status & 0x100) > 0) || ((status & 0x200) > 0) ||
                ((status & 0x400) > 0))
      {
         return true;   // report error
      }
      //else
      status = getPrinterStatus(2);
      if (((status & 1) > 0) || ((status & 2) > 0))
      {
         return true;   // report error
      }
      else
      {  // no retrictable errors
         return false;  // no error -- OK to proceed
      }
   }


   protected void handlePossError(int stdPossCode) throws JposException
   {
      Tracer.trace(4, className, "handlePossError(" + stdPossCode + ")", "Entry");

      int jposErrorCode = stdPossCode;
      // map error code from standard value to JPOS code
      if (jposErrorCode == 0)
      {
         errorEventException = new JposException(JposConst.JPOS_E_FAILURE);
      }
      else
      {
         errorEventException = new JposException(JposConst.JPOS_E_EXTENDED, jposErrorCode);
      }

      Tracer.trace(4, className, "handlePossError(" + stdPossCode + ")", "Exit");

   }

   int jposStation(int possIndex)
   {
      Tracer.trace(4, className, "jposStation(" + possIndex + ")", "Entry");

      int jposIndex = 2;  // default = receipt station
      // filter through possibleindicies and handle appropriately
      switch (possIndex)
      {
         case 1:
            jposIndex = 2;
            break;
         case 2:
            jposIndex = 1;
            break;
         case 4:
            jposIndex = 4;
            break;
      }

      Tracer.trace(4, className, "jposStation(" + possIndex + ")", "Exit");

      return jposIndex;
   }

   public abstract void endRemoval() throws JposException;

   public abstract void endInsertion() throws JposException;

   public abstract void beginRemoval(int timeout) throws JposException;

   public abstract void beginInsertion(int timeout) throws JposException;

   public abstract int printLine(int station, PrintData data) throws JposException;

   public abstract void setSlipRemoved(boolean removed) throws JposException;

   public abstract void waitForSlipRemoved(int timeout) throws JposException;

   public abstract boolean isSlipRemoved() throws JposException;

   public abstract void waitForSlipReady(int timeout) throws JposException;

   public abstract boolean isSlipReady() throws JposException;

   public abstract void waitForSlipInserted(int timeout) throws JposException;

   public abstract boolean isSlipInserted() throws JposException;

   /**
    * Builds the data event from the raw MICR data and holds any invariant
    * information for putting onto the event queue
    */
   protected class POSSMICRDataEvent implements JposEventContainer, MICRConst
   {
      private DataEvent dataEvent = null;
      private MICRServiceState micrState = null;
      private String rawData = null;
      private final String className = "POSSMICRDataEvent";

      public POSSMICRDataEvent(MICRServiceState state, String data)
      {
         this.micrState = state;
         rawData = data;
         dataEvent = new DataEvent(eventCallback.getEventSource(), 0);
      }

      public JposEvent getJposEvent()
      {
         return dataEvent;
      }

      public void doneFiring()
      {

         // nothing to do

      }

      /**
       * Splits the raw MICR data into its fields.
       */
      public void prepareToFire()
      {

         Tracer.trace(4, "POSSMICRDataEvent", "prepareToFire()", "Entry");


         byte[] data = rawData.getBytes();
         int sz = data.length;
         int k = 0;
         String nextIndex = new String("");
         int ci = 48;

         boolean md = false;
         int acctCount = 0;

         char next;
         int a = 1;

         try
         {

            micrState.setAccountNumber("");
            micrState.setAmount("");
            micrState.setBankNumber("");
            micrState.setEPC("");
            micrState.setRawData("");
            micrState.setSerialNumber("");
            micrState.setTransitNumber("");
            micrState.setBankNumber("");

            try
             {
                 micrState.setCheckType(99);
                 micrState.setCountryCode(99);
             }
             catch(JposException ex1) {}

             micrState.setRawData(rawData);


            while (k < sz)
            {
               next = (char) data[k];
               switch (next)
               {

                  case 'T':
                     if (a == 0)
                     {
                        a = 1;
                        ci = 0;
                        micrState.setTransitNumber(nextIndex);
                     }
                     else
                     {
                        a = 0;
                        ci = 1;
                     }
                     break;
                  case 'A':
                     if (a == 0)
                     {
                        a = 1;
                        ci = 0;
                        if(acctCount > 0)
                        {
                            micrState.setSerialNumber(micrState.getAccountNumber());
                            micrState.setAccountNumber(nextIndex);
                        }
                        else
                        {
                            micrState.setAccountNumber(nextIndex);
                        }
                        acctCount++;
                     }
                     else
                     {
                        a = 0;
                        ci = 1;
                     }
                     break;
                  case '$':
                     if (a == 0)
                     {
                        a = 1;
                        ci = 0;
                        micrState.setAmount(nextIndex);
                     }
                     else
                     {
                        a = 0;
                        ci = 1;
                     }
                     break;

                  default:
                     nextIndex = nextIndex + ((char) data[k]);

                     if (a == 0)
                     {
                         if(md)
                         {
                             if(acctCount == 0 || micrState.getSerialNumber().length() == 0)
                             {
                                 if(nextIndex.length() <= 5 && nextIndex.length() > 2)
                                 {
                                     if(k + 1 < sz && (data[k+1] == 0x20 || data[k+1] == 0x2D))
                                     {
                                         micrState.setSerialNumber(nextIndex);
                                         md = false;
                                         a = 1;
                                     }
                                 }
                             }

                         }
                     }


                     else
                     {
                        if(k + 1 < sz && data[k+1] == 0x54 && data[k] >= 0x30 && data[k] <= 0x39)
                        {
                           a = 1;
                           micrState.setEPC(nextIndex);
                           md = false;
                           break;
                        }
                        else if ((data[k] == 32) || (data[k] == 0x2D))
                        {
                           md = false;
                           a = 1;
                        }
                        else
                        {
                            md = true;
                            a = 0;
                        }

                     }
                     break;

               }


               if (a == 1)
               {
                  nextIndex = "";
               }
               k++;
            }

            if(nextIndex.length() > 0)
            {
                micrState.setSerialNumber(nextIndex);
            }
            readExceptionTable();
         }

         catch (Exception e)
         {
            // report the failure to read the data
            ErrorEvent errorEvent = new ErrorEvent(eventCallback.getEventSource(), JPOS_E_FAILURE, 0, 2, 11);
                eventQueue.postEvent(errorEvent);
         }

         Tracer.trace(4, "POSSMICRDataEvent", "prepareToFire()", "Exit");
      }
   }

}
