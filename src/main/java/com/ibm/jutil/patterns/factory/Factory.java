package com.ibm.jutil.patterns.factory;

/**
 * Marks a factory: an object that creates objects of a family.
 */
public interface Factory
{
}
