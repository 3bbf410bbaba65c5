/*
 * Holds a fixed version string and prints it when run as a program.
 */
package com.ibm.jutil;

public final class Version {

public static final String JUTIL_VERSION_STRING = "JUtil - com.ibm.jutil (Java Utilities Code) v1.7.4-20041216L20";

public static void main(String[] args) {
    System.out.println( Version.getVersionString() );
	}

public static String getVersionString() {
	return JUTIL_VERSION_STRING;
	}
}
