package com.ibm.jpos.config.auto;

/**
 * Visitor over the device categories of the DevInfo objects; each DevInfo calls the visit method
 * of its own category from accept.
 */
public abstract class DevInfoVisitor {
	abstract void visitCashDrawer(CashDrawerDevInfo devInfo);

	abstract void visitLineDisplay(LineDisplayDevInfo devInfo);

	abstract void visitPOSKeyboard(POSKeyboardDevInfo devInfo);

	abstract void visitKeylock(KeylockDevInfo devInfo);

	abstract void visitPOSPrinter(POSPrinterDevInfo devInfo);

	abstract void visitMICR(MICRDevInfo devInfo);

	abstract void visitMSR(MSRDevInfo devInfo);

	abstract void visitScanner(ScannerDevInfo devInfo);

	abstract void visitScale(ScaleDevInfo devInfo);

	abstract void visitHardTotals(HardTotalsDevInfo devInfo);

	abstract void visitToneIndicator(ToneIndicatorDevInfo devInfo);
}
