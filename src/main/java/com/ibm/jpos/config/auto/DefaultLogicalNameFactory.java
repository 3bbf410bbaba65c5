package com.ibm.jpos.config.auto;

import com.ibm.posj.util.DefaultDevCatV;
import com.ibm.posj.util.DevCat;

/**
 * The default implementation of <code>LogicalNameFactory</code>.
 * <p>
 * The logical name <code>String</code> is generated based on the <code>DevCat</code>.
 * The resulting format is the <code>DevCat</code> string followed by an instance counter.
 * A <code>DevInfo</code> is named likewise by its device category name.
 */
public class DefaultLogicalNameFactory implements LogicalNameFactory {
	/**
	 * @see LogicalNameFactory#createLogicalName(DevInfo)
	 */
	public String createLogicalName(DevInfo devInfo) {
		devInfo.accept(logicalNameFactoryV);
		return logicalNameFactoryV.getLastLogicalName();
	}

	private LogicalNameFactoryV logicalNameFactoryV = new LogicalNameFactoryV();

	/**
	 * @see LogicalNameFactory#createLogicalName(DevCat)
	 */
	public String createLogicalName(DevCat devCat) {
		// The DevCat dispatches to its matching visit method, which both sets the name and
		// advances that category's counter, so asking twice for the same device yields two
		// different names.
		devCat.accept(lNameFactoryDevCatV);
		// Only the most recent visit is held, so the name has to be read straight after accept,
		// before another call reuses the visitor.
		return lNameFactoryDevCatV.getLogicalName();
	}

	/**
	 * One visitor lives as long as this factory, so the counters are per factory instance and
	 * numbering starts again at 0 only with a new DefaultLogicalNameFactory.
	 */
	private LNameFactoryDevCatV lNameFactoryDevCatV = new LNameFactoryDevCatV(this);
	
	/**
	 * The default implementation of <code>DevCatV</code> that will be auto-named in a logical fashion. 
	 * <p>
	 * There is one instance variable that is standard across all the visit*() methods. All the visit*()
	 * methods set the value in the 'logicalName'. Additionally, each visit*() method increments a counter
	 * dedicated to that particular visit*() method. This enables the createLogicalName() method to generate
	 * a logical name that numbers the devices. For example, the second <code>LineDisplay</code> visited 
	 * would be named with the counter 1.
	 * <p>
	 * The logical name format is: <DevCat String> # where # represents the number instance counter of that particular 
	 * <code>DevCat</code>.
	 */
	protected static class LNameFactoryDevCatV extends DefaultDevCatV {
		/**
		 * Empty until the first visit; every visit method and defaultVisit overwrite it rather
		 * than append to it.
		 */
		private String logicalName;
		
		// instance variables to track number of different DevCats visited.
		private int bumpBarCount;
	    /**
	     * Each counter is the suffix for the next device of its category and grows by one per
	     * visit; past Integer.MAX_VALUE it wraps to a negative number.
	     */
	    private int cashDrawerCount;
	    private int catCount;
	    private int coinDispenserCount;
	    private int fiscalPrinterCount;
	    private int hardTotalsCount;
	    private int keylockCount;
	    private int lineDisplayCount;
	    private int micrCount;
	    private int msrCount;
	    private int pinpadCount;
	    private int posKeyboardCount;
	    private int posPowerCount;
	    private int posPrinterCount;
	    private int remoteOrderDisplayCount;
	    private int scannerCount;
	    private int signatureCaptureCount;
	    private int toneIndicatorCount;
		
		private final DefaultLogicalNameFactory logicalNameFactory;

		/**
		 * Creates a <code>LNameFactoryDevCatV</code> element and zeroes out all the visit* instance 
		 * variables.
		 */
		protected LNameFactoryDevCatV(DefaultLogicalNameFactory logicalNameFactory) {
			this.logicalNameFactory = logicalNameFactory;
			// reset all internal members
			this.logicalName = "";
			// Zero the visit counters
			this.bumpBarCount = 0;
		    this.cashDrawerCount = 0;
		    this.catCount = 0;
		    this.coinDispenserCount = 0;
		    this.fiscalPrinterCount = 0;
		    this.hardTotalsCount = 0;
		    this.keylockCount = 0;
		    this.lineDisplayCount = 0;
		    this.micrCount = 0;
		    this.msrCount = 0;
		    this.pinpadCount = 0;
		    this.posKeyboardCount = 0;
		    this.posPowerCount = 0;
		    this.posPrinterCount = 0;
		    this.remoteOrderDisplayCount = 0;
		    this.scannerCount = 0;
		    this.signatureCaptureCount = 0;
		    this.toneIndicatorCount = 0;
		}
		
		/**
		 * Returns the logical name
		 */
		public String getLogicalName() { return logicalName; }
		
		/**
		 * Default visitor for unhandled <code>DevCat</code>'s
		 */
		protected void defaultVisit(DevCat devCat) { logicalName = "Unknown"; }
		
		/**
		 * Visitor method that sets logical name based on each visited <code>DevCat</code>
		 */
		public void visitBumpBar(DevCat devCat) { logicalName = devCat.toString() + (bumpBarCount++); }
		/**
		 * The postfix increment appends the old value, so suffixes start at 0: the first, second
		 * and third cash drawers get the DevCat string followed by 0, 1 and 2.
		 */
		public void visitCashDrawer(DevCat devCat) { logicalName = devCat.toString() + (cashDrawerCount++); }
		public void visitCAT(DevCat devCat) { logicalName = devCat.toString() + (catCount++); }
		public void visitCoinDispenser(DevCat devCat) { logicalName = devCat.toString() + (coinDispenserCount++); }
		public void visitFiscalPrinter(DevCat devCat) { logicalName = devCat.toString() + (fiscalPrinterCount++); }
		public void visitHardTotals(DevCat devCat) { logicalName = devCat.toString() + (hardTotalsCount++); }
		public void visitKeylock(DevCat devCat) { logicalName = devCat.toString() + (keylockCount++); }
		public void visitLineDisplay(DevCat devCat) { logicalName = devCat.toString() + (lineDisplayCount++); }
		public void visitMICR(DevCat devCat) { logicalName = devCat.toString() + (micrCount++); }
		public void visitMSR(DevCat devCat) { logicalName = devCat.toString() + (msrCount++); }
		public void visitPinpad(DevCat devCat) { logicalName = devCat.toString() + (pinpadCount++); }
		public void visitPOSKeyboard(DevCat devCat) { logicalName = devCat.toString() + (posKeyboardCount++); }
		public void visitPOSPower(DevCat devCat) { logicalName = devCat.toString() + (posPowerCount++); }
		public void visitPOSPrinter(DevCat devCat) { logicalName = devCat.toString() + (posPrinterCount++); }
		public void visitRemoteOrderDisplay(DevCat devCat) { 
			logicalName = devCat.toString() + (remoteOrderDisplayCount++); 
		}
		public void visitScanner(DevCat devCat) { logicalName = devCat.toString() + (scannerCount++); }
		public void visitSignatureCapture(DevCat devCat) { 
			logicalName = devCat.toString() + (signatureCaptureCount++);
		}
		public void visitToneIndicator(DevCat devCat) { 
			logicalName = devCat.toString() + (toneIndicatorCount++);
		}
	}
}
