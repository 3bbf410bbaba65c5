package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;

/**
 * LineDisplayApa controller class.
 */
public class LineDisplayApaJapanImp extends LineDisplayApaImp {

    //-------------------------------------------------------------------------
    // constants
    //-------------------------------------------------------------------------
    /**
     * Maximum number of ROM blocks
     */
    public static final int ROM_BLOCK_MAX = 1024;
    /**
     * ROM block data size
     */
    public static final int ROM_BLOCK_SIZE = 512;
    /**
     * Model specific font file header
     */
    public static final String VFD_FONT = "IBMPosVFDFont";

    //-------------------------------------------------------------------------
    // constructors
    //-------------------------------------------------------------------------
    /**
     * Create a new instance of the LineDisplayApaJapanImp class
     *
     * @param dsa the DeviceServiceAbstraction	
     */
	protected LineDisplayApaJapanImp(DeviceServiceAbstraction dsa)
		throws JposException
	{
		super(dsa);
	}
	
    /**
     * Handles the directIO commands: 0 downloads a font file,
     * 1 writes data in raw mode.
     * @param command the direct I/O operation command number requested
     * @param data the directIO data field
     * @param object the directIO object field
     *
     * @throws JposException with the following error codes:
     *              JposConst.JPOS_E_ILLEGAL
     *              JposConst.JPOS_E_OFFLINE
     *              JposConst.JPOS_E_FAILURE
     */
    public void directIO(int command, int[] data,
                         Object object) throws JposException {
        Tracer.trace(4,
                     "LineDisplayApaImp", "directIO(" + command + ")", "Entry");

        serviceState.isOpenClaimEnable();

        switch(command) {
	    case 0:
            doDirectIODownloadFont ((String)object);
            break;
	    case 1:
            doDirectIOInRawMode ((String)object);
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        
        Tracer.trace(4,
                     "LineDisplayApaImp", "directIO()", "Exit");
    }

    /**
     * Do DirectIO with raw mode
     *
     * @param object the directIO object field
     *
     * @throws JposException with the following error codes:
     *              JposConst.JPOS_E_OFFLINE
     *              JposConst.JPOS_E_FAILURE
     */
    void doDirectIOInRawMode (String object) throws JposException {

	try
	{
	    // display mode 128 is raw data mode, 0 is normal mode
	    PosArg arg[] = {new PosArg("displayMode", 128)};
	    getPosDevice().ioctl(305, arg);
	    try
	    {
		getPosDevice().write(object);
	    } catch (PosException we)
	    {
		try
		{
		    arg[0] = new PosArg("displayMode", 0);
		    getPosDevice().ioctl(305, arg);
		} catch (PosException re)
		{}
		throw we;
	    }
	    arg[0] = new PosArg("displayMode", 0);
	    getPosDevice().ioctl(305, arg);
	} catch (PosException pe)
	{
	    if (pe.getErrorCode() == 317)
		throw new JposException(JposConst.JPOS_E_OFFLINE, 
					pe.getMessage(), pe);
	    else
		throw new JposException(JposConst.JPOS_E_FAILURE, 
					pe.getMessage(), pe);
	}
    }

    /**
     * Download the specified font data to the device
     *
     * @param object the directIO object field
     *
     * @throws JposException with the following error codes:
     *              JposConst.JPOS_E_ILLEGAL
     *              JposConst.JPOS_E_NOEXIST
     *              JposConst.JPOS_E_OFFLINE
     *              JposConst.JPOS_E_FAILURE
     */
    void doDirectIODownloadFont (String object) throws JposException {

	FileInputStream in = null;
	try
	{
	    int exceptions = 0;
	    in = new FileInputStream(object);
	    byte[] data = new byte[ROM_BLOCK_MAX * ROM_BLOCK_SIZE];
	    in.read(data);
	    if (!VFD_FONT.equals(new String(data, 0, VFD_FONT.length())))
		throw new JposException(JposConst.JPOS_E_ILLEGAL);

	    PosArg arg[] = {new PosArg("displayMode", 128)};
	    getPosDevice().ioctl(305, arg);
	    getPosDevice().write("\u00a1\u0002");
	    getPosDevice().write("\u00a9\0");

	    byte[] romData = new byte[ROM_BLOCK_SIZE + 3];
	    romData[0] = (byte)0xa8;
	    // number of blocks is stored big-endian at offset 250 of the font file
	    int numberOfBlock = 
		(data[250] << 8 | (data[251] & 0xff));
	    for (int blockaddr = 0; blockaddr < numberOfBlock; blockaddr++)
	    {
		int blockOffset = blockaddr << 9;
		romData[1] = (byte)(blockaddr >> 8);
		romData[2] = (byte)blockaddr;
		for (int i = 0; i < ROM_BLOCK_SIZE; i++)
		    romData[i + 3] = data[blockOffset+i];
		getPosDevice().write(romData, romData.length);
	    }
	    getPosDevice().write("\0@");

	    arg[0] = new PosArg("displayMode", 0);
	    getPosDevice().ioctl(305, arg);
	} catch (FileNotFoundException fe)
	{
	    throw new JposException(JposConst.JPOS_E_NOEXIST);
	} catch (IOException ie)
	{
	    throw new JposException(JposConst.JPOS_E_ILLEGAL);
	} catch (PosException pe)
	{
	    try
	    {
		getPosDevice().ioctl(305, new PosArg[] {new PosArg("displayMode", 0)});
	    } catch (PosException re)
	    {}
	    if (pe.getErrorCode() == 317)
		throw new JposException(JposConst.JPOS_E_OFFLINE, 
					pe.getMessage(), pe);
	    else
		throw new JposException(JposConst.JPOS_E_FAILURE, 
					pe.getMessage(), pe);
	} finally
	{
	    if (in != null)
	    {
		try
		{
		    in.close();
		} catch (IOException ie)
		{}
	    }
	}
    }
}
