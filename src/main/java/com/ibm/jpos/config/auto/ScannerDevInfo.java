package com.ibm.jpos.config.auto;

/**
 * A Scanner of the POS subsystem.
 */
class ScannerDevInfo extends PosDevInfo {
	public ScannerDevInfo(PosDevId posDevId) {
		super(posDevId);
	}

	public String getDevCatName() {
		return "Scanner";
	}

	public void accept(DevInfoVisitor visitor) {
		visitor.visitScanner(this);
	}
}
