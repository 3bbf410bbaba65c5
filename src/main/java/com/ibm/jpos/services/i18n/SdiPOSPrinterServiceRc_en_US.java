/*
 * Supplies the US-English strings for the POS printer service as a fixed table of key/text pairs
 * that getContents hands back on every call. The first block gives each printer model and
 * connection variant three texts, under keys ending in _DEVICE_SERVICE_DESCRIPTION_KEY,
 * _PHYSICAL_DEVICE_DESCRIPTION_KEY and _PHYSICAL_DEVICE_NAME_KEY. The block after the END
 * LOCALIZATION marker maps device status and error keys to short messages. Nothing changes after
 * class loading, since the only data is one static final array.
 */
package com.ibm.jpos.services.i18n;

/**
 * Overrides only getContents from the English printer resource class it extends, so what that
 * method returns here is solely this class's own array.
 */
public class SdiPOSPrinterServiceRc_en_US extends SdiPOSPrinterServiceRc_en {
    /**
     * Answers with this class's static table rather than the parent's, so rows that exist only in
     * the parent class are not part of the result.
     */
    public Object[][] getContents() {
	// Returns the array object itself, not a copy, so every call and every instance get the same
	// 53 rows: 33 model rows followed by 20 status rows.
	return contents;
    }

	private static final Object[][] contents = {
		//LOCALIZE THIS
		{"IBMM3F_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM Model 3F Fiscal POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBMM3F_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM Model 3F Fiscal POS Printer, English Version"},
		{"IBMM3F_PHYSICAL_DEVICE_NAME_KEY",
		"IBM Model 3F Fiscal POS Printer"},
		{"IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM Model 3/4 POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM Model 3/4 POS Printer, English-US Version"},
		{"IBMM4_PHYSICAL_DEVICE_NAME_KEY",
		"IBM Model 3/4 POS Printer"},
		{"IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark POS Printer, English-US Version"},
		{"IBM4610_PHYSICAL_DEVICE_NAME_KEY",
		"IBM 4610 SureMark POS Printer"},
		{"IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM 4610 Enhanced SureMark POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM 4610 Enhanced SureMark POS Printer, English Version"},
		{"IBM4610E_PHYSICAL_DEVICE_NAME_KEY",
		"IBM 4610 Enhanced SureMark POS Printer"},
		{"IBMSureone_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM SureOne POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBMSureone_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM SureOne POS Printer, English Version"},
		{"IBMSureone_PHYSICAL_DEVICE_NAME_KEY",
		"IBM SureOne POS Printer"},
		{"IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark POS Printer, English-US Version"},
		{"IBM4610_PHYSICAL_DEVICE_NAME_KEY",
		"IBM 4610 SureMark POS Printer"},
		{"IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM 4689 POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM 4689 POS Printer, English Version"},
		{"IBM4689_PHYSICAL_DEVICE_NAME_KEY",
		"IBM 4689 POS Printer"},
		{"IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark POS Printer - RS232Connect, English Version"},
		{"IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
		"IBM 4610 SureMark POS Printer - RS232Connect"},

		{"IBM4610_E_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark Enhanced POS Printer - JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBM4610_E_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark Enhanced POS Printer - English Version"},
		{"IBM4610_E_PHYSICAL_DEVICE_NAME_KEY",
		"IBM 4610 SureMark Enhanced POS Printer"},

        {"IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark Enhanced POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
		{"IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		"IBM 4610 SureMark Enhanced POS Printer - RS232Connect, English Version"},
		{"IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
		"IBM 4610 SureMark Enhanced POS Printer - RS232Connect"},

    {"IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
    "IBM 4610 SureMark SST POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2004 IBM Corp."},
    {"IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
    "IBM 4610 SureMark SST POS Printer - RS232Connect, English Version"},
    {"IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
    "IBM 4610 SureMark SST POS Printer - RS232Connect"},
		//END LOCALIZATION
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
		{"COMMAND_REJECTED_KEY", "Command Rejected"}
	};
}
