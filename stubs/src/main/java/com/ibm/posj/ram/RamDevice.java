package com.ibm.posj.ram;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for the SDI device driver layer (posj): the non-volatile RAM of a hard totals device,
 * holding named files. It is kept in a file, written after every change and read when the device
 * is made, so the files outlive the program. Files and the device can be claimed; the device
 * records its claim owner by name ("" when not claimed).
 */
public class RamDevice {
    /** Longest file name. */
    private static final int MAX_NAME = 10;
    private final File store;
    private final int userSize;
    private final Runnable filesChanged;
    private final Vector files = new Vector();
    private int nextHandle = 1;
    private String claimOwner = "";

    /** A device of userSize bytes kept in store; filesChanged runs when a file is added, removed or renamed. */
    public RamDevice(File store, int userSize, Runnable filesChanged) {
        this.store = store;
        this.userSize = userSize;
        this.filesChanged = filesChanged;
        if (store.exists()) {
            try (DataInputStream in = new DataInputStream(new FileInputStream(store))) {
                for (int n = in.readInt(); n > 0; n--) {
                    String name = in.readUTF();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    files.add(new RamFile(this, nextHandle++, name, data));
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + store + ": " + e);
            }
        }
    }

    /** Fails with UnsupportedOperationException when the RAM cannot be kept. */
    public void checkStatus() {
        File f = store.getAbsoluteFile();
        if (!(f.exists() ? f.canWrite() : f.getParentFile().canWrite())) {
            throw new UnsupportedOperationException("Cannot write " + store);
        }
    }

    public int getUserSize() {
        return userSize;
    }

    public synchronized int getFreeDataSize() {
        int free = userSize;
        for (int i = 0; i < files.size(); i++) {
            free -= ((RamFile) files.get(i)).getSize();
        }
        return free;
    }

    public synchronized int getNumberOfFiles() {
        return files.size();
    }

    /**
     * Adds a file of size bytes, all zero (error detection is not kept). Fails with IllegalArgumentException for a bad name or size,
     * UnsupportedOperationException when the name exists, IllegalStateException when there is no
     * room, and IllegalAccessException when the RAM cannot be kept.
     */
    public synchronized int createFile(String name, int size, boolean errorDetection)
            throws IllegalAccessException {
        checkName(name);
        if (size <= 0) {
            throw new IllegalArgumentException("Bad size " + size);
        }
        if (size > getFreeDataSize()) {
            throw new IllegalStateException("No room for " + size + " bytes");
        }
        RamFile file = new RamFile(this, nextHandle++, name, new byte[size]);
        files.add(file);
        try {
            save();
        } catch (IllegalStateException e) {
            files.remove(file);
            throw new IllegalAccessException(e.getMessage());
        }
        filesChanged.run();
        return file.handle;
    }

    public synchronized void deleteFile(int handle) {
        files.remove(getFile(handle));
        save();
        filesChanged.run();
    }

    public synchronized void rename(int handle, String name) {
        RamFile file = getFile(handle);
        checkName(name);
        file.name = name;
        save();
        filesChanged.run();
    }

    /** Fails with IllegalArgumentException for a handle that names no file. */
    public synchronized RamFile getFile(int handle) {
        for (int i = 0; i < files.size(); i++) {
            RamFile file = (RamFile) files.get(i);
            if (file.handle == handle) {
                return file;
            }
        }
        throw new IllegalArgumentException("No file with handle " + handle);
    }

    public synchronized int getHandleByName(String name) {
        for (int i = 0; i < files.size(); i++) {
            RamFile file = (RamFile) files.get(i);
            if (file.name.equals(name)) {
                return file.handle;
            }
        }
        throw new IllegalArgumentException("No file named " + name);
    }

    public synchronized int getHandleByIndex(int index) {
        if (index < 0 || index >= files.size()) {
            throw new IllegalArgumentException("No file at index " + index);
        }
        return ((RamFile) files.get(index)).handle;
    }

    public synchronized void read(int handle, byte[] data, int offset, int count) {
        System.arraycopy(getFile(handle).data, checkRange(handle, data, offset, count), data, 0, count);
    }

    public synchronized void write(int handle, byte[] data, int offset, int count) {
        System.arraycopy(data, 0, getFile(handle).data, checkRange(handle, data, offset, count), count);
        save();
    }

    public synchronized void setAll(int handle, byte value) {
        Arrays.fill(getFile(handle).data, value);
        save();
    }

    /** Waits up to timeout ms (-1: for ever) for the file to be free and claims it. */
    public synchronized boolean claimFile(int handle, int timeout) {
        RamFile file = getFile(handle);
        long end = System.currentTimeMillis() + timeout;
        while (file.claimed) {
            long wait = end - System.currentTimeMillis();
            if (timeout != -1 && wait <= 0) {
                return false;
            }
            try {
                wait(timeout == -1 ? 0 : wait);
            } catch (InterruptedException e) {
                return false;
            }
        }
        file.claimed = true;
        return true;
    }

    public synchronized void release(int handle) {
        getFile(handle).claimed = false;
        notifyAll();
    }

    public synchronized int getNumberOfClaimedFiles() {
        int n = 0;
        for (int i = 0; i < files.size(); i++) {
            if (((RamFile) files.get(i)).claimed) {
                n++;
            }
        }
        return n;
    }

    public synchronized void claimRamDevice(String owner) {
        claimOwner = owner;
    }

    public synchronized void releaseRamDevice() {
        claimOwner = "";
    }

    public synchronized boolean isClaimedRamDevice() {
        return claimOwner.length() > 0;
    }

    public synchronized String getClaimOwner() {
        return claimOwner;
    }

    private void checkName(String name) {
        if (name.length() > MAX_NAME) {
            throw new IllegalArgumentException("Name longer than " + MAX_NAME + ": " + name);
        }
        for (int i = 0; i < files.size(); i++) {
            if (((RamFile) files.get(i)).name.equals(name)) {
                throw new UnsupportedOperationException("File exists: " + name);
            }
        }
    }

    private int checkRange(int handle, byte[] data, int offset, int count) {
        if (offset < 0 || count < 0 || count > data.length || offset + count > getFile(handle).getSize()) {
            throw new IllegalArgumentException("Bad offset " + offset + " or count " + count);
        }
        return offset;
    }

    private void save() {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(store))) {
            out.writeInt(files.size());
            for (int i = 0; i < files.size(); i++) {
                RamFile file = (RamFile) files.get(i);
                out.writeUTF(file.name);
                out.writeInt(file.data.length);
                out.write(file.data);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + store + ": " + e);
        }
    }
}
