package com.ibm.jpos.tools.sdicc;

import com.ibm.posj.Handle;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

import javax.swing.JComponent;

/**
 * A plugin of the control centre. The host calls init once, then tells the plugin each selection
 * of its device tree (bus, category, device or its handle, or none through update), shows getUI
 * while the plugin keeps it visible, and calls end when it discards the plugin. A plugin overrides
 * the update methods it needs; the others do nothing.
 */
public abstract class AbstractPlugin
{
	public abstract void init();

	public abstract void end();

	public abstract String getName();

	public abstract JComponent getUI();

	/** Shows or hides the plugin's UI. */
	public void setPluginVisible(boolean visible)
	{
		getUI().setVisible(visible);
	}

	/** Nothing is selected. */
	protected void update()
	{
	}

	protected void updateDevice(Device device)
	{
	}

	protected void updateDevCat(DevCat devCat)
	{
	}

	protected void updateDevBus(DevBus devBus)
	{
	}

	protected void updateHandle(Handle handle)
	{
	}
}
