/*
 * Loads the line display's localized text from a list resource bundle and exposes each string as a
 * constant of this interface. The bundle is fetched once for the default locale when the interface
 * is initialized. Every constant is then read from it by its key in LineDisplayServiceRcKeys. Each
 * display model gets three strings: a device service description, a physical device description
 * and a physical device name, which device services such as LineDisplayShopper pass to their
 * property setters.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Interface fields are implicitly public, static and final, so every user shares one set of
 * strings, read the first time a non-constant field here is accessed.
 */
public interface LineDisplayServiceMsg extends DeviceServiceMsg {

	/**
	 * The locale is taken once, at interface initialization, so later changes to the default
	 * locale do not change these strings. getBundle throws MissingResourceException if no bundle
	 * of this base name is found, and the cast throws ClassCastException if the bundle found is
	 * not a ListResourceBundle; either error stops the interface from initializing.
	 */
	public ListResourceBundle lrb = (ListResourceBundle) ResourceBundle.getBundle(
			"com.ibm.jpos.services.i18n.LineDisplayServiceRc", Locale.getDefault());

	/**
	 * Each getString throws MissingResourceException if its key is absent from the bundle and its
	 * parents, so every key used here must resolve for the interface to load.
	 */
	public String IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME_KEY);

	public String IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY);

	public String IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY);

	/**
	 * These three are the strings LineDisplayShopper sets in its initProperties.
	 */
	public String IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY);

	public String IBMDISPLAY_SUREONE_DEVICE_SERVICE_DESCRIPTION = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_SUREONE_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_DESCRIPTION = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_NAME = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_NAME_KEY);

	/**
	 * The APA display has separate string sets for its Japanese, Korean, simplified Chinese and
	 * traditional Chinese variants, apart from the plain APA set above.
	 */
	public String IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY);

	public String IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY);

	public String IBMDISPLAY_APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY);

	public String IBMDISPLAY_APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY);

	/**
	 * Adding a model takes three keys in LineDisplayServiceRcKeys, matching bundle entries, and
	 * three constants here.
	 */
	public String IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION = lrb.getString(LineDisplayServiceRcKeys.IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY);

	public String IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME = lrb
			.getString(LineDisplayServiceRcKeys.IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY);

}
