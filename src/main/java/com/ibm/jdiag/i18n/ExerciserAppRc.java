package com.ibm.jdiag.i18n;

import java.util.ListResourceBundle;

//**************************************************************** 
//
// Exerciser's resource bundle.
//
//
 
// Standard Resource Bundle format:
// RB{
// name    resource 
// ---------------------------- 
// <name>  <res>; 
//            :
//         <res>; 
// };  
//  
public class ExerciserAppRc extends ListResourceBundle
{
  public Object[][] getContents()
  {
    // Hands back the shared static table itself, not a copy. The bundle copies its rows into its
    // own map once, so changing the array after the first lookup does not change a bundle that is
    // already loaded. Because the field is protected, a subclass can return this same table. A
    // subclass that returns its own table instead drops every row here, unless the parent chain
    // built by ResourceBundle.getBundle supplies it.
    return contents;
  }

  // Exerciser version information.
  public static final String VERSION_STRING = "v1.2.23";

  // Resource keys (DO NOT LOCALIZE)
  public static final String APPLET_MESSAGE_USERDIALOG_TITLE_KEY = "APPLET_MESSAGE_USERDIALOG_TITLE_KEY";
  public static final String APP_LOADING_MSG_KEY = "APP_LOADING_MSG_KEY";
  public static final String ASK_USER_TO_UPDATE_NATIVE_LIB_MSG_KEY = "ASK_USER_TO_UPDATE_NATIVE_LIB_MSG_KEY";
  public static final String BOOTUP_JPYTHON_SCRIPT_FILE_EXE_ERROR_KEY = "BOOTUP_JPYTHON_SCRIPT_FILE_EXE_ERROR_KEY";
  public static final String CONFIGURING_NEW_RS485_DEVICE_KEY = "CONFIGURING_NEW_RS485_DEVICE_KEY";
  public static final String CONFIGURING_NEW_USB_DEVICE_KEY = "CONFIGURING_NEW_USB_DEVICE_KEY";
  public static final String COPYRIGHT_INFO_MSG_KEY = "COPYRIGHT_INFO_MSG_KEY";
  public static final String COULD_NOT_LOAD_DEVEX_OPTIONS_FILE_MSG_KEY = "COULD_NOT_LOAD_DEVEX_OPTIONS_FILE_MSG_KEY";
  public static final String COULD_NOT_SAVE_DEVEX_OPTIONS_FILE_MSG_KEY = "COULD_NOT_SAVE_DEVEX_OPTIONS_FILE_MSG_KEY";
  public static final String DEFAULT_EXERCISERAPP_TITLE_KEY = "DEFAULT_EXERCISERAPP_TITLE_KEY";
  public static final String ERROR_CLOSING_JAVAPOS_SERVICE_FOR_DEVICE_MSG_KEY = "ERROR_CLOSING_JAVAPOS_SERVICE_FOR_DEVICE_MSG_KEY";
  public static final String ERROR_EXE_BOOTUP_JPYTHON_SCRIPT_FILE_KEY = "ERROR_EXE_BOOTUP_JPYTHON_SCRIPT_FILE_KEY";
  public static final String ERROR_INIALIZING_USB_DEVICES_MSG_KEY = "ERROR_INIALIZING_USB_DEVICES_MSG_KEY";
  public static final String ERROR_SAVING_EXERCISERAPPCONFIG_FILE_MSG_KEY = "ERROR_SAVING_EXERCISERAPPCONFIG_FILE_MSG_KEY";
  public static final String HELPSUPPORT_CHECK_EXCEPTION_MSG_KEY = "HELPSUPPORT_CHECK_EXCEPTION_MSG_KEY";
  public static final String IBM_JAVAPOS_SERVICES_NOT_INSTALLED_SHORT_MSG_KEY = "IBM_JAVAPOS_SERVICES_NOT_INSTALLED_SHORT_MSG_KEY";
  public static final String IBM_JAVAPOS_SERVICES_NOT_PROPERLY_CONFIGURED_MSG_KEY = "IBM_JAVAPOS_SERVICES_NOT_PROPERLY_CONFIGURED_MSG_KEY";
  public static final String JAVAPOS_CHECK_EXCEPTION_MSG_KEY = "JAVAPOS_CHECK_EXCEPTION_MSG_KEY";
  public static final String JDIAG_APP_STARTING_MSG_KEY = "JDIAG_APP_STARTING_MSG_KEY";
  public static final String JDIAG_NORMAL_EXIT_MSG_KEY = "JDIAG_NORMAL_EXIT_MSG_KEY";
  public static final String JDIAG_NO_SWING_SUPPORT_EXIT_MSG_KEY = "JDIAG_NO_SWING_SUPPORT_EXIT_MSG_KEY";
  public static final String JPYTHON_CHECK_EXCEPTION_MSG_KEY = "JPYTHON_CHECK_EXCEPTION_MSG_KEY";
  public static final String LOADING_PROGRESS_TITLE_KEY = "LOADING_PROGRESS_TITLE_KEY";
  public static final String LOCAL_MAINFRAME_TITLE_KEY = "LOCAL_MAINFRAME_TITLE_KEY";
  public static final String LOCAL_TRUSTED_APPLET_MAINFRAME_TITLE_KEY = "LOCAL_TRUSTED_APPLET_MAINFRAME_TITLE_KEY";
  public static final String NATIVE_LIB_LINK_CHECK_EXCEPTION_MSG_KEY = "NATIVE_LIB_LINK_CHECK_EXCEPTION_MSG_KEY";
  public static final String NATIVE_LIB_LINK_READING_OR_COPYING_EXCEPTION_MSG_KEY = "NATIVE_LIB_LINK_READING_OR_COPYING_EXCEPTION_MSG_KEY";
  public static final String POSS_SUBSYSTEM_ERROR_MSG_KEY = "POSS_SUBSYSTEM_ERROR_MSG_KEY";
  public static final String POSS_SUBSYSTEM_NOT_RUNNING_MSG_KEY = "POSS_SUBSYSTEM_NOT_RUNNING_MSG_KEY";
  public static final String REMOTE_MAINFRAME_TITLE_KEY = "REMOTE_MAINFRAME_TITLE_KEY";
  public static final String RESOLUTION_EXCEPTION_MSG_KEY = "RESOLUTION_EXCEPTION_MSG_KEY";
  public static final String RS485_DEVICE_WENT_OFFLINE_KEY = "RS485_DEVICE_WENT_OFFLINE_KEY";
  public static final String RS485_DEVICE_WENT_ONLINE_KEY = "RS485_DEVICE_WENT_ONLINE_KEY";
  public static final String SECURITY_CHECK_EXCEPTION_MSG_KEY = "SECURITY_CHECK_EXCEPTION_MSG_KEY";
  public static final String SWING11_CHECK_EXCEPTION_MSG_KEY = "SWING11_CHECK_EXCEPTION_MSG_KEY";
  public static final String SWING_NOT_INSTALLED_MSG_KEY = "SWING_NOT_INSTALLED_MSG_KEY";
  public static final String UNKNOWN_DEVICE_BUS_CONFIGURED_KEY = "UNKNOWN_DEVICE_BUS_CONFIGURED_KEY";
  public static final String UNKNOWN_DEVICE_BUS_WENT_OFFLINE_KEY = "UNKNOWN_DEVICE_BUS_WENT_OFFLINE_KEY";
  public static final String UNKNOWN_DEVICE_BUS_WENT_ONLINE_KEY = "UNKNOWN_DEVICE_BUS_WENT_ONLINE_KEY";
  public static final String USB_DEVICE_WENT_OFFLINE_KEY = "USB_DEVICE_WENT_OFFLINE_KEY";
  public static final String USB_DEVICE_WENT_ONLINE_KEY = "USB_DEVICE_WENT_ONLINE_KEY";
  public static final String VERSION_STRING_KEY = "VERSION_STRING_KEY";

  // resources array
  protected static final Object[][] contents = {

    // LOCALIZE THIS

    // DO NOT LOCALIZE THIS: This is the resource key, be sure to keep it unique
    {"APP_LOADING_MSG_KEY",
     // LOCALIZE THIS: Launcher message!
     "\nPlease wait loading the IBM POS Device Diagnostics application"},

    // LOCALIZE THIS
    {"COPYRIGHT_INFO_MSG_KEY",
     "IBM (R) IBM POS Device Diagnostics.  "+
         "Version "+VERSION_STRING+"\n" +
         "Copyright (C) IBM Corp 1998-2000.  All rights reserved."},

    // DO NOT LOCALIZE THIS: This is the resource key, be sure to keep it unique
    {"DEFAULT_EXERCISERAPP_TITLE_KEY",
     // LOCALIZE THIS: Default application title!
     "IBM POS Device Diagnostics"},

    // LOCALIZE THIS
    {"LOADING_PROGRESS_TITLE_KEY",
     // LOCALIZE THIS: Title of the loading progress dialog box!
     "IBM POS Device Diagnostics"},

    // LOCALIZE THIS
    {"APPLET_MESSAGE_USERDIALOG_TITLE_KEY",
     // LOCALIZE THIS: Title of the applet messages dialog box!
     "IBM POS Device Diagnostics - Messages"},

    // LOCALIZE THIS
    {"REMOTE_MAINFRAME_TITLE_KEY",
     // LOCALIZE THIS: Main frame title in remote mode!
     "IBM POS Device Diagnostics - Remote"},

    // LOCALIZE THIS
    {"LOCAL_MAINFRAME_TITLE_KEY",
     // LOCALIZE THIS: Main frame title in local mode!
     "IBM POS Device Diagnostics - Local"},

    // LOCALIZE THIS
    {"LOCAL_TRUSTED_APPLET_MAINFRAME_TITLE_KEY",
     // LOCALIZE THIS: Main frame title in local trusted applet mode!
     "IBM POS Device Diagnostics - Local - Trusted Applet"},

    // DO NOT LOCALIZE THIS: This is the resource key, be sure to keep it unique
    {"JDIAG_APP_STARTING_MSG_KEY",
     // LOCALIZE THIS: Message used when the IBM POS Device Diagnostics starts!
     "Starting the IBM POS Device Diagnostics application"},

    // DO NOT LOCALIZE THIS: This is the resource key, be sure to keep it unique
    {"JDIAG_NORMAL_EXIT_MSG_KEY",
     // LOCALIZE THIS: Message used when the IBM POS Device Diagnostics exits normally!
     "Normal exit of the IBM POS Device Diagnostics"},

    // LOCALIZE THIS
    {"JDIAG_NO_SWING_SUPPORT_EXIT_MSG_KEY",
     // LOCALIZE THIS: Message to tell user the IBM POS Device Diagnostics is exiting because there is no Swing support!
     "IBM POS Device Diagnostics is exiting; no JFC Swing support found on host"},

    // LOCALIZE THIS
    {"SWING_NOT_INSTALLED_MSG_KEY",
     "IBM POS Device Diagnostics " + VERSION_STRING + " needs JFC Swing 1.1.x to be installed on your system.\nYou can download JFC Swing from http://www.javasoft.com/products/jfc"},

    // LOCALIZE THIS
    {"SWING11_CHECK_EXCEPTION_MSG_KEY",
     "JFC Swing 1.1 or later needs to be installed prior to running the IBM POS Device Diagnostics"},

    // LOCALIZE THIS
    {"HELPSUPPORT_CHECK_EXCEPTION_MSG_KEY",
     "JavaHelp 1.0 is not installed on current system.  The IBM POS Device Diagnostics will not be able to do Help functions.\nPlease install JavaHelp 1.0 or later from http://java.sun.com/products/javahelp"},

    // LOCALIZE THIS
    {"JPYTHON_CHECK_EXCEPTION_MSG_KEY",
     "JPython 1.0.3 or later is not installed on current system.  IBM POS Device Diagnostics will not be able to run scripts.\nPlease installed JPython 1.0.3 or later from http://www.python.org/jpython."},

    // LOCALIZE THIS
    {"JAVAPOS_CHECK_EXCEPTION_MSG_KEY",
     "JavaPOS 1.2 or later needs to be installed prior to running the IBM POS Device Diagnostics"},

    // LOCALIZE THIS
    {"IBM_JAVAPOS_SERVICES_NOT_PROPERLY_CONFIGURED_MSG_KEY",
     "IBM's JavaPOS services version 1.2 or later are not installed on current system.\nIBM POS Device Diagnostics will not be able to run.\nPlease installed the IBM JavaPOS services version 1.2 or later from http://www.raleigh.ibm.com/rds/"},

    // LOCALIZE THIS
    {"IBM_JAVAPOS_SERVICES_NOT_INSTALLED_SHORT_MSG_KEY",
     "IBM's JavaPOS services version 1.2 or later are not installed on current system."},

    // LOCALIZE THIS
    {"COULD_NOT_LOAD_DEVEX_OPTIONS_FILE_MSG_KEY",
     // LOCALIZE THIS: Message used when the exerciser options could not be loaded!
     "Could not load the exerciser options"},

    // LOCALIZE THIS
    {"COULD_NOT_SAVE_DEVEX_OPTIONS_FILE_MSG_KEY",
     // LOCALIZE THIS: Message used when the exerciser options could not be saved!
     "Could not save the exerciser options"},

    // LOCALIZE THIS
    {"ERROR_INIALIZING_USB_DEVICES_MSG_KEY",
     // LOCALIZE THIS: Message used when USB devices could not be initialized!
     "Error initializing POS USB devices"},

    // LOCALIZE THIS
    {"ERROR_CLOSING_JAVAPOS_SERVICE_FOR_DEVICE_MSG_KEY",
     // LOCALIZE THIS: Message used when a JavaPOS service could not be closed!
     "ERROR: closing JavaPOS service for physical device = "},

    // LOCALIZE THIS
    {"ERROR_SAVING_EXERCISERAPPCONFIG_FILE_MSG_KEY",
     // LOCALIZE THIS: Message used when saving the configuration file failed!
     "Error saving configuration file!"},

    // LOCALIZE THIS
    {"POSS_SUBSYSTEM_NOT_RUNNING_MSG_KEY",
     // LOCALIZE THIS: Message used when support for the POSS subsystem is not running!
     "POSS subsystem support is not running"},

    // LOCALIZE THIS
    {"POSS_SUBSYSTEM_ERROR_MSG_KEY",
     // LOCALIZE THIS: Message used when there was some sort of error running the POSS subsystem!
     "POSS subsystem Error"},

    // LOCALIZE THIS
    {"BOOTUP_JPYTHON_SCRIPT_FILE_EXE_ERROR_KEY",
     // LOCALIZE THIS: Message used when there was some sort of error running a bootup JPython script file!
     "Execution error of bootup JPython script file: "},

    // LOCALIZE THIS
    {"ERROR_EXE_BOOTUP_JPYTHON_SCRIPT_FILE_KEY",
     // LOCALIZE THIS: Message used when there was some sort of error running a bootup JPython script file!
     "Error executing bootup JPython script file: "},

    // LOCALIZE THIS
    {"SECURITY_CHECK_EXCEPTION_MSG_KEY",
     // LOCALIZE THIS: Message used if the app lacks the security privilege to run as a trusted applet!
     "IBM POS Device Diagnostics does not have necessary security privelege to run as a trusted applet"},

    // LOCALIZE THIS
    {"NATIVE_LIB_LINK_CHECK_EXCEPTION_MSG_KEY",
    // LOCALIZE THIS: Message used if the app doesn't have security permission enough to load a native library
    "IBM POS Device Diagnostics does not have necessary security privilege to load native libraries"},

    // LOCALIZE THIS
    {"NATIVE_LIB_LINK_READING_OR_COPYING_EXCEPTION_MSG_KEY",
    // LOCALIZE THIS: Message used if an exception occurs during reading or copying the native library binary to the local machine
    "Error accessing or copying the necessary native libraries"},

    // LOCALIZE THIS
    {"RESOLUTION_EXCEPTION_MSG_KEY",
     // LOCALIZE THIS: Message used if resolution needs to be changed on the system!
     "Set the display resolution to at least 800 x 600."},

    // LOCALIZE THIS
    {"ASK_USER_TO_UPDATE_NATIVE_LIB_MSG_KEY",
     //LOCALIZE THIS: Message that asks user if they would like to update the native code library
     "Would you like to update the IBM POS Device Diagnostics native library (recommended)?"},

    // LOCALIZE THIS: USB device status messages
    {"CONFIGURING_NEW_USB_DEVICE_KEY", "Configuring new USB device!"},
    {"USB_DEVICE_WENT_ONLINE_KEY", "USB device ONLINE!"},
    {"USB_DEVICE_WENT_OFFLINE_KEY", "USB device OFFLINE!"},

    // LOCALIZE THIS: RS485 device status messages
    {"CONFIGURING_NEW_RS485_DEVICE_KEY", "Configuring new RS485 device!"},
    {"RS485_DEVICE_WENT_ONLINE_KEY", "RS485 device ONLINE!"},
    {"RS485_DEVICE_WENT_OFFLINE_KEY", "RS485 device OFFLINE!"},

    // LOCALIZE THIS: Unknown device bus status messages
    {"UNKNOWN_DEVICE_BUS_CONFIGURED_KEY", "Unknown bus device was configured (this should not happened!)"},
    {"UNKNOWN_DEVICE_BUS_WENT_ONLINE_KEY", "Unknown device bus ONLINE!"},
    {"UNKNOWN_DEVICE_BUS_WENT_OFFLINE_KEY", "Unknown device bus OFFLINE!"},

    // DO NOT LOCALIZE THIS: Resource key
    {"VERSION_STRING_KEY", VERSION_STRING},
  };

}
