/*
 * Compiles a POS printer data string into one device byte stream by running the parse inherited
 * from PrintDataParser and answering its process... callbacks. The public compile and validate
 * calls store the station, rotation, line width and line limit in fields, reset the per-call
 * state, and then call parse. Callbacks write into whichever of three alignment segments
 * alignedSegment points at, while attributesSegment tracks the active text attributes so they can
 * be replayed at the start of every new segment. flushLine pads and joins the segments into one
 * stored line, and compile finally merges the stored lines behind the prologue bytes. Most
 * get...Bytes methods here return empty arrays or throw, so a subclass overriding them supplies
 * the device sequences.
 */
package com.ibm.jpos.services.ibmprinter;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Tracer;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Implements JposConst and POSPrinterConst so that result codes and the station, rotation and logo
 * constants can be used unqualified throughout.
 */
public abstract class PrintDataCompiler
extends PrintDataParser
implements JposConst, POSPrinterConst
{
/**
 * Supplies the capability flags, line widths, character set and typeface list; every compile reads
 * them afresh, so changes take effect on the next call.
 */
private POSPrinterServiceState serviceState;
/**
 * Copied from the arguments of the latest compile call; the capability checks in the escape
 * callbacks branch on it.
 */
private int station;
/**
 * Callbacks index into this string, and includeTopLogoAt/includeBottomLogoAt replace it, so it
 * must hold the exact text the parser is walking.
 */
private String source;
/**
 * Copied from the latest compile call; compile uses it to pick cellsPerLine and maxLines.
 */
private int rotation;

/**
 * True only during validate(); the callbacks then throw JposException(JPOS_E_FAILURE) in place of
 * PrintDataParseException.
 */
private boolean validate;

/**
 * Set only through reverseLines() during a parse; when true, flushLine inserts each new line at
 * the front of lineSegments, which reverses the output line order.
 */
private boolean reverseLines;
/**
 * When true, each printable text run is reversed before encoding and flushLine emits the
 * right-aligned segment before the left-aligned one.
 */
private boolean reverseText;

/**
 * Converts text to bytes in the service character set; compile builds a new one whenever the
 * service character set no longer matches.
 */
private ByteEncoder byteEncoder;
/**
 * Holds the currently active attribute escape bytes; it is appended to a segment whenever writing
 * starts in it, after an alignment change or a flush.
 */
private TextSegment attributesSegment;
/**
 * Receives the prologue bytes first and then the merged lines; its valid bytes become the result
 * of compile.
 */
private TextSegment printableSegment;
/**
 * The three alignment segments are reinitialised with -1, -2 and -3; flushLine lays them out left,
 * center, right on one line.
 */
private TextSegment leftAlignedSegment;
private TextSegment centerAlignedSegment;
private TextSegment rightAlignedSegment;

/**
 * Finished lines in output order; the elements are freed and the vector cleared at the start of
 * every compile.
 */
private Vector lineSegments;

/**
 * Set by setLogo and spliced into source by includeTopLogoAt and includeBottomLogoAt.
 */
private String topLogo = "";
private String bottomLogo = "";

/**
 * Always one of the three alignment segments; compile and processNormalEscape reset it to the left
 * segment, the align escapes switch it.
 */
private TextSegment alignedSegment;

/**
 * Print cells available on one line for the chosen station and rotation; text wrapping and padding
 * in flushLine both measure against it.
 */
private int cellsPerLine;
/**
 * Checked only when validating; Integer.MAX_VALUE except for sideways rotations, which take the
 * service's sideways line limit.
 */
private int maxLines;

/**
 * Typeface number saved from attributesSegment at the end of a non-validating compile and
 * reapplied by the next prologue, so a selected typeface carries into the following compile.
 */
private int fontTypeface;

private static final String className = "PrintDataCompiler";
/**
 * Trace levels in increasing detail; trace forwards a message only when its level is at most
 * TL_MAX.
 */
private static final int TL_OFF     = 0;
private static final int TL_WARNING = 1;
private static final int TL_METHOD  = 2;
private static final int TL_DETAIL  = 3;
private static final int TL_DEBUG   = 4;

/**
 * With TL_MAX equal to TL_DEBUG, every level defined above passes the filter in trace.
 */
private static final int TL_MAX = TL_DEBUG;


/**
 * Builds the encoder for the service character set and allocates the segments once; later compiles
 * reuse them through reinit rather than reallocating.
 */
public PrintDataCompiler(POSPrinterServiceState serviceState)
throws JposException
{
	super();
	try {
		this.serviceState = serviceState;
		// ByteEncoder can throw UnsupportedEncodingException here, which the catch below turns
		// into JPOS_E_FAILURE with the original exception as cause.
		byteEncoder = new ByteEncoder(serviceState.getCharacterSet());
		
		// These five segments live as long as the compiler; only the stored line segments are
		// freed and reallocated per compile.
		attributesSegment = TextSegment.alloc();
		printableSegment = TextSegment.alloc();
		leftAlignedSegment = TextSegment.alloc();
		centerAlignedSegment = TextSegment.alloc();
		rightAlignedSegment = TextSegment.alloc();
		lineSegments = new Vector();
	} catch (UnsupportedEncodingException ex) {
		// The error is written to standard error as well as being thrown, so it shows even if the
		// caller discards the exception.
		System.err.println("PrintDataCompiler: Internal Error: "
				 + "Unsupported Encoding: "
				 + serviceState.getCharacterSet());
		throw new JposException(JPOS_E_FAILURE,
					"JPOS_E_FAILURE: "
					+ "Internal Error: "
					+ "Unsupported Encoding: "
					+ serviceState.getCharacterSet(),
					ex);
	}
}

/**
 * Returns the printable bytes for source; a null or empty source returns a zero-length array
 * without checking station or rotation.
 */
public byte[] compile(int station,
		      String source,
		      int rotation)
throws JposException
{
	return compile(station, source, rotation, false);
}

/**
 * Runs the same pass with validation on: capabilities and the line count are checked, no bytes are
 * merged, and failures surface as JposException.
 */
public void validate(int station,
		     String source,
		     int rotation)
throws JposException
{
	compile(station, source, rotation, true);
}

/**
 * Stores logo text for PTR_L_TOP or PTR_L_BOTTOM; null data or any other location gives
 * JPOS_E_ILLEGAL, and the text is not parsed until it is spliced into source.
 */
public void setLogo(int location,
		    String data)
throws JposException
{
	if (data == null) {
		throw new JposException(JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL: data is null.");
	}
	else {
		switch(location) {
		case PTR_L_TOP:
			topLogo = data;
			break;
		case PTR_L_BOTTOM:
			bottomLogo = data;
			break;
		default:
			throw new JposException(JPOS_E_ILLEGAL,
						"JPOS_E_ILLEGAL: Illegal location: "
						+ location);
		}
	}
}

public POSPrinterServiceState getServiceState()
{
	return serviceState;
}

public int getStation()
{
	return station;
}

public int getRotation()
{
	return rotation;
}

public boolean isValidating()
{
	return validate;
}

/**
 * Reflects the current encoder, which compile may replace when the service character set changes.
 */
public String getEncoding()
{
	return byteEncoder.getEncoding();
}

/**
 * Has effect only when called during a parse, because compile clears the flag just before calling
 * parse.
 */
protected void reverseLines()
{
	reverseLines = true;
}

public boolean hasReversedLines()
{
	return reverseLines;
}

/**
 * Like reverseLines(), must be called during the parse; compile clears the flag beforehand.
 */
protected void reverseText()
{
	reverseText = true;
}

/**
 * Synchronized because every step reads and writes shared fields; two overlapping calls would mix
 * segments, station and source.
 */
private synchronized byte[] compile(int station,
					String source,
					int rotation,
					boolean validate)
throws JposException
{
	trace(TL_METHOD, "compile", "Entry");
	
	// Stays empty for validation and for parses that store no lines, so both return a zero-length
	// array.
	byte[] bytes = new byte[0];
	
	// The fields must be set before parse, since the callbacks read source, station and validate
	// rather than taking them as parameters.
	this.station = station;
	this.source = source;
	this.rotation = rotation;
	this.validate = validate;
	
	// A null or empty source skips every check below, even an illegal station, and returns an
	// empty array.
	if (source != null && source.length() != 0) {
		// Verify the requested station
		switch (station) {
		// Each station case sets the line width in cells and the line limit, or throws
		// JPOS_E_ILLEGAL when the station or rotation is not supported.
		case PTR_S_JOURNAL:
			if (serviceState.getCapJrnPresent()) {
				if (rotation == PTR_RP_NORMAL) {
					cellsPerLine = serviceState.getJrnLineChars();
					// Normal rotation has no line limit; only sideways rotations set a finite
					// maxLines.
					maxLines = Integer.MAX_VALUE;
				}
				else {
					throw new JposException(JPOS_E_ILLEGAL,
								"JPOS_E_ILLEGAL: "
								+ "Illegal rotation for journal station.");
				}
			}
			else {
				throw new JposException(JPOS_E_ILLEGAL,
							"JPOS_E_ILLEGAL: "
							+ "Journal station not present.");
			}
			break;
		case PTR_S_RECEIPT:
			if (serviceState.getCapRecPresent()) {
				switch (rotation) {
				case PTR_RP_NORMAL:
					cellsPerLine = serviceState.getRecLineChars();
					maxLines = Integer.MAX_VALUE;
					break;
				// Sideways printing uses the sideways width and line limit; for example, if
				// RecSidewaysMaxLines is 10, validation fails once 11 lines are stored.
				case PTR_RP_RIGHT90:
					if (serviceState.getCapRecRight90()) {
						cellsPerLine
							= serviceState.getRecSidewaysMaxChars();
						maxLines = serviceState.getRecSidewaysMaxLines();
					}
					else {
						throw new JposException(JPOS_E_ILLEGAL,
									"JPOS_E_ILLEGAL: "
									+ "Illegal rotation for receipt station.");
					}
					break;
				// Upside-down printing keeps the normal line width and no line limit.
				case PTR_RP_ROTATE180:
					if (serviceState.getCapRecRotate180()) {
						cellsPerLine = serviceState.getRecLineChars();
						maxLines = Integer.MAX_VALUE;
					}
					else {
						throw new JposException(JPOS_E_ILLEGAL,
									"JPOS_E_ILLEGAL: "
									+ "Illegal rotation for receipt station.");
					}
					break;
				case PTR_RP_LEFT90:
					if (serviceState.getCapRecLeft90()) {
						cellsPerLine
							= serviceState.getRecSidewaysMaxChars();
						maxLines = serviceState.getRecSidewaysMaxLines();
					}
					else {
						throw new JposException(JPOS_E_ILLEGAL,
									"JPOS_E_ILLEGAL: "
									+ "Illegal rotation for receipt station.");
					}
					break;
				default:
					throw new JposException(JPOS_E_ILLEGAL,
								"JPOS_E_ILLEGAL: "
								+ "Illegal rotation.");
				}
			}
			else {
				throw new JposException(JPOS_E_ILLEGAL,
							"JPOS_E_ILLEGAL: "
							+ "Receipt station not present.");
			}
			break;
		case PTR_S_SLIP:
			if (serviceState.getCapSlpPresent()) {
				switch (rotation) {
				case PTR_RP_NORMAL:
					cellsPerLine = serviceState.getSlpLineChars();
					maxLines = Integer.MAX_VALUE;
					break;
				case PTR_RP_RIGHT90:
					if (serviceState.getCapSlpRight90()) {
						cellsPerLine
							= serviceState.getSlpSidewaysMaxChars();
						maxLines = serviceState.getSlpSidewaysMaxLines();
					}
					else {
						throw new JposException(JPOS_E_ILLEGAL,
									"JPOS_E_ILLEGAL: "
									+ "Illegal rotation for slip station.");
					}
					break;
				case PTR_RP_ROTATE180:
					if (serviceState.getCapSlpRotate180()) {
						cellsPerLine = serviceState.getSlpLineChars();
						maxLines = Integer.MAX_VALUE;
					}
					else {
						throw new JposException(JPOS_E_ILLEGAL,
									"JPOS_E_ILLEGAL: "
									+ "Illegal rotation for slip station.");
					}
					break;
				case PTR_RP_LEFT90:
					if (serviceState.getCapSlpLeft90()) {
						cellsPerLine
							= serviceState.getSlpSidewaysMaxChars();
						maxLines = serviceState.getSlpSidewaysMaxLines();
					}
					else {
						throw new JposException(JPOS_E_ILLEGAL,
									"JPOS_E_ILLEGAL: "
									+ "Illegal rotation for slip station.");
					}
					break;
				default:
					throw new JposException(JPOS_E_ILLEGAL,
								"JPOS_E_ILLEGAL: "
								+ "Illegal rotation.");
				}
			}
			else {
				throw new JposException(JPOS_E_ILLEGAL,
							"JPOS_E_ILLEGAL: "
							+ "Slip station not present.");
			}
			break;
		default:
			throw new JposException(JPOS_E_ILLEGAL,
						"JPOS_E_ILLEGAL: "
						+ "Illegal station.");
		}
	
		// Cleared before parsing so that only calls to reverseLines()/reverseText() made during
		// this parse decide the layout.
		reverseLines = false;
		reverseText = false;
		
		try {
			// Compares the encoder's character set with the service's current one, so the encoder
			// is rebuilt only after the service character set changes.
			if (byteEncoder.getCharacterSet()
			    != serviceState.getCharacterSet()) {
				byteEncoder
					= new ByteEncoder(serviceState.getCharacterSet());
			}
		} catch (UnsupportedEncodingException ex) {
			System.err.println("PrintDataCompiler: Internal Error: "
					 + "Unsupported Encoding: "
					 + serviceState.getCharacterSet());
			throw new JposException(JPOS_E_FAILURE,
						"JPOS_E_FAILURE: "
						+ "Internal Error: "
						+ "Unsupported Encoding: "
						+ serviceState.getCharacterSet(),
						ex);
		}
	
		// segment alignments: -1 left, -2 center, -3 right
		attributesSegment.reinit();
		// All segments are emptied so nothing from the previous compile leaks into this one; the
		// alignment values match the ones flushLine restores.
		printableSegment.reinit();
		leftAlignedSegment.reinit(-1);
		centerAlignedSegment.reinit(-2);
		rightAlignedSegment.reinit(-3);
		// Writing always starts left-aligned until an align escape switches segments.
		alignedSegment = leftAlignedSegment;
		
		// Each stored line from the previous call is handed back through free() before the
		// references are dropped.
		for (int i = 0; i < lineSegments.size(); ++i) {
			((TextSegment)lineSegments.elementAt(i)).free();
		}
		lineSegments.removeAllElements();
	
		// parse drives the process... callbacks below, which fill the alignment segments and push
		// finished lines into lineSegments through flushLine.
		parse(source, validate);
		
		// Validation checks only the line count here; capability problems have already thrown from
		// the callbacks during parse.
		if (validate == true) {
			if (lineSegments.size() > maxLines) {
				throw new JposException(JPOS_E_ILLEGAL,
							"JPOS_E_ILLEGAL: "
							+ "Too many lines.");
			}
		}
		else {
			// Merges all stored lines into the first one, then appends the result to
			// printableSegment behind the prologue bytes.
			if (lineSegments.size() > 0) {
				
				// The first stored line is used as the accumulator, so the line object inside
				// lineSegments is itself extended.
				TextSegment mergedLineSegment
					= (TextSegment)lineSegments.elementAt(0);
				TextSegment nextLineSeg = null;
				trace(TL_DEBUG, "compile", "lineSegments[0]: "
				      + getByteDump((((TextSegment)lineSegments.elementAt(0)).getBytes())));
				
				// Starts at index 1 because element 0 is the accumulator.
				for (int i = 1; i < lineSegments.size(); ++i) {
					
					nextLineSeg = (TextSegment) lineSegments.elementAt(i);
					
					trace(TL_DEBUG, "compile", "lineSegments[" + i + "]: "
					      + getByteDump((((TextSegment)lineSegments.elementAt(i)).getBytes())));
										
					// if the end attributes of the merged line seg
					// equal the begin attributes of the next line seg,
					// exclude the next line seg begin attribute's bytes
					// while calling the TextSegment.append() method
					// to avoid redundant attributes escape sequences.
					// If not, append the next line seg completely.
					if (mergedLineSegment.getEndAttributes()
					    .attributesEqual(nextLineSeg.getBeginAttributes())) {
						
						trace(TL_DEBUG, "compile", 
						      "mergedLineSegment end attrs == nextLineSeg's begin attr's");
						trace(TL_DEBUG, "compile", 
						      "nextLineSeg's begin attrs len == " 
						      + nextLineSeg.getBeginAttributesLength());
						
						// Skips the next line's attribute prefix: with 3 prefix bytes in a 20-byte
						// line, 17 bytes are appended starting at offset 3, with the same cell
						// count.
						mergedLineSegment.append(
							nextLineSeg.getBytes(),
					        	nextLineSeg.getBeginAttributesLength(),
					        	nextLineSeg.getByteCount()
					        	- nextLineSeg.getBeginAttributesLength(),
					        	nextLineSeg.getCellCount());
					}
					else 
					{						
						mergedLineSegment.append(
							nextLineSeg.getBytes(), 
						        0,
						        nextLineSeg.getByteCount(),
						        nextLineSeg.getCellCount());
					}
					
					// The accumulator's end attributes must follow the last line appended so the
					// next comparison is against the latest state.
					mergedLineSegment.getEndAttributes().reinit(
						nextLineSeg.getEndAttributes());
				}
				
				// printableSegment already holds the prologue bytes from processParsePrologue, so
				// the merged lines follow them.
				printableSegment.append(mergedLineSegment.getBytes(),
							0,
							mergedLineSegment.getByteCount(),
							mergedLineSegment.getCellCount());
				// The result is sized by getByteCount() rather than by the length of the array
				// getBytes() returns.
				bytes = new byte[printableSegment.getByteCount()];
				System.arraycopy(printableSegment.getBytes(),
						 0,
						 bytes,
						 0,
						 printableSegment.getByteCount());
			}
			// Saved only on the non-validating path; processParsePrologue reads it on the next
			// compile.
			fontTypeface = attributesSegment.getFontTypefaceSelection();
		}
		trace(TL_METHOD, "compile", "Exit \n" + getByteDump(bytes));
		return bytes;
	}
	// Reached only when source is null or empty.
	return new byte[0];
}

/**
 * Prints each byte as " x" with two hex digits, sixteen per row, each row starting on a new
 * indented line; null and empty arrays print markers instead.
 */
public static void printBytes(byte[] bytes) {
	if (bytes == null) {
		System.out.println("<null>");
	}
	else if (bytes.length == 0) {
		System.out.println("<empty>");
	}
	else {
		for (int index = 0; index < bytes.length; ++index) {
			// The newline comes before byte 0 as well, so the dump always starts on a fresh line.
			if ((index % 16) == 0) {
				System.out.print("\n  ");
			}
			// A leading zero is added only when the upper bits are all clear: 0x0A prints " x0a";
			// a negative byte such as 0xF3 already has two hex digits after masking with 0xff.
			System.out.print(" x"
					 + (((bytes[index] & ~15) == 0) ? "0" : "")
					 + Integer.toHexString(bytes[index]&0xff));
		}
		System.out.print('\n');
	}
}

/**
 * Builds the same sixteen-per-row hex format as printBytes into a string for the trace messages.
 */
public static String getByteDump(byte[] bytes) 
{
	StringBuffer bytes_sb = new StringBuffer();
	
	if (bytes == null) {
		bytes_sb.append("<null>");
	} else if (bytes.length == 0) {
		bytes_sb.append("<empty>");
	} else {
		for (int index = 0; index < bytes.length; ++index) {
			if ((index % 16) == 0) {
				bytes_sb.append("\n  ");
			}
			bytes_sb.append(" x"
					 + (((bytes[index] & ~15) == 0) ? "0" : "")
					 + Integer.toHexString(bytes[index]&0xff));
		}
	}
	
	// A newline is added in every case, including the null and empty markers.
	bytes_sb.append("\n");
	
	return bytes_sb.toString();
}

/**
 * Seeds attributesSegment with the normal bytes and the typeface carried from the last compile,
 * copies them to the head of the current segment, and puts the prologue bytes in printableSegment
 * ahead of every line.
 */
protected void processParsePrologue()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processParsePrologue", "Entry");
	
	// attributesSegment was emptied by compile, so these calls rebuild the starting attribute
	// state from scratch.
	attributesSegment.setNormal(getNormalBytes());
	attributesSegment.setFontTypefaceSelection(
		fontTypeface,
		getFontTypefaceSelectionBytes(fontTypeface));
	alignedSegment.append(attributesSegment);
	// printableSegment receives the prologue directly, never through a stored line, so merging in
	// compile cannot strip it.
	printableSegment.append(getPrologueBytes());
	
	trace(TL_METHOD, "processParsePrologue", "Exit");
}

/**
 * Flushes whatever is pending as the final line; flushLine stores nothing if the segments hold
 * only attribute bytes.
 */
protected void processParseComplete()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processParseComplete", "Entry");
	
	flushLine();
	
	trace(TL_METHOD, "processParseComplete", "Exit");
}

/**
 * Epilogue bytes go onto the last element of lineSegments; when reverseLines is on, that element
 * is the first line flushed.
 */
protected void processParseEpilogue()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processParseEpilogue", "Entry");
	
	byte[] buffer = getEpilogueBytes();
	// With no stored lines the epilogue bytes are dropped.
	if (buffer.length > 0) {
		if (lineSegments.size() > 0) {
			((TextSegment)lineSegments.lastElement()).append(buffer);
		}
	}
	
	trace(TL_METHOD, "processParseEpilogue", "Exit");
}

/**
 * Ends the current line: wrapLine adds the newline bytes and flushes the segments into a stored
 * line.
 */
protected void processNewline()
{
	trace(TL_METHOD, "processNewLine", "Entry");
		
	wrapLine();
	
	trace(TL_METHOD, "processNewLine", "Exit");
}

/**
 * Encodes the text between beginIndex and endIndex and appends it to the current segment, wrapping
 * into new lines when it would exceed the cells left on the line.
 */
protected void processPrintableText(int beginIndex, int endIndex)
{
	trace(TL_METHOD, "processPrintableText", "Entry");
	
	// Override to perform wordwrap
	
	String text = source.substring(beginIndex, endIndex);
	
	trace(TL_DETAIL, "processPrintableText", "text: \"" + text + "\"");
	
	// Reversal happens on characters before encoding, so multibyte characters stay intact.
	if (reverseText == true) {
		text = new StringBuffer(text).reverse().toString();
	}
	
	byte[] bytes = byteEncoder.getBytes(text);
	
	// Cells per byte: 2 for double-wide attributes, then times the horizontal scale, so
	// double-wide with scale 2 gives 4 cells per byte.
	int bytesPerChar;
	if (attributesSegment.isDoubleWide() == true
	    || attributesSegment.isDoubleWideDoubleHigh() == true) {
		bytesPerChar = 2;
	}
	else {
		bytesPerChar = 1;
	}
	// Reads attributesSegment, so the width reflects the last attribute escape seen, whichever
	// segment it went to.
	bytesPerChar *= attributesSegment.getHorizontalScale();
	
	trace(TL_DEBUG, "processPrintableText", "bytes.length     : " + bytes.length);
	trace(TL_DEBUG, "processPrintableText", "cellsPerByte     : " + bytesPerChar);
	trace(TL_DEBUG, "processPrintableText", "cellsPerLine     : " + cellsPerLine);
	trace(TL_DEBUG, "processPrintableText", "left cell count  : "
	      + leftAlignedSegment.getCellCount());
	trace(TL_DEBUG, "processPrintableText", "center cell count: "
	      + centerAlignedSegment.getCellCount());
	trace(TL_DEBUG, "processPrintableText", "right cell count : "
	      + rightAlignedSegment.getCellCount());
	trace(TL_DEBUG, "processPrintableText", "l+c+r cell count : "
	      + (leftAlignedSegment.getCellCount() +
			      centerAlignedSegment.getCellCount() +
			      rightAlignedSegment.getCellCount()));
	
	// Fit test against the cells still free on the line: with 42 cells per line, 30 already used
	// and 15 single-width bytes, 15 exceeds 12 and wrapping is needed.
	if (bytes.length * bytesPerChar
	    > cellsPerLine - (leftAlignedSegment.getCellCount()
			      + centerAlignedSegment.getCellCount()
			      + rightAlignedSegment.getCellCount()))
	{
		trace(TL_DEBUG, "processPrintableText", "won't fit, need to insert newline(s)");
		// Can't fit all text on the current line,
		// so insert newlines...
		
		// count is the number of bytes not yet processed
		int count = bytes.length;
		// nbytes and ncells describe the pending run not yet appended; the run starts at
		// bytes.length - count - nbytes.
		int nbytes = 0;
		int ncells = 0;
		
		// Single-byte code page: each byte is one character, so a line may break after any byte.
		if (byteEncoder.isDBCSCodePage() == false) {
			for (int index = bytes.length - count;
			     index < bytes.length;
			     ++index) {
				// True while at least one more character width fits; for 42 cells, 30 used and 12
				// pending cells, 0 remain and the pending run is written out.
				if ((cellsPerLine
				     - ncells
				     - (leftAlignedSegment.getCellCount()
					+ centerAlignedSegment.getCellCount()
					+ rightAlignedSegment.getCellCount()))
				    / bytesPerChar
				    >= 1) {
					++nbytes;
					ncells += bytesPerChar;
				}
				else {
					// At this point count still includes the current byte, so the offset is the
					// index of the run's first byte; in the example, bytes 0 to 11.
					alignedSegment.append(
						bytes,
						bytes.length - count - nbytes,
						nbytes,
						ncells);
					// wrapLine adds the newline and flushes; the current byte then starts the next
					// line's pending run.
					wrapLine();
					nbytes = 1;
					ncells = bytesPerChar;
				}
				--count;
			}
			// After the loop count is 0, so the offset is bytes.length - nbytes; in the example,
			// bytes 12 to 14 go onto the new line.
			if (nbytes > 0) {
				alignedSegment.append(
					bytes,
					bytes.length - count - nbytes,
					nbytes,
					ncells);
			}
		}
		else { // DBCS
			// Double-byte code page: a lead byte and its trail byte are placed together, so a
			// character is never split across lines.
			int byteCheck;
			for (int index = bytes.length - count;
			     index < bytes.length;
			     ++index) {
				// A lead byte needs room for two widths; both bytes are counted into the run, or
				// the run is flushed and the pair starts the next line.
				if (byteEncoder.isDBCSLeadByte(bytes[index]) == true) {
					byteCheck = 2;
					if ((cellsPerLine
					     - ncells
					     - (leftAlignedSegment.getCellCount()
						+ centerAlignedSegment.getCellCount()
						+ rightAlignedSegment.getCellCount()))
					    / bytesPerChar
					    >= byteCheck) {
						nbytes += byteCheck;
						ncells += byteCheck * bytesPerChar;
						count -= byteCheck;
					}
					else {
						alignedSegment.append(
							bytes,
							bytes.length - count - nbytes,
							nbytes,
							ncells);
						wrapLine();
						nbytes = byteCheck;
						ncells = byteCheck * bytesPerChar;
						count -= byteCheck;
					}
					// Skips the trail byte, which the count and cell updates above already
					// covered.
					++index;
				}
				else {
					if ((cellsPerLine
					     - ncells
					     - (leftAlignedSegment.getCellCount()
						+ centerAlignedSegment.getCellCount()
						+ rightAlignedSegment.getCellCount()))
					    / bytesPerChar
					    >= 1) {
						++nbytes;
						ncells += bytesPerChar;
						--count;
					}
					else {
						alignedSegment.append(
							bytes,
							bytes.length - count - nbytes,
							nbytes,
							ncells);
						wrapLine();
						nbytes = 1;
						ncells = bytesPerChar;
						--count;
					}
				}
			}
			if (nbytes > 0) {
				alignedSegment.append(
					bytes,
					bytes.length - count - nbytes,
					nbytes,
					ncells);
			}
		}
	}
	else {
		trace(TL_DEBUG, "processPrintableText", "all text will fit on the line");
		// Everything fits, so the whole run goes into the current segment at bytes times width
		// cells.
		alignedSegment.append(
			bytes,
			0,
			bytes.length,
			bytes.length * bytesPerChar);
	}

	trace(TL_METHOD, "processPrintableText", "Exit");
}

/**
 * Copies the control character's low 8 bits straight into the current segment as one byte.
 */
protected void processISOControl(int index)
{
	trace(TL_METHOD, "processISOControl", "Entry: index == " + index);
	
	alignedSegment.append((byte)(source.charAt(index) & 0xff));
	
	trace(TL_METHOD, "processISOControl", "Exit");
}

/**
 * The subclass decodes the sequence starting at index; the number of bytes produced is returned to
 * the parser.
 */
protected int processDeviceEscape(int index)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processDeviceEscape", "Entry: beginIndex == " + index);
	
	byte[] bytes = getDeviceEscapeSequenceBytes(source, index);
	alignedSegment.append(bytes);
	
	trace(TL_METHOD, "processDeviceEscape", "Exit (" + bytes.length + ")");
	return bytes.length;
}

/**
 * Copies source characters beginIndex to endIndex - 1 as bytes, low 8 bits each; begin 5 and end 8
 * give 3 bytes.
 */
protected void processDeviceEscape(int beginIndex, int endIndex)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processDeviceEscape", "Entry: beginIndex == " + beginIndex + ", "
	      + "endIndex == " + endIndex);
	
	byte[] bytes = new byte[endIndex - beginIndex];
	for (int index = beginIndex; index < endIndex; ++index) {
		bytes[index - beginIndex]
			= (byte)(source.charAt(index) & 0xff);
	}
	alignedSegment.append(bytes);

	trace(TL_METHOD, "processDeviceEscape", "Exit");
}

/**
 * Only the receipt station with the paper cut capability accepts a cut, and the percentage must be
 * 0 to 100.
 */
protected void processPaperCutEscape(int percentage)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processPaperCutEscape", "Entry");
	trace(TL_DETAIL, "processPaperCutEscape", "cut percentage: " + percentage);
	
	if (station != PTR_S_RECEIPT) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"Illegal station for paper cut.");
		}
	}
	else if (serviceState.getCapRecPapercut() == false) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"No paper cut capability.");
		}
	}
	else if (percentage < 0 || percentage > 100) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException("Illegal cut percentage.");
		}
	}
	else {
		// A percentage of 0 passes the checks but emits nothing and leaves the line open;
		// otherwise the cut bytes end the current line.
		if (percentage > 0) {
			alignedSegment.append(getPaperCutBytes(percentage));
			flushLine();
		}
	}
	
	trace(TL_METHOD, "processPaperCutEscape", "Exit");
}

/**
 * Same checks as processPaperCutEscape, but even a 0 percentage emits the feed-and-cut bytes and
 * ends the line.
 */
protected void processFeedAndPaperCutEscape(int percentage)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processFeedAndPaperCutEscape", "Entry");
	trace(TL_DETAIL, "processFeedAndPaperCutEscape", "cut percentage: " + percentage);

	if (station != PTR_S_RECEIPT) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"Illegal station for paper cut.");
		}
	}
	else if (serviceState.getCapRecPapercut() == false) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"No paper cut capability.");
		}
	}
	else if (percentage < 0 || percentage > 100) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException("Illegal cut percentage.");
		}
	}
	else {
		alignedSegment.append(getFeedAndPaperCutBytes(percentage));
		flushLine();
	}
	
	trace(TL_METHOD, "processFeedAndPaperCutEscape", "Exit");
}


/**
 * Adds a stamp capability check after the cut checks; the bytes end the current line like the
 * other cut escapes.
 */
protected void processFeedPaperCutAndStampEscape(int percentage)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processFeedPaperCutAndStampEscape", "Entry");
	trace(TL_DETAIL, "processFeedPaperCutAndStampEscape", "cut percentage: "
	      + percentage);

	if (station != PTR_S_RECEIPT) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"Illegal station for paper cut.");
		}
	}
	else if (serviceState.getCapRecPapercut() == false) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"No paper cut capability.");
		}
	}
	else if (percentage < 0 || percentage > 100) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException("Illegal cut percentage.");
		}
	}
	else if (serviceState.getCapRecStamp() == false) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"No stamp capability.");
		}
	}
	else {
		alignedSegment.append(getFeedPaperCutAndStampBytes(percentage));
		flushLine();
	}
	
	trace(TL_METHOD, "processFeedPaperCutAndStampEscape", "Exit");
}

/**
 * Receipt station with stamp capability only; the stamp bytes close the current line.
 */
protected void processFireStampEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processFireStampEscape", "Entry");
	
	if (station != PTR_S_RECEIPT) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"Illegal station for stamp.");
		}
	}
	else if (serviceState.getCapRecStamp() == false) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"No stamp capability.");
		}
	}
	else {
		alignedSegment.append(getFireStampBytes());
		flushLine();
	}
	
	trace(TL_METHOD, "processFireStampEscape", "Exit");
}

/**
 * Journal always rejects bitmaps; receipt and slip depend on their capability; any other station
 * value skips the checks.
 */
protected void processPrintBitmapEscape(int number)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processPrintBitmapEscape", "Entry: bitmap number == " + number);

	switch(station) {
	// Both branches throw, so no break is needed here.
	case PTR_S_JOURNAL:
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"No bitmap capability on journal station.");
		}
	case PTR_S_RECEIPT:
		if (serviceState.getCapRecBitmap() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No bitmap capability on receipt station.");
			}
		}
		break;
	case PTR_S_SLIP:
		if (serviceState.getCapSlpBitmap() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No bitmap capability on slip station.");
			}
		}
		break;
	// Station values outside the three cases fall through without a check; compile has already
	// rejected them.
	default:
		break;
	}
	
	// A partly written line is ended first, so the bitmap starts a line of its own; the flush
	// after it keeps following text off the bitmap's line.
	wrapIncompleteLine();
	alignedSegment.append(getPrintBitmapBytes(number,
						  alignedSegment.getAlignment()));
	flushLine();
	
	trace(TL_METHOD, "processPrintBitmapEscape", "Exit");
}

/**
 * Splices the top logo into source at index and returns the new text; characters after index shift
 * by the logo's length, so "AB" with logo "X" at 1 becomes "AXB".
 */
protected String includeTopLogoAt(int index)
{
	source = source.substring(0, index)
		+ topLogo
		+ source.substring(index);
	return source;
}

/**
 * Same splice with the bottom logo; source is replaced, so callbacks that follow index into the
 * new text.
 */
protected String includeBottomLogoAt(int index)
{
	source = source.substring(0, index)
		+ bottomLogo 
		+ source.substring(index);
	return source;
}

/**
 * Feeds by ending lines: each wrapLine stores a line holding newline bytes, so 3 gives three
 * stored lines; 0 does nothing and negative counts fail.
 */
protected void processFeedLinesEscape(int nlines)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processFeedLinesEscape", "Entry: line count == " + nlines);
	
	if (nlines < 0) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException("Illegal line count: " + nlines);
		}
	}
	else {
		// Because each pass flushes, every fed line counts against maxLines when validating.
		for (int index = 0; index < nlines; ++index) {
			wrapLine();
		}
	}
	
	trace(TL_METHOD, "processFeedLinesEscape", "Exit");
}

/**
 * No station or range check here; the feed bytes are appended without ending the line.
 */
protected void processFeedUnitsEscape(int nunits)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processFeedUnitsEscape", "Entry: unit count == " + nunits);
	
	alignedSegment.append(getFeedUnitsBytes(nunits));
	
	trace(TL_METHOD, "processFeedUnitsEscape", "Exit");
}

/**
 * Only the slip station can feed in reverse; the bytes are appended without ending the line.
 */
protected void processFeedReverseEscape(int nlines)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processFeedReverseEscape", "Entry: line count == " + nlines);
	
	if (station != PTR_S_SLIP) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"Illegal station for feed reverse.");
		}
	}
	
	alignedSegment.append(getFeedReverseBytes(nlines));
	
	trace(TL_METHOD, "processFeedReverseEscape", "Exit");
}

/**
 * Valid numbers run from 0 to the count of comma-separated entries in the service's typeface list;
 * with two entries, 0, 1 and 2 pass and 3 fails.
 */
protected void processFontTypefaceSelectionEscape(int number)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processFontTypefaceSelectionEscape", "Entry: typeface number == "
	      + number);
	
	// Tokens are split on commas only; empty entries between adjacent commas are not counted by
	// StringTokenizer.
	int ntypefaces = new StringTokenizer(serviceState.getFontTypefaceList(),
					     ",",
					     false).countTokens();
	
	// The bound is inclusive, so number may equal ntypefaces.
	if (number < 0 || number > ntypefaces) {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException(
				"Illegal typeface: "
				+ number);
		}
	}
	else {
		// Both segments are updated: the current one emits the selection now, attributesSegment
		// replays it after alignment changes and line flushes.
		byte[] buffer = getFontTypefaceSelectionBytes(number);
		alignedSegment.setFontTypefaceSelection(number, buffer);
		attributesSegment.setFontTypefaceSelection(number, buffer);
	}
	
	trace(TL_METHOD, "processFontTypefaceSelectionEscape", "Exit");
}

/**
 * Checks the station's bold capability, then records the bold bytes in the current segment and in
 * attributesSegment.
 */
protected void processBoldEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processBoldEscape", "Entry");
	
	switch(station) {
	case PTR_S_JOURNAL:
		if (serviceState.getCapJrnBold() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No bold capability on journal station.");
			}
		}
		break;
	case PTR_S_RECEIPT:
		if (serviceState.getCapRecBold() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No bold capability on receipt station.");
			}
		}
		break;
	case PTR_S_SLIP:
		if (serviceState.getCapSlpBold() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No bold capability on slip station.");
			}
		}
		break;
	default:
		break;
	}
	
	// The bytes come from the subclass; the base getBoldBytes always throws, so bold fails unless
	// overridden.
	byte[] buf = getBoldBytes();
	trace(TL_METHOD, "processBoldEscape", "bold bytes: " + getByteDump(buf));
	
	// Setting attributesSegment too makes flushLine and the align escapes carry bold into later
	// segments and lines.
	alignedSegment.setBold(buf);
	attributesSegment.setBold(buf);
	
	trace(TL_METHOD, "processBoldEscape", "alignedSegment: " +
		getByteDump(alignedSegment.getBytes()));
	trace(TL_METHOD, "processBoldEscape", "attributesSegment: " +
		getByteDump(attributesSegment.getBytes()));
	trace(TL_METHOD, "processBoldEscape", "Exit");
	
}

/**
 * Underline with the default thickness; capability checks match the other attribute escapes.
 */
protected void processUnderlineEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processUnderlineEscape", "Entry: thickness == default");
	
	switch(station) {
	case PTR_S_JOURNAL:
		if (serviceState.getCapJrnUnderline() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No underline capability on journal station.");
			}
		}
		break;
	case PTR_S_RECEIPT:
		if (serviceState.getCapRecUnderline() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No underline capability on receipt station.");
			}
		}
		break;
	case PTR_S_SLIP:
		if (serviceState.getCapSlpUnderline() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No underline capability on slip station.");
			}
		}
		break;
	default:
		break;
	}
	
	byte[] buf = getUnderlineBytes();
	alignedSegment.setUnderline(buf);
	attributesSegment.setUnderline(buf);
	
	trace(TL_METHOD, "processUnderlineEscape", "Exit");
}

/**
 * Same station checks, with the thickness recorded in both segments along with its bytes.
 */
protected void processUnderlineEscape(int thickness)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processUnderlineEscape", "Entry: thickness == " + thickness);
	
	switch(station) {
	case PTR_S_JOURNAL:
		if (serviceState.getCapJrnUnderline() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No underline capability on journal station.");
			}
		}
		break;
	case PTR_S_RECEIPT:
		if (serviceState.getCapRecUnderline() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No underline capability on receipt station.");
			}
		}
		break;
	case PTR_S_SLIP:
		if (serviceState.getCapSlpUnderline() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No underline capability on slip station.");
			}
		}
		break;
	default:
		break;
	}
	
	byte[] buf = getUnderlineBytes(thickness);
	alignedSegment.setUnderline(thickness, buf);
	attributesSegment.setUnderline(thickness, buf);
	
	trace(TL_METHOD, "processUnderlineEscape", "Exit");
}

/**
 * Italic follows the bold pattern: station capability check, then the bytes go to both segments.
 */
protected void processItalicEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processItalicEscape", "Entry");
	
	switch(station) {
	case PTR_S_JOURNAL:
		if (serviceState.getCapJrnItalic() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No italic capability on journal station.");
			}
		}
		break;
	case PTR_S_RECEIPT:
		if (serviceState.getCapRecItalic() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No italic capability on receipt station.");
			}
		}
		break;
	case PTR_S_SLIP:
		if (serviceState.getCapSlpItalic() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No italic capability on slip station.");
			}
		}
		break;
	default:
		break;
	}
	
	byte[] buf = getItalicBytes();
	alignedSegment.setItalic(buf);
	attributesSegment.setItalic(buf);
	
	trace(TL_METHOD, "processItalicEscape", "Exit");
}

/**
 * Alternate color follows the same pattern, using the two-color capability of each station.
 */
protected void processAlternateColorEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processAlternateColorEscape", "Entry");
	
	switch(station) {
	case PTR_S_JOURNAL:
		if (serviceState.getCapJrn2Color() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No alternate color capabilty on slip station.");
			}
		}
		break;
	case PTR_S_RECEIPT:
		if (serviceState.getCapRec2Color() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No alternate color capabilty on receipt station.");
			}
		}
		break;
	case PTR_S_SLIP:
		if (serviceState.getCapSlp2Color() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No alternate color capabilty on slip station.");
			}
		}
		break;
	default:
		break;
	}
	
	byte[] buf = getAlternateColorBytes();
	alignedSegment.setAlternateColor(buf);
	attributesSegment.setAlternateColor(buf);
	
	trace(TL_METHOD, "processAlternateColorEscape", "Exit");
}

/**
 * No capability check here; whether reverse video works depends only on getReverseVideoBytes.
 */
protected void processReverseVideoEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processReverseVideoEscape", "Entry");
	
	byte[] buf = getReverseVideoBytes();
	alignedSegment.setReverseVideo(buf);
	attributesSegment.setReverseVideo(buf);
	
	trace(TL_METHOD, "processReverseVideoEscape", "Exit");
}

/**
 * Default shading; like reverse video, acceptance depends only on the bytes method.
 */
protected void processShadingEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processShadingEscape", "Entry: percentage == default");
	
	byte[] buf = getShadingBytes();
	alignedSegment.setShading(buf);
	attributesSegment.setShading(buf);
	
	trace(TL_METHOD, "processShadingEscape", "Exit");
}

/**
 * Shading with an explicit percentage, passed unchecked to getShadingBytes.
 */
protected void processShadingEscape(int percentage)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processShadingEscape", "Entry: percentage == " + percentage);
	
	byte[] buf = getShadingBytes(percentage);
	alignedSegment.setShading(percentage, buf);
	attributesSegment.setShading(percentage, buf);
	
	trace(TL_METHOD, "processShadingEscape", "Exit");
}

/**
 * No capability check, and the base bytes are empty, so this escape always succeeds unless a
 * subclass changes getSingleWideSingleHighBytes.
 */
protected void processSingleWideSingleHighEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processSingleWideSingleHighEscape", "Entry");
	
	byte[] buf = getSingleWideSingleHighBytes();
	alignedSegment.setSingleWideSingleHigh(buf);
	attributesSegment.setSingleWideSingleHigh(buf);
	
	trace(TL_METHOD, "processSingleWideSingleHighEscape", "Exit");
}

/**
 * Besides emitting bytes, this changes attributesSegment, which processPrintableText reads to
 * count 2 cells per byte.
 */
protected void processDoubleWideEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processDoubleWideEscape", "Entry");
	
	switch(station) {
	case PTR_S_JOURNAL:
		if (serviceState.getCapJrnDwide() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No double wide capabilty on slip station.");
			}
		}
		break;
	case PTR_S_RECEIPT:
		if (serviceState.getCapRecDwide() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No double wide capabilty on receipt station.");
			}
		}
		break;
	case PTR_S_SLIP:
		if (serviceState.getCapSlpDwide() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No double wide capabilty on slip station.");
			}
		}
		break;
	default:
		break;
	}
	
	byte[] buf = getDoubleWideBytes();
	alignedSegment.setDoubleWide(buf);
	attributesSegment.setDoubleWide(buf);
	
	trace(TL_METHOD, "processDoubleWideEscape", "Exit");
}

/**
 * Double high is checked per station like double wide.
 */
protected void processDoubleHighEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processDoubleHighEscape", "Entry");
	
	switch(station) {
	case PTR_S_JOURNAL:
		if (serviceState.getCapJrnDhigh() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No double high capabilty on slip station.");
			}
		}
		break;
	case PTR_S_RECEIPT:
		if (serviceState.getCapRecDhigh() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No double high capabilty on receipt station.");
			}
		}
		break;
	case PTR_S_SLIP:
		if (serviceState.getCapSlpDhigh() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No double high capabilty on slip station.");
			}
		}
		break;
	default:
		break;
	}
	
	byte[] buf = getDoubleHighBytes();
	alignedSegment.setDoubleHigh(buf);
	attributesSegment.setDoubleHigh(buf);
	
	trace(TL_METHOD, "processDoubleHighEscape", "Exit");
}

/**
 * Combined double wide and high also makes processPrintableText count 2 cells per byte.
 */
protected void processDoubleWideDoubleHighEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processDoubleWideDoubleHighEscape", "Entry");
	
	switch(station) {
	case PTR_S_JOURNAL:
		if (serviceState.getCapJrnDwideDhigh() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No double wide and double high capabilty on slip station.");
			}
		}
		break;
	case PTR_S_RECEIPT:
		if (serviceState.getCapRecDwideDhigh() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No double wide and double high capabilty on receipt station.");
			}
		}
		break;
	case PTR_S_SLIP:
		if (serviceState.getCapSlpDwideDhigh() == false) {
			if (isValidating() == true) {
				throw new JposException(JPOS_E_FAILURE);
			}
			else {
				throw new PrintDataParseException(
					"No double wide and double high capabilty on slip station.");
			}
		}
		break;
	default:
		break;
	}
	
	byte[] buf = getDoubleWideDoubleHighBytes();
	alignedSegment.setDoubleWideDoubleHigh(buf);
	attributesSegment.setDoubleWideDoubleHigh(buf);
	
	trace(TL_METHOD, "processDoubleWideDoubleHighEscape", "Exit");
}

/**
 * The factor stored in attributesSegment multiplies the cell width used for wrapping, and
 * flushLine uses the segment's scale for padding spaces.
 */
protected void processScaleHorizontallyEscape(int factor)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processScaleHorizontallyEscape", "Entry: factor == " + factor);
	
	byte[] buf = getScaleHorizontallyBytes(factor);
	alignedSegment.setHorizontalScale(factor, buf);
	attributesSegment.setHorizontalScale(factor, buf);
	
	trace(TL_METHOD, "processScaleHorizontallyEscape", "Exit");
}

/**
 * Vertical scale only records bytes and factor; it does not affect cell counting here.
 */
protected void processScaleVerticallyEscape(int factor)
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processScaleVerticallyEscape", "Entry: factor == " + factor);
	
	byte[] buf = getScaleVerticallyBytes(factor);
	alignedSegment.setVerticalScale(factor, buf);
	attributesSegment.setVerticalScale(factor, buf);
	
	trace(TL_METHOD, "processScaleVerticallyEscape", "Exit");
}

/**
 * Switches writing to the center segment without ending the line, so centered text shares the line
 * with text already written; the active attributes are replayed first.
 */
protected void processAlignCenterEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processAlignCenterEscape", "Entry");
	
	alignedSegment = centerAlignedSegment;
	alignedSegment.append(attributesSegment);
	
	trace(TL_METHOD, "processAlignCenterEscape", "Exit");
}

/**
 * Switches writing to the right segment on the same line, replaying the active attributes first.
 */
protected void processAlignRightEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processAlignRightEscape", "Entry");
	
	alignedSegment = rightAlignedSegment;
	alignedSegment.append(attributesSegment);
	
	trace(TL_METHOD, "processAlignRightEscape", "Exit");
}

/**
 * Returns to left alignment and resets every attribute to normal while keeping the selected
 * typeface.
 */
protected void processNormalEscape()
throws PrintDataParseException, JposException
{
	trace(TL_METHOD, "processNormalEscape", "Entry");
	
	alignedSegment = leftAlignedSegment;
	
	// The typeface number and bytes are taken before reinit clears attributesSegment.
	int typefaceNumber = attributesSegment.getFontTypefaceSelection();
	byte[] normalBuffer = getNormalBytes();
	byte[] typefaceBuffer = getFontTypefaceSelectionBytes(typefaceNumber);
	
	// Rebuilds attributesSegment as normal bytes plus the same typeface, which later segments will
	// replay.
	attributesSegment.reinit(); 
	attributesSegment.setNormal(normalBuffer);
	attributesSegment.setFontTypefaceSelection(typefaceNumber, typefaceBuffer);
	
	// An empty left segment takes the full attribute set; one that already holds text gets the
	// normal bytes, plus the typeface only when it differs.
	if (alignedSegment.getByteCount() == 0) {
		alignedSegment.append(attributesSegment);
	}
	else {
		alignedSegment.setNormal(normalBuffer);

		if (typefaceNumber
		    != alignedSegment.getFontTypefaceSelection()) {
			alignedSegment.setFontTypefaceSelection(
					typefaceNumber,
					typefaceBuffer);
		}
	}
}

/**
 * Base prologue is empty; whatever is returned goes into printableSegment ahead of all lines.
 */
protected byte[] getPrologueBytes()
throws PrintDataParseException, JposException
{
	return new byte[0];
}

/**
 * Base epilogue is empty, so processParseEpilogue adds nothing.
 */
protected byte[] getEpilogueBytes()
throws PrintDataParseException, JposException
{
	return new byte[0];
}

/**
 * Appended by wrapLine to end each line.
 */
protected byte[] getNewlineBytes()
{
	// CR, LF
	return new byte[] {13, 10};
}

/**
 * Base version rejects every device-specific escape, so processDeviceEscape(int) throws unless
 * overridden.
 */
protected byte[] getDeviceEscapeSequenceBytes(String source, int beginIndex)
		throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException(
			"Illegal device-specific escape sequence");
	}
}

/**
 * Called only after processPaperCutEscape has passed its checks with a nonzero percentage; the
 * base version fails.
 */
protected byte[] getPaperCutBytes(int percentage)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

/**
 * Base feed-and-cut fails, so the escape is rejected even when the capability checks pass.
 */
protected byte[] getFeedAndPaperCutBytes(int percentage)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

/**
 * Base version fails after the cut and stamp checks have passed.
 */
protected byte[] getFeedPaperCutAndStampBytes(int percentage)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

/**
 * Base stamp bytes fail, rejecting the stamp escape.
 */
protected byte[] getFireStampBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

/**
 * Receives the bitmap number and the current segment's alignment; the base version fails.
 */
protected byte[] getPrintBitmapBytes(int index, int alignment)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

/**
 * Base version fails with a message naming the missing capability.
 */
protected byte[] getFeedUnitsBytes(int nunits)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException("No feed units capability");
	}
}

/**
 * Reached only for the slip station; the base version fails.
 */
protected byte[] getFeedReverseBytes(int nlines)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException("No feed reverse capability");
	}
}

/**
 * Base normal bytes are empty; both the prologue and processNormalEscape use them.
 */
protected byte[] getNormalBytes()
{
	return new byte[0];
}

/**
 * Typeface 0 needs no bytes, which lets the prologue start from the initial typeface 0; any other
 * number fails in the base version.
 */
protected byte[] getFontTypefaceSelectionBytes(int index)
throws PrintDataParseException, JposException
{
	if (index == 0) {
		return new byte[0];
	}
	else {
		if (isValidating() == true) {
			throw new JposException(JPOS_E_FAILURE);
		}
		else {
			throw new PrintDataParseException();
		}
	}
}

/**
 * Base version fails, so bold needs an override even when the capability flag is set.
 */
protected byte[] getBoldBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

protected byte[] getUnderlineBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

protected byte[] getUnderlineBytes(int thickness)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

protected byte[] getItalicBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

protected byte[] getAlternateColorBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

protected byte[] getReverseVideoBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException("No reverse video capability");
	}
}

protected byte[] getShadingBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException("No shading capability");
	}
}

protected byte[] getShadingBytes(int percentage)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException("No shading capability");
	}
}

/**
 * Empty in the base version, so the single wide single high escape succeeds by default.
 */
protected byte[] getSingleWideSingleHighBytes()
throws PrintDataParseException, JposException
{
	return new byte[0];
}

protected byte[] getDoubleWideBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

protected byte[] getDoubleHighBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

protected byte[] getDoubleWideDoubleHighBytes()
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException();
	}
}

/**
 * Base version fails, so horizontal scaling is rejected unless overridden.
 */
protected byte[] getScaleHorizontallyBytes(int factor)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException("No horizontal scaling capability");
	}
}

protected byte[] getScaleVerticallyBytes(int factor)
throws PrintDataParseException, JposException
{
	if (isValidating() == true) {
		throw new JposException(JPOS_E_FAILURE);
	}
	else {
		throw new PrintDataParseException("No vertical scaling capability");
	}
}

/**
 * Joins the left, center and right segments into one new stored line with space padding, then
 * empties them and replays the active attributes into the current segment.
 */
private void flushLine()
{
	trace(TL_METHOD, "flushLine", "Entry");
	
	// A fresh segment is taken per line; compile frees it at the start of the next call.
	TextSegment lineSeg = TextSegment.alloc();
	int padCount = 0;
	int padIndex = 0;
	int scalingFactor = 0;
	
	TextSegment firstSeg;
	TextSegment lastSeg;
	
	// Reversed text swaps which segment goes first, so right-aligned text is written at the start.
	if (reverseText == false) {
		firstSeg = leftAlignedSegment;
		lastSeg = rightAlignedSegment;
	}
	else {
		firstSeg = rightAlignedSegment;
		lastSeg = leftAlignedSegment;
	}
	
	// A segment counts as content only when it holds more than its leading attribute bytes.
	if (firstSeg.getByteCount() > firstSeg.getBeginAttributesLength()) {
		lineSeg.append(firstSeg);
	}
	
	if (centerAlignedSegment.getByteCount()
	    > centerAlignedSegment.getBeginAttributesLength()) {
		// When center text starts the line, its attribute prefix becomes the line's prefix, so
		// compile's merge can drop it when the attributes repeat.
		if (lineSeg.getByteCount() == 0) {
			lineSeg.append(centerAlignedSegment.getBytes(),
				       0,
				       centerAlignedSegment.getBeginAttributesLength(),
				       0);
			lineSeg.getBeginAttributes().reinit(centerAlignedSegment.getBeginAttributes());
			lineSeg.setBeginAttributesLength(centerAlignedSegment.getBeginAttributesLength());
		}
		else {
			// prevent redundant font selection attributes
			if (lineSeg.getEndAttributes().attributesEqual(
				centerAlignedSegment.getBeginAttributes()) 
				== false)
			{
				// The center's attribute bytes are added only when they differ from the state the
				// line already ends in.
				lineSeg.append(centerAlignedSegment.getBytes(),
						       0,
						       centerAlignedSegment.getBeginAttributesLength(),
						       0);
			}
		}
		TextAttributes attributes = centerAlignedSegment.getBeginAttributes();
		// Padding spaces are printed with the center text's attributes, so each space takes this
		// many cells: 2 for double wide, times the horizontal scale.
		scalingFactor = attributes.getHorizontalScale()
			* ((attributes.isDoubleWide() == true
			    || attributes.isDoubleWideDoubleHigh() == true)
			   ? 2
			   : 1);
		// Centers the text on the whole line: 40 cells, 6 left cells and 10 center cells give (40
		// - 12 - 10) / 2 = 9 spaces, so the center text starts at cell 15.
		padCount = (cellsPerLine
			    - 2 * lineSeg.getCellCount()
			    - centerAlignedSegment.getCellCount())
			/ (2 * scalingFactor);
		for (padIndex = 0; padIndex < padCount; ++padIndex) {
			// Each space is counted as scalingFactor cells; when the text is too wide, padCount is
			// zero or negative and no spaces are added.
			lineSeg.append((byte)' ', scalingFactor);
		}
		// Only the center body is appended, without its attribute prefix, which was handled above.
		lineSeg.append(centerAlignedSegment.getBytes(),
			       centerAlignedSegment.getBeginAttributesLength(),
			       centerAlignedSegment.getByteCount()
			       - centerAlignedSegment.getBeginAttributesLength(),
			       centerAlignedSegment.getCellCount());
		// Keeps the line's end attributes current for the comparison made for the next segment.
		lineSeg.getEndAttributes().reinit(centerAlignedSegment.getEndAttributes());
	}
	
	// The last segment goes flush against the right edge, with its attribute prefix handled the
	// same way as the center's.
	if (lastSeg.getByteCount() > lastSeg.getBeginAttributesLength()) {
		if (lineSeg.getByteCount() == 0) {
			lineSeg.append(lastSeg.getBytes(),
				       0,
				       lastSeg.getBeginAttributesLength(),
				       0);
			lineSeg.getBeginAttributes().reinit(lastSeg.getBeginAttributes());
			lineSeg.setBeginAttributesLength(lastSeg.getBeginAttributesLength());
		}
		else {
			// prevent redundant font selection attributes			
			if (lineSeg.getEndAttributes().attributesEqual(
				lastSeg.getBeginAttributes()) == false)
			{
				lineSeg.append(lastSeg.getBytes(),
						       0,
						       lastSeg.getBeginAttributesLength(),
						       0);
			}
			
		}
		TextAttributes attributes = lastSeg.getBeginAttributes();
		scalingFactor = attributes.getHorizontalScale()
			* ((attributes.isDoubleWide() == true
			    || attributes.isDoubleWideDoubleHigh() == true)
			   ? 2
			   : 1);
			
		// Fills the gap up to the right edge: 40 cells, 25 used and 5 right cells give 10 spaces,
		// or 5 double-cell spaces when scalingFactor is 2; integer division may leave one cell
		// unfilled.
		padCount = (cellsPerLine - lineSeg.getCellCount() - lastSeg.getCellCount())
				/ scalingFactor;
		for (padIndex = 0; padIndex < padCount; ++padIndex) {
			lineSeg.append((byte)' ', scalingFactor);
		}
		lineSeg.append(lastSeg.getBytes(),
			       lastSeg.getBeginAttributesLength(),
			       lastSeg.getByteCount() - lastSeg.getBeginAttributesLength(),
			       lastSeg.getCellCount());
		lineSeg.getEndAttributes().reinit(lastSeg.getEndAttributes());
		
		trace(TL_DETAIL, "flushLine", "final lineSeg:\n "+
			getByteDump(lineSeg.getBytes()));
	}
	
	// A line holding nothing beyond attribute bytes is dropped, so flushing empty segments adds no
	// line.
	if (lineSeg.getByteCount() > lineSeg.getBeginAttributesLength()) {
		if (reverseLines == false) {
			lineSegments.addElement(lineSeg);
		}
		else {
			lineSegments.insertElementAt(lineSeg, 0);
		}
	}
	
	// The segments are cleared for the next line, but alignedSegment keeps its alignment, so
	// centered text stays centered after a wrap.
	leftAlignedSegment.reinit(-1);
	centerAlignedSegment.reinit(-2);
	rightAlignedSegment.reinit(-3);
	
	// The active attributes open the next line's current segment, so attributes carry across line
	// breaks.
	alignedSegment.append(attributesSegment);
}

/**
 * Ends the current line with newline bytes and stores it through flushLine.
 */
private void wrapLine()
{
	// The newline goes to the rightmost segment with content, right before center before the
	// current one, so it follows the padded text at the end of the line.
	if (rightAlignedSegment.getByteCount()
	    > rightAlignedSegment.getBeginAttributesLength()) {
		rightAlignedSegment.append(getNewlineBytes());
	}
	else if (centerAlignedSegment.getByteCount()
		 > centerAlignedSegment.getBeginAttributesLength()) {
		centerAlignedSegment.append(getNewlineBytes());
	}
	else {
		alignedSegment.append(getNewlineBytes());
	}
	
	flushLine();
}

/**
 * Ends the line only if some segment holds content, so a bitmap at the start of a line adds no
 * blank line.
 */
private void wrapIncompleteLine()
throws PrintDataParseException, JposException
{
	if (leftAlignedSegment.getByteCount()
	    > leftAlignedSegment.getBeginAttributesLength()
	    || centerAlignedSegment.getByteCount()
	    > centerAlignedSegment.getBeginAttributesLength()
	    || rightAlignedSegment.getByteCount()
	    > rightAlignedSegment.getBeginAttributesLength()) {
		wrapLine();
	}
}

/**
 * Adds this class name and passes the message to Tracer when the level passes the TL_MAX filter.
 */
private static final void trace(int level,
				String methodName,
				String message)
{
	if (level <= TL_MAX) {
		Tracer.trace(level, className, methodName, message);
	}
}

}
