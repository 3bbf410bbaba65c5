/*
 * Queue entry for printing a bitmap: it holds the file path, width and alignment alongside the
 * destination and raw-mode flag passed to PrintQueueData, whose third constructor argument is
 * always false here.
 */
package com.ibm.jpos.services.ibmprinter;

public class PrintBitmapData extends PrintQueueData
{
	private String fileName;
	private int width;
	private int alignment;

	public PrintBitmapData(int destination, String filePath, int width, int alignment, boolean rawMode)
	{
	    super(destination, rawMode, false);
		fileName = filePath;
		this.width = width;
		this.alignment = alignment;
	}

	public String getFileName()
	{
		return fileName;
	}

	public int getWidth()
	{
		return width;
	}

	public int getAlignment()
	{
		return alignment;
	}
}
