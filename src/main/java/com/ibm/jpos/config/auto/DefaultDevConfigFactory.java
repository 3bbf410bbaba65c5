/*
 * Builds DevConfig object graphs. Each create method first runs the protected check helpers, which
 * throw IllegalArgumentException, and then turns that exception into a FactoryException that names
 * the method. Only then does it construct one of the nested default classes. A DefaultDevConfig
 * owns an ordered list of DefaultPropertyList objects, and each of those owns an ordered list of
 * DefaultProperty objects. The copy methods rebuild both lists, but they keep the same references
 * to the category, bus, hardware info, handle key and property values.
 */
package com.ibm.jpos.config.auto;

import com.ibm.jutil.patterns.factory.AbstractFactory;
import com.ibm.jutil.patterns.factory.FactoryException;
import com.ibm.posj.HandleKey;
import com.ibm.posj.bus.poskbd.PosKbdHandleKey;
import com.ibm.posj.bus.usb.UsbHandleKey;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Default AbstractFactory Implementation for creating DevConfig and its
 * children (Property, PropertyList, HardwareInfo, HandleKey, HandleKeyInfo)
 * objects.
 *
 */
public class DefaultDevConfigFactory 
extends AbstractFactory
implements DevConfigFactory
{
	/* javadocs copied from AbstractFactory */
	public DevConfig createDevConfig(	String description, 
										DevCat devCat, 
										DevBus devBus, 
										com.ibm.jpos.config.auto.DevConfig.HardwareInfo hardwareInfo, 
										HandleKey handleKey, 
										PropertyList[] propertyLists)
	throws
		FactoryException
	{
		// devBus is not validated and may be null. A null propertyLists array throws
		// NullPointerException, which is not caught here and so is not wrapped.
		try
		{
			checkNull(description);
			checkNull(devCat);
			checkNull(hardwareInfo);
			checkNull(handleKey);
			for (int i = 0; i < propertyLists.length; ++i)
				checkNull(propertyLists[i]);
		}
		catch (IllegalArgumentException iae)
		{
			throw new FactoryException(getClass(), "createDevConfig", iae.getMessage());
		}
		
		// The config is built only after every argument has passed, so a failure never leaves a
		// half-filled object behind. The lists are appended in array order, and that order is what
		// getPropertyLists later returns.
		DevConfig devConfig = new DefaultDevConfig(devCat, devBus, description, hardwareInfo, handleKey);
		for (int i = 0; i < propertyLists.length; ++i)
			devConfig.add(propertyLists[i]);
		return devConfig;
	}
		
	/* javadocs copied from AbstractFactory */
	public DevConfig.HardwareInfo createHardwareInfo(String name, String type, String year)
		throws
			FactoryException
	{
		try
		{
			checkNull(name);
			checkNull(type);
			checkNull(year);
		}
		catch (IllegalArgumentException iae)
		{
			throw new FactoryException(getClass(), "createHardwareInfo", iae.getMessage());
		}
		
		return new DefaultHardwareInfo(name, type, year);
	}
	
	/**
	 * All three integers must be zero or greater; a negative one fails before any key is
	 * constructed.
	 */
	public UsbHandleKey createUsbHandleKey(	int number, 
											int vendorId, 
											int productId,
											DevCat devCat)
		throws
			FactoryException
	{
		try
		{
			checkNegative(number);
			checkNegative(vendorId);
			checkNegative(productId);
		}
		catch (IllegalArgumentException iae)
		{
			throw new FactoryException(getClass(), "createUsbHandleKey", iae.getMessage());
		}
		
		return new UsbHandleKey(vendorId, productId, devCat);
	}
	
    /* javadocs copied from AbstractFactory */
	public PosKbdHandleKey createPosKbdHandleKey(int keyboardNumber,
                                                 int functionNumber,
                                                 DevCat devCat)
		throws
			FactoryException
	{
		try
		{
			checkNegative(keyboardNumber);
			checkNegative(functionNumber);
		}
		catch (IllegalArgumentException iae)
		{
			throw new FactoryException(getClass(), "createPosKbdHandleKey", iae.getMessage());
		}
		
		// The argument order of the PosKbdHandleKey constructor differs from this method's own
		// order: devCat comes first.
		return new PosKbdHandleKey(devCat, keyboardNumber, functionNumber);
	}
	
	/* javadocs copied from AbstractFactory */
	public PropertyList createPropertyList(	String target, 
											String category)
	throws
		FactoryException
	{
		try
		{
			// Only target "JavaPOS" is accepted, together with the category "Bus", "Required" or
			// "Vendor". Both checks are exact and case-sensitive, so "javapos" is rejected.
			checkPropertyListTarget(target);
			checkPropertyListCategory(category);
		}
		catch (IllegalArgumentException iae)
		{
			throw new FactoryException(getClass(), "createPropertyList", iae.getMessage());
		}
		
		return new DefaultPropertyList(target, category);
	}
	
	/* javadocs copied from AbstractFactory */
	public Property createProperty(String name, Object value)
	throws
		FactoryException
	{
		try
		{
			checkNull(name);
			// Null values and values whose class is not one of the allowed property types are
			// rejected here, before the DefaultProperty is built.
			checkPropertyValue(value);
		}
		catch (IllegalArgumentException iae)
		{
			throw new FactoryException(getClass(), "createProperty", iae.getMessage());
		}
		
		return new DefaultProperty(name, value);
	}
    
	/* javadocs copied from AbstractFactory */
	public DevConfig.HandleKeyInfo createHandleKeyInfo(String bus, int number)
	throws
		IllegalArgumentException
	{
		// Unlike the other create methods, this one lets IllegalArgumentException propagate
		// without wrapping it in a FactoryException.
		checkNull(bus);
		checkNegative(number);
		
		return new DefaultHandleKeyInfo(bus, number);
	}
		
	protected void checkNull(Object obj)
		throws
			IllegalArgumentException
	{
		if (obj == null)
			throw new IllegalArgumentException("Argument cannot be null");
	}
	
	protected void checkNegative(int i)
		throws
			IllegalArgumentException
	{
		if (i < 0)
			throw new IllegalArgumentException("Integer argument cannot be < 0");
	}
	
	/**
	 * A null target fails in checkNull first, which keeps the equals call below from throwing
	 * NullPointerException.
	 */
	protected void checkPropertyListTarget(String target)
		throws
			IllegalArgumentException
	{
		checkNull(target);
		if (!target.equals("JavaPOS"))
			throw new IllegalArgumentException("Invalid target value");
	}
		
	protected void checkPropertyListCategory(String category)
		throws
			IllegalArgumentException
	{
		checkNull(category);
        if  (!category.equals("Bus")
			&& !category.equals("Required")
			&& !category.equals("Vendor"))
			throw new IllegalArgumentException("Invalid category value");
	}
	
	protected void checkPropertyValue(Object value)
		throws
			FactoryException
	{
		checkNull(value);
		// The test is exact class equality, not instanceof, so the value's runtime class must
		// equal one of the nine Property type constants. A null value fails earlier in checkNull.
		if (value.getClass().equals(Property.BOOLEAN_TYPE)
			|| value.getClass().equals(Property.BYTE_TYPE)
			|| value.getClass().equals(Property.CHARACTER_TYPE)
			|| value.getClass().equals(Property.DOUBLE_TYPE)
			|| value.getClass().equals(Property.FLOAT_TYPE)
			|| value.getClass().equals(Property.INTEGER_TYPE)
			|| value.getClass().equals(Property.LONG_TYPE)
			|| value.getClass().equals(Property.SHORT_TYPE)
			|| value.getClass().equals(Property.STRING_TYPE))
			return;
		
		// This is an IllegalArgumentException despite the throws clause, so createProperty's catch
		// block wraps it like the other checks.
		throw new IllegalArgumentException("Invalid Property value");
	}
	
	/**
	 * The default DevConfig Implementation
	 *
	 */
	public static class DefaultDevConfig
	implements DevConfig
	{
		/**
		 * Stores the references as given; the property-list collection starts empty and is filled
		 * through add.
		 */
		public DefaultDevConfig(	DevCat devCat, 
									DevBus devBus, 
									String description, 
									HardwareInfo hardwareInfo, 
									HandleKey handleKey)
		{
			this.devCat = devCat;
			this.devBus = devBus;
			this.description = description;
			this.hardwareInfo = hardwareInfo;
			this.handleKey = handleKey;
		}
		
		/* javadocs copied from DevConfig */
		public boolean equals(Object obj)
		{
			// The five scalar parts are compared with equals on this object's values, so a null
			// part here throws NullPointerException.
			if (obj == null)
				return false;
			if (!(obj instanceof DevConfig))
				return false;
			DevConfig otherDevConfig = (DevConfig)obj;
			if (!getDevCat().equals(otherDevConfig.getDevCat()))
				return false;
			if (!getDevBus().equals(otherDevConfig.getDevBus()))
				return false;
			if (!getDescription().equals(otherDevConfig.getDescription()))
				return false;
			if (!getHardwareInfo().equals(otherDevConfig.getHardwareInfo()))
				return false;
			if (!getHandleKey().equals(otherDevConfig.getHandleKey()))
				return false;
			List list = new ArrayList();
			PropertyList[] propListArray = otherDevConfig.getPropertyLists();
			for (int i = 0; i < propListArray.length; ++i)
				list.add(propListArray[i]);
			// The list check passes when each of the other config's lists is found in this one by
			// PropertyList.equals. For example, this [A, B] against other [A] passes; lists held
			// only here do not affect the result.
			if (!propertyLists.containsAll(list))
				return false;
			return true;
		}
		
		/* javadocs copied from DevConfig */
		public String toString()
		{
			final String eoln = "\n";
			StringBuffer sb = new StringBuffer();
			
			sb.append("<DevConfig devCat=\"" + getDevCat().toString() + "\">" + eoln);
			sb.append("\t<Description>" + eoln);
			sb.append(getDescription() + eoln);
			sb.append("\t</Description>" + eoln);
			sb.append("\t" + getHardwareInfo().toString() + eoln);
			sb.append("\t<HandleKeyInfo bus=\"" + getDevBus() + "\" number=\"<todo/>\">" + eoln);
			sb.append("\t\t" + getHandleKey() + eoln);
			sb.append("\t</HandleKeyInfo>" + eoln);
			sb.append("<Properties>" + eoln);
			// Each list's own toString supplies the nested PropertyList elements, in insertion
			// order.
			PropertyList[] propListArray = getPropertyLists();
			for (int i = 0; i < propListArray.length; ++i)
				sb.append(propListArray[i].toString());
			sb.append("</Properties>" + eoln);
			sb.append("</DevConfig>" + eoln);
			
			return sb.toString();
		}
		
		/* javadocs copied from DevConfig */
		public DevCat getDevCat()
		{
			return devCat;
		}
		
		/* javadocs copied from DevConfig */
		public DevBus getDevBus()
		{
			return devBus;
		}
		
		/* javadocs copied from DevConfig */
		public String getDescription()
		{
			return description;
		}
		
		/* javadocs copied from DevConfig */
		public HardwareInfo getHardwareInfo()
		{
			return hardwareInfo;
		}
		
		/* javadocs copied from DevConfig */
		public HandleKey getHandleKey()
		{
			return handleKey;
		}
		
		/* javadocs copied from DevConfig */
		public PropertyList[] getPropertyLists()
		{
			// Returns a fresh array on every call, so changing the array does not change this
			// config, but the PropertyList elements are shared and changes to them are seen here.
			PropertyList[] propListArray = new PropertyList[propertyLists.size()];
			for (int i = 0; i < propertyLists.size(); ++i)
				propListArray[i] = (PropertyList)propertyLists.get(i);
			return propListArray;
		}
		
		/* javadocs copied from DevConfig */
		public void add(PropertyList propertyList)
		{
			propertyLists.add(propertyList);
		}
		
		/* javadocs copied from DevConfig */
		public void remove(PropertyList propertyList)
		{
			propertyLists.remove(propertyList);
		}
		
		/* javadocs copied from DevConfig */
		public PropertyList getPropertyList(String target, String category)
		{
			// Returns the first list in insertion order that matches both target and category, or
			// null when none does.
			Iterator iterator = propertyLists.iterator();
			while (iterator.hasNext())
			{
				PropertyList propertyList = (PropertyList)iterator.next();
				if (propertyList.getTarget().equals(target) && propertyList.getCategory().equals(category))
					return propertyList;
			}
			
			return null;
		}
		
		/* javadocs copied from DevConfig */
		public DevConfig copy()
		{
			// The new config shares the category, bus, description, hardware info and handle key.
			// Only the property lists are rebuilt, through PropertyList.copy.
			DevConfig devConfig = new DefaultDevConfig(devCat, devBus, description, hardwareInfo, handleKey);
			for (int i = 0; i < propertyLists.size(); ++i)
			{
				devConfig.add(((PropertyList)propertyLists.get(i)).copy());
			}
			return devConfig;
		}
		
		/* javadocs copied from DevConfig */
		public void updateHandleKey(HandleKey handleKey)
			throws
				IllegalArgumentException
		{
			// The new key must report the same bus and category as this config. On a mismatch the
			// old key is kept and IllegalArgumentException is thrown.
			if (!handleKey.getDevBus().equals(this.getDevBus()))
				throw new IllegalArgumentException("Cannot updateHandleKey, new HandleKey has incorrect DevBus");
			if (!handleKey.getDevCat().equals(this.getDevCat()))
				throw new IllegalArgumentException("Cannot updateHandleKey, new HandleKey has incorrect DevCat");
			
			this.handleKey = handleKey;
		}
		
		private DevCat devCat = null;
		private DevBus devBus = null;
		private HardwareInfo hardwareInfo = null;
		private String description = "";
		private HandleKey handleKey = null;
		/**
		 * The list keeps insertion order and allows duplicates, because add does no check.
		 */
		private List propertyLists = new ArrayList();
		
	}
	
	/**
	 * The default DevConfig.HardwareInfo implementation
	 *
	 */
	public static class DefaultHardwareInfo
	implements DevConfig.HardwareInfo
	{
		/**
		 * Stores the three strings as given; the factory ensures none is null before this
		 * constructor is called.
		 */
		public DefaultHardwareInfo(String name, String type, String year)
		{
			this.name = name;
			this.type = type;
			this.year = year;
		}
		
		// javadocs copied from DevConfig.HardwareInfo
		public boolean equals(Object obj)
		{
			if (obj == null)
				return false;
			if (!(obj instanceof DevConfig.HardwareInfo))
				return false;
			DevConfig.HardwareInfo otherHardwareInfo = (DevConfig.HardwareInfo)obj;
			// Two hardware infos are equal when name, type and year are each equal as strings.
			if (!otherHardwareInfo.getName().equals(this.getName()))
				return false;
			if (!otherHardwareInfo.getType().equals(this.getType()))
				return false;
			if (!otherHardwareInfo.getYear().equals(this.getYear()))
				return false;
			return true;
		}
		
		// javadocs copied from DevConfig.HardwareInfo
		public String toString()
		{
			return "<HardwareInfo name=\"" + getName() + "\" type=\"" + getType() + "\" year=\"" + getYear() + "\"/>";
		}
		
		// javadocs copied from DevConfig.HardwareInfo
		public String getName()
		{
			return name;
		}
		
		// javadocs copied from DevConfig.HardwareInfo
		public String getType()
		{
			return type;
		}
		
		// javadocs copied from DevConfig.HardwareInfo
		public String getYear()
		{
			return year;
		}
		
		private String name = "";
		private String type = "";
		private String year = "";
	}
	
	/**
	 * The default PropertyList Implementation
	 *
	 */
	public static class DefaultPropertyList
	implements PropertyList
	{
		/**
		 * Starts with an empty property collection; Property objects are added later through add
		 * or addProperty.
		 */
		public DefaultPropertyList(String target, String category)
		{
			this.target = target;
			this.category = category;
		}
		
		/* javadocs copied from PropertyList */
		public boolean equals(Object obj)
		{
			if (obj == null)
				return false;
			if (!(obj instanceof PropertyList))
				return false;
			PropertyList propList = (PropertyList)obj;
			// The cheap size, target and category checks run first. After them, each property of
			// this list must be found among the other list's properties.
			if (propList.getSize() != this.getSize())
				return false;
			if (!propList.getTarget().equals(this.getTarget()))
				return false;
			if (!propList.getCategory().equals(getCategory()))
				return false;
			List list = new ArrayList();
			Iterator iterator = propList.getProperties();
			while (iterator.hasNext())
				list.add(iterator.next());
			if (!list.containsAll(this.propertyList))
				return false;
			return true;
		}
		
		public String toString()
		{
			final String eoln = "\n";
			StringBuffer sb = new StringBuffer();
			sb.append("<PropertyList target=\"" + getTarget() + "\" category=\"" + getCategory() + "\">" + eoln);
			Iterator props = getProperties();
			while (props.hasNext())
			{
				sb.append("\t" + props.next().toString() + eoln);
			}
			sb.append("</PropertyList>" + eoln);
			return sb.toString();
		}
		
		/* javadocs copied from PropertyList */
		public String getTarget()
		{
			return target;
		}
		
		/* javadocs copied from PropertyList */
		public String getCategory()
		{
			return category;
		}
		
		/* javadocs copied from PropertyList */
		public Iterator getProperties()
		{
			return propertyList.iterator();
		}
		
		/* javadocs copied from PropertyList */
		public int getSize()
		{
			return propertyList.size();
		}
		
		/* javadocs copied from PropertyList */
		public boolean isEmpty()
		{
			return propertyList.isEmpty();
		}
		
		/* javadocs copied from PropertyList */
		public Property getProperty(int i)
		{
			// Throws IndexOutOfBoundsException when i is negative or not less than getSize().
			return (Property)propertyList.get(i);
		}
		
		/* javadocs copied from PropertyList */
		public void add(Property prop)
		{
			// Appends without checking names, so two properties with the same name can exist side
			// by side; addProperty is the method that replaces instead.
			propertyList.add(prop);
		}
		
		/* javadocs copied from PropertyList */
		public void addProperty(String name, Object value)
		{
			// Replaces by name: an existing property of that name is removed and the new one is
			// appended at the end. For example, [a, b] with a new a becomes [b, a]. The value's
			// type is not checked the way createProperty checks it.
			if (hasPropertyWithName(name))
				remove(getPropertyWithName(name));
				
			propertyList.add(new DefaultProperty(name, value));
		}
		
		/* javadocs copied from PropertyList */
		public void remove(Property prop)
		{
			// List.remove removes the first element equal by name and value, and does nothing when
			// no element matches.
			propertyList.remove(prop);
		}
		
		/* javadocs copied from PropertyList */
		public void removeAll()
		{
			propertyList.clear();
		}
		
		/* javadocs copied from PropertyList */
		public boolean hasPropertyWithName(String propName)
		{
			Iterator iterator = this.getProperties();
			while (iterator.hasNext())
			{
				Property prop = (Property)iterator.next();
				// Stops at the first property whose name matches; a null propName never matches
				// and gives false.
				if (prop.getName().equals(propName))
					return true;
			}
			return false;
		}
		
		/* javadocs copied from PropertyList */
		public Property getPropertyWithName(String propName)
		{
			Iterator iterator = this.getProperties();
			while (iterator.hasNext())
			{
				Property prop = (Property)iterator.next();
				if (prop.getName().equals(propName))
					return prop;
			}
			// Returns null when no property has the name, so callers should test
			// hasPropertyWithName first or handle null.
			return null;
		}
		
		/* javadocs copied from PropertyList */
		public PropertyList copy()
		{
			// Each property is copied through Property.copy, so edits to the copy's list do not
			// affect this list.
			PropertyList copyPropList = new DefaultPropertyList(target, category);
			for (int i = 0; i < propertyList.size(); ++i)
				copyPropList.add(((Property)propertyList.get(i)).copy());
			return copyPropList;
		}
		
		private String target = "";
		private String category = "";
		private List propertyList = new ArrayList();
	}
	
	/**
	 * The default DevConfig.HandleKeyInfo Implementation
	 *
	 */
	public static class DefaultHandleKeyInfo
	implements DevConfig.HandleKeyInfo
	{
		public DefaultHandleKeyInfo(String bus, int number)
		{
			this.bus = bus;
			this.number = number;
		}
		
		public boolean equals(Object obj)
		{
			if (obj == null)
				return false;
			if (!(obj instanceof DevConfig.HandleKeyInfo))
				return false;
			DevConfig.HandleKeyInfo otherHandleKeyInfo = (DevConfig.HandleKeyInfo)obj;
			// Two handle key infos are equal when the bus strings are equal and the numbers are
			// the same.
			if (!otherHandleKeyInfo.getBus().equals(this.getBus()))
				return false;
			if (otherHandleKeyInfo.getNumber() != this.getNumber())
				return false;
			
			return true;
		}
		
		public String toString()
		{
			return "<HandleKeyInfo bus=\"" + getBus() + "\" number=\"" + getNumber() + "\">";
		}
		
		public String getBus()
		{
			return bus;
		}
		
		public int getNumber()
		{
			return number;
		}
		
		private String bus = "";
		private int number = 0;
	}
	
	/**
	 * The default Property Implementation
	 *
	 */
	public static class DefaultProperty
	implements Property
	{
		/**
		 * The value is not checked for null here, unlike in setValue; getType and equals call
		 * methods on the value and need it to be non-null.
		 */
		public DefaultProperty(String name, Object value)
		{
			this.name = name;
			this.value = value;
		}
	
		/* javadocs copied from Property */
		public boolean equals(Object obj)
		{
			if (obj == null)
				return false;
			if (!(obj instanceof Property))
				return false;
			Property otherProp = (Property)obj;
			// Two properties are equal when their names are equal and their values are equal by
			// the value's own equals, so Integer 1 and Long 1 are not equal.
			if (!otherProp.getName().equals(this.getName()))
				return false;
			if (!otherProp.getValue().equals(this.getValue()))
				return false;
			return true;
		}
		
		/* javadocs copied from Property */
		public String toString()
		{
			return "<property name=\"" + getName() + "\" value=\"" + getValue() + "\" type=\"" + getType().getName() + "\"/>";
		}
		
		/* javadocs copied from Property */
		public String getName()
		{
			return name;
		}
		
		/* javadocs copied from Property */
		public Object getValue()
		{
			return value;
		}
	
		/* javadocs copied from Property */
		public Class getType()
		{
			// Derives the type from the value's runtime class, so a property that holds an Integer
			// reports Integer.
			return getValue().getClass();
		}
		
		/* javadocs copied from Property */
		public void setValue(Object obj)
			throws
				IllegalArgumentException
		{
			// A null value is rejected and the old value is kept.
			if (obj == null)
				throw new IllegalArgumentException("Cannot set a Property.Value to null!");
			this.value = obj;
		}
		
		/* javadocs copied from Property */
		public Property copy()
		{
			// The copy gets a new String object for the name but keeps a reference to the same
			// value object.
			return new DefaultProperty(new String(name), value);
		}
		
		private String name = "";
		private Object value = null;
	}
}
