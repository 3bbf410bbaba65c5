package com.ibm.jpos.services.micr;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import jpos.config.JposEntry;

/**
 * The purpose of this class is to load the MICR exception table configured in the JposEntry
 *
 */
public class DefaultMICRData {

	/**
	 *  Parses the exception table entries stored in param jposEntry, and adds the MICRFields that correlate to the input MICR characters
	 *  to the micrFields list.
	 *
	 *  @param jposEntry - contains the exception table properties
	 *
	 *  @see JposEntry
	 */
	public void loadParsingFile(JposEntry jposEntry) {
		String exceptionName = "com.ibm.jpos.sdi.config.MICR.exceptionTable", exceptionRead = "";
		// Entries are read as exceptionTable0, exceptionTable1 and so on, and reading stops at the
		// first missing index, so with 0, 1 and 3 defined, entry 3 is never loaded.
		for(int i = 0;jposEntry.hasPropertyWithName(exceptionName + i);i++) {
			exceptionRead = jposEntry.getPropertyValue(exceptionName + i).toString();
			// Only 15-character entries whose field character (index 11) is a digit are kept; any
			// other entry is skipped without notice. Layout: index 0 check type, 1-9 transit, 10
			// space flag, 11 field, 12 skip, 13 size, 14 acc.
			if(exceptionRead.length() == 15 && exceptionRead.charAt(11) >= '0' && exceptionRead.charAt(11) <= '9') {
				char pB = exceptionRead.charAt(0);
				String transitNumber = exceptionRead.substring(1,10);
				char space = exceptionRead.charAt(10);
				// field, skip and size hold the character codes, not the digit values
				int field = exceptionRead.charAt(11);
				// A skip of '3' is stored as 51; the parser turns it back into 3.
				int skip = exceptionRead.charAt(12);
				int size = exceptionRead.charAt(13);
				char acc = exceptionRead.charAt(14);
				micrFields.add(new DefaultMICRField(pB,transitNumber,space,field,skip,size,acc));
			}
		}
	}

	/**
	 *  Determines if the input transit number is stored within the micrFields list.
	 *
	 *  @param transitNumber - number to be searched for
	 *
	 *  @return true - found the input transitNumber within the micrFields list
	 *                 false - couldn't find the input transitNumber within the micrFields list
	 */
	public boolean containsTransit(String transitNumber) {
		Iterator i = getMICRFields();
		while(i.hasNext()) {
			currField = (DefaultMICRField)i.next();
			currTransit = currField.getTransit();
			if(currTransit.equalsIgnoreCase(transitNumber))
				return true;
		}
		return false;
	}

	/**
	 *  Finds & returns the MICRField that correlates to the input transitNumber
	 *
	 *  @param transitNumber - number to be searched for
	 *
	 *  @return DefaultMICRField - found the input transitNumber within the micrFields list and sent it back
	 *                 null - couldn't find the input transitNumber within the micrFields list and sent null
	 */
	public DefaultMICRField getMICRField(String transitNumber) {
		Iterator i = getMICRFields();
		while(i.hasNext()) {
			currField = (DefaultMICRField)i.next();
			currTransit = currField.getTransit();
			// Transit matching ignores case and the first matching entry wins, so a later
			// duplicate is never returned.
			if(currField.getTransit().equalsIgnoreCase(transitNumber))
				return currField;
		}
		return null;
	}

	/**
	 *  Retrieves an iterator of the micrFields list
	 *
	 *  @return Iterator of micrFields
	 */
	public Iterator getMICRFields() {
		return micrFields.iterator();
	}

	/**
	 *  This class stores one entry of the exception table
	 */
	public class DefaultMICRField {
		/**
		 *  Stores the input micr data from the exception table, for later use
		 *
		 *  @param pB - personal or business check
		 *  @param transit - transit number
		 *  @param space - flag for removing spaces
		 *  @param field - character code of the onus field location
		 *  @param skip - character code of the digit giving how many leading characters of the Account Number are skipped
		 *  @param size - character code of the account field length
		 *  @param acc - char equivalent of the account field length
		 */
		public DefaultMICRField(char pB, String transit, char space, int field, int skip, int size, char acc) {
			this.pB = pB;
			this.transit = transit;
			this.space = space;
			this.field = field;
			this.skip = skip;
			this.size = size;
			this.acc = acc;
		}

		public char getPB() {
			return pB;
		}

		public String getTransit() {
			return transit;
		}

		public char getSpace() {
			return space;
		}

		public int getField() {
			return field;
		}

		public int getSkip() {
			return skip;
		}

		public int getSize() {
			return size;
		}

		public char getAcc() {
			return acc;
		}

		private char pB;
		private String transit;
		private char space;
		private int field;
		private int skip;
		private int size;
		private char acc;
	}

	/**
	 * Kept in load order; each loadParsingFile call appends, so loading twice duplicates every
	 * entry.
	 */
	private List micrFields = new LinkedList();
	private DefaultMICRField currField;
	private String currTransit;
}
