package com.ibm.jutil.tasks;

/**
 * A piece of work that a scheduler runs.
 */
public interface Task
{
  /**
   * Runs the work.
   */
  public void execute();
}
