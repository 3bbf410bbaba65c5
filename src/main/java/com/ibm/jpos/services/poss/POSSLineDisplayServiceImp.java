package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceImp;
import com.ibm.jpos.services.LineDisplayServiceState;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;

import java.io.UnsupportedEncodingException;

import jpos.JposConst;
import jpos.JposException;

/**
* This abstract class is the POSS implementation of the 
* POS Line Display device type.  It extends the POSSDeviceServiceImp 
* class to add POSS Line Display device specific methods.
* Subclasses can overload the abstract setDescriptor() method, which
* is the only POS specific specification method.
*/
public abstract class POSSLineDisplayServiceImp extends POSSDeviceServiceImp implements LineDisplayServiceImp
{
     	/**
     	 * Cached at construction, so every method reads the same state object.
     	 */
     	LineDisplayServiceState serviceState; // to make simpler
	/**
	 * Set by a horizontal scroll on a DBCS code page; setCharacterSet consumes it by redrawing the
	 * whole buffer once.
	 */
	boolean refresh = false;
	/**
	 * Mirror of the display, rows by columns; updateDisplayFromBuffer always writes all of it to
	 * the device.
	 */
	char displayBuffer[][];
	/**
	 * Built on enable and in setCharacterSet; displayText and scrollText need it to be set.
	 */
	ByteEncoder be;
	
	private final static String className = "POSSLineDisplayServiceImp";
	
	/**
	 * Constructor
	 * @param DeviceServiceAbstraction
	 */
	protected POSSLineDisplayServiceImp(DeviceServiceAbstraction abs) throws JposException
	{
		super(abs);
        serviceState = (LineDisplayServiceState)abs.getDeviceServiceState();
	}

	/**
 	* This method returns the POSS device class name 
 	* associated to the jpos device type.
 	* @result POSS device class name
 	*/
	protected final String getPOSSDeviceClass()
	{
		// Create the display buffer.
		displayBuffer = new char[serviceState.getRows()][serviceState.getColumns()]; 
		// The buffer is allocated here, sized from the rows and columns in the state at this time.
		return "PosDisplay";
	}

      	/**
     	 * This method is called by the ServiceManager to create a new ServiceImp
     	 * to be used.
     	 * 
     	 * When the ServiceImp is created, a POSS DeviceServiceImp type is created.
     	 * 
     	 * @param deviceAbstractionService
     	 * @return ServiceInstaceImp
     	 */
        public static ServiceInstanceImp createImp(DeviceServiceAbstraction deviceAbstractionService) throws JposException
    	{
            	//Invoke the POSS imp factory to create the imp
            	return POSSImpFactory.createImp(deviceAbstractionService);
    	}
    	
	/**
	 * Enable and disable the linedisplay device.
	 * Set the code page of the POS linedisplay device after enabling.
 	*/
  	public void setDeviceEnabled(boolean enable) throws JposException
  	{
		super.setDeviceEnabled(enable);
			
		try
		{
			if (enable)
			{
				// set the code page
				int codePage = serviceState.getCharacterSet();
				// The code page is read back after setting it, and the encoder is built from the
				// value the device actually reports.
				getPosDevice().setCodePage(codePage);

				// check if the code page is valid and create the ByteEncoder.
				codePage =  getPosDevice().getCodePage();
                        	be = new ByteEncoder(codePage);
				return;
			}
		}
		catch (PosException pe)
		{
			// check if the code page is valid and create the ByteEncoder.
			try
			{
				// If setting the code page fails, the encoder is still built from the device's
				// current code page; enabling fails only if that also fails.
				int codePage = getPosDevice().getCodePage();
                        	be = new ByteEncoder(codePage);
			}
			catch (Exception ex)
			{
				if(pe.getErrorCode() == 317)
					throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
				else
					throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
			}
			return;
		}
		catch (UnsupportedEncodingException uee)
		{
			throw new JposException(JposConst.JPOS_E_FAILURE, uee.getMessage(), uee);
		}
  	}

	
	/**
 	* Set the character set to be used.
 	* @param charSet The character set value.
            */
  	public void setCharacterSet(int charSet) throws JposException
  	{
  		final String methodname = "setCharacterSet";
      		Tracer.trace(4, className, 
      					methodname + "(" + charSet + ")", "Entry");
      					
    	  	int charSets[] = serviceState.getValidCharacterSets();

    	  	// Check the char set is within the range.
          	int i = -1;

          	// Character set 437 is always accepted without consulting ValidCharacterSets.
          	if (charSet != 437)
		{
          		for (int j=0; j<charSets.length; j++)
          		{
            	  		if (charSets[j] == charSet)
			  	{
				  	i = j;
				  	break;
			  	}
          		} 
		} 
		else
		{
			i = 0; // for the default char set
		}
          	
            	// Still -1 only when charSet is not 437 and is not in the valid list.
            	if (i == -1) // Invalid char set.
          		throw new JposException(JposConst.JPOS_E_ILLEGAL); 

		try
		{
			getPosDevice().setCodePage(charSet);
		    	// Check if the code page is valid and create the ByteEncoder.
			int cp = getPosDevice().getCodePage();
                 	be = new ByteEncoder(cp);
			
			// CapCharacterSet follows the code page the device actually accepted.
			serviceState.setCapCharacterSet(be.getCapCharacterSet());
			
			// After a horizontal scroll on a DBCS code page, all rows are joined and redrawn; for
			// example, 2 rows of 20 columns give a 40-character string.
			if (refresh && be.isDBCSCodePage()) 
			{
				// construct the string.
				String str = new String(displayBuffer[0]);
				for (int j=1; j<serviceState.getRows(); j++)
				{
					str += new String(displayBuffer[j]);
				}
				// Cleared before redrawing, so one horizontal scroll causes only one redraw.
				refresh = false;
				displayText(str, 0);				
			}		
			Tracer.trace(4, className, "CodePage = " + cp, "Set");
		}
		catch(PosException pe)
		{
			// As in the other device calls, native error 317 means offline and everything else
			// means failure.
			if(pe.getErrorCode() == 317)
				throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
		}
		catch (UnsupportedEncodingException uee)
		{			
			Tracer.trace(4, className, "setcharset", 
				"Unsupported CODE PAGE EXCEPTION in Linedisplay");
			throw new JposException(JposConst.JPOS_E_FAILURE, "Codepage failure");
		}

      		Tracer.trace(4, className, methodname + "()", "Exit");
  	}

  	// Specification implementation.
    	public void setCurrentWindow(final int window) throws JposException
	{
		final String methodname = "setCurrentWindow";
      		Tracer.trace(4, className, 
      					methodname + "(" + window + ")", "Entry");
		
      		// Only support implicit window - window 0 
      		if (window != 0) 
      		{
      			throw new JposException(JposConst.JPOS_E_ILLEGAL); 
		}

      		Tracer.trace(4, className, methodname + "()", "Exit");
	}
		
        // Other POS specific specification methods (defaulted here)

	public void setCursorUpdate(boolean update) throws JposException
	{
	}

	/**
	 * Brightness, inter-character wait and marquee properties are not supported and always throw
	 * JPOS_E_ILLEGAL.
	 */
	public void setDeviceBrightness(int value) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setInterCharacterWait(int value) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setMarqueeFormat (int value) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setMarqueeRepeatWait (int value) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setMarqueeType (int value) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setMarqueeUnitWait (int value) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
	}

	/**
	 * The JavaPOS 1.7 members: these displays have none of their capabilities, so each throws
	 * JPOS_E_ILLEGAL.
	 */
	public void defineGlyph(int glyphCode, byte[] glyph) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void displayBitmap(String fileName, int width, int alignmentX, int alignmentY) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void readCharacterAtCursor(int[] cursorData) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setBitmap(int bitmapNumber, String fileName, int width, int alignmentX, int alignmentY) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setBlinkRate(int blinkRate) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setCursorType(int cursorType) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setMapCharacterSet(boolean mapCharacterSet) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void setScreenMode(int screenMode) throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

    	/**
     	 * Clear specialized light displays.
     	 */
	public void clearDescriptors() throws JposException
    	{
      		final String methodname = "clearDescriptors";
      		Tracer.trace(4, className, methodname + "()", "Entry");

    		int code = 305;
    		// Setting displayLightsOn to 0 clears all descriptors at once.
    		PosArg args[] = { new PosArg("displayLightsOn", 0) };
                 			

		try
		{
			getPosDevice().ioctl(code, args);
		}
		catch(PosException pe)
		{
			if(pe.getErrorCode() == 317)
				throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
		}
        
    	Tracer.trace(4, className, methodname + "()", "Exit");
	}
	
	/**
	 * Clear the text in the display device.
	 */
  	public void clearText() throws JposException
  	{
      		final String methodname = "clearText";
		Tracer.trace(4, className, methodname + "()", "Entry");
	
		// The buffer is blanked before the device call, so it is clear even if the device call
		// throws.
		for( int i = 0; i < serviceState.getDeviceRows(); i++)
        	{ 
		  	for( int j = 0; j < serviceState.getDeviceColumns(); j++)
          	        	displayBuffer[i][j] = ' ';
        	}

		try
		{
			getPosDevice().ioctl(4401);
		}
		catch(PosException pe)
		{
			if(pe.getErrorCode() == 317)
				throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
		}

        	Tracer.trace(4, className, methodname + "()", "Exit");
  	}

	public void createWindow(int viewportRow, int viewportColumn, 
    	int viewportHeight, int viewportWidth, int windowHeight, int windowWidth) 
    	throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void destroyWindow() throws JposException
	{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	public int putDisplayBuffer(int row[], int col[], byte buf[], 
		int ind) throws JposException
	{
		// The default handles single bytes only and returns 0; a nonzero return makes displayText
		// take the next byte and one more column as part of the same character.
		displayBuffer[row[0]][col[0]] = (char) buf[ind];
		return 0;
	}

        /**
         * Display text in a specified window at the current cursor position.
         *
         * @param str
         * @param displayAttribute
         */
        public void displayText(String str, int displayAttribute)
        	throws JposException
        {
      		final String metname = "displayText";
      		Tracer.trace(4, className, 
      			metname + "(" + str + ", " + displayAttribute + ")", "Entry");						

        	// Bytes come from the current code page, so one character may give two bytes.
        	byte buf[] = be.getBytes(str);
      		int rows = serviceState.getRows();
 		int columns = serviceState.getColumns();
		// One-element arrays let putDisplayBuffer and this loop share and update the cursor
		// position.
		int row[] = {serviceState.getCursorRow()};
		int col[] = {serviceState.getCursorColumn()};
	
		for (int index = 0; index < buf.length; index++)
		{
			// A column equal to the width means the row is full: move to the next row, or scroll
			// up one row on the last row.
			if (col[0] == columns)
			{
				if (row[0] < rows - 1)
				{
					row[0]++;			
				}
				else
				{
					scrollText(1, 1);
				}				
				col[0] = 0;
			}

			if (buf[index] == 0x0d)
			{
				col[0] = 0;
			}
			else if (buf[index] == 0x0a)
			{
				// Line feed pushes the column past the width, which forces the line advance below.
				col[0] = columns + 1;
			}
			else
			{
				int status = putDisplayBuffer(row, col, buf, index);
				col[0]++;
				if (status != 0) // double byte char
				{
					// The trail byte of a double-byte character is skipped and takes a second
					// column.
					index++;
					col[0]++;
					continue;
				}
			}	
				
			// For example, with 20 columns, a line feed at column 5 sets column 21, which moves to
			// the next row at column 0. On the last row the display scrolls only if more bytes
			// follow, so the final byte never leaves an empty bottom row.
			if (col[0] > columns)
			{
				if (row[0] < rows - 1)
				{
					row[0]++;		
					col[0] = 0;
				}
				else if (index != buf.length - 1)
				{
					scrollText(1, 1);
					col[0] = 0;
				}
				else
				{
					col[0] = columns;
				}
			}
		}


		// put the resulting row and col back in the serviceState.
		// if everything went right and cursorUpdate is true.
		if (serviceState.getCursorUpdate())
		{
			serviceState.setCursorRow(row[0]);
			serviceState.setCursorColumn(col[0]);
		}
				
		// now update the physical display from the buffer.
		updateDisplayFromBuffer();
        	Tracer.trace(4, className, metname + "()", "Exit");
    	}
	
    	private void updateDisplayFromBuffer() throws JposException
    	{
		Tracer.trace(4, className, 
			"updateDisplayFromBuffer()", "Entry");
		
		// always turn off cursor.
    		int code = 305;
    		// The cursor is switched off before every full rewrite of the display.
    		PosArg args[] = { new PosArg("displayCursor", 0) };
		
		try
		{
			getPosDevice().ioctl(code, args);
		}
		catch(PosException pe)
		{
			if(pe.getErrorCode() == 317)
				throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
		}

		StringBuffer sb = new StringBuffer();
		// Rows are joined without separators, giving rows times columns characters.
		for (int i=0; i<serviceState.getRows(); i++)
		{
			sb.append(new String(displayBuffer[i]));
		}

		try
		{
			getPosDevice().write(new String(sb));
		}
		catch(PosException pe)
		{
			if(pe.getErrorCode() == 317)
				throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
		}
		
		Tracer.trace(4, className, "updateDisplayFromBuffer()", "Exit");
    	}

	public void displayTextAt(int row, int column, String data, int attribute) throws JposException
	{
	}

         /**
         * Refresh the window contents on the physical device.
         *
         * @param windowIndex
         */
        public void refreshWindow(int windowIndex) throws JposException
        {
    	        // Only support implicit window - window 0 
    		if (windowIndex != 0) 
    		{
        		throw new JposException(JposConst.JPOS_E_ILLEGAL); 
		}
    	}

	 /**
         * Set the Column in the buffered display (memory portion) where the
         * cursor resides.
         *
         * @param column
         */
        public void setCursorColumn(int column) throws JposException 
        {
    	}

	/**
         * Set the Row in the buffered display (memory portion) where the
         * cursor resides.
         *
         * @param row
         */
        public void setCursorRow(int row) throws JposException
        {
    	}

    /**
     * Scroll the contents of the specified window.
     *
     * @param direction
     * @param units
     */
	public void scrollText(int direction, int units) throws JposException
	{
		final String metname = "scrollText";
		Tracer.trace(4, className, 
					metname + "(" + direction + ", " + units + ")", "Entry");
					
		int rows = serviceState.getRows();
		int columns = serviceState.getColumns();
		char[] temp = new char[columns];
		int i, j;

		switch (direction)
		{
			// Up moves every row up one place and blanks the bottom row, once for each unit.
			case 1: // up
				for( i = 0; i < units; i++ )
	            		{
					for( j = 0; j < rows - 1; j++)
		    				System.arraycopy(displayBuffer[j+1], 0, displayBuffer[j], 0, columns);

					for( j = 0; j < columns; j++)
		    				displayBuffer[rows-1][j] = ' ';
				}
				break;

			// Down moves every row down one place and blanks the top row, once for each unit.
			case 2: // down
				for( i = 0; i < units; i++ )
	            		{
					for( j = rows - 1; j > 0; j--)
						System.arraycopy(displayBuffer[j-1], 0, displayBuffer[j], 0, columns);
					
					for( j = 0; j < columns; j++)
				    		displayBuffer[0][j] = ' ';
				}
				break;
			
			case 3: // left
	        	case 4: // right
				// The next setCharacterSet redraws the whole buffer on DBCS code pages.
				if(be.isDBCSCodePage())
	        			refresh = true;

				int start_inc = 0;

				// Left is a positive shift and right a negative one.
				if (direction == 3)
				{
					start_inc = units;
				}
				else
				{
					start_inc = -units;
				}
				
				for (i = 0; i < rows; i++)
	            		{
		    			System.arraycopy(displayBuffer[i], 0, temp, 0, displayBuffer[i].length);

					// A shift of the full width or more clears the whole display.
					if (start_inc >= temp.length || 
						(-start_inc) >= temp.length && start_inc < 0)
	            			{
		        			// scroll out all the text
		        			// clear the text and return.
		        			clearText();
		        			return;
					}

					char ch = ' ';

					if (start_inc > 0)
					{
						// For example, with 20 columns and a left shift of 3, columns 3 to 19 move
						// to 0 to 16, columns 17 to 19 are blanked, and ch is the last character
						// shifted out.
						ch = temp[start_inc - 1];
		
						System.arraycopy(temp, start_inc, temp, 0, temp.length - start_inc);

						for( j = 1; j <= start_inc; j++)
				    			temp[temp.length-j] = ' ';
					}
					else
					{
						System.arraycopy(temp, 0, temp, -start_inc, temp.length + start_inc);		

						ch = temp[temp.length - 1];
			
						for( j = 0; j < -start_inc; j++)
				    			temp[j] = ' ';
					}

					// a split double byte character is blanked out
					if (be.isDBCSCodePage() && be.isDBCSLeadByte((byte) ch))
					{
						if (start_inc > 0)
						{
							temp[0] = ' ';
						}
						else
						{
							temp[temp.length-1] = ' ';
						}
					}

					System.arraycopy(temp, 0, displayBuffer[i], 0, columns);
				}
				break;

			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
				
		// now update the physical display from the buffer.
		updateDisplayFromBuffer();
		Tracer.trace(4, className, metname + "()", "Exit");
	}

	/**
	 * Subclasses supply the device-specific descriptor handling.
	 */
	public abstract void setDescriptor(int descriptor, int state) throws JposException;

}
