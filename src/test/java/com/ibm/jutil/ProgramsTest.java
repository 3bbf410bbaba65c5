/*
 * Runs jutil command-line programs in a separate JVM on the test's own classpath and compares
 * their whole combined output with the expected text, after checking that each exits with 0.
 */
package com.ibm.jutil;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the jutil programs as a user does, in a JVM of their own.
 */
public class ProgramsTest
{
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  static String run(String mainClass, String... args) throws Exception
  {
    String[] cmd = new String[4 + args.length];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = mainClass;
    System.arraycopy(args, 0, cmd, 4, args.length);
    // Stderr is merged into stdout so error text shows in the compared output; the stream is read
    // to its end before waitFor, so a full pipe cannot stall the child.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InputStream in = p.getInputStream();
    for (int b; (b = in.read()) != -1; )
      out.write(b);
    assertEquals(0, p.waitFor());
    return out.toString();
  }

  @Test
  public void versionPrintsTheVersionLine() throws Exception
  {
    assertEquals("JUtil - com.ibm.jutil (Java Utilities Code) v1.7.4-20041216L20\n", run("com.ibm.jutil.Version"));
  }

  @Test
  public void viewerPrintsTheFileOrItsUsage() throws Exception
  {
    File file = folder.newFile("my.properties");
    FileWriter w = new FileWriter(file);
    w.write("b=2\na=1\n");
    w.close();
    // The viewer prints two header comment lines, then a before b although the file lists b first,
    // then a blank line.
    assertEquals("<!-- UtilPropertiesViewer for " + file + " -->\n"
      + "<!-- name = \"propName\" value = \"propValue\" -->\n"
      + "name = \"a\" value = \"1\"\nname = \"b\" value = \"2\"\n\n",
      run("com.ibm.jutil.UtilPropertiesViewer", file.getPath()));
    assertEquals("\n Usage :java com.ibm.jutil.UtilPropertiesViewer <somePropertiesFile>\n\n",
      run("com.ibm.jutil.UtilPropertiesViewer"));
  }
}
