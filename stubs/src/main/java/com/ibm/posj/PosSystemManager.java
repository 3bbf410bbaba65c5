package com.ibm.posj;

import com.ibm.posj.util.DevBus;
import com.ibm.posj.util.DevBuses;
import com.ibm.posj.util.DevCat;
import com.ibm.posj.util.DevCats;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Stand-in for the SDI device driver layer (posj): finds the attached devices. Here they are the
 * simulated devices listed in the settings file named by the system property
 * com.ibm.posj.settings (default stubs/posj-devices.txt), one a line:
 * <pre>category bus name deviceId online [key=value ...]</pre>
 * category and bus as in DevCats and DevBuses, deviceId a HandleConst name or a number, online
 * true or false. Each line becomes a Default&lt;category&gt;Handle.
 */
public class PosSystemManager {
    private static PosSystemManager instance = null;
    private HandleRegistry registry = null;

    public static synchronized PosSystemManager getInstance() {
        if (instance == null) {
            instance = new PosSystemManager();
        }
        return instance;
    }

    /** Reads the settings file once; later calls do nothing. */
    public synchronized void start() throws PosException {
        if (registry != null) {
            return;
        }
        String path = System.getProperty("com.ibm.posj.settings", "stubs/posj-devices.txt");
        HandleRegistry devices = new HandleRegistry();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (line.length() > 0 && !line.startsWith("#")) {
                    devices.add(createHandle(line));
                }
            }
        } catch (Exception e) {
            throw new PosException("Cannot read the simulated devices from " + path + ": " + e, e);
        }
        registry = devices;
    }

    /** The registry of the started system, null before start. */
    public synchronized HandleRegistry getHandleRegistry() {
        return registry;
    }

    private static Handle createHandle(String line) throws Exception {
        StringTokenizer tokens = new StringTokenizer(line);
        DevCat devCat = (DevCat) named(DevCats.DEVCAT_ARRAY, tokens.nextToken());
        DevBus devBus = (DevBus) named(DevBuses.DEVBUS_ARRAY, tokens.nextToken());
        HandleKey key = new HandleKey(devCat, devBus, tokens.nextToken());
        String id = tokens.nextToken();
        int deviceId = Character.isDigit(id.charAt(0)) ? Integer.parseInt(id)
                : HandleConst.class.getField(id).getInt(null);
        boolean online = Boolean.valueOf(tokens.nextToken()).booleanValue();
        Properties settings = new Properties();
        while (tokens.hasMoreTokens()) {
            String setting = tokens.nextToken();
            int eq = setting.indexOf('=');
            settings.setProperty(setting.substring(0, eq), setting.substring(eq + 1));
        }
        Constructor c = Class.forName("com.ibm.posj.Default" + devCat + "Handle")
                .getDeclaredConstructor(HandleKey.class, int.class, boolean.class, Properties.class);
        c.setAccessible(true);
        return (Handle) c.newInstance(key, deviceId, online, settings);
    }

    private static Object named(Object[] values, String name) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].toString().equalsIgnoreCase(name)) {
                return values[i];
            }
        }
        throw new IllegalArgumentException("Unknown name " + name);
    }
}
