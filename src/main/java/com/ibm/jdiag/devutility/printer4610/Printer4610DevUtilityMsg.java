/*
 * Loads one localized string table and exposes each of its entries as a named String constant. The
 * bundle field comes first, and every later constant reads from it in declaration order. All
 * lookups happen together when the interface is first initialized, which is on the first read of
 * any of its fields. The values are fixed to the default locale at that moment, so a later change
 * to the default locale does not change them. If the bundle or any key is missing, initialization
 * stops and none of the constants can be used.
 */
package com.ibm.jdiag.devutility.printer4610;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * This class contains the panel and message constants for the
 * 4610 Printer Development Utility
 */
public interface Printer4610DevUtilityMsg
{

  /**
   * Interface fields are implicitly public, static and final, so this one bundle is shared by
   * every reader. It must stay declared above the constants that read it, because fields
   * initialize in textual order. getBundle throws MissingResourceException when no matching bundle
   * exists for the name. The cast throws ClassCastException if the bundle found is some other
   * kind, such as a properties-based one. Either failure surfaces as ExceptionInInitializerError
   * on the first access to any field.
   */
  static final ListResourceBundle lrb = 
    (ListResourceBundle)ResourceBundle.getBundle ("com.ibm.jdiag.i18n.Printer4610DevUtilityRc", 
						  Locale.getDefault());

// Panel Titles

    public static final String  BITMAPS_TITLE = lrb.getString("BITMAPS_TITLE_KEY");
    /**
     * Each value is whatever the bundle maps to the quoted key. Most names mirror their key with
     * the _KEY suffix dropped. A key only has to exist in the base bundle, because a localized
     * ListResourceBundle falls back to its parent chain when getString misses.
     */
    public static final String  MESSAGES_TITLE = lrb.getString("MESSAGES_TITLE_KEY");
    public static final String  FONTS_TITLE = lrb.getString("FONTS_TITLE_KEY");
    public static final String  DOWNLOAD_TITLE = lrb.getString("DOWNLOAD_TITLE_KEY");
    public static final String  PRINT_TITLE = lrb.getString("PRINT_TITLE_KEY");

// Various

    public static final String  BITMAP_FILE_NAME = lrb.getString("BITMAP_FILE_NAME_KEY");
    public static final String  MESSAGE_FILE_NAME = lrb.getString("MESSAGE_FILE_NAME_KEY");
    public static final String  FONT_FILE_NAME =  lrb.getString("FONT_FILE_NAME_KEY");
    /**
     * These label texts are resolved once for the default locale. Code that needs the same text in
     * another locale cannot reuse them and would have to query a bundle itself.
     */
    public static final String  BITMAP_NUMBER = lrb.getString("BITMAP_NUMBER_KEY");
    public static final String  MESSAGE_NUMBER =  lrb.getString("MESSAGE_NUMBER_KEY");
    public static final String  FONT_NUMBER =  lrb.getString("FONT_NUMBER_KEY");
    public static final String  BROWSE = lrb.getString("BROWSE_KEY");
    public static final String  STATION = lrb.getString("STATION_KEY");
    public static final String  ALIGNMENT = lrb.getString("ALIGNMENT_KEY");
    public static final String  BITMAP_DOWNLOADED = lrb.getString("BITMAP_DOWNLOADED_KEY");
    public static final String  INFORMATION = lrb.getString("INFORMATION_KEY");
    public static final String  ERROR = lrb.getString("ERROR_KEY");
    /**
     * Message texts are returned exactly as stored. Nothing here fills in placeholders or
     * substitutes values, so any formatting is left to the code that displays them.
     */
    public static final String  FILE_DOES_NOT_EXIST = lrb.getString("FILE_DOES_NOT_EXIST_KEY");
    public static final String  BITMAP_TOO_BIG = lrb.getString("BITMAP_TOO_BIG_KEY");
    public static final String  BITMAP_BAD_FORMAT = lrb.getString("BITMAP_BAD_FORMAT_KEY");
    /**
     * The station, alignment, width and code-page choices are plain display strings. Nothing here
     * ties them to numeric device settings, so any mapping from a chosen label to a setting lives
     * with the code that reads them. Comparing against these labels only works within the one
     * locale they were loaded for.
     */
    public static final String  THERMAL_STATION = lrb.getString("THERMAL_STATION_KEY");
    public static final String  INPACT_STATION = lrb.getString("INPACT_STATION_KEY");
    public static final String  LEFT_ALIGNMENT = lrb.getString("LEFT_ALIGNMENT_KEY");
    public static final String  CENTER_ALIGNMENT = lrb.getString("CENTER_ALIGNMENT_KEY");
    public static final String  RIGHT_ALIGNMENT =  lrb.getString("RIGHT_ALIGNMENT_KEY");
    public static final String  INVALID_BITMAP_NUMBER = lrb.getString("INVALID_BITMAP_NUMBER_KEY");
    public static final String  INVALID_BITMAP_WIDTH = lrb.getString("INVALID_BITMAP_WIDTH_KEY");
    /**
     * Like the other error texts, this string is only the message body. The title shown with it,
     * if any, comes from a separate constant such as ERROR.
     */
    public static final String  UNEXPECTED_JPOS_EXCEPTION = lrb.getString("UNEXPECTED_JPOS_EXCEPTION_KEY");
    public static final String  WIDTH = lrb.getString("WIDTH_KEY");
    public static final String  NORMAL_WIDTH = lrb.getString("NORMAL_WIDTH_KEY");
    public static final String  SPECIFIC_WIDTH = lrb.getString("SPECIFIC_WIDTH_KEY");
    public static final String  INVALID_STATION = lrb.getString("INVALID_STATION_KEY");
    public static final String  INVALID_ALIGNMENT = lrb.getString("INVALID_ALIGNMENT_KEY");
    public static final String  INVALID_MESSAGE_NUMBER = lrb.getString("INVALID_MESSAGE_NUMBER_KEY");
    public static final String  BITMAP_PRINTED = lrb.getString("BITMAP_PRINTED_KEY");
    public static final String  MESSAGE_DOWNLOADED = lrb.getString("MESSAGE_DOWNLOADED_KEY");
    public static final String  MESSAGE_PRINTED = lrb.getString("MESSAGE_PRINTED");
    public static final String  FONT_DOWNLOADED = lrb.getString("FONT_DOWNLOADED_KEY");
    public static final String  IO_EXCEPTION = lrb.getString("IO_EXCEPTION_KEY");
    public static final String  THERMAL_CODE_PAGE_1 = lrb.getString("THERMAL_CODE_PAGE_1_KEY ");
    public static final String  THERMAL_CODE_PAGE_2 = lrb.getString("THERMAL_CODE_PAGE_2_KEY");
    public static final String  THERMAL_CODE_PAGE_3 = lrb.getString("THERMAL_CODE_PAGE_3_KEY");
    public static final String  THERMAL_CODE_PAGE_4 = lrb.getString("THERMAL_CODE_PAGE_4_KEY");
    public static final String  INPACT_CODE_PAGE_1 = lrb.getString("INPACT_CODE_PAGE_1_KEY");
    public static final String  INPACT_CODE_PAGE_2 = lrb.getString("INPACT_CODE_PAGE_2_KEY");
    public static final String  INVALID_FONT_NUMBER =  lrb.getString("INVALID_FONT_NUMBER_KEY");
    /**
     * The numbered messages MSG_1 through MSG_80, plus MSG_47B, are each looked up by a fixed key
     * rather than one built from a number. Adding a message number therefore means adding both a
     * bundle entry and a field here. A caller also cannot pick a message by index without its own
     * table of these fields.
     */
    public static final String  MSG_1 = lrb.getString("MSG_1_KEY");
    public static final String  MSG_2 = lrb.getString("MSG_2_KEY");
    public static final String  MSG_3 = lrb.getString("MSG_3_KEY");
    public static final String  MSG_4 = lrb.getString("MSG_4_KEY");
    public static final String  MSG_5 = lrb.getString("MSG_5_KEY");
    public static final String  MSG_6 = lrb.getString("MSG_6_KEY");
    public static final String  MSG_7 = lrb.getString("MSG_7_KEY");
    public static final String  MSG_8 = lrb.getString("MSG_8_KEY");
    public static final String  MSG_9 = lrb.getString("MSG_9_KEY");
    public static final String  MSG_10 = lrb.getString("MSG_10_KEY");
    public static final String  MSG_11 = lrb.getString("MSG_11_KEY");
    public static final String  MSG_12 = lrb.getString("MSG_12_KEY");
    public static final String  MSG_13 = lrb.getString("MSG_13_KEY");
    public static final String  MSG_14 = lrb.getString("MSG_14_KEY");
    public static final String  MSG_15 = lrb.getString("MSG_15_KEY");
    public static final String  MSG_16 = lrb.getString("MSG_16_KEY");
    public static final String  MSG_17 = lrb.getString("MSG_17_KEY");
    public static final String  MSG_18 = lrb.getString("MSG_18_KEY");
    public static final String  MSG_19 = lrb.getString("MSG_19_KEY");
    public static final String  MSG_20 = lrb.getString("MSG_20_KEY");
    public static final String  MSG_21 = lrb.getString("MSG_21_KEY");
    public static final String  MSG_22 = lrb.getString("MSG_22_KEY");
    public static final String  MSG_23 = lrb.getString("MSG_23_KEY");
    public static final String  MSG_24 = lrb.getString("MSG_24_KEY");
    public static final String  MSG_25 = lrb.getString("MSG_25_KEY");
    public static final String  MSG_26 = lrb.getString("MSG_26_KEY");
    public static final String  MSG_27 = lrb.getString("MSG_27_KEY");
    public static final String  MSG_28 = lrb.getString("MSG_28_KEY");
    public static final String  MSG_29 = lrb.getString("MSG_29_KEY");
    public static final String  MSG_30 = lrb.getString("MSG_30_KEY");
    public static final String  MSG_31 = lrb.getString("MSG_31_KEY");
    public static final String  MSG_32 = lrb.getString("MSG_32_KEY");
    public static final String  MSG_33 = lrb.getString("MSG_33_KEY");
    public static final String  MSG_34 = lrb.getString("MSG_34_KEY");
    public static final String  MSG_35 = lrb.getString("MSG_35_KEY");
    public static final String  MSG_36 = lrb.getString("MSG_36_KEY");
    public static final String  MSG_37 = lrb.getString("MSG_37_KEY");
    public static final String  MSG_38 = lrb.getString("MSG_38_KEY");
    public static final String  MSG_39 = lrb.getString("MSG_39_KEY");
    public static final String  MSG_40 = lrb.getString("MSG_40_KEY");
    public static final String  MSG_41 = lrb.getString("MSG_41_KEY");
    public static final String  MSG_42 = lrb.getString("MSG_42_KEY");
    public static final String  MSG_43 = lrb.getString("MSG_43_KEY");
    public static final String  MSG_44 = lrb.getString("MSG_44_KEY");
    public static final String  MSG_45 = lrb.getString("MSG_45_KEY");
    public static final String  MSG_46 = lrb.getString("MSG_46_KEY");
    public static final String  MSG_47 = lrb.getString("MSG_47_KEY");
    /**
     * Declaration order has no effect on the values. This entry only needs its own key in the
     * bundle to resolve, independent of its neighbours.
     */
    public static final String  MSG_47B = lrb.getString("MSG_47B_KEY");
    public static final String  MSG_48 = lrb.getString("MSG_48_KEY");  
    public static final String  MSG_49 =  lrb.getString("MSG_49_KEY");
    public static final String  MSG_50 = lrb.getString("MSG_50_KEY");
    public static final String  MSG_51 = lrb.getString("MSG_51_KEY");
    public static final String  MSG_52 = lrb.getString("MSG_52_KEY");
    public static final String  MSG_53 = lrb.getString("MSG_53_KEY");
    public static final String  MSG_54 = lrb.getString("MSG_54_KEY");
    public static final String  MSG_55 = lrb.getString("MSG_55_KEY");
    public static final String  MSG_56 = lrb.getString("MSG_56_KEY");
    public static final String  MSG_57 = lrb.getString("MSG_57_KEY");
    public static final String  MSG_58 = lrb.getString("MSG_58_KEY");
    public static final String  MSG_59 = lrb.getString("MSG_59_KEY");
    public static final String  MSG_60 = lrb.getString("MSG_60_KEY");
    public static final String  MSG_61 = lrb.getString("MSG_61_KEY");
    public static final String  MSG_62 = lrb.getString("MSG_62_KEY");
    public static final String  MSG_63 = lrb.getString("MSG_63_KEY");
    public static final String  MSG_64 = lrb.getString("MSG_64_KEY");
    public static final String  MSG_65 = lrb.getString("MSG_65_KEY");
    public static final String  MSG_66 = lrb.getString("MSG_66_KEY");
    public static final String  MSG_67 = lrb.getString("MSG_67_KEY");
    public static final String  MSG_68 = lrb.getString("MSG_68_KEY");
    public static final String  MSG_69 = lrb.getString("MSG_69_KEY");
    public static final String  MSG_70 = lrb.getString("MSG_70_KEY");
    public static final String  MSG_71 = lrb.getString("MSG_71_KEY");
    public static final String  MSG_72 = lrb.getString("MSG_72_KEY");
    public static final String  MSG_73 = lrb.getString("MSG_73_KEY");
    public static final String  MSG_74 = lrb.getString("MSG_74_KEY");
    public static final String  MSG_75 = lrb.getString("MSG_75_KEY");
    public static final String  MSG_76 = lrb.getString("MSG_76_KEY");
    public static final String  MSG_77 = lrb.getString("MSG_77_KEY");
    public static final String  MSG_78 = lrb.getString("MSG_78_KEY");
    public static final String  MSG_79 = lrb.getString("MSG_79_KEY");
    public static final String  MSG_80 = lrb.getString("MSG_80_KEY");
    /**
     * These prompt texts are resolved in the same initialization pass as the rest, so they share
     * the locale and failure behaviour described for the bundle field.
     */
    public static final String  INSERT_PAPER = lrb.getString("INSERT_PAPER_KEY");
    public static final String  NO_PAPER = lrb.getString("NO_PAPER_KEY");
    public static final String  CUT_PAPER = lrb.getString("CUT_PAPER_KEY");
    public static final String  HEX_STRING = lrb.getString("HEX_STRING_KEY");
    public static final String  DECIMAL_STRING = lrb.getString("DECIMAL_STRING_KEY");
    /**
     * This is a label text like the others. No flag or setting is stored here; any on or off state
     * it describes must be kept by whatever component shows it.
     */
    public static final String  SHOW_NUMBERS_IN_MSG = lrb.getString("SHOW_NUMBERS_IN_MSG_KEY");
    public static final String  HELP = lrb.getString("HELP_KEY");
    public static final String  PRINT_TEXT_TITLE =  lrb.getString("PRINT_TEXT_TITLE_KEY");
    public static final String  ENTER_TEXT_LABEL =  lrb.getString("ENTER_TEXT_LABEL_KEY");
    /**
     * Every field is evaluated in one static initialization. A single absent key near the end
     * therefore still prevents the earlier constants from being read, even though their own keys
     * exist.
     */
    public static final String  NEW_TYPE_EQUAL_TO_CURRENT =  lrb.getString("NEW_TYPE_EQUAL_TO_CURRENT_KEY");
    public static final String  ERROR_TITLE =   lrb.getString("ERROR_TITLE_KEY");
    public static final String  INVALID_SERIAL_NUMBER = lrb.getString("INVALID_SERIAL_NUMBER_KEY");
    /**
     * This is the last constant initialized. After it completes, each field returns the same
     * String object on every access, with no further bundle lookup or locale check.
     */
    public static final String  FONT_SECTOR_IN_USE = lrb.getString("FONT_SECTOR_IN_USE_KEY");

}
