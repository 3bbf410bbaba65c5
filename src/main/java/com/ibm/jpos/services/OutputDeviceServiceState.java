package com.ibm.jpos.services;

/**
 * Marks the state of an OutputDeviceService.
 */
public interface OutputDeviceServiceState
{
}
