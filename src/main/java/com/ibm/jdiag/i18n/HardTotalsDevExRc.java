package com.ibm.jdiag.i18n;

import java.util.ListResourceBundle;

//**************************************************************** 
//
// HardTotals exerciser resource bundle.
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
public class HardTotalsDevExRc extends ListResourceBundle
{
  /**
   * This is the base table for this family. ResourceBundle.getBundle falls back to it when no
   * locale-specific class matches. It also makes it the parent of the _en and _en_US bundles, so
   * only keys those tables leave out are read from here. Both of those tables currently list all
   * the same keys, so for English locales the text here is never shown. An English wording change
   * must therefore be made in all three tables. A null key or value throws NullPointerException
   * when the map is built, and a repeated key keeps only its last row.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array, which the bundle copies into its map on first lookup. The
    // preamble value is an HTML fragment with tags and &nbsp; entities, so translations must keep
    // the markup balanced. The table is private, so subclasses cannot reuse it and each one
    // carries a full table of its own.
    return contents;
  }

  // Resource keys (DO NOT LOCALIZE)
  public static final String ERROR_CLAIMING_OR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY = "ERROR_CLAIMING_OR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY";
  public static final String ERROR_DISABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY = "ERROR_DISABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY";
  public static final String ERROR_DISABLING_OR_RELEASING_JAVAPOS_HARDTOTALS_SERVICE_KEY = "ERROR_DISABLING_OR_RELEASING_JAVAPOS_HARDTOTALS_SERVICE_KEY";
  public static final String ERROR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY = "ERROR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY";
  public static final String ERROR_MULTITPLE_FILE_SUPPORT_NOT_YET_SUPPORTED_MSG_KEY = "ERROR_MULTITPLE_FILE_SUPPORT_NOT_YET_SUPPORTED_MSG_KEY";
  public static final String ERROR_OPENING_JAVAPOS_HARDTOTALS_SERVICE_KEY = "ERROR_OPENING_JAVAPOS_HARDTOTALS_SERVICE_KEY";
  public static final String ERROR_READING_TOTALS_CONTENTS_MSG_KEY = "ERROR_READING_TOTALS_CONTENTS_MSG_KEY";
  public static final String FREE_LABEL_STRING_KEY = "FREE_LABEL_STRING_KEY";
  public static final String HARDTOTALS_CONTENTS_DEVEXSTEP_DESCRIPTION_KEY = "HARDTOTALS_CONTENTS_DEVEXSTEP_DESCRIPTION_KEY";
  public static final String HARDTOTALS_CONTENTS_DEVEXSTEP_TITLE_KEY = "HARDTOTALS_CONTENTS_DEVEXSTEP_TITLE_KEY";
  public static final String HARDTOTALS_CONTENTS_TEST_MSG_STRING_KEY = "HARDTOTALS_CONTENTS_TEST_MSG_STRING_KEY";
  public static final String HARDTOTALS_CONTENTS_TITLE_STRING_KEY = "HARDTOTALS_CONTENTS_TITLE_STRING_KEY";
  public static final String HARDTOTALS_EXERCISER_PREAMBLE_TEXT_KEY = "HARDTOTALS_EXERCISER_PREAMBLE_TEXT_KEY";
  public static final String HARDTOTALS_EXERCISER_TITLE_TEXT_KEY = "HARDTOTALS_EXERCISER_TITLE_TEXT_KEY";
  public static final String HARDTOTALS_READWRITE_DEVEXSTEP_DESCRIPTION_KEY = "HARDTOTALS_READWRITE_DEVEXSTEP_DESCRIPTION_KEY";
  public static final String HARDTOTALS_READWRITE_DEVEXSTEP_TITLE_KEY = "HARDTOTALS_READWRITE_DEVEXSTEP_TITLE_KEY";
  public static final String IBM_HARDTOTALS_DEVICE_NAME_KEY = "IBM_HARDTOTALS_DEVICE_NAME_KEY";
  public static final String JAVAPOS_ERROR_MSG_KEY = "JAVAPOS_ERROR_MSG_KEY";
  public static final String REFRESH_INFO_BUTTON_LABEL_STRING_KEY = "REFRESH_INFO_BUTTON_LABEL_STRING_KEY";
  public static final String SIZE_LABEL_STRING_KEY = "SIZE_LABEL_STRING_KEY";
  public static final String TOTALS_CONTENTS_NOT_SET_STRING_KEY = "TOTALS_CONTENTS_NOT_SET_STRING_KEY";
  public static final String TOTALS_CONTENTS_SET_STRING_KEY = "TOTALS_CONTENTS_SET_STRING_KEY";
  public static final String USED_LABEL_STRING_KEY = "USED_LABEL_STRING_KEY";

  // resources array
  private static final Object[][] contents = {

    // LOCALIZE THIS

    // DO NOT LOCALIZE THIS: This is the resource key, be sure to keep it unique
    {"HARDTOTALS_EXERCISER_TITLE_TEXT_KEY",
     // LOCALIZE THIS: Title for the HardTotals exerciser!
     "HardTotals Exerciser"},

    // LOCALIZE THIS
    {"HARDTOTALS_EXERCISER_PREAMBLE_TEXT_KEY",
     "<body><p>This test will exercise the" +
     "<b> IBM HardTotals</b> to be sure that it can communicate with the terminal." +
     "</p><p>The test is separated into three parts:</p>" +
     "<ul>" +
     "<li><b><u><i>Step 1</i></u></b>: " +
     "<b>The HardTotals Contents Test&nbsp; </b>" +
     "opens and claims the HardTotals." +
     "</li>" +
     "<li><b><u><i>Step 2</i></u></b>: The exerciser reads " +
     "the contents of the HardTotals, indicates the status of the read, and displays the data." +
     "</li>" +
     "<li><b><u><i>Step 3</i></u></b>: Displays <b>Results </b>" +
     "of the test." +
     "</li>" +
     "</ul>" +
     "<p>&nbsp;&nbsp; &nbsp;&nbsp; </p>" +
     "</body>"},

     // LOCALIZE THIS
    {"IBM_HARDTOTALS_DEVICE_NAME_KEY",
     // LOCALIZE THIS: Name of the HardTotals device that this exerciser controls
     "IBM HardTotals"},

    // LOCALIZE THIS
    {"JAVAPOS_ERROR_MSG_KEY",
     // LOCALIZE THIS: Message to tell user an error occured within JavaPOS

     "An error has occured in JavaPOS."},

    // LOCALIZE THIS
    {"HARDTOTALS_CONTENTS_DEVEXSTEP_TITLE_KEY",
     // LOCALIZE THIS: Title of this step of the IBMHardTotalsDevEx
     "HardTotals Contents"},

    // LOCALIZE THIS
    {"HARDTOTALS_CONTENTS_DEVEXSTEP_DESCRIPTION_KEY",
     // LOCALIZE THIS: Description of this step of the IBMHardTotalsDevEx
     "Shows the size and contents of the HardTotals"},

    // LOCALIZE THIS
    {"ERROR_OPENING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured opening the HardTotals device
     "ERROR: Could not open HardTotals device!"},

    // LOCALIZE THIS
    {"ERROR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured enabling the HardTotals device!
     "ERROR: Could not enable HardTotals device!"},

    // LOCALIZE THIS
    {"ERROR_DISABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured disabling the HardTotals device!
     "ERROR: Could not disable HardTotals device!"},

    // LOCALIZE THIS
    {"ERROR_CLAIMING_OR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured claiming or enabling the HardTotals device!
     "ERROR: Could not claim or enable HardTotals device!"},

    // LOCALIZE THIS
    {"ERROR_DISABLING_OR_RELEASING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured disabling or releasing the HardTotals device!
     "ERROR: Could not disable or release HardTotals device!"},

    // LOCALIZE THIS
    {"ERROR_MULTITPLE_FILE_SUPPORT_NOT_YET_SUPPORTED_MSG_KEY",
     // LOCALIZE THIS: Message to show if a multiple file JavaPOS file set is put in,
     // and we currently don't support this!
     "ERROR: Multiple file in HardTotals not yet supported by IBM POS Device Diagnostics!"},

    // LOCALIZE THIS
    {"SIZE_LABEL_STRING_KEY",
     // LOCALIZE THIS: Title for the HardTotals size
     "Size (bytes):"},

    // LOCALIZE THIS
    {"FREE_LABEL_STRING_KEY",
     // LOCALIZE THIS: Title for the HardTotals free space
     "Free space (bytes):"},

    // LOCALIZE THIS
    {"USED_LABEL_STRING_KEY",
     // LOCALIZE THIS: Title for the HardTotals used space
     "Used space (bytes):"},

    // LOCALIZE THIS
    {"HARDTOTALS_CONTENTS_TITLE_STRING_KEY",
     // LOCALIZE THIS: Title for the HardTotals contents
     "Contents"},

    // LOCALIZE THIS
    {"HARDTOTALS_CONTENTS_TEST_MSG_STRING_KEY",
     // LOCALIZE THIS: Message to show for the HardTotals contents test
     "Shows the current information on the HardTotals and its contents"},

    // LOCALIZE THIS
    {"REFRESH_INFO_BUTTON_LABEL_STRING_KEY",
     // LOCALIZE THIS: Refresh HardTotals Info Button
     "Refresh Info"},

    // LOCALIZE THIS
    {"ERROR_READING_TOTALS_CONTENTS_MSG_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured trying to read the totals contents
           "ERROR while reading totals contents!"},

    // LOCALIZE THIS
    {"HARDTOTALS_READWRITE_DEVEXSTEP_TITLE_KEY",
     // LOCALIZE THIS: Title of this step of the IBMHardTotalsDevEx
     "HardTotals Read/Write Test"},

    // LOCALIZE THIS
    {"HARDTOTALS_READWRITE_DEVEXSTEP_DESCRIPTION_KEY",
     // LOCALIZE THIS: Description of this step of the IBMHardTotalsDevEx
     "Tries to read and write to the HardTotals area"},

    // LOCALIZE THIS
    {"TOTALS_CONTENTS_NOT_SET_STRING_KEY",
     // LOCALIZE THIS: String to show if the HardTotals contents was not set correctly
     "Could Not Read HardTotals"},

    // LOCALIZE THIS
    {"TOTALS_CONTENTS_SET_STRING_KEY",
     // LOCALIZE THIS: String to show if the HardTotals contents was set correctly
     "Read HardTotals OK"}

  };

}
