package com.ibm.jpos.services.msr;

import com.ibm.jpos.services.MSRParsedData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Parses the decoded (ASCII) data of one MSR track, without sentinels, into the fields of an
 * MSRParsedData. Track 1 has the ISO format B layout
 * <pre>B account ^ SURNAME SUFFIX/FIRST MIDDLE.TITLE ^ YYMM service-code discretionary-data</pre>
 * and track 2 the layout <pre>account = YYMM service-code discretionary-data</pre>
 * Other tracks give nothing. A track that does not fit its layout sets only the fields before
 * the place where it stops fitting.
 */
public class MSRDataParser {

	private InputStream input;

	public MSRDataParser(InputStream input) {
		this.input = input;
	}

	/**
	 * Takes the next track's data.
	 */
	public void ReInit(InputStream input) {
		this.input = input;
	}

	/**
	 * Parses the data given as track number track into parsedData.
	 */
	public void start(int track, MSRParsedData parsedData) {
		String data = readData();
		if (track == 1) {
			int account = data.indexOf('^');
			int name = data.indexOf('^', account + 1);
			if (account < 1) {
				return;
			}
			parsedData.setAccountNumber(data.substring(1, account));
			if (name < 0) {
				return;
			}
			parseName(data.substring(account + 1, name), parsedData);
			parsedData.setTrack1DiscretionaryData(parseExpiration(data.substring(name + 1), parsedData));
		} else if (track == 2) {
			int account = data.indexOf('=');
			if (account < 0) {
				return;
			}
			parsedData.setAccountNumber(data.substring(0, account));
			parsedData.setTrack2DiscretionaryData(parseExpiration(data.substring(account + 1), parsedData));
		}
	}

	/**
	 * Sets the expiration date (4 characters) and service code (3 characters) and returns the
	 * discretionary data that follows them.
	 */
	private byte[] parseExpiration(String data, MSRParsedData parsedData) {
		parsedData.setExpirationDate(data.substring(0, Math.min(4, data.length())));
		parsedData.setServiceCode(data.substring(Math.min(4, data.length()), Math.min(7, data.length())));
		return data.substring(Math.min(7, data.length())).getBytes();
	}

	private void parseName(String name, MSRParsedData parsedData) {
		int slash = name.indexOf('/');
		String surname = (slash < 0 ? name : name.substring(0, slash)).trim();
		String given = slash < 0 ? "" : name.substring(slash + 1).trim();
		int dot = given.indexOf('.');
		if (dot >= 0) {
			parsedData.setTitle(given.substring(dot + 1).trim());
			given = given.substring(0, dot).trim();
		}
		int space = surname.indexOf(' ');
		if (space >= 0) {
			parsedData.setSuffix(surname.substring(space + 1).trim());
			surname = surname.substring(0, space);
		}
		parsedData.setSurname(surname);
		space = given.indexOf(' ');
		if (space >= 0) {
			parsedData.setMiddleInitial(given.substring(space + 1).trim());
			given = given.substring(0, space);
		}
		parsedData.setFirstName(given);
	}

	private String readData() {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try {
			for (int b = input.read(); b != -1; b = input.read()) {
				data.write(b);
			}
		} catch (IOException e) {
			// what was read so far is parsed
		}
		return new String(data.toByteArray());
	}
}
