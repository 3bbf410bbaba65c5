package com.ibm.jutil.patterns.factory;

/**
 * An object that its <code>RecycleFactory</code> takes back for reuse.
 */
public interface RecyclableObject
{
  /**
   * Hands this object back to its factory.
   */
  public void recycle();

  public boolean isRecycled();

  /**
   * Drops the state of the last use.
   */
  public void clean();

  public boolean isCleaned();

  public RecycleFactory getRecycleFactory();

  public RecyclableObject.CtorArg createCtorArg(String name, Object value) throws IllegalArgumentException;

  /**
   * A named argument for creating a recyclable object.
   */
  public interface CtorArg
  {
  }
}
