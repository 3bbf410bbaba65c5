/*
 * Loads the ListResourceBundle com.ibm.jpos.services.i18n.POSPrinterServiceRc once, for the JVM
 * default locale, and exposes each message as a public constant string. Interface fields are
 * static and final, so every getString call runs during class initialization, in declaration
 * order, the first time any constant is used. Because the locale is fixed at that moment, later
 * changes to the default locale do not change these strings. A missing bundle or key throws
 * MissingResourceException, which surfaces as an ExceptionInInitializerError, and the cast fails
 * with ClassCastException if the bundle found is not a ListResourceBundle. The key strings are
 * written inline and must match the values in POSPrinterServiceRcKeys.
 */
package com.ibm.jpos.services;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * <p>
 * Title: POSPrinterServiceMsg
 * </p>
 * <p>
 * Description: This interface defines and extracts values from locale-specific
 * property file.
 * </p>
 */
public interface POSPrinterServiceMsg extends DeviceServiceMsg {

	/**
	 * Locale-specific resources.
	 */
	static final ListResourceBundle lrb = (ListResourceBundle) ResourceBundle
			.getBundle("com.ibm.jpos.services.i18n.POSPrinterServiceRc",
					Locale.getDefault());

	// Data used into driver.
	final public static String IBMM4_DEVICE_SERVICE_DESCRIPTION = lrb
			.getString("IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY");
	/**
	 * The description, the physical description and the name for one model are kept as three
	 * separate lookups, one key each.
	 */
	final public static String IBMM4_PHYSICAL_DEVICE_DESCRIPTION = lrb
			.getString("IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	final public static String IBMM4_PHYSICAL_DEVICE_NAME = lrb
			.getString("IBMM4_PHYSICAL_DEVICE_NAME_KEY");

	// From IBM 4610 printer
	final public static String IBM4610_DEVICE_SERVICE_DESCRIPTION = lrb
			.getString("IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY");
	final public static String IBM4610_PHYSICAL_DEVICE_DESCRIPTION = lrb
			.getString("IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	final public static String IBM4610_PHYSICAL_DEVICE_NAME = lrb
			.getString("IBM4610_PHYSICAL_DEVICE_NAME_KEY");

	// For IBM 4689 printer
	final public static String IBM4689_DEVICE_SERVICE_DESCRIPTION = lrb
			.getString("IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY");
	final public static String IBM4689_PHYSICAL_DEVICE_DESCRIPTION = lrb
			.getString("IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	/**
	 * POSPrinter4689.initProperties reads this and the two strings above to fill its description
	 * properties.
	 */
	final public static String IBM4689_PHYSICAL_DEVICE_NAME = lrb
			.getString("IBM4689_PHYSICAL_DEVICE_NAME_KEY");

	// From IBM 4610 printer using JComm
	final public static String IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION = lrb
			.getString("IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY");
	final public static String IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION = lrb
			.getString("IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY");
	final public static String IBM4610_JCOMM_PHYSICAL_DEVICE_NAME = lrb
			.getString("IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY");

	// Data used into driver.
	final public static String UNKNOWN = lrb.getString("UNKNOWN_KEY");
	/**
	 * From here down the strings are error texts; getString searches the default-locale bundle and
	 * then its parents, so each key must exist in at least one of them.
	 */
	final public static String DEVICE_WRITE_FAILURE = lrb
			.getString("DEVICE_WRITE_FAILURE_KEY");
	final public static String COVER_OPEN = lrb.getString("COVER_OPEN_KEY");
	final public static String TRANSPORT_ERROR = lrb
			.getString("TRANSPORT_ERROR_KEY");
	final public static String PRINT_HEAD_OPEN = lrb
			.getString("PRINT_HEAD_OPEN_KEY");
	final public static String JOURNAL_PAPER_ERROR = lrb
			.getString("JOURNAL_PAPER_ERROR_KEY");
	final public static String JOURNAL_PRINT_HEAD_OPEN = lrb
			.getString("JOURNAL_PRINT_HEAD_OPEN_KEY");
	final public static String DOCUMENT_INSERTED = lrb
			.getString("DOCUMENT_INSERTED_KEY");
	final public static String DOCUMENT_NOT_INSERTED = lrb
			.getString("DOCUMENT_NOT_INSERTED_KEY");
	final public static String DOCUMENT_NOT_READY = lrb
			.getString("DOCUMENT_NOT_READY_KEY");
	final public static String DOCUMENT_NOT_EJECTED = lrb
			.getString("DOCUMENT_NOT_EJECTED_KEY");
	final public static String MICR_ERROR = lrb.getString("MICR_ERROR_KEY");
	final public static String PAPER_ERROR = lrb.getString("PAPER_ERROR_KEY");
	final public static String EEPROM_LOAD_ERROR = lrb
			.getString("EEPROM_LOAD_ERROR_KEY");
	final public static String EEPROM_FULL = lrb.getString("EEPROM_FULL_KEY");
	final public static String INTERNAL_COMMUNICATION_ERROR = lrb
			.getString("INTERNAL_COMMUNICATION_ERROR_KEY");
	final public static String SLIP_FEED_ERROR = lrb
			.getString("SLIP_FEED_ERROR_KEY");
	final public static String STARTUP_ERROR = lrb
			.getString("STARTUP_ERROR_KEY");
	final public static String UNRECOVERABLE_ERROR = lrb
			.getString("UNRECOVERABLE_ERROR_KEY");
	/**
	 * Adding a message means adding a constant here, a key in POSPrinterServiceRcKeys and an entry
	 * in the bundle, or initialization fails.
	 */
	final public static String COMMAND_REJECTED = lrb
			.getString("COMMAND_REJECTED_KEY");
}
