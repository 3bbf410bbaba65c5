package com.ibm.jpos.config.auto;

import java.util.EventListener;

/**
 * Told by PosAutoConfig when a JposEntry has been made for a device and when a device comes
 * online or goes offline.
 */
public interface PosAutoConfigListener extends EventListener {
	public void deviceConfigured(PosAutoConfigEvent e);

	public void deviceOnline(PosAutoConfigEvent e);

	public void deviceOffline(PosAutoConfigEvent e);
}
