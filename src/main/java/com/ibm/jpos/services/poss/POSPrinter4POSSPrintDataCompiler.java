package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Print data compiler for the journal, receipt and slip stations of POSPrinter4Imp, whose printer
 * prints neither rotated nor bitmaps from print data.
 */
public class POSPrinter4POSSPrintDataCompiler extends POSSPrintDataCompiler
	implements POSPrinterConst
{
	// Font chosen by the last call to getPrologueBytes().
	private PrinterFont selectedPrinterFont;

	POSPrinter4POSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException
	{
		super(serviceState);
	}

	public PrinterFont getSelectedPrinterFont()
	{
		return selectedPrinterFont;
	}

	/**
	 * Selects the station's font of exactly its line chars, else the smallest wider one.
	 */
	protected byte[] getPrologueBytes()
		throws PrintDataParseException, JposException
	{
		PrinterFont[] fonts = getPrinterFonts();
		int lineChars;
		switch (getStation())
		{
			case PTR_S_JOURNAL:
				lineChars = getServiceState().getJrnLineChars();
				break;
			case PTR_S_RECEIPT:
				lineChars = getServiceState().getRecLineChars();
				break;
			case PTR_S_SLIP:
				lineChars = getServiceState().getSlpLineChars();
				break;
			default:
				throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		int index = -1;
		for (int i = 0; i < fonts.length; ++i)
		{
			if (fonts[i].station == getStation() && fonts[i].lineChars >= lineChars
				&& (index == -1 || fonts[index].lineChars > fonts[i].lineChars))
			{
				index = i;
			}
		}
		if (index == -1)
		{
			// the fonts can't support the number of characters
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		selectedPrinterFont = fonts[index];
		ByteBuffer bb = new ByteBuffer();
		bb.append(0x1b).append(selectedPrinterFont.fontType == 2 ? ':' : ';');
		bb.append(0x1b).append('!').append(0x86);
		return bb.getBytes();
	}

	protected byte[] getNormalBytes()
	{
		return new byte[] { 0x1b, 'F', 0x1b, ';', 0x1b, '!', (byte)0x81,
			0x1b, '!', (byte)0x82, 0x1b, '!', (byte)0x83, 0x1b, '!', (byte)0x84 };
	}
}
