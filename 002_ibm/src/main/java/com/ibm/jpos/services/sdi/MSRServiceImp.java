/*
 * Implements a magnetic stripe reader device service on top of a device handle. It sets which
 * tracks the reader reports, turns raw read and error events from the handle into queued JavaPOS
 * data or error events, and writes track data through directIO. A card read goes from
 * handleDataEventOccurred to processData to convertMSRDataEventToJposEvent. That call fills the
 * four track buffers from the requested tracks, may decode and parse them in place, and then wraps
 * a snapshot in a container. The container copies the snapshot into the service state only in
 * prepareToFire. The track buffers, track1Type, the encodings and msrParsedData are instance
 * fields overwritten on every read, so each container must be built after decoding and parsing and
 * before the next read. localTracksToRead holds the wanted track mask, and configureTracksToRead
 * sends it again on enable, when the device comes back online, and after each write.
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
import com.ibm.posj.HandleCmd;
import com.ibm.posj.HandleException;
import com.ibm.posj.MSRCmd;
import com.ibm.posj.MSRDevInfoConst;
import com.ibm.posj.MSRHandle;
import com.ibm.posj.StatisticDefinition;
import com.ibm.posj.SystemCmd;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.MSRDataEvent;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSRConst;
import jpos.events.JposEvent;

/**
 * Device service for one reader. One instance holds the buffers of the read being processed, so
 * reads are handled one at a time through the shared fields below.
 */
public class MSRServiceImp extends AbstractDeviceServiceImp implements
		com.ibm.jpos.services.MSRServiceImp, JposConst, MSRConst, DirectIO {

	/**
	 * The parser is built once over an empty stream. parseData then points it at each track with
	 * ReInit instead of creating a new parser per read.
	 */
	MSRServiceImp(DeviceServiceAbstraction das) {
		super(das);
		msrDataParser = new MSRDataParser(new ByteArrayInputStream(
				new byte[0]));
	}

	public void setAutoDisable(boolean autoDisable) throws JposException {
	}

	public void setDataEventEnabled(boolean dataEventEnabled)
			throws JposException {
	}

	public void setDecodeData(boolean decodeData) throws JposException {
	}

	public void setErrorReportingType(int rt) throws JposException {
	}

	public void setParseDecodeData(boolean parseDecodeData)
			throws JposException {
	}

	/**
	 * Acts only when the mask changes. If the device is enabled, the reader is reconfigured first,
	 * and the value is stored only after that succeeds. A failing configuration therefore throws
	 * and leaves localTracksToRead unchanged. If the device is disabled, the value is only stored
	 * and is sent by setDeviceEnabled(true). For example, mask 3 while enabled sends the
	 * configuration for tracks 1 and 2 at once.
	 */
	public void setTracksToRead(int tracksToRead) throws JposException {
		if (tracer.isOn())
			tracer.println(2, "--> setTracksToRead to " + tracksToRead);
		if (localTracksToRead != tracksToRead) {
			if (getState().getDeviceEnabled())
				configureTracksToRead(tracksToRead);
			localTracksToRead = tracksToRead;
		}
	}

	public void setTransmitSentinels(boolean transmitSentinels)
			throws JposException {
	}

	public void directIO(int command, int data[], Object object)
			throws JposException {
		// The base class may consume common commands. Only commands it does not handle reach the
		// MSR-specific switch.
		if (super.processDirectIO(command, data, object))
			return;
		checkOnline();
		getState().isOpenClaimEnable();
		switch (command) {
		// Writes a string to the card: data[0] is the time value and object is the String to
		// write. Every other command number is rejected with JPOS_E_ILLEGAL.
		case MSR_WRITE_DATA_CMD:
			// The arguments are checked before data[0] is read and object is cast to String.
			checkDirectIOArgs(data, object);
			validateArguments(data[0], (String) object);
			return;

		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * On enable, the track configuration is sent before the base class enables, so the reader
	 * reports the chosen tracks from the first swipe. If the configuration throws, the base enable
	 * is never reached. Disabling sends no configuration.
	 */
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		if (deviceEnabled)
			configureTracksToRead(localTracksToRead);
		super.setDeviceEnabled(deviceEnabled);
	}

	public void clearInput() throws JposException {
	}

	/**
	 * The map is built on the first call and cached in statisticDefinitions. The availability flag
	 * is computed on every call but only used while building, so it reflects the device ID seen
	 * the first time. Every MSR-specific entry gets the same flag, which is true only for the nine
	 * device IDs listed.
	 */
	protected Map getDevStatisticDefinitions() throws JposException {
		int devId = getDeviceInfoRequestCmd().getDeviceId();
		boolean available = false;
		if (devId == 3338 || devId == 3336 || devId == 3337 || devId == 3344
				|| devId == 3342 || devId == 3343 || devId == 3341
				|| devId == 3339 || devId == 3340) {
			available = true;
		}
		if (statisticDefinitions == null) {
			statisticDefinitions = new HashMap();
			// Common definitions go in first, so an MSR entry put later with the same key replaces
			// the common one.
			statisticDefinitions.putAll(getCommonDevStatisticDefinitions("MSR"));
			statisticDefinitions.put("FailedReadCount",
					new StatisticDefinition("FailedReadCount", "Parameter",
							0.0F, available));
			statisticDefinitions.put("GoodReadCount",
					new StatisticDefinition("GoodReadCount", "Parameter",
							0.0F, available));
			statisticDefinitions.put("UnreadableCardCount",
					new StatisticDefinition("UnreadableCardCount", "Parameter",
							0.0F, available));
			statisticDefinitions.put("MissingStartSentinelTrack1Count",
					new StatisticDefinition("MissingStartSentinelTrack1Count",
							"Parameter", 0.0F, available));
			statisticDefinitions.put("ParityLRCErrorTrack1Count",
					new StatisticDefinition("ParityLRCErrorTrack1Count",
							"Parameter", 0.0F, available));
			statisticDefinitions.put("MissingStartSentinelTrack2Count",
					new StatisticDefinition("MissingStartSentinelTrack2Count",
							"Parameter", 0.0F, available));
			statisticDefinitions.put("ParityLRCErrorTrack2Count",
					new StatisticDefinition("ParityLRCErrorTrack2Count",
							"Parameter", 0.0F, available));
			statisticDefinitions.put("MissingStartSentinelTrack3Count",
					new StatisticDefinition("MissingStartSentinelTrack3Count",
							"Parameter", 0.0F, available));
			statisticDefinitions.put("ParityLRCErrorTrack3Count",
					new StatisticDefinition("ParityLRCErrorTrack3Count",
							"Parameter", 0.0F, available));
			statisticDefinitions.put("MissingStartSentinelTrack4Count",
					new StatisticDefinition("MissingStartSentinelTrack4Count",
							"Parameter", 0.0F, available));
			statisticDefinitions.put("ParityLRCErrorTrack4Count",
					new StatisticDefinition("ParityLRCErrorTrack4Count",
							"Parameter", 0.0F, available));
			statisticDefinitions.put("IBM_PowerCycleCount",
					new StatisticDefinition("IBM_PowerCycleCount",
							"Manufacturer", 0.0F, available));
			statisticDefinitions.put("IBM_UnexpectedResetsCount",
					new StatisticDefinition("IBM_UnexpectedResetsCount",
							"Manufacturer", 0.0F, available));
			statisticDefinitions.put("ManufactureDate",
					new StatisticDefinition("ManufactureDate", "Equipment",
							0.0F, available));
			statisticDefinitions.put("HoursPoweredCount",
					new StatisticDefinition("HoursPoweredCount", "Parameter",
							0.0F, available));
		}
		return statisticDefinitions;
	}

	/**
	 * Health depends only on whether submitting the test request throws. The command's result is
	 * not inspected. A HandleException or JposException gives false, and in that case recycle is
	 * not reached.
	 */
	public boolean preCheckHealthExternal() {
		boolean healthOK = true;
		SystemCmd cmd;
		try {
			cmd = getHandle().getSystemCmdFactory().createTestRequestCmd();
			getHandle().submit((HandleCmd) cmd);
			cmd.recycle();
		} catch (com.ibm.posj.HandleException he) {
			healthOK = false;
		} catch (JposException je) {
			healthOK = false;
		}
		return healthOK;
	}

	/**
	 * Runs when the device comes back online. If it is enabled, devInfoReqCmd is set to null and
	 * the track mask is sent again, because configureTracksToRead asks getDeviceInfoRequestCmd for
	 * the device ID. Any exception is only traced, so the online handling still finishes.
	 */
	protected void preHandleOnlineEventOccurred() {
		if (tracer.isOn())
			tracer.println("--> reinitialize");
		try {
			if (getState().getDeviceEnabled()) {
				devInfoReqCmd = null;
				configureTracksToRead(localTracksToRead);
			}
		} catch (java.lang.Exception e) {
			if (tracer.isOn())
				tracer.println(e);
		}
		if (tracer.isOn())
			tracer.println("<-- reinitialize");
	}

	/**
	 * Standard power reporting is advertised only for USB, HID and RS485 buses. The names and
	 * capabilities then come from the device ID and type reported by the device info request.
	 */
	protected void postOpen(String deviceName) throws JposException {
		getSdiServiceInfo().setOnLine(true);
		if (getHandleInstance().getDevBus().getName().equals("USB")
				|| getHandleInstance().getDevBus().getName().equals("HID")
				|| getHandleInstance().getDevBus().getName().equals("RS485"))
			getDeviceServiceState()
					.setCapPowerReporting(JposConst.JPOS_PR_STANDARD);
		setMSRProperties(getDeviceInfoRequestCmd().getDeviceId(),
				getDeviceInfoRequestCmd().getDeviceType());
		setMSRCapabilities(getDeviceInfoRequestCmd().getDeviceType());
	}

	/**
	 * Chooses the description and name strings by device ID. Within most groups, device type 3300
	 * selects one variant and any other type selects the other. IDs not listed leave the state
	 * untouched.
	 */
	protected void setMSRProperties(int devId, int devType) {
		switch (devId) {
		case 3310:
		case 3311:
		case 3317:
		case 3318:
		case 3324:
		case 3325:
			if (devType == 3300) {
				getState()
						.setDeviceServiceDescription(
								"IBM 4820 ISO MSR JavaPOS Device Service, (C) 1997-2008 IBM Corp.");
				getState().setPhysicalDeviceDescription(
						"IBM 4820 ISO Magnetic Stripe Reader");
				getState().setPhysicalDeviceName("IBM 4820 ISO MSR");
			} else {
				getState()
						.setDeviceServiceDescription(
								"IBM 4820 JUCC MSR JavaPOS Device Service, (C) 1997-2008 IBM Corp.");
				getState().setPhysicalDeviceDescription(
						"IBM 4820 JUCC Magnetic Stripe Reader");
				getState().setPhysicalDeviceName("IBM 4820 JUCC MSR");
			}
			break;

		case 3305:
		case 3306:
		case 3312:
		case 3313:
		case 3319:
		case 3320:
		case 3326:
		case 3327:
		case 3332:
		case 3333:
		case 3334:
		case 3335:
			getState()
					.setDeviceServiceDescription(
							"IBM JUCC MSR JavaPOS Device Service, (C) 1997-2008 IBM Corp.");
			getState().setPhysicalDeviceDescription(
					"IBM JUCC Magnetic Stripe Reader");
			getState().setPhysicalDeviceName("IBM JUCC MSR");
			break;

		case 3304:
		case 3307:
		case 3308:
		case 3309:
		case 3314:
		case 3315:
		case 3316:
		case 3321:
		case 3322:
		case 3323:
		case 3329:
		case 3330:
		case 3331:
		case 3336:
		case 3337:
		case 3338:
		case 3339:
		case 3340:
		case 3341:
		case 3342:
		case 3343:
		case 3344:
		case 3345:
		case 3346:
		case 3347:
			if (devType == 3300) {
				getState()
						.setDeviceServiceDescription(
								"IBM MSR JavaPOS Device Service, (C) 1997-2008 IBM Corp.");
				getState().setPhysicalDeviceDescription(
						"IBM Magnetic Stripe Reader");
				getState().setPhysicalDeviceName("IBM MSR");
			} else {
				getState()
						.setDeviceServiceDescription(
								"IBM JUCC MSR JavaPOS Device Service, (C) 1997-2008 IBM Corp.");
				getState().setPhysicalDeviceDescription(
						"IBM JUCC Magnetic Stripe Reader");
				getState().setPhysicalDeviceName("IBM JUCC MSR");
			}
			break;

		case 3328:
			if (devType == 3300) {
				getState()
						.setDeviceServiceDescription(
								"IBM RS-232 ISO MSR JavaPOS Device Service, (C) 1997-2008 IBM Corp.");
				getState().setPhysicalDeviceDescription(
						"IBM RS-232 ISO Magnetic Stripe Reader");
				getState().setPhysicalDeviceName("IBM RS-232 ISO MSR");
			} else {
				getState()
						.setDeviceServiceDescription(
								"IBM RS-232 JUCC MSR JavaPOS Device Service, (C) 1997-2008 IBM Corp.");
				getState().setPhysicalDeviceDescription(
						"IBM RS-232 JUCC Magnetic Stripe Reader");
				getState().setPhysicalDeviceName("IBM RS-232 JUCC MSR");
			}
			break;

		default:
			break;
		}
	}

	protected void setMSRCapabilities(int devType) {
		if (getState().getCapISO());
		// Type 3300 advertises ISO and JIS-I. Types 3301 and 3302 also advertise JIS-II. Other
		// types keep whatever capabilities the state already had.
		switch (devType) {
		case 3300:
			getState().setCapISO(true);
			getState().setCapJISOne(true);
			getState().setCapJISTwo(false);
			break;

		case 3301:
		case 3302:
			getState().setCapISO(true);
			getState().setCapJISOne(true);
			getState().setCapJISTwo(true);
			break;

		default:
			break;
		}
	}

	protected MSRServiceState getState() {
		return (MSRServiceState) getDeviceServiceState();
	}

	protected MSRService getService() {
		return (MSRService) getDeviceServiceAbstraction();
	}

	/**
	 * The handle's data event is cast to MSRDataEvent. If processing throws, a generic error event
	 * is queued instead. A failure to create or post that error event is dropped, so no exception
	 * reaches the caller.
	 */
	protected void handleDataEventOccurred(DataEvent hidDataEvent) {
		try {
			processData((MSRDataEvent) hidDataEvent);
		} catch (JposException e) {
			try {
				JposEvent event = createErrorEvent();
				getEventQueueManager().postEvent(event);
			} catch (JposException ex) {
			}
		}
	}

	/**
	 * Four error codes get a log entry, each with its own log number and message. Every code
	 * except -100, which is logged as a disconnection, also queues a generic error event. For
	 * example, -602 logs 6004 and posts an error event, while -100 only logs.
	 */
	protected void handleErrorEventOccurred(ErrorEvent errorEvent) {
		if (errorEvent.getErrorCode() == -101)
			addLogEntry(1008, "MSR rejected the command", "MSR");
		if (errorEvent.getErrorCode() == -602)
			addLogEntry(6004, "Too much data received from card", "MSR");
		if (errorEvent.getErrorCode() == -601)
			addLogEntry(6000, "Invalid Status length received from MSR", "MSR");
		if (errorEvent.getErrorCode() == -100)
			addLogEntry(1012, "MSR disconnected", "MSR");
		if (errorEvent.getErrorCode() != -100)
			try {
				JposEvent event = createErrorEvent();
				getEventQueueManager().postEvent(event);
			} catch (JposException e) {
			}
	}

	/**
	 * With AutoDisable on, the device is disabled before the event is queued, so the reader stops
	 * reporting until the application enables it again. If conversion or posting throws, log entry
	 * 1013 is written and a generic error event is queued in its place.
	 */
	protected void processData(MSRDataEvent data) throws JposException {
		if (getState().getAutoDisable()) {
			setDeviceEnabled(false);
			getState().setDeviceEnabled(false);
		}
		JposEventContainer jposEventContainer;
		try {
			jposEventContainer = convertMSRDataEventToJposEvent(data);
			getEventQueueManager().postEvent(jposEventContainer);
		} catch (JposException e) {
			JposEvent evt;
			addLogEntry(1013, "Error occurred while processing data", "MSR");
			try {
				evt = createErrorEvent();
				getEventQueueManager().postEvent(evt);
			} catch (JposException ex) {
			}
		}
	}

	/**
	 * Builds the event container for one read. The track buffers are filled, and any error event
	 * is chosen, before decoding, so decoding and parsing run on error reads as well. That lets an
	 * error container report decoded data when the error reporting type allows it. A null event
	 * from obtainTracksDataOrErrorEvent means the read becomes a data event whose status packs the
	 * track lengths.
	 */
	protected JposEventContainer convertMSRDataEventToJposEvent(
			MSRDataEvent dataEvent) throws JposException {
		JposEvent jposEvent = null;
		int status = 0;
		jposEvent = obtainTracksDataOrErrorEvent(dataEvent);
		// A fresh parsed-data object for every read means values from the previous card cannot
		// carry over when parsing is off or skipped.
		msrParsedData = new DefaultMSRParsedData();
		if (getState().getDecodeData()) {
			track1Type = getTrackType(track1Data);
			decodeTracks();
			if (getState().getParseDecodeData())
				parseData();
		}
		if (jposEvent == null) {
			status = makeStatus();
			try {
				jposEvent = new jpos.events.DataEvent(getJposEventSource(),
						status);
				return new MSRDataEventContainer(jposEvent);
			} catch (JposException e) {
				jposEvent = createErrorEvent();
			}
		}
		return new MSRErrorEventContainer(jposEvent);
	}

	/**
	 * Returns null when the read should become a data event, otherwise an error event. Errors
	 * count only in tracks the application asked for. Each failing track sets 0x6f in its own
	 * status byte: track 1 or 4 in the low byte, track 2 in the second byte, track 3 in the third.
	 * For example, errors in tracks 1 and 3 with both requested give 0x6f006f.
	 */
	protected JposEvent obtainTracksDataOrErrorEvent(MSRDataEvent msrDataEvent)
			throws JposException {
		obtainDataFromTracksRequested(msrDataEvent);
		JposEvent event = null;
		int errorStatus = 0;
		if (msrDataEvent.getErrorInSomeTrack()
				&& isErrorInTrackToRead(msrDataEvent)) {
			if (msrDataEvent.getErrorInTrack1()
					|| msrDataEvent.getErrorInTrack4())
				errorStatus |= 0x6f;
			if (msrDataEvent.getErrorInTrack2())
				errorStatus |= 0x6f00;
			if (msrDataEvent.getErrorInTrack3())
				errorStatus |= 0x6f0000;
			// Reporting type 0 empties all four buffers and posts a generic error. Any other type
			// posts extended error 114 carrying the per-track status and keeps the data, except on
			// device ID 3331, where the buffers are emptied too.
			if (getErrorReportingType() == 0) {
				if (track1Data.length != 0)
					track1Data = new byte[0];
				if (track2Data.length != 0)
					track2Data = new byte[0];
				if (track3Data.length != 0)
					track3Data = new byte[0];
				if (trackJData.length != 0)
					trackJData = new byte[0];
				event = createErrorEvent();
			} else {
				event = createErrorEvent(114, errorStatus);
				if (getDeviceInfoRequestCmd().getDeviceId() == 3331) {
					if (track1Data.length != 0)
						track1Data = new byte[0];
					if (track2Data.length != 0)
						track2Data = new byte[0];
					if (track3Data.length != 0)
						track3Data = new byte[0];
					if (trackJData.length != 0)
						trackJData = new byte[0];
				}
			}
			addLogEntry(1013, "Error occurred while processing data", "MSR");
		} else if (event == null && track1Data.length == 0
				&& track2Data.length == 0 && track3Data.length == 0
				&& trackJData.length == 0)
			addLogEntry(1013,
					"Error occurred while processing data, there isn't data in card", "MSR");
		return event;
	}

	protected int getErrorReportingType() {
		return getState().getErrorReportingType();
	}

	/**
	 * Checks the failing tracks against the state's TracksToRead, not localTracksToRead. For
	 * example, with TracksToRead 3 (tracks 1 and 2) and an error only in track 3, the result is
	 * false and the read is delivered as data.
	 */
	protected boolean isErrorInTrackToRead(MSRDataEvent msrDataEvent) {
		if (msrDataEvent.getErrorInTrack1()
				&& (getTracksToRead() & JPOS_MSR_TR_1) == JPOS_MSR_TR_1)
			return true;
		if (msrDataEvent.getErrorInTrack2()
				&& (getTracksToRead() & JPOS_MSR_TR_2) == JPOS_MSR_TR_2)
			return true;
		if (msrDataEvent.getErrorInTrack3()
				&& (getTracksToRead() & JPOS_MSR_TR_3) == JPOS_MSR_TR_3)
			return true;
		return msrDataEvent.getErrorInTrack4()
				&& (getTracksToRead() & JPOS_MSR_TR_4) == JPOS_MSR_TR_4;
	}

	/**
	 * Returns the first byte as the type, unless some byte has bit 0x40 or 0x80 set, in which case
	 * it returns 67 (TRACKTYPE_C). An empty track is also 67. For example, {0x05, 0x10} gives 5,
	 * while {0x05, 0x41} gives 67. decodeTrack1 and parseData skip track 1 when the type is 67.
	 */
	protected byte getTrackType(byte track[]) {
		if (track.length > 0) {
			byte trackType = track[0];
			for (int i = track.length - 1; i >= 0; i--)
				if ((track[i] & 0xc0) != 0)
					trackType = 67;
			return trackType;
		} else {
			return 67;
		}
	}

	/**
	 * Only tracks 1 to 3 are classified. The JIS-II buffer is never decoded.
	 */
	protected void obtainEncodingType() {
		track1Encoding = getEncodingType(track1Data, 1);
		track2Encoding = getEncodingType(track2Data, 2);
		track3Encoding = getEncodingType(track3Data, 3);
	}

	/**
	 * Starts from the track's default and scans from the last byte backwards. It stops at the
	 * first byte that matches any test: bit 0x80 gives 8; bit 0x40 gives 7; on tracks 2 and 3, any
	 * of bits 0x10 to 0x30 also gives 7. For example, a track 2 byte 0x15 gives 7, while track 2
	 * bytes all below 0x10 keep 4. A track 1 byte 0x3F keeps 6.
	 */
	protected byte getEncodingType(byte data[], int trackNumber) {
		byte encodingType = assignDefaultEncodingTypes(trackNumber);
		for (int i = data.length - 1; i >= 0; i--)
			if ((data[i] & 0x80) != 0) {
				encodingType = 8;
				break;
			}
			else if ((data[i] & 0xc0) != 0) {
				encodingType = 7;
				break;
			}
			else if ((trackNumber == 2 || trackNumber == 3)
					&& (data[i] & 0xf0) != 0) {
				encodingType = 7;
				break;
			}

		return encodingType;
	}

	/**
	 * Defaults are 6 for track 1, 4 for tracks 2 and 3, 7 for track 4, and 8 for any other number.
	 */
	protected byte assignDefaultEncodingTypes(int trackNumber) {
		byte encodingType = 0;
		switch (trackNumber) {
		case 1:
			encodingType = 6;
			break;

		case 2:
			encodingType = 4;
			break;

		case 3:
			encodingType = 4;
			break;

		case 4:
			encodingType = 7;
			break;

		default:
			encodingType = 8;
			break;
		}
		return encodingType;
	}

	/**
	 * The encodings must be found before the tracks are shifted. Adding 32 or 48 raises the byte
	 * values, and classifying afterwards would see 0x10 to 0x40 bits and report 7.
	 */
	protected void decodeTracks() {
		obtainEncodingType();
		decodeTrack1();
		decodeTrack2();
		decodeTrack3();
	}

	/**
	 * Turns 6-bit values into characters by adding 32 to each byte in track1Data in place. For
	 * example, 0x10 becomes 0x30. Encoding 6 means no byte has bit 0x40 or 0x80, so every result
	 * stays below 0x60. Track type 67 data is left as read.
	 */
	protected void decodeTrack1() {
		if (track1Encoding == 6 && track1Type != 67) {
			for (int i = 0; i < track1Data.length; i++)
				track1Data[i] += 32;

		}
	}

	/**
	 * Turns 4-bit values into ASCII digits by adding 48 in place. For example, 0x05 becomes 0x35,
	 * the character '5'.
	 */
	protected void decodeTrack2() {
		if (track2Encoding == 4) {
			for (int i = 0; i < track2Data.length; i++)
				track2Data[i] += 48;

		}
	}

	/**
	 * Same shift as track 2, applied to track 3 when its encoding is still the 4-bit default.
	 */
	protected void decodeTrack3() {
		if (track3Encoding == 4) {
			for (int i = 0; i < track3Data.length; i++)
				track3Data[i] += 48;

		}
	}

	/**
	 * Both tracks feed the same parser and fill the same parsed-data object, track 1 first, then
	 * track 2. Track 1 is skipped when empty or of type 67. Tracks 3 and JIS-II are never parsed.
	 */
	protected void parseData() {
		msrParsedData = new DefaultMSRParsedData();
		if (track1Data.length > 0 && track1Type != 67) {
			msrDataParser.ReInit(new ByteArrayInputStream(track1Data));
			msrDataParser.start(1, msrParsedData);
		}
		if (track2Data.length > 0) {
			msrDataParser.ReInit(new ByteArrayInputStream(track2Data));
			msrDataParser.start(2, msrParsedData);
		}
	}

	protected int getTracksToRead() {
		return getState().getTracksToRead();
	}

	/**
	 * All four buffers start as one shared empty array, which is never written to because every
	 * loop over it runs zero times. Mask bits 1, 2, 4 and 8 select tracks 1, 2, 3 and JIS-II. A
	 * track is taken only if its bit is set and the event holds data for it.
	 */
	protected void obtainDataFromTracksRequested(MSRDataEvent msrDataEvent) {
		int tracksToRead;
		track1Data = trackJData = track3Data = track2Data = new byte[0];
		tracksToRead = getTracksToRead();
		if ((1 & tracksToRead) != 0 && msrDataEvent.getTrack1().length > 0) {
			track1Data = msrDataEvent.getTrack1();
			// On devices where formatTrack1 is true and decoding is on, 32 is subtracted from each
			// track 1 byte. This gives the 6-bit form that decodeTrack1 later shifts back, so 0x41
			// becomes 0x21 here and 0x41 again after decoding.
			if (getState().getDecodeData() && formatTrack1()) {
				if (tracer.isOn())
					tracer
							.println("obtainDataFromTracksRequested() : Formatting track 1 as all other buses ");
				for (int i = 0; i < track1Data.length; i++)
					track1Data[i] -= 32;

			}
		}
		if ((2 & tracksToRead) != 0 && msrDataEvent.getTrack2().length > 0)
			track2Data = msrDataEvent.getTrack2();
		if ((4 & tracksToRead) != 0 && msrDataEvent.getTrack3().length > 0)
			track3Data = msrDataEvent.getTrack3();
		if ((8 & tracksToRead) != 0 && msrDataEvent.getJIS_IITrack().length > 0)
			trackJData = msrDataEvent.getJIS_IITrack();
	}

	/**
	 * True only for device type 3300 with device ID 3331 or 3328. If the device info lookup
	 * throws, the exception is traced and the result is false.
	 */
	protected boolean formatTrack1() {
		try {
			if (getDeviceInfoRequestCmd().getDeviceType() != 3300)
				return false;
			if (getDeviceInfoRequestCmd().getDeviceId() == 3331
					|| getDeviceInfoRequestCmd().getDeviceId() == 3328)
				return true;
		} catch (JposException je) {
			if (tracer.isOn())
				tracer.print(je);
		}
		return false;
	}

	/**
	 * The low byte holds the JIS-II length when that track has data, otherwise the track 1 length.
	 * Bytes 1 and 2 hold the track 2 and track 3 lengths. Each length is cut to 8 bits. For
	 * example, lengths 76, 37 and 0 give 0x254C, which is 9548.
	 */
	protected int makeStatus() {
		int status = 0;
		if (trackJData.length > 0)
			status |= trackJData.length & 0xff;
		else
			status |= track1Data.length & 0xff;
		status |= track2Data.length << 8 & 0xff00;
		status |= track3Data.length << 16 & 0xff0000;
		return status;
	}

	protected void setDefaultConfiguration() throws JposException {
		// Because setTracksToRead acts only on a change, this sends the all-tracks mask to the
		// reader only when the device is already enabled. Otherwise it just stores the mask.
		setTracksToRead(MSR_TR_1_2_3_4);
	}

	/**
	 * Turns the track mask into one configuration command with timeout 0. Any value outside 1 to
	 * 15 gets the same flags as 15. The extended data reporting flag depends on the device ID. An
	 * error in the command result becomes JPOS_E_FAILURE, and handle failures go to
	 * handleHandleException.
	 */
	protected void configureTracksToRead(int tracksToRead) throws JposException {
		MSRHandle h = (MSRHandle) getHandle();
		boolean extendedDataRep = MSRDevInfoConst
				.isKeyboardV2(getDeviceInfoRequestCmd().getDeviceId());
		if (tracer.isOn())
			tracer.println(2, "Enable ExtendedDataReporting = "
					+ extendedDataRep + " for Keyboard + "
					+ getDeviceInfoRequestCmd().getDeviceId());
		try {
			int timeout = 0;
			MSRCmd.Factory cf = h.getMSRCmdFactory();
			MSRCmd cmd;
			switch (tracksToRead) {
			case 1:
				cmd = cf.createConfigMSRCmd(true, false, false, true, timeout,
						extendedDataRep);
				break;

			case 2:
				cmd = cf.createConfigMSRCmd(false, true, false, false, timeout,
						extendedDataRep);
				break;

			case 3:
				cmd = cf.createConfigMSRCmd(true, true, false, false, timeout,
						extendedDataRep);
				break;

			case 4:
				cmd = cf.createConfigMSRCmd(false, false, true, true, timeout,
						extendedDataRep);
				break;

			case 5:
				cmd = cf.createConfigMSRCmd(true, false, true, true, timeout,
						extendedDataRep);
				break;

			case 6:
				cmd = cf.createConfigMSRCmd(false, true, true, false, timeout,
						extendedDataRep);
				break;

			case 7:
				cmd = cf.createConfigMSRCmd(true, true, true, false, timeout,
						extendedDataRep);
				break;

			case 8:
				cmd = cf.createConfigMSRCmd(true, false, false, true, timeout,
						extendedDataRep);
				break;

			case 9:
				cmd = cf.createConfigMSRCmd(true, false, false, true, timeout,
						extendedDataRep);
				break;

			case 10:
				cmd = cf.createConfigMSRCmd(false, true, false, true, timeout,
						extendedDataRep);
				break;

			case 11:
				cmd = cf.createConfigMSRCmd(true, true, false, true, timeout,
						extendedDataRep);
				break;

			case 12:
				cmd = cf.createConfigMSRCmd(false, false, true, true, timeout,
						extendedDataRep);
				break;

			case 13:
				cmd = cf.createConfigMSRCmd(true, false, true, true, timeout,
						extendedDataRep);
				break;

			case 14:
				cmd = cf.createConfigMSRCmd(false, true, true, true, timeout,
						extendedDataRep);
				break;

			case 15:
				cmd = cf.createConfigMSRCmd(true, true, true, true, timeout,
						extendedDataRep);
				break;

			default:
				cmd = cf.createConfigMSRCmd(true, true, true, true, timeout,
						extendedDataRep);
				break;
			}
			h.submit(cmd);
			// The error flag is read before the command is recycled, and the command is not
			// touched after that.
			boolean configError = cmd.getResult().isInError();
			cmd.recycle();
			if (configError)
				throw new JposException(JPOS_E_FAILURE);
		} catch (com.ibm.posj.HandleException he) {
			handleHandleException(he);
		}
	}

	/**
	 * Strings longer than 69 characters (WRITE_MAX_CHARS) are cut to their first 69, using the
	 * platform default charset for the bytes. A time of 0 or above 27000 is rejected with
	 * JPOS_E_ILLEGAL, and -1 becomes timeout 0. For example, time 5000 with an 80-character string
	 * writes the first 69 characters with timeout 5000.
	 */
	protected void validateArguments(int time, String data)
			throws JposException {
		if (tracer.isOn())
			tracer.println(2, "--> validateArguments ");
		byte dataBytes[] = (byte[]) null;
		int timeout = 0;
		String datastr;
		if (data.length() > 69) {
			datastr = data.substring(0, 69);
			dataBytes = datastr.getBytes();
		} else if (data.length() < 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		} else {
			dataBytes = data.getBytes();
		}
		if (time == 0 || time > 27000)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		if (time == -1)
			timeout = 0;
		else
			timeout = time;
		doWriteMSRData(dataBytes, timeout);
		if (tracer.isOn())
			tracer.println(2, "<-- validateArguments ");
	}

	/**
	 * Sends a configuration command with all four flags false and the given timeout, then the
	 * write command. The read configuration is restored before any timeout is thrown, so the
	 * reader returns to its track settings even when the write times out. Error code -604 on the
	 * write becomes JPOS_E_TIMEOUT.
	 */
	protected void doWriteMSRData(byte data[], int timeOut)
			throws JposException {
		if (tracer.isOn())
			tracer.println(2, "--> doWriteMSRData : " + data);
		MSRHandle h = (MSRHandle) getHandle();
		MSRCmd.Factory cf = h.getMSRCmdFactory();
		try {
			MSRCmd cmd = cf.createConfigMSRCmd(false, false, false, false,
					timeOut, false);
			h.submit(cmd);
			cmd.recycle();
			cmd = cf.createWriteMSRCmd(data);
			h.submit(cmd);
			boolean writeError = cmd.getResult().isInError()
					&& cmd.getResult().getErrorCode() == -604;
			cmd.recycle();
			configureTracksToRead(localTracksToRead);
			if (writeError)
				throw new JposException(JposConst.JPOS_E_TIMEOUT);
		} catch (HandleException e) {
			handleHandleException(e);
		}
		if (tracer.isOn())
			tracer.println(2, "<-- doWriteMSRData");
	}

	private Tracer tracer = TracerFactory.getInstance().createTracer("MSR", "MSRServiceImp");
	/**
	 * Buffers for the read being processed. They are replaced on every read and shifted in place
	 * by decoding, which is why the containers copy them.
	 */
	private byte track1Data[] = new byte[0];
	private byte track2Data[] = new byte[0];
	private byte track3Data[] = new byte[0];
	private byte trackJData[] = new byte[0];
	/**
	 * 67 equals TRACKTYPE_C, the type for which track 1 is neither decoded nor parsed.
	 */
	protected byte track1Type = 67;
	/**
	 * Mask bits 1, 2 and 4, so by default tracks 1 to 3 are read.
	 */
	protected int localTracksToRead = 7;
	protected MSRParsedData msrParsedData = null;
	protected MSRDataParser msrDataParser = null;
	/**
	 * The starting encodings match the defaults that assignDefaultEncodingTypes gives tracks 1 to
	 * 3.
	 */
	protected int track1Encoding = 6;
	protected int track2Encoding = 4;
	protected int track3Encoding = 4;
	protected int directIOEventNumber = 0;
	public static final int MSR_TR_1_3_4 = 13;
	public static final byte TRACKTYPE_A = 65;
	public static final byte TRACKTYPE_B = 66;
	public static final byte TRACKTYPE_C = 67;
	public static final byte TRACK_ONE_NUMBER = 1;
	public static final byte TRACK_TWO_NUMBER = 2;
	public static final byte TRACK_THREE_NUMBER = 3;
	public static final byte TRACK_FOUR_NUMBER = 4;
	public static final byte ASCII_OFSET_ALPHA = 32;
	public static final byte ASCII_OFSET_NUMERIC = 48;
	public static final int DEFAULT_DATAEVENT_STATUS = 0;
	public static final byte FIRST_BYTE = 0;
	public static final byte TRACKENCODING_4BIT = 4;
	public static final byte TRACKENCODING_6BIT = 6;
	public static final byte TRACKENCODING_7BIT = 7;
	public static final byte TRACKENCODING_8BIT = 8;
	/**
	 * These masks equal the literals 0x80, 0xc0 and 0xf0 that getEncodingType tests.
	 */
	public static final int TRACKENCODING_8BIT_MASK = 128;
	public static final int TRACKENCODING_7BIT_MASK = 192;
	public static final int TRACKENCODING_5BIT_MASK = 240;
	public static final int WRITE_MAX_CHARS = 69;
	public static final int TIME_OUT_LIMIT = 27000;
	public static final int BYTE__FOUR_MASK = 255;
	public static final int BYTE_THREE_MASK = 65280;
	public static final int BYTE_TWO_MASK = 0xff0000;
	public static final int ONE_BYTE = 8;
	public static final int TWO_BYTES = 16;
	public static final String DIRECTIO_NOT_SUPPORTED = "DirectIO method is not supported";
	public static final String ERROR_PROCESSING_DATA = "Error occurred while processing data";
	public static final String MSR_REJECTED_COMMAND = "MSR rejected the command";
	public static final String TOO_MUCH_DATA_RECEIVED = "Too much data received from card";
	public static final String MSR_INVALID_STATUS_LENGTH = "Invalid Status length received from MSR";
	public static final String MSR_DEVICE_DISCONNECTION_ERROR = "MSR disconnected";

	/**
	 * Holds one data event with its own copy of the read. prepareToFire pushes it into the service
	 * state just before delivery, so the state shows this card even if later reads have already
	 * overwritten the shared buffers. The surname is trimmed here but not in the error container.
	 */
	private class MSRDataEventContainer implements JposEventContainer {

		public JposEvent getJposEvent() {
			return dataEvent;
		}

		public void prepareToFire() {
			getState().setAccountNumber(parsedData.getAccountNumber());
			getState().setExpirationDate(parsedData.getExpirationDate());
			getState().setFirstName(parsedData.getFirstName());
			getState().setMiddleInitial(parsedData.getMiddleInitial());
			getState().setServiceCode(parsedData.getServiceCode());
			getState().setSuffix(parsedData.getSuffix());
			getState().setSurname(parsedData.getSurname().trim());
			getState().setTitle(parsedData.getTitle());
			getState().setTrack1Data(track1);
			getState().setTrack1DiscretionaryData(
					parsedData.getTrack1DiscretionaryData());
			getState().setTrack2Data(track2);
			getState().setTrack2DiscretionaryData(
					parsedData.getTrack2DiscretionaryData());
			getState().setTrack3Data(track3);
			getState().setTrack4Data(trackJ);
		}

		public void doneFiring() {
		}

		/**
		 * Copies the four buffers at construction. msrParsedData is kept by reference, but a new
		 * object is created for each read, so the reference keeps this read's values.
		 */
		public MSRDataEventContainer(JposEvent jposEvent) {
			dataEvent = null;
			parsedData = null;
			track1 = new byte[track1Data.length];
			track2 = new byte[track2Data.length];
			track3 = new byte[track3Data.length];
			trackJ = new byte[trackJData.length];
			dataEvent = (jpos.events.DataEvent) jposEvent;
			parsedData = msrParsedData;
			System.arraycopy(track1Data, 0, track1, 0, track1Data.length);
			System.arraycopy(track2Data, 0, track2, 0, track2Data.length);
			System.arraycopy(track3Data, 0, track3, 0, track3Data.length);
			System.arraycopy(trackJData, 0, trackJ, 0, trackJData.length);
		}

		private jpos.events.DataEvent dataEvent;
		private MSRParsedData parsedData;
		private byte track1[];
		private byte track2[];
		private byte track3[];
		private byte trackJ[];

	}

	/**
	 * Holds one error event with a copy of the read. With error reporting type 1, prepareToFire
	 * exposes the read's data and parsed fields. Any other type blanks every data property.
	 */
	private class MSRErrorEventContainer implements JposEventContainer {

		public JposEvent getJposEvent() {
			return errorEvent;
		}

		public void prepareToFire() {
			if (getState().getErrorReportingType() == 1) {
				getState().setAccountNumber(parsedData.getAccountNumber());
				getState().setExpirationDate(parsedData.getExpirationDate());
				getState().setFirstName(parsedData.getFirstName());
				getState().setMiddleInitial(parsedData.getMiddleInitial());
				getState().setServiceCode(parsedData.getServiceCode());
				getState().setSuffix(parsedData.getSuffix());
				getState().setSurname(parsedData.getSurname());
				getState().setTitle(parsedData.getTitle());
				getState().setTrack1Data(track1);
				getState().setTrack1DiscretionaryData(
						parsedData.getTrack1DiscretionaryData());
				getState().setTrack2Data(track2);
				getState().setTrack2DiscretionaryData(
						parsedData.getTrack2DiscretionaryData());
				getState().setTrack3Data(track3);
				getState().setTrack4Data(trackJ);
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
		 * After the application answers: Clear sets the state to idle and then clears input.
		 * ContinueInput clears input and sets idle only for an input-locus error. Any other
		 * response does nothing, and exceptions here are dropped.
		 */
		public void doneFiring() {
			switch (errorEvent.getErrorResponse()) {
			case JPOS_ER_CLEAR:
				try {
					getState().setState(JPOS_S_IDLE);
					clearInput();
				} catch (JposException e) {
				}
				break;

			case JPOS_ER_CONTINUEINPUT:
				if (errorEvent.getErrorLocus() == JPOS_EL_INPUT) {
					try {
						clearInput();
						getState().setState(JPOS_S_IDLE);
					} catch (JposException e) {
					}
				}
				break;
			}
		}

		/**
		 * Takes the same snapshot as the data container. The cast requires jposEvent to be a
		 * jpos.events.ErrorEvent.
		 */
		public MSRErrorEventContainer(JposEvent jposEvent) {
			errorEvent = null;
			parsedData = null;
			track1 = new byte[track1Data.length];
			track2 = new byte[track2Data.length];
			track3 = new byte[track3Data.length];
			trackJ = new byte[trackJData.length];
			errorEvent = (jpos.events.ErrorEvent) jposEvent;
			parsedData = msrParsedData;
			System.arraycopy(track1Data, 0, track1, 0, track1Data.length);
			System.arraycopy(track2Data, 0, track2, 0, track2Data.length);
			System.arraycopy(track3Data, 0, track3, 0, track3Data.length);
			System.arraycopy(trackJData, 0, trackJ, 0, trackJData.length);
		}

		private jpos.events.ErrorEvent errorEvent;
		private MSRParsedData parsedData;
		private byte track1[];
		private byte track2[];
		private byte track3[];
		private byte trackJ[];

	}

}
