/*
 * A checked exception for auto-configuration failures that carries only a message.
 */
package com.ibm.jpos.config.auto;

public class AutoConfigException extends Exception
{
	public AutoConfigException(String msg)
	{
		super(msg);
	}
}
