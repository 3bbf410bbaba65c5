package com.ibm.jpos.services.ibmprinter;

import java.util.Vector;

/**
 * Device bytes of a piece of a print line, with the number of character cells they fill and the
 * text attributes in effect at their beginning and end. Attribute bytes set before the first
 * text are the begin attributes: they count as part of no text (getBeginAttributesLength), so a
 * segment holding only them is empty.
 */
class TextSegment {
	/**
	 * Segments returned with free(), handed out again by alloc().
	 */
	private static Vector freeSegments = new Vector();

	private byte[] bytes = new byte[64];
	private int byteCount;
	private int cellCount;
	private int beginAttributesLength;
	/**
	 * -1 left, -2 center, -3 right (the PTR_BM_* alignment codes).
	 */
	private int alignment = -1;
	private TextAttributes beginAttributes = new TextAttributes();
	private TextAttributes endAttributes = new TextAttributes();

	static TextSegment alloc() {
		synchronized (freeSegments) {
			if (freeSegments.isEmpty())
				return new TextSegment();
			TextSegment segment = (TextSegment) freeSegments.remove(freeSegments.size() - 1);
			segment.reinit();
			return segment;
		}
	}

	void free() {
		synchronized (freeSegments) {
			freeSegments.addElement(this);
		}
	}

	/**
	 * Empties the segment and resets its attributes to normal; the alignment stays.
	 */
	void reinit() {
		byteCount = 0;
		cellCount = 0;
		beginAttributesLength = 0;
		beginAttributes.reinit();
		endAttributes.reinit();
	}

	void reinit(int alignment) {
		reinit();
		this.alignment = alignment;
	}

	/**
	 * Appends the bytes of another segment. Where this one holds no text yet, the begin attributes
	 * of the other become part of its own.
	 */
	void append(TextSegment segment) {
		boolean noText = hasNoText();
		int count = byteCount;
		append(segment.bytes, 0, segment.byteCount, segment.cellCount);
		if (noText) {
			beginAttributesLength = count + segment.beginAttributesLength;
			beginAttributes.reinit(segment.beginAttributes);
		}
		endAttributes.reinit(segment.endAttributes);
	}

	void append(byte[] buffer) {
		append(buffer, 0, buffer.length, 0);
	}

	void append(byte b) {
		append(b, 0);
	}

	void append(byte b, int cells) {
		append(new byte[] { b }, 0, 1, cells);
	}

	/**
	 * Appends length bytes from offset, filling cells character cells; attributes are untouched.
	 */
	void append(byte[] buffer, int offset, int length, int cells) {
		if (byteCount + length > bytes.length) {
			byte[] larger = new byte[Math.max(bytes.length * 2, byteCount + length)];
			System.arraycopy(bytes, 0, larger, 0, byteCount);
			bytes = larger;
		}
		System.arraycopy(buffer, offset, bytes, byteCount, length);
		byteCount += length;
		cellCount += cells;
	}

	byte[] getBytes() {
		return bytes;
	}

	int getByteCount() {
		return byteCount;
	}

	int getCellCount() {
		return cellCount;
	}

	int getAlignment() {
		return alignment;
	}

	TextAttributes getBeginAttributes() {
		return beginAttributes;
	}

	TextAttributes getEndAttributes() {
		return endAttributes;
	}

	int getBeginAttributesLength() {
		return beginAttributesLength;
	}

	void setBeginAttributesLength(int length) {
		beginAttributesLength = length;
	}

	// The attribute setters below change the end attributes and append the device bytes.

	void setNormal(byte[] buffer) {
		endAttributes.setNormal();
		appendAttribute(buffer);
	}

	void setFontTypefaceSelection(int number, byte[] buffer) {
		endAttributes.setFontTypefaceSelection(number);
		appendAttribute(buffer);
	}

	int getFontTypefaceSelection() {
		return endAttributes.getFontTypefaceSelection();
	}

	void setBold(byte[] buffer) {
		endAttributes.setBold();
		appendAttribute(buffer);
	}

	void setUnderline(byte[] buffer) {
		endAttributes.setUnderline();
		appendAttribute(buffer);
	}

	void setUnderline(int thickness, byte[] buffer) {
		endAttributes.setUnderline(thickness);
		appendAttribute(buffer);
	}

	void setItalic(byte[] buffer) {
		endAttributes.setItalic();
		appendAttribute(buffer);
	}

	void setAlternateColor(byte[] buffer) {
		endAttributes.setAlternateColor();
		appendAttribute(buffer);
	}

	void setReverseVideo(byte[] buffer) {
		endAttributes.setReverseVideo();
		appendAttribute(buffer);
	}

	void setShading(byte[] buffer) {
		endAttributes.setShading();
		appendAttribute(buffer);
	}

	void setShading(int percentage, byte[] buffer) {
		endAttributes.setShading(percentage);
		appendAttribute(buffer);
	}

	/**
	 * The four character sizes exclude each other.
	 */
	void setSingleWideSingleHigh(byte[] buffer) {
		endAttributes.setSingleWideSingleHigh();
		appendAttribute(buffer);
	}

	void setDoubleWide(byte[] buffer) {
		endAttributes.setSingleWideSingleHigh();
		endAttributes.setDoubleWide();
		appendAttribute(buffer);
	}

	void setDoubleHigh(byte[] buffer) {
		endAttributes.setSingleWideSingleHigh();
		endAttributes.setDoubleHigh();
		appendAttribute(buffer);
	}

	void setDoubleWideDoubleHigh(byte[] buffer) {
		endAttributes.setSingleWideSingleHigh();
		endAttributes.setDoubleWideDoubleHigh();
		appendAttribute(buffer);
	}

	boolean isDoubleWide() {
		return endAttributes.isDoubleWide();
	}

	boolean isDoubleWideDoubleHigh() {
		return endAttributes.isDoubleWideDoubleHigh();
	}

	void setHorizontalScale(int factor, byte[] buffer) {
		endAttributes.setHorizontalScale(factor);
		appendAttribute(buffer);
	}

	int getHorizontalScale() {
		return endAttributes.getHorizontalScale();
	}

	void setVerticalScale(int factor, byte[] buffer) {
		endAttributes.setVerticalScale(factor);
		appendAttribute(buffer);
	}

	private boolean hasNoText() {
		return byteCount == beginAttributesLength;
	}

	/**
	 * Before any text the bytes and the new attributes join the begin attributes.
	 */
	private void appendAttribute(byte[] buffer) {
		boolean noText = hasNoText();
		append(buffer);
		if (noText) {
			beginAttributesLength = byteCount;
			beginAttributes.reinit(endAttributes);
		}
	}
}
