package com.ibm.jpos.util;

/**
 * Receives every trace line that passes the <code>Tracer</code>'s filters.
 */
public interface TracerListener
{
  /**
   * @param line the formatted trace line
   * @param thread the thread name
   * @param cls the class name
   * @param level the trace level
   * @param msg the message
   * @param ctx the context
   */
  public void traceInfo(String line, String thread, String cls, int level, String msg, String ctx);
}
