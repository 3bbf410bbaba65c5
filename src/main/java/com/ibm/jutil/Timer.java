package com.ibm.jutil;

/** This Class takes care of a timer plus it keeps the rest time whenever the timer is
 *  stopped and can resume the rest time whenever the timer is started again. */

public final class Timer implements Runnable {
  public Timer(Timerable newTimerable) {
    super();

    setTimerable(newTimerable);
    timerThread.setPriority(Thread.MAX_PRIORITY);
    // The thread's loop never exits, so it is a daemon thread, which lets the program end.
    timerThread.setDaemon(true);
    timerThread.start();
  }

  public Timer(Timerable newTimerable, int millis) throws IllegalArgumentException {
    this(newTimerable);

    setTime(millis);
  }

  public void run() {

    while (true) {
      long start = 0;
      long end = 0;
      boolean bInterrupted = false;

      // Cleared on each pass, so a reset affects only the interrupt that follows it.
      synchronized (this) {
        timerReset = false;
      }

      // Nothing to do if not started, so wait until this
      // thread is notified that it needs to do something.
      synchronized (waitObj) {
        while (!started) {
          // The loop rechecks started, so a spurious wakeup does not start timing.
          try {
            waitObj.wait();  // waits on notify
          } catch (InterruptedException e) {
            // ignore
          }
        }
      }

      // For timing, need information on
      // starting time.
      try {
        start = System.currentTimeMillis();
        Thread.sleep(getTimeLeft());
      } catch (InterruptedException e) {
        // A reset restores the full time. A plain stop keeps the remainder for the next sleep,
        // e.g. 5000 set and interrupted after 1200 leaves 3800.
        synchronized (this) {
          if (timerReset) {
            timeLeft = time;
          } else {
            // Adjust time in timeLeft.
            end = System.currentTimeMillis();
            timeLeft = timeLeft - (end - start);
          }
        }

        bInterrupted = true;
      }

      // Only an uninterrupted sleep of a timer not stopped meanwhile counts as expiry;
      // timerExpired runs on the timer thread.
      if (!bInterrupted) {
        boolean expired;
        synchronized (this) {
          expired = started;
          timeLeft = 0;
          started = false;
        }
        if (expired)
          timerable.timerExpired();
      }
    }
  }

  public synchronized void start() {
    if (timeLeft <= 0) {
      timeLeft = time;
    }
    started = true;

    synchronized (waitObj) {
      waitObj.notifyAll();
    }
  }

  public synchronized void stop() {
    started = false;
    if (timerThread.isAlive()) {
      timerThread.interrupt();
    }
 }

  public synchronized void reset() {
    timerReset = true;
    timeLeft = time;

    stop();
  }

  public synchronized void setTime(int millis) throws IllegalArgumentException {
    // Zero is accepted and expires at once after start.
    if (millis < 0) {
      throw new IllegalArgumentException();
    }

    time = millis;
    timeLeft = time;
  }

  public synchronized boolean getStarted() {
    return started;
  }

  public synchronized long getTimeLeft() {
    return timeLeft;
  }

  public synchronized long getTime() {
    return time;
  }

  private void setTimerable(Timerable newTimerable) {
    timerable = newTimerable;
  }

  private Thread timerThread = new Thread(this);
  private Timerable timerable = null;
  private long time = 0;
  private long timeLeft = 0;
  private boolean started = false;
  private boolean timerReset = false;

  private Object waitObj = new Object();

}
