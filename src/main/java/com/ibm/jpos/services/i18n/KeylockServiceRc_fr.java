package com.ibm.jpos.services.i18n;

/**
 * French resources for the JavaPOS Keylock service device
 * configurations.
 */
public class KeylockServiceRc_fr extends KeylockServiceRc
{
    /**
     * Lookup table.
     * 
     * @return An array of key/value pairs in which the keys are the
     *         configuration keys and the values are the configurations values.
	 * @see java.util.ListResourceBundle#getContents()
     */
    public Object[][] getContents()
    {
        // ListResourceBundle reads this table into a map once, on the first lookup. Entry order is
        // irrelevant, a repeated key keeps the later value, and a null key or value throws
        // NullPointerException at that point. Keys missing here fall back through the parent chain
        // from getBundle, not through the KeylockServiceRc superclass table.
        return contents;
    }

    /**
     * Key/Value pairs for this resource bundle
     */
    static final private Object[][] contents = { 
		     // Keylock Device Service Key/Value Pairs
		     { "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic Keylock JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		     { "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic Keylock, Version Francaise" },
		     { "IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic Keylock" },
		     // DBCSKeylock Device Service Key/Value Pairs
	             { "IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic DBCSKeylock JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		     { "IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic DBCSKeylock, Version Francaise" },
                 { "IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic DBCSKeylock" },
		     // 6 Position Keylock Device Service Key/Value Pairs
	             { "IBM6POSITIONKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic 6 Position Keylock JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		     { "IBM6POSITIONKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic 6 Position Keylock, Version Francaise" },
                 { "IBM6POSITIONKEYLOCK_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic 6 Position Keylock" }
     };    
}
