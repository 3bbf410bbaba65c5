/*
 * Holds the cached tone indicator properties behind synchronized accessors. Public getters serve
 * ToneIndicatorService, and all setters except setOutputID are package-private, so only
 * same-package code can change them, as the service does after a successful imp call.
 * initProperties resets every value and sets the service version. Until it runs, the fields keep
 * their declared initial values, including volumes of 0 rather than the 100 it assigns.
 */
package com.ibm.jpos.services;

import jpos.JposException;

public class ToneIndicatorServiceState extends DeviceServiceState implements OutputDeviceServiceState {
  /**
   * Package-private, so instances come from same-package code such as the ToneIndicatorService
   * constructor.
   */
  ToneIndicatorServiceState() {
  }

  public synchronized boolean getCapPitch() {
  // Fixed at false, with no field behind it.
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

  synchronized void setAsyncMode(boolean asyncmode) {
    asyncMode = asyncmode;
  }

  synchronized void setInterToneWait(int intertonewait) throws JposException {
    // The value is checked before it is assigned, so a rejected value leaves the field unchanged.
    checkNegativeValue(intertonewait);
    interToneWait = intertonewait;
  }

  public synchronized void setOutputID(int id) {
  outputID = id;
  }

  synchronized void setTone1Duration(int tone1duration) {
    tone1Duration = tone1duration;
  }

  synchronized void setTone1Pitch(int tone1pitch) {
    tone1Pitch = tone1pitch;
  }

  synchronized void setTone1Volume(int tone1volume) {
    tone1Volume = tone1volume;
  }

  synchronized void setTone2Duration(int tone2duration) {
    tone2Duration = tone2duration;
  }

  synchronized void setTone2Pitch(int tone2pitch) {
    tone2Pitch = tone2pitch;
  }

  synchronized void setTone2Volume(int tone2volume) {
    tone2Volume = tone2volume;
  }

  synchronized void initProperties() throws JposException {
  // The superclass properties are reset first, then this class sets its version and defaults.
  super.initProperties();
  setDeviceServiceVersion(TONEINDICATOR_SERVICE_VERSION);
  setAsyncMode(false);
  // Zero passes checkNegativeValue, so this reset cannot throw from the negative-value check.
  setInterToneWait(0);
  setOutputID(0);
  setTone1Duration(0);
  setTone1Pitch(0);
  // Both volumes reset to 100 here, although their fields start at 0.
  setTone1Volume(100);
  setTone2Duration(0);
  setTone2Pitch(0);
  setTone2Volume(100);
  }

  private boolean asyncMode = false;
  private int interToneWait = 0;
  private int outputID = 0;
  private int tone1Duration = 0;
  private int tone1Pitch = 0;
  private int tone1Volume = 0;
  private int tone2Duration = 0;
  private int tone2Pitch = 0;
  private int tone2Volume = 0;
  /**
   * Passed to setDeviceServiceVersion by initProperties.
   */
  private static final int TONEINDICATOR_SERVICE_VERSION = 1007420;
}
