/*
 * Creates printer status update events and hands them to an event queue, keeping one cached event
 * per known status id in a static array that every factory instance shares.
 */
package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jpos.services.EventQueueManager;

import jpos.POSPrinterConst;
import jpos.events.StatusUpdateEvent;

public class DefStatusUpdateEventFactory implements StatusUpdateEventFactory {


  public static StatusUpdateEventFactory createStatusFactory() {
    return new DefStatusUpdateEventFactory();
  }
  /**
   * The id's slot is filled on the first request, and later requests for that id return the same
   * object with the src given first, so a second PTR_SUE_COVER_OPEN call with a new src still gets
   * the first event.
   */
  public StatusUpdateEvent createStatusUpdateEvent(Object src, int eventID) {
       int i = flattenID(eventID);
       StatusUpdateEvent sue = events[i];
       if(sue == null) {
         events[i] = sue = new StatusUpdateEvent(src, eventID);
       }
       return sue;
  }
 public void publishStatusEvent(StatusUpdateEvent sue, EventQueueManager q) {
   q.postEvent(sue);
 }

 // maps a status event id to its slot in the event cache
 private int flattenID(int ID) {
    switch(ID) {
       case POSPrinterConst.PTR_SUE_COVER_OPEN:
         return 1;
       case POSPrinterConst.PTR_SUE_COVER_OK:
         return 2;
       case POSPrinterConst.PTR_SUE_JRN_EMPTY:
         return 3;
       case POSPrinterConst.PTR_SUE_JRN_NEAREMPTY:
         return 4;
       case POSPrinterConst.PTR_SUE_JRN_PAPEROK:
         return 5;
       case POSPrinterConst.PTR_SUE_REC_EMPTY:
         return 6;
       case POSPrinterConst.PTR_SUE_REC_NEAREMPTY:
         return 7;
       case POSPrinterConst.PTR_SUE_REC_PAPEROK:
         return 8;
       case POSPrinterConst.PTR_SUE_SLP_EMPTY:
         return 9;
       case POSPrinterConst.PTR_SUE_SLP_NEAREMPTY:
         return 10;
       case POSPrinterConst.PTR_SUE_SLP_PAPEROK:
         return 11;
      case POSPrinterConst.PTR_SUE_IDLE:
         return 0;
       default:
         // An id not listed here raises IllegalArgumentException, which createStatusUpdateEvent
         // passes to its caller without caching anything.
         throw new IllegalArgumentException();
    }
 }

 private static byte EVENT_COUNT = 12;

 /**
  * Twelve slots, matching the indexes 0 to 11 that flattenID returns.
  */
 private static StatusUpdateEvent[] events = new StatusUpdateEvent[EVENT_COUNT];
}
