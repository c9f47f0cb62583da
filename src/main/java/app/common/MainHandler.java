/*
 * Shares one Handler on the main looper for posting UI-thread work.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    public static Handler handler = new Handler(Looper.getMainLooper());
}
