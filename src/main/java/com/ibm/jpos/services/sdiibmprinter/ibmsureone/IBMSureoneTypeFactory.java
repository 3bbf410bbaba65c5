package com.ibm.jpos.services.sdiibmprinter.ibmsureone;

import com.ibm.jpos.services.sdiibmprinter.AbstractFntDwnlder;
import com.ibm.jpos.services.sdiibmprinter.PrinterTypeFactory;
import com.ibm.posj.POSPrinterHandle;

/**
 * The type factory of the SureOne printers.
 */
public class IBMSureoneTypeFactory implements PrinterTypeFactory {

    public IBMSureoneTypeFactory(POSPrinterHandle handle) {
    }

    /**
     * The SureOne takes no downloaded fonts: null.
     */
    public AbstractFntDwnlder getFontDownloader(AbstractFntDwnlder.IService service) {
        return null;
    }
}
