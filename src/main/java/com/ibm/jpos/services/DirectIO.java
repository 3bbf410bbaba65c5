package com.ibm.jpos.services;

/**
 * Device command and parameter codes passed through directIO. Interface fields are implicitly
 * public static final compile-time constants, so callers inline the values, and any change needs
 * those callers recompiled.
 */
public interface DirectIO
{
	/**
	  * PTR_BCS_Code128_Parsed command.
	  * Decodes barcode symbol in Code 128 symbology. As per UCC guidelines
	  * for Scale labels, parses string into application software and weight
	  * of item in the first position and keyboard characters in the second position.
	  * Optional field delimiters are in 3rd position.
	  */
	int PTR_BCS_Code128_Parsed = 123;

	/**
 	 * FLIP_CHECK_ID ID.
	 */
	int FLIP_CHECK_ID = 0;

	/**
 	 * DOWNLOAD_BITMAP_ID ID.
	 */
	int DOWNLOAD_BITMAP_ID = 1;

	/**
 	 * PRINT_DOWNLOADED_BITMAP_ID ID.
	 */
	int PRINT_DOWNLOADED_BITMAP_ID = 2;

	/**
 	 * DOWNLOAD_MESSAGE_ID ID.
	 */
	int DOWNLOAD_MESSAGE_ID = 3;

	/**
 	 * PRINT_DOWNLOADED_MESSAGE_ID ID.
	 */
	int PRINT_DOWNLOADED_MESSAGE_ID = 4;

	/**
 	 * RESET_PRINTER_ID ID.
	 */
	int RESET_PRINTER_ID = 5;

	/**
 	 * SET_CHASE_MODE_ID ID.
	 */
	int SET_CHASE_MODE_ID = 6;

	/**
 	 * PRINT_UNVALIDATED_ID ID.
	 */
	int PRINT_UNVALIDATED_ID = 7;

	/**
 	 * DOWNLOAD_PROP_FONT_ID ID.
	 */
	int DOWNLOAD_PROP_FONT_ID = 8;

	/**
 	 * DOWNLOAD_NON_PROP_FONT_ID ID.
	 */
	int DOWNLOAD_NON_PROP_FONT_ID = 9;

	/**
 	 * HEAD_MOVEMENT_ID ID.
	 */
	int HEAD_MOVEMENT_ID = 10;

	/**
 	 * SELECT_RESIDENT_CHARACTER_SET ID.
	 */
	int SELECT_RESIDENT_CHARACTER_SET = 11;

	/**
 	 * SELECT_USER_DEFINED_CHARACTER_SET ID.
	 */
	int SELECT_USER_DEFINED_CHARACTER_SET = 12;

	/**
 	 * SELECT_CODE_PAGE ID.
	 */
	int SELECT_CODE_PAGE = 13;

	/**
 	 * ERASE_USER_DEFINED_CHARACTER_SET ID.
	 */
	int ERASE_USER_DEFINED_CHARACTER_SET = 14;

	/**
 	 * PRINT_IN_RAW_MODE ID.
	 */
	int PRINT_IN_RAW_MODE = 15;

	/**
 	 * PRINTER_READ ID.
	 */
	int PRINTER_READ = 16;

	/**
 	 * MICR_PRESENT ID.
	 */
	int MICR_PRESENT = 17;

	/**
 	 * ERASE_DOWNLOADED_BITMAP_ID ID.
	 */
	int ERASE_DOWNLOADED_BITMAP_ID = 18;

	/**
 	 * FISCAL_ID ID.
	 */
	int FISCAL_ID = 19;

	/**
 	 * SET_STAMP_ID ID.
	 */
	int SET_STAMP_ID = 20;

	/**
 	 * READ_MCT_ID ID.
	 */
	int READ_MCT_ID = 21;

	/**
 	 * GET_FONT_INFO_ID ID.
	 */
	int GET_FONT_INFO_ID = 22;

	/**
 	 * ERASE_FLASH_MEMORY_SECTOR_ID ID.
	 */
	int ERASE_FLASH_MEMORY_SECTOR_ID = 23;

	/**
 	 * MICR_READ_ID ID.
	 */
	int MICR_READ_ID = 24;

	/**
 	 * DOWNLOAD_DBCS_FONT_ID ID.
	 */
	int DOWNLOAD_DBCS_FONT_ID = 25;

	/**
 	 * CLEARPRINTAREA ID.
	 */
	int CLEARPRINTAREA = 101;

	/**
 	 * PAGEMODEPRINT ID.
	 */
	int PAGEMODEPRINT = 102;

	/**
 	 * HORIZONTALPOSITION ID.
	 */
	int HORIZONTALPOSITION = 103;

	/**
 	 * VERTICALPOSITION ID.
	 */
	int VERTICALPOSITION = 104;

	/**
 	 * PAGEAREA ID.
	 */
	int PAGEAREA = 105;

	/**
 	 * PAGEMODESTATION ID.
	 */
	int PAGEMODESTATION = 106;

	/**
 	 * PRINTAREA ID.
	 */
	int PRINTAREA = 107;

	/**
 	 * PRINTDIRECTION ID.
	 */
	int PRINTDIRECTION = 108;

	/**
 	 * Pageprint mode
	 */
	int PTR_PM_PAGEMODE = 1;

	/**
 	 * PrintSave mode
	 */
	int PTR_PM_PRINTSAVE = 2;

	/**
 	 * Normal mode
	 */
	int PTR_PM_NORMAL = 3;

	/**
 	 * Go back to normal mode without printing
	 */
	int PTR_PM_CANCEL = 4;

	/**
 	 * Printing (reading) direction left to right
	 */
	int PTR_PD_LEFTTORIGHT = 1;

	/**
 	 * Printing (reading) direction bottom(bottom to top)
	 */
	int PTR_PD_BOTTOMTOTOP = 2;

	/**
 	 * Printing (reading) direction right to left
	 */
	int PTR_PD_RIGHTTOLEFT = 3;

	/**
 	 * Printing (reading) direction top(top to bottom)
	 */
	int PTR_PD_TOPTOBOTTOM = 4;

	/**
 	 * Command for adding a POSQueryAnswerEventListener to the service's internal list of POSQueryAnswerEventListeners.
	 */
	int ADD_POSQMSG_LISTENER = 100;

	/**
 	 * Command for removing a POSQueryAnswerEventListener from the service's internal list of POSQueryAnswerEventListeners.
	 */
	int REMOVE_POSQMSG_LISTENER = 101;

	/**
 	 * Command for retrieving the state of the keyboard lights.
	 */
	int GET_KBD_LIGHT_STATUS_CMD = 200;

	/**
 	 * Command for turning on a keyboard light.
	 */
	int TURN_KBD_LIGHT_ON_CMD = 201;

	/**
 	 * Command for turning off a keyboard light.
	 */
	int TURN_KBD_LIGHT_OFF_CMD = 202;

	/**
 	 * Bit mask denoting all keyboard lights are turned off.
	 */
	int KBD_LIGHTS_OFF = 0;

	/**
 	 * Bit mask denoting POS Transaction or wait light.
	 */
	int KBD_WAIT_LIGHT = 1;

	/**
 	 * Bit mask denoting Out-of-Service light.
	 */
	int KBD_OFFLINE_LIGHT = 2;

	/**
 	 * Bit mask denoting Train Message light.
	 */
	int KBD_MESSAGE_PENDING_LIGHT = 4;

	/**
 	 * Bit mask denoting No Labels light.
	 */
	int KBD_NO_LABEL_LIGHT = 8;

	/**
 	 * Bit mask denoting Scale light.
	 */
	int KBD_NUM_LOCK_LIGHT = 16;

	/**
 	 * Bit mask denoting Return light.
	 */
	int KBD_CAPS_LOCK_LIGHT = 32;

	/**
 	 * Bit mask denoting scroll lock light.
	 */
	int KBD_SCROLL_LOCK_LIGHT = 64;

	/**
 	 * Command to write data to a magnetic stripe.
	 */
	int MSR_WRITE_DATA_CMD = 100;

	/**
 	 * Command to download a character font for the specified character set to the line display.
	 */
	int LINEDISPLAY_DOWNLOAD_FONT = 0;

	/**
 	 * Command to print text on the line display in raw mode.
	 */
	int LINEDISPLAY_IN_RAW_MODE = 1;

	/**
 	 * Command to read data from a device's VPD register.
	 */
	int HARDTOTALS_READ_USB_VPD_CMD = 0;

	/**
 	 * Command to write data to a device's VPD register.
	 */
	int HARDTOTALS_WRITE_USB_VPD_CMD = 1;

	/**
 	 * Number of rows to select.
	 */
	int SELECT_APA_NUMBER_OF_ROWS = 0;

	/**
 	 * VFD cursor type to select.
	 */
	int SELECT_APA_VFD_CURSOR_TYPE = 1;

	/**
 	 * Specific display text mode to select.
	 */
	int SELECT_PLUVFDIIAPA_DISPLAY_TEXT_MODE = 2;

	/**
 	 * Command to initialize the message interface.
	 */
	int FISCAL_INITIALIZE = 1;

	/**
 	 * Command to send application messages (application message mode).
	 */
	int FISCAL_WRITE = 2;

	/**
 	 * Command to read (polling).
	 */
	int FISCAL_READ = 3;

	/**
 	 * Command to set and receive Protocol Information.
	 */
	int FISCAL_INFORMATION = 4;

	/**
 	 * Command to start internal notification, 'set notify on/off'.
	 */
	int FISCAL_NOTIFY = 5;

	/**
 	 * Command to turn notification off.
	 */
	int FISCAL_NOTIFY_OFF = 6;

	/**
 	 * Command to turn notification on.
	 */
	int FISCAL_NOTIFY_ON = 7;

	/**
 	 * Command to retrieve last error.
	 */
	int FISCAL_ERROR = 8;

	/**
 	 * Command to retrieve current printer status.
	 */
	int FISCAL_STATUS = 9;

	/**
 	 * Application defined command for JE data.
	 */
	int FISCAL_DATA_AVAIL = 10;

	/**
 	 * Command to set printer status.
	 */
	int FISCAL_RAW_STATUS = 11;

	/**
 	 * Command to start a checkpoint.
	 */
	int FISCAL_IPL_END_STATUS = 12;

	/**
 	 * The command is used to get the font information.
	 */
	int GET_FONT_INFO = 0;

	/**
 	 * Run a calibration against areas on the scanner bed to determine if it moves in a straight line.
	 * The returned message indicates the degree, if any, of skew. Use scanner item.
	 * <CODE>CHK_DIO_SCANNER_CALIBRATION_CMD</CODE>.
	 */
	int CHK_DIO_SCANNER_CALIBRATION_CMD = 0;

	/**
 	 * Print the image saved by using the Scan Item from the service.
	 * The service will send the command to the printer. Use printer item.
	 * <CODE>CHK_DIO_PRINT_SCANNED_IMAGE_CMD</CODE>.
	 */
	int CHK_DIO_PRINT_SCANNED_IMAGE_CMD = 1;

	/**
 	 * Indicates that the image parameter being sent to the service is in the form of
	 * a java.awt.Image class. Use MSR setting.
	 * <CODE>CHK_DIO_MEMORY_IMG</CODE>.
	 */
	int CHK_DIO_MEMORY_IMG = -1;

	/**
 	 * Indicates that the image has been rotated 90 degrees.
	 * <CODE>CHK_DIO_ROTATE_90</CODE>.
	 */
	int CHK_DIO_ROTATE_90 = 0;

	/**
 	 * Indicates that the image has not been rotated.
	 * <CODE>CHK_DIO_NO_ROTATE</CODE>.
	 */
	int CHK_DIO_NO_ROTATE = 1;
}
