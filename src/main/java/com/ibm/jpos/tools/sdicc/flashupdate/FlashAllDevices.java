/*
 * Flashes every flashable device found in the handle registry, as a command-line run whose exit
 * status reports failure. The private constructor does all the work: it traces version details,
 * starts the POS system manager and then the flash manager, and runs the flash-all command only if
 * start-up left returnCode at 0. That command walks the registry once. It gives V2 USB keyboards a
 * configuration flash and each flashable handle a firmware flash, but holds cash-drawer handles
 * back and flashes them after all the others. Any failure sets the shared returnCode to 1, which
 * main passes to System.exit.
 */
package com.ibm.jpos.tools.sdicc.flashupdate;

import com.ibm.jpos.services.DeviceServiceConst;
import com.ibm.jpos.services.sdi.Version;
import com.ibm.jpos.tools.sdicc.fontdownload.ActiveCommand;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.Handle;
import com.ibm.posj.PosException;
import com.ibm.posj.PosSystemManager;
import com.ibm.posj.SystemCmd;
import com.ibm.posj.flash.FlashException;
import com.ibm.posj.flash.FlashManager;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevBuses;
import com.ibm.posj.util.DevCat;
import com.ibm.posj.util.DevCats;
import com.ibm.posj.util.POSKeyboardUtil;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class FlashAllDevices {

	private FlashAllDevices() {

	// Tracing version details is best-effort, so an exception here must not stop the flash run.
	try {
		if (tracer.isOn()) {
			tracer.println(DateFormat.getDateInstance().format(new Date()));
			tracer.println(Version.getVersionString());
			tracer.println(com.ibm.jutil.Version.getVersionString());
			tracer.println(new StringBuffer().append("DeviceServiceNumber ").append(DeviceServiceConst.DEVICE_SERVICE_VERSION_NUMBER).toString());
			tracer.println(com.ibm.posj.Version.getVersionString());
		}
	} catch (Exception te) {
		// Swallow Tracer exceptions.
	}


        // Any Throwable from start-up or flashing is traced, and main then exits with status 1.
        try {
            // startFlashManager reports failure through returnCode instead of throwing, so this
            // check is what skips flashing when either manager failed to start.
            startFlashManager();
            if (returnCode == 0)
                flashAllDevices();
          } catch (Throwable e) {
              returnCode = 1;
              if ( tracer.isOn() )
              {
                tracer.println("Flashing failed.");
                tracer.print(e);
                tracer.println("FlashAllDevices Completed - Return code 1");
              }
          }
	} 


    private void startFlashManager() {
        // Start-up runs only once, and the system manager is started before the flash manager. The
        // handle registry read later by the command comes from this same started system manager.
        if (flashManager == null) {
            flashManager = FlashManager.getInstance();
            try {
                PosSystemManager.getInstance().start();
                flashManager.start();
            } catch (FlashException fe) {
                // Either failure leaves flashManager assigned but not started, and returnCode 1
                // makes the constructor skip flashAllDevices.
                returnCode = 1;
                tracer.println("Could not start FlashManager");
                tracer.print(fe);
            } catch (PosException pe) {
                returnCode = 1;
                tracer.println("Could not start PosSystemManager");
                tracer.print(pe);
            }
        }
    } // end start flash manager
    

    /**
     * Pauses the calling thread for the given number of milliseconds; an interrupt only ends the
     * pause early.
     */
    private void wait(int duration) {
        try {
            Thread.currentThread().sleep(duration);
        } catch (InterruptedException ie) {
        }
    }

 
    private void flashAllDevices() {
		tracer.println("in flashAllDevices()");
        // One-second pause after start-up before the registry is walked.
        wait(1000);
        
        // run the flash-all command
        getFlashAllUpdateCommand().executeCmd();
    }


    // ---------------------------------------------------------------------------
    // command that flashes all flashable devices
    private ActiveCommand getFlashAllUpdateCommand() {
        // The command is built lazily and cached in downloadCommand, so repeated calls return the
        // same instance.
        if (downloadCommand == null) {
            downloadCommand = new ActiveCommand() {
                public void executeCmd() {
                    // start the dialog thread
                    Runnable dlgRunnable = new Runnable() {
                        public void run() {
                        }

                    }; // end dialog runnable
                    Thread dlgThread = new Thread(dlgRunnable);
                    dlgThread.start();
                    handles = PosSystemManager.getInstance().getHandleRegistry().getHandles();
                    
                    // Cash-drawer handles are collected here in the first pass and flashed only
                    // after every other device.
                    ArrayList hubHandles = new ArrayList();
                    
                    while (handles.hasNext()) {
                        currentHandle = (Handle) handles.next();
						// do configuration update
                        doConfigurationUpdate(currentHandle);
					    // do flash on remaining flashable devices
                        if (currentHandle.isFlashable()) {
                            try {
                                 // Categories are compared by their string form. A cash drawer has
                                 // already had its configuration step, and continue skips both its
                                 // flash and the pause for now.
                                 if (currentHandle.getDevCat().toString().equals(DevCats.CASHDRAWER_DEVCAT.toString()))
                                 {
                                    tracer.println("In FlashAllDevices -> delaying CashDrawer flash ");
                                    hubHandles.add(currentHandle);
                                    continue;
                                 }
                                tracer.println(new StringBuffer().append("in flashAllDevices()->flashing: ").append(currentHandle.getDevCat().toString()).append(" start").toString());
                                // The second argument is false here, whereas doConfigurationUpdate
                                // passes true for its configuration flash.
                                flashManager.flash(currentHandle, false);
                                tracer.println(new StringBuffer().append("in flashAllDevices()->flash: ").append(currentHandle.getDevCat().toString()).append(" end").toString());
                                try {
                                    // Pauses 2000 ms after each device flash before the next
                                    // handle is visited.
                                    Thread.currentThread().sleep(0x7d0L);
                                }
                                catch(InterruptedException _ex) { }
                            } catch (FlashException fe) {
                                // A failed device marks the run as failed, but the loop goes on
                                // with the remaining handles.
                                returnCode = 1;
                                tracer.println(new StringBuffer().append("flash status: ").append(fe.getMessage()).toString());
                            }
                        }
                    }
                    
                    // Drains the queued cash drawers in the order they were found by removing from
                    // the front. A failure on one still lets the rest be tried.
                    while (!hubHandles.isEmpty())
                    {
                    try {
                    	currentHandle = (Handle)hubHandles.remove(0);
                        tracer.println(new StringBuffer("In FlashAllDevices -> flashing hub Device: ").append(currentHandle.getDevCat()).toString());
                        flashManager.flash(currentHandle, false);
                        try {
                            Thread.currentThread().sleep(0x7d0L);
                        }
                        catch(InterruptedException _ex) { }
                        tracer.println(new StringBuffer("In FlashAllDevices -> flashing hub Device: ").append(currentHandle.getDevCat()).append(" ... Done!").toString());
                     }
                    catch (FlashException fe){
                        returnCode = 1;
                        tracer.println(new StringBuffer().append("flash status: ").append(fe.getMessage()).toString());
                        tracer.print(fe);
                    }
                    }
                    
                    hubHandles.clear();
                    sleep(1000);
					// Printed even when some devices failed to flash; main then exits with status 1.
					System.out.println("FlashAllDevices Completed");
					tracer.println("FlashAllDevices Completed");
                    
                }// end execute

            };
        } 
        
        return downloadCommand;
    } // end flash-all command


    /**
     * Flashes the configuration of a V2 USB keyboard, if the handle
     * belongs to one.
     */
    final void doConfigurationUpdate(Handle handle) {
    	// Any exception, including one from init or submit, is caught here so one keyboard cannot
    	// abort the registry walk, but it still sets returnCode to 1.
    	try {
	        // check if the device is a usb keyboard 
	        if (!handle.getDevBus().equals(DevBuses.USB_DEVBUS) && !handle.getDevBus().equals(DevBuses.HID_DEVBUS))
	            return;
	        
	        // Only a POS keyboard on the USB or HID bus goes on past this point; every other
	        // handle returns untouched.
	        if (!handle.getDevCat().equals(DevCats.POSKEYBOARD_DEVCAT)) 
	            return;
	
			// The handle is initialized on demand because the device-info request below is
			// submitted through it.
			if ( !handle.isInit() ) {
			    handle.init();
			}
	
	        // using util classes, identify the keyboard
	        SystemCmd.DeviceInfoRequestCmd cmd = handle.getSystemCmdFactory().createDeviceInfoRequestCmd();
	        // The device id read below is taken from cmd after this submit.
	        handle.submit(cmd);
	
	        // flash the configuration of V2 USB keyboards
	        if (POSKeyboardUtil.isUsbKeyboardV2(cmd.getDeviceId())) {
	            if ( tracer.isOn() )
	            {
	            	tracer.println("Starting configuration update for : ");
	            }
	            // This configuration flash happens before any firmware flash of the same handle in
	            // the caller's loop.
	            flashManager.flash(handle, true);
	        }
    	} catch (Exception e){
    		returnCode = 1;
    		e.printStackTrace();
    	}
    }
    

    public static void main(String[] args) {
        // Exits with 1 when a flash failed, else 0, which also ends any threads still running.
        System.exit(new FlashAllDevices().returnCode);
    }

	/**
	 * Field initializers run before the constructor body, so tracer and returnCode are ready when
	 * the constructor starts flashing.
	 */
	Tracer tracer = TracerFactory.getInstance().createTracer("FLASH", "FlashAllDevices");
	private Handle handle;
	Handle currentHandle;
	Iterator handles = null;
	private DevBus devBus;
	private DevCat devCat;
	FlashManager flashManager = null;
	/**
	 * Stays 0 until any start-up, configuration or flash failure sets it to 1; nothing resets it.
	 */
	int returnCode = 0;
	private ActiveCommand downloadCommand = null;

}
