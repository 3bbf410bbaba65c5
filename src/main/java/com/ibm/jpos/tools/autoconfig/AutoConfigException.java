package com.ibm.jpos.tools.autoconfig;

/**
 * The auto-configuration failure of the tools: a device whose JposEntry could not be made.
 */
public class AutoConfigException extends com.ibm.jpos.config.auto.AutoConfigException
{
	public AutoConfigException(String msg)
	{
		super(msg);
	}
}
