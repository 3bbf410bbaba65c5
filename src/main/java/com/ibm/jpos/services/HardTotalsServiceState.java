/*
 * Holds the hard-totals property values that HardTotalsService reads and its imp fills in. The
 * three capability getters return fixed constants, the numeric setters pass each value through the
 * inherited checkNegativeValue before storing it, and initProperties resets the version, file
 * count and transaction flag.
 */
package com.ibm.jpos.services;

import java.util.Vector;

import jpos.JposException;

public class HardTotalsServiceState extends DeviceServiceState {

    private int freeData;

    /**
     * Starts at -1, which HardTotalsService treats as not yet read from the imp.
     */
    private int totalsSize;

    private int numberOfFiles;

    private boolean transactionInProgress;

    /**
     * Static, so a single Vector is shared by every instance; it is created only on the first
     * initProperties call.
     */
    private static Vector vFiles = null;

    private static final int HARDTOTALS_SERVICE_VERSION = 1004219;

    HardTotalsServiceState() {

        totalsSize = -1;
        transactionInProgress = false;
    }

    public boolean getCapErrorDetection() {

        return false;
    }

    public boolean getCapSingleFile() {

        return true;
    }

    public boolean getCapTransactions() {

        return false;
    }

    public int getFreeData() {

        return freeData;
    }

    public int getNumberOfFiles() {

        return numberOfFiles;
    }

    public int getTotalsSize() {

        return totalsSize;
    }

    public boolean getTransactionInProgress() {

        return transactionInProgress;
    }

    public void setClaimed(boolean claimed) {

        super.setClaimed(claimed);
    }

    public synchronized void setFreeData(int freeData) throws JposException {

        super.checkNegativeValue(freeData);
        this.freeData = freeData;
    }

    public synchronized void setNumberOfFiles(int numberOfFiles) throws JposException {

        super.checkNegativeValue(numberOfFiles);
        this.numberOfFiles = numberOfFiles;
    }

    public synchronized void setTotalsSize(int totalsSize) throws JposException {

        super.checkNegativeValue(totalsSize);
        this.totalsSize = totalsSize;
    }

    public synchronized void setTransactionInProgress(boolean transactionInProgress) {

        this.transactionInProgress = transactionInProgress;
    }

    synchronized void initProperties() throws JposException {

        super.initProperties();
        setDeviceServiceVersion(HARDTOTALS_SERVICE_VERSION);
        setNumberOfFiles(0);
        setTransactionInProgress(false);
        // The null test keeps a later initProperties, on this or another instance, from replacing
        // the shared Vector.
        if (vFiles == null)
            vFiles = new Vector();
    }
}
