package com.ibm.jutil.tasks;

/**
 * An <code>ActiveObject</code> whose thread runs <code>runActiveObject()</code>. The work should
 * return once <code>isStarted()</code> is false. The thread is a daemon thread.
 */
public abstract class AbstractActiveObject implements ActiveObject
{
  public synchronized void start()
  {
    started = true;
    if (thread != null && thread.isAlive())
      return;
    thread = new Thread(getClass().getName())
    {
      public void run()
      {
        runActiveObject();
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

  /**
   * The work, run on the object's thread.
   */
  protected abstract void runActiveObject();

  private boolean started = false;
  private Thread thread = null;
}
