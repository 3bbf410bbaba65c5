/*
 * Supplies the French-locale strings for the POS printer service as a ListResourceBundle. The
 * table holds key-value pairs that give, for each printer model and connection variant, a service
 * description, a physical device description and a device name, followed by shared status and
 * error messages. ResourceBundle.getBundle loads this class for a French locale under the
 * POSPrinterServiceRc base name and links the base bundle as its parent, so a key missing from
 * this table is looked up there. The table is static, so every instance shares it, and it is read
 * when the bundle first builds its lookup map.
 */
package com.ibm.jpos.services.i18n;

/**
 * Extending POSPrinterServiceRc does not merge the two tables: ListResourceBundle builds its map
 * only from this class's getContents, and fallback to the base strings comes from the parent link
 * that getBundle sets up, not from Java inheritance.
 */
public class POSPrinterServiceRc_fr extends POSPrinterServiceRc
{
      /**
       * Overrides the base getContents so lookups see this array rather than the base class's
       * private table of the same name; it returns the shared array itself, not a copy.
       */
      public Object[][] getContents() { return contents; } 
      /**
       * Each row is a two-element array, a String key then its value. A null key or value makes
       * ListResourceBundle throw NullPointerException when it builds the map, and if a key
       * appeared twice the later row would win. Device keys follow a MODEL_..._KEY pattern, so
       * adding a model means adding its three rows with matching names. The comma after the last
       * row is legal Java, so new rows can go after it.
       */
      private static final Object[][] contents =
      {
	// ListResourceBundle requires format like the below eg
	// LABEL,Value
	// ******For IBM "M3F" devices **
	{"IBMM3F_DEVICE_SERVICE_DESCRIPTION_KEY",             "IBM Model 3F Fiscal POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp." },
	{"IBMM3F_PHYSICAL_DEVICE_DESCRIPTION_KEY",            "IBM Model 3F Fiscal POS Printer, French Version" },
	{"IBMM3F_PHYSICAL_DEVICE_NAME_KEY",                   "IBM Model 3F Fiscal POS Printer" },
	// ******For IBM "M3" and "M4" devices **
	{"IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY",             "IBM Model 3/4 POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp." },
	{"IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY",            "IBM Model 3/4 POS Printer, French Version" },
	{"IBMM4_PHYSICAL_DEVICE_NAME_KEY",                   "IBM Model 3/4 POS Printer" },
	// ******FOR 4610 (i.e. SureMark )s**
	{"IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY",           "IBM 4610 SureMark POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp." },
	{"IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY",          "IBM 4610 SureMark POS Printer, French Version" },
	{"IBM4610_PHYSICAL_DEVICE_NAME_KEY",                 "IBM 4610 SureMark POS Printer" },
	{"IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY",          "IBM 4610 Enhanced SureMark POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp." },
	{"IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY",         "IBM 4610 Enhanced SureMark POS Printer, English Version" },
	{"IBM4610E_PHYSICAL_DEVICE_NAME_KEY",                "IBM 4610 Enhanced SureMark POS Printer" },
	{"IBM4610SST_DEVICE_SERVICE_DESCRIPTION_KEY",        "IBM 4610 SST SureMark POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp." },
	{"IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION_KEY",       "IBM 4610 SST SureMark POS Printer, English Version" },
	{"IBM4610SST_PHYSICAL_DEVICE_NAME_KEY",              "IBM 4610 SST SureMark POS Printer" },
	{"IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY",           "IBM 4689 POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp." },
	{"IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY",          "IBM 4689 POS Printer, French Version" },
	{"IBM4689_PHYSICAL_DEVICE_NAME_KEY",                 "IBM 4689 POS Printer" },
	// ******FOR 4610 w/JCOMM (i.e. SureMark )s*************************
	{"IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",           "IBM 4610 SureMark POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2001 IBM Corp." },
	{"IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",          "IBM 4610 SureMark POS Printer - RS232Connect, Francais Version" },
	{"IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY",                 "IBM 4610 SureMark POS Printer - RS232Connect" },
	{"IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",          "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2001 IBM Corp." },
	{"IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",         "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, Francais Version" },
	{"IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY",                "IBM 4610 SureMark Enhanced POS Printer - RS232Connect" },
	{"IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",        "IBM 4610 SureMark SST POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2001 IBM Corp." },
	{"IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",       "IBM 4610 SureMark SST POS Printer - RS232Connect, Francais Version" },
	{"IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY",              "IBM 4610 SureMark SST POS Printer - RS232Connect" },
	{ "UNKNOWN_KEY",									"Unknown" },
	{ "DEVICE_WRITE_FAILURE_KEY",						"Device Write Failure" },
	{ "COVER_OPEN_KEY",								"Cover Open" },
	{ "TRANSPORT_ERROR_KEY",							"Transport Error" },
	{ "PRINT_HEAD_OPEN_KEY",							"Print Head Open" },
	{ "JOURNAL_PAPER_ERROR_KEY",						"Journal Paper Error" },
	{ "JOURNAL_PRINT_HEAD_OPEN_KEY",					"Journal Print Head Open" },
	{ "DOCUMENT_INSERTED_KEY",						"Document Inserted" },
	{ "DOCUMENT_NOT_INSERTED_KEY",					"Document not inserted" },
	{ "DOCUMENT_NOT_READY_KEY",					"Document not ready" },
	{ "DOCUMENT_NOT_EJECTED_KEY", "Document not ejected" },
	{ "MICR_ERROR_KEY", "MICR error" },
	{ "PAPER_ERROR_KEY", "Paper Error" },
	{ "EEPROM_LOAD_ERROR_KEY", "EEPROM load error" },
	{ "EEPROM_FULL_KEY", "EEPROM full" },
	{ "INTERNAL_COMMUNICATION_ERROR_KEY", "Internal communication error" },
	{ "SLIP_FEED_ERROR_KEY", "Slip feed error" },
	{ "STARTUP_ERROR_KEY", "Startup error" },
	{ "UNRECOVERABLE_ERROR_KEY", "Unrecoverable error" },
	{ "COMMAND_REJECTED_KEY",							"Command Rejected" },
	};

}
