/*
 * Prints a DefaultUtilProperties for the file named by the first argument, after two XML comment
 * lines; with no arguments it prints usage and exits.
 */
package com.ibm.jutil;

/**
 * Simple view of Util Properties Contents.
 */   
public class UtilPropertiesViewer {

public static void main(String args[]) {
	if (args.length == 0 ) {
		System.out.print("\n Usage :");
		System.out.println("java com.ibm.jutil.UtilPropertiesViewer <somePropertiesFile>\n");
		System.exit(0);
		}
	
	System.out.println("<!-- UtilPropertiesViewer for " + args[0] + " -->");
	System.out.println("<!-- name = \"propName\" value = \"propValue\" -->");
	System.out.println(new DefaultUtilProperties(args[0]));	
	} 
}
