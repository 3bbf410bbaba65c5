package com.ibm.jpos.services.sdiibmprinter;

/**
 * The object of the POSPrinter directIO call that reads the printer's font information (22):
 * the character sets of the receipt and slip fonts, the code pages of the user-defined and
 * double-byte fonts and the double-byte address vectors, as the printer's MCT entries hold them.
 */
public class PrintGetDirectIOFontInfo {
    private int[] receiptCharacterSet;
    private int[] slipCharacterSet;
    private byte dbcsCodePage;
    private byte matrixImpactCodePage;
    private byte[][] udThermalCodePage = new byte[4][];
    private byte[][] udImpactCodePage = new byte[2][];
    private int[] dbcsAddressVector = new int[3];

    public void setReceiptCharacterSet(int[] sets) { receiptCharacterSet = sets; }
    public int[] getReceiptCharacterSet() { return receiptCharacterSet; }

    public void setSlipCharacterSet(int[] sets) { slipCharacterSet = sets; }
    public int[] getSlipCharacterSet() { return slipCharacterSet; }

    public void setDBCSCodePage(byte codePage) { dbcsCodePage = codePage; }
    public byte getDBCSCodePage() { return dbcsCodePage; }

    public void setMatrixImpactCodePage(byte codePage) { matrixImpactCodePage = codePage; }
    public byte getMatrixImpactCodePage() { return matrixImpactCodePage; }

    public void setMatrixUDThermalCodePage1(byte[] mct) { udThermalCodePage[0] = mct; }
    public void setMatrixUDThermalCodePage2(byte[] mct) { udThermalCodePage[1] = mct; }
    public void setMatrixUDThermalCodePage3(byte[] mct) { udThermalCodePage[2] = mct; }
    public void setMatrixUDThermalCodePage4(byte[] mct) { udThermalCodePage[3] = mct; }

    /**
     * The two bytes of a user-defined thermal font's entry, fonts 1 to 4.
     */
    public byte[] getMatrixUDThermalCodePage(int font) { return udThermalCodePage[font - 1]; }

    public void setMatrixUDImpactCodePage1(byte[] mct) { udImpactCodePage[0] = mct; }
    public void setMatrixUDImpactCodePage2(byte[] mct) { udImpactCodePage[1] = mct; }

    /**
     * The two bytes of a user-defined impact font's entry, fonts 1 and 2.
     */
    public byte[] getMatrixUDImpactCodePage(int font) { return udImpactCodePage[font - 1]; }

    public void setDBCSAddressVector1(int vector) { dbcsAddressVector[0] = vector; }
    public void setDBCSAddressVector2(int vector) { dbcsAddressVector[1] = vector; }
    public void setDBCSAddressVector3(int vector) { dbcsAddressVector[2] = vector; }

    /**
     * A double-byte address vector, 1 to 3, high byte first.
     */
    public int getDBCSAddressVector(int vector) { return dbcsAddressVector[vector - 1]; }
}
