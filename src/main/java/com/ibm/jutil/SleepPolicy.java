package com.ibm.jutil;

/**
 * Sleeps the current thread for a while, ignoring interrupts.
 */
public final class SleepPolicy
{
  public static void sleep(int millis)
  {
    try
    {
      Thread.sleep(millis);
    }
    catch (InterruptedException e)
    {
    }
  }
}
