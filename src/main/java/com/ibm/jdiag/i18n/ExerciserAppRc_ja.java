package com.ibm.jdiag.i18n;

/**
 * Japanese messages for the exerciser application. The _ja suffix carries the locale, as with the
 * other ExerciserAppRc subclasses.
 */
public class ExerciserAppRc_ja extends com.ibm.jdiag.i18n.ExerciserAppRc
{
	/**
	 * Returns the shared static table, not a copy, so every caller receives the same array, and
	 * any write into it would show up in later lookups.
	 */
	public Object[][] getContents()
	{
		// Nothing is computed here, because the rows were fixed when the class was initialized.
		return contents;
	}

	/**
	 * Each row is a two-element array, key then message. The SWING_NOT_INSTALLED_MSG_KEY value is
	 * four literals joined at compile time into one string, with a single line break before the
	 * download sentence. HELPSUPPORT and IBM_JAVAPOS_SERVICES_NOT_PROPERLY_CONFIGURED use embedded
	 * \n to split their text into separate display lines. The values contain Japanese characters
	 * and full-width punctuation as direct source literals, so the file has to be compiled with an
	 * encoding that preserves them; otherwise the strings come out garbled.
	 */
	protected static final Object[][] contents =
	{
		{ APPLET_MESSAGE_USERDIALOG_TITLE_KEY, "IBM POS Device Diagnostics - メッセージ"},
		{ APP_LOADING_MSG_KEY, "\nお待ちください。IBM POS Device Diagnostics をロードしています。"},
		{ ASK_USER_TO_UPDATE_NATIVE_LIB_MSG_KEY, "IBM POS Device Diagnostics native library をアップデートしますか(推奨)?"},
		{ BOOTUP_JPYTHON_SCRIPT_FILE_EXE_ERROR_KEY, "Execution error of bootup JPython script file: "},
		{ CONFIGURING_NEW_RS485_DEVICE_KEY, "Configuring new RS485 デバイス！"},
		{ CONFIGURING_NEW_USB_DEVICE_KEY, "Configuring new USB デバイス！"},
		{ COPYRIGHT_INFO_MSG_KEY, "IBM (R) IBM POS Device Diagnostics.  Version v1.2.21" + "\nCopyright (C) IBM Corp 1998-2000.  All rights reserved."},
		{ COULD_NOT_LOAD_DEVEX_OPTIONS_FILE_MSG_KEY, "Exerciser options をロードできません。"},
		{ COULD_NOT_SAVE_DEVEX_OPTIONS_FILE_MSG_KEY, "Exerciser options をセーブできません。"},
		{ DEFAULT_EXERCISERAPP_TITLE_KEY, "IBM POS Device Diagnostics"},
		{ ERROR_CLOSING_JAVAPOS_SERVICE_FOR_DEVICE_MSG_KEY, "ERROR: closing JavaPOS service for physical device = "},
		{ ERROR_EXE_BOOTUP_JPYTHON_SCRIPT_FILE_KEY, "Error executing bootup JPython script file: "},
		{ ERROR_INIALIZING_USB_DEVICES_MSG_KEY, "Error initializing POS USB デバイス"},
		{ ERROR_SAVING_EXERCISERAPPCONFIG_FILE_MSG_KEY, "Error saving configuration file!"},
		{ HELPSUPPORT_CHECK_EXCEPTION_MSG_KEY, "JavaHelp 1.0 がインストールされていません。JDiag はヘルプ機能が使用できません。\nhttp://java.sun.com/products/javahelp から JavaHelp 1.0 以降をインストールしてください。"},
		{ IBM_JAVAPOS_SERVICES_NOT_INSTALLED_SHORT_MSG_KEY, "IBM's JavaPOS services version 1.2 以降がインストールされていません。"},
		{ IBM_JAVAPOS_SERVICES_NOT_PROPERLY_CONFIGURED_MSG_KEY, "IBM's JavaPOS services version 1.2 以降がインストールされていません。\nIBM POS Device Diagnostics が実行できません.\nhttp://downloads.example/posdiag/ からIBM JavaPOS services version 1.2 以降をインストールしてください。"},
		{ JAVAPOS_CHECK_EXCEPTION_MSG_KEY, "IBM POS Device Diagnostics を実行するためには JavaPOS 1.2 以降が必要です。" },
		{ JDIAG_APP_STARTING_MSG_KEY, "IBM POS Device Diagnostics アプリケーションを開始しています。"},
		{ JDIAG_NORMAL_EXIT_MSG_KEY, "Normal exit of the IBM POS Device Diagnostics"},	
		{ JDIAG_NO_SWING_SUPPORT_EXIT_MSG_KEY, "IBM POS Device Diagnostics is exiting; no JFC Swing support found on host"},
		{ JPYTHON_CHECK_EXCEPTION_MSG_KEY, "JPython 1.0.3 以降がインストールされていません.  IBM POS Device Diagnostics はスクリプトを実行できません。\nhttp://www.python.org/からJPython 1.0.3 以降をインストールしてください。" },
		{ LOADING_PROGRESS_TITLE_KEY, "IBM POS Device Diagnostics" },
		{ LOCAL_MAINFRAME_TITLE_KEY, "IBM POS Device Diagnostics - ローカル"},
		{ LOCAL_TRUSTED_APPLET_MAINFRAME_TITLE_KEY, "IBM POS Device Diagnostics - Local - Trusted Applet"},	
		{ NATIVE_LIB_LINK_CHECK_EXCEPTION_MSG_KEY, "IBM POS Device Diagnostics does not have necessary security privilege to load native libraries" },		
		{ NATIVE_LIB_LINK_READING_OR_COPYING_EXCEPTION_MSG_KEY, "Error accessing or copying the necessary native libraries" },		
		{ POSS_SUBSYSTEM_ERROR_MSG_KEY, "POSS subsystem エラー" },
		{ POSS_SUBSYSTEM_NOT_RUNNING_MSG_KEY, "POSS subsystem support が実行されていません" },
		{ REMOTE_MAINFRAME_TITLE_KEY, "IBM POS Device Diagnostics - リモート"},
		{ RESOLUTION_EXCEPTION_MSG_KEY, "Set the display resolution to at least 800 x 600."},
		{ RS485_DEVICE_WENT_OFFLINE_KEY, "RS485 デバイス オフライン！"},
		{ RS485_DEVICE_WENT_ONLINE_KEY, "RS485 デバイス オンライン！"},
		{ SECURITY_CHECK_EXCEPTION_MSG_KEY, "IBM POS Device Diagnostics does not have necessary security privelege to run as a trusted applet" },
		{ SWING11_CHECK_EXCEPTION_MSG_KEY, "IBM POS Device Diagnostics を実行するためには JFC Swing 1.1 以降が必要です。" },
		{ SWING_NOT_INSTALLED_MSG_KEY,
                 "IBM POS Device Diagnostics v1.2.21"
                 + " needs JFC Swing 1.1.x to be installed on your system."
                 + "\nYou can download JFC Swing from "
                 + "http://www.javasoft.com/products/jfc"},
		{ UNKNOWN_DEVICE_BUS_CONFIGURED_KEY, "Unknown bus device was configured (this should not happened!)"},
		{ UNKNOWN_DEVICE_BUS_WENT_OFFLINE_KEY, "不明なデバイスがオフラインです！"},
		{ UNKNOWN_DEVICE_BUS_WENT_ONLINE_KEY, "不明なデバイスがオンラインです！"},
		{ USB_DEVICE_WENT_OFFLINE_KEY, "USB device オフライン！"},	
		{ USB_DEVICE_WENT_ONLINE_KEY, "USB デバイス オンライン！"},
		{ VERSION_STRING_KEY, "v1.2.21"}
	};
}
