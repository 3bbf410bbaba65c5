package com.ibm.jpos.services;

/**
 * The fields parsed from the tracks of a swiped card.
 */
public interface MSRParsedData
{
	public String getAccountNumber();

	public String getExpirationDate();

	public String getFirstName();

	public String getMiddleInitial();

	public String getServiceCode();

	public String getSuffix();

	public String getSurname();

	public String getTitle();

	public byte[] getTrack1DiscretionaryData();

	public byte[] getTrack2DiscretionaryData();
}
