/*
 * Formats trace messages and sends them to listeners, a file or standard output, using static
 * state shared by every caller. The setters choose the highest traced level, an optional set of
 * class names, the output file, the line format and the size of a ring buffer. trace() filters
 * each call by level and class. It then fills the format's two-letter keys with times, thread,
 * class, call-depth padding, message and context, keeps the line in the ring buffer and writes it
 * out. dumpTracerBuffer() returns the recent lines, oldest first.
 */
package com.ibm.jpos.util;

import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Tracer {
    private void Tracer() {
    }

    public static void addTracerListener(TracerListener listener) {
        listeners.addElement(listener);
    }

    public static void setTracerLevel(int newLevel) {
        traceLevel = newLevel;
    }

    /**
     * A length of 1, which 0 is also turned into, switches the ring buffer off, because trace()
     * stores lines only when the length is above 1; creating a new buffer discards any stored
     * lines.
     */
    public static void setTracerBuffer(int bufferLen) {
        if (bufferLen == 0)
            bufferLen = 1;

        traceBuffer = new String[bufferLen];
        traceBufferLoc = 0;
    }

    /**
     * traceBufferLoc is the next slot to write, so it holds the oldest line; the copy walks from
     * there round to the slot just before it, the newest. Example: length 4 and location 1 copy
     * slots 1, 2, 3, then 0. Slots never written stay null.
     */
    public static String[] dumpTracerBuffer() {
        int i;
        String[] referenceBuffer = new String[traceBuffer.length];
        int bufferLoc = traceBufferLoc;

        i = 0;
        int end = bufferLoc - 1;
        if (end < 0)
            end = traceBuffer.length - 1;

        while (bufferLoc != end) {
            referenceBuffer[i++] = traceBuffer[bufferLoc++];
            if (bufferLoc >= traceBuffer.length)
                bufferLoc = 0;
        }
        // The loop stops before reaching the newest slot, so that slot is copied here.
        referenceBuffer[i++] = traceBuffer[bufferLoc++];

        return (referenceBuffer);
    }

    public static int getTracerLevel() {
        return (traceLevel);
    }

    /**
     * Same as getTracerLevel().
     */
    public static int getTraceLevel() {
        return (getTracerLevel());
    }

    /**
     * An empty name makes trace() print to standard output instead of appending to a file.
     */
    public static void setTracerFilename(String filename) {
        if (filename == null) {
            clearTracerFilename();
            return;
        }

        if (filename.length() == 0) {
            clearTracerFilename();
            return;
        }

        traceFilename = filename;
    }

    public static String getTracerFilename() {
        return (traceFilename);
    }

    public static void clearTracerFilename() {
        traceFilename = "";
    }

    /**
     * Names may be separated by spaces or commas; null or an empty string removes every filter, so
     * all classes are traced again.
     */
    public static void addTracerClassname(String traceClass) {
        if (traceClass == null) {
            clearTracerClassnames();
            return;
        }

        if (traceClass.length() == 0) {
            clearTracerClassnames();
            return;
        }

        String className;

        StringTokenizer st = new StringTokenizer(traceClass, " ,");

        while ((st.hasMoreTokens())) {
            className = st.nextToken();
            // The name is both key and value because trace() checks membership with contains(),
            // which searches the values.
            classNames.put(className, className);
        }
    }

    public static void removeTracerClassname(String traceClass) {
        classNames.remove(traceClass);
    }

    public static void clearTracerClassnames() {
        classNames.clear();
    }

    public static void setTracerFormat(String traceFormat) {
        format = traceFormat;
    }

    public static void trace(int level, String className, String traceMessage,
            String traceContext) {

        int i;

        // Lower levels are more important: with the default level 0, only calls of level 0 or
        // below pass.
        if (level > traceLevel)
            return;

        if (classNames.size() > 0) {
            if (!classNames.contains(className)) {
                return;
            }
        }

        Date tcDate = new Date(System.currentTimeMillis());

        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm:ss.SSS");

        String strTime = "";
        String strTimestamp = "";

        strTime = new SimpleDateFormat("HH:mm:ss").format(tcDate);

        strTimestamp = new SimpleDateFormat("HH:mm:ss.SSS").format(tcDate);

        // Milliseconds since the previous trace call from any class, zero-padded to at least three
        // digits, so 7 becomes 007.
        String strDiffTime = Long.toString(tcDate.getTime()
                - lastDate.getTime());

        while (strDiffTime.length() < 3)
            strDiffTime = "0" + strDiffTime;

        lastDate = tcDate;

        StringBuffer padArea = new StringBuffer();
        int padding = 0;

        StringBuffer tcThreadName = new StringBuffer(Thread.currentThread()
                .getName().trim());
        fixLength(tcThreadName, maxThreadNameLength);
        // Widths only grow: a longer name is left unchanged and becomes the new width, so later,
        // shorter names are padded to line up with it.
        maxThreadNameLength = tcThreadName.length();

        // Indentation follows the call depth, one space per stack frame beyond two; for threads
        // whose names start with AWT, the frame count is reduced by 20.
        int countStackFrames = new Throwable().getStackTrace().length;
        if ((new String(tcThreadName).startsWith("AWT")))
            countStackFrames -= 20;

        padArea.setLength(0);

        for (i = 2; i < countStackFrames; i++)
            padArea.append(" ");

        StringBuffer tcClassName = new StringBuffer(className.trim());
        fixLength(tcClassName, maxClassNameLength);
        maxClassNameLength = tcClassName.length();

        traceMessage = fixUnprintables(traceMessage);

        String tcMessage = new String(format);

        // Each key is replaced at its first occurrence only. The keys are first turned into the
        // control characters 1 to 9, which no inserted text holds (the message's are escaped), so
        // text inserted for one key is never taken for another.
        String keys = "TSTMTDTHCLLEMECOPA";
        // Keys pair with values by position: TS time, TM time with milliseconds, TD difference, TH
        // thread, CL class, LE level, ME message, CO context, PA padding.
        String[] values = { strTime, strTimestamp, strDiffTime, tcThreadName.toString(),
                tcClassName.toString(), Integer.toString(level), traceMessage, traceContext,
                padArea.toString() };
        for (i = 0; i < values.length; i++)
            tcMessage = replaceKey(tcMessage, keys.substring(2 * i, 2 * i + 2), String.valueOf((char) (1 + i)));
        for (i = 0; i < values.length; i++)
            tcMessage = replaceKey(tcMessage, String.valueOf((char) (1 + i)), values[i]);

        synchronized (Tracer.class) {
            if (traceBuffer.length > 1) {
                traceBuffer[traceBufferLoc] = new String(tcMessage);
                ++traceBufferLoc;
                if (traceBufferLoc >= traceBuffer.length)
                    traceBufferLoc = 0;
            }
        }

        // Listeners replace the default output: the file or console is used only when no listener
        // is registered.
        if (listeners.isEmpty()) {
            if (traceFilename.length() > 0) {
                // The file is opened in append mode and closed after each line; a failing write is
                // ignored, so it does not throw to the caller.
                try {
                    FileWriter traceFile = new FileWriter(traceFilename, true);
                    try {
                        traceFile.write(tcMessage + "\n");
                    } finally {
                        traceFile.close();
                    }
                } catch (Exception e) {
                }
            } else {
                System.out.println(tcMessage);
            }
        }

        synchronized (listeners) {
            Enumeration e = listeners.elements();
            while (e.hasMoreElements()) {
                TracerListener listener = (TracerListener) e.nextElement();
                // Listeners get the formatted line plus its parts; the message is the escaped one
                // and the thread and class names are padded.
                listener.traceInfo(tcMessage, tcThreadName.toString(),
                        tcClassName.toString(), level, traceMessage,
                        traceContext);
            }
        }
    }

    private static void fixLength(StringBuffer s, int lengthSize) {

        if (s.length() > lengthSize)
            return;

        // pad with spaces up to the given length
        while (s.length() < lengthSize) {
            s.append(" ");
        }
    }

    private static String replaceKey(String searchString, String key,
            String replacement) {
        String newString = new String(searchString);

        int keyPos = searchString.indexOf(key);

        if (keyPos != -1) {
            String tcMessage = searchString.substring(0, keyPos);

            tcMessage += replacement;
            tcMessage += searchString.substring(keyPos + key.length());

            newString = tcMessage;
        }

        return (newString);
    }

    private static String fixUnprintables(String s) {
        String newString;

        for (int i = 0; i < s.length(); i++) {
            // Only control chars (below 32, and 0x80 to 0x9f) match. Each match becomes text such
            // as "<0a>", whose chars are printable, so the scan moves past them.
            if (s.charAt(i) < 32 || (s.charAt(i) >= 0x80 && s.charAt(i) < 0xa0)) {
                // Example: a tab (9) gives "9", which is padded to "<09>"; characters 0x80 to 0x9f
                // already give two hex digits.
                String hexString = Integer.toHexString(s.charAt(i));

                // pad it with a zero if necessary
                if (hexString.length() < 2)
                    hexString = "0" + hexString;

                hexString = "<" + hexString + ">";

                newString = s.substring(0, i);
                newString += hexString;
                newString += s.substring(i + 1);

                s = newString;
            }
        }

        return (s);
    }

    private static int maxThreadNameLength = 8;

    private static int maxClassNameLength = 25;

    private static int traceLevel = 0;

    private static String traceFilename = "";

    private static Hashtable classNames = new Hashtable();

    private static String format = "TM (TH) <CL> : PA ME - CO";

    private static Date lastDate = new Date(System.currentTimeMillis());

    private static Vector listeners = new Vector();

    private static String traceBuffer[] = new String[1];

    private static int traceBufferLoc = 0;
}
