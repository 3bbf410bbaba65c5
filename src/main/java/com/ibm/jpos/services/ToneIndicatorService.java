/*
 * Implements the tone indicator side of a device service: most public calls trace themselves when
 * the tracer is on, check the device state, forward to the ToneIndicatorServiceImp given at
 * construction, and then record the new value in a ToneIndicatorServiceState. Property getters
 * lock the state object and return cached values. Setters and methods are synchronized on the
 * service and write the state only after the implementation call returns without throwing, so a
 * failing device leaves the cached properties unchanged. Tone and wait setters need the device
 * open and enabled, while getters and setAsyncMode need it only open.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ToneIndicatorService17;

public abstract class ToneIndicatorService extends DeviceService implements OutputDeviceService, ToneIndicatorService17 {
  /**
   * Category string handed back by getDeviceCategory.
   */
  public static final String TONEINDICATOR_DEVCAT =
    "com.ibm.jpos.services.ToneIndicatorService";

  public ToneIndicatorService(ToneIndicatorServiceImp imp) {
    super(imp);
    // Replaces the inherited state right after super(imp). getToneIndicatorServiceState casts
    // getDeviceServiceState, so any property call made before this line would fail that cast.
    setDeviceServiceState(new ToneIndicatorServiceState());
  }

  public synchronized void setDeviceEnabled(boolean enabled) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "setDeviceEnabled," + enabled);
    // The result is discarded, so the call is made only for its open check, ahead of everything
    // else.
    getDeviceServiceState().isOpen();
    DeviceServiceState state = getDeviceServiceState();
    // Online is checked only while the device is still disabled, so disabling an enabled device,
    // or enabling it again, skips this check.
    if (!state.getDeviceEnabled())
      checkOnline();
    // The imp runs before the state is written, so if the imp throws, DeviceEnabled keeps its old
    // value.
    getDeviceServiceImp().setDeviceEnabled(enabled);
    getDeviceServiceState().setDeviceEnabled(enabled);
  }

  public boolean getCapPitch() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    // Getters lock the state object rather than the service, so a read does not wait for a setter,
    // sound or clearOutput call holding the service monitor.
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getCapPitch," + state.getCapPitch());
      // The state always answers false here, whatever the imp supports.
      return state.getCapPitch();
    }
  }

  public boolean getCapVolume() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getCapVolume," + state.getCapVolume());
      return state.getCapVolume();
    }
  }

  public boolean getAsyncMode() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getAsyncMode," + state.getAsyncMode());
      return state.getAsyncMode();
    }
  }

  public synchronized void setAsyncMode(boolean mode) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "setAsyncMode," + mode);
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    // Only an open device is needed, unlike the tone and wait setters, which call isOpenEnable.
    state.isOpen();
    getToneIndicatorServiceImp().setAsyncMode(mode);
    state.setAsyncMode(mode);
  }

  public int getInterToneWait() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getInterToneWait," + state.getInterToneWait());
      return state.getInterToneWait();
    }
  }

  public synchronized void setInterToneWait(int intertonewait) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "setInterToneWait," + intertonewait);
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    state.isOpenEnable();
    // The imp gets the value first, and the state setter then runs checkNegativeValue on it. If
    // either step throws, the cached InterToneWait keeps its old value.
    getToneIndicatorServiceImp().setInterToneWait(intertonewait);
    state.setInterToneWait(intertonewait);
  }

  public int getOutputID() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getOutputID," + state.getOutputID());
      return state.getOutputID();
    }
  }

  public int getTone1Duration() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getTone1Duration," + state.getTone1Duration());
      return state.getTone1Duration();
    }
  }

  public synchronized void setTone1Duration(int tone1duration) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "setTone1Duration," + tone1duration);
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    // All six tone setters follow this pattern: open and enabled check, imp call, then cache
    // update.
    state.isOpenEnable();
    getToneIndicatorServiceImp().setTone1Duration(tone1duration);
    state.setTone1Duration(tone1duration);
  }

  public int getTone1Pitch() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getTone1Pitch," + state.getTone1Pitch());
      return state.getTone1Pitch();
    }
  }

  public synchronized void setTone1Pitch(int tone1pitch) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "setTone1Pitch," + tone1pitch);
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    // Pitch is passed through without a range check in this class.
    state.isOpenEnable();
    getToneIndicatorServiceImp().setTone1Pitch(tone1pitch);
    state.setTone1Pitch(tone1pitch);
  }

  public int getTone1Volume() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getTone1Volume," + state.getTone1Volume());
      return state.getTone1Volume();
    }
  }

  public synchronized void setTone1Volume(int tone1volume) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "setTone1Volume," + tone1volume);
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    // Volume is stored as given, with no range check in this class.
    state.isOpenEnable();
    getToneIndicatorServiceImp().setTone1Volume(tone1volume);
    state.setTone1Volume(tone1volume);
  }

  public int getTone2Duration() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getTone2Duration," + state.getTone2Duration());
      return state.getTone2Duration();
    }
  }

  public synchronized void setTone2Duration(int tone2duration) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "setTone2Duration," + tone2duration);
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    state.isOpenEnable();
    getToneIndicatorServiceImp().setTone2Duration(tone2duration);
    state.setTone2Duration(tone2duration);
  }

  public int getTone2Pitch() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getTone2Pitch," + state.getTone2Pitch());
      return state.getTone2Pitch();
    }
  }

  public synchronized void setTone2Pitch(int tone2pitch) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "setTone2Pitch," + tone2pitch);
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    state.isOpenEnable();
    getToneIndicatorServiceImp().setTone2Pitch(tone2pitch);
    state.setTone2Pitch(tone2pitch);
  }

  public int getTone2Volume() throws JposException {
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    synchronized (state) {
      state.isOpen();
      if (tracer.isOn())
        enhTrace(
          getClass().getName(),
          getinstanceID(),
          System.currentTimeMillis() - getFsttmStamp(),
          "getTone2Volume," + state.getTone2Volume());
      return state.getTone2Volume();
    }
  }

  public synchronized void setTone2Volume(int tone2volume) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "setTone2Volume," + tone2volume);
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    state.isOpenEnable();
    getToneIndicatorServiceImp().setTone2Volume(tone2volume);
    state.setTone2Volume(tone2volume);
  }

  public synchronized void release() throws JposException {
    // Releasing goes through the sharable-release path of DeviceService, with no trace entry of
    // its own.
    super.releaseSharable();
  }

  public synchronized void checkHealth(int level) throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "checkHealth," + level);
    // The open and enabled check comes before argument validation, so a closed device reports that
    // error even when the level is also invalid.
    getDeviceServiceState().isOpenEnable();
    checkCheckHealthArg(level);
    getDeviceServiceImp().checkHealth(level);
  }

  public synchronized void clearOutput() throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "clearOutput");
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    state.isOpenEnable();
    try {
      // Only JPOS_E_CLAIMED from the claim check is rethrown. Any other error code is swallowed,
      // so clearing proceeds on an unclaimed device but stops when the claim error is reported.
      state.isClaim();
    } catch (JposException e) {
      if (e.getErrorCode() == JposConst.JPOS_E_CLAIMED)
        throw e;
    }
    getToneIndicatorServiceImp().clearOutput();
    // After the imp clears pending output, queued error events are removed as well.
    getEventQueueManager().removeAllErrorEvent();
  }

  public synchronized void sound(int numberofcycles, int interSoundWait)
    throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "sound," + numberofcycles + "," + interSoundWait);
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    // The arguments are validated before the open, enable, claim and online checks, so a bad count
    // or wait throws even on a closed device.
    checkNumberOfCyclesArg(numberofcycles);
    checkNegativeArg(interSoundWait);
    state.isOpenEnable();
    checkClaimedService();
    checkOnline();
    getToneIndicatorServiceImp().sound(numberofcycles, interSoundWait);
  }

  public synchronized void soundImmediate() throws JposException {
    if (tracer.isOn())
      enhTrace(
        getClass().getName(),
        getinstanceID(),
        System.currentTimeMillis() - getFsttmStamp(),
        "soundImmediate");
    ToneIndicatorServiceState state = getToneIndicatorServiceState();
    // Runs the same state checks as sound, in the same order, but takes no arguments to validate.
    state.isOpenEnable();
    checkClaimedService();
    checkOnline();
    getToneIndicatorServiceImp().soundImmediate();
  }

  protected void checkNumberOfCyclesArg(int numberofcycles) throws JposException {
    // Accepts -1 and any positive count. For example, 3 and -1 pass, while 0 and -5 throw
    // JPOS_E_ILLEGAL.
    if (numberofcycles < -1 || numberofcycles == 0)
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
  }

  protected ToneIndicatorServiceState getToneIndicatorServiceState() {
    // The cast holds because the constructor installs a ToneIndicatorServiceState.
    return ((ToneIndicatorServiceState) getDeviceServiceState());
  }

  protected ToneIndicatorServiceImp getToneIndicatorServiceImp() {
    // The cast assumes the imp passed to the constructor, a ToneIndicatorServiceImp, is still the
    // one held by DeviceService.
    return ((ToneIndicatorServiceImp) getDeviceServiceImp());
  }

  public final String getDeviceCategory() {
    // Final, so subclasses always report this category.
    return TONEINDICATOR_DEVCAT;
  }

}
