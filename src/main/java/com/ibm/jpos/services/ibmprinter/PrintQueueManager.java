package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * Hands the requests of a printer service to its PrintQueueManagerCallback one at a time, in the
 * order posted (a PrintImmediateData goes ahead of those waiting), on a thread of its own that
 * runs while requests wait. A synchronous request is waited for and its error thrown to the
 * caller. An asynchronous one sets OutputID and returns; it ends in an OutputCompleteEvent, or
 * in an ErrorEvent whose response either retries it or clears the queue. When the queue runs
 * empty the state becomes idle, with a StatusUpdateEvent PTR_SUE_IDLE if FlagWhenIdle is set.
 */
public class PrintQueueManager implements Runnable, JposConst, POSPrinterConst
{
	private static final String className = "PrintQueueManager";

	private PrintQueueManagerServiceState serviceState;
	private EventQueueManager eventQueueManager;
	private Object eventSource;
	private PrintQueueManagerCallback callback;

	private Vector queue = new Vector();
	/**
	 * The request being processed; clearOutput sets it to null so its end is not reported.
	 */
	private PrintQueueElement current;
	private boolean running = false;
	/**
	 * The rotation of each station (indexed by station code) as set by the last rotatePrint
	 * posted, which the requests posted after it are compiled for.
	 */
	private int[] postingRotations = { PTR_RP_NORMAL, PTR_RP_NORMAL, PTR_RP_NORMAL, PTR_RP_NORMAL, PTR_RP_NORMAL };

	public PrintQueueManager(PrintQueueManagerServiceState serviceState,
				 EventQueueManager eventQueueManager,
				 Object eventSource,
				 PrintQueueManagerCallback callback)
	{
		this.serviceState = serviceState;
		this.eventQueueManager = eventQueueManager;
		this.eventSource = eventSource;
		this.callback = callback;
	}

	public void post(PrintQueueElement data) throws JposException
	{
		Tracer.trace(4, className, "post(" + data.getClass().getName() + ")", "Entry");
		int previousRotation = PTR_RP_NORMAL;
		if (data instanceof RotatePrintData) {
			previousRotation = postingRotations[data.getStation()];
			postingRotations[data.getStation()] = ((RotatePrintData) data).getRotation();
		}
		if (data.isAsyncMode()) {
			serviceState.setOutputID(data.getOutputID());
		}
		synchronized (queue) {
			if (data instanceof PrintImmediateData) {
				queue.insertElementAt(data, 0);
			}
			else {
				queue.addElement(data);
			}
			serviceState.setState(JPOS_S_BUSY);
			if (!running) {
				running = true;
				Thread thread = new Thread(this, className);
				thread.setDaemon(true);
				thread.start();
			}
		}
		if (!data.isAsyncMode()) {
			data.waitUntilDone();
			if (data.getJposException() != null) {
				if (data instanceof RotatePrintData) {
					postingRotations[data.getStation()] = previousRotation;
				}
				throw data.getJposException();
			}
		}
		Tracer.trace(4, className, "post()", "Exit");
	}

	/**
	 * Drops the requests waiting; the one being processed ends without an event.
	 */
	public void clearOutput()
	{
		synchronized (queue) {
			for (int i = 0; i < queue.size(); i++) {
				((PrintQueueElement) queue.elementAt(i)).notifyDone();
			}
			queue.removeAllElements();
			current = null;
		}
	}

	public int getPostingRotation(int station)
	{
		return postingRotations[station];
	}

	public void run()
	{
		while (true) {
			PrintQueueElement data;
			synchronized (queue) {
				if (queue.isEmpty()) {
					running = false;
					return;
				}
				data = (PrintQueueElement) queue.remove(0);
				current = data;
			}
			process(data);
			synchronized (queue) {
				if (queue.isEmpty()) {
					setIdle();
				}
			}
			data.notifyDone();
		}
	}

	private void process(PrintQueueElement data)
	{
		while (true) {
			try {
				dispatch(data);
				if (data.isAsyncMode() && isCurrent(data)) {
					eventQueueManager.postEvent(new OutputCompleteEvent(eventSource, data.getOutputID()));
				}
				break;
			} catch (Exception e) {
				JposException je = (e instanceof JposException)
					? (JposException) e
					: new JposException(JPOS_E_FAILURE, "JPOS_E_FAILURE: " + e, e);
				if (!data.isAsyncMode()) {
					data.setJposException(je);
					break;
				}
				if (!isCurrent(data) || !retry(data, je)) {
					break;
				}
			}
		}
	}

	private boolean isCurrent(PrintQueueElement data)
	{
		synchronized (queue) {
			return current == data;
		}
	}

	/**
	 * Reports the failed asynchronous request in an ErrorEvent and waits for the application's
	 * response: true to retry it; false after clearing the queue.
	 */
	private boolean retry(PrintQueueElement data, JposException e)
	{
		int response = postErrorEvent(serviceState, eventQueueManager, eventSource, data.getStation(), e);
		callback.clearPrinterError();
		if (response == JPOS_ER_RETRY) {
			try {
				serviceState.setState(JPOS_S_BUSY);
			} catch (JposException ignored) {
			}
			return true;
		}
		clearOutput();
		return false;
	}

	/**
	 * Posts the ErrorEvent of a failed asynchronous request of the station and waits for the
	 * application's response, which it returns.
	 */
	static int postErrorEvent(PrintQueueManagerServiceState serviceState, EventQueueManager eventQueueManager,
				  Object eventSource, int station, JposException e)
	{
		try {
			serviceState.setErrorLevel(PTR_EL_RECOVERABLE);
			serviceState.setErrorStation(station);
			serviceState.setErrorString(e.getMessage() == null ? "" : e.getMessage());
		} catch (JposException ignored) {
			// a station code that is not a printer station is not reported
		}
		final ErrorEvent event = new ErrorEvent(eventSource, e.getErrorCode(),
							e.getErrorCodeExtended(), JPOS_EL_OUTPUT, JPOS_ER_RETRY);
		final int[] response = { 0 };
		eventQueueManager.postEvent(new JposEventContainer() {
			public JposEvent getJposEvent() { return event; }
			public void prepareToFire() { }
			public void doneFiring() {
				synchronized (response) {
					response[0] = event.getErrorResponse();
					response.notifyAll();
				}
			}
		});
		synchronized (response) {
			while (response[0] == 0) {
				try {
					response.wait();
				} catch (InterruptedException ie) {
				}
			}
		}
		return response[0];
	}

	private void setIdle()
	{
		try {
			if (serviceState.getState() == JPOS_S_BUSY) {
				serviceState.setState(JPOS_S_IDLE);
			}
			if (serviceState.getFlagWhenIdle()) {
				serviceState.setFlagWhenIdle(false);
				eventQueueManager.postEvent(new StatusUpdateEvent(eventSource, PTR_SUE_IDLE));
			}
		} catch (JposException e) {
			Tracer.trace(1, className, "setIdle()", e.toString());
		}
	}

	private void dispatch(PrintQueueElement data) throws JposException
	{
		if (data instanceof BeginInsertionData) {
			callback.processBeginInsertion((BeginInsertionData) data);
		} else if (data instanceof EndInsertionData) {
			callback.processEndInsertion((EndInsertionData) data);
		} else if (data instanceof BeginRemovalData) {
			callback.processBeginRemoval((BeginRemovalData) data);
		} else if (data instanceof EndRemovalData) {
			callback.processEndRemoval((EndRemovalData) data);
		} else if (data instanceof CutPaperData) {
			callback.processCutPaper((CutPaperData) data);
		} else if (data instanceof DirectIOData) {
			callback.processDirectIO((DirectIOData) data);
		} else if (data instanceof PrintBitmapData) {
			callback.processPrintBitmap((PrintBitmapData) data);
		} else if (data instanceof PrintBarCodeData) {
			callback.processPrintBarCode((PrintBarCodeData) data);
		} else if (data instanceof PrintNormalData) {
			callback.processPrintNormal((PrintNormalData) data);
		} else if (data instanceof PrintTwoNormalData) {
			callback.processPrintTwoNormal((PrintTwoNormalData) data);
		} else if (data instanceof PrintImmediateData) {
			callback.processPrintImmediate((PrintImmediateData) data);
		} else if (data instanceof RotatePrintData) {
			callback.processRotatePrint((RotatePrintData) data);
		} else if (data instanceof SetBitmapData) {
			callback.processSetBitmap((SetBitmapData) data);
		} else if (data instanceof SetLogoData) {
			callback.processSetLogo((SetLogoData) data);
		} else if (data instanceof TransactionPrintData) {
			callback.processTransactionPrint((TransactionPrintData) data);
		} else if (data instanceof ValidateDataData) {
			callback.processValidateData((ValidateDataData) data);
		}
	}
}
