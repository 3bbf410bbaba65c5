package com.ibm.jpos.util;

/**
 * A Utility class to dump a StringBuffer to the output stream, at position
 * <i>n</i>
 */
public class HexDumper
 {
   /**
	* Constructs a dump object for StringBuffer input
	* 
    * @param title - Caption for the start of this segment of dumped data.
	* @param data  - The Byte stream to be dumped.
	* @param len   - The Number of bytes to be dumped; all of them if not positive
   */
  public HexDumper(String title, StringBuffer data, int len)
   {
     dumpStringBuffer(title, data, len, null); 	
   }

   /**
	* Constructs a dump object for StringBuffer input with the additional
	* option of specifying an output stream other then System.out
	* 
    * @param title  - Caption for the start of this segment of dumped data.
	* @param data   - The Byte stream to be dumped.
	* @param len    - The Number of bytes to be dumped; all of them if not positive
	* @param output - The StringBuffer to have the data dumped to.
    */
  public HexDumper(String title, StringBuffer data, int len, StringBuffer output)
    {
      dumpStringBuffer(title, data, len, output); 	
    }


   /**
	* Returns a printable indication of true is output b is ascii
	* else false for control characters (such as ACKNAK);
	* 
	* @param b  - the Byte to be tested for printablity
    */
  public boolean isPrintable(byte b)
   {
	// Only NUL, BEL, BS, TAB, LF and CR count as unprintable. Other control bytes and negative
	// bytes are shown as characters.
	if((b == 0x00) || (b == 0x07) || (b == 0x08) || (b == 0x09) || (b == 0x0a) || (b == 0x0d))
	    return(false);
	else
		return(true);
   }


   /**
	* Convert an int to a 2, 4, or 8 character printable hex String.
	*
	* @param val    The int to be converted to Hex String
	* @param length Number of characters to return, 2, 4, or 8.
	* @return The specified length of HEX numerals left zero padded 
    */
   public StringBuffer hexString(int val, int length)
   {
    String result =  new String();

	// Padding only widens the result and never truncates it. A negative val yields 8 digits
	// whatever length is asked. Digits are lowercase, e.g. hexString(0x1a, 4) gives "001a".
	result = Integer.toHexString(val);
	while (result.length() < length)
    {
       result = '0' + result;
    }
	
	return(new StringBuffer(result));
   }

   /**
	* Convert a byte to a 2 character printable hex String.
	*
    * @param c The byte to convert to Hex String
	* @return 2 left zero padded HEX Characters
    */
  public StringBuffer hexString(byte c)
   {
	 // The mask is applied before the shift, so a negative byte does not sign-extend into the high
	 // nibble. For example, 0xAB gives 0xA and 0xB.
	 byte highNibble = (byte)((c & 0XF0) >> 4);
	 byte lowNibble = (byte)(c & 15);

	 StringBuffer result = new StringBuffer();

	 result.append(hexNibble(highNibble));
	 result.append(hexNibble(lowNibble));

	 return(result);
   }

   /**
    * Convert Nibble to 0-F
    * @param c The byte to convert to a Hex numeral 0-F.
	* @return the Hex Character
    */
   private char hexNibble(byte c)
   {
	 char d;
	 // Nibbles 0 to 9 map to '0' to '9', and 10 to 15 map to uppercase 'A' to 'F'.
	 if( c < 0x0a )
		d = (char)(c + 0x30);
	 else
 	    d = (char)(c - 0x0a + 0x41);

	 return(d);
   }

   
   /**
	* Dump a StringBuffer 
	* 
	* @param title  - Caption for the start of this segment of dumped data.
	* @param data   - The StringBuffer stream to be dumped.
	* @param len    - The Number of bytes to be dumped; all of them if not positive
	* @param output - The StringBuffer to hold the dumper output (if null
    *                 then send it to System.out (good for early service trace).
    */
  void dumpStringBuffer(String title, StringBuffer data, int len, StringBuffer output)
  {
	StringBuffer ascii  = new StringBuffer("                ");
	int          count  = data.length();

    StringBuffer sb = new StringBuffer();
	byte byteData[] = new byte[data.length()];
    int  j;

    // A non-positive len, or one at or beyond the buffer length, dumps the whole buffer.
    if( len > 0 && len < byteData.length)
       count = len;

    for(j=0; j <  count; j++)
	{
		// Each char of the buffer is narrowed to a byte so its printability can be tested.
	 byteData[j] = (byte)(data.toString().charAt(j));
	}

    // An empty buffer produces no header or rows. With no output buffer, a blank line is still
    // printed.
    if( byteData.length != 0 && count != 0)
    {
    sb.append("\n\n" + title + " (" + count + " bytes)\n\n");

    // Round up to the next 16 boundry
	//
	if (count <= Integer.MAX_VALUE - 15)
	    j = (count + 15) & ~0xf;
    else
       j = count;

	int index = 0;

	for(int i=0; i < j; i++)
	{
        if((i % 16) == 0)
		    sb.append("   " + hexString(i,4) + ": ");
		// Inserts " - " before the ninth byte of each 16-byte row.
		if(((i + 8) % 16) == 0)
			sb.append(" - ");
		if(i < count)
		  {
			byte b = byteData[index++];
			sb.append(hexString(b).toString());
			if(isPrintable(b))
 			  ascii.setCharAt(i %16, (char)b);
			else
			  ascii.setCharAt(i % 16, '.');
		  }
		else 
		  {
			sb.append("--");
			ascii.setCharAt(i%16, ' ');
	      }
		// The ascii buffer is reused for every row. Padding cells are blanked so the last row
		// shows no stale characters.
		if((i % 16) == 15)
  		    sb.append(" | " + ascii + "\n");				    
	  }

    sb.append("\n");
    }

    if (output == null)
      System.out.println(sb);
    else
      output.append(sb);
  }	
}
