package com.ibm.jpos.config.auto;

/**
 * A Keylock of the POS subsystem.
 */
class KeylockDevInfo extends PosDevInfo {
	public KeylockDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "Keylock";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitKeylock(this);
	}
}
