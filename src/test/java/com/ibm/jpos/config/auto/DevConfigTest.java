/*
 * Exercises the deviceConfig model through DefaultDevConfigFactory, the registry returned by
 * DevConfigRegistry.getInstance(), and DefaultLogicalNameFactory. keyboardConfig builds a USB
 * keyboard config with one JavaPOS Vendor property list; both the factory test and the registry
 * test use it. The registry test adds a config, copies it as a prototype for a second key, and
 * removes it. The two tests use different product ids.
 */
package com.ibm.jpos.config.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.NoSuchElementException;

import org.junit.Test;

import com.ibm.jutil.patterns.factory.FactoryException;
import com.ibm.posj.HandleKey;
import com.ibm.posj.util.DevBuses;
import com.ibm.posj.util.DevCats;

/**
 * The deviceConfig model: the factory, the registry and its prototypes, and the logical names of
 * device categories.
 */
public class DevConfigTest
{
	/**
	 * JUnit creates a new test instance for each test method, so each test gets a factory of its
	 * own.
	 */
	private final DevConfigFactory factory = new DefaultDevConfigFactory();

	private DevConfig keyboardConfig(HandleKey key) throws FactoryException
	{
		PropertyList vendor = factory.createPropertyList("JavaPOS", "Vendor");
		// The Click value is a Byte, and the factory test compares it with equals against a Byte,
		// so it must stay a Byte.
		vendor.add(factory.createProperty("com.ibm.jpos.sdi.config.POSKeyboard.Click", Byte.valueOf((byte) 1)));
		return factory.createDevConfig("50-key keyboard", DevCats.POSKEYBOARD_DEVCAT, DevBuses.USB_DEVBUS,
			factory.createHardwareInfo("IBM", "POSKeyboard", "2004"), key, new PropertyList[] { vendor });
	}

	@Test
	public void factoryBuildsConfigsAndRejectsWhatJposXmlCannotHold() throws Exception
	{
		// The string form is bus/category/vendor:product, with the ids as lowercase four-digit
		// hex: 0x04b3 and 0x3602 give 04b3:3602.
		DevConfig config = keyboardConfig(factory.createUsbHandleKey(0, 0x04b3, 0x3602, DevCats.POSKEYBOARD_DEVCAT));
		assertEquals("USB/POSKeyboard/04b3:3602", config.getHandleKey().toString());
		assertEquals(Byte.valueOf((byte) 1), config.getPropertyList("JavaPOS", "Vendor")
			.getPropertyWithName("com.ibm.jpos.sdi.config.POSKeyboard.Click").getValue());
		// PosKbd keys print their two numbers joined by a dot: 1 and 2 give 1.2.
		assertEquals("PosKbd/POSKeyboard/1.2", factory.createPosKbdHandleKey(1, 2, DevCats.POSKEYBOARD_DEVCAT).toString());
		// JavaPOS/Vendor is accepted, while OPOS/Vendor, JavaPOS/Other and a null first name must
		// each be refused.
		String[][] badLists = { { "OPOS", "Vendor" }, { "JavaPOS", "Other" }, { null, "Bus" } };
		for (int i = 0; i < badLists.length; i++)
		{
			try
			{
				factory.createPropertyList(badLists[i][0], badLists[i][1]);
				// fail throws an AssertionError, which the FactoryException catch does not
				// swallow, so a pair that is accepted fails the test.
				fail(badLists[i][0] + " " + badLists[i][1]);
			}
			catch (FactoryException e) { /* -- expected -- */ }
		}
		try
		{
			// A StringBuffer value must be refused with FactoryException.
			factory.createProperty("p", new StringBuffer("v"));
			fail("a StringBuffer value");
		}
		catch (FactoryException e) { /* -- expected -- */ }
	}

	@Test
	public void registryAddsFindsRemovesAndCopiesThePrototypeForANewKey() throws Exception
	{
		DevConfigRegistry registry = DevConfigRegistry.getInstance();
		HandleKey first = factory.createUsbHandleKey(0, 0x04b3, 0x3610, DevCats.POSKEYBOARD_DEVCAT);
		DevConfig config = keyboardConfig(first);
		registry.add(config);
		assertTrue(registry.contains(config));
		assertSame(config, registry.getDevConfig(first));

		HandleKey second = factory.createUsbHandleKey(0, 0x04b3, 0x3611, DevCats.POSKEYBOARD_DEVCAT);
		// The registered config serves as the prototype for the new key. The copy keeps the
		// description, has an equal but distinct property list, and is not added to the registry.
		DevConfig copy = registry.createDevConfig(second);
		assertEquals(second, copy.getHandleKey());
		assertEquals("50-key keyboard", copy.getDescription());
		assertNotSame(config.getPropertyLists()[0], copy.getPropertyLists()[0]);
		assertEquals(config.getPropertyLists()[0], copy.getPropertyLists()[0]);
		assertFalse(registry.contains(second));

		registry.remove(config);
		assertFalse(registry.contains(first));
		try
		{
			// After remove, the lookup throws NoSuchElementException instead of returning null.
			registry.getDevConfig(first);
			fail("removed config found");
		}
		catch (NoSuchElementException e) { /* -- expected -- */ }
		try
		{
			// No MSR config is registered, so there is no prototype and createDevConfig throws.
			registry.createDevConfig(factory.createUsbHandleKey(0, 1, 2, DevCats.MSR_DEVCAT));
			fail("a config made with no prototype");
		}
		catch (NoSuchElementException e) { /* -- expected -- */ }
	}

	@Test
	public void logicalNamesCountEachCategory()
	{
		// Counters are kept per category: MSR and POSKeyboard each start at 0 and count up
		// independently of each other.
		DefaultLogicalNameFactory names = new DefaultLogicalNameFactory();
		assertEquals("MSR0", names.createLogicalName(DevCats.MSR_DEVCAT));
		assertEquals("POSKeyboard0", names.createLogicalName(DevCats.POSKEYBOARD_DEVCAT));
		assertEquals("MSR1", names.createLogicalName(DevCats.MSR_DEVCAT));
		assertEquals("POSKeyboard1", names.createLogicalName(DevCats.POSKEYBOARD_DEVCAT));
	}
}
