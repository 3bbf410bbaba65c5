package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Base Motion Sensor bundle and the final fallback for these three keys under any locale.
 */
public class MotionSensorServiceRc extends ListResourceBundle {

    // Motion Sensor Keys
  protected static final String IBM4840_MOTIONSENSOR_DEVICE_SERVICE_DESCRIPTION_KEY  = 
        "IBM4840_MOTION_SENSOR_DEVICE_SERVICE_DESCRIPTION_KEY";
  /**
   * The constant names join MOTIONSENSOR, but the key text spells MOTION_SENSOR. Lookups must go
   * through the constants, because only the string is the bundle key.
   */
  protected static final String IBM4840_MOTIONSENSOR_PHYSICAL_DEVICE_DESCRIPTION_KEY = 
        "IBM4840_MOTION_SENSOR_PHYSICAL_DEVICE_DESCRIPTION_KEY";
  protected static final String IBM4840_MOTIONSENSOR_PHYSICAL_DEVICE_NAME_KEY        = 
        "IBM4840_MOTION_SENSOR_PHYSICAL_DEVICE_NAME_KEY";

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
