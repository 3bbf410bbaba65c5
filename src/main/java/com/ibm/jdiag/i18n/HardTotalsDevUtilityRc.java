package com.ibm.jdiag.i18n;

import java.util.ListResourceBundle;

//**************************************************************** 
//
// HardTotals VPD utility resource bundle.
//
//
 
// Standard Resource Bundle format:
// RB{
// name    resource 
// ---------------------------- 
// <name>  <res>; 
//            :
//         <res>; 
// };  
//  
public class HardTotalsDevUtilityRc extends ListResourceBundle
{
  /**
   * Table for the VPD utility. Several messages spell out input limits: a box serial or type/model
   * of 7 letters or digits, a production week from 1 to 52, and a year of 1999 or later. They are
   * plain text, so any change to those limits has to be repeated here by hand.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself. ListResourceBundle copies it into its map on first
    // lookup, throwing NullPointerException for a null key or value. A repeated key keeps only its
    // last row. Generic keys such as HELP_LABEL_KEY and WARNING_KEY only need to be unique within
    // this bundle, so the same names in other bundles do not clash.
    return contents;
  }

  // resources array
  private static final Object[][] contents = {

    // LOCALIZE THIS

    {"ERROR_READING_VPD_INFO_MSG_KEY",
     // LOCALIZE THIS: Message used if some sort of error occurs while reading VPD information!
     "Error reading VPD information from Hardtotals"},

    {"ERROR_WRITING_VPD_INFO_MSG_KEY",
     // LOCALIZE THIS: Message used if some sort of error occurs while writing VPD information!
     "Error writing VPD information to Hardtotals"},

    {"HARDTOTALS_IS_NOT_USB_MSG_KEY",
     // LOCALIZE THIS: Message used if hardtotals is not a USB device, and no VPD info exists!
     "HardTotals is not a USB device, no VPD info available!"},

    {"NUMBER_FORMAT_EXCEPTION_MSG_KEY",
     // LOCALIZE THIS: Message used if a number format exception was caught (was caught from reading a bad VPD field)
     "Bad number format in VPD field!"},

    {"INVALID_VPD_HEADER1_DATA_VALUE_MSG_KEY",
     // LOCALIZE THIS: Message used if header1 data is not correct
     "Header1 data is invalid!"},

    {"INVALID_VPD_HEADER2_DATA_VALUE_MSG_KEY",
     // LOCALIZE THIS: Message used if header2 data is not correct
     "Header2 data is invalid!"},

    {"INVALID_VPD_SIGNATURE_DATA_VALUE_MSG_KEY",
     // LOCALIZE THIS: Message used if signature data is not correct
     "Signature data is invalid!"},

    {"INVALID_VPD_LENGTH_DATA_VALUE_MSG_KEY",
     // LOCALIZE THIS: Message used if VPD length data is not correct
     "Length data is invalid!"},

    {"INVALID_BOXSERIAL_DATA_VALUE_MSG_KEY",
     // LOCALIZE THIS: Message used if VPD box serial data is not correct
     "Box serial data is invalid (needs to be letters or digits)!"},

    {"INVALID_BOXSERIAL_DATA_VALUE_LENGTH_MSG_KEY",
     // LOCALIZE THIS: Message used if VPD box serial data is not correct
     "Box serial data is invalid length!"},

    {"INVALID_BOXSERIAL_MSG_KEY",
     // LOCALIZE THIS: Message used if box serial data is invalid
     "Box serial needs to be 7 alpha-numeric characters (a-zA-Z0-9)"},

    // LOCALIZE THIS: Title and label key's for the VPDPanel
    {"VPD_PANEL_TITLE_KEY", "Vital Product Data"},
    {"CURRENT_VPD_PANEL_TITLE_KEY", "Current VPD"},
    {"REFRESH_VPD_LABEL_KEY", "Refresh"},
    {"ERASE_VPD_LABEL_KEY", "Erase"},
    {"EDIT_VPD_LABEL_KEY", "Edit"},
    {"UPDATE_VPD_LABEL_KEY", "Update"},
    {"HELP_LABEL_KEY", "Help"},
    {"HEADER1_LABEL_KEY", "Header1:"},
    {"HEADER2_LABEL_KEY", "Header2:"},
    {"SIGNATURE_LABEL_KEY", "Signature:"},
    {"LENGTH_LABEL_KEY", "Length:"},
    {"TYPE_MODEL_LABEL_KEY", "Type/Model:"},
    {"BOX_SERIAL_LABEL_KEY", "Box serial#:"},
    {"PRODUCTIONDATE_LABEL_KEY", "Production Date:"},
    {"PRODUCTIONDATE_WEEK_LABEL_KEY", "week"},
    {"PRODUCTIONDATE_YEAR_LABEL_KEY", "year"},
    {"CHECKSUM_LABEL_KEY", "Checksum:"},
    {"ERROR_READING_VPD_DATA_TITLE_MSG_KEY", "Error reading VPD"},
    {"ERROR_ERASING_VPD_DATA_TITLE_MSG_KEY", "Error erasing VPD"},
    {"ERROR_WRITING_VPD_DATA_TITLE_MSG_KEY", "Error writing VPD"},

    // LOCALIZE THIS
    {"INVALID_TYPEMODEL_MSG_KEY",
     "Type model needs to be 7 alpha-numeric characters (a-zA-Z0-9)"},
    {"INVALID_PRODUCTION_DATE_WEEK_MSG_KEY",
     "Production date week needs to be between 1 and 52"},
    {"INVALID_PRODUCTION_DATE_YEAR_MSG_KEY",
     "Production date year needs to be >= 1999"},
    {"CANCEL_VPD_LABEL_KEY", "Cancel"},

    {"MODEL_TYPE_NUMBER_NOT_RECOGNIZED_ERROR_KEY",
     // LOCALIZE THIS: Message stating that the model type number has not been recognized.
     "Model Type Number not recognized."},

    {"CONSTRUCTION_ERROR_KEY",
     // LOCALIZE THIS:
     // Error message which is sent when there is an error in the construction of the arraylist 
     // of model type number information.
     //
     "An Error occured while getting the Model information."},

    {"WARNING_KEY",
     // LOCALIZE THIS
     // Title of Warning dialog
     //
     "Warning"},

  };

}
