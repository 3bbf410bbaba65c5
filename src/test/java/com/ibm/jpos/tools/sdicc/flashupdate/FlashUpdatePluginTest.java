/*
 * Tests the flash update plugin on the simulated printer POSPrinter1: it checks the firmware and
 * microcode levels shown, the file chooser pattern and filter, and that flashing a chosen file
 * raises the level the plugin reads back. After each flash the test calls updateHandle again so
 * the plugin re-reads the levels from the device. The find helper locates the plugin's Microcode
 * radio button in its Swing tree to switch to microcode.
 */
package com.ibm.jpos.tools.sdicc.flashupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.jpos.tools.sdicc.PluginHost;
import com.ibm.posj.Handle;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.JRadioButton;

import org.junit.Test;

/**
 * The flash plugin on the simulated flashable printer POSPrinter1 (printer id 1, firmware level
 * 20, microcode level 0x25) and the flash files of stubs/flash.
 */
public class FlashUpdatePluginTest
{
    @Test
    public void showsTheLevelsAndFlashesTheChosenFile() throws Exception
    {
        Handle printer = PluginHost.handle("POSPrinter1");
        final String[] chooserPattern = new String[1];
        // launchFileChooser is overridden to record the pattern instead of opening a dialog, so
        // the test runs without a user.
        FlashUpdatePlugin plugin = new FlashUpdatePlugin()
        {
            protected void launchFileChooser(String title, String filesOfType)
            {
                chooserPattern[0] = filesOfType;
            }
        };
        plugin.init();
        plugin.updateHandle(printer);
        assertTrue(plugin.getUI().isVisible());
        // Levels are shown in decimal followed by hex, e.g. 20 as "20 (0x14)".
        assertEquals("20 (0x14)", plugin.getCurrentDeviceLevel());
        assertEquals("37 (0x25)", plugin.getCurrentMicrocodeLevel());

        plugin.setLaunchFileChooser();
        assertEquals("aip453*.dat", chooserPattern[0]);
        ChooserFilter filter = new ChooserFilter(plugin, "aip453", ".dat");
        // The filter matches prefix and extension regardless of case, so AIP453P1.DAT is accepted;
        // a different prefix or extension is rejected.
        assertTrue(filter.accept(new File("stubs/flash/AIP453P1.DAT")));
        assertFalse(filter.accept(new File("stubs/flash/aip4cd.dat")));
        assertFalse(filter.accept(new File("stubs/flash/rs485/aip46mch.hex")));

        plugin.setFileToApply("stubs/flash/aip453p1.dat");
        plugin.flashDevice();
        // Re-reads the handle, since the displayed level only changes after the plugin reads the
        // device again.
        plugin.updateHandle(printer);
        assertEquals("21 (0x15)", plugin.getCurrentDeviceLevel());

        // Microcode: the plugin finds the file for the printer id in the rs485 directory.
        find(plugin.getUI(), "Microcode").doClick();
        assertEquals("stubs/flash/rs485/aip46mch.hex", plugin.getFileToApply());
        plugin.flashDevice();
        plugin.updateHandle(printer);
        assertEquals("38 (0x26)", plugin.getCurrentMicrocodeLevel());
    }

    /**
     * Depth-first search of the component tree; it returns the first JRadioButton with exactly
     * this text, or null if none exists.
     */
    static JRadioButton find(Container c, String text)
    {
        JRadioButton found = null;
        // Stops as soon as a match is found, including one returned from a nested container.
        for (int i = 0; i < c.getComponentCount() && found == null; i++)
        {
            Component child = c.getComponent(i);
            if (child instanceof JRadioButton && text.equals(((JRadioButton) child).getText()))
                found = (JRadioButton) child;
            else if (child instanceof Container)
                found = find((Container) child, text);
        }
        return found;
    }
}
