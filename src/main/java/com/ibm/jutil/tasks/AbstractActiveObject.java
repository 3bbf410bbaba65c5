package com.ibm.jutil.tasks;

/**
 * An <code>ActiveObject</code> whose thread runs <code>runActiveObject()</code>. The work should
 * return once <code>isStarted()</code> is false. The thread is a daemon thread.
 */
public abstract class AbstractActiveObject implements ActiveObject
{
  public synchronized void start()
  {
    rerun |= !started;
    started = true;
    if (thread != null && thread.isAlive())
      return;
    rerun = false;
    thread = new Thread(getClass().getName())
    {
      public void run()
      {
        do
        {
          runActiveObject();
        }
        while (runAgain());
      }
    };
    thread.setDaemon(true);
    thread.start();
  }

  public synchronized void end()
  {
    started = false;
  }

  public synchronized boolean isStarted()
  {
    return started;
  }

  private synchronized boolean runAgain()
  {
    boolean again = rerun && started;
    rerun = false;
    if (!again)
      thread = null;
    return again;
  }

  /**
   * The work, run on the object's thread.
   */
  protected abstract void runActiveObject();

  private boolean started = false;
  private boolean rerun = false;
  private Thread thread = null;
}
