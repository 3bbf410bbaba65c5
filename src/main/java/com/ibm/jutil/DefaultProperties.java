package com.ibm.jutil;

/**
 * The JUtil settings, read from the file <code>jutil.properties</code>.
 *
 * @see DefaultUtilProperties#findProperties(String)
 */
public class DefaultProperties extends DefaultUtilProperties implements JUtilProperties
{
  public DefaultProperties()
  {
    super(DEFAULT_PROPERTIES_FILE_NAME);
  }

  public static final String DEFAULT_PROPERTIES_FILE_NAME = "jutil.properties";
}
