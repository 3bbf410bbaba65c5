package com.ibm.jpos.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

import jpos.POSPrinterConst;

/**
 * Encodes text in the code page of a JavaPOS character set, with the JDK's charsets.
 * A character set is a code page number, or ASCII (998, code page 437) or ANSI (999, code
 * page 1252).
 */
public class ByteEncoder
{
  /**
   * @param characterSet the JavaPOS character set
   * @exception UnsupportedEncodingException if the JDK has no charset for its code page
   */
  public ByteEncoder(int characterSet) throws UnsupportedEncodingException
  {
    this.characterSet = characterSet;
    charset = getCharset(getCodePage(characterSet));
  }

  /**
   * Returns the code page of a JavaPOS character set.
   */
  public static int getCodePage(int characterSet)
  {
    if (characterSet == POSPrinterConst.PTR_CS_ASCII)
      return 437;
    if (characterSet == POSPrinterConst.PTR_CS_ANSI)
      return 1252;
    return characterSet;
  }

  /**
   * Returns the JavaPOS character set of a code page: its number.
   * @exception UnsupportedEncodingException if the JDK has no charset for the code page
   */
  public static int getCharacterSet(int codePage) throws UnsupportedEncodingException
  {
    getCharset(codePage);
    return codePage;
  }

  /**
   * Returns the CapCharacterSet of a character set: Kanji for code page 932, Unicode for
   * Unicode and the other double byte code pages, else ASCII.
   */
  public static int getCapCharacterSet(int characterSet)
  {
    if (getCodePage(characterSet) == 932)
      return POSPrinterConst.PTR_CCS_KANJI;
    try
    {
      if (characterSet == POSPrinterConst.PTR_CS_UNICODE || new ByteEncoder(characterSet).isDBCSCodePage())
        return POSPrinterConst.PTR_CCS_UNICODE;
    }
    catch (UnsupportedEncodingException e)
    {
    }
    return POSPrinterConst.PTR_CCS_ASCII;
  }

  public byte[] getBytes(String text)
  {
    return text.getBytes(charset);
  }

  /**
   * Returns the name of the Java encoding.
   */
  public String getEncoding()
  {
    return charset.name();
  }

  public int getCharacterSet()
  {
    return characterSet;
  }

  public int getCapCharacterSet()
  {
    return getCapCharacterSet(characterSet);
  }

  /**
   * Tells if a character may take two bytes.
   */
  public boolean isDBCSCodePage()
  {
    return charset.newEncoder().maxBytesPerChar() > 1;
  }

  /**
   * Tells if <code>b</code> is the first byte of a double byte character: alone, it decodes to
   * no character.
   */
  public boolean isDBCSLeadByte(byte b)
  {
    if (!isDBCSCodePage())
      return false;
    try
    {
      charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
        .decode(java.nio.ByteBuffer.wrap(new byte[] { b }));
      return false;
    }
    catch (CharacterCodingException e)
    {
      return true;
    }
  }

  private static Charset getCharset(int codePage) throws UnsupportedEncodingException
  {
    try
    {
      return Charset.forName("Cp" + codePage);
    }
    catch (IllegalArgumentException e)
    {
      throw new UnsupportedEncodingException("Cp" + codePage);
    }
  }

  private int characterSet;
  private Charset charset;
}
