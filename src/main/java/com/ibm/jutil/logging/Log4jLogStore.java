package com.ibm.jutil.logging;

import com.ibm.jutil.DefaultUtilProperties;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.LogManager;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.net.SocketAppender;

/**
 * LogStore implementation that redirects log entries to Apache's Log4j library.
 *
 * This logstore implementation relies on a Log4j configuration property file used by the Log4j library.
 * Also, property settings to define the path of the physical file to be located as well
 * as the name of the file must be set.  These properties must be set in a property file called Log.properties.
 *
 * Log entries can also be sent to a remote log server through a log4j SocketAppender
 * when remote logging is turned on in the properties.
 */
public class Log4jLogStore extends AbstractLogStore implements LogStore
{
private String logFileName;
private String filePath;
private String fileName;
private String fileExt;
private String configureFileName;
private DefaultUtilProperties utilProperties;

/**
 * Writes all queued entries to their log4j loggers.
 */
public void flush()
{
    // Drains the queue from the front, so entries are written in the order they were added.
    while (queue.size() > 0)
    {
        LogEntry entry = (LogEntry)queue.remove(0);

	    String propertyName = "log4j.logger." + entry.getCategory();

	    // Categories without a log4j.logger.<category> entry in the log4j configuration get their
	    // own appender created here, once.
	    if ((utilProperties == null || !utilProperties.isPropertyDefined(propertyName)) && LogManager.exists(entry.getCategory()) == null)
	    {
	    	createLogger(entry.getCategory());
    	}
		else
	    {
		    log4jLogger = (org.apache.log4j.Logger) org.apache.log4j.Logger.getInstance(entry.getCategory());
		    logFileName = getFileNameFromLogger(log4jLogger);

		    if (isRemoteLogging)
		    	log4jLogger.addAppender(socketAppender);
	    }

		// doLog writes through the log4jLogger field, so one of the branches above must set it
		// first.
		doLog(entry);
	}

	// Signal logEntries have been written //
	addFlag = false;
    flushFlag = true;
}

/**
 *  Initializes data members and creates necessary components.
 */
public void init()
{
    // filePath and configureFileName come from initFromProperties and must be read before they are
    // used below.
    initFromProperties();
    // Only the first call creates the directory. A failure is reported and init carries on.
    if (dir == null) try
    {
        dir = new File(filePath);
        dir.mkdirs();
    } catch (Exception e) { System.err.println("Could not create " + filePath); }

    if (configureFileName != null)
    {
		utilProperties = new DefaultUtilProperties(configureFileName);
		utilProperties.loadProperties();

		// If configureFileName cannot be loaded, the properties named
		// log4jConfiguration.properties are loaded instead and written to configureFileName.
		if (!utilProperties.isLoaded())
		{
			utilProperties.loadPropertiesByName("log4jConfiguration.properties");
			utilProperties.storeProperties(configureFileName, "Log4j Configuration File");
		}

		// configureFileName must contain a dot; for example, "conf/log4j.properties" becomes
		// "conf/log4j.bk". Without a dot, lastIndexOf returns -1 and substring throws.
		String configureFileNameBK = configureFileName.substring(0, configureFileName.lastIndexOf(".")) + ".bk";

		Enumeration names = utilProperties.getPropertyNames();
		while (names.hasMoreElements())
		{
			String propName = (String) names.nextElement();
			String propValue = utilProperties.getStringProperty(propName);
			utilProperties.addProperty(propName, propValue);
		}
		utilProperties.storeProperties(configureFileNameBK, "Log4j properties");

		// log4j is configured from the .bk copy just written, not from configureFileName itself.
		PropertyConfigurator.configure(configureFileNameBK);
	}else {
		System.err.println("com.ibm.jutil.logging.default.Log4jLogStore.ConfigureFileName property not found, please add it to your Log.properties");
	}
}

/**
 * Closes all data member components maintained before destruction
 * of the object.
 */
public void close()
{
    // Queued entries are written before the socket appender is closed.
    flush();
    if (isRemoteLogging && socketAppender != null)
    	socketAppender.close();
}

/**
 * Utility that returns the full path and filename of the text file
 * stored in the system.
 *
 * @return A string representing the full path and filename of the file
 * created on disk.
 */
protected String getTextFileName()
{
    // this information was set in the flush method
    return logFileName;
}

/**
 * Retrieves the priority title name based on the priority int passed.
 *
 * @param priorNumber The int value representing a priority level.
 */
protected String getPriorityName(int priorNumber)
{
    // Priorities outside 1 to 5 give an empty name.
    String priorName = new String("");

    switch(priorNumber)
    {
        case 1:
             priorName = "DEBUG";
             break;
		case 2:
			 priorName = "INFO";
			 break;
        case 3:
             priorName = "WARN";
             break;
        case 4:
             priorName = "ERROR";
             break;
        case 5:
             priorName = "FATAL";
             break;
	}

    return priorName;
}

/**
 * Creates the appropriate log4j appenders and sets them for the specified loggerName
 *
 * @param loggerName The String name of the logger to be associated with the log4j logger
 */
protected void createLogger(String loggerName)
{
    // With filePath "/logs", loggerName "Printer" and fileExt ".log" on a Unix-like system, this
    // gives "/logs/Printer.log".
    logFileName = filePath + java.io.File.separator + loggerName + fileExt;

    // "%m%n" writes only the message and a line break, so each line is the "ID: ... MESSAGE: ..."
    // text built in doLog.
    layout = new PatternLayout("%m%n");
    if (!isRemoteLogging) try
    {
		appender = new FileAppender(layout,logFileName);
	}catch(IOException ioe)
	{
		appender = null;
		System.err.println("Could not open " + logFileName + ": " + ioe.getMessage());
	}

    log4jLogger = (org.apache.log4j.Logger) org.apache.log4j.Logger.getInstance(loggerName);

	// With remote logging on, entries go only to the socket appender and no file is opened. A file
	// that could not be opened gets no appender.
	if (isRemoteLogging)
		log4jLogger.addAppender(socketAppender);
	else if (appender != null)
        log4jLogger.addAppender(appender);
}

/**
 * Retrieves the log file that is associated to the logger.
 */
protected String getFileNameFromLogger(org.apache.log4j.Logger logger)
{
	// Remote loggers have no file, so callers get null. Otherwise the last FileAppender found
	// wins, or an empty string is returned if there is none.
	if (isRemoteLogging)
		return null;

    String fileName = new String("");

    Enumeration appenders = logger.getAllAppenders();

    while(appenders.hasMoreElements() )
    {
		appender = (Appender)  appenders.nextElement();

	    if( appender instanceof FileAppender)
	    {
		    FileAppender fileAppender = (FileAppender)appender;
		    fileName = fileAppender.getFile();
	    }
    }
    return fileName;
}

/**
 * Perform the log4j logging based on the current LogEntry object pick from the
 * LogEntry queue
 *
 * @param entry A LogEntry object currently being processed
 */
protected void doLog(LogEntry entry)
{
	 // Priorities outside 1 to 5 are logged at error level.
	 switch(entry.getPriority())
    {
        case 1:
             log4jLogger.debug("ID: "+entry.getIndex()+" MESSAGE: " + entry.getMessage());
             break;
		case 2:
			 log4jLogger.info("ID: "+entry.getIndex()+" MESSAGE: " + entry.getMessage());
			 break;
        case 3:
             log4jLogger.warn("ID: "+entry.getIndex()+" MESSAGE: " + entry.getMessage());
             break;
        case 4:
             log4jLogger.error("ID: "+entry.getIndex()+" MESSAGE: " + entry.getMessage());
             break;
        case 5:
             log4jLogger.fatal("ID: "+entry.getIndex()+" MESSAGE: " + entry.getMessage());
             break;
        default:
             log4jLogger.error("ID: "+entry.getIndex()+" MESSAGE: " + entry.getMessage());
             break;
	}
}

/**
 * Initializes this helper object with the common properties defined
 * in the property file.
 */
private void initFromProperties()
{
	LoggerProperties.load();

    filePath = LoggerProperties.getProperty("com.ibm.jutil.logging.Log4jLogStore.LogFilePath",
                                    "com.ibm.jutil.logging.default.Log4jLogStore.LogFilePath");
    fileName = LoggerProperties.getProperty("com.ibm.jutil.logging.Log4jLogStore.LogFileName",
                                    "com.ibm.jutil.logging.default.Log4jLogStore.LogFileName");
	fileExt = LoggerProperties.getProperty("com.ibm.jutil.logging.Log4jLogStore.LogTextFileNameExt",
									"com.ibm.jutil.logging.default.Log4jLogStore.LogTextFileNameExt");

	configureFileName = LoggerProperties.getProperty("com.ibm.jutil.logging.default.Log4jLogStore.ConfigureFileName");


    // Without a configured path, logs go under the user's home directory.
    if (filePath == null)
        filePath = System.getProperties().getProperty("user.home")+
                        "/.ibmjpos/logging";

    logFileName = filePath + java.io.File.separator + fileName + fileExt;

    // Determine if we need to hook up to the socket appender

	hostName = LoggerProperties.getProperty("com.ibm.jutil.logging.LogServerHostName", "com.ibm.jutil.logging.LogServerHostName");
	hostIP = LoggerProperties.getProperty("com.ibm.jutil.logging.LogServerIP", "com.ibm.jutil.logging.LogServerIP");
	hostPort = LoggerProperties.getProperty("com.ibm.jutil.logging.LogServerPort", "com.ibm.jutil.logging.LogServerPort");
	remoteLogging = LoggerProperties.getProperty("com.ibm.jutil.logging.LoggingToRemoteServer", "com.ibm.jutil.logging.LoggingToRemoteServer");

	// "TRUE" or "ON", in any letter case, enables remote logging. Anything else, or no value,
	// turns it off.
	if (remoteLogging != null && (remoteLogging.compareToIgnoreCase("TRUE") == 0 || remoteLogging.compareToIgnoreCase("ON") == 0))
	{
		isRemoteLogging = true;

		// A non-numeric port throws NumberFormatException out of this method. With no port,
		// hostPortNumber keeps its previous value.
		if (hostPort != null)
			hostPortNumber = Integer.valueOf(hostPort).intValue();

		try
		{
			// The loopback address is replaced by the local host's address; otherwise the
			// connection uses hostName and hostIP is ignored. An unknown host turns remote
			// logging off, so entries are written to local files instead.
			if (hostIP != null && hostIP.compareToIgnoreCase("127.0.0.1") == 0)
				socketAppender = new SocketAppender(InetAddress.getLocalHost(), hostPortNumber);
			else
			    socketAppender = new SocketAppender(hostName, hostPortNumber);

        }catch(UnknownHostException uhe)
        {
			System.err.println("Could not resolve local host, remote logging disabled: " + uhe.getMessage());
			isRemoteLogging = false;
        }
	}
	else
	{
		isRemoteLogging = false;
	    hostPortNumber = -1;
	}
}

/*
    Data Members
*/
private java.io.File dir = null;     // directory where the file resides
private Appender appender;
private Layout layout;
private org.apache.log4j.Logger log4jRootLogger;
private org.apache.log4j.Logger log4jLogger;
private String hostName;
private String hostIP;
private String hostPort;
private String remoteLogging;
private boolean isRemoteLogging;
private int hostPortNumber;
private SocketAppender socketAppender;
}
