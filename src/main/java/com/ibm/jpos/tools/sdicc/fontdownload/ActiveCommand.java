package com.ibm.jpos.tools.sdicc.fontdownload;

/**
 * A command of the control centre that runs on a thread of its own (execute), so that a long
 * device operation does not hold up the user interface; executeCmd runs it on the caller's thread.
 */
public abstract class ActiveCommand
{
	public abstract void executeCmd();

	/** Starts executeCmd on a new thread and returns. */
	public void execute()
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				executeCmd();
			}
		}, "ActiveCommand").start();
	}

	/** Waits the given milliseconds; an interrupt ends the wait early. */
	protected void sleep(int ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
		}
	}
}
