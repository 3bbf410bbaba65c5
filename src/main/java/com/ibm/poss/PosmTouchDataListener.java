package com.ibm.poss;

/**
 * Receives the POSM_TOUCH_DATA messages of an opened PosDevice.
 */
public interface PosmTouchDataListener
{
    void posmTouchData(short x, short y, short status);
}
