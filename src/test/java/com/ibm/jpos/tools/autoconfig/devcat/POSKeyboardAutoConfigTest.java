/*
 * Checks that POSKeyboardAutoConfig builds a JposEntry for the simulated keyboard Keyboard1 from
 * configuration properties, that the entry carries the device's product name and description, and
 * that the entry, once added to the registry, opens through the POSKeyboard control and sends the
 * expected configuration to the device.
 */
package com.ibm.jpos.tools.autoconfig.devcat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.List;
import java.util.Properties;

import org.junit.Test;

import com.ibm.jpos.config.auto.DefaultLogicalNameFactory;
import com.ibm.jpos.tools.sdicc.PluginHost;
import com.ibm.posj.DeviceSimulator;
import com.ibm.posj.Handle;

import jpos.POSKeyboard;
import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;

/**
 * POSKeyboardAutoConfig on the keyboard Keyboard1 of the posj stand-in (stubs/posj-devices.txt).
 */
public class POSKeyboardAutoConfigTest
{
	/**
	 * Prefix of the keyboard configuration properties read from settings and written to the entry.
	 */
	private static final String CONFIG = "com.ibm.jpos.sdi.config.POSKeyboard.";

	@Test
	public void entryOfTheAttachedKeyboardOpensThroughTheControl() throws Exception
	{
		Handle keyboard = PluginHost.handle("Keyboard1");
		Properties settings = new Properties();
		settings.setProperty(CONFIG + "Click", "2");
		// The rate is given in hex, 0x0A, and reaches the device as typematicRate 10.
		settings.setProperty(CONFIG + "TypematicRate", "0x0A");
		settings.setProperty(CONFIG + "Typematic", "TRUE");
		settings.setProperty(CONFIG + "TypematicDelay", "300");
		String name = new DefaultLogicalNameFactory().createLogicalName(keyboard.getDevCat());
		JposEntry entry = new POSKeyboardAutoConfig().createJposEntry(name, keyboard, settings);
		assertEquals("50-key keyboard", entry.getPropertyValue("productName"));
		assertEquals("IBM 50-key USB keyboard (Boot mode)", entry.getPropertyValue("productDescription"));
		// The entry does not keep the TypematicDelay of 300 given in the settings; the device
		// configuration below shows delay 1.
		assertFalse(entry.hasPropertyWithName(CONFIG + "TypematicDelay"));

		JposServiceLoader.getManager().getEntryRegistry().addJposEntry(entry);
		POSKeyboard control = new POSKeyboard();
		// Opened as POSKeyboard0, the name the logical name factory is expected to give the first
		// keyboard.
		control.open("POSKeyboard0");
		try
		{
			control.claim(1000);
			control.setDeviceEnabled(true);
			List received = DeviceSimulator.getReceived("Keyboard1");
			assertEquals("config click 2 typematic true kbdScanning true typematicDelay 1 typematicRate 10 fatFingerTimeout 1",
				received.get(received.size() - 1));
		}
		finally
		{
			control.close();
		}
	}
}
