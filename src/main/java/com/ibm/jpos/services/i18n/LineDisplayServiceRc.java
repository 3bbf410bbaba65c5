/*
 * Supplies the base table of line display strings, read through the standard ResourceBundle
 * mechanism rather than called directly. A caller loads it by name with ResourceBundle.getBundle,
 * which creates the class through its public no-argument constructor. On the first key lookup,
 * ListResourceBundle calls getContents and builds its key map from the returned table. Each device
 * type contributes three keys: a service description, a physical device description and a physical
 * device name. When bundles are loaded through getBundle, locale subclasses supply their own
 * tables and fall back to this bundle for keys they lack.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Serves as the base bundle of its family, so getBundle places it last in the parent chain. A key
 * not found in a more specific locale table is answered from here. A key absent here as well makes
 * getString throw MissingResourceException. The class has to stay public and keep a public
 * no-argument constructor, because getBundle creates class-based bundles by reflection.
 */
public class LineDisplayServiceRc extends ListResourceBundle
{

	/**
	 * 
	 * Base constructor for all Line Display resource bundle
	 * 
	 */
	public LineDisplayServiceRc()
	{
		// Only delegates to ListResourceBundle's constructor. No instance state is set here, since
		// the table is static and is read later through getContents. Adding parameters or
		// narrowing access would stop getBundle from instantiating the class, and the English
		// subclass chains to this constructor.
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
		// Returns the shared static array itself on every call, not a copy. ListResourceBundle
		// walks it once, on first lookup, taking each row's first element as the key and its
		// second as the value. A null key or value makes that step throw NullPointerException, and
		// a repeated key keeps only the later row's value. For example,
		// getString("IBMDISPLAY_SHOPPER_PHYSICAL_DEVICE_NAME_KEY") returns "SHOPPER_DISPLAY_A/B".
		// The IBMDISPLAY_ and IBM_DISPLAY_ spellings are distinct keys, so each needs its own
		// rows. getString casts values to String, so values must be Strings.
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
		    	"IBMDISPLAY_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
		    	"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },

				{
		    	"IBMDISPLAY_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		    	"IBM Character/Graphics Display, English Version" },

				{
		    	"IBMDISPLAY_APA_PHYSICAL_DEVICE_NAME_KEY",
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

	// SureOne Display Device Service Key/Value Pairs
				{
		    	"IBMDISPLAY_SUREONE_DEVICE_SERVICE_DESCRIPTION_KEY",
		    	"IBM Generic Line Display JavaPOS Service Driver, (C) 1997-2000 IBM Corp." },

				{
		    	"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		    	"IBM SureOne Display, English Version" },

				{
		    	"IBMDISPLAY_SUREONE_PHYSICAL_DEVICE_NAME_KEY",
		    	"SUREONE_DISPLAY" },
				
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
			"IBM 4840 APA Display (RS-232)" },
			
			{
			"IBM_DISPLAY_4840_APA_DEVICE_SERVICE_DESCRIPTION_KEY",
			"IBM 4840 APA Display (RS-232) JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
			{
			"IBM_DISPLAY_4840_APA_PHYSICAL_DEVICE_DESCRIPTION_KEY",
			"IBM 4840 APA Display (RS-232), English Version" },
			{
			"IBM_DISPLAY_4840_APA_PHYSICAL_DEVICE_NAME_KEY",
			"IBM 4840 APA Display (RS-232)" }
};

}
