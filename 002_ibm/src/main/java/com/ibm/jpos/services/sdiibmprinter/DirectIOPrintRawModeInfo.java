/*
 * Carries a raw command string for a station, plus a keepRawMode flag. The command is converted to
 * and from bytes one-to-one using ISO-8859-1.
 */
package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jutil.ByteBuffer;

import java.io.UnsupportedEncodingException;

public class DirectIOPrintRawModeInfo {
	public int station;
	public String command;
	public boolean keepRawMode = false;



	public DirectIOPrintRawModeInfo(int station, String command) {
		this.station = station;
		this.command = command;
	}

	public DirectIOPrintRawModeInfo(int station, String command,
			boolean keeprawmode) {
		this.station = station;
		this.command = command;
		this.keepRawMode = keeprawmode;
	}

	/**
	 * Characters above 255 encode as '?' bytes. Every byte from 0 to 255 decodes back to the same
	 * character in setCommand.
	 */
	public ByteBuffer getCommand() {
		ByteBuffer reply = new ByteBuffer(1,1);
		reply.setByteCount(0, true);
		try {
			reply.append(command.getBytes("ISO8859_1"));
		} catch (UnsupportedEncodingException e) {
		}
		return reply;
	}

	public void setCommand(ByteBuffer cmd) {
		try {
			command = new String(cmd.getBytes(), "ISO8859_1");
		} catch (UnsupportedEncodingException e) {
		}
	}
}
