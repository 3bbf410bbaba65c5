/*
 * Stand-in for the native library aipposjutil of com.ibm.posj.util.Rs232MonitorDetection: tells
 * whether the 4820 display is on its RS-232 line. Here the display is present while the file named
 * by the environment variable AIPPOSJUTIL_MONITOR_FILE (default stubs/rs232-monitor.txt) begins
 * with "true"; the file is read at each call, so changing it attaches or detaches the display.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT jboolean JNICALL
Java_com_ibm_posj_util_Rs232MonitorDetection_nativeIsMonitorPresent(JNIEnv *env, jclass cls)
{
	const char *path = getenv("AIPPOSJUTIL_MONITOR_FILE");
	char text[5] = "";
	FILE *f = fopen(path != NULL ? path : "stubs/rs232-monitor.txt", "r");

	if (f != NULL) {
		if (fgets(text, sizeof text, f) == NULL)
			text[0] = '\0';
		fclose(f);
	}
	return strcmp(text, "true") == 0 ? JNI_TRUE : JNI_FALSE;
}
