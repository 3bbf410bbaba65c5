/*
 * Tone indicator device info: it reports the category "ToneIndicator" for entry matching and sends
 * visitors to visitToneIndicator.
 */
package com.ibm.jpos.config.auto;

/**
 * A ToneIndicator of the POS subsystem.
 */
class ToneIndicatorDevInfo extends PosDevInfo {
	public ToneIndicatorDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "ToneIndicator";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitToneIndicator(this);
	}
}
