package com.ibm.jutil.tasks;

import com.ibm.jutil.tracing.Tracer;

/**
 * A <code>Task</code> whose work is <code>executeTask()</code>; an exception it throws is traced.
 */
public abstract class AbstractTask implements Task
{
  public void execute()
  {
    try
    {
      executeTask();
    }
    catch (Exception e)
    {
      Tracer.getInstance().print(e);
    }
  }

  protected abstract void executeTask() throws Exception;
}
