package com.ibm.posj;

import java.util.List;

/**
 * Stand-in for the SDI device driver layer (posj): what a person does to the simulated devices,
 * and what the devices received. Devices are named as in the settings file (see
 * PosSystemManager), which is read on first use.
 */
public final class DeviceSimulator {
    private DeviceSimulator() {
    }

    /** Swipes a card through an MSR: the text of tracks 1, 2 and 3 and of JIS-II, null where the card has none. */
    public static void swipe(String msr, String track1, String track2, String track3, String jisII) {
        ((DefaultMSRHandle) handle(msr)).swipe(new String[] { track1, track2, track3, jisII });
    }

    /** Presses and releases a key of a POS keyboard. */
    public static void pressKey(String keyboard, int keyCode) {
        ((DefaultPOSKeyboardHandle) handle(keyboard)).pressKey(keyCode);
    }

    /** Turns a keylock's key to a position (1 to its number of positions). */
    public static void turnKey(String keylock, int position) {
        ((DefaultKeylockHandle) handle(keylock)).turnKey(position);
    }

    /** Puts a check with this MICR line (see MICRHandle) into a MICR; null takes it out. */
    public static void setCheckLine(String micr, String line) {
        ((DefaultMICRHandle) handle(micr)).setCheckLine(line);
    }

    /** What a line display shows, one string a row, top first. */
    public static List getShown(String display) {
        return ((DefaultLineDisplayHandle) handle(display)).getShown();
    }

    /** Opens (true) or closes the cover of a POS printer. */
    public static void setCoverOpen(String printer, boolean open) {
        ((DefaultPOSPrinterHandle) handle(printer)).setCoverOpen(open);
    }

    /** Runs a POS printer's station (JavaPOS: 1 journal, 2 receipt) out of paper (true) or refills it. */
    public static void setPaperEmpty(String printer, int station, boolean empty) {
        ((DefaultPOSPrinterHandle) handle(printer)).setPaperEmpty(station == 1 ? 8 : station, empty);
    }

    /** Puts a slip into a POS printer (true) or takes it out. */
    public static void setSlipInserted(String printer, boolean in) {
        ((DefaultPOSPrinterHandle) handle(printer)).setSlipInserted(in);
    }

    /** What a POS printer printed on a station (JavaPOS: 1 journal, 2 receipt, 4 slip), one string a line. */
    public static List getPrinted(String printer, int station) {
        return ((DefaultPOSPrinterHandle) handle(printer)).getPrinted(station == 1 ? 8 : station);
    }

    /** Unplugs a device (false) or plugs it in again (true). */
    public static void setOnline(String device, boolean online) {
        handle(device).setOnline(online);
    }

    /** What a device received, one line a command, oldest first. */
    public static List getReceived(String device) {
        return handle(device).getReceived();
    }

    private static DefaultHandle handle(String name) {
        try {
            PosSystemManager.getInstance().start();
        } catch (PosException e) {
            throw new IllegalStateException(e.getMessage());
        }
        return PosSystemManager.getInstance().getHandleRegistry().getHandle(name);
    }
}
