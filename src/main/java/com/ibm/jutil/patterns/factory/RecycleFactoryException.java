package com.ibm.jutil.patterns.factory;

/**
 * Thrown when a recycle factory cannot create an object.
 */
public class RecycleFactoryException extends Exception
{
  public RecycleFactoryException(String message)
  {
    super(message);
  }
}
