// Stand-in for PubMatic OpenWrap's OpenWrapSDK (com.pubmatic.sdk:openwrap), the settings MaxAdapter
// makes; no bid server is reached, so only the log level has an effect.
package com.pubmatic.sdk.common;

import android.util.Log;

import com.pubmatic.sdk.common.log.POBLog;
import com.pubmatic.sdk.common.models.POBApplicationInfo;

public class OpenWrapSDK {
    public enum LogLevel {
        All(Log.VERBOSE), Off(Integer.MAX_VALUE);

        final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    public static void setLogLevel(LogLevel level) {
        POBLog.setMinPriority(level.priority);
    }

    public static void setApplicationInfo(POBApplicationInfo applicationInfo) {
    }

    public static void setCCPA(String ccpaString) {
    }

    public static void allowLocationAccess(boolean allow) {
    }
}
