package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceState;
import com.ibm.jpos.util.Tracer;

import java.util.Enumeration;
import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * Line display service for a serial device. Text is kept in displayBuffer, sized rows by columns
 * from the service state, and every change resends the whole buffer to the device.
 */
public class IBMSureOneLineDisplayImp extends CommApiLineDisplayServiceImp
	implements JposConst {
    
	private CommApiDeviceConnection ibmSureOneConnection;

	LineDisplayServiceState serviceState;
	char[][] displayBuffer;

	private static final String className = "IBMSureOneLineDisplayImp";
    
    /**
     * Create a new instance of the IBMSureOneLineDisplayImp class
     */
    protected IBMSureOneLineDisplayImp(DeviceServiceAbstraction dsa)
        throws JposException
    {
		super(dsa);
		ibmSureOneConnection = null;
    }
    
	/**
	 * Copies the "comm" properties of the JposEntry into the resource table,
	 * opens the serial connection to the device and turns on the cursor.
     *
     * @param logicalName logical name to open
     * @param eventCallbacks the source of the events for this device
     * 
     * @throws JposException with 
     *      JPOS_E_FAILURE - the JposEntry could not be read
     *      JPOS_E_NOSERVICE - the serial connection could not be opened or the device is not ready
     */
    public void open(String logicalName,
                     EventCallbacks eventCallbacks) throws JposException {
		Tracer.trace(4,
					 className, 
					 "open('" + logicalName+ "', " + eventCallbacks + ")", 
					 "Entry");
		// Every JposEntry property whose name starts with "comm" is copied with that prefix
		// removed. For example, "commComPort" is stored as "ComPort", which is the key read below.
		Hashtable posResourceHashtable = this.getPosResourceHashtable();
		try {
			if (this.getJposEntry() != null) {
				String[] platformNames = {"comm"};
			
			
				String platformNamePlusUnderscore = "";
				Object configEntityObject = null;
				for (int i = 0; i < platformNames.length; i++) {
					Enumeration enumeration = this.getJposEntry().getPropertyNames();
					String propertyString;
					while(enumeration.hasMoreElements()) {
						propertyString = (String)enumeration.nextElement();
						if (propertyString.startsWith(platformNames[i])) {
							posResourceHashtable.put(propertyString.substring(platformNames[i].length(),propertyString.length()), this.getJposEntry().getPropertyValue(propertyString));
						}
					}
				}
			}
		} catch (Exception e) {
            
            Tracer.trace(4,
					 className, 
					 "open()", 
					 "JposEntry Exception is " + e);
			// Any failure while reading the entry becomes JPOS_E_FAILURE. The original exception
			// only appears in the trace.
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		// Without a ComPort key, comPort keeps its previous value.
		if (posResourceHashtable.containsKey("ComPort")) {this.comPort = posResourceHashtable.get("ComPort").toString(); }
		if (posResourceHashtable.containsKey("BaudRate")) {this.baudRate = posResourceHashtable.get("BaudRate").toString(); }
		if (posResourceHashtable.containsKey("FlowControl")) {this.flowControl = posResourceHashtable.get("FlowControl").toString(); }

		Tracer.trace(4,
					 className, 
					 "open()", 
					 "Finished scanning JposEntry" + this.comPort + ", " + this.baudRate + ", " + this.flowControl);

		// serviceState must be set here, because the buffer sizing and every text method below
		// read it.
		serviceState = (LineDisplayServiceState)this.getDeviceServiceState();
        try {
			// The JPOS_E_NOHARDWARE thrown when DSR is off is caught by the general catch below,
			// which closes the connection and rethrows it as JPOS_E_NOSERVICE.
			ibmSureOneConnection = CommApiDeviceConnection.open(this.comPort, Integer.parseInt(this.baudRate), this.flowControl, 8, 2, 0);
			if (!((ibmSureOneConnection.getSerialPort()).getDSR())) {throw new JposException(JPOS_E_NOHARDWARE);}
		   	
		 }
          catch(NullPointerException npe) {
              // A NullPointerException is only traced, so open carries on to the buffer set-up and
              // the cursor write.
              Tracer.trace(1,
               className,
              "open()",
              "NullPointerException"
               );
            }
            catch(Exception e) {
            Tracer.trace(1,
               className,
              "open()",
              "exception is " + e
               );
            if (ibmSureOneConnection != null) {
                ibmSureOneConnection.close();
                ibmSureOneConnection = null;
            }
		throw new JposException(JposConst.JPOS_E_NOSERVICE);
		}
		  //Set up the display buffer (filled with nulls) using the configured display size
        displayBuffer = new char[serviceState.getRows()][serviceState.getColumns() ];
        //Now, turn on the cursor
        ibmSureOneConnection.write("" + (char)0x11);
		
    }
    
    /**
	 * Closes the serial connection to the device.
	 *
	 * @throws JposException with JposConst.JPOS_E_NOSERVICE if closing the connection fails
     */
    public void close() throws JposException {
		Tracer.trace(4,
					 className, 
					 "close()", 
					 "Entry");
        try {
            // A NullPointerException here is only traced, so close still reaches the Exit trace.
            ibmSureOneConnection.close();
        }
          catch(NullPointerException npe) {
              Tracer.trace(4,
               className,
              "close()",
              "NullPointerException"
               );
          }
            catch(Exception e) {
            Tracer.trace(4,
               className,
              "close()",
              "exception is " + e
               );
		throw new JposException(JposConst.JPOS_E_NOSERVICE);
		}
		Tracer.trace(4,
					 className, 
					 "close()", 
					 "Exit");

    }

	protected CommApiDeviceConnection getDeviceConnection() {
		return ibmSureOneConnection;
	}

	synchronized public void deleteImp()throws JposException {
		super.deleteImp();
	}

    /**
     * Sets the character set of the device. 437 selects the first entry,
     * any other value selects its index in the valid character sets.
     *
     * @throws JposException with JPOS_E_ILLEGAL if the character set is not valid
     */                
	public void setCharacterSet(int characterSet) throws JposException {
		// validate and store the new value
		int[] vcs = serviceState.getValidCharacterSets();
		// The result is the index sent to the device. 437 always maps to index 0 without
		// consulting vcs. Any other value maps to its position in vcs: with vcs {437, 850}, 850
		// gives index 1. A value not in vcs throws JPOS_E_ILLEGAL and nothing is written.
		int value = -1;
		if (characterSet != 437) {
			for (int i=0; i < vcs.length; i++) {
				if (vcs[i] == characterSet) {
					value = i;
					break;
				}
			}
		} else {
			value = 0;
		}
		if (value == -1) {
			throw new JposException (JposConst.JPOS_E_ILLEGAL);
		} else {
			ibmSureOneConnection.write(""+(char)2+(char)value);
		}
	}

    /**
     * Only window 0 is supported
     * @throws JposException with the JPOS_E_ILLEGAL ErrorCode for any other window
     */
	public void setCurrentWindow(int currentWindow) throws JposException {
		if (currentWindow != 0) {
			throw new JposException (JposConst.JPOS_E_ILLEGAL);
	   	}
	}

	public void setCursorUpdate(boolean cursorUpdate) throws JposException {
		//not implemented
	}



    public void setDeviceBrightness(int deviceBrightness) throws JposException {
		throw new JposException (JposConst.JPOS_E_ILLEGAL);
	}
	public void setInterCharacterWait(int interCharacterWait) throws JposException {
		throw new JposException (JposConst.JPOS_E_ILLEGAL);
	}
	public void setMarqueeFormat(int marqueeFormat) throws JposException {
		throw new JposException (JposConst.JPOS_E_ILLEGAL);
	}
	public void setMarqueeRepeatWait(int marqueeRepeatWait) throws JposException {
		throw new JposException (JposConst.JPOS_E_ILLEGAL);
	}
	public void setMarqueeType(int marqueeType) throws JposException {
		throw new JposException (JposConst.JPOS_E_ILLEGAL);
	}
	public void setMarqueeUnitWait(int marqueeUnitWait) throws JposException {
		throw new JposException (JposConst.JPOS_E_ILLEGAL);
	}
	public void clearDescriptors() throws JposException {
		//not implemented
	}
	public void clearText() throws JposException {
		 // This loop uses the device row and column counts while the buffer was sized from getRows
		 // and getColumns. The device counts must not exceed the buffer size. The cursor position
		 // is left unchanged.
		 for (int i=0;i<serviceState.getDeviceRows();i++) {
		   for (int j=0;j<serviceState.getDeviceColumns();j++) {
		     displayBuffer[i][j] = ' ';
		   }
		 }
		 //prepare our print stream
		 updateDisplayFromBuffer();
		 // updateDisplayFromBuffer writes this same two-character sequence before the text, and it
		 // is sent once more afterwards.
		 ibmSureOneConnection.write("" + (char)0x10 + (char)0x00);
		 return;
	}

	public void createWindow(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth, int windowHeight, int windowWidth) throws JposException {
		throw new JposException (JposConst.JPOS_E_ILLEGAL);
	}

	public void destroyWindow() throws JposException {
		throw new JposException (JposConst.JPOS_E_ILLEGAL);
	}

    /**
     * Writes the text into the display buffer at the current cursor position,
     * scrolling up when the last row is full, and sends the buffer to the device.
     */
	public void displayText(String data, int attribute) throws JposException {
		// Writing starts at the cursor held in the service state. CR (13) returns to column 0 on
		// the same row. LF (10) sets the column past the end, so the check below moves to the next
		// row, scrolling when already on the last row. A printable character that fills the last
		// column, or an LF that ends the text on the last row, leaves newColumn equal to columns.
		// The wrap happens only if another character follows, so text that exactly fills the last
		// row does not scroll.
		int rows = serviceState.getRows();
		int columns = serviceState.getColumns();
		int newRow = serviceState.getCursorRow();
		int newColumn = serviceState.getCursorColumn();
		
		for (int i = 0; i < data.length(); i++) {
			if (newColumn == columns) {
				if (newRow < rows - 1) {
					newRow++;
				} else {
					// scrollText also resends the whole buffer, so a long string may be sent to
					// the device several times.
					scrollText(1,1);
				}
				newColumn = 0;
			}
			if (data.charAt(i) == (char)13) {
				newColumn = 0;
			} else if (data.charAt(i) == (char)10) {
				newColumn = columns + 1;
			} else {
				displayBuffer[newRow][newColumn] = data.charAt(i);
		       	newColumn++;
			}
			
			if (newColumn > columns) {
			    
				
				if (newRow < rows - 1) {
					newRow++;
					newColumn = 0;
				} else if (i != data.length() - 1) {
					scrollText(1,1);
					newColumn = 0;
				} else {
					newColumn = columns;
				}
			}
			
		}
		// The cursor is stored only when CursorUpdate is true. Otherwise the next call starts from
		// the old position.
		if (serviceState.getCursorUpdate()){
				serviceState.setCursorRow(newRow);
				serviceState.setCursorColumn(newColumn);
		}
		
		//now that we've updated our text buffer, prepare our print stream
		updateDisplayFromBuffer();
		
	}


	/** Sends the whole displayBuffer to the device */

	private void updateDisplayFromBuffer() throws JposException
	{
		//Just put the whole display in there
		ibmSureOneConnection.write("" + (char)0x10 + (char)0x00);
		StringBuffer printString = new StringBuffer();
		for (int i=0;i<serviceState.getRows();i++) {
			printString.append(new String(displayBuffer[i]));
		}
		
		//Send it off
		ibmSureOneConnection.write(new String(printString));
	}

	public void displayTextAt(int row, int column, String data, int attribute) throws JposException {
		//not implemented
	}

	public void refreshWindow(int currentWindow) throws JposException {
		if (currentWindow != 0) {
			throw new JposException (JposConst.JPOS_E_ILLEGAL);
		}
	}



	public void setCursorColumn(int cursorColumn) throws JposException {
		//not implemented
	}



	public void setCursorRow(int cursorRow) throws JposException {
		//not implemented
	}

	/**
	 * Directions: 1 is up, 2 down, 3 left, 4 right. Each unit shifts the content by one row or
	 * column and blanks the vacated one. Any other direction throws JPOS_E_ILLEGAL before anything
	 * is sent. With units of zero or less nothing shifts, but the buffer is still resent.
	 */
	public void scrollText(int direction, int units) throws JposException {
		// updates the text "units" in direction, keeping the rest of the text the same

	    int rows = serviceState.getRows();
	    int columns = serviceState.getColumns();

	    switch(direction) {
	    case 1: 
		for (int i=0; i<units; i++) {
		    //shift display up
		    for (int j=0;j<rows-1;j++) {
			for (int k=0;k<columns;k++) {
			    displayBuffer[j][k] = displayBuffer[j+1][k];
			}
		    }
		    //erase last row
		    for (int j=0;j<columns;j++) {
			displayBuffer[rows-1][j] = ' ';
		    }
		}
		break;
	    case 2: 
		for (int i=0; i<units; i++) {
		    //shift display down
		    for (int j=rows-1;j>0;j--) {
			for (int k=0;k<columns;k++) {
			    displayBuffer[j][k] = displayBuffer[j-1][k];
			}
		    }
		    //erase first row
		    for (int j=0;j<columns;j++) {
			displayBuffer[0][j] = ' ';
		    }
		}
		break;
	    case 3:
		for (int i=0;i<units;i++) {
		    //shift all columns in display left
		    for (int j=0;j<rows;j++) {
			int k = 0;
			for (;k<columns-1;k++) {
			    displayBuffer[j][k] = displayBuffer[j][k+1];
			}
			// The loop exits with k == columns - 1, so this blanks the last column.
			displayBuffer[j][k] = ' ';
		    }
		}
		break;
	    case 4:
		for (int i=0;i<units;i++) {
		    //shift display right
		    for (int j=0;j<rows;j++) {
			int k = columns-1;
			for (;k>0;k--) {
			    displayBuffer[j][k] = displayBuffer[j][k-1];
			}
			// The loop exits with k == 0, so this blanks the first column.
			displayBuffer[j][k] = ' ';
		    }
		}
		break;
	    default:
		throw new JposException (JposConst.JPOS_E_ILLEGAL);
	    }

	    //now, that we've updated the text buffer, send the display
	    updateDisplayFromBuffer();	
	}

    /**
     * This method is not implemented
     * @throws JposException with the JPOS_E_ILLEGAL ErrorCode
     */
	public void setDescriptor(int descriptor, int attribute) throws JposException {
    	throw new JposException (JposConst.JPOS_E_ILLEGAL);
	}
}
