package com.ibm.jpos.services;

import jpos.JposException;

/**
 * The device side of a hard totals service: the HardTotalsService forwards its methods and property
 * setters to it.
 */
public interface HardTotalsServiceImp extends DeviceServiceImp
{
	public void beginTrans() throws JposException;

	public void claimFile(int hTotalsFile, int timeout) throws JposException;

	public void commitTrans() throws JposException;

	public void create(String fileName, int[] hTotalsFile, int size, boolean errorDetection) throws JposException;

	public void delete(String fileName) throws JposException;

	public void find(String fileName, int[] hTotalsFile, int[] size) throws JposException;

	public void findByIndex(int index, String[] fileName) throws JposException;

	public void read(int hTotalsFile, byte[] data, int offset, int count) throws JposException;

	public void recalculateValidationData(int hTotalsFile) throws JposException;

	public void releaseFile(int hTotalsFile) throws JposException;

	public void rename(int hTotalsFile, String fileName) throws JposException;

	public void rollback() throws JposException;

	public void setAll(int hTotalsFile, byte value) throws JposException;

	public void validateData(int hTotalsFile) throws JposException;

	public void write(int hTotalsFile, byte[] data, int offset, int count) throws JposException;

	/**
	 * Whether another service holds the claim on the file (by handle, or by name when the
	 * handle is -1).
	 */
	public boolean fileClaimedByOther(int hTotalsFile, String fileName) throws JposException;

	/**
	 * Puts the size of the totals memory into the state.
	 */
	public void setTotalsSize() throws JposException;

	/**
	 * Loads the file table kept on the device.
	 */
	public void getPersistentFile();
}
