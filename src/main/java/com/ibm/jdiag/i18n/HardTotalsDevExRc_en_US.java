package com.ibm.jdiag.i18n;

/**
 * Most specific table, chosen by getBundle for the en_US locale ahead of the _en and base tables.
 * As with _en, inheritance does not merge rows. Fallback comes only from the parent chain that
 * getBundle builds.
 */
public class HardTotalsDevExRc_en_US extends HardTotalsDevExRc_en
{
  /**
   * Defines every key the _en table does, so for en_US no row from _en or the base is reached. An
   * English wording change made only in those tables has no effect here.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself; the bundle copies its rows once on first lookup.
    return contents;
  }

  /**
   * The preamble differs from the _en version only by a space after "<ul>", which HTML rendering
   * ignores. The other values match _en word for word.
   */
  private static final Object[][] contents = {

    // LOCALIZE THIS
    // preamble
    {"HARDTOTALS_EXERCISER_PREAMBLE_TEXT_KEY", 
     "<body><p>This test will exercise the" +
     "<b> IBM HardTotals</b> to be sure that it can communicate with the terminal." +
     "</p><p>The test is separated into three parts:</p>" +
     "<ul> " +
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

    // title
    {"HARDTOTALS_EXERCISER_TITLE_TEXT_KEY", "HardTotals Exerciser"},

    // name
    {"IBM_HARDTOTALS_DEVICE_NAME_KEY", "IBM HardTotals"},

    // error message
    {"JAVAPOS_ERROR_MSG_KEY", "An error has occured in JavaPOS."},

    {"HARDTOTALS_CONTENTS_DEVEXSTEP_TITLE_KEY",
     // LOCALIZE THIS: Title of this step of the IBMHardTotalsDevEx
     "HardTotals Contents"},

     {"HARDTOTALS_CONTENTS_DEVEXSTEP_DESCRIPTION_KEY",
     // LOCALIZE THIS: Description of this step of the IBMHardTotalsDevEx
     "Shows the size and contents of the HardTotals"},

    {"ERROR_OPENING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured opening the HardTotals device
     "ERROR: Could not open HardTotals device!"},

    {"ERROR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured enabling the HardTotals device!
     "ERROR: Could not enable HardTotals device!"},

    {"ERROR_DISABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured disabling the HardTotals device!
     "ERROR: Could not disable HardTotals device!"},

    {"ERROR_CLAIMING_OR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured claiming or enabling the HardTotals device!
     "ERROR: Could not claim or enable HardTotals device!"},

    {"ERROR_DISABLING_OR_RELEASING_JAVAPOS_HARDTOTALS_SERVICE_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured disabling or releasing the HardTotals device!
     "ERROR: Could not disable or release HardTotals device!"},

    {"ERROR_MULTITPLE_FILE_SUPPORT_NOT_YET_SUPPORTED_MSG_KEY",
     // LOCALIZE THIS: Message to show if a multiple file JavaPOS file set is put in,
     // and we currently don't support this!
     "ERROR: Multiple file in HardTotals not yet supported by IBM POS Device Diagnostics!"},

    {"SIZE_LABEL_STRING_KEY",
     // LOCALIZE THIS: Title for the HardTotals size
     "Size (bytes):"},

    {"FREE_LABEL_STRING_KEY",
     // LOCALIZE THIS: Title for the HardTotals free space
     "Free space (bytes):"},

    {"USED_LABEL_STRING_KEY",
     // LOCALIZE THIS: Title for the HardTotals used space
     "Used space (bytes):"},

    {"HARDTOTALS_CONTENTS_TITLE_STRING_KEY",
     // LOCALIZE THIS: Title for the HardTotals contents
     "Contents"},

    {"HARDTOTALS_CONTENTS_TEST_MSG_STRING_KEY",
     // LOCALIZE THIS: Message to show for the HardTotals contents test
     "Shows the current information on the HardTotals and its contents"},

    {"REFRESH_INFO_BUTTON_LABEL_STRING_KEY",
     // LOCALIZE THIS: Refresh HardTotals Info Button
     "Refresh Info"},

    {"ERROR_READING_TOTALS_CONTENTS_MSG_KEY",
     // LOCALIZE THIS: Message to tell user if an error occured trying to read the totals contents
      "ERROR while reading totals contents!"},

    {"HARDTOTALS_READWRITE_DEVEXSTEP_TITLE_KEY",
     // LOCALIZE THIS: Title of this step of the IBMHardTotalsDevEx
     "HardTotals Read/Write Test"},

    {"HARDTOTALS_READWRITE_DEVEXSTEP_DESCRIPTION_KEY",
     // LOCALIZE THIS: Description of this step of the IBMHardTotalsDevEx
     "Tries to read and write to the HardTotals area"},

    {"TOTALS_CONTENTS_NOT_SET_STRING_KEY",
     // LOCALIZE THIS: String to show if the HardTotals contents was not set correctly
     "Could Not Read HardTotals"},

    {"TOTALS_CONTENTS_SET_STRING_KEY",
     // LOCALIZE THIS: String to show if the HardTotals contents was set correctly
     "Read HardTotals OK"},
  };
}
