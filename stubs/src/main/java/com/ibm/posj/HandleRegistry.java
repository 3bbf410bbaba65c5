package com.ibm.posj;

import java.util.Iterator;
import java.util.Vector;

/**
 * Stand-in for the SDI device driver layer (posj): the handles of the attached devices.
 */
public class HandleRegistry {
    private final Vector handles = new Vector();

    /** The handles in the order of the settings file. */
    public Iterator getHandles() {
        return new Vector(handles).iterator();
    }

    void add(Handle handle) {
        handles.add(handle);
    }

    DefaultHandle getHandle(String name) {
        for (Iterator i = handles.iterator(); i.hasNext();) {
            DefaultHandle handle = (DefaultHandle) i.next();
            if (handle.getName().equals(name)) {
                return handle;
            }
        }
        throw new IllegalArgumentException("No simulated device named " + name);
    }
}
