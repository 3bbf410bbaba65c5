package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.jpos.services.EventQueueManager;

import jpos.events.StatusUpdateEvent;

/**
 * Keeps one StatusUpdateEvent per known id. The cache is static, so it is shared by every factory
 * instance.
 */
public class DefStatusUpdateEventFactory implements StatusUpdateEventFactory {


  public static StatusUpdateEventFactory createStatusFactory() {
    return new DefStatusUpdateEventFactory();
  }
  /**
   * Returns the cached event when there is one. Later calls get the event holding the src of the
   * first call for that id.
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
       case 11:
         return 1;
       case 12:
         return 2;
       case 21:
         return 3;
       case 22:
         return 4;
       case 23:
         return 5;
       case 24:
         return 6;
       case 25:
         return 7;
       case 26:
         return 8;
       case 27:
         return 9;
       case 28:
         return 10;
       case 29:
         return 11;
      case 1001:
         return 0;
       default:
         throw new IllegalArgumentException();
    }
 }

 private static byte EVENT_COUNT = 12;

 /**
  * Twelve slots, matching the indexes 0 to 11 from flattenID.
  */
 private static StatusUpdateEvent[] events = new StatusUpdateEvent[EVENT_COUNT];
}
