package com.ibm.jpos.config.auto;

/**
 * The default implementation of <code>LogicalNameFactory</code>: the device category followed by
 * a counter of that category, kept per factory instance and starting at 0 (e.g. ToneIndicator0).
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
}
