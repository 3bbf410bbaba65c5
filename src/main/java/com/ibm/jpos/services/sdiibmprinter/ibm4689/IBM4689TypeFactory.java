/*
 * Supplies the 4689 printers' font downloader; the constructor keeps the printer handle, and each
 * getFontDownloader call builds a new FontDownloader from the given service and that handle.
 */
package com.ibm.jpos.services.sdiibmprinter.ibm4689;

import com.ibm.jpos.services.sdiibmprinter.AbstractFntDwnlder;
import com.ibm.jpos.services.sdiibmprinter.PrinterTypeFactory;
import com.ibm.posj.DefaultPOSPrinterHandle;
import com.ibm.posj.POSPrinterHandle;

/**
 * The type factory of the 4689 printers.
 */
public class IBM4689TypeFactory implements PrinterTypeFactory {

    private DefaultPOSPrinterHandle handle;

    public IBM4689TypeFactory(POSPrinterHandle handle) {
        // The handle must be a DefaultPOSPrinterHandle; any other kind throws ClassCastException
        // here.
        this.handle = (DefaultPOSPrinterHandle) handle;
    }

    public AbstractFntDwnlder getFontDownloader(AbstractFntDwnlder.IService service) {
        return new FontDownloader(service, handle);
    }
}
