/*
 * Simulates a javax.usb host: the static block reads hex vendor and product ids from the settings
 * file into a shared device list, each device being a dynamic proxy that serves as its own
 * descriptor, and attach and detach change that list and notify the registered listeners, with the
 * most recently constructed instance as the event source.
 */
package simusb;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.usb.UsbDevice;
import javax.usb.UsbDeviceDescriptor;
import javax.usb.UsbHub;
import javax.usb.UsbServices;
import javax.usb.event.UsbServicesEvent;
import javax.usb.event.UsbServicesListener;

/**
 * Stand-in for a javax.usb services provider (the host's USB stack), named in
 * javax.usb.properties. Its root hub holds the simulated devices listed in the settings file named
 * by the system property usb.devices (default stubs/usb-devices.txt), one a line:
 * <pre>vendorId productId [description]</pre>
 * ids in hex. attach and detach plug a device in or out and tell the listeners. A device answers
 * isUsbHub, getUsbDeviceDescriptor (idVendor, idProduct), and the hub getAttachedUsbDevices and
 * isRootUsbHub; other calls throw UnsupportedOperationException.
 */
public class SimUsbServices implements UsbServices {
    private static final Vector devices = new Vector();
    private static final Vector listeners = new Vector();
    private static final UsbHub rootHub = (UsbHub) device(UsbHub.class, 0, 0);
    private static UsbServices services;

    static {
        String path = System.getProperty("usb.devices", "stubs/usb-devices.txt");
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                StringTokenizer tokens = new StringTokenizer(line);
                if (tokens.hasMoreTokens() && !line.trim().startsWith("#")) {
                    devices.add(device(UsbDevice.class, Integer.parseInt(tokens.nextToken(), 16),
                            Integer.parseInt(tokens.nextToken(), 16)));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the simulated USB devices from " + path + ": " + e);
        }
    }

    public SimUsbServices() {
        services = this;
    }

    /** Plugs in a device with these ids. */
    public static void attach(int vendorId, int productId) {
        UsbDevice device = (UsbDevice) device(UsbDevice.class, vendorId, productId);
        devices.add(device);
        fire(device, true);
    }

    /** Unplugs the first device with these ids, if there is one. */
    public static void detach(int vendorId, int productId) {
        for (int i = 0; i < devices.size(); i++) {
            UsbDevice device = (UsbDevice) devices.get(i);
            UsbDeviceDescriptor d = device.getUsbDeviceDescriptor();
            if (d.idVendor() == (short) vendorId && d.idProduct() == (short) productId) {
                devices.remove(i);
                fire(device, false);
                return;
            }
        }
    }

    private static void fire(UsbDevice device, boolean attached) {
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            UsbServicesEvent event = new UsbServicesEvent(services, device);
            if (attached) {
                ((UsbServicesListener) all[i]).usbDeviceAttached(event);
            } else {
                ((UsbServicesListener) all[i]).usbDeviceDetached(event);
            }
        }
    }

    /** A device (or the root hub) that is its own device descriptor. */
    private static Object device(final Class type, final int vendorId, final int productId) {
        return Proxy.newProxyInstance(SimUsbServices.class.getClassLoader(),
                new Class[] { type, UsbDeviceDescriptor.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        String name = method.getName();
                        if (name.equals("isUsbHub") || name.equals("isRootUsbHub")) {
                            return Boolean.valueOf(type == UsbHub.class);
                        } else if (name.equals("getAttachedUsbDevices")) {
                            return new ArrayList(devices);
                        } else if (name.equals("getUsbDeviceDescriptor")) {
                            return proxy;
                        } else if (name.equals("idVendor")) {
                            return Short.valueOf((short) vendorId);
                        } else if (name.equals("idProduct")) {
                            return Short.valueOf((short) productId);
                        } else if (name.equals("equals")) {
                            return Boolean.valueOf(proxy == args[0]);
                        } else if (name.equals("hashCode")) {
                            return Integer.valueOf(System.identityHashCode(proxy));
                        } else if (name.equals("toString")) {
                            return String.format("USB device %04x:%04x", vendorId, productId);
                        }
                        // Any method not matched above, such as getParentUsbPort or
                        // getManufacturerString, throws here, whereas a javax.usb device from a
                        // real provider would answer.
                        throw new UnsupportedOperationException(name + " is not simulated");
                    }
                });
    }

    public UsbHub getRootUsbHub() {
        return rootHub;
    }

    public void addUsbServicesListener(UsbServicesListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUsbServicesListener(UsbServicesListener listener) {
        listeners.remove(listener);
    }

    public String getApiVersion() {
        return "1.0.2";
    }

    public String getImpVersion() {
        return "1.0";
    }

    public String getImpDescription() {
        return "Simulated USB devices (stand-in)";
    }
}
