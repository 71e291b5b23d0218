package de.pellevio.loglib.logging;

/**
 * Used in logging. Indicates a bug to be handled.
 */
public class BugMessageException extends RuntimeException {

	/**
	 * @param sourceLocation put on top of the stack trace, if not null
	 * @param detailMessage
	 */
	public BugMessageException(StackTraceElement sourceLocation, String detailMessage) {
		super(detailMessage);

		// With a null location the stack trace is left exactly as the runtime captured it.
		if (sourceLocation != null) {
			StackTraceElement[] oldStackTraceElements = this.getStackTrace();
			StackTraceElement[] newStackTraceElements = new StackTraceElement[oldStackTraceElements.length + 1];

			// Shifts the captured frames down by one so index 0 is free, e.g. 5 frames become 6
			// with the reported location first.
			System.arraycopy(oldStackTraceElements, 0, newStackTraceElements, 1, oldStackTraceElements.length);
			newStackTraceElements[0] = sourceLocation;

			this.setStackTrace(newStackTraceElements);
		}
	}


}
