package com.ibm.jutil;

/**
 * Exception thrown by the JUtil classes.
 */
public class JUtilException extends Exception
{
  public JUtilException(String message)
  {
    super(message);
  }

  public JUtilException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
