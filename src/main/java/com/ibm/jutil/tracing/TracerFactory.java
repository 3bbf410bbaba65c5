package com.ibm.jutil.tracing;

import com.ibm.jutil.DefaultProperties;
import com.ibm.jutil.JUtilProperties;
import com.ibm.jutil.logging.DefaultLogHelper;
import com.ibm.jutil.patterns.factory.Factory;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton factory that creates tracers and configures them from the JUtil properties.
 */
public class TracerFactory implements Factory
{
    // Settings that apply to all named tracers when the matching property is defined
    // (using these properties overrides other settings)
    private boolean turnOnAllNamedTracersDefined = false;
    private boolean turnOnAllNamedTracers = false;
    private boolean addAllTraceSubNameDefined = false;
    private boolean addAllTraceSubName = false;

    // levels for all tracers. Allow the user to specify what the level for all the tracers should be.
    private int tracerLevel = Tracer.NORMAL;

    // Tracers created so far, keyed by name and sub name
    private HashMap tracerMap = new HashMap();
    // On/off states of named tracers defined in the properties, keyed by tracer name
    private HashMap namedTracerState = new HashMap();
    // The global tracer
    private Tracer globalTracer = null;
    // Print stream closed when the factory is finalized
    private PrintStream printStream = null;
    // Threshold passed to the file tracer output
    private int outputFileThreshold = THRESHOLD_DEFAULT_VALUE;
    // Flush frequency passed to the file tracer output
    private int flushFrequency = FILE_FLUSH_FREQUENCY;
    // Properties
    private JUtilProperties props = null;
    
     // The single instance object
    private static TracerFactory instance = null;

    // Constants used for properties
    public final static String ADD_ALL_TRACE_SUBNAME_PROP_NAME = "com.ibm.jutil.tracing.AddAllTraceSubName";
    public final static String TRACER_PROP_NAME = "com.ibm.jutil.tracing.Tracer";
    // List of named tracers to turn on
    public final static String TURN_ON_NAMED_TRACERS_PROP_NAME = "com.ibm.jutil.tracing.TurnOnNamedTracers";
    // Boolean property to indicate that all tracers should have their state turned on with this value
    // (Note using this property overrides other settings)
    public final static String TURN_ON_ALL_NAMED_TRACERS_PROP_NAME = "com.ibm.jutil.tracing.TurnOnAllNamedTracers";

    // This property sets the default level of the tracers
    public final static String TRACER_LEVEL_PROP_NAME = "com.ibm.jutil.tracing.TracerLevel";

    // Settings for the Tracer Output
    public final static String TRACER_OUTPUT_TO_PROP_NAME = "com.ibm.jutil.tracing.TracerOutputTo";
    public final static String TRACER_OUTPUT_FILE_NAME_PROP_NAME = "com.ibm.jutil.tracing.TracerOutputFileName";
    public final static String TRACER_OUTPUT_FILE_LOCATION_PROP_NAME = "com.ibm.jutil.tracing.TracerOutputFileLocation";
    public final static String TRACER_OUTPUT_FILE_THRESHOLD_PROP_NAME = "com.ibm.jutil.tracing.TracerOutputFileThreshold";
    public final static String TRACER_OUTPUT_FILE_FLUSH_FREQUENCY_PROP_NAME = "com.ibm.jutil.tracing.TracerOutputFileFlushFrequency";
    // Shortcut value used in the location property for the user home directory
    public final static String USER_HOME_LOCATION_VALUE = "~";

    // File location value constant. Default value.
    public final static String FILE_LOCATION_DEFAULT_VALUE = System.getProperty("user.home")+File.separator+".jutil";
    // File name default value.
    public final static String FILE_NAME_DEFAULT_VALUE = "traceroutput.txt";
    // Output file threshold default value.
    public final static int THRESHOLD_DEFAULT_VALUE = 200;
    // Default flush frequency for the tracer file output.
    public final static int FILE_FLUSH_FREQUENCY = 500;
   /**
    * Protected constructor, use getInstance() to access the factory.
    */
    protected TracerFactory()
    {
    }
    
    /**
     * Access for a single instance of this class
     * 
     * @return instance the single shared instance of this class
     */
    public static TracerFactory getInstance()
    {  
        // The instance is assigned before init() runs, so a getInstance() call made during init()
        // returns the same, partly initialised object instead of creating a second one. Callers
        // outside init() always get an instance whose global tracer exists.
        if (instance == null) {
            instance = new TracerFactory();
            instance.init();
        }

        return instance;
    }
    
    /**
     * Access a string display for this factory
     * 
     * @return String version of this factory
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(); 
        sb.append("<TracerFactory>\n");
        // Global tracer setting
        sb.append("\t<globalTracer state=\""+globalTracer.isOn()+"\"/>\n");
        
       Tracer tracer = null;
       Iterator tracerValueIter = tracerMap.values().iterator();
       while (tracerValueIter.hasNext()) {
           tracer = (Tracer)tracerValueIter.next();
           sb.append("\t<namedTracer name=\""+tracer.getName()+"\" state=\""+tracer.isOn()+"\"/>\n");
       }
        //	Factory defined properties
       sb.append("\t<properties>\n");
       String indent = "\t\t";
 
       appendPropToStringBuffer(TRACER_PROP_NAME,sb,indent);
       appendNamedTracersToStringBuffer(sb,indent);  
       appendPropToStringBuffer(TURN_ON_NAMED_TRACERS_PROP_NAME,sb,indent);
       appendPropToStringBuffer(TURN_ON_ALL_NAMED_TRACERS_PROP_NAME,sb,indent);
       appendPropToStringBuffer(ADD_ALL_TRACE_SUBNAME_PROP_NAME,sb,indent);
       // The current level is appended to the name, for example ...TracerLevel-2. The value shown
       // is looked up under that composite name and is empty unless that exact property is
       // defined.
       appendPropToStringBuffer(TRACER_LEVEL_PROP_NAME+"-"+getAllTracersLevel(),sb,indent);  
       appendPropToStringBuffer(TRACER_OUTPUT_TO_PROP_NAME,sb,indent); 
       appendPropToStringBuffer(TRACER_OUTPUT_FILE_LOCATION_PROP_NAME,sb,indent); 
       appendPropToStringBuffer(TRACER_OUTPUT_FILE_NAME_PROP_NAME,sb,indent);
       appendPropToStringBuffer(TRACER_OUTPUT_FILE_THRESHOLD_PROP_NAME,sb,indent);
       appendPropToStringBuffer(TRACER_OUTPUT_FILE_FLUSH_FREQUENCY_PROP_NAME,sb,indent);  
       
       sb.append("\t</properties>\n");
       
       sb.append("\n</TracerFactory>");
           
       return sb.toString();
   }
    /**
     * Append to string buffer, iterate through properties looking for named tracers
     * 
     * @param sb input StringBuffer
     * @param indent String indentation value
     **/
   private void appendNamedTracersToStringBuffer(StringBuffer sb,String indent)
   {
       String propName = null;
       Enumeration propNames = props.getPropertyNames();
       while (propNames.hasMoreElements()) {
           propName = (String)propNames.nextElement();
           // Appending the char '.' yields the same prefix string as appending ".".
           if (propName.startsWith(TRACER_PROP_NAME+'.')) 
               appendPropToStringBuffer(propName,sb,indent);
       }
   }
    /**
     * Append to string buffer, get property value determine if property is defined before retrieving the value.
     * 
     * @param propName String name of property to retrieve
     * @param sb input StringBuffer
     * @param indent String indentation value
     **/
   private void appendPropToStringBuffer(String propName,StringBuffer sb,String indent)
   {
       String value = "";
       // An undefined property is shown with an empty value rather than omitted.
       if (props.isPropertyDefined(propName)) 
           value = props.getPropertyString(propName);
       sb.append(indent+"<prop name=\""+propName+"\" value=\""+value+"\"/>\n");
   }

    /**
     * Set the output file threshold value used by the file tracer output.
     * 
     * @param threshold int the threshold, must be greater than 0
     **/
    public void setOutputFileThreshold(int threshold) throws IllegalArgumentException
    {
            // Zero and negative thresholds are rejected, and the current value is kept.
            if (threshold > 0) {
            outputFileThreshold = threshold;
        } else
            throw new IllegalArgumentException("OutputFileThreshold must be > 0");
    }

    /**
     * Set output file. Creates a file tracer output for the file, makes sure the file exists
     * and assigns the output to the tracers.
     * 
     * @param file Tracer output file
     */
    public void setOutputFile(File file) throws IOException
    {
        // The parent is null for a bare file name, in which case no directories are created. The
        // result of mkdirs() is not checked; createNewFile() throws IOException if the directory
        // is still missing.
        File filePath = file.getParentFile();
        if (filePath != null && !(filePath).exists()) {
            filePath.mkdirs();
        }
        // The common output is switched only after the file exists. If creating the file throws,
        // the tracers keep their previous output.
        if (!file.exists()) {
            file.createNewFile();
       }
        // Create tracer output
        TracerOutput fileTracerOutput = createGlobalTracer().createFileTracerOutput(file,outputFileThreshold,true,flushFrequency);
       // Assign it to the tracers
       setCommonTracerOutput(fileTracerOutput);
    }
    /**
     * Set the common tracer output used by all the tracers unless a tracer overrides it.
     * The main way to change this is the TracerOutputTo property of the factory.
     * 
     * @param tracerOutput Tracer tracerOutput object
     *  */    
    public void setCommonTracerOutput(TracerOutput tracerOutput)
    {
        Tracer.setCommonTracerOutput(tracerOutput);
    }

    /**
     * Access the global tracer.
     * 
     * @return Tracer the global tracer 
     */
    public Tracer createGlobalTracer()
    {
    	return globalTracer;
    }     
    
    /**
     * Access global tracer and set its state
     * 
     * @param on boolean property value
     * @return Tracer global tracer
     */
    public Tracer createGlobalTracer(boolean on)
    {
        globalTracer.setOn(on);
        return globalTracer;
    }

    /**
     * Create tracer with enter to its list. The sub name of the tracer is empty.
     * 
     * @param tracerName String name to associate with tracer
     * @return Tracer tracer found or created
     */
     public Tracer createTracer(String tracerName)
     {
         return createTracer(tracerName,"");
     }

    /**
     * Create tracer with enter to its list.
     * 
     * @param tracerName String name to associate with tracer
     * @param traceSubName String sub name of the tracer
     * @return Tracer tracer found or created
     */
     public Tracer createTracer(String tracerName,String traceSubName)
     {
 		// Unique name is the proper method
 		String tracerMapName =tracerName+traceSubName;   
 		Tracer tracer = null;
        // The key is a plain concatenation, so ("ab","c") and ("a","bc") both map to "abc" and
        // share one tracer.
        if (tracerMap.containsKey(tracerMapName)) 
           tracer =  (Tracer)tracerMap.get(tracerMapName);
         else {
             // Create the tracer
             tracer = new Tracer(tracerName,traceSubName);
             // All tracers start with the common level of the factory
 		    tracer.setTraceLevel(getAllTracersLevel());
  
             // Set State
            if (namedTracerState.containsKey(tracerName))
                tracer.setOn(((Boolean)namedTracerState.get(tracerName)).booleanValue());
            else
                tracer.setOn(false);
                // The tracer is cached here, so a later call with the same key returns it without
                // reapplying named state, level or the "all" settings.
                tracerMap.put(tracerMapName,tracer);
                // All tracers under a list are turned on
                if (turnOnAllNamedTracersDefined) 
                    tracer.setOn(turnOnAllNamedTracers);
    			// The "all" settings are applied after the per-name state and so override it. They
    			// only reach tracers created after init() has read them.
    			if (addAllTraceSubNameDefined) 
                    tracer.setAppendSubName(addAllTraceSubName);
        }

        return tracer;
     }

    /**
     * Create tracer with enter to its list and set its state.
     * 
     * @param tracerName String name to associate with tracer
     * @param on boolean state of the tracer
     * @return Tracer tracer found or created
     */
    public Tracer createTracer(String tracerName,boolean on)
    {
        Tracer tracer = createTracer(tracerName);
        tracer.setOn(on);
        // Turn on all tracers with property specified
        if (turnOnAllNamedTracersDefined) 
            tracer.setOn(turnOnAllNamedTracers);
        return tracer;
    }

    /**
     * Finalizer.
     */
    protected void finalize()
    {
    	// Close tracer print stream so that file is closed off
        if (printStream != null) 
            printStream.close();
            
        // A command line tracer might have created an output
        if (globalTracer != null) 
            if (globalTracer.getTracerOutput() != null)
                globalTracer.getTracerOutput().close();
    }
    
    /** 
     * Initializer used in factory creation
     */ 
    private void init()
    {
        // Load the default properties
        props = new DefaultProperties();
        props.loadProperties();
        // 	Set tracer default level
        initTracerLevel(props);
        // The order of these steps matters. The level must be set before the global tracer is
        // created, because createTracer copies the factory level. The global tracer is created
        // before the named states and the "all" flags are read, so those settings never reach it.
        // Its state comes only from the com.ibm.jutil.tracing property.
        initGlobalTracer(props);
        // The list is recorded before the individual Tracer.<name> properties. An explicit
        // property for the same name then replaces the TRUE entry from the list.
        initTurnedOnTracers(props);
        initNamedTracers(props);
        // Set output last because tracers are created as referenced
        initTracerOutput(props);
    }
    
    /**
     * Set global tracer settings
     * 
     * @param props JUtilProperties used to set values
     */
    private void initGlobalTracer(JUtilProperties props)
    {
        // Always create global tracer
        if (globalTracer == null) {
            // Created through createTracer, so the global tracer is also stored in tracerMap under
            // "GlobalTracer" and listed among the named tracers by toString().
            globalTracer = createTracer("GlobalTracer");
            globalTracer.setTraceLevel(getAllTracersLevel());
        }
        if (props.isPropertyDefined("com.ibm.jutil.tracing")) {
             String tracingPropValue = props.getPropertyString("com.ibm.jutil.tracing");
             // Any value other than ON or TRUE, ignoring case, and an undefined property both
             // leave the global tracer off.
             if (tracingPropValue.equalsIgnoreCase("ON") || tracingPropValue.equalsIgnoreCase("TRUE")) 
                 globalTracer.setOn(true);
             else
                 globalTracer.setOn(false);
        } else
            globalTracer.setOn(false);
    }
    /**
     * Iterate through the property checking which tracers should be on
     * 
     * @param props JUtilProperties from which information will be retrieved
     */
    private void initTurnedOnTracers(JUtilProperties props)
    {
    	if (props.isPropertyDefined(TURN_ON_NAMED_TRACERS_PROP_NAME)) {
    		List turnOnNamedTracersList = props.getStringListProperty(TURN_ON_NAMED_TRACERS_PROP_NAME);
    		String tracerName = null;
    		for (int i=0; i< turnOnNamedTracersList.size();i++) {
    			tracerName = turnOnNamedTracersList.get(i).toString();
    	        namedTracerState.put(tracerName,Boolean.TRUE);
    		}
    	}
    }
    /**
     * Iterate through the property checking which tracers should be on
     * 
     * @param props JUtilProperties from which information will be retrieved
     */
    private void initNamedTracers(JUtilProperties props)
    {
    	// Process property list to determine how to set tracers and on or off.
        String propName = null;
        String name = null;
        Enumeration propNames = props.getPropertyNames();
        // Record the on or off state of every named tracer property
        while (propNames.hasMoreElements()) {
            propName = (String)propNames.nextElement();
             // The tracer name is the suffix after the prefix. For example,
             // "com.ibm.jutil.tracing.Tracer.db" gives "db".
             if (propName.startsWith(TRACER_PROP_NAME+".")) {
                // Get name of the tracer
                name = propName.substring((TRACER_PROP_NAME+".").length(),propName.length());      
                if (props.isPropertyDefined(propName)) {
                    String propValue = props.getPropertyString(propName);
                    // Case to set a the state of a particular tracer.
                    if (propValue.equalsIgnoreCase("ON") || propValue.equalsIgnoreCase("TRUE")) 
                        namedTracerState.put(name,Boolean.TRUE);
                    else 
                        namedTracerState.put(name,Boolean.FALSE);
                }
            }
        }
        // Turn on all tracers with property specified, then settings to all tracers
        initAllNamedTracers(props);
    }

    /**
     * Iterate through the property checking if setting from single property that are to apply to all tracers
     * are indicated. This is an easy way for the user to turn on all tracers.
     * 
     * @param props JUtilProperties from which information will be retrieved
     */
    private void initAllNamedTracers(JUtilProperties props)
    {
        // These flags are set only once, during init(). Tracers already created, including the
        // global tracer, are not updated.
        if (props.isPropertyDefined(TURN_ON_ALL_NAMED_TRACERS_PROP_NAME)) {
        	turnOnAllNamedTracersDefined = true;
        	if (props.getBooleanProperty(TURN_ON_ALL_NAMED_TRACERS_PROP_NAME))
        		turnOnAllNamedTracers = true;
        	else
        		turnOnAllNamedTracers = false;
        }
        if (props.isPropertyDefined(ADD_ALL_TRACE_SUBNAME_PROP_NAME)) {
        	addAllTraceSubNameDefined = true;
        	if (props.getBooleanProperty(ADD_ALL_TRACE_SUBNAME_PROP_NAME))
        		addAllTraceSubName = true;
        	else
        		addAllTraceSubName = false;
        }
    }

     /**
     * Set the common tracer output.
     * 
     * @see Tracer
     ** @param props JUtil property object
     **/
    private void initTracerOutput(JUtilProperties props)
    {
        // Set common output based on output to property
        String tracerOutputTo = props.getPropertyString(TRACER_OUTPUT_TO_PROP_NAME);
        // isPropertyDefined is checked first, so the && short-circuits and a null value for an
        // undefined property is never dereferenced. Values other than File or Logging
        // (case-insensitive) leave the common output unchanged.
        if (props.isPropertyDefined(TRACER_OUTPUT_TO_PROP_NAME) && tracerOutputTo.equalsIgnoreCase("File"))
            initFileTracerOutput(props);
        else if (props.isPropertyDefined(TRACER_OUTPUT_TO_PROP_NAME) && tracerOutputTo.equalsIgnoreCase("Logging")) 
        	initLoggingTracerOutput(props);
    }

     /**
     * Set the log tracer output.
     * 
     * @param props JUtil property object
     * @see Tracer
     **/
    private void initLoggingTracerOutput(JUtilProperties props)
    {
        Tracer tracer = createGlobalTracer();
        // Adding the name is redundant
        tracer.setAppendName(false);
        // All tracers share this output through Tracer's common output, so the global tracer is
        // only used to create it.
        setCommonTracerOutput(tracer.createLogTracerOutput(DefaultLogHelper.getInstance()));
    }
    /**
     * Set the File tracer output. This method sets up the output for the tracer.
     * 
     * @see Tracer
     ** @param props JUtil property object
     **/
    private void initFileTracerOutput(JUtilProperties props)
    {
        try {
            // Getting the location of the file.	
            String fileLocation = FILE_LOCATION_DEFAULT_VALUE;
            String fileName = FILE_NAME_DEFAULT_VALUE;
            int threshold = THRESHOLD_DEFAULT_VALUE;
            if (props.isPropertyDefined(TRACER_OUTPUT_FILE_LOCATION_PROP_NAME)) 
                fileLocation = props.getPropertyString(TRACER_OUTPUT_FILE_LOCATION_PROP_NAME);
            // Getting the file name.
            if (props.isPropertyDefined(TRACER_OUTPUT_FILE_NAME_PROP_NAME)) 
                fileName = props.getPropertyString(TRACER_OUTPUT_FILE_NAME_PROP_NAME);
            // Getting the threshold.
            if (props.isPropertyDefined(TRACER_OUTPUT_FILE_THRESHOLD_PROP_NAME)) 
                threshold = props.getIntProperty(TRACER_OUTPUT_FILE_THRESHOLD_PROP_NAME);		
            // The flush frequency is stored in the field, so it also applies to later
            // setOutputFile calls. The threshold goes through the validating setter instead.
            if (props.isPropertyDefined(TRACER_OUTPUT_FILE_FLUSH_FREQUENCY_PROP_NAME)) 
                flushFrequency = props.getIntProperty(TRACER_OUTPUT_FILE_FLUSH_FREQUENCY_PROP_NAME);		
            
            //If the file location contains ~, it will be replaced with user.home directory
            if (fileLocation.startsWith(USER_HOME_LOCATION_VALUE))
                fileLocation = System.getProperty("user.home")+fileLocation.substring(1);
            
            // Setting the tracer output file to the given/default file name and location.
            File tracerOutputFile = new File(fileLocation+File.separator+fileName);
               
            // A threshold of 0 or less throws here, before the output file is touched. The catch
            // below reports it, and the common output keeps its previous value.
            setOutputFileThreshold(threshold);
            setOutputFile(tracerOutputFile);
        } 
        catch (Exception e) {
        	// Any failure is only printed, so factory creation still completes without file
        	// output.
        	System.err.println("[TracerFactory]"+"Unexpected exception message= "+e.getMessage());
        }
    }
 
    /**
     * Set the tracer default level based on the TracerLevel property
     * 
     ** @param props JUtil property object
     **/
    private void initTracerLevel(JUtilProperties props)
    {
        // Set common level based on the level property
        String tracerLevelValue = props.getPropertyString(TRACER_LEVEL_PROP_NAME);
        // Levels: undefined gives 2, "Minimum" gives 1, "Maximum" gives 3, and any other value
        // gives 2. Comparison ignores case.
        if (tracerLevelValue == null)
        		setAllTracersLevel(Tracer.NORMAL);
        else if (tracerLevelValue.equalsIgnoreCase("Minimum"))
        		setAllTracersLevel(Tracer.MINIMUM);
        else if (tracerLevelValue.equalsIgnoreCase("Maximum"))
			setAllTracersLevel(Tracer.MAXIMUM);
		else
			setAllTracersLevel(Tracer.NORMAL);
    }
    /**
     * Set the level of all the tracers
     */
    private void setAllTracersLevel(int level)
    {
        // Only the default for tracers created later changes. Existing tracers keep their level.
        tracerLevel = level;
    } 
    /**
     * Return the common level that all tracers are initially created with.
     * This does not set the levels of the tracers, it is just the default common
     * level amongst tracers.
     */
    private int getAllTracersLevel()
    {
        return tracerLevel;
    }

}
