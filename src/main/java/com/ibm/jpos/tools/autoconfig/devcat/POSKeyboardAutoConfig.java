/*
 * Fills in a JavaPOS registry entry for a POS keyboard found through a device Handle, by
 * overriding hooks of DevCatAutoConfig. Every keyboard gets the same service and implementation
 * class names. Product name and product description come from two separate switches on the same id
 * from getDeviceInfo(handle); a new id must therefore be added to both, or it falls to the
 * "Unknown keyboard" text in whichever switch lacks it. Before the superclass stores a keyboard
 * configuration property, seven known properties are converted from strings to Byte or Boolean
 * objects, and the inherited tracer logs each choice.
 */
package com.ibm.jpos.tools.autoconfig.devcat;

import com.ibm.jpos.tools.autoconfig.AutoConfigException;
import com.ibm.posj.Handle;

import jpos.config.JposEntry;

/**
 * POSKeyboard AutoConfig class.
 */
public class POSKeyboardAutoConfig extends DevCatAutoConfig {
	
	protected int surePointNumber = 1;
	/**
	 * Returned by getServiceClass for every device, whatever the entry or handle holds.
	 */
	public static final String POS_KEYBOARD_DEFAULT_SERVICE_CLASS = "com.ibm.jpos.services.IBMPOSKeyboard";
	public static final String POS_KEYBOARD_DEFAULT_IMP_CLASS = 
	    "com.ibm.jpos.services.sdi.POSKeyboardServiceImp";
	
	/**
	 * Return the IBMPOSKeyboard service class name.
	 * @param jE  The required JposEntry reference.
	 * @param handle The required Handle reference.
	 */
	protected String getServiceClass(JposEntry jE, Handle handle) {
	    // Neither jE nor handle is read, so all keyboard models, on USB, PS/2 or RS485, share one
	    // service class.
	    return POS_KEYBOARD_DEFAULT_SERVICE_CLASS;
	}
	
    /**
     * Return the POSKeyboardServiceImp implementation class name.
     * @param jE  The required JposEntry reference.
     * @param handle The required Handle reference.
     */
    protected String getImpClass(JposEntry jE, Handle handle) {
        // Like getServiceClass, this ignores both arguments and returns one fixed implementation
        // class for all keyboards.
        return POS_KEYBOARD_DEFAULT_IMP_CLASS;
    }
	
    // The following constants are the default product names that
    // will be used for the various supported POS Keyboard models.
    public static final String POS_KEYBOARD_50KEY_NAME = "50-key keyboard";
    /**
     * Several ids share each name, so the name only tells the model; addProductDescription tells
     * interface and mode apart.
     */
    public static final String POS_KEYBOARD_67KEY_NAME = "67-key keyboard";
    public static final String POS_KEYBOARD_133KEY_NAME = "133-key keyboard";
    public static final String POS_KEYBOARD_NANPOS_NAME = "NANPOS keyboard";
    /**
     * Assigned to ids 3649, 3650, 3651 and 3659, which addProductDescription describes as ANPOS V2
     * keyboards.
     */
    public static final String POS_KEYBOARD_NANPOS_V2_NAME = "ANPOS-V2 keyboard";
    public static final String POS_KEYBOARD_ANKPOS_NAME = "ANKPOS keyboard";
    public static final String POS_KEYBOARD_CANPOS_NAME = "CANPOS keyboard";
    public static final String POS_KEYBOARD_CANPOS_V2_NAME = "CANPOS-V2 keyboard";
    public static final String POS_KEYBOARD_SUREPOINT_NAME = "SurePoint keypad";
    public static final String POS_KEYBOARD_SUREONE_NAME = "SureOne keyboard";
    public static final String POS_KEYBOARD_4685_NAME = "4685 keyboard";
    public static final String POS_KEYBOARD_V_NAME = "Keyboard V";
    public static final String POS_KEYBOARD_PLU_NAME = "PLU Checkout keyboard";
    public static final String POS_KEYBOARD_4674_NAME = "4674 keyboard";
    /**
     * Its text reads 4685-K03 and it is assigned to ids 3645, 3646 and 3647, which are the USB
     * 4685-K03 ids in addProductDescription.
     */
    public static final String POS_KEYBOARD_4674K03_NAME = "4685-K03 keyboard";
    /**
     * Text shared with POS_KEYBOARD_UNKNOWN_DESCRIPTION; it is stored for any id neither switch
     * lists.
     */
    public static final String POS_KEYBOARD_UNKNOWN_NAME = "Unknown keyboard";
    
	/**
     * Add product name to JposEntry.
     * @param jE  The required JposEntry reference.
     * @param handle The required Handle reference.
	 * 
	 * @exception <code>AutoConfigException</code>
	 */
	protected void addProductName(JposEntry jE, Handle handle) throws AutoConfigException {
		// Every branch of the switch below, the default included, assigns name, so this empty
		// start value never reaches the entry.
		String name = "";
		// Set the name from the device id.
		switch(getDeviceInfo(handle).getDeviceId()) {
        
        // USB keyboards.
        case 3602:
        case 3610:
        case 3611:
        case 3619:
        case 3620:
        case 3628:
            // RS485 keyboards.
        case 3634:
        case 3644:
            // All eight ids above collapse to one name: 3602, 3611 and 3620 are plain 50-key USB
            // (boot, non-boot, legacy), 3610, 3619 and 3628 are the same with JUCC MSR, and 3634
            // and 3644 are RS485, as the description switch shows.
            name = POS_KEYBOARD_50KEY_NAME;
            break;
            
        case 3655:
        case 3656:
        case 3657:
        case 3658:
            // 3655 to 3657 are the USB boot, non-boot and legacy ids and 3658 is the PS/2 id, per
            // the description switch.
            name = POS_KEYBOARD_67KEY_NAME;
            break;
            
        case 3603:
        case 3612:
        case 3621:
            // RS485 keyboards.
        case 3636:
            // Three USB ids (3603 boot, 3612 non-boot, 3621 legacy) plus one RS485 id, 3636.
            name = POS_KEYBOARD_133KEY_NAME;
            break;
            
        case 3604:
        case 3613:
        case 3622:
            // PS/2 keyboards.
        case 3629:
            // RS485 keyboards.
        case 3635:
            // Five ids share this name: three USB modes, PS/2 id 3629 and RS485 id 3635.
            name = POS_KEYBOARD_NANPOS_NAME;
            break;
            
        case 3649:
        case 3650:
        case 3651:
        case 3659:
            // 3649 to 3651 are USB in the three modes and 3659 is the PS/2 variant.
            name = POS_KEYBOARD_NANPOS_V2_NAME;
            break;
            
        case 3605:
        case 3614:
        case 3623:
            // PS/2 keyboards.
        case 3632:
            // RS485 keyboards.
        case 3638:
            // Three USB ids, PS/2 id 3632 and RS485 id 3638 all give the ANKPOS name.
            name = POS_KEYBOARD_ANKPOS_NAME;
            break;
            
        case 3630:
            // Only one id maps to the first CANPOS model, the PS/2 one; no USB or RS485 id in this
            // switch leads here.
            name = POS_KEYBOARD_CANPOS_NAME;
            break;
            
        case 3652:
        case 3653:
        case 3654:
        case 3660:
            // 3652 to 3654 are USB in the three modes and 3660 is PS/2.
            name = POS_KEYBOARD_CANPOS_V2_NAME;
            break;                
            
        case 3606:
        case 3615:
        case 3624:
        case 3631:
            // RS485 keyboards.
        case 3637:
            // The name says keypad for all five ids, while the description for PS/2 id 3631 calls
            // the same device a keyboard.
            name = POS_KEYBOARD_SUREPOINT_NAME;
            break;
            
        case 3607:
        case 3616:
        case 3625:
            // RS485 keyboards.
        case 3639:
        case 3640:
            // RS485 ids 3639 and 3640 share this name even though the description switch separates
            // 3640 as the 4685-E.
            name = POS_KEYBOARD_4685_NAME;
            break;
            
        case 3645:
        case 3646:
        case 3647:
            // The three USB 4685-K03 ids get the text of POS_KEYBOARD_4674K03_NAME, which reads
            // "4685-K03 keyboard".
            name = POS_KEYBOARD_4674K03_NAME;
            break;
            
            // RS485 keyboards.
        case 3643:
            // Only RS485 id 3643 gets this name; its description covers both 4674 and 4685-K03.
            name = POS_KEYBOARD_4674_NAME;
            break;
            
        case 3633:
        case 3648:
            // 3633 and 3648 are the only pair that also shares one text in addProductDescription,
            // so both switches treat them as the same device.
            name = POS_KEYBOARD_SUREONE_NAME;
            break;
            
        case 3608:
        case 3617:
        case 3626:
            // RS485 keyboards.
        case 3641:
            name = POS_KEYBOARD_V_NAME;
            break;
            
        case 3609:
        case 3618:
        case 3627:
            // RS485 keyboards.
        case 3642:
            name = POS_KEYBOARD_PLU_NAME;
            break;
            
		default:
			// Any id not listed, including zero or a negative value, lands here, so the entry
			// still gets a productName property instead of none.
			name = POS_KEYBOARD_UNKNOWN_NAME;
			break;
		}
        
		// Testing isOn first means the message string is only built when tracing is active.
		if (tracer.isOn()) {
			tracer.println("Setting keyboard name to : " + name);
		}
        
		// Add the name.
		jE.addProperty("productName", name);
	}
    
    // The following constants are the default product descriptions that
    // will be used for the various supported POS Keyboard models.
    public static final String POS_KEYBOARD_UNKNOWN_DESCRIPTION = "Unknown keyboard";
    /**
     * Each USB model has three texts, one per mode (Boot, Non-Boot, Legacy), each with its own id
     * in addProductDescription.
     */
    public static final String POS_KEYBOARD_USB_50KEY_BOOT_DESCRIPTION = 
        "IBM 50-key USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_50KEY_NON_BOOT_DESCRIPTION =
        "IBM 50-key USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_50KEY_LEGACY_DESCRIPTION =
        "IBM 50-key USB keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_50KEY_JUCC_MSR_BOOT_DESCRIPTION = 
        "IBM 50-key USB keyboard with JUCC MSR (Boot mode)";
    public static final String POS_KEYBOARD_USB_50KEY_JUCC_MSR_NON_BOOT_DESCRIPTION = 
        "IBM 50-key USB keyboard with JUCC MSR (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_50KEY_JUCC_MSR_LEGACY_DESCRIPTION = 
        "IBM 50-key USB keyboard with JUCC MSR (Legacy mode)";
    public static final String POS_KEYBOARD_USB_133KEY_BOOT_DESCRIPTION =
        "IBM 133-key USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_133KEY_NON_BOOT_DESCRIPTION =
        "IBM 133-key USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_133KEY_LEGACY_DESCRIPTION =
        "IBM 133-key USB keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_NANPOS_BOOT_DESCRIPTION = 
        "IBM NANPOS USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_NANPOS_NON_BOOT_DESCRIPTION = 
        "IBM NANPOS USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_NANPOS_LEGACY_DESCRIPTION =
        "IBM NANPOS USB keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_67KEY_BOOT_DESCRIPTION = 
        "IBM 67-key USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_67KEY_NON_BOOT_DESCRIPTION = 
        "IBM 67-key USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_67KEY_LEGACY_DESCRIPTION =
        "IBM 67-key keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_ANPOSV2_BOOT_DESCRIPTION = 
        "IBM ANPOS V2 USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_ANPOSV2_NON_BOOT_DESCRIPTION = 
        "IBM ANPOS V2 USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_ANPOSV2_LEGACY_DESCRIPTION = 
        "IBM ANPOS V2 USB keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_CANPOSV2_BOOT_DESCRIPTION = 
        "IBM CANPOS V2 USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_CANPOSV2_NON_BOOT_DESCRIPTION = 
        "IBM CANPOS V2 USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_CANPOSV2_LEGACY_DESCRIPTION = 
        "IBM CANPOS V2 USB keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_ANKPOS_BOOT_DESCRIPTION = 
        "IBM ANKPOS USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_ANKPOS_NON_BOOT_DESCRIPTION = 
        "IBM ANKPOS USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_ANKPOS_LEGACY_DESCRIPTION =
        "IBM ANKPOS USB keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_SUREPOINT_BOOT_DESCRIPTION = 
        "IBM SurePoint USB keypad (Boot mode)";
    public static final String POS_KEYBOARD_USB_SUREPOINT_NON_BOOT_DESCRIPTION = 
        "IBM SurePoint USB keypad (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_SUREPOINT_LEGACY_DESCRIPTION =
        "IBM SurePoint USB keypad (Legacy mode)";
    public static final String POS_KEYBOARD_USB_4685_BOOT_DESCRIPTION =
        "IBM 4685 USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_4685_NON_BOOT_DESCRIPTION =
        "IBM 4685 USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_4685_LEGACY_DESCRIPTION =
        "IBM 4685 USB keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_4685K03_BOOT_DESCRIPTION = 
        "IBM 4685-K03 USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_4685K03_NON_BOOT_DESCRIPTION =
        "IBM 4685-K03 USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_4685K03_LEGACY_DESCRIPTION =
        "IBM 4685-K03 USB keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_V_BOOT_DESCRIPTION =
        "IBM Type V USB keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_V_NON_BOOT_DESCRIPTION =
        "IBM Type V USB keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_V_LEGACY_DESCRIPTION =
        "IBM Type V USB keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_USB_PLU_BOOT_DESCRIPTION =
        "IBM PLU USB Checkout keyboard (Boot mode)";
    public static final String POS_KEYBOARD_USB_PLU_NON_BOOT_DESCRIPTION =
        "IBM PLU USB Checkout keyboard (Non-Boot mode)";
    public static final String POS_KEYBOARD_USB_PLU_LEGACY_DESCRIPTION =
        "IBM PLU USB Checkout keyboard (Legacy mode)";
    public static final String POS_KEYBOARD_PS2_NANPOS_DESCRIPTION =
        "IBM NANPOS PS/2 keyboard";
    public static final String POS_KEYBOARD_PS2_CANPOS_DESCRIPTION =
        "IBM CANPOS PS/2 keyboard";
    public static final String POS_KEYBOARD_PS2_ANKPOS_DESCRIPTION =
        "IBM ANKPOS PS/2 keyboard";
    public static final String POS_KEYBOARD_PS2_SUREPOINT_DESCRIPTION =
        "IBM SurePoint PS/2 keyboard";
    public static final String POS_KEYBOARD_PS2_SUREONE_DESCRIPTION =
        "IBM SureOne PS/2 keyboard";
    public static final String POS_KEYBOARD_PS2_67KEY_DESCRIPTION =
        "IBM 67-Key PS/2 keyboard";
    public static final String POS_KEYBOARD_PS2_ANPOSV2_DESCRIPTION = 
        "IBM ANPOS V2 PS/2 keyboard";
    public static final String POS_KEYBOARD_PS2_CANPOSV2_DESCRIPTION = 
        "IBM CANPOS V2 PS/2 keyboard";
    public static final String POS_KEYBOARD_RS485_50KEY_DESCRIPTION =
        "IBM 50-key RS485 keyboard";
    public static final String POS_KEYBOARD_RS485_50KEY_JUCC_DESCRIPTION = 
        "IBM 50-key RS485 keyboard (with JUCC MSR)";
    public static final String POS_KEYBOARD_RS485_133KEY_DESCRIPTION =
        "IBM 133-key RS485 keyboard";
    public static final String POS_KEYBOARD_RS485_NANPOS_DESCRIPTION =
        "IBM NANPOS RS485 keyboard";
    public static final String POS_KEYBOARD_RS485_ANKPOS_DESCRIPTION =
        "IBM ANKPOS RS485 keyboard";
    public static final String POS_KEYBOARD_RS485_SUREPOINT_DESCRIPTION =
        "IBM SurePoint RS485 keyboard";
    public static final String POS_KEYBOARD_RS485_4685_DESCRIPTION =
        "IBM 4685 RS485 keyboard";
    public static final String POS_KEYBOARD_RS485_4685_E_DESCRIPTION =
        "IBM 4685-E RS485 keyboard";
    public static final String POS_KEYBOARD_RS485_V_DESCRIPTION =
        "IBM Type V RS485 V";
    public static final String POS_KEYBOARD_RS485_PLU_DESCRIPTION =
        "IBM PLU RS485 Checkout keyboard";
    /**
     * Stored for RS485 id 3643, the same id that gets the 4674 product name.
     */
    public static final String POS_KEYBOARD_RS485_4674_DESCRIPTION = 
        "IBM 4674/4685-K03 RS485 keyboard";
    
	/**
     * Add product description to JposEntry.
     * @param jE  The required JposEntry reference.
     * @param handle The required Handle reference.
	 * 
	 * @exception <code>AutoConfigException</code>
	 */
	protected void addProductDescription(JposEntry jE, Handle handle) 
	    throws AutoConfigException {
        
		// As in addProductName, every branch including the default overwrites this value, so an
		// empty description is never added.
		String name = "";
		// Set the description from the device id.
		switch(getDeviceInfo(handle).getDeviceId()) {
        
        // USB keyboards.
        case 3602:
            // The USB ids follow a fixed step of 9 per mode: a boot id plus 9 gives the non-boot
            // id and plus 18 the legacy id, e.g. 50-key 3602, 3611, 3620, 133-key 3603, 3612,
            // 3621, and JUCC MSR 3610, 3619, 3628. The V2 and K03 models instead use consecutive
            // ids such as 3649, 3650, 3651.
            name = POS_KEYBOARD_USB_50KEY_BOOT_DESCRIPTION;
            break;
            
        case 3611:
            name = POS_KEYBOARD_USB_50KEY_NON_BOOT_DESCRIPTION;
            break;
            
        case 3620:
            name = POS_KEYBOARD_USB_50KEY_LEGACY_DESCRIPTION;
            break;
            
        case 3610:
            name = POS_KEYBOARD_USB_50KEY_JUCC_MSR_BOOT_DESCRIPTION;
            break;
            
        case 3619:
            name = POS_KEYBOARD_USB_50KEY_JUCC_MSR_NON_BOOT_DESCRIPTION;
            break;
            
        case 3628:
            name = POS_KEYBOARD_USB_50KEY_JUCC_MSR_LEGACY_DESCRIPTION;
            break;
            
        case 3603:
            name = POS_KEYBOARD_USB_133KEY_BOOT_DESCRIPTION;
            break;
            
        case 3612:
            name = POS_KEYBOARD_USB_133KEY_NON_BOOT_DESCRIPTION;
            break;
            
        case 3621:
            name = POS_KEYBOARD_USB_133KEY_LEGACY_DESCRIPTION;
            break;
            
        case 3604:
            name = POS_KEYBOARD_USB_NANPOS_BOOT_DESCRIPTION;
            break;
            
        case 3613:
            name = POS_KEYBOARD_USB_NANPOS_NON_BOOT_DESCRIPTION;
            break;
            
        case 3622:
            name = POS_KEYBOARD_USB_NANPOS_LEGACY_DESCRIPTION;
            break;

        // The 67-key ids follow the consecutive pattern: 3655 boot, 3656 non-boot, 3657 legacy,
        // with PS/2 id 3658 handled below.
        case 3655:
            name = POS_KEYBOARD_USB_67KEY_BOOT_DESCRIPTION;
            break;
        case 3656:
            name = POS_KEYBOARD_USB_67KEY_NON_BOOT_DESCRIPTION;
            break;
        case 3657:
            name = POS_KEYBOARD_USB_67KEY_LEGACY_DESCRIPTION;
            break;
            
        case 3649:
            name = POS_KEYBOARD_USB_ANPOSV2_BOOT_DESCRIPTION;
            break;
            
        case 3650:
            name = POS_KEYBOARD_USB_ANPOSV2_NON_BOOT_DESCRIPTION;
            break;
            
        case 3651:
            name = POS_KEYBOARD_USB_ANPOSV2_LEGACY_DESCRIPTION;
            break;
            
        case 3652:
            name = POS_KEYBOARD_USB_CANPOSV2_BOOT_DESCRIPTION;
            break;
            
        case 3653:
            name = POS_KEYBOARD_USB_CANPOSV2_NON_BOOT_DESCRIPTION;
            break;
            
        case 3654:
            name = POS_KEYBOARD_USB_CANPOSV2_LEGACY_DESCRIPTION;
            break;
            
        case 3605:
            name = POS_KEYBOARD_USB_ANKPOS_BOOT_DESCRIPTION;
            break;
            
        case 3614:
            name = POS_KEYBOARD_USB_ANKPOS_NON_BOOT_DESCRIPTION;
            break;
            
        case 3623:
            name = POS_KEYBOARD_USB_ANKPOS_LEGACY_DESCRIPTION;
            break;

        case 3606:
            name = POS_KEYBOARD_USB_SUREPOINT_BOOT_DESCRIPTION;
            break;
            
        case 3615:
            name = POS_KEYBOARD_USB_SUREPOINT_NON_BOOT_DESCRIPTION;
            break;
            
        case 3624:
            name = POS_KEYBOARD_USB_SUREPOINT_LEGACY_DESCRIPTION;
            break;

        case 3607:
            name = POS_KEYBOARD_USB_4685_BOOT_DESCRIPTION;
            break;
            
        case 3616:
            name = POS_KEYBOARD_USB_4685_NON_BOOT_DESCRIPTION;
            break;
            
        case 3625:
            name = POS_KEYBOARD_USB_4685_LEGACY_DESCRIPTION;
            break;
            
        // These consecutive ids are the same three that addProductName labels "4685-K03 keyboard".
        case 3645:
            name = POS_KEYBOARD_USB_4685K03_BOOT_DESCRIPTION;
            break;
            
        case 3646:
            name = POS_KEYBOARD_USB_4685K03_NON_BOOT_DESCRIPTION;
            break;
            
        case 3647:
            name = POS_KEYBOARD_USB_4685K03_LEGACY_DESCRIPTION;
            break;

        case 3608:
            name = POS_KEYBOARD_USB_V_BOOT_DESCRIPTION;
            break;
            
        case 3617:
            name = POS_KEYBOARD_USB_V_NON_BOOT_DESCRIPTION;
            break;
            
        case 3626:
            name = POS_KEYBOARD_USB_V_LEGACY_DESCRIPTION;
            break;
            
        case 3609:
            name = POS_KEYBOARD_USB_PLU_BOOT_DESCRIPTION;
            break;
            
        case 3618:
            name = POS_KEYBOARD_USB_PLU_NON_BOOT_DESCRIPTION;
            break;
            
        case 3627:
            name = POS_KEYBOARD_USB_PLU_LEGACY_DESCRIPTION;
            break;
            
        // PS/2 keyboards.
        case 3629:
            // The PS/2 ids are 3629 to 3633 plus 3648 and 3658 to 3660; each model gets one text
            // with no mode, since no mode variants exist here.
            name = POS_KEYBOARD_PS2_NANPOS_DESCRIPTION;
            break;
            
        case 3630:
            name = POS_KEYBOARD_PS2_CANPOS_DESCRIPTION;
            break;
            
        case 3632:
            name = POS_KEYBOARD_PS2_ANKPOS_DESCRIPTION;
            break;
            
        case 3631:
            name = POS_KEYBOARD_PS2_SUREPOINT_DESCRIPTION;
            break;
            
        case 3633:
        // The only case in this switch where two ids share one description.
        case 3648:
            name = POS_KEYBOARD_PS2_SUREONE_DESCRIPTION;
            break;

        case 3658:
            name = POS_KEYBOARD_PS2_67KEY_DESCRIPTION;
            break;
            
        case 3659:
            name = POS_KEYBOARD_PS2_ANPOSV2_DESCRIPTION;
            break;
            
        case 3660:
            name = POS_KEYBOARD_PS2_CANPOSV2_DESCRIPTION;
            break;

        // RS485 based keyboards.
        case 3634:
            // The RS485 ids run from 3634 to 3644, with 3634 and 3644 both 50-key, the latter with
            // JUCC MSR.
            name = POS_KEYBOARD_RS485_50KEY_DESCRIPTION;
            break;
            
        case 3644:
            name = POS_KEYBOARD_RS485_50KEY_JUCC_DESCRIPTION;
            break;
            
        case 3636:
            name = POS_KEYBOARD_RS485_133KEY_DESCRIPTION;
            break;
            
        case 3635:
            name = POS_KEYBOARD_RS485_NANPOS_DESCRIPTION;
            break;
            
        case 3638:
            name = POS_KEYBOARD_RS485_ANKPOS_DESCRIPTION;
            break;
            
        case 3637:
            name = POS_KEYBOARD_RS485_SUREPOINT_DESCRIPTION;
            break;
            
        case 3639:
            name = POS_KEYBOARD_RS485_4685_DESCRIPTION;
            break;
            
        // Separate from 3639 here although both get the same 4685 product name.
        case 3640:
            name = POS_KEYBOARD_RS485_4685_E_DESCRIPTION;
            break;
            
        case 3641:
            name = POS_KEYBOARD_RS485_V_DESCRIPTION;
            break;
            
        case 3642:
            name = POS_KEYBOARD_RS485_PLU_DESCRIPTION;
            break;
            
        case 3643:
            name = POS_KEYBOARD_RS485_4674_DESCRIPTION;
            break;
            
		default:
			// Reached by any unlisted id, so an entry always gets a productDescription, even for
			// hardware this class does not know.
			name = POS_KEYBOARD_UNKNOWN_DESCRIPTION;
			break;
		}

		// As in addProductName, the message is only built when tracing is on.
		if (tracer.isOn()) {
			tracer.println("Setting keyboard description to : " + name);
		}
        
		// Add the description.
		jE.addProperty("productDescription", name);
	}
    
    /**
     * Add a property to the JposEntry.
     * @param jE  The required JposEntry reference.
     * @param property The required property to add to the JposEntry.
     * @param value The required property value to add to the JposEntry.
     * 
     * @return false if a numeric value could not be decoded, otherwise the result of the base class.
     * 
     * @exception <code>AutoConfigException</code>
     */
    protected boolean addJposEntryProperty(JposEntry jE, String property, String value) 
        throws AutoConfigException {
       
        // Known keyboard properties arrive as strings; they are converted to
        // Byte or Boolean objects before being added. Any other property is
        // passed on unchanged.
        Object newValue = value;
        // Only the seven property names below are converted. Each is matched with
        // equalsIgnoreCase, so a name that differs only in case is still converted; any other
        // property keeps its String value.
        try {
            // Check for each known typed property.
            if ("com.ibm.jpos.sdi.config.POSKeyboard.Click".equalsIgnoreCase(property)) {
                // Byte.decode accepts decimal, hex with a 0x, 0X or # prefix, and octal with a
                // leading 0, within -128 to 127. For example, "0x10" gives 16 and "010" gives 8,
                // but "200" is out of range and throws NumberFormatException, which the catch
                // below turns into a false return.
                newValue = Byte.decode(value);
            } else if ("com.ibm.jpos.sdi.config.POSKeyboard.Typematic".equalsIgnoreCase(property)) {
                // Boolean.valueOf never throws; only "true" in any case gives TRUE, and any other
                // text, such as "yes" or "1", gives FALSE, so a typo silently turns Typematic off
                // instead of failing.
                newValue = Boolean.valueOf(value); 
            } else if ("com.ibm.jpos.sdi.config.POSKeyboard.TypematicDelay".equalsIgnoreCase(property)) {
                // Same decoding and -128 to 127 range as Click; a delay written as "250" fails and
                // the property is not added.
                newValue = Byte.decode(value);
            } else if ("com.ibm.jpos.sdi.config.POSKeyboard.TypematicRate".equalsIgnoreCase(property)) {
                // Decoded like Click and TypematicDelay, so the rate must also fit in a signed
                // byte.
                newValue = Byte.decode(value);
            } else if ("com.ibm.jpos.sdi.config.POSKeyboard.KbdScanning".equalsIgnoreCase(property)) {
                // Same Boolean conversion as Typematic; only "true", in any case, enables
                // scanning.
                newValue = Boolean.valueOf(value);
            } else if ("com.ibm.jpos.sdi.config.POSKeyboard.FatFingerTimeout".equalsIgnoreCase(property)) {
                // Decoded into a Byte like the other numeric settings, so the timeout cannot
                // exceed 127.
                newValue = Byte.decode(value);
            } else if ("com.ibm.jpos.sdi.config.POSKeyboard.ExtendedKeyMapping".equalsIgnoreCase(property)) {
                // Same Boolean conversion as the other flags.
                newValue = Boolean.valueOf(value);
            }
        } catch (NumberFormatException nfE) {
            // On a decode failure the method returns false before calling the superclass, so the
            // bad property is left out of the entry entirely and not stored as a string.
            if (tracer.isOn()) {
                tracer.println("Could not decode " + property + " value " + value + " : " + nfE.getMessage());
            }
            
            // failure.
            return false;
        }
        // This is a reference comparison: newValue is a new object only when one of the seven
        // branches ran, and for any other property it is still the same String as value, so only
        // real conversions are traced. Either way the (possibly converted) object is then passed
        // to the superclass, whose result is returned.
        if (newValue != value) {
            if (tracer.isOn()) {
                tracer.println("Converted property " + property + " value from " + 
                               value.getClass().getName() + " to " + newValue.getClass().getName());
            }
        }
        
        // Call the superclass to do the real adding.
        return super.addJposEntryProperty(jE, property, newValue);
    }

}
