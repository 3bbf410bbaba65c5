package com.ibm.jpos.util;

import java.util.Vector;

/**
 * This is the abstract base class for any object that will log debug information
 * and save it to some store.
 */
public abstract class AbstractLogger implements Runnable 
 {
  /**
   * The background thread starts here, before any subclass constructor body runs, so it can run
   * before the subclass has finished constructing.
   */
  protected AbstractLogger(LogStore logStore)
   {
	this.logStore = logStore;
	logStoreThread.start();
   }
   
  public static void setTerminalID(String terminalID)
   {
	AbstractLogger.terminalID = terminalID;
   }
  
  public static String getTerminalID()
   {
	return terminalID;
   } 
   
  public synchronized void add(DefaultLogEntry anEntry)
   {
    entries.addElement(anEntry);
	// Wakes the writer only when the first entry arrives after a drain. Entries are written only
	// after save() has set saveLog, so this wakeup may just return to waiting.
	if(entries.size() == 1)
	 {
	  synchronized(wakeup)
	   {
	    wakeup.notifyAll();
	   }
	 }
	// isLogSaved reports false from now until the next successful flush.
	logSaved = false;
   }
	
  public synchronized void save()
   {
    saveLog = true;
    synchronized(wakeup)
	 {
	  wakeup.notifyAll();
	 }
   }
   
  public void run()
   {
	while(true)
	 {
	  // A save() with nothing pending leaves saveLog set, so the next add() triggers the write and
	  // flush.
	  while(!entries.isEmpty() && saveLog)
	   {
		synchronized(this)
		 {
		if(!entries.isEmpty())
		 {
		  for(int i = 0; i < entries.size(); i++)
		   logStore.add((DefaultLogEntry)entries.elementAt(i));
		  entries.removeAllElements();
		 }
		// Cleared before the flush, so a save() that comes during it asks for another.
		saveLog = false;
		 }

		  try
		   {
			logStore.flush();
			errorSaving = false;
			errorException = null;
		   }
		  catch(Exception e)
		   {
			// The failure stays visible through isErrorSaving and getErrorException until a later
			// flush succeeds.
			errorSaving = true;
			errorException = e;
	   	   }
		  synchronized(this)
		   {
			// An entry added during the flush keeps the log unsaved.
			logSaved = !errorSaving && entries.isEmpty();
		   }
       }
	  synchronized(wakeup)
	   {
	    try
		 {
	      // Interrupts are ignored and the loop has no exit, so this thread runs for the life of
	      // the process.
	      if(entries.isEmpty() || !saveLog)
	        wakeup.wait();
		 }
		catch(InterruptedException e)
		 {
		 }
	   }
     }
   } 
   
   public boolean isLogSaved()
    {
	  return logSaved;
	}

   public boolean isErrorSaving()
    {
	  return errorSaving;
	}
   
   public Exception getErrorException()
    {
	  return errorException;
	}
   
   protected LogStore getLogStore()
    {
	 return logStore;
	}

  private Vector entries = new Vector();
  
  private Thread logStoreThread = new Thread(this);
  
  private Object wakeup = new Object();
  
  private boolean saveLog = false;
  
  private boolean logSaved = false;
  
  private boolean errorSaving = false;
  
  private Exception errorException;
  
  private LogStore logStore;

  private static String terminalID = "Terminal X";
}
