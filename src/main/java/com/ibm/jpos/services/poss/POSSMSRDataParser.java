package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.msr.MSRDataParser;

import java.io.InputStream;

/**
 * The parser of the decoded MSR track data for the POSS MSR: the ISO track 1 and 2 parsing shared
 * with the other MSR services.
 */
class POSSMSRDataParser extends MSRDataParser
{
	POSSMSRDataParser(InputStream input)
	{
		super(input);
	}
}
