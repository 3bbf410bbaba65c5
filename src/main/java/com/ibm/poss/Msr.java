package com.ibm.poss;

/**
 * POS subsystem MSR definitions. The callers use the track bits and resource names as literals.
 */
public interface Msr
{
}
