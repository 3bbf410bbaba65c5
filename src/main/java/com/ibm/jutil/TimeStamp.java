/*
 * Records up to 3200 time stamps with messages in a static array and reports each one as
 * milliseconds elapsed since stamp 0. Every public method does nothing unless doTIMESTAMPS is set.
 * That flag and the logging flag come from properties, read once when the class loads.
 * setTimeStamp adds a stamp, printTimes prints the offsets, and resetTimes empties the array for a
 * new run.
 */
package com.ibm.jutil;

import com.ibm.jutil.logging.DefaultLogHelper;
import com.ibm.jutil.logging.LogHelper;

public class TimeStamp {

  /**
   * Calls init again, so the properties are reread each time a stamp is stored.
   */
  private TimeStamp(long l, String msg)
  {
    time=l;
    this.msg=msg;

    init();
  }

  public static boolean hasInit = false;

  private static TimeStamp getTimeStamp(int i) {
    return timeStamp[i];
  }

  /**
   * A flag changes only when its property is defined. "on" or "true", in any case, sets it, and
   * any other value clears it.
   */
  private static void init() {

    JUtilProperties props = new DefaultProperties();
    props.loadProperties();

    if ( props.isPropertyDefined("com.ibm.jutil.TimeStamping") ) {
      String timeStampingPropValue = props.getPropertyString("com.ibm.jutil.TimeStamping");
      if ( timeStampingPropValue.equalsIgnoreCase("on") || timeStampingPropValue.equalsIgnoreCase("true") ) {
        doTIMESTAMPS = true;
      } else {
        doTIMESTAMPS = false;
      }
    }
    if ( props.isPropertyDefined("com.ibm.jutil.LoggingTimeStamping") ) {
      String loggingTimeStampingPropValue = props.getPropertyString("com.ibm.jutil.LoggingTimeStamping");
      if ( loggingTimeStampingPropValue.equalsIgnoreCase("on") || loggingTimeStampingPropValue.equalsIgnoreCase("true") ) {
        loggingTIMESTAMPS = true;
      } else {
        loggingTIMESTAMPS = false;
      }
    }
    if ( props.isPropertyDefined("com.ibm.jutil.LoggingTimeStampingOnly") ) {
      String loggingTimeStampingOnlyPropValue = props.getPropertyString("com.ibm.jutil.LoggingTimeStampingOnly");
      if ( loggingTimeStampingOnlyPropValue.equalsIgnoreCase("on") || loggingTimeStampingOnlyPropValue.equalsIgnoreCase("true") ) {
        loggingTIMESTAMPSOnly = true;
     } else {
        loggingTIMESTAMPSOnly = false;
      }
    }
  }

  public static void setTimeStamp(long l, String msg) {
    if (!doTIMESTAMPS) return;
    // At most maxTIMESTAMPS (3200) stamps fit between resets; further stamps are dropped.
    if (counter >= maxTIMESTAMPS) return;
    // Stored before logging because the log entry reads this slot back by index. For example,
    // stamps at 1000 and 1250 ms log "Time 1: 250" with the message appended directly.
    timeStamp[counter] = new TimeStamp(l,msg);
    // log the time elapsed since the first time stamp
    if (loggingTIMESTAMPS ) getLogHelper().addLogEntry(12000, "Time "+counter+": "+(getTimeStamp(counter).getTime()-getTimeStamp(0).getTime())+getTimeStamp(counter).msg, "TimeStamp", 2);

    // Advanced only after logging, so the logged index is this stamp's own.
    counter++;
  }

  public static void addTimeStamp() {
    if (!doTIMESTAMPS) return;
    setTimeStamp(System.currentTimeMillis(), "from JNI");
  }

  public static void printTimes() {
    if (!doTIMESTAMPS) return;
    for (int i=0; i<counter; i++) {
      if(verboseTIMESTAMPS)
        System.out.println(i+": "+getTimeStamp(i) );


        // Runs on every pass, whatever verboseTIMESTAMPS is, and prints the offset from stamp 0.
        if (getTimeStamp(i)!=null) System.out.println("Time "+i+": "+(getTimeStamp(i).getTime()-getTimeStamp(0).getTime()) );
    }
  }

  public static void resetTimes() {
    if (!doTIMESTAMPS) return;
    counter = 0;

    // Clears every slot up to maxTIMESTAMPS, not just the used ones.
    for (int i=0; i<maxTIMESTAMPS; i++) {

      timeStamp[i] = null;
    }
  }

  public final static int maxTIMESTAMPS=3200;
  private static TimeStamp[] timeStamp = new TimeStamp[maxTIMESTAMPS];
  private static int counter = 0;

  private long time;
  public String toString() {
    if (!doTIMESTAMPS) return "";
    return new String(time+": "+msg);
  }
  private long getTime() {
    return time;
  }


  private String msg;

  public static boolean doTIMESTAMPS = false;
  public static boolean verboseTIMESTAMPS = true;
  public static boolean loggingTIMESTAMPS = false;
  public static boolean loggingTIMESTAMPSOnly = false;

  private static LogHelper getLogHelper()
  {
    // Fetched on the first logged stamp unless a caller has already assigned the public field.
    if (null == logHelper)
    {
      logHelper = DefaultLogHelper.getInstance();
    }
    return logHelper;
  }

  public static LogHelper logHelper = null;

  // Declared after the flags, so the settings read here are not reset by their initialisers; callers
  // that test doTIMESTAMPS load the class and so see the settings.
  static { init(); }

}
