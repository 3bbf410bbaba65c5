/*
 * Tests the POSS hard totals through jpos.HardTotals on NVRAM kept in the file 30-0-0.nvram, under
 * the pos.output directory (target/pos by default). The @Before method deletes that file so every
 * test starts with empty memory. Each control is opened and enabled by open, then claimed, or its
 * files claimed, as the test needs. assertFails checks only the error code of the expected
 * JposException.
 */
package com.ibm.jpos.services.poss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import jpos.HardTotals;
import jpos.JposConst;
import jpos.JposException;

/**
 * The POSS hard totals, opened through jpos.HardTotals and the shipped jpos.xml, on the NVRAM of
 * the POS subsystem stand-in (emptied before each test).
 */
public class POSSHardTotalsTest
{
	private interface Call { void run() throws JposException; }

	private static void assertFails(int errorCode, Call call)
	{
		try
		{
			call.run();
			fail("no exception");
		}
		catch (JposException e)
		{
			assertEquals(errorCode, e.getErrorCode());
		}
	}

	private static HardTotals open() throws JposException
	{
		HardTotals totals = new HardTotals();
		totals.open("POSSHardTotals");
		totals.setDeviceEnabled(true);
		return totals;
	}

	@Before
	public void emptyNvram()
	{
		// The delete result is ignored, since the file is absent when no earlier test wrote it.
		new File(System.getProperty("pos.output", "target/pos"), "30-0-0.nvram").delete();
	}

	@Test
	public void fileOperationsAndDataSurvivingReopen() throws Exception
	{
		HardTotals totals = open();
		totals.claim(0);
		// One-element arrays receive the handle and size that create and find report.
		int[] handle = new int[1], size = new int[1];
		totals.create("", handle, 2500, false);
		// Creating 2500 bytes out of 8143 must leave 5643 free.
		assertEquals(8143 - 2500, totals.getFreeData());
		byte[] data = new byte[1200];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;
		// 1200 bytes written at offset 900 end at 2100, inside the 2500-byte file.
		totals.write(handle[0], data, 900, data.length);
		// totals is reassigned below, so the lambdas use this unchanging copy.
		HardTotals reference = totals;
		assertFails(JposConst.JPOS_E_ILLEGAL, () -> reference.rename(handle[0], "DAY"));
		assertFails(JposConst.JPOS_E_ILLEGAL, reference::beginTrans);
		assertFails(JposConst.JPOS_E_ILLEGAL, reference::commitTrans);
		assertFails(JposConst.JPOS_E_ILLEGAL, reference::rollback);
		totals.close();

		// Reopening reads the memory back from the NVRAM file, so the size and data must survive
		// the close.
		totals = open();
		totals.claim(0);
		totals.find("", handle, size);
		assertEquals(2500, size[0]);
		byte[] read = new byte[data.length];
		totals.read(handle[0], read, 900, read.length);
		assertArrayEquals(data, read);
		totals.setAll(handle[0], (byte) 7);
		totals.read(handle[0], read, 0, 1);
		assertEquals(7, read[0]);
		totals.delete("");
		HardTotals deleted = totals;
		assertFails(JposConst.JPOS_E_NOEXIST, () -> deleted.find("", handle, size));
		// A file taking all 8143 bytes; the write at 7990 ends at 8008, still inside it.
		totals.create("", handle, 8143, false);
		totals.write(handle[0], data, 7990, 18);
		byte[] end = new byte[18];
		totals.read(handle[0], end, 7990, end.length);
		assertArrayEquals(Arrays.copyOf(data, 18), end);
		totals.close();
	}

	@Test
	public void claimFileBlocksAnotherInstance() throws Exception
	{
		HardTotals first = open();
		HardTotals second = open();
		int[] handle = new int[1], size = new int[1];
		first.claim(0);
		first.create("", handle, 100, false);
		first.release();
		// After first releases the device, the unclaimed second may not read: JPOS_E_ILLEGAL.
		assertFails(JposConst.JPOS_E_ILLEGAL, () -> second.read(handle[0], new byte[1], 0, 1));
		first.claimFile(handle[0], 0);
		second.find("", handle, size);
		// With timeout 0, claimFile on a file first holds fails at once with JPOS_E_TIMEOUT.
		assertFails(JposConst.JPOS_E_TIMEOUT, () -> second.claimFile(handle[0], 0));
		first.releaseFile(handle[0]);
		second.claimFile(handle[0], 0);
		second.releaseFile(handle[0]);
		first.claimFile(handle[0], 300); // its timer must not end the wait below
		first.releaseFile(handle[0]);
		second.claimFile(handle[0], 0);
		// The 1000 ms wait must really last at least 1000 ms, so the earlier 300 ms timer cannot
		// have ended it early.
		long start = System.currentTimeMillis();
		assertFails(JposConst.JPOS_E_TIMEOUT, () -> first.claimFile(handle[0], 1000));
		assertTrue(System.currentTimeMillis() - start >= 1000);
		first.close();
		second.close();
	}

	@Test
	public void deviceErrorsAreReported() throws Exception
	{
		HardTotals totals = open();
		totals.claim(0);
		int[] handle = new int[1];
		totals.create("", handle, 100, false);
		File nvram = new File(System.getProperty("pos.output", "target/pos"), "30-0-0.nvram");
		nvram.delete();
		nvram.mkdir(); // the memory can no longer be read or written
		// Write, read and setAll must each report JPOS_E_FAILURE once the memory file is a
		// directory.
		assertFails(JposConst.JPOS_E_FAILURE, () -> totals.write(handle[0], new byte[10], 0, 10));
		assertFails(JposConst.JPOS_E_FAILURE, () -> totals.read(handle[0], new byte[10], 0, 10));
		assertFails(JposConst.JPOS_E_FAILURE, () -> totals.setAll(handle[0], (byte) 0));
		totals.close();
		// Removes the directory left in place of the NVRAM file.
		nvram.delete();
	}
}
