/*
 * Carries the fields parsed from a card's tracks. The name and account fields are strings, while
 * the track 1 and track 2 discretionary data stay raw bytes. The setters fill the fields one at a
 * time and the getters read them back.
 */
package com.ibm.jpos.services;

/**
 * The fields parsed from the tracks of a swiped card; MSRDataParser sets them.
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

	/**
	 * Kept as bytes, unlike every other field here.
	 */
	public byte[] getTrack1DiscretionaryData();

	public byte[] getTrack2DiscretionaryData();

	public void setAccountNumber(String accountNumber);

	public void setExpirationDate(String expirationDate);

	public void setFirstName(String firstName);

	public void setMiddleInitial(String middleInitial);

	public void setServiceCode(String serviceCode);

	public void setSuffix(String suffix);

	public void setSurname(String surname);

	public void setTitle(String title);

	public void setTrack1DiscretionaryData(byte[] track1DiscretionaryData);

	public void setTrack2DiscretionaryData(byte[] track2DiscretionaryData);
}
