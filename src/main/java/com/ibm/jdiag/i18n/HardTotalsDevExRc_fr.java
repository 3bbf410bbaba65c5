/*
 * Supplies the French-locale message table for the HardTotals exerciser as key/value rows. Each
 * key is a constant inherited from HardTotalsDevExRc and each value is the display text.
 * getContents returns this one static array, so every string for this locale comes from it and a
 * key left out here has no text in this table.
 */
package com.ibm.jdiag.i18n;

/**
 * Extending HardTotalsDevExRc lets the table use its key constants unqualified; the _fr suffix
 * marks the locale this table serves.
 */
public class HardTotalsDevExRc_fr extends HardTotalsDevExRc
{
        /**
         * Returns the shared static array itself, not a copy, so all callers see the same rows.
         */
        public Object[][] getContents() {
          return contents;
        }

        /**
         * Each row is exactly two elements, key first and text second. The preamble is joined at
         * compile time with \n breaks into a numbered list of three steps: show size and contents,
         * read and write the area, then restore the original contents. The trailing comma after
         * the last row is legal Java and adds no empty row.
         */
        private static final Object[][] contents =
        {
                { HARDTOTALS_EXERCISER_PREAMBLE_TEXT_KEY, "This test will exercise the IBM HardTotals.\n"
                                                            + "The test is divided in 3 parts:\n"
                                                            + " 1) Display size and current contents of HardTotals area\n"
                                                            + " 2) Try to read and write to HardTotals area\n"
                                                            + " 3) Restore HardTotals content to original state"},
                { HARDTOTALS_EXERCISER_TITLE_TEXT_KEY, "HardTotals Exerciser"},
                { IBM_HARDTOTALS_DEVICE_NAME_KEY, "IBM HardTotals"},
                { JAVAPOS_ERROR_MSG_KEY,"An error has occured in JavaPOS."},
                { HARDTOTALS_CONTENTS_DEVEXSTEP_TITLE_KEY, "HardTotals Contents"},
                { HARDTOTALS_CONTENTS_DEVEXSTEP_DESCRIPTION_KEY, "Shows the size and contents of the HardTotals"},
                { ERROR_OPENING_JAVAPOS_HARDTOTALS_SERVICE_KEY, "ERROR: Could not open HardTotals device!"},
                { ERROR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY, "ERROR: Could not enable HardTotals device!"},
                { ERROR_DISABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY, "ERROR: Could not disable HardTotals device!"},
                { ERROR_CLAIMING_OR_ENABLING_JAVAPOS_HARDTOTALS_SERVICE_KEY,
                      "ERROR: Could not claim or enable HardTotals device!"},
                { ERROR_DISABLING_OR_RELEASING_JAVAPOS_HARDTOTALS_SERVICE_KEY,
                     "ERROR: Could not disable or release HardTotals device!"},
                { ERROR_MULTITPLE_FILE_SUPPORT_NOT_YET_SUPPORTED_MSG_KEY,
         	          "ERROR: Multiple file in HardTotals not yet supported by IBM POS Device Diagnostics!" },
                { SIZE_LABEL_STRING_KEY,"Size (bytes):" },
                { FREE_LABEL_STRING_KEY,"Free space (bytes):" },
                { USED_LABEL_STRING_KEY,"Used space (bytes):" },
                { HARDTOTALS_CONTENTS_TITLE_STRING_KEY,"Contents" },
                { HARDTOTALS_CONTENTS_TEST_MSG_STRING_KEY,
                                  "Shows the current information on the HardTotals and its contents" },
                { REFRESH_INFO_BUTTON_LABEL_STRING_KEY, "Refresh Info" },
                { HARDTOTALS_READWRITE_DEVEXSTEP_TITLE_KEY, "HardTotals Read/Write Test"},
                { HARDTOTALS_READWRITE_DEVEXSTEP_DESCRIPTION_KEY, "Tries to read and write to the HardTotals area"},
                { ERROR_READING_TOTALS_CONTENTS_MSG_KEY, "ERROR while reading totals contents!" },
                { TOTALS_CONTENTS_NOT_SET_STRING_KEY, "Could Not Read HardTotals" },
                { TOTALS_CONTENTS_SET_STRING_KEY, "Read HardTotals OK" },
        };
}
