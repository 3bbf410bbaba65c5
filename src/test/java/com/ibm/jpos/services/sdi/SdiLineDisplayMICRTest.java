/*
 * Runs the SDI line displays and MICR through the jpos controls against DeviceSimulator, which
 * records what each named device was sent and what it shows. Display tests compare the two rows
 * from getShown, padded to 20 columns, and use assertRefused to check that unsupported calls end
 * in JPOS_E_ILLEGAL. MICR tests load a check line into the simulator, insert and remove the check,
 * and read the outcome from a shared queue. That queue holds the parsed fields of a DataEvent, an
 * exception raised while reading them, or an ErrorEvent.
 */
package com.ibm.jpos.services.sdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.posj.DeviceSimulator;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import jpos.MICR;
import jpos.MICRConst;
import jpos.events.ErrorEvent;

/**
 * The SDI line displays and MICR through the jpos controls with the shipped jpos.xml, on the
 * posj stand-in's Display1 (APA), Display2 (VFD) and MICR1.
 */
public class SdiLineDisplayMICRTest implements LineDisplayConst
{
	/**
	 * Like Runnable but allowed to throw JposException, so jpos calls that should be refused can
	 * be passed in as lambdas.
	 */
	private interface Call
	{
		void run() throws JposException;
	}

	/**
	 * Passes only when the call throws with JPOS_E_ILLEGAL. A normal return reaches fail, whose
	 * AssertionError the catch does not take, and any other error code fails the assertEquals.
	 */
	private static void assertRefused(Call call) throws JposException
	{
		try
		{
			call.run();
			fail("not refused");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
		}
	}

	private static LineDisplay openDisplay(String logicalName) throws JposException
	{
		LineDisplay display = new LineDisplay();
		display.open(logicalName);
		display.claim(0);
		display.setDeviceEnabled(true);
		return display;
	}

	private static void assertShown(String device, String row0, String row1)
	{
		// Both rows are padded with %-20s, so "Hello" is compared as "Hello" followed by 15
		// spaces.
		assertEquals(Arrays.asList(String.format("%-20s", row0), String.format("%-20s", row1)), DeviceSimulator.getShown(device));
	}

	@Test
	public void textShowsAtTheCursorAndAtItsPlace() throws Exception
	{
		LineDisplay display = openDisplay("SdiLineDisplayVFD");
		// Opening sends the initial underline cursor type to Display2.
		assertTrue(DeviceSimulator.getReceived("Display2").contains("cursor " + DISP_CT_UNDERLINE));
		display.displayText("Hello", DISP_DT_NORMAL);
		display.displayTextAt(1, 5, "World", DISP_DT_NORMAL);
		assertShown("Display2", "Hello", "     World");
		// displayTextAt(1, 5, "World") leaves the cursor just after the text: 5 + 5 = 10.
		assertEquals(10, display.getCursorColumn());
		display.close();
	}

	@Test
	public void windowsAndScrolling() throws Exception
	{
		LineDisplay display = openDisplay("SdiLineDisplayVFD");
		display.displayText("left", DISP_DT_NORMAL);
		// A 2-by-10 viewport at column 10 over a 2-by-10 window. The 12 letters fill the window's
		// first row with A to J and wrap KL onto its second row, while "left" outside the window
		// stays.
		display.createWindow(0, 10, 2, 10, 2, 10);
		display.displayText("ABCDEFGHIJKL", DISP_DT_NORMAL);
		assertShown("Display2", "left      ABCDEFGHIJ", "          KL");
		// Scrolling the window up moves KL to its top row and blanks the other row, touching only
		// columns 10 onward.
		display.scrollText(DISP_ST_UP, 1);
		assertShown("Display2", "left      KL", "");
		// After the window is destroyed, refreshing window 0 shows the whole-display content,
		// which still holds only "left".
		display.destroyWindow();
		display.refreshWindow(0);
		assertShown("Display2", "left", "");
		display.close();
	}

	@Test
	public void characterSetAndTheApaEntry() throws Exception
	{
		final LineDisplay display = openDisplay("SdiLineDisplayAPA");
		assertTrue(DeviceSimulator.getReceived("Display1").containsAll(Arrays.asList("rows 2", "cursor " + DISP_CT_NONE)));
		// With no character set chosen yet, the euro sign cannot be shown and becomes '?'.
		display.displayText("\u20ac", DISP_DT_NORMAL);
		assertShown("Display1", "?", "");
		// 1252 is refused, so the next write still shows '?'. Once 858 is chosen, the euro sign
		// appears.
		assertRefused(() -> display.setCharacterSet(1252));
		display.displayTextAt(0, 0, "\u20ac", DISP_DT_NORMAL);
		assertShown("Display1", "?", "");
		display.setCharacterSet(858);
		display.displayTextAt(0, 0, "\u20ac", DISP_DT_NORMAL);
		assertShown("Display1", "\u20ac", "");
		display.close();
	}

	@Test
	public void callsBeyondTheDisplayAreRefused() throws Exception
	{
		final LineDisplay display = openDisplay("SdiLineDisplayAPA");
		assertRefused(() -> display.setCursorType(DISP_CT_BLOCK));
		assertRefused(() -> display.setBlinkRate(500));
		assertRefused(() -> display.defineGlyph(0x41, new byte[8]));
		assertRefused(() -> display.displayBitmap("logo.bmp", DISP_BM_ASIS, DISP_BM_LEFT, DISP_BM_TOP));
		assertRefused(() -> display.setMarqueeType(DISP_MT_LEFT));
		// A viewport starting at column 15 with width 10 would reach column 25, past the 20
		// columns.
		assertRefused(() -> display.createWindow(0, 15, 1, 10, 1, 10));
		// Once the device is disabled, screen mode 1 is refused and mode 0 is accepted.
		display.setDeviceEnabled(false);
		assertRefused(() -> display.setScreenMode(1));
		display.setScreenMode(0);
		display.close();
	}

	/**
	 * Receives one list of MICR fields per DataEvent, a JposException if reading the fields
	 * failed, or an ErrorEvent.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

	private MICR openMICR() throws JposException
	{
		final MICR micr = new MICR();
		micr.addDataListener(e -> {
			try
			{
				// Order: raw data, transit, bank, account, serial, amount, EPC, check type,
				// country code.
				events.add(Arrays.asList(micr.getRawData(), micr.getTransitNumber(), micr.getBankNumber(), micr.getAccountNumber(),
					micr.getSerialNumber(), micr.getAmount(), micr.getEPC(), micr.getCheckType(), micr.getCountryCode()));
			}
			catch (JposException x)
			{
				events.add(x);
			}
		});
		micr.addErrorListener(e -> {
			// the service then leaves the event queue alone, so the next check may follow at once
			e.setErrorResponse(JposConst.JPOS_ER_CONTINUEINPUT);
			events.add(e);
		});
		micr.open("SdiMICR");
		micr.claim(0);
		micr.setDeviceEnabled(true);
		micr.setDataEventEnabled(true);
		return micr;
	}

	private Object next() throws InterruptedException
	{
		Object event = events.poll(5, TimeUnit.SECONDS);
		assertTrue("no event", event != null);
		return event;
	}

	@Test
	public void checkLineIsReadIntoItsFields() throws Exception
	{
		MICR micr = openMICR();
		// The expected raw data has its symbols rewritten (T as t, A as o, $ as a). The fields
		// come back as transit 021000021, bank 00002, account 123456789, serial 0123, amount
		// 0000012500, an empty EPC, and 99 for both check type and country code.
		DeviceSimulator.setCheckLine("MICR1", "T021000021T 123456789A 0123 $0000012500$");
		micr.beginInsertion(0);
		micr.endInsertion();
		assertEquals(Arrays.asList("t021000021t 123456789o 0123 a0000012500a", "021000021", "00002", "123456789", "0123",
			"0000012500", "", 99, 99), next());
		micr.beginRemoval(0);
		micr.endRemoval();
		micr.close();
	}

	@Test
	public void unreadableLineEndsInErrorEvent() throws Exception
	{
		MICR micr = openMICR();
		try
		{
			// With no check line loaded and a timeout of 0, the insertion fails with
			// JPOS_E_TIMEOUT.
			micr.beginInsertion(0);
			fail("no check, yet inserted");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_TIMEOUT, e.getErrorCode());
		}
		// The first line has a '?' inside the transit field, and the second starts with A0123
		// ahead of the transit field. Each ends in an ErrorEvent with JPOS_E_FAILURE at the input
		// locus rather than a DataEvent.
		for (String line : new String[] { "T0210?0021T 123456789A", "A0123 T021000021T" })
		{
			DeviceSimulator.setCheckLine("MICR1", line);
			micr.beginInsertion(1000);
			micr.endInsertion();
			ErrorEvent error = (ErrorEvent) next();
			assertEquals(JposConst.JPOS_E_FAILURE, error.getErrorCode());
			assertEquals(JposConst.JPOS_EL_INPUT, error.getErrorLocus());
			// The check is removed in each round so the next insertion starts from an empty
			// device.
			micr.beginRemoval(0);
			micr.endRemoval();
		}
		micr.close();
	}
}
