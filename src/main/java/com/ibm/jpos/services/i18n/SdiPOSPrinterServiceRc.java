/*
 * Supplies the default, locale-independent text table for the printer services as a standard
 * ListResourceBundle of key and string pairs. For each printer model prefix the table holds three
 * entries: a service description, a physical device description and a physical device name. These
 * are followed by shared messages for device status and error conditions. When
 * ResourceBundle.getBundle finds no closer locale-specific class, lookups land here. This bundle
 * is also the parent that locale subclasses fall back to for any key they lack.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * Lookups go by exact key string through getString or getObject. A key absent from this table and
 * from every child bundle makes ResourceBundle throw MissingResourceException, so any key a caller
 * asks for must at least appear here. Each model prefix in the table carries the same three
 * suffixes, so a new model needs all three rows to match that pattern.
 */
public class SdiPOSPrinterServiceRc extends ListResourceBundle {
	
	// TODO: Why do we have keys for all devices even if only one is used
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
		// -- IBM Model 4689 service properties --
		{ "IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4689 POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		{ "IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4689 POS Printer, English Version" },
		{ "IBM4689_PHYSICAL_DEVICE_NAME_KEY", "IBM 4689 POS Printer" },
		// -- IBM Model Sureone service properties --
		{ "IBMSureone_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Sureone POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
		{ "IBMSureone_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Sureone POS Printer, English Version" },
		{ "IBMSureone_PHYSICAL_DEVICE_NAME_KEY", "IBM Sureone POS Printer" },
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
	 * ListResourceBundle calls this to build its key map. Each inner array must hold exactly a key
	 * and a value, and the base class rejects a null key or value with NullPointerException. Row
	 * order has no effect on lookup; only the key string matters, so the grouping comments are for
	 * reading alone.
	 */
	public Object[][] getContents() {
		// Returns the static array itself rather than a copy, so every instance of this bundle
		// shares one table.
		return contents;
	}
}
