package com.ibm.jpos.tools.autoconfig.devcat;

import com.ibm.jpos.services.IBMJposServiceInstanceFactory;
import com.ibm.jpos.services.sdi.AbstractDeviceServiceImp;
import com.ibm.jpos.tools.autoconfig.AutoConfigException;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.Handle;
import com.ibm.posj.HandleException;
import com.ibm.posj.SystemCmd;

import java.util.Enumeration;
import java.util.Properties;

import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;

/**
 * Base class of the auto-configuration of one device category: makes the JposEntry of an attached
 * SDI device from its handle, naming the handle for the service (sdiHandleName). The subclass of the category gives the service and imp class and
 * the product name and description, and may convert the values of the settings it knows.
 */
public abstract class DevCatAutoConfig {
	protected Tracer tracer = TracerFactory.getInstance().createTracer("AutoConfig", getClass().getName());

	/**
	 * Makes the JposEntry of the device.
	 * @param logicalName The logical name of the entry.
	 * @param handle The handle of the device.
	 * @param settings The entry properties given for the device, each value as text.
	 *
	 * @exception <code>AutoConfigException</code> if the device cannot be asked for its device id.
	 */
	public JposEntry createJposEntry(String logicalName, Handle handle, Properties settings)
		throws AutoConfigException {
		JposEntry jE = new SimpleEntry();
		jE.addProperty(JposEntry.LOGICAL_NAME_PROP_NAME, logicalName);
		jE.addProperty(JposEntry.SI_FACTORY_CLASS_PROP_NAME, IBMJposServiceInstanceFactory.class.getName());
		jE.addProperty(JposEntry.SERVICE_CLASS_PROP_NAME, getServiceClass(jE, handle));
		jE.addProperty("impClass", getImpClass(jE, handle));
		jE.addProperty(JposEntry.DEVICE_CATEGORY_PROP_NAME, handle.getDevCat().toString());
		jE.addProperty(AbstractDeviceServiceImp.HANDLE_NAME_PROP_NAME, handle.getName());
		addProductName(jE, handle);
		addProductDescription(jE, handle);
		for (Enumeration names = settings.propertyNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			if (!addJposEntryProperty(jE, name, settings.getProperty(name)) && tracer.isOn())
				tracer.println("Property " + name + " not added");
		}
		return jE;
	}

	/** The service class of the device. */
	protected abstract String getServiceClass(JposEntry jE, Handle handle);

	/** The implementation class of the device. */
	protected abstract String getImpClass(JposEntry jE, Handle handle);

	/** Adds the productName of the device. */
	protected abstract void addProductName(JposEntry jE, Handle handle) throws AutoConfigException;

	/** Adds the productDescription of the device. */
	protected abstract void addProductDescription(JposEntry jE, Handle handle) throws AutoConfigException;

	/**
	 * Adds a setting given as text; a subclass converts the values of the settings it knows.
	 * @return true if the property was added.
	 */
	protected boolean addJposEntryProperty(JposEntry jE, String property, String value)
		throws AutoConfigException {
		return addJposEntryProperty(jE, property, (Object) value);
	}

	/**
	 * Adds the property to the JposEntry, in place of one of the same name.
	 * @return true if the property was added.
	 */
	protected boolean addJposEntryProperty(JposEntry jE, String property, Object value)
		throws AutoConfigException {
		jE.addProperty(property, value);
		return true;
	}

	/**
	 * Asks the device for its device information (its device id).
	 */
	protected SystemCmd.DeviceInfoRequestCmd getDeviceInfo(Handle handle) throws AutoConfigException {
		SystemCmd.DeviceInfoRequestCmd cmd = handle.getSystemCmdFactory().createDeviceInfoRequestCmd();
		try {
			handle.submit(cmd);
		} catch (HandleException e) {
			throw new AutoConfigException("Cannot get the device information of " + handle.getName() + ": " + e.getMessage());
		}
		return cmd;
	}
}
