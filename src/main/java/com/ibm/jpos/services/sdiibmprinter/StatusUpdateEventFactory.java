package com.ibm.jpos.services.sdiibmprinter;

/**
 * Makes the StatusUpdateEvents of a printer and posts them (see DefStatusUpdateEventFactory, which
 * nothing calls, so the type declares nothing).
 */
public interface StatusUpdateEventFactory {
}
