package com.ibm.jpos.config.auto;

/**
 * A named, typed value of a <code>PropertyList</code>: one <code>&lt;prop&gt;</code> of a
 * <code>&lt;deviceConfig&gt;</code> in jpos.xml.
 */
public interface Property {
	/** The value types a property may have. */
	public static final Class BOOLEAN_TYPE = Boolean.class;
	public static final Class BYTE_TYPE = Byte.class;
	public static final Class CHARACTER_TYPE = Character.class;
	public static final Class DOUBLE_TYPE = Double.class;
	public static final Class FLOAT_TYPE = Float.class;
	public static final Class INTEGER_TYPE = Integer.class;
	public static final Class LONG_TYPE = Long.class;
	public static final Class SHORT_TYPE = Short.class;
	public static final Class STRING_TYPE = String.class;

	public String getName();

	public Object getValue();

	public Property copy();
}
