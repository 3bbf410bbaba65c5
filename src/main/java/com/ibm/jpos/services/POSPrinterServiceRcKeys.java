/*
 * Declares the resource-bundle keys for the printer service as constants whose value equals their
 * own name, adding to the keys inherited from DeviceServiceRcKeys. Referring to a key through its
 * constant gets a compile-time check that a literal string does not. The keys come in groups of
 * three per printer model, followed by message keys that match POSPrinterServiceMsg one to one,
 * with the _KEY suffix dropped there. The values must stay identical to the literals used in
 * POSPrinterServiceMsg and to the keys in the bundle.
 */
package com.ibm.jpos.services;

/**
 * <p>Title: POSPrinterServiceRcKeys</p>
 * <p>Description: locale resource bundle keys for Unified POS Printer.</p>
 */
public interface POSPrinterServiceRcKeys extends DeviceServiceRcKeys {

	/**
	 * Changing only a value here, and not the matching bundle entry, makes that lookup throw
	 * MissingResourceException.
	 */
	final static String IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY = "IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY";
	final static String IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY";
	final static String IBMM4_PHYSICAL_DEVICE_NAME_KEY = "IBMM4_PHYSICAL_DEVICE_NAME_KEY";

    final static String IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY = "IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY";
    final static String IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY";
    final static String IBM4610_PHYSICAL_DEVICE_NAME_KEY = "IBM4610_PHYSICAL_DEVICE_NAME_KEY";

	final static String IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY = "IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY";
	final static String IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY";
	final static String IBM4689_PHYSICAL_DEVICE_NAME_KEY = "IBM4689_PHYSICAL_DEVICE_NAME_KEY";

	/**
	 * These three keys belong to the model's variant that uses JComm and are looked up apart from
	 * the plain model's group above.
	 */
	final static String IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY = "IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY";
	final static String IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY = "IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY";
	final static String IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY = "IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY";

    /**
     * The message keys from here on are read eagerly at class initialization, so each needs an
     * entry in the bundle before any message is used.
     */
    final static String UNKNOWN_KEY = "UNKNOWN_KEY";
    final static String DEVICE_WRITE_FAILURE_KEY = "DEVICE_WRITE_FAILURE_KEY";
    final static String COVER_OPEN_KEY = "COVER_OPEN_KEY";
    final static String TRANSPORT_ERROR_KEY = "TRANSPORT_ERROR_KEY";
    final static String PRINT_HEAD_OPEN_KEY = "PRINT_HEAD_OPEN_KEY";
    final static String JOURNAL_PAPER_ERROR_KEY = "JOURNAL_PAPER_ERROR_KEY";
    final static String JOURNAL_PRINT_HEAD_OPEN_KEY = "JOURNAL_PRINT_HEAD_OPEN_KEY";
    final static String DOCUMENT_INSERTED_KEY = "DOCUMENT_INSERTED_KEY";
    final static String DOCUMENT_NOT_INSERTED_KEY = "DOCUMENT_NOT_INSERTED_KEY";
    final static String DOCUMENT_NOT_READY_KEY = "DOCUMENT_NOT_READY_KEY";
    final static String DOCUMENT_NOT_EJECTED_KEY = "DOCUMENT_NOT_EJECTED_KEY";
    final static String MICR_ERROR_KEY = "MICR_ERROR_KEY";
    final static String PAPER_ERROR_KEY = "PAPER_ERROR_KEY";
    final static String EEPROM_LOAD_ERROR_KEY = "EEPROM_LOAD_ERROR_KEY";
    final static String EEPROM_FULL_KEY = "EEPROM_FULL_KEY";
    final static String INTERNAL_COMMUNICATION_ERROR_KEY = "INTERNAL_COMMUNICATION_ERROR_KEY";
    final static String SLIP_FEED_ERROR_KEY = "SLIP_FEED_ERROR_KEY";
    final static String STARTUP_ERROR_KEY = "STARTUP_ERROR_KEY";
    final static String UNRECOVERABLE_ERROR_KEY = "UNRECOVERABLE_ERROR_KEY";
    /**
     * A new key needs a bundle entry and a constant in POSPrinterServiceMsg for it to be read.
     */
    final static String COMMAND_REJECTED_KEY = "COMMAND_REJECTED_KEY";
}
