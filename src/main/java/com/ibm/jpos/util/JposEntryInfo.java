package com.ibm.jpos.util;

import jpos.config.JposEntry;

/**
 * Contains information related to a JposEntry that pertains to particular instances
 * of the JposXXXX class (i.e. LogicalName).
 */
public final class JposEntryInfo
 {
  /**
   * Constructs a JposEntry wrapper for a specific JposXXXX logical device.
   * @param logicalName The name of the device entry as associated with the ServiceClassName and JposEntry.
   * @param jposEntry the JposEntry of the device.
   */
  public JposEntryInfo(String logicalName, JposEntry jposEntry)
   {
	// logicalName is the prefix tried first in every scoped property lookup.
	this.jposEntry = jposEntry;
	this.logicalName = logicalName;
   }

  /**
   * Returns the JposEntry for the associated JposXXXX logical device.
   * @return the JposEntry for the associated logical device.
   */
  public JposEntry getJposEntry()
   {
	return jposEntry;
   }
   
  /**
   * Gets the logical name of the JposXXXX class.
   * @return the logical name of the JposXXXX class.
   */
  public String getLogicalName()
   {
	return logicalName;
   }

  /**
   * Gets the name of the JposXXXX implementation class.
   * @return the name of the JposXXXX implementation class.
   */
  public String getImpClassName()
   {
	// An absent property caches nothing, so the search repeats on every call.
	if(impClassName == null)
	 searchForImpClassName();
	return impClassName;
   }

  /**
   * Gets the name of the JposXXXX abstraction class.
   * @return the name of the JposXXXX abstraction class.
   */
  public String getAbstractionClassName()
   {
	if(abstractionClassName == null)
	 searchForAbstractionClassName();
	return abstractionClassName;
   }
   

  /**
   * Get an object that represents the value of the property
   * in the JposEntry
   *
   * @param entryName the name of the entry
   * @return an object that represents the value of the entry
   */
  public Object getPropertyValue(String entryName)
   {
	Object propertyValue = null;
	// The scoped name wins over the plain one. For logical name "Printer1", "Printer1.impClass" is
	// tried before "impClass". The result is null if neither exists.
	if(jposEntry.hasPropertyWithName(logicalName+"."+entryName))
	 propertyValue = 
	  jposEntry.getPropertyValue(logicalName+"."+entryName);
	else if(jposEntry.hasPropertyWithName(entryName))
	 propertyValue = jposEntry.getPropertyValue(entryName);
	
	return propertyValue;
   }

  /** 
   * Query for the presence of a property with the designated name.
   *
   * @param name of the mapped property
   * @return <CODE>true</CODE> if and only if a property is found for the name key given.
   */  
  public boolean hasPropertyWithName(String name)
   {
	// Unlike getPropertyValue, this checks only the exact name given, with no logical-name prefix.
	return jposEntry.hasPropertyWithName(name);
   }
   
  /**
   * Gets the name of the JposXXXX implementation class
   * and stores it for future reference.
   */
  private void searchForImpClassName()
   {
	// Cleared first so a failed search leaves null, and the next call searches again.
	impClassName = null;
	
	// The value is cast to String, so a non-String property value throws ClassCastException.
	if(jposEntry.hasPropertyWithName(logicalName+"."+IMPCLASS_BC_ENTRY_NAME))
	 impClassName = 
	  (String)jposEntry.getPropertyValue(logicalName+"."+IMPCLASS_BC_ENTRY_NAME);
	else if(jposEntry.hasPropertyWithName(IMPCLASS_BC_ENTRY_NAME))
	 impClassName = 
	  (String)jposEntry.getPropertyValue(IMPCLASS_BC_ENTRY_NAME);
   }

  /**
   * Gets the name of the JposXXXX abstraction class
   * and stores it for future reference.
   */
  private void searchForAbstractionClassName()
   {
	// Same lookup order as searchForImpClassName: the scoped name first, then the plain name.
	abstractionClassName = null;
	
	if(jposEntry.hasPropertyWithName(
	    logicalName + "." + ABSTRACTIONCLASS_BC_ENTRY_NAME))
	 {
	  abstractionClassName = (String)jposEntry.getPropertyValue(
	   logicalName + "." + ABSTRACTIONCLASS_BC_ENTRY_NAME);
	 }
	else if(jposEntry.hasPropertyWithName(ABSTRACTIONCLASS_BC_ENTRY_NAME))
	 {
	  abstractionClassName = (String)jposEntry.getPropertyValue(
	   ABSTRACTIONCLASS_BC_ENTRY_NAME);
	 }
   }

  /**
   * The wrapped JposEntry.
   */
  private JposEntry jposEntry;
  
  /**
   * Used to reflect and hide the particular logical naming entries.
   */  
  private String logicalName;
  
  /**
   * Cached name of the implementation class.
   */    
  private String impClassName;

  /**
   * Cached name of the abstraction class.
   */    
  private String abstractionClassName;

  /**
   * Property name of the implementation class entry.
   */
  public static final String IMPCLASS_BC_ENTRY_NAME = "impClass";

  /**
   * Property name of the abstraction class entry.
   */
  public static final String ABSTRACTIONCLASS_BC_ENTRY_NAME = "abstractionClass";
 }
