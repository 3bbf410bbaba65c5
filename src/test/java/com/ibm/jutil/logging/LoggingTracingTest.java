/*
 * Checks logging and tracing output under the test resource settings: log entries as lines of a
 * Log4j file, a named tracer writing to the trace file, the static jpos Tracer passing messages to
 * a listener, and HexDumper on a buffer of 0xfff0 bytes.
 */
package com.ibm.jutil.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

import com.ibm.jpos.util.HexDumper;
import com.ibm.jpos.util.TracerListener;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;

/**
 * Logging and tracing with the settings of src/test/resources (Log.properties, jutil.properties).
 */
public class LoggingTracingTest
{
  @Test
  public void eachLogEntryIsOneLineOfTheLog4jFile() throws Exception
  {
    File file = new File("target/logtest/LoggingTest.log");
    file.delete();
    LogHelper helper = DefaultLogHelper.getInstance();
    helper.addLogEntry(1001, "first", "LoggingTest", 4);
    helper.addLogEntry(1002, "second", "LoggingTest", 4);
    helper.close();
    // The file may be written after close returns, so this polls up to 50 times 100 ms for two
    // lines, then waits 200 ms more so a stray third line would still show in the count.
    for (int i = 0; i < 50 && (!file.exists() || Files.readAllLines(file.toPath()).size() < 2); i++)
      Thread.sleep(100);
    Thread.sleep(200);
    List lines = Files.readAllLines(file.toPath());
    assertEquals(2, lines.size());
    assertTrue(((String)lines.get(0)).endsWith(" MESSAGE: first"));
    assertTrue(((String)lines.get(1)).endsWith(" MESSAGE: second"));
  }

  @Test
  public void namedTracerWritesToTheTraceFile() throws Exception
  {
    Tracer tracer = TracerFactory.getInstance().createTracer("JUtilTest");
    tracer.println("traced");
    tracer.flush();
    String text = new String(Files.readAllBytes(new File("target/tracetest/trace.txt").toPath()));
    assertTrue(text, text.contains("[JUtilTest]traced\n"));
  }

  @Test
  public void staticTraceReachesItsListener()
  {
    final Vector lines = new Vector();
    final Vector formatted = new Vector();
    com.ibm.jpos.util.Tracer.addTracerListener(new TracerListener()
    {
      public void traceInfo(String line, String thread, String cls, int level, String msg, String ctx)
      {
        lines.add(msg);
        formatted.add(line);
      }
    });
    com.ibm.jpos.util.Tracer.trace(0, "LoggingTracingTest", "traced", "ctx");
    com.ibm.jpos.util.Tracer.trace(0, "LoggingTracingTest", "caf\u00e9\t", "ctx");
    com.ibm.jpos.util.Tracer.trace(0, "PAYMENT", "COM1 opened", "ctx");
    // The tab reaches the listener as <09>, so it is shown as hex while the accented letter is
    // kept as it is.
    assertEquals("[traced, caf\u00e9<09>, COM1 opened]", lines.toString());
    String line = (String) formatted.get(2);
    // The formatted line must carry the class name after a < and end with the message, a dash and
    // the context.
    assertTrue(line, line.contains("<PAYMENT ") && line.endsWith(" COM1 opened - ctx"));
  }

  @Test
  public void hexDumpOfALargeBufferShowsItsRows()
  {
    StringBuffer data = new StringBuffer();
    // 0xfff0 bytes run up to offset 0xffef, so a row starting at ffe0 lies near the end; 41 is the
    // hex of A.
    for (int i = 0; i < 0xfff0; i++)
      data.append('A');
    StringBuffer out = new StringBuffer();
    new HexDumper("big", data, 0, out);
    assertTrue(out.toString().contains("   ffe0: 41414141"));
  }
}
