package com.ibm.jpos.services;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import com.ibm.jpos.services.poss.POSSServiceKey;
import com.ibm.jpos.util.JposEntryInfo;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;

/**
 * The service instance factory named by the jpos.xml entries of these services. It creates the
 * service class of the entry ("abstractionClass", else "serviceClass"), gives its state the
 * ServiceKey and JposEntryInfo, and hands it the imp named by "impClass".
 */
public class IBMJposServiceInstanceFactory implements JposServiceInstanceFactory, DeviceServiceConst
{
	public JposServiceInstance createInstance(String logicalName, JposEntry entry) throws JposException
	{
		JposEntryInfo info = new JposEntryInfo(logicalName, entry);
		String serviceClassName = info.getAbstractionClassName();
		if (serviceClassName == null)
			serviceClassName = (String) info.getPropertyValue(JposEntry.SERVICE_CLASS_PROP_NAME);
		try
		{
			Class serviceClass = Class.forName(serviceClassName);
			if (!Class.forName(DEVICESERVICEABSTRACTION_CLASS_NAME).isAssignableFrom(serviceClass))
				throw new JposException(JposConst.JPOS_E_NOSERVICE, serviceClassName + " is no DeviceServiceAbstraction");

			// A service class without a no-arg constructor takes its imp in its only constructor;
			// it is given none there and gets it below, like the others.
			DeviceService service;
			try
			{
				service = (DeviceService) serviceClass.getConstructor(new Class[0]).newInstance(new Object[0]);
			}
			catch (NoSuchMethodException e)
			{
				service = (DeviceService) serviceClass.getConstructors()[0].newInstance(new Object[] { null });
			}

			DeviceServiceState state = service.getDeviceServiceState();
			state.setServiceKey(createServiceKey(logicalName, info));
			state.setJposEntryInfo(info);

			// The imp's own static createImp where it has one, else its constructor; both take
			// the service.
			Class impClass = Class.forName(info.getImpClassName());
			Object imp;
			try
			{
				Method createImp = impClass.getMethod(CREATEIMP_METHOD_NAME, new Class[] { DeviceServiceAbstraction.class });
				imp = createImp.invoke(null, new Object[] { service });
			}
			catch (NoSuchMethodException e)
			{
				Constructor constructor = impClass.getDeclaredConstructor(new Class[] { DeviceServiceAbstraction.class });
				constructor.setAccessible(true);
				imp = constructor.newInstance(new Object[] { service });
			}
			if (!Class.forName(SERVICEINSTANCEIMP_INTERFACE_NAME).isInstance(imp))
				throw new JposException(JposConst.JPOS_E_NOSERVICE, info.getImpClassName() + " is no ServiceInstanceImp");

			service.setDeviceServiceImp((DeviceServiceImp) imp);
			return service;
		}
		catch (InvocationTargetException e)
		{
			if (e.getTargetException() instanceof JposException)
				throw (JposException) e.getTargetException();
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Cannot create the service of " + logicalName, e);
		}
		catch (JposException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Cannot create the service of " + logicalName, e);
		}
	}

	/**
	 * A POSSServiceKey for a device of the POS subsystem (the entry has its port, slot and device
	 * numbers), else a key of the logical name.
	 */
	private ServiceKey createServiceKey(String logicalName, JposEntryInfo info)
	{
		Object port = info.getPropertyValue("posNportNumber");
		Object slot = info.getPropertyValue("posNslotNumber");
		Object device = info.getPropertyValue("posNdeviceNumber");
		if (port == null || slot == null || device == null)
			return new ServiceKey(logicalName);
		return new POSSServiceKey(Integer.parseInt(port.toString()), Integer.parseInt(slot.toString()),
			Integer.parseInt(device.toString()), (String) info.getPropertyValue(JposEntry.DEVICE_CATEGORY_PROP_NAME));
	}
}
