package com.ibm.jpos.services.ibmprinter;

/**
 * Thrown by a PrintDataParser callback for a sequence the printer cannot render; the parser
 * drops that sequence and goes on.
 */
public class PrintDataParseException extends Exception
{
	public PrintDataParseException()
	{
		super();
	}

	public PrintDataParseException(String message)
	{
		super(message);
	}
}
