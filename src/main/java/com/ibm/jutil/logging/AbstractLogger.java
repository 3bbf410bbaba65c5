package com.ibm.jutil.logging;

import java.util.Vector;

/**
 * Abstract class for a Logger. A logger receives the logging info from the logging
 * clients and passes it on to its log store, which is flushed by a background thread.
 */

public abstract class AbstractLogger implements Runnable
{

/**
 * Runs once per subclass instance. The background thread is created while the fields are
 * initialised but only started here, after the subclass settings are read.
 */
protected AbstractLogger()
{
	// Must be true before the thread starts, or run() would leave its loop at once and close the
	// log store.
	running = true;
	initFromProperties();
	logStoreThread.start();
}

protected abstract void initFromProperties();

/**
	* Static method that sets the terminal ID
	*/
	public static void setTerminalID(String tID)
	{
	    terminalID = tID;
	}

/**
	* Static method that returns the terminal ID
	*/
	public static String getTerminalID()
	{
	    return terminalID;
	}

/**
 * Adds an entry into the log queue.
 */
public synchronized void add(LogEntry entry)
{
	entries.addElement(entry);
	if (entries.size() == 1)
	{
		synchronized (wakeup)
		{
			wakeup.notifyAll();
		}
	}
	// Queued entries go straight to the log store while this object's lock is held, so the queue
	// is empty again when this call returns.
	if (!entries.isEmpty())
	{
		for (int i = 0; i < entries.size(); i++)
				logStore.add( (LogEntry) entries.elementAt(i));
		entries.removeAllElements();
	}

	// Any new entry marks the log unsaved until the next successful flush in run().
	logSaved = false;
	entryAdded = true;
}

/**
 * Async save of the internal buffers into the mass store object.
 */
public synchronized void save()
{
	saveLog = true;
	synchronized (wakeup)
	{
		wakeup.notifyAll();
	}
}

/**
 * Main run method which waits for entries or saving signals and process accordingly.
 */
public void run()
{
    while (running)
    {
	synchronized(wakeup)
	{
	while (running && entries.isEmpty() && !saveLog)
	{
		try
		{ wakeup.wait();} catch(InterruptedException ex){}
	}
	}

		// its possible that the log was closed while we were waiting above
	if (!running)
	    break;

	synchronized (this)
	{
	if (!entries.isEmpty())
	{
		for (int i = 0; i < entries.size(); i++)
		{
			logStore.add((LogEntry)entries.elementAt(i));
		}
	    entries.removeAllElements();
	}
	}

	if (saveLog)
	{
	    synchronized (this)
	    {
		saveLog = false;
		entryAdded = false;
	    }
	    // A flush failure is recorded, not thrown, so the background thread keeps looping. Callers
	    // read it through isErrorSaving and getErrorException.
	    try
	    {
		logStore.flush();
		errorSaving = false;
		errorException = null;
	    }
	    catch (Exception ex)
	    {
		errorSaving = true;
		errorException = ex;
	    }
	    // logSaved reflects the outcome of the most recent flush and stays false if an entry
	    // arrived while it ran.
	    synchronized (this)
	    {
		logSaved = !errorSaving && !entryAdded;
	    }
	}
    }

	 // clean up before we end
    logStore.close();
}

/**
 * Flags the Logger to stop running.
 */
protected void stop()
{
    running = false;
    // Wakes the thread waiting in run() so it sees running as false, leaves the loop and closes
    // the log store.
    synchronized(wakeup)
    {
	wakeup.notifyAll();
    }
}

/**
 * Tells if the log has been saved successfully.
 */
public boolean isLogSaved()
{
    return logSaved;
}

/**
 * Tells if the log was unabled to save for an error.
 */
public boolean isErrorSaving()
{
    return errorSaving;
}

/**
 * Gets the exception that caused the non-saving of the log.
 */
public Exception getErrorException()
{
    return errorException;
}

/**
 * Tells if the logger is running.
 */
public boolean isRunning()
{
    return running;
}

/**
 * Retrieves the Log Entry Factory associated with this logger.
 */
public LogEntryFactory getLogEntryFactory()
{
	return logFactory;
}

/**
 * Retrieves the Log Store associated with this logger.
 */
protected LogStore getLogStore()
{
    return logStore;
}

/**
 * Retrieves the AbstractLogStore associated with this logger.
 */
protected AbstractLogStore getAbstractLogStore()
{
    return (AbstractLogStore)logStore;
}

/**
	* Retrieves the size of the log queue.
	*/
	protected int getQueueSize()
	{
	    return entries.size();
	}

protected LogStore logStore = null;
protected LogEntryFactory logFactory = null;

private Vector entries = new Vector();      // Vector buffer
private Thread logStoreThread = new Thread(this);
private Object wakeup = new Object();

private boolean saveLog = false;            // Flag to flush the buffer
private boolean logSaved = false;           // Flag to check for flush success
private boolean entryAdded = false;         // Flag set when an entry is added during a flush
private boolean errorSaving = false;        // Flag to check for flush error
private Exception errorException = null;    // Exception for flush error
private boolean running = true;             // Flag indicating if the logger is running

private static String terminalID = "Terminal X";  // Holds the value of the Terminal ID
}
