/*
 * Static logging facade: each level method turns the sender and message into a tagged line, then
 * log() hands both the raw message and the tagged line to every registered ILogger. With no logger
 * registered, messages are formatted and then dropped. Overloads without a sender take the calling
 * class from the current stack trace. The Once variants remember a key per sender and message so
 * repeats are skipped, and the trace variants log up to 18 stack frames as separate lines. The
 * logger set and the once-sent keys are process-wide static state.
 */
package de.pellevio.loglib;

import de.pellevio.loglib.logging.ILogger;
import de.pellevio.loglib.util.ArrayUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Static logging facade that forwards messages to all registered loggers.
 *
 * Usage:
 * - First add at least one logger
 * - Then call i(), e() etc. whenever it seems to make sense.
 */
public class L {
    /**
     * If set to true, the messages will include the name of the current thread.
     */
    public static boolean printThread = false;

    /**
     * Because this is a set, adding the same logger twice registers it only once, and the order in
     * which loggers are called is not defined.
     */
    private static final Set<ILogger> LOGGERS = new HashSet<>();
    /**
     * Keys are never removed, so each Once message is logged at most once per process.
     */
    private final static Set<String> ONCE_SENT_MESSAGES = new HashSet<>(16);

    // one reusable builder per thread id for composing tagged messages
    private final static Map<Long,StringBuilder> STRING_BUILDERS = new HashMap<>(5);

    public static void addLogger(ILogger logger) {
        LOGGERS.add(logger);
    }
    public static void removeLogger(ILogger logger) {
        LOGGERS.remove(logger);
    }
    public static void clearLoggers() {
        LOGGERS.clear();
    }


    public static void e(Object sender, final Throwable t) {
        final StackTraceElement[] stackTrace = t.getStackTrace();
        for (StackTraceElement ste : stackTrace) {
            // Each stack frame becomes its own error line, indented by three spaces; the
            // throwable's own message is not logged.
            e(sender, "   " + ste.toString());
        }
        if (t.getCause() != null) {
            e(sender, "-- caused by:");
            // The recursion walks the whole cause chain, writing a "-- caused by:" line before
            // each cause's frames.
            e(sender, t.getCause());
        }
    }

    public static void e(Object sender, final String message) {
        final String taggedMessage = getTaggedMessage(sender, message);
        // Loggers receive both the untagged message and the tagged form, so each one can choose
        // which to write.
        log(logger -> logger.e(message, taggedMessage));
    }

    public static void w(Object sender, final String message) {
        final String taggedMessage = getTaggedMessage(sender, message);
        log(logger -> logger.w(message, taggedMessage));
    }

    public static void i(Object sender, final String message) {
        final String taggedMessage = getTaggedMessage(sender, message);
        log(logger -> logger.i(message, taggedMessage));
    }

    public static void v(Object sender, final String message) {
        final String taggedMessage = getTaggedMessage(sender, message);
        log(logger -> logger.v(message, taggedMessage));
    }

    public static void d(Object sender, final String message) {
        final String taggedMessage = getTaggedMessage(sender, message);
        log(logger -> logger.d(message, taggedMessage));
    }

    public static void e(final String message) {
        // findSource runs one call deeper than d() and v() read their caller, which is why it uses
        // a deeper stack index.
        e(findSource(), message);
    }

    public static void w(final String message) {
        w(findSource(), message);
    }

    public static void i(final String message) {
        i(findSource(), message);
    }

    public static void v(final String message) {
        v(findSource(), message);
    }

    public static void d(final String message) {
        d(findSource(), message);
    }

    public static void d() {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Index 3 is the same as in v(). That is because this method's frame depth
        // matches v()'s; keep these indexes in step with the call nesting.
        final StackTraceElement caller = ArrayUtil.getFrom(stackTrace, 3);
        if (caller == null) {
            // When there is no caller frame, the line is logged under the literal sender "??".
            e("??", "? W T F ?");
            return;
        }

        final String message = caller.getMethodName() + "<" + caller.getLineNumber() + "> in: " + caller.getFileName();
        d(getShortenedClassName(caller.getClassName()), message);
    }

    public static void v() {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        final StackTraceElement caller = ArrayUtil.getFrom(stackTrace, 3);
        if (caller == null) {
            e("??", "? W T F ?");
            return;
        }

        final String message = caller.getMethodName() + "<" + caller.getLineNumber() + "> in: " + caller.getFileName();
        v(getShortenedClassName(caller.getClassName()), message);
    }

    public static void iTrace(Object sender, final String message) {
        i(sender, message + ", TRACE: ");
        final StackTraceElement[] strack = Thread.currentThread().getStackTrace();
        // Starting at index 2 skips the innermost frames, and the upper bound caps output at 18
        // frame lines even for deep stacks.
        for (int i = 2; i < Math.min(strack.length, 20); i++){
            i(sender, " - " + strack[i]);
        }
    }

    public static void wTrace(Object sender,final String message) {
        w(sender, message + ", TRACE: ");
        final StackTraceElement[] strack = Thread.currentThread().getStackTrace();
        for (int i = 2; i < Math.min(strack.length, 20); i++){
            w(sender, " - " + strack[i]);
        }
    }

    /**
     * Logs an info message only once per sender and message.
     */
    public static void iOnce(Object sender, final String message) {
        // A true result means the key was already recorded, so the message is skipped.
        if (sendOnlyOnce(sender, message)) return;

        i(sender, message);
    }

    /**
     * Logs a warning only once per sender and message.
     */
    public static void wOnce(Object sender, final String message) {
        if (sendOnlyOnce(sender, message)) return;

        w(sender, message);
    }

    /**
     * Logs an error only once per sender and message.
     */
    public static void eOnce(Object sender, final String message) {
        if (sendOnlyOnce(sender, message)) return;

        e(sender, message);
    }


    /**
     * Reports a bug with the caller's stack element plus a message to all loggers.
     */
    public static void bug(final String message) {
        final StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // Index 3 is read as the caller's frame, the same depth that d() and v() use.
        final StackTraceElement caller = ArrayUtil.getFrom(stackTrace, 3);
        log(logger -> logger.bug(caller, message));
    }

    // ----------------------------------------------------------------------------------
    // helpers

    private static StringBuilder getStringBuilder(final long id) {
        // Synchronizing on the map lets threads add their builders concurrently; each builder is
        // then used only by the thread whose id keys it.
        synchronized (STRING_BUILDERS) {
            StringBuilder builder = STRING_BUILDERS.get(id);
            if (builder == null) {
                builder = new StringBuilder();
                STRING_BUILDERS.put(id, builder);
            }
            // Clearing the reused builder keeps text from the thread's previous message out of the
            // new one.
            builder.setLength(0);
            return builder;
        }
    }


    private static String getTaggedMessage(Object sender, String message) {
        final StringBuilder stringBuilder = getStringBuilder(Thread.currentThread().getId());

        stringBuilder.append('[');
        // A String sender is used verbatim; any other object is tagged with its class's simple
        // name.
        if (sender instanceof String) {
            stringBuilder.append(sender);
        } else {
            stringBuilder.append(sender.getClass().getSimpleName());
        }
        stringBuilder.append("] ");

        // Example: sender "Net" and message "up" with printThread on in thread "main" give "[Net]
        // (main) up"; with printThread off the result is "[Net] up".
        if (printThread) {
            stringBuilder.append("(");
            stringBuilder.append(Thread.currentThread().getName());
            stringBuilder.append(") ");
        }

        stringBuilder.append(message);
        return stringBuilder.toString();
    }

    private static boolean sendOnlyOnce(Object sender, String message) {
        String msg;
        if (sender == null) {
            msg = "null";
        } else {
            // The key is the sender's hash code followed by the message text; for example, hash 42
            // with "x" gives "42x".
            msg = sender.hashCode() + message;
        }
        if (ONCE_SENT_MESSAGES.contains(msg)) {
            return true;
        }
        ONCE_SENT_MESSAGES.add(msg);
        return false;
    }

    /**
     * Determines the class that called one of the logging methods.
     */
    private static String findSource() {
        StackTraceElement[] s = Thread.currentThread().getStackTrace();

        // The frame at index 4 is taken as the original caller; a null result yields the "<no
        // stack>" tag.
        StackTraceElement ste = ArrayUtil.getFrom(s, 4);

        return ste == null ? "<no stack>" : getShortenedClassName(ste.getClassName());
    }

    private static String getShortenedClassName(final String fullClassName) {
        if (fullClassName == null) return "<null>";

        int index = fullClassName.lastIndexOf('.');
        // The name is split only at a dot strictly inside it: "a.b.Foo" gives "Foo", while "Foo",
        // ".Foo" and "Foo." are returned unchanged.
        if (index > 0 && index < fullClassName.length()-1) {
            return fullClassName.substring(index+1);
        }
        return fullClassName;
    }


    private L() {
        //This util class is not publicly instantiable
    }

    private static void log(ArrayUtil.IVisitor<ILogger> loggerOperation) {
        // Runs the operation on each registered logger in turn, on the calling thread.
        for (ILogger logger : LOGGERS) {
            loggerOperation.run(logger);
        }
    }
}
