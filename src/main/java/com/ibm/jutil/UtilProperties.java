package com.ibm.jutil;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Provides a convenient and utility wrapper to {@link Properties} class.
 * For compatibility and simplicity, has the {@link Properties} class under the covers (extracted getProperties() method).
 * Provides error reporting via getLastException().
 */
public interface UtilProperties {

/**
 * No checked exceptions are declared; per the interface description, failures are reported through
 * getLastException().
 */
void storeProperties(String fname, String comment);

void addProperty(String key, String value);

void loadProperties();

void loadPropertiesByName(String propsFileName);

boolean isLoaded();

Exception getLastException();

String getPropertyString(String name);

boolean getBooleanProperty(String name);

String getStringProperty(String name);

List getStringListProperty(String prefix);

long getLongProperty(String name);

int getIntProperty(String name);

boolean isPropertyDefined(String name);

Enumeration getPropertyNames();

/**
 * Per the format below, the numbered entries run from 1 to numProps.
 */
MultiProperty getMultiProperty(String prefix);

boolean hasMultiProperty(String prefix);

Iterator getProps();
	  
int size();

String getLoadedPropFileName();

Properties getProperties();
/**
 * Finds and returns Properties for a given name.
 *
 * @param  propName the name of the properties file to search for.
 * @return the Properties found
 */
Properties findProperties(String propName);   

/**
 * Provides a convenient Data Object wrapper for multiple Properties Encoding.
 * Encodings should follow the following format:<PRE>
 *  propName=someBaseReplacementName
 *  numProps=propCount
 *  1.someBaseReplacementName=aValue
 *   ...
 *  propCount.someBaseReplacementName=aValue</PRE>
 */
public interface MultiProperty {
  int propertyNumber(String target) throws IllegalArgumentException;
  String getBasePropertyName();
  Iterator getPropertyNames();
  Iterator getSortedPropertyNames();
  Iterator getPropertyValues();
  String getPropertyString(String valueName);
  String getPropertyString(int valueNumber) throws IllegalArgumentException;
  int getNumberOfProperties();
  }

public interface Prop extends Comparable {
  String getName();
  String getValue();
  void setName(String name);
  void setValue(String value);
  /**
   * Typed overload next to compareTo(Object), which the raw Comparable interface requires.
   */
  public int compareTo(Prop other);
  public int compareTo(Object obj);
 	}

}
