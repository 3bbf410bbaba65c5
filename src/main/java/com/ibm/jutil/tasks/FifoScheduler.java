package com.ibm.jutil.tasks;

import com.ibm.jutil.Queue;

/**
 * Base class of the schedulers that run the posted tasks one after the other, in the order
 * posted, on the thread of their active object. A new scheduler is started.
 */
public abstract class FifoScheduler
{
  protected FifoScheduler()
  {
    start();
  }

  /**
   * Starts the active object that runs the queued tasks.
   */
  public abstract void start();

  /**
   * Stops running tasks.
   */
  public void stop()
  {
    started = false;
    stopped = true;
    if (activeObject != null)
      activeObject.end();
  }

  /**
   * Queues a task and wakes the active object.
   */
  public void post(Task task)
  {
    synchronized (postLock)
    {
      queue.enqueue(task);
      postLock.notifyAll();
    }
  }

  protected void executeTask(Task task)
  {
    task.execute();
  }

  protected boolean started = false;
  protected boolean stopped = true;
  protected boolean paused = false;
  protected Queue queue = null;
  protected ActiveObject activeObject = null;
  protected Object startLock = new Object();
  protected Object postLock = new Object();
}
