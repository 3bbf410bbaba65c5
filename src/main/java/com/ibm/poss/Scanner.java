package com.ibm.poss;

/**
 * POS subsystem scanner definitions. The callers use the resource names and label types as literals.
 */
public interface Scanner
{
}
