package com.ibm.jpos.services;

/**
 * Base of the interfaces that hold the translated texts of the device services.
 */
public interface DeviceServiceMsg
{
}
