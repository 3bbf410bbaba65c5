package com.ibm.jpos.services.ibmprinter;

/**
 * The state of a service whose output goes through a print queue.
 */
public interface PrintQueueManagerServiceState
{
}
