package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): the handle of a keylock.
 */
public interface KeylockHandle extends Handle {
}
