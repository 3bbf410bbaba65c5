package com.ibm.jpos.services.sdi;

import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;

/**
 * Reads the user configuration of an SDI line display from its JposEntry.
 */
class LineDisplayConfigUtil {

    // User config property names
    public static final String USER_CONFIG_NUMBER_OF_ROWS_PROPERTY = "com.ibm.jpos.sdi.config.LineDisplay.NumberOfRows";

    private String numberOfRows = null;

    /**
     * Reads the user configuration of the entry.
     *
     * @exception JposException JPOS_E_NOEXIST if the entry does not give the number of rows
     * @exception ClassCastException if the number of rows is not a String
     */
    public void createUserConfig(JposEntry entry) throws JposException {
        if (!entry.hasPropertyWithName(USER_CONFIG_NUMBER_OF_ROWS_PROPERTY)) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, USER_CONFIG_NUMBER_OF_ROWS_PROPERTY + " is not configured");
        }
        numberOfRows = (String) entry.getPropertyValue(USER_CONFIG_NUMBER_OF_ROWS_PROPERTY);
    }

    /**
     * @return the number of rows of the configuration last read
     */
    public String getNumberOfRows() {
        return numberOfRows;
    }
}
