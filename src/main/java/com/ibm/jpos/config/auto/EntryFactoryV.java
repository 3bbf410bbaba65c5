/*
 * Builds one JposEntry per visited device. Each visit method picks a service, abstraction and
 * implementation class name from the device's category, and for several categories from its device
 * number and subtype, then passes them to createJposEntry. That method fills a fresh entry with
 * the logical name, a fixed service-instance factory class, the vendor and product properties, the
 * chosen class names and the slot, port and device numbers, and keeps it for getLastEntry. Set the
 * logical name with setLogicalName before a visit, because every visit method reads it. An
 * unsupported device number or subtype ends the visit with a RuntimeException before any entry is
 * built.
 */
package com.ibm.jpos.config.auto;

import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;

class EntryFactoryV extends DevInfoVisitor {
	// returns the last JposEntry created by a visit() 
	public JposEntry getLastEntry(){
		return jposEntry;
	}
	
	// set the LogicalName
	public void setLogicalName(String logicalName){
		this.logicalName = logicalName;
	}
	
	// get the logical name
	public String getLogicalName(){
		return logicalName;
	}
	
	/**
	 * Hook for subclasses to supply another JposEntry implementation. createJposEntry calls it
	 * once for each entry.
	 */
	protected JposEntry createDefaultJposEntry(){
		return new SimpleEntry();
	}
	
	/**
	 * Stores the new entry in the jposEntry field before filling it, so getLastEntry sees it, and
	 * also returns it, though the visit methods ignore the return value. Each visit method here
	 * passes getLogicalName() as lName.
	 */
	protected JposEntry createJposEntry(String serviceClass, String lName, 
		String abstractionClass, String impClass,
		DevInfo devInfo){
		jposEntry = createDefaultJposEntry();
		jposEntry.addProperty(JposEntry.LOGICAL_NAME_PROP_NAME, lName); 
		jposEntry.addProperty(JposEntry.SI_FACTORY_CLASS_PROP_NAME, 
			"com.ibm.jpos.services.IBMJposServiceInstanceFactory");

		// The category name is written twice: under the deviceCategory key here, and under devCat
		// at the end of this method.
		addNewRequiredProps( devInfo.getDevCatName(), jposEntry);
		jposEntry.addProperty(SERVICE_CLASS_PROP_NAME, serviceClass);
		jposEntry.addProperty("abstractionClass",
			abstractionClass);
		jposEntry.addProperty("impClass", impClass);		
		// Slot, port and device numbers are boxed as Integer objects because JposEntry properties
		// hold objects.
		jposEntry.addProperty("posNslotNumber", new Integer(devInfo.getSlotNumber()));
		jposEntry.addProperty("posNportNumber", new Integer(devInfo.getPortNumber()));
		jposEntry.addProperty("posNdeviceNumber", new Integer(devInfo.getDeviceNumber()));
		jposEntry.addProperty("devCat", devInfo.getDevCatName());
		return jposEntry;
	}
	
	// Adds the device category, vendor and product properties.
	protected void addNewRequiredProps(String devCatName, JposEntry jposEntry){
		jposEntry.addProperty(DEVICE_CATEGORY_PROP_NAME, devCatName);
		jposEntry.addProperty(VENDOR_URL_PROP_NAME, IBM_URL_VALUE);
		jposEntry.addProperty(VENDOR_NAME_PROP_NAME, IBM_NAME_VALUE);
		jposEntry.addProperty(PRODUCT_URL_PROP_NAME, IBM_JAVAPOS_URL_VALUE);
		jposEntry.addProperty(PRODUCT_DESCRIPTION_PROP_NAME, 
			IBM_JAVAPOS_PRODUCT_DESCRIPTION_VALUE);
		jposEntry.addProperty(PRODUCT_NAME_PROP_NAME, IBM_JAVAPOS_PRODUCT_NAME_VALUE);		
	}
	
	
	/**
	 * Cash drawers get fixed class names whatever their device number or subtype. As in every
	 * visit method here, the service and abstraction class are the same name.
	 */
	void visitCashDrawer(CashDrawerDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.IBMCashDrawer";
		String absClass = "com.ibm.jpos.services.IBMCashDrawer";
		String impClass = "com.ibm.jpos.services.poss.IBMCashDrawerImp";		
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}
	
	void visitLineDisplay(LineDisplayDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.";
		String absClass = "com.ibm.jpos.services.";
		String impClass = "com.ibm.jpos.services.poss.";
		// Chooses by device number first, then by subtype for some numbers. For example, device
		// number 36 with subtype 1 or 3 gets the LineDisplayAnop0 names, and any other subtype
		// gets LineDisplayAnop20.
		switch(devInfo.getDeviceNumber()){
			case 34: // fallthrough
			case 35:
				serviceClass += "LineDisplayAnop0";
				absClass += "LineDisplayAnop0";
				impClass += "LineDisplayAnop0Imp";
				break;
			case 36:  // fallthrough
			case 37:
				if((devInfo.getSubtype() == 1) || 
					(devInfo.getSubtype() == 3)){
					serviceClass += "LineDisplayAnop0";
					absClass += "LineDisplayAnop0";	
					impClass += "LineDisplayAnop0Imp";
				}
				else {
					serviceClass += "LineDisplayAnop20";
					absClass += "LineDisplayAnop20";	
					impClass += "LineDisplayAnop20Imp";					
				}
				break;
			case 38: // fallthrough
			case 39:
				serviceClass += "LineDisplayShopper";
				absClass += "LineDisplayShopper";
				impClass += "LineDisplayShopperImp";
				break;
			case 42: // fallthrough
			case 43: // fallthrough
			case 44: // fallthrough
			case 45:
				// For numbers 42 to 45, subtypes 0 and 17 select the Japan names and 18 the Korean
				// service and abstraction names; any other subtype throws.
				if((devInfo.getSubtype() == 17) || 
					(devInfo.getSubtype() == 0)){
					serviceClass += "LineDisplayApaJapan";
					absClass += "LineDisplayApaJapan";
					impClass += "LineDisplayApaJapanImp";
				}
				else if (devInfo.getSubtype() == 18){ 
					serviceClass += "LineDisplayApaKorean";
					absClass += "LineDisplayApaKorean";	
					impClass += "LineDisplayApaJapanImp";
				}
				else {
					throw new RuntimeException(
	"Device subtype not supported by IBM JavaPOS services: " + devInfo.toString());
				}
				break;
			// Device numbers outside 34 to 39 and 42 to 45 are rejected, so no entry is built for
			// them.
			default:
				throw new RuntimeException(
	"Device subtype not supported by IBM JavaPOS services: " + devInfo.toString());
		}		
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);	}
	
	void visitPOSKeyboard(POSKeyboardDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.";
		String absClass = "com.ibm.jpos.services.";
		String impClass = "com.ibm.jpos.services.poss.";				
		// Device number 129 is checked before the subtype, so it always gets POSKeyboardPS2Imp.
		// Every other number goes to the subtype switch, where 5 and 6 share DBCSPOSKeyboardImp
		// and anything else gets POSKeyboardRS485Imp.
		if (devInfo.getDeviceNumber() == 129){
			serviceClass += "IBMPOSKeyboard";
			absClass += "IBMPOSKeyboard";
			impClass += "POSKeyboardPS2Imp";
		}
		else {
			switch(devInfo.getSubtype()){
				case 5:
					serviceClass += "IBMKeyboardV";
					absClass += "IBMKeyboardV";
					impClass += "DBCSPOSKeyboardImp";					
					break;
				case 6:
					serviceClass += "IBMKeyboardPLU";
					absClass += "IBMKeyboardPLU";
					impClass += "DBCSPOSKeyboardImp";										
					break;
				default: 
					serviceClass += "IBMPOSKeyboard";
					absClass += "IBMPOSKeyboard";
					impClass += "POSKeyboardRS485Imp";													
					break;
			}
		}
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}
	
	void visitKeylock(KeylockDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.";
		String absClass = "com.ibm.jpos.services.";
		String impClass =  "com.ibm.jpos.services.poss.";
		// Only subtype 6 is rejected. Subtypes 4, 5 and 7 select the DBCS classes.
		switch(devInfo.getSubtype()){
			case 4: // fallthrough
			case 5: // fallthrough
			case 7:
				serviceClass += "IBMDBCSKeylock";
				absClass += "IBMDBCSKeylock";
				impClass += "DBCSKeylockImp";
				break;
			case 6:
				throw new RuntimeException(
	"Device subtype not supported by IBM JavaPOS services: " + devInfo.toString());
			// Every unlisted subtype gets the plain keylock classes.
			default:
				serviceClass += "IBMKeylock";
				absClass += "IBMKeylock";
				impClass += "IBMKeylockImp";
				break;
		}		
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}

	void visitPOSPrinter(POSPrinterDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.";
		String absClass = "com.ibm.jpos.services.";
		String impClass = "com.ibm.jpos.services.poss.";
		// 0x34 selects POSPrinter4, 0x32 and 0x37 share POSPrinter4689, 0x35 selects
		// POSPrinter4610, and any other number throws before an entry is created.
		switch (devInfo.getDeviceNumber()){
			case 0x34 : 
			    serviceClass += "POSPrinter4";
			    absClass += "POSPrinter4";
			    impClass += "POSPrinter4Imp";
				break;
			case 0x32 : // fallthrough
			case 0x37 :
			    serviceClass += "POSPrinter4689";
			    absClass += "POSPrinter4689";
			    impClass += "POSPrinter4689Imp";
				break;
			case 0x35 :
			    serviceClass += "POSPrinter4610";
			    absClass += "POSPrinter4610";
			    impClass += "POSPrinter4610Imp";
				break;
			default : 
				throw new RuntimeException(
	"Device subtype not supported by IBM JavaPOS services: " + devInfo.toString());
		}
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}

	void visitMICR(MICRDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.IBMMICR";
		String absClass = "com.ibm.jpos.services.IBMMICR";
		String impClass = "com.ibm.jpos.services.poss.IBMMICRImp";		
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}

	void visitMSR(MSRDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.IBMMSR";
		String absClass = "com.ibm.jpos.services.IBMMSR";
		String impClass = "com.ibm.jpos.services.poss.POSSMSRServiceImp";		
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}

	void visitScanner(ScannerDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.";
		String absClass =     "com.ibm.jpos.services.";
		String impClass =     "com.ibm.jpos.services.poss.";		
		// Only device numbers 66, 74 and 75 are accepted; 74 and 75 map to the same classes.
		switch(devInfo.getDeviceNumber()){
			case 66 : 
				serviceClass += "ScannerHHBCR_1";
				absClass += "ScannerHHBCR_1";
				impClass += "ScannerHHBCR_1Imp";		
				break;
			case 74 : // fallthrough
			case 75 :
			    serviceClass += "Scanner1520_A02";
			    absClass += "Scanner1520_A02";
			    impClass += "Scanner1520_A02Imp";		
			    break;
			default :
				throw new RuntimeException(
	"Device subtype not supported by IBM JavaPOS services: " + devInfo.toString());
		}
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}

	void visitScale(ScaleDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.";
		String absClass =     "com.ibm.jpos.services.";
		String impClass =     "com.ibm.jpos.services.poss.";
		// Only 0x6a and 0x6e are accepted; any other device number throws before the entry is
		// built.
		switch(devInfo.getDeviceNumber()){
			case 0x6a: 
			    serviceClass += "Scale4687";
			    absClass += "Scale4687";
			    impClass += "Scale4687Imp";
				break;
			case 0x6e: 
			    serviceClass += "Scale4696";
			    absClass += "Scale4696";
			    impClass += "Scale4696Imp";
				break;
			default :
				throw new RuntimeException(
	"Device subtype not supported by IBM JavaPOS services: " + devInfo.toString());
		}

		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}	

	void visitHardTotals(HardTotalsDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.IBMHardTotals";
		String absClass = "com.ibm.jpos.services.IBMHardTotals";
		String impClass = "com.ibm.jpos.services.poss.IBMHardTotalsImp";		
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}

	void visitToneIndicator(ToneIndicatorDevInfo devInfo){
		String serviceClass = "com.ibm.jpos.services.IBMToneIndicator";
		String absClass = "com.ibm.jpos.services.IBMToneIndicator";
		String impClass = "com.ibm.jpos.services.poss.POSSToneIndicatorServiceImp";		
		createJposEntry(serviceClass, getLogicalName(), absClass, impClass, devInfo);
	}    
	
	/**
	 * Starts empty, so a visit made before setLogicalName writes an empty logical name into the
	 * entry.
	 */
	private String logicalName = "";
	/**
	 * Overwritten by each createJposEntry call, so only the latest entry is kept.
	 */
	private JposEntry jposEntry;


	/**
	 * Property keys used alongside the key constants defined on JposEntry.
	 */
	public static final String SERVICE_CLASS_PROP_NAME = "serviceClass";
	public static final String DEVICE_CATEGORY_PROP_NAME = "deviceCategory";
	public static final String VENDOR_URL_PROP_NAME = "vendorURL";
	public static final String VENDOR_NAME_PROP_NAME = "vendorName";
	public static final String PRODUCT_URL_PROP_NAME = "productURL";
	public static final String PRODUCT_DESCRIPTION_PROP_NAME = "productDescription";
	public static final String PRODUCT_NAME_PROP_NAME = "productName";	
	public static final String JPOS_VERSION_PROP_NAME = "jposVersion";
	/**
	 * Fixed vendor and product values that addNewRequiredProps writes into every entry.
	 */
	public static final String IBM_URL_VALUE = "http://www.ibm.com";
	public static final String IBM_NAME_VALUE = "IBM Corp.";
	public static final String IBM_JAVAPOS_URL_VALUE =
		"http://www2.clearlake.ibm.com/store/support/html/windowsdrivers.html";
	public static final String IBM_JAVAPOS_PRODUCT_DESCRIPTION_VALUE = 
		"IBM's services for the JavaPOS (TM) standard";

	public static final String IBM_JAVAPOS_PRODUCT_NAME_VALUE =
		"IBM's Services for JavaPOS";	
}
