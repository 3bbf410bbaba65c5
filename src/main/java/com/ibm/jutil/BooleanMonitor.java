package com.ibm.jutil;

public class BooleanMonitor
{
    /**
     * Create a new BooleanMonitor with an initial state of FALSE.
     */
    public BooleanMonitor()
    {
        // The value sits in a one-element array so the array can serve as both the lock and the
        // mutable state that waiters check.
        trueMonitor = new boolean[]
            {
            false};
    }

    /**
     * Create a new BooleanMonitor with an initial state of 'bool'.
     */
    public BooleanMonitor(boolean bool)
    {
        trueMonitor = new boolean[]
                    {
                    bool};
    }

    /**
     * Wakes all waiting threads by toggling the value, then restores it.
     */
    public void forceTimeout()
    {
      // The lock is held across all three sets, so no other set can interleave. Woken waiters
      // reacquire it only after the original value is restored, and then re-check their loop
      // condition against that value.
      synchronized (trueMonitor) {
        boolean bool =this.isTrue();
        this.set(true);
        this.set(false);
        this.set(bool);
      }
    }
    /**
     * @return a boolean indicating whether set to true
     */
    public boolean isTrue()
    {
        return trueMonitor[0];
    }

    /**
     * @return a boolean indicating whether set to false
     */
    public boolean isFalse()
    {
        return !trueMonitor[0];
    }

    /**
     * Wait for the monitor to become TRUE.
     * <p>waitTime>0: (or "wait for completion")
     *  wait "waitTime" for the monitor to become true, then return
     * <p>waitTime==0: (or "poll the current value of the monitor variable")
     *  if already true return quickly
     *  else throw "TIMEOUT" exception
     * <p>waitTime<0: (or "block until the monitor variable is true")
     *  If waitTime < 0, then wait indefinitely until the boolean is switched
     *  to true.
     */
    public void waitForTrue(int waitTime) throws RuntimeException,IllegalArgumentException
    {
        waitForBoolean(true,waitTime);
    }

    /**
     * Wait for the monitor to become FALSE.
     * <p>waitTime>0: (or "wait for completion")
     *  wait "waitTime" for the monitor to become false, then return
     * <p>waitTime==0: (or "poll the current value of the monitor variable")
     *  if already false, return quickly
     *  else (still true) throw "TIMEOUT" exception
     * <p>waitTime<0: (or "block until the monitor variable is false")
     */
    public void waitForFalse(int waitTime) throws RuntimeException,IllegalArgumentException
    {
        waitForBoolean(false,waitTime);
    }

    /**
     * Wait for the monitor to become == 'bool'
     * @param waitTime<0: wait indefinitely for bool to switch to 'bool'
     *        waitTime==0: (poll) check the current value, immediate return
     *        waitTime>0: wait for 'bool' to equal 'bool'
     * @exception[RuntimeException]:
     *        1) "waitTime==0" and bool != 'bool'
     *        2) waitTime>0, and 'bool'.equals(bool) never became true
     * @exception[IllegalArgumentException]: waitTime< -1
     *  if 'bool' == true:
     *   [waitTime==0 && bool==true] immediate return
     *   [waitTime>0] return or timeout(RuntimeException)
     *   [waitTime<0] block for true
     *  if 'bool' == false:
     *   [waitTime==0 && bool==false] immediate return
     *   [waitTime>0] return or timeout(RuntimeException)
     *   [waitTime<0] block for false
     */
    public void waitForBoolean(boolean bool, int waitTime) throws RuntimeException,IllegalArgumentException
    {
        boolean[] monitor = trueMonitor;

        // WAIT_FOREVER (-1) is the only negative time accepted. Anything below it is rejected
        // before any locking.
        if(waitTime < WAIT_FOREVER) {
            throw new IllegalArgumentException("Illegal Time");
        }

        // This quick poll runs without the lock. A zero wait with a matching value falls into the
        // timed branch below, where start equals end, so the loop is skipped and the method
        // returns.
        if(waitTime == 0 && monitor[0] != bool) {
            throw new RuntimeException("TIMEOUT");
        }

        synchronized(monitor) {
            if(waitTime == WAIT_FOREVER) {
                while(monitor[0] != bool) {
                    try {
                        // An interrupt is swallowed and the loop waits again, so interruption
                        // never ends an indefinite wait.
                        monitor.wait();
                    }
                    catch(InterruptedException ix) {
                        ;
                    }
                }
            }
            else {
                long startTime = System.currentTimeMillis();
                // For example, waitTime 500 at time 1000 gives end 1500. Each pass waits only the
                // time remaining, so wakeups that don't change the value never push the deadline
                // back.
                long endTime = startTime + waitTime;

                while((startTime < endTime) && monitor[0] != bool) {


                    try {
                        // The loop condition keeps this argument above zero; a zero here would
                        // mean waiting with no limit.
                        monitor.wait(endTime - startTime);
                    }
                    catch(InterruptedException ix) {
                        ;
                    }

                    startTime = System.currentTimeMillis();
                }

                // The final check is made while still holding the lock. A value that matches at
                // the deadline therefore counts as success.
                if(monitor[0] != bool) {
                    throw new RuntimeException("TIMEOUT");
                }
            }
        }

    }

    /**
     * Set the monitor variable to 'bool' and unblock any threads that were
     * polling the variable.
     */
    public void set(boolean bool)
    {
        synchronized(trueMonitor) {
            trueMonitor[0] = bool;
            // Every set wakes all waiters, even when the value is unchanged; each waiter re-checks
            // its own condition.
            trueMonitor.notifyAll();
        }
    }

    /**
     * Returns a String that represents the value of the monitor.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer("Boolean Monitor " + "trueMonitor " + trueMonitor[0]+ " " + super.toString());
        return sb.toString();
    }

    private boolean trueMonitor[];

    public static final int WAIT_FOREVER = -1;
}
