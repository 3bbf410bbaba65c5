/*
 * Checks that the information plugin, given a Device built from the simulated Keyboard2 handle and
 * its SdiPOSKeyboardV2 entry from jpos.xml, shows the device's labels and values, and that its
 * status text follows the simulator taking the device offline and back online. The panel's texts
 * are gathered by a depth-first walk and compared as one whole list, so their order matters as
 * much as their values.
 */
package com.ibm.jpos.tools.sdicc.info;

import static org.junit.Assert.assertEquals;

import com.ibm.jpos.tools.sdicc.Device;
import com.ibm.jpos.tools.sdicc.PluginHost;
import com.ibm.posj.DeviceSimulator;
import com.ibm.posj.Handle;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;

import org.junit.Test;

/**
 * The information plugin on a simulated device of the posj stand-in and its entry in jpos.xml, as
 * the host shows them.
 */
public class InfoPluginTest
{
	/** The texts of the plugin's labels and fields, in the order of the panel. */
	static List texts(Component c, List texts)
	{
		// Labels and text components are leaves; any other container is walked child by child in
		// index order, so the list follows the panel's layout order.
		if (c instanceof JLabel)
			texts.add(((JLabel) c).getText());
		else if (c instanceof JTextComponent)
			texts.add(((JTextComponent) c).getText());
		else if (c instanceof Container)
			for (int i = 0; i < ((Container) c).getComponentCount(); i++)
				texts(((Container) c).getComponent(i), texts);
		return texts;
	}

	@Test
	public void showsTheDeviceAndFollowsItOfflineAndOnline() throws Exception
	{
		Handle h = PluginHost.handle("Keyboard2");
		JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry("SdiPOSKeyboardV2");
		InfoPlugin plugin = new InfoPlugin();
		plugin.init();
		plugin.updateDevice(new Device(h.getDevBus(), h.getDevCat(), h, entry));
		List shown = new Vector(Arrays.asList(new String[] { "Name", "Bus", "Details", "Status", "Description",
				entry.toString(), "Keyboard2", "USB/POSKeyboard/Keyboard2", "USB", "Online and configured" }));
		assertEquals(shown, texts(plugin.getUI(), new Vector()));
		try
		{
			DeviceSimulator.setOnline("Keyboard2", false);
			// Only the last text, the status, is expected to change when the device goes offline.
			shown.set(shown.size() - 1, "Offline");
			assertEquals(shown, texts(plugin.getUI(), new Vector()));
		}
		finally
		{
			// Puts the shared simulator back online even when the offline check fails, so the
			// device is online again for the last check.
			DeviceSimulator.setOnline("Keyboard2", true);
		}
		shown.set(shown.size() - 1, "Online and configured");
		assertEquals(shown, texts(plugin.getUI(), new Vector()));
	}
}
