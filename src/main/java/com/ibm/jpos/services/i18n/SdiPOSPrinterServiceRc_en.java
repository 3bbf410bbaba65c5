/*
 * Provides the English-locale text table for the same printer services, as a subclass of the
 * default bundle with its own full set of key and string pairs. ResourceBundle.getBundle picks
 * this class for English locales and chains the default bundle behind it as its parent. A key
 * found here wins, and a key missing here falls back to the default table. The key set matches the
 * default table, row order differs without effect on lookup, and the values for one model differ
 * only in letter case.
 */
package com.ibm.jpos.services.i18n;

/**
 * Extends the default bundle class, but getContents is overridden. An instance of this class
 * therefore reads only its own table and reaches the default table only through the parent link
 * that ResourceBundle sets up.
 */
public class SdiPOSPrinterServiceRc_en extends SdiPOSPrinterServiceRc {

	/**
	 * A separate private static field that does not replace the parent's field. A key added to the
	 * default table but not here still resolves for English locales through the parent, though
	 * with the default text rather than an English-specific one.
	 */
	private static final Object[][] contents =	 {
		// -- General SDI Service Properties --
		{ "IBMM3F_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Model 3F Fiscal POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		{ "IBMM3F_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Model 3F Fiscal POS Printer, English Version" },
		{ "IBMM3F_PHYSICAL_DEVICE_NAME_KEY", "IBM Model 3F Fiscal POS Printer" },
		// -- IBM M4 service properties --
		{ "IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Model 3/4 POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		{ "IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Model 3/4 POS Printer, English Version" },
		{ "IBMM4_PHYSICAL_DEVICE_NAME_KEY", "IBM Model 3/4 POS Printer" }, 
		// -- IBM 4610 service properties --
		{ "IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY",  "IBM 4610 SureMark POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
		{ "IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer, English Version" },
		{ "IBM4610_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark POS Printer" },
		// -- IBM 4610 Enhanced service properties --
		{ "IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY",  "IBM 4610 Enhanced SureMark POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
		{ "IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 Enhanced SureMark POS Printer, English Version" },
		{ "IBM4610E_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 Enhanced SureMark POS Printer" },
		// -- IBM 4610 SST service properties --
		{ "IBM4610SST_DEVICE_SERVICE_DESCRIPTION_KEY",  "IBM 4610 SST SureMark POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
		{ "IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SST SureMark POS Printer, English Version" },
		{ "IBM4610SST_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SST SureMark POS Printer" },
		// -- IBM Model sureone service properties --
    { "IBMSureone_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM SureOne POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
    { "IBMSureone_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM SureOne POS Printer, English Version" },
    { "IBMSureone_PHYSICAL_DEVICE_NAME_KEY", "IBM SureOne POS Printer" },
		// -- IBM Model 4689 service properties --
		{ "IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4689 POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		{ "IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4689 POS Printer, English Version" },
		{ "IBM4689_PHYSICAL_DEVICE_NAME_KEY", "IBM 4689 POS Printer" },
		// -- IBM 4610 with Java Communication service properties --
		{ "IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",  "IBM 4610 SureMark POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
		{ "IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark POS Printer - RS232Connect, English Version" },
		{ "IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark POS Printer - RS232Connect" },
		// -- IBM 4610 SureMark Enhanced service properties --
		{ "IBM4610_E_DEVICE_SERVICE_DESCRIPTION_KEY",  "IBM 4610 SureMark Enhanced POS Printer - JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
		{ "IBM4610_E_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark Enhanced POS Printer - English Version" },
		{ "IBM4610_E_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark Enhanced POS Printer" },
		// -- IBM 4610 Enhanced RS232 Java Communications Version service properties --
		{ "IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",  "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
		{ "IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, English Version" },
		{ "IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark Enhanced POS Printer - RS232Connect" },
		// -- IBM 4610 SST RS232 Java Communications Version service properties --
		{ "IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",  "IBM 4610 SureMark SST POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2004 IBM Corp."}, 
		{ "IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 SureMark SST POS Printer - RS232Connect, English Version" },
		{ "IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 SureMark SST POS Printer - RS232Connect" },
		// -- Error Strings --
		{"UNKNOWN_KEY", "Unknown"},
		{"DEVICE_WRITE_FAILURE_KEY", "Device Write Failure"},
		{"COVER_OPEN_KEY", "Cover Open"},
		{"TRANSPORT_ERROR_KEY", "Transport Error"},
		{"PRINT_HEAD_OPEN_KEY", "Print Head Open"},
		{"JOURNAL_PAPER_ERROR_KEY", "Journal Paper Error"},
		{"JOURNAL_PRINT_HEAD_OPEN_KEY", "Journal Print Head Open"},
		
		{"DOCUMENT_INSERTED_KEY", "Document Inserted"},
		{"DOCUMENT_NOT_INSERTED_KEY", "Document not inserted"},
		{"DOCUMENT_NOT_READY_KEY", "Document not ready"},
		{"DOCUMENT_NOT_EJECTED_KEY", "Document not ejected"},
		{"MICR_ERROR_KEY", "MICR error"},
		{"PAPER_ERROR_KEY", "Paper Error"},
		{"EEPROM_LOAD_ERROR_KEY", "EEPROM load error"},
		{"EEPROM_FULL_KEY", "EEPROM full"},
    {"INTERNAL_COMMUNICATION_ERROR_KEY", "Internal communication error"},
    {"SLIP_FEED_ERROR_KEY", "Slip feed error"},
    {"STARTUP_ERROR_KEY", "Startup error"},
    {"UNRECOVERABLE_ERROR_KEY", "Unrecoverable error"},
		
		{ "COMMAND_REJECTED_KEY", "Command Rejected" },
		
	};
	
	/**
	 * Same contract as the base: rows of exactly a key and a value, neither null, with lookup by
	 * key alone.
	 */
	public Object[][] getContents() {
		// Returns this class's own shared static array, not the parent's table and not a copy.
		return contents;
	}
}
