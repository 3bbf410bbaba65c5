package com.ibm.posj.bus;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Stand-in for the SDI device driver layer (posj): the firmware of a simulated device, in parts
 * ("firmware", "microcode" of a printer, "configuration" of a keyboard), each at a level. A part
 * starts at the level its setting gives (e.g. firmware=18, default 0); a flash
 * (flash.FlashManager) changes it.
 */
public abstract class AbstractHandleImp implements HandleImp {
    /** The device's settings, as on its line of the stand-in's settings file. */
    protected final Properties settings;
    private final Hashtable levels = new Hashtable();
    private boolean badFirmware = false;

    protected AbstractHandleImp(Properties settings) {
        this.settings = settings;
    }

    public synchronized boolean isBadFirmware() {
        return badFirmware;
    }

    public synchronized int getLevel(String part) {
        Integer level = (Integer) levels.get(part);
        return level != null ? level.intValue() : Integer.decode(settings.getProperty(part, "0")).intValue();
    }

    /** Writes a part at a level; a level below 0 (no firmware) leaves the firmware bad until a good flash. */
    public synchronized void flash(String part, int level) {
        badFirmware = level < 0;
        if (!badFirmware) {
            levels.put(part, new Integer(level));
        }
    }

    /** The name of the device's flash file (setting flashFile), null if it has none. */
    public String getFlashFileName() {
        return settings.getProperty("flashFile");
    }

    /** A printer's id (setting printerId, default 5) in the high byte, its microcode level in the low byte. */
    public int getPrinterID_microcodeLevel() {
        return Integer.parseInt(settings.getProperty("printerId", "5")) << 8 | getLevel("microcode") & 0xff;
    }
}
