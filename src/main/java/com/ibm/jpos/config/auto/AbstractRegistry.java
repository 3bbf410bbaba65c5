package com.ibm.jpos.config.auto;

import java.util.HashMap;

/**
 * Base class of the registries: the entries are kept in a <code>HashMap</code> by key.
 */
public abstract class AbstractRegistry {
	/**
	 * @return the number of entries in the registry
	 */
	public int getSize() {
		return hashMap.size();
	}

	protected HashMap hashMap = new HashMap();
}
