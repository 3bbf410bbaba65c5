/*
 * Produces logical names for visited devices by appending a per-category counter to the device's
 * category name, so successive devices of one category are numbered 0, 1, 2 and so on. Each visit
 * method overwrites the single logicalName field, which getLastLogicalName reads back, so the
 * caller must read it after each visit and before the next one.
 */
package com.ibm.jpos.config.auto;

class LogicalNameFactoryV extends DevInfoVisitor{
	
	// returns the last LogicalName created by a visit() 
	public String getLastLogicalName(){
		return logicalName;
	}	
	
	void visitCashDrawer(CashDrawerDevInfo devInfo){
		// The counter is read before it is incremented, so the first cash drawer gets its category
		// name with 0 appended and the second gets 1.
		logicalName = devInfo.getDevCatName() + String.valueOf(cashDrawerCount);
		cashDrawerCount++;
	}
	
	void visitLineDisplay(LineDisplayDevInfo devInfo){
		logicalName = devInfo.getDevCatName() + String.valueOf(lineDisplayCount);
		lineDisplayCount++;
	}
	
	void visitPOSKeyboard(POSKeyboardDevInfo devInfo){
		logicalName = devInfo.getDevCatName() + String.valueOf(posKeyboardCount);
		posKeyboardCount++;
	}
	
	void visitKeylock(KeylockDevInfo devInfo){
		logicalName = devInfo.getDevCatName() + String.valueOf(keylockCount);
		keylockCount++;
	}

	void visitPOSPrinter(POSPrinterDevInfo devInfo){
		logicalName = devInfo.getDevCatName() + String.valueOf(posPrinterCount);
		posPrinterCount++;
	}	

	void visitMICR(MICRDevInfo devInfo){
		logicalName = devInfo.getDevCatName() + String.valueOf(micrCount);
		micrCount++;
	}	

	void visitMSR(MSRDevInfo devInfo){
		logicalName = devInfo.getDevCatName() + String.valueOf(msrCount);
		msrCount++;
	}	

	void visitScanner(ScannerDevInfo devInfo){
		logicalName = devInfo.getDevCatName() + String.valueOf(scannerCount);
		scannerCount++;
	}	

	void visitScale(ScaleDevInfo devInfo){
		logicalName = devInfo.getDevCatName() + String.valueOf(scaleCount);
		scaleCount++;
	}	

	void visitHardTotals(HardTotalsDevInfo devInfo){
		logicalName = devInfo.getDevCatName() + String.valueOf(hardTotalsCount);
		hardTotalsCount++;
	}	
	
	void visitToneIndicator(ToneIndicatorDevInfo devInfo){
		logicalName = devInfo.getDevCatName()  + 
			String.valueOf(toneIndicatorCount);
		toneIndicatorCount++;
	}
	
	private String logicalName = ""; //note: currently there is no default logical name
	
	/**
	 * One counter per category, each starting at 0 and never reset. Numbering therefore belongs to
	 * one instance of this visitor and continues across all devices it visits.
	 */
	private int cashDrawerCount;
	private int lineDisplayCount;
	private int posKeyboardCount;
	private int keylockCount;
	private int toneIndicatorCount;
	private int posPrinterCount;
	private int micrCount;
	private int msrCount;
	private int scannerCount;
	private int scaleCount;
	private int hardTotalsCount;
    
}
