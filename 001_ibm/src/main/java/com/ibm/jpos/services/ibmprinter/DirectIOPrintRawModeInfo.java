/*
 * Carries a station number and a command string for a direct-IO raw-mode print request.
 * keepRawMode defaults to false, and only the three-argument constructor sets it.
 */
package com.ibm.jpos.services.ibmprinter;

/*
**  DirectIOPrintRawModeInfo
**
*/
public class DirectIOPrintRawModeInfo
{
  public int    station;
  public String command;
  public boolean keepRawMode=false;

  public DirectIOPrintRawModeInfo(int station, String command)
  {
    super();
    this.station=station;
    this.command=command;
  }
  public DirectIOPrintRawModeInfo(int station, String command, boolean keepRawMode)
  {
    super();
    this.station=station;
    this.command=command;
    this.keepRawMode=keepRawMode;
  }
}

/*** end  of file **************************************************************/
