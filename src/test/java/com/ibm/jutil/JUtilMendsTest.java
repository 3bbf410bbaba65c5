/*
 * Checks jutil utilities: Timer stopping and restarting, AsyncBitSet at bit 31 and past its
 * default width, DefaultLList insertion, removal, null values and equality, TimeStamp at its index
 * limit, and Log4jLogStore carrying on past a category whose log file cannot be opened. The Timer
 * tests count callbacks from anonymous Timerable objects and rely on sleeps well longer than the
 * 300 ms period.
 */
package com.ibm.jutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;

import com.ibm.jutil.logging.Log4jLogStore;
import com.ibm.jutil.logging.LogEntry;

public class JUtilMendsTest
{
  /**
   * Set only by the Timerable in stoppedTimerDoesNotFire; JUnit makes a new instance for each
   * test, so it starts false there.
   */
  private boolean expired = false;

  @Test
  public void stoppedTimerDoesNotFire() throws Exception
  {
    Timer timer = new Timer(new Timerable()
    {
      public void timerExpired()
      {
        expired = true;
      }
    }, 300);
    timer.start();
    Thread.sleep(50);
    // Stopped 50 ms into a 300 ms period; the 600 ms wait is twice the period, so a timer that
    // kept running would have fired.
    timer.stop();
    Thread.sleep(600);
    assertFalse(expired);
    assertFalse(timer.getStarted());
  }

  @Test
  public void bit31IsKept()
  {
    AsyncBitSet bits = new AsyncBitSet();
    bits.set(31);
    assertTrue(bits.get(31));
    AsyncBitSet wide = new AsyncBitSet(64);
    wide.set(33);
    assertTrue(wide.get(33));
    // Bit 1 was never set, so setting bit 33 must leave it clear.
    assertFalse(wide.get(1));
  }

  @Test
  public void insertedItemsAreLinked() throws Exception
  {
    DefaultLList list = new DefaultLList();
    list.insertLast("a");
    list.insertLast("c");
    list.insert("b", 1);
    // After a and c, inserting b at 1 gives a,b,c, and z at 0 gives z,a,b,c; the walk follows the
    // item links and first() reads the head.
    list.insert("z", 0);
    StringBuffer walk = new StringBuffer();
    for (LList.Item item = list.firstItem(); ; item = item.next())
    {
      walk.append(item.getValue());
      if (item.isLast())
        break;
    }
    assertEquals("zabc", walk.toString());
    assertEquals("z", list.first());
  }

  @Test
  public void expiredTimerRunsItsFullTimeAgain() throws Exception
  {
    final int[] fired = new int[1];
    Timer timer = new Timer(new Timerable()
    {
      public void timerExpired()
      {
        fired[0]++;
      }
    }, 300);
    timer.start();
    Thread.sleep(1000);
    assertEquals(1, fired[0]);
    // A second start after expiry must wait the full 300 ms again: nothing after 100 ms, one more
    // call by 1100 ms.
    timer.start();
    Thread.sleep(100);
    assertEquals(1, fired[0]);
    Thread.sleep(1000);
    assertEquals(2, fired[0]);

    // The timer threads, which never end, must not keep the program from ending.
    java.util.Iterator threads = Thread.getAllStackTraces().entrySet().iterator();
    while (threads.hasNext())
    {
      java.util.Map.Entry entry = (java.util.Map.Entry) threads.next();
      // A thread counts as a timer thread when its stack shows Timer.run(; each such thread must
      // be a daemon.
      if (java.util.Arrays.toString((Object[]) entry.getValue()).contains("Timer.run("))
        assertTrue(((Thread) entry.getKey()).isDaemon());
    }
  }

  @Test
  public void removalsKeepValuesAndItemsInStep() throws Exception
  {
    DefaultLList list = new DefaultLList();
    list.insertLast("x");
    list.insertLast("y");
    list.insertLast("x");
    list.insertLast("x");
    // From x,y,x,x, this removal and removeLast must leave x,y, with the item walk and toList
    // agreeing.
    list.remove("x", 2);
    list.removeLast();
    assertEquals("xy", walk(list));
    assertEquals("[x, y]", list.toList().toString());

    // Null values must be linked like any other, giving null,b,null.
    DefaultLList nulls = new DefaultLList();
    nulls.insertLast(null);
    nulls.insertLast(null);
    nulls.insert("b", 1);
    assertEquals("nullbnull", walk(nulls));

    DefaultLList same = new DefaultLList();
    same.insertLast("x");
    same.insertLast("y");
    assertTrue(list.equals(same));
    // A trailing null must make otherwise equal lists unequal.
    same.insertLast(null);
    assertFalse(list.equals(same));
  }

  private static String walk(DefaultLList list) throws Exception
  {
    StringBuffer walk = new StringBuffer();
    for (LList.Item item = list.firstItem(); ; item = item.next())
    {
      walk.append(item.getValue());
      if (item.isLast())
        return walk.toString();
    }
  }

  @Test
  public void stampsBeyondTheArrayAreDropped()
  {
    TimeStamp.doTIMESTAMPS = true;
    try
    {
      // The loop includes maxTIMESTAMPS itself; the test passes only if that call returns without
      // throwing.
      for (int i = 0; i <= TimeStamp.maxTIMESTAMPS; i++)
        TimeStamp.setTimeStamp(i, "");
    }
    finally
    {
      TimeStamp.resetTimes();
      TimeStamp.doTIMESTAMPS = false;
    }
  }

  @Test
  public void unopenableLogFileLosesNoOtherEntries() throws Exception
  {
    new File("target/logtest").mkdirs();
    // A plain file named NotADir cannot serve as a directory, so the NotADir/x category's file
    // cannot be opened; the MendsTest entry must still reach its own file.
    new FileOutputStream("target/logtest/NotADir").close();
    File file = new File("target/logtest/MendsTest.log");
    file.delete();
    Log4jLogStore store = new Log4jLogStore();
    store.init();
    String[] categories = { "NotADir/x", "NotADir/x", "MendsTest" };
    for (int i = 0; i < categories.length; i++)
    {
      LogEntry entry = new LogEntry();
      entry.setCategory(categories[i]);
      entry.setMessage("kept");
      store.add(entry);
    }
    store.flush();
    // Only the end of the file is compared, since the rest of the line is not fixed by this test.
    assertTrue(new String(Files.readAllBytes(file.toPath())).endsWith(" MESSAGE: kept\n"));
  }
}
