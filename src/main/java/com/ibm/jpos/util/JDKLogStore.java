package com.ibm.jpos.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * This is a log store that persists its entries to a file, using
 * Java serialization for the saved entries and a plain text copy
 * for reading.
 */
public class JDKLogStore implements LogStore
 {
  /**
   * Default constructor 
   */
  public JDKLogStore()
   {
	// Runs before any path setter, so it reads "Log.ser" in the working directory. A missing or
	// unreadable file starts an empty store. A successful read also restores the entry id counter,
	// so new ids continue from the saved ones.
	try
	 {
      entries = getSerializedEntries();
     }
	catch(Exception e)
	 {
 	  entries = new Vector();
	 }
   }
   
  /**
   * Returns the path to where the log file will be saved.  
   */   
  public String getLogPathName()
   {
    return logPathName;
   }
   
  /**
   * Returns the name of the log file relative to the path.  
   */   
  public String getLogFileName()
   {
    return logFileName;
   }

  /**
   * Returns a complete filename for the log file store.  
   */   
  public String getLogPathAndFileName()
   {
    return getLogPathName() + getLogFileName();
   }
   
  /**
   * Returns the number of entries in the log file store that will be kept
   */   
  public int getMaxEntries()
   {
    return maxEntries;
   }

  /**
   * Sets the path to where the log file will be saved. The platform
   * path separator is appended if missing.  
   */ 
  public void setLogPathName(String pathName)
   {
     // For example, "logs" becomes "logs/" on a platform whose separator is "/".
     logPathName = pathName.endsWith(File.separator) ? pathName : (pathName + File.separator);
   }
   
  /**
   * Sets the name of the log file relative to the path.  
   */
  public void setLogFileName(String fileName)
   {
     // Strips only the last extension, because flush adds ".ser" and ".log". For example,
     // "trace.txt" becomes "trace" and "a.b.c" becomes "a.b".
     logFileName = fileName.lastIndexOf(".") == -1 ? fileName : fileName.substring(0, fileName.lastIndexOf("."));
   }

  /**
   * Sets the number of entries in the log file store that will be kept.  
   */
  public void setMaxEntries(int entries)
   {
	// Zero or negative limits are ignored and leave the current limit in place.
	if (entries <= 0)
      return;
      
    // Drop the oldest entries that no longer fit
    if(entries < maxEntries)
     {
      // Shrinking drops the oldest entries first. For example, 100 entries with a new limit of 60
      // removes the first 40.
      while(this.entries.size() > entries)
       {
        this.entries.removeElementAt(0);
       }
     }
    maxEntries = entries;
   }

  /**
   * This adds a new entry to the existing log store.
   * The log store size is defined by the maxEntries field.
   * @param entry the new entry to be added to the store.
   * @see #setMaxEntries
   */
  public void add(DefaultLogEntry entry)
   {
	// At capacity, the oldest entry is removed, so the store never holds more than maxEntries.
	if(entries.size() >= maxEntries)
      entries.removeElementAt(0);
      
    entries.addElement(entry);
   }
  
  /**
   * Flush the log to the log file.
   * 
   * @exception IOException write errors
   * @see #add
   */ 
  public void flush() throws IOException
   {
	FileOutputStream serOutput = 
	 new FileOutputStream(getLogPathAndFileName() + LOG_SER_FILE_NAME_EXT);

	try
	 {
	ObjectOutputStream objectOutput = new ObjectOutputStream(serOutput);

	// The counter is written before the entries, and getSerializedEntries reads them back in the
	// same order.
	objectOutput.writeInt(DefaultLogEntry.getIDCount());
	objectOutput.writeObject(entries);

	FileOutputStream logOutput = 
  	 new FileOutputStream(getLogPathAndFileName() + LOG_TEXT_FILE_NAME_EXT);

	try
	 {
	// The text file is rewritten in full each flush, starting with the terminal ID line.
	logOutput.write((AbstractLogger.getTerminalID() + NEW_LINE).getBytes());
	for(int i = 0; i < entries.size(); i++)
	     logOutput.write((((DefaultLogEntry)entries.elementAt(i)).toString() + NEW_LINE).getBytes());
	 }
	finally
	 {
	  logOutput.close();
	 }
	
	// The object stream must be closed first so its buffered data reaches the file
	objectOutput.close();
	 }
	finally
	 {
	  serOutput.close();
	 }
   }

  /**
   * This method returns the saved serialized version of the log entries.
   * @return the log entries
   * @see #flush
   * @exception Exception if the log file could not be read.
   */
  private Vector getSerializedEntries() throws Exception
   {
	Vector savedEntries;
	int savedIdCount;
	
	FileInputStream serInput = 
 	 new FileInputStream(getLogPathAndFileName() + LOG_SER_FILE_NAME_EXT);

	try
	 {
	ObjectInputStream objectInput = new ObjectInputStream(serInput);

	savedIdCount = objectInput.readInt();
	savedEntries = (Vector)objectInput.readObject();
	 }
	finally
	 {
	  serInput.close();
	 }

	// The counter is restored so ids on new entries do not repeat ids already saved.
	DefaultLogEntry.setIDCount(savedIdCount);
	return savedEntries;
   }
   
  private int maxEntries = 100;
  
  private String logPathName = "." + File.separator;
  
  private String logFileName = DEFAULT_LOG_FILE_NAME;
  
  private Vector entries;
  
  public final static String NEW_LINE = "\n";

  public final static String DEFAULT_LOG_FILE_NAME = "Log";
  
  public final static String LOG_TEXT_FILE_NAME_EXT = ".log";
  
  public final static String LOG_SER_FILE_NAME_EXT = ".ser";
}
