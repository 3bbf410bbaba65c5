package com.ibm.posj;

import com.ibm.posj.bus.AbstractHandleImp;

/**
 * Stand-in for the SDI device driver layer (posj): writes a flash file into one part of a
 * device's firmware (see flash.FlashManager). The device keeps it as received, with the level it
 * then reports: "flash PART FILE: level N", or "flash PART FILE: no firmware" for a file that
 * holds no level for the part, which leaves the firmware bad and fails the command.
 */
public class FlashCmd extends HandleCmd {
    private final String part;
    private final String fileName;
    private final int level;

    /** level: what the file holds for the part, below 0 if nothing. */
    public FlashCmd(String part, String fileName, int level) {
        this.part = part;
        this.fileName = fileName;
        this.level = level;
    }

    protected void execute(DefaultHandle handle) throws HandleException {
        if (!(handle.getHandleImp() instanceof AbstractHandleImp)) {
            throw new HandleException(handle.getName() + " cannot be flashed");
        }
        AbstractHandleImp imp = (AbstractHandleImp) handle.getHandleImp();
        imp.flash(part, level);
        handle.received("flash " + part + " " + fileName + (level < 0 ? ": no firmware" : ": level " + imp.getLevel(part)));
        if (level < 0) {
            throw new HandleException(fileName + " holds no " + part + "; the firmware of " + handle.getName() + " is bad");
        }
    }
}
