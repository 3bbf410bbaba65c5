package com.ibm.jpos.services.ibmprinter;

import jpos.JposException;

/**
 * The state of a service whose output goes through a print queue.
 */
public interface PrintQueueManagerServiceState
{
	public int getState();

	public void setState(int state) throws JposException;

	public boolean getFlagWhenIdle();

	public void setFlagWhenIdle(boolean flagWhenIdle);

	public void setOutputID(int outputID) throws JposException;

	public void setErrorLevel(int errorLevel) throws JposException;

	public void setErrorStation(int errorStation) throws JposException;

	public void setErrorString(String errorString);
}
