package com.ibm.posj.util;

import java.lang.reflect.InvocationTargetException;

/**
 * Stand-in for the SDI device driver layer (posj): a device category, named as in JavaPOS.
 */
public class DevCat {
    private final String name;

    DevCat(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    /** Calls the visitor's method for this category: visit followed by the category's name. */
    public void accept(DefaultDevCatV visitor) {
        try {
            DefaultDevCatV.class.getMethod("visit" + name, DevCat.class).invoke(visitor, this);
        } catch (InvocationTargetException e) {
            throw (RuntimeException) e.getCause();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
