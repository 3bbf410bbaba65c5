package com.ibm.jpos.services.micr;

/**
 * Parses the raw data of a MICR check reader into the fields of the check. Its callers use
 * DefaultMICRParser itself, so the type declares nothing.
 *
 * @see DefaultMICRParser
 */
public interface MICRParser {
}
