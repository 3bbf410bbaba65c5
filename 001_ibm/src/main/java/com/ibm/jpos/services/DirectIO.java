package com.ibm.jpos.services;

/** Lists ids for DirectIO commands 
	and values of freely-usable fields  of arrays for direct IO */
public interface DirectIO {

	/**
	 * The printer command ids run from 0 to 18. The service that receives directIO interprets
	 * them, so an id means something only to its own device kind.
	 */
	public static final int FLIP_CHECK_ID = 0;
	public static final int DOWNLOAD_BITMAP_ID = 1;
	public static final int PRINT_DOWNLOADED_BITMAP_ID = 2;
	public static final int DOWNLOAD_MESSAGE_ID= 3;
	public static final int PRINT_DOWNLOADED_MESSAGE_ID = 4;
	public static final int RESET_PRINTER_ID = 5;
	public static final int SET_CHASE_MODE_ID = 6;
	public static final int PRINT_UNVALIDATED_ID = 7;
	public static final int DOWNLOAD_PROP_FONT_ID = 8;
	public static final int DOWNLOAD_NON_PROP_FONT_ID = 9;
	public static final int HEAD_MOVEMENT_ID = 10;
	public static final int SELECT_RESIDENT_CHARACTER_SET = 11;
	public static final int SELECT_USER_DEFINED_CHARACTER_SET = 12;
	public static final int SELECT_CODE_PAGE = 13;
	public static final int ERASE_USER_DEFINED_CHARACTER_SET = 14;
	public static final int PRINT_IN_RAW_MODE = 15;
	// This ID is tester-only
	public static final int PRINTER_READ = 16;
	public static final int MICR_PRESENT = 17;
	public static final int ERASE_DOWNLOADED_BITMAP_ID = 18;

	/** command identifier to add an object which will be notified when POSQ_MESSAGE written */ 
	public static final int ADD_POSQMSG_LISTENER = 100;
	/** command identifier to remove an object from the list of obsverers of POSQ_MESSAGE*/
	public static final int REMOVE_POSQMSG_LISTENER = 101;

	public static final int GET_KBD_LIGHT_STATUS_CMD = 200;
	public static final int TURN_KBD_LIGHT_ON_CMD = 201;
	public static final int TURN_KBD_LIGHT_OFF_CMD = 202;

	/**
	 * The num lock, scroll lock and caps lock values take 203 to 205, next to the command ids,
	 * unlike the single-bit light values.
	 */
	public static final int KBD_NUM_LOCK_LIGHT = 203;
	public static final int KBD_CAPS_LOCK_LIGHT = 205;

	// Constants returned by GET_KBD_LIGHT_STATUS_CMD
	public static final int KBD_LIGHTS_OFF = 0x0;

	/**
	 * These are single bits and can be ORed together in one status result. For example, 0x1 | 0x4
	 * = 0x5 means the wait and message-pending lights.
	 */
	public static final int KBD_WAIT_LIGHT = 0x1;
	public static final int KBD_OFFLINE_LIGHT = 0x2;
	public static final int KBD_MESSAGE_PENDING_LIGHT = 0x4;
	public static final int KBD_NO_LABEL_LIGHT = 0x8;
	public static final int KBD_SCROLL_LOCK_LIGHT = 204;

	/**
	 * The line display and hard totals ids start again at 0 and overlap the printer ids. Keep each
	 * group's values distinct only within that group.
	 */
	public static final int LINEDISPLAY_DOWNLOAD_FONT = 0;
	public static final int LINEDISPLAY_IN_RAW_MODE = 1;

	public static final int HARDTOTALS_READ_USB_VPD_CMD = 0;
	public static final int HARDTOTALS_WRITE_USB_VPD_CMD = 1;

}
