package com.ibm.jpos.config.auto;

/**
 * A MICR of the POS subsystem.
 */
class MICRDevInfo extends PosDevInfo {
	public MICRDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "MICR";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitMICR(this);
	}
}
