/*
 * Holds the fields parsed from one card; MSRDataParser fills them through the MSRParsedData
 * setters.
 */
package com.ibm.jpos.services.msr;

import com.ibm.jpos.services.MSRParsedData;

/**
 * The fields parsed from one card; every field is empty until set.
 */
public class DefaultMSRParsedData implements MSRParsedData {

	/**
	 * Strings start empty rather than null, so a field the parser never reaches, such as the name
	 * of a track 1 that has no second '^', reads as empty.
	 */
	private String accountNumber = "";
	private String expirationDate = "";
	private String firstName = "";
	private String middleInitial = "";
	private String serviceCode = "";
	private String suffix = "";
	private String surname = "";
	private String title = "";
	/**
	 * Zero-length arrays serve the same purpose for tracks with no discretionary data.
	 */
	private byte[] track1DiscretionaryData = new byte[0];
	private byte[] track2DiscretionaryData = new byte[0];

	public String getAccountNumber() { return accountNumber; }
	public String getExpirationDate() { return expirationDate; }
	public String getFirstName() { return firstName; }
	public String getMiddleInitial() { return middleInitial; }
	public String getServiceCode() { return serviceCode; }
	public String getSuffix() { return suffix; }
	public String getSurname() { return surname; }
	public String getTitle() { return title; }
	/**
	 * The stored array itself is returned, not a copy, so a caller that changes it changes this
	 * object.
	 */
	public byte[] getTrack1DiscretionaryData() { return track1DiscretionaryData; }
	public byte[] getTrack2DiscretionaryData() { return track2DiscretionaryData; }

	public void setAccountNumber(String accountNumber) { this.accountNumber = accountNumber; }
	public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public void setMiddleInitial(String middleInitial) { this.middleInitial = middleInitial; }
	public void setServiceCode(String serviceCode) { this.serviceCode = serviceCode; }
	public void setSuffix(String suffix) { this.suffix = suffix; }
	public void setSurname(String surname) { this.surname = surname; }
	public void setTitle(String title) { this.title = title; }
	/**
	 * The array passed is kept as is; null is accepted and later returned by the getter.
	 */
	public void setTrack1DiscretionaryData(byte[] data) { track1DiscretionaryData = data; }
	public void setTrack2DiscretionaryData(byte[] data) { track2DiscretionaryData = data; }
}
