package com.ibm.jutil;

import java.awt.Font;

/** this interface is used rather than a class to simplify the access to the Resource. Therefore
    the string constants will only be loaded once. */
public interface ResourceConst
{
  /** default font for windows */
  public final static Font FONT_DIALOG_12 = new Font( "Dialog", Font.PLAIN, 12 );

  /** small font for windows */
  public final static Font FONT_DIALOG_10 = new Font( "Dialog", Font.PLAIN, 10 );

  /** default font for windows */
  public final static Font FONT_BOLD_DIALOG_12 = new Font( "Dialog", Font.BOLD, 12 );

  /** default font for windows */
  public final static Font FONT_BOLD_HELVETICA_14 = new Font( "Helvetica", Font.BOLD, 14 );

  /** default font for windows */
  public final static Font DEFAULT_FONT_PLAIN = FONT_DIALOG_12;

  /** default font for windows */
  public final static Font DEFAULT_FONT_BOLD = FONT_BOLD_DIALOG_12;

  /** default font for windows */
  public final static Font DEFAULT_FONT_BOLD_14 = FONT_BOLD_HELVETICA_14;

  // All components should get their Strings from here or from the common Resource. But not
  // from there own individual collection. There should be only one resource bundle for each
  // package.

  public final static String TEXT_ABOUT_DIALOG            = Resource.getString("TEXT_ABOUT_DIALOG");
  /**
   * Each key is looked up once, when the interface is first initialized; later changes to the
   * Resource do not change these fields.
   */
  public final static String TEXT_ERROR_SAVING_FILE       = Resource.getString("TEXT_ERROR_SAVING_FILE");
  /**
   * These are not compile-time constants because they come from a method call, so users read them
   * at run time instead of having them copied in when compiled.
   */
  public final static String TEXT_FILE_NOT_FOUND          = Resource.getString("TEXT_FILE_NOT_FOUND");
  /**
   * If Resource.getString throws here, initialization fails with ExceptionInInitializerError and
   * later uses of the interface throw NoClassDefFoundError.
   */
  public final static String TEXT_FREE_MEMORY             = Resource.getString("TEXT_FREE_MEMORY");
  public final static String TEXT_JAVA_VERSION            = Resource.getString("TEXT_JAVA_VERSION");
  public final static String TEXT_ERROR_OPENING_FILE      = Resource.getString("TEXT_ERROR_OPENING_FILE");
  public final static String TEXT_OS                      = Resource.getString("TEXT_OS");
  public final static String TEXT_PROPERTIES_EDITOR       = Resource.getString("TEXT_PROPERTIES_EDITOR");
  public final static String TEXT_SYSTEM_INFORMATION      = Resource.getString("TEXT_SYSTEM_INFORMATION");
  public final static String TEXT_TOTAL_MEMORY            = Resource.getString("TEXT_TOTAL_MEMORY");
  /**
   * The field name and the resource key are kept identical, so renaming one means renaming the
   * other.
   */
  public final static String WORD_ABOUT                   = Resource.getString("WORD_ABOUT");
  public final static String WORD_ARCHITECTURE            = Resource.getString("WORD_ARCHITECTURE");
  public final static String WORD_CATEGORY                = Resource.getString("WORD_CATEGORY");
  public final static String WORD_DESCRIPTION             = Resource.getString("WORD_DESCRIPTION");
  public final static String WORD_EDIT                    = Resource.getString("WORD_EDIT");
  public final static String WORD_FILE                    = Resource.getString("WORD_FILE");
  public final static String WORD_ERROR                   = Resource.getString("WORD_ERROR");
  public final static String WORD_EXIT                    = Resource.getString("WORD_EXIT");
  public final static String WORD_HELP                    = Resource.getString("WORD_HELP");
  public final static String WORD_KBYTES                  = Resource.getString("WORD_KBYTES");
  public final static String WORD_KEY                     = Resource.getString("WORD_KEY");
  public final static String WORD_LOGGING                 = Resource.getString("WORD_LOGGING");
  public final static String WORD_NAME                    = Resource.getString("WORD_NAME");
  public final static String WORD_OK                      = Resource.getString("WORD_OK");
  public final static String WORD_ONLINE                  = Resource.getString("WORD_ONLINE");
  public final static String WORD_PROPERTIES              = Resource.getString("WORD_PROPERTIES");
  public final static String WORD_REFRESH                 = Resource.getString("WORD_REFRESH");
  public final static String WORD_SAVE                    = Resource.getString("WORD_SAVE");
  public final static String WORD_STATISTIC               = Resource.getString("WORD_STATISTIC");
  public final static String WORD_STATUS                  = Resource.getString("WORD_STATUS");
  public final static String WORD_VALUE                   = Resource.getString("WORD_VALUE");
  


}
