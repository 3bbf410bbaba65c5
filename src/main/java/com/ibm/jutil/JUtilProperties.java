package com.ibm.jutil;

/**
 * The JUtil settings (tracing, time stamping), read through the <code>UtilProperties</code> API.
 *
 * @see DefaultProperties
 */
public interface JUtilProperties extends UtilProperties
{
}
