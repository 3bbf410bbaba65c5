/*
 * Runs a magnetic stripe reader service over a device handle: it sets which tracks the hardware
 * reads, turns hardware data and error events into JavaPOS events, and writes card data through
 * directIO. A card read enters at handleDataEventOccurred and goes to processData, then to
 * convertMSRDataEventToJposEvent. That method fills the shared track fields with the requested
 * tracks, may decode and parse them, and packs the track lengths into a status. The resulting
 * event is wrapped in a container that snapshots the track bytes and parsed data and copies them
 * into the service state at prepareToFire. The chosen tracks live in localTracksToRead and are
 * sent to the hardware on enable, on a change while enabled, and after each write.
 */
package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.DirectIO;
import com.ibm.jpos.services.MSRParsedData;
import com.ibm.jpos.services.MSRService;
import com.ibm.jpos.services.MSRServiceState;
import com.ibm.jpos.services.msr.DefaultMSRParsedData;
import com.ibm.jpos.services.msr.MSRDataParser;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.HandleException;
import com.ibm.posj.MSRCmd;
import com.ibm.posj.MSRHandle;
import com.ibm.posj.SystemCmd;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.MSRDataEvent;

import java.io.ByteArrayInputStream;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSRConst;
import jpos.events.JposEvent;

/**
 * The track fields and msrParsedData are shared by all reads and replaced on each card, so every
 * event container takes its own copy when it is built and does not read these fields later.
 */
public class MSRServiceImp extends AbstractDeviceServiceImp implements com.ibm.jpos.services.MSRServiceImp, JposConst, MSRConst, DirectIO { 

	// class level Tracer
    private Tracer tracer  = TracerFactory.getInstance().createTracer("MSR");

	// class level byte[] instances for tracks
	private byte[] track1Data = new byte[0], 
	               track2Data = new byte[0], 
	               track3Data = new byte[0],
	               trackJData = new byte[0];
	
	// track type
	protected byte track1Type = TRACKTYPE_C;	
	// TracksToRead that is managed by this service. Will be
	// updated when TracksToRead property is updated
	protected int localTracksToRead = MSR_TR_1_2_3;
	//MSRParsedData
	protected MSRParsedData msrParsedData = null;
	//MSRDataParser
	protected MSRDataParser msrDataParser = null;
	//Track encoding
	protected int track1Encoding = TRACKENCODING_6BIT;
	protected int track2Encoding = TRACKENCODING_4BIT;
	protected int track3Encoding = TRACKENCODING_4BIT;
	
	//Class Constants
	
	public static final int MSR_TR_1_3_4 = 13;
	
	//Track type
	public static final byte  TRACKTYPE_A = 65, 
							  TRACKTYPE_B = 66,
							  TRACKTYPE_C = 67;
	
	// Track numbers
	public static final byte TRACK_ONE_NUMBER = 1, 
							 TRACK_TWO_NUMBER = 2, 
							 TRACK_THREE_NUMBER = 3,
							 TRACK_FOUR_NUMBER = 4;
	
	// ascii offset
	public static final byte ASCII_OFSET_ALPHA = ' ',
							 ASCII_OFSET_NUMERIC = '0'; 
	
	// default DataEvent status
	public static final int DEFAULT_DATAEVENT_STATUS = 0; 
	
	// misc
	public static final byte FIRST_BYTE = 0;
	
	//Track encoding
	public static final byte TRACKENCODING_4BIT = 4,
							 TRACKENCODING_6BIT = 6,
							 TRACKENCODING_7BIT = 7,
							 TRACKENCODING_8BIT = 8;
							 
	/**
	 * The three byte masks keep each track length in its own byte of the DataEvent status built by
	 * makeStatus; WRITE_MAX_CHARS is the most characters doWriteMSRData sends.
	 */
	public static final int TRACKENCODING_8BIT_MASK = 0x80,
							TRACKENCODING_7BIT_MASK = 0xC0,
							TRACKENCODING_5BIT_MASK = 0xF0,
							WRITE_MAX_CHARS = 69,
							BYTE__FOUR_MASK = 0xFF,
							BYTE_THREE_MASK = 0xFF00,
							BYTE_TWO_MASK 	= 0xFF0000,
							ONE_BYTE = 8,
							TWO_BYTES = 16;
	
	//Error Message Constants
	//DirectIO
	public static final String DIRECTIO_NOT_SUPPORTED = "DirectIO method is not supported";
	//Error while processing data received from the device
	public static final String ERROR_PROCESSING_DATA = "Error occurred while processing data";
	//MSR rejected the command
	public static final String MSR_REJECTED_COMMAND  	   =	"MSR rejected the command";	
	//Too much data received from card
	public static final String TOO_MUCH_DATA_RECEIVED	 =	"Too much data received from card";
    //Invalid Status length received from MSR
	public static final String MSR_INVALID_STATUS_LENGTH = "Invalid Status length received from MSR";
	//MSR disconnected
	public static final String MSR_DEVICE_DISCONNECTION_ERROR = "MSR disconnected";
	
	
	// inner class to hold all the data (1 dataevent / 1 errorevent)
	private class MSRDataEventContainer implements JposEventContainer {
		/**
		 * The track arrays at the bottom of this class are sized from the same shared fields by
		 * initializers that run before this body, so each arraycopy fits exactly. parsedData keeps
		 * the reference that convertMSRDataEventToJposEvent or parseData has just created, and the
		 * next read replaces it with a new object.
		 */
		public MSRDataEventContainer(JposEvent jposEvent) {
			this.dataEvent = (jpos.events.DataEvent)jposEvent;
			this.parsedData = msrParsedData;
			System.arraycopy(track1Data, 0, track1, 0, track1Data.length);
			System.arraycopy(track2Data, 0, track2, 0, track2Data.length);
			System.arraycopy(track3Data, 0, track3, 0, track3Data.length);
			System.arraycopy(trackJData, 0, trackJ, 0, trackJData.length);
		}
		public JposEvent getJposEvent() { return dataEvent; }
		/**
		 * Called just before the event is delivered, so the state shows this card's data and not
		 * whatever a later read has put in the shared fields.
		 */
		public void prepareToFire() {
			getState().setAccountNumber(parsedData.getAccountNumber());
			getState().setExpirationDate(parsedData.getExpirationDate());
			getState().setFirstName(parsedData.getFirstName());
			getState().setMiddleInitial(parsedData.getMiddleInitial());
			getState().setServiceCode(parsedData.getServiceCode());
			getState().setSuffix(parsedData.getSuffix());
			getState().setSurname(parsedData.getSurname());
			getState().setTitle(parsedData.getTitle());
			getState().setTrack1Data(this.track1);
			getState().setTrack1DiscretionaryData(parsedData.getTrack1DiscretionaryData());
			getState().setTrack2Data(this.track2);
			getState().setTrack2DiscretionaryData(parsedData.getTrack2DiscretionaryData());
			getState().setTrack3Data(this.track3);
			getState().setTrack4Data(this.trackJ);
		}
		/**
		 * A data event needs no follow-up once it has been delivered.
		 */
		public void doneFiring() { }
		private jpos.events.DataEvent dataEvent = null;
		private MSRParsedData parsedData = null;
		private byte[] track1 = new byte[track1Data.length],
						track2 = new byte[track2Data.length],
						track3 = new byte[track3Data.length],
						trackJ = new byte[trackJData.length];
	}
	
	// inner class to hold all the data (1 dataevent / 1 errorevent)
	private class MSRErrorEventContainer implements JposEventContainer {
		public MSRErrorEventContainer(JposEvent jposEvent) {
			this.errorEvent = (jpos.events.ErrorEvent)jposEvent;
			this.parsedData = msrParsedData;
			System.arraycopy(track1Data, 0, track1, 0, track1Data.length);
			System.arraycopy(track2Data, 0, track2, 0, track2Data.length);
			System.arraycopy(track3Data, 0, track3, 0, track3Data.length);
			System.arraycopy(trackJData, 0, trackJ, 0, trackJData.length);
		}
		public JposEvent getJposEvent() { return errorEvent; }
		public void prepareToFire() {
			// With track-level reporting the good tracks are shown with the error; with any other
			// reporting type every data property is blanked, so data from an earlier card cannot
			// show with this error.
			if (getState().getErrorReportingType() == MSR_ERT_TRACK) {
				getState().setAccountNumber(parsedData.getAccountNumber());
				getState().setExpirationDate(parsedData.getExpirationDate());
				getState().setFirstName(parsedData.getFirstName());
				getState().setMiddleInitial(parsedData.getMiddleInitial());
				getState().setServiceCode(parsedData.getServiceCode());
				getState().setSuffix(parsedData.getSuffix());
				getState().setSurname(parsedData.getSurname());
				getState().setTitle(parsedData.getTitle());
				getState().setTrack1Data(this.track1);
				getState().setTrack1DiscretionaryData(parsedData.getTrack1DiscretionaryData());
				getState().setTrack2Data(this.track2);
				getState().setTrack2DiscretionaryData(parsedData.getTrack2DiscretionaryData());
				getState().setTrack3Data(this.track3);
				getState().setTrack4Data(this.trackJ);
			} else {
				getState().setAccountNumber("");
				getState().setExpirationDate("");
				getState().setFirstName("");
				getState().setMiddleInitial("");
				getState().setServiceCode("");
				getState().setSuffix("");
				getState().setSurname("");
				getState().setTitle("");
				getState().setTrack1Data(new byte[0]);
				getState().setTrack1DiscretionaryData(new byte[0]);
				getState().setTrack2Data(new byte[0]);
				getState().setTrack2DiscretionaryData(new byte[0]);
				getState().setTrack3Data(new byte[0]);
				getState().setTrack4Data(new byte[0]);
			}
		}

		/**
		 * Acts on the application's reply to the error. With Clear, and with ContinueInput when
		 * the locus is input, the service goes back to idle and input is cleared. Any other
		 * response leaves the state as it is, and exceptions in these steps are dropped so that
		 * delivery goes on.
		 */
		public void doneFiring() {
			if (tracer.isOn()) {
				tracer.println(2, "MSRServiceImp:: doneFiring().. doneFiring");
			}
			switch (errorEvent.getErrorResponse()){
			case JPOS_ER_CLEAR: {
					if (tracer.isOn()) {
						tracer.println(2, "MSRServiceImp:: doneFiring().. clear");
					}
					try { getState().setState(JPOS_S_IDLE); clearInput(); } catch (JposException x) { /* ignore */ }
					break;
			}
			case JPOS_ER_CONTINUEINPUT: {
					if (tracer.isOn()) {
						tracer.println(2, "MSRServiceImp:: doneFiring().. continueInput");
					}
					if (errorEvent.getErrorLocus() == JposConst.JPOS_EL_INPUT) {
						try { clearInput(); getState().setState(JPOS_S_IDLE); } catch (JposException x) { /* discard error */ }
					}
					break;
			}
			}
		}
		private jpos.events.ErrorEvent errorEvent = null;
		private MSRParsedData parsedData = null;
		private byte[] track1 = new byte[track1Data.length],
						track2 = new byte[track2Data.length],
						track3 = new byte[track3Data.length],
						trackJ = new byte[trackJData.length];
	}
	
	// constructor
	MSRServiceImp(DeviceServiceAbstraction dsa) {
		// The parser starts on an empty stream because parseData gives it real track bytes through
		// ReInit before each use.
		super(dsa);
		//Init Parser
		msrDataParser=new MSRDataParser(new ByteArrayInputStream(new byte[0]));
	}
	
	//trivial overrides of property setters
	@Override
	public void setAutoDisable(boolean autoDisable) throws JposException { }
	
	@Override
	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException { }
	
	@Override
	public void setDecodeData(boolean decodeData) throws JposException { }
	
	@Override
	public void setErrorReportingType(int errorReportingType) throws JposException { }
	
	@Override
	public void setParseDecodeData(boolean parseDecodeData) throws JposException { }

	@Override
	public void setTracksToRead(int tracksToRead) throws JposException {
		if (tracer.isOn()) {
			tracer.println(2, "--> setTracksToRead to " + tracksToRead);
		}
		if (localTracksToRead != tracksToRead) {
			if (getState().getDeviceEnabled()) {
				configureTracksToRead(tracksToRead);
			}
			localTracksToRead = tracksToRead;
		}
		if (tracer.isOn()) {
			tracer.println(2, "<-- setTracksToRead to " + tracksToRead);
		}
	}

	@Override
	public void setTransmitSentinels(boolean transmit) throws JposException { }
	
	@Override
	public void directIO(
		int command,
		int[] data,
		Object object)
		throws JposException
	{
		// The service must be open, claimed and enabled and the device online before any command;
		// every command except the write command gives JPOS_E_ILLEGAL.
		getState().isOpenClaimEnable();
		checkOnline();
		switch (command) {

		// write invisible MSR Data command (100)
		case MSR_WRITE_DATA_CMD:
			if (data == null || object == null) {
				throw new JposException(JPOS_E_ILLEGAL);
			}
			// For the write command the object is the text to write and data[0] is the timeout
			// passed on to the device.
			doWriteMSRData((String)object, data[0]);
			return;
		}
		throw new JposException(JPOS_E_ILLEGAL);
	}
	
	/**
	 * Send MSR Write command to hardware.
	 */
	public void doWriteMSRData(String data, int timeout) throws JposException { 
		// Text longer than WRITE_MAX_CHARS is cut to its first 69 characters, so an 80-character
		// string writes 69, converted with the platform default charset. The device is first
		// configured with all four flags false and the given timeout. The write is then sent, and
		// the normal track configuration is restored in both the success and the timeout paths.
		if (tracer.isOn()) {
			tracer.println(2, "--> doWriteMSRData : " + data.length() + " chars");
		}
		byte[] dataBytes=null;
		if((data.length())>WRITE_MAX_CHARS){
			dataBytes = data.substring(0,WRITE_MAX_CHARS).getBytes();
		} else {
			dataBytes = data.getBytes();
		}
		MSRHandle msrHandle = (MSRHandle) getHandle();
		MSRCmd.Factory cmdFactory = msrHandle.getMSRCmdFactory(); // To avoid recreation of cmd factory
		try {
			// Config MSR Cmd
			MSRCmd msrCmd = cmdFactory.createConfigMSRCmd(false , false, false, false, timeout);
			msrHandle.submit(msrCmd);
			msrCmd.recycle();
			// Write Data.. WriteMSR Cmd
			msrCmd = cmdFactory.createWriteMSRCmd(dataBytes);
			msrHandle.submit(msrCmd);
			// Of the error results from the write, only code -604 becomes an exception, and only
			// after track reading has been configured again.
			if(msrCmd.getResult().isInError() && msrCmd.getResult().getErrorCode() == -604){
				msrCmd.recycle();
				configureTracksToRead(localTracksToRead);
				throw new JposException(JPOS_E_TIMEOUT);
			}
			msrCmd.recycle();
			configureTracksToRead(localTracksToRead);
		} catch (HandleException e) {
			handleHandleException(e);
		}
		if (tracer.isOn()) {
			tracer.println(2, "<-- doWriteMSRData");
		}
	}
	
	@Override
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		// The tracks are configured before the enabled flag is set, so if the device rejects the
		// configuration the exception stops super.setDeviceEnabled and the device stays disabled.
		if (deviceEnabled) {
			configureTracksToRead(localTracksToRead);
		}
		super.setDeviceEnabled(deviceEnabled);
	}

	@Override  
	public void clearInput() throws JposException { }
	  
	@Override
	public boolean preCheckHealthExternal() {     
		// Sends a test request to the device; any handle or JavaPOS exception while creating or
		// sending it makes the check report false.
		boolean healthOK=true;
		try {  
			SystemCmd testRequestCmd = getHandle().getSystemCmdFactory().createTestRequestCmd();      
			getHandle().submit(testRequestCmd);    
			testRequestCmd.recycle();
		} catch (HandleException he) {
			healthOK=false;
		} catch (JposException je) {
			healthOK=false;
		}
		return healthOK;
	}
	
	// publics 
	@Override
	protected void postOpen(String logicalName) throws JposException
	{ 	
		// Marks the device online at open time, so checkOnline in directIO passes once the service
		// is open.
		getSdiServiceInfo().setOnLine(true); // for direct io SDI based logic (otuside of jposservicebase)
	}
	
	protected MSRServiceState getState() { 
		return (MSRServiceState)getDeviceServiceState(); 
	}
			
	protected MSRService getService() { 
		return (MSRService) getDeviceServiceAbstraction();
	}
	
	// data event hadler
	@Override
	protected void handleDataEventOccurred(DataEvent event) {	
		// processData already turns conversion and posting failures into an error event, so an
		// exception that reaches here is dropped.
		if (tracer.isOn()){
			tracer.println(2, "-->handleDataEventOcurred");
		}	
		try{ 
			processData((MSRDataEvent)event);
		} catch (JposException e) { 
		    //nothing;        
		}
		if(tracer.isOn()) {
            tracer.println(2, "<--handleDataEventOcurred");
        }			
	
	}
	
	@Override
	protected void handleErrorEventOccurred(ErrorEvent errorEvent) {
		// Each known error code first gets its own log entry; then every code except -100 becomes
		// a JavaPOS error event.
		if(tracer.isOn()) {
            tracer.println(2, "-->handleErrorEventOcurred");
        }	
        // jpos log messages	
		if (errorEvent.getErrorCode() == -101) {
			//MSR rejected the command
			addLogEntry(1008, MSR_REJECTED_COMMAND, "MSR");
		}
			
		if (errorEvent.getErrorCode() == -602) {
			// Too much data received from card
			addLogEntry(6004, TOO_MUCH_DATA_RECEIVED, "MSR");
		}
		if (errorEvent.getErrorCode() == -601) {
			// Invalid status length received from MSR
			addLogEntry(6000, MSR_INVALID_STATUS_LENGTH, "MSR");
		}
		if (errorEvent.getErrorCode() == -100) {
			// MSR disconnected
			addLogEntry(1012, MSR_DEVICE_DISCONNECTION_ERROR, "MSR");
		}
				
		// report the error unless the device was disconnected
		if (errorEvent.getErrorCode()!= -100 ) {
			try {
				JposEvent event = createErrorEvent();
				getEventQueueManager().postEvent(event);
			} catch (JposException e) {
		         //nothing;  
		    }
		}
		if (tracer.isOn()) {
            tracer.println(2, "<--handleErrorEventOcurred");
        }	
	}
	
	protected void processData(MSRDataEvent data) throws JposException {
		if (tracer.isOn()) {
			tracer.println(2, "-->processData \n"
											+"track1 = " + data.getTrack1()+"\n"
											+"track2 = " + data.getTrack2()+"\n"
											+"track3 = " + data.getTrack3());
		}	
		
		// With AutoDisable the device is disabled before the event is queued, so the hardware
		// stops reading before the application gets the data. Going through setDeviceEnabled also
		// runs the base class disable.
		if (getState().getAutoDisable()) {
			setDeviceEnabled(false);
			getState().setDeviceEnabled(false);
		}
		try{
			JposEventContainer jposEventContainer;
			// The container goes to the event queue, which later calls its prepareToFire and
			// doneFiring.
			jposEventContainer = convertMSRDataEventToJposEvent(data);	
			getEventQueueManager().postEvent(jposEventContainer);
		}
		catch (JposException e) {
			// If building or posting the container fails, the failure is logged and a plain error
			// event is posted in its place.
			addLogEntry(1013, ERROR_PROCESSING_DATA, "MSR");
			// post an error event
			try{
				JposEvent evt = createErrorEvent();
				getEventQueueManager().postEvent(evt);
			} catch (JposException ex) { }
		}
		if (tracer.isOn()) {
			tracer.println(2, "<--processData");
		}	
	}
	
	
	
	/**
	 * Fills the track fields from the hardware event, or gets an error event for failed tracks.
	 * Then it starts a new parsed-data object. If DecodeData is set, it finds the track 1 type,
	 * decodes the tracks to ASCII and, when ParseDecodeData is also set, parses them. With no
	 * error, it builds a DataEvent whose status packs the track lengths. If the DataEvent cannot
	 * be built, or a track error was found, an error container is returned instead.
	 */
	protected JposEventContainer convertMSRDataEventToJposEvent(MSRDataEvent msrDataEvent) {
		if (tracer.isOn()) {
			tracer.println(2, "-->convertMSRDataEventToJposEvent");
		}
		
		JposEvent jposEvent = null;		
		jposEvent= obtainTracksDataOrErrorEvent(msrDataEvent);
		msrParsedData = new DefaultMSRParsedData();
		if(getState().getDecodeData()){  //on Track data
			if (tracer.isOn()) {
				tracer.println(2, "track1Type : " + track1Type);
			}
			// The type is taken from the raw track 1 bytes, before decodeTracks changes them in
			// place.
			track1Type = getTrackType(track1Data);									
			decodeTracks();						
			if(getState().getParseDecodeData()) {//if parseDecode  
				parseData();
			}
		}	
		if(jposEvent==null){
			int status = makeStatus();
			
			try {
				jposEvent = new jpos.events.DataEvent(getJposEventSource(), status);
				return new MSRDataEventContainer(jposEvent);
			} catch (JposException e) {
				jposEvent = createErrorEvent();
			}
		}
		if (tracer.isOn()) {
			tracer.println(2, "<--convertMSRDataEventToJposEvent");
		}
		return new MSRErrorEventContainer(jposEvent);
	}
			
	/**
	 * Returns null when no track has an error, leaving the track fields filled. Otherwise each
	 * failed track sets 0x6f in its own byte of errorStatus: track 1 or JIS-II in the low byte,
	 * track 2 in the second, track 3 in the third. Errors on tracks 1 and 3 give 0x6f006f.
	 */
	protected JposEvent obtainTracksDataOrErrorEvent(MSRDataEvent msrDataEvent) {
			if (tracer.isOn()) {
				tracer.println(2, "-->obtainTracksDataOrErrorEvent");
			}			
			JposEvent jposEvent=null;
			int errorStatus =0;  
			if (msrDataEvent.getErrorInSomeTrack()) {
				if (msrDataEvent.getErrorInTrack1_JIS_II()){
					errorStatus |= 0x6f;
				} 
				if (msrDataEvent.getErrorInTrack2()) { 
					errorStatus |= 0x6f00;
				} 
				if (msrDataEvent.getErrorInTrack3()) {
					errorStatus |= 0x6f0000;
				}	
				
				// With card-level reporting every track field is emptied and a generic error event
				// is returned. With track-level reporting the good requested tracks are kept and
				// the extended error carries errorStatus.
				if (getState().getErrorReportingType() == MSR_ERT_CARD){ // On Card ERT delete all data and create a ErrorEvent
					if(track1Data.length != 0){ track1Data = new byte[0];}
					if(track2Data.length != 0){ track2Data = new byte[0];}
					if(track3Data.length != 0){ track3Data = new byte[0];}
					if(trackJData.length != 0){ trackJData = new byte[0];}
					jposEvent= createErrorEvent();
					if (tracer.isOn()) {
						tracer.println(3, "errorReportingType = MSR_ERT_CARD... no data will be shown");
					}
				} else {
					//	obtain data with flag		
					obtainDataFromTracksRequested(msrDataEvent);			
					//	and create an error event
					jposEvent= createErrorEvent(JPOS_E_EXTENDED, errorStatus);
					tracer.println(3, "errorReportingType = MSR_ERT_TRACK... data in tracks with no errors will be shown");
				}
				addLogEntry(1013, ERROR_PROCESSING_DATA, "MSR");
			} else { //No error in tracks 
				//obtain data with flag
				obtainDataFromTracksRequested(msrDataEvent);
				// In this branch jposEvent is still null, so the entry is logged only when every
				// track field is empty after filtering.
				if (jposEvent == null && track1Data.length == 0 && track2Data.length == 0 && track3Data.length == 0 && trackJData.length == 0) { //no data in card: log it
					addLogEntry(1013, ERROR_PROCESSING_DATA+", there isn't data in card", "MSR");
				}
			}
			if(tracer.isOn()) {
				tracer.println(2, "<--obtainTracksDataOrErrorEvent");
			}
			return jposEvent;
		}

		/**
		 * Returns the first byte of the track unless some byte has either of its top two bits set,
		 * in which case it returns TRACKTYPE_C; an empty track also gives C. So {0x05, 0x10} gives
		 * 0x05, while {0x25, 0x41} gives C because 0x41 & 0xC0 is 0x40.
		 */
		protected byte getTrackType (byte[] track){
			if (tracer.isOn()) {
				tracer.println(2, "-->getTrackType");
			}
			byte trackType;
			if (track.length>0 ){
				trackType = track[FIRST_BYTE];
				for( int i = (track.length - 1); i>= 0; i-- ) { //find track c
					if ( (track[i] & 0xC0) != 0 ) {
						trackType = TRACKTYPE_C;
					}	
				}
				if (tracer.isOn()) {
					tracer.println(2, "<--getTrackType : " + trackType);
				}
				return trackType;			
				
			}
			if (tracer.isOn()) {
				tracer.println(2, "<--getTrackType : TRACKTYPE_C");
			}
			return TRACKTYPE_C;
		}
			
			//Method to obtain the bit encoding of the Tracks
			protected void obtainEncodingType(){
				if (tracer.isOn()) {
					tracer.println(2, "-->obtainEncodingType");
				}
				track1Encoding = getEncodingType(track1Data, 1); 
				track2Encoding = getEncodingType(track2Data, 2);	
				track3Encoding = getEncodingType(track3Data, 3);
				
				if (tracer.isOn()) {
					tracer.println(2, "<--obtainEncodingType " 
											+ "\n\u00bb track1Encoding : " +  track1Encoding
											+ "\n\u00bb track2Encoding : " +  track2Encoding
											+ "\n\u00bb track3Encoding : " +  track3Encoding);
				}
				return;
			}
			
			//Method to calculate the encoding in specific track
			protected byte getEncodingType( byte[] track, int trackNumber){
				if (tracer.isOn()) {
					tracer.println(2, "-->getEncodingType");
				}
				byte encodingType = 0;
				encodingType = assignDefaultEncodingTypes(trackNumber);
				
				for(int i =(track.length - 1); i>= 0; i-- ) {					
					if ( (track[i] & 0x80) != 0 ) {
						// 8 bit encoding
						encodingType = TRACKENCODING_8BIT ;
						break;
					} else if ( (track[i] & 0xC0) != 0 ) {
						// 7 bit encoding
						encodingType = TRACKENCODING_7BIT;
						break;
					} else if ( (trackNumber==2 || trackNumber==3) && (track[i] & 0xF0) != 0){
						// 5 bit encoding not allowed in track 1
						encodingType = TRACKENCODING_7BIT ;
						break;
					}
				}
				if (tracer.isOn()) {
					tracer.println(2, "<--getEncodingType : " +  encodingType);
				}
				return encodingType;
			}
			
				//Method to encode asign diferents encodes by default to track depending on the track number
			protected byte assignDefaultEncodingTypes(int trackNumber){
				if (tracer.isOn()) {
					tracer.println(2, "-->assignDefaultEncodingTypes");
				}
				byte encodingType = 0;
				switch (trackNumber){
					case 1:{
						encodingType = TRACKENCODING_6BIT;
						break;
					}
					case 2:{
						encodingType = TRACKENCODING_4BIT;
						break;
					}
					case 3:{
						encodingType = TRACKENCODING_4BIT;
						break;
					}
					case 4:{
						encodingType = TRACKENCODING_7BIT;
						break;
					}					
					default: {
						encodingType = TRACKENCODING_8BIT;
						break;
					}
				}
				if (tracer.isOn()) {
					tracer.println(2, "<--assignDefaultEncodingTypes : " +  encodingType);
				}
				return encodingType;
			}
			
					
			/**
			 * The encodings must be found first because each decode method reads the encoding
			 * field of its track; decoding changes the track arrays in place.
			 */
			protected void decodeTracks(){        
					obtainEncodingType (); //obtain encoding of every track
					decodeTrack1();//1
					decodeTrack2();//2
					decodeTrack3();//3
			}
		
			//Method to return ascii data when track is 6bit encoding and is not TRACKTYPE_C
			protected void decodeTrack1(){
					if (tracer.isOn()) {
						tracer.println(2, "-->decodeTrack1"
										+ " \u00bb track1Encoding "  + track1Encoding
										+ " \u00bbtrack1Type : " + track1Type );
					}
					if (track1Encoding == TRACKENCODING_6BIT ){
						if(track1Type != TRACKTYPE_C){
							for (int i=0; i<track1Data.length; i++){
								track1Data[i] = (byte)(track1Data[i]+ASCII_OFSET_ALPHA); //Offset 32
							}
						}
					} 
					if (tracer.isOn()) {
						tracer.println(2, "<--decodeTrack1");
					}
				}
			
			//Method to return ascii data when track is 4bit encoding
				protected void decodeTrack2(){
					if (tracer.isOn()) {
						tracer.println(2, "-->decodeTrack2 : " + track2Encoding);
					}
					if (track2Encoding == TRACKENCODING_4BIT ){
					
						for (int i=0; i<track2Data.length; i++){
							track2Data[i]=(byte)(track2Data[i]+ASCII_OFSET_NUMERIC); //Offset 48
						}
					}
					if (tracer.isOn()) {
						tracer.println(2, "<--decodeTrack2");
					}
				}
				
			//Method to return ascii data when track is 4bit encoding
				protected void decodeTrack3(){
					if (tracer.isOn()) {
						tracer.println(2,"-->decodeTrack3 : " +  track3Encoding);
					}
					if (track3Encoding == TRACKENCODING_4BIT ){
						for (int i=0; i<track3Data.length; i++){
							track3Data[i]=(byte)(track3Data[i] + ASCII_OFSET_NUMERIC ); //Offset 48
						}
					}
					if (tracer.isOn()) {
						tracer.println(2, "<--decodeTrack3");
					}
				}
				
			//Method to parse ascii data
			protected void parseData(){
				if (tracer.isOn()) {
					tracer.println(2, "-->parseData : "  
										+ "\u00bbtrack1 length = " + track1Data.length
										+ " \u00bb track1 Type = " + track1Type 
										+ " \u00bb track1 Data = " + track1Data);
				}
				
				msrParsedData = new DefaultMSRParsedData();
				
				if (track1Data.length > 0 && track1Type != TRACKTYPE_C){                                           
					msrDataParser.ReInit(new ByteArrayInputStream(track1Data));
					msrDataParser.start(1, msrParsedData);
				}
				
				if (track2Data.length > 0){
					msrDataParser.ReInit(new ByteArrayInputStream(track2Data));
					msrDataParser.start(2, msrParsedData);
				}
				if (tracer.isOn()) {
					tracer.println(2, "<--parseData");
				}
			}
			//Method to set each track depending on tracksRequested flag
			protected void obtainDataFromTracksRequested(MSRDataEvent msrDataEvent) {
			int tracksRequested;
			tracksRequested = getState().getTracksToRead();
			if (tracer.isOn()) {
				tracer.println(2, "--> obtainDataFromTracksRequested"
									+ " \u00bb tracksRequested = " + tracksRequested);
			} 
		
			if ((MSR_TR_1 & tracksRequested ) != 0 && msrDataEvent.getTrack1().length > 0) {
				if (!msrDataEvent.getErrorInTrack1_JIS_II()){
					track1Data = msrDataEvent.getTrack1();
				} else {
					track1Data = new byte[0]; // error in track...empty track
				}
			} else {
				track1Data = new byte[0]; // not requested track
			}
			
			if ((MSR_TR_2 & tracksRequested ) != 0 && msrDataEvent.getTrack2().length > 0) {
				if (!msrDataEvent.getErrorInTrack2()){
					track2Data = msrDataEvent.getTrack2();
				} else {
					track2Data = new byte[0]; // error in track... empty track
				}
			} else {
				track2Data = new byte[0]; // not request track
			}	
			
			if ((MSR_TR_3 & tracksRequested ) != 0 && msrDataEvent.getTrack3().length > 0) {
				if (!msrDataEvent.getErrorInTrack3()){
					track3Data = msrDataEvent.getTrack3();
				} else {
					track3Data = new byte[0]; // error in track... empty track
				}
			} else {	
				track3Data = new byte[0]; // not request track
			}
			
			// 8: JIS-II track
			if ((8 & tracksRequested ) != 0 && msrDataEvent.getJIS_IITrack().length > 0) {
				if (!msrDataEvent.getErrorInTrack1_JIS_II()){
					trackJData = msrDataEvent.getJIS_IITrack();
				} else {
					trackJData = new byte[0]; // error in track... empty track
				}
			} else {	
				trackJData = new byte[0]; //not requested
			}
			if (tracer.isOn()) {
				tracer.println(2, "<-- obtainDataFromTracksRequested");
			}
		}
			
	
	// method to obtain the status value
	protected int makeStatus () {
		int status = 0;
		if (trackJData.length > 0) {
			status |= trackJData.length & BYTE__FOUR_MASK;  
		} else {
			status |= (track1Data.length & BYTE__FOUR_MASK );
		}
		status |= ((track2Data.length << ONE_BYTE) & BYTE_THREE_MASK );
		status |= ((track3Data.length << TWO_BYTES) & BYTE_TWO_MASK );
		return status;
	}

	@Override
	protected void setDefaultConfiguration() throws JposException {
		// Goes through setTracksToRead, so the hardware is configured only if the device is
		// already enabled; otherwise only localTracksToRead changes and setDeviceEnabled sends it.
		setTracksToRead(MSR_TR_1_2_3_4);  // <--- Default TracksToRead (tracks 1, 2, 3 and JIS-II)
	}

	// method to configure the track that will be read
	protected void configureTracksToRead(int tracksToRead) throws JposException {
		MSRHandle msrHandle = (MSRHandle) getHandle();
		try {
			MSRCmd.Factory cmdFactory = msrHandle.getMSRCmdFactory(); // To avoid recreation of cmd factory
			MSRCmd msrCmd;
			int timeout = 0;
			// Each TracksToRead value maps to four flags for the config command, always with
			// timeout 0. Values 1 and 8 send the same flags. Values outside 1..15 send all four as
			// true. Failures from the handle are passed to handleHandleException, and a refused
			// command gives JPOS_E_FAILURE.
			switch (tracksToRead) {
			case MSR_TR_1: { // 1, track1
				msrCmd = cmdFactory.createConfigMSRCmd(true, false, false, true, timeout);
				break;				
			}
			case MSR_TR_2: 			{
					// 2, track2
				msrCmd = cmdFactory.createConfigMSRCmd(false, true, false, false, timeout);
				break;
			}
			case MSR_TR_1_2: {
					// 3, track1 and track2
				msrCmd = cmdFactory.createConfigMSRCmd(true, true, false, false, timeout);
				break;
			}
			case MSR_TR_3: {
					// 4, track3
				msrCmd = cmdFactory.createConfigMSRCmd( false, false, true, true , timeout);
				break;
			}
			case MSR_TR_1_3: {
					// 5, track1 and track3
				msrCmd = cmdFactory.createConfigMSRCmd(true, false, true, true, timeout);
				break;
			}
			case MSR_TR_2_3: {
				// 6, track2 and track3
				msrCmd = cmdFactory.createConfigMSRCmd(false, true, true, false, timeout);
				break;
			}
			case MSR_TR_1_2_3: {
					// 7, track1,track2,track3
				msrCmd = cmdFactory.createConfigMSRCmd(true, true, true, false, timeout);
				
				break;
				
			}
			case 8: {
					// 8, trackJ
				msrCmd = cmdFactory.createConfigMSRCmd(true, false, false, true, timeout);
				break;
			}
			// Sends the same flags as values 1 and 8.
			case 9:{
					// 9, track1 and trackJ
				msrCmd = cmdFactory.createConfigMSRCmd(true, false, false, true, timeout);
				break;
			}  
			case 10: {
				 //10, track2 and trackJ
				 msrCmd = cmdFactory.createConfigMSRCmd(false, true, false, true, timeout);
				 break;
			} 
			case 11: {
					// 11, track1 and track2 and trackJ 
				msrCmd = cmdFactory.createConfigMSRCmd(true, true, false, true, timeout);
				break;
			}		

			case 12: {
					// 12, track3 and trackJ
				msrCmd = cmdFactory.createConfigMSRCmd(false, false, true, true, timeout);
				break;
			}
			case 13: { // 13, track1 and track3 and trackJ 
				msrCmd = cmdFactory.createConfigMSRCmd(true, false, true, true, timeout);
				break;
			}
			case 14: {
				// 14, track2 and track3 and trackJ
				msrCmd = cmdFactory.createConfigMSRCmd(false, true, true, true, timeout);
				break;
			}
			case 15: {
				// 15, track1 and track2 and track 3 and trackJ
				msrCmd = cmdFactory.createConfigMSRCmd(true, true, true, true, timeout);
				break;
			}
			default: {
				msrCmd = cmdFactory.createConfigMSRCmd(true, true, true, true, timeout);
				break;
			}
			}
			msrHandle.submit(msrCmd);
			// The result is read before recycle because the command is handed back for reuse after
			// that.
			boolean configError = msrCmd.getResult().isInError();
			msrCmd.recycle();
			if (configError)
				throw new JposException(JPOS_E_FAILURE);
		} catch (HandleException he) {			
			handleHandleException(he);
		} 
	}
}
