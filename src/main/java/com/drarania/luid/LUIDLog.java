/*
 * Writes debug lines under the "luid" tag, but only while showLog is true.
 */
package com.drarania.luid;

import android.util.Log;

public class LUIDLog {

    public static boolean showLog;

    public static void log(String msg) {
        if (showLog) {
            Log.d("luid", msg);
        }
    }
}
