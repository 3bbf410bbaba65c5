/*
 * Tests the SDI printer services by opening the 4610, 4689 and SureOne printers through the jpos
 * POSPrinter control and comparing each station's simulated output with the expected lines. Each
 * test opens a printer with open(), which queues every status, output-complete and error event in
 * events, and checks them in arrival order with next(). The printed() helper remembers a
 * per-printer, per-station mark, so each call returns only the lines added since the previous
 * call. DeviceSimulator is static and shared between tests, so any test that opens a cover,
 * empties paper or inserts a slip resets it in its finally block.
 */
package com.ibm.jpos.services.sdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ibm.jpos.services.DirectIO;
import com.ibm.jpos.services.sdiibmprinter.DBCSFontInfo;
import com.ibm.jpos.services.sdiibmprinter.DirectIOFontInfo;
import com.ibm.posj.DeviceSimulator;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Test;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.OutputCompleteEvent;
import jpos.events.StatusUpdateEvent;

/**
 * The SDI POS printers opened through the jpos control with the shipped jpos.xml, on the simulated
 * printers of the posj stand-in; the tests read what the stations printed.
 */
public class SdiPOSPrinterTest
{
	/**
	 * Prefix of every escape sequence passed to printNormal; the service consumes the codes it
	 * knows, and the simulator shows one it passes through as "<bC>".
	 */
	private static final String ESC = "\u001b|";
	/** The rows of bitmapFile(): the top left and bottom right quarters dark. */
	private static final List<String> BITMAP = Arrays.asList("########", "########", "########", "########",
		"........########", "........########", "........########", "........########");

	/**
	 * Filled on the control's event threads and drained on the test thread, which is why a
	 * blocking queue is used.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	/**
	 * Key is printer name plus station number (e.g. "Printer4610" + 2 gives "Printer46102"); value
	 * is how many printed lines had been seen at the last printed() call.
	 */
	private final Map<String, Integer> marks = new HashMap<String, Integer>();
	/**
	 * The error response the error listener hands back; volatile because the test thread writes it
	 * and the event thread reads it.
	 */
	private volatile int response = JposConst.JPOS_ER_RETRY;

	/**
	 * Waits at most five seconds so a missing event fails the test instead of hanging it.
	 */
	private Object next() throws InterruptedException
	{
		Object event = events.poll(5, TimeUnit.SECONDS);
		assertTrue("no event", event != null);
		return event;
	}

	/**
	 * Claims and enables the device, so on return it is ready to print and to raise events.
	 */
	private POSPrinter open(String name) throws JposException
	{
		POSPrinter printer = new POSPrinter();
		printer.addStatusUpdateListener(e -> events.add(e));
		printer.addOutputCompleteListener(e -> events.add(e));
		// Closing the SureOne cover here, before the response is returned, lets a retry succeed
		// and produces the cover-OK status update the cover test expects after each error event.
		printer.addErrorListener(e -> {
			events.add(e);
			DeviceSimulator.setCoverOpen("PrinterSureOne", false);
			e.setErrorResponse(response);
		});
		printer.open(name);
		printer.claim(1000);
		printer.setDeviceEnabled(true);
		return printer;
	}

	/** What the printer's station printed since the last call. */
	private List<String> printed(String printer, int station)
	{
		// The first call for a key has no mark and returns everything printed so far; tests call
		// it once before a job to discard earlier output.
		List<String> all = DeviceSimulator.getPrinted(printer, station);
		Integer mark = marks.put(printer + station, all.size());
		return all.subList(mark == null ? 0 : mark, all.size());
	}

	/**
	 * The file is deleted when the JVM exits, so several tests can each create their own without
	 * cleaning up.
	 */
	private static String file(String suffix) throws Exception
	{
		File file = File.createTempFile("sdi", suffix);
		file.deleteOnExit();
		return file.getPath();
	}

	/** A bitmap 16 dots wide and 8 high. */
	private static String bitmapFile() throws Exception
	{
		// Pixels with x < 8 and y < 4, or x >= 8 and y >= 4, are set to 0 (dark); e.g. (3,2) is
		// dark and (12,2) is light, giving the rows in BITMAP.
		BufferedImage image = new BufferedImage(16, 8, BufferedImage.TYPE_BYTE_BINARY);
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 16; x++)
				image.setRGB(x, y, (x < 8) == (y < 4) ? 0 : 0xffffff);
		String name = file(".bmp");
		ImageIO.write(image, "bmp", new File(name));
		return name;
	}

	/** The receipt jobs of every model: text with escape sequences, a logo, a bar code, a transaction, a cut, asynchronous output. */
	private void receiptJobs(POSPrinter printer, String name, int symbology) throws Exception
	{
		// Discards earlier receipt output so the first assertion sees only this job.
		printed(name, 2);
		printer.setLogo(POSPrinterConst.PTR_L_TOP, "LOGO\n");
		// tL prints the top logo set just above and cA centres the line; the assertion shows bC
		// passed through as "<bC>", and centring counts only the 10 visible characters of "Total"
		// and "12.00".
		printer.printNormal(2, ESC + "tL" + ESC + "cA" + "Total" + ESC + "bC" + "12.00\n");
		printer.printImmediate(2, "now\n");
		printer.printBarCode(2, "4006381333931", POSPrinterConst.PTR_BCS_EAN13, 80, 300, POSPrinterConst.PTR_BC_CENTER,
			POSPrinterConst.PTR_BC_TEXT_BELOW);
		// Expected left padding for the centred line: with 44 characters per line it would be (44
		// - 10) / 2 = 17 spaces.
		char[] pad = new char[(printer.getRecLineChars() - 10) / 2];
		Arrays.fill(pad, ' ');
		// The symbology number shown for EAN-13 differs by model and comes from the caller; the
		// 300-dot width appears as module width 3.
		assertEquals(Arrays.asList("LOGO", new String(pad) + "Total<bC>12.00", "now",
			"[barcode " + symbology + " height 80 width 3 align 1 text 2: 4006381333931]"), printed(name, 2));

		// While a transaction is open, prints and the cut are held, so nothing reaches the station
		// until PTR_TP_NORMAL flushes them in order.
		printer.transactionPrint(2, POSPrinterConst.PTR_TP_TRANSACTION);
		printer.printNormal(2, "in transaction\n");
		printer.cutPaper(90);
		assertEquals(0, printed(name, 2).size());
		printer.transactionPrint(2, POSPrinterConst.PTR_TP_NORMAL);
		assertEquals(Arrays.asList("in transaction", "[cut 90%]"), printed(name, 2));

		// In async mode printNormal returns at once, and completion arrives as an
		// OutputCompleteEvent carrying the job's output id.
		printer.setAsyncMode(true);
		printer.printNormal(2, "later\n");
		assertEquals(printer.getOutputID(), ((OutputCompleteEvent) next()).getOutputID());
		assertEquals(Arrays.asList("later"), printed(name, 2));
		printer.setAsyncMode(false);
	}

	@Test
	public void the4610PrintsBitmapsAndSideways() throws Exception
	{
		POSPrinter printer = open("SdiPrinter4610");
		try
		{
			receiptJobs(printer, "Printer4610", 2);
			String bitmap = bitmapFile();
			// Stores the bitmap as number 1, which the ESC|1B sequence on the next line prints.
			printer.setBitmap(1, 2, bitmap, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
			printer.printNormal(2, ESC + "1B");
			printer.printBitmap(2, bitmap, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_CENTER);
			List<String> both = printed("Printer4610", 2);
			// The stored bitmap and the one printed directly each yield the same eight rows.
			assertEquals(BITMAP, both.subList(0, 8));
			assertEquals(BITMAP, both.subList(8, 16));

			// Rotated text is held until rotation is set back to normal, then printed turned a
			// quarter turn clockwise.
			printer.rotatePrint(2, POSPrinterConst.PTR_RP_RIGHT90);
			printer.printNormal(2, "ABC\nDE\n");
			assertEquals(0, printed("Printer4610", 2).size());
			printer.rotatePrint(2, POSPrinterConst.PTR_RP_NORMAL);
			// Each output line reads one input column from bottom to top: D then A, E then B, and
			// a space (from the shorter "DE") then C.
			assertEquals(Arrays.asList("DA", "EB", " C"), printed("Printer4610", 2));
		}
		finally
		{
			printer.close();
		}
	}

	@Test
	public void the4689PrintsTwoStationsItsStampAndSideways() throws Exception
	{
		POSPrinter printer = open("SdiPrinter4689");
		try
		{
			receiptJobs(printer, "Printer4689", 2);
			// The 4689 receives the bar code settings as separate commands before the print
			// itself.
			assertTrue(DeviceSimulator.getReceived("Printer4689").containsAll(
				Arrays.asList("bar code text 2", "bar code width 3", "bar code height 80")));

			printed("Printer4689", 1);
			// The journal text is centred on its own station, which the assertion below expects as
			// "journal" right-aligned in 19 columns.
			printer.printTwoNormal(POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL, "receipt\n", ESC + "cA" + "journal\n");
			// Sets the stamp bitmap, which ESC|1B then prints on the receipt.
			printer.directIO(DirectIO.SET_STAMP_ID, null, bitmapFile());
			printer.printNormal(2, ESC + "1B");
			printer.rotatePrint(2, POSPrinterConst.PTR_RP_RIGHT90);
			printer.printNormal(2, "AB\n");
			printer.rotatePrint(2, POSPrinterConst.PTR_RP_NORMAL);
			assertEquals(Arrays.asList(String.format("%19s", "journal")), printed("Printer4689", 1));
			List<String> receipt = printed("Printer4689", 2);
			assertEquals("receipt", receipt.get(0));
			assertEquals(BITMAP, receipt.subList(1, 9));
			// A single line "AB" rotated a quarter turn becomes one character per line.
			assertEquals(Arrays.asList("A", "B"), receipt.subList(9, 11));
		}
		finally
		{
			printer.close();
		}
	}

	@Test
	public void theSureOnePrintsBitmapsInBandsAndUpsideDown() throws Exception
	{
		POSPrinter printer = open("SdiPrinterSureOne");
		try
		{
			// The SureOne shows EAN-13 under a different symbology number than the other two
			// models.
			receiptJobs(printer, "PrinterSureOne", 3);
			String bitmap = bitmapFile();
			printer.printBitmap(2, bitmap, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
			List<String> band = printed("PrinterSureOne", 2);
			assertEquals(BITMAP, band.subList(0, 8));
			// A direct bitmap print yields 25 lines, of which the first eight are the bitmap rows.
			assertEquals(25, band.size());
			printer.setBitmap(1, 2, bitmap, POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
			printer.printNormal(2, ESC + "1B");
			assertEquals(BITMAP, printed("PrinterSureOne", 2));
			// Prints stored bitmap number 1 again, this time through directIO instead of the
			// escape sequence.
			printer.directIO(DirectIO.PRINT_DOWNLOADED_BITMAP_ID, new int[] { 1 }, null);
			assertEquals(BITMAP, printed("PrinterSureOne", 2).subList(0, 8));

			// A half-turn rotation reverses each line, so "upside" comes out as "edispu", while
			// "down", printed after rotation is reset, is unchanged.
			printer.rotatePrint(2, POSPrinterConst.PTR_RP_ROTATE180);
			printer.printNormal(2, "upside\n");
			printer.rotatePrint(2, POSPrinterConst.PTR_RP_NORMAL);
			printer.printNormal(2, "down\n");
			assertEquals(Arrays.asList("edispu", "down"), printed("PrinterSureOne", 2));
		}
		finally
		{
			printer.close();
		}
	}

	@Test
	public void coverAndPaperGiveStatusAndErrorEventsAndARetryPrints() throws Exception
	{
		POSPrinter printer = open("SdiPrinterSureOne");
		try
		{
			printed("PrinterSureOne", 2);
			// Opening the cover raises a status update at once, before any print is attempted.
			DeviceSimulator.setCoverOpen("PrinterSureOne", true);
			assertEquals(POSPrinterConst.PTR_SUE_COVER_OPEN, ((StatusUpdateEvent) next()).getStatus());
			printer.setAsyncMode(true);
			printer.printNormal(2, "retried\n");
			// The async print hits the open cover; the listener closes the cover and answers
			// RETRY, so the cover-OK status, then output complete, then the printed line follow in
			// that order.
			ErrorEvent error = (ErrorEvent) next();
			assertEquals(JposConst.JPOS_E_EXTENDED, error.getErrorCode());
			assertEquals(POSPrinterConst.JPOS_EPTR_COVER_OPEN, error.getErrorCodeExtended());
			assertEquals(POSPrinterConst.PTR_SUE_COVER_OK, ((StatusUpdateEvent) next()).getStatus());
			assertTrue(next() instanceof OutputCompleteEvent);
			assertEquals(Arrays.asList("retried"), printed("PrinterSureOne", 2));

			// With CLEAR the failed job is dropped: only "next" appears afterwards, never
			// "cleared".
			response = JposConst.JPOS_ER_CLEAR;
			DeviceSimulator.setCoverOpen("PrinterSureOne", true);
			printer.printNormal(2, "cleared\n");
			assertEquals(POSPrinterConst.PTR_SUE_COVER_OPEN, ((StatusUpdateEvent) next()).getStatus());
			assertTrue(next() instanceof ErrorEvent);
			assertEquals(POSPrinterConst.PTR_SUE_COVER_OK, ((StatusUpdateEvent) next()).getStatus());
			printer.setAsyncMode(false);
			printer.printNormal(2, "next\n");
			assertEquals(Arrays.asList("next"), printed("PrinterSureOne", 2));

			// With the receipt empty, a synchronous print throws instead of raising an error
			// event.
			DeviceSimulator.setPaperEmpty("PrinterSureOne", 2, true);
			assertEquals(POSPrinterConst.PTR_SUE_REC_EMPTY, ((StatusUpdateEvent) next()).getStatus());
			try
			{
				printer.printNormal(2, "no paper\n");
				fail("printed without paper");
			}
			catch (JposException e)
			{
				assertEquals(POSPrinterConst.JPOS_EPTR_REC_EMPTY, e.getErrorCodeExtended());
			}
			DeviceSimulator.setPaperEmpty("PrinterSureOne", 2, false);
			assertEquals(POSPrinterConst.PTR_SUE_REC_PAPEROK, ((StatusUpdateEvent) next()).getStatus());
			printer.printNormal(2, "paper\n");
			assertEquals(Arrays.asList("paper"), printed("PrinterSureOne", 2));
		}
		finally
		{
			// Restores the shared simulator state even when an assertion fails, so later tests
			// start with the cover closed and paper present.
			DeviceSimulator.setCoverOpen("PrinterSureOne", false);
			DeviceSimulator.setPaperEmpty("PrinterSureOne", 2, false);
			printer.close();
		}
	}

	@Test
	public void the4610HandlesSlipsPageModeAndFontDownload() throws Exception
	{
		POSPrinter printer = open("SdiPrinter4610");
		try
		{
			printed("Printer4610", 4);
			// The slip must be in the simulator before beginInsertion, which waits up to 1000 ms
			// for it.
			DeviceSimulator.setSlipInserted("Printer4610", true);
			printer.beginInsertion(1000);
			printer.endInsertion();
			printer.printNormal(4, ESC + "rA" + "check\n");
			printer.printTwoNormal(POSPrinterConst.PTR_S_RECEIPT_SLIP, "receipt\n", "slip\n");
			printer.changePrintSide(POSPrinterConst.PTR_PS_SIDE2);
			printer.beginRemoval(1000);
			printer.endRemoval();
			// rA right-aligns "check", which the assertion expects in 47 columns; "receipt" from
			// printTwoNormal goes to station 2, so only "slip" joins it here.
			assertEquals(Arrays.asList(String.format("%47s", "check"), "slip"), printed("Printer4610", 4));
			assertTrue(DeviceSimulator.getReceived("Printer4610").containsAll(Arrays.asList("change print side", "eject slip")));

			printed("Printer4610", 2);
			// In page mode printing is buffered until page mode is switched back to normal.
			printer.directIO(DirectIO.PAGEMODEPRINT, new int[] { DirectIO.PTR_PM_PAGEMODE }, null);
			printer.printNormal(2, "page\n");
			assertEquals(0, printed("Printer4610", 2).size());
			printer.directIO(DirectIO.PAGEMODEPRINT, new int[] { DirectIO.PTR_PM_NORMAL }, null);
			assertEquals(Arrays.asList("page"), printed("Printer4610", 2));

			// A font file of 42 bytes plus two 48-byte blocks; the test expects each of characters
			// 'A' (65) and 'B' (66) to be sent as its own 48-byte download to font 1.
			byte[] font = new byte[42 + 2 * 48];
			System.arraycopy("IBMPosPrinterSingleFont".getBytes(), 0, font, 0, 23);
			font[24] = 1;
			font[30] = 'A';
			font[32] = 'B';
			font[34] = 12;
			font[38] = 24;
			String fontFile = file(".fnt");
			try (FileOutputStream out = new FileOutputStream(fontFile))
			{
				out.write(font);
			}
			printer.directIO(DirectIO.DOWNLOAD_NON_PROP_FONT_ID, null, new DirectIOFontInfo(2, 1, fontFile));
			// After the download the character set list begins with the new set.
			assertTrue(printer.getCharacterSetList().startsWith("101, "));
			assertTrue(DeviceSimulator.getReceived("Printer4610").containsAll(Arrays.asList(
				"download font 1 characters 65-65, 48 bytes", "download font 1 characters 66-66, 48 bytes")));
		}
		finally
		{
			DeviceSimulator.setSlipInserted("Printer4610", false);
			printer.close();
		}
	}

	@Test
	public void printFailuresReachTheCaller() throws Exception
	{
		POSPrinter printer = open("SdiPrinter4689");
		try
		{
			// Empty journal paper makes a two-station print fail even though the receipt has
			// paper.
			DeviceSimulator.setPaperEmpty("Printer4689", 1, true);
			assertEquals(POSPrinterConst.PTR_SUE_JRN_EMPTY, ((StatusUpdateEvent) next()).getStatus());
			try
			{
				printer.printTwoNormal(POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL, "receipt\n", "journal\n");
				fail("printed without journal paper");
			}
			catch (JposException e)
			{
				assertEquals(POSPrinterConst.JPOS_EPTR_JRN_EMPTY, e.getErrorCodeExtended());
			}
			DeviceSimulator.setPaperEmpty("Printer4689", 1, false);
			assertEquals(POSPrinterConst.PTR_SUE_JRN_PAPEROK, ((StatusUpdateEvent) next()).getStatus());
		}
		finally
		{
			DeviceSimulator.setPaperEmpty("Printer4689", 1, false);
			printer.close();
		}
		// The same variable is reused for a second printer once the first is closed.
		printer = open("SdiPrinterSureOne");
		try
		{
			try
			{
				// Bitmap number 20 was never stored, so the print fails with a plain failure
				// rather than an extended code.
				printer.directIO(DirectIO.PRINT_DOWNLOADED_BITMAP_ID, new int[] { 20 }, null);
				fail("printed a bitmap never stored");
			}
			catch (JposException e)
			{
				assertEquals(JposConst.JPOS_E_FAILURE, e.getErrorCode());
			}
			DeviceSimulator.setPaperEmpty("PrinterSureOne", 2, true);
			assertEquals(POSPrinterConst.PTR_SUE_REC_EMPTY, ((StatusUpdateEvent) next()).getStatus());
			try
			{
				printer.printBitmap(2, bitmapFile(), POSPrinterConst.PTR_BM_ASIS, POSPrinterConst.PTR_BM_LEFT);
				fail("printed without paper");
			}
			catch (JposException e)
			{
				assertEquals(POSPrinterConst.JPOS_EPTR_REC_EMPTY, e.getErrorCodeExtended());
			}
		}
		finally
		{
			DeviceSimulator.setPaperEmpty("PrinterSureOne", 2, false);
			printer.close();
		}
	}

	/**
	 * The timeout fails the test if either printer hangs reading the short file.
	 */
	@Test(timeout = 20000)
	public void aTruncatedDoubleByteFontFileFails() throws Exception
	{
		String fontFile = file(".fnt");
		try (FileOutputStream out = new FileOutputStream(fontFile))
		{
			// A file that the printer service cannot read to its end; both models must report
			// JPOS_E_FAILURE.
			out.write(new byte[] { (byte) 0xec, 0, 2, 0, (byte) 0xb5, 1 });
		}
		for (String name : Arrays.asList("SdiPrinter4610", "SdiPrinter4689"))
		{
			POSPrinter printer = open(name);
			try
			{
				printer.directIO(DirectIO.DOWNLOAD_DBCS_FONT_ID, null, new DBCSFontInfo(fontFile));
				fail(name + " downloaded a font file without its end");
			}
			catch (JposException e)
			{
				assertEquals(JposConst.JPOS_E_FAILURE, e.getErrorCode());
			}
			finally
			{
				printer.close();
			}
		}
	}

	@Test
	public void mapModeConvertsSizesAndPositionsToDots() throws Exception
	{
		POSPrinter printer = open("SdiPrinter4610");
		try
		{
			printer.setMapMode(POSPrinterConst.PTR_MM_METRIC);
			// In metric map mode the line width is in hundredths of a millimetre.
			assertEquals(7207, printer.getRecLineWidth());
			// The assertion below expects these 423 hundredths of a millimetre (4.23 mm) to be
			// sent as 34 dots.
			printer.setRecLineSpacing(423);
			int before = DeviceSimulator.getReceived("Printer4610").size();
			printer.printBarCode(2, "4006381333931", POSPrinterConst.PTR_BCS_EAN13, 1000, 3800, POSPrinterConst.PTR_BC_LEFT,
				POSPrinterConst.PTR_BC_TEXT_NONE);
			List<String> received = DeviceSimulator.getReceived("Printer4610");
			// The metric height 1000 (10 mm) and width 3800 give the same dot values as the 80 and
			// 300 used in receiptJobs.
			assertTrue(received.subList(before, received.size()).containsAll(Arrays.asList("line spacing 34",
				"print 2: [barcode 2 height 80 width 3 align 0 text 0: 4006381333931]")));

			printer.setMapMode(POSPrinterConst.PTR_MM_ENGLISH);
			// In English map mode sizes are thousandths of an inch.
			assertEquals(2837, printer.getRecLineWidth());
			printer.directIO(DirectIO.PRINTAREA, null, new StringBuffer("0,0,1000,500"));
			received = DeviceSimulator.getReceived("Printer4610");
			// The print area 1000 by 500 thousandths of an inch is sent as 203 by 102 dots, about
			// 203 dots per inch with the half dot (101.5) rounded up.
			assertEquals("page area 0 0 203 102", received.get(received.size() - 1));
		}
		finally
		{
			printer.close();
		}
	}
}
