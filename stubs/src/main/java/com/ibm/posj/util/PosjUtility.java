package com.ibm.posj.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Stand-in for the SDI device driver layer (posj): images for the device trees of the tools.
 */
public final class PosjUtility {
    private PosjUtility() {
    }

    /** The image at a class path location (e.g. com/ibm/jpos/res/images/online.gif), null if there is none. */
    public static ImageIcon getTreeImage(String path) {
        URL url = PosjUtility.class.getClassLoader().getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
