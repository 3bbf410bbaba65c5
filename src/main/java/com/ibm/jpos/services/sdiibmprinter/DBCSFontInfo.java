package com.ibm.jpos.services.sdiibmprinter;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * The object of the POSPrinter directIO call that downloads a double-byte font file (25).
 */
public class DBCSFontInfo {
    private final FileInputStream fis;

    /**
     * Opens the font file, which the download reads to its end.
     */
    public DBCSFontInfo(String fileName) throws FileNotFoundException {
        fis = new FileInputStream(fileName);
    }

    public FileInputStream getFis() {
        return fis;
    }
}
