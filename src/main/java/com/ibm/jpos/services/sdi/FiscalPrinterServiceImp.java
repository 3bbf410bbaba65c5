/*
 * Translates JavaPOS directIO calls into fiscal printer operations, and turns device data and
 * status events into DirectIOEvent and StatusUpdateEvent posts. directIO accepts only command 19
 * and picks a notify, information, read or write helper from data[0]. The shared
 * FiscalPrinterServiceState links the two directions. A write clears the write-enabled flag and
 * saves the first command byte. handleDataEventOccurred stores incoming fiscal data for later
 * reads, re-enables writes on a final status, and reports the saved byte when notification is on.
 */
package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.FiscalInformation;
import com.ibm.jpos.services.FiscalPrinterBuffer;
import com.ibm.jpos.services.FiscalPrinterServiceState;
import com.ibm.jutil.Util;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.DefaultFiscalPrinterHandle;
import com.ibm.posj.FiscalPrinterCmd;
import com.ibm.posj.FiscalPrinterInfoHelper;
import com.ibm.posj.HandleCmd;
import com.ibm.posj.HandleException;
import com.ibm.posj.SystemCmd;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.StatusEvent;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.events.StatusUpdateEvent;

public class FiscalPrinterServiceImp extends AbstractDeviceServiceImp
	implements com.ibm.jpos.services.FiscalPrinterServiceImp
{
	FiscalPrinterServiceImp( DeviceServiceAbstraction dsAbstraction )
	{
		super( dsAbstraction );
	}

	/**
	 * Any command other than 19, or any data[0] other than 2 to 5, raises JPOS_E_ILLEGAL. The
	 * object's type must also suit the sub-command, or the same code is thrown.
	 */
	public void directIO( int command, int[ ] data, Object object )
		throws JposException
	{
		if( command == 19 )
		{
			getFiscalPrinterServiceState( ).isOpenClaimEnable( );
				 
			FiscalPrinterBuffer fiscalBuffer = null;
			
			switch( data[0] )
			{
				case 5:
					if ( ! ( object instanceof Integer ) )
						throw new JposException( JposConst.JPOS_E_ILLEGAL );
					doDirectIOFiscalNotify( ( Integer )object );
					break;
				case 4:
					if ( ! ( object instanceof FiscalInformation ) )
						throw new JposException( JposConst.JPOS_E_ILLEGAL );
					doDirectIOFiscalInformation( ( FiscalInformation )object );
					break;
				// Read. A byte[] is wrapped so the stored fiscal data can be copied back into the
				// caller's array. For example, with a 64-byte array and 20 stored bytes, the first
				// 20 bytes are overwritten and the rest stay as they were. A FiscalPrinterBuffer
				// is filled directly instead.
				case 3:
					if ( ! ( ( object instanceof FiscalPrinterBuffer )
						|| ( object instanceof byte []) ) )
					{
						throw new JposException( JposConst.JPOS_E_ILLEGAL );
					}
					else if( object instanceof byte [])
					{
						// The data and length set here are replaced by doDirectIOFiscalRead; only
						// the caller's array itself is used again, as the copy target.
						fiscalBuffer = new FiscalPrinterBuffer( );
						fiscalBuffer.setData( ( byte[])object );
						fiscalBuffer.setLength( ( ( byte [])object ).length );
						doDirectIOFiscalRead( fiscalBuffer );
						// The copy length comes from the stored fiscal data. A length above the
						// caller's array length is rejected with JPOS_E_ILLEGAL.
						if( fiscalBuffer.getLength( ) > ( ( byte[])object ).length )
							throw new JposException( JposConst.JPOS_E_ILLEGAL );
						System.arraycopy( fiscalBuffer.getData( ),
							0, ( byte[])object, 0, fiscalBuffer.getLength( ) );
					}
					else if( object instanceof FiscalPrinterBuffer )
						doDirectIOFiscalRead( ( FiscalPrinterBuffer ) object );
					break;
				// Write. A byte[] is wrapped with its full array length as the length, while a
				// FiscalPrinterBuffer is passed on unchanged.
				case 2:
					if ( ! ( ( object instanceof FiscalPrinterBuffer )
						|| ( object instanceof byte [])  ) )
					{
						throw new JposException( JposConst.JPOS_E_ILLEGAL );
					}
					else if( object instanceof byte [])
					{
						fiscalBuffer = new FiscalPrinterBuffer( );
						fiscalBuffer.setData( ( byte[])object );
						fiscalBuffer.setLength( ( ( byte [])object ).length );
					}
					else
						fiscalBuffer = ( FiscalPrinterBuffer )object;

					doDirectIOFiscalWrite( fiscalBuffer );
					break;
				default:
					throw new JposException( JposConst.JPOS_E_ILLEGAL );
			}
		}
		else
			throw new JposException( JposConst.JPOS_E_ILLEGAL ); 
	}

	/**
	 * The value 7 turns notification on and 6 turns it off; any other Integer leaves the setting
	 * as it was. The flag decides whether handleDataEventOccurred posts the status and raw status
	 * events.
	 */
	private void doDirectIOFiscalNotify( Integer fiscalNotifySetting )
	{
		if( tracer.isOn( ) )
			tracer.println( "--> doDirectIOFiscalNotify()"
			+ " DirectIO.FISCAL_NOTIFY accepted. <--" );

		if( fiscalNotifySetting.intValue( ) == 7 )
			getFiscalPrinterServiceState( ).setFiscalNotify( true );
		else if( fiscalNotifySetting.intValue( ) == 6 )
			getFiscalPrinterServiceState( ).setFiscalNotify( false );
	}

	/**
	 * Refreshes the cached helper from the handle, then copies the country, version and
	 * power-interrupted flag into the caller's object. If getting the handle fails, the failure is
	 * logged under 1007 and the helper from an earlier call stays in use.
	 */
	private void doDirectIOFiscalInformation( FiscalInformation fiscalInformation )
		throws JposException
	{
		try
		{
			helper = ( ( DefaultFiscalPrinterHandle )this.getHandle( ) ).getInfoHelper( );
		} 
		catch( JposException e1 )
		{
			addLogEntry( 1007
							 , HANDLE_ERROR
							 , "FiscalPrinter" );
		}
			
		if( tracer.isOn( ) )
			tracer.println( "--> doDirectIOFiscalInformation()"
			+ " DirectIO.FISCAL_INFORMATION accepted. <--" );
			
		fiscalInformation.setCountry( helper.getCountry( ) );
		fiscalInformation.setVersion( helper.getVersion( ) );
		fiscalInformation.setPowerInterrupted( helper.isPowerInterrupted( ) );
	}

	/**
	 * Hands the caller the state buffer's own byte array, not a copy, along with the length
	 * recorded when the data arrived.
	 */
	private void doDirectIOFiscalRead( FiscalPrinterBuffer readBuffer )
	{
		if( tracer.isOn( ) )
			tracer.println( "--> doDirectIOFiscalRead()"
			+ " DirectIO.FISCAL_READ accepted. <--" );
			
		readBuffer.setData( getFiscalPrinterServiceState( ).getFiscalBuffer( ).getData( ) );
		readBuffer.setLength( getFiscalPrinterServiceState( ).getFiscalBuffer( ).getLength( ) );
	}

	/**
	 * Routes a buffer whose first byte is 0x00 to a system command chosen by its second byte. Any
	 * other buffer is submitted whole as a fiscal write command.
	 */
	private void doDirectIOFiscalWrite( FiscalPrinterBuffer writeBuffer )
		throws JposException
	{
		/*
		 * When device write is enabled and a command is submitted,
		 * then write is disabled until the command completes at 
		 * which time either an error or status event
		 * occurs and write enabled is set to true.
		 */
		if( getFiscalPrinterServiceState( ).isWriteEnabled( ) )
		{
			if( tracer.isOn( ) )
				tracer.println( "--> doDirectIOFiscalWrite()"
				+ " DirectIO.FISCAL_WRITE accepted. <--" );

			/*
			 * Save the last command submitted 
			 */
			getFiscalPrinterServiceState( ).setLastCommand( ( byte )( writeBuffer.getData( )[0]
																						  & FILTER_BYTE ) );
			getFiscalPrinterServiceState( ).setWriteEnabled( false );
			try
			{
				if( isSystemCommand( writeBuffer.getData( ) ) )
				{
					Object cmd = null;
					// At least two bytes are required, because the second byte selects which
					// system command is created.
					if( writeBuffer.getData( ).length < 2 )
						throw new JposException( JposConst.JPOS_E_ILLEGAL );
					
					if( isTestSystemCmd( writeBuffer.getData( ) ) )
						cmd = getHandle( ).getSystemCmdFactory( ).createTestRequestCmd( );
					else if( isStatusRequestCmd( writeBuffer.getData( ) ) )
						cmd = getHandle( ).getSystemCmdFactory( ).createStatusRequestCmd( );
					else if( isDeviceInfoCmd( writeBuffer.getData( ) ) )
						cmd = getHandle( ).getSystemCmdFactory( ).createDeviceInfoRequestCmd( );
					else if( isResetCmd( writeBuffer.getData( ) ) )
						cmd = getHandle( ).getSystemCmdFactory( ).createResetCmd( );
					else
						throw new JposException( JposConst.JPOS_E_ILLEGAL );

					// Whichever factory method ran, the command receives the caller's complete
					// byte array before it is submitted.
					SystemCmd newCmd = ( SystemCmd )cmd;
					newCmd.setCmdBytes( writeBuffer.getData( ) );
					getHandle( ).submit( ( HandleCmd )newCmd );
				}
				else
				{
					if( tracer.isOn( ) )
						tracer.println( "--> doDirectIOFiscalWrite()"
						+ " DirectIO.FISCAL_WRITE rejected."
						+ " JPOS_E_FAILURE thrown. <--" );
						
					FiscalPrinterCmd.Factory ff = ( ( DefaultFiscalPrinterHandle )
															  this.getHandle( ) ).getFiscalPrinterCmdFactory( );
					FiscalPrinterCmd.FiscalWriteCmd write = ff.createFiscalWriteCmd( writeBuffer.getData( ) );
					getHandle( ).submit( write );
				}
			}
			catch( HandleException he )
			{
				// A HandleException is wrapped as JPOS_E_FAILURE, keeping its message and cause; a
				// JposException is rethrown unchanged.
				getFiscalPrinterServiceState( ).setWriteEnabled( true );
				throw new JposException( JposConst.JPOS_E_FAILURE, he.getMessage( ), he );
			}
			catch( JposException je )
			{
				getFiscalPrinterServiceState( ).setWriteEnabled( true );
				throw je;
			}
			
			// The first byte is saved and writes are disabled before the submit, and writes are
			// re-enabled if it fails. The saved byte is reported later in the FISCAL_STATUS event.
		}
	}

	private boolean isResetCmd( byte[] buffer )
	{
		return ( buffer[1] == RESET_SYSTEM_CMD );
	}

	private boolean isDeviceInfoCmd( byte[] buffer )
	{
		return ( buffer[1] == DEVICE_INFO_SYSTEM_CMD );
	}

	private boolean isStatusRequestCmd( byte[] buffer )
	{
		return ( buffer[1] == STATUS_REQUEST_SYSTEM_CMD );
	}

	private boolean isTestSystemCmd( byte[] buffer )
	{
		return ( buffer[1] == TEST_SYSTEM_CMD );
	}

	/**
	 * A first byte of 0x00 marks a system command. For example, {0x00, 0x20} creates a status
	 * request, and {0x00, 0x80} creates a device info request.
	 */
	private boolean isSystemCommand( byte[] buffer )
	{
		return ( buffer[0] == CMD_BYTE );
	}

	/**
	 * Reports JPOS_E_OFFLINE when the handle is not online; otherwise it throws JPOS_E_FAILURE
	 * carrying the original exception.
	 */
	protected void handleHandleException( HandleException he )
		throws JposException
	{
		if( getHandle( ).isOnline( ) == false )
			throw new JposException( JposConst.JPOS_E_OFFLINE );
		else
			throw new JposException( JposConst.JPOS_E_FAILURE, he.getMessage( ), he );
	}

	/**
	 * Packets that fail isValidPacket are dropped without any event. For a valid packet, events
	 * are posted in this order: fiscal data availability, then final or asynchronous status, then
	 * the raw packet when notification is on.
	 */
	protected void handleDataEventOccurred( DataEvent event )
	{
	 	if( tracer.isOn( ) )
	 	 	tracer.println( "--> handleDataEventOccurred()" );
	 	if( tracer.isOn( ) )
	 	 	tracer.println( "Data Event Occurred" );

	 	try
	 	{
	 	 	helper = ( ( DefaultFiscalPrinterHandle )this.getHandle( ) ).getInfoHelper( );
	 	} 
	 	catch( JposException e1 )
	 	{
	 	 	addLogEntry( 1007
	 	 	, HANDLE_ERROR
	 	 	, "FiscalPrinter" );
	 	}

	 	if( !helper.isValidPacket( event.getData( ) ) )
	 	 	return;
		
	 	// Works on its own copy of the event bytes, so the helper calls and the raw status event
	 	// all see the same snapshot.
	 	byte[] rawData = new byte[event.getData( ).length];
	 	byte[] fiscalData = null;

	 	System.arraycopy( event.getData( ), 0, rawData, 0, event.getData( ).length );
		
	 	if( tracer.isOn( ) )
	 	 	tracer.println( "Raw Data Received: "
	 	 	+ Util.toFormatedHexString( rawData ) );

	 	EventQueueManager qm = null;
	 	try
	 	{
	 	 	qm = getEventQueueManager( );
	 	}
	 	catch( Exception e )
	 	{
	 	 	addLogEntry( 1007
	 	 	, QM_ERROR
	 	 	, "FiscalPrinter" );
	 	}

	 	if( helper.hasFiscalData( rawData ) )
	 	{
	 	 	fiscalData = helper.getFiscalData( rawData );

	 	 	// The stored bytes become what a later directIO read (sub-command 3) returns; the
	 	 	// event's value is their length.
	 	 	getFiscalPrinterServiceState( ).getFiscalBuffer( )
	 	 		.setData( fiscalData );
	 	 	getFiscalPrinterServiceState( ).getFiscalBuffer( )
	 	 		.setLength( fiscalData.length );
	 	 
	 	 	Integer length = new Integer( fiscalData.length );
	 	 	qm.postEvent( new DirectIOEvent( this, 10, 0, length ) );

	 	 	if( tracer.isOn( ) )
	 	 	 	tracer.println( "Fired DirectIO.FISCAL_DATA_AVAIL Event." );
	 	}

	 	// Both outcomes of a final status re-enable writes. A success posts event 9 only when
	 	// notification is on, while a failure always posts event 8 with the return code and error
	 	// code.
	 	if( helper.isFinalStatus( rawData ) )
	 	{
	 	 	if( helper.isSuccessfulCommand( rawData ) )
	 	 	{
	 	 	 	getFiscalPrinterServiceState( ).setWriteEnabled( true );

	 	 	 	if( getFiscalPrinterServiceState( ).isFiscalNotify( ) )
	 	 	 	{
	 	 	 	 	// The & binds before the |, so the saved signed byte becomes 0 to 255. For
	 	 	 	 	// example, -128 gives 0 | (-128 & 0xff) = 128.
	 	 	 	 	Integer lastCmdObj = new Integer( 0 
	 	 	 	 	| getFiscalPrinterServiceState( ).getLastCommand( ) & 0xff );
	 	 	 	 	qm.postEvent( new DirectIOEvent( this, 9, 0, lastCmdObj ) );

	 	 	 	 	if( tracer.isOn( ) )
	 	 	 	 	 	tracer.println( "Fired DirectIO.FISCAL_STATUS Event." );
	 	 	 	}
	 	 	}
	 	 	else
	 	 	{
	 	 	 	getFiscalPrinterServiceState( ).setWriteEnabled( true );
	 	 	 
	 	 	 	qm.postEvent( new DirectIOEvent(
	 	 	 		this
	 	 	 		, 8
	 	 	 		, helper.getReturnCode( rawData )
	 	 	 		, ( Object )new Integer( helper.getErrorCode( rawData ) ) ) );

	 	 	 	if( tracer.isOn( ) )
	 	 	 	 	tracer.println( "Fired DirectIO.FISCAL_ERROR Event."
	 	 	 	 	 	+ " Return Code: " + helper.getReturnCode( rawData )
	 	 	 	 	 	+ " Error Code: " + helper.getErrorCode( rawData ) );
	 	 	}
	 	}
	 	else if( helper.isAsynchronousStatus( rawData ) )
	 	{
	 	 	// An event is posted only when the cover state changes: 11 when it opens and 12 when
	 	 	// it closes. Repeated packets with the same cover state post nothing.
	 	 	boolean updateCover = helper.getCoverOpen( rawData );
	 	 	if( getFiscalPrinterServiceState( ).isCoverOpen( ) != updateCover )
	 	 	{
	 	 	 	getFiscalPrinterServiceState( ).setCoverOpen( updateCover );

	 	 	 	if( updateCover )
	 	 	 	{
	 	 	 	 	qm.postEvent( new StatusUpdateEvent(
	 	 	 	 		this
	 	 	 	 		, 11 ) ); 
	 	 	 	 	if( tracer.isOn( ) )
	 	 	 	 	 	tracer.println( "Fired StatusUpdateEvent. Cover Open" );
	 	 	 	}
	 	 	 	else
	 	 	 	{
	 	 	 	 	qm.postEvent( new StatusUpdateEvent(
	 	 	 	 		this
	 	 	 	 		, 12 ) );
	 	 	 	 	if( tracer.isOn( ) )
	 	 	 	 	 	tracer.println( "Fired StatusUpdateEvent. Cover OK" );
	 	 	 	}
	 	 	}

	 	 	//TODO:  Does JavaPOS report these status events?
	 	 	boolean isReceiptEmpty = helper.getRecEmpty( rawData );
	 	 	// Receipt and slip empty flags are only updated in the state; no event is posted for
	 	 	// them.
	 	 	if( getFiscalPrinterServiceState( ).getRecEmpty( ) != isReceiptEmpty )
	 	 	{
	 	 	 	getFiscalPrinterServiceState( ).setRecEmpty( isReceiptEmpty );
	 	 	}
		
	 	 	//TODO: Does JavaPOS report these status events?
	 	 	boolean isSlipCartridgeEmpty = helper.getSlpEmpty( rawData );
	 	 	if( getFiscalPrinterServiceState( ).getSlpEmpty( ) != isSlipCartridgeEmpty )
	 	 	{
	 	 	 	getFiscalPrinterServiceState( ).setSlpEmpty( isSlipCartridgeEmpty );
	 	 	}
	 	 }

	 	 /*
	 	  * Fire event if fiscal notify has been enabled.
	 	  */
	 	 if( getFiscalPrinterServiceState( ).isFiscalNotify( ) )
	 	 {
	 	 	// Sent for every valid packet while notification is on, after any other events,
	 	 	// carrying the copied raw bytes.
	 	 	qm.postEvent( new DirectIOEvent( this, 11, 0, rawData ) );
	 	 	if( tracer.isOn( ) )
	 	 		tracer.println( "Fired DirectIO.FISCAL_RAW_STATUS Event."
	 	 		+ " RawData: " + Util.toFormatedHexString( rawData ) );
	 	 }
	 	 if( tracer.isOn( ) )
	 	 	tracer.println( "<-- handleDataEventOccurred()" );
	 }

	 /**
	  * Only status code 2 is handled. It posts DirectIOEvent 12 with a null object and then
	  * re-enables writes.
	  */
	 protected void handleStatusEventOccurred( StatusEvent statusEvent )
	 {
	 	//	 We are only interested in the events shown here
	 	if( statusEvent.getStatusCode( ) != 2 )
	 	{
	 	 	return;
	 	}
	 	
	 	EventQueueManager qm = null;
	 	try
	 	{
	 	 	qm = this.getEventQueueManager( );
	 	}
	 	catch( Exception e )
	 	{
	 	 	addLogEntry( 1007
	 	 	, QM_ERROR
	 	 	, "FiscalPrinter" );
	 	}
	 	
	 	qm.postEvent( new DirectIOEvent( this, 12, 0, null ) );

	 	getFiscalPrinterServiceState( ).setWriteEnabled( true );
	 	
	 	if( tracer.isOn( ) )
	 		tracer.println( "--> handleStatusEventOccurred()"
	 		+ " Fired DirectIO.FISCAL_IPL_END_STATUS Event <--" );
	 }

	 protected FiscalPrinterServiceState getFiscalPrinterServiceState( )
	 {
	 	return ( FiscalPrinterServiceState )getDeviceServiceState( );
	 }
	 
	 /**
	  * The base class runs first, so the protocol is started or stopped only if that call does not
	  * throw.
	  */
	 public void setDeviceEnabled( boolean deviceEnabled )
	 	throws JposException
	 {
		 super.setDeviceEnabled( deviceEnabled );

		/*
		 * Start or stop the device protocol.
		 */
		if( deviceEnabled )
		{
			( ( DefaultFiscalPrinterHandle )this.getHandle( ) ).startProtocol( );
		}
		else
			( ( DefaultFiscalPrinterHandle )this.getHandle( ) ).stopProtocol( );
	 }
	 
	 /**
	  * Helper to parse returned data into useable pieces
	  */
	 private FiscalPrinterInfoHelper helper = null;

	 private Tracer tracer = TracerFactory.getInstance( ).createTracer( "FiscalPrinterServiceImp" );
	 /**
	  * Passed as the message to addLogEntry with code 1007 when the event queue manager cannot be
	  * obtained.
	  */
	 public static final String QM_ERROR = " Unable to get EventQueueManager ";
	 public static final String HANDLE_ERROR = " Unable to get Handle ";
	 
	 /**
	  * Commands sent to the device.
	  */
	 private static final byte TEST_SYSTEM_CMD = 0x0000010;
	 private static final byte STATUS_REQUEST_SYSTEM_CMD = 0x0000020;
	 private static final byte RESET_SYSTEM_CMD = 0x0000040;
	 /**
	  * 0x80 exceeds the byte range, so the cast stores -128; a second byte of 0x80 still compares
	  * equal.
	  */
	 private static final byte DEVICE_INFO_SYSTEM_CMD = ( byte )0x80;
	 /**
	  * A first byte equal to this value marks a system command.
	  */
	 private static final byte CMD_BYTE = 0x00000000;
	 /**
	  * filtered last command actually only saves last byte of first byte
	  * sent with a write on DirectIO
	  */
	 private static final byte FILTER_BYTE = ( byte )0xFF;
}
