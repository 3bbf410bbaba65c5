/*
 * Stands in for the modem-status lines of a real serial port, which a pseudo-terminal lacks
 * (TIOCMGET fails on it). Preloaded (LD_PRELOAD) into the JVM that opens the port: where
 * ioctl(fd, TIOCMGET) fails on a terminal, it answers DSR raised while the file target/jcomm/dsr
 * (relative to the working directory) exists, else no line raised. Other calls go through as they are.
 */
#define _GNU_SOURCE
#include <dlfcn.h>
#include <errno.h>
#include <stdarg.h>
#include <sys/ioctl.h>
#include <unistd.h>

int ioctl(int fd, unsigned long request, ...)
{
	static int (*real)(int, unsigned long, ...);
	va_list args;
	void *arg;
	int result;

	va_start(args, request);
	arg = va_arg(args, void *);
	va_end(args);
	if (real == NULL)
		real = (int (*)(int, unsigned long, ...))dlsym(RTLD_NEXT, "ioctl");
	result = real(fd, request, arg);
	if (result < 0 && errno == ENOTTY && request == TIOCMGET && isatty(fd)) {
		*(int *)arg = access("target/jcomm/dsr", F_OK) == 0 ? TIOCM_DSR : 0;
		return 0;
	}
	return result;
}
