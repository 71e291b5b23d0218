/*
 * Logging contract: five level methods take a tag and a message, and bug takes a source location
 * and a message.
 */
package de.pellevio.loglib.logging;

/**
 * Interface defining common logging methods
 */
public interface ILogger {
	void e(String className, String msg);

	void w(String className, String msg);

	void i(String className, String msg);

	void v(String className, String msg);

	void d(String className, String msg);

	void bug(StackTraceElement stackTraceElement, String msg);
}
