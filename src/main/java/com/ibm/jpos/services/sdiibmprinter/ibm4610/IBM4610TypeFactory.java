/*
 * Makes 4610 font downloaders, each a new FontDownloader built from the service passed in and the
 * handle kept at construction.
 */
package com.ibm.jpos.services.sdiibmprinter.ibm4610;

import com.ibm.jpos.services.sdiibmprinter.AbstractFntDwnlder;
import com.ibm.jpos.services.sdiibmprinter.PrinterTypeFactory;
import com.ibm.posj.DefaultPOSPrinterHandle;
import com.ibm.posj.POSPrinterHandle;

/**
 * The type factory of the 4610 printers.
 */
public class IBM4610TypeFactory implements PrinterTypeFactory {

    private DefaultPOSPrinterHandle handle;

    public IBM4610TypeFactory(POSPrinterHandle handle) {
        // Cast once here, so a handle of another type fails with ClassCastException at
        // construction.
        this.handle = (DefaultPOSPrinterHandle) handle;
    }

    public AbstractFntDwnlder getFontDownloader(AbstractFntDwnlder.IService service) {
        return new FontDownloader(service, handle);
    }
}
