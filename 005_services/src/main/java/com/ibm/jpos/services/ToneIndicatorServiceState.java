/*
 * Holds the tone indicator properties of an output device service: an async flag, the wait between
 * tones, an output id, and the duration, pitch and volume of two tones, each read and written
 * under the object's lock. Most setters are package-private, so outside this package only
 * setOutputID can change a value. initProperties resets the inherited state and then sets both
 * volumes to 100, where the instance initializer had left them at 0.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The Class ToneIndicatorServiceState.
 */
public class ToneIndicatorServiceState extends DeviceServiceState implements OutputDeviceServiceState {
	
	/**
	 * Instantiates a new tone indicator service state.
	 */
	ToneIndicatorServiceState()
	{
	}

    /**
     * Pitch and volume capabilities are fixed at false and are not backed by any field.
     */
    public synchronized boolean getCapPitch()
    {
        return false;
    }

    public synchronized boolean getCapVolume()
    {
        return false;
    }

    public synchronized boolean getAsyncMode()
    {
        return asyncMode;
    }

    public synchronized int getInterToneWait()
    {
        return interToneWait;
    }

    public synchronized int getOutputID()
    {
        return outputID;
    }

    public synchronized int getTone1Duration()
    {
        return tone1Duration;
    }

    public synchronized int getTone1Pitch()
    {
        return tone1Pitch;
    }

    public synchronized int getTone1Volume()
    {
        return tone1Volume;
    }

    public synchronized int getTone2Duration()
    {
        return tone2Duration;
    }

    public synchronized int getTone2Pitch()
    {
        return tone2Pitch;
    }

    public synchronized int getTone2Volume()
    {
        return tone2Volume;
    }

    synchronized void setAsyncMode(boolean asyncMode)
    {
        this.asyncMode = asyncMode;
    }

    synchronized void setInterToneWait(int interToneWait)
        throws JposException
    {
        // Only the inter-tone wait is checked; the tone setters below store any int unchecked,
        // negatives included.
        checkNegativeValue(interToneWait);
        this.interToneWait = interToneWait;
    }

    /**
     * Public, unlike the other setters, so code outside the package can set the output id.
     */
    public synchronized void setOutputID(int outputID)
    {
        this.outputID = outputID;
    }

    synchronized void setTone1Duration(int tone1Duration)
    {
        this.tone1Duration = tone1Duration;
    }

    synchronized void setTone1Pitch(int tone1Pitch)
    {
        this.tone1Pitch = tone1Pitch;
    }

    synchronized void setTone1Volume(int tone1Volume)
    {
        this.tone1Volume = tone1Volume;
    }

    synchronized void setTone2Duration(int tone2Duration)
    {
        this.tone2Duration = tone2Duration;
    }

    synchronized void setTone2Pitch(int tone2Pitch)
    {
        this.tone2Pitch = tone2Pitch;
    }

    synchronized void setTone2Volume(int tone2Volume)
    {
        this.tone2Volume = tone2Volume;
    }

    synchronized void initProperties()
        throws JposException
    {
        // The superclass reset runs first; each value then goes through its setter, so the
        // inter-tone wait of 0 faces the same negative check a caller would.
        super.initProperties();
        setDeviceServiceVersion(1005142);
        setAsyncMode(false);
        setInterToneWait(0);
        setOutputID(0);
        setTone1Duration(0);
        setTone1Pitch(0);
        // Volumes are reset to 100, not the 0 set by the instance initializer, so a volume read
        // before initProperties runs returns 0.
        setTone1Volume(100);
        setTone2Duration(0);
        setTone2Pitch(0);
        setTone2Volume(100);
    }

    private boolean asyncMode;
    private int interToneWait;
    private int outputID;
    private int tone1Duration;
    private int tone1Pitch;
    private int tone1Volume;
    private int tone2Duration;
    private int tone2Pitch;
    private int tone2Volume;
    private static final int TONEINDICATOR_SERVICE_VERSION = 1005142;

    {
        asyncMode = false;
        interToneWait = 0;
        outputID = 0;
        tone1Duration = 0;
        tone1Pitch = 0;
        tone1Volume = 0;
        tone2Duration = 0;
        tone2Pitch = 0;
        tone2Volume = 0;
    }
}
