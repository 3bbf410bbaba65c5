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

	public boolean isEmpty();

	public Property getProperty(int i);

	public void add(Property prop);

	/** Adds a property of that name and value, in place of one of the same name. */
	public void addProperty(String name, Object value);

	public void remove(Property prop);

	public void removeAll();

	public boolean hasPropertyWithName(String propName);

	/** The property of that name, or null. */
	public Property getPropertyWithName(String propName);

	/** A copy holding copies of the properties. */
	public PropertyList copy();
}
