/*
 * Supplies the English keylock strings, which getBundle selects for English-language locales with
 * KeylockServiceRc as parent. Its nine rows equal the base table's, and getContents is overridden
 * so the lookup reads this class's private array rather than the superclass's same-named private
 * field.
 */
package com.ibm.jpos.services.i18n;

public class KeylockServiceRc_en extends KeylockServiceRc
{

    public KeylockServiceRc_en()
    { }

    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * A key added here but not to the base stays unavailable to non-English locales, since they
     * fall back to KeylockServiceRc and would get a MissingResourceException.
     */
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
