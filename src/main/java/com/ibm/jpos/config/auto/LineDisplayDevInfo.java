/*
 * Line display device info: it reports the category "LineDisplay" for entry matching and sends
 * visitors to visitLineDisplay.
 */
package com.ibm.jpos.config.auto;

/**
 * A LineDisplay of the POS subsystem.
 */
class LineDisplayDevInfo extends PosDevInfo {
	public LineDisplayDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "LineDisplay";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitLineDisplay(this);
	}
}
