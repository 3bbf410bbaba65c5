package com.ibm.jutil.tasks;

import com.ibm.jutil.BooleanMonitor;
import com.ibm.jutil.tracing.Tracer;

/**
 *  Executes ActionObjects on its own thread.  After the thread is started it can be
 *  reused; if it is busy when new work arrives, another SharedThreader is spawned.
 */
public class SharedThreader extends AbstractActiveObject {
	
	/**
	 * Constructor
	 */
	public SharedThreader() {
	}

	/**
	 * This method will give the SharedThreader some work to do.  If this is
	 * currently running, a new SharedThreader will be actually spawned. 
	 * @param ao The action to take.
	 * @throws IllegalArgumentException if given null argument.
	 */
	public synchronized void setActionObject(ActionObject ao) throws IllegalArgumentException {
		// Null is rejected before any state changes, so a bad call never marks this threader busy.
		if (null == ao) {
			throw new IllegalArgumentException(NULL_ARG);
		}
		// Busy threaders never queue or block the caller; the work goes to a separate one-shot
		// threader instead.
		if (inProgress) {
			spawn(ao);
		}
		else {
			inProgress = true;
			// The thread is started only for the first action. Later actions are picked up by the
			// already-running loop through actionAvail.
			if (null == action) {
				action = ao;
				start();
			}
			else {
				action = ao;
			}
			actionAvail.set(true);
		}
	}
	
	/////////////// PROTECTED ///////////////////
	
	/**
	 * Constructor, this is used if we spawn a SharedThreader.
	 */
	protected SharedThreader(boolean quick) {
		// Spawned threaders run a single pass of the loop and then let their thread end.
		threadForever = false;
	}
	
	/**
	 * This method will spawn another SharedThreader once the current one is in use.
	 * @param ao The action to take.
	 */
	protected void spawn(ActionObject ao) {
		SharedThreader newThread = new SharedThreader(false);
		newThread.setActionObject(ao);
	}
	
	protected void runActiveObject() {
		boolean forever = true;
		while (forever) {
			// The flag is read at the top, so a spawned threader still finishes the pass it is in
			// before leaving.
			forever = threadForever;
			try {
				actionAvail.waitForTrue(ACTION_TIMEOUT);
				// A timed-out wait with no action loops back. A spawned threader ends here
				// instead.
				if (null == action) {
					continue;
				}
			}
			catch (Exception e) { continue; }
			try {
				action.execute();
			}
			catch (Exception e) {
				// Exceptions are traced rather than rethrown, so the reset below always runs.
				Tracer.getInstance().print(e);
			}
			action = null;
			actionAvail.set(false);
			// Busy is cleared last, so a new caller cannot hand over work until action and
			// actionAvail are reset.
			inProgress = false;
		}
	}
	
	/////////////// PRIVATE /////////////////////
	
	private ActionObject action = null;
	private BooleanMonitor actionAvail = new BooleanMonitor(false);
	private volatile boolean inProgress = false;
	private boolean threadForever = true;
	private static final String NULL_ARG = "Null argument not allowed.";
	private static final int ACTION_TIMEOUT = 30000;
	
	////////////// INNER INTERFACE /////////////
	
	public static interface ActionObject {
		
		public void execute();
	}
}
