package com.ibm.jpos.services;

import jpos.JposException;

/**
 * An implementation ("imp") created by IBMJposServiceInstanceFactory for a device service.
 */
public interface ServiceInstanceImp
{
	/**
	 * Called when the service instance is deleted by the loader.
	 */
	public void deleteImp() throws JposException;
}
