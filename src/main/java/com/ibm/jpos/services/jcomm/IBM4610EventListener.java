package com.ibm.jpos.services.jcomm;

/**
 * Told of every IBM4610Event of the printers on the serial lines (see
 * CommApi4610Connection.addEventListener).
 */
public interface IBM4610EventListener {
    public void IBM4610EventOccurred(IBM4610Event event);
}
