/*
 * Adapts a POSS scanner device to the JavaPOS Scanner service. The constructor registers an inner
 * listener with the device. When the device reports available bytes, the listener reads them and
 * walks the buffer as a series of header-plus-label records. For each record it posts either an
 * ErrorEvent or a data event to the event queue manager. Each data event caches its label bytes
 * and type, and writes them into the shared ScannerServiceState only in prepareToFire, under a
 * lock on that state. open stores the event source that every posted event carries, and deleteImp
 * detaches the listener.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ScannerServiceImp;
import com.ibm.jpos.services.ScannerServiceState;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.Errno;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosScannerDataHdr;
import com.ibm.poss.PosmScanDataAvailListener;
import com.ibm.poss.Scanner;

import jpos.JposConst;
import jpos.JposException;
import jpos.ScannerConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/** The POSS implementation of the Scanner service.
  */
public abstract class POSSScannerServiceImp
    extends POSSDeviceServiceImp
    implements ScannerServiceImp, Errno, PosDef, Scanner
{
    /**
     * When true, each failure path in the listener also prints the available and read counts and
     * the buffer in hex to standard error.
     */
    private final static boolean dumpDiagnostics = false;

    private Debug debug = new Debug(false);
    /**
     * Shared with every POSSScannerDataEvent; it also serves as the lock that keeps the
     * auto-disable step and the copying of scan properties from interleaving.
     */
    private ScannerServiceState serviceState;

    private PosDevice posDevice;

    // we need this to pass to every JposEvent we create
    private Object eventSource;

    protected POSSScannerServiceImp(DeviceServiceAbstraction deviceService)
        throws JposException
    {
        super(deviceService);
        // The cast assumes the base class built a ScannerServiceState for this service.
        serviceState = (ScannerServiceState)getDeviceServiceState();
        posDevice = getPosDevice();

        // From here until deleteImp clears it, the device can call the listener, which then reads
        // serviceState and eventSource.
        posDevice.setPosmScanDataAvailListener(new PosDeviceListener());
    }

    // Controlling the data flow
    public void setAutoDisable(boolean autoDisable) throws JposException
    {
    }

    public void setDataEventEnabled(boolean dataEventEnabled)
    throws JposException
    {
    }

    /**
     * Nothing is sent to the device; prepareToFire reads getDecodeData() when each event is fired,
     * so the flag's value at delivery time decides whether label and type are copied.
     */
    public void setDecodeData(boolean decodeData) throws JposException
    {
    }

    public void open(String logicalName, EventCallbacks callbacks)
    throws JposException
    {
        debug.println("POSSScannerServiceImp.open: Entry");
        super.open(logicalName, callbacks);
        // Taken after super.open succeeds; until then eventSource is null, and every event built
        // in the listener would carry a null source.
        eventSource = callbacks.getEventSource();
        debug.println("POSSScannerServiceImp.open: Exit");
    }

    public synchronized void deleteImp() throws JposException
    {
        debug.println("POSSScannerServiceImp.deleteImp(): Entry");
        super.deleteImp();
        // The listener is cleared after the base teardown, so no further data notifications reach
        // this object.
        posDevice.setPosmScanDataAvailListener(null);
        debug.println("POSSScannerServiceImp.deleteImp(): Exit");
    }

    public void clearInput() throws JposException
    {
    }

    protected String getPOSSDeviceClass()
    {
        return "PosScanner";
    }

    protected final boolean isLockableDevice()
    {
        return true;
    }

    /**
     * Receives data-available notifications from the device and turns the bytes into queued
     * JavaPOS events; any exception from posting an event is swallowed, so posting failures never
     * escape the callback.
     */
    private class PosDeviceListener implements PosmScanDataAvailListener
    {
        public void posmScanDataAvail(short count)
        {
            debug.println("POSSScannerServiceImp.posmScanDataAvail(): Entry");
            ErrorEvent errEvent;

            // The buffer holds exactly the announced count; with count 0 it is empty, and the
            // record loop below never runs.
            byte[] data = new byte[count];
            int count_read = 0;
            try
            {
                count_read = posDevice.read(data);
                // A short read discards the whole buffer and posts a single failure ErrorEvent,
                // with no data events.
                if (count_read != count)
                {
                    try
                    {
                        errEvent = new ErrorEvent(eventSource,
                                JposConst.JPOS_E_FAILURE,
                                0,
                                JposConst.JPOS_EL_INPUT,
                                JposConst.JPOS_ER_CLEAR);
                        getEventQueueManager().postEvent(errEvent);
                    }
                    catch (Exception e)
                    {
                        // do nothing
                    }

                    if (dumpDiagnostics)
                    {
                        System.err.println("POSSScannerServiceImp.posmScanDataAvail: d2286 diagnostic info:");
                        System.err.println("  error: count read != count avail");
                        System.err.println("  count avail: "+String.valueOf(count));
                        System.err.println("  count read : "+String.valueOf(count_read));
                        System.err.print("  bytes (hex): ");
                        for (int i = -1; ++i<count; )
                        {
                            if (data[i]<0x10)
                                System.err.print("0");
                            System.err.print(Integer.toHexString(data[i])+" ");
                        }
                        System.err.println("");
                        return;
                    }

                    return;
                }
            }
            catch (PosException pe)
            {
                // POSS error code 317 is reported as JPOS_E_OFFLINE; every other code is reported
                // as JPOS_E_FAILURE. In both cases the data already read is dropped.
                if (pe.getErrorCode()==317)
                {
                    errEvent = new ErrorEvent(eventSource,
                            JposConst.JPOS_E_OFFLINE,
                            0,
                            JposConst.JPOS_EL_INPUT,
                            JposConst.JPOS_ER_CLEAR);
                }
                else
                {
                    errEvent = new ErrorEvent(eventSource,
                            JposConst.JPOS_E_FAILURE,
                            0,
                            JposConst.JPOS_EL_INPUT,
                            JposConst.JPOS_ER_CLEAR);
                }

                try
                {
                    getEventQueueManager().postEvent(errEvent);
                }
                catch (Exception e)
                {
                    // do nothing
                }

                if (dumpDiagnostics)
                {
                    System.err.println("POSSScannerServiceImp.posmScanDataAvail: d2286 diagnostic info:");
                    System.err.println("  error: read caused PosException");
                    System.err.println("  error code : "+String.valueOf(pe.getErrorCode()));
                    System.err.println("  count avail: "+String.valueOf(count));
                    System.err.println("  count read : "+String.valueOf(count_read));
                    System.err.print("  bytes (hex): ");
                    for (int i = -1; ++i<count; )
                    {
                        if (data[i]<0x10)
                            System.err.print("0");
                        System.err.print(Integer.toHexString(data[i])+" ");
                    }
                    System.err.println("");
                    return;
                }

                return;
            }

            // Data arriving while the service is disabled is not delivered. The same ioctl(303)
            // issued by the auto-disable step is sent here, and a failure event is posted instead.
            // The enabled flag is checked only once, before the loop, so records later in this
            // buffer are still delivered even if an earlier record auto-disables the device.
            if (!serviceState.getDeviceEnabled())
            {
                try
                {
                    posDevice.ioctl(303);
                }
                catch (PosException pe)
                {
                    // trying to flush delayed data when device is disabled
                    // just catch the exception and ignore
                }

                try
                {
                    getEventQueueManager().postEvent(new ErrorEvent(eventSource,
                                JposConst.JPOS_E_FAILURE,
                                0,
                                JposConst.JPOS_EL_INPUT,
                                JposConst.JPOS_ER_CLEAR));
                }
                catch (Exception e)
                { /* ignore */

                }
                return;
            }

            // pos is the offset of the current record. Each record is a header followed by its
            // label, and pos advances by their combined length. For example, with hdrLen 10 and
            // lblLen 12, the next record starts at 22.
            int pos = 0;
            while(pos < count)
            {
                PosScannerDataHdr hdr;
                try
                {
                    // A header running past the buffer end posts a failure event and then rethrows
                    // to the device's caller. Events for earlier records stay queued, and the
                    // remaining bytes are abandoned.
                    hdr = new PosScannerDataHdr(data, pos);
                }
                catch (ArrayIndexOutOfBoundsException aioobe)
                {
                    try
                    {
                        getEventQueueManager().postEvent(new ErrorEvent(eventSource,
                                    JposConst.JPOS_E_FAILURE,
                                    0,
                                    JposConst.JPOS_EL_INPUT,
                                    JposConst.JPOS_ER_CLEAR));
                    }
                    catch (Exception e)
                    { /* ignore */

                    }

                    if (dumpDiagnostics)
                    {
                        System.err.println("POSSScannerServiceImp.posmScanDataAvail: d2286 diagnostic info:");
                        System.err.println("  error: bad buffer");
                        System.err.println("  count avail: "+String.valueOf(count));
                        System.err.println("  count read : "+String.valueOf(count_read));
                        System.err.print("  bytes (hex): ");
                        for (int i = -1; ++i<count; )
                        {
                            if (data[i]<0x10)
                                System.err.print("0");
                            System.err.print(Integer.toHexString(data[i])+" ");
                        }
                        System.err.println("");
                    }

                    throw aioobe;
                }
                // header flags reporting a failed read
                if ((hdr.getFlags() & 0xc) != 0)
                {
                    try
                    {
                        getEventQueueManager().postEvent(new ErrorEvent(eventSource,
                                JposConst.JPOS_E_FAILURE,
                                0,
                                JposConst.JPOS_EL_INPUT,
                                JposConst.JPOS_ER_CLEAR));
                    }
                    catch (Exception e)
                    { /* ignore */

                    }
                }
                else
                {
                    // disable device as necessary
                    synchronized(serviceState)
                    {
                        // Holding the serviceState lock makes the AutoDisable check and
                        // setDeviceEnabled(false) one step relative to prepareToFire, which takes
                        // the same lock.
                        if (serviceState.getAutoDisable())
                        {
                            try
                            {
                                posDevice.ioctl(303);
                            }
                            catch (PosException pe)
                            { // if this fails for some reason we should proceed as ususal

                            }

                            // The enabled flag is cleared even when the ioctl call failed.
                            serviceState.setDeviceEnabled(false);
                        }
                    }

                    // fire JavaPOS event to user
                    try
                    {
                        // The event re-parses the header at pos and copies its own label bytes, so
                        // it keeps no reference to data.
                        POSSScannerDataEvent event = new POSSScannerDataEvent(data, pos, serviceState);
                        getEventQueueManager().postEvent(event);
                    }
                    catch (Exception e)
                    { /* ignore */

                    }
                }
                // Flagged records are skipped but still advance pos, so the loop continues with
                // the next record.
                pos += hdr.getHdrLen() + hdr.getLblLen();
            }

            debug.println("POSSScannerServiceImp.posmScanDataAvail(): Exit");
        }
    }

    /**
     * Pairs a DataEvent with scan values cached at construction. prepareToFire publishes those
     * values to serviceState, and doneFiring does nothing.
     */
    private class POSSScannerDataEvent
        implements JposEventContainer,
                   ScannerConst
    {
        private ScannerServiceState serviceState;
        /**
         * The status is 0 because POSS supplies no status value.
         */
        private DataEvent dataEvent; // packaged data event

        // cached scan data values
        private byte[] scanData = new byte[0];
        /**
         * After construction this refers to the same array as scanData, so ScanData and
         * ScanDataLabel receive identical bytes.
         */
        private byte[] scanDataLabel = new byte[0];
        private int scanDataType = SCAN_SDT_UNKNOWN;

        public POSSScannerDataEvent(byte[] data,
                int offset,
                ScannerServiceState serviceState)
        {
            this.serviceState = serviceState;

            // no status information from POSS
            dataEvent = new DataEvent(eventSource, 0);

            // fill cached scan data information from 'data'
            PosScannerDataHdr hdr = new PosScannerDataHdr(data, offset);
            // Maps the POSS label type to a ScannerConst data type. Several POSS codes collapse to
            // one value; for example, 4097 and 4098 both give 119. Any code not listed yields
            // SCAN_SDT_UNKNOWN.
            switch(hdr.getLblType())
            {
            case 4:
                scanDataType = 105;
                break;
            case 8:
                scanDataType = 106;
                break;
            case 128:
                scanDataType = 117;
                break;
            case 256:
                scanDataType = 116;
                break;
            case 512:
                scanDataType = 115;
                break;
            case 1024:
                scanDataType = 114;
                break;
            case 2048:
                scanDataType = 113;
                break;
            case 4096:
                scanDataType = 104;
                break;
            case 4097:
            case 4098:
                scanDataType = 119;
                break;
            case 8192:
                scanDataType = 103;
                break;
            case 8193:
            case 8194:
            case 8208:
                scanDataType = 118;
                break;
            case 16384:
                scanDataType = 102;
                break;
            case 16385:
            case 16386:
            case 16400:
                scanDataType = 112;
                break;
            case 32768:
                scanDataType = 101;
                break;
            case 32769:
            case 32770:
            case 32784:
                scanDataType = 111;
                break;
            case 65536:
                scanDataType = 110;
                break;
            case 131072:
                scanDataType = 109;
                break;
            case 262144:
                scanDataType = 108;
                break;
            case 524288:
                scanDataType = 107;
                break;
            default:
                scanDataType = SCAN_SDT_UNKNOWN;
                break;
            }

            // The label starts right after the header. With offset 22, hdrLen 10 and lblLen 12,
            // bytes 32 through 43 are copied.
            scanDataLabel = scanData = new byte[hdr.getLblLen()];
            System.arraycopy(data,
                    offset+hdr.getHdrLen(),
                    scanData,
                    0,
                    scanData.length);
        }

        public JposEvent getJposEvent()
        {
            return dataEvent;
        }

        public void prepareToFire()
        {
            // Locks the same monitor as the listener's auto-disable block, so the three properties
            // are set together.
            synchronized(serviceState)
            {
                // failures while copying the cached data into the state are ignored
                try
                {
                    serviceState.setScanData(scanData);
                    // When DecodeData is false, only ScanData is updated; ScanDataLabel and
                    // ScanDataType keep whatever values they held before.
                    if (serviceState.getDecodeData())
                    {
                        serviceState.setScanDataLabel(scanDataLabel);
                        serviceState.setScanDataType(scanDataType);
                    }
                }
                catch (Exception e)
                { /* ignore */

                }
            }
        }

        public void doneFiring()
        {
        }
    }
}
