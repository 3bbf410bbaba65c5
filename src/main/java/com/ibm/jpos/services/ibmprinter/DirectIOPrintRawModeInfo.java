/*
 * Carries one raw-mode print request: the station, the command as a string, and whether the
 * printer stays in raw mode afterwards. doPrintInRawMode reads the station and flag and writes
 * getCommand's bytes.
 */
package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.util.ByteBuffer;

import java.io.UnsupportedEncodingException;

/** Encapsulates parameters for POSPrinter directIO PRINT_RAW_MODE.
 */
public class DirectIOPrintRawModeInfo
{
	public int station;
    public String command = null;
    /**
     * The two-argument constructor leaves this false, so normal print mode is restored after the
     * write.
     */
    public boolean keepRawMode = false;

	public DirectIOPrintRawModeInfo(int station, String command)
	{
		this.station = station; 
		this.command = command;
	}
	
    public DirectIOPrintRawModeInfo(int station, String command, boolean keepRawMode)
    {
        this.station = station; 
        this.command = command;
        this.keepRawMode = keepRawMode;
    }
	
	public ByteBuffer getCommand()
	{
		ByteBuffer header = new ByteBuffer(1, 1);
		// The count is reset to zero so the buffer starts empty; a null command throws
		// NullPointerException here.
		header.setByteCount(0);

		try {
			// ISO-8859-1 gives one byte per character, so a five-character command becomes five
			// bytes.
			header.append(command.getBytes("ISO8859_1"));
		} catch (UnsupportedEncodingException e)
		{
		}

		return header;
	}

	public void setCommand(ByteBuffer buffer) {
		try {
			command = new String(buffer.getBytes(), "ISO8859_1");
		} catch (UnsupportedEncodingException e)
		{
		}

	}
};
