/*
 * Loads the PrinterMod4DevUtilityRc resource bundle for the default locale once, when this
 * interface is first initialized. It then exposes each looked-up string as a constant field for
 * classes that implement or reference the interface. The bundle field is filled first, and every
 * later field reads one key from it. So all lookups happen together during interface
 * initialization, and their results never change afterward.
 */
package com.ibm.jdiag.devutility.printerMod4;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public interface PrinterMod4DevUtilityMsg
{
  /**
   * Interface fields are implicitly public static final, and this one must stay first because the
   * fields below initialize in textual order and each calls getString on it. The cast requires the
   * bundle found for this base name to be a ListResourceBundle subclass; a properties-file bundle
   * would fail with ClassCastException. Locale.getDefault() is read only once, so a later
   * Locale.setDefault does not change these strings.
   */
  static ListResourceBundle lrb = (ListResourceBundle)ResourceBundle.getBundle("com.ibm.jdiag.i18n.PrinterMod4DevUtilityRc", Locale.getDefault());
  /**
   * Keys are literal strings equal to the constant values in PrinterMod4DevUtilityRcKeys, so
   * renaming a key means changing both files and the bundle. A missing key makes getString throw
   * MissingResourceException, which aborts initialization of the whole interface. Because these
   * values come from method calls they are not compile-time constants, so the first read of any
   * field triggers that initialization.
   */
  static String ALIGNMENT = lrb.getString("ALIGNMENT_KEY");
  static String CENTER_ALIGNMENT = lrb.getString("CENTER_ALIGNMENT_KEY");
  static String CUT_PAPER = lrb.getString("CUT_PAPER_KEY");
  static String DECIMAL_STRING = lrb.getString("DECIMAL_STRING_KEY");
  static String DI_REINSERTION = lrb.getString("DI_REINSERTION_KEY");
  static String DI_TOP_LOAD = lrb.getString("DI_TOP_LOAD_KEY");
  static String ERROR = lrb.getString("ERROR_KEY");
  static String ERROR_TITLE = lrb.getString("ERROR_TITLE_KEY");
  static String HELP = lrb.getString("HELP_KEY");
  static String HEX_STRING = lrb.getString("HEX_STRING_KEY");
  static String INFORMATION = lrb.getString("INFORMATION_KEY");
  static String INPACT_STATION = lrb.getString("INPACT_STATION_KEY");
  static String INSERT_PAPER = lrb.getString("INSERT_PAPER_KEY");
  static String INVALID_ALIGNMENT = lrb.getString("INVALID_ALIGNMENT_KEY");
  static String INVALID_STATION = lrb.getString("INVALID_STATION_KEY");
  static String LEFT_ALIGNMENT = lrb.getString("LEFT_ALIGNMENT_KEY");
  static String NORMAL_WIDTH = lrb.getString("NORMAL_WIDTH_KEY");
  static String NO_PAPER = lrb.getString("NO_PAPER_KEY");
  static String PRINT_TEXT_TITLE = lrb.getString("PRINT_TEXT_TITLE_KEY");
  static String PRINT_TITLE = lrb.getString("PRINT_TITLE_KEY");
  static String RIGHT_ALIGNMENT = lrb.getString("RIGHT_ALIGNMENT_KEY");
  static String SHOW_NUMBERS_IN_MSG = lrb.getString("SHOW_NUMBERS_IN_MSG_KEY");
  static String SPECIFIC_WIDTH = lrb.getString("SPECIFIC_WIDTH_KEY");
  static String STATION = lrb.getString("STATION_KEY");
  static String UNEXPECTED_JPOS_EXCEPTION = lrb.getString("UNEXPECTED_JPOS_EXCEPTION_KEY");
  static String WIDTH = lrb.getString("WIDTH_KEY");
  /**
   * The numbered messages are each read by their own key. The numbers are labels with gaps, not a
   * contiguous range to iterate over.
   */
  static String MSG_1 = lrb.getString("MSG_1_KEY");
  static String MSG_2 = lrb.getString("MSG_2_KEY");
  static String MSG_3 = lrb.getString("MSG_3_KEY");
  static String MSG_4 = lrb.getString("MSG_4_KEY");
  static String MSG_5 = lrb.getString("MSG_5_KEY");
  static String MSG_6 = lrb.getString("MSG_6_KEY");
  static String MSG_7 = lrb.getString("MSG_7_KEY");
  static String MSG_8 = lrb.getString("MSG_8_KEY");
  static String MSG_10 = lrb.getString("MSG_10_KEY");
  static String MSG_11 = lrb.getString("MSG_11_KEY");
  static String MSG_12 = lrb.getString("MSG_12_KEY");
  static String MSG_13 = lrb.getString("MSG_13_KEY");
  static String MSG_14 = lrb.getString("MSG_14_KEY");
  static String MSG_15 = lrb.getString("MSG_15_KEY");
  static String MSG_16 = lrb.getString("MSG_16_KEY");
  static String MSG_17 = lrb.getString("MSG_17_KEY");
  static String MSG_18 = lrb.getString("MSG_18_KEY");
  static String MSG_19 = lrb.getString("MSG_19_KEY");
  static String MSG_21 = lrb.getString("MSG_21_KEY");
  static String MSG_24 = lrb.getString("MSG_24_KEY");
  static String MSG_26 = lrb.getString("MSG_26_KEY");
  static String MSG_32 = lrb.getString("MSG_32_KEY");
  static String MSG_33 = lrb.getString("MSG_33_KEY");
  static String MSG_35 = lrb.getString("MSG_35_KEY");
  static String MSG_36 = lrb.getString("MSG_36_KEY");
  static String MSG_37 = lrb.getString("MSG_37_KEY");
  static String MSG_38 = lrb.getString("MSG_38_KEY");
  static String MSG_41 = lrb.getString("MSG_41_KEY");
  static String MSG_42 = lrb.getString("MSG_42_KEY");
  static String MSG_43 = lrb.getString("MSG_43_KEY");
  static String MSG_45 = lrb.getString("MSG_45_KEY");
  static String MSG_59 = lrb.getString("MSG_59_KEY");
  static String MSG_60 = lrb.getString("MSG_60_KEY");
  static String MSG_62 = lrb.getString("MSG_62_KEY");
  static String MSG_66 = lrb.getString("MSG_66_KEY");
  static String MSG_68 = lrb.getString("MSG_68_KEY");
  static String MSG_69 = lrb.getString("MSG_69_KEY");
  static String MSG_70 = lrb.getString("MSG_70_KEY");
  static String MSG_71 = lrb.getString("MSG_71_KEY");
  static String MSG_72 = lrb.getString("MSG_72_KEY");
  static String MSG_73 = lrb.getString("MSG_73_KEY");
  static String MSG_74 = lrb.getString("MSG_74_KEY");
  static String MSG_79 = lrb.getString("MSG_79_KEY");
  static String MSG_80 = lrb.getString("MSG_80_KEY");
}
