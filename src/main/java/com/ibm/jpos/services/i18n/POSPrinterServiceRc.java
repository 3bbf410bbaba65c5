/*
 * Supplies the fallback English text for the printer service's user-visible strings as a
 * ListResourceBundle. getContents hands the static key/value table to the ResourceBundle
 * machinery, which builds its lookup map from that table on first access. The keys form two
 * groups: three per device prefix (service description, physical device description and physical
 * device name), and a set of status or error labels. Locale-specific subclasses in this package
 * supply their own tables, and ResourceBundle.getBundle chains them so that this table is the last
 * one consulted.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

/**
 * As the bundle with no locale suffix, this class is what getBundle falls back to when no suffixed
 * class matches, and it becomes the parent of the _en bundle. A getString call for a key that is
 * absent here and in every child bundle throws MissingResourceException.
 */
public class POSPrinterServiceRc extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this, not service code, which reads values through getString or
	 * getObject. The loader casts each row's first element to String and stores it with the second
	 * element, so every row must be a two-element array with a String key.
	 */
	public Object[][] getContents()
	{
		// Returning this class's own private static table is what ties the bundle to its text.
		// Each subclass declares a field of the same name, but a private static field is not
		// inherited, so a subclass must override this method to expose its own table.
		return contents;
	}
	
  /**
   * Each row is {key, value}, and the block comments between the elements are source labels only,
   * with no part in lookup. Every value is a String, so getString works for any key here. Device
   * rows follow one pattern: a prefix joined to _DEVICE_SERVICE_DESCRIPTION_KEY,
   * _PHYSICAL_DEVICE_DESCRIPTION_KEY or _PHYSICAL_DEVICE_NAME_KEY. If a prefix lacks one of these
   * rows, the lookup for that key finds nothing at this level and, with no parent behind the base
   * bundle, throws.
   */
  static private final Object[][] contents = 
  {
    {"IBMM3F_DEVICE_SERVICE_DESCRIPTION_KEY",	
							/*DEVICESERVICEDESC*/	"IBM Model 3F Fiscal POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp."},

    {"IBMM3F_PHYSICAL_DEVICE_DESCRIPTION_KEY",
							/*PHYSDEVICEDESC*/	"IBM Model 3F Fiscal POS Printer, English Version"},

    {"IBMM3F_PHYSICAL_DEVICE_NAME_KEY",		
							/*PHYSDEVICENAME*/	"IBM Model 3F Fiscal POS Printer"},

    {"IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY",	
							/*DEVICESERVICEDESC*/	"IBM Model 3/4 POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp."},

    {"IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY",
							/*PHYSDEVICEDESC*/	"IBM Model 3/4 POS Printer, English Version"},

    {"IBMM4_PHYSICAL_DEVICE_NAME_KEY",		
							/*PHYSDEVICENAME*/	"IBM Model 3/4 POS Printer"},

    {"IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY",	
							/*DEVICESERVICEDESC*/	"IBM 4610 SureMark POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp."},

    {"IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY",
							/*PHYSDEVICEDESC*/	"IBM 4610 SureMark POS Printer, English Version"},

    {"IBM4610_PHYSICAL_DEVICE_NAME_KEY",		
							/*PHYSDEVICENAME*/	"IBM 4610 SureMark POS Printer"},

    {"IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY",	
							/*DEVICESERVICEDESC*/	"IBM 4610 Enhanced SureMark POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp."},

    {"IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY",
							/*PHYSDEVICEDESC*/	"IBM 4610 Enhanced SureMark POS Printer, English Version"},

    {"IBM4610E_PHYSICAL_DEVICE_NAME_KEY",		
							/*PHYSDEVICENAME*/	"IBM 4610 Enhanced SureMark POS Printer"},

    {"IBM4610SST_DEVICE_SERVICE_DESCRIPTION_KEY",	
							/*DEVICESERVICEDESC*/	"IBM 4610 SST SureMark POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp."},

    {"IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION_KEY",
							/*PHYSDEVICEDESC*/	"IBM 4610 SST SureMark POS Printer, English Version"},

    {"IBM4610SST_PHYSICAL_DEVICE_NAME_KEY",		
							/*PHYSDEVICENAME*/	"IBM 4610 SST SureMark POS Printer"},

    {"IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY",	
							/*DEVICESERVICEDESC*/	"IBM 4689 POS Printer JavaPOS Service Driver, (C) 1997-2001 IBM Corp."},

    {"IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY",
							/*PHYSDEVICEDESC*/	"IBM 4689 POS Printer, English Version"},

    {"IBM4689_PHYSICAL_DEVICE_NAME_KEY",		
							/*PHYSDEVICENAME*/	"IBM 4689 POS Printer"},

    {"IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",	
							/*DEVICESERVICEDESC*/	"IBM 4610 SureMark POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2001 IBM Corp."},

    {"IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
							/*PHYSDEVICEDESC*/	"IBM 4610 SureMark POS Printer - RS232Connect, English Version"},

    {"IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY",		
							/*PHYSDEVICENAME*/	"IBM 4610 SureMark POS Printer - RS232Connect"},

    {"IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",	
							/*DEVICESERVICEDESC*/	"IBM 4610 SureMark Enhanced POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2001 IBM Corp."},

    {"IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
							/*PHYSDEVICEDESC*/	"IBM 4610 SureMark Enhanced POS Printer - RS232Connect, English Version"},

    {"IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY",		
							/*PHYSDEVICENAME*/	"IBM 4610 SureMark Enhanced POS Printer - RS232Connect"},

    {"IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",	
							/*DEVICESERVICEDESC*/	"IBM 4610 SureMark SST POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2001 IBM Corp."},

    {"IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
							/*PHYSDEVICEDESC*/	"IBM 4610 SureMark SST POS Printer - RS232Connect, English Version"},

    {"IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY",		
							/*PHYSDEVICENAME*/	"IBM 4610 SureMark SST POS Printer - RS232Connect"},

		{"UNKNOWN_KEY",
							/*UNKNOWN			*/	"Unknown"},

		{"DEVICE_WRITE_FAILURE_KEY",
							/*DEVICEWRITEFAIL	*/	"Device Write Failure"},

		{"COVER_OPEN_KEY",
							/*COVEROPEN		*/	"Cover Open"},

		{"TRANSPORT_ERROR_KEY",
							/*TRANSPORTERROR	*/	"Transport Error"},

		{"PRINT_HEAD_OPEN_KEY",
							/*PRINTHEADOPEN		*/	"Print Head Open"},

		{"JOURNAL_PAPER_ERROR_KEY",
							/*JOURNALPAPERERROR	*/	"Journal Paper Error"},
							
		{"JOURNAL_PRINT_HEAD_OPEN_KEY",
							/*JOURNALPRINTHEADOPEN*/	"Journal Print Head Open"},
		
		{"DOCUMENT_INSERTED_KEY",
							/*DOCUMENTINSERTED	*/	"Document Inserted"},
		
		{"DOCUMENT_NOT_INSERTED_KEY",
							/*DOCUMENTNOTINSERTED*/	"Document not inserted"},
		
		{"DOCUMENT_NOT_READY_KEY",
							/*DOCUMENTNOTREADY	*/	"Document not ready"},
		
		{"DOCUMENT_NOT_EJECTED_KEY",
							/*DOCUMENTNOTEJECTED*/	"Document not ejected"},
		
		{"MICR_ERROR_KEY",
							/*MICRERROR			*/	"MICR error"},
		
		{"PAPER_ERROR_KEY",
							/*PAPERERROR			*/	"Paper Error"},
		
		{"EEPROM_LOAD_ERROR_KEY",
							/*EEPROMLOADERROR	*/	"EEPROM load error"},
		
		{"EEPROM_FULL_KEY",
							/*EEPROMFULL		*/	"EEPROM full"},
		
		{"INTERNAL_COMMUNICATION_ERROR_KEY",
							/*INTERNALCOMERROR	*/	"Internal communication error"},
		
		{"SLIP_FEED_ERROR_KEY",
							/*SLIPFEEDERROR		*/	"Slip feed error"},
		
		{"STARTUP_ERROR_KEY",
							/*STARTUPERROR		*/	"Startup error"},
		
		{"UNRECOVERABLE_ERROR_KEY",
							/*UNRECOVERABLEERROR*/	"Unrecoverable error"},
		
		{"COMMAND_REJECTED_KEY",
							/*COMMANDREJECTED	*/	"Command Rejected"}
														
  };	
	
}
