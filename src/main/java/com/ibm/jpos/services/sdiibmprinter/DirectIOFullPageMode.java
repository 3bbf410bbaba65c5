/*
 * Keeps one shared set of page-mode settings: positions, page and print areas, station and print
 * direction. The single instance is created when the class loads and returned by
 * getDirectIOFullPageMode, so every caller reads and writes the same values.
 */
package com.ibm.jpos.services.sdiibmprinter;

public class DirectIOFullPageMode {

  private DirectIOFullPageMode() {
  }
  
  /**
   * Caps only the upper end: 600 is stored as 575, while negative values pass through unchanged.
   */
  public void setHorizontalPosition(int parameter) {
	  if( parameter > MAX_H_SIZE )
		  parameter = MAX_H_SIZE;
	  this.horizontalPosition = parameter;
  }

  public int getHorizontalPosition() {
    return horizontalPosition;
  }

  /**
   * Same cap against 1250; for example, 1300 becomes 1250 and -5 stays -5.
   */
  public void setVerticalPosition(int parameter) {
	  if( parameter > MAX_V_SIZE )
		  parameter = MAX_V_SIZE;
	  this.verticalPosition = parameter;
  }

  public int getVerticalPosition() {
    return verticalPosition;
  }
  
  /**
   * Stores the caller's StringBuffer itself, so later edits to it show through getPageArea;
   * setPrintArea behaves the same way.
   */
  public void setPageArea(StringBuffer parameter) {
	  this.pageArea = parameter;
  }
  
  public StringBuffer getPageArea() {
    return pageArea;
  }
  
  public void setPageModeStation(int parameter) {
	  this.station = parameter;
  }
  
  public int getPageModeStation() {
    return station;
  }
  
  public void setPrintArea(StringBuffer parameter) {
	  this.printArea = parameter;
  }
  
  public StringBuffer getPrintArea() {
    return printArea;
  }
  
  public void setPrintDirection(int parameter) {
	  this.printDirection = parameter;
  }

  public int getPrintDirection() {
    return printDirection;
  }
  
  public static DirectIOFullPageMode getDirectIOFullPageMode() {
	// The static field is already set when the class loads, so this branch only runs if it were
	// null.
	if( null == directiofullpagemode ){
		directiofullpagemode = new DirectIOFullPageMode();
	}
    return directiofullpagemode;
  }
  
  private static DirectIOFullPageMode directiofullpagemode = new DirectIOFullPageMode();
  
  private int horizontalPosition = 0;
  private int verticalPosition = 0;
  private int station;
  private int printDirection;
  
  private StringBuffer pageArea = null;
  private StringBuffer printArea = null;
  
  /**
   * Mode and direction codes; the shown setters accept any int without checking against them.
   */
  public static final int PTR_PM_PAGEMODE         = 1;
  public static final int PTR_PM_PRINTSAVE        = 2;
  public static final int PTR_PM_NORMAL           = 3;
  public static final int PTR_PM_CANCEL           = 4;
  public static final int PTR_PD_LEFTTORIGHT      = 5;
  public static final int PTR_PD_BOTTOMTOTOP      = 6;
  public static final int PTR_PD_RIGHTTOLEFT      = 7;
  public static final int PTR_PM_TOPTOBOTTOM      = 8;
  public static final int MAX_H_SIZE	          = 575;
  public static final int MAX_V_SIZE		  	  = 1250;
}
