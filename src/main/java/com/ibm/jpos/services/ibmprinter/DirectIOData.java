package com.ibm.jpos.services.ibmprinter;

/**
 * A directIO call; it names no station and always runs synchronously.
 */
public class DirectIOData extends PrintQueueData {
  private int command;
  private int[] data;
  private Object object;

  public DirectIOData(int command, int[] data, Object object) {
    super(0, false, false);
    this.command = command;
    this.data = data;
    this.object = object;
  }

  public int getCommand() { return this.command; }
  public int[] getData() { return this.data; }
  public Object getObject() { return this.object; }
}
