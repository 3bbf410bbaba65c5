/*
 * Declares the lookup keys for the printer utility's message bundle as string constants whose
 * values equal their own names. PrinterMod4DevUtilityMsg passes the same strings as literals to
 * getString, so these constants and that interface must agree on spelling. Holds no state and runs
 * no code, and every field is a compile-time constant.
 */
package com.ibm.jdiag.devutility.printerMod4;

/**
 * The abstract modifier is implicit for every interface and changes nothing here. Because the
 * values are compile-time constants, javac copies them into each class that reads them. Changing a
 * value therefore has no effect on those classes until they are recompiled.
 */
public abstract interface PrinterMod4DevUtilityRcKeys
{
  /**
   * Each value is the field name itself, so a caller passes the same key whether it uses the
   * constant or the literal text.
   */
  public static final String ALIGNMENT_KEY = "ALIGNMENT_KEY";
  public static final String BROWSE_KEY = "BROWSE_KEY";
  public static final String CENTER_ALIGNMENT_KEY = "CENTER_ALIGNMENT_KEY";
  public static final String CUT_PAPER_KEY = "CUT_PAPER_KEY";
  public static final String DECIMAL_STRING_KEY = "DECIMAL_STRING_KEY";
  public static final String DI_REINSERTION_KEY = "DI_REINSERTION_KEY";
  public static final String DI_TOP_LOAD_KEY = "DI_TOP_LOAD_KEY";
  public static final String ENTER_TEXT_LABEL_KEY = "ENTER_TEXT_LABEL_KEY";
  public static final String ERROR_KEY = "ERROR_KEY";
  public static final String ERROR_TITLE_KEY = "ERROR_TITLE_KEY";
  public static final String HELP_KEY = "HELP_KEY";
  public static final String HEX_STRING_KEY = "HEX_STRING_KEY";
  /**
   * This field is declared without static, yet interface fields are implicitly public static
   * final. So this field and the MSG constants below are static constants just like their
   * neighbors and can be read as PrinterMod4DevUtilityRcKeys.INFORMATION_KEY.
   */
  public final String INFORMATION_KEY = "INFORMATION_KEY";
  public static final String INPACT_STATION_KEY = "INPACT_STATION_KEY";
  public static final String INSERT_PAPER_KEY = "INSERT_PAPER_KEY";
  public static final String INVALID_ALIGNMENT_KEY = "INVALID_ALIGNMENT_KEY";
  public static final String INVALID_SERIAL_NUMBER_KEY = "INVALID_SERIAL_NUMBER_KEY";
  public static final String INVALID_STATION_KEY = "INVALID_STATION_KEY";
  public static final String IO_EXCEPTION_KEY = "IO_EXCEPTION_KEY";
  public static final String JOURNAL_STATION_KEY = "JOURNAL_STATION_KEY";
  public static final String LEFT_ALIGNMENT_KEY = "LEFT_ALIGNMENT_KEY";
  /**
   * Unlike its neighbors, this key has no _KEY suffix in its name or value, so a lookup must use
   * the exact text MESSAGE_PRINTED.
   */
  public static final String MESSAGE_PRINTED = "MESSAGE_PRINTED";
  public static final String NEW_TYPE_EQUAL_TO_CURRENT_KEY = "NEW_TYPE_EQUAL_TO_CURRENT_KEY";
  public static final String NORMAL_WIDTH_KEY = "NORMAL_WIDTH_KEY";
  public static final String NO_PAPER_KEY = "NO_PAPER_KEY";
  public static final String PRINT_TEXT_TITLE_KEY = "PRINT_TEXT_TITLE_KEY";
  public static final String PRINT_TITLE_KEY = "PRINT_TITLE_KEY";
  public static final String QUESTION_KEY = "QUESTION_KEY";
  public static final String RECEIPT_STATION_KEY = "RECEIPT_STATION_KEY";
  public static final String RIGHT_ALIGNMENT_KEY = "RIGHT_ALIGNMENT_KEY";
  public static final String SHOW_NUMBERS_IN_MSG_KEY = "SHOW_NUMBERS_IN_MSG_KEY";
  public static final String SPECIFIC_WIDTH_KEY = "SPECIFIC_WIDTH_KEY";
  public static final String STATION_KEY = "STATION_KEY";
  public static final String UNEXPECTED_JPOS_EXCEPTION_KEY = "UNEXPECTED_JPOS_EXCEPTION_KEY";
  public static final String WAIT_DI_FRONT_LOAD_KEY = "WAIT_DI_FRONT_LOAD_KEY";
  public static final String WIDTH_KEY = "WIDTH_KEY";
  /**
   * Numbered message keys follow the same name-equals-value pattern. The numbers are labels with
   * gaps, so code must name each key rather than build one from a counter such as "MSG_" + n +
   * "_KEY", which would produce undeclared keys like MSG_34_KEY.
   */
  public final String MSG_1_KEY = "MSG_1_KEY";
  public final String MSG_2_KEY = "MSG_2_KEY";
  public final String MSG_3_KEY = "MSG_3_KEY";
  public final String MSG_4_KEY = "MSG_4_KEY";
  public final String MSG_5_KEY = "MSG_5_KEY";
  public final String MSG_6_KEY = "MSG_6_KEY";
  public final String MSG_7_KEY = "MSG_7_KEY";
  public final String MSG_8_KEY = "MSG_8_KEY";
  /**
   * This interface lists more keys than PrinterMod4DevUtilityMsg reads; this one, for example, has
   * no matching field there. Adding a constant here therefore does not by itself give a message
   * field.
   */
  public final String MSG_9_KEY = "MSG_9_KEY";
  public final String MSG_10_KEY = "MSG_10_KEY";
  public final String MSG_11_KEY = "MSG_11_KEY";
  public final String MSG_12_KEY = "MSG_12_KEY";
  public final String MSG_13_KEY = "MSG_13_KEY";
  public final String MSG_14_KEY = "MSG_14_KEY";
  public final String MSG_15_KEY = "MSG_15_KEY";
  public final String MSG_16_KEY = "MSG_16_KEY";
  public final String MSG_17_KEY = "MSG_17_KEY";
  public final String MSG_18_KEY = "MSG_18_KEY";
  public final String MSG_19_KEY = "MSG_19_KEY";
  public final String MSG_20_KEY = "MSG_20_KEY";
  public final String MSG_21_KEY = "MSG_21_KEY";
  public final String MSG_22_KEY = "MSG_22_KEY";
  public final String MSG_23_KEY = "MSG_23_KEY";
  public final String MSG_24_KEY = "MSG_24_KEY";
  public final String MSG_25_KEY = "MSG_25_KEY";
  public final String MSG_26_KEY = "MSG_26_KEY";
  public final String MSG_27_KEY = "MSG_27_KEY";
  public final String MSG_28_KEY = "MSG_28_KEY";
  public final String MSG_29_KEY = "MSG_29_KEY";
  public final String MSG_30_KEY = "MSG_30_KEY";
  public final String MSG_31_KEY = "MSG_31_KEY";
  public final String MSG_32_KEY = "MSG_32_KEY";
  public final String MSG_33_KEY = "MSG_33_KEY";
  public final String MSG_35_KEY = "MSG_35_KEY";
  public final String MSG_36_KEY = "MSG_36_KEY";
  public final String MSG_37_KEY = "MSG_37_KEY";
  public final String MSG_38_KEY = "MSG_38_KEY";
  public final String MSG_41_KEY = "MSG_41_KEY";
  public final String MSG_42_KEY = "MSG_42_KEY";
  public final String MSG_43_KEY = "MSG_43_KEY";
  public final String MSG_45_KEY = "MSG_45_KEY";
  public final String MSG_59_KEY = "MSG_59_KEY";
  public final String MSG_60_KEY = "MSG_60_KEY";
  public final String MSG_62_KEY = "MSG_62_KEY";
  public final String MSG_66_KEY = "MSG_66_KEY";
  public final String MSG_68_KEY = "MSG_68_KEY";
  public final String MSG_69_KEY = "MSG_69_KEY";
  public final String MSG_70_KEY = "MSG_70_KEY";
  public final String MSG_71_KEY = "MSG_71_KEY";
  public final String MSG_72_KEY = "MSG_72_KEY";
  public final String MSG_73_KEY = "MSG_73_KEY";
  public final String MSG_74_KEY = "MSG_74_KEY";
  public final String MSG_75_KEY = "MSG_75_KEY";
  public final String MSG_76_KEY = "MSG_76_KEY";
  public final String MSG_77_KEY = "MSG_77_KEY";
  public final String MSG_78_KEY = "MSG_78_KEY";
  public final String MSG_79_KEY = "MSG_79_KEY";
  /**
   * Last numbered key; the MSG_80 field in PrinterMod4DevUtilityMsg reads the same text.
   */
  public final String MSG_80_KEY = "MSG_80_KEY";
}
