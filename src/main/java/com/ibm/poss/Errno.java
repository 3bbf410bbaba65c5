package com.ibm.poss;

/**
 * Error numbers of the POS subsystem. The callers use the numbers as literals (303 not open,
 * 317 offline, ...).
 */
public interface Errno
{
}
