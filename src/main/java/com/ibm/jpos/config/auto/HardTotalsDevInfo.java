/*
 * Hard totals device info: it reports the category "HardTotals" for entry matching and sends
 * visitors to visitHardTotals.
 */
package com.ibm.jpos.config.auto;

/**
 * A HardTotals of the POS subsystem.
 */
class HardTotalsDevInfo extends PosDevInfo {
	public HardTotalsDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "HardTotals";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitHardTotals(this);
	}
}
