/*
 * Swing file-chooser filter that always shows directories and shows a file only if its lower-cased
 * name starts with the given prefix, ends with the given suffix and has a non-empty extension; the
 * description rebuilds the pattern from those two parts.
 */
package com.ibm.jpos.tools.sdicc.flashupdate;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ChooserFilter extends FileFilter
{
    private final FlashUpdatePlugin plugin;

    private final String filesOfTypeName;
    private final String filesOfTypeExt;

    ChooserFilter(FlashUpdatePlugin plugin, String filesOfTypeName, String filesOfTypeExt)
    {
        this.plugin = plugin;
        this.filesOfTypeName = filesOfTypeName;
        this.filesOfTypeExt = filesOfTypeExt;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
            return true;

        String extension = getExtension(f);

        //The filename str is converted to lowerCase for this check.
        String fileName = f.getName();
        // Only the file name is lower-cased, so the prefix and suffix match only when given in
        // lower case.
        fileName = fileName.toLowerCase();

        //proceed with the check
        if (fileName.startsWith(filesOfTypeName) && fileName.endsWith(filesOfTypeExt)
                && !extension.equals(new String("")))
        {
            return true;
        }
        else
            return false;
    }

    public String getDescription()
    {
        // For example, "aip" and "mch.hex" give "aip*mch.hex".
        return (filesOfTypeName + "*" + filesOfTypeExt);
    }

    // Get the extension of a file.
    private String getExtension(File f)
    {
        String s = f.getName();
        s = s.toLowerCase();
        int i = s.lastIndexOf('.');
        // The dot must be neither first nor last, so ".hex" and "aip." both give "", and accept
        // rejects them.
        if (i > 0 && i < s.length() - 1)
        {
            return s.substring(i + 1).toLowerCase();
        }
        return "";
    }
}
