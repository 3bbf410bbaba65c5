/*
 * POS keyboard device info: it reports the category "POSKeyboard" for entry matching and sends
 * visitors to visitPOSKeyboard.
 */
package com.ibm.jpos.config.auto;

/**
 * A POSKeyboard of the POS subsystem.
 */
class POSKeyboardDevInfo extends PosDevInfo {
	public POSKeyboardDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "POSKeyboard";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitPOSKeyboard(this);
	}
}
