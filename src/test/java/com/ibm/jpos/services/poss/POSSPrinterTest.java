package com.ibm.jpos.services.poss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.poss.Pos;
import com.ibm.poss.PrinterSim;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICR;
import jpos.MICRConst;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

import org.junit.After;
import org.junit.Test;

/**
 * The printers and the MICR of the POS subsystem through the jpos controls and the shipped
 * jpos.xml, checking what reaches the printers of the stand-in (PrinterSim).
 */
public class POSSPrinterTest implements POSPrinterConst
{
	private static final String ESC = "\u001b";
	/** The start of POSPrinter4610Imp receipt data: small font (48 characters), no rotation, normal. */
	private static final String RECEIPT_4610 = ESC + "<" + ESC + "!\u0085" + ESC + "!\u0086"
		+ ESC + "F" + ESC + "!\u0081" + ESC + "!\u0082" + ESC + "!\u0083" + ESC + "!\u0084" + ESC + "!\u0085";

	private POSPrinter printer = new POSPrinter();
	private int device;
	private int[] marks = new int[5];
	private LinkedBlockingQueue<JposEvent> events = new LinkedBlockingQueue<JposEvent>();

	private void open(String logicalName, int deviceNumber) throws JposException
	{
		device = deviceNumber;
		printer.addStatusUpdateListener(events::add);
		printer.addOutputCompleteListener(events::add);
		printer.open(logicalName);
		printer.claim(1000);
		printer.setDeviceEnabled(true);
		for (int station = 1; station <= 4; station *= 2)
			marks[station] = PrinterSim.getPrinted(device, 0, 0, station).length();
	}

	/** What the station printed since open. */
	private String printed(int station)
	{
		return PrinterSim.getPrinted(device, 0, 0, station).substring(marks[station]);
	}

	/** Waits for a StatusUpdateEvent with the status, or an OutputCompleteEvent with the ID. */
	private void await(Class<?> type, int value) throws InterruptedException
	{
		while (true)
		{
			JposEvent event = events.poll(5, TimeUnit.SECONDS);
			assertTrue("no " + type.getSimpleName() + " " + value, event != null);
			if (event instanceof StatusUpdateEvent && type == StatusUpdateEvent.class
				&& ((StatusUpdateEvent) event).getStatus() == value)
				return;
			if (event instanceof OutputCompleteEvent && type == OutputCompleteEvent.class
				&& ((OutputCompleteEvent) event).getOutputID() == value)
				return;
		}
	}

	private static File bitmap() throws Exception
	{
		BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++)
			for (int y = 0; y < 8; y++)
				image.setRGB(x, y, x < 8 ? 0 : 0xffffff);
		File file = new File("target/left-half-black.bmp");
		ImageIO.write(image, "bmp", file);
		return file;
	}

	@After
	public void close() throws JposException
	{
		if (printer.getState() != JposConst.JPOS_S_CLOSED)
			printer.close();
	}

	@Test
	public void printNormalCompilesTheEscapeSequences() throws Exception
	{
		open("POSPrinter4610", 53);
		printer.printNormal(PTR_S_RECEIPT, "Hello\n" + ESC + "|bCBold" + ESC + "|N\n" + ESC + "|2CWide\n"
			+ ESC + "|N" + ESC + "|cAMid\n" + ESC + "|N" + ESC + "|2lF" + ESC + "|P");
		String receipt = printed(PTR_S_RECEIPT);
		assertTrue(receipt, receipt.startsWith(RECEIPT_4610 + "Hello\n"));
		assertTrue(receipt, receipt.contains(ESC + "!\u0004Bold"));
		assertTrue(receipt, receipt.contains(ESC + "!\u0083" + ESC + "!\u0002Wide\n"));
		assertTrue(receipt, receipt.contains(ESC + "!\u0085                      Mid\n"));
		assertTrue(receipt, receipt.endsWith("\n\n" + ESC + "P"));
	}

	@Test
	public void journalAndReceiptTogetherAndImmediate() throws Exception
	{
		open("POSPrinter4689", 50);
		printer.printTwoNormal(PTR_TWO_RECEIPT_JOURNAL, "Both\n", "");
		printer.printTwoNormal(PTR_TWO_RECEIPT_JOURNAL, "Receipt\n", "Journal\n");
		printer.printImmediate(PTR_S_JOURNAL, "Now\n");
		String receipt = printed(PTR_S_RECEIPT);
		String journal = printed(PTR_S_JOURNAL);
		assertTrue(receipt, receipt.contains("Both\r\n") && receipt.endsWith("Receipt\r\n"));
		assertTrue(journal, journal.contains("Both\r\n") && journal.contains("Journal\r\n") && journal.endsWith("Now\r\n"));
		assertFalse(receipt.contains("Journal") || journal.contains("Receipt"));
	}

	@Test
	public void asyncPrintingCompletesOrReportsTheOpenCover() throws Exception
	{
		open("POSPrinter4610", 53);
		printer.setAsyncMode(true);
		printer.printNormal(PTR_S_RECEIPT, "Async\n");
		await(OutputCompleteEvent.class, printer.getOutputID());
		assertTrue(printed(PTR_S_RECEIPT).endsWith("Async\n"));

		printer.addErrorListener(e -> {
			events.add(e);
			PrinterSim.setCover(53, 0, 0, false);
			try
			{
				while (printer.getCoverOpen())
					Thread.sleep(10);
			}
			catch (Exception x)
			{
				fail(x.toString());
			}
			e.setErrorResponse(JposConst.JPOS_ER_RETRY);
		});
		PrinterSim.setCover(53, 0, 0, true);
		printer.printNormal(PTR_S_RECEIPT, "Later\n");
		int id = printer.getOutputID();
		JposEvent event;
		while (!((event = events.poll(5, TimeUnit.SECONDS)) instanceof ErrorEvent))
			assertTrue("no error event", event != null);
		assertEquals(JposConst.JPOS_E_EXTENDED, ((ErrorEvent) event).getErrorCode());
		assertEquals(JPOS_EPTR_COVER_OPEN, ((ErrorEvent) event).getErrorCodeExtended());
		await(OutputCompleteEvent.class, id);
		assertTrue(printed(PTR_S_RECEIPT).endsWith("Later\n"));
		assertEquals(printed(PTR_S_RECEIPT).indexOf("Later"), printed(PTR_S_RECEIPT).lastIndexOf("Later"));

		printer.setAsyncMode(false);
		PrinterSim.setCover(53, 0, 0, true);
		await(StatusUpdateEvent.class, PTR_SUE_COVER_OPEN);
		try
		{
			printer.printNormal(PTR_S_RECEIPT, "Never\n");
			fail("printed with the cover open");
		}
		catch (JposException e)
		{
			assertEquals(JPOS_EPTR_COVER_OPEN, e.getErrorCodeExtended());
		}
		finally
		{
			PrinterSim.setCover(53, 0, 0, false);
		}
		assertFalse(printed(PTR_S_RECEIPT).contains("Never"));
	}

	@Test
	public void barCodeBitmapsLogoAndCut() throws Exception
	{
		open("POSPrinter4610", 53);
		printer.printBarCode(PTR_S_RECEIPT, "123456789012", PTR_BCS_UPCA, 100, 300, PTR_BC_CENTER, PTR_BC_TEXT_BELOW);
		assertEquals(ESC + "k\u0000\u0003\u0064\u0002\u0001123456789012\u0000", printed(PTR_S_RECEIPT));
		assertTrue(Pos.getSent(53, 0, 0).contains("ioctl 305 printAlignment=1\nwrite 1b 6b 00 03"));

		String bitmapLine = "\u0000\u0002\u0001";
		for (int row = 0; row < 8; row++)
			bitmapLine += "\u00ff\u0000";
		printer.printBitmap(PTR_S_RECEIPT, bitmap().getPath(), PTR_BM_ASIS, PTR_BM_LEFT);
		assertTrue(printed(PTR_S_RECEIPT).endsWith(bitmapLine));

		printer.setBitmap(1, PTR_S_RECEIPT, bitmap().getPath(), PTR_BM_ASIS, PTR_BM_CENTER);
		assertTrue(Pos.getSent(53, 0, 0).contains("printMode=16\nwrite 01 02 01 ff 00 ff 00"));
		printer.setLogo(PTR_L_TOP, "Logo\n");
		printer.printNormal(PTR_S_RECEIPT, ESC + "|tLText\n" + ESC + "|1B");
		printer.cutPaper(100);
		String receipt = printed(PTR_S_RECEIPT);
		assertTrue(receipt, receipt.contains("Logo\nText\n"));
		assertTrue(receipt, receipt.contains(ESC + "p\u0000\u0001\n"));
		assertTrue(receipt, receipt.endsWith(ESC + "P"));
	}

	@Test
	public void bitmapNamedByFileUrl() throws Exception
	{
		open("POSPrinter4610", 53);
		printer.printBitmap(PTR_S_RECEIPT, bitmap().toURI().toString(), PTR_BM_ASIS, PTR_BM_LEFT);
		assertTrue(printed(PTR_S_RECEIPT).endsWith("\u00ff\u0000\u00ff\u0000"));
	}

	@Test
	public void metricLineWidthAndBarCodeHeight() throws Exception
	{
		open("POSPrinter4610", 53);
		printer.setMapMode(PTR_MM_METRIC);
		int width = printer.getRecLineWidth();
		printer.setRecLineChars(printer.getRecLineChars());
		assertEquals(width, printer.getRecLineWidth());
		// 30 mm at the receipt's 204 dots per inch high
		printer.printBarCode(PTR_S_RECEIPT, "123456789012", PTR_BCS_UPCA, 3000, 1000, PTR_BC_CENTER, PTR_BC_TEXT_BELOW);
		assertEquals(241, printed(PTR_S_RECEIPT).charAt(4));
	}

	@Test
	public void transactionSlipRotationAndDirectIO() throws Exception
	{
		open("POSPrinter4610", 53);
		printer.transactionPrint(PTR_S_RECEIPT, PTR_TP_TRANSACTION);
		printer.printNormal(PTR_S_RECEIPT, "Held\n");
		assertFalse(printed(PTR_S_RECEIPT).contains("Held"));
		printer.transactionPrint(PTR_S_RECEIPT, PTR_TP_NORMAL);
		assertTrue(printed(PTR_S_RECEIPT).endsWith("Held\n"));
		printer.directIO(15, new int[1], new DirectIOPrintRawModeInfo(PTR_S_RECEIPT, "Raw"));
		assertTrue(printed(PTR_S_RECEIPT).endsWith("Held\nRaw"));

		PrinterSim.insertSlip(53, 0, 0);
		printer.beginInsertion(1000);
		printer.endInsertion();
		printer.printNormal(PTR_S_SLIP, "Slip\n");
		printer.rotatePrint(PTR_S_SLIP, PTR_RP_LEFT90);
		printer.printNormal(PTR_S_SLIP, "Side\n");
		assertFalse(printed(PTR_S_SLIP).contains("Side"));
		printer.rotatePrint(PTR_S_SLIP, PTR_RP_NORMAL);
		assertTrue(printed(PTR_S_SLIP), printed(PTR_S_SLIP).endsWith("Slip\n" + ESC + "<" + ESC + "!\u0085" + ESC + "!\u0006"
			+ RECEIPT_4610.substring(8) + "Side\n"));

		PrinterSim.setCheck(53, 0, 0, "T1T");
		DirectIOPrinterRead read = new DirectIOPrinterRead(ESC + "R", new byte[10]);
		printer.directIO(16, new int[1], read);
		assertEquals("T1T", new String(read.buffer, 0, read.length));

		printer.beginRemoval(1000);
		printer.endRemoval();
		assertEquals(JPOS_EPTR_SLP_EMPTY,
			assertThrows(JposException.class, () -> printer.printNormal(PTR_S_SLIP, "Gone\n")).getErrorCodeExtended());
		assertTrue(Pos.getSent(53, 0, 0).contains("write 1b 4c"));
		assertTrue(Pos.getSent(53, 0, 0).contains("write 1b 4d"));
	}

	@Test
	public void micrReadsTheCheck() throws Exception
	{
		MICR micr = new MICR();
		LinkedBlockingQueue<String> data = new LinkedBlockingQueue<String>();
		micr.addDataListener(e -> {
			try
			{
				data.add(micr.getRawData() + "|" + micr.getTransitNumber() + "|" + micr.getAccountNumber() + "|"
					+ micr.getAmount() + "|" + micr.getSerialNumber() + "|" + micr.getEPC() + "|" + micr.getCheckType());
			}
			catch (JposException x)
			{
				data.add(x.toString());
			}
		});
		micr.open("IBMMICR");
		try
		{
			micr.claim(1000);
			micr.setDeviceEnabled(true);
			micr.setDataEventEnabled(true);
			PrinterSim.insertSlip(53, 0, 0);
			PrinterSim.setCheck(53, 0, 0, "$0000001500$ 5T123456789T 0123456789A 1234");
			micr.beginInsertion(1000);
			micr.endInsertion();
			assertEquals("$0000001500$ 5t123456789t 0123456789a 1234|123456789|0123456789|0000001500|1234|5|"
				+ MICRConst.MICR_CT_UNKNOWN, data.poll(5, TimeUnit.SECONDS));
			micr.beginRemoval(1000);
			micr.endRemoval();

			// a line ending in a blank outside a field
			micr.addErrorListener(e -> data.add("error " + e.getErrorCode()));
			micr.setDataEventEnabled(true);
			PrinterSim.insertSlip(53, 0, 0);
			PrinterSim.setCheck(53, 0, 0, "T123456789T 0123456789A ");
			micr.beginInsertion(1000);
			micr.endInsertion();
			assertEquals("t123456789t 0123456789a |123456789|0123456789||||" + MICRConst.MICR_CT_UNKNOWN,
				data.poll(5, TimeUnit.SECONDS));
			micr.setDataEventEnabled(true);
			assertEquals(null, data.poll(1, TimeUnit.SECONDS));
			PrinterSim.removeSlip(53, 0, 0);
		}
		finally
		{
			micr.close();
		}
	}
}
