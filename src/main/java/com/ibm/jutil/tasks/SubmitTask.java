/*
 * Wraps a data object as a pooled task that, when run, hands the object to its scheduler's
 * Submitter and then returns itself to a shared pool. Tasks come from the static factory through
 * createTask, which takes a pooled instance and rebinds its data object, scheduler and clearable
 * flag; Creator supplies new no-argument instances when the pool needs them. After executeTask,
 * recycle passes the task back to that same factory and marks it recycled, while clean drops the
 * scheduler and data references.
 */
package com.ibm.jutil.tasks;

import com.ibm.jutil.patterns.factory.AbstractPoolFactory;
import com.ibm.jutil.patterns.factory.RecyclableObject;
import com.ibm.jutil.patterns.factory.RecycleFactory;
import com.ibm.jutil.patterns.factory.RecycleFactoryException;

import java.util.ConcurrentModificationException;

public class SubmitTask extends AbstractTask implements RecyclableObject {
	
	public SubmitTask(Object x, SubmitTaskScheduler s, boolean clearable) {
		setDataObject(x);
		setScheduler(s);
		clearAble = clearable;
	}
	
	public static class TaskFactory extends AbstractPoolFactory {
		
		protected TaskFactory(RecycleFactory.CreateMethod creator) {
			super(creator,INIT_FACTORY_SIZE,INCREMENTAL_SIZE,0.50f);
		}

		/**
		 * Keeps retrying takeFromPool until it yields a task, treating a
		 * ConcurrentModificationException or a null result as a reason to try again, then
		 * overwrites all three per-use fields so no state from the previous use survives.
		 */
		public SubmitTask createTask(Object x, SubmitTaskScheduler s, boolean clearable) {
			SubmitTask ret = null;
			while (ret == null) {
                try {
                    ret = (SubmitTask) super.takeFromPool();
                } catch (ConcurrentModificationException cme) {
                }
				
			}
			ret.setDataObject(x);
			ret.setScheduler(s);
			ret.clearAble = clearable;
			return ret;
		}
		
		public static final int INIT_FACTORY_SIZE = 9;
		public static final int INCREMENTAL_SIZE = 3;
	}
	
	public static class Creator implements RecycleFactory.CreateMethod {

		///////////////////// RecycleFactory.CreateMethod Interface ////////////////////////
		
        /* (non-Javadoc)
         * @see com.ibm.jutil.patterns.factory.RecycleFactory.CreateMethod#newRecyclableObject(com.ibm.jutil.patterns.factory.RecycleFactory)
         */
        public RecyclableObject newRecyclableObject(RecycleFactory recycleFactory) {
        	return new SubmitTask();
        }

        /* (non-Javadoc)
         * @see com.ibm.jutil.patterns.factory.RecycleFactory.CreateMethod#newRecyclableObject(com.ibm.jutil.patterns.factory.RecyclableObject.CtorArg[], com.ibm.jutil.patterns.factory.RecycleFactory)
         */
        public RecyclableObject newRecyclableObject(
                RecyclableObject.CtorArg[] ctorArgs, RecycleFactory recycleFactory)
                throws RecycleFactoryException {
        	// Construction with arguments is rejected; pooled tasks start empty and receive their
        	// state in createTask.
        	throw new RecycleFactoryException("Parameters not supported");
        }

        public Object getSrc() { return src; }
      
        Object src = null;
	}

	protected SubmitTask() {
		
	}
	
	public boolean isClearAble() {
		return clearAble;
	}
	
	public void setDataObject(Object x) {
		object = x;
	}
	
	public void setScheduler(SubmitTaskScheduler scheduler) {
		this.scheduler = scheduler;
	}
	
	public void recycle() {
		getRecycleFactory().recycle(this);
		recycled = true;
	}
	
	public boolean isRecycled() { return recycled; }
	
	public void clean() {
		scheduler = null;
		object = null;
		clearAble = false;
		cleaned = true;
	}
	
	public boolean isCleaned() { return cleaned; }
	
	public RecycleFactory getRecycleFactory() {
		return factory;
	}

    public static SubmitTask createTask(Object x, SubmitTaskScheduler s, boolean clearable) {
    	return factory.createTask(x, s, clearable);
    }

    public RecyclableObject.CtorArg createCtorArg(String name, Object value)
    	throws IllegalArgumentException {
    	return null;
    }
	
	/**
	 * Submission happens before recycling, so a Submitter that throws leaves this task out of the
	 * pool; recycle runs only after submit returns.
	 */
	protected void executeTask() throws Exception {
		scheduler.getSubmitter().submit(object);
		recycle();
	}

	
	/**
	 * Shared by every caller of the static createTask.
	 */
	public static TaskFactory factory = 
		new TaskFactory(new Creator());

	private SubmitTaskScheduler scheduler = null;
	protected Object object = null;
	private boolean clearAble = false;
	private boolean cleaned = false;
	private boolean recycled = false;
}
