/*
 * POS printer device info: it reports the category "POSPrinter" for entry matching and sends
 * visitors to visitPOSPrinter.
 */
package com.ibm.jpos.config.auto;

/**
 * A POSPrinter of the POS subsystem.
 */
class POSPrinterDevInfo extends PosDevInfo {
	public POSPrinterDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "POSPrinter";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitPOSPrinter(this);
	}
}
