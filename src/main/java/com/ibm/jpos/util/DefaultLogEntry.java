package com.ibm.jpos.util;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A default entry for JavaPOS diagnostic logging.
 */
public class DefaultLogEntry implements Serializable
 {
  /**
  * This method will set the global incrementing of the unique identifier
  * for each log entry.
  *
  * @param aCount is the integer which to the allow the incrementing to start.
  */
  public static void setIDCount(int aCount)
   {
	//**
	//** No checking for negatives.
	//**
	idCount = aCount;
   }
  
  /**
  * This method will obtain the count to the current unique identifier
  * for each log entry.
  *
  * @return the current identifier which is a simple count.
  *
  * @see #setIDCount
  */
  public static int getIDCount()
   {
	// This is the id the next new entry will receive, not the last id handed out.
	return idCount;
   }

  /**
   * Obtain the unique ID associated with this log entry.
   *
   * @return the unique identifier for this log entry.
   */
  public int getID()
   {
	// Fixed at construction from the shared counter, which is then incremented. For example,
	// idCount 5 gives this entry id 5 and leaves idCount at 6.
	return id;
   }

  /**
  * The general diagnostic message associated with the debug and error.
  *
  * @return the diagnostic message associated with this log entry
  */
  public String getMessage()
   {
	// Empty string, never null, until setMessage is called.
	return message;
   }

  /**
   * This returns the data associated with this log data entry.
   * @return the use defined data stored in this log entry.
   */
  public Object getData()
   {
	// Null unless setData was called. It is not part of toString().
	return data;
   }

  /**
   * This returns the date stamp for this particular log entry.
   * @return the date stamp for the creation of this log entry.
   */  
  public Date getDateStamp()
   {
	return dateStamp;
   }

  /**
   * This sets the date stamp for this particular log entry.
   * @param newDateStamp the date stamp for the creation of this log entry.
   */  
  protected void setDateStamp(Date newDateStamp)
   {
	// Only subclasses and this package can move the stamp away from the creation time.
	this.dateStamp = newDateStamp;
   }
  /**
   * This sets the message detail associated with this log entry, typically
   * used to elaborate on an exception.
   *
   * @param newMessage the more detailed description.
   */
  public void setMessage(String newMessage)
   {
	this.message = newMessage;
   }

  /**
   * This allow new user defined data to be associated with this log entry.
   *
   * @param newData the new user defined data.
   */
  public void setData(Object newData)
   {
	this.data = newData;
   }

  /**
   * This method returns the String representation of this entry.
   *
   * @return the complete String representation of this entry.
   */
  public String toString()
   {
    String entry = new String();
	
	// Produces, for example, "\n-----...\nID: 7, message: text\n\n" followed by the date and a
	// trailing space.
	entry += "\n" + LOGENTRY_SEPARATOR + "\n";
	entry += ID_FIELD + getID() + FIELD_SEPARATOR;
	entry += MESSAGE_FIELD + getMessage() + "\n\n";
	
	// Uses SimpleDateFormat's default pattern and locale, so the date text differs between
	// platforms.
	DateFormat formatter = new SimpleDateFormat();
	entry += formatter.format(dateStamp) + " ";
	
	return entry;
   }

  /**
   * The instance date stamp of this entry creation
   */
  private Date dateStamp = new Date(System.currentTimeMillis());

  /**
   * The instance unique identifier for this entry. Sufficient
   * for us.
   */
  private int id = idCount++;

  /**
   * The instance message description of this entry.
   */
  private String message = "";

  /**
   * This instance of a user defined data.
   */
  private Object data;

   /**
    * The global unique identifier per entry, which should be incremented
    * per entry creation.
    */
  private static int idCount;
 
  /**
   * The global static for the ID field prepended.
   */
  public static final String ID_FIELD = "ID: ";

  /**
   * The global static for the message field prepended.
   */  
  public static final String MESSAGE_FIELD = "message: ";

  /**
   * The global static for the date stamp field prepended.
   */
  public static final String DATESTAMP_FIELD = "date stamp: ";
  
  /**
   * The generic entry field separator.
   */
  public static final String FIELD_SEPARATOR = ", ";

  /**
   * This the generic entry delimiter.
   */
  public static final String LOGENTRY_SEPARATOR = "-------------------------------------------------";
 }
