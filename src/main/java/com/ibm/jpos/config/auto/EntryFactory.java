package com.ibm.jpos.config.auto;

import jpos.config.JposEntry;

/**
 * Static factory of the JposEntry for a device, built by an EntryFactoryV.
 */
final class EntryFactory {
	private EntryFactory() {}

	static JposEntry createEntry(DevInfo devInfo, String logicalName) {
		EntryFactoryV entryFactoryV = new EntryFactoryV();
		entryFactoryV.setLogicalName(logicalName);
		devInfo.accept(entryFactoryV);
		return entryFactoryV.getLastEntry();
	}
}
