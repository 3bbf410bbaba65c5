package com.ibm.posj.util;

import com.ibm.jutil.SleepPolicy;
import com.ibm.jutil.monitor.AbstractMonitorDetection;

/**
 * Uses a native call in order to determine if the 4820 built in display is attached
 * and available to the POSJ API. Optionally polls the display state on a background thread.
 */
public class Rs232MonitorDetection extends AbstractMonitorDetection implements Runnable {
	static {
		// The native library is loaded when the class initializes, so nativeIsMonitorPresent is
		// bound before main or any instance can call it.
		System.loadLibrary("aipposjutil");
	}
	private volatile boolean isStarted = false;
	private volatile boolean isStop = false;
	private volatile boolean isDestroyed = false;
	private boolean startRequested = false;
	private Object startLock = new Object();

	/** Construct object,  Creates thread and starts it */
	public Rs232MonitorDetection() {
		// The thread starts now but only waits on startLock; polling begins after start() or
		// resume() notifies it.
		Thread myThread = new Thread(this, "Rs232MonitorDetection");
		myThread.setPriority(Thread.MAX_PRIORITY);
		myThread.start();
		// Give the polling thread time to start
		SleepPolicy.sleep(100);
	}

	/** 
	 * Native method that determines if the display is present
	 * 
	 * @return true if the display is present, otherwise false.
	 */
	public native static boolean nativeIsMonitorPresent();
	
	  
	/** 
	 * Simple main method for test only 
	 * 
	 * @param args command line
	 */
	
	public static void main(String[] args) {
		System.out.println("IsMonitorPresent : "+Rs232MonitorDetection.nativeIsMonitorPresent());

		// Start asynchronous polling every 2 sec.
		Rs232MonitorDetection monitor = new Rs232MonitorDetection();
		monitor.start();

		// Exit after sleeping some seconds
		SleepPolicy.sleep(31000);
		System.exit(0);
	}

	
	/**
	 * Overrides Base Class method abstract method.
	 * 
	 * @return - true if the display is present, otherwise false
	 */
	public boolean detectMonitor() {
		if (getTracer().isOn())
			getTracer().println("-->detectMonitor()");
		
		boolean detected = nativeIsMonitorPresent();

		if (getTracer().isOn())
			getTracer().println("<--detectMonitor(): " + detected);
		
		return detected;
	}

	/**
	 * @return Is the polling thread started.
	 */
	public boolean isStarted() {
		return isStarted;
	}

	
	/**
	 * This method signals the Monitor thread to shutdown the polling loop and destroy itself.
	 * 
	 */
	public void destroy() {
		stop();
		// stop() runs first so the polling loop has ended before the notify wakes the waiting
		// thread to see isDestroyed and return.
		isDestroyed = true;
		synchronized (startLock) {
			startLock.notifyAll();
		}
	}

	/**
	 * Polling thread body: waits to be started, then polls the display state
	 * until stopped, and ends when destroyed.
	 */
	public void run() {
	
		while (! isDestroyed) {
			// Cleared while waiting so start() will notify the thread again.
			isStarted = false;
			// Wait for start
			synchronized (startLock) {
				while (!startRequested && !isDestroyed) {
					try {
						startLock.wait();
					} catch (InterruptedException ie) {
					}
				}
				startRequested = false;
			}
			
			// Reset after waking, so a stop() made while the thread was waiting does not end the
			// next round at once.
			isStop = false;
			if (isDestroyed)
				return;
	
			isStarted = true;
			// isStop is only checked between 2000 ms sleeps, so a stop can take about two seconds
			// to take effect.
			while (! isStop) {
				changeMonitorState(nativeIsMonitorPresent());
				SleepPolicy.sleep(2000);
			}
		}
	}


	/**
	 * This method signals the Monitor thread to restart the polling loop 
	 */
	public void resume() {
		synchronized (startLock) {
			startRequested = true;
			startLock.notifyAll();
		}
	}

	
	/**
	 * This method starts the polling loop
	 */
	public void start() {
		if (getTracer().isOn())
			getTracer().println("Start polling...");
		
		// Already polling: no notify is sent.
		if (isStarted)
			return;
		isStop = false;
		resume();
	}

	
	/**
	 * This method stops the polling loop.  The thread will stop at the first poll
	 */
	public void stop() {
		if (getTracer().isOn())
			getTracer().println("Stop polling...");
		synchronized (startLock) {
			startRequested = false;
		}
		isStop = true; 
		// Blocks until the thread leaves the polling loop and clears isStarted, which can take up
		// to one poll interval.
		while (isStarted)
			SleepPolicy.sleep(30);
	}

}
