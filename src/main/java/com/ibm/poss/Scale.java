package com.ibm.poss;

/**
 * POS subsystem scale definitions. The callers use the ioctl numbers and resource names as literals.
 */
public interface Scale
{
}
