/*
 * Drives the POSS tone indicator, keylock, cash drawer and POS keyboard services through jpos
 * controls against the POS subsystem simulation in com.ibm.poss.Pos. Its static methods return
 * what a device was sent and change device state: online, keylock position, drawer and key
 * presses. Devices are addressed by three numbers, such as 129, 0, 0. Listener events go to one
 * blocking queue read by nextEvent. later applies a device change on its own thread after 300 ms,
 * so the caller's blocking wait is already under way.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.ibm.poss.Pos;
import com.ibm.poss.PosSubsystem;

import jpos.CashDrawer;
import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.Keylock;
import jpos.KeylockConst;
import jpos.POSKeyboard;
import jpos.POSKeyboardConst;
import jpos.ToneIndicator;
import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceLoader;

/**
 * The POSS tone indicator, keylock, cash drawer and POS keyboard services, opened through the jpos
 * controls with the shipped jpos.xml on the devices of the POS subsystem stand-in.
 */
public class POSSDeviceTest
{
	private final BlockingQueue<JposEvent> events = new LinkedBlockingQueue<JposEvent>();

	private JposEvent nextEvent() throws InterruptedException
	{
		JposEvent event = events.poll(3, TimeUnit.SECONDS);
		assertTrue("no event", event != null);
		return event;
	}

	private static int count(String text, String line)
	{
		// Counts the occurrences of line plus a newline. The -1 limit keeps trailing empty parts,
		// so "a\nX\nX\n" split on "X\n" gives "a\n", "" and "", three parts, which yields 2.
		return text.split(line + "\n", -1).length - 1;
	}

	/** Changes the simulated device a little later, while the caller waits for it. */
	private static void later(Runnable change)
	{
		new Thread(() -> {
			try { Thread.sleep(300); } catch (InterruptedException e) { }
			change.run();
		}).start();
	}

	@Test
	public void toneIndicatorSounds() throws Exception
	{
		ToneIndicator tone = new ToneIndicator();
		tone.addOutputCompleteListener(events::add);
		tone.open("POSSToneIndicator");
		tone.claim(1000);
		tone.setDeviceEnabled(true);
		tone.setTone1Pitch(1200);
		tone.setTone1Duration(100);
		// The sent log builds up across calls, so the count is taken before and compared after.
		int before = count(Pos.getSent(129, 0, 0), "ioctl 4705");

		tone.sound(2, 0);
		tone.soundImmediate();
		// sound(2, 0) and soundImmediate together must add exactly three of these lines.
		assertEquals(before + 3, count(Pos.getSent(129, 0, 0), "ioctl 4705"));
		assertTrue(Pos.getSent(129, 0, 0).contains("ioctl 305 toneDuration=2 toneFreq=2 toneVolume=3\n"));

		tone.setAsyncMode(true);
		tone.sound(1, 0);
		// The completion event must carry the ID of the asynchronous sound.
		assertEquals(tone.getOutputID(), ((OutputCompleteEvent) nextEvent()).getOutputID());

		tone.checkHealth(JposConst.JPOS_CH_INTERNAL);
		assertEquals("Internal HCheck: Successful", tone.getCheckHealthText());
		tone.release();
		tone.close();
	}

	@Test
	public void clearedErrorReleasesQueuedSynchronousSound() throws Exception
	{
		ToneIndicator tone = new ToneIndicator();
		tone.addErrorListener(e -> e.setErrorResponse(JposConst.JPOS_ER_CLEAR));
		tone.open("POSSToneIndicator");
		tone.claim(1000);
		tone.setDeviceEnabled(true);
		tone.setTone1Pitch(1200);
		// Three asynchronous 500 ms sounds keep the device busy, so the synchronous sound started
		// below queues behind them.
		tone.setTone1Duration(500);
		tone.setAsyncMode(true);
		tone.sound(3, 0);
		tone.setAsyncMode(false);
		Thread sync = new Thread(() -> { try { tone.sound(1, 0); } catch (JposException e) { } });
		sync.start();
		// Taking the device offline 300 ms later produces an error on the queued output. The
		// listener clears it, and that must also end the waiting synchronous sound within the 3 s
		// join.
		later(() -> Pos.setOnline(129, 0, 0, false));
		sync.join(3000);
		// The device is put back online and the test waits until the subsystem reports it, so
		// later tests find it usable.
		Pos.setOnline(129, 0, 0, true);
		while (!PosSubsystem.isDeviceOnline(129, 0, 0))
			Thread.sleep(10);
		assertFalse("synchronous sound still waits", sync.isAlive());
		tone.close();
	}

	@Test
	public void keylockFollowsDevice() throws Exception
	{
		String[] names = { "POSSKeylock", "POSSDBCSKeylock" };
		int[] devices = { 129, 131 };
		for (int i = 0; i < names.length; i++)
		{
			int device = devices[i];
			Keylock keylock = new Keylock();
			keylock.addStatusUpdateListener(events::add);
			keylock.open(names[i]);
			keylock.setDeviceEnabled(true);

			// Each keylock change must arrive both as a status event and in getKeyPosition.
			Pos.setKeylock(device, 0, 0, 1);
			assertEquals(KeylockConst.LOCK_KP_SUPR, ((StatusUpdateEvent) nextEvent()).getStatus());
			assertEquals(KeylockConst.LOCK_KP_SUPR, keylock.getKeyPosition());

			later(() -> Pos.setKeylock(device, 0, 0, 2));
			keylock.waitForKeylockChange(KeylockConst.LOCK_KP_NORM, 5000);
			assertEquals(KeylockConst.LOCK_KP_NORM, keylock.getKeyPosition());
			try
			{
				// The key stays in the normal position and nothing changes it, so a 300 ms wait
				// for the supervisor position must time out.
				keylock.waitForKeylockChange(KeylockConst.LOCK_KP_SUPR, 300);
				fail("no timeout");
			}
			catch (JposException e)
			{
				assertEquals(JposConst.JPOS_E_TIMEOUT, e.getErrorCode());
			}
			keylock.close();
			// Leftover events are dropped so the next keylock's nextEvent reads only its own.
			events.clear();
		}
	}

	@Test
	public void cashDrawerOpensAndCloses() throws Exception
	{
		CashDrawer drawer = new CashDrawer();
		drawer.addStatusUpdateListener(events::add);
		drawer.open("POSSCashDrawer");
		drawer.setDeviceEnabled(true);
		assertFalse(drawer.getDrawerOpened());

		drawer.openDrawer();
		// The drawer-open command must be the last thing sent to the drawer device.
		assertTrue(Pos.getSent(14, 0, 0).endsWith("ioctl 4601\n"));
		assertTrue(drawer.getDrawerOpened());
		assertEquals(CashDrawerConst.CASH_SUE_DRAWEROPEN, ((StatusUpdateEvent) nextEvent()).getStatus());

		later(() -> Pos.setDrawer(14, 0, 0, false));
		drawer.waitForDrawerClose(10000, 1000, 100, 100);
		assertFalse(drawer.getDrawerOpened());
		drawer.close();
	}

	@Test
	public void keyboardsReportKeys() throws Exception
	{
		String[] names = { "POSSKeyboardPS2", "POSSKeyboardRS485", "POSSKeyboardV", "POSSKeyboardPLU",
			"POSSKeyboardVI" };
		// Each keyboard entry uses its own device number, paired by index with names.
		int[] devices = { 129, 130, 131, 132, 133 };
		for (int i = 0; i < names.length; i++)
		{
			POSKeyboard keyboard = new POSKeyboard();
			keyboard.addDataListener(events::add);
			keyboard.open(names[i]);
			keyboard.claim(1000);
			keyboard.setDeviceEnabled(true);
			keyboard.setDataEventEnabled(true);

			Pos.pressKey(devices[i], 0, 0, 0x41);
			// The event itself is not inspected; the key code and event type are read from the
			// control afterwards.
			nextEvent();
			assertEquals(0x41, keyboard.getPOSKeyData());
			assertEquals(POSKeyboardConst.KBD_KET_KEYDOWN, keyboard.getPOSKeyEventType());
			keyboard.close();
		}
	}

	@Test
	public void clearInputDropsQueuedKeys() throws Exception
	{
		POSKeyboard keyboard = new POSKeyboard();
		keyboard.addDataListener(events::add);
		keyboard.open("POSSKeyboardRS485");
		keyboard.claim(1000);
		keyboard.setDeviceEnabled(true);
		// With down and up events and data events still disabled, one press queues two entries, so
		// the data count reaches 2.
		keyboard.setEventTypes(POSKeyboardConst.KBD_ET_DOWN_UP);

		Pos.pressKey(130, 0, 0, 0x42);
		// The loop polls for up to about three seconds for both entries to be queued.
		for (int i = 0; i < 30 && keyboard.getDataCount() < 2; i++)
			Thread.sleep(100);
		assertEquals(2, keyboard.getDataCount());
		keyboard.clearInput();
		keyboard.setDataEventEnabled(true);
		// After clearInput, enabling data events must deliver nothing within 500 ms.
		assertEquals(null, events.poll(500, TimeUnit.MILLISECONDS));
		keyboard.close();
	}

	@Test
	public void claimRefusedWhileAnotherHoldsIt() throws Exception
	{
		POSKeyboard first = new POSKeyboard();
		POSKeyboard second = new POSKeyboard();
		first.open("POSSKeyboardPS2");
		second.open("POSSKeyboardPS2");
		first.claim(0);
		try
		{
			// first holds the claim, so second's 300 ms wait ends in JPOS_E_TIMEOUT.
			second.claim(300);
			fail("second claim succeeded");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_TIMEOUT, e.getErrorCode());
		}
		first.release();
		// Once first releases, an immediate claim by second succeeds.
		second.claim(0);
		second.close();
		first.close();
	}

	@Test
	public void openOfMissingDeviceFailsAndLeavesNothingRunning() throws Exception
	{
		JposEntry entry = new SimpleEntry();
		JposEntry shipped = JposServiceLoader.getManager().getEntryRegistry().getJposEntry("POSSToneIndicator");
		// Every property of the shipped entry is copied, so the new entry differs only in the
		// device number set below.
		for (Iterator props = shipped.getProps(); props.hasNext(); )
		{
			JposEntry.Prop prop = (JposEntry.Prop) props.next();
			entry.addProperty(prop.getName(), prop.getValue());
		}
		entry.modifyPropertyValue("posNdeviceNumber", 99);
		JposServiceLoader.getManager().getEntryRegistry().addJposEntry("POSSMissingTone", entry);

		// Called before the snapshot, so any threads the subsystem starts on first use are in the
		// snapshot and are not charged to the failed open.
		PosSubsystem.isSystemAvailable();
		Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		try
		{
			new ToneIndicator().open("POSSMissingTone");
			fail("open succeeded");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_OFFLINE, e.getErrorCode());
		}
		// The pause lets threads from the failed open end; any thread not in the snapshot and
		// still alive fails the test.
		Thread.sleep(200);
		for (Thread thread : Thread.getAllStackTraces().keySet())
			assertTrue(thread.getName() + " left running", before.contains(thread) || !thread.isAlive());
	}
}
