/*
 * Tests the SDI MSR, keylock, hard totals and POS keyboard services through their jpos controls,
 * driving the simulated devices with static DeviceSimulator calls. Listeners push data, errors and
 * status updates onto one queue that next() reads, waiting at most five seconds per event. Tests
 * that change shared simulator state, such as taking the MSR offline or turning the key, put it
 * back before they end so later tests see the default state.
 */
package com.ibm.jpos.services.sdi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.posj.DeviceSimulator;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import jpos.HardTotals;
import jpos.JposConst;
import jpos.JposException;
import jpos.Keylock;
import jpos.MSR;
import jpos.MSRConst;
import jpos.POSKeyboard;
import jpos.POSKeyboardConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;

/**
 * The SDI services opened through the jpos controls with the shipped jpos.xml, on the devices of
 * the posj stand-in (stubs/posj-devices.txt).
 */
public class SdiServicesTest
{
	/**
	 * Shared by every listener of a test; each test takes only the events it triggers.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();

	private Object next() throws InterruptedException
	{
		Object event = events.poll(5, TimeUnit.SECONDS);
		assertTrue("no event", event != null);
		return event;
	}

	/**
	 * The MSR is claimed but not enabled, so each test can set properties such as power notify
	 * before enabling.
	 */
	private MSR openMSR() throws JposException
	{
		final MSR msr = new MSR();
		// Reads every track and parsed field on the event thread while they still belong to this
		// data event, and queues them as one array.
		msr.addDataListener(e -> {
			try
			{
				events.add(new String[] { new String(msr.getTrack1Data()), new String(msr.getTrack2Data()),
					new String(msr.getTrack3Data()), new String(msr.getTrack4Data()), msr.getAccountNumber(),
					msr.getSurname() + "/" + msr.getFirstName() + " " + msr.getMiddleInitial() + "." + msr.getTitle(),
					msr.getExpirationDate(), msr.getServiceCode() });
			}
			catch (JposException x)
			{
				// A failing getter is queued in place of the data, so the test sees it through
				// next() instead of losing it on the event thread.
				events.add(x);
			}
		});
		msr.addErrorListener(e -> {
			// the service then leaves the event queue alone, so close may follow at once
			e.setErrorResponse(JposConst.JPOS_ER_CONTINUEINPUT);
			events.add(e);
		});
		msr.addStatusUpdateListener(e -> events.add(e));
		msr.open("SdiMSR");
		msr.claim(1000);
		return msr;
	}

	@Test
	public void msrSwipeIsDecodedAndParsed() throws Exception
	{
		MSR msr = openMSR();
		msr.setDeviceEnabled(true);
		msr.setParseDecodeData(true);
		msr.setTracksToRead(MSRConst.MSR_TR_1_2_3_4);
		msr.setDataEventEnabled(true);
		// Four tracks are swiped at once; track 1 carries the account, the name and, after the
		// second separator, the expiry 2512 and service code 101.
		DeviceSimulator.swipe("MSR1", "B4111111111111111^DOE/JOHN Q.MR^2512101000", "4111111111111111=2512101", "0123", "JIS");
		// The name field is rebuilt from surname DOE, first name JOHN, middle initial Q and title
		// MR, so it matches the track text.
		assertArrayEquals(new String[] { "B4111111111111111^DOE/JOHN Q.MR^2512101000", "4111111111111111=2512101",
			"0123", "JIS", "4111111111111111", "DOE/JOHN Q.MR", "2512", "101" }, (String[]) next());
		msr.close();
	}

	@Test
	public void msrBadTrackGivesErrorEventWithTheGoodTracks() throws Exception
	{
		MSR msr = openMSR();
		msr.setDeviceEnabled(true);
		msr.setErrorReportingType(MSRConst.MSR_ERT_TRACK);
		msr.setDataEventEnabled(true);
		// Track 2 contains a non-digit, and with track-level error reporting the error event still
		// leaves the good track 1 readable.
		DeviceSimulator.swipe("MSR1", "B41^DOE/JOHN^2512101", "41x1=2512", null, null);
		ErrorEvent error = (ErrorEvent) next();
		assertEquals(JposConst.JPOS_E_EXTENDED, error.getErrorCode());
		assertEquals(0x6f00, error.getErrorCodeExtended());
		assertEquals("B41^DOE/JOHN^2512101", new String(msr.getTrack1Data()));
		msr.close();
	}

	@Test
	public void msrDirectIOWriteReachesTheDevice() throws Exception
	{
		MSR msr = openMSR();
		msr.setDeviceEnabled(true);
		msr.directIO(100, new int[] { 3000 }, "4111=2512");
		List received = DeviceSimulator.getReceived("MSR1");
		// The write command is the second to last thing the device received.
		assertEquals("write 4111=2512", received.get(received.size() - 2));
		msr.close();
	}

	@Test
	public void msrTracksToReadFailsOnAnOfflineReaderAndIsSentWhenSetAgain() throws Exception
	{
		MSR msr = openMSR();
		msr.setDeviceEnabled(true);
		DeviceSimulator.setOnline("MSR1", false);
		try
		{
			// Setting tracks needs the reader online; offline it throws JPOS_E_OFFLINE instead of
			// storing the value.
			msr.setTracksToRead(MSRConst.MSR_TR_1);
			fail("tracks set on an offline MSR");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_OFFLINE, e.getErrorCode());
		}
		DeviceSimulator.setOnline("MSR1", true);
		msr.setTracksToRead(MSRConst.MSR_TR_1);
		List received = DeviceSimulator.getReceived("MSR1");
		// Once online, setting the tracks again sends the track configuration to the device.
		assertEquals("config tracks true false false true timeout 0", received.get(received.size() - 1));
		msr.close();
	}

	@Test
	public void offlineDeviceReportsPowerStateAndComesBack() throws Exception
	{
		MSR msr = openMSR();
		// Power notify has to be enabled before the device is, or no power status updates are
		// raised.
		msr.setPowerNotify(JposConst.JPOS_PN_ENABLED);
		msr.setDeviceEnabled(true);
		DeviceSimulator.setOnline("MSR1", false);
		assertEquals(JposConst.JPOS_SUE_POWER_OFF_OFFLINE, ((StatusUpdateEvent) next()).getStatus());
		assertEquals(JposConst.JPOS_PS_OFF_OFFLINE, msr.getPowerState());
		msr.checkHealth(JposConst.JPOS_CH_EXTERNAL);
		assertEquals("External HCheck: Failed", msr.getCheckHealthText());
		DeviceSimulator.setOnline("MSR1", true);
		assertEquals(JposConst.JPOS_SUE_POWER_ONLINE, ((StatusUpdateEvent) next()).getStatus());
		msr.checkHealth(JposConst.JPOS_CH_EXTERNAL);
		assertEquals("External HCheck: Successful", msr.getCheckHealthText());
		msr.close();
		DeviceSimulator.setOnline("MSR1", false);
		// A reader that is offline when opened cannot be claimed; it is set back online afterwards
		// for later tests.
		msr.open("SdiMSR");
		try
		{
			msr.claim(1000);
			fail("an MSR offline at open is claimed");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_OFFLINE, e.getErrorCode());
		}
		msr.close();
		DeviceSimulator.setOnline("MSR1", true);
	}

	@Test
	public void keylockReportsPositionsAndWaits() throws Exception
	{
		Keylock keylock = new Keylock();
		keylock.addStatusUpdateListener(e -> events.add(e));
		keylock.open("SdiKeylock");
		assertEquals(4, keylock.getPositionCount());
		keylock.setDeviceEnabled(true);
		assertEquals(1, keylock.getKeyPosition());
		// The status of a keylock update is the new key position.
		DeviceSimulator.turnKey("Keylock1", 4);
		assertEquals(4, ((StatusUpdateEvent) next()).getStatus());
		// Turns the key to 3, 2 and 1 at 200 ms intervals, so the wait below returns at position 1
		// after about 600 ms, well inside its 3000 ms limit.
		new Thread(() -> {
			try
			{
				for (int position = 3; position > 0; position--)
				{
					Thread.sleep(200);
					DeviceSimulator.turnKey("Keylock1", position);
				}
			}
			catch (InterruptedException e)
			{
			}
		}).start();
		keylock.waitForKeylockChange(1, 3000);
		assertEquals(1, keylock.getKeyPosition());
		keylock.close();
	}

	@Test
	public void keylockReportsTheKeyTurnedBackAfterAMoveWhileDisabled() throws Exception
	{
		Keylock keylock = new Keylock();
		keylock.addStatusUpdateListener(e -> events.add(e));
		keylock.open("SdiKeylock");
		keylock.setDeviceEnabled(true);
		DeviceSimulator.turnKey("Keylock1", 4);
		assertEquals(4, ((StatusUpdateEvent) next()).getStatus());
		// The turn to 1 happens while disabled, so no event is queued for it; turning to 4 after
		// re-enabling must still be reported as a change.
		keylock.setDeviceEnabled(false);
		DeviceSimulator.turnKey("Keylock1", 1);
		keylock.setDeviceEnabled(true);
		DeviceSimulator.turnKey("Keylock1", 4);
		assertEquals(4, ((StatusUpdateEvent) next()).getStatus());
		keylock.close();
		// Puts the key back in position 1, the position the other keylock tests expect at start.
		DeviceSimulator.turnKey("Keylock1", 1);
	}

	@Test
	public void keylockForeverWaitEndsWhenThePositionIsReached() throws Exception
	{
		Keylock keylock = new Keylock();
		keylock.open("SdiKeylock");
		keylock.setDeviceEnabled(true);
		new Thread(() -> {
			try
			{
				for (int position = 2; position <= 4; position++)
				{
					Thread.sleep(200);
					DeviceSimulator.turnKey("Keylock1", position);
				}
			}
			catch (InterruptedException e)
			{
			}
		}).start();
		long start = System.currentTimeMillis();
		// An unbounded wait must still return once position 4 is reached, about 600 ms after the
		// thread starts.
		keylock.waitForKeylockChange(4, JposConst.JPOS_FOREVER);
		assertTrue(System.currentTimeMillis() - start < 5000);
		keylock.close();
		DeviceSimulator.turnKey("Keylock1", 1);
	}

	@Test
	public void hardTotalsFileIsKeptAcrossCloseAndOpen() throws Exception
	{
		HardTotals totals = new HardTotals();
		totals.open("SdiHardTotals");
		totals.claim(1000);
		totals.setDeviceEnabled(true);
		int[] file = new int[1];
		int[] size = new int[1];
		try
		{
			// Removes a file left by an earlier run; JPOS_E_NOEXIST just means there was none.
			totals.delete("");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_NOEXIST, e.getErrorCode());
		}
		totals.create("", file, 100, false);
		totals.write(file[0], "total 42".getBytes(), 10, 8);
		// The free space drops by the whole 100 bytes at create time, not by the 8 bytes written.
		assertEquals(totals.getTotalsSize() - 100, totals.getFreeData());
		try
		{
			totals.beginTrans();
			fail("transactions are not supported");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
		}
		totals.close();

		totals.open("SdiHardTotals");
		totals.claim(1000);
		totals.setDeviceEnabled(true);
		// Finds the file created before close, so the data at offset 10 must have survived the
		// reopen.
		totals.find("", file, size);
		byte[] data = new byte[8];
		totals.read(file[0], data, 10, 8);
		assertEquals("total 42", new String(data));
		totals.delete("");
		assertEquals(0, totals.getNumberOfFiles());
		totals.close();
	}

	@Test
	public void posKeyboardIsConfiguredAndReportsKeys() throws Exception
	{
		final POSKeyboard keyboard = new POSKeyboard();
		// The control turns data events off after each delivery, so the listener re-enables them
		// to receive the next key.
		keyboard.addDataListener(e -> {
			try
			{
				events.add(keyboard.getPOSKeyData() + "/" + keyboard.getPOSKeyEventType());
				keyboard.setDataEventEnabled(true);
			}
			catch (JposException x)
			{
				events.add(x);
			}
		});
		keyboard.open("SdiPOSKeyboard");
		keyboard.claim(1000);
		keyboard.setDeviceEnabled(true);
		List received = DeviceSimulator.getReceived("Keyboard1");
		// Enabling the keyboard sends the configuration from jpos.xml to the device.
		assertEquals("config click 1 typematic true kbdScanning true typematicDelay 2 typematicRate 10 fatFingerTimeout 3",
			received.get(received.size() - 1));
		keyboard.setDataEventEnabled(true);
		// Pressed before event types change, so only a key-down is reported (0x141 is 321); the
		// key pressed after DOWN_UP gives a key-down and a key-up for 322.
		DeviceSimulator.pressKey("Keyboard1", 0x141);
		keyboard.setEventTypes(POSKeyboardConst.KBD_ET_DOWN_UP);
		DeviceSimulator.pressKey("Keyboard1", 0x142);
		assertEquals("321/" + POSKeyboardConst.KBD_KET_KEYDOWN, next());
		assertEquals("322/" + POSKeyboardConst.KBD_KET_KEYDOWN, next());
		assertEquals("322/" + POSKeyboardConst.KBD_KET_KEYUP, next());
		keyboard.close();
	}
}
