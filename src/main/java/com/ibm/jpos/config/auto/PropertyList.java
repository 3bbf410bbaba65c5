package com.ibm.jpos.config.auto;

import java.util.Iterator;

/**
 * The properties of one target ("JavaPOS") and category ("Bus", "Required" or "Vendor") of a
 * <code>DevConfig</code>.
 */
public interface PropertyList {
	public String getTarget();

	public String getCategory();

	/** An <code>Iterator</code> of the <code>Property</code>'s, in the order they were added. */
	public Iterator getProperties();

	public int getSize();

	public void add(Property prop);

	/** The property of that name, or null. */
	public Property getPropertyWithName(String propName);

	/** A copy holding copies of the properties. */
	public PropertyList copy();
}
