package com.ibm.jutil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * This class can be used as a central repository for byte arrays.
 *   A shared instance is obtained by the
 *   <code>getCollector</code> method.  A byte array may be collected
 *   for re-use via the <code>collect</code> method.  A fresh array
 *   may be requested via the <code>getArray</code> method.
 *   
 *   <p>A background thread periodically drops the stored arrays of any
 *   size that was requested fewer than five times since its last pass.
 **/
public class ByteArrayCollector
{
          
  /**
   * Return the shared instance of this <code>ByteArrayCollector</code> class.
   **/
  public static ByteArrayCollector getCollector()
  {
    if(null == collector)
    {
      // The first call creates the shared instance, which starts its own cleanup thread.
      synchronized(syncher)
      {
        if(null == collector)
        {
          collector = new ByteArrayCollector();
        }//end if
      }//end of synchronized
    }//end if
    return collector;
  }//end of getCollector
  
  /**
   * This method will return a byte array of the requested size.
   *   The array may be a fresh array or may be the array that was
   *   previously sent to the <code>collect</code> method that is of
   *   the requested size.
   *   
   *   <p>Re-used arrays keep their previous contents.
   *
   *   <p>If <code>size</code> is zero an empty array is returned;
   *   if it is negative, null is returned.
   **/
  public byte[] getArray(int size)
  {
    if(0 > size)
    {
      return null;
    }//end of if
    
    if(0 == size)
    {
      // Every zero-length request on this instance gets the same shared empty array.
      return emptyArray;
    }//end if
    
    // With nothing stored, this skips the lookup and allocates a fresh array.
    if(isEmpty())
    {
      return new byte[size];
    }//end if
    
    int t = 0;
    
    Integer key = new Integer(size);
   
    if(list.containsKey(key))
    {
      Storage item = (Storage)list.get(key);
        
      if(item.getIndexSize() == size)
      {
          // Storage.getArray allocates a fresh array when its pool is empty, so the result always
          // has the requested length. Only arrays taken from the pool count as uses.
          return item.getArray();
      }//end if
    }//end if
    
    return new byte[size];

  }//end of getArray
  
  /**
   * Returns a snapshot of the the byte array collection,
   *   breaking it up into their respective size instances.
   **/
  public String toString()
  {
    StringBuffer s = new StringBuffer("Collection ");
    Enumeration en = list.elements();

    for(Storage item = null;en.hasMoreElements();)
    {
      if(null != item)
      {
        s.append(", ");
      }//end if
      
      item = (Storage)en.nextElement();
      
      s.append(item.getIndexSize()).append("#").append(item.getStoreCnt());
    }//end of for loop
    
    return s.toString();
  }//end of toString
  
  /**
   * Will take an "arbitrary" byte array for collection and re-use later.
   *   The collection is marked dirty so that the cleanup thread,
   *   <code>Cleanup</code>, runs its next pass.
   **/
  public void collect(byte[] b)
  {
    // The collector is marked dirty before the length check, so even an empty array triggers the
    // next cleanup pass.
    dirty.set(true);
        
    // Empty arrays are never pooled; getArray(0) returns the shared empty array instead.
    if(b.length == 0)
    {
      return;
    }//end of if
    
    // The Hashtable is the same lock the cleanup thread holds while pruning, so collecting and
    // pruning never interleave.
    synchronized(list)
    {
      Integer key = new Integer(b.length);
      Storage item = null;
      
      if(list.containsKey(key))
      {
        item = (Storage)list.get(key);
        // Arrays use identity equality, so add rejects only the very same array, not one with
        // equal contents.
        item.add(b);
        return;
      }//end if
      
      // The first array of a given length creates the pool for that length.
      list.put(key,new Storage(b.length, b));
      return;
    }//end of synchronized
  }//end of collect
  
  /**
   * Returns the total of collected byte arrays.
   **/
  public int total()
  {
    int t = 0;
    Enumeration en = list.elements();
    
    while(en.hasMoreElements())
    {
      Storage item = (Storage)en.nextElement();
      
      t += item.getStoreCnt();
    }//end of while loop
    
    return t;
  }//end of total
  
  /**
   * Returns <code>true</code> if there are no stored byte arrays.
   **/
  public boolean isEmpty()
  {
    return list.isEmpty();
  }//end of isEmpty
  
  public ByteArrayCollector()
  {
    dirty = new BooleanMonitor(false);
    
    // Each instance starts its own cleanup thread as soon as it is constructed.
    janitor = new Thread(new Cleanup(dirty));
    janitor.setDaemon(true);
    
    janitor.start();
    
  }//end of constructor

  //private inner class that stores the byte arrays so
  //as to make them accessible in retrieval by size
  private class Storage implements Comparator
  {
    Storage(int indexSize, byte[] array)
    {
      index = indexSize;
      list.add(array);
    }//end of constructor

    public String toString()
    {
      StringBuffer sb = new StringBuffer(getIndexSize() * 7);
      
      int max = list.size() > 3 ? 3:list.size();
      
      for(int i = 0;i < list.size();++i)
      {
          sb.append(" ").append(list.get(i)).append(" ");
      }//end of forloop
      
      return sb.toString();
    }//end of toString
    
    public int getIndexSize()
    {
      return index;
    }//end of getIndexSize
    
    public synchronized void add(byte[] o)
    {
      if(!list.contains(o))
      {
        list.add(o);
      }//end if
    }//end of add
    
    public synchronized byte[] getArray()
    {
      if(0 >= list.size())
      {
        return new byte[index];
      }//end if
      
      // useCnt is a short and counts only pool hits since the last cleanup pass.
      ++useCnt;
      
      return (byte[])list.remove(0);
    }//end of getArray
    
    public void resetUseCnt()
    {
      useCnt = 0;
    }//end of resetUseCnt
    
    public int getUseCnt()
    {
      return useCnt;
    }//end of getUseCnt
    
    public int getStoreCnt()
    {
      return list.size();
    }//end getStoreCnt
    
    public int compare(Object o1, Object o2)
    {
      Storage s1 = (Storage)o1;
      Storage s2 = (Storage)o2;
      
      if (s1.getIndexSize() > s2.getIndexSize())
      {
        return  1;
      }//end if
        
      if (s1.getIndexSize() < s2.getIndexSize())
      {
        return -1;
      }//end if
        
      return 0;
    }//end of compare
    
    private List list = new ArrayList(5);
    private int  index;
    private short useCnt;
  }//end of Storage

  private class Cleanup implements Runnable
  {
    Cleanup(BooleanMonitor clean)
    {
      this.clean = clean;
    }//end of constructor
    
    public void run()
    {
      try
      {
        for(Storage store = null;;)
        {
          try
          {
            // Sleeping first and then blocking until dirty means a pass runs at most about every
            // 4.2 seconds, and only after some collect call.
            Thread.currentThread().sleep(WAIT_TIME);
          }//end of try block
          catch(java.lang.Exception e)
          {
          }//end of catch

          clean.waitForTrue(BooleanMonitor.WAIT_FOREVER);
          
          // The flag is cleared before the pass, so a collect made during the pass triggers the
          // next one.
          clean.set(false);

          synchronized(list)
          {
            Enumeration en = list.elements();

            while(en.hasMoreElements())
            {
              Storage item = (Storage)en.nextElement();


              // A size taken fewer than STANDARD times since the last pass is dropped with all its
              // arrays. For example, a 1024-byte pool used 3 times is removed, while one used 5
              // times is kept.
              if(STANDARD > item.getUseCnt())
              {
                list.remove(new Integer(item.getIndexSize()));
              }//end of if

              // Every count restarts at zero, so each pass judges only the uses made since the
              // previous pass.
              item.resetUseCnt();

            }//end of while loop
          }//end of synchronized
        }//end of forever for loop
     }//end of try block
     catch(Exception ex)
     {
     // Any exception ends the cleanup thread; pooling continues afterward without pruning.
     return;
     }//end of catch
    }//end of run
    
    private BooleanMonitor clean;
    
    public static final int WAIT_TIME = 4200;//approx 4 sec
    public static final int STANDARD  =    5;//minimum uses per pass to keep a size
  }//end of Cleanup

  private Hashtable list = new Hashtable(10);
  
  private static String syncher = "d";
  private static volatile ByteArrayCollector collector = null;

  private BooleanMonitor dirty;
  
  private byte[] emptyArray = new byte[0];

  private Thread janitor = null;
}//end of ByteArrayCollector
