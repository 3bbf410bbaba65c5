package com.ibm.jpos.services.sdi;

import com.ibm.posj.kbd.POSKeyboardConfig;

import jpos.config.JposEntry;

/**
 * Keyboard config utility class to handle stuff not indicated by the 
 * constants defined by POSKeyboardConfig
 */
class POSKeyboardConfigUtil {

    // User config property names
    public static final String USER_CONFIG_CLICK_PROPERTY = "com.ibm.jpos.sdi.config.POSKeyboard.Click";
    public static final String USER_CONFIG_TYPEMATIC_PROPERTY = "com.ibm.jpos.sdi.config.POSKeyboard.Typematic";
    public static final String USER_CONFIG_KBD_SCANNING_PROPERTY = "com.ibm.jpos.sdi.config.POSKeyboard.KbdScanning";
    public static final String USER_CONFIG_TYPEMATIC_DELAY_PROPERTY = "com.ibm.jpos.sdi.config.POSKeyboard.TypematicDelay";
    public static final String USER_CONFIG_TYPEMATIC_RATE_PROPERTY = "com.ibm.jpos.sdi.config.POSKeyboard.TypematicRate";
    public static final String USER_CONFIG_FATFINGER_VALUE_PROPERTY = "com.ibm.jpos.sdi.config.POSKeyboard.FatFingerTimeout";
    public static final String EXTENDED_KEY_MAPPING_PROPERTY = "com.ibm.jpos.sdi.config.POSKeyboard.ExtendedKeyMapping";
    public static final boolean DEFAULT_EXTENDED_KEY_MAPPING_VALUE = true;
    
    /**
     * Holds only static helpers and cannot be instantiated.
     */
    private POSKeyboardConfigUtil() {}
    
    public static boolean isExtendedKeyMapping(JposEntry entry) {
        // True when the property is absent. When it is present, only text equal to "true",
        // ignoring case, gives true, and any other text gives false.
        boolean isExtended = DEFAULT_EXTENDED_KEY_MAPPING_VALUE;
        if (entry.hasPropertyWithName(EXTENDED_KEY_MAPPING_PROPERTY)) {
            JposEntry.Prop extProp = entry.getProp(EXTENDED_KEY_MAPPING_PROPERTY);
            isExtended = new Boolean(extProp.getValueAsString()).booleanValue();
        }
        return isExtended;
    }
    /**
     * Fills the keyboard configuration with the values of the
     * user configuration object
     *
     * @param entry user configuration object
     * @param kbdConfig keyboard configuration to update
     */
    public static void createUserConfig(JposEntry entry, POSKeyboardConfig kbdConfig) throws ClassCastException{
        
        // Click value
        if (entry.hasPropertyWithName(USER_CONFIG_CLICK_PROPERTY)) {
            Object obj = entry.getPropertyValue(USER_CONFIG_CLICK_PROPERTY);
            kbdConfig.setClick(mapClickValue(((Byte)obj).byteValue()));
        }
        // Typematic flag
        if (entry.hasPropertyWithName(USER_CONFIG_TYPEMATIC_PROPERTY)) {
            Object obj = entry.getPropertyValue(USER_CONFIG_TYPEMATIC_PROPERTY);
            kbdConfig.setTypematic(((Boolean)obj).booleanValue());
        }
        // Keyboard scanning flag
        if (entry.hasPropertyWithName(USER_CONFIG_KBD_SCANNING_PROPERTY)) {
            Object obj = entry.getPropertyValue(USER_CONFIG_KBD_SCANNING_PROPERTY);
            kbdConfig.setKbdScanning(((Boolean)obj).booleanValue());
        }
        // Typematic delay value
        if (entry.hasPropertyWithName(USER_CONFIG_TYPEMATIC_DELAY_PROPERTY)) {
            Object obj = entry.getPropertyValue(USER_CONFIG_TYPEMATIC_DELAY_PROPERTY);
            kbdConfig.setTypematicDelay(mapTypematicDelay(((Byte)obj).byteValue()));
        }
        // Typematic rate value
        if (entry.hasPropertyWithName(USER_CONFIG_TYPEMATIC_RATE_PROPERTY)) {
            Object obj = entry.getPropertyValue(USER_CONFIG_TYPEMATIC_RATE_PROPERTY);
            kbdConfig.setTypematicRate(mapTypematicRate(((Byte)obj).byteValue()));
        }
        // Fat finger timeout value
        if (entry.hasPropertyWithName(USER_CONFIG_FATFINGER_VALUE_PROPERTY)) {
            Object obj = entry.getPropertyValue(USER_CONFIG_FATFINGER_VALUE_PROPERTY);
            kbdConfig.setFatFingerTimeout(mapFatFingerTimeout(((Byte)obj).byteValue()));
        }

    }
    
    /**
     * Method to map the click value of properties xml file with
     * the constants defined by the Keyboard Handle object
     * @param value, determines if clicks will be on or off,volume of the clicks if they are on
     * @return mapped value
     */
    protected static byte mapClickValue(byte value) {
        // Values 0 to 2 pass through unchanged, and any other value becomes 0. For example 5 gives
        // 0.
        byte b = 0;
        
        switch (value) {
            case 0x00:
                b = 0;
			break;
            case 0x01:
                b = 1;
			break;
            case 0x02:
                b = 2;
			break;
            default: 
                b = 0;
            break;
        }
        return b;
    }
    
    /**
     * Method to map the typematic delay value of properties xml file with
     * the constants defined by the Keyboard Handle object
     * @param value, determines how long the user must hold down a character before an automatic speed response interval begins to return the key code.
     * @return mapped value
     */
    protected static byte mapTypematicDelay(byte value) {
        // Values 0 to 3 pass through unchanged. Out-of-range values become 1, not 0. For example
        // -1 gives 1.
        byte b = 0;
        
        switch (value) {
            case 0x00:
                b = 0;
			break;
            case 0x01:
                b = 1;
			break;
            case 0x02:
                b = 2;
			break;
            case 0x03:
                b = 3;
			break;
            default: 
                b = 1;
            break;
        }
        return b;
    }
    
    /**
     * Method to map the typematic rate value of properties xml file with
     * the constants defined by the Keyboard Handle object
     * @param value, determines the rate of speed at which the CPU will send repeated key codes.
     * @return mapped value
     */
    protected static byte mapTypematicRate(byte value) {
        // Values 0x00 to 0x1F pass through as 0 to 31, and anything else becomes 1. For example
        // 0x1F gives 31, while 32 gives 1.
        byte b = 0;
        
        switch (value) {
            case 0x00:
                b = 0;
			break;
            case 0x01:
                b = 1;
			break;
            case 0x02:
                b = 2;
			break;
            case 0x03:
                b = 3;
			break;
            case 0x04:
                b = 4;
			break;
            case 0x05:
                b = 5;
			break;
            case 0x06:
                b = 6;
			break;
            case 0x07:
                b = 7;
			break;
            case 0x08:
                b = 8;
			break;
            case 0x09:
                b = 9;
			break;
            case 0x0A:
                b = 10;
			break;
            case 0x0B:
                b = 11;
			break;
            case 0x0C:
                b = 12;
			break;
            case 0x0D:
                b = 13;
			break;
            case 0x0E:
                b = 14;
			break;
            case 0x0F:
                b = 15;
			break;
            case 0x10:
                b = 16;
			break;
            case 0x11:
                b = 17;
			break;
            case 0x12:
                b = 18;
			break;
            case 0x13:
                b = 19;
			break;
            case 0x14:
                b = 20;
			break;
            case 0x15:
                b = 21;
			break;
            case 0x16:
                b = 22;
			break;
            case 0x17:
                b = 23;
			break;
            case 0x18:
                b = 24;
			break;
            case 0x19:
                b = 25;
			break;
            case 0x1A:
                b = 26;
			break;
            case 0x1B:
                b = 27;
			break;
            case 0x1C:
                b = 28;
			break;
            case 0x1D:
                b = 29;
			break;
            case 0x1E:
                b = 30;
			break;
            case 0x1F:
                b = 31;
			break;
            default: 
                b = 1;
            break;
        }
        return b;
    }    
    
    /**
     * Method to map the fat finger timeout value of properties xml file with
     * the constants defined by the Keyboard Handle object
     * @param value, determines how long the keyboard will hold a value in its buffer before sending it to the operating system.
     * @return mapped value
     */
    protected static byte mapFatFingerTimeout(byte value) {
        // Values 0 to 4 pass through unchanged, and any other value becomes 1. For example 7 gives
        // 1.
        byte b = 0;
        
        switch (value) {
            case 0x00:
                b = 0;
			break;
            case 0x01:
                b = 1;
			break;
            case 0x02:
                b = 2;
			break;
            case 0x03:
                b = 3;
			break;
            case 0x04:
                b = 4;
			break;
            default: 
                b = 1;
            break;
        }
        return b;
    }    
    
    
}
