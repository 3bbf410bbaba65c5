package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a tone indicator service: the ToneIndicatorService forwards its methods and property
 * setters to it.
 */
public interface ToneIndicatorServiceImp extends DeviceServiceImp
{
	public void clearOutput() throws JposException;

	public void setAsyncMode(boolean asyncMode) throws JposException;

	public void setInterToneWait(int interToneWait) throws JposException;

	public void setTone1Duration(int duration) throws JposException;

	public void setTone1Pitch(int pitch) throws JposException;

	public void setTone1Volume(int volume) throws JposException;

	public void setTone2Duration(int duration) throws JposException;

	public void setTone2Pitch(int pitch) throws JposException;

	public void setTone2Volume(int volume) throws JposException;

	public void sound(int numberOfCycles, int interSoundWait) throws JposException;

	public void soundImmediate() throws JposException;
}
