/*
 * Checks that looking up the ExerciserAppRc bundle for Locale.FRENCH gives the French normal-exit
 * text, matched exactly as stored.
 */
package com.ibm.jdiag.i18n;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

public class ExerciserAppRcTest
{
  @Test
  public void frenchLookupGivesTheFrenchText()
  {
    ResourceBundle rb = ResourceBundle.getBundle("com.ibm.jdiag.i18n.ExerciserAppRc", Locale.FRENCH);
    assertEquals("Teminaison normal du logiciel IBM POS Device Diagnostics",
      rb.getString(ExerciserAppRc.JDIAG_NORMAL_EXIT_MSG_KEY));
  }
}
