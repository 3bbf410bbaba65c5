/*
 * Pairs a write command with a caller-supplied byte buffer for a direct-IO printer read. length
 * starts at 0 and stays public, so it can be set after construction.
 */
package com.ibm.jpos.services.ibmprinter;

/*
 *  DirectIOPrinterRead
 *
 */
public class DirectIOPrinterRead {
    public String writeCommand;
    public byte[] buffer;
    public int length=0;

    public DirectIOPrinterRead(String writeCommand, byte[] buffer) {
        super();
        this.writeCommand = writeCommand;
        this.buffer = buffer;
    }
}

/*** end  of file **************************************************************/
