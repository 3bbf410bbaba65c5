package com.ibm.jutil.logging;

import com.ibm.jutil.DefaultUtilProperties;

/**
 * The logging settings, read from the file <code>Log.properties</code>.
 *
 * @see DefaultUtilProperties#findProperties(String)
 */
public final class LoggerProperties
{
  /**
   * (Re)reads the settings.
   */
  public static synchronized void load()
  {
    properties = new DefaultUtilProperties(LOG_PROPERTIES_FILE_NAME);
  }

  /**
   * @return the value of <code>key</code>, or null.
   */
  public static synchronized String getProperty(String key)
  {
    if (properties == null)
      load();
    return properties.getPropertyString(key);
  }

  /**
   * @return the value of <code>key</code>, else the value of <code>defaultKey</code>, or null.
   */
  public static String getProperty(String key, String defaultKey)
  {
    String value = getProperty(key);
    return value != null ? value : getProperty(defaultKey);
  }

  public static final String LOG_PROPERTIES_FILE_NAME = "Log.properties";

  private static DefaultUtilProperties properties = null;
}
