package de.pellevio.loglib.logging;

import android.util.Log;

/**
 * This class implements the ILogger interface and simply forwards logging
 * to the Androids Log class. (into the Logcat)
 */
public class LogcatLogger implements ILogger {

	/**
	 * Every line goes under this one tag; the className argument is ignored.
	 */
	private static final String LOG_TAG = "AppLog";

	/**
	 * Forwarded to Log.e
	 */
	@Override
	public void e(String className, String msg) {
		Log.e(LOG_TAG, msg);
	}

	/**
	 * Forwarded to Log.w
	 */
	@Override
	public void w(String className, String msg) {
		Log.w(LOG_TAG, msg);
	}

	/**
	 * Forwarded to Log.i
	 */
	@Override
	public void i(String className, String msg) {
		Log.i(LOG_TAG, msg);
	}

	/**
	 * Forwarded to Log.v
	 */
	@Override
	public void v(String className, String msg) {
		Log.v(LOG_TAG, msg);
	}

	/**
	 * Forwarded to Log.d
	 */
	@Override
	public void d(String className, String msg) {
		Log.d(LOG_TAG, msg);
	}

	/**
	 * Forwarded to Log.wtf
	 */
	@Override
	public void bug(StackTraceElement stackTraceElement, String msg) {
		// The stack location is not logged; wtf may end the process, depending on system settings.
		Log.wtf(LOG_TAG, "<<BUG: " + msg + ">>");
	}

}
