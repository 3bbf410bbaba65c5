package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.POSPrinterService17;

/**
 * POS printer service. Each call checks its arguments and the device's open, claim and enable
 * state, writes a trace line, then forwards to the POSPrinterServiceImp. Settable properties are
 * cached in SdiPOSPrinterServiceState.
 */
public class SdiPOSPrinterService extends DeviceService implements OutputDeviceService, POSPrinterService17 {

	/**
	 * Set by beginInsertion() and cleared by endInsertion(), which is refused while this is false.
	 */
	private boolean inInsertionMode = false;
	/**
	 * Set by beginRemoval() and cleared by endRemoval(), which is refused while this is false.
	 */
	private boolean inRemovalMode = false;

	/**
	 * Device category for getDeviceCategory().
	 */
	public final static String POSPRINTER_DEVCAT = "com.ibm.jpos.services.POSPrinterService";

	/**
	 * Wraps a POSPrinterServiceImp.
	 */
	public SdiPOSPrinterService(POSPrinterServiceImp epImp) {
		// Hands the imp to DeviceService, from which getPOSPrinterServiceImp() later gets it back
		// by cast, so the object passed here is the one every forwarded call reaches.
		super(epImp);
		// Installed right after super(), so every later cast in getPOSPrinterServiceState() finds
		// this type.
		setDeviceServiceState(new SdiPOSPrinterServiceState());
	}

	/**
	 * Capability getters read the cached value from the state object rather than asking the imp,
	 * so the answer is whatever the state was last given; only the open check guards the read.
	 */
	public boolean getCapConcurrentJrnRec() throws jpos.JposException {
		// Fetched into a local so that one instance is both the lock and the source of the value
		// for the whole method.
		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		// Each getter holds the state object's monitor across the open check, the trace and the
		// read, so the traced value is the value returned. Setters lock this service instead, so a
		// getter and a setter do not exclude each other.
		synchronized (impState) {
			// The result of isOpen() is discarded, so a closed device can only be rejected by an
			// exception thrown from that call.
			impState.isOpen();

			// With tracing on, the state's getter runs twice, once for the message and once for
			// the result; the lock held around both keeps the two readings equal.
			if (tracer.isOn()) {
				// Each trace entry gets the class name, this instance's id, the difference between
				// gettimeStamp() and getFsttmStamp(), and a comma-joined property name and value,
				// for example "getCapConcurrentJrnRec,true".
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapConcurrentJrnRec," + impState.getCapConcurrentJrnRec());
			}

			return impState.getCapConcurrentJrnRec();
		}
	}

	/**
	 * Same sequence as getCapConcurrentJrnRec(): lock the state, check open, trace if enabled,
	 * return the cached flag.
	 */
	public boolean getCapConcurrentJrnSlp() throws jpos.JposException {
		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapConcurrentJrnSlp," + impState.getCapConcurrentJrnSlp());
			}

			return impState.getCapConcurrentJrnSlp();
		}
	}

	/**
	 * Needs only an open device, so it can be queried before the device is claimed or enabled.
	 */
	public boolean getCapConcurrentRecSlp() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapConcurrentRecSlp," + impState.getCapConcurrentRecSlp());
			}

			return impState.getCapConcurrentRecSlp();
		}

	}

	/**
	 * A capability only; the current cover state comes from getCoverOpen(), which needs the device
	 * claimed and enabled.
	 */
	public boolean getCapCoverSensor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapCoverSensor," + impState.getCapCoverSensor());
			}

			return impState.getCapCoverSensor();
		}

	}

	/**
	 * Two-colour journal capability, read and traced under the state lock.
	 */
	public boolean getCapJrn2Color() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrn2Color," + impState.getCapJrn2Color());
			}

			return impState.getCapJrn2Color();
		}

	}

	/**
	 * A false result here comes from the cache, not from a device query; an open but unclaimed
	 * device still answers.
	 */
	public boolean getCapJrnBold() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnBold," + impState.getCapJrnBold());
			}

			return impState.getCapJrnBold();
		}

	}

	/**
	 * Open check only, so a caller without a claim can inspect the journal's double-high support.
	 */
	public boolean getCapJrnDhigh() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnDhigh," + impState.getCapJrnDhigh());
			}

			return impState.getCapJrnDhigh();
		}

	}

	/**
	 * The trace text is the method name, a comma, then true or false.
	 */
	public boolean getCapJrnDwide() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnDwide," + impState.getCapJrnDwide());
			}

			return impState.getCapJrnDwide();
		}

	}

	/**
	 * Combined double-wide and double-high capability, read from the cache like the separate
	 * flags.
	 */
	public boolean getCapJrnDwideDhigh() throws jpos.JposException {
		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnDwideDhigh," + impState.getCapJrnDwideDhigh());
			}

			return impState.getCapJrnDwideDhigh();
		}

	}

	/**
	 * Reports whether an empty sensor exists; the empty condition itself is read by getJrnEmpty()
	 * under the stricter open, claim and enable check.
	 */
	public boolean getCapJrnEmptySensor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnEmptySensor," + impState.getCapJrnEmptySensor());
			}

			return impState.getCapJrnEmptySensor();
		}

	}

	/**
	 * Cached italic capability for the journal, readable while merely open.
	 */
	public boolean getCapJrnItalic() throws jpos.JposException {
		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnItalic," + impState.getCapJrnItalic());
			}

			return impState.getCapJrnItalic();
		}

	}

	/**
	 * Sensor capability only; getJrnNearEnd() gives the current condition and needs the device
	 * claimed and enabled.
	 */
	public boolean getCapJrnNearEndSensor() throws jpos.JposException {
		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnNearEndSensor," + impState.getCapJrnNearEndSensor());
			}

			return impState.getCapJrnNearEndSensor();
		}

	}

	/**
	 * checkStationPresent() calls this for station 1 and for the pair codes 3, 5, 32771 and 32773,
	 * so each such check also writes a trace line and takes the state lock.
	 */
	public boolean getCapJrnPresent() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnPresent," + impState.getCapJrnPresent());
			}

			return impState.getCapJrnPresent();
		}

	}

	/**
	 * Cached underline capability for the journal.
	 */
	public boolean getCapJrnUnderline() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnUnderline," + impState.getCapJrnUnderline());
			}

			return impState.getCapJrnUnderline();
		}

	}

	/**
	 * Returns an int rather than a boolean; string concatenation puts it in the trace as a decimal
	 * number.
	 */
	public int getCapJrnCartridgeSensor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnCartridgeSensor," + impState.getCapJrnCartridgeSensor());
			}

			return impState.getCapJrnCartridgeSensor();
		}

	}

	/**
	 * Int capability returned exactly as cached, with no interpretation in this class.
	 */
	public int getCapJrnColor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapJrnColor," + impState.getCapJrnColor());
			}

			return impState.getCapJrnColor();
		}

	}

	/**
	 * Two-colour receipt capability, read under the state lock after the open check.
	 */
	public boolean getCapRec2Color() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRec2Color," + impState.getCapRec2Color());
			}

			return impState.getCapRec2Color();
		}

	}

	/**
	 * checkCapBarCode() calls this for station 2, so printBarCode() on the receipt also runs this
	 * getter and its trace.
	 */
	public boolean getCapRecBarCode() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecBarCode," + impState.getCapRecBarCode());
			}

			return impState.getCapRecBarCode();
		}

	}

	/**
	 * checkCapBitmap() calls this for station 2, from both printBitmap() and setBitmap().
	 */
	public boolean getCapRecBitmap() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecBitmap," + impState.getCapRecBitmap());
			}

			return impState.getCapRecBitmap();
		}

	}

	/**
	 * Cached bold capability for the receipt.
	 */
	public boolean getCapRecBold() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecBold," + impState.getCapRecBold());
			}

			return impState.getCapRecBold();
		}

	}

	/**
	 * Cached double-high capability for the receipt.
	 */
	public boolean getCapRecDhigh() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecDhigh," + impState.getCapRecDhigh());
			}

			return impState.getCapRecDhigh();
		}

	}

	/**
	 * Cached double-wide capability for the receipt.
	 */
	public boolean getCapRecDwide() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecDwide," + impState.getCapRecDwide());
			}

			return impState.getCapRecDwide();
		}

	}

	/**
	 * Cached double-wide, double-high capability for the receipt.
	 */
	public boolean getCapRecDwideDhigh() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecDwideDhigh," + impState.getCapRecDwideDhigh());
			}

			return impState.getCapRecDwideDhigh();
		}

	}

	/**
	 * Sensor capability; the condition itself is read by getRecEmpty() under the stricter state
	 * check.
	 */
	public boolean getCapRecEmptySensor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecEmptySensor," + impState.getCapRecEmptySensor());
			}

			return impState.getCapRecEmptySensor();
		}

	}

	/**
	 * Cached italic capability for the receipt.
	 */
	public boolean getCapRecItalic() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecItalic," + impState.getCapRecItalic());
			}

			return impState.getCapRecItalic();
		}

	}

	/**
	 * checkRotationArg(station, rotation) consults this when rotation is 258 and station is 2.
	 */
	public boolean getCapRecLeft90() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecLeft90," + impState.getCapRecLeft90());
			}

			return impState.getCapRecLeft90();
		}

	}

	/**
	 * Sensor capability; getRecNearEnd() reads the condition and needs the device claimed and
	 * enabled.
	 */
	public boolean getCapRecNearEndSensor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecNearEndSensor," + impState.getCapRecNearEndSensor());
			}

			return impState.getCapRecNearEndSensor();
		}

	}

	/**
	 * Paper-cut capability flag, returned from the cache.
	 */
	public boolean getCapRecPapercut() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecPapercut," + impState.getCapRecPapercut());
			}

			return impState.getCapRecPapercut();
		}

	}

	/**
	 * checkStationPresent() calls this for station 2 and for every pair code that includes the
	 * receipt, and cutPaper() reaches it through checkStationArg().
	 */
	public boolean getCapRecPresent() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecPresent," + impState.getCapRecPresent());
			}

			return impState.getCapRecPresent();
		}

	}

	/**
	 * Consulted by checkRotationArg(station, rotation) for rotation 257 on station 2.
	 */
	public boolean getCapRecRight90() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecRight90," + impState.getCapRecRight90());
			}

			return impState.getCapRecRight90();
		}

	}

	/**
	 * Consulted by checkRotationArg(station, rotation) for rotation 259 on station 2.
	 */
	public boolean getCapRecRotate180() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecRotate180," + impState.getCapRecRotate180());
			}

			return impState.getCapRecRotate180();
		}

	}

	/**
	 * Cached stamp capability for the receipt.
	 */
	public boolean getCapRecStamp() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecStamp," + impState.getCapRecStamp());
			}

			return impState.getCapRecStamp();
		}

	}

	/**
	 * Cached underline capability for the receipt.
	 */
	public boolean getCapRecUnderline() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecUnderline," + impState.getCapRecUnderline());
			}

			return impState.getCapRecUnderline();
		}

	}

	/**
	 * Int-valued cartridge sensor capability, traced as a decimal number.
	 */
	public int getCapRecCartridgeSensor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecCartridgeSensor," + impState.getCapRecCartridgeSensor());
			}

			return impState.getCapRecCartridgeSensor();
		}

	}

	/**
	 * Int-valued colour capability for the receipt, returned as cached.
	 */
	public int getCapRecColor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecColor," + impState.getCapRecColor());
			}

			return impState.getCapRecColor();
		}

	}

	/**
	 * Int-valued mark-feed capability, readable while the device is open.
	 */
	public int getCapRecMarkFeed() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapRecMarkFeed," + impState.getCapRecMarkFeed());
			}

			return impState.getCapRecMarkFeed();
		}

	}

	/**
	 * Two-colour slip capability, read under the state lock.
	 */
	public boolean getCapSlp2Color() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlp2Color," + impState.getCapSlp2Color());
			}

			return impState.getCapSlp2Color();
		}

	}

	/**
	 * checkCapBarCode() calls this for station 4.
	 */
	public boolean getCapSlpBarCode() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpBarCode," + impState.getCapSlpBarCode());
			}

			return impState.getCapSlpBarCode();
		}

	}

	/**
	 * checkCapBitmap() calls this for station 4, from printBitmap() and setBitmap().
	 */
	public boolean getCapSlpBitmap() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpBitmap," + impState.getCapSlpBitmap());
			}

			return impState.getCapSlpBitmap();
		}

	}

	/**
	 * Cached bold capability for the slip.
	 */
	public boolean getCapSlpBold() throws jpos.JposException {
		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpBold," + impState.getCapSlpBold());
			}

			return impState.getCapSlpBold();
		}

	}

	/**
	 * Cached double-high capability for the slip.
	 */
	public boolean getCapSlpDhigh() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpDhigh," + impState.getCapSlpDhigh());
			}

			return impState.getCapSlpDhigh();
		}

	}

	/**
	 * Cached double-wide capability for the slip.
	 */
	public boolean getCapSlpDwide() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpDwide," + impState.getCapSlpDwide());
			}

			return impState.getCapSlpDwide();
		}

	}

	/**
	 * Cached double-wide, double-high capability for the slip.
	 */
	public boolean getCapSlpDwideDhigh() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpDwideDhigh," + impState.getCapSlpDwideDhigh());
			}

			return impState.getCapSlpDwideDhigh();
		}

	}

	/**
	 * Sensor capability; getSlpEmpty() reads the condition under the stricter check.
	 */
	public boolean getCapSlpEmptySensor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpEmptySensor," + impState.getCapSlpEmptySensor());
			}

			return impState.getCapSlpEmptySensor();
		}

	}

	/**
	 * Full-slip capability, returned from the cache.
	 */
	public boolean getCapSlpFullslip() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpFullslip," + impState.getCapSlpFullslip());
			}

			return impState.getCapSlpFullslip();
		}

	}

	/**
	 * Cached italic capability for the slip.
	 */
	public boolean getCapSlpItalic() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpItalic," + impState.getCapSlpItalic());
			}

			return impState.getCapSlpItalic();
		}

	}

	/**
	 * Consulted by checkRotationArg(station, rotation) for rotation 258 on station 4.
	 */
	public boolean getCapSlpLeft90() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpLeft90," + impState.getCapSlpLeft90());
			}

			return impState.getCapSlpLeft90();
		}

	}

	/**
	 * Sensor capability; getSlpNearEnd() reads the condition and needs the device claimed and
	 * enabled.
	 */
	public boolean getCapSlpNearEndSensor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpNearEndSensor," + impState.getCapSlpNearEndSensor());
			}

			return impState.getCapSlpNearEndSensor();
		}

	}

	/**
	 * The insertion and removal methods reach this through checkStationArg(PTR_S_SLIP), so each of
	 * them writes an extra trace line for it.
	 */
	public boolean getCapSlpPresent() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpPresent," + impState.getCapSlpPresent());
			}

			return impState.getCapSlpPresent();
		}

	}

	/**
	 * Consulted by checkRotationArg(station, rotation) for rotation 257 on station 4.
	 */
	public boolean getCapSlpRight90() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpRight90," + impState.getCapSlpRight90());
			}

			return impState.getCapSlpRight90();
		}

	}

	/**
	 * Consulted by checkRotationArg(station, rotation) for rotation 259 on station 4.
	 */
	public boolean getCapSlpRotate180() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpRotate180," + impState.getCapSlpRotate180());
			}

			return impState.getCapSlpRotate180();
		}

	}

	/**
	 * Cached underline capability for the slip.
	 */
	public boolean getCapSlpUnderline() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpUnderline," + impState.getCapSlpUnderline());
			}

			return impState.getCapSlpUnderline();
		}

	}

	/**
	 * changePrintSide() reads this flag straight from the state rather than through this getter,
	 * so that check writes no trace line.
	 */
	public boolean getCapSlpBothSidesPrint() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpBothSidesPrint," + impState.getCapSlpBothSidesPrint());
			}

			return impState.getCapSlpBothSidesPrint();
		}

	}

	/**
	 * Int-valued cartridge sensor capability for the slip.
	 */
	public int getCapSlpCartridgeSensor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpCartridgeSensor," + impState.getCapSlpCartridgeSensor());
			}

			return impState.getCapSlpCartridgeSensor();
		}

	}

	/**
	 * Int-valued colour capability for the slip, returned as cached.
	 */
	public int getCapSlpColor() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapSlpColor," + impState.getCapSlpColor());
			}

			return impState.getCapSlpColor();
		}

	}

	/**
	 * Transaction capability, returned from the cache after the open check.
	 */
	public boolean getCapTransaction() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapTransaction," + impState.getCapTransaction());
			}

			return impState.getCapTransaction();
		}

	}

	/**
	 * Int capability describing the character sets, returned unchanged.
	 */
	public int getCapCharacterSet() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapCharacterSet," + impState.getCapCharacterSet());
			}

			return impState.getCapCharacterSet();
		}

	}

	/**
	 * setMapCharacterSet() reads the same cached flag straight from the state and quietly ignores
	 * the request when it is false.
	 */
	public boolean getCapMapCharacterSet() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCapMapCharacterSet," + impState.getCapMapCharacterSet());
			}

			return impState.getCapMapCharacterSet();
		}

	}

	/**
	 * Returns the cached value, which setCartridgeNotify() replaces only after the imp accepts a
	 * change.
	 */
	public int getCartridgeNotify() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCartridgeNotify," + impState.getCartridgeNotify());
			}

			return impState.getCartridgeNotify();
		}

	}

	/**
	 * The steps run as trace, open check, value check, imp call, cache update; a failure at any
	 * step leaves the cached value as it was.
	 */
	public synchronized void setCartridgeNotify(int CartridgeNotify) throws jpos.JposException {

		// Setters trace the requested value before any check, so refused calls still appear in the
		// trace.
		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setCartridgeNotify," + CartridgeNotify);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpen();
		// Only 0 and 1 pass.
		checkCartridgeNotify(CartridgeNotify);

		// The imp is set first and the cached value only after it returns, so a value the imp
		// refuses leaves the state unchanged.
		getPOSPrinterServiceImp().setCartridgeNotify(CartridgeNotify);
		impState.setCartridgeNotify(CartridgeNotify);
	}

	/**
	 * changePrintSide() reads AsyncMode from the state to decide whether a busy device refuses the
	 * call.
	 */
	public boolean getAsyncMode() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getAsyncMode," + impState.getAsyncMode());
			}

			return impState.getAsyncMode();
		}

	}

	/**
	 * A boolean needs no value check, so after the open check the value goes straight to the imp
	 * and then to the cache.
	 */
	public synchronized void setAsyncMode(boolean AsyncMode) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setAsyncMode," + AsyncMode);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpen();

		getPOSPrinterServiceImp().setAsyncMode(AsyncMode);
		impState.setAsyncMode(AsyncMode);

	}

	/**
	 * Read from the cache like the other getters, but behind the stricter state check.
	 */
	public int getCharacterSet() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			// CharacterSet needs the device open, claimed and enabled; the list getter needs it
			// only open.
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCharacterSet," + impState.getCharacterSet());
			}

			return impState.getCharacterSet();
		}

	}

	/**
	 * The state check comes before the list test, so a closed or disabled device reports a state
	 * error rather than E_ILLEGAL for an unknown number.
	 */
	public synchronized void setCharacterSet(int CharacterSet) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setCharacterSet," + CharacterSet);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();

		// The requested number must appear as a whole entry in CharacterSetList. Otherwise E_ILLEGAL is
		// thrown before the imp is called.
		if (!DeviceServiceState.isListEntry(impState.getCharacterSetList(), CharacterSet))
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);

		getPOSPrinterServiceImp().setCharacterSet(CharacterSet);
	}

	/**
	 * The list that setCharacterSet() tests with DeviceServiceState.isListEntry(); it can be read
	 * while the device is merely open.
	 */
	public String getCharacterSetList() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCharacterSetList," + impState.getCharacterSetList());
			}

			return impState.getCharacterSetList();
		}

	}

	/**
	 * Returns the cached cover state after the stricter check.
	 */
	public boolean getCoverOpen() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			// Cover state can be read only while claimed and enabled, not merely open.
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getCoverOpen," + impState.getCoverOpen());
			}

			return impState.getCoverOpen();
		}

	}

	/**
	 * Open is enough, so error details can be read without a claim.
	 */
	public int getErrorLevel() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getErrorLevel," + impState.getErrorLevel());
			}

			return impState.getErrorLevel();
		}

	}

	/**
	 * Cached station of the last error, readable while open.
	 */
	public int getErrorStation() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getErrorStation," + impState.getErrorStation());
			}

			return impState.getErrorStation();
		}

	}

	/**
	 * Cached error text; string concatenation shows a null value in the trace as "null".
	 */
	public String getErrorString() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getErrorString," + impState.getErrorString());
			}

			return impState.getErrorString();
		}

	}

	/**
	 * Returns the cached flag last accepted by setFlagWhenIdle().
	 */
	public boolean getFlagWhenIdle() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getFlagWhenIdle," + impState.getFlagWhenIdle());
			}

			return impState.getFlagWhenIdle();
		}

	}

	/**
	 * Open only; the imp is told first and the cache is updated after it returns.
	 */
	public synchronized void setFlagWhenIdle(boolean FlagWhenIdle) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setFlagWhenIdle," + FlagWhenIdle);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpen();

		getPOSPrinterServiceImp().setFlagWhenIdle(FlagWhenIdle);
		impState.setFlagWhenIdle(FlagWhenIdle);
	}

	/**
	 * Cached typeface list, readable while open.
	 */
	public String getFontTypefaceList() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getFontTypefaceList," + impState.getFontTypefaceList());
			}

			return impState.getFontTypefaceList();
		}

	}

	/**
	 * Returns the mode last stored by setMapMode() after the imp accepted it.
	 */
	public int getMapMode() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getMapMode," + impState.getMapMode());
			}

			return impState.getMapMode();
		}

	}

	/**
	 * checkMapModeValue() belongs to the state object, so the accepted range is decided there and
	 * not by the helpers in this class.
	 */
	public synchronized void setMapMode(int MapMode) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setMapMode," + MapMode);
		}

		// the value is validated before the open state is checked
		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.checkMapModeValue(MapMode);
		impState.isOpen();

		getPOSPrinterServiceImp().setMapMode(MapMode);
		impState.setMapMode(MapMode);

	}

	/**
	 * Cached output identifier, readable while open.
	 */
	public int getOutputID() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getOutputID," + impState.getOutputID());
			}

			return impState.getOutputID();
		}

	}

	/**
	 * Returns the cached value set through setRotateSpecial().
	 */
	public int getRotateSpecial() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRotateSpecial," + impState.getRotateSpecial());
			}

			return impState.getRotateSpecial();
		}

	}

	/**
	 * No range check here; any int reaches the imp, and the cache is updated only when the imp
	 * returns normally.
	 */
	public synchronized void setRotateSpecial(int RotateSpecial) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setRotateSpecial," + RotateSpecial);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpen();

		getPOSPrinterServiceImp().setRotateSpecial(RotateSpecial);
		impState.setRotateSpecial(RotateSpecial);
	}

	/**
	 * Only the state object is written here; the imp is never called for MapCharacterSet.
	 */
	public void setMapCharacterSet(boolean MapCharSet) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setMapCharacterSet," + MapCharSet);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpen();

		// Without CapMapCharacterSet the call returns without error, and MapCharacterSet keeps its
		// previous value.
		if (!impState.getCapMapCharacterSet())
			return;

		impState.setMapCharacterSet(MapCharSet);
	}

	/**
	 * Returns whatever setMapCharacterSet() last stored; on a device without CapMapCharacterSet
	 * that stays the state's earlier value.
	 */
	public boolean getMapCharacterSet() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getMapCharacterSet," + impState.getMapCharacterSet());
			}

			return impState.getMapCharacterSet();
		}

	}

	/**
	 * Paper status reads need the device claimed and enabled, not just open.
	 */
	public boolean getJrnEmpty() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnEmpty," + impState.getJrnEmpty());
			}

			return impState.getJrnEmpty();
		}

	}

	/**
	 * Returns the cached value written by setJrnLetterQuality() after the imp call.
	 */
	public boolean getJrnLetterQuality() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnLetterQuality," + impState.getJrnLetterQuality());
			}

			return impState.getJrnLetterQuality();
		}

	}

	/**
	 * The cache is updated after the imp, so getJrnLetterQuality() reflects only changes the imp
	 * accepted.
	 */
	public synchronized void setJrnLetterQuality(boolean JrnLetterQuality) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setJrnLetterQuality," + JrnLetterQuality);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		// Letter quality can be changed only while claimed and enabled.
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().setJrnLetterQuality(JrnLetterQuality);
		impState.setJrnLetterQuality(JrnLetterQuality);
	}

	/**
	 * Cached journal line chars, read under the stricter check.
	 */
	public int getJrnLineChars() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnLineChars," + impState.getJrnLineChars());
			}

			return impState.getJrnLineChars();
		}

	}

	/**
	 * For example 0 and -5 are refused before the imp is called, while 1 or 42 reach the imp and
	 * then the cache.
	 */
	public synchronized void setJrnLineChars(int JrnLineChars) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setJrnLineChars," + JrnLineChars);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();
		// Zero and negatives are both refused, so line chars must be at least 1.
		checkZeroArg(JrnLineChars);
		checkNegativeArg(JrnLineChars);

		getPOSPrinterServiceImp().setJrnLineChars(JrnLineChars);
		impState.setJrnLineChars(JrnLineChars);
	}

	/**
	 * A list getter, so open is enough.
	 */
	public String getJrnLineCharsList() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnLineCharsList," + impState.getJrnLineCharsList());
			}

			return impState.getJrnLineCharsList();
		}

	}

	/**
	 * Cached journal line height, read under the stricter check.
	 */
	public int getJrnLineHeight() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnLineHeight," + impState.getJrnLineHeight());
			}

			return impState.getJrnLineHeight();
		}

	}

	/**
	 * State check first, then the negative check; for example 0 reaches the imp and -1 does not.
	 */
	public synchronized void setJrnLineHeight(int JrnLineHeight) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setJrnLineHeight," + JrnLineHeight);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();

		// Negatives are refused but zero passes, unlike the line-chars setters.
		checkNegativeArg(JrnLineHeight);

		getPOSPrinterServiceImp().setJrnLineHeight(JrnLineHeight);
	}

	/**
	 * Cached journal line spacing, read under the stricter check.
	 */
	public int getJrnLineSpacing() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnLineSpacing," + impState.getJrnLineSpacing());
			}

			return impState.getJrnLineSpacing();
		}

	}

	/**
	 * Claimed and enabled are required before the imp sees the spacing.
	 */
	public synchronized void setJrnLineSpacing(int JrnLineSpacing) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setJrnLineSpacing," + JrnLineSpacing);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();

		// No range check on spacing here; the value goes straight to the imp.
		getPOSPrinterServiceImp().setJrnLineSpacing(JrnLineSpacing);
	}

	/**
	 * Read-only journal line width; this class has no setter for it.
	 */
	public int getJrnLineWidth() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnLineWidth," + impState.getJrnLineWidth());
			}

			return impState.getJrnLineWidth();
		}

	}

	/**
	 * Current near-end condition, read under the stricter check.
	 */
	public boolean getJrnNearEnd() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnNearEnd," + impState.getJrnNearEnd());
			}

			return impState.getJrnNearEnd();

		}

	}

	/**
	 * Int cartridge state for the journal, read under the stricter check.
	 */
	public int getJrnCartridgeState() throws jpos.JposException {
		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnCartridgeState," + impState.getJrnCartridgeState());
			}

			return impState.getJrnCartridgeState();
		}

	}

	/**
	 * Returns the value last stored by setJrnCurrentCartridge().
	 */
	public int getJrnCurrentCartridge() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getJrnCurrentCartridge," + impState.getJrnCurrentCartridge());
			}

			return impState.getJrnCurrentCartridge();
		}

	}

	/**
	 * Validation follows the state check, so a closed device reports the state error even for a
	 * cartridge value such as 3.
	 */
	public void setJrnCurrentCartridge(int JrnCurrentCartridge) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setJrnCurrentCartridge," + JrnCurrentCartridge);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();
		checkCurrentCartridge(JrnCurrentCartridge);

		getPOSPrinterServiceImp().setJrnCurrentCartridge(JrnCurrentCartridge);

		impState.setJrnCurrentCartridge(JrnCurrentCartridge);
	}

	/**
	 * Rotation list for receipt barcodes; open is enough.
	 */
	public String getRecBarCodeRotationList() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecBarCodeRotationList," + impState.getRecBarCodeRotationList());
			}

			return impState.getRecBarCodeRotationList();
		}

	}

	/**
	 * Receipt empty condition, read under the stricter check.
	 */
	public boolean getRecEmpty() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecEmpty," + impState.getRecEmpty());
			}

			return impState.getRecEmpty();
		}

	}

	/**
	 * Returns the cached value written by setRecLetterQuality().
	 */
	public boolean getRecLetterQuality() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecLetterQuality," + impState.getRecLetterQuality());
			}

			return impState.getRecLetterQuality();
		}

	}

	/**
	 * State check, imp call, then cache update, as with the journal setter.
	 */
	public synchronized void setRecLetterQuality(boolean RecLetterQuality) throws JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setRecLetterQuality," + RecLetterQuality);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().setRecLetterQuality(RecLetterQuality);
		impState.setRecLetterQuality(RecLetterQuality);

	}

	/**
	 * Cached receipt line chars, read under the stricter check.
	 */
	public int getRecLineChars() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecLineChars," + impState.getRecLineChars());
			}

			return impState.getRecLineChars();
		}

	}

	/**
	 * Same checks as setJrnLineChars(): state first, then zero and negative; the cache is updated
	 * after the imp.
	 */
	public synchronized void setRecLineChars(int RecLineChars) throws JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setRecLineChars," + RecLineChars);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();
		checkZeroArg(RecLineChars);
		checkNegativeArg(RecLineChars);

		getPOSPrinterServiceImp().setRecLineChars(RecLineChars);
		impState.setRecLineChars(RecLineChars);

	}

	/**
	 * A list getter, so open is enough.
	 */
	public String getRecLineCharsList() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecLineCharsList," + impState.getRecLineCharsList());
			}

			return impState.getRecLineCharsList();
		}

	}

	/**
	 * Cached receipt line height, read under the stricter check.
	 */
	public int getRecLineHeight() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecLineHeight," + impState.getRecLineHeight());
			}

			return impState.getRecLineHeight();
		}

	}

	/**
	 * Negative heights are refused after the state check; zero and positive values reach the imp.
	 */
	public synchronized void setRecLineHeight(int RecLineHeight) throws JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setRecLineHeight," + RecLineHeight);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();

		checkNegativeArg(RecLineHeight);

		getPOSPrinterServiceImp().setRecLineHeight(RecLineHeight);
	}

	/**
	 * Cached receipt line spacing, read under the stricter check.
	 */
	public int getRecLineSpacing() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecLineSpacing," + impState.getRecLineSpacing());
			}

			return impState.getRecLineSpacing();
		}

	}

	/**
	 * Like setJrnLineSpacing(), the value goes to the imp with no range check once the state check
	 * passes.
	 */
	public synchronized void setRecLineSpacing(int RecLineSpacing) throws JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setRecLineSpacing," + RecLineSpacing);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().setRecLineSpacing(RecLineSpacing);
	}

	/**
	 * Read-only; no setter in this class changes it.
	 */
	public int getRecLinesToPaperCut() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecLinesToPaperCut," + impState.getRecLinesToPaperCut());
			}

			return impState.getRecLinesToPaperCut();

		}

	}

	/**
	 * Read-only receipt line width, read under the stricter check.
	 */
	public int getRecLineWidth() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecLineWidth," + impState.getRecLineWidth());
			}

			return impState.getRecLineWidth();
		}

	}

	/**
	 * Receipt near-end condition, read under the stricter check.
	 */
	public boolean getRecNearEnd() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecNearEnd," + impState.getRecNearEnd());
			}

			return impState.getRecNearEnd();
		}

	}

	/**
	 * Read-only sideways character limit for the receipt.
	 */
	public int getRecSidewaysMaxChars() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecSidewaysMaxChars," + impState.getRecSidewaysMaxChars());
			}

			return impState.getRecSidewaysMaxChars();
		}

	}

	/**
	 * Read-only sideways line limit for the receipt.
	 */
	public int getRecSidewaysMaxLines() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecSidewaysMaxLines," + impState.getRecSidewaysMaxLines());
			}

			return impState.getRecSidewaysMaxLines();
		}

	}

	/**
	 * Int cartridge state for the receipt, read under the stricter check.
	 */
	public int getRecCartridgeState() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecCartridgeState," + impState.getRecCartridgeState());
			}

			return impState.getRecCartridgeState();
		}

	}

	/**
	 * Returns the value last stored by setRecCurrentCartridge().
	 */
	public int getRecCurrentCartridge() throws JposException {
		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecCurrentCartridge," + impState.getRecCurrentCartridge());
			}

			return impState.getRecCurrentCartridge();
		}

	}

	/**
	 * Trace, state check, cartridge value check, imp, then cache; a refused value leaves the cache
	 * unchanged.
	 */
	public void setRecCurrentCartridge(int RecCurrentCartridge) throws JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setRecCurrentCartridge," + RecCurrentCartridge);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();
		checkCurrentCartridge(RecCurrentCartridge);

		getPOSPrinterServiceImp().setRecCurrentCartridge(RecCurrentCartridge);
		impState.setRecCurrentCartridge(RecCurrentCartridge);
	}

	/**
	 * Rotation list for receipt bitmaps; open is enough.
	 */
	public String getRecBitmapRotationList() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getRecBitmapRotationList," + impState.getRecBitmapRotationList());
			}

			return impState.getRecBitmapRotationList();
		}

	}

	/**
	 * Rotation list for slip barcodes; open is enough.
	 */
	public String getSlpBarCodeRotationList() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpBarCodeRotationList," + impState.getSlpBarCodeRotationList());
			}

			return impState.getSlpBarCodeRotationList();
		}

	}

	/**
	 * Slip empty condition, read under the stricter check.
	 */
	public boolean getSlpEmpty() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpEmpty," + impState.getSlpEmpty());
			}

			return impState.getSlpEmpty();
		}

	}

	/**
	 * Returns the cached value written by setSlpLetterQuality().
	 */
	public boolean getSlpLetterQuality() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpLetterQuality," + impState.getSlpLetterQuality());
			}

			return impState.getSlpLetterQuality();
		}

	}

	/**
	 * State check, imp call, then cache update, matching the journal and receipt setters.
	 */
	public synchronized void setSlpLetterQuality(boolean SlpLetterQuality) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setSlpLetterQuality," + SlpLetterQuality);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().setSlpLetterQuality(SlpLetterQuality);
		impState.setSlpLetterQuality(SlpLetterQuality);
	}

	/**
	 * Cached slip line chars, read under the stricter check.
	 */
	public int getSlpLineChars() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpLineChars," + impState.getSlpLineChars());
			}

			return impState.getSlpLineChars();
		}

	}

	/**
	 * Same order as the other line-chars setters: trace, state, zero, negative, imp, cache.
	 */
	public synchronized void setSlpLineChars(int SlpLineChars) throws jpos.JposException {
		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setSlpLineChars," + SlpLineChars);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();
		checkZeroArg(SlpLineChars);
		checkNegativeArg(SlpLineChars);

		getPOSPrinterServiceImp().setSlpLineChars(SlpLineChars);
		impState.setSlpLineChars(SlpLineChars);
	}

	/**
	 * A list getter, so open is enough.
	 */
	public String getSlpLineCharsList() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpLineCharsList," + impState.getSlpLineCharsList());
			}

			return impState.getSlpLineCharsList();
		}

	}

	/**
	 * Cached slip line height, read under the stricter check.
	 */
	public int getSlpLineHeight() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpLineHeight," + impState.getSlpLineHeight());
			}

			return impState.getSlpLineHeight();
		}

	}

	/**
	 * Negative heights are refused after the state check; zero reaches the imp.
	 */
	public synchronized void setSlpLineHeight(int SlpLineHeight) throws jpos.JposException {
		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setSlpLineHeight," + SlpLineHeight);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();
		checkNegativeArg(SlpLineHeight);

		getPOSPrinterServiceImp().setSlpLineHeight(SlpLineHeight);
	}

	/**
	 * Read-only slip value, read under the stricter check.
	 */
	public int getSlpLinesNearEndToEnd() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpLinesNearEndToEnd," + impState.getSlpLinesNearEndToEnd());
			}

			return impState.getSlpLinesNearEndToEnd();
		}

	}

	/**
	 * Cached slip line spacing, read under the stricter check.
	 */
	public int getSlpLineSpacing() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpLineSpacing," + impState.getSlpLineSpacing());
			}

			return impState.getSlpLineSpacing();
		}

	}

	/**
	 * After the state check the spacing goes to the imp with no range check.
	 */
	public synchronized void setSlpLineSpacing(int SlpLineSpacing) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setSlpLineSpacing," + SlpLineSpacing);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().setSlpLineSpacing(SlpLineSpacing);
	}

	/**
	 * Read-only slip line width.
	 */
	public int getSlpLineWidth() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpLineWidth," + impState.getSlpLineWidth());
			}

			return impState.getSlpLineWidth();
		}

	}

	/**
	 * Read-only slip line limit.
	 */
	public int getSlpMaxLines() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpMaxLines," + impState.getSlpMaxLines());
			}

			return impState.getSlpMaxLines();
		}

	}

	/**
	 * Slip near-end condition, read under the stricter check.
	 */
	public boolean getSlpNearEnd() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpNearEnd," + impState.getSlpNearEnd());
			}

			return impState.getSlpNearEnd();
		}

	}

	/**
	 * Read-only sideways character limit for the slip.
	 */
	public int getSlpSidewaysMaxChars() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpSidewaysMaxChars," + impState.getSlpSidewaysMaxChars());
			}

			return impState.getSlpSidewaysMaxChars();
		}

	}

	/**
	 * Read-only sideways line limit for the slip.
	 */
	public int getSlpSidewaysMaxLines() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpSidewaysMaxLines," + impState.getSlpSidewaysMaxLines());
			}

			return impState.getSlpSidewaysMaxLines();
		}

	}

	/**
	 * Int cartridge state for the slip, read under the stricter check.
	 */
	public int getSlpCartridgeState() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpCartridgeState," + impState.getSlpCartridgeState());
			}

			return impState.getSlpCartridgeState();
		}

	}

	/**
	 * Returns the value last stored by setSlpCurrentCartridge().
	 */
	public int getSlpCurrentCartridge() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpCurrentCartridge," + impState.getSlpCurrentCartridge());
			}

			return impState.getSlpCurrentCartridge();
		}

	}

	/**
	 * Same order as the journal and receipt cartridge setters; the cache changes only after the
	 * imp returns.
	 */
	public void setSlpCurrentCartridge(int SlpCurrentCartridge) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setSlpCurrentCartridge," + SlpCurrentCartridge);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		impState.isOpenClaimEnable();
		checkCurrentCartridge(SlpCurrentCartridge);

		getPOSPrinterServiceImp().setSlpCurrentCartridge(SlpCurrentCartridge);
		impState.setSlpCurrentCartridge(SlpCurrentCartridge);
	}

	/**
	 * Within this class the stored side is written by endInsertion() (1), endRemoval() (0) and
	 * changePrintSide() (1 or 2).
	 */
	public int getSlpPrintSide() throws jpos.JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpenClaimEnable();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpPrintSide," + impState.getSlpPrintSide());
			}

			return impState.getSlpPrintSide();
		}

	}

	/**
	 * Rotation list for slip bitmaps; open is enough.
	 */
	public String getSlpBitmapRotationList() throws JposException {

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		synchronized (impState) {
			impState.isOpen();

			if (tracer.isOn()) {
				enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
						"getSlpBitmapRotationList," + impState.getSlpBitmapRotationList());
			}

			return impState.getSlpBitmapRotationList();
		}

	}

	/**
	 * Synchronized like the device methods, so a release waits for any call already running under
	 * this service's monitor.
	 */
	public synchronized void release() throws JposException {
		// Release is routed to the base class's releaseExclusive().
		super.releaseExclusive();
	}

	/**
	 * Checks run as slip presence, timeout, device state; only when all pass is the mode flag
	 * raised and the imp called.
	 */
	public synchronized void beginInsertion(int timeout) throws JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"beginInsertion," + timeout);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		// Insertion always concerns the slip (4), so the call is refused when CapSlpPresent is
		// false.
		checkStationArg(POSPrinterConst.PTR_S_SLIP);
		// Argument checks precede the state check, so a bad timeout is reported even on a closed
		// device.
		checkTimeoutArg(timeout);
		impState.isOpenClaimEnable();
		// Raised before the imp call, so the flag stays set if the imp throws, and a later
		// endInsertion() would then be forwarded.
		inInsertionMode = true;
		getPOSPrinterServiceImp().beginInsertion(timeout);
	}

	/**
	 * The slip station and the device state are both checked before the flag is looked at, so
	 * those errors take precedence over E_ILLEGAL for a missing begin.
	 */
	public synchronized void endInsertion() throws JposException {
		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(), "endInsertion");
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		checkStationArg(POSPrinterConst.PTR_S_SLIP);
		impState.isOpenClaimEnable();
		// endInsertion() without a preceding beginInsertion() is refused with E_ILLEGAL. The flag
		// is cleared before the imp call, so each begin allows exactly one end, even if the imp
		// then throws.
		if (inInsertionMode) {
			inInsertionMode = false;
			getPOSPrinterServiceImp().endInsertion();
			// After insertion the stored print side becomes 1, which changePrintSide() later
			// resolves "opposite" against.
			impState.setSlpPrintSide(POSPrinterConst.PTR_PS_SIDE1);
		} else
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Mirrors beginInsertion() with its own flag, so an insertion and a removal can each be
	 * pending at the same time.
	 */
	public synchronized void beginRemoval(int timeout) throws JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"beginRemoval," + timeout);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		checkStationArg(POSPrinterConst.PTR_S_SLIP);
		checkTimeoutArg(timeout);
		impState.isOpenClaimEnable();
		// Set before the imp call; an imp failure leaves the flag raised.
		inRemovalMode = true;
		getPOSPrinterServiceImp().beginRemoval(timeout);
	}

	/**
	 * A missing beginRemoval() gives E_ILLEGAL only after the slip and state checks pass.
	 */
	public synchronized void endRemoval() throws JposException {
		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(), "endRemoval");
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		// Removal also always concerns the slip, so a missing slip station is refused here.
		checkStationArg(POSPrinterConst.PTR_S_SLIP);
		impState.isOpenClaimEnable();
		if (inRemovalMode) {
			inRemovalMode = false;
			getPOSPrinterServiceImp().endRemoval();
			// After removal the stored side is 0, so a later changePrintSide(3) resolves to side
			// 1.
			impState.setSlpPrintSide(POSPrinterConst.PTR_PS_UNKNOWN);
		} else
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Traces "clearOutput" with no arguments before any check.
	 */
	public synchronized void clearOutput() throws JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(), "clearOutput");
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();
		// Only open and claimed are required, not enabled, so queued output can be cleared on a
		// disabled device.
		impState.isOpenClaim();

		// Error events are removed only after this returns. If the imp throws, pending error
		// events stay queued.
		getPOSPrinterServiceImp().clearOutput();

		// clearError : remove all error events from EventQueue
		getEventQueueManager().removeAllErrorEvent();
	}

	/**
	 * For example percentage 50 on a printer with a receipt passes both argument checks and
	 * reaches the imp once the device is claimed and enabled.
	 */
	public synchronized void cutPaper(int percentage) throws JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"cutPaper," + percentage);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		// Cutting applies to the receipt (2) only, so the call fails when CapRecPresent is false.
		checkStationArg(POSPrinterConst.PTR_S_RECEIPT);
		// Both 0 and 100 are accepted.
		checkPercentageArg(percentage);
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().cutPaper(percentage);
	}

	/**
	 * For example station 2, twelve characters of data, symbology 101, height 50, width 2,
	 * alignment -2 and text position -13 pass the argument checks, then need a claimed and enabled
	 * device, CapRecBarCode and at most 60 characters.
	 */
	public synchronized void printBarCode(int station, String data, int symbology, int height, int width, int alignment,
			int textPosition) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"printBarCode," + station + "," + data + "," + symbology + "," + height + "," + width + ","
							+ alignment + "," + textPosition);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		// Every argument is validated before the device state. The rotation, capability and
		// data-length checks come last because the capability getters themselves require the
		// device to be open.
		checkStationRecSlpArg(station);
		checkNullArg(data);
		checkSymbologyArg(symbology);
		// Height and width must each be at least 1.
		checkZeroArg(height);
		checkNegativeArg(height);
		checkZeroArg(width);
		checkNegativeArg(width);
		// Barcodes accept only -1, -2 and -3. The non-negative pixel offsets allowed for bitmaps
		// are refused here.
		checkAlignmentArg(alignment);
		checkTextPositionArg(textPosition);
		// Every argument check above has passed by now, so a state error is reported only for
		// otherwise valid arguments.
		impState.isOpenClaimEnable();
		impState.isNotRotatedSideways(station);
		checkCapBarCode(station);
		// Runs after checkNullArg(data), so data is not null here. More than 60 characters is
		// refused.
		checkBarCodeData(data);

		getPOSPrinterServiceImp().printBarCode(station, data, symbology, height, width, alignment, textPosition);
	}

	/**
	 * For example station 4, a non-empty file name, width -11 and alignment 0 pass the argument
	 * checks, then need the device claimed and enabled and CapSlpBitmap true.
	 */
	public synchronized void printBitmap(int station, String fileName, int width, int alignment)
			throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"printBitmap," + station + "," + fileName + "," + width + "," + alignment);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		checkStationRecSlpArg(station);
		// Unlike setBitmap(), the file name here must be non-empty as well as non-null.
		checkFileNameArg(fileName);
		// Width is -11 or any positive value; see checkBitmapWidthArg().
		checkBitmapWidthArg(width);
		checkBitmapAlignmentArg(alignment);
		impState.isOpenClaimEnable();
		impState.isNotRotatedSideways(station);
		// The capability check needs the device open, so it follows isOpenClaimEnable().
		checkCapBitmap(station);

		getPOSPrinterServiceImp().printBitmap(station, fileName, width, alignment);
	}

	/**
	 * The station must be a single fitted station (1, 2 or 4); a pair code such as 3 is refused.
	 */
	public synchronized void printImmediate(int station, String data) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"printImmediate," + station + "," + data);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		checkStationArg(station);
		checkNullArg(data);
		impState.isOpenClaimEnable();
		// A station left in sideways rotation is refused here, after the device state is checked.
		impState.isNotRotatedSideways(station);

		getPOSPrinterServiceImp().printImmediate(station, data);
	}

	/**
	 * Accepts any non-null data, the empty string included, for a single fitted station, once the
	 * device is claimed and enabled.
	 */
	public synchronized void printNormal(int station, String data) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"printNormal," + station + "," + data);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		checkStationArg(station);
		checkNullArg(data);
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().printNormal(station, data);
	}

	/**
	 * stations must be one of the pair codes; see checkStationsArg().
	 */
	public synchronized void printTwoNormal(int stations, String data1, String data2) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"printTwoNormal," + stations + "," + data1 + "," + data2);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		checkStationsArg(stations);
		checkNullArg(data1);
		checkNullArg(data2);

		// An empty first string is refused. An empty second string is replaced by a copy of the
		// first, so passing "" as data2 prints data1 on both stations.
		if (data1.equals(""))
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		else if (data2.equals(""))
			data2 = new String(data1);

		impState.isOpenClaimEnable();
		// The pair code is passed whole to isNotRotatedSideways().
		impState.isNotRotatedSideways(stations);

		getPOSPrinterServiceImp().printTwoNormal(stations, data1, data2);
	}

	/**
	 * For example rotatePrint(4, 258) needs a fitted slip and CapSlpLeft90, and after the imp
	 * returns it stores 258 as the slip rotate mode; rotatePrint(4, 1) later stores 1.
	 */
	public synchronized void rotatePrint(int station, int rotation) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"rotatePrint," + station + "," + rotation);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		// Only receipt (2) and slip (4) can be rotated, and the station must be fitted. So exactly
		// one of the branches below always runs.
		checkStationRecSlpArg(station);
		// Rotation 1 is always accepted; the others need the station's matching capability.
		checkRotationArg(station, rotation);
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().rotatePrint(station, rotation);

		// now that we passed the imp, store this setting (2 = receipt, 4 = slip)
		if (station == 2) {
			// Stored only after the imp returns, so a rotation the imp refuses is not recorded.
			impState.setRecRotateMode(rotation);
		} else if (station == 4) {
			impState.setSlpRotateMode(rotation);
		}

	}

	/**
	 * For example setBitmap(3, 4, "", -11, 0) passes every argument check, while bitmap number 21
	 * or a null file name is refused before the device state is checked.
	 */
	public synchronized void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment)
			throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setBitmap," + bitmapNumber + "," + station + "," + fileName + "," + width + "," + alignment);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		// Bitmap numbers run from 1 to 20 inclusive.
		checkBitmapNumberArg(bitmapNumber);
		checkStationRecSlpArg(station);
		// fileName may be empty but not null
		if (fileName == null)
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		checkBitmapWidthArg(width);
		checkBitmapAlignmentArg(alignment);
		impState.isOpenClaimEnable();
		// The capability check needs the device open, so it comes after isOpenClaimEnable().
		checkCapBitmap(station);

		getPOSPrinterServiceImp().setBitmap(bitmapNumber, station, fileName, width, alignment);
	}

	/**
	 * The location is checked before the data and both before the device state; data may be empty
	 * but not null.
	 */
	public synchronized void setLogo(int location, String data) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"setLogo," + location + "," + data);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		// Location must be 1 or 2.
		checkLocationArg(location);
		checkNullArg(data);
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().setLogo(location, data);
	}

	/**
	 * The station must be a single fitted station; a pair code is refused.
	 */
	public synchronized void transactionPrint(int station, int control) throws jpos.JposException {

		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"transactionPrint," + station + "," + control);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		checkStationArg(station);
		// Control must be 11 or 12.
		checkControlArg(control);
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().transactionPrint(station, control);
	}

	/**
	 * The station check is wrapped so every failure it raises becomes E_FAILURE, while the null
	 * check and state check that follow keep their own codes.
	 */
	public synchronized void validateData(int station, String data) throws jpos.JposException {
		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"validateData," + station + "," + data);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		try {
			// Any station error, including an absent station, is rethrown as E_FAILURE rather than
			// E_ILLEGAL.
			checkStationArg(station);
		} catch (jpos.JposException je) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}

		checkNullArg(data);
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().validateData(station, data);
	}

	//
	// Level 3 Methods for Slip Dual Side
	//

	public synchronized void changePrintSide(int side) throws jpos.JposException {

		// Traces the requested side before any check, so refused requests appear in the trace too.
		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"changePrintSide," + side);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		// Checks run in the order state, online, capability, side value. A bad side on a printer
		// without two-sided slip printing is therefore reported as a capability error.
		impState.isOpenClaimEnable();
		// Runs only after the device is known to be open, claimed and enabled.
		checkOnline();

		if (!impState.getCapSlpBothSidesPrint())
			throw new JposException(JposConst.JPOS_E_ILLEGAL);

		checkSideArg(side);

		// Only a synchronous call is refused while the device is busy. With AsyncMode on, the
		// request goes to the imp even while busy.
		if (!impState.getAsyncMode() && impState.getState() == JposConst.JPOS_S_BUSY) {
			throw new jpos.JposException(JposConst.JPOS_E_BUSY);
		}

		// Within this class the stored side is only ever set to 0, 1 or 2, so a request for side 3
		// never returns early and always reaches the imp.
		if (side == impState.getSlpPrintSide())
			return; // no need to do anything if it already is on that side

		// The imp receives the requested value, 3 included; only the stored side is resolved to 1
		// or 2.
		getPOSPrinterServiceImp().changePrintSide(side);

		// figure out what side we're on now (1 = side 1, 2 = side 2, 3 = opposite)
		if (side == 3) {
			// For example with the stored side at 1, changePrintSide(3) sends 3 to the imp and
			// stores 2; calling changePrintSide(2) next matches the stored side and returns
			// without calling the imp.
			if (impState.getSlpPrintSide() == 1)
				side = 2;
			else
				side = 1;
		}

		// Stored only after the imp returns, so a failed change leaves SlpPrintSide as it was.
		impState.setSlpPrintSide(side);

	}

	//
	// Level 4 Methods
	//

	public synchronized void markFeed(int type) throws jpos.JposException {

		// Traces the type before validating it.
		if (tracer.isOn()) {
			enhTrace(this.getClass().getName(), getinstanceID(), gettimeStamp() - getFsttmStamp(),
					"markFeed," + type);
		}

		SdiPOSPrinterServiceState impState = getPOSPrinterServiceState();

		// Exactly one of 1, 2, 4 or 8 is accepted; a combination such as 3 is refused.
		checkMarkFeedArg(type);
		impState.isOpenClaimEnable();

		getPOSPrinterServiceImp().markFeed(type);
	}

	//
	// Specialized Checks
	//

	// stations: 1 = journal, 2 = receipt, 4 = slip
	public void checkStationArg(int value) throws JposException {
		// Only single stations pass. Combined codes such as 3 go through checkStationsArg()
		// instead.
		switch (value) {
		// For example 2 passes only when CapRecPresent is true, and 3 is refused here even when
		// both the journal and the receipt are fitted.
		case 1:
		case 2:
		case 4:
			// A valid code for a station that is not fitted is refused as well.
			checkStationPresent(value);
			return;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Only the value is checked; whether the slip can print both sides is tested separately in
	 * changePrintSide().
	 */
	public void checkSideArg(int value) throws JposException {
		// Values follow changePrintSide(): 1 is side 1, 2 is side 2, 3 is the opposite side.
		switch (value) {
		case 1:
		case 2:
		case 3:
			return;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Single values only: 1, 2, 4 or 8; 0 and sums such as 6 go to the throw.
	 */
	public void checkMarkFeedArg(int value) throws JposException {
		switch (value) {
		case 1:
		case 2:
		case 4:
		case 8:
			return;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * For example printBarCode() on station 2 passes only when getCapRecBarCode() returns true; a
	 * false capability breaks out of the switch to the throw.
	 */
	public void checkCapBarCode(int station) throws jpos.JposException {
		switch (station) {
		case 2:
			// Uses the public getter, so this check also verifies the device is open, writes a
			// trace line and briefly locks the state object.
			if (getCapRecBarCode())
				return;
			break;
		case 4:
			if (getCapSlpBarCode())
				return;
			break;
		}
		// Stations other than 2 and 4, the journal included, fall through to E_ILLEGAL.
		throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Called after isOpenClaimEnable() by printBitmap() and setBitmap(), so the open check inside
	 * each capability getter has already passed.
	 */
	public void checkCapBitmap(int station) throws jpos.JposException {
		switch (station) {
		case 2:
			if (getCapRecBitmap())
				return;
			break;
		case 4:
			if (getCapSlpBitmap())
				return;
			break;
		}
		// Stations other than 2 and 4 fall through to E_ILLEGAL.
		throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * After the code test, the station must also be fitted, checked by calling
	 * checkStationPresent().
	 */
	public void checkStationRecSlpArg(int value) throws jpos.JposException {
		switch (value) {
		// Receipt and slip only; the journal (1) is refused.
		case 2:
		case 4:
			checkStationPresent(value);
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Only two-station codes pass, and both stations must be fitted.
	 */
	public void checkStationsArg(int value) throws jpos.JposException {
		// The pair codes are sums of single station codes: 3 is 1 plus 2, 5 is 1 plus 4, 6 is 2
		// plus 4.
		switch (value) {
		case 3:
		case 5:
		case 6:
		// 32771, 32773 and 32774 are 32768 plus 3, 5 and 6, and each requires the same pair of
		// stations as its smaller counterpart.
		case 32771:
		case 32773:
		case 32774:
			checkStationPresent(value);
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Each pair case ANDs two capability flags with short-circuit evaluation; for example with a
	 * journal but no receipt, code 3 reads CapJrnPresent as true, CapRecPresent as false, and
	 * breaks to the throw.
	 */
	public void checkStationPresent(int station) throws jpos.JposException {
		// Each case calls the public Cap*Present getters, which lock the state object and check
		// that the device is open. Callers of this method may already hold this service's monitor,
		// so locks are taken in the order service, then state. Keep that order wherever both are
		// held.
		switch (station) {
		case 1:
			if (getCapJrnPresent())
				return;
			break;
		case 2:
			if (getCapRecPresent())
				return;
			break;
		case 4:
			if (getCapSlpPresent())
				return;
			break;
		case 3:
			if (getCapJrnPresent() && getCapRecPresent())
				return;
			break;
		case 5:
			if (getCapJrnPresent() && getCapSlpPresent())
				return;
			break;
		case 6:
			if (getCapRecPresent() && getCapSlpPresent())
				return;
			break;
		// Same station pair as case 3, tested in the other order. Likewise 32773 matches 5 and
		// 32774 matches 6.
		case 32771:
			if (getCapRecPresent() && getCapJrnPresent())
				return;
			break;
		case 32773:
			if (getCapSlpPresent() && getCapJrnPresent())
				return;
			break;
		case 32774:
			if (getCapSlpPresent() && getCapRecPresent())
				return;
			break;
		}
		// Unknown codes and stations that are not fitted both end here.
		throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Used only by printBarCode(), before the device state is checked.
	 */
	public void checkSymbologyArg(int symbology) throws jpos.JposException {
		// 101 to 123, 201, 202 and 501 are accepted; any other value is refused.
		switch (symbology) {
		case 101:
		case 102:
		case 103:
		case 104:
		case 105:
		case 106:
		case 107:
		case 108:
		case 109:
		case 110:
		case 111:
		case 112:
		case 113:
		case 114:
		case 115:
		case 116:
		case 117:
		case 118:
		case 119:
		case 120:
		case 121:
		case 122:
		case 123:
		case 201:
		case 202:
		case 501:
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void checkPercentageArg(int percentage) throws jpos.JposException {
		// Inclusive range: 0 and 100 pass, -1 and 101 do not.
		if (percentage < 0 || percentage > 100)
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Used only by printBarCode(); bitmap calls use checkBitmapAlignmentArg(), which also lets
	 * non-negative values through.
	 */
	public void checkAlignmentArg(int alignment) throws jpos.JposException {
		switch (alignment) {
		case -3:
		case -2:
		case -1:
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	// only checks for valid alignments. If a larger number is used, the
	// alignment
	// is in that many pixels.
	public void checkBitmapAlignmentArg(int alignment) throws jpos.JposException {
		switch (alignment) {
		case -3:
		case -2:
		case -1:
			break;
		default:
			// Any non-negative value passes; -3 to -1 pass as named alignments. For example, -4 is
			// refused while 0 and 50 pass.
			if (alignment < 0)
				throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void checkBitmapWidthArg(int width) throws jpos.JposException {
		// -11 is the only non-positive width let through; 0 and all other negatives are refused.
		if (width == -11)
			return;
		// For example width 1 passes, while 0 and -1 reach this test and are refused.
		if (width <= 0)
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Inclusive range: 1 and 20 pass, 0 and 21 are refused; setBitmap() calls this before any
	 * other check.
	 */
	public void checkBitmapNumberArg(int bitmapNumber) throws jpos.JposException {
		if (bitmapNumber < 1 || bitmapNumber > 20)
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void checkTextPositionArg(int textPos) throws jpos.JposException {
		// Only -13, -12 and -11 are accepted.
		switch (textPos) {
		case -13:
		case -12:
		case -11:
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void checkFileNameArg(String fileName) throws jpos.JposException {
		// Null and "" are both refused.
		if (fileName != null && !fileName.equals(""))
			return;

		throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void checkRotationArg(int rotation) throws jpos.JposException {
		// This overload checks only the value, with no station capability check.
		switch (rotation) {
		case 1:
		case 257:
		case 258:
		case 259:
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	// rotations: 1 = normal, 257 = right 90, 258 = left 90, 259 = rotate 180
	public void checkRotationArg(int station, int rotation) throws jpos.JposException {
		// Rotation 1 passes for any station. 257, 258 and 259 need the matching receipt or slip
		// capability; for example, 257 on station 4 needs CapSlpRight90. Any other rotation, or
		// any station other than 2 or 4, is refused.
		switch (rotation) {
		// The outer switch picks the rotation and the inner one the station; a missing capability
		// or a station other than 2 or 4 breaks out of both to the shared throw.
		case 259:
			switch (station) {
			case 2:
				if (getCapRecRotate180())
					return;
				break;
			case 4:
				if (getCapSlpRotate180())
					return;
				break;
			}
			break;
		case 257:
			switch (station) {
			case 2:
				if (getCapRecRight90())
					return;
				break;
			case 4:
				if (getCapSlpRight90())
					return;
				break;
			}
			break;
		case 258:
			switch (station) {
			case 2:
				if (getCapRecLeft90())
					return;
				break;
			case 4:
				if (getCapSlpLeft90())
					return;
				break;
			}
			break;
		// Normal rotation needs no capability, so it returns for any station without calling a
		// getter.
		case 1:
			return;
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void checkLocationArg(int location) throws jpos.JposException {
		// Only 1 and 2 are accepted.
		switch (location) {
		case 1:
		case 2:
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Used by setCartridgeNotify() after the open check.
	 */
	public void checkCartridgeNotify(int cartridgeNotify) throws jpos.JposException {
		switch (cartridgeNotify) {
		case 0:
		case 1:
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void checkCurrentCartridge(int cartridge) throws jpos.JposException {
		// Integer.MIN_VALUE or one of the listed single-bit values is accepted; a mix such as 3 is
		// refused.
		switch (cartridge) {
		case -2147483648:
		case 1:
		case 2:
		case 4:
		case 8:
		case 16:
		case 32:
		case 64:
		case 256:
		case 512:
		case 1024:
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void checkBarCodeData(String data) throws JposException {
		// 60 characters pass, 61 do not. data must be non-null; printBarCode() checks for null
		// before calling this.
		if (data.length() > 60) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	// throws a jpos exception if the control isn't valid.
	public void checkControlArg(int control) throws jpos.JposException {
		// Only 11 and 12 are accepted.
		switch (control) {
		case 11:
		case 12:
			return;
		default:
			throw new jpos.JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	protected POSPrinterServiceImp getPOSPrinterServiceImp() {
		// The cast holds because the constructor hands the base class a POSPrinterServiceImp.
		return (POSPrinterServiceImp) getDeviceServiceImp();
	}

	protected SdiPOSPrinterServiceState getPOSPrinterServiceState() {
		// The cast holds because the constructor installs an SdiPOSPrinterServiceState.
		return (SdiPOSPrinterServiceState) getDeviceServiceState();
	}

	/**
	 * Declared final so subclasses always report POSPRINTER_DEVCAT.
	 */
	public final String getDeviceCategory() {
		// Returns the constant field itself, so every call yields the same String instance.
		return POSPRINTER_DEVCAT;
	}

}
