package com.ibm.jpos.tools.sdicc.flashupdate;

import com.ibm.jpos.tools.sdicc.AbstractPlugin;
import com.ibm.jpos.tools.sdicc.SdiccConst;
import com.ibm.jpos.tools.sdicc.fontdownload.ActiveCommand;
import com.ibm.jutil.ResourceConst;
import com.ibm.jutil.tracing.Tracer;
import com.ibm.jutil.tracing.TracerFactory;
import com.ibm.posj.Handle;
import com.ibm.posj.PosException;
import com.ibm.posj.PosSystemManager;
import com.ibm.posj.bus.hid.AbstractHidHandleImp;
import com.ibm.posj.bus.hid.Hid4610PrinterHandleImp;
import com.ibm.posj.bus.rs232.AbstractRs232HandleImp;
import com.ibm.posj.bus.rs232.Rs2324610PrinterHandleImp;
import com.ibm.posj.bus.rs485.AbstractRs485HandleImp;
import com.ibm.posj.bus.rs485.Rs4854610PrinterHandleImp;
import com.ibm.posj.bus.rs485.Rs4854689PrinterHandleImp;
import com.ibm.posj.flash.FlashException;
import com.ibm.posj.flash.FlashFile;
import com.ibm.posj.flash.FlashManager;
import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevCat;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jpos.config.JposEntry;

/**
 * Settings-tool plugin that shows one device's name, its current firmware or microcode level and
 * the file to apply, and flashes that file on request. It stays hidden until updateHandle receives
 * a flashable handle.
 */
public class FlashUpdatePlugin extends AbstractPlugin
{
    // ---------------------------------------------------------------------------
    /**
    * Triggers the Panels interface declaration
    */
    public void init()
    {
        tracer.println("init()");
        // Must exist before createFlashPanel, because building the panel registers it as the
        // listener of every button.
        actionHandler = new ActionHandler();
        flashPanel = createFlashPanel();
        startFlashManager();
    }

    // ---------------------------------------------------------------------------
    public void end()
    {
        // nothing to test here yet.
    }

    // ---------------------------------------------------------------------------
    /**
    * Starts FlashManager
    */
    final void startFlashManager()
    {
    	// Assigned before the try, so the field has an instance even if either start call below
    	// throws.
    	flashManager = FlashManager.getInstance();

        try {
            // If this throws, flashManager.start() is skipped. Both failures are only traced and
            // the user is not told.
            PosSystemManager.getInstance().start();
            flashManager.start();
        }
        catch(FlashException fe) {
            tracer.println("FlashUpdatePlugin-Could not start FlashManager, " + fe);
        }
        catch (PosException pe) {
            tracer.println("FlashUpdatePlugin-Could not start PosSystemManager");
        }
    }

    // ---------------------------------------------------------------------------
    public String getName()
    {
        return SdiccConst.TEXT_FLASH_UPDATE;
    }

    // ---------------------------------------------------------------------------
    /**
    * Returns the visual JPanel interface.
    */
    public JComponent getUI()
    {
        return flashPanel;
    }

    // ---------------------------------------------------------------------------
    /**
    * Gets the lower DevBus level
    *
    */
    public void updateDevBus(DevBus devBus)
    {
        this.devBus = devBus;
        // A bus or category selection alone never shows the panel; only updateHandle with a
        // flashable handle does.
        setPluginVisible(false);
    }

    // ---------------------------------------------------------------------------
    /**
    * Gets the lower DevCat level
    *
    */
    public void updateDevCat(DevCat devCat)
    {
        this.devCat = devCat;
        setPluginVisible(false);
    }

    // ---------------------------------------------------------------------------
    /**
    * Gets the specific handle
    */
    public void updateHandle(Handle handle)
    {
        // Get the selected device
        this.handle = handle;
        startFlashManager();
        // set the device Name
        deviceNameTextField.setText(handle.getName());
        if (handle.isFlashable())
        {
            //set the default value
            setPtrID((byte) -1);
            // Reset to the -1 sentinels so values read from a previously selected device cannot
            // carry over. separatePrinterValues and findFileToApply treat -1 as "no printer data".
            setPtrMicrocodeLevel((byte) -1);
            setPtrID_microcodeLevel(-1);
            setCurrentMicrocodeLevel("");
            setCurrentDeviceLevel("");
            setFileToApply("");
            // We need first to set the flag in FlashManager
            // before asking for the ptr level
            setFlashFlagInFlashManager();
            
            try
            {
                if (handle.getHandleImp() instanceof AbstractHidHandleImp)
                {
                    // Shown as decimal followed by hex, e.g. 300 gives "300 (0x12c)".
                    int fwLevel = ((AbstractHidHandleImp)handle.getHandleImp()).getECLevel();
                    setCurrentDeviceLevel(Integer.toString(fwLevel) + " (0x" + Integer.toHexString(fwLevel) + ")");
                }
                //get the current flash file for the device
                String s = null;
                // If no flash file is known, s stays null and setFileToApply(null) empties the
                // field.
                FlashFile ff = flashManager.getFlashRequest(handle).getFlashFile();
                if (ff != null)
                    s = ff.getFilename();
                if (getFirmwareType() == TYPE_FLASH)  // is the device upgradable with flash?
                    setFileToApply(s);
                else
                    //set to nothing for printers
                    setFileToApply("");
                
                // Check if the handle is a Printer
                if(handle.getName().startsWith("POSPrinter"))
                {
                    // set the panel for Microcode or boot sector
                    enableFirmwarePanel();
                    // Get the printer ID and level
                    if (handle.getHandleImp() instanceof AbstractHidHandleImp)
                        setPtrID_microcodeLevel(((Hid4610PrinterHandleImp) handle.getHandleImp()).getPrinterID_microcodeLevel() );
                    else if (handle.getHandleImp() instanceof AbstractRs232HandleImp)
                        setPtrID_microcodeLevel(((Rs2324610PrinterHandleImp) handle.getHandleImp()).getPrinterID_microcodeLevel() );
                    else if (handle.getHandleImp() instanceof AbstractRs485HandleImp
                        && handle.getHandleImp() instanceof Rs4854610PrinterHandleImp) 
                        setPtrID_microcodeLevel(((Rs4854610PrinterHandleImp) handle.getHandleImp()).getPrinterID_microcodeLevel() );
                    else if (handle.getHandleImp() instanceof AbstractRs485HandleImp
                        && handle.getHandleImp() instanceof Rs4854689PrinterHandleImp) 
                        setPtrID_microcodeLevel(((Rs4854689PrinterHandleImp) handle.getHandleImp()).getPrinterID_microcodeLevel() );
                    // Separate the values
                    separatePrinterValues();
                    // Set the Microcode level field
                    setCurrentMCField();
                    //use the default printer microcode file unless the user picked one
                    
                    if (!userSelectedFile)
                    {
	                    if (getFirmwareType() == TYPE_MICROCODE)
	                    {
	                    	// The path is the flash manager's directory followed by the rs485
	                    	// subfolder and aip46mch.hex. A file the user chose is never replaced
	                    	// here.
	                    	setFileToApply(flashManager.getFlashFilePath()+ defaultPrinterFile);	                    	
	                   }
                    }
                }
                else
                    disableFirmwarePanel();
            }
            catch(FlashException fe)
            {
                // A failure only shows a message. The panel is still made visible below with
                // whatever fields were already set.
                JOptionPane.showMessageDialog(getUI(), SdiccConst.MSG_FLASH_STATUS + " " + fe.getMessage(),
                        SdiccConst.WORD_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
            }

            // The handle is flashable here even if reading its levels failed.
            setPluginVisible(true);
        }
        // Hide the panel if device is not flashable
        else
            setPluginVisible(false);
    }

    // ---------------------------------------------------------------------------
    /**
    * Launches the JFileChooser screen
    */
    protected void launchFileChooser(String title, String filesOfType)
    {
        // The pattern must contain '*'. Without it indexOf returns -1 and substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        int index = filesOfType.indexOf('*');
        String filesOfTypeName = filesOfType.substring(0, index);
        // Example: "aip*mch.hex" gives the prefix "aip" and the suffix "mch.hex".
        String filesOfTypeExt = filesOfType.substring(index + 1, filesOfType.length());
    //initialize the chooser directory with current directory
        JFileChooser fileChooser = new JFileChooser(fileTextField.getText());
        // The chooser opens at the path currently in the file field.
        fileChooser.setDialogTitle(title);
        fileChooser.setFileFilter(new ChooserFilter(this, filesOfTypeName, filesOfTypeExt));
        fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (fileChooser.showOpenDialog(getUI()) == JFileChooser.APPROVE_OPTION) {
            fileTextField.setText(fileChooser.getSelectedFile().getPath());
            // Stops updateHandle from overwriting the chosen file with the default printer file.
            // The flag is cleared only after a successful flash.
            userSelectedFile = true;
            JOptionPane.showMessageDialog(null, "Warning: Selecting the wrong flash file could potentially damage the device", "Flash",JOptionPane.INFORMATION_MESSAGE);
        }
    }

    // ---------------------------------------------------------------------------
    /**
    * Create the panel interface
    */
    protected JPanel createFlashPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());
        //create all panels into one.
        //just drawing the names of devices and update level, panel and buttons
        panel.add(createFlashPluginPanel(), BorderLayout.NORTH);
        return (panel);
    }
    // ---------------------------------------------------------------------------
    /**
    * Just Create the panel interface
    */
    protected JPanel createFlashPluginPanel()
    {
        JPanel panel = new JPanel(new BorderLayout());

        panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray),
                SdiccConst.TEXT_FLASH_UPDATE));

        //Create the 'Flash Device' button for the lower part.
        JPanel bottonPanel = new JPanel(new FlowLayout());
        flashButton = new JButton(SdiccConst.MSG_FLASH_DEVICE);
        flashButton.addActionListener(actionHandler);
        bottonPanel.add(flashButton);
        panel.add(bottonPanel, BorderLayout.SOUTH);

        //creates the main upper panel
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel upperPanel = new JPanel(gbl);
        // all parts have the same constraints
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 10, 10);
        // set horizontal weight to 0.
        gbc.weightx = 0;
        gbc.fill = GridBagConstraints.NONE;

        //The label for the Device Name
        label = createLabel(SdiccConst.TEXT_DEVICE_NAME, ResourceConst.DEFAULT_FONT_BOLD_14);
        // Column 1 holds the labels in rows 0, 1 and 3. Row 2 is reserved for the firmware-type
        // panel.
        upperPanel.add(label, setGBC(gbc, 1, 0, 1, 1));
        upperPanel.add(createLabel(currentFlashLevel, ResourceConst.DEFAULT_FONT_BOLD_14), setGBC(gbc, 1, 1, 1, 1));
        upperPanel.add(createLabel(SdiccConst.TEXT_FILE_TO_APPLY, ResourceConst.DEFAULT_FONT_BOLD_14), setGBC(gbc, 1, 3, 1, 1));


        // The main panel within GridBagLayout ---------------------------------
        gbc.weightx = 100;           //large number; never used, but needed
        gbc.weighty = 100;           //large number; never used, but needed
        gbc.fill = GridBagConstraints.BOTH;
        //This panel is to be added to above GridBagLayout.
        //will contain the firmwareType (flash or microcode)
        firmwarePanel = createUpdateFirmwarePanel();
        // The firmware panel is the only cell with weight, so it takes all extra space when the
        // window grows.
        upperPanel.add(firmwarePanel, setGBC(gbc, 1, 2, 3, 1));

        // The TextFields and Buttons within GridBagLayout ---------------------
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 0;//will not grow greater than initial size
        gbc.weighty = 0;
        gbc.insets = new Insets(5, 5, 10, 10);
        //Add all TextField into the main Panel

        //The deviceName Label JTextField
        upperPanel.add(deviceNameTextField, setGBC(gbc, 2, 0, 3, 1));
        //The current level of the device
        upperPanel.add(currentFlashLevelTextField, setGBC(gbc, 2, 1, 3, 1));
        //Add a Text Filed so we can see the name of the File to apply
        upperPanel.add(fileTextField, setGBC(gbc, 2, 3, 2, 1));
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.NONE;
        //The fileSearch buttons
        upperPanel.add(fileToApplyButton, setGBC(gbc, 4, 3, 1, 1));

        panel.add(upperPanel, BorderLayout.CENTER);
        //make all fields read-only
        deviceNameTextField.setEnabled(false);
        currentFlashLevelTextField.setEnabled(false);
        return (panel);
    }
    // ---------------------------------------------------------------------------
    /**
    * setup the firmware and printer pane
    */
    private JPanel createPrinterPanel()
    {
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        JPanel printerPanel = new JPanel(gbl);

        // all parts have the same constraints
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 5, 0, 0);
        
        gbc.weightx = 0.5;
        //The CurrentMicrocodeLabel
        //Add current microcode levels to a subpanel because word "Current Micorcode Level" changes position
        JPanel panelMicrocode = new JPanel(new BorderLayout(10,10));
        currentMicrocodeLevel = createLabel(SdiccConst.TEXT_CURRENT_MICROCODE_LEVEL, ResourceConst.DEFAULT_FONT_BOLD);
        panelMicrocode.add(currentMicrocodeLevel, BorderLayout.WEST);
        //ad current microcode levels to subpanel
        panelMicrocode.add(currentMicrocodeLevelTextField, BorderLayout.CENTER);
        //add Current_Microcode_Levels subpanel
        printerPanel.add(panelMicrocode, setGBC(gbc, 1, 1, 1, 1));
        //make micorcode levels not editable
        currentMicrocodeLevelTextField.setEnabled(false);

        //create Buttons for firmwareTypes
        flashRadioButton = new JRadioButton(SdiccConst.WORD_FLASH);
        microcodeRadioButton = new JRadioButton(SdiccConst.WORD_MICROCODE);
        microcodeBootRadioButton = new JRadioButton(SdiccConst.TEXT_MICROCODE_AND_BOOT_SECTOR);

        //Add listeners
        flashRadioButton.addActionListener(actionHandler);
        microcodeRadioButton.addActionListener(actionHandler);
        microcodeBootRadioButton.addActionListener(actionHandler);

        //add buttons to group
        radioButtonGroup.add(flashRadioButton);
        radioButtonGroup.add(microcodeRadioButton);
        radioButtonGroup.add(microcodeBootRadioButton);

        //default to flash
        flashRadioButton.setSelected(true);
        //set default is to flash value
        disableFirmwarePanel();

        gbc.insets = new Insets(5, 5, 0, 0);
        //Add flash button
        printerPanel.add(flashRadioButton, setGBC(gbc, 1, 2, 1, 1));
        //Add microcode button
        printerPanel.add(microcodeRadioButton, setGBC(gbc, 1, 3, 1, 1));
        //Add microcode and boot sector button
        printerPanel.add(microcodeBootRadioButton, setGBC(gbc, 1, 4, 1, 1));

        printerPanel.setEnabled(false);

        return printerPanel;
    }

    // -------------------------------------------------------------------------------------
    /**
    * Disables the Firmware panel
    * Default to FLASH (this is the default value
    * for computers and USB peripherals);
    */
    protected void disableFirmwarePanel()
    {
        // Flash is selected before the buttons are disabled, so a non-printer device always ends
        // up in flash mode.
        flashRadioButton.setSelected(true);
        flashRadioButton.setEnabled(false);
        microcodeRadioButton.setEnabled(false);
        microcodeBootRadioButton.setEnabled(false);
        currentMicrocodeLevel.setEnabled(false);
    }

    // -------------------------------------------------------------------------------------
    /**
    * Enables the firmware panel.
    */
    protected void enableFirmwarePanel()
    {
        // HID printers are forced back to flash mode. Serial printers keep whatever type was last
        // chosen.
        if (handle.getHandleImp() instanceof AbstractHidHandleImp)
            flashRadioButton.setSelected(true);
        flashRadioButton.setEnabled(true);
        microcodeRadioButton.setEnabled(true);
        microcodeBootRadioButton.setEnabled(true);
        currentMicrocodeLevel.setEnabled(true);
    }

    // -------------------------------------------------------------------------------------
    /**
    * create the firmware panel and add the appropriate panel.
    */
    protected JPanel createUpdateFirmwarePanel()
    {
        // Only the printer card is added, so the CardLayout always shows that one panel.
        JPanel levelPanel = new JPanel(firmwareTypeCardLayout);
        levelPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.gray),
                SdiccConst.TEXT_UPDATE_FIRMWARE_TYPE));

        // Add the new panel to  the cardlayout panel
        levelPanel.add(createPrinterPanel(), PRINTER_FIRMWARE_ID_PANEL);

        // The "..." button is created with the field and gets its listener here. ActionHandler
        // routes every JButton other than flashButton to setLaunchFileChooser.
        fileToApplyButton.addActionListener(actionHandler);
        return (levelPanel);
    }

    // ---------------------------------------------------------------------------
    /**
    * Sets the GridBagController for the panel
    * @param gbc The Controller instance;
    */
    protected GridBagConstraints setGBC(GridBagConstraints gbc, int gridx, int gridy, int gridwidth, int gridheight)
    {
        // Mutates and returns the shared constraints object. Reusing it is fine because
        // GridBagLayout copies the constraints when a component is added.
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.gridwidth = gridwidth;
        gbc.gridheight = gridheight;
        return gbc;
    }

    // ---------------------------------------------------------------------------
    /**
    * Creates the labels for the panel
    * @param text Sets the text on the Label
    */
    protected JLabel createLabel(String text, Font font)
    {
        JLabel label = new JLabel(text);
        label.setFont(font);
        return label;
    }

    // ---------------------------------------------------------------------------
    protected void setDeviceName(String devName)
    {
        deviceNameTextField.setText(devName);
    }

    protected String getDeviceName()
    {
        return deviceNameTextField.getText();
    }

    // ---------------------------------------------------------------------------
    protected void setCurrentDeviceLevel(String devLevel)
    {
        currentFlashLevelTextField.setText(devLevel);
    }

    protected String getCurrentDeviceLevel()
    {
        return currentFlashLevelTextField.getText();
    }

    // ---------------------------------------------------------------------------
    /**
    * Sets the microcode level for printers
    * @param micrLevel
    */
    protected void setCurrentMicrocodeLevel(String micrLevel)
    {
        currentMicrocodeLevelTextField.setText(micrLevel);
    }

    protected String getCurrentMicrocodeLevel()
    {
        return currentMicrocodeLevelTextField.getText();
    }

    // ---------------------------------------------------------------------------
    /**
    * Set the file to apply on field.
    * @param fileToApply
    */
    protected void setFileToApply(String fileToApply)
    {
        fileTextField.setText(fileToApply);
    }

    protected String getFileToApply()
    {
        return fileTextField.getText();
    }

    // ---------------------------------------------------------------------------
    /**
    * Returns the proper firmware panel
    */
    protected int getFirmwareType()
    {
        // Default value is FlashPanel
        return TYPE_FLASH;
    }

    // ---------------------------------------------------------------------------
    /**
    * Set the file to apply
    * find the fileToApply in the rs485 folder if the handle is a AS1000 printer
    */
    protected String findFileToApply()
    {
        // Returns "" when there is no valid printer ID, the list is empty in microcode or boot
        // mode, or no file matches the selected type.
        String fileToApply = "";
        String filename = "";
        int counter = 0;
        Object obj = new Object();
        try
        {
             // A failed rebuild is only traced. The loop below then works on whatever list the
             // manager holds.
             flashManager.buildMicrocodeFlashFileList();
        }
        catch(FlashException fe)
        {
           tracer.println( "Error while verifying FlashUpdates in 485 folder, " + fe);
        }

        //find the file that should be flashed and set the value
        //only printers have a printer ID
        if (getPtrID() > -1)
        {
            // Every match overwrites fileToApply, so the last matching entry in the list wins.
            for (; counter < flashManager.getMicrocodeFilesList().size(); counter++)
            {
                obj = flashManager.getMicrocodeFilesList().get(counter);
                // The returned name is lowercased, so any capitals in the listed path are lost.
                filename = obj.toString();
                // Put the filename into loweCase
                filename = filename.toLowerCase();
                if (microcodeRadioButton.isSelected())
                {
                    // Find the proper mch file
                    switch (getPtrID())
                    {
                        //i.e. aip4mc.hex
                        case IBM4610_TI1_TI2:
                            // "aip4mch.hex" and "aip4mcd.hex" do not end in "mc.hex", so only the
                            // plain mc file matches here.
                            if (filename.endsWith("mc.hex"))
                                fileToApply = filename;
                            break;
                        //i.e. aip4mch.hex
                        case IBM4610_TI3_TI4:
                        case IBM4610_SST:
                            if (filename.endsWith("mch.hex"))
                                fileToApply = filename;
                            break;
                        //i.e. aip4mcd.hex
                        case IBM4610_TI5_DBCS:
                        case IBM4610_DB_SST:
                            if (filename.endsWith("mcd.hex"))
                                fileToApply = filename;
                            break;
                        //i.e. aip4ti8.hex
                        case IBM4610_TI8:
                            if (filename.endsWith("ti8.hex"))
                                fileToApply = filename;
                            break;
                        //i.e. aip43.dat
                        case IBM4689:
                            if (filename.startsWith("aip") && filename.endsWith(".dat"))
                                fileToApply = filename;
                            break;
                       default:
                            break;
                    }
                }
                else if (microcodeBootRadioButton.isSelected())
                {
                    // i.e. 4610mcd.bt, 4610mch.bt
                    switch (getPtrID())
                    {
                        // Only these two ID groups have boot-sector files. Any other ID leaves
                        // fileToApply empty in boot mode.
                        case IBM4610_TI3_TI4:
                        case IBM4610_SST:
                            if (filename.endsWith("mch.bt"))
                                fileToApply = filename;
                            break;
                        case IBM4610_TI5_DBCS:
                        case IBM4610_DB_SST:
                            if (filename.endsWith("mcd.bt"))
                                fileToApply = filename;
                            break;
                        default:
                            break;
                    }
                }
            }
            //now find the flash filename: it does not depend on the list, so it is looked up once,
            //also for an empty list
            if (flashRadioButton.isSelected())
            {
                //retrieve FlashFile from the flash request
                try {
                    FlashFile ff = flashManager.getFlashRequest(handle).getFlashFile();
                    if (ff != null)
                        fileToApply = ff.getFilename();
                }
                catch(FlashException fe) {
                    tracer.println("error while trying to flash files for " + handle.getDevCat());
                }
            }
            return fileToApply;
        }
        else
        {
           return fileToApply;
        }
    }

    // ---------------------------------------------------------------------------
    /**
    * Separate the Printer ID and the ECLevel from 16 bits to 2*8 bits
    */
    protected void separatePrinterValues()
    {
        int tempPrinterID = -1;
        int tempECLevel  = -1;

        // With the -1 sentinel nothing is changed, and ptrID stays -1.
        if (getPtrID_microcodeLevel() > -1)
        {
            //separate the IDs
            tempPrinterID = (   getPtrID_microcodeLevel() >> 8   );
            // The high byte is the printer ID. Example: 0x0125 gives the ID 0x01, which is
            // IBM4610_TI3_TI4.
            tempPrinterID = tempPrinterID & 0x000000ff;
            setPtrID( (byte) tempPrinterID);
            //Separate the Micorcode Levels
            tempECLevel = getPtrID_microcodeLevel() & 0x000000ff;
            // The low byte is the level. 0x0125 gives 0x25, which is 37. Bytes 0x80 and above
            // become negative after the cast, and getPtrID() > -1 then fails for such an ID.
            setPtrMicrocodeLevel( (byte) tempECLevel);
        }
        else
            return;
    }

    // ---------------------------------------------------------------------------
    /**
    * Set the printer ID
    */
    protected void setPtrID(byte printer_ID)
    {
        ptrID = printer_ID;
    }

    protected byte getPtrID()
    {
        return ptrID;
    }

    // ---------------------------------------------------------------------------
    /**
    * Set the printer microcode level
    */
    protected void setPtrMicrocodeLevel(byte ptrMicrocode)
    {
        ptrMicrocodeLevel = ptrMicrocode;
    }

    protected byte getPtrMicrocodeLevel()
    {
        return ptrMicrocodeLevel;
    }

    // ---------------------------------------------------------------------------
    /**
    * Set the currentMicrocodeLevel
    */
    protected void setCurrentMCField()
    {
        // Example: level 0x25 is shown as "37 (0x25)".
        String currentMicrocode = Byte.toString(getPtrMicrocodeLevel()) + " (0x"
                + Integer.toHexString(getPtrMicrocodeLevel()) + ")";
        //Set the currentMicrocodeField
        setCurrentMicrocodeLevel(currentMicrocode);
    }

    // ---------------------------------------------------------------------------
    /**
    * Set the theFileToApply field
    */
    protected void setTheFileToApply()
    {
        setFileToApply( findFileToApply() );
    }

    // ---------------------------------------------------------------------------
    /**
    * Set the ptrID_microcodeLevel
    */
    protected void setPtrID_microcodeLevel(int ptrID_microcodelevel)
    {
        ptrID_microcodeLevel = ptrID_microcodelevel;
    }

    protected int getPtrID_microcodeLevel()
    {
        return ptrID_microcodeLevel;
    }

    // ---------------------------------------------------------------------------
    /**
    * Launch the file chooser with the file pattern matching the device
    * and the selected firmware type
    */
    protected void setLaunchFileChooser()
    {
        // Printers pick a pattern from the printer ID and the selected radio button. Every other
        // device uses "aip4*.dat".
        if (handle.getHandleImp() instanceof AbstractHidHandleImp
               || handle.getHandleImp() instanceof AbstractRs232HandleImp
               || handle.getHandleImp() instanceof AbstractRs485HandleImp)
        {
           // check to see if it is a printer
           if (handle.getName().startsWith("POSPrinter"))
           {
              // These suffixes match the ones findFileToApply looks for, with the prefix "aip". If
              // no branch matches, for example boot mode with IBM4610_TI1_TI2 or ID -1 in
              // microcode mode, no chooser opens.
              if (microcodeRadioButton.isSelected() && (getPtrID() == IBM4610_TI3_TI4 || getPtrID() == IBM4610_SST))
                  launchFileChooser("Search File", "aip*mch.hex");
              else if (microcodeRadioButton.isSelected() && (getPtrID() == IBM4610_TI5_DBCS || getPtrID() == IBM4610_DB_SST))
                  launchFileChooser("Search File", "aip*mcd.hex");
              else if (microcodeRadioButton.isSelected() && getPtrID() == IBM4610_TI1_TI2)
                  launchFileChooser("Search File", "aip*mc.hex");
              else if (microcodeRadioButton.isSelected() && getPtrID() == IBM4610_TI8)
                  launchFileChooser("Search File", "aip*ti8.hex");
              else if (microcodeRadioButton.isSelected() && getPtrID() == IBM4689)
                  launchFileChooser("Search File", "aip*.dat");
              else if (microcodeBootRadioButton.isSelected() && (getPtrID() == IBM4610_TI3_TI4 || getPtrID() == IBM4610_SST))
                  launchFileChooser("Search File", "aip*mch.bt");
              else if (microcodeBootRadioButton.isSelected() && (getPtrID() == IBM4610_TI5_DBCS || getPtrID() == IBM4610_DB_SST))
                  launchFileChooser("Search File", "aip*mcd.bt");
              //now search the firmware file
              else if (flashRadioButton.isSelected())
              {
                 // In flash mode a printer's firmware file must start with "aip453" and end in
                 // ".dat".
                 launchFileChooser("Search File", "aip453*.dat");
              }
           }
           else
              launchFileChooser("Search File", "aip4*.dat");
        }
        // any other device uses the generic flash file pattern
        else
           launchFileChooser("Search File", "aip4*.dat");
    }

    // ---------------------------------------------------------------------------
    /**
    * Set the bootSector flag in Flash Manager.
    * If the bootSector radio button is clicked and the Flash Manager flag is not
    * set it will be set to true; if the bootSector radio button is not clicked
    * and the flag is set in Flash Manager, set it to false.
    */
    protected void setFlashFlagInFlashManager()
    {
        //Printer is handle, and BootSector is selected and flag not yet set set flag true.
        if (handle.getName().startsWith("POSPrinter") && microcodeBootRadioButton.isSelected() && !flashManager.isBootSectorFlag())
            flashManager.setBootSectorFlag(true);
        //Printer is handle, flag already set and BootSector is not selected set flag to false
        else if (handle.getName().startsWith("POSPrinter") && flashManager.isBootSectorFlag() && !microcodeBootRadioButton.isSelected())
            flashManager.setBootSectorFlag(false);
        //if IBM4689 for example is selected reset Printer flag if it was set previously
        else if (!handle.getName().startsWith("POSPrinter") && flashManager.isBootSectorFlag())
            flashManager.setBootSectorFlag(false);
    }
    // ---------------------------------------------------------------------------
    /**
    * Launch the dialog if flash button is pressed.
    * The user must be informed that the flash update process may take
    * a while.
    */
    private ActiveCommand getFlashUpdateCommand()
    {
        // Created once and reused for every flash.
        if (downloadCommand == null)
        {
            downloadCommand = new ActiveCommand()
            {
                public void executeCmd()
                {
                    //set the dialog window
                    Runnable dlgRunnable = new Runnable()
                    {
                        public void run()
                        {
                            // The dialog is modal, so setVisible(true) blocks its calling thread
                            // until the dialog is hidden. That is why it runs on its own thread
                            // and the flash can proceed here.
                            getWaitDialog().setVisible(true);
                        }
                    };
                    // Once started, this thread stays blocked until the setVisible(false) calls
                    // below.
                    Thread dlgThread = new Thread(dlgRunnable);
                    dlgThread.start();
                    //launch the flashing method
                    //this must be done in a separate thread
                    try
                    {
                        // Both branches flash the same way. The first also clears the user-choice
                        // flag so the next handle update can apply the default file again. An
                        // exception skips that reset.
                        if(userSelectedFile) {
                        	startFlashManager();
                        	flashDevice();
                        	userSelectedFile = false;
                        }
                        else {
                	        startFlashManager();
                	        flashDevice();
                        }
                        // The pause gives the dialog thread time to show the dialog. If it were
                        // hidden first, the later setVisible(true) would leave open a dialog the
                        // user cannot close.
                        sleep(1000);
                        getWaitDialog().setVisible(false);
                        JOptionPane.showMessageDialog(getUI(), SdiccConst.MSG_FLASH_DEVICE_SUCCESSFULLY,
                                SdiccConst.WORD_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
                    }
                    catch (FlashException fe)
                    {
                        sleep(1000);
                        getWaitDialog().setVisible(false);
                        JOptionPane.showMessageDialog(getUI(), SdiccConst.MSG_FLASH_STATUS + " " + fe.getMessage(),
                                SdiccConst.WORD_INFORMATION, JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            };
        }
        return downloadCommand;
    }

    // ---------------------------------------------------------------------------
    /**
    * Flash the device
    * Check if device is flashable.
    */
    final void flashDevice() throws FlashException
    {
        if ((handle.isFlashable()) && (handle.getName().startsWith("POSPrinter")))
        {
        }
        // A handle that is not flashable falls through to the exception at the end.
        if (handle.isFlashable())
        {
            if (handle.getName().startsWith("POSPrinter"))
            {
                tracer.println("flashDevice()-Do printer flash");

                String printerFile = getFileToApply();
                String usbFile = getFileToApply();
                // The whole field is checked for an existing file before the mode is chosen, so
                // flash mode needs an existing file as well.
                boolean isValidPrinterName = validatePrinterName(printerFile);
                // Exactly one of the two paths is passed non-null: usbFile in flash mode,
                // printerFile for microcode or boot sector.
                if (flashRadioButton.isSelected())
                	printerFile = null;
                else
                	usbFile = null;
                if (!isValidPrinterName)
                {                                                                                        	
                    tracer.println("flashDevice() FileName "+getFileToApply()+" is NOT valid!!");
                    throw new FlashException("flashDevice() FileName "+getFileToApply()+" is NOT valid!!");
                }
                else tracer.println("flashDevice() printer file "+printerFile+" is valid");

                flashManager.flashPrinterDevice(handle, usbFile, printerFile);
            }
            else
            {
                tracer.println("flashDevice()-Do usb flash");
                // Non-printer devices get the field text without any existence check.
                flashManager.flashUsbDevice(handle, getFileToApply() );
            }
            return;
        }
        throw new FlashException("flashDevice()-Device is not flashable");
    }

    //checks to see if the file path string
    //passed is a valid file and exists on disk
    protected boolean validatePrinterName(String file)
    {
        // An empty path is rejected before File is built. Otherwise any existing path passes,
        // including a directory.
        if (file.equals("")) return false;
        File f = new File(file);
        if (f.exists())
            return true;
        else
            return false;
    }

    /** Get the dialog to display during the flashing of the device
     *
     */
    protected JDialog getWaitDialog()
    {
        if ( waitDialog == null )
        {
            // A single JLabel as the only option replaces the default OK button, so the dialog has
            // no button to dismiss it.
            Object[] options = new Object[1];
            options[0] = new JLabel();

            JOptionPane pane = new JOptionPane(
                    SdiccConst.MSG_FLASH1 + "\n" + SdiccConst.MSG_FLASH2 + "\n" + SdiccConst.MSG_FLASH3,
                    JOptionPane.INFORMATION_MESSAGE);
            pane.setOptions(options);

            waitDialog = pane.createDialog( getUI(), SdiccConst.WORD_WAIT );
            // Modal together with DO_NOTHING_ON_CLOSE means only code can hide the dialog, through
            // getWaitDialog().setVisible(false).
            waitDialog.setModal(true);
            waitDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        }
        return (waitDialog);
    }

    // ---------------------------------------------------------------------------
    /**
    * ActionHandler
    * Handles all the Panel's Listeners
    */
    private class ActionHandler implements ActionListener
    {
        // ---------------------------------------------------------------------------
        public void actionPerformed(ActionEvent evt)
        {
            Object obj = evt.getSource();
            if (obj instanceof JButton)
            {
            	if (obj == flashButton)
			    {
			        // The button is disabled while the flash command is handed off, then
			        // re-enabled.
			        flashButton.setEnabled(false);
			        getFlashUpdateCommand().execute();
			
			        //set the button back to normal (Update Flash Device)
			        flashButton.setEnabled(true);
			    }
				else {
				  // The only other JButton wired to this handler is the "..." file button.
				  setLaunchFileChooser();
				}				    
            }
            else if (obj instanceof JRadioButton)
            {
                // Any change of firmware type recomputes the file to apply, which replaces a file
                // the user chose, and then syncs the boot-sector flag.
                setTheFileToApply();
                setFlashFlagInFlashManager();
            }
        }
    }
    // ---------------------------------------------------------------------------
    // Object variables
    // ---------------------------------------------------------------------------

    private JPanel firmwarePanel = null;
    private CardLayout firmwareTypeCardLayout = new CardLayout(); //a new firmware panel
    protected JPanel flashPanel = new JPanel();

    // Values that goes in the firmware type panel
    private JTextField deviceNameTextField = new JTextField(30);
    private JTextField currentFlashLevelTextField = new JTextField(30);

    private JButton fileToApplyButton = new JButton("...");

    private ActionHandler actionHandler;
    
    protected JDialog  waitDialog;
    
    // FlashButton
    private JButton flashButton;
    
    private JLabel label;
    private Tracer tracer = TracerFactory.getInstance().createTracer("FLASH", "FlashUpdatePlugin");
    private Handle handle;
    private DevBus devBus;
    private DevCat devCat;
    // flag to determine if the user picked a file in the file chooser
    boolean userSelectedFile = false;
    private ActiveCommand downloadCommand;
    private FlashManager flashManager = null;
    private String buttonNormal = SdiccConst.MSG_FLASH_DEVICE;

    // set file file separator
    private String fs = System.getProperty("file.separator");

    //default microcode firmware file for the AS1000 4610
    private String defaultPrinterFile = fs +"rs485"+ fs + "aip46mch.hex";
    
    private String firmwareLevel = SdiccConst.TEXT_FIRMWARE_LEVEL;
    private String firmwareFile = SdiccConst.TEXT_FIRMWARE_FILE;
    private JposEntry jposEntry;

    // Microcode objects
    private JRadioButton flashRadioButton;
    private JRadioButton microcodeRadioButton;
    private JRadioButton microcodeBootRadioButton;
    private ButtonGroup radioButtonGroup = new ButtonGroup();
    private JTextField currentMicrocodeLevelTextField = new JTextField(20);
    private JTextField fileTextField = new JTextField(25);
    private String currentFlashLevel = SdiccConst.TEXT_CURRENT_FLASH_LEVEL;
    // Microcode Printer Level objects
    private JLabel currentMicrocodeLevel;
    // Identifiers needed to separate the DeviceID and the DeviceLevel
    public static final String USB_FIRMWARE_ID_PANEL = "USB Firmware Panel";
    public static final String PRINTER_FIRMWARE_ID_PANEL = "Printer Firmware Panel";
    public static final int TYPE_FLASH = 1;
    public static final int TYPE_MICROCODE = 2;
    public static final int TYPE_MICROCODE_BOOT = 3;

    // Printer IDs used for building the filename
    //i.e. aip4mc.hex
    private static final byte IBM4610_TI1_TI2 = 0;
    //i.e. aip4mch.hex
    private static final byte IBM4610_TI3_TI4 = 1;
    //i.e. aip4mcd.hex
    private static final byte IBM4610_TI5_DBCS = 2;
    private static final byte  IBM4610_SST = 3;
    private static final byte IBM4610_8MB_TI3_4 = 4;
    private static final byte IBM4610_8MB_SST = 5;
    private static final byte IBM4610_DB_SST = 7;
    //i.e. aip4ti8.hex
    private static final byte IBM4610_TI8 = 9;
     //i.e. aip43.dat
    private static final byte IBM4689= 17;


    /**
     * -1 means "not read from a printer". Valid IDs and levels are 0 or above.
     */
    private byte ptrID = -1;
    private byte ptrMicrocodeLevel = -1;
    private int ptrID_microcodeLevel = -1;
}
