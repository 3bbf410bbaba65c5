package com.ibm.posj.flash;

import com.ibm.posj.FlashCmd;
import com.ibm.posj.Handle;
import com.ibm.posj.HandleException;
import com.ibm.posj.bus.AbstractHandleImp;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * Stand-in for the SDI device driver layer (posj): flashes the simulated devices. The flash files
 * are in the directory named by the system property com.ibm.posj.flash (default stubs/flash);
 * printer microcode in its subdirectory rs485. A flashable device names its own flash file in
 * its settings (flashFile=NAME); a flash writes a part of the file to the device (see FlashCmd).
 */
public class FlashManager {
    private static FlashManager instance = null;
    private boolean bootSectorFlag = false;
    private final Vector microcodeFiles = new Vector();

    /** What a device would be flashed with. */
    public static class FlashRequest {
        private final FlashFile flashFile;

        FlashRequest(FlashFile flashFile) {
            this.flashFile = flashFile;
        }

        /** The device's flash file, null when the directory does not hold it. */
        public FlashFile getFlashFile() {
            return flashFile;
        }
    }

    public static synchronized FlashManager getInstance() {
        if (instance == null) {
            instance = new FlashManager();
        }
        return instance;
    }

    /** Fails when there is no flash directory. */
    public void start() throws FlashException {
        if (!new File(getFlashFilePath()).isDirectory()) {
            throw new FlashException("No flash directory " + getFlashFilePath());
        }
    }

    public String getFlashFilePath() {
        return System.getProperty("com.ibm.posj.flash", "stubs/flash");
    }

    public FlashRequest getFlashRequest(Handle handle) throws FlashException {
        if (!handle.isFlashable()) {
            throw new FlashException(handle.getName() + " is not flashable");
        }
        File file = new File(getFlashFilePath(), ((AbstractHandleImp) handle.getHandleImp()).getFlashFileName());
        return new FlashRequest(file.isFile() ? new FlashFile(file) : null);
    }

    /** Flashes the device's flash file: its firmware, or with configuration its configuration. */
    public void flash(Handle handle, boolean configuration) throws FlashException {
        FlashFile file = getFlashRequest(handle).getFlashFile();
        if (file == null) {
            throw new FlashException("No flash file for " + handle.getName() + " in " + getFlashFilePath());
        }
        write(handle, configuration ? "configuration" : "firmware", file);
    }

    /** Flashes a printer: its USB firmware from usbFile, or its microcode from printerFile. */
    public void flashPrinterDevice(Handle handle, String usbFile, String printerFile) throws FlashException {
        if (usbFile != null) {
            flashUsbDevice(handle, usbFile);
        } else {
            write(handle, "microcode", new FlashFile(new File(printerFile)));
        }
    }

    public void flashUsbDevice(Handle handle, String file) throws FlashException {
        write(handle, "firmware", new FlashFile(new File(file)));
    }

    /** Lists the microcode files (paths) of the rs485 directory. */
    public synchronized void buildMicrocodeFlashFileList() throws FlashException {
        File[] files = new File(getFlashFilePath(), "rs485").listFiles();
        if (files == null) {
            throw new FlashException("No microcode directory " + getFlashFilePath() + File.separator + "rs485");
        }
        Arrays.sort(files);
        microcodeFiles.clear();
        for (int i = 0; i < files.length; i++) {
            microcodeFiles.add(files[i].getPath());
        }
    }

    public synchronized List getMicrocodeFilesList() {
        return microcodeFiles;
    }

    /** Whether the user chose to flash a printer's boot sector with its microcode. */
    public boolean isBootSectorFlag() {
        return bootSectorFlag;
    }

    public void setBootSectorFlag(boolean bootSectorFlag) {
        this.bootSectorFlag = bootSectorFlag;
    }

    private void write(Handle handle, String part, FlashFile file) throws FlashException {
        try {
            handle.submit(new FlashCmd(part, new File(file.getFilename()).getName(), file.getLevel(part)));
        } catch (HandleException e) {
            throw new FlashException(e.getMessage());
        }
    }
}
