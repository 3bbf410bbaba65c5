/*
 * Holds the property values of a tone indicator device service, with every accessor synchronized
 * on the instance so reads and writes do not interleave. initProperties resets the parent's
 * properties, then stamps the service version and restores the tone defaults. Most setters are
 * package-private, so only code in the same package can change these values; setOutputID is the
 * public exception. The pitch and volume capability getters report false whatever values are
 * stored.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class ToneIndicatorServiceState extends DeviceServiceState implements
        OutputDeviceServiceState {

    ToneIndicatorServiceState() {

    }

    // toneindicator service 1.5.201
    private final static int TONEINDICATOR_SERVICE_VERSION = 1005201;

    private boolean asyncMode;

    private int interToneWait;

    private int outputID;

    private int tone1Duration;

    private int tone1Pitch;

    private int tone1Volume;

    private int tone2Duration;

    private int tone2Pitch;

    private int tone2Volume;

    /**
     * Returns a constant false; the stored tone pitches do not affect it.
     */
    public synchronized boolean getCapPitch() {
        return false;

    }

    public synchronized boolean getCapVolume() {
        return false;
    }

    public synchronized boolean getAsyncMode() {
        return asyncMode;
    }

    public synchronized int getInterToneWait() {
        return interToneWait;
    }

    public synchronized int getOutputID() {
        return outputID;
    }

    public synchronized int getTone1Duration() {
        return tone1Duration;
    }

    public synchronized int getTone1Pitch() {
        return tone1Pitch;
    }

    public synchronized int getTone1Volume() {
        return tone1Volume;
    }

    public synchronized int getTone2Duration() {
        return tone2Duration;
    }

    public synchronized int getTone2Pitch() {
        return tone2Pitch;
    }

    public synchronized int getTone2Volume() {
        return tone2Volume;
    }

    synchronized void setAsyncMode(boolean asyncMode) {
        this.asyncMode = asyncMode;

    }

    /**
     * The value is assigned only after checkNegativeValue returns without throwing, so a rejected
     * value leaves the previous wait in place.
     */
    synchronized void setInterToneWait(int interToneWait) throws JposException {
        checkNegativeValue(interToneWait);
        this.interToneWait = interToneWait;
    }

    public synchronized void setOutputID(int outputID) {
        this.outputID = outputID;
    }

    synchronized void setTone1Duration(int tone1Duration) {
        this.tone1Duration = tone1Duration;
    }

    synchronized void setTone1Pitch(int tone1Pitch) {
        this.tone1Pitch = tone1Pitch;
    }

    synchronized void setTone1Volume(int tone1Volume) {
        this.tone1Volume = tone1Volume;
    }

    synchronized void setTone2Duration(int tone2Duration) {
        this.tone2Duration = tone2Duration;
    }

    synchronized void setTone2Pitch(int tone2Pitch) {
        this.tone2Pitch = tone2Pitch;
    }

    synchronized void setTone2Volume(int tone2Volume) {
        this.tone2Volume = tone2Volume;
    }

    synchronized void initProperties() throws JposException {
        // The parent reset runs first, and the service version and tone values set below follow
        // it.
        super.initProperties();

        setDeviceServiceVersion(TONEINDICATOR_SERVICE_VERSION);
        setAsyncMode(false);
        setInterToneWait(0);
        setOutputID(0);
        setTone1Duration(0);
        setTone1Pitch(0);
        // Both tone volumes start at 100, while durations, pitches, the inter-tone wait and the
        // output id start at 0.
        setTone1Volume(100);
        setTone2Duration(0);
        setTone2Pitch(0);
        setTone2Volume(100);
    }
}
