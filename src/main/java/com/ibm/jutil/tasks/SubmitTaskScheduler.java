/*
 * Runs one worker that takes SubmitTask entries off a queue and executes them, so each queued data
 * object reaches the configured Submitter. start marks the scheduler running, installs a fresh
 * queue and wakes the worker, which sleeps on postLock while the queue is empty and on startLock
 * while not started. clearOutput drops queued entries flagged clearable.
 */
package com.ibm.jutil.tasks;

import com.ibm.jutil.BooleanMonitor;
import com.ibm.jutil.DefaultQueue;

import java.util.List;

/**
 *  This is a scheduler for SubmitTask objects.  This will submit data objects to
 *  the Submitter for processing.
 */
public class SubmitTaskScheduler extends FifoScheduler {

	public void start() {
		if (started) {
			return;
		}
		started = true;
        stopped = false;
        paused = false;
		queue = new ExtendedQueue();
		if (activeObject == null) {
			activeObject = new AbstractActiveObject() {

				protected void runActiveObject() {
					SubmitTaskScheduler.this.runActiveObject();
				}
				
			};
		}
		activeObject.start();
		synchronized (startLock) {
			startLock.notifyAll();
		}
	}
	
	public boolean isEmpty() {
		return queue.isEmpty();
	}

	public int taskCount() {
		return queue.size();
	}

	/////////////////////// SERVICE METHODS ////////////////////////////
	public void setSubmitter(Submitter s) {
		submitter = s;
	}
	
	public Submitter getSubmitter() {
		return submitter;
	}
	
	/**
	 * Plain tasks are refused so that every queued entry is a SubmitTask, which
	 * ExtendedQueue.clear casts to.
	 */
	public void post(Task task) throws IllegalArgumentException {
		throw new IllegalArgumentException();
	}
	
	public void post(SubmitTask task) {
		task.setScheduler(this);
		super.post(task);
	}

	public void post(Object o, boolean clearAble) {
		SubmitTask st = SubmitTask.createTask(o, this, clearAble);
		super.post(st);
	}

	public void clearOutput() {
		((ExtendedQueue)queue).clear();
	}
	
	public void postImmediate(Object o, boolean clearAble) {
		SubmitTask st = SubmitTask.createTask(o, this, clearAble);
		synchronized (postLock) {
			((ExtendedQueue)queue).pushFront(st);
			postLock.notifyAll();
		}
	}

	protected void runActiveObject() {
		while (true) {
			if (started) {
				// The emptiness check is repeated under the lock, and the wait is capped at five
				// seconds, so a post that does not notify postLock still gets picked up within
				// that time.
				while (queue.isEmpty()) {
					synchronized (postLock) {
						try {
							if (queue.isEmpty()) {
								postLock.wait(5000L);
							}
						}
						catch (InterruptedException ie) {}
					}
				} // end while
				if (!queue.isEmpty()) {
					executeTask((Task)queue.dequeue());
				}
			} // end if started
			else {
				synchronized(startLock) {
					try { startLock.wait(5000L); }
					catch (InterruptedException ie) {}
				}
			} // end else started
		} // end while
	}

	class ExtendedQueue extends DefaultQueue {
	
		/**
		 * Removes every queued task that is marked as clearable.
		 */
		public void clear() {
			List l = getList();
			synchronized (l) {
				int i = 0;
				// The index advances only when a task is kept, because remove shifts later entries
				// down; for [A clearable, B, C clearable] A is removed, B is kept at index 0, then
				// C is removed, leaving [B].
				while (i < l.size()) {
					SubmitTask task = (SubmitTask)l.get(i);
					if (task.isClearAble()) {
						l.remove(task);
					}
					else {
						i++;
					}
				}
			}
		}
		
		public void pushFront(Object o) {
			getList().add(0,o);
		}
		
	}

	/**
	 * The user of us must implement the submit method.  This method will be supplied
	 * with the data objects that were queued for submission.
	 */
	public interface Submitter {
		
		void submit(Object object);
	}
	
	class Killer extends AbstractTask {
		
		Killer(SubmitTaskScheduler s) {
			parent = null;
			executed = new BooleanMonitor(false);
			parent = s;
		}

		public void waitForExecute() {
		    executed.waitForTrue(BooleanMonitor.WAIT_FOREVER);
		}
			
		/**
		 * Sets executed only after stop returns, so waitForExecute unblocks once the scheduler has
		 * been stopped.
		 */
		public void executeTask() {
			parent.stop();
			executed.set(true);
		}
		
		SubmitTaskScheduler parent;
		BooleanMonitor executed;
	}
	
	private boolean noStartFlag = false;

	private boolean executed = false;
	
	private Exception exception = null;
	
	protected Submitter submitter = null;
}
