/*
 * Holds the cached tone indicator properties that ToneIndicatorService reads and writes: its
 * getters are public, while most setters are package-private so only code in this package can
 * change them, and every accessor locks this object. initProperties resets all values to defaults
 * after the superclass resets its own, and both capability getters return a fixed false.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 *
 * State class for all JavaPOS Tone Indicator services.
 * Holds tone indicator specific state.
 *
 */
public class ToneIndicatorServiceState extends DeviceServiceState implements OutputDeviceServiceState {
	// Version number
	private static final int TONEINDICATOR_SERVICE_VERSION = 1004219;


	// Properties
	private boolean asyncMode = false;
	/**
	 * Given their defaults only by initProperties; until it runs these ints read as zero.
	 */
	private int interToneWait;
	private int outputID;
	private int tone1Duration;
	private int tone1Pitch;
	private int tone1Volume;
	private int tone2Duration;
	private int tone2Pitch;
	private int tone2Volume;


	/**
	 * Package-private, so instances come only from this package, such as the ToneIndicatorService
	 * constructor.
	 */
	ToneIndicatorServiceState() {
	}

	/*
	 * Capabilities
	 */
	public synchronized boolean getCapPitch() {
		return false;
	}
	public synchronized boolean getCapVolume() {
		return false;
	}

	/*
	 * Getters
	 */
	public synchronized boolean getAsyncMode() {
		return this.asyncMode;
	}
	public synchronized int getInterToneWait() {
		return this.interToneWait;
	}
	public synchronized int getOutputID() {
		return this.outputID;
	}
	public synchronized int getTone1Duration() {
		return this.tone1Duration;
	}
	public synchronized int getTone1Pitch() {
		return this.tone1Pitch;
	}
	public synchronized int getTone1Volume() {
		return this.tone1Volume;
	}
	public synchronized int getTone2Duration() {
		return this.tone2Duration;
	}
	public synchronized int getTone2Pitch() {
		return this.tone2Pitch;
	}
	public synchronized int getTone2Volume() {
		return this.tone2Volume;
	}

	/*
	 * Setters
	 */
	synchronized void setAsyncMode(boolean b) {
		this.asyncMode = b;
	}
	synchronized void setInterToneWait(int milisec) throws JposException {
		// Validation comes before the assignment, so a rejected value leaves the previous wait in
		// place.
		checkNegativeValue(milisec);
		this.interToneWait = milisec;
	}
	/**
	 * Unlike the other setters this one is public, so code outside the package can set the output
	 * ID.
	 */
	public synchronized void setOutputID(int id) {
		this.outputID = id;
	}
	synchronized void setTone1Duration(int milisec) {
		this.tone1Duration = milisec;
	}
	synchronized void setTone1Pitch(int pitch) {
		this.tone1Pitch = pitch;
	}
	synchronized void setTone1Volume(int percent) {
		this.tone1Volume = percent;
	}
	synchronized void setTone2Duration(int milisec) {
		this.tone2Duration = milisec;
	}
	synchronized void setTone2Pitch(int pitch) {
		this.tone2Pitch = pitch;
	}
	synchronized void setTone2Volume(int percent) {
		this.tone2Volume = percent;
	}


	/*
	 * Provides valid default values to JavaPOS properties.
	 *@throws JposException If properties cannot be initialized.
	 */
	synchronized void initProperties() throws JposException{
		// The superclass defaults are set first, then the version and the tone defaults: both
		// volumes start at 100 and every other numeric property at 0.
		super.initProperties();
		setDeviceServiceVersion(TONEINDICATOR_SERVICE_VERSION);
		setAsyncMode(false);
		setInterToneWait(0);
		setOutputID(0);
		setTone1Duration(0);
		setTone1Pitch(0);
		setTone1Volume(100);
		setTone2Duration(0);
		setTone2Pitch(0);
		setTone2Volume(100);
	}
}
