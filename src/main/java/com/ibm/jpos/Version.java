package com.ibm.jpos;

import com.ibm.jpos.services.DeviceServiceConst;

import java.util.StringTokenizer;

import javax.swing.JFrame;

/**
 * JavaPOS Services Project - Version class.
 */

public final class Version  
{
    public static final String COPYRIGHT_INFO_MSG1 = "IBM (R) JavaPOS (TM) Services";
    public static final String COPYRIGHT_INFO_MSG2 = "Copyright (C) IBM Corp 1997, 2006.  All rights reserved.";
    public static final String VERSION_MSG = "Version";
    
    private Version(){}
    
    public static void main(String[] args)
    {
        System.out.println(getInfo());
        if(isSwingInstalled())
        {
            // Showing the dialog leaves the program running, so the explicit exit is only needed
            // on the branch without Swing.
            new AboutDialog(new JFrame(""), COPYRIGHT_INFO_MSG2).setVisible(true);
        }else
        {
            System.exit(0);
        }
    }

    /**
     * Packs "major.minor[.build]" as major*1000000 + minor*1000 + build*100; for example "2.3.4"
     * becomes 2003400 and "2.3" becomes 2003000. Any tokens after the third are ignored.
     */
    public static int makeIntVersion(String release)
    {
        int nVersion = 0;
        try
        {
            StringTokenizer st = new StringTokenizer(release, ".");
            int mux = 1000000;
            nVersion += mux * Integer.valueOf(st.nextToken()).intValue();
            mux /= 1000;
            nVersion += mux * Integer.valueOf(st.nextToken()).intValue();
            
            if(st.hasMoreTokens())
            {
                mux /= 10;
                nVersion += mux * Integer.valueOf(st.nextToken()).intValue();
                return nVersion;
            }
                
            return nVersion;
        }catch(Exception e)
        {
            // Null input, a missing minor token or a non-numeric token raises an exception here,
            // and the method then returns this fixed value instead of failing.
            return 1009200;
        }
    }

    public static String getVersionString()
    {
        int version= DeviceServiceConst.DEVICE_SERVICE_VERSION_NUMBER;
        // For a packed value of 2003450 this gives major "2", minor "3" and build "4", from
        // 3450/1000 and 450/100.
        String major = Integer.toString(version / 1000000);
        String minor = Integer.toString((version % 1000000)/1000);
        String build = Integer.toString((version % 1000)/100);
        
        // The last two digits are appended only when they are non-zero: 2003450 becomes "2.3.450",
        // while 2003400 stays "2.3.4".
        if(version % 100 != 0)
        {
            build += Integer.toString((version % 100)/10) + Integer.toString(version % 10);
        }
        return major + "."+ minor + "." + build;
    }

    private static String getInfo()
    {
        String msg = COPYRIGHT_INFO_MSG1;
        
        msg += " " + VERSION_MSG + " " + getVersionString() + "\n";
        msg += COPYRIGHT_INFO_MSG2;
        return msg;
    }
    
    private static boolean isSwingInstalled()
    {
        boolean b = false;
        try
        {
            // Class.forName throws ClassNotFoundException when a class is absent; the empty catch
            // then leaves the result false.
            Class.forName("javax.swing.JComponent");
            Class.forName("javax.swing.JFrame");
            b = true;
        }catch(Exception e){}
        
        return b;
    }
}
