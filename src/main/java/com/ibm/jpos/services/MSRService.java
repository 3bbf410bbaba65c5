/*
 * Exposes the properties and input methods of a magnetic stripe reader service by checking and
 * forwarding calls between an implementation object and a state object. Each getter locks the
 * MSRServiceState, calls isOpen() on it, may write a trace entry and returns the stored value.
 * Each setter is a synchronized method that traces, calls isOpen(), hands the value to the
 * MSRServiceImp and only then records it in the state. clearInput ties the implementation, the
 * event queue manager and the state together to drop pending input. Account numbers and raw track
 * bytes pass through masking helpers before they reach the trace.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.MSRService17;

/**
 * <code>MSRService</code> is an abstract class. Together with its implementation specific subclass
 * <code>MSRServiceImp</code> it makes up an implementation of the JavaPOS MSRService17 interface for reading data off a
 * Magnetic Stripe Reader. Property values are kept in <code>MSRServiceState</code>.
 * 
 * @see MSRServiceImp
 * @see MSRServiceState
 * @see DeviceService
 */
public abstract class MSRService extends DeviceService implements InputDeviceService, MSRService17
{
  /**
   * Returned by getDeviceCategory, which is final, so every subclass reports this same category
   * string.
   */
  public static final String MSR_DEVCAT = "com.ibm.jpos.services.MSRService";


  /**
   * Constructor for <code>MSRService</code>.
   */
  public MSRService(MSRServiceImp serviceImp)
  {
    super(serviceImp);
    // Installs a fresh MSRServiceState after the superclass has been handed the implementation.
    // getMSRServiceState casts whatever getDeviceServiceState returns to this type, so replacing
    // it with another state class would make every accessor here throw ClassCastException.
    this.setDeviceServiceState(new MSRServiceState());
  }


  public boolean getCapISO() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    // Getters hold the state object's monitor across the check, the trace and the read, so these
    // three steps form one block with respect to any other code that locks the same state object.
    synchronized( serviceState )
    {
      // The boolean result is discarded, so the read below goes ahead whenever this call returns
      // normally; only an exception from it stops the getter.
      serviceState.isOpen();
      // A trace entry carries the class name, the instance ID and a time measured from
      // DeviceService.getFsttmStamp(), followed by the method name and the value joined by a
      // comma, for example getCapISO,true.
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getCapISO,"+serviceState.getCapISO());
      return serviceState.getCapISO();
    }
  }


  public boolean getCapJISOne() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getCapJISOne,"+serviceState.getCapJISOne());
      return serviceState.getCapJISOne();
    }
  }


  public boolean getCapJISTwo() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getCapJISTwo,"+serviceState.getCapJISTwo());
      return serviceState.getCapJISTwo();
    }
  }


  public boolean getCapTransmitSentinels() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getCapTransmitSentinels,"+serviceState.getCapTransmitSentinels());
      return serviceState.getCapTransmitSentinels();
    }
  }


  public String getAccountNumber() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      // Only the account number goes through maskForTrace, so a value such as 1234567890 appears
      // in the trace as ******7890 while the caller still receives the full string.
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getAccountNumber,"+maskForTrace(serviceState.getAccountNumber()));
      return serviceState.getAccountNumber();
    }
  }


  public boolean getAutoDisable() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getAutoDisable,"+serviceState.getAutoDisable());
      return serviceState.getAutoDisable();
    }
  }


  /**
   * Setters are synchronized on the service instance, not on the state object. They trace the
   * requested value before the open check, so a rejected attempt is still logged.
   */
  public synchronized void setAutoDisable(boolean value) throws JposException
  {
    if( tracer.isOn() )
      this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"setAutoDisable,"+value);
    MSRServiceState serviceState = this.getMSRServiceState();
    serviceState.isOpen();

    // The implementation is told first. If it throws, the next line is skipped and the state keeps
    // its old value, so the state only records values the implementation accepted without an
    // exception.
    this.getMSRServiceImp().setAutoDisable(value);

    serviceState.setAutoDisable(value);
  }


  public int getDataCount() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getDataCount,"+serviceState.getDataCount());
      return serviceState.getDataCount();
    }
  }


  public boolean getDataEventEnabled() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getDataEventEnabled,"+serviceState.getDataEventEnabled());
      return serviceState.getDataEventEnabled();
    }
  }


  public synchronized void setDataEventEnabled(boolean value) throws JposException
  {
    if( tracer.isOn() )
      this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"setDataEventEnabled,"+value);
    MSRServiceState serviceState = this.getMSRServiceState();
    serviceState.isOpen();

    // Unlike the other setters, an unchanged value returns early without touching the
    // implementation or the event queue manager. The call is still traced and still passes through
    // isOpen().
    if( serviceState.getDataEventEnabled() == value )
    {
      // nothing needs to be done
      return;
    }
    else
    {
      // The order is implementation, then event queue manager, then state. A failure in either of
      // the first two leaves the stored flag unchanged, so getDataEventEnabled keeps reporting the
      // old value.
      this.getMSRServiceImp().setDataEventEnabled(value);
      // The event queue manager receives the same flag as the implementation, so both track the
      // new setting before the state records it.
      this.getEventQueueManager().setDataEventEnabled(value);
      serviceState.setDataEventEnabled(value);
    }

  }


  public boolean getDecodeData() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getDecodeData,"+serviceState.getDecodeData());
      return serviceState.getDecodeData();
    }
  }


  public synchronized void setDecodeData(boolean value) throws JposException
  {
    if( tracer.isOn() )
      this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"setDecodeData,"+value);
    MSRServiceState serviceState = this.getMSRServiceState();
    serviceState.isOpen();

    this.getMSRServiceImp().setDecodeData(value);

    serviceState.setDecodeData(value);
  }


  public int getErrorReportingType() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getErrorReportingType,"+serviceState.getErrorReportingType());
      return serviceState.getErrorReportingType();
    }
  }


  public synchronized void setErrorReportingType(int value) throws JposException
  {
    if( tracer.isOn() )
      this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"setErrorReportingType,"+value);
    MSRServiceState serviceState = this.getMSRServiceState();
    serviceState.isOpen();

    // No range check happens in this class. Any validation of the error reporting type is left to
    // the implementation's setter, and the state then stores the same int.
    this.getMSRServiceImp().setErrorReportingType(value);

    serviceState.setErrorReportingType(value);
  }


  public String getExpirationDate() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getExpirationDate,"+serviceState.getExpirationDate());
      return serviceState.getExpirationDate();
    }
  }


  public String getFirstName() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getFirstName,"+serviceState.getFirstName());
      return serviceState.getFirstName();
    }

  }


  public String getMiddleInitial() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getMiddleInitial,"+serviceState.getMiddleInitial());
      return serviceState.getMiddleInitial();
    }
  }


  public boolean getParseDecodeData() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getParseDecodeData,"+serviceState.getParseDecodeData());
      return serviceState.getParseDecodeData();
    }
  }


  public synchronized void setParseDecodeData(boolean value) throws JposException
  {
    if( tracer.isOn() )
      this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"setParseDecodeData,"+value);
    MSRServiceState serviceState = this.getMSRServiceState();
    serviceState.isOpen();

    this.getMSRServiceImp().setParseDecodeData(value);

    serviceState.setParseDecodeData(value);
  }


  public String getServiceCode() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getServiceCode,"+serviceState.getServiceCode());
      return serviceState.getServiceCode();
    }
  }


  public String getSuffix() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getSuffix,"+serviceState.getSuffix());
      return serviceState.getSuffix();
    }
  }


  public String getSurname() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getSurname,"+serviceState.getSurname());
      return serviceState.getSurname();
    }
  }


  public String getTitle() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getTitle,"+serviceState.getTitle());
      return serviceState.getTitle();
    }
  }


  public byte[] getTrack1Data() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      // Raw track bytes are traced only by their length through describeForTrace. For example, a
      // 76-byte track is logged as length=76, and a missing track as null.
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getTrack1Data,"+describeForTrace(serviceState.getTrack1Data()));
      return serviceState.getTrack1Data();
    }
  }


  public byte[] getTrack1DiscretionaryData() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getTrack1DiscretionaryData,"+describeForTrace(serviceState.getTrack1DiscretionaryData()));
      return serviceState.getTrack1DiscretionaryData();
    }
  }


  public byte[] getTrack2Data() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getTrack2Data,"+describeForTrace(serviceState.getTrack2Data()));
      return serviceState.getTrack2Data();
    }
  }


  public byte[] getTrack2DiscretionaryData() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getTrack2DiscretionaryData,"+describeForTrace(serviceState.getTrack2DiscretionaryData()));
      return serviceState.getTrack2DiscretionaryData();
    }
  }


  public byte[] getTrack3Data() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getTrack3Data,"+describeForTrace(serviceState.getTrack3Data()));
      return serviceState.getTrack3Data();
    }
  }


  public byte[] getTrack4Data() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getTrack4Data,"+describeForTrace(serviceState.getTrack4Data()));
      return serviceState.getTrack4Data();
    }
  }


  public int getTracksToRead() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getTracksToRead,"+serviceState.getTracksToRead());
      return serviceState.getTracksToRead();
    }
  }


  public synchronized void setTracksToRead(int value) throws JposException
  {
    if( tracer.isOn() )
      this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"setTracksToRead,"+value);
    MSRServiceState serviceState = this.getMSRServiceState();
    serviceState.isOpen();

    // The tracks value is passed on raw, as with the other int setter. If the implementation
    // rejects it with an exception, getTracksToRead keeps returning the previous value.
    this.getMSRServiceImp().setTracksToRead(value);

    serviceState.setTracksToRead(value);
  }


  public boolean getTransmitSentinels() throws JposException
  {
    MSRServiceState serviceState = this.getMSRServiceState();
    synchronized( serviceState )
    {
      serviceState.isOpen();
      if( tracer.isOn() )
        this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"getTransmitSentinels,"+serviceState.getTransmitSentinels());
      return serviceState.getTransmitSentinels();
    }
  }


  public synchronized void setTransmitSentinels(boolean value) throws JposException
  {
    if( tracer.isOn() )
      this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"setTransmitSentinels,"+value);
    MSRServiceState serviceState = this.getMSRServiceState();
    serviceState.isOpen();

    this.getMSRServiceImp().setTransmitSentinels(value);

    serviceState.setTransmitSentinels(value);
  }


  /**
   * Release is delegated wholesale to the superclass's releaseExclusive; this class adds no trace
   * entry or state change of its own here.
   */
  public synchronized void release() throws JposException
  {
    super.releaseExclusive();
  }


  public synchronized void clearInput() throws JposException
  {
    if( tracer.isOn() )
      this.enhTrace(super.getClass().getName(),this.getinstanceID(),this.gettimeStamp()-DeviceService.getFsttmStamp(),"clearInput");

    // This calls isOpenClaim, a different check from the isOpen() the property accessors use. Its
    // result is discarded, so only an exception stops the clear.
    this.getMSRServiceState().isOpenClaim();

    // The implementation is cleared first. If it throws, the queued events, the data count and the
    // state are all left as they were.
    this.getMSRServiceImp().clearInput();

    // remove queued data and error events
    this.getEventQueueManager().removeAllDataEvent();
    // Error events are purged along with data events, so an error that had not yet been delivered
    // is dropped too.
    this.getEventQueueManager().removeAllErrorEvent();
    // reset the data count as well
    this.getMSRServiceState().setDataCount(0);

    // After the data count is zeroed, the state ends at JPOS_S_IDLE whatever its value was before
    // the call.
    this.getMSRServiceState().setState(JposConst.JPOS_S_IDLE);
  }


  /**
   * Returns the implementation specific service. This is needed because this class is abstracted from the implementation specific
   * code.
   */
  protected MSRServiceImp getMSRServiceImp()
  {
    // The cast relies on the constructor having given the superclass an MSRServiceImp. Every
    // setter and clearInput reach the device through this method.
    return (MSRServiceImp)this.getDeviceServiceImp();
  }


  protected MSRServiceState getMSRServiceState()
  {
    // Every accessor reaches the MSR properties through this cast, which holds for the object the
    // constructor installs.
    return (MSRServiceState)this.getDeviceServiceState();
  }


  public final String getDeviceCategory()
  {
    // Because the method is final, subclasses cannot change the category reported for this
    // service.
    return MSR_DEVCAT;
  }


  /**
   * Masks all but the last four characters so that card numbers do not end up in the trace.
   */
  private static String maskForTrace(String value)
  {
    // A null value passes through unchanged, so the trace shows null rather than a masked string.
    if( value == null )
      return null;
    char[] masked = value.toCharArray();
    // A length above four keeps the last four characters visible. Shorter values keep none: 1234
    // becomes **** and 12345 becomes *2345.
    int visible = masked.length > 4 ? 4 : 0;
    // The loop stops at length minus visible. For 1234567890 it replaces indexes 0 to 5 and the
    // method returns ******7890.
    for( int i = 0; i < masked.length - visible; i++ )
      masked[i] = '*';
    return new String(masked);
  }


  /**
   * Describes raw track data by its length only, so that card data does not end up in the trace.
   */
  private static String describeForTrace(byte[] data)
  {
    // The array contents are never turned into text; only the length or the literal null reaches
    // the trace.
    return data == null ? "null" : "length=" + data.length;
  }
}
