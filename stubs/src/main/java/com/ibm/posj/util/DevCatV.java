package com.ibm.posj.util;

/**
 * Stand-in for the SDI device driver layer (posj): a visitor of the device categories; a DevCat
 * calls the method of its own category from accept.
 */
public interface DevCatV {
    void visitBumpBar(DevCat devCat);
    void visitCashDrawer(DevCat devCat);
    void visitCAT(DevCat devCat);
    void visitCoinDispenser(DevCat devCat);
    void visitFiscalPrinter(DevCat devCat);
    void visitHardTotals(DevCat devCat);
    void visitKeylock(DevCat devCat);
    void visitLineDisplay(DevCat devCat);
    void visitMICR(DevCat devCat);
    void visitMSR(DevCat devCat);
    void visitPinpad(DevCat devCat);
    void visitPOSKeyboard(DevCat devCat);
    void visitPOSPower(DevCat devCat);
    void visitPOSPrinter(DevCat devCat);
    void visitRemoteOrderDisplay(DevCat devCat);
    void visitScale(DevCat devCat);
    void visitScanner(DevCat devCat);
    void visitSignatureCapture(DevCat devCat);
    void visitToneIndicator(DevCat devCat);
}
