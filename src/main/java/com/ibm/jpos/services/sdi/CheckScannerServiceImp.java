package com.ibm.jpos.services.sdi;

import com.ibm.jpos.services.CheckScannerServiceState;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jutil.Util;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.CheckScannerCmd;
import com.ibm.posj.CheckScannerHandle;
import com.ibm.posj.HandleCmd;
import com.ibm.posj.HandleException;
import com.ibm.posj.bus.CheckScannerHandleImp;
import com.ibm.posj.event.CheckScannerDataEvent;
import com.ibm.posj.event.CheckScannerStatusEvent;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.OfflineEvent;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.util.ByteBuffer;
import com.ibm.posj.util.PosjUtil;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;

public class CheckScannerServiceImp extends AbstractDeviceServiceImp implements
		com.ibm.jpos.services.CheckScannerServiceImp {
	/**
	 * CheckScannerServiceImpl delivers the service implementation for the JPOS
	 * CheckScanner device
	 * 
	 */
	/**
	 * Creates the service using the abstraction
	 * 
	 * @param dsa
	 *            The <code>DeviceServiceAbstraction</code> object to use.
	 */
	CheckScannerServiceImp(DeviceServiceAbstraction dsa) {
		super(dsa);
	}
	
	public void setAutoDisable(boolean autoDisable) throws JposException
	{
	}
	
	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException
	{
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.CheckScannerServiceImp#setFileID(java.lang.String)
	 */
	public void setFileID(String fileID) throws JposException {
		// The image file ID is not supported.
		throw new JposException(JposConst.JPOS_E_ILLEGAL,
				"File ID is not supported.");
	}
	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.CheckScannerServiceImp#setImageTagData(java.lang.String)
	 */
	public void setImageTagData(String imageTagData) throws JposException {
		if (imageTagData.length() > 32) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"The ImageTagData exceeds the maximum number permitted (32).");
		}
	}
	/* (non-Javadoc)
	 * @see com.ibm.jpos.services.CheckScannerServiceImp#setMapMode(int)
	 */
	public void setMapMode(int mapMode) throws JposException {
		// Only map mode 3 is supported
		if (mapMode != 3) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}
	/**
	 * This method updates the remaining images estimate based on the remaining
	 * memory available to scan.
	 */
	public void updateRemainingImagesEstimate() throws JposException {
		// With no stored images the estimate is based upon the total memory
		// size and the average size of an image in the current format.
		if (getImageMemory().getImagesNumber() == 0) {
			int imgFactor = 0;

			if (getState().getImageFormat() == 4) {
				imgFactor = CheckScannerServiceImp.ENTIRE_IMG_AVG_JPEG;
			} else if (getState().getImageFormat() == 2) {
				imgFactor = CheckScannerServiceImp.ENTIRE_IMG_AVG_TIFF;
			} else if (getState().getImageFormat() == 1) {
				imgFactor = CheckScannerServiceImp.ENTIRE_IMG_AVG_NATIVE;
			} else if (getState().getImageFormat() == 3) {
				imgFactor = CheckScannerServiceImp.ENTIRE_IMG_AVG_BMP;
			}
			synchronized (getState()) {
				getState().setRemainingImagesEstimate(
						(int) getImageMemory().getTotalSize() / imgFactor);
			}
		} else {
			// Otherwise the estimate reported by the image memory is used
			updateMemoryProperties();
		}
	}
	// ///////////////////////////////////////////
	// Device implementation methods
	// ///////////////////////////////////////////
	/**
	 * Post open hook
	 */
	protected void postOpen(String logicalName) throws JposException {
		updateMemoryProperties();
	}
	/**
	 * Pre close hook
	 */
	protected void preClose() throws JposException {
		releaseBegins();
	}
	/**
	 * Pre release hook
	 */
	protected void preRelease() throws JposException {
		releaseBegins();
	}
	/**
	 * Deals with changing the device enabled.
	 */
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		super.setDeviceEnabled(deviceEnabled);
		// Disabling drops pending insertion and removal modes, so a later end call throws
		// JPOS_E_ILLEGAL.
		if (!deviceEnabled)
			releaseBegins();
	}
	/**
	 * Closes pending begin methods
	 */
	protected void releaseBegins() {
		isInsertMode = false;
		isRemoveMode = false;
	}
	// //////////////////////////
	// Check Scanner methods
	// //////////////////////////
	/**
	 * Specifies whether or not to empty the input buffer from the scanner.
	 */
	public void clearInput() throws JposException {
		// There is no input buffer to be emptied, so this returns at once.
	}
	/**
	 * This begins insertion of a document.
	 */
	public void beginInsertion(int timeout) throws JposException {
		// The document is awaited first, then the begin command is sent. The method gives
		// registration up to 1 s but does not check it; endInsertion throws 201 when the document
		// is not registered.
		isInsertMode = true;
		checkCoverOpen();
		checkDocInserted(timeout);
		submitCmd(getCheckScannerCmdFactory().createBeginInsertionCmd());
		synchronized (docRegistrationLock) {
			try {
				docRegistrationLock.wait(1000L);
			} catch (InterruptedException ie) {
			}
		}
	}
	/**
	 * Ends the insertion of a document.
	 */
	public void endInsertion() throws JposException {
		if (!isInsertMode) {
			isInsertMode = false;
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		isInsertMode = false;
		checkCoverOpen();
		if (!getHandleState().isDocRegistered()) {
			throw new JposException(JposConst.JPOS_E_EXTENDED, 201);
		}
		// Selecting the image format
		byte imgFormat = convertCompressionFormat(getState().getImageFormat());
		// The initial 0xFF matches no converted format, so the first endInsertion always selects
		// the format. Later ones resend it only when ImageFormat changed.
		if (lastImgFormatUsed != imgFormat) {
			submitCmd(getCheckScannerCmdFactory().createSelCompressionFormatCmd(
					imgFormat));
			lastImgFormatUsed = imgFormat;
		}
		// Start scanning
		if (getState().getCapConcurrentMICR()
				& getState().getConcurrentMICR()) {
			submitCmd(getCheckScannerCmdFactory().createStartScanCmd(true));
		} else {
			submitCmd(getCheckScannerCmdFactory().createStartScanCmd(false));
		}

		synchronized (scanCompleteLock) {
			try {
				scanCompleteLock.wait(1000L);
			} catch (InterruptedException ie) {
			}
		}
	}
	/**
	 * It starts removing.
	 */
	public void beginRemoval(int timeout) throws JposException {
		isInsertMode = false;
		isRemoveMode = true;
		checkCoverOpen();
		// With no document inserted or registered there is nothing to remove. The call returns
		// with remove mode set, so endRemoval succeeds.
		if (!getHandleState().isDocInserted()
				&& !getHandleState().isDocRegistered()) {
			return;
		}

		// An inserted but unregistered document is registered first. Timeout 0 does not throw here
		// because checkDocInserted returns at once for an inserted document.
		if (!getHandleState().isDocRegistered()) {
			beginInsertion(0);
		}

		submitCmd(getCheckScannerCmdFactory().createBeginRemovalCmd());
		checkDocRemoved(timeout);
	}
	/**
	 * Ends removal.
	 */
	public void endRemoval() throws JposException {
		if (!isRemoveMode) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		isRemoveMode = false;
		checkCoverOpen();
		// Extended code 202 signals that the document is still registered.
		if (getHandleState().isDocRegistered()) {
			/*
			 * The document is still in the device, so the document has not
			 * been removed yet
			 */
			throw new JposException(JposConst.JPOS_E_EXTENDED, 202);
		}
	}
	/**
	 * This method clears the scanner image memory or the scanner image buffer.
	 */
	public void clearImage(int by) throws JposException {
		// The erase command is sent only when images are stored.
		if (getCheckScannerHandle().getImageMemory().getImagesNumber() != 0) {
			submitCmd(getCheckScannerCmdFactory().createEraseImagesCmd());
		}
		updateMemoryProperties();
		// Runs after updateMemoryProperties so that, once memory is empty, the format-based
		// estimate replaces the one from the image memory.
		updateRemainingImagesEstimate();
	}
	/**
	 * Specifies the dimensions of a crop area, or region within the source
	 * scanned image at the specified index.
	 */
	public void defineCropArea(int cropAreaID, int x, int y, int cx, int cy)
			throws JposException {
		return;
	}
	/**
	 * This method retrieves an image from the scanner into a data buffer within
	 * the application.
	 */
	public void retrieveImage(int cropAreaID) throws JposException {
		if (cropAreaID != -1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL, "Unsupported Crop Area.");
		}
		checkScannedImage();
		// Emptied first so data from an earlier image is not appended to.
		imageBuffer.clean();
		short loc = 0;
		int offset = 0;
		int nBytes = 0;
		// A zero-byte request from location 0 asks only for the header. Its size then drives the
		// full transfer.
		submitCmd(getCheckScannerCmdFactory().createGetScannedImgCmd(loc,
				offset, (short) nBytes));
		CheckScannerHandle.ImageHeader imgHeader = waitAndGetHeader();
		nBytes = imgHeader.getSize();
		getAllImage(loc, offset, nBytes);
	}
	/**
	 * This method transfers the specified image data to the image data file in
	 * scanner memory.
	 */
	public void retrieveMemory(int by) throws JposException {
		if (by != 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		if (!getImageMemory().existImageHeaderByUserLoc(
				(short) getState().getFileIndex())) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"The image data file could not be located");
		}
		imageBuffer.clean();
		CheckScannerHandle.ImageHeader ih = getImageMemory()
				.getImageByUserLocation((short) getState().getFileIndex());
		short loc = ih.getImageLocation();
		int offset = 0;
		int nBytes = ih.getSize();

		getAllImage(loc, offset, nBytes);
		// After this call storeImage and retrieveImage need a new scan.
		isImageScanned = false;
	}
	/**
	 * Starts storing the image.
	 */
	public void storeImage(int cropAreaId) throws JposException {
		checkScannedImage();
		if (getImageMemory().existImageHeaderByUserLoc(
				getState().getFileIndex())) {
			throw new JposException(JposConst.JPOS_E_EXISTS);
		}
		byte method = 0;
		int topLeftCorner = 0;
		int offset = 0;
		// Tag data is the file index as hex, left-padded to 8 digits, followed by ImageTagData.
		// Example: index 26 with tag "AB" gives "0000001aAB".
		StringBuffer tagData = new StringBuffer(Integer.toHexString(getState()
				.getFileIndex()));
		while (tagData.length() < 8) {
			tagData.insert(0, "0");
		}
		tagData.append(getState().getImageTagData());
		if (cropAreaId == -1) {
			method = 0;
			offset = PosjUtil.convertTo(lastDocWidth, lastDocHeight);
		} else {
			int[] cropArea = getState().getCropAreas().getCropArea(cropAreaId);
			customizeCropArea(cropArea);
			topLeftCorner = PosjUtil.convertTo((short) cropArea[0],
					(short) cropArea[1]);
			offset = PosjUtil.convertTo((short) cropArea[2],
					(short) cropArea[3]);
		}
		submitCmd(getCheckScannerCmdFactory().createStoreScannedImgCmd(method,
				topLeftCorner, offset, tagData.toString()));
		// The new image's header is requested by location imagesNumber + 1. The count is read
		// after the store command has completed.
		short fileId = (short) (getCheckScannerHandle().getImageMemory()
				.getImagesNumber() + 1);
		submitCmd(getCheckScannerCmdFactory().createGetScannedImgCmd(fileId, 0, (short)0));
		synchronized (imgHeaderLock) {
			try {
				imgHeaderLock.wait(1000L);
			} catch (InterruptedException ie) {
			}
		}
		updateMemoryProperties();
	}
	/**
	 * Specifies communication with the Check Scanner by utilizing direct
	 * input/output functionality not provided by this method. This
	 * functionality is accessed by sending data to or from application
	 * specified variables.
	 */
	public void directIO(int command, int[] data, Object object)
			throws JposException {
		checkOnline();
		getState().isClaim();
		getState().isEnable();

		switch (command) {
		case 0: // Calibrate the Scanner

			submitCmd(getCheckScannerCmdFactory().createScannerCalibCmd());
			break;
		case 1: // Print an image
			checkDirectIOArgs(data);
			directIoPrintImage(data);
			break;
		default:
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"Illegal directIO command received");
		}
	}
	/**
	 * Prints the image.
	 */
	protected void directIoPrintImage(int[] data) throws JposException {
		short location = 0;
		int topLeftCorner = 0;
		int offset = 0;
		short scale = 0;
		boolean rotate = false;

		// -1 prints the last scan from location 0 at its full size. Otherwise checkDirectIOArgs
		// has allowed only 2, which prints the stored image at FileIndex.
		if (data[0] == -1) {
			offset = PosjUtil.convertTo(lastDocWidth, lastDocHeight);
		} else {
			CheckScannerHandle.ImageHeader ih = getImageMemory()
					.getImageByUserLocation((short) getState().getFileIndex());
			location = ih.getImageLocation();
			offset = PosjUtil.convertTo(ih.getImageWidth(), ih.getImageHeight());
		}
		if (data[1] != -1) {
			int[] cropArea = getState().getCropAreas().getCropArea(data[1]);
			customizeCropArea(cropArea);
			topLeftCorner = PosjUtil.convertTo((short) cropArea[0],
					(short) cropArea[1]);
			offset = PosjUtil.convertTo((short) cropArea[2],
					(short) cropArea[3]);
		}
		// Scale is rebuilt from two bytes. Example: data[2] = 1 and data[3] = 0x2C give 0x012C =
		// 300.
		scale = (short) (data[2] << 8); // MSByte
		scale |= (short) data[3]; // LSByte
		// checkDirectIOArgs admits only 0 and 1. A value of 1 prints unrotated and 0 prints
		// rotated.
		if (data[4] == 1) {
			rotate = false;
		} else {
			rotate = true;
		}
		submitCmd(getCheckScannerCmdFactory().createPrintScannedImgCmd(
				location, topLeftCorner, offset, scale, rotate));
	}
	/**
	 * Divides the crop area values by ten, replaces a size of -1 with the last
	 * document size and checks that the origin lies within the scanned image.
	 */
	protected void customizeCropArea(int[] cropArea) throws JposException {
		// Crop values are tenfold the handle units, the reverse of the multiplication in
		// prepareToFire. Example: x = 250 becomes 25.
		cropArea[0] /= 10; // x
		cropArea[1] /= 10;// y
		if (cropArea[2] != -1) {
			cropArea[2] /= 10; // cx
		}
		if (cropArea[3] != -1) {
			cropArea[3] /= 10; // cy
		}
		// The origin is checked against the last scan before -1 sizes are replaced with the full
		// document size.
		if (cropArea[0] > lastDocWidth || cropArea[1] > lastDocHeight) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"The x or y coordinate of the Crop Area is larger than the scanned one");
		}
		if (cropArea[2] == -1) {
			cropArea[2] = lastDocWidth;
		}
		if (cropArea[3] == -1) {
			cropArea[3] = lastDocHeight;
		}
	}
	/**
	 * Checks if the argument has correct values.
	 * 
	 * @param d
	 *            the data to check.
	 * @throws JposException
	 *             if it has a incorrect or invalid array length.
	 */
	protected void checkDirectIOArgs(int[] d) throws JposException {
		// Five elements are read: source, crop area, scale high byte, scale low byte and rotation.
		if (d == null || d.length < 5) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		if (d[0] != -1
				&& d[0] != 2) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		if (d[0] == 2
				&& !getImageMemory().existImageHeaderByUserLoc(
						(short) getState().getFileIndex())) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		if (d[1] != -1
				&& !getState().getCropAreas().containsKey(d[1])) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		if (d[4] != 1 && d[4] != 0) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}
	// ///////////////////////////////////////////
	// Extended methods
	// ///////////////////////////////////////////
	protected CheckScannerHandle.ImageMemory getImageMemory()
			throws JposException {
		return getCheckScannerHandle().getImageMemory();
	}
	/**
	 * Wakes every waiter so blocked begin and end calls return. The callers then run checkOnline
	 * and report the device offline.
	 */
	protected void handleOfflineEventOccurred(OfflineEvent offlineEvent) {
		super.handleOfflineEventOccurred(offlineEvent);

		synchronized (docInsertedLock) {
			docInsertedLock.notifyAll();
		}
		synchronized (docRemovedLock) {
			docRemovedLock.notifyAll();
		}
		synchronized (scanCompleteLock) {
			scanCompleteLock.notifyAll();
		}
		synchronized (docRegistrationLock) {
			docRegistrationLock.notifyAll();
		}
		eventReceived = true;
		synchronized (imageDataLock) {
			imageDataLock.notifyAll();
		}
	}
	protected void submitCmd(HandleCmd cmd) throws JposException {
		try {
			handle.submit(cmd);
			cmd.waitUntilCompleted(10000L);
			// Only error code 0x0a gets its own extended code (203). Every other device error
			// becomes JPOS_E_FAILURE, and the command is recycled only when it succeeded.
			if (cmd.getResult().isInError()) {
				if (tracer.isOn()) {
					traceNormal(new StringBuffer("--> submitCmd() : ").append(
							"cmd.getResult().getErrorCode() :").append(
							cmd.getResult().getErrorCode()).append("<--")
							.toString());
				}
				if (cmd.getResult().getErrorCode() == 0x0a) {
					throw new JposException(JposConst.JPOS_E_EXTENDED, 203);
				}
				throw new JposException(
						JposConst.JPOS_E_FAILURE,
						new StringBuffer("Error when sending command :").append(
								cmd.getResult().getErrorCode()).toString());
			}
			cmd.recycle();
		} catch (HandleException he) {
			addLogEntry(1006,
					CheckScannerServiceImp.ERROR_SENDING_CMD, "CheckScanner");
			handleHandleException(he);
		} catch (JposException je) {
			throw je;
		} catch (Exception e) {
			if (tracer.isOn()) {
				tracer.print(e);
			}
			addLogEntry(1006,
					CheckScannerServiceImp.ERROR_SENDING_CMD, "CheckScanner");
			throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(),
					e);
		}
	}
	protected void handleDataEventOccurred(DataEvent event) {
		CheckScannerDataEvent csEvent = (CheckScannerDataEvent) event;
		try {
			// Code 8 carries an image header rather than image data
			if (csEvent.getDataEventCode() == 8) {
				if (csEvent.getFileLocation() == 0) {
					updateImageHeader(csEvent);
				}
				synchronized (imgHeaderLock) {
					imgHeaderLock.notifyAll();
				}
			} else {
				processDataEvent(csEvent);
			}
		} catch (JposException je) {
			addLogEntry(1013,
					CheckScannerServiceImp.ERROR_PROCESSING_DATA,
					"CheckScanner");
			try {
				JposEvent evt = createErrorEvent();
				getEventQueueManager().postEvent(evt);
			} catch (JposException e) {
				addLogEntry(1007, CheckScannerServiceImp.POST_ERROR,
						"CheckScanner");
			}
			eventReceived = true;
			synchronized (imageDataLock) {
				imageDataLock.notifyAll();
			}
		}
	}
	/**
	 * Processes the image by getting it from the scanner and posting a
	 * DataEvent.
	 */
	protected void processDataEvent(CheckScannerDataEvent csEvent) throws JposException {
		if (tracer.isOn()) {
			traceNormal("-->processDataEvent");
		}
		waitingForData = true;
		
		int dHeight = 0;
		int dWidth = 0;
		int fileIndex = 0;
		String tagData = "";
		// Location 0 is the scan buffer. Its sizes come from the last header, and it has no file
		// index or tag data.
		if (csEvent.getFileLocation() == 0) {
			dHeight = getImageHeader().getImageHeight();
			dWidth = getImageHeader().getImageWidth();
		} else {
			CheckScannerHandle.ImageHeader ih = getImageMemory().getImage(
					csEvent.getFileLocation());
			dHeight = ih.getImageHeight();
			dWidth = ih.getImageWidth();
			fileIndex = ih.getUserImageLocation();
			tagData = ih.getTagData();
		}
		imageBuffer.append(csEvent.getData());
		// The DataEvent is posted only once the accumulated bytes equal the size given to
		// getAllImage. Until then each chunk just appends to the buffer and wakes the waiting
		// loop.
		if (imageTotalSize == imageBuffer.getByteCount()) {
			waitingForData = false;
		}
		if (tracer.isOn()) {
			traceNormal(new StringBuffer("imageBuffer.getByteCount() ").append(
					Util.toHexString(imageBuffer.getByteCount())).append(
					", imageTotalSize : ").append(
					Util.toHexString(imageTotalSize)).toString());
		}
		if (!waitingForData) {
			synchronized (getState()) {
				// After each complete image the device disables itself when AutoDisable is set,
				// and DataEventEnabled is always cleared.
				if (getState().getAutoDisable()) {
					setDeviceEnabled(false);
					getState().setDeviceEnabled(false);
				}
				getState().setDataEventEnabled(false);
			}
			JposEventContainer jec = new ImgEventContainer(
					imageBuffer.getBytes(), fileIndex, dHeight, dWidth, tagData);
			getEventQueueManager().postEvent(jec);
		}
		synchronized (imageDataLock) {
			imageDataLock.notifyAll();
		}
		eventReceived = true;
		if (tracer.isOn()) {
			traceNormal("<--processDataEvent");
		}

	}
	protected void handleStatusEventOccurred(StatusEvent event) {
		CheckScannerStatusEvent csEvent = (CheckScannerStatusEvent) event;
		// Status 2 with a true value means inserted. Status 3 true means registered and false
		// means released. Status 5 means the scan is complete.
		if ((csEvent.getStatusCode() == 2)
				&& (csEvent.getValue())) {
			// Document inserted
			synchronized (docInsertedLock) {
				docInsertedLock.notifyAll();
			}
		} else if (csEvent.getStatusCode() == 3) {
			// Document registration changed
			if (csEvent.getValue()) {
				synchronized (docRegistrationLock) {
					docRegistrationLock.notifyAll();
				}
			} else {
				synchronized (docRemovedLock) {
					docRemovedLock.notifyAll();
				}
			}
		} else if (csEvent.getStatusCode() == 5) {
			// Scan complete
			try {
				// These sizes feed crop-area checks and whole-image print and store commands until
				// the next scan.
				lastDocHeight = (short) csEvent.getDocumentHeight();
				lastDocWidth = (short) csEvent.getDocumentWidth();
				isImageScanned = true;
				getEventQueueManager().postEvent(getSueScanComplete());
			} catch (JposException je) {
				if (tracer.isOn()) {
					tracer.print(je);
				}
				addLogEntry(1013,
						CheckScannerServiceImp.ERROR_PROCESSING_DATA,
						"CheckScanner");
				try {
					JposEvent evt = createErrorEvent();
					getEventQueueManager().postEvent(evt);
				} catch (JposException e) {
					addLogEntry(1007,
							CheckScannerServiceImp.POST_ERROR, "CheckScanner");
				}
			}
			// Notified even when posting the status event failed, so endInsertion does not sit out
			// its full second.
			synchronized (scanCompleteLock) {
				scanCompleteLock.notifyAll();
			}
		}
	}
	protected StatusUpdateEvent getSueScanComplete() throws JposException {
		// One event instance is created lazily and reused for every scan-complete notification.
		if (sueScanComplete == null) {
			sueScanComplete = new StatusUpdateEvent(getJposEventSource(),
					11);
		}
		return sueScanComplete;
	}
	/**
	 * Waits until a document is inserted or the specified timeout is up.
	 */
	protected void checkDocInserted(int timeout) throws JposException {
		if (getHandleState().isDocInserted()) {
			return;
		} else if (!getHandleState().isDocInserted() && timeout == 0) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT);
		} else if (timeout > 0) {
			synchronized (docInsertedLock) {
				try {
					docInsertedLock.wait(timeout);
				} catch (InterruptedException ie) {
				}
			}
			checkOnline();
			if (!getHandleState().isDocInserted()) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT);
			}
		} else { // wait until event comes
			synchronized (docInsertedLock) {
				try {
					docInsertedLock.wait();
				} catch (InterruptedException ie) {
				}
			}
			checkOnline();
		}
	}
	/**
	 * Waits until a document is removed or the specified timeout is up.
	 */
	protected void checkDocRemoved(int timeout) throws JposException {
		if (!getHandleState().isDocRegistered()) {
			return;
		} else if (getHandleState().isDocRegistered() && timeout == 0) {
			throw new JposException(JposConst.JPOS_E_TIMEOUT);
		} else if (timeout > 0) {
			synchronized (docRemovedLock) {
				try {
					docRemovedLock.wait(timeout);
				} catch (InterruptedException ie) {
				}
			}
			checkOnline();
			if (getHandleState().isDocRegistered()) {
				throw new JposException(JposConst.JPOS_E_TIMEOUT);
			}
		} else { // wait until event comes
			synchronized (docRemovedLock) {
				try {
					docRemovedLock.wait();
				} catch (InterruptedException ie) {
				}
			}
			checkOnline();
		}
	}
	/**
	 * Checks the cover if open.
	 * 
	 * @throws JposException
	 *             if the cover is open.
	 */
	protected void checkCoverOpen() throws JposException {
		if (getHandleState().isCoverOpen()) {
			throw new JposException(JposConst.JPOS_E_FAILURE,
					"The cover is open");
		}
	}
	/**
	 * 
	 * @return the CheckScannerState.
	 */
	protected CheckScannerHandle.State getHandleState() throws JposException {
		return ((CheckScannerHandle) getHandle()).getCheckScannerState();
	}
	/**
	 * 
	 * @return the handle as CheckScannerHandle.
	 */
	protected CheckScannerHandle getCheckScannerHandle() throws JposException {
		return (CheckScannerHandle) getHandle();
	}
	/**
	 * Returns the CheckScannerCmd factory.
	 */
	protected CheckScannerCmd.Factory getCheckScannerCmdFactory()
			throws JposException {
		return getCheckScannerHandle().getCheckScannerCmdFactory();
	}
	/**
	 * It checks whether exists a received image.
	 * 
	 * @throws JposException
	 *             if a image has not been received.
	 */
	protected void checkScannedImage() throws JposException {
		if (!isImageScanned) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL,
					"No scanned image exists.");
		}
	}
	/**
	 * Waits for an image and gets it's header.
	 */
	protected CheckScannerHandle.ImageHeader waitAndGetHeader()
			throws JposException {
		synchronized (imgHeaderLock) {
			try {
				imgHeaderLock.wait(10000L);
			} catch (InterruptedException ie) {

			}
		}
		return getImageHeader();
	}
	/**
	 * Updates the memory properties RemainingImagesEstimate and ImageMemoryStatus
	 */
	protected void updateMemoryProperties() throws JposException {
		int remImgEstimate = getImageMemory().getRemainingImagesEstimate();
		getState().setRemainingImagesEstimate(remImgEstimate);
		// Empty memory reports status 1 even when the estimate is 0. Otherwise an estimate of 0
		// reports 3 and anything else reports 2.
		if (getImageMemory().getImagesNumber() == 0) {
			getState().setImageMemoryStatus(1);
		} else if (remImgEstimate == 0) {
			getState().setImageMemoryStatus(3);
		} else {
			getState().setImageMemoryStatus(2);
		}
	}
	/**
	 * Gets the State.
	 */
	protected CheckScannerServiceState getState() {
		return (CheckScannerServiceState) getDeviceServiceState();
	}
	/*
	 * The JPOS compression formats is different from the ones on the handle.
	 * This converts between the a JPOS compression format to a handle one.
	 * 
	 * @return the corresponding handle's compression format.
	 */
	private byte convertCompressionFormat(int uposFormat) {
		byte handleFormat = 0;
		switch (uposFormat) {
		case 1:
			handleFormat = 0x03;
			break;
		case 2:
			handleFormat = 0x00;
			break;
		case 3:
			handleFormat = 0x02;
			break;
		case 4:
			handleFormat = 0x01;
			break;
		}
		return handleFormat;
	}
	/**
	 * Gets the last image header.
	 */
	protected CheckScannerHandle.ImageHeader getImageHeader()
			throws JposException {
		if(lastImgHeader == null)
		  throw new JposException(JposConst.JPOS_E_FAILURE, "No Image Header created.");
		return lastImgHeader;
	}
	/**
	 * Updates the last image header.
	 */
	protected CheckScannerHandle.ImageHeader updateImageHeader(
			CheckScannerDataEvent evt) throws JposException {
		if (lastImgHeader == null) {
			lastImgHeader = getCheckScannerHandle().createImageHeader(
					evt.getFileLocation(), evt.getData());
		} else {
			lastImgHeader.update(evt.getFileLocation(), evt.getData());
		}
		if (tracer.isOn()) {
			traceMax(new StringBuffer("-->updateImageHeader() : ")
					.append(lastImgHeader).append("<--").toString());
		}

		return lastImgHeader;
	}
	/**
	 * Gets all the image data by sending int sized commads to the retrive image.
	 * SDI will send a maximum bytes limit per data event.
	 * @param loc the location of the scanned image to retrive.
	 * @param offset the offset to start retrieving from.
	 * @param size the number of bytes to retrive.
	 */
	protected void getAllImage(short loc, int offset, int size)
			throws JposException {
		if (tracer.isOn()) {
			traceNormal(new StringBuffer("-->getAllImage(").append(loc).append(
					",").append(offset).append(",").append(size).append(")")
					.toString());
		}

		imageTotalSize = size;
		int restBytes = size;
		short retrieveMaxSize = getHandleImp().getRetrieveMaxSize();
		getHandleImp().setAsLast(false);
		// The image is fetched in chunks of at most retrieveMaxSize bytes. Example: size 5000 with
		// a maximum of 2048 sends 2048 at offset 0, 2048 at offset 2048, then 904 at offset 4096.
		// When size equals the maximum, only the final command is sent.
		while (restBytes > retrieveMaxSize) {
			// Reset before each submit so a flag left over from the previous chunk cannot end the
			// next wait.
			eventReceived = false;
			submitCmd(getCheckScannerCmdFactory().createGetScannedImgCmd(loc,
					offset, retrieveMaxSize));
			waitForImageData();
			offset += retrieveMaxSize;
			restBytes -= retrieveMaxSize;
		}
		// Marks the next request as the final chunk. The remaining count is never above
		// retrieveMaxSize, so the short cast keeps it intact.
		getHandleImp().setAsLast(true);
		eventReceived = false;
		submitCmd(getCheckScannerCmdFactory().createGetScannedImgCmd(loc,
				offset, (short) restBytes));
		waitForImageData();
		checkOnline();
		if (tracer.isOn()) {
			traceNormal("<--getAllImage");
		}
		return;
	}
	/**
	 * Get the handle implementation.
	 */
	protected CheckScannerHandleImp getHandleImp() throws JposException {
		return ((CheckScannerHandleImp)getHandle().getHandleImp());
	}
	/**
	 * Helps to wait for image data.
	 */
	protected void waitForImageData() {
		// The flag is polled as well as waited on, so a notify that arrives before the wait starts
		// is not lost.
		while (false == eventReceived) {
			synchronized (imageDataLock) {
				try {
					imageDataLock.wait(1000L);
				} catch (InterruptedException ie) {
				}
			}
		}
	}


	private class ImgEventContainer implements JposEventContainer {
		public ImgEventContainer(byte[] iData, int fIndex, int dHeight,
				int dWidth, String tagData) throws JposException {
			imgData = iData;
			fileIndex = fIndex;
			docHeight = dHeight;
			docWidth = dWidth;
			imgTagData = tagData;
			dataEvent = new jpos.events.DataEvent(getJposEventSource(),
					CheckScannerServiceImp.ImgEventContainer.DEFAULT_DATAEVENT_STATUS);
		}
		public JposEvent getJposEvent() {
			return dataEvent;
		}
		/**
		 * Values are copied into the state just before delivery under its lock. Sizes are
		 * multiplied by 10 and FileID is reset to empty.
		 */
		public void prepareToFire() {
			synchronized (getState()) {
				getState()
						.setDocumentHeight(docHeight
								* 10);
				getState().setDocumentWidth(
						docWidth * 10);
				getState().setFileIndex(fileIndex);
				getState().setImageData(imgData);
				getState().setImageTagData(imgTagData);
				getState().setFileID("");
			}
		}
		public void doneFiring() {
		}
		private jpos.events.DataEvent dataEvent = null;
		private byte[] imgData = new byte[0];
		private int fileIndex = 0;
		private int docHeight = 0;
		private int docWidth = 0;
		private String imgTagData = "";
		public static final int DEFAULT_DATAEVENT_STATUS = 0;
	}

	private void traceNormal(String msg) {
		tracer.println(2, msg);
	}
	private void traceMax(String msg) {
		tracer.println(3, msg);
	}

	// constants
	public static final String ERROR_MAX_CROP_AREAS = "The number of crop areas allowed has reached the max value";
	public static final String ERROR_PROCESSING_DATA = "Error occurred while processing data";
	public static final String POST_ERROR = " Unable to post ErrorEvent ";
	public static final String ERROR_SENDING_CMD = " Error at command : ";
	public static final int ENTIRE_IMG_AVG_JPEG = 52203;
	public static final int ENTIRE_IMG_AVG_TIFF = 9648;
	public static final int ENTIRE_IMG_AVG_NATIVE = 702576;
	public static final int ENTIRE_IMG_AVG_BMP = 706123;
	// attributes
	private boolean isInsertMode = false;
	private boolean isRemoveMode = false;
	private boolean isCoverOpen = false;
	private boolean isImageScanned = false;
	private boolean waitingForData = false;
	private boolean eventReceived = false;
	private Object imageDataLock = new Object();
	private Object docInsertedLock = new Object();
	private Object docRemovedLock = new Object();
	private Object docRegistrationLock = new Object();
	private Object scanCompleteLock = new Object();
	private Object imgHeaderLock = new Object();
	private int imageTotalSize = 0;
	/**
	 * 0xFF means no format has been selected yet.
	 */
	private byte lastImgFormatUsed = (byte) 0xFF;
	private CheckScannerHandle.ImageHeader lastImgHeader = null;
	private short lastDocHeight;
	private short lastDocWidth;
	private ByteBuffer imageBuffer = new ByteBuffer();
	private StatusUpdateEvent sueScanComplete = null;

	private Tracer tracer = TracerFactory.getInstance().createTracer(
			"CheckScanner", "CheckScannerServiceImp");
}
