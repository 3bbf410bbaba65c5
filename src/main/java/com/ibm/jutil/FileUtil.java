package com.ibm.jutil;

import java.io.File;
import java.util.StringTokenizer;

/**
 * Finds files by name.
 */
public final class FileUtil
{
  /**
   * Finds the file <code>name</code>: as given (absolute, or relative to the working directory),
   * then, if <code>searchClassPath</code>, under each directory of the class path.
   *
   * @return the file, or null if it is not found.
   */
  public static File findFile(String name, boolean searchClassPath)
  {
    File file = new File(name);
    if (file.isFile())
      return file;
    if (searchClassPath && !file.isAbsolute())
    {
      StringTokenizer st = new StringTokenizer(System.getProperty("java.class.path", ""), File.pathSeparator);
      while (st.hasMoreTokens())
      {
        file = new File(st.nextToken(), name);
        if (file.isFile())
          return file;
      }
    }
    return null;
  }

  /**
   * Tells if {@link #findFile(String, boolean)} finds the file and, if <code>mustBeReadable</code>,
   * whether it can be read.
   */
  public static boolean locateFile(String name, boolean searchClassPath, boolean mustBeReadable)
  {
    File file = findFile(name, searchClassPath);
    return file != null && (!mustBeReadable || file.canRead());
  }
}
