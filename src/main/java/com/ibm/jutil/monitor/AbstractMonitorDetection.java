package com.ibm.jutil.monitor;

import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;

/**
 * Base class of the monitor (display) detectors.
 */
public abstract class AbstractMonitorDetection
{
  /**
   * Looks for the monitor.
   *
   * @return true if the monitor is present.
   */
  public abstract boolean detectMonitor();

  /**
   * Records whether the monitor is present, tracing each change.
   */
  protected synchronized void changeMonitorState(boolean present)
  {
    if (present != monitorPresent && getTracer().isOn())
      getTracer().println("Monitor " + (present ? "attached" : "detached"));
    monitorPresent = present;
  }

  protected Tracer getTracer()
  {
    return tracer;
  }

  private boolean monitorPresent = false;
  private Tracer tracer = TracerFactory.getInstance().createTracer("MonitorDetection", getClass().getName());
}
