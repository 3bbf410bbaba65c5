package com.ibm.jpos.services.jcomm;

import jpos.JposConst;
import com.ibm.jpos.services.CashDrawerServiceState;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.Tracer;

import java.util.Enumeration;
import java.util.Hashtable;

import jpos.CashDrawerConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/** This is the CashDrawer implementation which takes requests
    from clients and redirects them to their respective device.

 */
public class IBM4610CashDrawerImp extends CommApiCashDrawerServiceImp
implements IBM4610EventListener {

    // This control will be communicating with a device via a serial port
    private CommApi4610Connection ibm4610Connection = null;

    CashDrawerServiceState serviceState;

    int drawerNumber = 1;
    boolean signalsReversed = false;
    protected static Debug debug = new Debug(false);

    private static final String className = "IBM4610CashDrawerImp";


    //***************** constructors  *******************
    protected IBM4610CashDrawerImp(DeviceServiceAbstraction serviceAbstraction )
    throws JposException
    {
        super(serviceAbstraction);
    }


    //***************** IBM4610EventListener methods  *******************
    public void IBM4610EventOccurred(IBM4610Event event)
    {
        Tracer.trace(4, className, "EventOccurred", "entry: eventType = " +
            event.getEventType()) ;

        switch (event.getEventType())
        {
            case 9:
                    serviceState.setDrawerOpened(true);
                    Tracer.trace(3, className, "IBM4610Event", ".SM_DRAWER_OPENED received");

                    // if the drawer opened external to the service, deliver an event
                    try
                    {
                        StatusUpdateEvent statusUpdateEvent =
                            new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(), CashDrawerConst.CASH_SUE_DRAWEROPEN);
                        getDeviceServiceAbstraction().getEventQueueManager().postEvent(statusUpdateEvent);
                    }
                    catch(JposException jEx)
                    {
                    }

                    break;
            case 10:
                    serviceState.setDrawerOpened(false);
                    Tracer.trace(3, className, "IBM4610Event", "SM_DRAWER_CLOSED received");

                    // if the drawer closed external to the service, deliver an event
                    try
                    {
                        StatusUpdateEvent statusUpdateEvent =
                            new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(), CashDrawerConst.CASH_SUE_DRAWERCLOSED);
                        getDeviceServiceAbstraction().getEventQueueManager().postEvent(statusUpdateEvent);
                    }
                    catch(JposException jEx)
                    {
                    }

                    break;
            default:
                    break;
        }
    }

    //***************** public methods  *******************
    public void open(String deviceName, EventCallbacks cb)
    throws JposException
    {
        Tracer.trace(4, className,
        "open(" + "'" + deviceName + "', " + cb + ")", "Entry");

        Hashtable posResourceHashtable = getPosResourceHashtable();


        // Repackage the JposEntry properties from based on prefix
        try
        {
            if (getJposEntry() != null)
            {
                String key = "";
                Object value = null;

                String[] prefixes = {"comm",};

                for (int i = 0; i < prefixes.length; i++)
                {
                    Enumeration keys = getJposEntry().getPropertyNames();
                    //repackage the JposEntry info in the posResourceHashtable
                    while (keys.hasMoreElements())
                    {
                        key = (String)keys.nextElement();

                        if (key.startsWith(prefixes[i]))
                        {
                            String removePrefix = key.substring(prefixes[i].length(), key.length());
                            posResourceHashtable.put(removePrefix, getJposEntry().getPropertyValue(key));
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            Tracer.trace(4, className, "open()", "JposEntry Exceptition is " + ex);
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }



        if (posResourceHashtable.containsKey("ComPort") )
        {
            comPort = posResourceHashtable.get("ComPort").toString();
        }

        if (posResourceHashtable.containsKey("BaudRate"))
        {
            baudRate = posResourceHashtable.get("BaudRate").toString();
        }

        // the flow control property may be named either FlowControl or ControlFlow
        if (posResourceHashtable.containsKey("FlowControl") )
        {
            flowControl = posResourceHashtable.get("FlowControl").toString();
        }
        else if (posResourceHashtable.containsKey("ControlFlow"))
        {
            flowControl = posResourceHashtable.get("ControlFlow").toString();
        }


        if (posResourceHashtable.containsKey("DrawerNumber"))
        {
            drawerNumber = new Integer(posResourceHashtable.get("DrawerNumber").toString()).intValue();
        }

        // optionally reverse the cash drawer signals
        if (posResourceHashtable.containsKey("SignalsReversed"))
        {
            if (posResourceHashtable.get("SignalsReversed").toString().toLowerCase().compareTo("true") == 0)
            {
                signalsReversed = true;
            }
        }

        Tracer.trace(4, className, "open()", "Finished scanning JposEntry" +
            comPort + ", " + baudRate + ", " + flowControl);


        serviceState = (CashDrawerServiceState) getDeviceServiceState();
        try
        {
            ibm4610Connection = (CommApi4610Connection) CommApi4610Connection.open(comPort,
                                                                                   new Integer(baudRate),
                                                                                   flowControl,
                                                                                   8,
                                                                                   1,
                                                                                   0);
            if (signalsReversed)
            {
               ibm4610Connection.setCDSignalsReversed();
            }
        }
        catch (NullPointerException nullException)
        {
            Tracer.trace(1, className, "open()", "NullPointerException");
            throw new JposException(JposConst.JPOS_E_OFFLINE);
        }
        catch (Exception ex)
        {
            Tracer.trace(1, className, "open()", "exception is " + ex);
            throw new JposException(JposConst.JPOS_E_OFFLINE);
        }
    }


    /**
     * The close method closes the connection to the device.
     */
    public void close()
    throws JposException
    {
        Tracer.trace(4, className, "close()", "Entry");
        try
        {
            if ((ibm4610Connection).isOpen())
            {
               ibm4610Connection.close();
            }
        }
        catch (NullPointerException nullException)
        {
            Tracer.trace(4, className, "close()", "NullPointerException");
        }
        catch (Exception ex)
        {
            Tracer.trace(4, className, "close()", "exception is " + ex);
        }
        Tracer.trace(4, className, "close()", "Exit");
    }


    public synchronized void deleteImp() throws JposException
    {
        super.deleteImp();
    }


    public void setDeviceEnabled(boolean deviceEnabled)
    throws JposException
    {
        super.setDeviceEnabled(deviceEnabled);
        if(deviceEnabled)
        {
            initStatus();
            CommApi4610Connection.addEventListener(this);
        }
        else
        {
            CommApi4610Connection.removeEventListener(this);
        }
    }


    public void openDrawer() throws JposException {
        Tracer.trace(4, className, "openDrawer()", "Entry");

        // send the open device command
        StringBuffer strCommand  = new StringBuffer("\u001bp\u000022");
        if (drawerNumber > 1)
        {
            strCommand.setCharAt(2, (char) (drawerNumber - 1));
        }

        Tracer.trace(4, className, "openDrawer()", "drawerNumber = " + drawerNumber);

        ibm4610Connection.write(strCommand.toString());

        // give the drawer time to open
        try
        {
            Thread.currentThread().sleep(getOpenDrawerWaitTime());
        }
        catch (InterruptedException ie)
        {
            // okay, don't wait
        }

        Tracer.trace(4, className, "openDrawer()", "exit") ;
    }


    protected void initStatus()
    throws JposException
    {
        ((CashDrawerServiceState) getDeviceServiceState()).setDrawerOpened((ibm4610Connection.getStatusByte(1) & 4) == 4);
    }

    /**
     * Returns the comm connection between this JCOMM instance and the device.
     * @return CommApiDeviceConnection
     **/
    protected CommApiDeviceConnection getDeviceConnection()
    {
        return ibm4610Connection;
    }
}
