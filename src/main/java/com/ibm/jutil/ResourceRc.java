/*
 * Supplies the English texts for the package's resource keys, which Resource.getString looks up by
 * key through ResourceBundle.getBundle.
 */
package com.ibm.jutil;

import java.util.ListResourceBundle;

/**
 * The resource bundle of the com.ibm.jutil package, read through <code>Resource</code>.
 * A translation is a subclass named with the locale suffix, e.g. <code>ResourceRc_fr</code>.
 */
public class ResourceRc extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this to build its lookup table. A key missing from every bundle in
   * the chain makes Resource.getString throw MissingResourceException.
   */
  public Object[][] getContents()
  {
    // The same static array is returned on every call, not a copy.
    return contents;
  }

  /**
   * Each row pairs a key with its text. A locale subclass needs rows only for the texts it
   * changes, since lookups fall back to this base bundle.
   */
  private static final Object[][] contents = {
    {"TEXT_ABOUT_DIALOG", "About"},
    {"TEXT_ERROR_SAVING_FILE", "Error saving the file"},
    {"TEXT_FILE_NOT_FOUND", "File not found"},
    {"TEXT_FREE_MEMORY", "Free memory"},
    {"TEXT_JAVA_VERSION", "Java version"},
    {"TEXT_ERROR_OPENING_FILE", "Error opening the file"},
    {"TEXT_OS", "Operating system"},
    {"TEXT_PROPERTIES_EDITOR", "Properties Editor"},
    {"TEXT_SYSTEM_INFORMATION", "System Information"},
    {"TEXT_TOTAL_MEMORY", "Total memory"},
    {"WORD_ABOUT", "About"},
    {"WORD_ARCHITECTURE", "Architecture"},
    {"WORD_CATEGORY", "Category"},
    {"WORD_DESCRIPTION", "Description"},
    {"WORD_EDIT", "Edit"},
    {"WORD_FILE", "File"},
    {"WORD_ERROR", "Error"},
    {"WORD_EXIT", "Exit"},
    {"WORD_HELP", "Help"},
    {"WORD_KBYTES", "KBytes"},
    {"WORD_KEY", "Key"},
    {"WORD_LOGGING", "Logging"},
    {"WORD_NAME", "Name"},
    {"WORD_OK", "OK"},
    {"WORD_ONLINE", "Online"},
    {"WORD_PROPERTIES", "Properties"},
    {"WORD_REFRESH", "Refresh"},
    {"WORD_SAVE", "Save"},
    {"WORD_STATISTIC", "Statistic"},
    {"WORD_STATUS", "Status"},
    {"WORD_VALUE", "Value"},
  };
}
