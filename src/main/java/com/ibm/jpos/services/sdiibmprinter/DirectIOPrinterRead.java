/*
 * Pairs a write command string with a caller's byte buffer. length starts at 0 and changes only
 * through setLength, whatever the buffer's size.
 */
package com.ibm.jpos.services.sdiibmprinter;

public class DirectIOPrinterRead {
  public DirectIOPrinterRead(String pWriteCommand,byte[] pBuffer) {
	  this.writeCommand = pWriteCommand;
	  this.buffer = pBuffer;
  }

  public String getWriteCommand() {
	  return writeCommand;
  }
  
  public int getLength(){
	  return length;
  }
  
  public byte[] getBuffer(){
	  return buffer;
  }

  public void setLength(int s) {
	  length = s;
  }

  private int length = 0;
  private byte[] buffer;
  private String writeCommand;

}
