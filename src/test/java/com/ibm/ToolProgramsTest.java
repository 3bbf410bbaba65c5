/*
 * Runs the version and flash-all programs as separate Java processes whose working directory is a
 * fresh temporary folder. Each test then checks the program's standard output, its exit status,
 * the trace it wrote to standard error, and the per-device files that record what each simulated
 * device received. run builds the command line from the running JVM, the default device settings
 * and the flash directory, then adds a test's own properties. write prepares settings and flash
 * files, and received reads back one device's file.
 */
package com.ibm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The version and flash-all programs, run as a user does, in a JVM of their own, on the posj
 * stand-in's devices (stubs/posj-devices.txt) and flash files (stubs/flash).
 */
public class ToolProgramsTest
{
  /**
   * JUnit gives each test its own folder and deletes it afterwards, so one test's trace.txt and
   * target/posj files never reach another test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Runs a main in the folder with system properties (name=value) and the stand-in's settings and
   * flash files; its standard output and exit status. What it traces is in the folder's trace.txt.
   */
  String[] run(String mainClass, String... props) throws Exception
  {
    // Uses the java binary and class path of the running JVM, so the child process loads the same
    // classes as the test.
    Vector cmd = new Vector(Arrays.asList(new String[] {
      System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
      "-cp", System.getProperty("java.class.path"),
      "-Dcom.ibm.posj.settings=" + new File("stubs/posj-devices.txt").getAbsolutePath(),
      "-Dcom.ibm.posj.flash=" + new File("stubs/flash").getAbsolutePath() }));
    // Each prop becomes -Dname=value placed before the main class name, because anything after the
    // class name would be passed as a program argument.
    for (int i = 0; i < props.length; i++)
      cmd.add("-D" + props[i]);
    cmd.add(mainClass);
    // Standard error goes to trace.txt rather than to a pipe, so the child cannot block on an
    // unread error pipe while the test drains only standard output.
    Process p = new ProcessBuilder(cmd).directory(folder.getRoot())
      .redirectError(new File(folder.getRoot(), "trace.txt")).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InputStream in = p.getInputStream();
    // Reads standard output to the end of the stream before waitFor, so a child that writes a lot
    // does not stall on a full pipe; waitFor then supplies the exit status as the second element.
    for (int b; (b = in.read()) != -1; )
      out.write(b);
    return new String[] { out.toString(), String.valueOf(p.waitFor()) };
  }

  /** Writes the text to the file, and gives the file. */
  static File write(File file, String text) throws Exception
  {
    FileWriter w = new FileWriter(file);
    w.write(text);
    w.close();
    return file;
  }

  /** What a device of the run received. */
  List received(String device) throws Exception
  {
    // Files.readAllLines throws NoSuchFileException if the device's file does not exist under
    // target/posj in the working folder.
    return Files.readAllLines(new File(folder.getRoot(), "target/posj/" + device + ".txt").toPath());
  }

  @Test
  public void versionPrintsTheFourVersionLines() throws Exception
  {
    // All four version lines must arrive as one output string, followed by exit status "0".
    assertEquals(Arrays.asList(new String[] {
      "JUtil - com.ibm.jutil (Java Utilities Code) v1.7.4-20041216L20\n"
      + "POSJ - com.ibm.posj (SDI device driver layer) stand-in with simulated devices\n"
      + "SDI - com.ibm.jpos.services.sdi (SDI Device Services) v1.7.420\n"
      + com.ibm.jpos.Version.COPYRIGHT_INFO_MSG1 + " Version 1.7.420\n", "0" }),
      Arrays.asList(run("com.ibm.Version")));
  }

  @Test
  public void flashAllDevicesFlashesKeyboardConfigurationFirstAndCashDrawersLast() throws Exception
  {
    // The jutil.properties file in the working folder turns on FLASH tracing, which puts the
    // "flashing" lines into the trace that the order check searches.
    write(new File(folder.getRoot(), "jutil.properties"), "com.ibm.jutil.tracing.Tracer.FLASH=on\n");
    assertEquals(Arrays.asList(new String[] { "FlashAllDevices Completed\n", "0" }),
      Arrays.asList(run("com.ibm.jpos.tools.sdicc.flashupdate.FlashAllDevices")));
    String trace = new String(Files.readAllBytes(new File(folder.getRoot(), "trace.txt").toPath()));
    int keyboard = trace.indexOf("flashing: POSKeyboard");
    int printer = trace.indexOf("flashing: POSPrinter");
    // An indexOf result of -1 fails these checks, as does 0. The keyboard line must come first,
    // the printer line after it, and the CashDrawer hub line last; the whole trace is the failure
    // message.
    assertTrue(trace, keyboard > 0 && printer > keyboard && trace.indexOf("flashing hub Device: CashDrawer") > printer);
    // Keyboard2 must receive configuration before firmware, both taken from the same file.
    assertEquals(Arrays.asList(new String[] { "flash configuration aip4kbd2.dat: level 2",
      "flash firmware aip4kbd2.dat: level 14" }), received("Keyboard2"));
    assertEquals(Arrays.asList(new String[] { "flash firmware aip453p1.dat: level 21" }), received("POSPrinter1"));
    assertEquals(Arrays.asList(new String[] { "flash firmware aip4cd.dat: level 4" }), received("CashDrawer1"));
  }

  @Test
  public void aFlashManagerThatCannotStartEndsWithStatus1() throws Exception
  {
    // A settings file with a single MSR and a flash path that does not exist: the program prints
    // nothing and exits with 1.
    File settings = write(folder.newFile("devices.txt"), "MSR USB MSR1 DEV_INFO_ID_MSR_USB_50KEY_BOOT true\n");
    assertEquals(Arrays.asList(new String[] { "", "1" }),
      Arrays.asList(run("com.ibm.jpos.tools.sdicc.flashupdate.FlashAllDevices",
        "com.ibm.posj.settings=" + settings, "com.ibm.posj.flash=" + new File(folder.getRoot(), "none"))));
  }

  @Test
  public void aFailedFlashEndsWithStatus1() throws Exception
  {
    File settings = write(folder.newFile("devices.txt"),
      "POSPrinter HID POSPrinter1 DEV_INFO_ID_POSPRINTER_USB_4610_TI3_TI4 true flashFile=aip453p1.dat\n");
    File flash = folder.newFolder("flash");
    // The flash file exists but holds text instead of firmware, so the program still prints
    // Completed, yet exits with 1 and the printer records "no firmware".
    write(new File(flash, "aip453p1.dat"), "no firmware here\n");
    assertEquals(Arrays.asList(new String[] { "FlashAllDevices Completed\n", "1" }),
      Arrays.asList(run("com.ibm.jpos.tools.sdicc.flashupdate.FlashAllDevices",
        "com.ibm.posj.settings=" + settings, "com.ibm.posj.flash=" + flash)));
    assertEquals(Arrays.asList(new String[] { "flash firmware aip453p1.dat: no firmware" }), received("POSPrinter1"));
  }
}
