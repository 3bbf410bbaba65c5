/*
 * Turns device online and offline callbacks from PosSubsystem into registry updates and listener
 * events. start registers one delegating SystemEventListener for the singleton, which routes each
 * callback to posmSysDeviceOnline or posmSysDeviceOffline. These look the device up by a key built
 * from its number, slot, port, type and subtype. A known key only flips the online flag of its
 * stored PosDevInfo objects and fires events. An unknown key builds new PosDevInfo objects, gives
 * each a logical name and a JposEntry unless one already exists, fires events, and then stores the
 * objects under the key.
 */
package com.ibm.jpos.config.auto;

import com.ibm.poss.PosSubsystem;
import com.ibm.poss.SystemEventListener;

import java.util.Vector;

/**
 * Singleton that listens to PosSubsystem device events, keeps a registry keyed by device number,
 * slot, port, device type and subtype, creates JposEntry objects for new devices and notifies
 * listeners.
 */
public final class PosAutoConfig {
	SystemEventListener systemEventListener;
	
	private PosAutoConfig(){}
	
	public String toString(){
		return "PosAutoConfig, registry:\n" + getPosDeviceRegistry().toString();
	}
	
	public boolean isStarted(){
		return started;
	}
	
	/**
	 * Used for devices on bus 1. The USB field was initialized to this same default instance, so
	 * setting a custom SIO factory leaves USB devices on the default one.
	 */
	public void setSIOLogicalNameFactory(LogicalNameFactory l){
		sioLogicalNameFactory = l;
	}
	
	/**
	 * Used for every device whose bus is not 1.
	 */
	public void setUSBLogicalNameFactory(LogicalNameFactory l){
		usbLogicalNameFactory = l;
	}
	
	public synchronized void addPosAutoConfigListener(PosAutoConfigListener l){
		posAutoConfigEventListeners.addElement(l);
	}
	
	public void removePosAutoConfigListener(PosAutoConfigListener l){
		posAutoConfigEventListeners.removeElement(l);
	}	
	
	private void init(){
		PosSubsystem.addSystemEventListener(getSystemEventListener());
	}

	private void exit(){
		PosSubsystem.removeSystemEventListener(getSystemEventListener());
	}		
	
	/**
	 * Listeners are called on a copy taken under the lock. A listener can then add or remove
	 * listeners during its callback without disturbing this loop, and no lock is held while
	 * listener code runs.
	 */
	protected void firePosAutoConfigEventDeviceOnline(PosAutoConfigEvent e){
		Vector listeners = null;

		// need to keep the listener iteration outside of this synch block
		synchronized(this){
		    listeners = (Vector) posAutoConfigEventListeners.clone();
		}
		
		for (int i = 0 ; i < listeners.size() ; i++){
		     ((PosAutoConfigListener) listeners.elementAt(i)).deviceOnline(e);
		}
	}
	
	protected void firePosAutoConfigEventDeviceOffline(PosAutoConfigEvent e){
		Vector listeners = null;

		// need to keep the listener iteration outside of this synch block
		synchronized(this){
		    listeners = (Vector) posAutoConfigEventListeners.clone();
		}
		
		for (int i = 0 ; i < listeners.size() ; i++){
		     ((PosAutoConfigListener) listeners.elementAt(i)).deviceOffline(e);
		}
	}	
	
	protected void firePosAutoConfigEventDeviceConfigured(PosAutoConfigEvent e){
		Vector listeners = null;

		// need to keep the listener iteration outside of this synch block
		synchronized(this){
		    listeners = (Vector) posAutoConfigEventListeners.clone();
		}
		
		for (int i = 0 ; i < listeners.size() ; i++){
		     ((PosAutoConfigListener) listeners.elementAt(i)).
		     	deviceConfigured(e);
		}
	}		
	
	
	/**
	 * Called only for PosDevInfo objects not yet in the device registry. If the entry registry
	 * already has an entry for the device, this only copies that entry's logical name onto the
	 * PosDevInfo and fires no configured event. Otherwise it takes a new name from the factory for
	 * the device's bus and sets it on the PosDevInfo before the entry is built from it. It then
	 * registers the entry and fires deviceConfigured.
	 */
	private void createAndAddEntryToJposEntryReg(PosDevInfo posDevInfo){
		// e.g. Put in new entry in JposEntryRegistry
		String logicalName = "";

		if (!JposEntryRegUtility.hasJposEntryFor(posDevInfo)){
			// bus 1 is the SIO bus
			if (posDevInfo.getBus() == 1){
				// use logical name factory to get unique logical name
			    logicalName = sioLogicalNameFactory.createLogicalName(posDevInfo);
				posDevInfo.setLogicalName(logicalName);
				JposEntryRegUtility.addJposEntryToRegistry(
	   		    EntryFactory.createEntry(posDevInfo, posDevInfo.getLogicalName()));
	   			firePosAutoConfigEventDeviceConfigured(
	   				new PosAutoConfigEvent(PosAutoConfig.this, 
	   				posDevInfo)); 			    
			}
			else {
				logicalName = usbLogicalNameFactory.createLogicalName(posDevInfo);
				posDevInfo.setLogicalName(logicalName);
				JposEntryRegUtility.addJposEntryToRegistry(EntryFactory.createEntry( 
				posDevInfo, posDevInfo.getLogicalName()));
				firePosAutoConfigEventDeviceConfigured(new PosAutoConfigEvent(
				PosAutoConfig.this, posDevInfo));
			}
		}
		else {
			posDevInfo.setLogicalName(
			    JposEntryRegUtility.getLogicalNameFor(posDevInfo));
		}
	}
	
	/**
	 * For a key already seen, each stored PosDevInfo is marked online and a deviceOnline event is
	 * fired for it. For a new key, each PosDevInfo gets its entry first, so its deviceConfigured
	 * event comes before its deviceOnline event. The array is stored under the key only after the
	 * loop.
	 */
	private void posmSysDeviceOnline(int deviceNumber, int slotNumber, int portNumber, 
		byte deviceType, byte deviceSubtype){
		
		String uniqueKey = PosDevId.createUniqueKey(deviceNumber, slotNumber, portNumber,
			deviceType, deviceSubtype);
			
		if (getPosDeviceRegistry().containsKey(uniqueKey)) {
			PosDevInfo[] posDevInfos = (PosDevInfo[]) 
				getPosDeviceRegistry().get(uniqueKey);
			for (int i = 0 ; i < posDevInfos.length ; i++){
				posDevInfos[i].setOnline(true);
				firePosAutoConfigEventDeviceOnline(
					new PosAutoConfigEvent(PosAutoConfig.this, posDevInfos[i]));
			}
			return;
		}
		else { // new, unknown device
			// create a PosDevId from system param data
			PosDevId posDevId = PosDevIdFactory.createPosDevId(deviceNumber,
				slotNumber, portNumber, deviceType, deviceSubtype);

			// create PosDevInfo(s) from newly created PosDevId
			PosDevInfo[] posDevInfos = 
				PosDevInfoFactory.createPosDevInfos(posDevId);
				
				for (int i = 0 ; i < posDevInfos.length ; i++){
					// set status of all posInfos to online
					posDevInfos[i].setOnline(true);
					createAndAddEntryToJposEntryReg(posDevInfos[i]);
					
					firePosAutoConfigEventDeviceOnline(new PosAutoConfigEvent(
					PosAutoConfig.this, posDevInfos[i])); 			    
				}
				
				// add newly created entries to posDeviceRegistry
			    getPosDeviceRegistry().add(posDevId.getUniqueKey(), posDevInfos);
		}
	}	
	
	/**
	 * A device first seen going offline is still fully registered: its PosDevInfo objects are
	 * marked offline, get logical names and entries, fire deviceConfigured and deviceOffline, and
	 * are stored. A later online callback for the same key then only flips them back online.
	 */
	private void posmSysDeviceOffline(int deviceNumber, int slotNumber, int portNumber, 
		byte deviceType, byte deviceSubtype){
		
		String uniqueKey = PosDevId.createUniqueKey(deviceNumber, slotNumber, portNumber,
			deviceType, deviceSubtype);
			
		if (getPosDeviceRegistry().containsKey(uniqueKey)){
			PosDevInfo[] posDevInfos = 
				(PosDevInfo[]) getPosDeviceRegistry().get(uniqueKey);
				
			for (int i = 0 ; i < posDevInfos.length ; i++){
				posDevInfos[i].setOnline(false);
				firePosAutoConfigEventDeviceOffline(new PosAutoConfigEvent(
					PosAutoConfig.this, posDevInfos[i])); 			    
			}
		}
		else{
			// create a PosDevId from system param data
			PosDevId posDevId = PosDevIdFactory.createPosDevId(deviceNumber,
				slotNumber, portNumber, deviceType, deviceSubtype);

			// create corresponding PosDevInfo(s)
			PosDevInfo[] posDevInfos = 
				PosDevInfoFactory.createPosDevInfos(posDevId);

			
			
				for (int i = 0 ; i < posDevInfos.length ; i++){
					// set status of all posInfos to offline
					posDevInfos[i].setOnline(false);								
					createAndAddEntryToJposEntryReg(posDevInfos[i]);
					firePosAutoConfigEventDeviceOffline(new PosAutoConfigEvent(
					PosAutoConfig.this, posDevInfos[i])); 			    
				}
				
				// add newly created entries to posDeviceRegistry
			    getPosDeviceRegistry().add(posDevId.getUniqueKey(), posDevInfos);			
		}
	}
	
	// delegating implementation of SystemEventListener
	private SystemEventListener getSystemEventListener(){
		// Built on the first call and reused, so init and exit pass the same object to
		// PosSubsystem. Each callback forwards its five arguments to the matching private method
		// of this instance.
		if (systemEventListener == null){
			systemEventListener = new SystemEventListener(){
				public void posmSysDeviceOffline(int deviceNumber, int slotNumber, int portNumber, 
					byte deviceType, byte deviceSubtype){
					PosAutoConfig.this.posmSysDeviceOffline(deviceNumber, slotNumber, portNumber, 
						deviceType, deviceSubtype);
				}			
				
				public void posmSysDeviceOnline(int deviceNumber, int slotNumber, int portNumber, 
					byte deviceType, byte deviceSubtype){
					PosAutoConfig.this.posmSysDeviceOnline(deviceNumber, slotNumber, portNumber, 
						deviceType, deviceSubtype);
				}			
			};
		}
		return systemEventListener;
	}
	
	private PosDeviceRegistry getPosDeviceRegistry(){
	    return posDeviceRegistry;	
	}
	PosDeviceRegistry posDeviceRegistry = new PosDeviceRegistry();
	
	
	// interface to retrieve reference to singleton 
	public static PosAutoConfig getInstance(){
		// Created on the first call; start, end and main all reach the instance through here.
		if (instance == null){
			instance = new PosAutoConfig();
		}
		return instance;
	}	
	
	public static void start(){
		// The static started flag makes repeated start calls register the listener only once, and
		// end remove it only once. Calling end before start does nothing.
		if (!started){
			PosAutoConfig.getInstance().init();
			started = true;	
		}
	}
	
	public static void end(){
		if (started){
			PosAutoConfig.getInstance().exit();
			started = false;		
		}
	}
	
	public static void main(String[] args){
		PosAutoConfig.start();
		
		try {
		 	// Waits two seconds so device callbacks can arrive before the registry is printed.
		 	Thread.currentThread().sleep(2000);
			
		}
		catch (InterruptedException ie){}
		
		  System.out.println( PosAutoConfig.getInstance().getPosDeviceRegistry().
		toString());
	}
		
	private LogicalNameFactory sioLogicalNameFactory = 
		new DefaultLogicalNameFactory();
		
	private LogicalNameFactory usbLogicalNameFactory = sioLogicalNameFactory;
	
	private Vector posAutoConfigEventListeners = new Vector();
	private static boolean started = false;
	private static PosAutoConfig instance = null;
}
