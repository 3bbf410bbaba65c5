package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.OutputCompleteEvent;

/**
 * The queue of one printer station: once started, it hands the PrintData added to it to the
 * PrinterOutput in order, on a thread of its own that runs while there is data to print. While
 * the station is in transaction mode or prints sideways the data is held until the mode ends. An
 * asynchronous request ends in an OutputCompleteEvent (the copy made for the second station of a
 * two-station request, marked specialMode, reports none), or in an ErrorEvent whose response
 * retries it or clears the queue.
 */
public class PrintDataVector implements Runnable, JposConst, POSPrinterConst
{
	private static final String className = "PrintDataVector";

	private int station;
	private DeviceServiceAbstraction serviceAbstraction;
	private PrinterOutput printerOutput;
	private Vector queue = new Vector();
	private boolean started = false;
	private boolean running = false;
	private boolean printing = false;
	private boolean transactionMode = false;
	private boolean rotateSidewaysMode = false;

	public PrintDataVector(int station, DeviceServiceAbstraction serviceAbstraction, PrinterOutput printerOutput)
	{
		this.station = station;
		this.serviceAbstraction = serviceAbstraction;
		this.printerOutput = printerOutput;
	}

	/**
	 * Lets the data added be printed (a station that is not present is never started).
	 */
	public synchronized void start()
	{
		started = true;
		resume();
	}

	/**
	 * Starts the thread when there is data it may print.
	 */
	private void resume()
	{
		if (started && !running && !queue.isEmpty() && !transactionMode && !rotateSidewaysMode) {
			running = true;
			Thread thread = new Thread(this, className + station);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public synchronized void add(PrintData data)
	{
		queue.addElement(data);
		resume();
	}

	/**
	 * True when nothing waits and nothing is being printed.
	 */
	public synchronized boolean isEmpty()
	{
		return queue.isEmpty() && !printing;
	}

	public synchronized void removeAllElements()
	{
		queue.removeAllElements();
	}

	public synchronized boolean getTransactionMode()
	{
		return transactionMode;
	}

	public synchronized void setTransactionMode(boolean transactionMode)
	{
		this.transactionMode = transactionMode;
		resume();
	}

	public synchronized boolean getRotateSidewaysMode()
	{
		return rotateSidewaysMode;
	}

	public synchronized void setRotateSidewaysMode(boolean rotateSidewaysMode)
	{
		this.rotateSidewaysMode = rotateSidewaysMode;
		resume();
	}

	public void run()
	{
		while (true) {
			PrintData data;
			synchronized (this) {
				if (queue.isEmpty() || transactionMode || rotateSidewaysMode) {
					running = false;
					return;
				}
				data = (PrintData) queue.remove(0);
				printing = true;
			}
			print(data);
			synchronized (this) {
				printing = false;
			}
			try {
				printerOutput.setIdle();
			} catch (JposException e) {
				Tracer.trace(1, className, "run()", e.toString());
			}
		}
	}

	private void print(PrintData data)
	{
		try {
			printerOutput.printLine(station, data);
			if (data.asyncMode && !data.specialMode) {
				serviceAbstraction.getEventQueueManager().postEvent(
					new OutputCompleteEvent(serviceAbstraction.getEventSource(), data.outputID));
			}
		} catch (JposException e) {
			Tracer.trace(1, className, "print()", e.toString());
			if (data.asyncMode && reportError(e) == JPOS_ER_RETRY) {
				print(data);
			}
		}
	}

	/**
	 * Reports the error of an asynchronous request of this station in an ErrorEvent and waits for
	 * the application's response, which it returns; a response other than retry clears the queue.
	 */
	public int reportError(JposException e)
	{
		int response = 0;
		try {
			response = PrintQueueManager.postErrorEvent(
				(PrintQueueManagerServiceState) serviceAbstraction.getDeviceServiceState(),
				serviceAbstraction.getEventQueueManager(), serviceAbstraction.getEventSource(), station, e);
		} catch (JposException ex) {
			Tracer.trace(1, className, "reportError()", ex.toString());
		}
		if (response != JPOS_ER_RETRY) {
			removeAllElements();
		}
		return response;
	}
}
