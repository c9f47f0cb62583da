/*
 * A single Handler bound to the main Looper, used to post work onto the main thread.
 */
package app.adsdk.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 切换到主流程的helper
 */
public class MainThread2 {

  public static final Handler handler = new Handler(Looper.getMainLooper());

}
