package com.ibm.jpos.util;

import jpos.JposConst;
import jpos.JposException;

/**
 * A thread-safe class designed for use in a multi-threaded
 * environment.  It holds a boolean value, and allows
 * multiple threads to wait until the value is changed.
 * <p>
 * The implementation is straightforward.  Since the <code>Boolean</code>
 * class provided in the Java language is immutable (no <code>set</code>
 * method provided), the implemention is necessarily more complex.
 * Two arrays of size one and containing boolean primitive data types
 * keep track of the state of the <code>BooleanMonitor</code> instance.
 * Arrays are used to ensure synchronized blocks operated on the same
 * instance.  <code>trueMonitor</code> contains <code>true</code> if the
 * <code>BooleanMonitor</code> is set to <code>true</code> and <code>false</code>
 * otherwise, while <code>falseMonitor</code> does the opposite.
 *   
 */
public class BooleanMonitor
{
  /**
   * Constructs a new <code>BooleanMonitor</code> instance, initialized to
   * <code>false</code>.
   */
  public BooleanMonitor()
  {
    // A new array starts at false. falseMonitor starts at true so the pair always holds opposite
    // values.
    trueMonitor = new boolean[1];
    falseMonitor = new boolean[] { true };
  }
    
  /**
   * Constructs a new <code>BooleanMonitor</code> instance, initialized to
   * the specified value.
   * 
   * @param initialValue the initial value of this <code>BooleanMonitor</code> instance.
   */
  public BooleanMonitor(boolean initialValue)
  {
    trueMonitor = new boolean[] { initialValue };
    falseMonitor = new boolean[] { !initialValue };
  }
    
  /**
   * Forces any threads waiting to perform their timeout processing.
   */
  public void forceTimeout()
  {
    // Takes the locks in the same order as set(), so the two methods cannot deadlock each other.
    // Waiters cannot reacquire a monitor until both locks are released, so they only see the
    // restored value. Timed waiters wanting the other value then throw JPOS_E_TIMEOUT early.
    synchronized(trueMonitor) {
      synchronized(falseMonitor) {
        boolean on = isTrue();
        set(true);
        set(false);
        set(on);      
      }
    }
  }
  
  /**
   * Tests whether this instance's value is <code>true</code>.
   */
  public boolean isTrue()
  {
    return trueMonitor[0];
  }
   
  /**
   * Tests whether this instance's value is <code>false</code>.
   */
  public boolean isFalse()
  {
    return falseMonitor[0];
  }   
  
  /**
   * Waits until this instance has a <code>true</code> value, or
   * the specified timeout interval has elapsed.
   * 
   * @param millis the time to wait.  May have either a positive, zero
   * value, or <code>JposConst.JPOS_FOREVER</code>.
   * 
   * @exception JposException with <code>JposConst.JPOS_E_TIMEOUT</code>
   * value if and only if the timeout has elapsed.
   */
  public void waitForTrue(int millis) throws JposException
  {  
    dprintln("waiting for true, now " + (trueMonitor[0] ? "true" : "false"));
    waitForBoolean(true, millis);
    dprintln("wait satisfied, now " + (trueMonitor[0] ? "true" : "false"));
  }
       
  /**
   * Waits until this instance has a <code>false</code> value, or
   * the specified timeout interval has elapsed.
   * 
   * @param millis the time to wait.  May have either a positive, zero
   * value, or <code>JposConst.JPOS_FOREVER</code>.
   * 
   * @exception JposException with <code>JposConst.JPOS_E_TIMEOUT</code>
   * value if and only if the timeout has elapsed.
   */
  public void waitForFalse(int millis) throws JposException
  {
    dprintln("waiting for false, now " + (trueMonitor[0] ? "true" : "false"));
    waitForBoolean(false, millis);
    dprintln("wait satisfied, now " + (trueMonitor[0] ? "true" : "false"));
  }  
  
  /**
   * Waits until this instance has the specified boolean value, or
   * the specified timeout interval has elapsed.
   * 
   * @param b the value to wait on.
   * @param millis the time to wait.  May have either a positive, zero
   * value, or <code>JposConst.JPOS_FOREVER</code>.
   * 
   * @exception JposException with <code>JposConst.JPOS_E_TIMEOUT</code>
   * value if and only if the timeout has elapsed.
   */
  public void waitForBoolean(boolean b, int millis) throws JposException
  {
    boolean[] monitor;
    if(b) {
      monitor = trueMonitor;
    }
    else {
      monitor  = falseMonitor;
    }
    // Any value below JPOS_FOREVER is rejected.
    if(millis < JposConst.JPOS_FOREVER) {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);      
    }    
    // A zero timeout only polls. It returns at once if the value already holds, and otherwise
    // throws without taking a lock.
    if(millis == 0 && !monitor[0]) {
      throw new JposException(JposConst.JPOS_E_TIMEOUT);
    }
    synchronized(monitor) {
      if(millis == JposConst.JPOS_FOREVER) {
        // The loop re-checks the value after every wakeup, and keeps waiting after an interrupt.
        while(!monitor[0]) {
          try  {
            monitor.wait();
          }
          catch(InterruptedException ie) {
            dprintln("wait interrupted, continuing");
          }
        }
      }
      else {
        // Waits at most once. Any notify or timeout ends the loop through the break, and only an
        // interrupt retries with the remaining time. For example, with millis 500 and an interrupt
        // at 200 ms, it waits up to 300 ms more.
        long currentTime = System.currentTimeMillis();
        long endTime = currentTime + millis;
        while(currentTime < endTime && !monitor[0]) {
          try {
            monitor.wait(endTime - currentTime);
            break;
          }
          catch(InterruptedException ie) {
            dprintln("wait interrupted, continuing");
          }
          currentTime = System.currentTimeMillis();
        }
        dprintln("wait satisfied, now " + (trueMonitor[0] ? "true" : "false"));
        // The outcome depends only on the value. A wakeup that leaves it unchanged ends in a
        // timeout even before the deadline.
        if (!monitor[0]) {
          dprintln("timed out, throwing exception");
          throw new JposException(JposConst.JPOS_E_TIMEOUT);      
        }
      }
    }
  }

  /**
   * Sets this <code>BooleanMonitor</code> instance to the specified value.
   *
   * @param b the value to be set.
   */
  public void set(boolean b)
  {
    dprintln("setting " + (b ? "true" : "false"));
    // Both locks are held so readers never see both arrays true or both false. Only waiters for
    // the new value are notified.
    synchronized(trueMonitor) {
      synchronized(falseMonitor) {
        trueMonitor[0] = b;
        falseMonitor[0] = !b;
        if(trueMonitor[0]) {
          trueMonitor.notifyAll();
        }
        else {
          falseMonitor.notifyAll();
        }
      }
      dprintln("set complete");
    }
  }
  
  /**
   * Prints a debug diagnostic line.
   * 
   * @param s the debug diagnostic.
   */
  private void dprintln(String s)
  {
    if(BooleanMonitor.debug) {
      System.err.println(s);
    }
  }
  
  /**
   * Each array is both the stored state and the lock that its waiters wait on.
   */
  private boolean[] trueMonitor;
  private boolean[] falseMonitor;
  
  /**
   * A debugging flag.
   */
  static private final boolean debug = false;
}
