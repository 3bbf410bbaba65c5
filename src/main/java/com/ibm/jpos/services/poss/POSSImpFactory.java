/*
 * Builds a POSS imp by reflection from the class name in the service's JposEntry, and turns any
 * failure into a JposException.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ServiceInstanceImp;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import jpos.JposConst;
import jpos.JposException;

/**
 * Creates the POSS imp that the JposEntry of a service names in its impClass property, through
 * the imp's (DeviceServiceAbstraction) constructor.
 */
public class POSSImpFactory
{
	private POSSImpFactory() { }

	public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsa) throws JposException
	{
		String impClassName = dsa.getDeviceServiceState().getJposEntryInfo().getImpClassName();
		try
		{
			Constructor constructor = Class.forName(impClassName).getDeclaredConstructor(
				new Class[] { DeviceServiceAbstraction.class });
			// The imps' constructors are protected, so they can be called only after this.
			constructor.setAccessible(true);
			return (ServiceInstanceImp)constructor.newInstance(new Object[] { dsa });
		}
		catch (InvocationTargetException e)
		{
			// A JposException thrown by the imp's own constructor keeps its error code; any other
			// failure becomes JPOS_E_NOSERVICE.
			if (e.getTargetException() instanceof JposException)
				throw (JposException)e.getTargetException();
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Cannot create " + impClassName, e);
		}
		catch (Exception e)
		{
			// Covers an unknown class, a missing constructor and a class that is not a
			// ServiceInstanceImp.
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Cannot create " + impClassName, e);
		}
	}
}
