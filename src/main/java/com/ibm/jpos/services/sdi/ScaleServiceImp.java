/*
 * Implements a scale device service that reads weight by repeatedly submitting one weight-request
 * command from ScaleTimer. Polling stops when a status event delivers a non-zero weight, a timer
 * expires, or an error event calls stop(). A synchronous readWeight runs the polling loop on the
 * caller's thread and then turns the shared weight and errorCode fields into a result or an
 * exception. An asynchronous read runs the same loop on a new thread, and results arrive as
 * DataEvent or ErrorEvent objects posted from the event handlers. The pending flags, weight,
 * errorCode and the timer-expiry flags are shared between the caller, the polling loop and the
 * handle's event callbacks. postOpen copies capabilities from the handle state and configures the
 * device from the JposEntry properties when the handle is not yet configured.
 */
package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.SdiScaleServiceImp;
import com.ibm.jpos.services.SdiScaleServiceState;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Timer;
import com.ibm.jpos.util.Timerable;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.HandleCmd;
import com.ibm.posj.HandleException;
import com.ibm.posj.ScaleCmd;
import com.ibm.posj.ScaleConfig;
import com.ibm.posj.ScaleHandle;
import com.ibm.posj.SystemCmd;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.scale.ScaleHandleState;

import java.util.Iterator;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

/**
 * Scale service whose readWeight coordinates with handleStatusEventOccurred and
 * handleErrorEventOccurred through the fields declared at the end of the class.
 */
public class ScaleServiceImp extends AbstractDeviceServiceImp implements SdiScaleServiceImp, JposConst
{

    ScaleServiceImp(DeviceServiceAbstraction dsa) throws JposException
    {
        super(dsa);
    }

    /**
     * The value is not stored here; handleStatusEventOccurred reads AutoDisable from the service
     * state instead.
     */
    public void setAutoDisable(boolean autoDisable) throws JposException
    {}

    /**
     * Accepted and ignored; the setting is not stored by this method.
     */
    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException
    {}

    //jpos service methods
    public void clearInput() throws JposException
    {
        try
        {
            tracer.println("clearInput in ServiceImp");
            // stop() clears isRunning so a running poll loop exits at its next check, after at
            // most one 300 ms sleep, and it clears whichever pending flag is set, async first.
            scaleTimer.stop();
        }
        catch (Exception e)
        {
            // Any exception is replaced by JPOS_E_FAILURE without keeping the cause.
            throw new JposException(JposConst.JPOS_E_FAILURE,"Could not complete clearInput");
        }
    }

    /**
     * In sync mode weightData[0] receives the scaled weight or an exception is thrown; in async
     * mode the call returns at once and the weight arrives later as a DataEvent.
     */
    public void readWeight(int [] weightData, int timeout) throws JposException
    {
        ScaleHandle handle = (ScaleHandle) getHandle();

        ScaleCmd.Factory cmdFactory = handle.getScaleCmdFactory();
        SdiScaleServiceState scaleServiceState = (SdiScaleServiceState)getState();
        // Weigh mode 1 for gram/kilogram units, 0 otherwise
        byte mode = 0;
        ScaleCmd scaleCmd = null;
        // Service unit code set by initOpenProperties through getWeightUnits; codes outside 1 to 4
        // leave mode at its default of 0.
        int wu = scaleServiceState.getWeightUnit();
        // Kept so a JPOS_ER_RETRY response in ScaleErrorEventContainer.doneFiring can reissue
        // readWeight with the same timeout.
        timeoutRetry = timeout;
        if (wu == 2 || wu == 1)
        {
            mode = 1;
        } else if (wu == 4 || wu == 3)
        {
            mode = 0;
        }
        // Weight and errorCode are cleared first so a previous reading or error cannot satisfy
        // this call; timerExpired reports a timeout only while weight is still 0.
        weightData[0] = 0;
        weight = 0;
        errorCode = 0;
        tracer.println("createWeightReqCmd with params : mode - "+ mode+", Asyncmode - "+scaleServiceState.getAsyncMode()+"weightData - "+weightData.toString()+" timeout - "+timeout);
        // One command object serves every poll of this read, and the loop recycles it after each
        // submit.
        scaleCmd = cmdFactory.createWeightReqCmd(mode);
        if (scaleServiceState.getAsyncMode())
        {
            // A second async read while one is pending fails with JPOS_E_ILLEGAL and leaves the
            // running read untouched.
            if (isAsyncWeightPending)
            {
                if (tracer.isOn())
                    tracer.println("Only one async call can be in progress");
                addLogEntry(3018, "Only one asynchronous call to readWeight can be in progress at a time", "Scale");
                throw new JposException(JposConst.JPOS_E_ILLEGAL, "Only one asynchronous call to readWeight can be in progress at a time");
            }
            // The flag is set before the thread starts so a weight arriving early is still posted
            // as a DataEvent by handleStatusEventOccurred.
            isAsyncWeightPending = true;
            scaleTimer.setCmd(scaleCmd);
            scaleTimer.reset(timeout);
            // The loop runs on its own thread so the caller returns immediately.
            Thread t = new Thread(scaleTimer);
            t.start();
        } 
        else
        {
            if (weightData == null)
                throw new JposException(JposConst.JPOS_E_ILLEGAL, "weightData[] is null ");
            // A sync read waits for a pending async read and then uses only the time left, e.g. a
            // 5000 ms timeout with about 2000 ms spent waiting leaves about 3000 ms for polling.
            if (isAsyncWeightPending)
            {
                timeout = waitForAsyncReadWeight2Complete(timeout);
            }
            // Tells the error handlers to store their code in errorCode for this thread instead of
            // posting ErrorEvents.
            isSyncWeightPending = true;
            scaleTimer.setCmd(scaleCmd);
            scaleTimer.reset(timeout);
            // run() is called directly, so this blocks until a status event, an error event or the
            // timer ends the loop.
            scaleTimer.run();
        }
        if (!scaleServiceState.getAsyncMode())
        {
            // errorCode is written by handleErrorEventOccurred or by timerExpired;
            // processErrorCode throws for every value it receives.
            if (errorCode != 0)
                processErrorCode(errorCode);
            // weight was stored by handleStatusEventOccurred already scaled by processWeight.
            weightData[0] = weight;
            // MaximumWeight comes from getMaxWeight; e.g. with a maximum of 15000 a reading of
            // 16000 throws JPOS_E_EXTENDED with extended code 201.
            if (weightData[0] > scaleServiceState.getMaximumWeight())
            {
                tracer.println("maximum weight exceeded in sync mode");
                addLogEntry(13003, "The weight was over MaximumWeight", "Scale");
                throw new JposException(JposConst.JPOS_E_EXTENDED, 201, "The weight was over MaximumWeight");
            }
            tracer.println("WeightReqCmd completed with async mode " + scaleServiceState.getAsyncMode() + " and weight " + weightData[0]);
        }
    }

    public void zeroScale() throws JposException
    {
        // The zero command is sent only when the handle reported CapZeroScale during postOpen.
        if (getState().getCapZeroScale())
        {
            try
            {
                ScaleHandle handle = (ScaleHandle) getHandle();
                ScaleCmd.Factory cmdFactory = handle.getScaleCmdFactory();
                ScaleCmd scaleCmd = null;
                scaleCmd = cmdFactory.createZeroScaleCmd();
                handle.submit(scaleCmd);
                scaleCmd.recycle();
            }
            catch (HandleException he)
            {
                // The handle error goes only to the log, and the caller sees a generic
                // JPOS_E_FAILURE.
                addLogEntry(3017, he.toString(), "Scale");
                tracer.println("HandleException received - " + he.toString());
                throw new JposException(JposConst.JPOS_E_FAILURE, "Could not zeroScale see log for details");
            }
        } 
        else
        {
            addLogEntry(3017, "CapZeroScale is false. Method not supported", "Scale");
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "CapZeroScale is false. Method not supported");
        }
    }

    public void displayText(String data) throws JposException
    {
        // Both branches throw JPOS_E_ILLEGAL; the capability and length check decides only whether
        // a log entry is written first.
        if (getState().getCapDisplayText()
            && data != null
                && data.length() <= getState().getMaxDisplayTextChars())
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "CapDisplayText is false. Method not supported");
        } 
        else
        {
            addLogEntry(3017, "CapDisplayText is false. Method not supported", "Scale");
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "CapDisplayText is false. Method not supported");
        }
    }

    public void setAsyncMode(boolean mode) throws JposException
    {
        // readWeight reads this flag on each call, and the retry path in doneFiring switches it
        // temporarily.
        getState().setAsyncMode(mode);
    }

    public void setTareWeight(int tareWeight) throws JposException
    {
        // TareWeight is stored only when the handle reported CapTareWeight; otherwise it is logged
        // and rejected.
        if (getState().getCapTareWeight())
            getState().setTareWeight(tareWeight);
        else
        {
            addLogEntry(3017, "CapTareWeight is false. Method not supported", "Scale");
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "CapTareWeight is false. Method not supported");
        }
    }

    public void setUnitPrice(long unitPrice) throws JposException
    {
        // UnitPrice is stored only when the handle reported CapPriceCalculating.
        if (getState().getCapPriceCalculating())
            getState().setUnitPrice(unitPrice);
        else
        {
            addLogEntry(3017, "CapPriceCalculating is false. Method not supported", "Scale");
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "CapPriceCalculating is false. Method not supported");
        }
    }

    //lifecyle methods from abastractdeviceservice implementation
    protected void postOpen(String logicalName) throws JposException
    {
        if (tracer.isOn())
            tracer.println("-->postOpen Scale - getHandleState().isConfigured() - " + getHandleState().isConfigured());
        // Capabilities, MaximumWeight and WeightUnit are copied on every open, before any
        // configuration is sent.
        initOpenProperties();
        // Configuration is sent once per handle, because setConfiguration marks the handle state
        // configured after a successful submit.
        if (!getHandleState().isConfigured())
            setConfiguration();
    }

    public void setDeviceEnabled(boolean deviceEnabled) throws JposException
    {
        // The superclass handles the state change first; disabling also ends any polling and
        // clears the pending flag.
        super.setDeviceEnabled(deviceEnabled);
        if (!deviceEnabled)
            scaleTimer.stop();
    }

    protected void preRelease() throws JposException
    {
        // Polling is stopped before the device is released so no further weight requests are
        // submitted.
        scaleTimer.stop();
    }

    protected void preClose() throws JposException
    {
        // Polling is stopped before close for the same reason.
        scaleTimer.stop();
    }

    /**
     * Accepted and ignored.
     */
    public void setFreezeEvents(boolean freezeEvents) throws JposException
    {}

    public boolean preCheckHealthExternal()
    {
        // Failures are reported through the return value and the log rather than thrown.
        boolean healthOK = true;
        try
        {
            // A test request is submitted and recycled; success of the submit is the whole health
            // check.
            SystemCmd testRequestCmd = getHandle().getSystemCmdFactory().createTestRequestCmd();
            getHandle().submit((HandleCmd) testRequestCmd);
            testRequestCmd.recycle();
        }
        catch (HandleException he)
        {
            healthOK = false;
            addLogEntry(3017, "preCheckHealth could not complete succesfully :" + he.toString(), "Scale");
        }
        catch (JposException je)
        {
            addLogEntry(3017, "preCheckHealth could not complete succesfully :" + je.toString(), "Scale");
            healthOK = false;
        }
        return healthOK;
    }

    // oveerride abstractdeviceserviceimp methods
    protected void handleStatusEventOccurred(StatusEvent statusEvent)
    {
        // The status code carries the raw weight, and a one-element array lets processWeight scale
        // it in place.
        int[] weightArray = new int[1];
        weightArray[0] = statusEvent.getStatusCode();
        tracer.println("Status event received with status code " + weightArray[0]);
        // A zero reading is ignored, so polling continues and timerExpired can still report a
        // timeout.
        if (weightArray[0] == 0)
            return;
        // E.g. raw 3 with unit 1 becomes 3000, with unit 3 it becomes 48, and other units keep 3.
        processWeight(weightArray, getState().getWeightUnit());
        // Captured before stop() because stop() clears the pending flag.
        boolean wasAsyncWeightPending = isAsyncWeightPending;
        // Stored before stop() so a sync readWeight that returns from run() finds the weight.
        weight = weightArray[0];
        scaleTimer.stop();
        try
        {
            // Only async reads get a DataEvent; a sync read picks the weight up after run()
            // returns.
            if (wasAsyncWeightPending)
            {
                DataEvent evt = new DataEvent(getJposEventSource(), weight);
                getEventQueueManager().postEvent(evt);
                // With AutoDisable on, the device is disabled after each delivered DataEvent.
                if (getState().getAutoDisable())
                    getState().setDeviceEnabled(false);
                tracer.println("DataEvent posted with an status of " + weight);
            }
        }
        catch (JposException e)
        {
            // A failure to post the DataEvent or disable the device becomes an ErrorEvent with
            // JPOS_ER_CLEAR, whose doneFiring sets the state back to idle.
            addLogEntry(1013, ERROR_PROCESSING_DATA, "Scale");
            try
            {
                JposEvent evt = new ErrorEvent(getJposEventSource(), JPOS_E_FAILURE, 0, JPOS_EL_INPUT_DATA, JPOS_ER_CLEAR);
                getEventQueueManager().postEvent(new ScaleErrorEventContainer(evt));
            }
            catch (JposException ex)
            {
                addLogEntry(1007, POST_ERROR, "Scanner");
            }
        }

    }

    protected void handleErrorEventOccurred(com.ibm.posj.event.ErrorEvent errorEvent)
    {
        int hErrorCode = errorEvent.getErrorCode();
        tracer.println("Error event occurred with an error code of " + hErrorCode + errorEvent.getErrorMessage());
        // Code -100 is ignored, and codes other than -1408 and -101 reach the empty default, so
        // polling continues in both cases.
        if (hErrorCode == -100)
            return;
        // Both flags are captured before stop() clears one of them.
        boolean wasAsyncWeightPending = isAsyncWeightPending;
        boolean wasSyncWeightPending = isSyncWeightPending;
        switch (hErrorCode)
        {
            // scale over capacity
            case -1408 :
                {
                    tracer.println("scale over capacity error event");
                    // A sync read stores the code for readWeight to throw before stop() ends its
                    // polling, and an async read gets an ErrorEvent instead.
                    if (wasSyncWeightPending)
                        errorCode = -1408;
                    scaleTimer.stop();
                    addLogEntry(13003, errorEvent.getErrorMessage(), "Scale");
                    // When both reads are pending the sync read takes the error and no event is
                    // posted.
                    if (!wasSyncWeightPending && wasAsyncWeightPending)
                    {
                        try
                        {
                            // Extended code 201 matches the exception readWeight throws for a
                            // weight over MaximumWeight.
                            JposEvent event =
                                new ErrorEvent(
                                    getJposEventSource(),
                                    JPOS_E_EXTENDED,
                                    201,
                                    JPOS_EL_INPUT,
                                    JPOS_ER_CLEAR);
                            getEventQueueManager().postEvent(new ScaleErrorEventContainer(event));
                            tracer.println("ErrorEvent posted with an errorcode of -1408");
                        }
                        catch (JposException e)
                        {
                            addLogEntry(1007, POST_ERROR, "Scale");
                        }
                    }
                }
                break;
            // command rejected
            case -101 :
                {
                    tracer.println("cmd rejected error event");
                    // As for over-capacity, a sync read stores the code, and processErrorCode
                    // turns -101 into JPOS_E_FAILURE.
                    if (wasSyncWeightPending)
                        errorCode = -101;
                    scaleTimer.stop();
                    addLogEntry(1008, errorEvent.getErrorMessage(), "Scale");
                    if (!wasSyncWeightPending && wasAsyncWeightPending)
                    {
                        try
                        {
                            // An async read gets a plain JPOS_E_FAILURE ErrorEvent with
                            // JPOS_ER_CLEAR.
                            JposEvent event =
                                new ErrorEvent(getJposEventSource(), JPOS_E_FAILURE, 0, JPOS_EL_INPUT, JPOS_ER_CLEAR);
                            getEventQueueManager().postEvent(new ScaleErrorEventContainer(event));
                            tracer.println("ErrorEvent posted with an errorcode of -101");
                        }
                        catch (JposException e)
                        {
                            addLogEntry(1007, POST_ERROR, "Scale");
                        }
                    }
                }
                break;
            default :
                {
                }
        }
    }

    protected JposEntry getJposEntry() throws JposException
    {
        // The entry held in the service state supplies the properties read by createConfig.
        return (JposEntry) ((SdiScaleServiceState)getState()).getJposEntryInfo().getJposEntry();
    }

    protected void setConfiguration() throws JposException
    {
        ScaleHandle scaleHandle = (ScaleHandle) getHandle();
        ScaleConfig config = null;
        try
        {
            ScaleCmd.Factory cmdFactory = scaleHandle.getScaleCmdFactory();
            // createConfig starts from the defaults and overrides them with entry properties.
            ScaleCmd scaleCmd = cmdFactory.createConfigScaleCmd(createConfig());
            scaleHandle.submit(scaleCmd);
            scaleCmd.recycle();
            // The handle is marked configured only after the submit succeeds, so a failed
            // configuration is attempted again on the next open.
            getHandleState().setConfigured(true);
        }
        catch (HandleException he)
        {
            addLogEntry(4001, he.toString(), "Scale");
            // Handle errors are logged with code 4001 and passed on, while any other exception,
            // including a NumberFormatException from createConfig, becomes JPOS_E_FAILURE with the
            // cause attached.
            handleHandleException(he);
        }
        catch (Exception e)
        {
            throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
        }
    }

    protected SdiScaleServiceState getState()
    {
        return (SdiScaleServiceState)getDeviceServiceState();
    }

    protected ScaleConfig createDefaultConfig() throws JposException
    {
        // Every option starts at 0 or false, and createConfig then overrides the options named in
        // the entry.
        ScaleConfig defaultConfig = new ScaleConfig();
        defaultConfig.setOperationMode((byte) 0);
        defaultConfig.setDisplayRequired(false);
        defaultConfig.setCenterOfZero(false);
        defaultConfig.setWeighMode((byte) 0);
        defaultConfig.setEnforceZeroReturn(false);
        defaultConfig.setVibrationSensitivity((byte) 0);
        defaultConfig.setFiveDigitWeight(false);
        return defaultConfig;
    }

    protected ScaleConfig createConfig() throws JposException
    {
        // The result is kept in the scaleConfig field as well as returned.
        scaleConfig = createDefaultConfig();
        try
        {
            // Each property name is matched exactly, and names that match none of the branches are
            // skipped.
            Iterator properties = getJposEntry().getProps();
            JposEntry.Prop prop = null;
            while (properties.hasNext())
            {
                prop = (JposEntry.Prop) properties.next();
                String propName = prop.getName();
                String propValue;
                if (propName.equals("com.ibm.jpos.sdi.config.Scale.operationMode"))
                {
                    propValue = (String) prop.getValue();
                    // Matching is case-insensitive; any value other than US or UK keeps operation
                    // mode 0.
                    if (propValue.equalsIgnoreCase("US"))
                        scaleConfig.setOperationMode((byte) 0);
                    else if (propValue.equalsIgnoreCase("UK"))
                        scaleConfig.setOperationMode((byte) 1);
                } 
                else
                {
                    Boolean propBoolean;
                    if (propName.equals("com.ibm.jpos.sdi.config.Scale.displayRequired"))
                    {
                        // Boolean options must be stored as Boolean objects; a null value throws
                        // NullPointerException, which the catch below logs.
                        propBoolean = (Boolean) prop.getValue();
                        scaleConfig.setDisplayRequired(propBoolean.booleanValue());
                    } 
                    else if (propName.equals("com.ibm.jpos.sdi.config.Scale.centerOfZero"))
                    {
                        propBoolean = (Boolean) prop.getValue();
                        scaleConfig.setCenterOfZero(propBoolean.booleanValue());
                    } 
                    else if (propName.equals("com.ibm.jpos.sdi.config.Scale.weighMode"))
                    {
                        propValue = (String) prop.getValue();
                        // Numeric options are strings parsed as bytes, e.g. "2" gives 2; a
                        // NumberFormatException leaves this method and fails setConfiguration.
                        byte wm = Byte.parseByte(propValue);
                        scaleConfig.setWeighMode(wm);
                    } 
                    else if (propName.equals("com.ibm.jpos.sdi.config.Scale.enforceZeroReturn"))
                    {
                        propBoolean = (Boolean) prop.getValue();
                        scaleConfig.setEnforceZeroReturn(propBoolean.booleanValue());
                    } 
                    else if (propName.equals("com.ibm.jpos.sdi.config.Scale.vibrationSensitivity"))
                    {
                        propValue = (String) prop.getValue();
                        byte vib = Byte.parseByte(propValue);
                        scaleConfig.setVibrationSensitivity(vib);
                    } 
                    else if (propName.equals("com.ibm.jpos.sdi.config.Scale.fiveDigitWeight"))
                    {
                        propBoolean = (Boolean) prop.getValue();
                        scaleConfig.setFiveDigitWeight(propBoolean.booleanValue());
                    }
                }
            }
        }
        catch (jpos.JposException je)
        {
            // After an error the loop stops, and the options applied so far are still returned and
            // submitted.
            addLogEntry(1003, ERROR_CONFIGURING_DEVICE, "Scale", 2);
        }
        catch (NullPointerException npe)
        {
            addLogEntry(1003, ERROR_CONFIGURING_DEVICE, "Scale", 2);
        }
        return scaleConfig;
    }

    protected void processWeight(int[] weight, int weightUnit)
    {
        // Only units 1 and 3 are scaled, by 1000 and 16; every other unit leaves the value
        // unchanged.
        if (weightUnit == 1)
            weight[0] *= 1000; 
        else if (weightUnit == 3)
            weight[0] *= 16;
    }
    /**
     * One instance per service runs the polling loop for both sync and async reads, sharing the
     * outer class's pending flags and weight.
     */
    protected class ScaleTimer implements Runnable
    {
        ScaleTimer()
        {
            scaleCmd = null;
            timeout = 0;
            isRunning = false;
        }
        public void setCmd(ScaleCmd scaleCmd)
        {
            this.scaleCmd = scaleCmd;
        }
        /**
         * Only prepares the next run; polling does not start until run() is called.
         */
        public void reset(int timeout)
        {
            this.timeout = timeout;
            isRunning = false;
            poolTimerExpired = false;
        }
        public boolean isRunning()
        {
            return isRunning;
        }
        public boolean isStopped() 
        {
            return !isRunning;
        }
        public void stop()
        {
            // Only one pending flag is cleared per call, the async one if it is set.
            isRunning = false;
            if (isAsyncWeightPending)
                isAsyncWeightPending = false; 
            else if (isSyncWeightPending)
                isSyncWeightPending = false;
        }
        public void run()
        {
            // Cleared here as well as in reset() so a timer that expired on an earlier run cannot
            // end this loop at once.
            ScaleServiceImp.this.poolTimerExpired = false;
            isRunning = true;
            Timer poolTimer = new Timer(new Timerable() {
                public void timerExpired()
                {
                    if (tracer.isOn()) tracer.println("timerexpired executed isAsyncWeightPending - " + isAsyncWeightPending + "isSyncWeightPending - " + isSyncWeightPending);
                    // A timeout is reported only when no weight has arrived and a read is still
                    // pending; otherwise expiry just ends the loop.
                    if (weight == 0 && (isAsyncWeightPending || isSyncWeightPending))
                    {
                        if (isAsyncWeightPending)
                        {
                            // Cleared before posting so a retry from doneFiring can start a new
                            // async read without being rejected.
                            isAsyncWeightPending = false;
                            try
                            {
                                JposEvent event =
                                    new ErrorEvent(getJposEventSource(), JPOS_E_TIMEOUT, 0, JPOS_EL_INPUT, JPOS_ER_CLEAR);
                                getEventQueueManager().postEvent(new ScaleErrorEventContainer(event));
                                tracer.println("ErrorEvent posted with an errorcode of timeout");
                                addLogEntry(1005, "A stable non-zero weight was not available before timeout milliseconds elapsed", "Scale");
                            }
                            catch (JposException e)
                            {
                                addLogEntry(1007, POST_ERROR, "Scale");
                            }
                        } 
                        else
                        {
                            // The sync caller sees JPOS_E_TIMEOUT through processErrorCode after
                            // run() returns.
                            isSyncWeightPending = false;
                            errorCode = JPOS_E_TIMEOUT;
                        }
                    }
                    // Set in every case so the loop ends at its next check.
                    poolTimerExpired = true;
                }
            });
            // With JPOS_FOREVER no timer starts, and only stop() ends the loop.
            if (timeout != JPOS_FOREVER)
            {
                poolTimer.setTime(timeout);
                poolTimer.start();
            }
            while (!poolTimerExpired && isRunning)
            {
                try
                {
                    // While the handle is offline nothing is submitted, but the loop keeps
                    // sleeping until timeout or stop().
                    if (handle.isOnline())
                    handle.submit(scaleCmd); 
                    // At 300 ms per poll, a 3000 ms timeout allows about ten weight requests.
                    Thread.sleep(getReadPollingWait());
                }
                catch (com.ibm.posj.HandleException he)
                {
                    tracer.println("A Handle exception was received during sendweight");
                }
                catch (InterruptedException e)
                {
                    tracer.println("Interrupeted exception received during continues sendweigth");
                }
                // Recycled after every pass so the same command can be submitted again.
                scaleCmd.recycle();
            }
            // Set again because the loop can end on timer expiry without stop() having run.
            isRunning = false;
            poolTimer.setTime(0);
            poolTimer.reset();
            tracer.println("readweight pooling finished isRunning - "+isRunning+"poolTimerExpired - "+poolTimerExpired);
        }
        protected int getReadPollingWait()
        {
            return 300; // 0.3 seconds
        }
        private int timeout = 0;
        private volatile boolean isRunning = false;
        private ScaleCmd scaleCmd = null;
    }
    
    /**
     * Blocks a sync read until the async read clears its pending flag, then returns the time left
     * for the sync read.
     */
    private int waitForAsyncReadWeight2Complete(int timeout) throws JposException
    {
        if (tracer.isOn()) tracer.println("sync cmd waiting for Async cmd to complete");
        // Reset so a flag left from an earlier wait does not end this one at once.
        waitTimerExpired = false;
        Timer waitTimer = new Timer(new Timerable() {
            public void timerExpired()
            {
                waitTimerExpired = true;
            }
        });
        // With JPOS_FOREVER no timer starts, and the wait lasts until the async read finishes.
        if (timeout != JPOS_FOREVER)
        {
            waitTimer.reset();
            waitTimer.setTime(timeout);
            waitTimer.start();
        }
        // The pending flag is polled every 300 ms and is cleared by stop() or timerExpired.
        while (isAsyncWeightPending && !waitTimerExpired)
        { 
            try
            {
                Thread.sleep(300L); 
            }
            catch (InterruptedException e){}
        }
        if (timeout != JPOS_FOREVER)
        {
            waitTimer.stop();
            // The time left on the timer becomes the sync read's timeout.
            timeout = (int) waitTimer.getTimeLeft();
        }
        // An expired wait throws JPOS_E_TIMEOUT before any sync polling starts.
        if (waitTimerExpired)
            throw new JposException(JPOS_E_TIMEOUT,"A stable non-zero weight was not available before timeout milliseconds elapsed");
        return timeout;
        
    }

    /**
     * Maps a stored sync error code to an exception; every branch throws, and unknown codes are
     * reported as a timeout.
     */
    private void processErrorCode(int errorCode) throws JposException
    {
        if (errorCode == -1408)
        {
            tracer.println("Scale over capacity in syncmode");
            addLogEntry(3017, "The weight was over MaximumWeight", "Scale");
            throw new JposException(JPOS_E_EXTENDED,
                                    201,
                                    "The weight was over MaximumWeight");
        } 
        else if (errorCode == JPOS_E_TIMEOUT)
        {
            tracer.println("timeout in sync mode ");
            addLogEntry(3017, "A stable non-zero weight was not available before timeout milliseconds elapsed", "Scale");
            throw new JposException(JPOS_E_TIMEOUT,
                                    "A stable non-zero weight was not available before timeout milliseconds elapsed");
        } 
        else if (errorCode == -101)
        {
            tracer.println("CMD REJECTED ");
            addLogEntry(3017, "The device could not complete the operation, command was rejected. error code - " + " " + (-101), "Scale");
            throw new JposException(JPOS_E_FAILURE, "The device could not complete the operation see log for details");
        } 
        else
        {
            tracer.println("undefined error code in sync mode. error code - " + errorCode);
            addLogEntry(3017, "undefined error code in sync mode. error code -" + errorCode, "Scale");
            throw new JposException(JPOS_E_TIMEOUT,
                                    "A stable non-zero weight was not available before timeout milliseconds elapsed");
        }
    }
    private void initOpenProperties() throws JposException
    {
        // Capabilities are copied from the handle state into the service state so the set methods
        // above can check them.
        getState().setCapDisplay(getHandleState().getCapDisplay());
        getState().setCapDisplayText(getHandleState().getCapDisplayText());
        getState().setCapPriceCalculating(getHandleState().getCapPriceCalculating());
        getState().setCapTareWeight(getHandleState().getCapTareWeight());
        getState().setCapZeroScale(getHandleState().getCapZeroScale());
        getState().setMaxDisplayTextChars(getHandleState().getMaxDisplayTextChars());
        getState().setMaximumWeight(getMaxWeight());
        getState().setWeightUnit(getWeightUnits());
    }
    private ScaleHandleState getHandleState() throws JposException
    {
        return (ScaleHandleState) ((ScaleHandle) getHandle()).getHandleState();
    }
    private int getMaxWeight() throws JposException
    {
        // Scales the handle's maximum by 1000 and truncates it, e.g. 15.0 becomes 15000 and 2.5
        // becomes 2500.
        return (int) (getHandleState().getMaxWeight() * 1000.0);
    }
    // Maps the device weight unit code to the service weight unit code
    private int getWeightUnits() throws JposException
    {
        // Device code 3 maps to 1, 1 to 2 and 2 to 3; every other device code maps to 4.
        int weightUnit = 4;
        int devUnits = getHandleState().getWeightUnit();
        if (devUnits == 3)
            weightUnit = 1; 
        else if (devUnits == 1)
            weightUnit = 2;
        else if (devUnits == 2)
            weightUnit = 3;
        else 
            weightUnit = 4;
        return weightUnit;
    }
    /**
     * Wraps ErrorEvents so the service can act on the listener's chosen response once the event is
     * delivered.
     */
    private class ScaleErrorEventContainer implements JposEventContainer
    {
        public ScaleErrorEventContainer(JposEvent event) throws JposException 
        {
           // Only ErrorEvent instances are accepted; any other JposEvent fails the cast.
           errorEvent = (ErrorEvent) event;
        }
        
        public JposEvent getJposEvent()
        {
           return errorEvent;
        }
        
        public void prepareToFire()
        {
           tracer.println(" preparetotfire in scaleventcontainer ");
        }

        public void doneFiring()
        {
           tracer.println(" ScaleErrorEventContainer.doneFiring().. ");
           // Acts on the JavaPOS error response that the listener leaves in the event.
           switch (errorEvent.getErrorResponse()) {
           case JPOS_ER_CLEAR:
                                 tracer.println("ScaleServiceImp doneFiring().. clear");
                                 try {
                                     // Clear returns the service to idle and stops any polling;
                                     // exceptions here are ignored.
                                     getState().setState(jpos.JposConst.JPOS_S_IDLE);
                                     clearInput();
                                 }
                                 catch (JposException je)
                                 {
                                 }
                                 break;

           case JPOS_ER_RETRY:
                     try {
                           tracer.println(" JPOSRETRY in donefiring ");
                           // Async mode is forced for the retry so it runs on a new thread instead
                           // of blocking event delivery; the caller's mode is restored afterwards.
                           boolean mode = getState().getAsyncMode();
                           int x[] = new int[1];
                           getState().setAsyncMode(true);
                           // Uses the timeout of the most recent readWeight call.
                           ScaleServiceImp.this.readWeight(x,timeoutRetry);
                           getState().setAsyncMode(mode); 
                         }
                         catch (JposException je) 
                         { 
                             tracer.println("JposException caught during readWeight retry ");
                         }
                         break;

           case JPOS_ER_CONTINUEINPUT:
                     tracer.println("ScaleServiceImp doneFiring().. continueInput");
                     // Continue-input acts only for JPOS_EL_INPUT errors; a JPOS_EL_INPUT_DATA
                     // error leaves the state as it is.
                     if (errorEvent.getErrorLocus() == JPOS_EL_INPUT)
                     {
                         try
                         {
                           clearInput();
                              getState().setState(jpos.JposConst.JPOS_S_IDLE);
                         }
                         catch (JposException je)
                         {
                         }
                     }
                     break;
           }
        }
        private ErrorEvent errorEvent = null;
    }
    private Tracer tracer = TracerFactory.getInstance().createTracer("Scale");
    private ScaleConfig scaleConfig = null;
    /**
     * Written by event callbacks or the timer and read by the sync caller after run() returns.
     */
    private volatile int errorCode = 0;
    /**
     * Timeout of the last readWeight call, reused by the retry path.
     */
    private int timeoutRetry = 0;
    /**
     * Set by the wait timer's callback and read by waitForAsyncReadWeight2Complete's loop.
     */
    private volatile boolean waitTimerExpired = false;
    /**
     * Set by the poll timer's callback to end the polling loop.
     */
    private volatile boolean poolTimerExpired = false;
    private ScaleTimer scaleTimer = new ScaleTimer();
    /**
     * True from an async readWeight until stop() or timerExpired clears it.
     */
    private volatile boolean isAsyncWeightPending = false;
    /**
     * True during a sync read, and tells error handlers to store codes rather than post events.
     */
    private boolean isSyncWeightPending = false;
    /**
     * Last scaled weight from a status event; readWeight resets it to 0 before each read.
     */
    private int weight = 0;
    public static final String ERROR_PROCESSING_DATA = " Error when weight data was processed";
    public static final String ERROR_CONFIGURING_DEVICE = " Error when trying to configure the scale from jpos.xml";
    public static final String POST_ERROR = " Unable to post ErrorEvent ";
}
