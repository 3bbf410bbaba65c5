package com.ibm.jpos.services.micr;

/**
 * Parses the raw data of a MICR check reader into the fields of the check.
 *
 * @see DefaultMICRParser
 */
public interface MICRParser {

	/**
	 * Sets the raw data gathered by the MICR and parses it
	 */
	public void setData(byte[] micrData);

	/**
	 * @return boolean - true if the parser is finished processing the raw data
	 */
	public boolean isParsingComplete();

	/**
	 * Tells the parser of an error the device reported
	 */
	public void setError(int errorCode);

	/**
	 * @return boolean - true if an error occurred during parsing
	 */
	public boolean errorOccurred();

	public String getRawDataString();

	public String getAccountNumber();

	public String getAmount();

	public String getBankNumber();

	public String getEPC();

	public String getSerialNumber();

	public String getTransitNumber();

	public int getCountryCode();

	public int getCheckType();
}
