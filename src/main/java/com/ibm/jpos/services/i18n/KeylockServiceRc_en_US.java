package com.ibm.jpos.services.i18n;

/**
 * English (US) resources for the JavaPOS keylock service device
 * configurations.
 */
public class KeylockServiceRc_en_US extends KeylockServiceRc_en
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
		// Returns only this class's own table. The table in KeylockServiceRc_en is not merged in
		// through inheritance, because this method overrides it. A key missing here is found
		// through the parent bundle that ResourceBundle.getBundle links for the en locale. Every
		// call returns the same static array.
		return contents;
	}

    /**
     * Key/Value pairs for this resource bundle
     */
    static final private Object[][] contents = { 
		     // Keylock Device Service Key/Value Pairs
		     { "IBMKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic Keylock JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		     { "IBMKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic Keylock, US English Version" },
		     { "IBMKEYLOCK_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic Keylock" },
	     	     // DBCSKeylock Device Service Key/Value Pairs
                 { "IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic DBCSKeylock JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		     { "IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic DBCSKeylock, English Version" },
		     { "IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic DBCSKeylock" },
	     	     // 6 Position Keylock Device Service Key/Value Pairs
                 { "IBM6POSITIONKEYLOCK_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic 6 Position Keylock JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		     { "IBM6POSITIONKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic 6 Position Keylock, English Version" },
		     { "IBM6POSITIONKEYLOCK_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic 6 Position Keylock" }
    };    

}
