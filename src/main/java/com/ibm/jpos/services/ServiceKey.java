package com.ibm.jpos.services;

/**
 * Names the physical device of a service in the ServiceRegistry. Keys with the same string form
 * are equal, so every service opened on one device shares its claim.
 */
public class ServiceKey
{
	private String name;

	protected ServiceKey()
	{
	}

	public ServiceKey(String name)
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}

	public boolean equals(Object obj)
	{
		return (obj instanceof ServiceKey) && toString().equals(obj.toString());
	}

	public int hashCode()
	{
		return toString().hashCode();
	}
}
