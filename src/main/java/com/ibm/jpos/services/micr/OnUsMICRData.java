package com.ibm.jpos.services.micr;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import jpos.config.JposEntry;

/**
 * The purpose of this class is to load the on-us table configured in the JposEntry: for a transit
 * number, where the account number and the serial number stand in the on-us field.
 */
public class OnUsMICRData {

	/**
	 *  Loads the entries onUsTable0, onUsTable1, ... up to the first missing index. An entry reads
	 *  "transit,accountStart,accountEnd,serialStart,serialEnd", the indexes inclusive and counted
	 *  from 0 in the on-us field; an entry of another form is skipped.
	 *
	 *  @param jposEntry - contains the on-us table properties
	 */
	public void loadParsingFile(JposEntry jposEntry) {
		String onUsName = "com.ibm.jpos.sdi.config.MICR.onUsTable";
		for(int i = 0;jposEntry.hasPropertyWithName(onUsName + i);i++) {
			StringTokenizer entry = new StringTokenizer(jposEntry.getPropertyValue(onUsName + i).toString(), ",");
			if(entry.countTokens() != 5)
				continue;
			try {
				String transitNumber = entry.nextToken().trim();
				int[] indexes = new int[4];
				for(int j = 0;j < 4;j++)
					indexes[j] = Integer.parseInt(entry.nextToken().trim());
				micrFields.add(new OnUsMICRField(transitNumber,indexes[0],indexes[1],indexes[2],indexes[3]));
			}
			catch(NumberFormatException e) {
			}
		}
	}

	/**
	 *  Finds the entry of the input transitNumber
	 *
	 *  @return OnUsMICRField - the first entry of the transit number, null if there is none
	 */
	public OnUsMICRField getMICRField(String transitNumber) {
		Iterator i = micrFields.iterator();
		while(i.hasNext()) {
			OnUsMICRField currField = (OnUsMICRField)i.next();
			if(currField.getTransit().equalsIgnoreCase(transitNumber))
				return currField;
		}
		return null;
	}

	/**
	 *  This class stores one entry of the on-us table
	 */
	public class OnUsMICRField {
		public OnUsMICRField(String transit, int accountStartIndex, int accountEndIndex, int serialStartIndex, int serialEndIndex) {
			this.transit = transit;
			this.accountStartIndex = accountStartIndex;
			this.accountEndIndex = accountEndIndex;
			this.serialStartIndex = serialStartIndex;
			this.serialEndIndex = serialEndIndex;
		}

		public String getTransit() {
			return transit;
		}

		public int getAccountStartIndex() {
			return accountStartIndex;
		}

		public int getAccountEndIndex() {
			return accountEndIndex;
		}

		public int getSerialStartIndex() {
			return serialStartIndex;
		}

		public int getSerialEndIndex() {
			return serialEndIndex;
		}

		private String transit;
		private int accountStartIndex;
		private int accountEndIndex;
		private int serialStartIndex;
		private int serialEndIndex;
	}

	private List micrFields = new LinkedList();
}
