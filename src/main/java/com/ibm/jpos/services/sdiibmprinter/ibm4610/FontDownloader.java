package com.ibm.jpos.services.sdiibmprinter.ibm4610;

import com.ibm.jpos.services.sdiibmprinter.AbstractFntDwnlder;
import com.ibm.jpos.services.sdiibmprinter.DBCSFontInfo;
import com.ibm.posj.DefaultPOSPrinterHandle;
import com.ibm.posj.HandleException;
import com.ibm.posj.IBM4610PrinterCmd;
import com.ibm.posj.POSPrinterCmd;

import jpos.JposException;

/**
 * Downloads a double-byte font file to a 4610: the double-byte font is erased, then each character
 * goes out as a download command (ESC &amp; font first last, then its glyph) and is waited for,
 * the thermal glyphs as font DBCS_THERM_FONT, the impact ones as DBCS_IMPACT_FONT; the vector
 * ranges, code page, matrices and spacing go to the MCT entries the service reads them from.
 */
public class FontDownloader extends AbstractFntDwnlder {

    public static final byte MCT_CODEPAGE = 0x50;
    public static final byte MCT_DB_SPACING = 0x51;
    public static final byte MCT_THERM_MATRIX = 0x52;
    public static final byte MCT_IMPACT_MATRIX = 0x53;

    /**
     * The MCT entries of the first of the three double-byte vector ranges, and the flash sector of
     * the double-byte font.
     */
    private static final byte MCT_DB_VECTOR1 = 51;
    private static final int DBCS_SECTOR = 5;
    private static final byte DBCS_THERM_FONT = 7;
    private static final byte DBCS_IMPACT_FONT = 8;

    public FontDownloader(AbstractFntDwnlder.IService service, DefaultPOSPrinterHandle handle) {
        super(service, handle);
    }

    public void startDBCSDownload(DBCSFontInfo fontInfo) throws JposException {
        preDBCSDownload();
        super.startDBCSDownload(fontInfo);
    }

    public void eraseDBCSFont() throws JposException {
        getService().doDirectIOEraseFlashMemorySector(DBCS_SECTOR);
        getService().setMCTValue(MCT_CODEPAGE, (byte) 0xff, (byte) 0xff);
    }

    protected void preDBCSDownload() throws JposException {
        eraseDBCSFont();
    }

    protected void postDBDLSuccess(int codePage) throws JposException {
        getService().setMCTValue(MCT_DB_SPACING, (byte) getDBSpacing(), (byte) getSBSpacing());
        getService().setMCTValue(MCT_THERM_MATRIX, (byte) getThermWidth(), (byte) getThermHeight());
        getService().setMCTValue(MCT_IMPACT_MATRIX, (byte) getImpactWidth(), (byte) getImpactHeight());
        getService().setMCTValue(MCT_CODEPAGE, (byte) (codePage >> 8), (byte) codePage);
    }

    protected void downloadDBThermChar(byte[] data, int len, int offset, byte high, byte low) throws JposException {
        download(DBCS_THERM_FONT, high, low, data, offset, len);
    }

    protected void downloadDBImpactChar(byte[] data, int len, int offset, byte high, byte low) throws JposException {
        download(DBCS_IMPACT_FONT, high, low, data, offset, len);
    }

    protected void downloadSBThermChar(byte[] data, int len, int offset, byte value) throws JposException {
        download(DBCS_THERM_FONT, value, value, data, offset, len);
    }

    protected void downloadSBImpactChar(byte[] data, int len, int offset, byte value) throws JposException {
        download(DBCS_IMPACT_FONT, value, value, data, offset, len);
    }

    protected void writeDBVectorRanges(byte[][] ranges) throws JposException {
        for (int i = 0; i < 3; i++) {
            getService().setMCTValue((byte) (MCT_DB_VECTOR1 + i), ranges[i][0], ranges[i][1]);
        }
    }

    private void download(byte font, byte first, byte last, byte[] data, int offset, int len) throws JposException {
        byte[] cmd = new byte[5 + len];
        cmd[0] = 0x1b;
        cmd[1] = '&';
        cmd[2] = font;
        cmd[3] = first;
        cmd[4] = last;
        System.arraycopy(data, offset, cmd, 5, Math.min(len, data.length - offset));
        POSPrinterCmd download = ((IBM4610PrinterCmd.Factory) getHandle().getPOSPrinterCmdFactory()).createDownloadFontCmd(cmd);
        try {
            getService().submit(download);
            getService().postSubmit(download);
        } catch (HandleException he) {
            getService().handleExceptionProxy(he);
        }
    }
}
