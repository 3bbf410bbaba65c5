package com.ibm.poss;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Stand-in for the NVRAM of the native POS subsystem (see {@link Pos}): the memory of an NVRAM
 * device (type 8, resource nvramSize) is the file deviceNumber-slotNumber-portNumber.nvram in the
 * directory of property pos.output (default target/pos), so it outlives a close and a new program
 * run; a new memory reads as zeros. Reads and writes start at resource nvramCursor (set by ioctl
 * 305) and move it on; a read at the end of the memory returns what is there, as a file does.
 */
class PosNvram
{
    static int read(Pos.Dev dev, byte[] data)
    {
        return(transfer(dev, data, data.length, false));
    }

    static int write(Pos.Dev dev, byte[] data, int length)
    {
        return(transfer(dev, data, length, true));
    }

    private static int transfer(Pos.Dev dev, byte[] data, int length, boolean write)
    {
        Integer at = (Integer) dev.resources.get("nvramCursor");
        int cursor = (at == null ? 0 : at.intValue());
        File file = new File(System.getProperty("pos.output", "target/pos"),
            dev.number + "-" + dev.slot + "-" + dev.port + ".nvram");
        try
        {
            RandomAccessFile memory = new RandomAccessFile(file, "rw");
            if(memory.length() == 0)
                memory.setLength(((Integer) dev.resources.get("nvramSize")).intValue());
            memory.seek(cursor);
            if(write)
                memory.write(data, 0, length);
            else
                length = Math.max(memory.read(data, 0, length), 0);
            memory.close();
        } catch(IOException e) {
            return(Pos.fail(320));
        }
        dev.resources.put("nvramCursor", new Integer(cursor + length));
        return(length);
    }
}
