/*
 * Describes a bitmap loaded against a printer handle state, then read back as file name, width,
 * height, alignment and byte stream.
 */
package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.posj.printer.PrinterHandleState;

import jpos.JposException;

public interface BaseBitmapData {

    public abstract void clean();

    public abstract void load(PrinterHandleState stateP) throws JposException;

    public String getFileName();

    public int getWidth();

    public int getHeight();

    public int getAlignment();

    public byte[] getBitmapStream();
}
