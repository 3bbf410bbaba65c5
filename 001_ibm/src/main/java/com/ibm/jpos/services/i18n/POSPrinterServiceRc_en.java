/*
 * English-language string table for the POS printer service, which getBundle selects for locales
 * whose language is en when no more specific bundle matches. It repeats all 32 keys of
 * POSPrinterServiceRc with the same text, so the parent is consulted only for keys that exist in
 * the base alone. getContents returns this class's private static table, and ListResourceBundle
 * reads that table into its lookup map.
 */
package com.ibm.jpos.services.i18n;

/**
 * For an en_US request this bundle sits between POSPrinterServiceRc_en_US and POSPrinterServiceRc,
 * so a key missing from the US table is looked up here first and then in the base.
 */
public class POSPrinterServiceRc_en extends POSPrinterServiceRc {

	/**
	 * Overrides the base getContents so this bundle's map is built from its own table and not from
	 * the base class's table.
	 */
	public Object[][] getContents() {

		return contents;
	}

	/**
	 * Keys must match the base spelling exactly; a misspelled key becomes a separate entry, and
	 * the intended key then resolves from the parent.
	 */
	private static final Object contents[][] = {
		{"IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM Model 3/4 POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM Model 3/4 POS Printer, English Version"
		},
		{"IBMM4_PHYSICAL_DEVICE_NAME_KEY",
		 "IBM Model 3/4 POS Printer"
		},
		{"IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM 4610 SureMark POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM 4610 SureMark POS Printer, English Version"
		},
		{"IBM4610_PHYSICAL_DEVICE_NAME_KEY",
		 "IBM 4610 SureMark POS Printer"
		},
		{"IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM 4689 POS Printer JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
		},
		{"IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY",
		 "IBM 4689 POS Printer, English Version"
		},
		{"IBM4689_PHYSICAL_DEVICE_NAME_KEY",
		 "IBM 4689 POS Printer"
		},
		{"IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
		 "IBM 4610 SureMark POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2000 IBM Corp."
     },
	   {"IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
     "IBM 4610 SureMark POS Printer - RS232Connect, English Version"
     },
		{"IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
		"IBM 4610 SureMark POS Printer - RS232Connect"
		},
		{"UNKNOWN_KEY",
		 "Unknown"
		},
		{"DEVICE_WRITE_FAILURE_KEY",
		 "Device Write Failure"
		},
		{"COVER_OPEN_KEY",
		 "Cover Open"
		},
		{"TRANSPORT_ERROR_KEY",
		 "Transport Error"
		},
		{"PRINT_HEAD_OPEN_KEY",
		 "Print Head Open"
		},
		{"JOURNAL_PAPER_ERROR_KEY",
		 "Journal Paper Error"
		},
		{"JOURNAL_PRINT_HEAD_OPEN_KEY",
		 "Journal Print Head Open"
		},
		{"DOCUMENT_INSERTED_KEY",
		 "Document Inserted"
		},
		{"DOCUMENT_NOT_INSERTED_KEY",
		"Document not inserted"
		},
		{"DOCUMENT_NOT_READY_KEY",
		"Document not ready"
		},
		{"DOCUMENT_NOT_EJECTED_KEY",
		"Document not ejected"
		},
		{"MICR_ERROR_KEY",
		 "MICR error"
		},
		{"PAPER_ERROR_KEY",
		 "Paper Error"
		},
		{"EEPROM_LOAD_ERROR_KEY",
		 "EEPROM load error"
		},
		{"EEPROM_FULL_KEY",
		 "EEPROM full"
		},
		{"INTERNAL_COMMUNICATION_ERROR_KEY",
		 "Internal communication error"
		},
		{"SLIP_FEED_ERROR_KEY",
		"Slip feed error"
		},
		{"STARTUP_ERROR_KEY",
		"Startup error"
		},
		{"UNRECOVERABLE_ERROR_KEY",
		 "Unrecoverable error"
		},
		{"COMMAND_REJECTED_KEY",
		 "Command Rejected"
		}
	};
}
