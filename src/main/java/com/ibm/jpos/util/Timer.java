package com.ibm.jpos.util;

/**
 * Can be used to signal an object that a time has expired.
 * 
 * @see Timerable
 */

public final class Timer implements Runnable {
    /**
     * Creates a timer that will notify the timerable object when a specific
     * period of time (in milliseconds) has elapsed. The timer will be
     * initialized to use the default time. The timer won't actually start
     * counting down until a start() method has been called on the timer.
     * If the timer is running when its time expires, it automatically stops
     * and notifies the timerable object.
     * 
     * @param objectToNotify
     *            the object that will be notified that the time period has
     *            expired.
     */
    public Timer(Timerable objectToNotify) {
        setTimerable(objectToNotify);

        // The thread starts at once but blocks in run() until start(). With this constructor, time
        // and timeLeft are 0, so start() expires immediately.
        timerThread.setPriority(Thread.MAX_PRIORITY);
        // The thread's loop never exits, so it is a daemon thread, which lets the program end.
        timerThread.setDaemon(true);
        timerThread.start();
    }

    /**
     * Creates a timer that will notify the Timerable object when a specific
     * period of time (in milliseconds) has elapsed. The timer won't actually
     * start counting down until a start() method has been called on the timer.
     * If the timer is running when its time expires, it automatically stops
     * and notifies the timerable object.
     * 
     * @param objectToNotify
     *            the object that will be notified that the time period has
     *            expired.
     * @param timeValue
     *            the new timeout value in milliseconds.
     * 
     * @see #setTime
     * 
     * @exception IllegalArgumentException
     *                thrown if the value is negative
     */
    public Timer(Timerable objectToNotify, int timeValue)
            throws IllegalArgumentException {
        this(objectToNotify);

        setTime(timeValue);
    }

    /**
     * Main timer loop. When the timer runs out it notifies the timerable object
     * and waits to be started again. Only a stop command wakes it up from sleep
     * before the timer runs out.
     */
    public void run() {
        long startTime = 0;
        long realTime = 0;
        boolean interruptedException = false;

        while (true) {
            // Cleared on every cycle, so a reset() affects only the sleep it interrupted.
            timerReset = false;

            // This loops instead of waiting once, so spurious wakeups, and interrupts from stop()
            // while idle, fall back into waiting.
            synchronized (waitObj) {
                while (!started) {
                    try {
                        waitObj.wait();
                    } catch (InterruptedException ex) {
                    }
                }
            }

            try {
                long sleepTime;
                synchronized (this) {
                    startTime = System.currentTimeMillis();
                    sleepTime = timeLeft;
                }
                Thread.sleep(sleepTime);
            } catch (InterruptedException ex) {
                // For example, with time 5000, a stop() after 2000 ms leaves timeLeft at 3000 and
                // the next start() sleeps only that long. A reset() restores the full 5000.
                synchronized (this) {
                    if (timerReset)
                        timeLeft = time;
                    else {
                        realTime = System.currentTimeMillis();
                        timeLeft -= (realTime - startTime);
                    }
                }
                interruptedException = true;
            }

            if (!interruptedException) {
                // After expiry timeLeft is 0, and a later start() refills it.
                boolean expired;
                synchronized (this) {
                    expired = started;
                    if (expired) {
                        timeLeft = 0;
                        started = false;
                    }
                }
                // The callback runs on the timer thread, not on the thread that called start().
                if (expired)
                    timerable.timerExpired();
            }

            interruptedException = false;
        }
    }

    /**
     * Start (or restart) the timer. The timer will be initialized to go off
     * after the specified time.
     */
    synchronized public void start() {
        if (started) {
            timerReset = true;
            timerThread.interrupt();
        }
        if (timeLeft <= 0)
            timeLeft = time;
        // Set before notifyAll so that the woken thread sees it and leaves its wait loop.
        started = true;
        synchronized (waitObj) {
            waitObj.notifyAll();
        }
    }

    /**
     * Stop the timer. This will not notify the timerable object.
     * 
     * @see Timer#reset
     */
    synchronized public void stop() {
        started = false;
        if (timerThread.isAlive())
            timerThread.interrupt();
    }

    /**
     * Reset the timer. This will not notify the timerable object. This will
     * leave the timer in a reset state, but not started.
     * 
     * @see Timer#stop
     */
    synchronized public void reset() {
        timerReset = true;
        timeLeft = time;
        stop();
    }

    /**
     * Sets a new timeout value.
     * 
     * @param t
     *            time in milliseconds.
     * 
     * @exception IllegalArgumentException
     *                thrown if the value is negative
     */
    synchronized public void setTime(int t) throws IllegalArgumentException {
        if (t < 0)
            throw new IllegalArgumentException();
        time = t;
        // Also refills timeLeft, so a paused countdown restarts at the full new length.
        timeLeft = time;
    }

    /**
     * Returns true if this timer is waiting for the timeout (i.e., has been
     * started with a "start" method and then not stopped).
     * 
     * @return true if this timer is waiting for the time out and false
     *         otherwise.
     */
    synchronized public boolean getStarted() {
        return started;
    }

    /**
     * Returns the amount of time left on this timer before it expires.
     * 
     * @return the amount of time left on this timer before it expires.
     */
    synchronized public long getTimeLeft() {
        return timeLeft;
    }

    /**
     * Returns the amount of time this timer is set for.
     * 
     * @return the amount of time this timer is set for.
     */
    synchronized public long getTime() {
        return time;
    }

    /**
     * Sets the object to be notified for this timer.
     * 
     * @param objectToNotify
     *            the object that will be notified that the time period has
     *            expired.
     */
    private void setTimerable(Timerable objectToNotify) {
        timerable = objectToNotify;
    }

    /**
     * Field initialisers run before the constructor body, so this thread and waitObj already exist
     * when the constructor starts the thread.
     */
    private Thread timerThread = new Thread(this);

    private Timerable timerable;

    private long time;

    private long timeLeft;

    private boolean started = false;

    private boolean timerReset = false;

    private Object waitObj = new Object();
}
