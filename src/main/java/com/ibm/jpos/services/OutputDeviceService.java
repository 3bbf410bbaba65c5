package com.ibm.jpos.services;

/**
 * Marks a device service whose events are not held back by DataEventEnabled.
 */
public interface OutputDeviceService
{
}
