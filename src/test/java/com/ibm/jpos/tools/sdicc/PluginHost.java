package com.ibm.jpos.tools.sdicc;

import com.ibm.jpos.tools.sdicc.flashupdate.FlashUpdatePlugin;
import com.ibm.jpos.tools.sdicc.info.InfoPlugin;
import com.ibm.posj.Handle;
import com.ibm.posj.PosSystemManager;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;

import jpos.config.JposEntry;
import jpos.loader.JposServiceLoader;

/**
 * Stand-in for the control-centre host of the plugins, which is not here: shows one plugin for one
 * simulated device of the posj stand-in, as the host does when the device is selected in its
 * tree. The device's JposEntry is the one of jpos.xml whose sdiHandleName names it, if any.
 * <pre>java ... com.ibm.jpos.tools.sdicc.PluginHost info|flash DEVICE</pre>
 */
public class PluginHost {
    /** The handle of the simulated device of that name. */
    public static Handle handle(String name) throws Exception {
        PosSystemManager.getInstance().start();
        for (Iterator i = PosSystemManager.getInstance().getHandleRegistry().getHandles(); i.hasNext();) {
            Handle h = (Handle) i.next();
            if (h.getName().equals(name)) {
                return h;
            }
        }
        throw new IllegalArgumentException(name);
    }

    public static void main(String[] args) throws Exception {
        Handle handle = handle(args[1]);
        JposEntry entry = null;
        for (Enumeration e = JposServiceLoader.getManager().getEntryRegistry().getEntries(); e.hasMoreElements();) {
            JposEntry candidate = (JposEntry) e.nextElement();
            if (args[1].equals(candidate.getPropertyValue("sdiHandleName"))) {
                entry = candidate;
            }
        }
        AbstractPlugin plugin = "flash".equals(args[0]) ? (AbstractPlugin) new FlashUpdatePlugin() : new InfoPlugin();
        plugin.init();
        plugin.updateDevice(new Device(handle.getDevBus(), handle.getDevCat(), handle, entry));
        plugin.updateHandle(handle);
        JFrame frame = new JFrame(plugin.getName());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(plugin.getUI());
        frame.pack();
        frame.setVisible(true);
    }
}
