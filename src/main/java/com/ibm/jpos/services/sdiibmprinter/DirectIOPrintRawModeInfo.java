/*
 * Carries a raw-mode direct IO request: the station, the command text, and whether raw mode is
 * kept.
 */
package com.ibm.jpos.services.sdiibmprinter;

import com.ibm.posj.util.ByteBuffer;

import java.io.UnsupportedEncodingException;

public class DirectIOPrintRawModeInfo {
   public int station;
   public String command;
   public boolean keepRawMode;
   
   public DirectIOPrintRawModeInfo(int station, String command) {
      keepRawMode = false;
      this.station = station;
      this.command = command;

   }
   
   public DirectIOPrintRawModeInfo(int station, String command, boolean keepRawMode) {
      this.keepRawMode = false;
      this.station = station;
      this.command = command;
      this.keepRawMode = keepRawMode;

   }
   
   /**
    * Starts from an empty buffer and appends the command as ISO8859_1, one byte per character, so
    * a 3-character command gives 3 bytes.
    */
   public ByteBuffer getCommand() {
      ByteBuffer reply = new ByteBuffer(1, 1);
      reply.setByteCount(0, true);
      
      try {
         reply.append(command.getBytes("ISO8859_1"));
      } catch (UnsupportedEncodingException e) {
      }
      
      return(reply);
   }
   
   /**
    * Reverses getCommand; if the charset is refused, command keeps its old value.
    */
   public void setCommand(ByteBuffer cmd) {
      try {
         command = new String(cmd.getBytes(), "ISO8859_1");
      } catch (UnsupportedEncodingException e) {
      }
   }

}
