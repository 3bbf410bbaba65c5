package com.ibm.poss;

/**
 * POS subsystem printer definitions. The callers use the ioctl numbers and resource names as literals.
 */
public interface Printer
{
}
