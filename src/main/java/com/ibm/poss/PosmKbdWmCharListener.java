package com.ibm.poss;

/**
 * Receives the POSM_KBD_WM_CHAR messages of an opened PosDevice.
 */
public interface PosmKbdWmCharListener
{
    void posmKbdWmChar(short keyData, short scanCode, byte keyEventType);
}
