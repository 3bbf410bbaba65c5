/*
 * Holds the text table for the French-suffixed POS printer resources, and getContents returns it
 * as one static array of 53 key/text rows. Eleven groups of three rows come first, one per printer
 * model or connection variant, each giving a service description, a physical device description
 * and a physical device name. Twenty status and error messages follow the END LOCALIZATION marker,
 * worded as in the US-English table. Language tags in the descriptions vary by group: French
 * Version, Francais Version for the RS232Connect groups, and English Version for several others.
 */
package com.ibm.jpos.services.i18n;

/**
 * Localizable resources used in sdiPOSPrinter Service,
 */
public class SdiPOSPrinterServiceRc_fr extends SdiPOSPrinterServiceRc {
  /*
   * (non-Javadoc)
   * 
   * @see java.util.ListResourceBundle#getContents()
   */

  public Object[][] getContents() {
    // Hands back the static array itself rather than a copy, so every call shares the same fixed
    // 53-row table and the method does no other work.
    return contents;
  }

  /**
   * Rows are {key, text} pairs, 11 × 3 = 33 model rows plus 20 status rows. Unlike the US-English
   * printer table, this one has a group for the SST model without RS232Connect. Its three keys,
   * whose prefix ends in SST with no _JCOMM, resolve here but have no row there. Prefixes that
   * differ only by an underscore before the E name two separate groups with separate texts. The
   * _JCOMM groups are the RS232Connect variants, and their texts say so. Every model group uses
   * the same three key suffixes, so a new model in this shape takes three rows.
   */
  private static final Object[][] contents = {
// LOCALIZE THIS
      { "IBMM3F_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM Model 3F Fiscal POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBMM3F_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM Model 3F Fiscal POS Printer, French Version" },
      { "IBMM3F_PHYSICAL_DEVICE_NAME_KEY",
          "IBM Model 3F Fiscal POS Printer" },
      { "IBMM4_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM Model 3/4 POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBMM4_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM Model 3/4 POS Printer, French Version" },
      { "IBMM4_PHYSICAL_DEVICE_NAME_KEY",
          "IBM Model 3/4 POS Printer" },
      { "IBM4610_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBM4610_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark POS Printer, French Version" },
      { "IBM4610_PHYSICAL_DEVICE_NAME_KEY",
          "IBM 4610 SureMark POS Printer" },
      { "IBM4610E_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM 4610 Enhanced SureMark POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBM4610E_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM 4610 Enhanced SureMark POS Printer, English Version" },
      { "IBM4610E_PHYSICAL_DEVICE_NAME_KEY",
          "IBM 4610 Enhanced SureMark POS Printer" },
      { "IBMSureone_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM SureOne POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBMSureone_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM SureOne POS Printer, English Version" },
      { "IBMSureone_PHYSICAL_DEVICE_NAME_KEY",
          "IBM SureOne POS Printer" },

      { "IBM4610SST_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM 4610 SST SureMark POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBM4610SST_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM 4610 SST SureMark POS Printer, English Version" },
      { "IBM4610SST_PHYSICAL_DEVICE_NAME_KEY",
          "IBM 4610 SST SureMark POS Printer" },
      { "IBM4689_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM 4689 POS Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBM4689_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM 4689 POS Printer, French Version" },
      { "IBM4689_PHYSICAL_DEVICE_NAME_KEY",
          "IBM 4689 POS Printer" },
      { "IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark POS Printer - RS232Connect, Francais Version" },
      { "IBM4610_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
          "IBM 4610 SureMark POS Printer - RS232Connect" },

      { "IBM4610_E_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark Enhanced POS Printer - JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBM4610_E_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark Enhanced POS Printer - English Version" },
      { "IBM4610_E_PHYSICAL_DEVICE_NAME_KEY",
          "IBM 4610 SureMark Enhanced POS Printer" },

      { "IBM4610E_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBM4610E_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark Enhanced POS Printer - RS232Connect, Francais Version" },
      { "IBM4610E_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
          "IBM 4610 SureMark Enhanced POS Printer - RS232Connect" },

      { "IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark SST POS Printer - RS232Connect, JavaPOS Service Driver, (C) 1997-2004 IBM Corp." },
      { "IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION_KEY",
          "IBM 4610 SureMark SST POS Printer - RS232Connect, Francais Version" },
      { "IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME_KEY",
          "IBM 4610 SureMark SST POS Printer - RS232Connect" },

      // END LOCALIZATION
      { "UNKNOWN_KEY", "Unknown" },
      { "DEVICE_WRITE_FAILURE_KEY",
          "Device Write Failure" },
      { "COVER_OPEN_KEY", "Cover Open" },
      { "TRANSPORT_ERROR_KEY", "Transport Error" },
      { "PRINT_HEAD_OPEN_KEY", "Print Head Open" },
      { "JOURNAL_PAPER_ERROR_KEY",
          "Journal Paper Error" },
      { "JOURNAL_PRINT_HEAD_OPEN_KEY",
          "Journal Print Head Open" },
      { "DOCUMENT_INSERTED_KEY", "Document Inserted" },
      { "DOCUMENT_NOT_INSERTED_KEY",
          "Document not inserted" },
      { "DOCUMENT_NOT_READY_KEY", "Document not ready" },
      { "DOCUMENT_NOT_EJECTED_KEY",
          "Document not ejected" },
      { "MICR_ERROR_KEY", "MICR error" },
      { "PAPER_ERROR_KEY", "Paper Error" },
      { "EEPROM_LOAD_ERROR_KEY", "EEPROM load error" },
      { "EEPROM_FULL_KEY", "EEPROM full" },
      { "INTERNAL_COMMUNICATION_ERROR_KEY",
          "Internal communication error" },
      { "SLIP_FEED_ERROR_KEY", "Slip feed error" },
      { "STARTUP_ERROR_KEY", "Startup error" },
      { "UNRECOVERABLE_ERROR_KEY",
          "Unrecoverable error" },
      { "COMMAND_REJECTED_KEY", "Command Rejected" } };
}
