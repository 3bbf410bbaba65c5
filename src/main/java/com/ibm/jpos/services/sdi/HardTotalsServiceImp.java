/*
 * Implements JavaPOS hard totals operations on a RAM device taken from the handle, mapping its
 * runtime exceptions to JposException codes. Claims work at two levels: the whole device is
 * claimed under this instance's serviceId, and each file this instance claims is kept in
 * claimedFiles. Claiming a first file also claims the device, and releasing the last tracked file
 * releases it. Release and close drop every claim, and transaction and validation calls always
 * throw JPOS_E_ILLEGAL.
 */
package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.HardTotalsServiceState;
import com.ibm.posj.HardTotalsHandle;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.ram.RamDevice;
import com.ibm.posj.ram.RamFile;

import java.util.Iterator;
import java.util.LinkedList;

import jpos.JposConst;
import jpos.JposException;

public class HardTotalsServiceImp extends AbstractDeviceServiceImp
	implements com.ibm.jpos.services.HardTotalsServiceImp
{
	HardTotalsServiceImp( DeviceServiceAbstraction dsa )
	{
		super( dsa );
		// The toString value of this instance becomes the owner id that is compared with
		// getClaimOwner for device claims.
		serviceId = this.toString( );
	}

	/**
	 * When enabled and already holding files, this re-claims the device under the same id.
	 * Otherwise any claimed file on the device blocks the claim with JPOS_E_TIMEOUT.
	 */
	public void claim( int timeout )
		throws JposException
	{
		/*
		 * if this service already holds claimed files then just claim again.
		 * otherwise, if files are claimed by another instance,
		 * we have to throw an exception.
		 */

		if( getState( ).getDeviceEnabled( ) && areClaimedFilesByMe( ) )
		{
			getRamDevice( ).claimRamDevice( getServiceId( ) );
			return ;
		}

		if( getRamDevice( ).getNumberOfClaimedFiles( ) != 0 )
			throw new JposException(
				JposConst.JPOS_E_TIMEOUT
				, "There are files claimed by another instance" );
		else
			getRamDevice( ).claimRamDevice( getServiceId( ) );
	}

	public void getPersistentFile( )
	{}

	/**
	 * Copies the device's user size, free data size and file count into the service state.
	 */
	public void setTotalsSize( )
		throws JposException
	{
		getState( ).setTotalsSize( getRamDevice( ).getUserSize( ) );
		getState( ).setFreeData( getRamDevice( ).getFreeDataSize( ) );
		getState( ).setNumberOfFiles( getRamDevice( ).getNumberOfFiles( ) );
	}

	public void beginTrans( )
		throws JposException
	{
		throw new JposException( JposConst.JPOS_E_ILLEGAL );
	}

	/**
	 * Fails with JPOS_E_TIMEOUT when the device is claimed under a different owner id. Otherwise
	 * it claims the file, records it, and claims the device if it is not yet claimed. A false
	 * result from claimFile also gives JPOS_E_TIMEOUT.
	 */
	public void claimFile( int hTotalsFile, int timeout )
		throws JposException
	{
		if( getRamDevice( ).isClaimedRamDevice( )
			&& !getRamDevice( ).getClaimOwner( ).equals( getServiceId( ) ) )
		{
			throw new JposException(
				JposConst.JPOS_E_TIMEOUT, "Another service has claimed the Hard Totals" );
		}

		try
		{
			boolean claimed = getRamDevice( ).claimFile( hTotalsFile, timeout );
			if( claimed == false )
			{
				throw new JposException( JposConst.JPOS_E_TIMEOUT );
			}

			addToClaimedFiles( hTotalsFile );

			if( getRamDevice( ).isClaimedRamDevice( ) == false )
				getRamDevice( ).claimRamDevice( getServiceId( ) );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_ILLEGAL, iae.getMessage( ) );
		}
	}

	public void commitTrans( )
		throws JposException
	{
		throw new JposException( JposConst.JPOS_E_ILLEGAL );
	}

	/**
	 * The new handle is returned in hTotalsFile[0]. Device exceptions map to JposException codes:
	 * IllegalArgument to ILLEGAL, IllegalAccess to FAILURE, UnsupportedOperation to EXISTS, and
	 * IllegalState to EXTENDED with 201.
	 */
	public void create(
		String fileName
		, int[] hTotalsFile
		, int size
		, boolean errorDetection )
		throws JposException
	{
		try
		{
			// With the single-file capability only the empty name is accepted. The JposException
			// thrown here is not one of the caught types, so it reaches the caller as is.
			if( getState( ).getCapSingleFile( ) && !fileName.equals( "" ) )
			{
				throw new JposException( JposConst.JPOS_E_ILLEGAL );
			}

			int handle = getRamDevice( ).createFile( fileName, size, errorDetection );
			hTotalsFile[0] = handle; //set output data.
		}
		catch( IllegalArgumentException iarge )
		{
			throw new JposException( JposConst.JPOS_E_ILLEGAL, iarge.getMessage( ) );
		}
		catch( IllegalAccessException iacce )
		{
			throw new JposException( JposConst.JPOS_E_FAILURE, iacce.getMessage( ) );
		}
		catch( UnsupportedOperationException uoe )
		{
			throw new JposException( JposConst.JPOS_E_EXISTS, uoe.getMessage( ) );
		}
		catch( IllegalStateException ise )
		{
			throw new JposException(
				JposConst.JPOS_E_EXTENDED, 201 );
		}
	}

	public void delete( String fileName )
		throws JposException
	{
		try
		{
			int handle = getRamDevice( ).getHandleByName( fileName );

			// Drops the file from this instance's list before deleting it, so the list never keeps
			// a deleted file. An unknown name gives JPOS_E_NOEXIST.
			removeFromClaimedFiles( handle );
			getRamDevice( ).deleteFile( handle );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_NOEXIST, iae.getMessage( ) );
		}
	}

	public void find( String fileName, int[] pHTotalsFile, int[] pSize )
		throws JposException
	{
		try
		{
			int handle = getRamDevice( ).getHandleByName( fileName );

			RamFile file = getRamDevice( ).getFile( handle );
			int size = file.getSize( );

			pHTotalsFile[0] = handle;
			pSize[0] = size;
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_NOEXIST, iae.getMessage( ) );
		}
	}

	/**
	 * An index the device rejects gives JPOS_E_ILLEGAL, unlike the name lookups, which give
	 * JPOS_E_NOEXIST.
	 */
	public void findByIndex( int index, String[] pFileName )
		throws JposException
	{
		try
		{
			int handle = getRamDevice( ).getHandleByIndex( index );

			RamFile file = getRamDevice( ).getFile( handle );

			pFileName[0] = file.getName( );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_ILLEGAL, iae.getMessage( ) );
		}
	}

	public void read( int hTotalsFile, byte[] data, int offset, int count )
		throws JposException
	{
		try
		{
			getRamDevice( ).read( hTotalsFile, data, offset, count );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_ILLEGAL, iae.getMessage( ) );
		}
	}

	public void recalculateValidationData( int hTotalsFile )
		throws JposException
	{
		throw new JposException( JposConst.JPOS_E_ILLEGAL );
	}

	/**
	 * The device claim is released only once no tracked files remain. With two files claimed,
	 * releasing one keeps the device claimed.
	 */
	public void releaseFile( int hTotalsFile )
		throws JposException
	{
		try
		{
			getRamDevice( ).release( hTotalsFile );
			removeFromClaimedFiles( hTotalsFile );
			
			if( areClaimedFilesByMe( ) == false )
				getRamDevice( ).releaseRamDevice( );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_ILLEGAL, iae.getMessage( ) );
		}
	}

	public void rename( int hTotalsFile, String fileName )
		throws JposException
	{
		try
		{
			if( getState( ).getCapSingleFile( ) )
			{
				throw new JposException( JposConst.JPOS_E_ILLEGAL );
			}

			getRamDevice( ).rename( hTotalsFile, fileName );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_ILLEGAL, iae.getMessage( ) );
		}
		catch( UnsupportedOperationException uoe )
		{
			throw new JposException( JposConst.JPOS_E_EXISTS, uoe.getMessage( ) );
		}
	}

	public void rollback( )
		throws JposException
	{
		throw new JposException( JposConst.JPOS_E_ILLEGAL );
	}

	public void setAll( int hTotalsFile, byte value )
		throws JposException
	{
		try
		{
			getRamDevice( ).setAll( hTotalsFile, value );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_ILLEGAL, iae.getMessage( ) );
		}
	}

	public void validateData( int hTotalsFile )
		throws JposException
	{
		throw new JposException( JposConst.JPOS_E_ILLEGAL );
	}

	public void write( int hTotalsFile, byte[] data, int offset, int count )
		throws JposException
	{
		try
		{
			getRamDevice( ).write( hTotalsFile, data, offset, count );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_ILLEGAL, iae.getMessage( ) );
		}
	}


	/**
	 * A handle of HARDTOTALS_HANDLE_NOT_SET means the file is found by name, and an unknown name
	 * then gives JPOS_E_NOEXIST. A file counts as claimed by another only if it is claimed and
	 * absent from claimedFiles.
	 */
	public boolean fileClaimedByOther( int handle, String name )
		throws JposException
	{
		boolean claimedByOther = false;
		try
		{
			if( handle == HARDTOTALS_HANDLE_NOT_SET )
				handle = getTheHandleByName( name );

			/*
			 * If file isn't claimed or services own it, return false, otherwise return claimed.
			 */
			RamFile file = getRamDevice( ).getFile( handle );
			claimedByOther = file.isClaimed( ) && !fileClaimedByMe( file );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_ILLEGAL, iae.getMessage( ) );
		}

		return claimedByOther;
	}

	/**
	 * Any JposException or UnsupportedOperationException, including a failure to reach the RAM
	 * device, makes the result false.
	 */
	public boolean preCheckHealthInternal( )
	{
		boolean healthOK = true;

		try
		{
			getRamDevice( ).checkStatus( );
		}
		catch( UnsupportedOperationException uoe )
		{
			healthOK = false;
		}
		catch( JposException je )
		{
			healthOK = false;
		}
		
		return healthOK;
	}

	public int getTheHandleByName( String name )
		throws JposException
	{
		try
		{
			return getRamDevice( ).getHandleByName( name );
		}
		catch( IllegalArgumentException iae )
		{
			throw new JposException( JposConst.JPOS_E_NOEXIST, iae.getMessage( ) );
		}
	}
	
	protected String getServiceId( )
	{
		return serviceId;
	}

	protected void preRelease( )
		throws JposException
	{
		releaseClaimedFiles( );
	}

	protected void preClose( )
		throws JposException
	{
		releaseClaimedFiles( );
	}

	/**
	 * The device is released only when it is claimed under this instance's id. Each tracked file
	 * is then released through its RamFile, and the list is emptied.
	 */
	protected void releaseClaimedFiles( )
		throws JposException
	{
		if( getRamDevice( ).getClaimOwner( ).equals( getServiceId( ) ) )
		{
			getRamDevice( ).releaseRamDevice( );
		}
		
		/*
		 * Release all the files this service has claimed
		 */
		Iterator i = getClaimedFiles( );
		while( i.hasNext( ) )
		{
			RamFile ramFile = ( RamFile )i.next( );
			ramFile.release( );
		}
		claimedFiles.clear( );
	}

	private HardTotalsServiceState getState( )
	{
		return ( HardTotalsServiceState )getDeviceServiceState( );
	}

	private RamDevice getRamDevice( )
		throws JposException
	{
		return ( ( HardTotalsHandle )getHandle( ) ).getRamDevice( );
	}

	private void addToClaimedFiles( int handle )
		throws JposException
	{
		claimedFiles.add( getRamDevice( ).getFile( handle ) );
	}

	private Iterator getClaimedFiles( )
		throws JposException
	{
		return claimedFiles.iterator( );
	}

	/**
	 * The only test is whether the list is non-empty.
	 */
	private boolean areClaimedFilesByMe( )
	{
		return !claimedFiles.isEmpty( );
	}

	/**
	 * Removes the file only if it is tracked, so releasing or deleting a file this instance never
	 * claimed leaves the list unchanged.
	 */
	private void removeFromClaimedFiles( int handle )
		throws JposException
	{
		RamFile file = getRamDevice( ).getFile( handle );
		if( fileClaimedByMe( file ) )
			claimedFiles.remove( file );
	}

	private boolean fileClaimedByMe( RamFile file )
		throws JposException
	{
		return claimedFiles.contains( file );
	}

	private boolean fileClaimedByMe( int handle )
		throws JposException
	{
		return fileClaimedByMe( getRamDevice( ).getFile( handle ) );
	}

	/**
	 * Status code 1 refreshes the size fields in the state; a failure during the refresh is
	 * ignored.
	 */
	protected void handleStatusEventOccurred( StatusEvent statusEvent )
	{
		if( statusEvent.getStatusCode( ) == 1 )
		{
			//Update Hard Totals State
			try
			{
				setTotalsSize( );
			}
			catch( JposException jp )
			{}
		}
	}

	/**
	 * Holds RamFile objects; contains and remove rely on their equals.
	 */
	private LinkedList claimedFiles = new LinkedList( );
	private String serviceId = "";

	/**
	 * Tells fileClaimedByOther to look the file up by name instead of by handle.
	 */
	public static final int HARDTOTALS_HANDLE_NOT_SET = -1;
}
