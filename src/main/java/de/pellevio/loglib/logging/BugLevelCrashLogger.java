package de.pellevio.loglib.logging;

/**
 * This class implements only bugs the "bug()" method of ILogger. All 
 * other bugs are ignored. Bugs using the bug() method throw crashes.
 */
public class BugLevelCrashLogger implements ILogger {

	private static final String LOG_TAG = "AppLog";

	/**
	 * Error level is dropped like every other non-bug level.
	 */
	@Override
	public void e(String className, String msg) {
		// ignore all
	}

	@Override
	public void w(String className, String msg) {
		// ignore all
	}

	@Override
	public void i(String className, String msg) {
		// ignore all
	}

	@Override
	public void v(String className, String msg) {
		// ignore all
	}

	@Override
	public void d(String className, String msg) {
		// ignore all
	}

	@Override
	public void bug(StackTraceElement stackTraceElement, String msg) {
		// Turns a bug report into a crash at the call site; the other levels never throw, so only
		// bug() can interrupt the caller.
		throw new BugMessageException(stackTraceElement, msg);
	}
}
