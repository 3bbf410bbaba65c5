package com.ibm.posj;

/**
 * Stand-in for the SDI device driver layer (posj): the handle of a magnetic stripe reader.
 */
public interface MSRHandle extends Handle {
    MSRCmd.Factory getMSRCmdFactory();
}
