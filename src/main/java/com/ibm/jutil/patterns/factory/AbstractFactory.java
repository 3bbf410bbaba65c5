package com.ibm.jutil.patterns.factory;

/**
 * Base class of the factories.
 */
public abstract class AbstractFactory implements Factory
{
}
