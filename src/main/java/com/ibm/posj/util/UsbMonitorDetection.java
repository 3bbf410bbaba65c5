package com.ibm.posj.util;

import com.ibm.jutil.Util;
import com.ibm.jutil.monitor.AbstractMonitorDetection;
import com.ibm.posj.bus.hid.javaxusb.UsbIDUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbException;
import javax.usb.UsbHostManager;
import javax.usb.UsbHub;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

/**
 * This class scans the USB for the 4820 monitor using the javax.usb API.
 */
public class UsbMonitorDetection extends AbstractMonitorDetection {
	
	
	/**
	 * Overrides Base Class method abstract method.
	 * 
	 * @return - true if the USB contains the 4820 monitor, otherwise false
	 */
	public boolean detectMonitor() {
		if (getTracer().isOn())
			getTracer().println("-->detectMonitor()");
	
		// Stays false; a match returns true directly from the loop.
		boolean detected = false;
		try {
			// iterate thru USB devices
			Iterator iter = getUsbDevices().iterator();
			while (iter.hasNext()) {

				short idVendor;
				short idProduct;
				UsbDevice device = (UsbDevice) iter.next();
				UsbDeviceDescriptor desc = device.getUsbDeviceDescriptor();
				idVendor = desc.idVendor();
				idProduct = desc.idProduct();

				if (getTracer().isOn())
					getTracer().println("-->detectMonitor(): process device vId < " + Util.toHexString(idVendor) + ">, pId <" + Util.toHexString(idProduct) + ">");
	
				// check if 4820 present
				if (is4820Display(idProduct, idVendor)) {
					if (getTracer().isOn()) getTracer().println("<--detectMonitor(): 4820 USB detected..");
					changeMonitorState(true);
					return true;
				}
			}
		} catch (Exception e) {
			if (getTracer().isOn()) getTracer().print(e);
		}
		if (getTracer().isOn()) getTracer().println("<--detectMonitor(): No 4820 Detected.");
		return detected;
	}

	/**
	 * main method, prints whether the 4820 display is detected on the USB bus.
	 * 
	 */
	public static void main(String[] args) {
		UsbMonitorDetection monitor = new UsbMonitorDetection();
		
		System.out.println("IsMonitorPresent : "+monitor.detectMonitor());
	}
	
	/**
	 * This method will iterate thru the USB using the javax.usb API
	 *
	 * @return Return a list of USB devices attach to the USB
	 * @throws Exception USB device iteration error
	 */
	private List getUsbDevices()throws Exception {
		UsbHub rootUsbHub = null;
		try {
			usbServices = UsbHostManager.getUsbServices();
		} catch (UsbException uE) {
			throw new Exception("Could not access UsbServices", uE);
		}

		try {
			rootUsbHub = usbServices.getRootUsbHub();
		} catch (UsbException ue) {
			throw new Exception("Error while accessing root UsbHub", ue);
		}
		// The listener lets later attach and detach events update the monitor state after this
		// scan.
		usbServices.addUsbServicesListener(getUsbServicesListener());

		// iterate the Usb structure;
		getListUSBDevices().clear();
		List usbDevices = rootUsbHub.getAttachedUsbDevices();
		Iterator iterator = usbDevices.iterator();
		while (iterator.hasNext()) {
			processUsbDevice((UsbDevice) iterator.next());
		}

		return getListUSBDevices();
	}

	/**
	 * ** read a UsbHub **
	 * @param usbHub - USB hub whose attached devices are processed
	 */
	private void processUsbDevice(UsbHub usbHub) {
		List usbDevices = usbHub.getAttachedUsbDevices();
		Iterator iterator = usbDevices.iterator();
		while (iterator.hasNext()) {
			processUsbDevice((UsbDevice) iterator.next());
		}
	}

	/**
	 * ** read a UsbDevice **
	 * @param usbDevice - USB device to be checked.
	 */
	private void processUsbDevice(UsbDevice usbDevice) {

		if (usbDevice.isUsbHub()) {
			// The cast selects the hub overload; without it this call would resolve to this same
			// method and recurse forever.
			processUsbDevice((UsbHub) usbDevice);
		} else {
			getListUSBDevices().add(usbDevice);
		}
	}

	
	/**
	 * Determine if this specific USB device is the 4820 monitor.
	 * 
	 * @param pID - Product ID for USB device
	 * @param vID - Vendor ID for USB device
	 * @return- True if this specific USB device is the 4820 monitor.
	 */
	private boolean is4820Display(short pID, short vID) {
		// check if 4820 present
		if (UsbIDUtil.isIBM4820(vID, pID)) 
			return true;
		return false;
	}

	private UsbServices usbServices = null;
	private UsbServicesListener usbServicesListener;
	private List listUSBDevices;

	
	/**
	 * @return The current UsbServices listener
	 */
	private UsbServicesListener getUsbServicesListener() {
		// Created once and reused for every registration.
		if (usbServicesListener == null)
			usbServicesListener = new UsbServicesL();
		return usbServicesListener;
	}

	/**
	 * 
	 * @return List of USB devices 
	 */
	private List getListUSBDevices() {
		if (listUSBDevices == null)
			listUSBDevices = new ArrayList();
		return listUSBDevices;
	}

	/**
	 * Simple class to implement UsbServices listener
	 */
	class UsbServicesL implements UsbServicesListener {

		/**
		 * Method called when a USB device is attach to the USB.
		 * 
		 * @param usbE Device Attach event
		 */
		public void usbDeviceAttached(UsbServicesEvent usbE) {
			if (getTracer().isOn())
				getTracer().println("->usbDeviceAttached()");
			UsbDevice usbDevice = usbE.getUsbDevice();
			short vID = usbDevice.getUsbDeviceDescriptor().idVendor();
			short pID = usbDevice.getUsbDeviceDescriptor().idProduct();
			// Only a 4820 attach changes the state; other devices are ignored.
			if (is4820Display(pID, vID)) {
				changeMonitorState(true);
			}
			if (getTracer().isOn())
				getTracer().println("<-usbDeviceAttached()");
		}

		/**
		 * Method called when a USB device is removed from the USB.
		 * 
		 * @param usbE Device detach event
		 */
		public void usbDeviceDetached(UsbServicesEvent usbE) {
			if (getTracer().isOn())
				getTracer().println("->usbDeviceDetached()");

			UsbDevice usbDevice = usbE.getUsbDevice();
			short vID = usbDevice.getUsbDeviceDescriptor().idVendor();
			short pID = usbDevice.getUsbDeviceDescriptor().idProduct();
			
			// Detaching any other device leaves the monitor state unchanged.
			if (is4820Display(pID, vID)) {
				changeMonitorState(false);
			}
			if (getTracer().isOn())
				getTracer().println("<-usbDeviceDetached()");
		}
	}
}
