/*
 * Holds the fallback keylock display strings: a service description, a physical device description
 * and a device name for a generic keylock, a DBCS keylock and a six-position keylock. getBundle
 * uses it as the final parent bundle, so a key absent from a locale table resolves here.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class KeylockServiceRc extends ListResourceBundle
{

    /**
     * Public and argument-free so that getBundle can instantiate it reflectively.
     */
    public KeylockServiceRc()
    { }

    public Object[][] getContents()
    {
        return contents;
    }

    private static final Object contents[][] = {
        { "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic Keylock JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic Keylock, English Version" }, 
        { "IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic Keylock" }, 
        { "IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic DBCSKeylock JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic DBCSKeylock, English Version" }, 
        { "IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic DBCSKeylock" }, 
        { "IBM6POSITIONKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic 6 Position Keylock JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBM6POSITIONKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic 6 Position Keylock, English Version" }, 
        { "IBM6POSITIONKEYLOCK_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic 6 Position Keylock" }
    };
}
