package com.ibm.jutil.patterns.factory;

/**
 * A factory that takes back the objects it made, to hand them out again.
 */
public interface RecycleFactory extends Factory
{
  /**
   * Takes back an object for reuse.
   */
  public void recycle(RecyclableObject obj);

  /**
   * Creates the new objects of a recycle factory.
   */
  public interface CreateMethod
  {
    public RecyclableObject newRecyclableObject(RecycleFactory recycleFactory);

    public RecyclableObject newRecyclableObject(RecyclableObject.CtorArg[] ctorArgs, RecycleFactory recycleFactory)
      throws RecycleFactoryException;
  }
}
