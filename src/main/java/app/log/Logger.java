/*
 * Logging gated by the static debug flag: log and e print joined messages at a priority, error
 * prints a throwable with its trace, and setDebug(false) silences all of them.
 */
package app.log;

import android.util.Log;

/**
 * The game's debug log: each call prints its messages, joined by spaces, to the Android log.
 */
public class Logger {
    public static String defaultTag = "Logger";
    public static boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void e(int priority, String tag, Object... messages) {
        if (!debug) {
            return;
        }
        // A null tag falls back to defaultTag.
        Log.println(priority, tag == null ? defaultTag : tag, join(messages));
    }

    public static void log(String tag, Object... messages) {
        e(Log.DEBUG, tag, messages);
    }

    public static void error(Throwable throwable) {
        if (!debug) {
            return;
        }
        // String.valueOf turns a null message into "null", since Log.e needs a message string.
        Log.e(defaultTag, String.valueOf(throwable.getMessage()), throwable);
    }

    public static String join(Object... messages) {
        StringBuilder builder = new StringBuilder();
        // A null array gives "null"; null elements also print as "null", so join("a", null) is "a
        // null".
        if (messages == null) {
            return "null";
        }
        for (Object message : messages) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(message);
        }
        return builder.toString();
    }
}
