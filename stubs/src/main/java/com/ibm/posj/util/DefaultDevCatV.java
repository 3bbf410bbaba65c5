package com.ibm.posj.util;

/**
 * Stand-in for the SDI device driver layer (posj): a visitor of the device categories (see
 * DevCat.accept) whose every visit goes to defaultVisit; a subclass overrides the categories it
 * handles.
 */
public class DefaultDevCatV {
    /** Visit of a category the subclass does not handle: does nothing. */
    protected void defaultVisit(DevCat devCat) {
    }

    public void visitCashDrawer(DevCat devCat) { defaultVisit(devCat); }
    public void visitHardTotals(DevCat devCat) { defaultVisit(devCat); }
    public void visitKeylock(DevCat devCat) { defaultVisit(devCat); }
    public void visitLineDisplay(DevCat devCat) { defaultVisit(devCat); }
    public void visitMICR(DevCat devCat) { defaultVisit(devCat); }
    public void visitMSR(DevCat devCat) { defaultVisit(devCat); }
    public void visitPOSKeyboard(DevCat devCat) { defaultVisit(devCat); }
    public void visitPOSPrinter(DevCat devCat) { defaultVisit(devCat); }
}
