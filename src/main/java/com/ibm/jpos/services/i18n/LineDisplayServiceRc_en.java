/*
 * Supplies the English table of line display strings, which ResourceBundle.getBundle picks for
 * English locales ahead of the base LineDisplayServiceRc bundle. Because this class overrides
 * getContents, its key map is built only from its own table and is not merged with the superclass
 * table. Keys it does not define, such as the SUREONE device entries, are resolved through the
 * parent bundle that getBundle links in. Each device again contributes a service description, a
 * physical device description and a physical device name.
 */
package com.ibm.jpos.services.i18n;

/**
 * Extending LineDisplayServiceRc shares no entries at lookup time, because ListResourceBundle
 * builds each instance's map from that instance's own getContents. The parent link that supplies
 * fallback values comes from getBundle's naming rule, the _en suffix on the base name, not from
 * this Java inheritance.
 */
public class LineDisplayServiceRc_en extends LineDisplayServiceRc
{
	/**
	 * 
	 * Base constructor for all Line Display resource bundle
	 * 
	 */
	public LineDisplayServiceRc_en()
	{ 
		// Chains to the base bundle's constructor, which in turn only calls ListResourceBundle's
		// constructor. Keeping this public and without parameters is what lets getBundle create
		// the bundle by reflection.
		super();
	}

	/**
	 * 
	 * Returns a list of localized name/value pairs.
	 * 
	 * @return resource table
	 *  
	 */
	public Object[][] getContents()
	{  
		// Overrides the superclass method so that lookups on this bundle read this class's own
		// array, once, on first access. A key listed here takes priority over the same key in the
		// base bundle, even when the text is identical. If a row is removed from here, the key
		// silently falls back to the base bundle's value instead of failing. For example, for an
		// English locale getString("IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_NAME_KEY") finds no row
		// here and returns "SUREONE_DISPLAY" from the parent. Each row's first element is the key
		// and its second is the value.
		return contents;
	}

	/**
	 * 
	 * Table containing name/value pairs for localized strings.
	 * 
	 */
	private final static Object[][] contents = {
	// Generic Line Display Device Service Key/Value Pairs		    
			{
				"IBMDISPLAY_ANOP20_DEVICE_SERVICE_DESCRIPTION_KEY",
				"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
			{
				"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_DESCRIPTION_KEY",
				"IBM VFD Display - 20 Descriptors, English Version" },
			{
				"IBMDISPLAY_ANOP20_PHYSICAL_DEVICE_NAME_KEY",
				"ANOP_DISPLAY_A/B" },
	// LCVFD Display Device Service Key/Value Pairs
			{
				"IBMDISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY",
				"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
			{
				"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
				"IBM VFD Display - 20 Descriptors (LCVFD), English Version" },
			{
				"IBMDISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY",
				"ANOP_DISPLAY_A/B" },
			
			{
				"IBM_DISPLAY_LCVFD_DEVICE_SERVICE_DESCRIPTION_KEY",
				"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
			{
				"IBM_DISPLAY_LCVFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
				"IBM VFD Display - 20 Descriptors (LCVFD), English Version" },
			{
				"IBM_DISPLAY_LCVFD_PHYSICAL_DEVICE_NAME_KEY",
				"ANOP_DISPLAY_A/B" },
            
			{
 		    "IBMDISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY",
 			"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },			
 			{
 		    "IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY",
 			"IBM LCD Display and Operator Display - 0 Descriptors, English Version" },			
 			{
 		    "IBMDISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
			"ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B" },
             	// Generic Line Display Device Service Key/Value Pairs		    
             			{
             				"IBM_DISPLAY_ANOP0_DEVICE_SERVICE_DESCRIPTION_KEY",
             				"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
             			{
             				"IBM_DISPLAY_ANOP0_PHYSICAL_DEVICE_DESCRIPTION_KEY",
             				"IBM LCD Display and Operator Display - 0 Descriptors, English Version" },
             			{
             				"IBM_DISPLAY_ANOP0_PHYSICAL_DEVICE_NAME_KEY",
             				"ANOP_DISPLAY_A/B - OPERATOR_DISPLAY_A/B" },
	// Generic Line Display Device Service Key/Value Pairs		    
				{
		    	"IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
		    	"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },

				{
		    	"IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		    	"IBM Character/Graphics Display, English Version" },

				{
		    	"IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY",
		    	"APA_DISPLAY_A/B/C/D" },

	// Generic Line Display APA CHINA SIMP Device Service Key/Value Pairs		    
				{
		    	"IBMDISPLAY_APA_CHINA_SIMP_DEVICE_SERVICE_DESCRIPTION_KEY",
		    	"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },

				{
		    	"IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		    	"IBM Character/Graphics Display (China Simplified), English Version" },

				{
		    	"IBMDISPLAY_APA_CHINA_SIMP_PHYSICAL_DEVICE_NAME_KEY",
		    	"APA_DISPLAY_A/B/C/D" },

	// Generic Line Display APA CHINA TRAD Device Service Key/Value Pairs		    
				{
		    	"IBMDISPLAY_APA_CHINA_TRAD_DEVICE_SERVICE_DESCRIPTION_KEY",
		    	"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },

				{
		    	"IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		    	"IBM Character/Graphics Display (China Traditional), English Version" },

				{
		    	"IBMDISPLAY_APA_CHINA_TRAD_PHYSICAL_DEVICE_NAME_KEY",
		    	"APA_DISPLAY_A/B/C/D" },

	// Generic Line Display APA JAPANese Device Service Key/Value Pairs		    
				{
		    	"IBMDISPLAY_APA_JAPAN_DEVICE_SERVICE_DESCRIPTION_KEY",
		    	"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },

				{
		    	"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		    	"IBM Character/Graphics Display (Japan), English Version" },

				{
		    	"IBMDISPLAY_APA_JAPAN_PHYSICAL_DEVICE_NAME_KEY",
		    	"APA_DISPLAY_A/B/C/D" },

	// Generic Line Display Device Service Key/Value Pairs		    
				{
		    	"IBMDISPLAY_APA_KOREAN_DEVICE_SERVICE_DESCRIPTION_KEY",
		    	"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },

				{
		    	"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		    	"IBM Character/Graphics Display (KOREAN), English Version" },

				{
		    	"IBMDISPLAY_APA_KOREAN_PHYSICAL_DEVICE_NAME_KEY",
		    	"APA_DISPLAY_A/B/C/D" },

	// Generic Line Display Shopper Device Service Key/Value Pairs		    
				{
		    	"IBMDISPLAY_SHOPPER_DEVICE_SERVICE_DESCRIPTION_KEY",
		    	"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },

				{
		    	"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		    	"IBM Shopper Display, English Version" },

				{
		    	"IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY",
		    	"SHOPPER_DISPLAY_A/B" },
		    	
    // 4840 VFD Display Device Service Key/Value Pairs		    
		    	{
				    "IBMDISPLAY_4840_VFD_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
				    "IBM 4840 VFD (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
			    {
			    "IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
				"IBM 4840 VFD (RS-232), English Version" },
			    {
				"IBMDISPLAY_4840_VFD_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
				"IBM 4840 VFD (RS-232)" },
		    
			    {
				"IBM_DISPLAY_4840_VFD_DEVICE_SERVICE_DESCRIPTION_KEY",
				"IBM VFD (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
				{
				"IBM_DISPLAY_4840_VFD_PHYSICAL_DEVICE_DESCRIPTION_KEY",
				"IBM VFD (RS-232), English Version" },
				{
				"IBM_DISPLAY_4840_VFD_PHYSICAL_DEVICE_NAME_KEY",
				"IBM VFD (RS-232)" },
				
		    	// 4840 APA Display Device Service Key/Value Pairs		    
				{
				    "IBMDISPLAY_4840_APA_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
				    "IBM 4840 APA Display (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		    {
				"IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
				"IBM 4840 APA Display (RS-232), English Version" },
		    {
				"IBMDISPLAY_4840_APA_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
				"IBM 4840 APA DIsplay (RS-232)" },
		    
			    {
				"IBM_DISPLAY_4840_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
				"IBM 4840 APA Display (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
				{
				"IBM_DISPLAY_4840_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
				"IBM 4840 APA Display (RS-232), English Version" },
				{
				"IBM_DISPLAY_4840_APA_PHYSICAL_DEVICE_NAME_KEY",
				"IBM 4840 APA DIsplay (RS-232)" } };
}
