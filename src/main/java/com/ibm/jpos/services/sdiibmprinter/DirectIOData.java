package com.ibm.jpos.services.sdiibmprinter;

/**
 * Read-only holder for a direct-I/O command code with its int array and object arguments; the
 * array is kept by reference.
 */
public class DirectIOData  {
  private int command;
  private int[] data;
  private Object object;

  public DirectIOData(int command, int[] data, Object object) {
	  this.command = command;
	  this.data = data;
	  this.object = object;
  }

  public int getCommand() {
    return command;
  }

  public int[] getData() {
    return data;
  }

  public Object getObject() {
    return object;
  }
}
