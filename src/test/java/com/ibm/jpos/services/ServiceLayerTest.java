/*
 * Tests the service layer by registering jpos entries at run time and opening them through jpos
 * controls. Each entry names the IBM factory, a service class and this class as impClass.
 * createImp builds one dynamic proxy that answers as the tone indicator, scale, scanner and line
 * display imps. Its open throws for logical names starting with "Failing", and its claim throws
 * while the static claimFailures count is positive, so tests set that count to script how many
 * claims fail. eventThreads then checks that a failed open or a close leaves no event queue thread
 * running.
 */
package com.ibm.jpos.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Proxy;

import org.junit.Test;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplay;
import jpos.Scale;
import jpos.Scanner;
import jpos.ToneIndicator;
import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;
import jpos.loader.JposServiceLoader;

/**
 * Opens services through the jpos controls and the loader, with entries naming the factory and an
 * imp made here: its open fails for a logical name that starts with "Failing".
 */
public class ServiceLayerTest
{
	/** The imp's next claims that fail. */
	private static int claimFailures;

	/**
	 * The one proxy implements all four imp interfaces, so the same handler serves every service
	 * class the entries name.
	 */
	public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsa)
	{
		return (ServiceInstanceImp) Proxy.newProxyInstance(ServiceLayerTest.class.getClassLoader(),
			new Class[] { ToneIndicatorServiceImp.class, ScaleServiceImp.class, ScannerServiceImp.class, LineDisplayServiceImp.class },
			(proxy, method, args) -> {
				// args[0] is cast to String, so open's first argument must be the logical name;
				// "FailingTone" reaches this and surfaces as JPOS_E_NOHARDWARE.
				if (method.getName().equals("open") && ((String) args[0]).startsWith("Failing"))
					throw new JposException(JposConst.JPOS_E_NOHARDWARE);
				// Each failing claim takes one off the count, so with claimFailures = 5 the next
				// five claim calls throw JPOS_E_CLAIMED and the sixth returns normally.
				if (method.getName().equals("claim") && claimFailures > 0)
				{
					claimFailures--;
					throw new JposException(JposConst.JPOS_E_CLAIMED);
				}
				// Methods returning boolean get true; every other method gets null.
				return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
			});
	}

	private static String entry(String logicalName, String serviceClass)
	{
		JposEntry entry = new SimpleEntry();
		entry.addProperty(JposEntry.LOGICAL_NAME_PROP_NAME, logicalName);
		entry.addProperty(JposEntry.SI_FACTORY_CLASS_PROP_NAME, IBMJposServiceInstanceFactory.class.getName());
		// serviceClass is a simple name resolved inside com.ibm.jpos.services.
		entry.addProperty(JposEntry.SERVICE_CLASS_PROP_NAME, "com.ibm.jpos.services." + serviceClass);
		entry.addProperty("impClass", ServiceLayerTest.class.getName());
		// The entry goes into the loader's shared registry, and the name is returned so it can be
		// passed straight to open.
		JposServiceLoader.getManager().getEntryRegistry().addJposEntry(logicalName, entry);
		return logicalName;
	}

	/** The event threads still alive after a short wait for them to end. */
	private static int eventThreads() throws InterruptedException
	{
		int count = 0;
		// Up to 50 checks 20 ms apart (about one second) give an ending thread time to stop; the
		// count of the last check is returned, 0 as soon as none is alive.
		for (int i = 0; i < 50; i++)
		{
			count = 0;
			for (Thread t : Thread.getAllStackTraces().keySet())
				if (t.isAlive() && EventQueueManager.EVENTQUEUEMANAGER_THREAD_NAME.equals(t.getName()))
					count++;
			if (count == 0)
				break;
			Thread.sleep(20);
		}
		return count;
	}

	@Test
	public void failedOpenLeavesNoEventThread() throws Exception
	{
		ToneIndicator tone = new ToneIndicator();
		try
		{
			tone.open(entry("FailingTone", "IBMToneIndicator"));
			fail("open succeeded");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_NOHARDWARE, e.getErrorCode());
		}
		// The failed open must not have left an event queue thread behind.
		assertEquals(0, eventThreads());
	}

	@Test
	public void closeWhileEventsFrozenEndsEventThread() throws Exception
	{
		ToneIndicator tone = new ToneIndicator();
		tone.open(entry("Tone", "IBMToneIndicator"));
		// Events are frozen before close to check that close still ends the event thread in that
		// state.
		tone.setFreezeEvents(true);
		tone.close();
		assertEquals(0, eventThreads());
	}

	@Test
	public void sameDeviceOpensTwice() throws Exception
	{
		// Both controls open the same logical name, so the second claim competes with the first.
		String name = entry("SharedTone", "IBMToneIndicator");
		ToneIndicator first = new ToneIndicator();
		ToneIndicator second = new ToneIndicator();
		first.open(name);
		second.open(name);
		first.claim(0);
		try
		{
			second.claim(0);
			fail("second claim succeeded");
		}
		catch (JposException e)
		{
			// claimFailures is 0 here, so the refusal comes from the held claim: claim(0) does not
			// wait and reports JPOS_E_TIMEOUT, not JPOS_E_CLAIMED.
			assertEquals(JposConst.JPOS_E_TIMEOUT, e.getErrorCode());
		}
		first.close();
		second.close();
	}

	@Test
	public void descriptionsAreTheBundleTexts() throws Exception
	{
		Scale scale = new Scale();
		scale.open(entry("Scale", "Scale4687"));
		assertEquals(ScaleServiceMsg.lrb.getString("SCALE_4687_DEVICE_SERVICE_DESCRIPTION_KEY"), scale.getDeviceServiceDescription());
		scale.close();
	}

	@Test
	public void timedClaimOutlastsTheTimerOfAnEarlierClaim() throws Exception
	{
		ToneIndicator tone = new ToneIndicator();
		tone.open(entry("TimedTone", "IBMToneIndicator"));
		// One failure lets claim(500) succeed on a retry. The later claim(3000) must outlast five
		// failures without the earlier claim's 500 ms timer ending its wait.
		claimFailures = 1;
		tone.claim(500);
		tone.release();
		claimFailures = 5;
		tone.claim(3000);
		tone.close();
	}

	@Test(timeout = 10000)
	public void interruptEndsAClaimWithoutTimeout() throws Exception
	{
		ToneIndicator tone = new ToneIndicator();
		tone.open(entry("WaitingTone", "IBMToneIndicator"));
		// With Integer.MAX_VALUE failures every attempt fails, and claim(-1) waits without limit.
		// Only the interrupt set just before can end it; the 10 s timeout catches the case where
		// it does not.
		claimFailures = Integer.MAX_VALUE;
		Thread.currentThread().interrupt();
		try
		{
			tone.claim(-1);
			fail("claim succeeded");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_TIMEOUT, e.getErrorCode());
		}
		finally
		{
			// The flag is cleared and the static count reset so neither leaks into later tests on
			// the same thread.
			Thread.interrupted();
			claimFailures = 0;
		}
		tone.close();
	}

	@Test
	public void scanDataLabelIsEmptyBeforeAnyScan() throws Exception
	{
		Scanner scanner = new Scanner();
		scanner.open(entry("Scanner", "ScannerHHBCR_1"));
		// Before any scan the label must be an empty array, not null.
		assertArrayEquals(new byte[0], scanner.getScanDataLabel());
		scanner.close();
	}

	@Test
	public void characterSetMustBeAWholeListEntry() throws Exception
	{
		LineDisplay display = new LineDisplay();
		display.open(entry("Display", "LineDisplayAnop0"));
		display.claim(0);
		display.setDeviceEnabled(true);
		try
		{
			// The test expects 43 to be refused with JPOS_E_ILLEGAL because it is not a whole
			// entry of the display's character set list.
			display.setCharacterSet(43);
			fail("character set 43 accepted");
		}
		catch (JposException e)
		{
			assertEquals(JposConst.JPOS_E_ILLEGAL, e.getErrorCode());
		}
		display.close();
	}
}
