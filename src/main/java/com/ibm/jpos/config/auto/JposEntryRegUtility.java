/*
 * Looks up, adds and removes JposEntries in the entry registry of the JavaPOS service loader's
 * manager, which is fetched again on each call. A device's entry is found by a linear scan that
 * must match the category name and all three number properties.
 */
package com.ibm.jpos.config.auto;

import java.util.Enumeration;

import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.loader.JposServiceLoader;

/**
 * Static helpers on the JposEntryRegistry of the JavaPOS loader. The entry of a device is the one
 * with its device category and its posNdeviceNumber, posNslotNumber and posNportNumber.
 */
final class JposEntryRegUtility {
	private JposEntryRegUtility() {}

	static boolean hasJposEntryFor(DevInfo devInfo) {
		return getJposEntryFor(devInfo) != null;
	}

	static String getLogicalNameFor(DevInfo devInfo) {
		// Throws NullPointerException when no entry matches, so callers check hasJposEntryFor
		// first.
		return getJposEntryFor(devInfo).getLogicalName();
	}

	static void addJposEntryToRegistry(JposEntry jposEntry) {
		getRegistry().addJposEntry(jposEntry);
	}

	static void removeJposEntryInRegistry(String logicalName) {
		getRegistry().removeJposEntry(logicalName);
	}

	private static JposEntry getJposEntryFor(DevInfo devInfo) {
		for (Enumeration e = getRegistry().getEntries(); e.hasMoreElements();) {
			JposEntry entry = (JposEntry) e.nextElement();
			// The first match in the registry's enumeration order is returned, so a later entry
			// for the same device is never found.
			if (devInfo.getDevCatName().equals(entry.getPropertyValue(JposEntry.DEVICE_CATEGORY_PROP_NAME))
				&& isNumber(entry, "posNdeviceNumber", devInfo.getDeviceNumber())
				&& isNumber(entry, "posNslotNumber", devInfo.getSlotNumber())
				&& isNumber(entry, "posNportNumber", devInfo.getPortNumber())) {
				return entry;
			}
		}
		return null;
	}

	private static boolean isNumber(JposEntry entry, String propName, int number) {
		// Compares the values as text, so a String "3" and an Integer 3 both match device number
		// 3. A missing property becomes "null", which never equals a number's text.
		return String.valueOf(number).equals(String.valueOf(entry.getPropertyValue(propName)));
	}

	private static JposEntryRegistry getRegistry() {
		return JposServiceLoader.getManager().getEntryRegistry();
	}
}
