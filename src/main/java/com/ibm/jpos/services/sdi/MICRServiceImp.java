package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MICRService;
import com.ibm.jpos.services.MICRServiceState;
import com.ibm.jpos.services.micr.DefaultMICRParser;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.posj.HandleException;
import com.ibm.posj.MICRCmd;
import com.ibm.posj.MICRHandle;
import com.ibm.posj.event.DataEvent;

import jpos.JposException;
import jpos.MICRConst;

/**
 * MICR service on an SDI check reader. The check is read at endInsertion: its line comes from the
 * device as a data event, which the DefaultMICRParser turns into the DataEvent or, for a line it
 * cannot read, the ErrorEvent of the service.
 */
public class MICRServiceImp extends AbstractDeviceServiceImp implements com.ibm.jpos.services.MICRServiceImp, MICRConst {

    /** How long endInsertion waits for the line of the check, in ms. */
    public static final int READ_TIMEOUT = 5000;

    MICRServiceImp(DeviceServiceAbstraction dsa) {
        super(dsa);
    }

    protected void postOpen(String logicalName) throws JposException {
        parser = new DefaultMICRParser(getJposEventSource(), this);
    }

    /**
     * The AutoDisable property is kept by the service and applied to each check read.
     */
    public void setAutoDisable(boolean autoDisable) throws JposException {
    }

    public void beginInsertion(int timeout) throws JposException {
        submit(getMICRCmdFactory().createBeginInsertionCmd(timeout));
        insertMode = true;
    }

    /**
     * Reads the check and waits until the parser has its line.
     */
    public void endInsertion() throws JposException {
        if (!insertMode)
            throw new JposException(JPOS_E_ILLEGAL, "beginInsertion did not succeed");
        insertMode = false;
        synchronized (dataReceipt) {
            dataReceived = false;
            submit(getMICRCmdFactory().createEndInsertionCmd());
            try {
                if (!dataReceived)
                    dataReceipt.wait(READ_TIMEOUT);
            } catch (InterruptedException e) {
            }
            if (!dataReceived)
                throw new JposException(JPOS_E_TIMEOUT, "The MICR sent no data");
        }
    }

    public void beginRemoval(int timeout) throws JposException {
        submit(getMICRCmdFactory().createBeginRemovalCmd());
        removeMode = true;
    }

    public void endRemoval() throws JposException {
        if (!removeMode)
            throw new JposException(JPOS_E_ILLEGAL, "beginRemoval did not succeed");
        removeMode = false;
    }

    /**
     * The parsed checks wait in the service's event queue, which the service clears.
     */
    public void clearInput() throws JposException {
    }

    /**
     * Called by the parser each time it has parsed the data.
     */
    public void notifyDataReceipt() {
        synchronized (dataReceipt) {
            dataReceived = true;
            dataReceipt.notifyAll();
        }
    }

    public void addLoggingEntry(int code, String message) {
        addLogEntry(code, message, "MICR");
    }

    public MICRServiceState getState() {
        return (MICRServiceState) getDeviceServiceState();
    }

    public MICRService getService() {
        return (MICRService) getDeviceServiceAbstraction();
    }

    /**
     * The line of the check read: the parser's DataEvent, or its ErrorEvent for a line it cannot
     * read, is queued.
     */
    protected void handleDataEventOccurred(DataEvent event) {
        JposEventContainer container;
        try {
            parser.setData(event.getData());
            container = parser.errorOccurred() ? (JposEventContainer) parser.getMICRErrorEvent() : parser.getMICRDataEvent();
        } catch (RuntimeException e) {
            // the parser runs past the end of a line whose on-us field does not close
            container = parser.new SdiMICRErrorEvent(parser.getRawDataString(), getState());
            notifyDataReceipt();
        }
        try {
            getEventQueueManager().postEvent(container);
            if (container == parser.getMICRDataEvent() && getState().getAutoDisable())
                getState().setDeviceEnabled(false);
        } catch (JposException e) {
            addLoggingEntry(11000, "MICR data lost: " + e.getMessage());
        }
    }

    private MICRCmd.Factory getMICRCmdFactory() throws JposException {
        return ((MICRHandle) getHandle()).getMICRCmdFactory();
    }

    private void submit(MICRCmd cmd) throws JposException {
        try {
            getHandle().submit(cmd);
        } catch (HandleException he) {
            handleHandleException(he);
        }
        if (cmd.getResult().getErrorCode() == MICRCmd.TIMEOUT)
            throw new JposException(JPOS_E_TIMEOUT);
        if (cmd.getResult().getErrorCode() == MICRCmd.NO_CHECK)
            throw new JposException(JPOS_E_EXTENDED, JPOS_EMICR_NOCHECK);
    }

    private DefaultMICRParser parser;
    private boolean insertMode = false, removeMode = false;
    private boolean dataReceived;
    private final Object dataReceipt = new Object();
}
