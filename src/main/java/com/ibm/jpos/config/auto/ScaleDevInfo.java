package com.ibm.jpos.config.auto;

/**
 * A Scale of the POS subsystem.
 */
class ScaleDevInfo extends PosDevInfo {
	public ScaleDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "Scale";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitScale(this);
	}
}
