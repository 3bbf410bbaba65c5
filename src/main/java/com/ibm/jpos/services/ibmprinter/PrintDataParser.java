package com.ibm.jpos.services.ibmprinter;

import jpos.JposConst;
import jpos.JposException;

/**
 * Reads JavaPOS POSPrinter print data and calls one method for each part of it: runs of text,
 * line feeds, control characters and escape sequences. The escape sequences have the form
 * ESC '|' [number] [lower case letters] upper case letter, e.g. ESC|bC (bold), ESC|50P (cut 50%),
 * ESC|2C (double wide), ESC|cA (center), ESC|N (normal); ESC|#E passes the # characters after it
 * to the printer unchanged, and an ESC not followed by '|' starts a sequence of the printer
 * itself. A callback that throws PrintDataParseException drops its sequence; parsing goes on.
 */
public abstract class PrintDataParser
implements JposConst
{
private static final char ESC = 0x1b;

/**
 * The data being parsed; a logo is spliced into it.
 */
private String text;

/**
 * Parses data from beginning to end. While validating, a sequence that is no JavaPOS escape
 * sequence fails with JPOS_E_ILLEGAL; when printing it is left out.
 */
protected void parse(String data, boolean validate)
throws JposException
{
	text = data;
	try {
		processParsePrologue();
		int index = 0;
		while (index < text.length()) {
			char c = text.charAt(index);
			int end = -1;
			if (c == ESC && index + 1 < text.length() && text.charAt(index + 1) == '|') {
				end = escapeEnd(index + 2);
			}
			if (c == '\n') {
				processNewline();
				++index;
			}
			else if (end > 0) {
				index = processEscape(index, end, validate);
			}
			else if (c == ESC) {
				index = processRawEscape(index);
			}
			else if (c == '\r' && index + 1 < text.length() && text.charAt(index + 1) == '\n') {
				++index;
			}
			else if (Character.isISOControl(c)) {
				processISOControl(index);
				++index;
			}
			else {
				int begin = index;
				while (index < text.length() && !Character.isISOControl(text.charAt(index))) {
					++index;
				}
				processPrintableText(begin, index);
			}
		}
		processParseComplete();
		processParseEpilogue();
	} catch (PrintDataParseException e) {
		throw new JposException(JPOS_E_FAILURE, "JPOS_E_FAILURE: " + e.getMessage());
	}
}

/**
 * A printer sequence at index; without one the ESC alone is left out. Returns the index after it.
 */
private int processRawEscape(int index)
throws JposException
{
	try {
		return index + Math.max(1, processDeviceEscape(index));
	} catch (PrintDataParseException e) {
		return index + 1;
	}
}

/**
 * The index after the upper case letter ending the escape sequence whose parameters begin at
 * index, or -1 when the data holds no well formed sequence there.
 */
private int escapeEnd(int index)
{
	while (index < text.length() && (Character.isDigit(text.charAt(index))
					 || text.charAt(index) == '!')) {
		++index;
	}
	while (index < text.length() && text.charAt(index) >= 'a' && text.charAt(index) <= 'z') {
		++index;
	}
	if (index < text.length() && text.charAt(index) >= 'A' && text.charAt(index) <= 'Z') {
		return index + 1;
	}
	return -1;
}

/**
 * Calls the method of the sequence from index (the ESC) to end and returns the index to parse on.
 */
private int processEscape(int index, int end, boolean validate)
throws JposException
{
	int letters = index + 2;
	while (Character.isDigit(text.charAt(letters))) {
		++letters;
	}
	int n = letters > index + 2 ? Integer.parseInt(text.substring(index + 2, letters)) : -1;
	String command = text.substring(letters, end);
	int next = end;
	try {
		if (command.equals("P")) {
			processPaperCutEscape(n < 0 ? 100 : n);
		} else if (command.equals("fP")) {
			processFeedAndPaperCutEscape(n < 0 ? 100 : n);
		} else if (command.equals("sP")) {
			processFeedPaperCutAndStampEscape(n < 0 ? 100 : n);
		} else if (command.equals("sL")) {
			processFireStampEscape();
		} else if (command.equals("tL")) {
			text = includeTopLogoAt(end);
		} else if (command.equals("bL")) {
			text = includeBottomLogoAt(end);
		} else if (command.equals("B")) {
			processPrintBitmapEscape(n);
		} else if (command.equals("lF")) {
			processFeedLinesEscape(n < 0 ? 1 : n);
		} else if (command.equals("uF")) {
			processFeedUnitsEscape(n < 0 ? 1 : n);
		} else if (command.equals("rF")) {
			processFeedReverseEscape(n < 0 ? 1 : n);
		} else if (command.equals("fT")) {
			processFontTypefaceSelectionEscape(n < 0 ? 0 : n);
		} else if (command.equals("bC")) {
			processBoldEscape();
		} else if (command.equals("uC")) {
			if (n < 0) {
				processUnderlineEscape();
			} else {
				processUnderlineEscape(n);
			}
		} else if (command.equals("iC")) {
			processItalicEscape();
		} else if (command.equals("rC")) {
			processAlternateColorEscape();
		} else if (command.equals("rvC")) {
			processReverseVideoEscape();
		} else if (command.equals("sC")) {
			if (n < 0) {
				processShadingEscape();
			} else {
				processShadingEscape(n);
			}
		} else if (command.equals("C") && n == 1) {
			processSingleWideSingleHighEscape();
		} else if (command.equals("C") && n == 2) {
			processDoubleWideEscape();
		} else if (command.equals("C") && n == 3) {
			processDoubleHighEscape();
		} else if (command.equals("C") && n == 4) {
			processDoubleWideDoubleHighEscape();
		} else if (command.equals("hC")) {
			processScaleHorizontallyEscape(n < 0 ? 1 : n);
		} else if (command.equals("vC")) {
			processScaleVerticallyEscape(n < 0 ? 1 : n);
		} else if (command.equals("cA")) {
			processAlignCenterEscape();
		} else if (command.equals("rA")) {
			processAlignRightEscape();
		} else if (command.equals("N")) {
			processNormalEscape();
		} else if (command.equals("E")) {
			next = Math.min(end + Math.max(n, 0), text.length());
			processDeviceEscape(end, next);
		} else if (validate) {
			throw new JposException(JPOS_E_ILLEGAL,
						"JPOS_E_ILLEGAL: Unknown escape sequence: "
						+ text.substring(index + 1, end));
		}
	} catch (PrintDataParseException e) {
		// the printer cannot render it: left out
	}
	return next;
}

protected abstract void processParsePrologue()
throws PrintDataParseException, JposException;

/**
 * Called at the end of the data, before processParseEpilogue.
 */
protected abstract void processParseComplete()
throws PrintDataParseException, JposException;

protected abstract void processParseEpilogue()
throws PrintDataParseException, JposException;

protected abstract void processNewline();

/**
 * Text without control characters, from beginIndex up to endIndex.
 */
protected abstract void processPrintableText(int beginIndex, int endIndex);

/**
 * A control character other than LF and ESC (a CR right before a LF is skipped).
 */
protected abstract void processISOControl(int index);

/**
 * A printer sequence beginning with the ESC at index; returns its length.
 */
protected abstract int processDeviceEscape(int index)
throws PrintDataParseException, JposException;

/**
 * Characters to pass to the printer unchanged.
 */
protected abstract void processDeviceEscape(int beginIndex, int endIndex)
throws PrintDataParseException, JposException;

protected abstract void processPaperCutEscape(int percentage)
throws PrintDataParseException, JposException;

protected abstract void processFeedAndPaperCutEscape(int percentage)
throws PrintDataParseException, JposException;

protected abstract void processFeedPaperCutAndStampEscape(int percentage)
throws PrintDataParseException, JposException;

protected abstract void processFireStampEscape()
throws PrintDataParseException, JposException;

protected abstract void processPrintBitmapEscape(int number)
throws PrintDataParseException, JposException;

/**
 * Puts the top logo into the data at index and returns the data to parse on.
 */
protected abstract String includeTopLogoAt(int index);

protected abstract String includeBottomLogoAt(int index);

protected abstract void processFeedLinesEscape(int nlines)
throws PrintDataParseException, JposException;

protected abstract void processFeedUnitsEscape(int nunits)
throws PrintDataParseException, JposException;

protected abstract void processFeedReverseEscape(int nlines)
throws PrintDataParseException, JposException;

protected abstract void processFontTypefaceSelectionEscape(int number)
throws PrintDataParseException, JposException;

protected abstract void processBoldEscape()
throws PrintDataParseException, JposException;

protected abstract void processUnderlineEscape()
throws PrintDataParseException, JposException;

protected abstract void processUnderlineEscape(int thickness)
throws PrintDataParseException, JposException;

protected abstract void processItalicEscape()
throws PrintDataParseException, JposException;

protected abstract void processAlternateColorEscape()
throws PrintDataParseException, JposException;

protected abstract void processReverseVideoEscape()
throws PrintDataParseException, JposException;

protected abstract void processShadingEscape()
throws PrintDataParseException, JposException;

protected abstract void processShadingEscape(int percentage)
throws PrintDataParseException, JposException;

protected abstract void processSingleWideSingleHighEscape()
throws PrintDataParseException, JposException;

protected abstract void processDoubleWideEscape()
throws PrintDataParseException, JposException;

protected abstract void processDoubleHighEscape()
throws PrintDataParseException, JposException;

protected abstract void processDoubleWideDoubleHighEscape()
throws PrintDataParseException, JposException;

protected abstract void processScaleHorizontallyEscape(int factor)
throws PrintDataParseException, JposException;

protected abstract void processScaleVerticallyEscape(int factor)
throws PrintDataParseException, JposException;

protected abstract void processAlignCenterEscape()
throws PrintDataParseException, JposException;

protected abstract void processAlignRightEscape()
throws PrintDataParseException, JposException;

protected abstract void processNormalEscape()
throws PrintDataParseException, JposException;
}
