/*
 * Exercises both monitor detectors: the USB one in this JVM against the simulated USB services,
 * detaching and reattaching the device with vendor 04b3 and product 4820, and the RS-232 one in a
 * child JVM given a native library path and, through AIPPOSJUTIL_MONITOR_FILE, a setting file
 * whose true and false it must follow. usbMain captures what main prints by swapping System.out
 * and restoring it in finally.
 */
package com.ibm.posj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import simusb.SimUsbServices;

/**
 * The 4820 monitor detectors on the USB stand-in (stubs/usb-devices.txt lists a 4820) and on the
 * aipposjutil stand-in (target/native).
 */
public class MonitorDetectionTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static String usbMain() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true));
		try
		{
			UsbMonitorDetection.main(new String[0]);
		}
		finally
		{
			System.setOut(stdout);
		}
		return out.toString();
	}

	@Test
	public void usbDetectionFindsTheMonitorAndFollowsDetachAndAttach() throws Exception
	{
		final Vector states = new Vector();
		// Records each state this instance reports, in order, for the check at the end.
		UsbMonitorDetection monitor = new UsbMonitorDetection()
		{
			protected void changeMonitorState(boolean present)
			{
				states.add(Boolean.valueOf(present));
			}
		};
		assertEquals("IsMonitorPresent : true\n", usbMain());
		assertTrue(monitor.detectMonitor());
		// The detach is undone in finally, so the simulated device stays attached for other tests
		// even if a check fails.
		SimUsbServices.detach(0x04b3, 0x4820);
		try
		{
			assertEquals("IsMonitorPresent : false\n", usbMain());
			assertEquals(false, monitor.detectMonitor());
		}
		finally
		{
			SimUsbServices.attach(0x04b3, 0x4820);
		}
		assertTrue(monitor.detectMonitor());
		assertEquals(Arrays.asList(Boolean.TRUE, Boolean.FALSE, Boolean.TRUE, Boolean.TRUE), states);
	}

	@Test
	public void rs232DetectionAnswersFromItsSettingAndFollowsIt() throws Exception
	{
		File dir = folder.getRoot();
		File setting = new File(dir, "monitor.txt");
		Files.write(setting.toPath(), "false".getBytes());
		// Written into the child's working directory to turn on the MonitorDetection named tracer
		// for that run.
		Files.write(new File(dir, "jutil.properties").toPath(),
			"com.ibm.jutil.tracing.TurnOnNamedTracers=MonitorDetection\n".getBytes());
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
			"-Djava.library.path=" + new File("target/native").getAbsolutePath(),
			"-cp", System.getProperty("java.class.path"), "com.ibm.posj.util.Rs232MonitorDetection");
		pb.directory(dir).redirectErrorStream(true).environment().put("AIPPOSJUTIL_MONITOR_FILE", setting.getPath());
		Process p = pb.start();
		try
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
			// The first line answers for the initial false setting; after that, each change to the
			// file must bring an attached or a detached line.
			assertEquals("IsMonitorPresent : false", in.readLine());
			Files.write(setting.toPath(), "true".getBytes());
			assertTrue(readUntil(in, "Monitor attached"));
			Files.write(setting.toPath(), "false".getBytes());
			assertTrue(readUntil(in, "Monitor detached"));
		}
		finally
		{
			// The child is destroyed rather than awaited, as it goes on watching the setting after
			// the lines checked.
			p.destroy();
		}
	}

	private static boolean readUntil(BufferedReader in, String end) throws Exception
	{
		// Returns true at the first line ending with end and false at end of stream; it blocks
		// while the child prints nothing.
		for (String line = in.readLine(); line != null; line = in.readLine())
			if (line.endsWith(end))
				return true;
		return false;
	}
}
