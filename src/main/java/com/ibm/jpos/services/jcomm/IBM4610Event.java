/*
 * Carries one printer status change as an int code fixed at construction and read back through
 * getEventType; the constants come in opposite pairs for cover, receipt paper, slip and drawer,
 * with SLIP_READY standing alone.
 */
package com.ibm.jpos.services.jcomm;

/**
 * A change of the printer read from its status bytes by CommApi4610Connection.
 */
public class IBM4610Event {
    public static final int COVER_OPENED = 2;
    public static final int COVER_CLOSED = 3;
    public static final int RECEIPT_EMPTY = 4;
    public static final int RECEIPT_NOT_EMPTY = 5;
    public static final int SLIP_REMOVED = 6;
    public static final int SLIP_INSERTED = 7;
    public static final int SLIP_READY = 8;
    public static final int DRAWER_OPENED = 9;
    public static final int DRAWER_CLOSED = 10;

    /**
     * Not checked against the constants, so any int passed in is kept and returned.
     */
    private int eventType;

    public IBM4610Event(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
