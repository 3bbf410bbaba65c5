package com.ibm.jutil.tracing;

import com.ibm.jutil.DefaultProperties;
import com.ibm.jutil.JUtilProperties;
import com.ibm.jutil.logging.LogHelper;
import com.ibm.jutil.tasks.AbstractActiveObject;
import com.ibm.jutil.tasks.ActiveObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Writes trace text through one of three outputs, chosen by the on/off flag and by the static
 * shared output. Callers filter by level 1 to 3, and lines may be prefixed with "[name][subName]".
 */
public class Tracer {
  protected Tracer() {
    this("", "");
  }

  Tracer(String name) {
    this(name, "");
  }

  Tracer (String name, String subName) {

    // A null or empty name disables name appending, so the prefix never contains an empty "[]".
    if (name!=null && !name.equals(""))  {
      appendName = true;
      tracerName = name;
    } else {
      appendName = false;
      tracerName = "";
    }
    if (subName!=null && !subName.equals(""))  {
      appendSubName = true;
      tracerSubName = subName;
    } else {
      appendSubName = false;
      tracerSubName = "";
    }

    onTracerOutput = new DefaultTracerOutput();

  }
 
 
  /**
  * Returns the singleton instance of the Tracer.
  */
	public static Tracer getInstance() {
		// Created lazily, so the properties are read only on the first call.
		if (instance == null) {
			instance = new Tracer();
			//  initializes tracer object with preference settings if any
			instance.init();
		}
		return instance;
	}


  /**
   * Shared by all Tracer instances. Unlike setTracerOutput, this leaves the on/off state
   * unchanged.
   */
  public static void setCommonTracerOutput(TracerOutput tracerOutput) {
    commonTracerOutput = tracerOutput;
  }


  /**
  * Returns a String representation of this Tracer with the:
  *    name, onOff, appendName, appendSubName and tracer output values.
  */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    String tracerOutputString = "null";
    if (commonTracerOutput!=null) {
      if (commonTracerOutput instanceof Tracer.FileTracerOutput) {
        tracerOutputString = "common.FileTracerOutput";
      } else if (commonTracerOutput instanceof Tracer.LogTracerOutput) {
        tracerOutputString = "common.LogTracerOutput";
      } else {
        tracerOutputString = "common.DefaultTracerOutput";
      }
    } else {
      if (getTracerOutput() instanceof Tracer.FileTracerOutput) {
        tracerOutputString = "FileTracerOutput";
      } else if (commonTracerOutput instanceof Tracer.LogTracerOutput) {
        tracerOutputString = "LogTracerOutput";
      } else {
        tracerOutputString = "DefaultTracerOutput";
      }
    }
    sb.append("<Tracer name=\"" + getName()
      + "\" isOn=\"" + isOn()
      + "\" appendName=\"" + isAppendName()
      + "\" appendSubName=\"" + isAppendSubName()
      + "\" tracerOutput =\"" + tracerOutputString
      + "\"/>");

    return sb.toString();
  }

  /**                                                                         
  * Prints the trace output and adds a newline.  If the tracer is not On nothing happens.
  * @param s The text to trace
  */
 public void println(String s) {
   getTracerOutput().println(s);
  }


  /**
  * If the traceLevel is less than or equal to the set tracer level then
  * this trace will be logged.  Prints the trace output and adds a newline.
  * @param s The text to trace
  */
  public void println(int traceLevel, String s) {
    // Lower numbers pass more often. At the default level 2, level 1 and 2 traces print and level
    // 3 traces are dropped.
    if (traceLevel > getTraceLevel()) return;
   println(s);
  }


  /**
  * Prints the trace output and adds a newline.  If the tracer is not On nothing happens.
  * @param obj The String representation of this object will be called.
  */
 public void println(Object obj) {
    println(obj.toString());
  }


  /** 
  * If the traceLevel is less than or equal to the set tracer level then
  * this trace will be logged.  Calls the object's toString method and prints  
  * the result followed by a newline.
  * @param obj The String representation of this object will be called.
  */
  public void println(int traceLevel, Object obj) {
    println(traceLevel, obj.toString());
  }
 

  /** 
  * Prints the trace output.  If the tracer is not On nothing happens.
  * @param s The text to trace
  */
  public void print(String s) {
    getTracerOutput().print(s);
  }


  /** 
  * If the traceLevel is less than or equal to the set tracer level then
  * this trace will be logged.  Prints the trace output.
  * @param s The text to trace
  */
  public void print(int traceLevel, String s) {
    if (traceLevel > getTraceLevel()) return;
    print(s);
  }

  /** 
  * Prints the trace output.  If the tracer is not On nothing happens.
  * @param obj The String representation of this object will be called.
  */
 public void print(Object obj) {
    print(obj.toString());
  }


  /**  
  * If the traceLevel is less than or equal to the set tracer level then
  * this trace will be logged.  Calls the object's toString method and prints
  * the result.
  * @param obj The String representation of this object will be called
  */
  public void print(int traceLevel, Object obj) {
    print(traceLevel, obj.toString());
  }


  /**
  * Sends exception.printStackTrace(traceOutput) to the output.
  * This will result in the printing of the stack trace to the output
  * using the println method.  Note that exception.printStackTrace() 
  * prints to System.err so this function captures this output.<br>
  * If the tracer is On and the tracer level is MAXIMUM then printing will occur, 
  * otherwise nothing happens.<br>
  *
  * If this tracer appends a name then the exception will be enclosed between 
  * this tracer's
  * name in angle brackets.<br>
  * Sample exception stack with the name "League":                         <br>
  * &lt;League&gt;<br>
  * java.lang.Exception: boom!<br>
  *     at MyApp.handleRequest(MyApp.java:199)<br>
  *     at MyApp.main(MyApp.java:54)<br>
  * &lt;League/&gt;<br>
  *
  * @param e the exception to print
  */
  public void print(Exception e) {
    // Exceptions are traced only at MAXIMUM (3), so the default level 2 suppresses them.
    if (MAXIMUM <= getTraceLevel()) {
      getTracerOutput().print(e);
    }
  }


  /** 
  * Flushes the trace output.
  */
  public void flush() {
    getTracerOutput().flush();
  }


  /**
  * This flag controls the actual tracing
  * @param b boolean on or off (true or false)
  */
  public void setOn(boolean b) { tracerOn = b; }


  /**
  * @return This tracer is on (true) or off (false)
  */
  public boolean isOn() {return tracerOn; }


  /**
  * This gets this tracer's name 
  */
  public String getName() {return tracerName; }
 

  /**
  * Sets the flag for appending the name in the trace event output
  * @param b boolean with value true if the name is to be appended, false otherwise
  */
  public void setAppendName (boolean b) { appendName = b; }


  /**
  * Gets the flag for appending the name in the trace event output
  * @return boolean with value true if the name is to be appended, false otherwise
  */
  public boolean isAppendName () { return appendName;}


  /**
  * This gets this tracer's subName
  */
  public String getSubName() {return tracerSubName; }


  /**
  * Sets the flag for appending the subName in the trace event output
  * @param b boolean with value true if the subName is to be appended, false otherwise
  */
  public void setAppendSubName (boolean b) { appendSubName = b; }
  
  
  /**
  * Gets the flag for appending the subName in the trace event output
  * @return boolean with value true if the subName is to be appended, false otherwise
  */
  public boolean isAppendSubName () { return appendSubName;} 

  
  /**
  * Sets the maximum trace level, clamped to MINIMUM, NORMAL or MAXIMUM.
  * @param level the requested trace level
  */
  public void setTraceLevel(int level) {
    // Any value is accepted and clamped. For example, 0 or -5 becomes 1, and 7 becomes 3.
    if ( level <= MINIMUM)
      tracerLevel = MINIMUM;
    else if (level == NORMAL)
      tracerLevel = NORMAL;
    else
      tracerLevel = MAXIMUM;

  }


  /**
  * Returns the current maximum trace level.
  * @return the current maximum trace level.
  */
  public int getTraceLevel() { return tracerLevel; }


  TracerOutput getTracerOutputDecorator() {
    // Created on first use around the shared output present at that moment, and created again
    // when a different shared output is set later.
    if (tracerOutputDecorator==null || tracerOutputDecorator.tracerOutput!=commonTracerOutput) {
      tracerOutputDecorator = new FileTracerOutputDecorator(commonTracerOutput);
    }
    return tracerOutputDecorator;

  }

  private void init() {

    JUtilProperties props = new DefaultProperties();
    props.loadProperties();
    if (!props.isPropertyDefined("com.ibm.jutil.tracing")) {
        //If property not found tracing stays off
         setOn(false);
    } else {
	  	String tracingPropValue = props.getPropertyString("com.ibm.jutil.tracing");
	  	// Only "ON" or "TRUE", in any case, turn tracing on. Any other value leaves it as it was,
	  	// which is off for a new instance.
	  	if (tracingPropValue.equalsIgnoreCase("ON") || tracingPropValue.equalsIgnoreCase("TRUE"))
		  	setOn(true);
  	}
	                               
  }

  public TracerOutput getTracerOutput() {
    // When off, every call goes to a sink that does nothing, so tracing calls cost no I/O.
    if (isOn()) {
      if (commonTracerOutput!=null) {
        // File and log outputs are wrapped so that this tracer's name prefix is added. Any other
        // shared output is used as is, with no prefix from this tracer.
        if (commonTracerOutput instanceof FileTracerOutput) {
          return getTracerOutputDecorator();
        } else if (commonTracerOutput instanceof LogTracerOutput) {
          return getTracerOutputDecorator();
        } else return commonTracerOutput;
      } else {
        return onTracerOutput;
      }
    } else {
      return offTracerOutput;
    }
  }


  void setTracerOutput(TracerOutput tracerOutput) {
    // Installing an output here also turns tracing on. The output is static, so it affects every
    // Tracer instance.
    tracerOn = true;
    commonTracerOutput = tracerOutput;

  }


  TracerOutput createFileTracerOutput(File file, int threshold) throws java.io.IOException {
    return createFileTracerOutput(file, threshold, false, FLUSH_FREQUENCY);
  }


  TracerOutput createFileTracerOutput(File file, int threshold, boolean appendMode, int flushPollTimeout) throws java.io.IOException {
    return new FileTracerOutput(file, threshold, appendMode, flushPollTimeout);
  }


  TracerOutput createLogTracerOutput(LogHelper logHelper) {
    return new LogTracerOutput(logHelper);
  }


  /**
   * Adds the owning tracer's prefix in front of the text sent to a shared file or log output.
   */
  class FileTracerOutputDecorator implements TracerOutput{


    public FileTracerOutputDecorator(TracerOutput tracerOutput) {
      this.tracerOutput = tracerOutput;
    }

    /**
     * For example, name "League" and subName "A" give "[League][A]".
     */
    public String getPrefix() {
      String prefix = "";
      if (isAppendName()) {
        prefix = "["+getName()+"]";
      }

      if (isAppendSubName()) {
        prefix = prefix + "[" + getSubName() + "]";
      }

      return prefix;
    }

    public void close() {
      tracerOutput.close();
    }


    public void println(String s) {
      // The line, with its newline, is passed as one print call, so the wrapped output adds no
      // prefix or newline of its own.
      tracerOutput.print(getPrefix()+s+"\n");
    }


    public void print(String s) {
      tracerOutput.print(getPrefix()+s);
    }


    /**
     * Exceptions pass through without this prefix, and the wrapped output adds its own markers.
     */
    public void print(Exception e) {
      tracerOutput.print(e);
    }


    public void flush() {
      tracerOutput.flush();
    }


    private TracerOutput tracerOutput = null;
  }


  class DefaultTracerOutput implements TracerOutput{

    public DefaultTracerOutput() {}

    public DefaultTracerOutput(String tracerName, PrintStream pStream) {
      printStream = pStream;
    }

    public String getPrefix() {
      String prefix = "";
      if (isAppendName()) {
        prefix = "["+getName()+"]";
      }

      if (isAppendSubName()) {
        prefix = prefix + "[" + getSubName() + "]";
      }

      return prefix;
    }

    public void close() {
      getPrintStream().close();
    }

    /**
    * This method is for the Stream versions of this class to use.
    * it passes in the given string to the PrintStream
    * @param s the String to be printed (with a newline appened to it)
    */
    public void println(String s) {
      print(s+"\n");
    }


    /**
    * This method is for the Stream versions of this class to use.
    * it passes in the given string to the PrintStream
    * @param s The String to print to the stream
    */
    public void print(String s) {
      // The prefix is added only when the name is appended. A subName alone produces no prefix
      // here, even though getPrefix would return "[sub]".
      getPrintStream().print(isAppendName()?getPrefix()+s:s);
    }


    /**
    * This method is for the Stream versions of this class to use.
    * Sends exception.printStackTrace(traceOutput) to the given PrintStream.
    * This will result in the printing of the stack trace to the output
    * using the print method.<br>
    *
    * If this tracer appends a name then the exception will be enclosed between this tracer's
    * name in angle brackets.<br>
    * Sample exception stack with the name "League":                         <br>
    * &lt;League&gt;<br>
    * java.lang.Exception: boom!<br>
    *     at MyApp.handleRequest(MyApp.java:199)<br>
    *     at MyApp.main(MyApp.java:54)<br>
    * &lt;League/&gt;<br>
    *
    * @param e The exception to print to the stream
    */

    public void print(Exception e) {
      // The markers go through println and therefore through print, so with the name "League" each
      // marker line is preceded by "[League]".
      if (isAppendName()) println("<"+getName()+">");
      e.printStackTrace(getPrintStream());
      if (isAppendName()) println("<"+getName()+"/>");
    }


    public void flush() {
      getPrintStream().flush();
    }


    protected PrintStream getPrintStream() {
      return printStream;
    }


    protected void setPrintStream(PrintStream pStream) {
      printStream = pStream;
    }


    protected PrintStream printStream = System.err;

    protected boolean appendPrefix = false;

  }


  /**
   * Buffers text in memory and writes it to the file from a background task once the buffer
   * reaches the threshold, or when flush() is called.
   */
  class FileTracerOutput extends DefaultTracerOutput {


    public FileTracerOutput(File file, int threshold) throws java.io.IOException{
      this(file, threshold,false, FLUSH_FREQUENCY);
    }


    public FileTracerOutput(File file, int threshold, boolean appendMode, int timeout) throws java.io.IOException{
      super();
      this.file = file;
      this.threshold = threshold;
      flushFrequency = timeout;
      fileOutputStream = new FileOutputStream(file.getAbsolutePath(),appendMode);
      setPrintStream(new PrintStream(fileOutputStream));

      // The flushing task starts here, so every instance owns a running task until close() is
      // called.
      init();
    }


    void endActiveObject() {
      getActiveObject().end();
    }


    private void init() throws java.io.IOException {
       if (!file.exists()) file.createNewFile();
       else if (!file.canWrite())
          throw new java.io.IOException("Cannot write to FileTracerOutput file: "+file.getAbsolutePath());
		getActiveObject().start();

    }


    private ActiveObject getActiveObject() {
    	if (activeObject==null) {
			activeObject = new AbstractActiveObject() {
				 protected void runActiveObject() {
					 // Runs on the flushing task's own thread. Each outer pass waits until the
					 // buffer holds at least the threshold number of characters, then writes it
					 // all. With the defaults (threshold 100, poll 5000 ms), shorter buffered text
					 // is only re-checked every 5 seconds and is not written by this loop until it
					 // reaches 100 characters.
					 while (isStarted()) {
						 // wait until the buffer exceeds the threshold, polling every flushFrequency msec
						 while (isStarted() && sb.length()<getThreshold()) {
						 	synchronized(flushLock) {
							 	try {
									// The timed wait makes the loop wake at least every
									// flushFrequency ms to re-check the buffer length. Interrupts
									// are ignored and only cause an early re-check.
									flushLock.wait(flushFrequency);
								} catch(InterruptedException ie) {}
						 		if (sb.length()>getThreshold()) break;
						 	}
						}
						flush();
					 }
				 }


			};
		}
		return activeObject;
    }

    /**
    * Prevents further operations using this FileTracerOutput by performing cleanup
    * this includes stopping the flushing task and closing the underlying
    * output stream.
    * After close() is called upon this FileTracerOutput, that instance should be discarded.
    */
    public void close() {
      // The flushing task is stopped before the streams are closed, so it does not flush into a
      // closed stream.
      endActiveObject();
      flush();
      super.close();
      try {
        fileOutputStream.close();
      } catch (java.io.IOException ioe) {
        System.err.println("[Tracer]Unexpected exception with message = "+ioe.getMessage());
      }
    }


    public int getThreshold() {
      return threshold;
    }


    public void flush() {
      synchronized (sb) {
      try {
        // Text is encoded with the platform default charset.
        getPrintStream().write(sb.toString().getBytes());
      } catch (java.io.IOException ioe) {
        System.err.println("[FileTracerOutput]Unhandled exception message = "+ioe.getMessage());
      }
      super.flush();
      // Clears the buffer only after its contents have been handed to the stream, so each buffered
      // string is written once.
      sb.delete(0, sb.length());
      }
    }


    /**
    * Buffers the given string followed by "\n" until the next flush.
    * @param s the String to be printed (with a newline appened to it)
    */
    public void println(String s) {
      print(s+"\n");
    }


    /**
    * Buffers the given string until the next flush.
    * @param s The String to print to the stream
    */
    public void print(String s) {
        sb.append(s);
    }


    /**
    * Flushes the buffered output and then sends exception.printStackTrace(traceOutput)
    * to the file.<br>
    *
    * If this tracer appends a name then the exception will be enclosed between this tracer's
    * prefix in angle brackets.<br>
    *
    * @param e The exception to print to the stream
    */
    public void print(Exception e) {
      // The opening marker is buffered and then flushed before the stack trace is written straight
      // to the stream, so it appears first in the file. The closing marker stays in the buffer
      // until the next flush.
      if (isAppendName()) println("<"+getPrefix()+">");
      flush();
      e.printStackTrace(getPrintStream());
      if (isAppendName()) println("<"+getPrefix()+"/>");
    }

     FileOutputStream fileOutputStream = null;
     StringBuffer sb = new StringBuffer();
     private File file = null;
     private int threshold = DEFAULT_FILE_TRACER_OUTPUT_THRESHOLD;
     Object flushLock = new Object();
     private ActiveObject activeObject = null;
     int flushFrequency = FLUSH_FREQUENCY;
  }


  /**
   * Sends every print or println call to the log helper as a separate entry.
   */
  class LogTracerOutput extends DefaultTracerOutput {

    public LogTracerOutput(LogHelper logHelper) {
      super();
      this.logHelper = logHelper;
    }

    /**
    * Unlike other closing algorithms, this will close the logger that is
    * associated with this logging context.
    */
    public void close() {
      logHelper.close();
    }


    /**
    * This is a noop on a LogEvent.
    */
    public void flush() {
    }


    /**
    * Logs the exception's string form as a log entry.
    *
    * @param e the exception to print
    */
    public void print(Exception e) {
      // Only the exception's toString is logged, not its stack trace.
      log(e.toString());
    }


    /**
    * This method is for the File and Log versions of this class classes to use.
    * it passes in the given string to the LogEvent
    * @param s The String to print to the stream
    */
    public void print(String s) {
      log(s);
    }


    /**
    * Passes the given string to the log event unchanged.
    * @param s the String to be logged
    */

    public void println(String s) {
      // No newline is added, because each call becomes its own log entry.
      log(s);
    }


    protected void log(String msg) {
      logHelper.addLogEntry(1015, msg, "AllDevices", 1);
      logHelper.close();
    }


    private LogHelper logHelper = null;
  }


  private boolean tracerOn = false;
  private String tracerName = "";
  private String tracerSubName = "";
  private boolean appendName = true;
  private boolean appendSubName = true;
  private int tracerLevel = NORMAL;
  private FileTracerOutputDecorator tracerOutputDecorator = null;
  private TracerOutput onTracerOutput = new DefaultTracerOutput();
  /**
   * Used whenever tracing is off. Every call is ignored.
   */
  private TracerOutput offTracerOutput = new TracerOutput() {
    public void close() {}
    public String getPrefix() {return "";}
    public void println(String s) {}
    public void print(String s) {}
    public void print(Exception e) {}
    public void flush() {}
  };

  private static TracerOutput commonTracerOutput = null;
  private static Tracer instance = null;
  /**
   * Milliseconds between the flushing task's buffer checks.
   */
  private static final int FLUSH_FREQUENCY =5000;

  /**
   * Buffer size, in characters, at which FileTracerOutput writes to its file.
   */
  public static final int DEFAULT_FILE_TRACER_OUTPUT_THRESHOLD = 100;


  public static final int MINIMUM = 1; 
  public static final int NORMAL = 2;
  public static final int MAXIMUM = 3; 


}
