/*
 * Holds the fiscal printer display strings: a service description, a physical device description
 * and a device name for a generic printer and for three printer variants. getBundle reaches it as
 * the final fallback for this base name.
 */
package com.ibm.jpos.services.i18n;

import java.util.ListResourceBundle;

public class FiscalPrinterServiceRc extends ListResourceBundle
{

    /**
     * Public no-argument constructor, needed because getBundle creates bundle classes
     * reflectively.
     */
    public FiscalPrinterServiceRc()
    { }

    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Rows are key/value pairs that ListResourceBundle turns into a map on first lookup, where a
     * repeated key keeps its last value. Callers must use keys exactly as written: the Kx3 service
     * description key contains _COMM_, while the Kx4 and Kx5 ones do not.
     */
    private static final Object contents[][] = {
        { "IBMFISCALPRINTER_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM Generic Fiscal Printer JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMFISCALPRINTER_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM Generic Fiscal Printer, English Version" }, 
        { "IBMFISCALPRINTER_PHYSICAL_DEVICE_NAME_KEY", "IBM Generic Fiscal Printer" }, 
        { "IBMFISCALPRINTER_KX3_COMM_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 Fiscal Printer - Kx3 JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMFISCALPRINTER_KX3_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 Fiscal Printer - Kx3, English Version" }, 
        { "IBMFISCALPRINTER_KX3_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 Fiscal Printer - Kx3" }, 
        { "IBMFISCALPRINTER_KX4_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 Fiscal Printer - Kx4 JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMFISCALPRINTER_KX4_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 Fiscal Printer - Kx4, English Version" }, 
        { "IBMFISCALPRINTER_KX4_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 Fiscal Printer - Kx4" }, 
        { "IBMFISCALPRINTER_KX5_DEVICE_SERVICE_DESCRIPTION_KEY", "IBM 4610 Fiscal Printer - Kx5 JavaPOS Service Driver, (C) 1997-2004 IBM Corp." }, 
        { "IBMFISCALPRINTER_KX5_PHYSICAL_DEVICE_DESCRIPTION_KEY", "IBM 4610 Fiscal Printer - Kx5, English Version" }, 
        { "IBMFISCALPRINTER_KX5_PHYSICAL_DEVICE_NAME_KEY", "IBM 4610 Fiscal Printer - Kx5" }
    };
}
