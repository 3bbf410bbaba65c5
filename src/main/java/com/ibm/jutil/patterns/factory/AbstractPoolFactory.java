package com.ibm.jutil.patterns.factory;

import java.util.Vector;

/**
 * A recycle factory that keeps a pool of free objects. The pool grows by <code>increment</code>
 * new objects whenever the free objects fall below <code>loadFactor</code> of all objects made.
 */
public abstract class AbstractPoolFactory extends AbstractFactory implements RecycleFactory
{
  protected AbstractPoolFactory(RecycleFactory.CreateMethod creator, int initialSize, int increment, float loadFactor)
  {
    this.creator = creator;
    this.increment = increment;
    this.loadFactor = loadFactor;
    grow(initialSize);
  }

  /**
   * Takes a free object from the pool.
   */
  protected synchronized RecyclableObject takeFromPool()
  {
    if (pool.size() <= loadFactor * created)
      grow(Math.max(increment, 1));
    RecyclableObject obj = (RecyclableObject)pool.lastElement();
    pool.removeElementAt(pool.size() - 1);
    return obj;
  }

  /**
   * Cleans the object and puts it back into the pool.
   */
  public synchronized void recycle(RecyclableObject obj)
  {
    obj.clean();
    pool.addElement(obj);
  }

  private void grow(int count)
  {
    for (int i = 0; i < count; i++)
      pool.addElement(creator.newRecyclableObject(this));
    created += count;
  }

  private RecycleFactory.CreateMethod creator;
  private int increment;
  private float loadFactor;
  private int created = 0;
  private Vector pool = new Vector();
}
