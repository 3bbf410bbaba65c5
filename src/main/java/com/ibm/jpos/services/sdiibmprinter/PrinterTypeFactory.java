package com.ibm.jpos.services.sdiibmprinter;

/**
 * What differs between printer types: the font downloader.
 */
public interface PrinterTypeFactory {

    public AbstractFntDwnlder getFontDownloader(AbstractFntDwnlder.IService service);
}
