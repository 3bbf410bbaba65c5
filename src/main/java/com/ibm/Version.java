/*
 * Prints the version strings of four components, one per line, and puts the product name in front
 * of the last one.
 */
package com.ibm;

/**
* IBM JavaPOS Services Project - Main version class.
*/
public final class Version
{
    private Version(){}

    public static void main(String[] args)
    {
        System.out.println(com.ibm.jutil.Version.getVersionString());
        System.out.println(com.ibm.posj.Version.getVersionString());
        System.out.println(com.ibm.jpos.services.sdi.Version.getVersionString());
        System.out.println("IBM (R) JavaPOS (TM) Services Version "+com.ibm.jpos.Version.getVersionString());
    }
}
