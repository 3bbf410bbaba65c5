package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MSRParsedData;
import com.ibm.jpos.services.MSRServiceImp;
import com.ibm.jpos.services.MSRServiceState;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.Errno;
import com.ibm.poss.Msr;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosDevice;
import com.ibm.poss.PosException;
import com.ibm.poss.PosMsrDataHdr;
import com.ibm.poss.PosmMsrDataAvailListener;

import java.io.ByteArrayInputStream;

import jpos.JposException;
import jpos.MSRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * Implementation of the MSR service for the POSS environment.
 * <P>
 *
 * @see         POSSDeviceServiceImp
 */
public class POSSMSRServiceImp extends POSSDeviceServiceImp implements MSRServiceImp, Errno, PosDef, Msr
{
  /**
   * Debug instance that may be used to turn on generation of debug out by
   * setting the debug variable to true.
   */
  private Debug debug = new Debug (false);

  /**
   * <tt>MSRServiceState</tt> for this instance.
   */
  private MSRServiceState serviceState;

  /**
   * Event source for this device instance.
   */
  private Object eventSource;

  /**
   * POSS device instance that represents the physical device.
   */
  private PosDevice posDevice;


  //-------------------------------------------------------------------------
  // Private Constants
  //-------------------------------------------------------------------------

  /**
   * Track 1 type used when the first byte is 0x21 and no byte has either of
   * the two top bits set.
   */
  private static final char TRACKTYPE_A = 'A';

  /**
   * Track 1 type used when the first byte is 0x22 and no byte has either of
   * the two top bits set.
   */
  private static final char TRACKTYPE_B = 'B';

  /**
   * Track 1 type used for any other track 1 data.
   */
  private static final char TRACKTYPE_C = 'C';

  /**
   * Private constant used internally to indicate that the data for a track is
   * encoded in 4 bits.
   */
  private static final int TRACKENCODING_4BIT = 4;

  /**
   * Private constant used internally to indicate that the data for a track is
   * encoded in 6 bits.
   */
  private static final int TRACKENCODING_6BIT = 6;

  /**
   * Private constant used internally to indicate that the data for a track is
   * encoded in 7 bits or in an unrecognized format.
   */
  private static final int TRACKENCODING_7BIT = 7;

  //-------------------------------------------------------------------------
  // MSR Service Constructor and Life-cycle Methods
  //-------------------------------------------------------------------------

  /**
   * The POSS specific constructor for this instance.
   * <p>
   * @param serviceAbstraction The <tt>DeviceServiceAbstraction</tt> for this
   * device instance.
   * @throws JposException  Indicates any initialization error.
   */
  protected POSSMSRServiceImp (DeviceServiceAbstraction serviceAbstraction) throws JposException
  {
    super (serviceAbstraction);

    debug.println ("POSSMSRServiceImp.POSSMSRServiceImp: Entry");

    // Set up the objects needed to handle the data availability events
    // from the POSS MSR driver.
    posDevice = getPosDevice();
    // The listener reads serviceState, which open sets and close clears. It stays installed until
    // deleteImp removes it.
    posDevice.setPosmMsrDataAvailListener (new PosDeviceListener ());

    debug.println ("POSSMSRServiceImp.POSSMSRServiceImp: Exit");
  }


  /**
   * This method is ignored.
   * @param autoDisable The autoDisable value.
   * @throws JposException Specifies any JavaPOS exception.
   */
  public void setAutoDisable (boolean autoDisable) throws JposException
  {
  }

  /**
   * This method is ignored.
   * @param dataEventEnabled The dataEventEnabled value.
   * @throws JposException Specifies any JavaPOS exception.
   */
  public void setDataEventEnabled (boolean dataEventEnabled) throws JposException
  {
  }

  /**
   * This method is ignored.
   * @param decodeData The decodeData value.
   * @throws JposException Specifies any JavaPOS exception.
   */
  public void setDecodeData (boolean decodeData) throws JposException
  {
  }

  /**
   * This method is ignored.
   * @param errorReportingType The errorReportingType value.
   * @throws JposException Specifies any JavaPOS exception.
   */
  public void setErrorReportingType (int errorReportingType) throws JposException
  {
  }

  /**
   * This method is ignored.
   * @param parseDecodeData The parseDecodeData value.
   * @throws JposException Specifies any JavaPOS exception.
   */
  public void setParseDecodeData (boolean parseDecodeData) throws JposException
  {
  }

  /**
   * This method is ignored.
   * @param tracksToRead The tracksToRead value.
   * @throws JposException Specifies any JavaPOS exception.
   */
  public void setTracksToRead (int tracksToRead) throws JposException
  {
  }

  /**
   * This method is ignored.
   * @param transmitSentinels The transmitSentinels value.
   * @throws JposException Specifies any JavaPOS exception.
   */
  public void setTransmitSentinels (boolean transmitSentinels) throws JposException
  {
  }

  /**
   * Opens this MSR device and keeps its service state and event source.
   * <p>
   * @param logicalName Name used for configuration lookup and to allow access
   * to multiple devices of the same type in a topology.
   * @param eventCallbacks The event callbacks for this device.
   * @throws JposException Specifies any JavaPOS exception.
   */
  public void open (String logicalName, EventCallbacks eventCallbacks) throws JposException
  {
    super.open (logicalName, eventCallbacks);

    debug.println ("POSSMSRServiceImp.open: Entry");

    // This is read after super.open, because the service state is obtained from the base class
    // open.
    serviceState = (MSRServiceState) getDeviceServiceState();

    eventSource = eventCallbacks.getEventSource();

    debug.println ("POSSMSRServiceImp.open: Entry");

  }

  /**
   * Closes the device and releases the service state and event source.
   *
   * @throws JposException Specifies any JavaPOS exception.
   */
  public synchronized void close() throws JposException
  {
    super.close();

    debug.println ("POSSMSRServiceImp.close: Entry");

    // Remove the service state object and the event source
    this.serviceState = null;
    // This is cleared only after super.close has finished.
    this.eventSource = null;

    debug.println ("POSSMSRServiceImp.close: Exit");
  }

  /**
   * This method is ignored.
   *
   * @throws JposException Specifies any JavaPOS exception.
   */
  public void clearInput() throws JposException
  {
  }

  /**
   * Deletes this instance and removes the data available listener.
   *
   * @throws JposException Specifies any JavaPOS exception.
   */
  public synchronized void deleteImp() throws JposException
  {
    super.deleteImp();

    // The listener is detached after the base class has deleted its part, so no further driver
    // callback reaches this instance.
    posDevice.setPosmMsrDataAvailListener(null);
  }

  //------------------------------------------------------------------------
  // Protected final methods
  //------------------------------------------------------------------------

  /**
   * Return the device class name to be used for creation of the
   * <tt>PosDevice</tt> instance.
   * <p>
   * @return The canonical device class (without a device id trailing) such as
   * <tt>PosKR</tt>.
   */
  protected String getPOSSDeviceClass()
  {
    debug.println ("POSSMSRServiceImp.getPOSSDeviceClass: Entry");

    // Return the canonical POSS device name.
    debug.println ("POSSMSRServiceImp.getPOSSDeviceClass: Exit");
    // The canonical POSS device class name for the MSR.
    return ("PosMsr");
  }

  /**
   * Return <tt>true</tt> indicating that this device class is lockable.
   * <p>
   * @return Returns <tt>true</tt> indicating that this device class is
   * lockable.
   */
  protected final boolean isLockableDevice()
  {
    // MSR devices are always treated as lockable.
    return (true);
  }

//---------------------------------------------------------------------------
// POSSMSREventContainer Object Class
//---------------------------------------------------------------------------

  /**
   * Event container that builds the MSR data or error event from the raw
   * POSS data and applies the track data to the <code>ServiceState</code>
   * before the event is fired.
   */
  private class POSSMSREventContainer implements JposEventContainer, MSRConst, MSRParsedData
  {

    //-----------------------------------------------------------------------
    // JposEventContainer Event Queue Interface
    //-----------------------------------------------------------------------

    /**
     * Called before the event is fired locally.  Copies the data of this
     * container to the service state.
     */
    public void prepareToFire()
    {
      debug.println ("POSSMSRServiceImp$POSSMSREventContainer.prepareToFire: Entry");

      // If this was an error event...
      if (jposEvent instanceof ErrorEvent && (errorReportingType == MSR_ERT_CARD)) {
        // Don't bother setting the device state objects because the data
        // associated with this object is not going to be accessible anyway.
      }

      // Otherwise, set the device state objects with the data from this
      // object.
      else {
        try {
          // Copies happen only here, just before firing, so the service state always holds the
          // data of the event about to be delivered. In card mode an error event leaves the
          // previous values in place.
          serviceState.setAccountNumber (this.accountNumber);
          serviceState.setExpirationDate (this.expirationDate);
          serviceState.setFirstName (this.firstName);
          serviceState.setMiddleInitial (this.middleInitial);
          serviceState.setServiceCode (this.serviceCode);
          serviceState.setSuffix (this.suffix);
          serviceState.setSurname (this.surname);
          serviceState.setTitle (this.title);
          // If track J data are available, report them rather than track 1 data.
          if (trackJData.length > 0) {
            // A non-empty track J replaces track 1 in Track1Data, matching the low byte of the
            // data event status.
            serviceState.setTrack1Data (trackJData);
          }
          else {
            serviceState.setTrack1Data (track1Data);
          }
          serviceState.setTrack1DiscretionaryData (track1DiscretionaryData);
          serviceState.setTrack2Data (track2Data);
          serviceState.setTrack2DiscretionaryData (track2DiscretionaryData);
          serviceState.setTrack3Data (track3Data);
        }
        catch (Exception e) {
        }
      }
      debug.println ("POSSMSRServiceImp$POSSMSREventContainer.prepareToFire: Exit");
    }

    /**
     * Called after the event is fired locally.
     */
    public void doneFiring()
    {
      debug.println ("POSSMSRServiceImp$POSSMSREventContainer.doneFiring: Entry");

      // Nothing to really flush since we didn't allocate any data objects.

      debug.println ("POSSMSRServiceImp$POSSMSREventContainer.doneFiring: Entry");
    }

    /**
     * Returns the <tt>JposEvent</tt> contained by this container.
     * <p>
     * @return The <tt>JposEvent</tt> contained by this container.
     */
    public JposEvent getJposEvent()
    {
      debug.println ("POSSMSRServiceImp$POSSMSREventContainer.getJposEvent: Entry");

      debug.println ("POSSMSRServiceImp$POSSMSREventContainer.getJposEvent: Exit");
      return (jposEvent);
    }

    /**
     * Constructor used by the <tt>POSSMSRServiceImp</tt> to
     * generate this event and the data objects which hang from it.
     */
    public POSSMSREventContainer (short dataLength)
    {
      byte[] byteData;
      PosMsrDataHdr dataHeader;
      short posmsgLength;
      int tracksToRead = 0;

      try {

        // Get the error reporting type and the set of tracks to be read.
        // The tracks-to-read value maps directly to the POSS track bits.
        errorReportingType = serviceState.getErrorReportingType();
        // JavaPOS track selections are mapped onto the POSS track bits. For example, MSR_TR_1_3
        // becomes 1 | 4 = 5. Any value not listed leaves 0.
        switch (serviceState.getTracksToRead ()) {

          case MSR_TR_1: {
            tracksToRead = 1;
            break;
          }

          case MSR_TR_2: {
            tracksToRead = 2;
            break;
          }

          case MSR_TR_1_2: {
            tracksToRead = 3;
            break;
          }

          case MSR_TR_3: {
            tracksToRead = 4;
            break;
          }

          case MSR_TR_1_3: {
            tracksToRead = 5;
            break;
          }

          case MSR_TR_2_3: {
            tracksToRead = 6;
            break;
          }

          case MSR_TR_1_2_3: {
            tracksToRead = 7;
            break;
          }

          default: {
            break;
          }
        }

        // Add track J to the set of tracks to read if track 1 was requested
        // and this device supports the reading of JIS-II data.
        if (((tracksToRead & 1) != 0) && serviceState.getCapJISTwo()) {
          // Track J is added only when track 1 was requested and the device reports JIS-II
          // capability. Its data later takes the place of track 1 in Track1Data and in the status
          // length.
          tracksToRead |= 8;
        }

        // Read the available tracks of data from the POSS raw data buffer.
        byteData = new byte[dataLength];

        // Read in the data buffer.
        try {
          // A failing read is ignored. The buffer keeps the contents it was created with, which
          // the record loop then parses.
          posDevice.read(byteData);
        }
        catch(PosException e){ }
        // Parse the data to retrieve the tracks available in this instance
        // of raw data.  Each track record is an 8-byte header followed by
        // the track data.
        for (int i=0; i<dataLength; i+=(8+posmsgLength)) {
          // Each record is an 8-byte header followed by its track bytes, and the loop steps over
          // both. For records of 40 and 20 bytes, headers sit at 0 and 48, and the next record
          // would start at 76. Records for tracks that were not requested are still stepped over.
          dataHeader = new PosMsrDataHdr(byteData, i);
          int nTrackType = dataHeader.getTrack();
          posmsgLength = dataHeader.getLength();
          int nStatus = dataHeader.getFlags();
          if (debug.isOn()) {
            debug.print("Track type: ");
            switch(nTrackType) {
               case 1:
                  debug.println("PosTRACK_1");
                  break;
               case 2:
                  debug.println("PosTRACK_2");
                  break;
               case 4:
                  debug.println("PosTRACK_3");
                  break;
               case 8:
                  debug.println("PosTRACK_J");
                  break;
               default:
                  break;
            }
          }
          // Track bits are 1, 2, 4 and 8 for tracks 1, 2, 3 and J. Only records whose bit is in
          // tracksToRead are copied, so with the default of 0 nothing is copied and the check
          // below turns the read into an error event.
          if ((nTrackType & tracksToRead) != 0)
          {
            // Bit 0 of the flags marks a read error for this track.
            if ((nStatus & 1) == 0)
            {
              // If there is data for this track, copy it from the raw buffer.
              if (posmsgLength > 0) {

                switch (nTrackType)
                {
                  case 1: {
                    track1Data = new byte[posmsgLength];
                    System.arraycopy (byteData, i + 8, track1Data, 0, posmsgLength);
                    break;
                  }

                  case 2: {
                    track2Data = new byte[posmsgLength];
                    System.arraycopy (byteData, i + 8, track2Data, 0, posmsgLength);
                    break;
                  }

                  case 4: {
                    track3Data = new byte[posmsgLength];
                    System.arraycopy (byteData, i + 8, track3Data, 0, posmsgLength);
                    break;
                  }

                  case 8: {
                    trackJData = new byte[posmsgLength];
                    System.arraycopy (byteData, i + 8, trackJData, 0, posmsgLength);
                    break;
                  }

                  default: {
                    break;
                  }
                }
              }
            }
            else {
              // When bit 0 of a record's flags is set, the event becomes an error event. In card
              // mode every track collected so far is emptied and the break leaves the record loop.
              // In other modes the loop keeps copying the remaining tracks, but jposEvent is no
              // longer null, so no data event is built.
              jposEvent = new ErrorEvent(eventSource, 111, 0, 2, 12);
              // If an error was reported, clear all track data if the error
              // reporting type is card.
              if (errorReportingType == MSR_ERT_CARD) {
                if (track1Data.length != 0) {
                  track1Data = new byte[0];
                }
                if (track2Data.length != 0) {
                  track2Data = new byte[0];
                }
                if (track3Data.length != 0) {
                  track3Data = new byte[0];
                }
                if (trackJData.length != 0) {
                  trackJData = new byte[0];
                }
                break;
              }
            }
          }
        }

        // If we didn't have an error, and no data was read, there was an
        // error.
        if (jposEvent == null && track1Data.length == 0 && track2Data.length == 0 && track3Data.length == 0 && trackJData.length == 0) {
          // Even without a flagged record, an empty read is reported as the same error event. This
          // also happens when no requested track was present.
          jposEvent = new ErrorEvent(eventSource, 111, 0, 2, 12);
        }

        // Determine the track 1 type from its leading byte: 'A' for 0x21,
        // 'B' for 0x22, and 'C' for anything else or when any byte has
        // either of the two top bits set.
        if (track1Data.length > 0) {
          // The type is decided on the raw bytes, before the 6-bit conversion below. Done
          // afterwards, a leading 0x21 would already read 0x41 and always give 'C'.
          switch (track1Data[0]) {
            case 0x21: {
              track1Type = TRACKTYPE_A;
              for (int i=track1Data.length-1; i>=0; --i) {
                if ((track1Data[i] & 0xC0) != 0) {
                  track1Type = TRACKTYPE_C;
                  break;
                }
              }
              break;
            }

            case 0x22: {
              track1Type = TRACKTYPE_B;
              for (int i=track1Data.length-1; i>=0; --i) {
                if ((track1Data[i] & 0xC0) != 0) {
                  track1Type = TRACKTYPE_C;
                  break;
                }
              }
              break;
            }

            default: {
              track1Type = TRACKTYPE_C;
              break;
            }
          }
        }

        if (serviceState.getDecodeData()) {
          debug.println ("POSSMSRServiceImp: decoding track 1");
          debug.println ("POSSMSRServiceImp: track1Data.length: " + track1Data.length);
          // Determine the encoding type for the track 1 text data and, for
          // 6-bit encoded data, convert it to 7 bit data.
          if (track1Data.length > 0) {
            // Track 1 counts as 6-bit only if no byte has either of the two top bits set and it
            // starts with 0x21 or 0x22. Anything else stays as read.
            track1Encoding = TRACKENCODING_6BIT;
            for (int i=0, iCheckLimit=track1Data.length; i<iCheckLimit; i++) {
              if ((track1Data[i] & 0xC0) != 0) {
                track1Encoding = TRACKENCODING_7BIT;
                break;
              }
            }
            // 6-bit data must start with 0x21 or 0x22; otherwise treat it
            // as 7-bit data.
            if (track1Encoding == TRACKENCODING_6BIT) {
              if (track1Data[0] != 0x21 && track1Data[0] != 0x22) {
                track1Encoding = TRACKENCODING_7BIT;
              }
            }
            // If the data is 6-bit, convert it to 7-bit.
            if (track1Encoding == TRACKENCODING_6BIT) {
              for (int i=0, iCheckLimit=track1Data.length; i<iCheckLimit; i++) {
                // The conversion works in place on the bytes later copied to the service state and
                // handed to the parser. For example, 0x21 becomes 0x41 and 0x3F becomes 0x5F.
                track1Data[i] += 0x20;
              }
            }
          }
          // Determine the encoding type for the track2 data and, for
          // 4-bit encoded data, convert it to 7 bit data.
          track2Encoding = TRACKENCODING_4BIT;
          // Track 2 has no length guard. When it is empty, both loops run zero times and the
          // encoding simply stays 4-bit.
          for (int i=0, iCheckLimit=track2Data.length; i<iCheckLimit; i++) {
            if ((track2Data[i] & 0xF0) != 0) {
              track2Encoding = TRACKENCODING_7BIT;
              break;
            }
          }
          // Convert the track 2 data to 7-bit format if originally 4-bit.
          if (track2Encoding == TRACKENCODING_4BIT) {
            for (int i=0, iCheckLimit=track2Data.length; i<iCheckLimit; i++) {
              // Each byte is below 0x10 here, so it becomes an ASCII character from 0x30 upward.
              // For example, 0x05 becomes 0x35 and 0x0D becomes 0x3D.
              track2Data[i] += 0x30;
            }
          }
          // Determine the encoding type for the track3 data and, for
          // 4-bit encoded data, convert it to 7 bit data.
          if (track3Data.length > 0) {
            track3Encoding = TRACKENCODING_4BIT;
            for (int i=0, iCheckLimit=track3Data.length; i<iCheckLimit; i++) {
              // Any byte with a bit set in the high nibble makes the whole track count as already
              // 7-bit, and it is left unchanged.
              if ((track3Data[i] & 0xF0) != 0) {
                track3Encoding = TRACKENCODING_7BIT;
                break;
              }
            }
            // Convert the track 3 data to 7-bit format if originally 4-bit.
            if (track3Encoding == TRACKENCODING_4BIT) {
              for (int i=0, iCheckLimit=track3Data.length; i<iCheckLimit; i++) {
                track3Data[i] += 0x30;
              }
            }
          }
        }

        // If the parseDecodeData property is True,
        // parse the track 1 and track 2 data into JavaPOS-specified data
        // fields.
        if (serviceState.getParseDecodeData ()) {
          if (track1Data.length > 0) {
            // Parsing runs after decoding, so it sees the converted bytes when decodeData is true.
            // Track 1 is parsed with identifier 1 and fills this container through the
            // MSRParsedData setters.
            msrDataParser = new POSSMSRDataParser (new ByteArrayInputStream (track1Data));
            msrDataParser.start (1, this);
          }
          if (track2Data.length > 0) {
            // The parser is null here only when track 1 was empty. Otherwise the same parser is
            // reinitialised on track 2.
            if (msrDataParser == null) {
              msrDataParser = new POSSMSRDataParser(new ByteArrayInputStream(track2Data));
            } else {
              msrDataParser.ReInit (new ByteArrayInputStream (track2Data));
            }
            msrDataParser.start (2, this);
          }
        }

        if (jposEvent == null) {
          // Pack the track lengths into the data event status.
          int status = 0;
          if (trackJData.length > 0) {
            status |= trackJData.length & 0xFF;
          } else {
            status |= track1Data.length & 0xFF;
          }
          status |= (track2Data.length << 8) & 0xFF00;
          status |= (track3Data.length << 16) & 0xFF0000;
          jposEvent = new DataEvent(eventSource, status);
        }
      }

      // If an exception occurs at any time during the parsing of the raw
      // data event, create an error event and clear the data of this
      // container only if the error reporting type is card.
      catch (Exception e) {
        // Any exception thrown while building the event ends as an error event. In card mode every
        // track and parsed field is reset to empty, so prepareToFire has nothing left to report.
        jposEvent = new ErrorEvent(eventSource, 111, 0, 2, 12);
        if (errorReportingType == MSR_ERT_CARD) {
          track1Data = new byte[0];
          track2Data = new byte[0];
          track3Data = new byte[0];
          trackJData = new byte[0];
          accountNumber = "";
          expirationDate = "";
          firstName = "";
          middleInitial = "";
          serviceCode = "";
          suffix = "";
          surname = "";
          title = "";
          track1Data = new byte[0];
          track1DiscretionaryData = new byte[0];
          track2Data = new byte[0];
          track2DiscretionaryData = new byte[0];
          track3Data = new byte[0];
          trackJData = new byte[0];
        }
      }

      // In any case the event is created, if the autoDisable property of the
      // service state object is true, disable the device.
      finally {
        // This runs after both success and failure, under the service state lock. Only a non-error
        // event with autoDisable set issues ioctl 303 and marks the device disabled. Every other
        // outcome, errors included, re-arms the driver with ioctl 306 and marks the device
        // enabled.
        synchronized (serviceState) {
          // If we have some kind of data event to be fired, disable the device
          // if autoDisable is true.
          if ((jposEvent != null) && !(jposEvent instanceof ErrorEvent) && serviceState.getAutoDisable()) {
            try {
              posDevice.ioctl(303);
            }
            catch(PosException e) { }
            serviceState.setDeviceEnabled (false);
          }
          // Re-arm the POSS MSR driver for additional data.
          else {
            try {
              posDevice.ioctl(306);
            }
            catch (PosException e) { }
            serviceState.setDeviceEnabled (true);
          }
        }

        debug.println ("POSSMSRServiceImp$POSSMSREventContainer.POSSMSREventContainer: Exit");
      }
    }


    // Implementation of MSRParsedData interface
    public String getAccountNumber () {
      return accountNumber;
    }

    public String getExpirationDate () {
      return expirationDate;
    }

    public String getFirstName () {
      return firstName;
    }

    public String getMiddleInitial () {
      return middleInitial;
    }

    public String getServiceCode () {
      return serviceCode;
    }

    public String getSuffix () {
      return suffix;
    }

    public String getSurname () {
      return surname;
    }

    public String getTitle () {
      return title;
    }

    public byte[] getTrack1DiscretionaryData () {
      return track1DiscretionaryData;
    }

    public byte[] getTrack2DiscretionaryData () {
      return track2DiscretionaryData;
    }

    public void setAccountNumber (String accountNumber) {
      this.accountNumber = accountNumber;
    }

    public void setExpirationDate (String expirationDate) {
      this.expirationDate = expirationDate;
    }

    public void setFirstName (String firstName) {
      this.firstName = firstName;
    }

    public void setMiddleInitial (String middleInitial) {
      this.middleInitial = middleInitial;
    }

    public void setServiceCode (String serviceCode) {
      this.serviceCode = serviceCode;
    }

    public void setSuffix (String suffix) {
      this.suffix = suffix;
    }

    public void setSurname (String surname) {
      this.surname = surname;
    }

    public void setTitle (String title) {
      this.title = title;
    }

    public void setTrack1DiscretionaryData (byte[] track1DiscretionaryData) {
      this.track1DiscretionaryData = track1DiscretionaryData;
    }

    public void setTrack2DiscretionaryData (byte[] track2DiscretionaryData) {
      this.track2DiscretionaryData = track2DiscretionaryData;
    }




    //-----------------------------------------------------------------------
    // POSSMSREventContainer Data
    //-----------------------------------------------------------------------

    private char track1Type = TRACKTYPE_C;
    /**
     * These encodings are only set when decodeData is true. Track 1 defaults to 6-bit and tracks 2
     * and 3 to 4-bit.
     */
    private int track1Encoding    = TRACKENCODING_6BIT;
    private int track2Encoding    = TRACKENCODING_4BIT;
    private int track3Encoding    = TRACKENCODING_4BIT;
    private POSSMSRDataParser msrDataParser;
    /**
     * Holds the actual jpos event.
     */
    private JposEvent jposEvent;
    /**
     * Card mode is the default until the constructor reads the actual reporting type from the
     * service state.
     */
    private int errorReportingType = MSR_ERT_CARD;


    private String   accountNumber = "";
    private String   expirationDate = "";
    private String   firstName = "";
    private String   middleInitial = "";
    private String   serviceCode = "";
    private String   suffix = "";
    private String   surname = "";
    private String   title = "";
    /**
     * All track and parsed fields start empty rather than null. The length checks and the
     * card-mode clearing depend on that.
     */
    private byte[] track1Data = new byte[0];
    private byte[] track1DiscretionaryData = new byte[0];
    private byte[] track2Data = new byte[0];
    private byte[] track2DiscretionaryData = new byte[0];
    private byte[] track3Data = new byte[0];
    private byte[] trackJData = new byte[0];

  }

  //-------------------------------------------------------------------------
  // PosDeviceListener Interface Implementation
  //-------------------------------------------------------------------------

  /**
   * Implementation of the PosDeviceListener interface used internally to
   * process POSS data available events.
   */
  private class PosDeviceListener implements PosmMsrDataAvailListener
  {
    //-----------------------------------------------------------------------
    // PosDeviceListener Interface Implementation
    //-----------------------------------------------------------------------

    /**
     * Invoked when the POSS MSR driver has data available.
     */
    public void posmMsrDataAvail (short dataLength)
    {
      debug.println ("POSSMSRServiceImp.posmMSRDataAvail: Entry");

      // If the POS device is enabled, post a new event container to the event
      // queue to generate a MSR data event in the JavaPOS environment to be
      // processed by the application.
      if (serviceState.getDeviceEnabled()) {
        try {
          // The container constructor does the read, parsing and re-arm right here in the driver
          // callback, before posting. If building or posting throws, the driver is still re-armed
          // with ioctl 306.
          getEventQueueManager().postEvent (new POSSMSREventContainer (dataLength ));
        }
        catch(Exception e){
          try {
              posDevice.ioctl(306);
          }
          catch (PosException e2) { }
        }
      }

      // Otherwise, if the POS device is disabled, just ignore the event by
      // reading it from the queue.
      else {
        // Read the 1st raw data buffer queued to the MSR device.
        byte[] rawData = new byte[dataLength];
        try {
          posDevice.read(rawData);
        }
        catch(PosException e){ }
      }

      debug.println ("POSSMSRServiceImp.posmMSRDataAvail: Exit");
    }
   }
}
