package com.ibm.posj.flash;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): a flash file. The stand-in's flash files are
 * text, one line a part of the firmware they hold with its level: firmware=18, microcode=0x26,
 * configuration=2 (see bus.AbstractHandleImp).
 */
public class FlashFile {
    private final File file;

    FlashFile(File file) {
        this.file = file;
    }

    public String getFilename() {
        return file.getPath();
    }

    /** The level the file holds for a part, -1 if it holds none. */
    int getLevel(String part) throws FlashException {
        Properties parts = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            parts.load(in);
            return Integer.decode(parts.getProperty(part, "-1").trim()).intValue();
        } catch (IOException e) {
            throw new FlashException("Cannot read " + file + ": " + e.getMessage());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
