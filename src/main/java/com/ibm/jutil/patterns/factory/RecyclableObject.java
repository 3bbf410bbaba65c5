package com.ibm.jutil.patterns.factory;

/**
 * An object that its <code>RecycleFactory</code> takes back for reuse.
 */
public interface RecyclableObject
{
  /**
   * Drops the state of the last use.
   */
  public void clean();

  /**
   * A named argument for creating a recyclable object.
   */
  public interface CtorArg
  {
  }
}
