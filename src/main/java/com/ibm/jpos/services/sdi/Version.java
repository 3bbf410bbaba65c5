package com.ibm.jpos.services.sdi;

/**
 * Version of the SDI device services (com.ibm.jpos.services.sdi), which is that of the JavaPOS
 * services they are part of.
 */
public final class Version
{
    private Version(){}

    public static String getVersionString()
    {
        return "SDI - com.ibm.jpos.services.sdi (SDI Device Services) v" + com.ibm.jpos.Version.getVersionString();
    }
}
