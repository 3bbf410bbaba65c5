package com.ibm.poss;

/**
 * Marks the classes that talk to POS subsystem devices.
 */
public interface Device
{
}
