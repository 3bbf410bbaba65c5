package com.ibm.jutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * Default <code>UtilProperties</code>: the properties of one named file, loaded when it is created.
 * Failures are kept for <code>getLastException()</code>.
 */
public class DefaultUtilProperties implements UtilProperties
{
  /**
   * @param propsFileName the file to load, see {@link #findProperties(String)}.
   */
  public DefaultUtilProperties(String propsFileName)
  {
    this.propsFileName = propsFileName;
    loadProperties();
  }

  public void storeProperties(String fname, String comment)
  {
    try
    {
      OutputStream out = new FileOutputStream(fname);
      try
      {
        properties.store(out, comment);
      }
      finally
      {
        out.close();
      }
    }
    catch (IOException e)
    {
      lastException = e;
    }
  }

  public void addProperty(String key, String value)
  {
    properties.setProperty(key, value);
  }

  public void loadProperties()
  {
    loadPropertiesByName(propsFileName);
  }

  public void loadPropertiesByName(String propsFileName)
  {
    Properties found = findProperties(propsFileName);
    if (found != null)
    {
      properties = found;
      loadedPropFileName = propsFileName;
    }
  }

  public boolean isLoaded()
  {
    return loadedPropFileName != null;
  }

  public Exception getLastException()
  {
    return lastException;
  }

  public String getPropertyString(String name)
  {
    return properties.getProperty(name);
  }

  /**
   * True for the values "true" and "on", in any letter case.
   */
  public boolean getBooleanProperty(String name)
  {
    String value = getPropertyString(name);
    return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equalsIgnoreCase("on"));
  }

  public String getStringProperty(String name)
  {
    return getPropertyString(name);
  }

  /**
   * Returns the words of the property's value, split at commas and blanks.
   */
  public List getStringListProperty(String prefix)
  {
    List list = new ArrayList();
    String value = getPropertyString(prefix);
    if (value != null)
    {
      StringTokenizer st = new StringTokenizer(value, ", \t");
      while (st.hasMoreTokens())
        list.add(st.nextToken());
    }
    return list;
  }

  public long getLongProperty(String name)
  {
    return Long.parseLong(getPropertyString(name).trim());
  }

  public int getIntProperty(String name)
  {
    return Integer.parseInt(getPropertyString(name).trim());
  }

  public boolean isPropertyDefined(String name)
  {
    return properties.getProperty(name) != null;
  }

  public Enumeration getPropertyNames()
  {
    return properties.propertyNames();
  }

  /**
   * Reads the multiple property <code>prefix</code>: <code>prefix.propName</code> holds the base
   * name and <code>prefix.numProps</code> the count of the entries <code>prefix.N.baseName</code>.
   */
  public UtilProperties.MultiProperty getMultiProperty(String prefix)
  {
    return hasMultiProperty(prefix) ? new DefaultMultiProperty(prefix) : null;
  }

  public boolean hasMultiProperty(String prefix)
  {
    return isPropertyDefined(prefix + ".propName") && isPropertyDefined(prefix + ".numProps");
  }

  /**
   * Returns the properties as <code>UtilProperties.Prop</code>s, sorted by name.
   */
  public Iterator getProps()
  {
    List props = new ArrayList();
    Enumeration names = getPropertyNames();
    while (names.hasMoreElements())
    {
      String name = (String)names.nextElement();
      props.add(new DefaultProp(name, getPropertyString(name)));
    }
    Collections.sort(props);
    return props.iterator();
  }

  public int size()
  {
    return properties.size();
  }

  public String getLoadedPropFileName()
  {
    return loadedPropFileName;
  }

  public Properties getProperties()
  {
    return properties;
  }

  /**
   * Reads the file <code>propName</code> (absolute, or relative to the working directory);
   * if there is none, the resource of that name on the class path.
   *
   * @return the Properties found, or null if there are none or they cannot be read.
   */
  public Properties findProperties(String propName)
  {
    try
    {
      InputStream in;
      if (new File(propName).isFile())
        in = new FileInputStream(propName);
      else
        in = DefaultUtilProperties.class.getClassLoader().getResourceAsStream(propName);
      if (in == null)
        return null;
      try
      {
        Properties found = new Properties();
        found.load(in);
        return found;
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      lastException = e;
      return null;
    }
  }

  /**
   * One line per property, sorted by name: <code>name = "propName" value = "propValue"</code>.
   */
  public String toString()
  {
    StringBuffer sb = new StringBuffer();
    Iterator props = getProps();
    while (props.hasNext())
    {
      UtilProperties.Prop prop = (UtilProperties.Prop)props.next();
      sb.append("name = \"" + prop.getName() + "\" value = \"" + prop.getValue() + "\"\n");
    }
    return sb.toString();
  }

  private String propsFileName;
  private String loadedPropFileName = null;
  private Properties properties = new Properties();
  private Exception lastException = null;

  /**
   * A name and value pair, ordered by name.
   */
  static class DefaultProp implements UtilProperties.Prop
  {
    DefaultProp(String name, String value)
    {
      this.name = name;
      this.value = value;
    }

    public String getName() { return name; }
    public String getValue() { return value; }
    public void setName(String name) { this.name = name; }
    public void setValue(String value) { this.value = value; }

    public int compareTo(UtilProperties.Prop other)
    {
      return name.compareTo(other.getName());
    }

    public int compareTo(Object obj)
    {
      return compareTo((UtilProperties.Prop)obj);
    }

    private String name;
    private String value;
  }

  /**
   * The entries of one multiple property, see {@link DefaultUtilProperties#getMultiProperty(String)}.
   */
  class DefaultMultiProperty implements UtilProperties.MultiProperty
  {
    DefaultMultiProperty(String prefix)
    {
      this.prefix = prefix;
      baseName = DefaultUtilProperties.this.getPropertyString(prefix + ".propName").trim();
      count = getIntProperty(prefix + ".numProps");
    }

    /**
     * Returns the number of the entry whose value is <code>target</code>.
     */
    public int propertyNumber(String target) throws IllegalArgumentException
    {
      for (int i = 1; i <= count; i++)
        if (target.equals(getPropertyString(i)))
          return i;
      throw new IllegalArgumentException(target);
    }

    public String getBasePropertyName() { return baseName; }

    public Iterator getPropertyNames()
    {
      return entries().keySet().iterator();
    }

    public Iterator getSortedPropertyNames()
    {
      return new TreeMap(entries()).keySet().iterator();
    }

    public Iterator getPropertyValues()
    {
      return entries().values().iterator();
    }

    public String getPropertyString(String valueName)
    {
      return DefaultUtilProperties.this.getPropertyString(prefix + "." + valueName);
    }

    public String getPropertyString(int valueNumber) throws IllegalArgumentException
    {
      if (valueNumber < 1 || valueNumber > count)
        throw new IllegalArgumentException(String.valueOf(valueNumber));
      return getPropertyString(valueNumber + "." + baseName);
    }

    public int getNumberOfProperties() { return count; }

    /** The entries by name, in number order. */
    private LinkedHashMap entries()
    {
      LinkedHashMap map = new LinkedHashMap();
      for (int i = 1; i <= count; i++)
        map.put(i + "." + baseName, getPropertyString(i));
      return map;
    }

    private String prefix;
    private String baseName;
    private int count;
  }
}
