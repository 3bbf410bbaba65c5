package com.ibm.jpos.services.i18n;

/**
 * Chained before the en bundle for en_US. It extends that class only for the key constants, and
 * its text currently matches the en text.
 */
public class MotionSensorServiceRc_en_US extends MotionSensorServiceRc_en {

    public Object[][] getContents() {
        return contents;
    }

    /* 
     * Note: Translators should not translate the text in the key field, but 
     *       should just translate the text in the value field,
     *       being careful not to include characters outside the
     *       ISO 8859-1 character set. 
     */
    static private final Object[][] contents = { 
        { IBM4840_MOTIONSENSOR_DEVICE_SERVICE_DESCRIPTION_KEY, 
            "IBM 4840 Motion Sensor JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
        { IBM4840_MOTIONSENSOR_PHYSICAL_DEVICE_DESCRIPTION_KEY, 
            "IBM 4840 Motion Sensor, English Version" },
        { IBM4840_MOTIONSENSOR_PHYSICAL_DEVICE_NAME_KEY, 
            "IBM 4840 Motion Sensor" },
    };
}
