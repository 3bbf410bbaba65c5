package com.ibm.jutil.patterns.factory;

/**
 * Thrown when a factory cannot create an object.
 */
public class FactoryException extends Exception
{
  /**
   * @param factoryClass the class of the factory
   * @param methodName the create method that failed
   * @param message why it failed
   */
  public FactoryException(Class factoryClass, String methodName, String message)
  {
    super(factoryClass.getName() + "." + methodName + ": " + message);
  }
}
