package com.ibm.jpos.services;

/**
 * Base of the interfaces that hold the resource keys of the device services.
 */
public interface DeviceServiceRcKeys
{
}
