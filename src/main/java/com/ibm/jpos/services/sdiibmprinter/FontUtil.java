package com.ibm.jpos.services.sdiibmprinter;

import java.util.LinkedList;

/**
 * Keeps the list of fonts known for a printer, ordered by characters per
 * line. Fonts with the same characters per line are chained to the list
 * entry for that value.
 */



public class FontUtil {

      public static class FontInfo {

            public FontInfo(
                  int cset, byte dist, byte w, byte h,
                  int no, boolean user, byte pg) {
                  charSet = cset;
                  dotSpacing = dist;
                  cpl = no;
                  userDefined = user;
                  width = w;
                  height = h;
                  page = pg;
            }
            public FontInfo(
                  int cset, byte dist, byte w, byte h,
                  int no, boolean user, byte pg, byte fontPg) {
                  this(cset, dist, w, h, no, user, pg);
                  fontPage = fontPg;
            }

            /**
             * Appends at the end of the chain. The recursion depth equals the chain length.
             */
            private void attach(FontInfo fin) {
               if(null == child) {
                  child = fin;
                  return;
               }
               child.attach(fin);
            }

            /**
             * Copies all of the child's font values into this node and
             * unlinks the child. With no
             * child, the node is left unchanged and null is returned.
             */
            private FontInfo detach() {
               if(null == child) {
                  return null;
               }
               charSet = child.charSet;
               dotSpacing = child.dotSpacing;
               cpl = child.cpl;
               userDefined = child.userDefined;
               width = child.width;
               height = child.height;
               page = child.page;
               fontPage = child.fontPage;
               dbcs = child.dbcs;
               FontInfo temp = child;
               child = child.child;
               temp.child = null;
               return this; // this node now holds the values of the removed child
            }
            public String toString() {
               StringBuffer sb = new StringBuffer();
               sb.append
                              ("Charset "+charSet+
                              " page " + page +
                              " dotspacing " + dotSpacing +
                              " width "+width);
               sb.append(
                              " height "+height+
                              " cpl "+cpl+
                              " fontpage "+fontPage+
                              // Report on whether downloaded or system
                              " userdefined? "+userDefined);
               return sb.toString();
            }

            private FontInfo next() {
               return child;
            }
            public int charSet = 0;
            public byte page = 0;
            public byte dotSpacing = 0;
            public byte width = 0;
            public byte height = 0;
            public int cpl = 0;
            public byte fontPage = 0;
            public boolean dbcs = false;
            public boolean userDefined = false;
            private FontInfo child = null;
      }
      public void setCurrentFontInfo(FontInfo info) {
         currInfo = info;
      }
      public FontInfo getCurrentFontInfo() {
         return currInfo;
      }

      /**
       * Adds a font to the list ordered by cpl. A font whose cpl is
       * already in the list is chained to that entry.
       * @param fi the font to add.
       */
      public void addFont(FontInfo fi) {
         // Every change sets dirty, so the next getJposString call rebuilds its string.
         dirty = true;
         if(fonts.size() == 0) {
            fonts.add(fi);
            return;
         }
         int i = 0;
         int size  = fonts.size();
         FontInfo t = null;
         // Stops at the first entry with cpl >= fi.cpl, or at the last entry. i ends one past t.
         // For example, with cpls 30, 42, 56, adding 40 stops at 42 and inserts at index 1, adding
         // 60 appends, and adding 42 chains to the existing entry.
         do {
            t = (FontInfo)fonts.get(i++);
         } while((t.cpl < fi.cpl) && (i < size));

         if (fi.cpl == t.cpl) {
            t.attach(fi);
            return;
         }

         if(fi.cpl > t.cpl) {
            fonts.add(fi);
            return;
         }
         fonts.add(i-1, fi);
         return;
      }

      /**
       * Finds the list entry with the same cpl, then walks its chain for a node with the same
       * charSet and userDefined.
       */
      public void removeFont(FontInfo rem) {
          dirty = true;
          int size  = fonts.size();
          FontInfo found = null;
          int i;
          for(i = 0; i < size; ++i) {
             found = (FontInfo)fonts.get(i);
             if(found.cpl == rem.cpl) {
                break;
             }
          }
          if(i == size) {
             return;
          }
          int k = 0;
          FontInfo prev = null;
          while (null != found) {
             if(found.charSet == rem.charSet && found.userDefined == rem.userDefined) {

                // When the match is the head and has no chain, the whole list entry is removed.
                // Otherwise detach() moves the next node's values up.
                if(0 == k) {
                   if(null == found.next()) {
                      // then this found node contains the 1st and only object
                      // found matching rem
                      fonts.remove(i);
                   }
                } else if(null == found.next()) {
                   prev.child = null;
                }

                found.detach();
                break;
             }
             prev = found;
             found = found.next();
             ++k;
          }
       }

       public void removeCharSet(int cSet) {
          dirty = true;
          int size  = fonts.size();
          FontInfo found = null;
          for(int i = 0; i < size; ++i) {
             found = (FontInfo)fonts.get(i);
             while (null != found) {
                if(found.charSet == cSet) {
                   if(null == found.next()) {
                      // then this found node contains the 1st and only object
                      // found matching cSet
                      fonts.remove(i--);
                      --size;
                   }
                   found.detach();
                   break;
                }
                found = found.next();
             }
          }
       }
      /**
       * Return the first font of the requested character set whose cpl is at
       * least the requested one.
       * @param cPL the desired charCount that is greater or equal to what is found
       * @param charSet the desired character set
       * @return the match or null if none is found
       */
    public FontInfo findFont(int cPL, int charSet)
    {
        int size = fonts.size();
        FontInfo found = null;
        FontInfo nearest = null;
        for (int i = 0; i < size; ++i) {
            found = (FontInfo) fonts.get(i);
            while (null != found) {
                if (found.charSet == charSet) break;
                found = found.next();
            }
            if (null == found) continue;
            nearest = found;
            if (nearest.cpl >= cPL) break;
            nearest = null;
        }
        return nearest;
    }

      /**
       * Return the first font whose cpl is at least the requested one.
       * @param cPL the desired charCount that is greater or equal to what is found
       * @return the match, the last font if none matches, or null if the list is empty
       */
      public FontInfo findFont(int cPL)
      {
         int size  = fonts.size();
         FontInfo found   = null;
         for(int i = 0; i < size; ++i) {
            found = (FontInfo)fonts.get(i);
            if(found.cpl >= cPL) {
               break;
            }
         }
         return found;
      }


      /**
       * Return all known model line lengths for what is installed.
       * @return string representing all values returned in a jpos form.
       */
      public String getJposString()
      {
         // Lists the cpl values in ascending order separated by ", ", for example "30, 42, 56".
         if(!dirty) return jposString;
         StringBuffer jpos = new StringBuffer("");
         int size  = fonts.size();
         for(int i = 0; i < size; ++i) {
            jpos = jpos.append((((FontInfo)fonts.get(i)).cpl));
            if(i+1 < size) jpos.append(", ");
         }
         jposString = jpos.toString();
         return jposString;
      }


      /**
       * Return all known model line lengths for what is installed.
       * @param charSet if a particular one is desired then specify the character set as source info
       * @return string representing all values returned in a jpos form.
       */
      public String getJposString(int charSet)
      {
         // Lists the cpl of each entry whose chain holds the character set, in ascending order.
         if(!dirty) return jposString;
         String jpos = "";
         int size = fonts.size();
         FontInfo found = null;
         for(int i = 0; i < size; ++i) {
            found = (FontInfo)fonts.get(i);
            while (null != found) {
                if(found.charSet == charSet) break;
                    found = found.next();
            }
            if(null == found || found.charSet != charSet) continue;
            if (!jpos.equals(""))
               jpos += ", ";
            jpos += Integer.toString(found.cpl);
         }
         jposString = jpos;
         return jposString;
      }

      /**
       * Sorted by ascending cpl, with one entry per distinct cpl. Fonts with the same cpl hang off
       * that entry's chain.
       */
      private LinkedList fonts = new LinkedList();
      private boolean dirty = true;
      private String jposString=null;
      private FontInfo currInfo = null;
}
