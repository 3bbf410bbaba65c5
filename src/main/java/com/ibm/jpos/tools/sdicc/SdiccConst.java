/*
 * Holds the fixed English texts the control centre's plugins show: messages about flashing
 * firmware and about a device's entry, status legends, field labels and single words.
 */
package com.ibm.jpos.tools.sdicc;

/**
 * Texts of the control centre's plugins.
 */
public interface SdiccConst
{
	/**
	 * Interface fields are implicitly public, static and final, so a class implementing SdiccConst
	 * can use these names unqualified.
	 */
	public final static String MSG_FLASH1 = "The device is being flashed.";
	public final static String MSG_FLASH2 = "This can take a few minutes.";
	public final static String MSG_FLASH3 = "Do not unplug the device or switch the system off.";
	public final static String MSG_FLASH_DEVICE = "Flash Device";
	public final static String MSG_FLASH_DEVICE_SUCCESSFULLY = "The device was flashed successfully.";
	public final static String MSG_FLASH_STATUS = "Flash status:";
	/**
	 * Describes a device Device.isLegacyJposEntry accepts: no handle, and an entry holding
	 * posNdeviceNumber.
	 */
	public final static String MSG_LEGACY_MANUALLY_CONFIG = "Legacy device, configured by hand in the JavaPOS configuration.";
	public final static String MSG_NO_ENTRY = "No JavaPOS entry for this device.";

	public final static String TEXT_AUTODETEC_BAD_FLASH_LONG_LEGEND = "Bad firmware: flash the device again";
	public final static String TEXT_AUTODETEC_LOW_BCD_FLASH_LONG_LEGEND = "Boot code level too low for new firmware";
	/**
	 * These three legends name the states Device.getStatus returns as 2, 1 and 3.
	 */
	public final static String TEXT_AUTODETEC_OFFLINE_LEGEND = "Offline";
	public final static String TEXT_AUTODETEC_ONLINE_LEGEND = "Online";
	public final static String TEXT_AUTODETEC_READY_LEGEND = "Online and configured";
	/**
	 * Labels end with a colon, so the value is meant to follow on the same line.
	 */
	public final static String TEXT_CURRENT_FLASH_LEVEL = "Current Flash Level:";
	public final static String TEXT_CURRENT_MICROCODE_LEVEL = "Current Microcode Level:";
	public final static String TEXT_DEVICE_DETAILS = "Details";
	public final static String TEXT_DEVICE_INFO = "Device Information";
	public final static String TEXT_DEVICE_NAME = "Device Name:";
	public final static String TEXT_FILE_TO_APPLY = "File to Apply:";
	public final static String TEXT_FIRMWARE_FILE = "Firmware File:";
	public final static String TEXT_FIRMWARE_LEVEL = "Firmware Level:";
	public final static String TEXT_FLASH_UPDATE = "Flash Update";
	public final static String TEXT_MICROCODE_AND_BOOT_SECTOR = "Microcode and Boot Sector";
	public final static String TEXT_UPDATE_FIRMWARE_TYPE = "Firmware Type";

	public final static String WORD_BUS = "Bus";
	public final static String WORD_FLASH = "Flash";
	public final static String WORD_INFORMATION = "Information";
	public final static String WORD_MICROCODE = "Microcode";
	public final static String WORD_WAIT = "Wait";
}
