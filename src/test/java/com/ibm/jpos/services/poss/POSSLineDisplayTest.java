/*
 * Opens each POSS line display by logical name and checks two things: what it shows, read from
 * DisplayScreen, and what it was sent, read from Pos.getSent. The sent log keeps growing for each
 * device, so tests first record its length and sent() returns only what came after that mark. One
 * LineDisplay control is reused for every open within a test, and the @After hook closes it if a
 * test leaves it open or fails midway.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;

import com.ibm.poss.DisplayScreen;
import com.ibm.poss.Pos;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;

/**
 * The POSS line displays, opened through jpos.LineDisplay with the shipped jpos.xml, on the
 * displays of the POS subsystem stand-in: what they show is read back from DisplayScreen.
 */
public class POSSLineDisplayTest implements LineDisplayConst
{
	/**
	 * Twenty spaces: a blank row of the 20-column displays read here, also used to pad expected
	 * text out to the row length.
	 */
	private static final String BLANK = "                    ";
	private LineDisplay display = new LineDisplay();

	@After
	public void close() throws Exception
	{
		// Checking the state first lets tests that already closed the display, or closed and
		// reopened it in a loop, finish without a second close.
		if (display.getState() != JposConst.JPOS_S_CLOSED)
			display.close();
	}

	/** Opens, claims and enables the display and blanks it. */
	private void open(String logicalName) throws JposException
	{
		display.open(logicalName);
		display.claim(0);
		display.setDeviceEnabled(true);
		// Starting blank makes each row comparison independent of what an earlier test left on the
		// display.
		display.clearText();
	}

	/** What the device has been sent since the call that gave <code>from</code>. */
	private static String sent(int device, int port, int from)
	{
		// from is a length taken earlier from the same log, so the substring holds only the later
		// entries. The second argument is fixed at 0.
		return Pos.getSent(device, 0, port).substring(from);
	}

	@Test
	public void everyDisplayShowsText() throws Exception
	{
		// Each name pairs by index with an entry in devices. The entry's first value goes to
		// DisplayScreen.getText as its first argument and its second value as the third argument.
		// Both ApaChina displays share the first value and differ only in the second.
		String[] names = { "Anop0", "Anop20", "LCVFD", "Shopper", "Apa", "ApaJapan", "ApaKorean", "ApaChinaSimple", "ApaChinaTraditional" };
		int[][] devices = { { 34, 0 }, { 36, 0 }, { 37, 0 }, { 38, 0 }, { 44, 0 }, { 42, 0 }, { 43, 0 }, { 45, 0 }, { 45, 1 } };
		for (int i = 0; i < names.length; i++)
		{
			open("POSSLineDisplay" + names[i]);
			display.displayText("Hi " + names[i], DISP_DT_NORMAL);
			String row = DisplayScreen.getText(devices[i][0], 0, devices[i][1], 0);
			// The expected text is padded with BLANK and cut to the row's own length. On a
			// 20-column row, for example, "Hi Apa" is expected with 14 trailing spaces.
			assertEquals(names[i], ("Hi " + names[i] + BLANK).substring(0, row.length()), row);
			display.close();
		}
	}

	@Test
	public void textGoesToRowAndColumnAndClears() throws Exception
	{
		open("POSSLineDisplayApa");
		// 23 characters on a 20-column row: the first 20 fill row 0 and UVW wraps to row 1, which
		// leaves the cursor at column 3.
		display.displayText("ABCDEFGHIJKLMNOPQRSTUVW", DISP_DT_NORMAL);
		// Writing at column 5 leaves columns 3 and 4 blank, and the cursor ends at 5 + 3 = 8.
		display.displayTextAt(1, 5, "xyz", DISP_DT_NORMAL);
		assertEquals("ABCDEFGHIJKLMNOPQRST", DisplayScreen.getText(44, 0, 0, 0));
		assertEquals("UVW  xyz            ", DisplayScreen.getText(44, 0, 0, 1));
		assertEquals(8, display.getCursorColumn());
		// A newline on the bottom row scrolls the display up by one, so row 1's text moves to row
		// 0 and "end" is written on the freshly blank bottom row.
		display.displayText("\n", DISP_DT_NORMAL);
		display.displayText("end", DISP_DT_NORMAL);
		assertEquals("UVW  xyz            ", DisplayScreen.getText(44, 0, 0, 0));
		assertEquals("end                 ", DisplayScreen.getText(44, 0, 0, 1));
		display.clearText();
		assertEquals(BLANK, DisplayScreen.getText(44, 0, 0, 0));
		assertEquals(BLANK, DisplayScreen.getText(44, 0, 0, 1));
	}

	@Test
	public void scrollAndWindows() throws Exception
	{
		open("POSSLineDisplayApa");
		display.displayTextAt(0, 0, "top", DISP_DT_NORMAL);
		display.displayTextAt(1, 0, "bottom", DISP_DT_NORMAL);
		// Scrolling up by one drops "top" and blanks the bottom row.
		display.scrollText(DISP_ST_UP, 1);
		assertEquals("bottom              ", DisplayScreen.getText(44, 0, 0, 0));
		assertEquals(BLANK, DisplayScreen.getText(44, 0, 0, 1));
		// Scrolling left by two drops the first two columns, so "bottom" becomes "ttom".
		display.scrollText(DISP_ST_LEFT, 2);
		assertEquals("ttom                ", DisplayScreen.getText(44, 0, 0, 0));
		// Window 0 is the whole display, and refreshing it redraws the same content.
		display.refreshWindow(0);
		assertEquals("ttom                ", DisplayScreen.getText(44, 0, 0, 0));
		// Each of the four window calls must throw JPOS_E_ILLEGAL. The fail inside the try is
		// reached only if a call returns.
		for (int call = 0; call < 4; call++)
		{
			try
			{
				switch (call)
				{
					case 0: display.createWindow(0, 0, 1, 10, 1, 20); break;
					case 1: display.destroyWindow(); break;
					case 2: display.refreshWindow(1); break;
					default: display.setMarqueeType(DISP_MT_LEFT);
				}
				fail("window call " + call + " done");
			}
			catch (JposException e)
			{
				assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
			}
		}
	}

	@Test
	public void characterSetAndDescriptorsReachTheDevice() throws Exception
	{
		open("POSSLineDisplayApa");
		int from = Pos.getSent(44, 0, 0).length();
		// With no character set chosen yet, the Ł cannot be mapped and shows as '?'.
		display.displayText("\u0141", DISP_DT_NORMAL);
		assertEquals('?', DisplayScreen.getText(44, 0, 0, 0).charAt(0));
		// Code page 852 allows the Ł. The earlier '?' stays in column 0 and the new character
		// follows in column 1.
		display.setCharacterSet(852);
		display.displayText("\u0141", DISP_DT_NORMAL);
		assertEquals(852, display.getCharacterSet());
		assertEquals("?\u0141", DisplayScreen.getText(44, 0, 0, 0).substring(0, 2));
		// The character-set change reaches the device as two ioctl settings, logged ahead of the
		// written text bytes.
		assertTrue(sent(44, 0, from).contains("ioctl 305 codePage=852\nioctl 305 displayCodePage=3\n"));
		assertTrue(sent(44, 0, from).contains("write 3f 9d 20"));

		from = Pos.getSent(44, 0, 0).length();
		display.setDescriptor(3, DISP_SD_ON);
		display.setDescriptor(0, DISP_SD_ON);
		display.setDescriptor(3, DISP_SD_OFF);
		display.clearDescriptors();
		// Each descriptor change resends the whole mask, with bit n standing for descriptor n:
		// turning 3 on gives 8, adding 0 gives 9, turning 3 off leaves 1, and clearDescriptors
		// gives 0.
		assertEquals("ioctl 305 displayLightsOn=8\nioctl 305 displayLightsOn=9\nioctl 305 displayLightsOn=1\n"
			+ "ioctl 305 displayLightsOn=0\n", sent(44, 0, from));
	}

	@Test
	public void japaneseDirectIODownloadsFontAndWritesRaw() throws Exception
	{
		open("POSSLineDisplayApaJapan");
		display.displayText("\u65e5\u672c", DISP_DT_NORMAL);
		assertEquals("\u65e5\u672c", DisplayScreen.getText(42, 0, 0, 0).substring(0, 2));

		// Two 512-byte blocks: the first starts with the 13-byte ASCII header and holds 2 at
		// offset 251, and the second starts with 0x55.
		byte[] font = new byte[2 * 512];
		System.arraycopy("IBMPosVFDFont".getBytes("US-ASCII"), 0, font, 0, 13);
		font[251] = 2;
		font[512] = 0x55;
		File file = File.createTempFile("font", ".vfd");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(font);
		out.close();
		int from = Pos.getSent(42, 0, 0).length();
		// Command 0 downloads the named font file between displayMode 128 and displayMode 0
		// ioctls. Each block is written as one a8 record carrying two index bytes (00 00, then 00
		// 01) and its 512 data bytes.
		display.directIO(0, new int[] { 0 }, file.getPath());
		String[] lines = sent(42, 0, from).split("\n");
		assertEquals(7, lines.length);
		assertEquals("ioctl 305 displayMode=128", lines[0]);
		assertEquals("write a1 02", lines[1]);
		assertEquals("write a9 00", lines[2]);
		assertTrue(lines[3].startsWith("write a8 00 00 49 42 4d 50"));
		assertTrue(lines[4].startsWith("write a8 00 01 55 00"));
		// 515 bytes (a8, two index bytes and 512 data bytes) at three characters each, after the
		// five-character "write" prefix.
		assertEquals(5 + 515 * 3, lines[4].length());
		assertEquals("write 00 40", lines[5]);
		assertEquals("ioctl 305 displayMode=0", lines[6]);

		from = Pos.getSent(42, 0, 0).length();
		// Command 1 writes the string's bytes unchanged, again inside the mode switch, and the
		// Japanese text already shown stays in place.
		display.directIO(1, new int[] { 0 }, "\u001b@");
		assertEquals("ioctl 305 displayMode=128\nwrite 1b 40\nioctl 305 displayMode=0\n", sent(42, 0, from));
		assertEquals("\u65e5\u672c", DisplayScreen.getText(42, 0, 0, 0).substring(0, 2));

		try
		{
			// A path with no file behind it fails with JPOS_E_NOEXIST.
			display.directIO(0, new int[] { 0 }, file.getPath() + ".none");
			fail("font of no file downloaded");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_NOEXIST, e.getErrorCode());
		}
	}

	@Test
	public void callsBeyondTheDisplayAreRefused() throws Exception
	{
		open("POSSLineDisplayAnop0");
		int from = Pos.getSent(34, 0, 0).length();
		// The Anop0 display must refuse all six calls with JPOS_E_ILLEGAL. The empty sent log
		// checked afterwards shows that none of them reached the device.
		for (int call = 0; call < 6; call++)
		{
			try
			{
				switch (call)
				{
					case 0: display.displayBitmap("logo.bmp", DISP_BM_ASIS, DISP_BM_LEFT, DISP_BM_TOP); break;
					case 1: display.setDescriptor(0, DISP_SD_ON); break;
					case 2: display.clearDescriptors(); break;
					case 3: display.setCharacterSet(852); break;
					case 4: display.directIO(1, new int[] { 0 }, "raw"); break;
					default: display.setCursorType(DISP_CT_BLOCK);
				}
				fail("call " + call + " done");
			}
			catch (JposException e)
			{
				assertEquals("call " + call, JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
			}
		}
		assertEquals("", sent(34, 0, from));
		display.close();

		// On Anop20, a blinking descriptor is refused as well.
		open("POSSLineDisplayAnop20");
		try
		{
			display.setDescriptor(0, DISP_SD_BLINK);
			fail("descriptor blinks");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
		}
	}
}
