/*
 * Wraps one int id in a public, mutable field.
 */
package com.ibm.jpos.services.ibmprinter;

class ClearedOutputId
{
    public int id;

    public ClearedOutputId(int id) 
    {
	this.id = id;
    }

}
