package com.ibm.jpos.config.auto;

/**
 * A MSR of the POS subsystem.
 */
class MSRDevInfo extends PosDevInfo {
	public MSRDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "MSR";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitMSR(this);
	}
}
