/*
 * Shows the name, bus, key or slot details, status and configuration entry of the device selected
 * in the tool. getUI builds a grid-bag panel once and caches it. updateDevice stores the device,
 * adds a handle listener to attached devices and fills every field through updateDeviceInfo, while
 * update and the bus and category updates only blank the fields. The listener re-runs
 * updateDeviceInfo for the stored device on online and offline events, so the status label tracks
 * the device. All the Swing fields are created with the instance and reused across selections.
 */
package com.ibm.jpos.tools.sdicc.info;

import com.ibm.jpos.tools.sdicc.AbstractPlugin;
import com.ibm.jpos.tools.sdicc.Device;
import com.ibm.jpos.tools.sdicc.SdiccConst;
import com.ibm.jutil.ResourceConst;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.DefaultHandleListener;
import com.ibm.posj.Handle;
import com.ibm.posj.bus.hid.HidHandleImp;
import com.ibm.posj.event.DataEvent;
import com.ibm.posj.event.ErrorEvent;
import com.ibm.posj.event.OfflineEvent;
import com.ibm.posj.event.OnlineEvent;
import com.ibm.posj.event.OutputCompleteEvent;
import com.ibm.posj.event.StatusEvent;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;
import com.ibm.posj.util.PosjUtility;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * InfoPlugin.java
 *
 * Plugin that shows information about the selected device.
 */
public class InfoPlugin extends AbstractPlugin {
	/**
	 * Initializes the components of this plugin.
	 */
	public void init() {
		// initialize objects for this instance of the plugin
		nameTextField.setEditable(false);
		// The key area takes the panel's gray with a matching border, so it reads as a plain
		// read-only block.
		keyTextArea.setBackground(Color.lightGray);
		keyTextArea.setEditable(false);
		keyTextArea.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		descriptionTextArea.setEditable(false);
		descriptionTextArea.setFont(ResourceConst.FONT_DIALOG_10);
		setPluginVisible(true);
	}

	/**
	 * Called when this plugin is being discarded
	 */
	public void end() {
	}

    /**
     * Return the name of this plugin
     */
    public String getName() { return SdiccConst.TEXT_DEVICE_INFO; }

 	/**
	 * Return the UI for this plugin -- this is the main panel
	 * that will be used.
	 */
	public JComponent getUI() {
		// The panel is built on the first request only. Later calls return the same components,
		// which the update methods keep changing.
		if (statsPanel == null) {
			statsPanel = createStatsPanel();
		}
		return statsPanel;
	}

    protected JPanel createStatsPanel() {
		trace("-->entering createStatsPanel()");
		// setup constraints
		GridBagLayout gbl;
		JPanel panel = new JPanel(gbl = new GridBagLayout());

		panel.setBorder(BorderFactory.createLineBorder(Color.gray));
		GridBagConstraints gbc = new GridBagConstraints();
		// One GridBagConstraints object is changed and reused for every add. GridBagLayout copies
		// the constraints at add time, so each component keeps the values set just before it is
		// added.
		gbc.insets = new Insets(10,10,0,0); 
		gbc.fill = GridBagConstraints.NONE; 

		// first column - labels
		gbc.weighty = 0;
		// Column 1, rows 1 to 5, holds the bold captions for name, bus, details, status and
		// description.
		panel.add( createLabel(ResourceConst.WORD_NAME, ResourceConst.DEFAULT_FONT_BOLD_14),
				setGBC(gbc, 1, 1, 1, 1) );
		panel.add( createLabel(SdiccConst.WORD_BUS, ResourceConst.DEFAULT_FONT_BOLD_14),
				setGBC(gbc, 1, 2, 1, 1) );
		panel.add( createLabel(SdiccConst.TEXT_DEVICE_DETAILS, ResourceConst.DEFAULT_FONT_BOLD_14),
				setGBC(gbc, 1, 3, 1, 1) );
		panel.add( createLabel(ResourceConst.WORD_STATUS, ResourceConst.DEFAULT_FONT_BOLD_14),
				setGBC(gbc, 1, 4, 1, 1) );
		panel.add( createLabel(ResourceConst.WORD_DESCRIPTION, ResourceConst.DEFAULT_FONT_BOLD_14),
				setGBC(gbc, 1, 5, 1, 1) );

		gbc.weightx = 0; gbc.weighty = 100;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10,10,10,10);
		// The description area spans 5 columns in row 6 and gets weighty 100, so it takes the
		// vertical space the other rows leave.
		panel.add( new JScrollPane(descriptionTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), setGBC(gbc, 1, 6, 5, 1));

		// column 2
		gbc.insets = new Insets(5,5,0,0); 
		gbc.weighty = 0;
		// The name field spans columns 2 to 5 in row 1. The key area in row 3 carries weightx 100,
		// so it absorbs extra width.
		panel.add( nameTextField, setGBC(gbc, 2, 1, 4, 1));

		gbc.weightx = 100; gbc.weighty = 0;
		gbc.insets = new Insets(5,5,10,10); 
		panel.add( keyTextArea, setGBC(gbc, 2, 3, 4, 1));

		gbc.weightx = 0;
		gbc.insets = new Insets(5,5,0,0); 
		// The bus label still uses the BOTH fill set earlier; fill goes back to NONE only for the
		// status label.
		panel.add( busLabel, setGBC(gbc, 2, 2, 2, 1));

		gbc.fill = GridBagConstraints.NONE;
		panel.add( statusLabel, setGBC(gbc, 2, 4, 1, 1) );

		trace("<--leaving createStatsPanel()");
		return panel;
	}

	protected JLabel createLabel(String text, Font font) {
		JLabel label = new JLabel(text);
		label.setFont(font);
		return label;
	}


	/**
	 * Changes and returns the same gbc so it can be passed inline to add.
	 */
	protected GridBagConstraints setGBC(GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight) {
		gbc.gridx = gridx; gbc.gridy = gridy;
		gbc.gridwidth = gridwidth; gbc.gridheight = gridheight;
		return gbc;
	}

	/**
	 * Name and bus come from dev, while the key text uses the stored handle. The description and
	 * status use the device field that updateDevice sets.
	 */
	protected void updateDeviceInfo( Device dev ) {
		nameTextField.setText(dev.getName());
		nameTextField.setCaretPosition(0);

		String busName = getDevBusName( dev.getDevBus() );
		busLabel.setText(busName);
		busLabel.setIcon(getBusImage(busName));

		if (dev.isAttached()) {
			// The key text is the stored handle's key, so setCurrentHandle must run first, as
			// updateDevice does for attached devices.
			keyTextArea.setText( String.valueOf(handle.getHandleKey()) );
			keyTextArea.setToolTipText( String.valueOf(handle.getHandleKey()) );
		} else if (dev.isLegacyJposEntry()) {
			// Legacy entries show the category plus slot, port and device numbers in hex. The
			// device number is masked with 0xff, so -1 prints as ff rather than ffffffff.
			keyTextArea.setText("DevCat = " + dev.getDevCat() +
						 "\nSlot = 0x" + Integer.toHexString(dev.getSioDevice().getSioSlot().getSioSlotNumber()) +
						 "\nPort = 0x" + Integer.toHexString(dev.getSioDevice().getPortNumber()) +
						 "\nDevice = 0x" + Integer.toHexString(dev.getSioDevice().getDeviceNumber() & 0xff) );
		} else {
			// Blank lines keep the area's height when there is nothing to show, and the stale
			// tooltip is cleared.
			keyTextArea.setText("\n\n\n\n");
			keyTextArea.setToolTipText("");
		}
		
		
		// Use a JTextArea to display the device entry.
		if (device.isConfigured()) {
			// A configured device shows its entry text. An empty buffer falls back to the no-entry
			// message inside setDescriptionArea.
			setDescriptionArea(new StringBuffer(device.getJposEntry().toString()));
		} else if (device.isLegacyJposEntry()) {
			setDescriptionArea(new StringBuffer(SdiccConst.MSG_LEGACY_MANUALLY_CONFIG));
		} else {
			setDescriptionArea( new StringBuffer()); 
		}
		
		String status = null;
		String imgName = null;

		// Statuses 0 and 2 share the offline legend; any value not listed leaves status and
		// imgName null.
		switch (device.getStatus()) {
			case 0:
			case 2:
				status = SdiccConst.TEXT_AUTODETEC_OFFLINE_LEGEND;
				imgName = "offline.gif";
				break;
			case 1:
				status = SdiccConst.TEXT_AUTODETEC_ONLINE_LEGEND;
				imgName = "online.gif";
				break;
			case 3:
				status = SdiccConst.TEXT_AUTODETEC_READY_LEGEND;
				imgName = "ready.gif";
				break;
			default:
				break;
		} // end switch
		
	    // check for bad Flash only if there yet 
	    // is device that can be really Flashed 
	    if ( device.isOnline() && device.getHandle().getHandleImp().isBadFirmware() ){
			// A bad-firmware report overrides the status chosen by the switch.
			status = SdiccConst.TEXT_AUTODETEC_BAD_FLASH_LONG_LEGEND;
			imgName = "attention.gif";
	    }

		// This check runs after the bad-firmware one, so on a bus named USB a low BCD level wins.
		// The handle implementation is cast to HidHandleImp to read it.
		if ( device.isOnline() && device.getHandle().getDevBus().getName().equalsIgnoreCase("USB")){
			if ( ((HidHandleImp)(device.getHandle().getHandleImp())).isLowBCDLevel() ){
				status = SdiccConst.TEXT_AUTODETEC_LOW_BCD_FLASH_LONG_LEGEND;
				imgName = "attention.gif";
			}
		}

        // get the image icon
		ImageIcon icon = PosjUtility.getTreeImage("com/ibm/jpos/res/images/"+imgName);
		statusLabel.setText(status);
		statusLabel.setIcon(icon);
	}

	protected void setDescriptionArea( StringBuffer sb ) {
		// An empty buffer gets the no-entry message, and the caret goes to 0 so the view starts at
		// the top of the text.
		if (sb.length() == 0) {
			sb.append(SdiccConst.MSG_NO_ENTRY);
		}
		descriptionTextArea.setText(sb.toString());
		descriptionTextArea.setCaretPosition(0);
	}

	/**
	 * Maps bus names for display, case-insensitively: HID shows as USB and PosKbd as PS2, and
	 * other names pass through unchanged, e.g. "hid" gives "USB".
	 */
	protected String getDevBusName(com.ibm.posj.util.DevBus devBus) {
		String name = devBus.getName();
		if (name.equalsIgnoreCase("HID")){
			name = "USB";
		}
		else if ( name.equalsIgnoreCase("PosKbd")){
			name = "PS2";
		}

		return name;
	}

	/** Get the image for the given bus name */
	protected ImageIcon getBusImage(String busName) {
		// Names are matched case-insensitively; PS2 or any unlisted name gets no icon (null).
		String imgName = null;
		if (busName.equalsIgnoreCase("USB")) {
			imgName = "usb_tree_icon.gif";
		} else if (busName.equalsIgnoreCase("RS232")) {
			imgName = "rs232_tree_icon.gif";
	    } else if (busName.equalsIgnoreCase("rs485")) {
	    	imgName = "rs485_tree_icon.gif";
		} else if (busName.equalsIgnoreCase("Unknown")) {
			imgName = "unknown_tree_icon.gif";
		} else
			return null;

		return (PosjUtility.getTreeImage("com/ibm/jpos/res/images/"+imgName));
	}

	// clear all displayed fields
	protected void clearAll() {
		// Blanks every field that updateDeviceInfo fills, keeping the key area's blank-line
		// height.
		nameTextField.setText("");
		keyTextArea.setText("\n\n\n\n");
		statusLabel.setText(""); statusLabel.setIcon(null);
		busLabel.setText(""); busLabel.setIcon(null);
		descriptionTextArea.setText("");
	}

	protected void update() {
		clearAll();
		setPluginVisible(true);
	}

	protected void updateDevice(Device device) {
		// Stored first because updateDeviceInfo and the listener both read this field.
		this.device = device;
		// listen to an attached device and remember its handle
		if ( device.isAttached() ) 
		{
		  // One shared listener instance serves every handle it is added to, and its events
		  // refresh whichever device is stored at the time.
		  device.getHandle().addHandleListener(handleListener);
		  setCurrentHandle(device.getHandle());
		}
		updateDeviceInfo(device);
		setPluginVisible(true);
	}

	protected void updateDevCat(DevCat devCat) {
		clearAll();
		setPluginVisible(true);
	}

	protected void updateDevBus(DevBus devBus) {
		clearAll();
		setPluginVisible(true);
	}

	/**
	 * A static nested listener that holds its plugin explicitly. Only online and offline events
	 * act, each redrawing the stored device once a handle has been recorded.
	 */
	protected static class HandleListener extends DefaultHandleListener {
		private final InfoPlugin plugin;
		
		protected HandleListener(InfoPlugin plugin) {
			this.plugin = plugin;
		}
		
		public void dataEventOccurred(DataEvent dataEvent) {
		}    

		public void errorEventOccurred(ErrorEvent errorEvent) {
		}

		public void offlineEventOccurred(OfflineEvent offlineEvent) {
			if(plugin.getCurrentHandle() != null) {
				plugin.updateDeviceInfo(plugin.device);
			}
		}    
		
		public void onlineEventOccurred(OnlineEvent onlineEvent) {
			if(plugin.getCurrentHandle() != null) {
				plugin.updateDeviceInfo(plugin.device);
			}
		}    

		public void outputCompleteEventOccurred(OutputCompleteEvent outputCompleteEvent) {
		}

		public void statusEventOccurred(StatusEvent statusEvent) {
		}    
	}

	/**
	 * The handle is set only for attached devices, so after a non-attached selection it still
	 * refers to the last attached one.
	 */
	protected void setCurrentHandle(Handle h) { handle = h; }
	protected Handle getCurrentHandle() { return handle; }

	protected void trace(String msg) {
		tracer.println(msg);
	}

	private JPanel statsPanel = null;

	private JTextField nameTextField = new JTextField();
	private JLabel busLabel = new JLabel();
	private JTextArea keyTextArea = new JTextArea();
	private JLabel statusLabel = new JLabel();
	private Handle handle = null;
	private Device device = null;

	/**
	 * 5 rows by 30 columns sets its preferred size inside the scroll pane.
	 */
	private JTextArea descriptionTextArea = new JTextArea(5, 30);

	private Tracer tracer = TracerFactory.getInstance().createTracer("POSCC", "InfoPlugin");

    private Handle.Listener handleListener = new HandleListener(this);

}
