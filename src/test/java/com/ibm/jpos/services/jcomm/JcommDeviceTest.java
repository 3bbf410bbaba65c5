/*
 * Exercises the RS-232 printer, cash drawer, MICR and line display services end to end. Each test
 * starts a socat process that links a pseudo-terminal pair under target/jcomm. The service opens
 * one end through a jpos control, and an Rs232Device on the other end records what arrives and can
 * be fed input. open registers each control so that stopLines closes it; stopLines then closes the
 * device ends, kills each socat and asserts the links are gone. Listener events go to one blocking
 * queue read by nextEvent, while until and later handle the timing between service and device.
 */
package com.ibm.jpos.services.jcomm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import com.fazecast.jSerialComm.SerialPort;

import org.junit.After;
import org.junit.Test;

import jpos.BaseJposControl;
import jpos.CashDrawer;
import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplay;
import jpos.LineDisplayConst;
import jpos.MICR;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceLoader;
import rs232device.Rs232Device;

/**
 * The RS-232 printer, cash drawer, MICR and line display services, opened through the jpos
 * controls with the shipped jpos.xml. Each test makes its own pseudo-terminal pair with socat
 * (target/jcomm/NAME for the service, target/jcomm/NAME-device for the stand-in) and stops it after.
 */
public class JcommDeviceTest
{
	/**
	 * Listeners add events here from their own threads; nextEvent takes them in arrival order.
	 */
	private final BlockingQueue<JposEvent> events = new LinkedBlockingQueue<JposEvent>();
	/**
	 * Every control passed to open, closed by stopLines whether or not the test closed it.
	 */
	private final List<BaseJposControl> controls = new ArrayList<BaseJposControl>();
	/**
	 * The socat processes of this test, each destroyed and awaited in stopLines.
	 */
	private final List<Process> lines = new ArrayList<Process>();
	private Rs232Device printer;
	private Rs232Device display;

	/** Makes the pair target/jcomm/NAME, target/jcomm/NAME-device. */
	private void line(String name) throws Exception
	{
		// The directory must exist before socat can place its links in it.
		new File("target/jcomm").mkdirs();
		lines.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=target/jcomm/" + name,
			"pty,raw,echo=0,link=target/jcomm/" + name + "-device").start());
		// socat creates the links after start returns, so the test waits up to about five seconds
		// for the device-side link before using it.
		assertTrue("no pair", until(() -> new File("target/jcomm/" + name + "-device").exists()));
	}

	private Rs232Device printerLine() throws Exception
	{
		line("printer");
		// Kept in the printer field so that received, later and stopLines act on this end.
		return printer = new Rs232Device(true, "target/jcomm/printer-device");
	}

	/** The display, on: it raises DSR (through stubs/native/modemlines.c, preloaded by the pom). */
	private Rs232Device displayLine() throws Exception
	{
		line("display");
		return display = new Rs232Device(false, "target/jcomm/display-device");
	}

	@After
	public void stopLines() throws Exception
	{
		// A control the test already closed may throw again here; that is ignored so the rest of
		// the cleanup still runs.
		for (BaseJposControl control : controls)
		{
			try { control.close(); } catch (JposException e) { }
		}
		if (printer != null)
			printer.close();
		if (display != null)
			display.close();
		for (Process socat : lines)
		{
			// destroy is followed by a wait of up to 5 s, and the test fails if socat is still
			// running after it.
			socat.destroy();
			assertTrue("socat left running", socat.waitFor(5, TimeUnit.SECONDS));
		}
		// Once socat has ended, its service-side links must be gone, or the next test's pair could
		// be confused with a stale one.
		assertFalse(new File("target/jcomm/printer").exists() || new File("target/jcomm/display").exists());
	}

	private <T extends BaseJposControl> T open(T control, String name) throws JposException
	{
		// The control is registered before open, so a failing open, claim or enable is still
		// closed by stopLines; claim waits up to 1000 ms.
		controls.add(control);
		control.open(name);
		control.claim(1000);
		control.setDeviceEnabled(true);
		return control;
	}

	private static boolean until(BooleanSupplier condition) throws InterruptedException
	{
		// Up to 50 checks 100 ms apart (about five seconds). A final check then decides the
		// result, so a condition met during the last sleep still counts.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++)
			Thread.sleep(100);
		return condition.getAsBoolean();
	}

	private boolean received(String text) throws InterruptedException
	{
		// Waits up to about five seconds for the text to appear in what the printer end has
		// received.
		return until(() -> printer.getReceived().contains(text));
	}

	private JposEvent nextEvent() throws InterruptedException
	{
		// The three-second limit makes a missing event fail the test instead of hanging it.
		JposEvent event = events.poll(3, TimeUnit.SECONDS);
		assertTrue("no event", event != null);
		return event;
	}

	/** Changes the simulated device a little later, while the caller waits for it. */
	private void later(String input)
	{
		new Thread(() -> {
			// The 300 ms delay lets the caller enter its blocking wait, such as beginInsertion or
			// waitForDrawerClose, before the input arrives.
			try { Thread.sleep(300); } catch (InterruptedException e) { }
			printer.input(input);
		}).start();
	}

	/**
	 * Both the error code and the extended code must match; tests pass 0 as the extended code for
	 * plain errors.
	 */
	private static void assertFails(int errorCode, int extended, JposCall call) throws Exception
	{
		try
		{
			call.run();
			fail("no JposException");
		}
		catch (JposException e)
		{
			assertEquals(errorCode, e.getErrorCode());
			assertEquals(extended, e.getErrorCodeExtended());
		}
	}

	private interface JposCall { void run() throws JposException; }

	@Test
	public void receiptLineReachesPrinterOfEachImp() throws Exception
	{
		printerLine();
		// The only pair made here serves all three printer entries; each control is closed before
		// the next entry is opened.
		for (String name : new String[] { "RS232POSPrinter", "RS232EPOSPrinter", "RS232SSTPOSPrinter" })
		{
			POSPrinter ptr = open(new POSPrinter(), name);
			ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Total " + name + "\n");
			// The check runs without waiting, so a synchronous printNormal must have delivered its
			// text by the time it returns.
			assertTrue(name, printer.getReceived().contains("Total " + name + "\n"));
			ptr.close();
		}
	}

	@Test
	public void asyncPrintEndsInOutputComplete() throws Exception
	{
		printerLine();
		POSPrinter ptr = open(new POSPrinter(), "RS232POSPrinter");
		ptr.addOutputCompleteListener(events::add);
		ptr.setAsyncMode(true);
		ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "later\n");
		// The completion event must carry the output ID the control reported for this asynchronous
		// print.
		assertEquals(ptr.getOutputID(), ((OutputCompleteEvent) nextEvent()).getOutputID());
		assertTrue(received("later\n"));
	}

	@Test
	public void coverOpenIsReportedAndStopsPrinting() throws Exception
	{
		printerLine();
		POSPrinter ptr = open(new POSPrinter(), "RS232POSPrinter");
		ptr.addStatusUpdateListener(events::add);
		// Input to the simulated printer must reach the service as a cover-open status update.
		printer.input("cover open");
		assertEquals(POSPrinterConst.PTR_SUE_COVER_OPEN, ((StatusUpdateEvent) nextEvent()).getStatus());
		assertTrue(ptr.getCoverOpen());
		// While the cover is open, a synchronous print fails at once with the extended cover-open
		// code.
		assertFails(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_COVER_OPEN,
			() -> ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "not printed\n"));
		// The listener answers JPOS_ER_CLEAR, so the failed asynchronous print is cleared rather
		// than retried, and nothing prints once the cover closes.
		ptr.addErrorListener(e -> { events.add(e); e.setErrorResponse(JposConst.JPOS_ER_CLEAR); });
		ptr.setAsyncMode(true);
		ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "not printed either\n");
		assertEquals(POSPrinterConst.JPOS_EPTR_COVER_OPEN, ((ErrorEvent) nextEvent()).getErrorCodeExtended());
		printer.input("cover closed");
		assertEquals(POSPrinterConst.PTR_SUE_COVER_OK, ((StatusUpdateEvent) nextEvent()).getStatus());
		assertFalse(printer.getReceived().contains("not printed"));
	}

	@Test
	public void slipIsInsertedPrintedAndRemoved() throws Exception
	{
		printerLine();
		POSPrinter ptr = open(new POSPrinter(), "RS232POSPrinter");
		// With no slip inserted, a 300 ms insertion wait must end in JPOS_E_TIMEOUT with extended
		// code 0.
		assertFails(JposConst.JPOS_E_TIMEOUT, 0, () -> ptr.beginInsertion(300));

		later("slip in");
		ptr.beginInsertion(5000);
		ptr.endInsertion();
		// The slip status may change after endInsertion returns, so it is polled; an exception
		// counts as not yet.
		assertTrue(until(() -> { try { return !ptr.getSlpEmpty(); } catch (JposException e) { return false; } }));
		ptr.printNormal(POSPrinterConst.PTR_S_SLIP, "On the slip\n");
		assertTrue(received("On the slip\n"));

		ptr.beginRemoval(5000);
		// endRemoval before the slip is taken out must fail with the extended slip-form code.
		assertFails(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_SLP_FORM, () -> ptr.endRemoval());
		printer.input("slip out");
		assertTrue(until(() -> { try { return ptr.getSlpEmpty(); } catch (JposException e) { return false; } }));
		ptr.endRemoval();
	}

	@Test
	public void barCodeAndBitmapReachPrinter() throws Exception
	{
		printerLine();
		POSPrinter ptr = open(new POSPrinter(), "RS232POSPrinter");
		ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "0123456789", POSPrinterConst.PTR_BCS_Code39, 50, 200,
			POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_NONE);
		assertTrue(received("<1D>k<04>0123456789<00>"));

		// Columns 0 to 7 keep the image's default black and columns 8 to 31 are set white; the
		// expected bytes below are those the service sends for this pattern.
		BufferedImage image = new BufferedImage(32, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 8; x < 32; x++)
			for (int y = 0; y < 8; y++)
				image.setRGB(x, y, 0xffffff);
		File file = new File("target/jcomm/logo.bmp");
		ImageIO.write(image, "bmp", file);
		ptr.printBitmap(POSPrinterConst.PTR_S_RECEIPT, file.getPath(), POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
		assertTrue(received("<1B>*<00><04><01><FF><00><00><00><FF><00><00><00>"));
	}

	/** A bitmap under 32 dots wide: each of its two lines is the 5-byte header and 8 bytes per width byte. */
	@Test
	public void narrowBitmapLinesHoldHeaderAndData() throws Exception
	{
		printerLine();
		POSPrinter ptr = open(new POSPrinter(), "RS232POSPrinter");
		// A 16 by 16 image whose left half stays black and whose right half is white.
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 8; x < 16; x++)
			for (int y = 0; y < 16; y++)
				image.setRGB(x, y, 0xffffff);
		File file = new File("target/jcomm/narrow.bmp");
		ImageIO.write(image, "bmp", file);
		ptr.printBitmap(POSPrinterConst.PTR_S_RECEIPT, file.getPath(), POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
		// The expected text is one header followed by eight data pairs, and the whole line appears
		// twice.
		String line = "<1B>*<00><02><01>";
		for (int i = 0; i < 8; i++)
			line += "<FF><00>";
		assertTrue(received(line + line));
	}

	@Test
	public void drawerOpensAndIsWaitedFor() throws Exception
	{
		printerLine();
		CashDrawer drawer = open(new CashDrawer(), "RS232CashDrawer");
		drawer.addStatusUpdateListener(events::add);
		assertFalse(drawer.getDrawerOpened());
		drawer.openDrawer();
		assertTrue(received("<1B>p<00>22"));
		assertTrue(drawer.getDrawerOpened());
		assertEquals(CashDrawerConst.CASH_SUE_DRAWEROPEN, ((StatusUpdateEvent) nextEvent()).getStatus());

		// waitForDrawerClose only starts beeping after its 10000 ms timeout, so the close that
		// arrives 300 ms later ends the wait before any beep.
		later("drawer closed");
		drawer.waitForDrawerClose(10000, 1000, 100, 100);
		assertFalse(drawer.getDrawerOpened());
	}

	@Test
	public void drawerOpenAtEnableIsReportedOpen() throws Exception
	{
		// The drawer is already open before the control opens, so the state read at enable must
		// report it open.
		printerLine().input("drawer open");
		assertTrue(open(new CashDrawer(), "RS232CashDrawer").getDrawerOpened());
	}

	@Test
	public void checkIsReadIntoDataEvent() throws Exception
	{
		printerLine();
		MICR micr = open(new MICR(), "RS232MICR");
		micr.addDataListener(events::add);
		micr.setDataEventEnabled(true);
		// The parsed transit, account and serial numbers come from this one line, and the raw data
		// is expected back in lower case.
		later("slip in T021000021T 123456789A 0456");
		micr.beginInsertion(5000);
		micr.endInsertion();
		assertTrue(nextEvent() instanceof DataEvent);
		assertEquals("021000021", micr.getTransitNumber());
		assertEquals("123456789", micr.getAccountNumber());
		assertEquals("t021000021t 123456789a 0456", micr.getRawData());
		assertEquals("0456", micr.getSerialNumber());
		// The second check is fed before beginInsertion and also carries an amount field. Data
		// events are enabled again because JavaPOS turns DataEventEnabled off when it delivers an
		// event.
		printer.input("slip in T021000021T 123456789A 0456 $0000012550$");
		micr.setDataEventEnabled(true);
		micr.beginInsertion(5000);
		micr.endInsertion();
		assertTrue(nextEvent() instanceof DataEvent);
		assertEquals("0456", micr.getSerialNumber());

		micr.beginRemoval(5000);
		micr.endRemoval();
		// Removal must send its command on the printer line.
		assertTrue(received("<1B>R"));
	}

	@Test
	public void exceptionTableStripsSpacesFromAccount() throws Exception
	{
		printerLine();
		JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry("RS232MICR");
		// The entry in the shipped registry is changed in place, so finally removes the property
		// to keep other tests from seeing it.
		entry.addProperty("exceptionTable0", "P021000021D000R");
		try
		{
			MICR micr = open(new MICR(), "RS232MICR");
			micr.addDataListener(events::add);
			micr.setDataEventEnabled(true);
			printer.input("slip in T021000021T A1234 5678A 0456");
			micr.beginInsertion(5000);
			micr.endInsertion();
			assertTrue(nextEvent() instanceof DataEvent);
			// The exception table must drop the space inside "1234 5678" in the account field.
			assertEquals("12345678", micr.getAccountNumber());
		}
		finally
		{
			entry.removeProperty("exceptionTable0");
		}
	}

	@Test
	public void textReachesDisplay() throws Exception
	{
		displayLine();
		LineDisplay lineDisplay = open(new LineDisplay(), "RS232LineDisplay");
		lineDisplay.displayText("Total 12.50", LineDisplayConst.DISP_DT_NORMAL);
		// startsWith allows more output to follow the first text.
		assertTrue(until(() -> display.getReceived().startsWith("<11><10><00>Total 12.50<00>")));
	}

	@Test
	public void textAfterLineFeedOnLastRowScrolls() throws Exception
	{
		displayLine();
		LineDisplay lineDisplay = open(new LineDisplay(), "RS232LineDisplay");
		lineDisplay.displayText("First\nSecond\n", LineDisplayConst.DISP_DT_NORMAL);
		lineDisplay.displayText("Third", LineDisplayConst.DISP_DT_NORMAL);
		// After two line feeds the last row is in use, so "Third" scrolls the display, and the
		// output must end with it padded by spaces.
		assertTrue(until(() -> display.getReceived().endsWith("Third               ")));
	}

	@Test
	public void displayPortTakesBaudRateAndFlowControlOfEntry() throws Exception
	{
		displayLine();
		JposEntry entry = JposServiceLoader.getManager().getEntryRegistry().getJposEntry("RS232LineDisplay");
		// The values returned here are written back in finally so the shipped entry stays as it
		// was.
		Object baudRate = entry.modifyPropertyValue("commBaudRate", "19200");
		Object flowControl = entry.modifyPropertyValue("commFlowControl", "RTSCTS");
		try
		{
			open(new LineDisplay(), "RS232LineDisplay");
		}
		finally
		{
			entry.modifyPropertyValue("commBaudRate", baudRate);
			entry.modifyPropertyValue("commFlowControl", flowControl);
		}
		// The assertions expect this port to report 19200 baud and CTS flow control even though
		// 9600 and "NONE" are passed here, so the settings the service applied from the entry must
		// win.
		CommApiDeviceConnection connection = CommApiDeviceConnection.open("target/jcomm/display", 9600, "NONE", 8, 2, 0);
		connection.close();
		assertEquals(19200, connection.getSerialPort().getBaudRate());
		assertTrue((connection.getSerialPort().getFlowControlSettings() & SerialPort.FLOW_CONTROL_CTS_ENABLED) != 0);
	}

	@Test
	public void displayOpenFailsWithoutDSR() throws Exception
	{
		displayLine();
		// Removing this file drops the DSR the display end raises, so open must fail with
		// JPOS_E_NOSERVICE and leave the control closed.
		assertTrue(new File("target/jcomm/dsr").delete());
		LineDisplay lineDisplay = new LineDisplay();
		assertFails(JposConst.JPOS_E_NOSERVICE, 0, () -> lineDisplay.open("RS232LineDisplay"));
		assertEquals(JposConst.JPOS_S_CLOSED, lineDisplay.getState());
		// The pause gives any stray write time to arrive before the check that the display
		// received nothing.
		Thread.sleep(200);
		assertEquals("", display.getReceived());
	}
}
