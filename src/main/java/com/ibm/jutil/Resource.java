package com.ibm.jutil;

import java.util.ResourceBundle;

/**
 * The common resource of the com.ibm.jutil package (see <code>ResourceConst</code>).
 *
 * @see ResourceRc
 */
public final class Resource
{
  /**
   * Returns the text of <code>key</code> for the default locale.
   */
  public static String getString(String key)
  {
    return ResourceBundle.getBundle("com.ibm.jutil.ResourceRc").getString(key);
  }
}
