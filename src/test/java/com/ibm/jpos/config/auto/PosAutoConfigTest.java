/*
 * Runs PosAutoConfig against the devices in the POS subsystem's device file and checks what it
 * puts into the JavaPOS entry registry and what it tells its listeners. Tests start
 * auto-configuration, poll until an entry exists for a device built from a PosDevId, and then act
 * on that device through Pos, either taking it offline and online or sounding a tone and reading
 * what the device was sent. Listeners are added to the PosAutoConfig instance and never removed,
 * and REGISTRY is one static registry, so later tests also see the listeners and entries of
 * earlier ones.
 */
package com.ibm.jpos.config.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.IBMJposServiceInstanceFactory;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.poss.Pos;

import jpos.ToneIndicator;
import jpos.config.JposEntry;
import jpos.config.JposEntryRegistry;
import jpos.config.simple.SimpleEntry;
import jpos.loader.JposServiceLoader;

/**
 * PosAutoConfig on the devices of the POS subsystem stand-in (stubs/pos-devices.txt).
 */
public class PosAutoConfigTest
{
	/**
	 * Read once when the class loads, so every test shares this registry; the offline/online test
	 * therefore records the size before acting instead of expecting a fixed count.
	 */
	private static final JposEntryRegistry REGISTRY = JposServiceLoader.getManager().getEntryRegistry();

	private static PosDevId id(int device, int type, int subtype)
	{
		// Slot and port are always 0 here; type and subtype are cast to byte, so values above 127
		// would become negative.
		return new PosDevId(device, 0, 0, (byte) type, (byte) subtype);
	}

	@Test
	public void mainPrintsEachDeviceWithItsLogicalName() throws Exception
	{
		// LinkedBlockingQueue lets listener calls add names from any thread while the test reads
		// them.
		final LinkedBlockingQueue<String> online = new LinkedBlockingQueue<String>();
		PosAutoConfig.getInstance().addPosAutoConfigListener(new PosAutoConfigListener() {
			public void deviceConfigured(PosAutoConfigEvent e) {}
			public void deviceOnline(PosAutoConfigEvent e) { online.add(e.getDevInfo().getLogicalName()); }
			public void deviceOffline(PosAutoConfigEvent e) {}
		});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// main writes to System.out, so the autoflushing stream captures its output; the finally
		// block restores the real stream even if main throws.
		System.setOut(new PrintStream(out, true));
		try
		{
			PosAutoConfig.main(new String[0]);
		}
		finally
		{
			System.setOut(stdout);
		}
		// Picks out the tone indicator line for device 0x81 and captures its logical name, which
		// is then used to find the device's registry entry.
		Matcher m = Pattern.compile("ToneIndicator:<d = 0x81, s = 0x0, p = 0x0; type = 0x9, subtype = 0x0: logicalName = (\\S+), online = true")
			.matcher(out.toString());
		assertTrue(out.toString(), m.find());
		assertEquals("com.ibm.jpos.services.poss.POSSToneIndicatorServiceImp", REGISTRY.getJposEntry(m.group(1)).getPropertyValue("impClass"));
		// Exactly one online event must name this device.
		assertEquals(1, Collections.frequency(online, m.group(1)));
		// Every non-comment line with at least three fields names a device by device, slot and
		// port. Integer.decode accepts 0x hex or decimal, and each device must appear in main's
		// output as lowercase hex, for example 14 becomes 0xe.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("pos.devices", "stubs/pos-devices.txt"))))
		{
			String[] n = line.trim().split("\\s+");
			if (!line.startsWith("#") && n.length > 2)
				assertTrue(line, out.toString().contains(String.format("<d = 0x%x, s = 0x%x, p = 0x%x;",
					Integer.decode(n[0]), Integer.decode(n[1]), Integer.decode(n[2]))));
		}
		// The subsystem's reader thread, which reads for the life of the program, lets it end.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("PosSubsystem"))
				assertTrue(t.isDaemon());
	}

	@Test
	public void deviceOfflineAndOnlineKeepsItsEntry() throws Exception
	{
		final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<String>();
		PosAutoConfig.getInstance().addPosAutoConfigListener(new PosAutoConfigListener() {
			public void deviceConfigured(PosAutoConfigEvent e) {}
			public void deviceOnline(PosAutoConfigEvent e) { add("online", e); }
			public void deviceOffline(PosAutoConfigEvent e) { add("offline", e); }
			private void add(String what, PosAutoConfigEvent e) {
				DevInfo d = e.getDevInfo();
				if (d.getDeviceNumber() == 14)
					events.add(what + " " + d.getLogicalName() + " " + d.isOnline());
			}
		});
		PosAutoConfig.start();
		DevInfo drawer = new CashDrawerDevInfo(id(14, 6, 0));
		// Waits up to 50 × 100 ms = 5 s for the drawer's entry. The loop ends without failing on
		// timeout, and getLogicalNameFor then runs anyway.
		for (int i = 0; i < 50 && !JposEntryRegUtility.hasJposEntryFor(drawer); i++)
			Thread.sleep(100);
		String name = JposEntryRegUtility.getLogicalNameFor(drawer);
		int size = REGISTRY.getSize();
		// The pause and the clear drop events left over from start-up, so the polls below see only
		// the offline and online events caused here.
		Thread.sleep(200);
		events.clear();

		// Takes device 14, slot 0, port 0 offline. poll returns null after 5 s, which fails the
		// equals; the listener records only device 14.
		Pos.setOnline(14, 0, 0, false);
		assertEquals("offline " + name + " false", events.poll(5, TimeUnit.SECONDS));
		Pos.setOnline(14, 0, 0, true);
		assertEquals("online " + name + " true", events.poll(5, TimeUnit.SECONDS));
		// Going offline and back online must reuse the existing entry, so the registry size does
		// not change.
		assertEquals(size, REGISTRY.getSize());
	}

	@Test
	public void autoConfiguredToneIndicatorSounds() throws Exception
	{
		PosAutoConfig.start();
		DevInfo toneInfo = new ToneIndicatorDevInfo(id(130, 9, 0));
		for (int i = 0; i < 50 && !JposEntryRegUtility.hasJposEntryFor(toneInfo); i++)
			Thread.sleep(100);
		String name = JposEntryRegUtility.getLogicalNameFor(toneInfo);
		assertTrue(name, name.startsWith("ToneIndicator"));

		ToneIndicator tone = new ToneIndicator();
		tone.open(name);
		tone.claim(1000);
		tone.setDeviceEnabled(true);
		tone.setTone1Pitch(1200);
		tone.setTone1Duration(100);
		tone.sound(1, 0);
		tone.close();
		// The pitch and duration reach device 130 as an ioctl 305 with exactly these arguments,
		// including the trailing newline.
		assertTrue(Pos.getSent(130, 0, 0).contains("ioctl 305 toneDuration=2 toneFreq=2 toneVolume=3\n"));
	}

	@Test
	public void unsupportedDevicesThrowAndScalesAreNamed()
	{
		try
		{
			// An AssertionError from fail is an Error, so the RuntimeException catch cannot hide
			// an entry that was created.
			EntryFactory.createEntry(new LineDisplayDevInfo(id(42, 2, 5)), "Display");
			fail("line display 42 subtype 5 got an entry");
		}
		catch (RuntimeException e) { /* -- expected -- */ }
		try
		{
			EntryFactory.createEntry(new KeylockDevInfo(id(130, 9, 6)), "Keylock");
			fail("keylock subtype 6 got an entry");
		}
		catch (RuntimeException e) { /* -- expected -- */ }
		LogicalNameFactory names = new DefaultLogicalNameFactory();
		// Scales are numbered per factory from 0: 0x6a gives Scale0 and the next scale, 0x6e,
		// gives Scale1.
		assertEquals("Scale0", names.createLogicalName(new ScaleDevInfo(id(0x6a, 11, 0))));
		assertEquals("Scale1", names.createLogicalName(new ScaleDevInfo(id(0x6e, 11, 0))));
	}

	/** The imp of the user's printer entry below: it reports a MICR through directIO 17. */
	public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsa)
	{
		return (ServiceInstanceImp) Proxy.newProxyInstance(PosAutoConfigTest.class.getClassLoader(),
			new Class[] { POSPrinterServiceImp.class }, (proxy, method, args) -> {
				// For directIO 17 the proxy sets the first element of the boolean array argument
				// to true; it leaves the arguments of every other call untouched.
				if (method.getName().equals("directIO") && ((Integer) args[0]).intValue() == 17)
					((boolean[]) args[2])[0] = true;
				// Methods returning boolean get true and all others get null. A method with any
				// other primitive return type would throw NullPointerException when the null is
				// unboxed.
				return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
			});
	}

	@Test
	public void micrProbeUsesAndKeepsTheUsersPrinterEntry()
	{
		JposEntry entry = new SimpleEntry();
		entry.addProperty(JposEntry.LOGICAL_NAME_PROP_NAME, "UsersPrinter");
		entry.addProperty(JposEntry.SI_FACTORY_CLASS_PROP_NAME, IBMJposServiceInstanceFactory.class.getName());
		entry.addProperty(JposEntry.SERVICE_CLASS_PROP_NAME, "com.ibm.jpos.services.POSPrinter4610");
		entry.addProperty(JposEntry.DEVICE_CATEGORY_PROP_NAME, "POSPrinter");
		entry.addProperty("impClass", PosAutoConfigTest.class.getName());
		// Device 0x35, slot 0xf0 and port 0xf0 match the PosDevId probed below, which ties this
		// entry to that printer.
		entry.addProperty("posNdeviceNumber", new Integer(0x35));
		entry.addProperty("posNslotNumber", new Integer(0xf0));
		entry.addProperty("posNportNumber", new Integer(0xf0));
		REGISTRY.addJposEntry(entry);

		// Probing the printer id must give two device infos, the second being the MICR, and the
		// user's entry must still be registered afterwards.
		PosDevInfo[] devInfos = PosDevInfoFactory.createPosDevInfos(new PosDevId(0x35, 0xf0, 0xf0, (byte) 3, (byte) 0));
		assertEquals(2, devInfos.length);
		assertEquals("MICR", devInfos[1].getDevCatName());
		assertTrue(REGISTRY.hasJposEntry("UsersPrinter"));
	}
}
