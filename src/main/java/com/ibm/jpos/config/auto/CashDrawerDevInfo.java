/*
 * Cash drawer device info: it reports the category "CashDrawer" for entry matching and sends
 * visitors to visitCashDrawer.
 */
package com.ibm.jpos.config.auto;

/**
 * A CashDrawer of the POS subsystem.
 */
class CashDrawerDevInfo extends PosDevInfo {
	public CashDrawerDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "CashDrawer";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitCashDrawer(this);
	}
}
