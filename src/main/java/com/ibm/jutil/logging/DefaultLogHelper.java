package com.ibm.jutil.logging;

import com.ibm.jutil.DefaultProperties;
import com.ibm.jutil.JUtilProperties;
import com.ibm.jutil.TimeStamp;

/**
 * Filters log requests by device category and priority, then queues a copy of one shared LogEntry
 * with the Logger.
 */
public class DefaultLogHelper implements LogHelper
{
/**
 *  Default constructor for a LogHelper class.
 *  This logging mechanism follows the singleton
 *  pattern implementation which will disallow
 *  a client to instantiate another instance of
 *  LogHelper therefore they must use getInstance()
 *  method.
 */
protected DefaultLogHelper()
{
    // initialize data members
    logger = getLogger();
    // Filter settings are read once, here. Later property changes take effect only through another
    // call to initFromProperties.
    initFromProperties();
}

//-----------------------------------------------
/**
 * Retrieves a valid LogHelper instance
 *
 * @return A valid LogHelper object
 * @see LogHelper
 */
public static LogHelper getInstance()
{
    // Created on the first call and reused afterwards.
    if (instance ==  null)
        instance = new DefaultLogHelper();

    return instance;
}

//-----------------------------------------------
/**
 * Adds a log entry into the log stream.
 *
 * @param <b>code</b> Error Code
 * @param <b>className</b> Name of the logging entity.
 */
public void addLogEntry(int code, String className)
{
    // Only a clone is queued, so later calls cannot change queued entries. A fresh LogEntry is
    // taken here so that fields not set here, such as message and priority, carry no earlier values.
    if (passesThroughFilter(code,NO_PRIORITY_ASSIGNED))
    {
        logEntry = null;
        getLogEntry().setCode(code);
        getLogEntry().setCategory(className);
        // getLogEntry() above has already created logEntry, so the field is not null here.
        getLogger().add(logEntry.makeClone());
    }
}

//-----------------------------------------------
/**
 * Adds a log entry into the log stream.
 *
 * @param <b>code</b> Error Code
 * @param <b>msg</b> String representing the message.
 * @param <b>className</b> Name of the logging entity.
 */
public void addLogEntry(int code, String msg, String className)
{
    if (passesThroughFilter(code,NO_PRIORITY_ASSIGNED))
    {
        logEntry = null;
        getLogEntry().setCode(code);
        getLogEntry().setCategory(className);
        getLogEntry().setMessage(msg);
        getLogger().add(logEntry.makeClone());
    }
}

//-----------------------------------------------
/**
 * Adds a log entry into the log stream.
 *
 * @param <b>code</b> Error Code
 * @param <b>msg</b> String representing the message.
 * @param <b>className</b> Name of the logging entity.
 * @param <b>priority</b> int value representing the priority of the entry
 */
public void addLogEntry(int code, String msg, String className, int priority)
{
    if (passesThroughFilter(code,priority))
    {
        getLogEntry().setCode(code);
        getLogEntry().setCategory(className);
        getLogEntry().setPriority(priority);
        getLogEntry().setMessage(msg);
        getLogger().add(logEntry.makeClone());
    }
}

/**
 * Closes the log stream.
 */
public void close()
{
	getLogger().save();
}


/**
 * Retrieves a valid Logger object.
 *
 * @return A Logger object
 */
public Logger getLogger()
{
    if (null == logger)
        logger = Logger.getInstance();

    return logger;
}

/**
 * Retrieves a valid LogEntryFactory object. This method is private because
 * the clients of LogHelper call addLogEntry and this object is only used to
 * retrieve a LogEntry object within this class.
 *
 * @return A LogEntryFactory object
 */
private LogEntryFactory getLogEntryFactory()
{
    if (null == logEntryFactory)
        logEntryFactory = logger.getLogEntryFactory();

    return logEntryFactory;
}

/**
 * Retrieves a valid LogEntry object. This method is private because
 * the clients of LogHelper call addLogEntry and this object is only used to
 * push data into the logEntry object within this class.
 *
 * @return A LogEntry object
 */
private LogEntry getLogEntry()
{
    if (null == logEntry)
        logEntry = getLogEntryFactory().createLogEntry();

    return logEntry;
}

/**
 * Returns true when an entry with this code and priority should be logged. The checks run in
 * order: master switch, time-stamp-only mode, device category, then priority.
 */
private boolean passesThroughFilter(int code, int priority)
{
    // entries without a priority are treated as ERROR priority
    if (NO_PRIORITY_ASSIGNED == priority)
     	priority = 4;

    // All Logging turned off
    if (allLoggingOff)
        return false;

    // CODE_TIME_STAMP check if logging Time Stamps ONLY!
    // No priority filtering on timeStamps! Only off or on
    if (TimeStamp.loggingTIMESTAMPSOnly)
    {
        // In time-stamp-only mode only code 12000 passes, whatever its priority.
        if (12000 == code)
            return true;
        else
            return false;
    }

    // filter code for device categories
    int dividedCode = code / CODE_FILTER;

    // The thousands part of the code picks the device category. For example, 3105 / 1000 = 3
    // selects the printer case and 12000 / 1000 = 12 the time-stamp case. Codes below 1000 give 0
    // and take the default branch.
    switch (dividedCode)
    {
        case 3:  /* printer */      if (!loggingPrinter)
										return false;
							        else
							            break;
        case 4:  /* scanner */      if (!loggingScanner)
										return false;
							        else
							            break;
        case 5:  /* line display */ if (!loggingLineDisplay)
										return false;
							        else
							            break;
        case 6:  /* MSR */          if (!loggingMSR)
										return false;
							        else
							            break;
        case 7:  /* POS keyboard */ if (!loggingPOSKeyboard)
										return false;
							        else
							            break;
        case 8:  /* keylock */      if (!loggingKeylock)
										return false;
							        else
							            break;
        case 9:  /* tone indicator */ if (!loggingToneIndicator)
										return false;
							        else
							            break;
        case 10: /* cash drawer */  if (!loggingCashDrawer)
										return false;
							        else
							            break;
        case 2:  /* universal serial bus */ if (!loggingUniversalSerialBus)
										return false;
							        else
							            break;
        case 11: /* MICR */  if (!loggingMICR)
										return false;
							        else
							            break;
		// Time-stamp entries are decided here alone and skip priority filtering.
		case 12: /* time stamp */	if (TimeStamp.loggingTIMESTAMPS)
										return true;
							        else
							            return false;
        case 1:  /* all devices */  if (!loggingAllDevices)
										return false;
										else
											break;
		// Reports the bad code as a new entry with code 1011 and priority 5. Since 1011 falls in
		// category 1 and 5 is a valid priority, this nested call cannot reach this branch again.
		default:					addLogEntry(1011,"Invalid LogEntry number submitted","AllDevices",5);
									return false;
    }

    // filter priority values for log entries
    // are we looking for all priority types, highest to lowest?
	if ((logAllPriorityBelow == LOGGING_MAX) && (logAllPriorityAbove == NO_PRIORITY_ASSIGNED))
	{
	    // filter priority levels for log entries
		switch (priority)
		{
			// With LogAllPriorityBelow at 6 and LogAllPriorityAbove at -1, each priority is
			// switched on or off by its own flag. Entries without a priority arrive here as 4.
			case 1:		return loggingDEBUGPriority;
			case 2:		return loggingINFOPriority;
			case 3:		return loggingWARNPriority;
			case 4:		return loggingERRORPriority;
			case 5:		return loggingFATALPriority;
			// An invalid priority is reported with priority 5, then falls through to return false.
			default:				addLogEntry(1011,"Invalid LogEntry priority submitted","AllDevices",5);
		}
	}
	else
	{// which priority logging is being set?
		// Otherwise both bounds are exclusive: Above 2 and Below 5 let through only priorities 3
		// and 4.
		if (	 (priority < logAllPriorityBelow) && (priority > logAllPriorityAbove) 	)
			return true;
	}

	return false;
}


/**
 * Initializes this helper object with the common properties defined
 * in the property file.
 */
public void initFromProperties()
{
    try
    {
        // Any value other than "true", in any letter case, turns the flag off.
        allLoggingOff = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.AllLoggingOff"));
        loggingPrinter = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingPrinter"));
        loggingScanner = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingScanner"));
        loggingLineDisplay = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingLineDisplay"));
        loggingMSR = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingMSR"));
        loggingPOSKeyboard = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingPOSKeyboard"));
        loggingKeylock = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingKeylock"));
        loggingToneIndicator = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingToneIndicator"));
        loggingCashDrawer = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingCashDrawer"));
        loggingAllDevices = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingAllDevices"));
        loggingUniversalSerialBus = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingUniversalSerialBus"));
        loggingMICR = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingMICR"));

		// property support for all priority levels for logging
        logAllPriorityAbove = Integer.parseInt(LoggerProperties.getProperty("com.ibm.jutil.logging.LogAllPriorityAbove"));
        // parseInt throws on a missing or non-numeric value. The catch below then skips every
        // setting after this point, leaving them at their defaults.
        logAllPriorityBelow = Integer.parseInt(LoggerProperties.getProperty("com.ibm.jutil.logging.LogAllPriorityBelow"));
		loggingDEBUGPriority = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingDEBUGPriority"));
		loggingINFOPriority = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingINFOPriority"));
		loggingWARNPriority = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingWARNPriority"));
		loggingERRORPriority = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingERRORPriority"));
		loggingFATALPriority = TRUE_STRING.equalsIgnoreCase(LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingFATALPriority"));

        /////////////////////////////////////////////////////////////////
        // Start by reading in Property file for TimeStamping behavoir //
        /////////////////////////////////////////////////////////////////
        JUtilProperties props = new DefaultProperties();
        // Time-stamp settings come from a separate property set and are stored in static fields of
        // TimeStamp, so they affect every user of that class.
        props.loadProperties();

        // Check TIME_STAMP Property for Existance //
        if (props.isPropertyDefined("com.ibm.jutil.TimeStamping"))
        {
            // Each time-stamp switch changes only when its property is defined. "on" or "true", in
            // any letter case, enables it; anything else disables it.
            String timeStampingPropValue = props.getPropertyString("com.ibm.jutil.TimeStamping");

            // Check TIME_STAMP Property for State and react accordingly //
            if ((timeStampingPropValue.equalsIgnoreCase("on")) ||
                (timeStampingPropValue.equalsIgnoreCase("true")))
                TimeStamp.doTIMESTAMPS = true;
            else
                TimeStamp.doTIMESTAMPS = false;
        }

        // Check LOGGING_TIME_STAMPING Property for Existance //
        if (props.isPropertyDefined("com.ibm.jutil.LoggingTimeStamping"))
        {
            String loggingTimeStampingPropValue = props.getPropertyString("com.ibm.jutil.LoggingTimeStamping");

            // Check LOGGING_TIME_STAMPING Property for State and react accordingly //
            if ((loggingTimeStampingPropValue.equalsIgnoreCase("on")) ||
                (loggingTimeStampingPropValue.equalsIgnoreCase("true")))
                TimeStamp.loggingTIMESTAMPS = true;
            else
                TimeStamp.loggingTIMESTAMPS = false;
        }

        // Check LOGGING_TIME_STAMPING_ONLY Property for Existance //
        if (props.isPropertyDefined("com.ibm.jutil.LoggingTimeStampingOnly"))
        {
            String loggingTimeStampingOnlyPropValue = props.getPropertyString("com.ibm.jutil.LoggingTimeStampingOnly");

            // Check LOGGING_TIME_STAMPING_ONLY Property for State and react accordingly //
            if ((loggingTimeStampingOnlyPropValue.equalsIgnoreCase("on")) ||
                (loggingTimeStampingOnlyPropValue.equalsIgnoreCase("true")))
                TimeStamp.loggingTIMESTAMPSOnly = true;
            else
                TimeStamp.loggingTIMESTAMPSOnly = false;
        }

    } catch (Exception e)
    {
        // Failures are reported but not rethrown, so construction of the helper still succeeds.
        System.err.println("ERROR reading properties in DefaultLogHelper");
    }
}

private static LogHelper instance = null;
private Logger logger = null;
private LogEntryFactory logEntryFactory = null;
private LogEntry logEntry = null;

// Set LogFilter properties
boolean allLoggingOff;
boolean loggingPrinter;
boolean loggingScanner;
boolean loggingLineDisplay;
boolean loggingMSR;
boolean loggingPOSKeyboard;
boolean loggingKeylock;
boolean loggingToneIndicator;
boolean loggingCashDrawer;
boolean loggingAllDevices;
boolean loggingUniversalSerialBus;
boolean loggingMICR;

// Property variables to support varying priority levels
// logging of entries
int logAllPriorityAbove;
int logAllPriorityBelow;
boolean loggingDEBUGPriority;
boolean loggingINFOPriority;
boolean loggingWARNPriority;
boolean loggingERRORPriority;
boolean loggingFATALPriority;
/**
 * Divisor that maps an entry code to its device category.
 */
public static final int CODE_FILTER = 1000;
public static final String TRUE_STRING = "true";
/**
 * Must differ from every real priority, 1 to 5. Together with LOGGING_MAX as the other bound, it
 * selects the per-priority flag mode.
 */
public static final int NO_PRIORITY_ASSIGNED = -1;
public static final int LOGGING_MAX = 6; // Logging max, one above the FATAL priority.
}
