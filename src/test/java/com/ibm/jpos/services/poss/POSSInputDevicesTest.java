/*
 * Drives the scanner, two scales and the MSR through the jpos controls, feeds input through
 * PosInput and checks what the controls report back. Data and error events from every listener
 * land on one shared queue, and next() takes them off with a three-second wait, so each test has
 * to consume the events it causes. One more check counts scale helper threads before and after a
 * close to show that none outlive the device.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.ibm.poss.PosInput;

import jpos.JposConst;
import jpos.MSR;
import jpos.Scale;
import jpos.Scanner;
import jpos.ScannerConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;

/**
 * The POSS scanner, scale and MSR, opened through the jpos controls and the shipped jpos.xml, with
 * their input given on the POS subsystem stand-in.
 */
public class POSSInputDevicesTest
{
	/**
	 * JUnit makes a new instance for each test method, so this queue starts empty in every test.
	 */
	private LinkedBlockingQueue<JposEvent> events = new LinkedBlockingQueue<JposEvent>();

	private JposEvent next() throws InterruptedException
	{
		// Returns null when no event comes within three seconds, so a missing event shows up as a
		// NullPointerException on getClass() or in a cast rather than as a hang.
		return events.poll(3, TimeUnit.SECONDS);
	}

	@Test
	public void scannedLabelArrivesAsDataEvent() throws Exception
	{
		Scanner scanner = new Scanner();
		scanner.addDataListener(events::add);
		scanner.open("ScannerHHBCR_1");
		scanner.claim(0);
		scanner.setDecodeData(true);
		scanner.setDeviceEnabled(true);
		// Until this is set, the label stays queued and no DataEvent is delivered.
		scanner.setDataEventEnabled(true);
		PosInput.scan(66, 0, 0, "012345678905", 32768);
		assertEquals(DataEvent.class, next().getClass());
		// With DecodeData on, the label is expected byte for byte as both the raw data and the
		// decoded label.
		assertArrayEquals("012345678905".getBytes(), scanner.getScanData());
		assertArrayEquals("012345678905".getBytes(), scanner.getScanDataLabel());
		assertEquals(ScannerConst.SCAN_SDT_UPCA, scanner.getScanDataType());

		scanner.setAutoDisable(true);
		// The jpos rules clear DataEventEnabled after each delivered event, so it is set again
		// before the next scan.
		scanner.setDataEventEnabled(true);
		PosInput.scan(66, 0, 0, "4006381333931", 4096);
		// The event is only drained, not checked, so the queue is empty again for the final size
		// check.
		next();
		assertEquals(ScannerConst.SCAN_SDT_EAN13, scanner.getScanDataType());
		// AutoDisable switched the device off once that one input was delivered.
		assertFalse(scanner.getDeviceEnabled());

		// DataEventEnabled is still false after the last event, so this scan is only queued. The
		// half-second sleep gives it time to arrive so that DataCount sees it.
		scanner.setDeviceEnabled(true);
		PosInput.scan(66, 0, 0, "96385074", 8192);
		Thread.sleep(500);
		assertEquals(1, scanner.getDataCount());
		// clearInput drops the queued label, so turning data events back on right after has
		// nothing to deliver and the queue stays empty through close.
		scanner.clearInput();
		assertEquals(0, scanner.getDataCount());
		scanner.setDataEventEnabled(true);
		scanner.close();
		assertEquals(0, events.size());
	}

	@Test
	public void readWeightReturnsWeightOnScale() throws Exception
	{
		Scale scale = new Scale();
		scale.open("Scale4687");
		scale.claim(0);
		scale.setDeviceEnabled(true);
		// The 4687 reading is ten times the value set (125 reads back as 1250), while the 4696
		// below returns its value unchanged (500).
		PosInput.setWeight(0x6a, 0, 0, 125);
		int[] weight = new int[1];
		scale.readWeight(weight, 3000);
		assertEquals(1250, weight[0]);
		scale.close();

		scale = new Scale();
		scale.addDataListener(events::add);
		scale.open("Scale4696");
		scale.claim(0);
		scale.setDeviceEnabled(true);
		scale.setDataEventEnabled(true);
		// In async mode readWeight returns at once and the weight comes back as the Status of a
		// DataEvent, which is why only this second scale has a data listener.
		scale.setAsyncMode(true);
		PosInput.setWeight(0x6e, 0, 0, 500);
		scale.readWeight(weight, 3000);
		assertEquals(500, ((DataEvent) next()).getStatus());
		scale.close();
	}

	/**
	 * Counts live threads whose class name starts with the nested-class prefix
	 * POSSScaleServiceImp$.
	 */
	private static int scaleThreads()
	{
		int count = 0;
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getClass().getName().startsWith(POSSScaleServiceImp.class.getName() + "$"))
				count++;
		return count;
	}

	@Test
	public void closedScaleLeavesNoThreads() throws Exception
	{
		// A baseline rather than zero, so threads that already exist in the JVM do not count
		// against this scale.
		int before = scaleThreads();
		Scale scale = new Scale();
		scale.open("Scale4687");
		scale.claim(0);
		scale.setDeviceEnabled(true);
		scale.close();
		// Polls up to 30 times at 100 ms, about three seconds, because the service's threads may
		// end shortly after close returns.
		for (int i = 0; i < 30 && scaleThreads() != before; i++)
			Thread.sleep(100);
		assertEquals(before, scaleThreads());
	}

	@Test
	public void swipedCardIsParsedAndBadTrackIsAnError() throws Exception
	{
		MSR msr = new MSR();
		msr.addDataListener(events::add);
		msr.addErrorListener(events::add);
		msr.open("POSSMSR");
		msr.claim(0);
		msr.setDeviceEnabled(true);
		msr.setDataEventEnabled(true);
		// Track 3 is null. The expiry digits 2512101 split into expiration 2512 and service code
		// 101, and the name DOE/JOHN splits at the slash into surname and first name.
		PosInput.swipe(21, 0, 0, "B4111111111111111^DOE/JOHN^2512101", "4111111111111111=2512101", null);
		assertEquals(DataEvent.class, next().getClass());
		assertArrayEquals("B4111111111111111^DOE/JOHN^2512101".getBytes(), msr.getTrack1Data());
		assertArrayEquals("4111111111111111=2512101".getBytes(), msr.getTrack2Data());
		assertEquals("4111111111111111", msr.getAccountNumber());
		assertEquals("DOE", msr.getSurname());
		assertEquals("JOHN", msr.getFirstName());
		assertEquals("2512", msr.getExpirationDate());
		assertEquals("101", msr.getServiceCode());

		msr.setDataEventEnabled(true);
		// A letter inside the track-2 account number makes the parse fail, and this is reported as
		// an ErrorEvent with JPOS_E_FAILURE instead of a DataEvent.
		PosInput.swipe(21, 0, 0, null, "41111111111A1111=2512101", null);
		assertEquals(JposConst.JPOS_E_FAILURE, ((ErrorEvent) next()).getErrorCode());
		msr.close();
	}
}
