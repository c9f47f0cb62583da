// Stand-in for PubMatic OpenWrap's POBLog (com.pubmatic.sdk:openwrap): writes to android.util.Log at
// or above the level OpenWrapSDK.setLogLevel chose; the message is a String.format pattern when
// arguments follow.
package com.pubmatic.sdk.common.log;

import android.util.Log;

public class POBLog {
    private static int minPriority = Log.WARN;

    public static void setMinPriority(int priority) {
        minPriority = priority;
    }

    private static void log(int priority, String tag, String message, Object... args) {
        if (priority >= minPriority) {
            Log.println(priority, tag, args.length == 0 ? message : String.format(message, args));
        }
    }

    public static void debug(String tag, String message, Object... args) {
        log(Log.DEBUG, tag, message, args);
    }

    public static void info(String tag, String message, Object... args) {
        log(Log.INFO, tag, message, args);
    }

    public static void warn(String tag, String message, Object... args) {
        log(Log.WARN, tag, message, args);
    }

    public static void error(String tag, String message, Object... args) {
        log(Log.ERROR, tag, message, args);
    }
}
